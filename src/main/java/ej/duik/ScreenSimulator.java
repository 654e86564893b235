package ej.duik;

/**
 * Keeps a static table of the displays associated to allocated offscreen
 * identifiers.
 */
public class ScreenSimulator {

	// starts with 100 slots, doubled when full.
	static Display[] displays = new Display[100];

	/**
	 * count is the number of slots handed out; slots are never freed, so ids only grow.
	 */
	static int count = 0;

	public static void initialize() {

	}

	/**
	 * Allocates an offscreen identifier.
	 *
	 * @param display
	 *            the associated display
	 * @return an identifier
	 */
	public static int allocateOffscreenId(Display display) {
		// try to allocate a slot, and if not possible, duplicate the
		// arrays by 2 the size.
		int slot = allocateSlot();
		// The array may have been replaced inside allocateSlot, so the static field is read again
		// here.
		displays[slot] = display;
		return slot;
	}

	/**
	 * Allocate a slot without any other verifications than a simple cursor.
	 *
	 * @return a slot identifier
	 */
	private static int allocateSlot() {

		// increment the slot
		int slot = count++;
		int mySize = displays.length;
		// Because the cursor grows by one, doubling once is always enough: slot 100 fills a
		// 200-slot array.
		if (slot >= mySize) {
			// we create a new array, twice the size
			mySize = mySize << 1;
			Display[] newDisplays = new Display[mySize];
			// store the pointers
			System.arraycopy(displays, 0, newDisplays, 0, displays.length);
			// reset the displays.
			displays = newDisplays;
		}
		return slot;
	}

	/**
	 * Returns the slot of the display with the given identifier.
	 *
	 * @param id
	 *            the requested id
	 * @return the corresponding slot
	 * @throws RuntimeException
	 *             if no display has this id
	 */
	public static int getOffscreenId(int id) {
		Display[] displays = ScreenSimulator.displays;
		int size = count;

		int i = -1;
		while (++i < size) {
			// Only the allocated slots are scanned; a null entry in that range throws
			// NullPointerException.
			if (displays[i].id == id) {
				return i;
			}
		}

		// An id that matches no display gives a RuntimeException with no message.
		throw new RuntimeException();
	}

}
