/*
 * Checks that Assertions.check passes silently on true and throws AssertionError on false,
 * carrying the given message or none.
 */
package bosA.bosA.bosA;

import static org.junit.Assert.*;

import org.junit.Test;

public class AssertionsTest {

	@Test
	public void checkThrowsOnlyWhenFalse() {
		Assertions.check(true);
		Assertions.check("kept", true);
		assertNull(assertThrows(AssertionError.class, () -> Assertions.check(false)).getMessage());
		assertEquals("broken", assertThrows(AssertionError.class, () -> Assertions.check("broken", false)).getMessage());
	}
}
