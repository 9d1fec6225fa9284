/*
 * Moves a ByteArrayRecord between the record model and a metafile stream as a single 16-bit point.
 * read takes the point returned by readPoint16 and stores it as the record's value, and write
 * sends the stored value to writePoint16. Both methods receive the record as a general RecordBase
 * and throw an ArgumentException for any other record type. read never looks at the setSize
 * argument.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.wmf2;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.dib.RecordBase;
import com.belvovio.signature.internal.c.a.pd.internal.dib.IntPair;
import com.belvovio.signature.internal.c.a.pd.internal.records.ByteArrayRecord;
import com.belvovio.signature.internal.imaging.internal.structio.WmfReader;
import com.belvovio.signature.internal.imaging.internal.structio.WmfWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.util.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;

public class ByteArrayHandler extends WmfRecordHandler {
    @Override
    public void read(RecordBase br, WmfReader reader, IntPair setSize) {
        // tryCast returning null means br cannot be used as a ByteArrayRecord, so control goes to
        // the exception branch and no field is read from the stream.
        ByteArrayRecord recordPoint = TypeHelper.tryCast(br, ByteArrayRecord.class);
        if (recordPoint != null) {
            recordPoint.setValue(reader.readPoint16().Clone());
        } else {
            // The message joins the handler's type name, the fixed text and the record's type
            // name, for example "ByteArrayHandler don't read object" followed by the name of the
            // record passed in.
            throw new ArgumentException(StringUtils.concat(new String[]{TypeNameProvider.getType(this).getName(), " don't read object ", TypeNameProvider.getType(br).getName()}));
        }
    }

    @Override
    public void write(RecordBase br, WmfWriter writer) {
        // The same type check as in read, so an unsupported record fails before anything is
        // written.
        ByteArrayRecord recordPoint = TypeHelper.tryCast(br, ByteArrayRecord.class);
        if (recordPoint != null) {
            writer.writePoint16(recordPoint.getValue().Clone());
        } else {
            throw new ArgumentException(StringUtils.concat(new String[]{TypeNameProvider.getType(this).getName(), " don't write object ", TypeNameProvider.getType(br).getName()}));
        }
    }
}
