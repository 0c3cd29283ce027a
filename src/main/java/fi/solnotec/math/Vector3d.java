/*
 * Mutable holder of three double coordinates, with public fields and no behaviour.
 */
package fi.solnotec.math;

/**
 * Three component vector with double fields.
 */
public class Vector3d {
	public double x;
	public double y;
	public double z;

	public Vector3d(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}
}
