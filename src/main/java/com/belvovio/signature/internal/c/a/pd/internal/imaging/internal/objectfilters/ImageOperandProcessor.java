/*
 * Parses a glyph-drawing payload into an image operand record: four int32 header values, then the
 * glyphs, then their positions. A transform follows only when the header says one is present. The
 * options flags decide whether the glyphs are decoded and how many positions follow.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.objectfilters;

import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.decoding.FieldDecoder;
import com.belvovio.signature.internal.pd.internal.imaging.internal.emfplus.EmfPlusRecordHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.objectreaders.MatrixReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.objectreaders.PointFReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.records.EmfPlusImageOperandRecord;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.records.EmfPlusRecord2;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;

/**
 * Reads four header values, the glyphs, their positions and an optional transform.
 */
public class ImageOperandProcessor extends EmfPlusRecordHandler {

    @Override
    public boolean readPayload(EmfPlusRecord2[] record, BaseStream stream) {
        EmfPlusImageOperandRecord r = new EmfPlusImageOperandRecord(record[0]);
        DataReader reader = new DataReader(stream);

        r.setBrushId(reader.readInt32());
        r.setOptionsFlags(reader.readInt32());
        r.setMatrixPresent(reader.readInt32());
        r.setGlyphCount(reader.readInt32());

        // Glyphs are read raw first; when bit 0x1 of the options is set, they are then passed
        // through FieldDecoder.decode and replaced.
        r.setGlyphs(FieldDecoder.read(r.getGlyphCount(), reader));

        if ((r.getOptionsFlags() & 0x1) == 0x1) {
            r.setGlyphs(FieldDecoder.decode(r.getGlyphs()));
        }
        // With flag 0x4 set only one position is stored
        int pointCount = 1;
        // Example: with 5 glyphs and options 0x4, one position is read; with options 0, five are
        // read.
        if ((r.getOptionsFlags() & 0x4) != 0x4) {
            pointCount = r.getGlyphCount();
        }

        r.setPositions(PointFReader.readPoints(pointCount, reader));

        // Only the exact value 1 reads a matrix; zero or any other value leaves the transform
        // unset.
        if (r.getMatrixPresent() == 1) {
            r.setTransform(MatrixReader.read(reader));
        }

        record[0] = r;

        return true;
    }
}
