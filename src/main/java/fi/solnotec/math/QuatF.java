package fi.solnotec.math;

import android.util.Log;

import java.util.Locale;

/**
 * Quaternion with float components.
 */
public class QuatF {
    private static final String TAG = "Quaternion";

    public float w;
    public float x;
    public float y;
    public float z;

    /**
     * This is one shared identity instance with public fields, so writing to it changes every
     * later use.
     */
    public static final QuatF ZERO = new QuatF(1, 0, 0, 0);

    public QuatF() {
        this.w = 1;
        this.x = 0;
        this.y = 0;
        this.z = 0;
    }

    public QuatF(QuatF q) {
        this.w = q.w;
        this.x = q.x;
        this.y = q.y;
        this.z = q.z;
    }

    public QuatF(Matrix33f mat) {
        set(mat);
    }

    public QuatF(float w, float x, float y, float z) {
        this.w = w;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public QuatF(double w, double x, double y, double z) {
        this.w = (float) w;
        this.x = (float) x;
        this.y = (float) y;
        this.z = (float) z;
    }

    /**
     * Fields start at Java's default 0 here rather than the identity, so unparsable text leaves
     * (0, 0, 0, 0).
     */
    public QuatF(String serialform) {
        parseString(serialform);
    }

    /**
     * The angle is in radians and is halved, so pi gives (0, 1, 0, 0).
     */
    public static QuatF fromRotationAxisX(float angle) {
        return new QuatF((float) Math.cos(angle / 2), (float) Math.sin(angle / 2), 0, 0);
    }

    public static QuatF fromRotationAxisY(float angle) {
        return new QuatF((float) Math.cos(angle / 2), 0, (float) Math.sin(angle / 2), 0);
    }

    public static QuatF fromRotationAxisZ(float angle) {
        return new QuatF((float) Math.cos(angle / 2), 0, 0, (float) Math.sin(angle / 2));
    }

    public void set(QuatF srcquat) {
        w = srcquat.w;
        x = srcquat.x;
        y = srcquat.y;
        z = srcquat.z;
    }

    public void set(float qW, float qX, float qY, float qZ) {
        w = qW;
        x = qX;
        y = qY;
        z = qZ;
    }

    public void set(Matrix33f src) {
        // Indices treat the 3x3 matrix as a flat array of nine with the diagonal at 0, 4 and 8, so
        // mat[7] - mat[5] pairs the two off-diagonal cells mirrored across it.
        float[] mat = src.array; // Direct access to the backing array

        double tr = mat[0] + mat[4] + mat[8]; // Trace of matrix
        // A positive trace means w is the largest component, so dividing by s stays well away from
        // zero. The identity matrix gives tr = 3, s = 2, w = 1, then s = 0.25 and x = y = z = 0.
        if (tr > 1E-8) {
            double s = Math.sqrt(tr + 1.0);
            w = (float) (0.5 * s);
            s = 0.5 / s;
            x = (float) ((mat[7] - mat[5]) * s);
            y = (float) ((mat[2] - mat[6]) * s);
            z = (float) ((mat[3] - mat[1]) * s);
        } else {
            // The branch takes the largest diagonal entry so r is the largest of the three
            // candidate roots, which keeps s = 0.5 / r bounded.
            if (mat[0] > mat[4] && mat[0] > mat[8]) {// row 0 column 0
                double r = Math.sqrt(1.0f + mat[0] - mat[4] - mat[8]);
                double s = 0.5 / r;
                w = (float) ((mat[7] - mat[5]) * s);
                x = (float) (0.5 * r);
                y = (float) ((mat[1] + mat[3]) * s);
                z = (float) ((mat[6] + mat[2]) * s);
            } else if (mat[4] > mat[8]) { // row 1 column 1
                double r = Math.sqrt(1.0f - mat[0] + mat[4] - mat[8]);
                double s = 0.5 / r;
                w = (float) ((mat[2] - mat[6]) * s);
                x = (float) ((mat[1] + mat[3]) * s);
                y = (float) (0.5 * r);
                z = (float) ((mat[5] + mat[7]) * s);
            } else { // row 2 column 2
                double r = Math.sqrt(1.0f - mat[0] - mat[4] + mat[8]);
                double s = 0.5 / r;
                w = (float) ((mat[3] - mat[1]) * s);
                x = (float) ((mat[2] + mat[6]) * s);
                y = (float) ((mat[5] + mat[7]) * s);
                z = (float) (0.5 * r);
            }
        }
        // This absorbs float rounding from the matrix, but only rescales when the squared length
        // is off by more than 0.005.
        normalize();
    }

    public QuatF setInverse() {
        // This conjugates and scales to unit length, which is the true inverse only for a unit
        // quaternion. An all-zero quaternion turns into NaN.
        double lrInv = 1. / Math.sqrt(w * w + x * x + y * y + z * z);
        w *= lrInv;
        x *= -lrInv;
        y *= -lrInv;
        z *= -lrInv;
        return this;
    }

    /**
     * Set the qL*qR quaternion-multiply
     */
    public QuatF setMultiply(QuatF qL, QuatF qR) {
        // The result goes into temporaries and z is written only after every product is formed, so
        // this may be the same object as qL or qR.
        float tw = qL.w * qR.w - qL.x * qR.x - qL.y * qR.y - qL.z * qR.z;
        float tx = qL.w * qR.x + qL.x * qR.w + qL.y * qR.z - qL.z * qR.y;
        float ty = qL.w * qR.y - qL.x * qR.z + qL.y * qR.w + qL.z * qR.x;
        z = qL.w * qR.z + qL.x * qR.y - qL.y * qR.x + qL.z * qR.w;
        w = tw;
        x = tx;
        y = ty;
        // No normalize
        return this;
    }

    /**
     * Set this as q=q*qR quaternion-multiply, or for vector v3: q=q*v3 as pseudo
     * quaternion (0,v1,v2,v3)
     */
    public QuatF setMultiplyR(QuatF qR) {
        // The old w, x and y are copied because the earlier rows overwrite them before the later
        // rows read them. z is read unchanged until the last row, so it needs no copy.
        float t1 = w, t2 = x, t3 = y;
        w = qR.w * t1 - qR.x * t2 - qR.y * t3 - z * qR.z;
        x = qR.x * t1 + qR.w * t2 + qR.z * t3 - z * qR.y;
        y = qR.y * t1 - qR.z * t2 + qR.w * t3 + z * qR.x;
        z = qR.z * t1 + qR.y * t2 - qR.x * t3 + z * qR.w;
        // No normalize
        return this;
    }

    /**
     * Set this as q=qL*q quaternion-multiply, or for vector v3: q=v3*q as pseudo
     * quaternion (0,v1,v2,v3)
     */
    public QuatF setMultiplyL(QuatF qL) {
        float t1 = w, t2 = x, t3 = y;
        w = qL.w * t1 - qL.x * t2 - qL.y * t3 - qL.z * z;
        x = qL.w * t2 + qL.x * t1 + qL.y * z - qL.z * y;
        y = qL.w * t3 - qL.x * z + qL.y * t1 + qL.z * t2;
        z = qL.w * z + qL.x * t3 - qL.y * t2 + qL.z * t1;
        // No normalize
        return this;
    }

    /**
     * Add this=this+v*q components as if (0,v[0],v[1],v[2]) were a pseudo
     * quaternion
     */
    public QuatF setAddProduct(QuatF q, Vector3f v) {
        // q's w, x and y are copied before this is updated, so q may be this. q.z is read only
        // before z is written.
        double qw = q.w, qx = q.x, qy = q.y;
        w += (-qx * v.x - v.y * qy - q.z * v.z);
        x += (v.x * qw + v.z * qy - q.z * v.y);
        y += (v.y * qw - v.z * qx + q.z * v.x);
        z += (v.z * qw + v.y * qx - v.x * qy);
        return this;
    }

    /**
     * Add this=this+q*v components as if (0,v[0],v[1],v[2]) were a pseudo
     * quaternion
     */
    public QuatF setAddProduct(Vector3f v, QuatF q) {
        double qw = q.w, qx = q.x, qy = q.y;
        w += (-v.x * qx - v.y * qy - v.z * q.z);
        x += (v.x * qw + v.y * q.z - v.z * qy);
        y += (-v.x * q.z + v.y * qw + v.z * qx);
        z += (v.x * qy - v.y * qx + v.z * qw);
        return this;
    }

    /**
     * Add this=this+v*q components as if (0,v[0],v[1],v[2]) were a pseudo
     * quaternion
     */
    public QuatF setAddProduct(QuatF q, Vector3d v) {
        w += (-q.x * v.x - v.y * q.y - q.z * v.z);
        x += (v.x * q.w + v.z * q.y - q.z * v.y);
        y += (v.y * q.w - v.z * q.x + q.z * v.x);
        z += (v.z * q.w + v.y * q.x - v.x * q.y);
        return this;
    }

    /**
     * Add this=this+q*v components as if (0,v[0],v[1],v[2]) were a pseudo
     * quaternion
     */
    public QuatF setAddProduct(Vector3d v, QuatF q) {
        w += (-v.x * q.x - v.y * q.y - v.z * q.z);
        x += (v.x * q.w + v.y * q.z - v.z * q.y);
        y += (-v.x * q.z + v.y * q.w + v.z * q.x);
        z += (v.x * q.y - v.y * q.x + v.z * q.w);
        return this;
    }

    /**
     * The V axes are the columns of the rotation matrix of a unit quaternion, and the H axes below
     * are its rows. Unnormalized input gives scaled, skewed axes.
     */
    public Vector3f getAxisV1F() {
        return new Vector3f(1 - 2 * (y * y + z * z), 2 * (x * y + w * z), 2 * (x * z - w * y));
    }

    public Vector3d getAxisV1D() {
        return new Vector3d(1 - 2 * (y * y + z * z), 2 * (x * y + w * z), 2 * (x * z - w * y));
    }

    public Vector3f getAxisV2F() {
        return new Vector3f(2 * (x * y - w * z), 1 - 2 * (x * x + z * z), 2 * (y * z + w * x));
    }

    public Vector3d getAxisV2D() {
        return new Vector3d(2 * (x * y - w * z), 1 - 2 * (x * x + z * z), 2 * (y * z + w * x));
    }

    public Vector3f getAxisV3F() {
        return new Vector3f(2 * (x * z + w * y), 2 * (y * z - w * x), 1 - 2 * (x * x + y * y));
    }

    public Vector3d getAxisV3D() {
        return new Vector3d(2 * (x * z + w * y), 2 * (y * z - w * x), 1 - 2 * (x * x + y * y));
    }

    public Vector3f getAxisH1F() {
        return new Vector3f(1 - 2 * (y * y + z * z), 2 * (x * y - w * z), 2 * (x * z + w * y));
    }

    public Vector3d getAxisH1D() {
        return new Vector3d(1 - 2 * (y * y + z * z), 2 * (x * y - w * z), 2 * (x * z + w * y));
    }

    public Vector3f getAxisH2F() {
        return new Vector3f(2 * (x * y + w * z), 1 - 2 * (x * x + z * z), 2 * (y * z - w * x));
    }

    public Vector3d getAxisH2D() {
        return new Vector3d(2 * (x * y + w * z), 1 - 2 * (x * x + z * z), 2 * (y * z - w * x));
    }

    public Vector3f getAxisH3F() {
        return new Vector3f(2 * (x * z - w * y), 2 * (y * z + w * x), 1 - 2 * (x * x + y * y));
    }

    public Vector3d getAxisH3D() {
        return new Vector3d(2 * (x * z - w * y), 2 * (y * z + w * x), 1 - 2 * (x * x + y * y));
    }

    /**
     * Creates new Quaternion which is the normalized inverse of this one.
     *
     * @return new inverse Quaternion
     */
    public QuatF inverse() {
        double lrInv = 1. / Math.sqrt(w * w + x * x + y * y + z * z);
        return new QuatF(w * lrInv, -x * lrInv, -y * lrInv, -z * lrInv);
    }

    /**
     * Calculates the dot product of this quaternion and another
     *
     * @param q Other quaternion
     * @return Dot product
     */
    public float dot(QuatF q) {
        return w * q.w + x * q.x + y * q.y + z * q.z;
    }

    // Inverse to multiply.
    public QuatF diff(QuatF other) {
        if (other == null) {
            return null;
        }

        // The result r satisfies this * r = other for a unit quaternion. A null other gives null.
        QuatF invThis = inverse();
        invThis.setMultiplyR(other);
        return invThis;
    }

    /**
     * Spherical Linear Interpolation.
     * <p>
     * This method obeys "shortest path" principle.
     *
     * @param other Other quaternion
     * @param t     Time index, 0 = this, 1 = other
     * @return New quaternion
     */
    public QuatF slerp(QuatF other, float t) {
        final double c = dot(other);
        // Using |c| interpolates along the shorter arc, and the sign is restored below by negating
        // f1. Equal or opposite inputs give s = 0, and then both weights are NaN.
        double angle = Math.acos(Math.abs(c));
        double s = Math.sin(angle);
        return slerp(other, t, angle, c, s);
    }

    public QuatF slerp(final QuatF q, final float t, final double angle, final double dot, final double s) {
        // With dot 0 the angle is pi/2 and s = 1, so t = 0.5 gives f1 = f2 = sin(pi/4), about
        // 0.707.
        double f1 = Math.sin((1.0f - t) * angle) / s;
        double f2 = Math.sin(t * angle) / s;

        if (dot < 0.0) {
            f1 = -f1;
        }
        return combineLinear(q, f1, f2);
    }

    /**
     * Does a linear combination of Quaternions.
     */
    public QuatF combineLinear(QuatF q, final double alpha, final double beta) {
        return new QuatF(w * alpha + q.w * beta, x * alpha + q.x * beta, y * alpha + q.y * beta, z * alpha + q.z * beta);
    }

    /**
     * Creates new Quaternion which is unit conjugate of this one.
     */
    public QuatF unitConjugate() {
        // No scaling is applied, so this equals the inverse only for a unit quaternion.
        return new QuatF(w, -x, -y, -z);
    }

    /**
     * Multiplies from left.
     *
     * @param q Other quaternion
     * @return New quaternion
     */
    public QuatF multiply(QuatF q) {
        // The result is this * q, with this as the left factor.
        return new QuatF(w * q.w - x * q.x - y * q.y - z * q.z, w * q.x + x * q.w + y * q.z - z * q.y, w * q.y - x * q.z + y * q.w + z * q.x, w * q.z + x * q.y - y * q.x + z * q.w);
    }

    /**
     * Multiplies from left.
     *
     * @param q      Other quaternion
     * @param result Target quaternion
     * @return Target quaternion
     */
    public QuatF multiply(QuatF q, QuatF result) {
        if (result == null) {
            result = new QuatF();
        }
        // Temporaries let result be this or q.
        final float neww = w * q.w - x * q.x - y * q.y - z * q.z;
        final float newx = (w * q.x + x * q.w + y * q.z - z * q.y);
        final float newy = (w * q.y - x * q.z + y * q.w + z * q.x);
        result.z = (w * q.z + x * q.y - y * q.x + z * q.w);
        result.w = neww;
        result.x = newx;
        result.y = newy;
        return result;
    }

    /**
     * Normalizes this quaternion, makes modulus = 1
     */
    public QuatF normalize() {
        final double ql = (w * w + x * x + y * y + z * z);
        // A squared length of 1.004 stays unscaled, so repeated multiplies can drift up to that
        // margin. An all-zero quaternion becomes NaN.
        if (Math.abs(ql - 1.0) > 0.005) { // only if not normalized
            final double lrs = 1 / Math.sqrt(ql);
            w *= lrs;
            x *= lrs;
            y *= lrs;
            z *= lrs;
        }
        return this;
    }

    /**
     * Prints as (w x y z)
     *
     * @return quaternion as string
     */
    @Override
    public String toString() {
        // "%2f" sets width 2 with the default 6 decimals, so 1 prints as "1.000000". Locale.US
        // keeps the '.' separator that parseString needs.
        return String.format(Locale.US, "%2f %2f %2f %2f", w, x, y, z);
    }

    /**
     * Prints as (w x y z)
     *
     * @return quaternion as string
     */
    public String toString(int decimals) {
        // Doubled percent signs survive the first format, so 3 decimals builds "%2.3f %2.3f %2.3f
        // %2.3f".
        String format = String.format(Locale.US, "%%2.%df %%2.%df %%2.%df %%2.%df", decimals, decimals, decimals, decimals);
        return String.format(Locale.US, format, w, x, y, z);
    }

    /**
     * Reads the quaternion from a string
     */
    public void parseString(String vec) {
        // Null throws NullPointerException. Empty text, or fewer than four space-separated parts,
        // leaves this unchanged, and parts after the fourth are ignored.
        if (vec.length() > 0) {
            String components[] = vec.split(" ");
            if (components.length >= 4) {
                // On a parse error the components already assigned keep their new values.
                try {
                    this.w = Float.parseFloat(components[0]);
                    this.x = Float.parseFloat(components[1]);
                    this.y = Float.parseFloat(components[2]);
                    this.z = Float.parseFloat(components[3]);
                } catch (Exception e) {
                    Log.w(TAG, Log.getStackTraceString(e));
                }
            }
        }
    }

    /**
     * Creates a quaternion from a string serialform.
     * This method can be used in two ways:
     * <ol>
     * <li>Pass some non-zero length string as serialform and null as dest. A new quaternion will be created and returned.</li>
     * <li>Pass null as serialform and some quaternion as dest. No change will occur and dest will be returned as is.</li>
     * </ol>
     * If serialform result is null and so is the dest parameter , the result will also be null.
     */
    public static QuatF create(String serialform, QuatF dest) {
        // Null or empty text returns dest as given, even when dest is null.
        if ((serialform != null) && (serialform.length() > 0)) {
            if (dest != null) {
                dest.parseString(serialform);
            } else {
                dest = new QuatF(serialform);
            }
        }
        return dest;
    }
}
