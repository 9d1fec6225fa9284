/*
 * Decodes an object record and registers the result in the owner's object map under a key made
 * from the record's alpha byte and 6. A filled record is one chunk of a larger object. readRecords
 * gathers these chunks in a per-alpha buffer in the owner's stream map and decodes only once the
 * buffer reaches the full size. readLinkedObject decodes each chunk directly and hands any object
 * already stored under that key to the image loader. The shade picks one of nine readers.
 */
package com.belvovio.signature.internal.filters;

import com.belvovio.signature.internal.c.a.b.internal.emfplusparsers.BrushDispatcher;
import com.belvovio.signature.internal.c.a.b.internal.emfplusparsers.BrushReader2;
import com.belvovio.signature.internal.c.a.b.internal.emfplusparsers.FileHeaderReader;
import com.belvovio.signature.internal.c.a.b.internal.emfplusparsers.ImageDataLoader;
import com.belvovio.signature.internal.c.a.b.internal.emfplusparsers.LinearGradientReader;
import com.belvovio.signature.internal.c.a.b.internal.emfplusparsers.PathReader;
import com.belvovio.signature.internal.c.a.b.internal.emfplusparsers.PathReader2;
import com.belvovio.signature.internal.c.a.b.internal.emfplusparsers.RegionReader;
import com.belvovio.signature.internal.c.a.b.internal.emfplusparsers.ShapeReader;
import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.bundled.graphics.imaging.internal.io.BinaryReader;
import com.belvovio.signature.internal.c.a.b.internal.io.ByteBuffer2;
import com.belvovio.signature.internal.shaded.imaging.engine.internal.errors.MetafileException;
import com.belvovio.signature.internal.c.a.b.internal.layout2.Annotated;
import com.belvovio.signature.internal.c.a.b.internal.layout2.ImageSource;
import com.belvovio.signature.internal.c.a.b.internal.metafile4.RecordTypeHandler;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.c.a.b.internal.process.Debug2;
import com.belvovio.signature.internal.c.a.b.internal.records.BrushRecord;
import com.belvovio.signature.internal.c.a.b.internal.records.Register;
import com.belvovio.signature.internal.bundled.graphics.imaging.internal.arrayutil.ErrorText;
import com.belvovio.signature.internal.arrayutil.Int32;
import com.belvovio.signature.internal.bundled.graphics.imaging.internal.arrayutil.TypeResolver;

public class ObjectReader extends RecordTypeHandler {
    public ObjectReader() {
    }

    @Override
    public boolean readRecords(Register[] registry, AsyncStream source) {
        BrushRecord brushRecord = new BrushRecord(registry[0]);
        BinaryReader reader = new BinaryReader(source);

        int partSize;
        int fullSize;
        // For a filled record the length field counts the chunk plus a 4-byte total-size prefix,
        // which is read next; for example, a length of 1004 leaves a 1000-byte part, and the int
        // read after it becomes the full size.
        if (brushRecord.isFilled()) {
            // The incoming length is saved in the index before the length is overwritten with the
            // full size.
            brushRecord.setIndex(brushRecord.getLength());
            partSize = brushRecord.getIndex() - 4;
            brushRecord.setLength(reader.readInt32());
            fullSize = brushRecord.getLength();
            // A negative part, or one longer than the bytes left in source, throws before an array
            // of that size is allocated.
            if (partSize < 0 || partSize > source.getLength() - source.getPosition()) {
                throw new MetafileException("Object size is out of stream bounds.");
            }

            // Continued objects are collected chunk by chunk until the full size is reached
            if (!brushRecord.getOwner().getStreamMap().containsKey(brushRecord.getAlpha() & 0xFF)) {
                // The alpha is masked to 0 to 255, so each object id gets its own buffer.
                brushRecord.getOwner().getStreamMap().put(brushRecord.getAlpha() & 0xFF, new ByteBuffer2());
            }

            AsyncStream stream = (AsyncStream) brushRecord.getOwner().getStreamMap().get(brushRecord.getAlpha() & 0xFF);
            final byte[] bytes = new byte[partSize];
            reader.readBytesInto(bytes, 0, bytes.length);
            stream.write(bytes, 0, bytes.length);

            // Until the buffer holds the full size the record is returned undecoded; with parts of
            // 1000, 1000 and 500 bytes for a 2500-byte object, only the third call decodes.
            if (stream.getLength() < fullSize) {
                registry[0] = brushRecord;
                return true;
            } else {
                // The buffer leaves the map so a later object with this alpha starts empty, and
                // the reader is rewound onto the gathered bytes so decoding sees the whole object.
                brushRecord.getOwner().getStreamMap().remove(brushRecord.getAlpha() & 0xFF);
                partSize = fullSize;
                stream.seek(0L, 0);
                reader = new BinaryReader(stream);
            }
        } else {
            // An unfilled record is complete in itself, so its length serves as both the part size
            // and the full size.
            partSize = brushRecord.getLength();
            fullSize = partSize;
        }

        // Bytes consumed are measured as the change in source position across the decode.
        long beforePosition = source.getPosition();
        Annotated meta;
        // Shade 0 and values outside 1 to 9 throw; shades 1, 2 and 5 also pass sizes to their
        // readers.
        switch (brushRecord.getShade()) {
            default:
                throw new MetafileException(ErrorText.concat4(new String[]{"Unknown object type: ", Int32.toString(brushRecord.getShade())}));
            case 0:
                throw new MetafileException("The object is not a valid object.");
            case 1:
                meta = new BrushDispatcher(fullSize).readBrushData(reader);
                break;
            case 2:
                meta = new BrushReader2(fullSize).readBrush(reader);
                break;
            case 3:
                meta = PathReader.read(reader);
                break;
            case 4:
                meta = ShapeReader.readShape(reader);
                break;
            case 5:
                meta = new ImageDataLoader(null, partSize, fullSize).read(reader);
                break;
            case 6:
                meta = PathReader2.readPath(reader);
                break;
            case 7:
                meta = FileHeaderReader.readFileHeader(reader);
                break;
            case 8:
                meta = LinearGradientReader.readLinearGradient(reader);
                break;
            case 9:
                meta = RegionReader.read(reader);
                break;
        }
        brushRecord.setBrush(meta);
        int readedBytes = (int) (source.getPosition() - beforePosition);

        // Decoding past the part size throws, while reading less is allowed.
        if (readedBytes > partSize) {
            throw new MetafileException("Stream position is out of object bounds.");
        }

        // Leftover bytes are only reported through Debug2: with a part of 100, reading 90 logs a
        // message and reading 97 does not.
        Debug2.writeMessageIf(partSize - readedBytes > 4, ErrorText.concat4(new String[]{TypeResolver.typeOf(this).getName(), " Unparsed data remains in the stream. PartialSize = ", Int32.toString(partSize), ", ReadedBytes = ", Int32.toString(readedBytes)}));

        // This is the same key that readLinkedObject looks up.
        brushRecord.getOwner().getObjectMap().put(TypeHelper.makeKey(brushRecord.getAlpha(), 6), meta);

        registry[0] = brushRecord;
        return true;
    }

    /**
     * Decodes like readRecords but without gathering chunks: a filled record's part is decoded at
     * once, and for shade 5 the object already registered under the same alpha key, if any,
     * becomes the image loader's source.
     */
    public boolean readLinkedObject(Register[] registry, AsyncStream source) {
        BrushRecord brushRecord = new BrushRecord(registry[0]);
        BinaryReader reader = new BinaryReader(source);

        int partSize, fullSize;
        Annotated imageSource = null;
        if (brushRecord.isFilled()) {
            brushRecord.setIndex(brushRecord.getLength());
            partSize = brushRecord.getIndex() - 4;
            brushRecord.setLength(reader.readInt32());
            fullSize = brushRecord.getLength();
            // This check guards the decode that follows directly from source.
            if (partSize < 0 || partSize > source.getLength() - source.getPosition()) {
                throw new MetafileException("Object size is out of stream bounds.");
            }

            // The earlier object is looked up only for filled records; only shade 5 uses it,
            // casting it to ImageSource.
            if (brushRecord.getOwner().getObjectMap().containsKey(TypeHelper.makeKey(brushRecord.getAlpha(), 6))) {
                imageSource = (Annotated) brushRecord.getOwner().getObjectMap().get(TypeHelper.makeKey(brushRecord.getAlpha(), 6));
            }
        } else {
            partSize = brushRecord.getLength();
            fullSize = partSize;
        }

        long beforePosition = source.getPosition();
        Annotated meta;
        switch (brushRecord.getShade()) {
            default:
                throw new MetafileException(ErrorText.concat4(new String[]{"Unknown object type: ", Int32.toString(brushRecord.getShade())}));
            case 0:
                throw new MetafileException("The object is not a valid object.");
            case 1:
                meta = new BrushDispatcher(fullSize).readBrushData(reader);
                break;
            case 2:
                meta = new BrushReader2(fullSize).readBrush(reader);
                break;
            case 3:
                meta = PathReader.read(reader);
                break;
            case 4:
                meta = ShapeReader.readShape(reader);
                break;
            case 5:
                meta = new ImageDataLoader((ImageSource) imageSource, partSize, fullSize).read(reader);
                break;
            case 6:
                meta = PathReader2.readPath(reader);
                break;
            case 7:
                meta = FileHeaderReader.readFileHeader(reader);
                break;
            case 8:
                meta = LinearGradientReader.readLinearGradient(reader);
                break;
            case 9:
                meta = RegionReader.read(reader);
                break;
        }
        brushRecord.setBrush(meta);
        int readedBytes = (int) (source.getPosition() - beforePosition);

        if (readedBytes > partSize) {
            throw new MetafileException("Stream position is out of object bounds.");
        }

        Debug2.writeMessageIf(partSize - readedBytes > 4, ErrorText.concat4(new String[]{TypeResolver.typeOf(this).getName(), " Unparsed data remains in the stream. PartialSize = ", Int32.toString(partSize), ", ReadedBytes = ", Int32.toString(readedBytes)}));

        // The next linked chunk with this alpha will receive the object decoded here.
        brushRecord.getOwner().getObjectMap().put(TypeHelper.makeKey(brushRecord.getAlpha(), 6), meta);
        registry[0] = brushRecord;
        return true;
    }
}
