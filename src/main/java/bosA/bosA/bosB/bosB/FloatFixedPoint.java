package bosA.bosA.bosB.bosB;

/**
 * Static library of static integer values to represent fixed floating points
 * numbers and related handling functions.
 * <p>
 * Similar to {@link Float}, but <b>float</b> values are represented by 32-bit
 * fixed-point numbers (16 integer bits, 16 fraction bits).
 */
public class FloatFixedPoint {

	/**
	 * Fixed-point 32-bit Maximum value.
	 */
	public static final int MAX_VALUE = 0x7FFFFFFD;

	/**
	 * Fixed-point 32-bit Minimum (strictly positive) value.
	 */
	public static final int MIN_VALUE = 0x00000001;

	/**
	 * Fixed-point 32-bit not a number value.
	 */
	public static final int POSITIVE_NAN_VALUE = 0x7FFFFFFE;

	/**
	 * Fixed-point 32-bit negative not a number value.
	 */
	public static final int NEGATIVE_NAN_VALUE = 0x8001FFFE;

	/**
	 * Fixed-point 32-bit negative infinite value.
	 */
	public static final int NEGATIVE_INFINITY = 0x8001FFFF;

	/**
	 * Fixed-point 32-bit positive infinite value.
	 */
	public static final int POSITIVE_INFINITY = 0x7FFFFFFF;

	/**
	 * 16 integer bits and 16 fraction bits: 1.5 is 0x00018000.
	 */
	public static final int M = 16;
	public static final int N = 16;
	public static final int N_MASK = 0x0000FFFF;
	public static final int M_MASK = 0xFFFF0000;
	public static final int SIGN_MASK = 0x80000000;
	public static final int ZERO = 0x00000000;

	/**
	 * Converts an IEEE754 float value into a 32-bit fixed-point value.
	 * <p>
	 * Special cases are Nan, Max and Min.
	 * <p>
	 * <code>NEGATIVE_INFINITY</code>, <code>POSITIVE_INFINITY</code>,
	 * <code>MAX_VALUE</code>, <code>MIN_VALUE</code> values are
	 * returned in any cases.
	 * <p>
	 * <code>POSITIVE_NAN_VALUE</code> is returned for any Nan values.
	 * 
	 * @throws ArithmeticException
	 *             if the number was rounded to extreme values!
	 */
	public static int IEE754ToFP(final float value) {

		// Get also the final number as an int, using ISO754 standard
		int intValue = Float.floatToIntBits(value);

		// Special cases: check Max and Min values
		if (value == Float.MAX_VALUE) {
			// Float.MAX_VALUE maps to MAX_VALUE, which sits just below the NaN and infinity codes
			// so they stay distinct.
			return FloatFixedPoint.MAX_VALUE;
		}

		// Float.MIN_VALUE maps to one step, 2^-16, rather than rounding to zero.
		if (value == Float.MIN_VALUE) {
			return FloatFixedPoint.MIN_VALUE;
		}

		// Special cases: check infinity values, no infinity in fixed-point !!!
		if (intValue == Float.floatToIntBits(Float.POSITIVE_INFINITY)) {
			return POSITIVE_INFINITY;
		}

		if (intValue == Float.floatToIntBits(Float.NEGATIVE_INFINITY)) {
			return NEGATIVE_INFINITY;
		}

		// Special cases: check invalid values -> not a numbers
		if (Float.isNaN(value)) {
			return POSITIVE_NAN_VALUE;
		}

		// add 0.5f or -0.5f according to the result signedness, to round
		// to the nearest fixed-point representation
		float tmp = value * (1 << N) + (value >= 0.0 ? 0.5f : -0.5f);

		// Range check
		if (tmp < -2147483648.0f || tmp >= 2147483648.0f) {
			throw new ArithmeticException();
		}

		// return float to fixed point 32-bit value
		return (int) tmp;
	}
}
