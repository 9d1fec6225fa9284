/*
 * Serializes records whose body is a LineCapObject. read stores a signed 16-bit value and, for
 * sizes above four, an unsigned 16-bit value. write passes getValue() to the writer with no
 * narrowing cast, so the declared type of getValue() decides which write overload is chosen and
 * how wide the output is.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.wmf2;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;
import com.belvovio.signature.internal.imaging.internal.structio.WmfReader;
import com.belvovio.signature.internal.imaging.internal.structio.WmfWriter;
import com.belvovio.signature.internal.c.a.pd.internal.dib.RecordBase;
import com.belvovio.signature.internal.c.a.pd.internal.dib.IntPair;
import com.belvovio.signature.internal.c.a.pd.internal.dib.LineCapObject;

public class BrushRecordHandler extends WmfRecordHandler {
    @Override
    public void read(RecordBase record, WmfReader reader, IntPair size) {
        // A record of any other type gives null here and is rejected with an ArgumentException
        // before anything is read from the stream.
        LineCapObject brush = TypeHelper.tryCast(record, LineCapObject.class);
        if (brush == null)
            throw new ArgumentException(StringUtils.concat(new String[]{TypeNameProvider.getType(this).getName(), " don't read object ", TypeNameProvider.getType(record).getName()}));

        // The short value is read first, so the optional value comes from the bytes that follow
        // it.
        brush.setShortValue(reader.readInt16());
        // records longer than four units carry an additional value
        if (size.getSize() > 4) {
            // Only a size above four reaches this read. With a size of exactly 4 the reader stops
            // after the first value.
            brush.setIntValue(reader.readUInt16());
        }
    }

    @Override
    public void write(RecordBase record, WmfWriter writer) {
        // write checks the type on its own and does not depend on read, so a record can be written
        // without first being read by this handler.
        LineCapObject penObject = TypeHelper.tryCast(record, LineCapObject.class);
        if (penObject == null)
            throw new ArgumentException(StringUtils.concat(new String[]{TypeNameProvider.getType(this).getName(), " don't write object ", TypeNameProvider.getType(record).getName()}));

        // No cast is applied here, unlike the Bitmap and Pattern handlers, so the overload follows
        // the return type of getValue().
        writer.write(penObject.getValue());
    }
}
