package bosA.bosA.bosA;

/**
 * Define a boolean constant ASSERT to enable or disable assertions checkings.
 * <p>
 * <em>Usage context：</em> Used in {@link Assertions}.
 */
public interface AssertConfig {

	/**
	 * Set ASSERT to 'true' to generate assert statements.
	 * <p>
	 * Set ASSERT to 'false' to remove assert statements.
	 */
	public static final boolean ASSERT = true;

}
