/*
 * Rescales the viewport size held in the graphics state by two ratios from a MatrixScaleObject
 * record: the width by numerator X over denominator X, the height by numerator Y over denominator
 * Y. Other record types raise an ArgumentException. The extent is read, changed in place and
 * written back, and the immediate flag is not consulted.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render3;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.Extent;
import com.belvovio.signature.internal.c.a.pd.internal.dib.RecordBase;
import com.belvovio.signature.internal.c.a.pd.internal.dib.MatrixScaleObject;
import com.belvovio.signature.internal.imaging.internal.typemap.RenderTarget;
import com.belvovio.signature.internal.imaging.internal.metafile.state.GraphicsState;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;

/**
 * Scales the viewport size
 */
public class ImageDescriptorBlock extends ObjectRenderer {

    @Override
    public void render(RecordBase record, boolean immediate, RenderTarget target) {
        MatrixScaleObject matrixScaleObject = TypeHelper.asType(record, MatrixScaleObject.class);
        if (matrixScaleObject == null) {
            throw new ArgumentException(StringUtils.concat(new String[]{TypeNameProvider.getType(this).getTypeName(), " don't render object ", TypeNameProvider.getType(record).getTypeName()}));
        } else {
            GraphicsState graphicsState = target.getContext().getGraphicsState();
            // The extent is taken from the current graphics state, so repeated records compound:
            // two halvings of 400 give 100.
            Extent extent = graphicsState.getViewportSize();
            // Multiplication runs before division in left-to-right order. A width of 100 with
            // numerator 3 and denominator 2 becomes 100 * 3 / 2 = 150. A zero denominator reaches
            // the division with no guard.
            extent.setWidth(extent.getWidth() * matrixScaleObject.getNumeratorX() / matrixScaleObject.getDenominatorX());
            extent.setHeight(extent.getHeight() * matrixScaleObject.getNumeratorY() / matrixScaleObject.getDenominatorY());
            // Writing the extent back through setViewportSize makes the new size reach the state
            // even if getViewportSize handed out a copy.
            graphicsState.setViewportSize(extent);
        }
    }
}
