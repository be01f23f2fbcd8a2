package app.calc;

/**
 * Small vector and angle helpers of the project's own compact ephemeris engine, which stands in for a
 * third-party ephemeris library that no registry serves.
 */
public final class MathUtils {

	private MathUtils() {
	}

	/** The angle reduced to 0 <= a < 360 degrees. */
	public static double normalizeAngle(double a) {
		a %= 360;
		if (a < 0) a += 360;
		return a >= 360 ? 0 : a;
	}

	/** x² + y² + z² of a 3-vector. */
	public static double squareNorm(final double[] v) {
		return v[0] * v[0] + v[1] * v[1] + v[2] * v[2];
	}

	/** Dot product of two 3-vectors. */
	public static double dotProduct(final double[] a, final double[] b) {
		return a[0] * b[0] + a[1] * b[1] + a[2] * b[2];
	}
}
