package ej.duik;

/**
 * Holds child objects in an array that is rebuilt on every add or remove, so readers never see it
 * change size in place.
 */
public class Container extends VisualObject
{
	// Null until the first visual object is added.
	VisualObject[] children;
	
	public void addVisualObject (VisualObject c)
	{
		VisualObject[] obj;   
        
        // The lock is the container itself: the array is swapped out inside the block.
        synchronized (this)
        {
            // Create new array
            if (children == null)
            {
                children = new VisualObject[0];
            }
            
            final int nbChildren = children.length;
            obj = new VisualObject[nbChildren + 1];
            System.arraycopy(children, 0, obj, 0, nbChildren);
            children = obj;
            obj[nbChildren] = c;
            c.container = this;
            c.device = this.device;
            // Needs a device: adding to a container that is not yet attached to one throws. The
            // device list is never trimmed on removal.
            this.device.addWidget(c);
        }
	}
	 
    /**
     * Remove the first occurrence of the specified visual object from the visual object collection - based on object identity.
     *
     * @param c The visual object to be removed.
     */
    public void removeVisualObject(VisualObject c)
    {
    	// Local declaration
        final VisualObject[] vo;
        
        if (children == null)
        {
        	return;
        }
        
        synchronized (this)
        {
            // Iterate on visual objects to find the one identify.
            vo = children;
            
            final int nbChildren = vo.length;
            int i = nbChildren;
            // Searches from the end but removes only one match, found by identity.
            while (--i >= 0)
            {
                if (vo[i] == c)
                {
                    // Create a new array and properly copy all other visual objects.
                    final VisualObject[] nvo = new VisualObject[nbChildren-1];

                    // Copy the first visual objects.
                    if (i > 0)
                    {
                        System.arraycopy(vo, 0, nvo, 0, i);
                    }

                    // Copy the last visual objects.
                    if (i < nbChildren - 1)
                    {
                        System.arraycopy(vo, i + 1, nvo, i, nbChildren - i - 1);
                    }

                    children = nvo;
                    c.container = null;
                    c.device = null;
                    break;
                }
            }
        }
    }// removeVisualObject(VisualObject) 
    
    /**
     * Obtains a copy of the visual object collection.
     *
     * @return a copy of the visual object collection. <code>null</code> if no visual object was ever added.
     */
    public VisualObject[] getVisualObjects()
    {
        // Get the visual object collection.
        final VisualObject[] vor = children;
        
        // The container is empty?
        if (vor == null)
        {
            return null;
        }

        // Copy the visual object collection.
        final int size = vor.length;
        final VisualObject[] result = new VisualObject[size];
        System.arraycopy(vor, 0, result, 0, size);

        // Return the copy.
        return result;
    }// getVisualObjects()
	
	/**
	 * Called before destroying the container, also dispose all its children.
	 * 
	 * @see ej.duik.VisualObject#dispose()
	 */
	public void dispose()
	{
		super.dispose ();
		// Children are disposed after the container itself.
		disposeIfNotNull(children);
	}
}
