/*
 * Handles LayerInfo records. A bounding pass adds a rectangle built from the record's size point
 * together with its blendMode and opacity values. A drawing pass hands the record's data and the
 * same values to drawRasterRecord on the metafile renderer. Records of other types are rejected
 * with an ArgumentException.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render3;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.reflection.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;
import com.belvovio.signature.internal.imaging.internal.typemap.RenderTarget;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Size2;
import com.belvovio.signature.internal.c.a.pd.internal.dib.LayerInfo;
import com.belvovio.signature.internal.c.a.pd.internal.dib.RecordBase;

public class WmfRectangleHandler extends StreamWriter2 {
    @Override
    public void render(RecordBase record, boolean boundingOnly, RenderTarget renderer) {
        LayerInfo layerInfo = TypeHelper.tryCast(record, LayerInfo.class);
        if (layerInfo == null) {
            throw new ArgumentException(StringUtils.concat(new String[]{TypeNameProvider.of(this).getName(), " don't render object ", TypeNameProvider.of(record).getName()}));
        } else if (boundingOnly) {
            // getSize() is the first Rectangle2 argument and a Size2 of blendMode and opacity is
            // the second, matching the second to fifth arguments of the draw below.
            renderer.addBounds(new Rectangle2(layerInfo.getSize(), new Size2(layerInfo.getBlendMode(), layerInfo.getOpacity())));
        } else {
            // Those four values are followed by index and the origin's x and y; the trailing null,
            // 0 and 2 are the same for every record.
            renderer.getMetafileRenderer().drawRasterRecord(layerInfo.getData(), layerInfo.getSize().getX(), layerInfo.getSize().getY(), layerInfo.getBlendMode(), layerInfo.getOpacity(), layerInfo.getIndex(), layerInfo.getOrigin().getX(), layerInfo.getOrigin().getY(), null, 0, 2);
        }
    }
}
