package ej.duik;

import java.io.OutputStream;
import java.io.PrintStream;

/**
 * This class holds the VM output stream used for displaying text.
 */
public class DUIK {
    
	/**
	 * The output stream used by the VM to display a text.
	 * If no stream has been setted it is the System.out stream.
	 */
    public static PrintStream out = System.out;
    
    /**
     * Sets the VM output stream to the given stream.
     * @param stream The output stream to use when displaying text in DUIK. 
     */
    public static void setOut(OutputStream stream)
    {    	
    	// Every later write through out goes to this stream; the old one is not closed.
    	out = new PrintStream(stream);
    }
    
    private DUIK()
    {
    	// do nothing
    }
}
