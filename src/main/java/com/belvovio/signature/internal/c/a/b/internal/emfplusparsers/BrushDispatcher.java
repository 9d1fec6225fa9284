/*
 * Reads a tagged record from the stream. The leading integers set the result's z-order, and that
 * value then picks one of five body readers. The body is attached as the record's shape. The byte
 * budget given to the constructor is consulted only for tag 2, whose reader takes a length. Any
 * tag outside 0 to 4 raises a MetafileException before a shape is set, so callers never receive a
 * record whose shape was left unassigned.
 */
package com.belvovio.signature.internal.c.a.b.internal.emfplusparsers;

import com.belvovio.signature.internal.engine.imaging.render.internal.arrayutil.Decoder;
import com.belvovio.signature.internal.engine.imaging.render.internal.arrayutil.ErrorText;
import com.belvovio.signature.internal.engine.imaging.render.internal.enums.CharUtils;
import com.belvovio.signature.internal.shaded.imaging.engine.internal.errors.MetafileException;
import com.belvovio.signature.internal.engine.imaging.render.internal.io.BinaryReader;
import com.belvovio.signature.internal.c.a.b.internal.layout2.AbstractHeader;
import com.belvovio.signature.internal.c.a.b.internal.layout2.ShapeItem;

public class BrushDispatcher {
    /**
     * Byte budget for the record as counted by the caller; it is read only when the body needs an
     * explicit length.
     */
    private final int size;

    public BrushDispatcher(int size) {
        this.size = size;
    }

    public final ShapeItem readBrushData(BinaryReader reader) {
        ShapeItem result = new ShapeItem();

        result.setZOrder(IntegerReader.readInteger(reader));
        result.setZOrder(reader.readInt32());

        // Read brush type dependant data.
        int size = this.size - 8;

        AbstractHeader brush;
        // The tag just read decides the body layout. For tag 2 the reader is handed the
        // constructor's size minus 8, so a budget of 40 gives it 32.
        switch (result.getZOrder()) {
            case 0: {
                brush = TextureBrushReader.readTextureBrush(reader);

                break;
            }
            case 1: {
                brush = PointReader.read(reader);

                break;
            }
            case 2: {
                // Only case that needs the remaining length; the other readers take a fixed layout
                // or read their own counts.
                brush = (new SizedBlockReader(size)).read(reader);

                break;
            }
            case 3: {
                brush = ImageObjectReader.read(reader);

                break;
            }
            case 4: {
                brush = FillReader.readFill(reader);

                break;
            }
            default:
                // The message carries the name that Decoder finds for the unknown value in
                // CharUtils rather than the raw number.
                throw new MetafileException(ErrorText.concat4(new String[]{"Unknown brush type: ",
                        Decoder.getName(CharUtils.class,
                                result.getZOrder())}));
        }

        result.setShape(brush);
        return result;
    }
}
