package ej.duik;

import ej.duik.platform.MutableImage;

/**
 * This interface is here to add extra graphics layer on top of the E:J
 * simulator display.
 *
 */
public interface PostDrawer {

	/**
	 * Called when the display skin has changed.
	 */
	void displaySkinChanged(MutableImage displaySkin);

}
