/*
 * Converts between three device channels and an XYZ PCS using a 3x3 matrix built from the red,
 * green and blue column tags plus one tone curve per channel. For the forward direction, prepare
 * swaps in inverted curve tables and inverts the matrix. apply runs curves then matrix for
 * inverse, or matrix then curves for forward, between the base correction hooks. curves stays
 * empty until prepare runs, so apply needs prepare first.
 */
package com.belvovio.signature.internal.c.a.i.internal.icc2;

import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

/**
 *
/// MatrixTransform class
 *
 */
class MatrixTransform extends ColorTransform {

     /**
     *
     * matrix used for matrix transform
     *
     */
     private float[] matrix;

     /**
     *
     * curves used for transform
     *
     */
     private ToneCurve[] curves;

     public MatrixTransform() {
         super();
         this.matrix = new float[9];
         this.curves = new ToneCurve[3];
     }

     @Override
     public void prepare() {
         //'XYZ '
		 if (getProfile().getHeader().pcs != 0x58595a20) {
	         throw new InvalidTagException();
	   	}

	   	// The PCS check runs before super.prepare, so a non-XYZ profile fails before any base
	   	// correction is set.
	   	super.prepare();
        
        // Each tag fills one matrix column, read row-major by apply. Red lands in 0, 3 and 6, so
        // the first output is redX*c0 + greenX*c1 + blueX*c2.
        loadMatrixRow(TagSignature.redMatrixColumnTag, (byte)0, (byte)3, (byte)6);
        loadMatrixRow(TagSignature.greenMatrixColumnTag, (byte)1, (byte)4, (byte)7);
        loadMatrixRow(TagSignature.blueMatrixColumnTag, (byte)2, (byte)5, (byte)8);

	    if (isInverse()) {
		    curves[0] = getCurve(TagSignature.redTRCTag);
		    curves[1] = getCurve(TagSignature.greenTRCTag);
		    curves[2] = getCurve(TagSignature.blueTRCTag);
	    }
	    else {
		    curves[0] = getCurveTable(TagSignature.redTRCTag);
		    curves[1] = getCurveTable(TagSignature.greenTRCTag);
		    curves[2] = getCurveTable(TagSignature.blueTRCTag);
		    // Forward maps XYZ back to device values, so the matrix is inverted in place, and a
		    // failed inversion throws ProfileException2.
		    if (IccUtils.invertMatrix3x3(matrix) == false) {
		        throw new ProfileException2();
		    }
	    }
		
	    curves[0].reset();
	    curves[1].reset();
	    curves[2].reset();
    }

    private void loadMatrixRow(int signature, byte index0, byte index1, byte index2) {
	    // The tag is cast without a type check, so a tag of another type throws
	    // ClassCastException, and a missing one throws ProfileException.
	    XyzTag xyz = (XyzTag)getProfile().getTag(signature);
        if (xyz == null) throw new ProfileException();
        
        matrix[(int)TypeHelper.toDecimal(index0, 6)] = xyz.getXyz().x;
        matrix[(int)TypeHelper.toDecimal(index1, 6)] = xyz.getXyz().y;
        matrix[(int)TypeHelper.toDecimal(index2, 6)] = xyz.getXyz().z;
    }     

    @Override
    public void apply(float[] fs) {
        // apply correction
        applyPreProcess(fs);

        // A separate array is needed because each output row reads all three inputs, which writing
        // fs in place would overwrite.
        float[] c = new float[3];

        if (isInverse()) {
            c[0] = curves[0].evaluate(fs[0]);
            c[1] = curves[1].evaluate(fs[1]);
            c[2] = curves[2].evaluate(fs[2]);

            fs[0] = PcsConverter.toFixed15(matrix[0] * c[0] + matrix[1] * c[1] + matrix[2] * c[2]);
            fs[1] = PcsConverter.toFixed15(matrix[3] * c[0] + matrix[4] * c[1] + matrix[5] * c[2]);
            fs[2] = PcsConverter.toFixed15(matrix[6] * c[0] + matrix[7] * c[1] + matrix[8] * c[2]);
        }
        else {
            // Forward input is unpacked with fromFixed15, the counterpart of toFixed15 on inverse
            // output. Each row sum is clamped with clampUnit before its curve table.
            c[0] = PcsConverter.fromFixed15(fs[0]);
            c[1] = PcsConverter.fromFixed15(fs[1]);
            c[2] = PcsConverter.fromFixed15(fs[2]);

            fs[0] = curves[0].evaluate(IccUtils.clampUnit(matrix[0] * c[0] + matrix[1] * c[1] + matrix[2] * c[2]));
            fs[1] = curves[1].evaluate(IccUtils.clampUnit(matrix[3] * c[0] + matrix[4] * c[1] + matrix[5] * c[2]));
            fs[2] = curves[2].evaluate(IccUtils.clampUnit(matrix[6] * c[0] + matrix[7] * c[1] + matrix[8] * c[2]));
        }

        // revert correction
        applyPostProcess(fs);
    }
}
