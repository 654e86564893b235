package ej.duik;

/**
 * An exception handler that rethrows each exception.
 */
public class DefaultUnhandledEventHandler implements UnhandledEventHandler
{
    /**
     * Rethrows the given exception.
     */
	public void handle (RuntimeException exception)
	{
		// Rethrown unchanged, so the event goes on up to the caller.
		throw exception;
	}
}
