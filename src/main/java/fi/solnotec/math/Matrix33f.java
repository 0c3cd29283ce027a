/*
 * A 3x3 float matrix stored row-major in a public nine-element array, where entry (r, c) is
 * array[r*3 + c]; set writes a quaternion's rotation matrix in that layout, and getRow and
 * getColumn read it the same way. The multiply methods either return new results and leave both
 * operands unchanged, or, in the set variants, overwrite this array in place. The array can be
 * shared with the caller through the wrapping constructor or wrap, so changes show up on both
 * sides.
 */
package fi.solnotec.math;

/**
 * 3x3 matrix with 32bit float fields.
 * 
 */
public class Matrix33f {
	/**
	 * A shared instance built by the no-argument constructor.
	 */
	public static final Matrix33f IDENTITY = new Matrix33f();
	
	public float[] array = null;
   
    public Matrix33f() {
	    // Starts as the identity: the diagonal is set to 1 and the other entries stay 0.
	    array = new float[9];
    	array[0] = array[4] = array[8] = 1;
    }

    public Matrix33f(QuatF rot) {
    	array = new float[9];
    	set(rot);
    }
    
    public Matrix33f(float[] wrappedarray) {
    	// Keeps the caller's array without copying, so later writes to either are seen by both.
    	array = wrappedarray;
    }

    /** 
     * Sets this matrix to the rotational matrix of the given Quaternion. Does not normalize
     * the quaternion.
     */
	public void set(QuatF rot) {
    	if ( rot != null ) {
    	    // Products are formed in double and cast to float per entry. For a 90° turn about z (w
    	    // = z = √0.5) this gives array[0] = 0, array[1] = -1, array[3] = 1, array[4] = 0,
    	    // array[8] = 1. The result is a pure rotation only for a unit quaternion.
    	    final double
    	      xx = rot.x * rot.x,
    	      yy = rot.y * rot.y,
    	      zz = rot.z * rot.z,
    	      xy = rot.x * rot.y,
    	      xz = rot.x * rot.z,
    	      yz = rot.y * rot.z,
    	      wx = rot.w * rot.x,
    	      wy = rot.w * rot.y,
    	      wz = rot.w * rot.z;
    	    
    	    array[0] = (float)(1. - 2. * (yy + zz));
    	    array[1] = (float)(2. * (xy - wz));
    	    array[2] = (float)(2. * (xz + wy));
    			
    	    array[3] = (float)(2. * (xy + wz));
    	    array[4] = (float)(1. - 2. * (xx + zz));
    	    array[5] = (float)(2. * (yz - wx));
    			
    	    array[6] = (float)(2. * (xz - wy));
    	    array[7] = (float)(2. * (yz + wx));
    	    array[8] = (float)(1. - 2. * (xx + yy));
    	  } else {
    		  // A null quaternion resets the matrix to the identity.
    		  array[0] = array[4] = array[8] = 1;
    		  array[1] = array[2] = array[3] = array[5] = array[6] = array[7] = 0;
    	  }
	}
    
    public void clone(float[] values) {
    	// Allocates only when no array is held; otherwise the values are copied into the existing
    	// array, including a wrapped one. Fewer than nine values throws.
    	if ( array == null ) {
    		array = new float[9];
	    }
    	System.arraycopy(values, 0, array, 0, 9);
	}
    
    public void wrap(float[] wrappedarray) {
    	this.array = wrappedarray;
    }
    
    @Override
    public String toString()
    {
    	return toString(1,3);
    }
    
    public String toString(int fullprec, int fracprec)
    {
    	// For example, "% 1.3f": the space flag reserves a sign column, with width fullprec and
    	// fracprec decimals.
    	final String realfmt = "% " + fullprec + "." + fracprec + "f";
    	final String lineformat = realfmt + ", " + realfmt + ", " + realfmt;
    	// Each printed line holds indices 0, 3, 6 (then 1, 4, 7 and 2, 5, 8), i.e. the entries
    	// getColumn returns for that index.
    	String s = "( " + String.format(lineformat, array[ 0], array[ 3], array[ 6]);
    	String s1 = "\n  "+ String.format(lineformat, array[ 1], array[ 4], array[ 7]);
    	String s2 = "\n  "+ String.format(lineformat, array[ 2], array[ 5], array[ 8]) + " )";
    	return s+s1+s2;
    }
    
    /**
     * Get one of the columns as vector
     * @param column	Requested column index (0..2)
     * @return Column copy 
     */
    public Vector3f getColumn(int column)
    {
    	// Entries of one column are three apart in the row-major array.
    	return new Vector3f(array[column], array[column+3], array[column+6]);
    }
    
    public Vector3f getRow(int row)
    {
    	final int c = row*3;
    	return new Vector3f(array[c], array[c+1], array[c+2]);
    }
    
    public Matrix33f transpose()
    {
    	// Returns a new matrix and leaves this one unchanged.
    	float[] values = { array[0], array[3], array[6],
    						array[1], array[4], array[7],
    						array[2], array[5], array[8] };
    	return new Matrix33f(values);
    }

    public float determinant()
    {
		// Cofactor expansion along row 0; the identity gives 1 and an all-zero row gives 0.
		return array[0] * ( array[4]*array[8] - array[5]*array[7] )
				  - array[1] * ( array[3]*array[8] - array[5]*array[6] )
				  + array[2] * ( array[3]*array[7] - array[4]*array[6] );
    }
    
    public Vector3f getRight()
    {
    	// getRight, getFront and getUp return columns 0, 1 and 2, the same as getColumn.
    	return new Vector3f(array[0], array[3], array[6]);
    }
    public Vector3f getFront()
    {
    	return new Vector3f(array[1], array[4], array[7]);
    }
    public Vector3f getUp()
    {
    	return new Vector3f(array[2], array[5], array[8]);
    }
    
    public Matrix33f multiplyLeft(Matrix33f ot) {
    	// Computes ot × this (ot on the left) into a new matrix.
    	float[] retm = { ot.array[0] * array[0] + ot.array[1] * array[3] + ot.array[2] * array[6],
					       ot.array[0] * array[1] + ot.array[1] * array[4] + ot.array[2] * array[7],
					       ot.array[0] * array[2] + ot.array[1] * array[5] + ot.array[2] * array[8],
						   
					       ot.array[3] * array[0] + ot.array[4] * array[3] + ot.array[5] * array[6],
					       ot.array[3] * array[1] + ot.array[4] * array[4] + ot.array[5] * array[7],
					       ot.array[3] * array[2] + ot.array[4] * array[5] + ot.array[5] * array[8],
						   
					       ot.array[6] * array[0] + ot.array[7] * array[3] + ot.array[8] * array[6],
					       ot.array[6] * array[1] + ot.array[7] * array[4] + ot.array[8] * array[7],
					       ot.array[6] * array[2] + ot.array[7] * array[5] + ot.array[8] * array[8] };

    	return new Matrix33f(retm);
    }
    
    public Vector3f multiplyLeft(Vector3f vec) {
    	// Treats vec as a row vector: vec × this, so element j is the dot product of vec with
    	// column j.
    	float[] retv = new float[] {
    				vec.x * array[0] + vec.y * array[3] + vec.z * array[6],
    				vec.x * array[1] + vec.y * array[4] + vec.z * array[7],
    				vec.x * array[2] + vec.y * array[5] + vec.z * array[8] };
    	return new Vector3f(retv);
    }
    
    public float[] multiplyLeft(float[] ot) {
    	// Length 3 is a row vector and length 9 is a row-major matrix; any other length returns
    	// null.
    	if ( ot.length == 3 ) {
    		float[] retm = { ot[0] * array[0] + ot[1] * array[3] + ot[2] * array[6],
 					       	 ot[0] * array[1] + ot[1] * array[4] + ot[2] * array[7],
 					       	 ot[0] * array[2] + ot[1] * array[5] + ot[2] * array[8] };
    		return retm;
    	} else if ( ot.length == 9 ) {
	    	float[] retm = { ot[0] * array[0] + ot[1] * array[3] + ot[2] * array[6],
					       ot[0] * array[1] + ot[1] * array[4] + ot[2] * array[7],
					       ot[0] * array[2] + ot[1] * array[5] + ot[2] * array[8],
						   
					       ot[3] * array[0] + ot[4] * array[3] + ot[5] * array[6],
					       ot[3] * array[1] + ot[4] * array[4] + ot[5] * array[7],
					       ot[3] * array[2] + ot[4] * array[5] + ot[5] * array[8],
						   
					       ot[6] * array[0] + ot[7] * array[3] + ot[8] * array[6],
					       ot[6] * array[1] + ot[7] * array[4] + ot[8] * array[7],
					       ot[6] * array[2] + ot[7] * array[5] + ot[8] * array[8] };

	    	return retm;
    	} else {
    		return null;
    	}
    }

    public Matrix33f multiplyRight(Matrix33f ot) {
    	// Computes this × ot into a new matrix.
    	float[] retm = { array[0] * ot.array[0] + array[1] * ot.array[3] + array[2] * ot.array[6],
    		   			 array[0] * ot.array[1] + array[1] * ot.array[4] + array[2] * ot.array[7],
    		   			 array[0] * ot.array[2] + array[1] * ot.array[5] + array[2] * ot.array[8],
    	  			   
    		   			 array[3] * ot.array[0] + array[4] * ot.array[3] + array[5] * ot.array[6],
    		   			 array[3] * ot.array[1] + array[4] * ot.array[4] + array[5] * ot.array[7],
    		   			 array[3] * ot.array[2] + array[4] * ot.array[5] + array[5] * ot.array[8],
    	  			   
    		   			 array[6] * ot.array[0] + array[7] * ot.array[3] + array[8] * ot.array[6],
    		   			 array[6] * ot.array[1] + array[7] * ot.array[4] + array[8] * ot.array[7],
    		   			 array[6] * ot.array[2] + array[7] * ot.array[5] + array[8] * ot.array[8] };

    	return new Matrix33f(retm);
    }

    public Vector3f multiplyRight(Vector3f cvec) {
    	// Treats cvec as a column vector: this × cvec, so element i is row i dotted with cvec.
    	float[] retv = new float[] {
    			array[0] * cvec.x + array[1] * cvec.y + array[2] * cvec.z,
    			array[3] * cvec.x + array[4] * cvec.y + array[5] * cvec.z,
    			array[6] * cvec.x + array[7] * cvec.y + array[8] * cvec.z };
    	
    	return new Vector3f(retv);
    }

    /**
     * Multiply this matrix with the given vector which is treated as a column vector.
     * @param src	Input vector (or 3x3 matrix) to multiply with
     * @return	Results as a vector (or 3x3 matrix)
     */
    public float[] multiplyRight(float[] src) {
    	float[] retv = null;
    	if ( src.length == 3 ) {
    		retv = new float[] {
	    			array[0] * src[0] + array[1] * src[1] + array[2] * src[2],
	    			array[3] * src[0] + array[4] * src[1] + array[5] * src[2],
	    			array[6] * src[0] + array[7] * src[1] + array[8] * src[2] };
    	} else if ( src.length == 9 ) {
	    	retv = new float[] {
	    			array[0] * src[0] + array[1] * src[3] + array[2] * src[6],
	    			array[0] * src[1] + array[1] * src[4] + array[2] * src[7],
	    			array[0] * src[2] + array[1] * src[5] + array[2] * src[8],
	    			
	    			array[3] * src[0] + array[4] * src[3] + array[5] * src[6],
	    			array[3] * src[1] + array[4] * src[4] + array[5] * src[7],
	    			array[3] * src[2] + array[4] * src[5] + array[5] * src[8],
	    			
	    			array[6] * src[0] + array[7] * src[3] + array[8] * src[6],
	    			array[6] * src[1] + array[7] * src[4] + array[8] * src[7],
	    			array[6] * src[2] + array[7] * src[5] + array[8] * src[8] };
    	} else {
    		// Unlike multiplyLeft(float[]), an unsupported length here throws.
    		throw new IllegalArgumentException("Expecting source vector length of 3 (vector) or 9 (3x3 matrix), but was given a vector of length " + src.length);
    	}
    	
    	return retv;
    }
    
    public Matrix33f setMultiplyLeft(float[] src) {
   		// Computes this = src × this in place. Output column j reads only entries j, j+3 and j+6,
   		// so row 2 can be written directly once those are read, but rows 0 and 1 are still needed
   		// and must be buffered.
   		final float v0 = src[0] * array[0] + src[1] * array[3] + src[2] * array[6];
   		final float v1 = src[0] * array[1] + src[1] * array[4] + src[2] * array[7];
   		final float v2 = src[0] * array[2] + src[1] * array[5] + src[2] * array[8];
   		final float v3 = src[3] * array[0] + src[4] * array[3] + src[5] * array[6];
   		final float v4 = src[3] * array[1] + src[4] * array[4] + src[5] * array[7];
   		final float v5 = src[3] * array[2] + src[4] * array[5] + src[5] * array[8];
   		array[6] = src[6] * array[0] + src[7] * array[3] + src[8] * array[6];
   		array[7] = src[6] * array[1] + src[7] * array[4] + src[8] * array[7];
   		array[8] = src[6] * array[2] + src[7] * array[5] + src[8] * array[8];
   		array[0] = v0;
   		array[1] = v1;
   		array[2] = v2;
   		array[3] = v3;
   		array[4] = v4;
   		array[5] = v5;
    	return this;
    }
    
    public Matrix33f setMultiplyRight(float[] src) {
   		// Computes this = this × src in place. Each output row reads only the same row of this, so
   		// only the last entry (array[8]) can be written before the buffered values.
   		final float v0 = array[0] * src[0] + array[1] * src[3] + array[2] * src[6];
   		final float v1 = array[0] * src[1] + array[1] * src[4] + array[2] * src[7];
   		final float v2 = array[0] * src[2] + array[1] * src[5] + array[2] * src[8];
   		final float v3 = array[3] * src[0] + array[4] * src[3] + array[5] * src[6];
   		final float v4 = array[3] * src[1] + array[4] * src[4] + array[5] * src[7];
   		final float v5 = array[3] * src[2] + array[4] * src[5] + array[5] * src[8];
   		final float v6 = array[6] * src[0] + array[7] * src[3] + array[8] * src[6];
   		final float v7 = array[6] * src[1] + array[7] * src[4] + array[8] * src[7];
   		array[8] = array[6] * src[2] + array[7] * src[5] + array[8] * src[8];
   		array[6] = v6;
   		array[7] = v7;
   		array[0] = v0;
   		array[1] = v1;
   		array[2] = v2;
   		array[3] = v3;
   		array[4] = v4;
   		array[5] = v5;
   		return this;
    }
    
    public Matrix33f setMultiply(float[] left, float[] right) {
       	// If the target is one of the inputs, the in-place variants are used, because the direct
       	// writes below would overwrite entries that are still needed.
       	if ( array == left ) return setMultiplyRight(right);
    	if ( array == right ) return setMultiplyLeft(left);
    	array[0] = left[0] * right[0] + left[1] * right[3] + left[2] * right[6];
		array[1] = left[0] * right[1] + left[1] * right[4] + left[2] * right[7];
		array[2] = left[0] * right[2] + left[1] * right[5] + left[2] * right[8];
		array[3] = left[3] * right[0] + left[4] * right[3] + left[5] * right[6];
		array[4] = left[3] * right[1] + left[4] * right[4] + left[5] * right[7];
		array[5] = left[3] * right[2] + left[4] * right[5] + left[5] * right[8];
		array[6] = left[6] * right[0] + left[7] * right[3] + left[8] * right[6];
		array[7] = left[6] * right[1] + left[7] * right[4] + left[8] * right[7];
		array[8] = left[6] * right[2] + left[7] * right[5] + left[8] * right[8];
    	return this;
    }

}
