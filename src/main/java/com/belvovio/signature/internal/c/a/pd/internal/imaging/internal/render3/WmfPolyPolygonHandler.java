/*
 * Sends an ImageHeader record either to the target's bounds or to drawBitmapWithCrop on the
 * metafile renderer, depending on boundingOnly. The same four getters, flagsWord, paletteSize,
 * resolutionY and resolutionX, build both the bounding rectangle and the point and size given to
 * the draw, so both passes describe one area. Other record types raise an ArgumentException.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render3;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.reflection.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.PointF2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.RectF;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.SizeF2;
import com.belvovio.signature.internal.imaging.internal.typemap.RenderTarget;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.dib.ImageHeader;
import com.belvovio.signature.internal.c.a.pd.internal.dib.RecordBase;

public class WmfPolyPolygonHandler extends StreamWriter2 {
    @Override
    public void render(RecordBase record, boolean boundingOnly, RenderTarget renderer) {
        ImageHeader imageHeader = TypeHelper.tryCast(record, ImageHeader.class);
        if (imageHeader == null) {
            throw new ArgumentException(StringUtils.concat(new String[]{TypeNameProvider.of(this).getName(), " don't render object ", TypeNameProvider.of(record).getName()}));
        } else if (boundingOnly) {
            // Order matters: flagsWord and paletteSize fill the first two Rectangle2 arguments,
            // and resolutionY comes before resolutionX. The PointF2 and SizeF2 below repeat that
            // order, so changing only one side makes bounds and drawing disagree.
            renderer.addBounds(new Rectangle2(imageHeader.getFlagsWord(), imageHeader.getPaletteSize(), imageHeader.getResolutionY(), imageHeader.getResolutionX()));
        } else {
            // The RectF is made from compression, bitsPerPixel, planes and channels; getData
            // supplies the data and getVersion the final argument.
            renderer.getMetafileRenderer().drawBitmapWithCrop(imageHeader.getData(), new RectF(imageHeader.getCompression(), imageHeader.getBitsPerPixel(), imageHeader.getPlanes(), imageHeader.getChannels()), new PointF2(imageHeader.getFlagsWord(), imageHeader.getPaletteSize()), new SizeF2(imageHeader.getResolutionY(), imageHeader.getResolutionX()), imageHeader.getVersion());
        }
    }
}
