/*
 * Fills a WMF region record. After the type check it rebuilds region data from the record's region
 * index through RegionConverter.buildRegion, which also receives the render context. It then hands
 * that data, with the record's brush index, to the renderer's addRegionPath.
 */
package com.belvovio.signature.internal.wmf.render;

import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.objects.EmfRegionData;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfFillRegion;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfObject;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.render2.RegionConverter;
import com.belvovio.signature.internal.c.a.i.internal.render2.RenderContext2;

public class WmfFillRegionHandler extends WmfObjectRenderer {
    @Override
    public void render(WmfObject wmfObject, boolean measureOnly, RenderContext2 renderContext2) {
        WmfFillRegion wmfFillRegion = TypeHelper.asType(wmfObject, WmfFillRegion.class);
        if (wmfFillRegion == null) {
            throw new ArgumentException(StringFormatter.concat(new String[]{TypeUtils.getType(this).getName(), " don't render object ", TypeUtils.getType(wmfObject).getName()}));
        }
        // The record carries only a region index, and buildRegion gets the context alongside it.
        // measureOnly is never read, so this runs and reaches the renderer in measure mode too.
        EmfRegionData regionData = RegionConverter.buildRegion(wmfFillRegion.getRegionIndex(), renderContext2);
        renderContext2.getRenderer().addRegionPath(regionData, wmfFillRegion.getBrushIndex());
    }
}
