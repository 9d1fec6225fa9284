/*
 * Reads a brush record: an object id, then an integer stored as border width that selects which
 * reader parses the line style, and the parsed style is attached to the result. Types 0 to 4 map
 * to five different readers, and any other value throws.
 */
package com.belvovio.signature.internal.c.a.s.internal.bitmapio;

import com.belvovio.signature.internal.c.a.s.internal.emf.BrushType2;
import com.belvovio.signature.internal.c.a.s.internal.errors2.ThrowableWrapper;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.c.a.s.internal.records3.AbstractShape;
import com.belvovio.signature.internal.c.a.s.internal.records3.BorderInfo2;
import com.belvovio.signature.internal.c.a.s.ms.System.Enum;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class BrushReader {
    private final int header;

    public BrushReader(int header) {
        this.header = header;
    }

    public final BorderInfo2 read(BinaryReader reader) {
        BorderInfo2 info = new BorderInfo2();
        info.setObjectId(ObjectIdReader.read(reader));
        info.setBorderWidth(reader.readInt32());

        // Subtracts 2 * 4, matching the two 32-bit values just read, so a header of 12 gives flags
        // 4. Only type 2 uses this value.
        int flags = this.header - 2 * 4;
        AbstractShape lineStyle;
        switch (info.getBorderWidth()) {
            case 0:
                lineStyle = WrapperReader.read(reader);
                break;
            case 1:
                lineStyle = ColorEntryReader.read(reader);
                break;
            case 2:
                BrushDataReader brushDataReader = new BrushDataReader(flags);
                lineStyle = brushDataReader.read(reader);
                break;
            case 3:
                lineStyle = BlockReader2.readBlock(reader);
                break;
            case 4:
                lineStyle = FrameReader.readFrame(reader);
                break;
            default:
                // The message formats the unrecognised type value through Enum.getName on
                // BrushType2, and the exception stops the read with no line style set.
                throw new ThrowableWrapper(StringHelper.concat(new String[]{"Unknown brush type: ", Enum.getName(BrushType2.class, info.getBorderWidth())}));
        }

        info.setLineStyle(lineStyle);

        return info;
    }
}
