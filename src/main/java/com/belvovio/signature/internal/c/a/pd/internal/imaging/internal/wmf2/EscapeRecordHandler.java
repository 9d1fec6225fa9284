/*
 * Reads and writes an EscapeData record as a 16-bit byte count, a code-page string of that many
 * bytes and a 16-bit point. The string reader reports an extra flag through a one-element array,
 * and that flag is stored on the record. Writing emits the count, the text and the point in the
 * same order as reading.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.wmf2;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.lang.TypeHelper;
import com.belvovio.signature.internal.imaging.internal.structio.WmfReader;
import com.belvovio.signature.internal.imaging.internal.structio.WmfWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;
import com.belvovio.signature.internal.c.a.pd.internal.records.EscapeData;
import com.belvovio.signature.internal.c.a.pd.internal.dib.IntPair;
import com.belvovio.signature.internal.c.a.pd.internal.dib.RecordBase;

public class EscapeRecordHandler extends WmfRecordHandler {
    @Override
    public void read(RecordBase record, WmfReader reader, IntPair wmfRecord) {
        EscapeData value = TypeHelper.tryCast(record, EscapeData.class);
        if (value == null) {
            throw new ArgumentException(StringUtils.concat(new String[]{TypeNameProvider.getType(this).getName(), " don't read object ", TypeNameProvider.getType(record).getName()}));
        }
        int index = 0;
        // The count is read first because it sizes the string read on the next line.
        value.setByteCount(reader.readInt16());
        // This one-element array acts as an out parameter that readCodePageString fills in; its
        // first element becomes the record's flag.
        byte[] isExtended = {0};
        value.setText(reader.readCodePageString(value.getByteCount(), isExtended));
        value.setFlag(isExtended[0]);
        value.setPosition(reader.readPoint16().Clone());
    }

    @Override
    public void write(RecordBase record, WmfWriter writer) {
        EscapeData value = TypeHelper.tryCast(record, EscapeData.class);
        if (value == null) {
            throw new ArgumentException(StringUtils.concat(new String[]{TypeNameProvider.getType(this).getName(), " don't write object ", TypeNameProvider.getType(record).getName()}));
        }
        // The count is narrowed to 16 bits to match the readInt16 on the read side, so only its
        // low 16 bits are kept.
        writer.writeInt16((short) value.getByteCount());
        writer.writeString(value.getText());
        writer.writePoint16(value.getPosition().Clone());
    }
}
