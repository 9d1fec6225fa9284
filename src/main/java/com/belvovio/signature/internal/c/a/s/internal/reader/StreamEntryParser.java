/*
 * Parses brush data in a fixed order: data flags, wrap mode, centre colour, centre point and
 * counted surrounding colours. Boundary data follows, and bit 1 of the data flags chooses between
 * a path-object reader and ArrayParser for it. The complete data flags are then passed to
 * FlagsRecordReader, which reads the optional trailing data.
 */
package com.belvovio.signature.internal.c.a.s.internal.reader;

import com.belvovio.signature.internal.emfplus.ArgbColor;
import com.belvovio.signature.internal.emfplus.BoundaryPathData;
import com.belvovio.signature.internal.emfplus.BrushData;
import com.belvovio.signature.internal.emfplus.PathGradientBrushData;
import com.belvovio.signature.internal.emfplus.PathPointsData;
import com.belvovio.signature.internal.emfplus.PlaceholderRecord;
import com.belvovio.signature.internal.emfplus.PointF2;
import com.belvovio.signature.internal.emfplus.SizedObject;
import com.belvovio.signature.internal.c.a.s.internal.records5.RecordArrayReader;
import com.belvovio.signature.internal.io4.BinaryReader;

public class StreamEntryParser extends RecordReader
{
    @Override
    public SizedObject read(final BinaryReader reader)
    {
        final BrushData res = new BrushData();
        res.setDataFlags(reader.readUInt32() & 0xffffffffl);
        res.setWrapMode(reader.readUInt32() & 0xffffffffl);

        final ByteQuadReader readeByteQuadReader = new ByteQuadReader();
        res.setCenterColor((ArgbColor) readeByteQuadReader.read(reader));

        final PairValueReader pairValueReader = new PairValueReader();
        res.setCenterPoint((PointF2) pairValueReader.read(reader));

        res.setSurroundingColorCount(reader.readUInt32());

        // The colour count read just before sets how many entries are consumed here, and the
        // boundary data begins right after them.
        res.setSurroundingColors(RecordArrayReader.readEntries(res.getSurroundingColorCount(),
                reader));

        PlaceholderRecord observe;

        // Only bit 1 is tested here, and the other bits are left for FlagsRecordReader.
        final boolean condition = (res.getDataFlags() & 1) == 1;
        if (condition)
        {
            observe = (BoundaryPathData) (new ObjectRecordReader()).read(reader);
        }
        else
        {
            // ArrayParser reads its own count and leaves its items unset when that count is not
            // positive.
            observe = (PathPointsData) (new ArrayParser()).read(reader);
        }

        res.setBoundaryData(observe);

        // The unmasked data flags are passed so the optional-data reader can test its own bits.
        final FlagsRecordReader flagsRecordReader = new FlagsRecordReader(res.getDataFlags());
        res.setOptionalData((PathGradientBrushData) flagsRecordReader.read(reader));
        return res;
    }
}
