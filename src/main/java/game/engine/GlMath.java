/*
 * Provides static math on 16-float 4x4 matrices stored at an offset inside a larger array, in
 * column-major order: entry (row r, column c) sits at off + c*4 + r, and the translation sits at
 * off + 12..14. Builders write scale, z-rotation, affine and quaternion-driven transforms. The
 * multiply, invert and transformPoint methods combine and apply those transforms. slerp blends
 * quaternions, and quaternionToMatrix turns a quaternion into a rotation. All state is static:
 * normalize2D and normalize3D return their vectors through normX, normY and normZ, and several
 * methods work in shared scratch arrays, so a returned array is overwritten by the next call of
 * the same kind, and calls from more than one thread would share those buffers.
 */
package game.engine;

/**
 * Static vector, 4x4 matrix and quaternion helpers working on column-major float arrays.
 */
public class GlMath extends MathUtil {

	/**
	 * Source for loadIdentity, setScale3 and setRotateZTranslate; it is a public mutable array, so
	 * any write to it changes what those builders produce.
	 */
	public static final float[] IDENTITY = new float[] {
		1f, 0f, 0f, 0f,
		0f, 1f, 0f, 0f,
		0f, 0f, 1f, 0f,
		0f, 0f, 0f, 1f};

	/**
	 * Output of normalize2D and normalize3D; normalize2D sets only normX and normY, so normZ keeps
	 * whatever the last normalize3D left.
	 */
	public static float normX = 0;
	public static float normY = 0;
	public static float normZ = 0;

	/**
	 * Scratch returned by extract3x3; it holds that result only until the next extract3x3 call.
	 */
	private static float[] rotBuffer = new float[9];
	/**
	 * Offsets of rows 0, 1 and 3 taken from columns 0, 1 and 3, read in this order, giving a
	 * row-major 3x3 of the x, y and homogeneous parts with z dropped.
	 */
	private static final int[] indexMap = {0, 4, 12, 1, 5, 13, 3, 7, 15};
	/**
	 * Copies of the operands made by the three multiply methods, so out may overlap a or b:
	 * tmpLeft holds b and tmpRight holds a.
	 */
	private static float[] tmpLeft = new float[16];
	private static float[] tmpRight = new float[16];
	/**
	 * Scratch for invertAffine; only entries 0-2, 4-6 and 8-10 are used.
	 */
	static float[] cofactors = new float[16];
	/**
	 * Scratch for invertMatrix: matrixIn holds the input grouped by four consecutive floats, and
	 * adjugate holds its signed 3x3 minors.
	 */
	static float[][] adjugate = new float[4][4];
	static float[][] matrixIn = new float[4][4];
	
	private static float[] tmpVec4 = new float[4];
	/**
	 * Scratch returned by quaternionToMatrix and read straight away by setTrsFromQuaternion.
	 */
	private static float[] tmpMatrix = new float[16];

	public static float length2D(float x, float y) {
		return sqrt(x * x + y * y);
	}

	public static float lengthSquared2D(float x, float y) {
		return x * x + y * y;
	}

	/**
	 * Stores the unit vector in normX and normY and returns the original length; for (3, 4) that
	 * gives normX 0.6, normY 0.8 and a return of 5. A zero vector yields zeros instead of dividing
	 * by zero.
	 */
	public static float normalize2D(float x, float y) {
		float len = sqrt(x * x + y * y);
		if (len == 0) {
			normX = normY = 0f;
		} else {
			normX = x / len;
			normY = y / len;
		}
		return len;
	}

	public static float normalize3D(float x, float y, float z) {
		float len = sqrt(x * x + y * y + z * z);
		if (len == 0) {
			normX = normY = normZ = 0f;
		} else {
			// Multiplies by one reciprocal rather than dividing three times.
			float il = 1f / len;
			normX = x * il;
			normY = y * il;
			normZ = z * il;
		}
		return len;
	}

	/** Drops the fraction toward zero: 2.7 gives 2 and -2.7 gives -2. */
	public static float truncate(float x) {
		// The int cast truncates toward zero; values outside the int range saturate at
		// Integer.MIN_VALUE or Integer.MAX_VALUE, and NaN becomes 0.
		return (float) (int) x;
	}

	public static int sectorOf(float angle) {
		// wrap the angle into [0, 2*PI) and return the index of its quarter turn
		float wrapped = angle - truncate(angle / 6.2831855F) * 6.2831855F;
		// Adding PI/4 before dividing by PI/2 centres each sector on an axis, so -PI/4 to PI/4 is
		// sector 0 and PI/4 to 3PI/4 is sector 1. Angles in the last eighth of a turn give 4, the
		// same direction as 0. Example: -1 wraps to about 5.283; adding 0.785 gives 6.068, and
		// times 2/PI that is 3.86, so the result is 3.
		return (int) (((wrapped < 0f ? wrapped + 6.2831855F : wrapped) + 0.7853982F) * 2f / 3.1415927F);
	}

	public static void loadIdentity(float[] m, int off) {
		for (int i = 0; i < 16; i++) {
			m[off + i] = IDENTITY[i];
		}
	}

	/**
	 * Overwrites all 16 entries: identity first, then sx, sy and sz on the diagonal.
	 */
	public static void setScale3(float[] m, int off, float sx, float sy, float sz) {
		for (int i = 0; i < 16; i++) {
			m[off + i] = IDENTITY[i];
		}
		m[off + 0] = sx;
		m[off + 5] = sy;
		m[off + 10] = sz;
	}

	/**
	 * Builds translate * rotateZ(angle) * scale(sx, sy). Column 0 becomes (sx cos, sx sin), column
	 * 1 becomes (-sy sin, sy cos), and z keeps unit scale. The copy loop starts at 2 because
	 * entries 0 and 1 are overwritten below. Example: angle PI/2 and sx 2 give column 0 close to
	 * (0, 2).
	 */
	public static void setRotateZTranslate(float[] m, int off, float sx, float sy, float angle, float tx, float ty, float tz) {
		for (int i = 2; i < 16; i++) {
			m[off + i] = IDENTITY[i];
		}
		float c = cos(angle);
		float s = sin(angle);
		m[off + 0] = sx * c;
		m[off + 1] = sx * s;
		m[off + 4] = -sy * s;
		m[off + 5] = sy * c;
		m[off + 12] = tx;
		m[off + 13] = ty;
		m[off + 14] = tz;
	}

	/**
	 * Rotates the 2D basis columns (xAxisX, xAxisY) and (yAxisX, yAxisY) about z by a, then adds
	 * the translation, giving translate * rotateZ(a) * basis. The parameters arrive in the order
	 * yAxisX, xAxisY, xAxisX, yAxisY, so callers must follow that order. Entries 3, 7 and 11 are
	 * not written and keep their previous values.
	 */
	public static void setRotateZAffine(float[] m, int off, float yAxisX, float xAxisY, float xAxisX, float yAxisY, float a, float tx, float ty, float tz) {
		float c = cos(a);
		float s = sin(a);
		m[off + 0] = xAxisX * c - xAxisY * s;
		m[off + 1] = xAxisX * s + xAxisY * c;
		m[off + 4] = -yAxisY * s + yAxisX * c;
		m[off + 5] = c * yAxisY + s * yAxisX;
		m[off + 2] = 0f;
		m[off + 6] = 0f;
		m[off + 9] = 0f;
		m[off + 8] = 0f;
		m[off + 10] = 1f;
		m[off + 12] = tx;
		m[off + 13] = ty;
		m[off + 14] = tz;
		m[off + 15] = 1f;
	}

	/**
	 * Builds translate * rotation * scale: each rotation column is scaled by sx, sy or sz, and the
	 * bottom row is forced to (0, 0, 0, 1). The quaternion is not normalized here. The returned r
	 * is the shared tmpMatrix, so it is consumed before any other quaternionToMatrix call.
	 */
	public static void setTrsFromQuaternion(float[] m, int off, float sx, float sy, float sz, float qx, float qy, float qz, float qw, float tx, float ty, float tz) {
		float[] r = quaternionToMatrix(qx, qy, qz, qw);
		m[off + 0] = sx * r[0];
		m[off + 1] = sx * r[1];
		m[off + 2] = sx * r[2];
		m[off + 3] = 0f;
		m[off + 4] = sy * r[4];
		m[off + 5] = sy * r[5];
		m[off + 6] = sy * r[6];
		m[off + 7] = 0f;
		m[off + 8] = sz * r[8];
		m[off + 9] = sz * r[9];
		m[off + 10] = sz * r[10];
		m[off + 11] = 0f;
		m[off + 12] = tx;
		m[off + 13] = ty;
		m[off + 14] = tz;
		m[off + 15] = 1f;
	}

	/**
	 * The returned array is rotBuffer, reused by every call; copy it if it must outlive the next
	 * call.
	 */
	public static float[] extract3x3(float[] m, int off) {
		for (int i = 0; i < 9; i++) {
			rotBuffer[i] = m[indexMap[i] + off];
		}
		return rotBuffer;
	}

	/**
	 * Computes out = a * b in column-major terms: out[c*4+r] is the sum over k of a[k*4+r] *
	 * b[c*4+k], so b acts on a vector first. Both inputs are copied before any write, which lets
	 * out overlap a or b.
	 */
	public static void multiplyMatrices(float[] out, int offOut, float[] a, int offA, float[] b, int offB) {
		for (int i = 0; i < 16; i++) {
			tmpLeft[i] = b[offB + i];
			tmpRight[i] = a[offA + i];
		}
		out[0 + offOut] = tmpLeft[0] * tmpRight[0] + tmpLeft[1] * tmpRight[4] + tmpLeft[2] * tmpRight[8] + tmpLeft[3] * tmpRight[12];
		out[1 + offOut] = tmpLeft[0] * tmpRight[1] + tmpLeft[1] * tmpRight[5] + tmpLeft[2] * tmpRight[9] + tmpLeft[3] * tmpRight[13];
		out[2 + offOut] = tmpLeft[0] * tmpRight[2] + tmpLeft[1] * tmpRight[6] + tmpLeft[2] * tmpRight[10] + tmpLeft[3] * tmpRight[14];
		out[3 + offOut] = tmpLeft[0] * tmpRight[3] + tmpLeft[1] * tmpRight[7] + tmpLeft[2] * tmpRight[11] + tmpLeft[3] * tmpRight[15];
		out[4 + offOut] = tmpLeft[4] * tmpRight[0] + tmpLeft[5] * tmpRight[4] + tmpLeft[6] * tmpRight[8] + tmpLeft[7] * tmpRight[12];
		out[5 + offOut] = tmpLeft[4] * tmpRight[1] + tmpLeft[5] * tmpRight[5] + tmpLeft[6] * tmpRight[9] + tmpLeft[7] * tmpRight[13];
		out[6 + offOut] = tmpLeft[4] * tmpRight[2] + tmpLeft[5] * tmpRight[6] + tmpLeft[6] * tmpRight[10] + tmpLeft[7] * tmpRight[14];
		out[7 + offOut] = tmpLeft[4] * tmpRight[3] + tmpLeft[5] * tmpRight[7] + tmpLeft[6] * tmpRight[11] + tmpLeft[7] * tmpRight[15];
		out[8 + offOut] = tmpLeft[8] * tmpRight[0] + tmpLeft[9] * tmpRight[4] + tmpLeft[10] * tmpRight[8] + tmpLeft[11] * tmpRight[12];
		out[9 + offOut] = tmpLeft[8] * tmpRight[1] + tmpLeft[9] * tmpRight[5] + tmpLeft[10] * tmpRight[9] + tmpLeft[11] * tmpRight[13];
		out[10 + offOut] = tmpLeft[8] * tmpRight[2] + tmpLeft[9] * tmpRight[6] + tmpLeft[10] * tmpRight[10] + tmpLeft[11] * tmpRight[14];
		out[11 + offOut] = tmpLeft[8] * tmpRight[3] + tmpLeft[9] * tmpRight[7] + tmpLeft[10] * tmpRight[11] + tmpLeft[11] * tmpRight[15];
		out[12 + offOut] = tmpLeft[12] * tmpRight[0] + tmpLeft[13] * tmpRight[4] + tmpLeft[14] * tmpRight[8] + tmpLeft[15] * tmpRight[12];
		out[13 + offOut] = tmpLeft[12] * tmpRight[1] + tmpLeft[13] * tmpRight[5] + tmpLeft[14] * tmpRight[9] + tmpLeft[15] * tmpRight[13];
		out[14 + offOut] = tmpLeft[12] * tmpRight[2] + tmpLeft[13] * tmpRight[6] + tmpLeft[14] * tmpRight[10] + tmpLeft[15] * tmpRight[14];
		out[15 + offOut] = tmpLeft[12] * tmpRight[3] + tmpLeft[13] * tmpRight[7] + tmpLeft[14] * tmpRight[11] + tmpLeft[15] * tmpRight[15];
	}

	/**
	 * Computes the same product as multiplyMatrices, but forces the bottom row to (0, 0, 0, 1)
	 * instead of computing it; this matches the full product only when both inputs are affine.
	 */
	public static void multiplyAffine(float[] out, int offOut, float[] a, int offA, float[] b, int offB) {
		for (int i = 0; i < 16; i++) {
			tmpLeft[i] = b[offB + i];
			tmpRight[i] = a[offA + i];
		}
		out[0 + offOut] = tmpLeft[0] * tmpRight[0] + tmpLeft[1] * tmpRight[4] + tmpLeft[2] * tmpRight[8] + tmpLeft[3] * tmpRight[12];
		out[1 + offOut] = tmpLeft[0] * tmpRight[1] + tmpLeft[1] * tmpRight[5] + tmpLeft[2] * tmpRight[9] + tmpLeft[3] * tmpRight[13];
		out[2 + offOut] = tmpLeft[0] * tmpRight[2] + tmpLeft[1] * tmpRight[6] + tmpLeft[2] * tmpRight[10] + tmpLeft[3] * tmpRight[14];
		out[3 + offOut] = 0f;
		out[4 + offOut] = tmpLeft[4] * tmpRight[0] + tmpLeft[5] * tmpRight[4] + tmpLeft[6] * tmpRight[8] + tmpLeft[7] * tmpRight[12];
		out[5 + offOut] = tmpLeft[4] * tmpRight[1] + tmpLeft[5] * tmpRight[5] + tmpLeft[6] * tmpRight[9] + tmpLeft[7] * tmpRight[13];
		out[6 + offOut] = tmpLeft[4] * tmpRight[2] + tmpLeft[5] * tmpRight[6] + tmpLeft[6] * tmpRight[10] + tmpLeft[7] * tmpRight[14];
		out[7 + offOut] = 0f;
		out[8 + offOut] = tmpLeft[8] * tmpRight[0] + tmpLeft[9] * tmpRight[4] + tmpLeft[10] * tmpRight[8] + tmpLeft[11] * tmpRight[12];
		out[9 + offOut] = tmpLeft[8] * tmpRight[1] + tmpLeft[9] * tmpRight[5] + tmpLeft[10] * tmpRight[9] + tmpLeft[11] * tmpRight[13];
		out[10 + offOut] = tmpLeft[8] * tmpRight[2] + tmpLeft[9] * tmpRight[6] + tmpLeft[10] * tmpRight[10] + tmpLeft[11] * tmpRight[14];
		out[11 + offOut] = 0f;
		out[12 + offOut] = tmpLeft[12] * tmpRight[0] + tmpLeft[13] * tmpRight[4] + tmpLeft[14] * tmpRight[8] + tmpLeft[15] * tmpRight[12];
		out[13 + offOut] = tmpLeft[12] * tmpRight[1] + tmpLeft[13] * tmpRight[5] + tmpLeft[14] * tmpRight[9] + tmpLeft[15] * tmpRight[13];
		out[14 + offOut] = tmpLeft[12] * tmpRight[2] + tmpLeft[13] * tmpRight[6] + tmpLeft[14] * tmpRight[10] + tmpLeft[15] * tmpRight[14];
		out[15 + offOut] = 1f;
	}

	/**
	 * Treats both inputs as 2D transforms with only a z offset. The 2x2 parts multiply, b's x/y
	 * translation passes through a's 2x2 and is added to a's translation, and the z translations
	 * simply add. All other z terms are ignored, and out gets unit z scale. Example: identity 2x2
	 * parts with translations (5, 0, 1) for a and (2, 3, 4) for b give (7, 3, 5).
	 */
	public static void multiplyAffine2D(float[] out, int offOut, float[] a, int offA, float[] b, int offB) {
		for (int i = 0; i < 16; i++) {
			tmpLeft[i] = b[offB + i];
			tmpRight[i] = a[offA + i];
		}
		out[0 + offOut] = tmpLeft[0] * tmpRight[0] + tmpLeft[1] * tmpRight[4];
		out[1 + offOut] = tmpLeft[0] * tmpRight[1] + tmpLeft[1] * tmpRight[5];
		out[2 + offOut] = 0f;
		out[3 + offOut] = 0f;
		out[4 + offOut] = tmpLeft[4] * tmpRight[0] + tmpLeft[5] * tmpRight[4];
		out[5 + offOut] = tmpLeft[4] * tmpRight[1] + tmpLeft[5] * tmpRight[5];
		out[6 + offOut] = 0f;
		out[7 + offOut] = 0f;
		out[8 + offOut] = 0f;
		out[9 + offOut] = 0f;
		out[10 + offOut] = 1f;
		out[11 + offOut] = 0f;
		out[12 + offOut] = tmpLeft[12] * tmpRight[0] + tmpLeft[13] * tmpRight[4] + tmpRight[12];
		out[13 + offOut] = tmpLeft[12] * tmpRight[1] + tmpLeft[13] * tmpRight[5] + tmpRight[13];
		out[14 + offOut] = tmpLeft[14] + tmpRight[14];
		out[15 + offOut] = 1f;
	}

	/**
	 * Applies m to the point (x, y, z, 1) and writes the result into out[0..2]. The bottom row is
	 * unused, so no perspective divide happens, and out is written from index 0 whatever off is.
	 */
	public static void transformPoint(float[] m, int off, float x, float y, float z, float[] out) {
		out[0] = m[off + 0] * x + m[off + 4] * y + m[off + 8] * z + m[off + 12];
		out[1] = m[off + 1] * x + m[off + 5] * y + m[off + 9] * z + m[off + 13];
		out[2] = m[off + 2] * x + m[off + 6] * y + m[off + 10] * z + m[off + 14];
	}

	/**
	 * Inverts the upper 3x3 through cofactors, then sets the translation to minus that inverse
	 * times m's translation. It returns false and leaves r unchanged when |det| < 1e-3. That limit
	 * is absolute, so a uniform scale of 0.05 (det 0.000125) is rejected. Entries 3, 7, 11 and 15
	 * of m are never read.
	 */
	public static boolean invertAffine(float[] m, int off, float[] r, int offR) {
		boolean ok = false;
		cofactors[0] = m[off + 4 + 1] * m[off + 8 + 2] - m[off + 4 + 2] * m[off + 8 + 1];
		cofactors[1] = -(m[off + 4] * m[off + 8 + 2] - m[off + 4 + 2] * m[off + 8]);
		cofactors[2] = m[off + 4] * m[off + 8 + 1] - m[off + 4 + 1] * m[off + 8];
		// Expands the determinant along column 0, reusing the three cofactors just computed; the
		// other six are built only once the matrix passes the check.
		float det = m[off + 0] * cofactors[0] + m[off + 1] * cofactors[1] + m[off + 2] * cofactors[2];
		if (!(absFloat(det) < 1e-3f)) {
			cofactors[4] = -(m[off + 0 + 1] * m[off + 8 + 2] - m[off + 0 + 2] * m[off + 8 + 1]);
			cofactors[5] = m[off + 0] * m[off + 8 + 2] - m[off + 0 + 2] * m[off + 8];
			cofactors[6] = -(m[off + 0] * m[off + 8 + 1] - m[off + 0 + 1] * m[off + 8]);
			cofactors[8] = m[off + 0 + 1] * m[off + 4 + 2] - m[off + 0 + 2] * m[off + 4 + 1];
			cofactors[9] = -(m[off + 0] * m[off + 4 + 2] - m[off + 0 + 2] * m[off + 4]);
			cofactors[10] = m[off + 0] * m[off + 4 + 1] - m[off + 0 + 1] * m[off + 4];
			float inv = 1f / det;
			// The inverse is the transposed cofactor matrix divided by det, which is why row
			// cofactors land in columns here.
			r[offR + 0 + 0] = cofactors[0] * inv;
			r[offR + 0 + 1] = cofactors[4] * inv;
			r[offR + 0 + 2] = cofactors[8] * inv;
			r[offR + 0 + 3] = 0f;
			r[offR + 4 + 0] = cofactors[1] * inv;
			r[offR + 4 + 1] = cofactors[5] * inv;
			r[offR + 4 + 2] = cofactors[9] * inv;
			r[offR + 4 + 3] = 0f;
			r[offR + 8 + 0] = cofactors[2] * inv;
			r[offR + 8 + 1] = cofactors[6] * inv;
			r[offR + 8 + 2] = inv * cofactors[10];
			r[offR + 8 + 3] = 0f;
			// These lines read r entries written above together with m[12..14], and r[12] is
			// stored before m[13] and m[14] are read, so r must not share storage with m.
			r[offR + 12 + 0] = -(r[offR + 0] * m[off + 12] + r[offR + 4] * m[off + 13] + r[offR + 8] * m[off + 14]);
			r[offR + 12 + 1] = -(r[offR + 1] * m[off + 12] + r[offR + 5] * m[off + 13] + r[offR + 9] * m[off + 14]);
			r[offR + 12 + 2] = -(r[offR + 2] * m[off + 12] + r[offR + 6] * m[off + 13] + r[offR + 10] * m[off + 14]);
			r[offR + 12 + 3] = 1f;
			ok = true;
		}
		return ok;
	}

	/**
	 * Expands along the first row (a, b, c) of a 3x3 given row by row; the identity arguments
	 * 1,0,0,0,1,0,0,0,1 give 1.
	 */
	private static float determinant3x3(float a, float b, float c, float d, float e, float f, float g, float h, float i) {
		return (e * i - f * h) * a - (d * i - f * g) * b + (d * h - e * g) * c;
	}

	/**
	 * Computes the general 4x4 inverse as adjugate over determinant. The input is copied into
	 * matrixIn first, so mOut may overlap mIn. matrixIn's first index walks groups of four floats,
	 * which are columns in this layout; the inverse of a transpose is the transpose of the
	 * inverse, so writing back with the same grouping keeps the layout. Returns false, writing
	 * nothing, when |det| < 1e-3.
	 */
	public static boolean invertMatrix(float[] mIn, int offIn, float[] mOut, int offOut) {
		for (int row = 0; row < 4; row++) {
			for (int col = 0; col < 4; col++) {
				matrixIn[row][col] = mIn[row * 4 + col + offIn];
			}
		}
		// Only the first group's four signed minors are built before the check, because the
		// determinant expansion needs nothing more.
		adjugate[0][0] = determinant3x3(matrixIn[1][1], matrixIn[1][2], matrixIn[1][3], matrixIn[2][1], matrixIn[2][2], matrixIn[2][3], matrixIn[3][1], matrixIn[3][2], matrixIn[3][3]);
		adjugate[0][1] = -determinant3x3(matrixIn[1][0], matrixIn[1][2], matrixIn[1][3], matrixIn[2][0], matrixIn[2][2], matrixIn[2][3], matrixIn[3][0], matrixIn[3][2], matrixIn[3][3]);
		adjugate[0][2] = determinant3x3(matrixIn[1][0], matrixIn[1][1], matrixIn[1][3], matrixIn[2][0], matrixIn[2][1], matrixIn[2][3], matrixIn[3][0], matrixIn[3][1], matrixIn[3][3]);
		adjugate[0][3] = -determinant3x3(matrixIn[1][0], matrixIn[1][1], matrixIn[1][2], matrixIn[2][0], matrixIn[2][1], matrixIn[2][2], matrixIn[3][0], matrixIn[3][1], matrixIn[3][2]);
		float det = matrixIn[0][0] * adjugate[0][0] + matrixIn[0][1] * adjugate[0][1] + matrixIn[0][2] * adjugate[0][2] + matrixIn[0][3] * adjugate[0][3];
		if (absFloat(det) < 1e-3f) {
			return false;
		}
		adjugate[1][0] = -determinant3x3(matrixIn[0][1], matrixIn[0][2], matrixIn[0][3], matrixIn[2][1], matrixIn[2][2], matrixIn[2][3], matrixIn[3][1], matrixIn[3][2], matrixIn[3][3]);
		adjugate[1][1] = determinant3x3(matrixIn[0][0], matrixIn[0][2], matrixIn[0][3], matrixIn[2][0], matrixIn[2][2], matrixIn[2][3], matrixIn[3][0], matrixIn[3][2], matrixIn[3][3]);
		adjugate[1][2] = -determinant3x3(matrixIn[0][0], matrixIn[0][1], matrixIn[0][3], matrixIn[2][0], matrixIn[2][1], matrixIn[2][3], matrixIn[3][0], matrixIn[3][1], matrixIn[3][3]);
		adjugate[1][3] = determinant3x3(matrixIn[0][0], matrixIn[0][1], matrixIn[0][2], matrixIn[2][0], matrixIn[2][1], matrixIn[2][2], matrixIn[3][0], matrixIn[3][1], matrixIn[3][2]);
		adjugate[2][0] = determinant3x3(matrixIn[0][1], matrixIn[0][2], matrixIn[0][3], matrixIn[1][1], matrixIn[1][2], matrixIn[1][3], matrixIn[3][1], matrixIn[3][2], matrixIn[3][3]);
		adjugate[2][1] = -determinant3x3(matrixIn[0][0], matrixIn[0][2], matrixIn[0][3], matrixIn[1][0], matrixIn[1][2], matrixIn[1][3], matrixIn[3][0], matrixIn[3][2], matrixIn[3][3]);
		adjugate[2][2] = determinant3x3(matrixIn[0][0], matrixIn[0][1], matrixIn[0][3], matrixIn[1][0], matrixIn[1][1], matrixIn[1][3], matrixIn[3][0], matrixIn[3][1], matrixIn[3][3]);
		adjugate[2][3] = -determinant3x3(matrixIn[0][0], matrixIn[0][1], matrixIn[0][2], matrixIn[1][0], matrixIn[1][1], matrixIn[1][2], matrixIn[3][0], matrixIn[3][1], matrixIn[3][2]);
		adjugate[3][0] = -determinant3x3(matrixIn[0][1], matrixIn[0][2], matrixIn[0][3], matrixIn[1][1], matrixIn[1][2], matrixIn[1][3], matrixIn[2][1], matrixIn[2][2], matrixIn[2][3]);
		adjugate[3][1] = determinant3x3(matrixIn[0][0], matrixIn[0][2], matrixIn[0][3], matrixIn[1][0], matrixIn[1][2], matrixIn[1][3], matrixIn[2][0], matrixIn[2][2], matrixIn[2][3]);
		adjugate[3][2] = -determinant3x3(matrixIn[0][0], matrixIn[0][1], matrixIn[0][3], matrixIn[1][0], matrixIn[1][1], matrixIn[1][3], matrixIn[2][0], matrixIn[2][1], matrixIn[2][3]);
		adjugate[3][3] = determinant3x3(matrixIn[0][0], matrixIn[0][1], matrixIn[0][2], matrixIn[1][0], matrixIn[1][1], matrixIn[1][2], matrixIn[2][0], matrixIn[2][1], matrixIn[2][2]);
		// Each output entry is a transposed adjugate entry times 1/det: adjugate[j][i] goes to
		// group i, place j.
		float inv = 1f / det;
		mOut[offOut + 0 + 0] = adjugate[0][0] * inv;
		mOut[offOut + 0 + 1] = adjugate[1][0] * inv;
		mOut[offOut + 0 + 2] = adjugate[2][0] * inv;
		mOut[offOut + 0 + 3] = adjugate[3][0] * inv;
		mOut[offOut + 4 + 0] = adjugate[0][1] * inv;
		mOut[offOut + 4 + 1] = adjugate[1][1] * inv;
		mOut[offOut + 4 + 2] = adjugate[2][1] * inv;
		mOut[offOut + 4 + 3] = adjugate[3][1] * inv;
		mOut[offOut + 8 + 0] = adjugate[0][2] * inv;
		mOut[offOut + 8 + 1] = adjugate[1][2] * inv;
		mOut[offOut + 8 + 2] = adjugate[2][2] * inv;
		mOut[offOut + 8 + 3] = adjugate[3][2] * inv;
		mOut[offOut + 12 + 0] = adjugate[0][3] * inv;
		mOut[offOut + 12 + 1] = adjugate[1][3] * inv;
		mOut[offOut + 12 + 2] = adjugate[2][3] * inv;
		mOut[offOut + 12 + 3] = inv * adjugate[3][3];
		return true;
	}

	/**
	 * Interpolates spherically between qa and qb; t at or below 0 copies qa, and t at or above 1
	 * copies qb. Example: qa (0,0,0,1), qb (0,0,1,0) and t 0.5 give cos 0, half-angle PI/2 and
	 * weights 0.7071 each, so out is (0, 0, 0.7071, 0.7071).
	 */
	public static void slerp(float[] qa, int offA, float[] qb, int offB, float[] out, int offOut, float t) {
		if (t <= 0f) {
			out[offOut + 0] = qa[offA + 0];
			out[offOut + 1] = qa[offA + 1];
			out[offOut + 2] = qa[offA + 2];
			out[offOut + 3] = qa[offA + 3];
		} else if (t >= 1f) {
			out[offOut + 0] = qb[offB + 0];
			out[offOut + 1] = qb[offB + 1];
			out[offOut + 2] = qb[offB + 2];
			out[offOut + 3] = qb[offB + 3];
		} else {
			// The 4D dot product is the cosine of half the angle between the two rotations.
			float cosHalf = qa[offA + 0] * qb[offB + 0] + qa[offA + 1] * qb[offB + 1] + qa[offA + 2] * qb[offB + 2];
			cosHalf = qa[offA + 3] * qb[offB + 3] + cosHalf;
			float sign = 1f;
			// A negative dot means -qb names the same rotation on the near side, so flipping qb's
			// weight takes the shorter arc.
			if (cosHalf < 0f) {
				sign = -1f;
				cosHalf = -cosHalf;
			}
			float ka, kb;
			// When the quaternions are almost equal, sin(halfTheta) nears zero, so plain linear
			// weights are used instead. This branch also catches a dot slightly above 1 from
			// rounding, which would lie outside acos's domain. The linear result is not
			// renormalized.
			if (1f - cosHalf > 1e-6f) {
				float halfTheta = acos(cosHalf);
				float invSinHalf = 1f / sin(halfTheta);
				ka = sin((1f - t) * halfTheta) * invSinHalf;
				kb = sin(t * halfTheta) * invSinHalf;
			} else {
				ka = 1f - t;
				kb = t;
			}
			kb *= sign;
			out[offOut + 0] = qa[offA + 0] * ka + qb[offB + 0] * kb;
			out[offOut + 1] = qa[offA + 1] * ka + qb[offB + 1] * kb;
			out[offOut + 2] = qa[offA + 2] * ka + qb[offB + 2] * kb;
			out[offOut + 3] = qa[offA + 3] * ka + qb[offB + 3] * kb;
		}
	}

	/**
	 * Converts a unit quaternion into a column-major rotation; the input is not normalized. xw, yw
	 * and zw hold negated products, so m[1] = 2(xy - zw) equals 2(xy + z*w). Example: (0, 0,
	 * 0.7071, 0.7071) gives column 0 (0, 1, 0) and column 1 (-1, 0, 0), a quarter turn about z.
	 * The result is the shared tmpMatrix, overwritten by the next call.
	 */
	public static float[] quaternionToMatrix(float x, float y, float z, float w) {
		float[] m = tmpMatrix;
		float xx = x * x;
		float xy = x * y;
		float xz = x * z;
		float xw = -x * w;
		float yy = y * y;
		float yz = y * z;
		float yw = -y * w;
		float zz = z * z;
		float zw = -z * w;
		m[0] = 1 - 2 * (yy + zz);
		m[1] = 2 * (xy - zw);
		m[2] = 2 * (xz + yw);
		m[4] = 2 * (xy + zw);
		m[5] = 1 - 2 * (zz + xx);
		m[6] = 2 * (yz - xw);
		m[8] = 2 * (xz - yw);
		m[9] = 2 * (yz + xw);
		m[10] = 1 - 2 * (xx + yy);
		m[14] = 0;
		m[13] = 0;
		m[12] = 0;
		m[11] = 0;
		m[7] = 0;
		m[3] = 0;
		m[15] = 1;
		return tmpMatrix;
	}
}
