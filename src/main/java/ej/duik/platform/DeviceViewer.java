package ej.duik.platform;

import ej.duik.VisualObject;

/**
 * Something that shows a device and repaints it on request.
 */
public interface DeviceViewer {

	boolean isVisible();

	/**
	 * Repaints the whole device; the other two forms limit the repaint to a clip area.
	 */
	void repaintAll();

	void repaint(int clipX, int clipY, int clipWidth, int clipHeight);

	void repaint(VisualObject object, int clipX, int clipY, int clipWidth, int clipHeight);
}
