package branora.game;

/**
 * 16.16 fixed point arithmetic helpers.
 * 
 */
public class FixedPoint
{
	/**
	 * Converts a fixed point value to an integer.
	 * 
	 * @param x fixed point value
	 */
	public static int toInt(int x)
	{
		// The arithmetic shift rounds toward negative infinity: -1.5 becomes -2.
		return x >> 16;
	}

	/**
	 * Converts an integer to a fixed point value.
	 * 
	 * @param x integer value
	 */
	public static int fromInt(int x)
	{
		// Only integers within about ±32767 fit. Larger values overflow.
		return x << 16;
	}

	/**
	 * Multiplies two fixed point values.
	 * 
	 * @param x first factor
	 * @param y second factor
	 */
	public static int multiply(int x, int y)
	{
		// Widened to long so the 32.32 product does not overflow before it is shifted back to
		// 16.16.
		return (int) (((long) x * y) >> 16);
	}

	/**
	 * Divides two fixed point values.
	 * 
	 * @param x dividend
	 * @param y divisor
	 */
	public static int divide(int x, int y)
	{
		// Example: divide(fromInt(52), fromInt(40)) = 85196, about 1.3. A zero divisor throws
		// ArithmeticException.
		return (int) ((((long) x << 32) / y) >> 16);
	}

}
