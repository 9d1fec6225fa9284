/*
 * Reads and writes a bitmap object whose body may arrive split over several calls. On the first
 * piece (source null) it reads a five-int header into a new ViewportState and opens a fresh
 * PartialObjectBuffer. On later pieces it takes the buffer saved in the context's partials under
 * the context id. Once the buffer reports the body complete, the bytes are decoded as raw or
 * indexed bitmap data according to the fifth header value, attached with setFill, and any saved
 * buffer is removed; otherwise the buffer is stored for the next call. Writing emits the same five
 * ints and, only for indexed data, the indexed body.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.serialization;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.core.V4Header;
import com.belvovio.signature.internal.c.a.pd.internal.data.BitmapData;
import com.belvovio.signature.internal.c.a.pd.internal.data.IndexedBitmapData;
import com.belvovio.signature.internal.c.a.pd.internal.data.ViewportState;
import com.belvovio.signature.internal.pd.internal.enums.BitmapDataType;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.buffers.PartialObjectBuffer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.collections.GroupList;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.ReadContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.WriteContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pixels.PixelFormatHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.pd.internal.io.MemoryStream2;

public final class BitmapSerializer {
    private BitmapSerializer() {
    }

    /**
     * objectSize is the number of bytes this call must consume from the reader. blockSize, less
     * the 20 header bytes, sizes the buffer that collects the body on the first piece.
     */
    public static ViewportState read(ViewportState source, int objectSize, int blockSize, DataReader reader,
                                     ReadContext context) {
        GroupList partialObjects = null;
        PartialObjectBuffer stream;
        boolean close;

        // Context may be null on a first piece; without it, an unfinished body is not stored for
        // later calls.
        if (context != null) {
            partialObjects = context.getPartials();
        }

        if (source == null) {
            source = new ViewportState();
            source.setClipMode(reader.readInt());
            source.setOriginX(reader.readInt());
            source.setExtentX(reader.readInt());

            source.setOriginY(reader.readInt());
            source.setExtentY(reader.readInt());

            // the five header values just read take 20 bytes
            objectSize -= 20;
            stream = new PartialObjectBuffer(blockSize - 20);
            close = false;
        } else {
            // A continuation piece needs both the context and its partials to find the buffer left
            // by the earlier call under the same id.
            if (context == null) {
                throw new ArgumentNullException("context");
            }

            if (partialObjects == null) {
                throw new ArgumentNullException("partialsObjects");
            }

            stream = (PartialObjectBuffer) partialObjects.get(context.getId());
            // Marks the buffer as one held in partials, so it is removed once the body completes.
            close = true;
        }

        // The position is taken after any header, so the check below covers only body bytes. For
        // example, a first piece with objectSize 120 must consume exactly 100 body bytes here.
        long startPosition = reader.getStream().getPosition();

        // Decoding happens only when stream.read returns true; a false result means more pieces
        // are still expected.
        if (stream.read(objectSize, reader)) {
            BitmapData data;
            switch (source.getExtentY()) {
                case 0: // raw bitmap data
                    // Validates the declared dimensions against the buffered byte count before any
                    // pixel rows are copied.
                    checkRawBitmapSize(source, stream.getData().length);
                    data = new RawBitmapReader(source).read(new MemoryStream2(stream.getData()));
                    break;
                case 1: // indexed bitmap data
                    data = IndexedBitmapSerializer.read(stream.getData());
                    break;
                default:
                    throw new V4Header(
                            StringUtils.concat(new String[]{"Unknown bitmap data type: ", BitmapDataType.getName(BitmapDataType.class, source.getExtentY())}));
            }

            source.setFill(data);
            if (close) {
                partialObjects.remove(context.getId());
            }
        } else if (partialObjects != null) {
            // The incomplete buffer is kept under the context id so the next call with that id can
            // continue filling it.
            partialObjects.put(context.getId(), stream);
        }

        // Any difference between the bytes consumed and objectSize throws, whether the body
        // completed or not.
        if (startPosition + objectSize != reader.getStream().getPosition()) {
            throw new V4Header("Read more bytes than the object size.");
        }

        return source;
    }

    /**
     * Bytes per row are channel count (from origin Y) times clip mode divided by 8, in long
     * arithmetic, and origin X is the row count. For example, 4 channels at clip mode 8 give 4
     * bytes, and 100 rows need 400 of the available bytes.
     */
    private static void checkRawBitmapSize(ViewportState source, int available) {
        long pixelSize = (long) PixelFormatHelper.getChannelCount(source.getOriginY()) * source.getClipMode() / 8;
        long rowCount = source.getOriginX();
        if (pixelSize < 0 || rowCount < 0 || rowCount * pixelSize > available) {
            throw new V4Header("Bitmap size exceeds the object data.");
        }
    }

    public static void write(ViewportState obj, DataWriter writer, WriteContext context) {
        writer.writeInt(obj.getClipMode());
        writer.writeInt(obj.getOriginX());
        writer.writeInt(obj.getExtentX());

        writer.writeInt(obj.getOriginY());
        writer.writeInt(obj.getExtentY());

        switch (obj.getExtentY()) {
            case 0: // raw bitmap data
                // For raw data, no body is written here; only context.mode is set to 0x2.
                context.mode = 0x2;
                break;
            case 1: // indexed bitmap data
                IndexedBitmapSerializer.write((IndexedBitmapData) obj.getFill(), writer);
                break;
            default:
                throw new V4Header(
                        StringUtils.concat(new String[]{"Unknown bitmap data type: ", BitmapDataType.getName(BitmapDataType.class, obj.getExtentY())}));
        }
    }
}
