package ej.duik;

/**
 * Implementors of the <code>UnhandledEventHandler</code> interface may be
 * notified of unhandled events in the E:J Native Interface.
 */
public interface UnhandledEventHandler {

	/**
	 * This method is called when a Runtime Exception occured in native interface
	 * not protected by a try and catch statement.
	 *
	 * @param exception
	 *            the exception that occured in native interface.
	 */
	public void handle(RuntimeException exception);
}
