/*
 * Reads a record that carries a GUID and a length-prefixed byte payload, then picks a parser by
 * matching the GUID's text against a fixed table and parses the payload on its own. The GUID's
 * position in the table drives a switch, and each position maps to one reader whose result becomes
 * the record's parent model item. The parsed GuidRecord replaces records[0] only when the GUID is
 * known and parsing finishes.
 */
package com.belvovio.signature.internal.c.a.i.internal.objectreaders;

import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.external.library.core.internal.exceptions.ParserException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;
import com.belvovio.signature.internal.c.a.i.internal.guid.Guid2;
import com.belvovio.signature.internal.external.library.core.internal.model.ModelItem;
import com.belvovio.signature.internal.external.library.core.internal.parsers.AxisContext;
import com.belvovio.signature.internal.external.library.core.internal.parsers.ClipReader;
import com.belvovio.signature.internal.external.library.core.internal.parsers.ColorSpaceReader;
import com.belvovio.signature.internal.external.library.core.internal.parsers.CompositeReader;
import com.belvovio.signature.internal.external.library.core.internal.parsers.EffectReader;
import com.belvovio.signature.internal.external.library.core.internal.parsers.FontReader;
import com.belvovio.signature.internal.external.library.core.internal.parsers.GraphicsReader;
import com.belvovio.signature.internal.external.library.core.internal.parsers.ImageReader;
import com.belvovio.signature.internal.c.a.i.internal.parsers.MatrixReader;
import com.belvovio.signature.internal.external.library.core.internal.parsers.ProfileReader;
import com.belvovio.signature.internal.external.library.core.internal.parsers.SourceReader;
import com.belvovio.signature.internal.c.a.i.internal.emfplus.reader.RecordReader;
import com.belvovio.signature.internal.external.library.core.internal.records.BaseRecord;
import com.belvovio.signature.internal.external.library.core.internal.records.GuidRecord;
import com.belvovio.signature.internal.external.library.core.internal.streams.BinaryReader;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

/**
 * Guid object data reader.
 */
public class GuidObjectReader extends RecordReader {

    /**
     * Lookup table of GUID strings in upper-case braced form. Matching is by exact string, so
     * Guid2.toString must produce this same form. The position of a string here is its case number
     * in readRecord, so inserting or reordering entries changes which parser handles which GUID.
     */
    private static final StringIndexMap knownGuids = new StringIndexMap("{633C80A4-1843-482B-9EF2-BE2834C5FDD4}", "{D3A1DBE1-8EC4-4C17-9F4C-EA97AD1C343D}", "{537E597D-251E-48DA-9664-29CA496B70F8}", "{DD6A0022-58E4-4A67-9D9B-D48EB881A53D}", "{A7CE72A9-0F7F-40D7-B3CC-D0C02D5C3212}", "{718F2615-7933-40E3-A511-5F68FE14DD74}", "{8B2DD6C3-EB07-4D87-A5F0-7108E26A9C5F}", "{99C354EC-2A31-4F3A-8C34-17A803B33A25}", "{74D29D05-69A4-4266-9549-3CC52836B632}", "{63CBF3EE-C526-402C-8F71-62C540BF5142}", "{1077AF00-2848-4441-9489-44AD4C2D7A2C}");

    /**
     * Reads record data from specified stream into record object.
     *@param records The record to read into.
     *@param stream The stream containing record data.
     *@return True if the operation was completed successfully.
     */
    @Override
    public boolean readRecord(BaseRecord[] records, Stream stream) {
        GuidRecord guidRecord = new GuidRecord(records[0]);
        BinaryReader reader = new BinaryReader(stream);
        // Java evaluates the arguments left to right, so the stream is consumed as an int, two
        // shorts and then the GUID's remaining bytes, in that order.
        guidRecord.setText(new Guid2(reader.readInt(), reader.readShort(), reader.readShort(), reader.readGuidBytes()));
        // The count read here sizes the payload. The payload bytes are taken from the outer stream
        // before the GUID is looked up, so the stream has already moved past this record even when
        // the GUID turns out to be unknown and an exception follows.
        guidRecord.setCount(reader.readInt());
        guidRecord.setData(reader.readBytes(guidRecord.getCount()));
        ModelItem parent = null;
        // Parsers read from a separate memory stream over the payload, so they see only these
        // count bytes and do not move the outer stream.
        BinaryReader buffer = new BinaryReader(new MemoryStream(guidRecord.getData()));
        try {
            // A string absent from the table falls through to the default branch, which throws
            // with the GUID text; parent is then never set and records[0] is left unchanged.
            switch (GuidObjectReader.knownGuids.indexOf(guidRecord.getText().toString())) {
                case 0:
                    parent = SourceReader.read(buffer);
                    break;
                case 1:
                    parent = ColorSpaceReader.read(buffer);
                    break;
                case 2:
                    parent = ProfileReader.read(buffer);
                    break;
                case 3:
                    parent = ClipReader.read(buffer);
                    break;
                case 4:
                    parent = FontReader.read(buffer);
                    break;
                case 5:
                    parent = MatrixReader.readMatrix(buffer);
                    break;
                case 6:
                    parent = GraphicsReader.read(buffer);
                    break;
                case 7:
                    parent = ImageReader.read(buffer);
                    break;
                case 8:
                    parent = CompositeReader.read(buffer);
                    break;
                case 9:
                    parent = EffectReader.read(buffer);
                    break;
                case 10:
                    parent = AxisContext.read(buffer);
                    break;
                default:
                    throw new ParserException(StringFormatter.concat(new Object[]{"Unknown ObjectGuid: ", guidRecord.getText()}));
            }
        } finally {
            // The payload reader is disposed in the finally block, so it is released whether a
            // parser returns or throws.
            if (buffer != null) buffer.dispose();
        }

        guidRecord.setParent(parent);
        records[0] = guidRecord;
        return true;
    }
}
