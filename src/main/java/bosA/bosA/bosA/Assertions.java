package bosA.bosA.bosA;

/**
 * Static library for assertions checkings.
 */
public class Assertions {

	/**
	 * Checks the given assumption and throws an AssertionError if it is false.
	 * 
	 * @param isTrue
	 *            assumption to check.
	 * @throws AssertionError
	 *             if the assumption is false.
	 */
	public static void check(final boolean isTrue) {
		// The check reads a compile-time constant, so with ASSERT false the whole body is dropped
		// and the argument is still evaluated by the caller.
		if (AssertConfig.ASSERT) {
			if (!isTrue) {
				throw new AssertionError();
			}
		}
	}

	/**
	 * Checks the given assumption and throws an AssertionError if it is false.
	 * 
	 * @param msg
	 *            message argument for an exception.
	 * @param isTrue
	 *            assumption to check.
	 * @throws AssertionError
	 *             if the assumption is false.
	 */
	public static void check(final String msg, final boolean isTrue) {
		if (AssertConfig.ASSERT) {
			if (!isTrue) {
				throw new AssertionError(msg);
			}
		}
	}

}
