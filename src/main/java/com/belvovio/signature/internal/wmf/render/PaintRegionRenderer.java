/*
 * Paints a region chosen by index. RegionConverter.buildRegion resolves the record's region index
 * against rc into EmfRegionData, and the render context then paints that region. The addToPath
 * flag plays no part, so the record paints even while a path is being built.
 */
package com.belvovio.signature.internal.wmf.render;

import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.objects.EmfRegionData;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfObject;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfPaintRegion;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.render2.RegionConverter;
import com.belvovio.signature.internal.c.a.i.internal.render2.RenderContext2;

/**
 * Renderer for WmfPaintRegion records.
 */
public class PaintRegionRenderer extends WmfObjectRenderer {
    @Override
    public void render(WmfObject obj, boolean addToPath, RenderContext2 rc) {
        WmfPaintRegion record = TypeHelper.tryCast(obj, WmfPaintRegion.class);
        // A null cast result means the wrong record kind arrived, and the ArgumentException
        // message names both this renderer's class and the object's class.
        if (record == null) {
            throw new ArgumentException(StringFormatter.concat(new String[]{
                    TypeUtils.getType(this).getName(),
                    " don't render object ",
                    TypeUtils.getType(obj).getName()}));
        } else {
            // The region is built from the index each time this record is rendered, and nothing is
            // cached in this renderer. buildRegion receives the whole rc, not only its render
            // context.
            EmfRegionData regionData = RegionConverter.buildRegion(record.getRegionIndex(), rc);
            rc.getRenderContext().paintRegion(regionData);
        }
    }
}
