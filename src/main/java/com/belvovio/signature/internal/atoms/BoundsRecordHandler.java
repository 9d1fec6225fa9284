/*
 * Reads and writes a record payload made of a value, a count, four layout ints and a DIB block
 * handled by DibRecord. read builds a DibStyleRecord from the record in place[0], fills it from
 * the stream, puts it back into that one-slot array and returns true. process writes the same
 * fields back in the same order. The four layout ints are not kept on the record: process
 * recomputes them with DibRecord.computeLayout from the writer's current position.
 */
package com.belvovio.signature.internal.atoms;

import com.belvovio.signature.internal.imaging.codec.handlers.ResultHandler;
import com.belvovio.signature.internal.binary.records.DibRecord;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfCounter;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfRenderContext;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.c.a.a.g.records3.BaseRecord;
import com.belvovio.signature.internal.imaging.core.formats.metafile.records3.DibStyleRecord;

public class BoundsRecordHandler extends ResultHandler {
   
    @Override
    public boolean read(BaseRecord[] place, DataReader reader, EmfRenderContext context) {
        // start of the record, before its 8-byte header
        long startPosition = reader.getBaseStream().getPosition() - 8L;
        DibStyleRecord record = new DibStyleRecord(place[0]);
        record.setValue(reader.readInt());
        record.setCount(reader.readInt());
        // These four ints are only passed to the DibRecord reader and are not stored. They occupy
        // the slots that process fills with paletteSize, paletteOffset, bitsOffset and size.
        int bitmapInfoSize = reader.readInt();
        int bitsByteCount = reader.readInt();
        int colorDepth = reader.readInt();
        int redMask = reader.readInt();
        record.setBrush(new DibRecord(startPosition, record.getSize(), bitmapInfoSize, bitsByteCount, colorDepth, redMask, record.getCount()).readRecord(reader));
        place[0] = record;
        return true;
    }
   
    @Override
    public void process(BaseRecord record, BinaryWriter writer, EmfCounter counter) {
        DibStyleRecord styleRecordE = TypeUtils.cast(record, DibStyleRecord.class);
        writer.writeInt(styleRecordE.getValue());
        writer.writeInt(styleRecordE.getCount());
        int paletteSize = 0;
        int paletteOffset = 0;
        int bitsOffset = 0;
        int size = 0;
        // Base offset for computeLayout: the writer position after value and count, plus 8 for the
        // header and 16 for the four layout ints still to come. At position 8 this gives 8 + 8 +
        // 16 = 32.
        int recordStart = (int)(8 + writer.getBaseStream().getPosition()) + 16;
        // One-element arrays act as out parameters that computeLayout fills.
        int[]paletteSizeArray = new int[]{paletteSize}; 
        int[]paletteOffsetArray   = new int[]{paletteOffset}; 
        int[]bitsOffsetArray  = new int[]{bitsOffset}; 
        int[]sizeArray = new int[]{size};
        
        DibRecord.computeLayout(recordStart, styleRecordE.getBrush(), paletteSizeArray, paletteOffsetArray, bitsOffsetArray, sizeArray);
        paletteSize = paletteSizeArray[0];
        paletteOffset = paletteOffsetArray [0]; 
        bitsOffset = bitsOffsetArray [0]; 
        size = sizeArray[0];
        
        // The layout ints must go out before the DIB data, and writeRecord is given the same
        // paletteSize and bitsOffset that are written here.
        writer.writeInt(paletteSize);
        writer.writeInt(paletteOffset);
        writer.writeInt(bitsOffset);
        writer.writeInt(size);
        DibRecord.writeRecord(writer, styleRecordE.getBrush(), paletteSize, bitsOffset);
    }
}
