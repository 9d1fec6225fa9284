/*
 * Reads a GUID-tagged object record. A 16-byte identifier, a length and a payload are read from
 * the stream into an ExtendedRecord. The identifier's string form is then looked up in a fixed
 * table to pick one of eleven payload readers. The chosen reader parses the payload from an
 * in-memory buffer, and its result is stored as the record's table before the record replaces slot
 * 0. An identifier that is not in the table aborts with a MetafileException.
 */
package com.belvovio.signature.internal.filters;

import com.belvovio.signature.internal.external.shaded.imaging.internal.arrayutil.ErrorText;
import com.belvovio.signature.internal.c.a.b.internal.emfplusparsers.ColorReader;
import com.belvovio.signature.internal.c.a.b.internal.emfplusparsers.FlagReader;
import com.belvovio.signature.internal.c.a.b.internal.emfplusparsers.FontFamilyReader;
import com.belvovio.signature.internal.c.a.b.internal.emfplusparsers.FontReader;
import com.belvovio.signature.internal.c.a.b.internal.emfplusparsers.HeaderReader;
import com.belvovio.signature.internal.c.a.b.internal.emfplusparsers.ImageReader2;
import com.belvovio.signature.internal.c.a.b.internal.emfplusparsers.RectFReader;
import com.belvovio.signature.internal.c.a.b.internal.emfplusparsers.RectangleReader;
import com.belvovio.signature.internal.c.a.b.internal.emfplusparsers.SizeReader;
import com.belvovio.signature.internal.c.a.b.internal.emfplusparsers.TransformMatrixReader;
import com.belvovio.signature.internal.c.a.b.internal.emfplusparsers.TransformReader;
import com.belvovio.signature.internal.shaded.imaging.engine.internal.errors.MetafileException;
import com.belvovio.signature.internal.c.a.b.internal.metafile4.RecordTypeHandler;
import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.c.a.b.internal.io.BinaryReader;
import com.belvovio.signature.internal.c.a.b.internal.io.ByteBuffer2;
import com.belvovio.signature.internal.c.a.b.internal.layout2.Geometry;
import com.belvovio.signature.internal.c.a.b.internal.records.ExtendedRecord;
import com.belvovio.signature.internal.c.a.b.internal.records.Register;
import com.belvovio.signature.internal.external.shaded.imaging.internal.types.Guid;
import com.belvovio.signature.internal.engine.core.base.internal.lang.MetadataKeyTable;

public class GuidDispatcher extends RecordTypeHandler {
    /**
     * Each string's position in this table is its case number in the switch below, so inserting or
     * reordering entries changes which reader handles which identifier.
     */
    final private static MetadataKeyTable objectGuids = new MetadataKeyTable("{633C80A4-1843-482B-9EF2-BE2834C5FDD4}",
            "{D3A1DBE1-8EC4-4C17-9F4C-EA97AD1C343D}", "{537E597D-251E-48DA-9664-29CA496B70F8}",
            "{DD6A0022-58E4-4A67-9D9B-D48EB881A53D}", "{A7CE72A9-0F7F-40D7-B3CC-D0C02D5C3212}",
            "{718F2615-7933-40E3-A511-5F68FE14DD74}", "{8B2DD6C3-EB07-4D87-A5F0-7108E26A9C5F}",
            "{99C354EC-2A31-4F3A-8C34-17A803B33A25}", "{74D29D05-69A4-4266-9549-3CC52836B632}",
            "{63CBF3EE-C526-402C-8F71-62C540BF5142}", "{1077AF00-2848-4441-9489-44AD4C2D7A2C}");

    @Override
    public boolean readRecords(Register[] records, AsyncStream stream) {
        ExtendedRecord obj = new ExtendedRecord(records[0]);
        BinaryReader sr = new BinaryReader(stream);

        // The Guid is built from one 32-bit value, two 16-bit values and one 64-bit value, 4+2+2+8
        // = 16 bytes, read in that order.
        obj.setDescriptor(
                new Guid(sr.readInt32(),
                        sr.readInt16(),
                        sr.readInt16(),
                        sr.readInt64()
                )
        );
        obj.setLength2(sr.readInt32());
        // The payload length comes from getLength5(). All payload bytes are taken from the outer
        // stream here, before any parsing, so the outer position ends after the payload whatever
        // the chosen reader consumes.
        obj.setPayload(sr.readBytes(obj.getLength5()));

        // This is declared outside the try so the finally block can see it; it stays null if
        // building the buffer or the reader throws.
        BinaryReader bodyReader = null;
        Geometry table;
        try {
            // The payload is parsed through its own buffer, so a payload reader cannot consume
            // bytes of the outer stream.
            bodyReader = new BinaryReader(new ByteBuffer2(obj.getPayload()));
            // the object's GUID selects the reader for its payload
            switch (objectGuids.lookup(obj.getDescriptor().toString())) {
            case 0:
                table = FlagReader.readFlags(bodyReader);
                break;
            case 1:
                table = ColorReader.readColor(bodyReader);
                break;
            case 2:
                table = TransformReader.readTransform(bodyReader);
                break;
            case 3:
                table = RectangleReader.read(bodyReader);
                break;
            case 4:
                table = RectFReader.read(bodyReader);
                break;
            case 5:
                table = TransformMatrixReader.read(bodyReader);
                break;
            case 6:
                table = FontFamilyReader.readFontFamily(bodyReader);
                break;
            case 7:
                table = HeaderReader.readHeader(bodyReader);
                break;
            case 8:
                table = FontReader.read(bodyReader);
                break;
            case 9:
                table = SizeReader.read(bodyReader);
                break;
            case 10:
                table = ImageReader2.readImage(bodyReader);
                break;
            // Any lookup result outside 0 to 10 ends here, and the thrown message carries the
            // record's GUID.
            default:
                throw new MetafileException(ErrorText.concat8(new Object[]{"Unknown ObjectGuid: ", obj.getDescriptor()}));
            }

        } finally {
            // The body reader is released both on normal exit and when the default case or a
            // payload reader throws.
            if (bodyReader != null)
                bodyReader.release();
        }

        // This line is reached only after a case has assigned table, because the default branch
        // throws.
        obj.setTable(table);

        records[0] = obj;
        return true;
    }
}
