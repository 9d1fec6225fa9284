/*
 * Moves one signed 16-bit value, the stroke width of a StrokeWidthObject, between the stream and
 * the record. read() consumes exactly one 16-bit field and write() produces exactly one. Any
 * record that is not a StrokeWidthObject is rejected before the stream is touched.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.wmf2;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.dib.RecordBase;
import com.belvovio.signature.internal.c.a.pd.internal.dib.IntPair;
import com.belvovio.signature.internal.c.a.pd.internal.dib.StrokeWidthObject;
import com.belvovio.signature.internal.imaging.internal.structio.WmfReader;
import com.belvovio.signature.internal.imaging.internal.structio.WmfWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.typeutils.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;

public class SingleIndexRecordHandler extends WmfRecordHandler {
    @Override
    public void read(RecordBase record, WmfReader reader, IntPair placableInch) {
        StrokeWidthObject strokeWidth = TypeHelper.<StrokeWidthObject>cast(record, StrokeWidthObject.class);
        if (strokeWidth == null) {
            // A null cast result means the handler was given a record of another class. The
            // message joins both type names.
            throw new ArgumentException(StringUtils.concat(new String[]{TypeNameProvider.typeOf(this).getName(), " don't read object ", TypeNameProvider.typeOf(record).getName()}));
        }

        // The stroke width is the record's only field here, so the reader ends up two bytes
        // further on.
        strokeWidth.setStrokeWidth(reader.readInt16());
    }

    @Override
    public void write(RecordBase record, WmfWriter writer) {
        StrokeWidthObject strokeWidth = TypeHelper.<StrokeWidthObject>cast(record, StrokeWidthObject.class);
        if (strokeWidth == null) {
            throw new ArgumentException(StringUtils.concat(new String[]{TypeNameProvider.typeOf(this).getName(), " don't write object ", TypeNameProvider.typeOf(record).getName()}));
        }

        // This writes the same single signed 16-bit field that read() consumes.
        writer.writeInt16(strokeWidth.getStrokeWidth());
    }
}
