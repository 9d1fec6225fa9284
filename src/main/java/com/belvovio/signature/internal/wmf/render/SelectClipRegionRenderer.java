/*
 * Selects a clip region by object index. RegionConverter.buildRegion resolves the record's index
 * against rc into EmfRegionData, and when that succeeds the render context's clip region is set
 * from it. The addToPath flag is never read.
 */
package com.belvovio.signature.internal.wmf.render;

import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.objects.EmfRegionData;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfObject;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfSelectClipRegion;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.render2.RegionConverter;
import com.belvovio.signature.internal.c.a.i.internal.render2.RenderContext2;

/**
 * Renderer for WmfSelectClipRegion records.
 */
public class SelectClipRegionRenderer extends WmfObjectRenderer {
    @Override
    public void render(WmfObject obj, boolean addToPath, RenderContext2 rc) {
        WmfSelectClipRegion record = TypeHelper.tryCast(obj, WmfSelectClipRegion.class);
        // A null cast result means the wrong record kind arrived, and the ArgumentException
        // message names both this renderer's class and the object's class.
        if (record == null) {
            throw new ArgumentException(StringFormatter.concat(new String[]{
                    TypeUtils.getType(this).getName(),
                    " don't render object ",
                    TypeUtils.getType(obj).getName()}));
        } else {
            EmfRegionData regionData = RegionConverter.buildRegion(record.getObjectIndex(), rc);
            // When buildRegion returns null, setClipRegion is not called, so the current clip
            // region stays as it was and the record has no effect.
            if (regionData != null) {
                // The first argument, 5, is passed to setClipRegion without change, together with
                // the region that was just built.
                rc.getRenderContext().setClipRegion(5, regionData);
            }
        }
    }
}
