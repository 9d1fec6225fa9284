/*
 * Takes an ImageRenderer record, builds a brush from its brush index through BrushFactory and
 * passes it to drawRegion on the target's metafile renderer. boundingOnly is not checked, so the
 * call runs on bounding and drawing passes alike and no bounds are added. Any other record type
 * raises an ArgumentException.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render3;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.reflection.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;
import com.belvovio.signature.internal.imaging.internal.typemap.BrushFactory;
import com.belvovio.signature.internal.imaging.internal.typemap.RenderTarget;
import com.belvovio.signature.internal.c.a.pd.internal.records.ImageRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.dib.RecordBase;

public class WmfSelectBrushHandler extends StreamWriter2 {
    @Override
    public void render(RecordBase record, boolean boundingOnly, RenderTarget renderer) {
        ImageRenderer imageRenderer = TypeHelper.tryCast(record, ImageRenderer.class);
        if (imageRenderer == null) {
            throw new ArgumentException(StringUtils.concat(new String[]{TypeNameProvider.of(this).getName(), " don't render object ", TypeNameProvider.of(record).getName()}));
        }
        // createBrush resolves the index against this same renderer before drawRegion runs, so the
        // brush and the region drawing share one target.
        renderer.getMetafileRenderer().drawRegion(BrushFactory.createBrush(imageRenderer.getBrushIndex(), renderer));
    }
}
