package ej.duik;

import ej.duik.platform.Image;

/**
 * The default container managed by the device. The device is the parent
 * of this container.
 */
public class DefaultContainer extends Container
{
    /**
     * Constructs a new DefaultContainer with the given parameters
     * @param id 		the id.
     * @param x 		the x location.
     * @param y 		the y location.
     * @param width 	the container's width
     * @param height 	the container's height
     * @param skin 		the skin for the container
     * @param parent 	parent device
     */
    public DefaultContainer (int id, int x, int y, int width, int height, Image skin,
        Device parent)
    {
       // The device is set directly, so this container is never added to the device's widget list.
       this.setId(id);
       this.setX(x);
       this.setY(y);
       this.setWidth(width);
       this.setHeight(height);
       this.setSkin(skin);
       this.device = parent;
    } // DefaultContainer
}
