/*
 * Parses one object definition and registers it in the source's object table under a key built
 * from rec.getPattern(). When rec.isEnabled() is set, the body is a fragment: its bytes are
 * appended to a per-pattern MemoryStream2 in rec.getSource().getStreams(). Parsing waits until
 * that buffer reaches the declared total, then the buffer is removed from the map and read from
 * its start. Otherwise the body is parsed directly from stream. rec.getHighFlags() selects one of
 * nine readers, and the result goes to setPen and to the object table.
 */
package com.belvovio.signature.internal.emf.plus.records;

import com.belvovio.signature.internal.io2.ColorSpace2;
import com.belvovio.signature.internal.io2.MemoryStream2;
import com.belvovio.signature.internal.port.platform.runtime.system.diagnostics.Debug2;
import com.belvovio.signature.internal.c.a.a.g.exceptions.ValidationException;
import com.belvovio.signature.internal.emf.plus.reader.RecordHandler;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.graphics.formats.metafiles.emfplus.objects.GraphicsObject;
import com.belvovio.signature.internal.metafile.emfplus.reader.BitmapReader;
import com.belvovio.signature.internal.metafile.emfplus.reader.BrushReader;
import com.belvovio.signature.internal.metafile.emfplus.reader.GradientReader;
import com.belvovio.signature.internal.metafile.emfplus.reader.GroupReader;
import com.belvovio.signature.internal.metafile.emfplus.reader.ImageAttributesReader;
import com.belvovio.signature.internal.metafile.emfplus.reader.ImageDataReader;
import com.belvovio.signature.internal.metafile.emfplus.reader.ImageDrawRecordReader;
import com.belvovio.signature.internal.metafile.emfplus.reader.ImageRecordReader;
import com.belvovio.signature.internal.metafile.emfplus.reader.PathDataReader;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.BorderRecord;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.Record;
import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

public class ObjectParseFilter extends RecordHandler {
    @Override
    public boolean handle(Record[] record, ColorSpace2 stream) {
        BorderRecord rec = new BorderRecord(record[0]);
        int partialSize = 0;
        DataReader reader = new DataReader(stream);
        int expectedSize = 0;
        if (rec.isEnabled()) {
            // object split over several records: collect the parts until the whole object is buffered
            rec.setStyle(rec.getOffset());
            partialSize = rec.getStyle() - 4;
            rec.setOffset(reader.readInt());
            expectedSize = rec.getOffset();
            // The buffer key is the pattern's low eight bits as an unsigned value. A pattern byte
            // of -1 maps to key 255, and fragments with the same key build up in one stream.
            if (!rec.getSource().getStreams().containsKey(rec.getPattern() & 0xff)) {
                rec.getSource().getStreams().set_Item(rec.getPattern() & 0xff, new MemoryStream2());
            }
            ColorSpace2 s = (ColorSpace2) rec.getSource().getStreams().get_Item(rec.getPattern() & 0xff);
            // This check runs before the byte array is allocated, so a negative fragment size, or
            // one above the bytes left in stream, throws instead.
            if (partialSize < 0 || partialSize > stream.getLength() - stream.getPosition()) {
                throw new ValidationException("Stream position is out of object bounds.");
            }
            byte[] data = new byte[partialSize];
            reader.read(data, 0, data.length);
            s.write(data, 0, data.length);
            // A buffer shorter than the declared total means more fragments follow, so the record
            // is stored and handle returns without building an object. With a total of 200 and
            // 96-byte fragments, the first two stop here and the third completes the buffer.
            if (s.getLength() < expectedSize) {
                record[0] = rec;
                return true;
            } else {
                rec.getSource().getStreams().removeItemByKey(rec.getPattern() & 0xff);
                partialSize = expectedSize;
                // Rewinding the buffer and pointing reader at it makes the switch below parse the
                // reassembled object, with partialSize now equal to the full total.
                s.seek(0L, 0);
                reader = new DataReader(s);
            }
        } else {
            partialSize = rec.getOffset();
            expectedSize = partialSize;
        }
        long streamPos = stream.getPosition();
        GraphicsObject pen;
        // Type 0 and any value above 9 throw. Each of 1 through 9 maps to exactly one reader.
        switch (rec.getHighFlags()) {
            case 0:
                throw new ValidationException("The object is not a valid object.");
            case 1:
                pen = new BrushReader(expectedSize).readBrush(reader);
                break;
            case 2:
                pen = new ImageDrawRecordReader(expectedSize).readImageDrawRecord(reader);
                break;
            case 3:
                pen = PathDataReader.readPathData(reader);
                break;
            case 4:
                pen = GroupReader.readGroup(reader);
                break;
            case 5:
                pen = new ImageDataReader(null, partialSize, expectedSize).readImageData(reader);
                break;
            case 6:
                pen = GradientReader.readGradient(reader);
                break;
            case 7:
                pen = BitmapReader.readBitmap(reader);
                break;
            case 8:
                pen = ImageAttributesReader.readImageAttributes(reader);
                break;
            case 9:
                pen = ImageRecordReader.readImageRecord(reader);
                break;
            default:
                throw new ValidationException(StringUtils.concat(new String[]{"Unknown object type: ", NumberFormatter.format(rec.getHighFlags())}));
        }
        rec.setPen(pen);
        int readedBytes = (int) (stream.getPosition() - streamPos);
        // readedBytes counts only the bytes consumed from stream since streamPos. A value above
        // partialSize is rejected.
        if (readedBytes > partialSize) {
            throw new ValidationException("Stream position is out of object bounds.");
        }
        // With a partialSize of 96 and 90 bytes read, the condition passed to Debug2.check is 6 >
        // 4, which is true.
        Debug2.check(partialSize - readedBytes > 4, StringUtils.concat(new String[]{ObjectUtil.typeOf(this).getName(), " Unparsed data remains in the stream. PartialSize = ", NumberFormatter.format(partialSize), ", ReadedBytes = ", NumberFormatter.format(readedBytes)}));
        rec.getSource().getObjects().set_Item(TypeUtils.toKey(Byte.valueOf(rec.getPattern()), 6), pen);
        record[0] = rec;
        return true;
    }
}
