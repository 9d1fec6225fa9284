/*
 * Rescales the window size in the graphics state using four values from a ShortRect record: the
 * width by sizeY over sizeX, and the height by originY over originX. Other record types raise an
 * ArgumentException. The immediate flag is ignored, and the extent is read, modified and stored
 * back.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render3;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.Extent;
import com.belvovio.signature.internal.c.a.pd.internal.dib.RecordBase;
import com.belvovio.signature.internal.c.a.pd.internal.dib.ShortRect;
import com.belvovio.signature.internal.imaging.internal.typemap.RenderTarget;
import com.belvovio.signature.internal.imaging.internal.metafile.state.GraphicsState;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;

/**
 * Scales the window size
 */
public class ImageHeaderBlock extends ObjectRenderer {

    @Override
    public void render(RecordBase record, boolean immediate, RenderTarget target) {
        ShortRect shortRect = TypeHelper.asType(record, ShortRect.class);
        if (shortRect == null) {
            throw new ArgumentException(StringUtils.concat(new String[]{TypeNameProvider.getType(this).getTypeName(), " don't render object ", TypeNameProvider.getType(record).getTypeName()}));
        } else {
            GraphicsState graphicsState = target.getContext().getGraphicsState();
            // Starts from the current window size, so successive records multiply onto each other.
            Extent extent = graphicsState.getWindowSize();
            // Worked case: width 200, sizeY 3, sizeX 4 gives 200 * 3 = 600, then 600 / 4 = 150. A
            // sizeX of zero reaches the division unguarded.
            extent.setWidth(extent.getWidth() * shortRect.getSizeY() / shortRect.getSizeX());
            // The height uses the origin pair in the same multiply-then-divide order.
            extent.setHeight(extent.getHeight() * shortRect.getOriginY() / shortRect.getOriginX());
            // Storing the extent back keeps the graphics state in step with the changes just made.
            graphicsState.setWindowSize(extent);
        }
    }
}
