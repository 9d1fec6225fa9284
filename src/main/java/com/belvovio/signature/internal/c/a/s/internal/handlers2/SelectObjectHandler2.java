/*
 * Looks up a brush and a clip entry in the device context's object table and applies the brush to
 * the graphics context within that clip. Out-of-range indices end the call silently. A texture
 * brush first gets the inverse of the graphics transform.
 */
package com.belvovio.signature.internal.c.a.s.internal.handlers2;

import com.belvovio.signature.internal.core.api.slides.internal.records.IntPair;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.drawing8.Brush2;
import com.belvovio.signature.internal.drawing8.ClipBounds;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.TextureBrush2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.graphics.internal.bitwise.WmfDeviceContext;
import com.belvovio.signature.internal.util2.TypeHelper;

public class SelectObjectHandler2 extends RasterOperationBase {
    /**
     * Fills the object table entry at one index with the brush at another;
     * a texture brush first gets the inverse of the current transform.
     *
     * @param record Current record.
     */
    @Override
    public void renderShape(RecordBase record, GraphicsContext graphics, WmfDeviceContext dc) {

        IntPair pair = (IntPair) record;
        // Both indices are read as unsigned 16-bit values, so -1 becomes 65535, and each must be
        // below the table length.
        if (((pair.getSecond() & 0xFFFF) >= dc.getObjectTable().length) || ((pair.getFirst() & 0xFFFF) >= dc.getObjectTable().length))
            return;

        Brush2 brush = dc.getBrushObject(pair.getSecond());
        ClipBounds clip = dc.getClipObject(pair.getFirst());

        // If either lookup returns null, nothing is applied.
        if (brush != null && clip != null) {
            if (TypeHelper.isInstance(brush, TextureBrush2.class)) {
                TextureBrush2 texture = TypeHelper.cast(brush, TextureBrush2.class);
                Matrix2 matrix = graphics.getTransformMatrix().copy();
                // The inverse is computed on the matrix returned by copy() and set on the texture
                // before applyBrush uses it.
                matrix.invert();
                texture.setTransform22(matrix);
                graphics.applyBrush(texture, clip);
            } else {
                graphics.applyBrush(brush, clip);
            }
        }
    }
}
