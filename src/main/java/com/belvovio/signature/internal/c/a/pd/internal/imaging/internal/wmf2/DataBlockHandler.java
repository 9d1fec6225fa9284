/*
 * Reads and writes a Point32Object as a 16-bit point. read stores the result of readPoint16
 * directly as the record's value, and write passes getValue to writePoint16. Neither direction
 * calls Clone on the point, unlike the point-based handlers elsewhere in this package. Any record
 * of another type raises an ArgumentException, and read ignores setSize.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.wmf2;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.records.Point32Object;
import com.belvovio.signature.internal.c.a.pd.internal.dib.RecordBase;
import com.belvovio.signature.internal.c.a.pd.internal.dib.IntPair;
import com.belvovio.signature.internal.imaging.internal.structio.WmfReader;
import com.belvovio.signature.internal.imaging.internal.structio.WmfWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.util.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;

public class DataBlockHandler extends WmfRecordHandler {
    @Override
    public void read(RecordBase br, WmfReader reader, IntPair setSize) {
        // tryCast yields null for records that are not Point32Object, and that null selects the
        // exception branch instead of a stream read.
        Point32Object recordPoint = TypeHelper.tryCast(br, Point32Object.class);
        if (recordPoint != null) {
            recordPoint.setValue(reader.readPoint16());
        } else {
            throw new ArgumentException(StringUtils.concat(new String[]{TypeNameProvider.getType(this).getName(), " don't read object ", TypeNameProvider.getType(br).getName()}));
        }
    }

    @Override
    public void write(RecordBase br, WmfWriter writer) {
        Point32Object recordPoint = TypeHelper.tryCast(br, Point32Object.class);
        if (recordPoint != null) {
            // The stored point is handed to the writer exactly as held by the record.
            writer.writePoint16(recordPoint.getValue());
        } else {
            // The message is built from this handler's type name, the fixed text and br's type
            // name.
            throw new ArgumentException(StringUtils.concat(new String[]{TypeNameProvider.getType(this).getName(), " don't write object ", TypeNameProvider.getType(br).getName()}));
        }
    }
}
