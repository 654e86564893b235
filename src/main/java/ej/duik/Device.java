package ej.duik;

import ej.duik.platform.DeviceViewer;
import ej.duik.platform.Image;
import ej.duik.platform.MutableImage;
import ej.duik.platform.Platform;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Holds the screen area, the default container, a flat list of every widget added anywhere, and
 * dispatches mouse and keyboard events to them.
 */
public class Device {
	public static final int DEFAULT_BACKGROUND_COLOR = 0xFFFFFF;
	
	public DeviceViewer[] viewers;
	
	static public Device MainDevice;
	
	// the name of the device
	public String name;
	private MouseListener myListener;
	private KeyboardListener keyListener;
	/**
	 * Cache filled on first use of getKeyboardListeners and cleared by addWidget.
	 */
	KeyboardListener[] keyLists;
	
	// the container
	Container defaultContainer;
	
	// the current listener
	MouseListener current_listener;

	/** The device's keyboards. */
    Keyboard[] keyboards = new Keyboard[1];
    
    /** Keyboard counter. */
    int keyboardCount = -1;
    
    /** The widgets. */
	VisualObject[] widgets = new VisualObject[1];
	
	/** The widget counter. */
	int widgetCount = -1;
	
	// device sizes and background color
	int width;
	int height;
	int backgroundColor;
	

	/**
     * Initialization class list. It is filled through the addInit() functions.
     * When the initializeClasses() function is called, all NAMED classes are
     * initialized, i.e. their static initializers are executed.
     *
     */
    private final List initClassNames = new ArrayList();
	
	/**
	 * @see Device(Image, int, int, int)
	 */
	public Device (final Image image)
	{
		this (image, image.getWidth(), image.getHeight(), DEFAULT_BACKGROUND_COLOR);
	}
	
	/**
	 * DEFAULT_BACKGROUND_COLOR is the inner default value for the device background
	 * 
	 * @param width
	 * @param height
	 * @see Device(Image, int, int, int)
	 */
	public Device (final int width, final int height)
	{
		this (null, width, height, DEFAULT_BACKGROUND_COLOR);
	}
	
	/**
	 * @param width
	 * @param height
	 * @param backgroundColor
	 * @see Device(Image, int, int, int)
	 */
	public Device (final int width, final int height, int backgroundColor)
	{
		this (null, width, height, backgroundColor);
	}
	
	/**
	 * @param image
	 * @see Device(Image, int, int, int)
	 */
	public Device (final Image image, final int width, final int height)
	{
		this (image, width, height, DEFAULT_BACKGROUND_COLOR);
	}
	
	
	/**
	 * Device constructor
	 * 
	 * @param image:
	 *     the default container's image
	 * @param width
	 * @param height
	 * @param backgroundColor
	 */
	public Device (final Image image, final int width, final int height, int backgroundColor)
	{
		this.width = width;
		this.height = height;
		this.backgroundColor = backgroundColor;
		
		// Create a color image with a given color
        final MutableImage skin =
            Platform.instance.createMutableImage(width, height, backgroundColor, true);
        
        //
        // If an image is given, draw it onto the default container's skin.
        //
        if (image != null)
        {
            // The image is copied at its own size in the top-left corner; areas outside it keep
            // the background colour.
            skin.drawImage(image, 0, 0, image.getWidth(), image.getHeight(), 0, 0);
        }
        
        // Create the default container
		this.defaultContainer = new DefaultContainer (-1, 0, 0, width, height, skin, this);
		
		// set name
		this.setName ("Device User Interface Kit");		
	}
	
	/**
	 * Adds the given visual object to the default container
	 *
	 * @param object
	 *
	 * @see Container#addVisualObject(VisualObject)
	 */
	public void addVisualObject (VisualObject object)
	{
		// uses the default container's addVisualObject method
		this.defaultContainer
			.addVisualObject(object);
	}
	
	
	/* Getters */
	public int getWidth()
	{
		return width;
	}
	
	public int getHeight()
	{
		return height;
	}
	
	public int getBackgroundColor()
	{
		return backgroundColor;
	}
	
	/*
	 * A device has one MouseListener which is notified of *device* mouse events
	 * This does not include mouse event on the device's widgets.
	 */
	public void setMouseListener(MouseListener listener)
	{
		this.myListener = listener;
	}
	
	/*
	 * A device has one KeyboardListener which is notified of keyboard events
	 */
	public void setKeyboardListener(KeyboardListener listener)
	{
		this.keyListener = listener;
	}
	/**
     * Sets the name of the device.
     *
     * @param name:
     *     the name of the device.
     */
    public void setName(String name)
    {
        this.name = name;
        
    }// setName(String)
 
    
    /**
     * Gets the name of the device.
     *
     * @return
     *     name of the device
     */
    public String getName ()
    {
        return name;
    }
    
    /** 
     * Gets the default container of this device.
     * 
     * @return the default container. 
     */
    public Container getDefaultContainer()
    {    	
        return defaultContainer;
    }// getDefaultContainer()
    
    /**
     * Returns the first visual object of the specified class and specified identifier.
     * 
     * @param type The visual object's class.
     * @param id The visual object's identifier.
     * @return the first visual object on this device that fulfills the given parameters.
     * 
     * @throws NullPointerException if the given class is null.
     *
     */
    public VisualObject getVisualObject (Class type, int id)
    {
        if (type == null)
        {
            throw new NullPointerException();
        }
        
    	// Get the collection of widgets.
        final VisualObject[] widgets = this.widgets;
        
        final int widgetCount = this.widgetCount;
        
        // Iterate on the widgets to find the one specified.
        int i = -1;
        // Only entries up to widgetCount are read, since the array can be longer than its content.
        while (++i <= widgetCount)
        {
            final VisualObject vo = widgets[i];
            
            if (type.isInstance(vo) && vo.id == id)
            {
                return vo;
            }
        }
        
        // Nothing found.
        return null;
    }// getVisualObject(Class,int)
    
    /**
     * Obtains the array of visual objects of the specified class.
     * 
     * @param type Specifies the type (the class or super class) of the expected visual objects.
     * 
     *
     * @return An array of visual objects corresponding to the given information. The
     *     array is empty if no matching visual object is found.
     *
     * @throws NullPointerException if the given class is null.
     */
    public VisualObject[] getVisualObjects (Class type)
    {
        if (type == null)
        {
            throw new NullPointerException();
        }
        
        // Get the collection of visual objects.
        final VisualObject[] vor = widgets;
        
        final int max = widgetCount;
        
        // Create a temporary collection of widgets for result
        VisualObject[] vos = new VisualObject[max + 1];
        
        int j = -1;
        int i = -1;
        while (++i <= max)
        {
            final VisualObject vo = vor[i];
            
            // Is it the correct instance type?
            if (type.isInstance(vo))
            {
                // Store it into the collection.
                vos[++j] = vo;
            }
        }
        
        // No widgets found?
        if (j == -1)
        {
            return new VisualObject[0];
        }
        
        // Create the result array.
        final VisualObject[] vo = new VisualObject[++j];
        
        // Copy the collection.
        System.arraycopy(vos, 0, vo, 0, j);
        
        // Return the copy.
        return vo;
    }// getVisualObjects(Class)
    
    /**
     * Obtains the collection of visual objects.
     *
     * The collection is copied so that it can be used outside of the current
     * method context.
     *
     * @return A array containing all the visual objects on this device.
     *
     */
    public VisualObject[] getVisualObjects()
    {
        //
        // Create a new array and properly copy all widgets.
        //
        
        // Copy the widgets.
        final int iSize = widgetCount + 1;
        // Copies only the filled entries, widgetCount + 1 of them.
        final VisualObject[] vos = new VisualObject[iSize];
        System.arraycopy(widgets, 0, vos, 0, iSize);

        // Return the new copy.
        return vos;
    }// getVisualObjects()

    /**
     * Allows user to obtain the main device.
     * 
     * @return The main device.
     */
    public static Device getDevice()
    {
        return Device.MainDevice;
    }// getDevice()

    
    /* DEVICE VIEWERS */
    /**
     * Add an external viewer.
     * @param viewer the viewer to add to the device
     */
    public void addViewer(final DeviceViewer viewer)
    {
    	if (this.viewers == null)
    	{
    		this.viewers = new DeviceViewer[] { viewer };
    	}
    	else
    	{
    		final int nbViewers = viewers.length;
    		final DeviceViewer[] obj = new DeviceViewer[nbViewers + 1];
    		// The new array is assigned inside the call, then the added viewer goes at the end.
    		System.arraycopy(viewers, 0, viewers = obj, 0, nbViewers);
    		viewers[nbViewers] = viewer;
    	}
    }
    
    
    public void removeViewer(final DeviceViewer viewer)
    {
    	// Local declaration
        final DeviceViewer[] vor;
        final DeviceViewer[] nvo;

            // Iterate on viewers to find the one identify.
            vor = viewers;
            
            final int nbViewers = vor.length;
            int i = nbViewers;
            
            while (--i >= 0)
            {
                if (vor[i] == viewer)
                {
                    // Create a new array and properly copy all other viewers.
                    nvo = new DeviceViewer[nbViewers - 1];

                    // Copy the first viewers.
                    if (i > 0)
                    {
                        System.arraycopy(vor, 0, nvo, 0, i);
                    }

                    // Copy the last viewers.
                    if (i < nbViewers - 1)
                    {
                        System.arraycopy(vor, i + 1, nvo, i, nbViewers - i - 1);
                    }

                    viewers = nvo;
                    break;
                }
            }
        }
    
	
	/* METHODS FOR DEVICE WIDGETS (aka including the containers) */
    /**
     * Forwards mouse clicked event to another listener or inner listener.
     * It should be re-call inside overriding mouse pressed methods to
     * obtain a default and proper behavior.
     * 
     * @param m : mouse which has performed the motion
     * @param button : button number
     */
    public void mouseClicked(Mouse m, int button)
    {
        // The widget under the mouse gets the event first, then the device's own listener.
        final MouseListener ml = this.current_listener;
        if (ml != null)
        {
            ml.mouseClicked(m, button);
        }
        
        final MouseListener myListener = this.myListener;
		if (myListener != null)
		{
			myListener.mouseClicked(m, button);
		}
    }

    /**
     * Forwards mouse pressed event to another listener or inner listener.
     * It should be re-call inside overriding mouse pressed methods to
     * obtain a default and proper behavior.
     * 
     * @param m: mouse which has performed the motion
     * @param button: button number
     */
    public void mousePressed(Mouse m, int button)
    {
    	// Button state is recorded before listeners run so that they see it.
    	m.setPressed (button);
    	
        final MouseListener ml = this.current_listener;
        if (ml != null)
        {
            ml.mousePressed(m, button);
        }
        
        final MouseListener myListener = this.myListener;
		if (myListener != null)
		{
			myListener.mousePressed(m, button);
		}
    }

    /**
     * Forwards mouse released event to another listener or inner listener.
     * It should be re-call inside overriding mouse pressed methods to
     * obtain a default and proper behavior.
     * 
     * @param m : mouse which has performed the motion
     * @param button : button number
     */
    public void mouseReleased(Mouse m, int button)
    {
    	m.setReleased (button);
    	
        final MouseListener ml = this.current_listener;
        if (ml != null)
        {
            ml.mouseReleased(m, button);
        }
        
        final MouseListener myListener = this.myListener;
		if (myListener != null)
		{
			myListener.mouseReleased(m, button);
		}
    }

    /**
     * Forwards mouse wheel moved event to another listener or inner listener.
     * It should be re-call inside overriding mouse wheel moved methods to
     * obtain a default and proper behavior.
     * 
     * @param m : mouse which has performed the motion
     * @param wheelRotation The amount of the wheel rotation.
     * @param scrollType the type of scrolling.
     */
    public void mouseWheelMoved(Mouse m, int wheelRotation, int scrollType)
    {
        final MouseListener ml = this.current_listener;
        if (ml != null)
        {
            ml.mouseWheelMoved(m, wheelRotation, scrollType);
        }
        
        final MouseListener myListener = this.myListener;
		if (myListener != null)
		{
			myListener.mouseWheelMoved(m, wheelRotation, scrollType);
		}
    }

    /**
     * Forwards mouse entered event to another listener.
     * It should be re-call inside overriding mouse entered methods to
     * obtain a default and proper behavior.
     * 
     * @param m : mouse which has performed the motion
     */
    public void mouseEntered(Mouse m)
    {
        this.updateMouseLocation (m);
    	
    	final MouseListener myListener = this.myListener;
		if (myListener != null)
		{
			myListener.mouseEntered(m);
		}
    }

    /**
     * Forwards mouse exited event to inner listener.
     * It should be re-call inside overriding mouse exited methods to
     * obtain a default and proper behavior.
     * 
     * @param m : mouse which has performed the motion
     */
    public void mouseExited(Mouse m)
    {
    	this.updateMouseLocation (m);
    	
    	final MouseListener myListener = this.myListener;
		if (myListener != null)
		{
			myListener.mouseExited(m);
		}
    }
    
    /**
     * Forwards mouse motion event to another listener or inner listener.
     * It should be re-call inside overriding mouse motion methods to
     * obtain a default and proper behavior.
     * 
     * @param m : mouse which has performed the motion
     */
    public void mouseMoved(Mouse m)
    {
        this.updateMouseLocation(m);
        
        final MouseListener ml = this.current_listener;
        if (ml != null)
        {
            ml.mouseMoved(m);
        }
        
        final MouseListener myListener = this.myListener;
		if (myListener != null)
		{
			myListener.mouseMoved(m);
		}
    }
    
    /**
     * Forwards mouse dragged event to another listener or inner listener.
     * It should be re-call inside overriding mouse dragged methods to
     * obtain a default and proper behavior.
     * 
     * @param m : mouse which has performed the motion
     * 
     * @see ej.duik.MouseListener#mouseDragged(ej.duik.Mouse)
     */
    public void mouseDragged(Mouse m)
    {
        final MouseListener ml = this.current_listener;
        if (ml != null)
        {
            ml.mouseDragged(m);
        }
        
        final MouseListener myListener = this.myListener;
		if (myListener != null)
		{
			myListener.mouseDragged(m);
		}
    }
    
    /**
     * Updates the mouse location.
     * 
     * @param m 	The Mouse
     */
    protected void updateMouseLocation (Mouse m)
    {
    	int mouseX = m.x;
    	int mouseY = m.y;
    	
        /* look for the listener being under the mouse */
        final MouseListener found = getListenerAt (defaultContainer, mouseX, mouseY);
        if (found == current_listener)
        {
            return;
        }
        
        if (current_listener != null)
        {
            // Release the pressed buttons before leaving the current listener.
            final int state = m.getState ();
            if (state != 0)
            {
                // Every set bit of the 32-bit state gets a release before exit, so the widget
                // never keeps a button held after the mouse leaves.
                int button = 32;
                while (--button >= 0)
                {
                    if ((state >> button & 1) == 1)
                    		current_listener.mouseReleased (m, button);
                }
            }
            
            current_listener.mouseExited (m);
        }
        
        current_listener = found;
        if (current_listener != null)
        {
        	current_listener.mouseEntered (m);
        }
    }
    
    /**
     * This is a recursive method. It returns the most internal visual object
     * under the host which is also a listener.
     * 
     * @param host
     * @param mouseX
     * @param mouseY
     * @return
     */
    private MouseListener getListenerAt (VisualObject host, int mouseX, int mouseY)
    {
    	// Local declaration
    	MouseListener m;
    	
        if (!host.isOver (mouseX, mouseY))
        {
        	// Not the host
            return null;
        }
        
        if (host instanceof Container)
        {
        	Container c = (Container) host;
        	// Find the container's x,y position on the mouse event point of view
        	int containerX = c.x, containerY = c.y;
        	mouseX -= containerX;
        	mouseY -= containerY;
        	
        	VisualObject[] vos = c.getVisualObjects();
        	
        	if (vos != null)
        	{
            	int i = vos.length;
            	
            	// The last added widget should be found first
            	while (--i >= 0)
            	{
            		m = getListenerAt (vos[i], mouseX, mouseY);
            		
            		if (m != null)
            		{
            			return m;
            		}
            	}
        	}
        }
        
        // A container that listens is returned only when none of its children took the point.
        if (host instanceof MouseListener)
        {
        	return (MouseListener) host;
        }

    	return null;
    }
    
    
    /* KEYBOARD */
    /**
     * Forwards a key pressed event to another listener or inner listener.
     * It should be re-call inside overriding key pressed methods to
     * obtain a default and proper behavior.
     *
     * @param keyCode The virtual key code.
     * @param locationCode The location code.
     * @param modifiers the modifiers.
     *
     * @see ej.duik.KeyboardListener#keyPressed(int,int,int)
     */
    public void keyPressed (int keyCode, int locationCode, int modifiers)
    {
    	final KeyboardListener myListener = this.keyListener;
        if (myListener != null)
        {
            // The device listener comes first here, before the widgets, the reverse of mouse
            // dispatch.
            myListener.keyPressed (keyCode, locationCode, modifiers);
        }
        
        final KeyboardListener[] kls = getKeyboardListeners();
        int j = -1;
        while (++j < kls.length)
        {
            kls[j].keyPressed(keyCode, locationCode, modifiers);
        }
    }
    
    /**
     * Forwards a key released event to another listener or inner listener.
     * It should be re-call inside overriding key released methods to
     * obtain a default and proper behavior.
     *
     * @param keyCode The virtual key code.
     * @param locationCode The location code.
     * @param modifiers The key modifiers.
     *
     * @see ej.duik.KeyboardListener#keyReleased(int,int,int)
     */
    public void keyReleased (int keyCode, int locationCode, int modifiers)
    {
    	final KeyboardListener myListener = this.keyListener;
        if (myListener != null)
        {
            myListener.keyReleased (keyCode, locationCode, modifiers);
        }
        
        final KeyboardListener[] kls = getKeyboardListeners();
        int j = -1;
        while (++j < kls.length)
        {
            kls[j].keyReleased(keyCode, locationCode, modifiers);
        }
    }
    
    /**
     * Obtains all the keyboard listeners. These could be used by a framework
     * capturing keyboard events.
     *
     * @return The array of keyboard listeners.
     */
    public KeyboardListener[] getKeyboardListeners()
    {
    	// if the keyboard listeners haven't been retrieved
    	if (this.keyLists == null)
    	{
	        // Cast-safe copy: every returned object is a KeyboardListener.
	        final VisualObject[] children = getVisualObjects(KeyboardListener.class);
	        final KeyboardListener[] listeners = new KeyboardListener[children.length];
	        System.arraycopy(children, 0, listeners, 0, children.length);
	        keyLists = listeners;
    	}
    	
        return keyLists;
    }
    
    /**
     * Adds a new widget to the widgets list.
     *
     * @param pWidget the widget to add.
     */
    public synchronized void addWidget(VisualObject pWidget)
    {
        try
        {
            // The counter is bumped first; on overflow the catch grows the array and stores at the
            // new index.
            widgets[++this.widgetCount] = pWidget;
        }
        catch (final ArrayIndexOutOfBoundsException e)
        {
            final VisualObject[] wgs;
            // Grows by one slot only: the size equals the new index + 1, so a full array of length
            // n becomes n + 1 and every later add copies again.
            System.arraycopy(widgets, 0, wgs = new VisualObject[widgetCount + 1], 0, widgetCount);
            widgets = wgs;
            widgets[widgetCount] = pWidget;
        }
        // A new widget may listen to keys: the cached list is built again on the next key.
        keyLists = null;
    }// addWidget(VisualObject)
    
    /**
     * Initializes all the classes that have been registered.
     *
     * @exception ClassNotFoundException if a class cannot be found.
     *
     * @see ej.duik.Device#addInit(String)
     */
    public void initializeClasses() throws ClassNotFoundException
    {
        final Iterator loop = initClassNames.iterator();
        while (loop.hasNext())
        {
            final String string = (String) loop.next();
            // Only loads and runs static initializers; the first unknown name throws and skips the
            // rest.
            Class.forName(string);
        }
    }// initializeClasses()

    /**
     * Defines a class to be initialized. Adds the name of the class to the class initialization
     * list so that initializeClasses() will be able to perform the proper initialization.
     *
     * @param pClass The name of the class to add.
     *
     * @see ej.duik.Device#initializeClasses()
     */
    public void addInit(String pClass)
    {
        initClassNames.add(pClass);
    }// addInit(String)
    
    /**
     * Disposes all the widgets of the device and its default container.
     */
    public void dispose()
    {
    	for (int i = 0; i < widgets.length; i++)
    	{
    		// Slots past widgetCount are null and skipped; a widget in a container can be disposed
    		// again below.
    		if (widgets[i] != null) widgets[i].dispose ();
    	}
    	
        if (this.defaultContainer != null)
        {
        	this.defaultContainer.dispose ();
        }
    }// dispose()
    
} // Device
