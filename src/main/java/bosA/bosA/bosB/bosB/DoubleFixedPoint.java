package bosA.bosA.bosB.bosB;

/**
 * Static library of static integer values to represent fixed floating points
 * numbers and related handling functions.
 * <p>
 * Similar to {@link Double}, but <b>double</b> values are represented by
 * 64-bit fixed-point numbers (32 integer bits, 32 fraction bits).
 */
public class DoubleFixedPoint {

	/**
	 * Fixed-point 64-bit Maximum value.
	 */
	public static final long MAX_VALUE = 0x7FFFFFFFFFFFFFFDL;

	/**
	 * Fixed-point 64-bit Minimum (strictly positive) value.
	 */
	public static final long MIN_VALUE = 0x0000000000000001L;

	/**
	 * Fixed-point 64-bit not a number value.
	 */
	public static final long POSITIVE_NAN_VALUE = 0x7FFFFFFFFFFFFFFEL;

	/**
	 * Fixed-point 64-bit negative not a number value.
	 */
	public static final long NEGATIVE_NAN_VALUE = 0x80000001FFFFFFFEL;

	/**
	 * Fixed-point 64-bit negative infinite value.
	 */
	public static final long NEGATIVE_INFINITY = 0x80000001FFFFFFFFL;

	/**
	 * Fixed-point 64-bit positive infinite value.
	 */
	public static final long POSITIVE_INFINITY = 0x7FFFFFFFFFFFFFFFL;

	// used by casting algorithms
	public static final int M = 32;
	public static final int N = 32;
	/**
	 * N_MASK selects the 32 fraction bits and M_MASK the 32 integer bits; 1.5 is
	 * 0x0000000180000000.
	 */
	public static final long N_MASK = 0x00000000FFFFFFFFL;
	public static final long M_MASK = 0xFFFFFFFF00000000L;
	public static final long SIGN_MASK = 0x8000000000000000L;
	public static final long ZERO = 0x0000000000000000L;

	/**
	 * Converts a IEEE754 double value into a 64-bit fixed-point value.
	 * <p>
	 * Special cases are Nan, Max and Min.
	 * <p>
	 * <code>NEGATIVE_INFINITY</code>, <code>POSITIVE_INFINITY</code>,
	 * <code>MAX_VALUE</code>, <code>MIN_VALUE</code> values are returned in any
	 * cases.
	 * <p>
	 * <code>POSITIVE_NAN_VALUE</code> is returned for any Nan values.
	 * 
	 * @throws ArithmeticException
	 *             if the number was rounded to extreme values!
	 */
	public static long IEE754ToFP(final double value) {

		// Get also the final number as a long value, using ISO754 standard
		long longValue = Double.doubleToLongBits(value);

		// Special cases: check Max and Min values
		if (value == Double.MAX_VALUE) {
			// Double.MAX_VALUE maps to the largest fixed-point value instead of failing the range
			// check below.
			return DoubleFixedPoint.MAX_VALUE;
		}

		// Double.MIN_VALUE maps to the smallest positive step, 2^-32, rather than rounding to
		// zero.
		if (value == Double.MIN_VALUE) {
			return DoubleFixedPoint.MIN_VALUE;
		}

		// Special cases: check infinity values, no infinity in fixed-point !!!
		if (longValue == Double.doubleToLongBits(Double.POSITIVE_INFINITY)) {
			return POSITIVE_INFINITY;
		}

		// Infinities are tested by bit pattern before the NaN check; NaN never matches these
		// patterns, so the order is harmless.
		if (longValue == Double.doubleToLongBits(Double.NEGATIVE_INFINITY)) {
			return NEGATIVE_INFINITY;
		}

		// Special cases: check invalid values -> not a numbers
		if (Double.isNaN(value)) {
			return POSITIVE_NAN_VALUE;
		}

		// add 0.5 or -0.5 according to the result signedness, to round
		// to the nearest fixed-point representation
		double tmp = value * (1L << N) + (value >= 0.0 ? 0.5 : -0.5);

		// Range check
		if (tmp < -9223372036854775808.0 || tmp >= 9223372036854775808.0) {
			throw new ArithmeticException();
		}

		// return double to fixed point 64-bit value
		return (long) tmp;
	}
}
