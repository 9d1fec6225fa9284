/*
 * Converts a BrushRecord to and from the stream as a header block, an int type code and a
 * type-specific body. Codes 0 to 4 each route to their own serializer on both read and write. On
 * write, the stored brush is cast to the class that code's serializer expects, so the record's
 * type and its brush object must agree. Any other code throws V4Header naming the type through
 * BrushType2.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.serialization;

import com.belvovio.signature.internal.c.a.pd.internal.core.V4Header;
import com.belvovio.signature.internal.c.a.pd.internal.data.Brush;
import com.belvovio.signature.internal.c.a.pd.internal.data.BrushRecord;
import com.belvovio.signature.internal.c.a.pd.internal.data.PathState;
import com.belvovio.signature.internal.c.a.pd.internal.data.SolidBrush;
import com.belvovio.signature.internal.c.a.pd.internal.data.TextElementEnumerator;
import com.belvovio.signature.internal.c.a.pd.internal.data.TextRun;
import com.belvovio.signature.internal.c.a.pd.internal.data.TextureBrush;
import com.belvovio.signature.internal.pd.internal.enums.BrushType2;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.WriteContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.conversion.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.lang.EnumBase;

/**
 * Reads and writes brush records, dispatching on the brush type.
 */
public final class BrushSerializer {
    private BrushSerializer() {
    }

    /**
     * size is the whole record's size; only the texture case uses it.
     */
    public static BrushRecord read(int size, DataReader reader) {
        BrushRecord brush = new BrushRecord();

        brush.setHeader(StreamWriter2.read(reader));
        brush.setType(reader.readInt());

        Brush brushElement;
        switch (brush.getType()) {
            case 0: // solid brush
                brushElement = SolidBrushSerializer.read(reader);
                break;

            case 1: // hatch brush
                brushElement = HatchBrushSerializer.read(reader);
                break;

            case 2: // texture brush
                // The texture body is given size less 8 as its length; for example, a record size
                // of 48 leaves 40.
                brushElement = TextureBrushSerializer.read(size - 8, reader);
                break;

            case 3: // path gradient brush
                brushElement = PaletteBlock.read(reader);
                break;

            case 4: // linear gradient brush
                brushElement = HeaderBlockSerializer.readHeaderBlock(reader);
                break;

            default:
                throw new V4Header(
                        StringUtils.concat(new String[]{"Unknown brush type: ", EnumBase.getName(BrushType2.class, brush.getType())}));
        }

        brush.setBrush(brushElement);
        return brush;
    }

    /**
     * Write follows the same order as read: header, type, then body. Only the texture and path
     * gradient bodies receive the context.
     */
    public static void write(BrushRecord brush, DataWriter writer, WriteContext context) {
        StreamWriter2.write(brush.getHeader(), writer);
        writer.writeInt(brush.getType());

        switch (brush.getType()) {
            case 0: // solid brush
                SolidBrushSerializer.write(TypeHelper.cast(brush.getBrush(), SolidBrush.class), writer);
                break;
            case 1: // hatch brush
                HatchBrushSerializer.write(TypeHelper.cast(brush.getBrush(), TextElementEnumerator.class), writer);
                break;
            case 2: // texture brush
                TextureBrushSerializer.write(TypeHelper.cast(brush.getBrush(), TextureBrush.class), writer, context);
                break;
            case 3: // path gradient brush
                PaletteBlock.write(TypeHelper.cast(brush.getBrush(), PathState.class), writer, context);
                break;
            case 4: // linear gradient brush
                HeaderBlockSerializer.writeHeaderBlock(TypeHelper.cast(brush.getBrush(), TextRun.class), writer);
                break;
            default:
                throw new V4Header(
                        StringUtils.concat(new String[]{"Unknown brush type: ", EnumBase.getName(BrushType2.class, brush.getType())}));
        }
    }
}
