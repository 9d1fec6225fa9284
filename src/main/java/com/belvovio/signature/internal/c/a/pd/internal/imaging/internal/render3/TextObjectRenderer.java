/*
 * Converts a PathRecord's path with GeometryConverter and appends it to the drawer's container
 * through addPath. The isPattern flag is ignored, so the path is added in both modes. A record of
 * any other type raises an ArgumentException naming this renderer and the record's type.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render3;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.graphics2.GeometryConverter;
import com.belvovio.signature.internal.imaging.internal.typemap.RenderTarget;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.runtime.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.utils.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.records.PathRecord;
import com.belvovio.signature.internal.c.a.pd.internal.dib.RecordBase;

public class TextObjectRenderer extends ObjectRenderer {
    @Override
    public void render(RecordBase record, boolean isPattern, RenderTarget renderTarget) {
        // A null result from the cast means the record is not a PathRecord.
        PathRecord pathRecord = TypeHelper.cast(record, PathRecord.class);
        if (pathRecord == null) {
            throw new ArgumentException(StringHelper.concat(new String[]{TypeNameProvider.of(this).getTypeName(), " don't render object ", TypeNameProvider.of(record).getTypeName()}));
        }
        // The container uses addPath here rather than the add call used for points and rectangles,
        // with the converted path as its argument.
        renderTarget.getDrawer().getContainer().addPath(GeometryConverter.convert(pathRecord.getPath()));
    }
}
