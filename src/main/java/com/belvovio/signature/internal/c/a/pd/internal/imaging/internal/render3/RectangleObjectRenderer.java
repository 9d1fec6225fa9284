/*
 * Adds a RectangleRecord's rectangle, converted by GeometryConverter, to the drawer's container,
 * opening a clip path on the target first when in pattern mode. The add runs in both modes, so
 * pattern mode adds to the clip path rather than replacing drawing. A record of any other type
 * raises ArgumentException.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render3;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.graphics2.GeometryConverter;
import com.belvovio.signature.internal.imaging.internal.typemap.RenderTarget;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.runtime.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.utils.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.dib.RecordBase;
import com.belvovio.signature.internal.c.a.pd.internal.records.RectangleRecord;

public class RectangleObjectRenderer  extends ObjectRenderer  {
    @Override
    public void render(RecordBase record, boolean isPattern, RenderTarget renderTarget) {
        // A null result means the record is not a RectangleRecord, and the check below rejects it.
        RectangleRecord rectangleRecord = TypeHelper.cast(record, RectangleRecord.class);
        if (rectangleRecord == null) {
            throw new ArgumentException(StringHelper.concat(new String[]{TypeNameProvider.of(this).getTypeName(), " don't render object ", TypeNameProvider.of(record).getTypeName()}));
        }

        // The clip path is opened before the rectangle is added, so in pattern mode the rectangle
        // comes after the clip path starts; the argument is always true.
        if (isPattern) {
            renderTarget.beginClipPath(true);
        }

        // GeometryConverter.convert turns the record's rectangle into the form that the container
        // accepts.
        renderTarget.getDrawer().getContainer().add(GeometryConverter.convert(rectangleRecord.getRect()));
    }
}
