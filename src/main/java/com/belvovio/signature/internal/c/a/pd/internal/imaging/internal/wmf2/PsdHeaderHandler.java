/*
 * Reads and writes the TextState2 carried by an IDoubleTimeline record: five 16-bit table fields,
 * seven one-byte flags, a byte unpacked into a NibblePair, a Unicode font name and optional
 * trailing extra bytes. Read sizes the font name and the extra block from the record length in
 * header, set against how far the stream has moved past its offset. Write emits the same fields in
 * the same order and appends the extra bytes only when present, without writing any length.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.wmf2;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.graphics6.TextState2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.model.IDoubleTimeline;
import com.belvovio.signature.internal.c.a.pd.internal.dib.IntPair;
import com.belvovio.signature.internal.c.a.pd.internal.dib.NibblePair;
import com.belvovio.signature.internal.c.a.pd.internal.dib.RecordBase;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.structio.IntPairConverter;
import com.belvovio.signature.internal.imaging.internal.structio.WmfReader;
import com.belvovio.signature.internal.imaging.internal.structio.WmfWriter;

public class PsdHeaderHandler extends UnsupportedWriteRecordHandler {
    @Override
    public void read(RecordBase record, WmfReader stream, IntPair header) {
        IDoubleTimeline obj = TypeHelper.tryCast(record, IDoubleTimeline.class);
        if (obj == null) {
            throw new ArgumentException(StringUtils.concat(new String[]{TypeNameProvider.getType(this).getFullName(), " don't read object ", TypeNameProvider.getType(record).getFullName()}));
        }
        // The base handler's read runs first, so the fixed fields below start wherever it leaves
        // the stream.
        super.read(record, stream, header);
        TextState2 textState2 = obj.getTextState();
        textState2.setFirstTable(stream.readInt16());
        textState2.setSecondTable(stream.readInt16());
        textState2.setThirdTable(stream.readInt16());
        textState2.setFourthTable(stream.readInt16());
        textState2.setFifthTable(stream.readInt16());
        textState2.setUnderline(stream.readByte());
        textState2.setItalic(stream.readByte());
        textState2.setStrikeout(stream.readByte());
        textState2.setKerning(stream.readByte());
        textState2.setLigatures(stream.readByte());
        textState2.setOutline(stream.readByte());
        textState2.setVisible(stream.readByte());
        // One stream byte is wrapped as a NibblePair; write stores it back through getPacked, so
        // the round trip keeps that single byte.
        textState2.setFont(new NibblePair(stream.readByte()));
        // Total record length from the header; position minus offset is what has been consumed, so
        // their difference is what remains in the record.
        long recordLength = IntPairConverter.toLong(header);
        // All remaining record bytes are offered to the font-name read: with a length of 60 and 22
        // bytes already consumed, it is passed 38.
        int length = (int) (recordLength - (stream.getPosition() - stream.getOffset()));
        obj.getTextState().setFontName(stream.readUnicodeString(length));
        // Recomputed after the string read, so it counts only what the font-name read left
        // unconsumed.
        length = (int) (recordLength - (stream.getPosition() - stream.getOffset()));
        // Two or fewer leftover bytes are not read and extra is left unchanged; anything larger is
        // kept whole as extra.
        if (length > 2) {
            obj.setExtra(stream.readBytes(length));
        }
    }

    @Override
    public void write(RecordBase record, WmfWriter stream) {
        IDoubleTimeline obj = TypeHelper.tryCast(record, IDoubleTimeline.class);
        if (obj == null) {
            throw new ArgumentException(StringUtils.concat(new String[]{TypeNameProvider.getType(this).getFullName(), " don't write object ", TypeNameProvider.getType(record).getFullName()}));
        }
        TextState2 textState2 = obj.getTextState();
        stream.writeInt16((short) textState2.getFirstTable());
        stream.writeInt16((short) textState2.getSecondTable());
        stream.writeInt16((short) textState2.getThirdTable());
        stream.writeInt16((short) textState2.getFourthTable());
        stream.writeInt16((short) textState2.getFifthTable());
        stream.writeByte(textState2.getUnderline());
        stream.writeByte(textState2.getItalic());
        stream.writeByte(textState2.getStrikeout());
        stream.writeByte(textState2.getKerning());
        stream.writeByte(textState2.getLigatures());
        stream.writeByte(textState2.getOutline());
        stream.writeByte(textState2.getVisible());
        stream.writeByte(textState2.getFont().getPacked());
        stream.writeUnicodeString(textState2.getFontName());
        // Extra bytes are written only when present, directly after the font name.
        if (obj.getExtra() != null) {
            stream.writeBytes(obj.getExtra());
        }
    }
}
