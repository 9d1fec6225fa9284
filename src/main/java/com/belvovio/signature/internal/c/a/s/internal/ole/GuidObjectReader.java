/*
 * Reads a GUID-tagged object record: a 16-byte identifier, an Int32 payload length and that many
 * payload bytes. It then hands the payload to one of eleven bitmapio readers, chosen by the
 * identifier's position in a fixed table. The payload is parsed from its own in-memory stream, so
 * the chosen sub-reader sees only the payload bytes and not the rest of the outer stream. The
 * parsed object is attached to an ObjectIdRecord that replaces container[0]. An identifier missing
 * from the table aborts with an exception.
 */
package com.belvovio.signature.internal.c.a.s.internal.ole;

import com.belvovio.signature.internal.c.a.s.internal.bitmapio.BooleanReader;
import com.belvovio.signature.internal.c.a.s.internal.bitmapio.ColorReader;
import com.belvovio.signature.internal.c.a.s.internal.bitmapio.ColorReader2;
import com.belvovio.signature.internal.c.a.s.internal.bitmapio.HeaderReader;
import com.belvovio.signature.internal.c.a.s.internal.bitmapio.MatrixReader;
import com.belvovio.signature.internal.c.a.s.internal.bitmapio.PairReader;
import com.belvovio.signature.internal.c.a.s.internal.bitmapio.PaletteReader;
import com.belvovio.signature.internal.c.a.s.internal.bitmapio.PrimitiveReader;
import com.belvovio.signature.internal.c.a.s.internal.bitmapio.RangeReader;
import com.belvovio.signature.internal.c.a.s.internal.bitmapio.SectionReader;
import com.belvovio.signature.internal.c.a.s.internal.bitmapio.TransformReader2;
import com.belvovio.signature.internal.c.a.s.internal.emf2.StreamFilter;
import com.belvovio.signature.internal.c.a.s.internal.errors2.ThrowableWrapper;
import com.belvovio.signature.internal.c.a.s.internal.guid.Guid2;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.records.ObjectIdRecord;
import com.belvovio.signature.internal.c.a.s.internal.records7.RecordBase;
import com.belvovio.signature.internal.c.a.s.internal.records3.SimpleRecord;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 * Reads an object record whose payload type is identified by a GUID.
 */
public class GuidObjectReader extends StreamFilter {

    /**
     * Lookup order matters here: the index of a GUID string in this table is the case number in
     * the switch in filter, so entries and cases must be reordered together.
     */
    private static final KeywordTable guidTable = new KeywordTable("{633C80A4-1843-482B-9EF2-BE2834C5FDD4}",
            "{D3A1DBE1-8EC4-4C17-9F4C-EA97AD1C343D}", "{537E597D-251E-48DA-9664-29CA496B70F8}",
            "{DD6A0022-58E4-4A67-9D9B-D48EB881A53D}", "{A7CE72A9-0F7F-40D7-B3CC-D0C02D5C3212}",
            "{718F2615-7933-40E3-A511-5F68FE14DD74}", "{8B2DD6C3-EB07-4D87-A5F0-7108E26A9C5F}",
            "{99C354EC-2A31-4F3A-8C34-17A803B33A25}", "{74D29D05-69A4-4266-9549-3CC52836B632}",
            "{63CBF3EE-C526-402C-8F71-62C540BF5142}", "{1077AF00-2848-4441-9489-44AD4C2D7A2C}");

    @Override
    public boolean filter(RecordBase[] container, Stream2 stream) {
        ObjectIdRecord record = new ObjectIdRecord(container[0]);
        BinaryReader reader = new BinaryReader(stream);
        // The GUID is assembled from an Int32, two Int16 values and an Int64, read in that order,
        // for 4 + 2 + 2 + 8 = 16 bytes.
        record.setGuid(new Guid2(reader.readInt32(), reader.readInt16(), reader.readInt16(),
                reader.readInt64()));
        record.setLength(reader.readInt32());
        // Exactly getLength() bytes are taken from the outer stream, which leaves it positioned
        // after this record's payload however much of the payload the sub-reader consumes.
        record.setPayload(reader.readBytes(record.getLength()));
        BinaryReader payloadReader = new BinaryReader(new MemoryStream2(record.getPayload()));
        SimpleRecord parsedObject;
        try {
            // The lookup uses the GUID's string form, so it must match the table's text exactly. A
            // GUID absent from the table yields an index that none of the cases match and falls to
            // the default branch.
            switch (guidTable.indexOf(record.getGuid().toString())) {
                case 0:
                    parsedObject = BooleanReader.read(payloadReader);
                    break;
                case 1:
                    parsedObject = PairReader.read(payloadReader);
                    break;
                case 2:
                    parsedObject = PaletteReader.readPalette(payloadReader);
                    break;
                case 3:
                    parsedObject = ColorReader.read(payloadReader);
                    break;
                case 4:
                    parsedObject = TransformReader2.read(payloadReader);
                    break;
                case 5:
                    parsedObject = MatrixReader.readMatrix(payloadReader);
                    break;
                case 6:
                    parsedObject = PrimitiveReader.readPrimitive(payloadReader);
                    break;
                case 7:
                    parsedObject = SectionReader.readSection(payloadReader);
                    break;
                case 8:
                    parsedObject = ColorReader2.read(payloadReader);
                    break;
                case 9:
                    parsedObject = HeaderReader.read(payloadReader);
                    break;
                case 10:
                    parsedObject = RangeReader.read(payloadReader);
                    break;
                default:
                    throw new ThrowableWrapper(
                            StringHelper.concat(new Object[]{"Unknown ObjectGuid: ", record.getGuid()}));
            }
        } finally {
            // The payload reader is disposed on every path, including when a sub-reader or the
            // unknown-GUID branch throws.
            if (payloadReader != null) {
                payloadReader.dispose();
            }
        }
        record.setRecord(parsedObject);
        container[0] = record;
        return true;
    }
}
