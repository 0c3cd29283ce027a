/*
 * Mutable float triple with public fields.
 */
package fi.solnotec.math;

/**
 * Three component vector with float fields.
 */
public class Vector3f {
	public float x;
	public float y;
	public float z;

	public Vector3f(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	/**
	 * Takes the first three entries of the array.
	 */
	public Vector3f(float[] values) {
		// The array needs at least three entries; any entries past index 2 are ignored.
		this(values[0], values[1], values[2]);
	}
}
