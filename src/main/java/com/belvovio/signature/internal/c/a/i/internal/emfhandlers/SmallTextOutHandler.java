/*
 * Parses and writes a text record holding a position, character count, option flags, graphics
 * mode, two scale factors, an optional bounding rectangle and the text itself. The option flags
 * decide whether the rectangle is present and whether each character takes one byte (ASCII) or two
 * (Unicode), and writeRecord applies the same two tests so its output mirrors what parseRecord
 * reads. Before reading the text, parsing checks the character count against the bytes left in the
 * record.
 */
package com.belvovio.signature.internal.c.a.i.internal.emfhandlers;

import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.records.EmfRecord;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.records.EmfSmallTextOut;
import com.belvovio.signature.internal.c.a.i.internal.binaryio.BinaryReader;
import com.belvovio.signature.internal.c.a.i.internal.binaryio.BinaryWriter;
import com.belvovio.signature.internal.c.a.i.internal.emfbase.RecordHandler;
import com.belvovio.signature.internal.c.a.i.internal.emfcontext.EmfReadContext;
import com.belvovio.signature.internal.c.a.i.internal.emfcontext.EmfWriteContext;
import com.belvovio.signature.internal.encoding.Encoding2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.wmf.io.RectangleIo;

public class SmallTextOutHandler extends RecordHandler {


    @Override
    public boolean parseRecord(EmfRecord[] record, BinaryReader reader, EmfReadContext context) {

        // The record began 8 bytes before the current position, so startPosition plus the record
        // size gives the offset where the record ends.
        long startPosition = reader.getBaseStream().getPosition() - 8;
        EmfSmallTextOut rec = new EmfSmallTextOut(record[0]);
        rec.setX(reader.readInt32());
        rec.setY(reader.readInt32());
        rec.setCChars(reader.readInt32());
        // fuOptions is kept in a local because it steers both the rectangle test and the
        // text-width tests below.
        int fuOptions = reader.readInt32();
        rec.setFuOptions(fuOptions);
        rec.setIGraphicsMode(reader.readInt32());
        rec.setExScale(reader.readSingle());
        rec.setEyScale(reader.readSingle());
        // bounds are stored only when option bit 0x100 is clear
        if ((fuOptions & 0x100) != 256) {
            rec.setBounds(RectangleIo.readRectangle(reader));
        } 
        
        // option bit 0x200 means one byte per character, otherwise two
        long charCount = rec.getCChars();
        long byteCount = (fuOptions & 0x200) == 512 ? charCount : charCount * 2L;
        // Worked example: with start 100, size 60 and the reader at 144, 16 bytes are left; 5
        // two-byte characters need 10 and pass, while 9 would need 18 and throw.
        long remaining = startPosition + rec.getSize() - reader.getBaseStream().getPosition();
        // Rejecting a negative count, or one that would run past the record's end, stops readBytes
        // from reading beyond this record.
        if (charCount < 0 || byteCount > remaining) {
            throw new IllegalArgumentException("Invalid character count in EMR_SMALLTEXTOUT record: " + charCount);
        }
        String text;
        if ((fuOptions & 0x200) == 512) {
        	byte[] dat = reader.readBytes(rec.getCChars());
            text = Encoding2.getAscii().getString(dat); 
        } 
        else {
        	byte[] dat = reader.readBytes(rec.getCChars() << 1);
            text = Encoding2.getUnicode().getString(dat); 
        } 
        
        rec.setTextString(text);
        record[0] = rec;
        return true;

    } 

    @Override
    public void writeRecord(EmfRecord record, BinaryWriter writer, EmfWriteContext context) {

        EmfSmallTextOut typedRecord = TypeHelper.castTo(record, EmfSmallTextOut.class);
        writer.writeInt32(typedRecord.getX());
        writer.writeInt32(typedRecord.getY());
        // The stored count is written as it is, not recomputed from the text string.
        writer.writeInt32(typedRecord.getCChars());
        writer.writeInt32(typedRecord.getFuOptions());
        writer.writeInt32(typedRecord.getIGraphicsMode());
        writer.writeSingle(typedRecord.getExScale());
        writer.writeSingle(typedRecord.getEyScale());
        if ((typedRecord.getFuOptions() & 0x100) != 256) {
            RectangleIo.writeRectangle(writer, typedRecord.getBounds());
        } 
        
        byte[] data;
        if ((typedRecord.getFuOptions() & 0x200) == 512) {
            data = Encoding2.getAscii().getBytes(typedRecord.getTextString()); 
        } 
        else {
            data = Encoding2.getUnicode().getBytes(typedRecord.getTextString()); 
        } 
        writer.writeBytes(data);

    } 

}
