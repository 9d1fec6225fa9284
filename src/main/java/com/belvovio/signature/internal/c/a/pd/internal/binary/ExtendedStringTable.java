/*
 * Reads and writes a validated list of short strings. read checks a four-byte marker whose low 16
 * bits must be 0xFFFF, at most 0x3FFC strings and zero extra bytes. It then decodes each string
 * from a 16-bit character count and twice that many bytes, and write emits the same layout.
 */
package com.belvovio.signature.internal.c.a.pd.internal.binary;

import com.belvovio.signature.internal.c.a.pd.internal.clipping.AbstractMlVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CssException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2;
import java.util.ArrayList;
import java.util.List;

public class ExtendedStringTable extends AbstractMlVisitor {
    /**
     * read replaces this with all four bytes from the stream, so any upper 16 bits survive into
     * write; a new table writes 0xFFFF.
     */
    private int extendMarker = 0xFFFF;
    private short dataCount;
    private List<String> strings = new ArrayList<String>();

    public List<String> getStrings() {
        return strings;
    }

    @Override
    protected void read(BinaryReader reader) {
        extendMarker = reader.readInt32();
        if ((extendMarker & 0xFFFF) != 0xFFFF) {
            throw new CssException("fExtend MUST be 0xFFFF.");
        }

        dataCount = reader.readInt16();
        if (dataCount > 0x3FFC) {
            throw new CssException("cData MUST NOT exceed 0x3FFC.");
        }

        short cbExtra = reader.readInt16();
        if (cbExtra != 0) {
            throw new CssException("cbExtra MUST be 0.");
        }

        short count;
        for (int data = 0; data < dataCount; data++) {
            count = reader.readInt16();
            if (count > 40) {
                throw new CssException("cchData MUST NOT exceed 40");
            }

            // Strings are appended, so reading into a used table keeps its earlier entries.
            strings.add(EncodingHelper.getEncoding().decode(reader.readBytes(count * 2)));
        }
    }

    /**
     * Write for string array
     */
    @Override
    protected void write(BinaryWriter2 writer2) {
        writer2.write(extendMarker);
        writer2.write((short) strings.size());
        writer2.write((short) 0);
        for (String s : strings) {
            byte[] sb = EncodingHelper.getEncoding().encode(s);

            // The character count is the encoded length halved, so a string encoded to 10 bytes
            // writes 5. Anything over 40 throws after the earlier fields have already been
            // written.
            if (sb.length / 2 > 40) {
                throw new CssException("cchData MUST NOT exceed 40");
            }
            writer2.write((short) (sb.length / 2));
            writer2.write(sb);
        }
    }
}
