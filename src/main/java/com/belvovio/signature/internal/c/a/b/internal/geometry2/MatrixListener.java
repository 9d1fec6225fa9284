/*
 * Callback interface that receives an affine matrix, either alone or together with a long mode
 * value.
 */
package com.belvovio.signature.internal.c.a.b.internal.geometry2;

import com.belvovio.signature.internal.shaded.imaging.graphics.internal.records3.AffineRecord;

public interface MatrixListener
{
    public void onMatrixChanged(AffineRecord matrix);

    public void onMatrixChangedWithMode(AffineRecord source, long mode);
}
