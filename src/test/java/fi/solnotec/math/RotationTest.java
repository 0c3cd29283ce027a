/*
 * Checks Matrix33f and QuatF against values worked by hand. The cases cover turning a quaternion
 * into a matrix and back, products in both orders, in-place products whose target is also an
 * operand, inverse, diff, slerp and text round trips. Matrices are row-major float[9] arrays:
 * ROT_Z turns (1,0,0) into (0,1,0). Quaternions are compared component by component as w, x, y, z,
 * within E.
 */
package fi.solnotec.math;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RotationTest {

    /**
     * The tolerance absorbs float rounding from sqrt and the trigonometric functions.
     */
    private static final float E = 1e-5f;
    /**
     * cos 45° equals sin 45°, so both components of a 90° quaternion equal H.
     */
    private static final float H = (float) Math.sqrt(0.5);

    private static final float[] A = { 1, 2, 3, 4, 5, 6, 7, 8, 9 };
    /** A 90 degree turn about z. */
    private static final float[] ROT_Z = { 0, -1, 0, 1, 0, 0, 0, 0, 1 };
    /**
     * A_ROT is A·ROT_Z. Row (1,2,3) times the columns (0,1,0), (-1,0,0) and (0,0,1) gives
     * (2,-1,3). ROT_A is ROT_Z·A: its rows are -row2, row1 and row3 of A.
     */
    private static final float[] A_ROT = { 2, -1, 3, 5, -4, 6, 8, -7, 9 };
    private static final float[] ROT_A = { -4, -5, -6, 1, 2, 3, 7, 8, 9 };

    private static void assertQuat(float w, float x, float y, float z, QuatF q) {
        assertArrayEquals(new float[] { w, x, y, z }, new float[] { q.w, q.x, q.y, q.z }, E);
    }

    private static void assertVector(float x, float y, float z, Vector3f v) {
        assertArrayEquals(new float[] { x, y, z }, new float[] { v.x, v.y, v.z }, E);
    }

    @Test
    public void quaternionTurnsIntoAMatrixAndBack() {
        QuatF q = QuatF.fromRotationAxisZ((float) (Math.PI / 2));
        Matrix33f m = new Matrix33f(q);
        assertArrayEquals(ROT_Z, m.array, E);
        // Turning the matrix back gives w = cos 45° and z = sin 45°. The two 180° turns that
        // follow have w = 0.
        assertQuat(H, 0, 0, H, new QuatF(m));
        assertQuat(0, 1, 0, 0, new QuatF(new Matrix33f(QuatF.fromRotationAxisX((float) Math.PI))));
        assertQuat(0, 0, 1, 0, new QuatF(new Matrix33f(QuatF.fromRotationAxisY((float) Math.PI))));
        // For this matrix, getAxisV1F equals column 0 and getAxisH1F equals row 0, as the last two
        // asserts show.
        assertVector(0, 1, 0, q.getAxisV1F());
        assertVector(0, -1, 0, q.getAxisH1F());
        assertVector(0, 1, 0, m.getColumn(0));
        assertVector(0, -1, 0, m.getRow(0));
    }

    @Test
    public void matrixProductsMatchHandWorkedValues() {
        Matrix33f a = new Matrix33f(A.clone());
        Matrix33f rot = new Matrix33f(ROT_Z.clone());
        // The method name gives the side the argument goes on: multiplyRight(rot) is a·rot and
        // multiplyLeft(rot) is rot·a. The float[] overloads return a bare array.
        assertArrayEquals(A_ROT, a.multiplyRight(rot).array, E);
        assertArrayEquals(ROT_A, a.multiplyLeft(rot).array, E);
        assertArrayEquals(A_ROT, rot.multiplyLeft(A), E);
        assertArrayEquals(ROT_A, rot.multiplyRight(A), E);
        assertVector(0, 1, 0, rot.multiplyRight(new Vector3f(1, 0, 0)));
        // multiplyLeft treats the vector as a row: (1,0,0)·ROT_Z is row 0 of ROT_Z, (0,-1,0).
        assertVector(0, -1, 0, rot.multiplyLeft(new Vector3f(1, 0, 0)));
        // On an array of the wrong length the two sides differ: multiplyLeft returns null, while
        // multiplyRight throws IllegalArgumentException.
        assertNull(rot.multiplyLeft(new float[4]));
        try {
            rot.multiplyRight(new float[4]);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        // The rows of A step by 3, so they are linearly dependent and the determinant is 0.
        assertEquals(0, a.determinant(), E);
        assertEquals(1, rot.determinant(), E);
        assertArrayEquals(new float[] { 1, 4, 7, 2, 5, 8, 3, 6, 9 }, a.transpose().array, E);
    }

    @Test
    public void setMultiplyWorksWhenTheTargetSharesAnOperand() {
        Matrix33f left = new Matrix33f(A.clone());
        // Here the target's own array is the left operand and, in the next case, the right one.
        // The expected results pass only if the product is not written over an operand while that
        // operand is still being read.
        left.setMultiply(left.array, ROT_Z);
        assertArrayEquals(A_ROT, left.array, E);

        Matrix33f right = new Matrix33f(ROT_Z.clone());
        right.setMultiply(A, right.array);
        assertArrayEquals(A_ROT, right.array, E);

        Matrix33f apart = new Matrix33f();
        apart.setMultiply(ROT_Z, A);
        assertArrayEquals(ROT_A, apart.array, E);
    }

    @Test
    public void quaternionProductsInverseDiffAndSlerp() {
        QuatF z90 = QuatF.fromRotationAxisZ((float) (Math.PI / 2));
        QuatF x90 = QuatF.fromRotationAxisX((float) (Math.PI / 2));
        assertQuat(0, 0, 0, 1, z90.multiply(z90));
        // Hamilton product (H,H,0,0)·(H,0,0,H): w = H·H = 0.5; the vector part is H(0,0,H) +
        // H(H,0,0) + (H,0,0)×(0,0,H) = (0.5,-0.5,0.5).
        assertQuat(0.5f, 0.5f, -0.5f, 0.5f, x90.multiply(z90));
        // setMultiplyR puts the argument on the right and setMultiplyL puts it on the left, so
        // both give x90·z90.
        assertQuat(0.5f, 0.5f, -0.5f, 0.5f, new QuatF(x90).setMultiplyR(z90));
        assertQuat(0.5f, 0.5f, -0.5f, 0.5f, new QuatF(z90).setMultiplyL(x90));
        QuatF shared = new QuatF(x90);
        assertQuat(0.5f, 0.5f, -0.5f, 0.5f, shared.setMultiply(shared, z90));
        assertQuat(1, 0, 0, 0, z90.multiply(z90.inverse()));

        // diff gives r with x90·r = z90, and a null argument gives null.
        QuatF r = x90.diff(z90);
        assertQuat(z90.w, z90.x, z90.y, z90.z, x90.multiply(r));
        assertNull(x90.diff(null));

        float c = (float) Math.cos(Math.PI / 8), s = (float) Math.sin(Math.PI / 8);
        // Halfway from the default quaternion to a 90° turn about z is 45°, so w = cos(π/8) and z
        // = sin(π/8).
        assertQuat(c, 0, 0, s, new QuatF().slerp(z90, 0.5f));
    }

    @Test
    public void quaternionTextRoundTrips() {
        QuatF q = new QuatF(0.5f, -0.5f, 0.25f, 0.125f);
        assertEquals("0.500000 -0.500000 0.250000 0.125000", q.toString());
        // Components are printed w, x, y, z, separated by spaces; at two places 0.125 prints as
        // 0.13.
        assertEquals("0.50 -0.50 0.25 0.13", q.toString(2));
        assertQuat(0.5f, -0.5f, 0.25f, 0.125f, new QuatF(q.toString()));
        assertQuat(0.5f, -0.5f, 0.25f, 0.125f, QuatF.create(q.toString(), null));
        QuatF kept = new QuatF(q);
        // A string with only two numbers leaves every component as it was, and create of an empty
        // string gives null.
        kept.parseString("1 2");
        assertQuat(0.5f, -0.5f, 0.25f, 0.125f, kept);
        assertNull(QuatF.create("", null));
    }
}
