/*
 * Draws an ExtendedBitmapHeader record as a shape. The header's flags and pad fields act as an x
 * and y origin, and its reserved and clrImportant fields act as a width and height. In pattern
 * mode, the target is clipped to that rectangle. Otherwise, the drawer gets the header colour and
 * a BoundsRectangle built from four other header fields. It also gets the origin and size
 * converted to drawing types, and the header size. A record of any other type raises
 * ArgumentException.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render3;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render4.PointConverter;
import com.belvovio.signature.internal.imaging.internal.typemap.RenderTarget;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.runtime.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.shapes.BoundsRectangle;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.sizes.SizeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.utils.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PointF2;
import com.belvovio.signature.internal.c.a.pd.internal.primitives.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Size2;
import com.belvovio.signature.internal.c.a.pd.internal.dib.RecordBase;
import com.belvovio.signature.internal.c.a.pd.internal.dib.ExtendedBitmapHeader;

public class PolygonObjectRenderer extends ObjectRenderer {
    @Override
    public void render(RecordBase record, boolean isPattern, RenderTarget renderTarget) {
        // TypeHelper.cast gives null when the record is not an ExtendedBitmapHeader.
        ExtendedBitmapHeader header = TypeHelper.cast(record, ExtendedBitmapHeader.class);
        if (header == null) {
            throw new ArgumentException(StringHelper.concat(new String[]{TypeNameProvider.of(this).getTypeName(), " don't render object ", TypeNameProvider.of(record).getTypeName()}));
        }
        if (isPattern) {
            // For example, flags 10, pad 20, reserved 100 and clrImportant 50 give a clip at (10,
            // 20) that is 100 by 50.
            renderTarget.setClip(new Rectangle2(new Point2(header.getFlags(), header.getPad()),
                    new Size2(header.getReserved(), header.getClrImportant())));
        } else {
            renderTarget.getDrawer().addShape(
                    header.getColor(),
                    new BoundsRectangle(header.getYPelsPerMeter(), header.getXPelsPerMeter(), header.getBitCount(), header.getPlanes()),
                    PointConverter.convert(new PointF2(header.getFlags(), header.getPad())),
                    SizeConverter.convert(new Size2(header.getReserved(), header.getClrImportant())),
                    header.getSize());
        }
    }
}
