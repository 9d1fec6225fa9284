/*
 * Reads and writes object records whose payload type is chosen by the record's alpha value, 1 to
 * 9, each tied to its own codec; 0 and any other value throw. Read wraps the base record in a
 * ColorRecord, works out the object's byte span, decodes it, checks that the codec stayed inside
 * that span, and then realigns the stream to four bytes. Visible records share a bitmap-handle
 * map, keyed by a low-byte id, and a state value with the render context. Through these, an object
 * decoded by one record can be handed to a later record with the same id. Write mirrors read's
 * type switch and pads its output to four bytes.
 */
package com.belvovio.signature.internal.core.common.shared.graphics.ops;

import com.belvovio.signature.internal.binary.BlockCodec;
import com.belvovio.signature.internal.binary.BrushIo;
import com.belvovio.signature.internal.core.common.shared.graphics.binary.GroupIo;
import com.belvovio.signature.internal.binary.ImageDataCodec;
import com.belvovio.signature.internal.binary.ImageIo;
import com.belvovio.signature.internal.binary.ObjectRecordIo;
import com.belvovio.signature.internal.binary.PathPointsCodec;
import com.belvovio.signature.internal.binary.RecordListCodec;
import com.belvovio.signature.internal.binary.StringFormatIo;
import com.belvovio.signature.internal.c.a.a.g.exceptions3.UnsupportedFormatException;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfCounter;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfRenderContext;
import com.belvovio.signature.internal.c.a.a.g.records4.Entity2;
import com.belvovio.signature.internal.c.a.a.g.records4.Fill2;
import com.belvovio.signature.internal.c.a.a.g.records4.Group2;
import com.belvovio.signature.internal.c.a.a.g.records4.Header;
import com.belvovio.signature.internal.c.a.a.g.records4.Label;
import com.belvovio.signature.internal.c.a.a.g.records4.Layer;
import com.belvovio.signature.internal.c.a.a.g.records4.PathData;
import com.belvovio.signature.internal.c.a.a.g.records4.Record;
import com.belvovio.signature.internal.c.a.a.g.records4.Section;
import com.belvovio.signature.internal.c.a.a.g.records4.Stroke2;
import com.belvovio.signature.internal.c.a.a.g.records5.BaseRecord2;
import com.belvovio.signature.internal.c.a.a.g.records5.ColorRecord;
import com.belvovio.signature.internal.c.a.a.g.recordio.RecordHandler;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;

public class ObjectHandler extends RecordHandler {
    @Override
    public boolean read(BaseRecord2[] recordHolder, DataReader reader, EmfRenderContext context) {
        // The visible flag picks one of two layouts: when it is set, an extra 32-bit size follows
        // in the stream.
        ColorRecord record = new ColorRecord(recordHolder[0]);
        Entity2 entry = null;
        int offsetSize;
        int objectSize;
        if (record.isVisible()) {
            // The record's original size is kept in colorIndex. The span left for the object is
            // that size less the four bytes about to be read; for example, a record size of 40
            // leaves 36.
            record.setColorIndex(record.getSize());
            offsetSize = record.getColorIndex() - 4;
            // The record's size is overwritten with the value from the stream, which becomes
            // objectSize. From here on, getSize no longer returns the record's own size.
            record.setSize(reader.readInt32());
            objectSize = record.getSize();
            // Only the low eight bits make up the id, so ids range from 0 to 255.
            int id = record.getLowByteValue() & 255;
            // An object stored earlier under this id becomes entry, which only case 5 uses, as
            // prior data for ImageDataCodec. Otherwise the id becomes the context state that the
            // check at the end tests.
            if (context.getBitmapHandles().containsKey(id)) {
                entry = (Entity2) context.getBitmapHandles().get(id);
            } else {
                context.setState((short) id);
            }
        } else {
            // Without the flag no extra field is read, and the object spans the whole record size.
            objectSize = record.getSize();
            offsetSize = objectSize;
        }

        long position = reader.getBaseStream().getPosition();
        Entity2 object2;
        // Cases 1 and 2 receive objectSize, cases 3 and 4 receive offsetSize, and case 5 receives
        // both plus the context. Cases 6 to 9 take only the reader.
        switch (record.getAlpha()) {
            case 0:
                throw new UnsupportedFormatException("The object is not a valid object.");
            case 1:
                object2 = BrushIo.readBrush(objectSize, reader);
                break;
            case 2:
                object2 = BlockCodec.readBlock(objectSize, reader);
                break;
            case 3:
                object2 = PathPointsCodec.readPathPoints(reader, false, offsetSize);
                break;
            case 4:
                object2 = RecordListCodec.readRecordList(reader, offsetSize);
                break;
            case 5:
                object2 = ImageDataCodec.readImageData((Layer) entry, offsetSize, objectSize, reader, context);
                break;
            case 6:
                object2 = ImageIo.readImage(reader);
                break;
            case 7:
                object2 = GroupIo.readGroup(reader);
                break;
            case 8:
                object2 = StringFormatIo.readStringFormat(reader);
                break;
            case 9:
                object2 = ObjectRecordIo.readObjectRecord(reader);
                break;
            default:
                throw new UnsupportedFormatException(StringUtils.concat(new String[]{"Unknown object type: ", NumberFormatter.format(record.getAlpha())}));
        }

        // This is the number of bytes the codec actually took. The stream is then placed at the
        // end of the declared span whatever the codec read, so a short read does not shift the
        // start of the next record.
        int readSize = (int) (reader.getBaseStream().getPosition() - position);
        reader.getBaseStream().setPosition(position + (long) offsetSize);
        // A codec that read past the span means the sizes disagree with the data, so the record is
        // rejected.
        if (readSize > offsetSize) {
            throw new UnsupportedFormatException("Stream position is out of object bounds.");
        } else {
            reader.getBaseStream().setPosition(position + (long) offsetSize);
            // Objects are aligned to a 4-byte boundary
            int padding = (int) (reader.getBaseStream().getPosition() % 4L);
            // Alignment uses the absolute stream position. Ending at 1003 gives padding 3, so a
            // seek of 1 with origin 1 moves to 1004; a position already divisible by four is left
            // as it is.
            if (padding > 0) {
                reader.getBaseStream().seek(4 - padding, 1);
            }

            // The decoded object is stored and slot 0 is replaced before the state check, so the
            // holder is filled even when false is returned.
            record.setPalette(object2);
            recordHolder[0] = record;
            if (record.isVisible()) {
                // When the state set earlier appears among the context's data blocks, the object
                // is stored in the bitmap handles under the same id for a later record to find as
                // entry, and read returns false.
                if (context.getDataBlocks().contains(context.getState())) {
                    context.getBitmapHandles().put(record.getLowByteValue() & 255, object2);
                    return false;
                }

                // Otherwise the state is reset to -1.
                context.setState((short) -1);
            }

            return true;
        }
    }

    @Override
    public void write(BaseRecord2 recordHolder, BinaryWriter writer, EmfCounter counter) {
        // The start position is kept so that the padding counts only the bytes written for this
        // object.
        long posStreamBefore = writer.getBaseStream().getPosition();
        ColorRecord record = TypeUtils.cast(recordHolder, ColorRecord.class);
        // Clears the visible flag on the caller's record, which keeps the change; no extra size
        // field is written here.
        record.setVisible(false);
        // Each case casts the palette to the type its codec writes, with the same alpha-to-codec
        // mapping as read.
        switch (record.getAlpha()) {
            case 0:
                throw new UnsupportedFormatException("The object is not a valid object.");
            case 1:
                Fill2 brush = TypeUtils.cast(record.getPalette(), Fill2.class);
                BrushIo.writeBrush(brush, writer, counter);
                break;
            case 2:
                Section block = TypeUtils.cast(record.getPalette(), Section.class);
                BlockCodec.writeBlock(block, writer, counter);
                break;
            case 3:
                PathData image = TypeUtils.cast(record.getPalette(), PathData.class);
                PathPointsCodec.writePathPoints(image, writer, false);
                break;
            case 4:
                Group2 instructionsList = TypeUtils.cast(record.getPalette(), Group2.class);
                RecordListCodec.writeRecordList(instructionsList, writer);
                break;
            case 5:
                Layer imageData = TypeUtils.cast(record.getPalette(), Layer.class);
                ImageDataCodec.writeImageData(imageData, writer, counter);
                break;
            case 6:
                Label image2 = TypeUtils.cast(record.getPalette(), Label.class);
                ImageIo.writeImage(image2, writer);
                break;
            case 7:
                Record instructionsGroup = TypeUtils.cast(record.getPalette(), Record.class);
                GroupIo.writeGroup(instructionsGroup, writer);
                break;
            case 8:
                Header header = TypeUtils.cast(record.getPalette(), Header.class);
                StringFormatIo.writeStringFormat(header, writer);
                break;
            case 9:
                Stroke2 record3 = TypeUtils.cast(record.getPalette(), Stroke2.class);
                ObjectRecordIo.writeObjectRecord(record3, writer);
                break;
            default:
                throw new UnsupportedFormatException(StringUtils.concat(new String[]{"Unknown object type: ", NumberFormatter.format(record.getAlpha())}));
        }

        // Objects are aligned to a 4-byte boundary
        int padding = (int) (writer.getBaseStream().getPosition() - posStreamBefore) % 4;
        // Pads with zero bytes according to the bytes this method wrote: 13 bytes gives padding 1,
        // so three zero bytes follow, while 12 bytes needs none.
        if (padding != 0) {
            writer.writeBytes(new byte[4 - padding]);
        }
    }
}
