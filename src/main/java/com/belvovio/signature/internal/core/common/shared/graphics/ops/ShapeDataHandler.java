/*
 * Decodes a ShapeDataRecord that carries a GUID, a byte length and a block of that many bytes. The
 * GUID's position in a fixed table picks one of eleven codecs, which parses the block from its own
 * in-memory stream. The result is kept as the record's brush. Only reading is handled here.
 */
package com.belvovio.signature.internal.core.common.shared.graphics.ops;

import com.belvovio.signature.internal.binary.FlagCodec;
import com.belvovio.signature.internal.binary.DimensionCodec;
import com.belvovio.signature.internal.binary.IntTripleIo;
import com.belvovio.signature.internal.binary.FloatTripleIo;
import com.belvovio.signature.internal.binary.RectIo;
import com.belvovio.signature.internal.binary.Matrix5Io;
import com.belvovio.signature.internal.binary.FontFamilyIo;
import com.belvovio.signature.internal.binary.PaletteCodec;
import com.belvovio.signature.internal.binary.RecordCodec2;
import com.belvovio.signature.internal.binary.PointCodec;
import com.belvovio.signature.internal.binary.RangeCodec;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.exceptions3.UnsupportedFormatException;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;
import com.belvovio.signature.internal.core.common.shared.graphics.objects.SerializableData;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfRenderContext;
import com.belvovio.signature.internal.c.a.a.g.records5.BaseRecord2;
import com.belvovio.signature.internal.c.a.a.g.records5.ShapeDataRecord;
import com.belvovio.signature.internal.c.a.a.g.recordio.RecordHandler;
import com.belvovio.signature.internal.drawing.text.core.guid.Guid2;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.io2.MemoryStream2;

public class ShapeDataHandler extends RecordHandler {
    /**
     * The order of entries matters: each GUID's position is the case number read switches on, so
     * inserting or reordering entries changes which codec decodes which payload. A GUID whose
     * index matches none of cases 0 to 10 reaches the default branch.
     */
    public static final KeywordTable OBJECT_GUIDS = new KeywordTable("{633C80A4-1843-482B-9EF2-BE2834C5FDD4}", "{D3A1DBE1-8EC4-4C17-9F4C-EA97AD1C343D}", "{537E597D-251E-48DA-9664-29CA496B70F8}", "{DD6A0022-58E4-4A67-9D9B-D48EB881A53D}", "{A7CE72A9-0F7F-40D7-B3CC-D0C02D5C3212}", "{718F2615-7933-40E3-A511-5F68FE14DD74}", "{8B2DD6C3-EB07-4D87-A5F0-7108E26A9C5F}", "{99C354EC-2A31-4F3A-8C34-17A803B33A25}", "{74D29D05-69A4-4266-9549-3CC52836B632}", "{63CBF3EE-C526-402C-8F71-62C540BF5142}", "{1077AF00-2848-4441-9489-44AD4C2D7A2C}");

    @Override
    public boolean read(BaseRecord2[] recordHolder, DataReader reader, EmfRenderContext context) {
        ShapeDataRecord record = new ShapeDataRecord(recordHolder[0]);
        // The GUID is built from a 32-bit value, two 16-bit values and the remaining tail, in that
        // order, so these reads must stay in sequence.
        record.setText(new Guid2(reader.readInt32(), reader.readInt16(), reader.readInt16(), reader.readGuidTail()));
        record.setLength(reader.readInt32());
        // The length must be non-negative and no larger than the record size less 20. With a size
        // of 52, lengths 0 to 32 pass and 33 throws; the long arithmetic keeps the subtraction
        // from overflowing int.
        if (record.getLength() < 0 || (long) record.getLength() > (long) record.getSize() - 20L) {
            throw new UnsupportedFormatException("Object data length is out of record bounds.");
        }
        // The payload is copied out in full first, so each codec parses a separate in-memory
        // stream and cannot move the outer reader, whatever it reads.
        record.setData(reader.readBytes(record.getLength()));
        Object value = null;
        DataReader reader2 = new DataReader(new MemoryStream2(record.getData()));
        SerializableData data;

        try {
            // The lookup uses the GUID's string form, so it matches only when toString produces
            // exactly the text stored in the table.
            switch (OBJECT_GUIDS.indexOf(record.getText().toString())) {
                case 0:
                    data = FlagCodec.readFlag(reader2);
                    break;
                case 1:
                    data = DimensionCodec.readDimension(reader2);
                    break;
                case 2:
                    data = IntTripleIo.readIntTriple(reader2);
                    break;
                case 3:
                    data = FloatTripleIo.readFloatTriple(reader2);
                    break;
                case 4:
                    data = RectIo.readRect(reader2);
                    break;
                case 5:
                    data = Matrix5Io.readMatrix5(reader2);
                    break;
                case 6:
                    data = FontFamilyIo.readFontFamily(reader2);
                    break;
                case 7:
                    data = PaletteCodec.readPalette(reader2);
                    break;
                case 8:
                    data = RecordCodec2.readRecord(reader2);
                    break;
                case 9:
                    data = PointCodec.readPoint(reader2);
                    break;
                case 10:
                    data = RangeCodec.readRange(reader2);
                    break;
                default:
                    // An unmatched GUID throws after the payload has already been taken from the
                    // outer reader.
                    throw new UnsupportedFormatException(StringUtils.concatObjects(new Object[]{"Unknown ObjectGuid: ", record.getText()}));
            }
        } finally {
            // The in-memory reader is closed even when a codec or the unknown-GUID branch throws.
            reader2.close();
        }

        // This is reached only after a codec succeeds; the decoded object is stored and slot 0 is
        // replaced by the filled record.
        record.setBrush(data);
        recordHolder[0] = record;
        return true;
    }
}
