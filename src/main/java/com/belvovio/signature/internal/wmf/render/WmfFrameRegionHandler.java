/*
 * Handles a WMF frame-region record. After the type check it rebuilds region data from the
 * record's region index through RegionConverter.buildRegion and the render context. It then passes
 * the record's width and height, the region data and the brush index to the renderer's
 * fillRegionWithBrush.
 */
package com.belvovio.signature.internal.wmf.render;

import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.objects.EmfRegionData;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfFrameRegion;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfObject;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.render2.RegionConverter;
import com.belvovio.signature.internal.c.a.i.internal.render2.RenderContext2;

public class WmfFrameRegionHandler extends WmfObjectRenderer {
    @Override
    public void render(WmfObject wmfObject, boolean measureOnly, RenderContext2 renderContext2) {
        WmfFrameRegion wmfFrameRegion = TypeHelper.asType(wmfObject, WmfFrameRegion.class);
        if (wmfFrameRegion == null) {
            throw new ArgumentException(StringFormatter.concat(new String[]{TypeUtils.getType(this).getName(), " don't render object ", TypeUtils.getType(wmfObject).getName()}));
        }
        // measureOnly is never read here, so the region is built and sent to the renderer in both
        // modes, and no bounds are added.
        EmfRegionData regionData = RegionConverter.buildRegion(wmfFrameRegion.getRegionIndex(), renderContext2);
        renderContext2.getRenderer().fillRegionWithBrush(wmfFrameRegion.getWidth(), wmfFrameRegion.getHeight(), regionData, wmfFrameRegion.getBrushIndex());
    }
}
