/*
 * Tests IEE754ToFP of FloatFixedPoint and DoubleFixedPoint. A float becomes an int with 16
 * fraction bits (1.5 gives 0x18000, which is 1.5 * 65536) and a double becomes a long with 32.
 * Each value is rounded to the nearest step, special values give the classes' constants, and
 * values out of range throw ArithmeticException.
 */
package bosA.bosA.bosB.bosB;

import static org.junit.Assert.*;

import org.junit.Test;

public class FixedPointTest {

	@Test
	public void convertsToFixedPoint() {
		assertEquals(0x18000, FloatFixedPoint.IEE754ToFP(1.5f));
		assertEquals(-0x18000, FloatFixedPoint.IEE754ToFP(-1.5f));
		assertEquals(0x180000000L, DoubleFixedPoint.IEE754ToFP(1.5));
		assertEquals(-0x180000000L, DoubleFixedPoint.IEE754ToFP(-1.5));
	}

	@Test
	public void roundsToTheNearestStep() {
		// A float step is 2^-16; half a step, 2^-17, rounds away from zero to 1 or -1, while a
		// quarter, 2^-18, rounds to 0.
		float halfStep = 1f / (1 << 17), quarterStep = 1f / (1 << 18);
		assertEquals(1, FloatFixedPoint.IEE754ToFP(halfStep));
		assertEquals(0, FloatFixedPoint.IEE754ToFP(quarterStep));
		assertEquals(-1, FloatFixedPoint.IEE754ToFP(-halfStep));
		assertEquals(0, FloatFixedPoint.IEE754ToFP(-quarterStep));
		// A double step is 2^-32, so 2^-33 is half a step and gives 1, while 2^-34 gives 0.
		assertEquals(1, DoubleFixedPoint.IEE754ToFP(Math.scalb(1.0, -33)));
		assertEquals(0, DoubleFixedPoint.IEE754ToFP(Math.scalb(1.0, -34)));
		assertEquals(-1, DoubleFixedPoint.IEE754ToFP(-Math.scalb(1.0, -33)));
	}

	@Test
	public void mapsSpecialValues() {
		assertEquals(FloatFixedPoint.MAX_VALUE, FloatFixedPoint.IEE754ToFP(Float.MAX_VALUE));
		// Each extreme input is expected to give the matching named constant of the class.
		assertEquals(FloatFixedPoint.MIN_VALUE, FloatFixedPoint.IEE754ToFP(Float.MIN_VALUE));
		assertEquals(FloatFixedPoint.POSITIVE_INFINITY, FloatFixedPoint.IEE754ToFP(Float.POSITIVE_INFINITY));
		assertEquals(FloatFixedPoint.NEGATIVE_INFINITY, FloatFixedPoint.IEE754ToFP(Float.NEGATIVE_INFINITY));
		assertEquals(FloatFixedPoint.POSITIVE_NAN_VALUE, FloatFixedPoint.IEE754ToFP(Float.NaN));
		assertEquals(DoubleFixedPoint.MAX_VALUE, DoubleFixedPoint.IEE754ToFP(Double.MAX_VALUE));
		assertEquals(DoubleFixedPoint.MIN_VALUE, DoubleFixedPoint.IEE754ToFP(Double.MIN_VALUE));
		assertEquals(DoubleFixedPoint.POSITIVE_INFINITY, DoubleFixedPoint.IEE754ToFP(Double.POSITIVE_INFINITY));
		assertEquals(DoubleFixedPoint.NEGATIVE_INFINITY, DoubleFixedPoint.IEE754ToFP(Double.NEGATIVE_INFINITY));
		assertEquals(DoubleFixedPoint.POSITIVE_NAN_VALUE, DoubleFixedPoint.IEE754ToFP(Double.NaN));
	}

	@Test
	public void refusesValuesOutOfRange() {
		// 32768 is 2^31 steps, one more than an int holds, so it throws, while -32768 gives
		// exactly Integer.MIN_VALUE.
		assertThrows(ArithmeticException.class, () -> FloatFixedPoint.IEE754ToFP(32768f));
		assertThrows(ArithmeticException.class, () -> FloatFixedPoint.IEE754ToFP(-40000f));
		// 2^31 times 2^32 steps is 2^63, past Long.MAX_VALUE, while -2^31 gives Long.MIN_VALUE.
		assertThrows(ArithmeticException.class, () -> DoubleFixedPoint.IEE754ToFP(2147483648.0));
		assertThrows(ArithmeticException.class, () -> DoubleFixedPoint.IEE754ToFP(-3e9));
		assertEquals(Integer.MIN_VALUE, FloatFixedPoint.IEE754ToFP(-32768f));
		assertEquals(Long.MIN_VALUE, DoubleFixedPoint.IEE754ToFP(-2147483648.0));
	}
}
