package ej.duik.platform;

import java.io.IOException;
import java.io.InputStream;

/**
 * An image decoded once from a stream and read-only afterwards.
 */
public abstract class ImmutableImage extends Image {

	/**
	 * Loads the image from the given stream.
	 *
	 * @throws IOException
	 *             if the stream could not be loaded as an image
	 */
	public ImmutableImage(InputStream is) throws IOException {
		// load runs inside this constructor, before a subclass's field initializers. Values it
		// stores in fields that have initializers get overwritten afterwards.
		if (!load(is)) {
			throw new IOException("Unable to load the image");
		}
	}

	/**
	 * @return true if the image was loaded, false otherwise
	 */
	protected abstract boolean load(InputStream is);
}
