package ej.duik;

/**
 * {@link UnhandledEventHandlerManager} provides the singleton instance of
 * the {@link UnhandledEventHandler} used to handle exceptions thrown in native
 * interface.
 */
public class UnhandledEventHandlerManager {

	public static UnhandledEventHandler handler;

	static {
		// The default handler is installed when the class loads, so handler is non-null unless
		// replaced by null.
		handler = new DefaultUnhandledEventHandler();
	}
}
