/*
 * Handles AnimationHeader records. In pattern mode, it clips the target to a rectangle placed at
 * the header's clip point, sized by the header's channels and depth values. Otherwise, it wraps
 * the header's payload in a DataBlock. The drawer's addAnimation then gets that block, the same
 * point and size converted to drawing types, and the frame count. A record of any other type
 * raises ArgumentException.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render3;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render4.PointConverter;
import com.belvovio.signature.internal.imaging.internal.typemap.RenderTarget;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.runtime.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.sizes.SizeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.utils.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.primitives.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Size2;
import com.belvovio.signature.internal.c.a.pd.internal.dib.DataBlock;
import com.belvovio.signature.internal.c.a.pd.internal.dib.RecordBase;
import com.belvovio.signature.internal.c.a.pd.internal.dib.AnimationHeader;

public class EllipseObjectRenderer extends ObjectRenderer {
    @Override
    public void render(RecordBase record, boolean isPattern, RenderTarget renderTarget) {
        // A null result from the cast means the record is not an AnimationHeader.
        AnimationHeader header = TypeHelper.cast(record, AnimationHeader.class);
        if (header == null) {
            throw new ArgumentException(StringHelper.concat(new String[]{TypeNameProvider.of(this).getTypeName(), " don't render object ", TypeNameProvider.of(record).getTypeName()}));
        }
        // Both branches build the same Size2 from channels and depth, so the clip area and the
        // animation area match. For example, 4 channels and depth 8 give a 4 by 8 area.
        if (isPattern) {
            renderTarget.setClip(new Rectangle2(header.getClip(), new Size2(header.getChannels(), header.getDepth())));
        } else {
            DataBlock temp = new DataBlock();
            // The payload comes from the nested header, not from this record directly, and is set
            // as encoded data on a new block.
            temp.setEncoded(header.getHeader().getPayload());
            renderTarget.getDrawer().addAnimation(
                    temp,
                    PointConverter.convert(Point2.to_PointF(header.getClip())),
                    SizeConverter.convert(new Size2(header.getChannels(), header.getDepth())),
                    header.getFrames());
        }
    }
}
