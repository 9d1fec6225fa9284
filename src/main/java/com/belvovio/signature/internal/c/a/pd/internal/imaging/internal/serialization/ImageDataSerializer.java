/*
 * Reads and writes an ImageData record made of a header, an int type code, and a payload chosen by
 * that code: none for 0, a bitmap for 1 and vector data for 2. Any other code raises
 * ImageFormatException. Reading can build a new record from the stream, or it can fill in one that
 * already holds its header and type, in which case its current payload goes to the sub-serializer.
 * The start and end bounds pass through to the payload readers.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.serialization;

import com.belvovio.signature.internal.c.a.pd.internal.data.ImageData;
import com.belvovio.signature.internal.c.a.pd.internal.data.VectorImageData;
import com.belvovio.signature.internal.c.a.pd.internal.data.ViewportBase;
import com.belvovio.signature.internal.c.a.pd.internal.data.ViewportState;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.ReadContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.WriteContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.exceptions.ImageFormatException;
import com.belvovio.signature.internal.c.a.pd.internal.lang.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.enums.ImageDataType;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;

public final class ImageDataSerializer
{
    public static ImageData readImageData(ImageData imageData, final int start, final int end, final DataReader reader, final ReadContext context) {
        int dataStart;
        int dataEnd;
        ViewportBase payload;
        if (imageData == null) {
            imageData = new ImageData();
            imageData.setHeader(StreamWriter2.read(reader));
            imageData.setType(reader.readInt());
            payload = null;
            // For a new record, the header and type were just read, and both bounds are moved back
            // by 8; for example, start 100 and end 200 become 92 and 192.
            dataStart = start - 8;
            dataEnd = end - 8;
        }
        else {
            // For an existing record nothing is read first, so both bounds take the start value,
            // and the current payload is kept for the type handlers.
            dataStart = (dataEnd = start);
            payload = imageData.getPayload();
        }
        switch (imageData.getType()) {
            case 0: {
                payload = null;
                // Type 0 has no payload, so instead of calling a reader the stream is repositioned
                // with seek, using dataStart.
                reader.getStream().seek(dataStart, 1);
                break;
            }
            case 1: {
                payload = BitmapSerializer.read((ViewportState)payload, dataStart, dataEnd, reader, context);
                break;
            }
            case 2: {
                payload = VectorDataSerializer.read((VectorImageData)payload, dataStart, dataEnd, reader, context);
                break;
            }
            default: {
                throw new ImageFormatException(StringUtils.concat(new String[] { "Unknown image data type: ", EnumBase.getName(ImageDataType.class, imageData.getType()) }));
            }
        }
        // This runs for type 0 too, which replaces any payload held by an existing record with
        // null.
        imageData.setPayload(payload);
        return imageData;
    }
    
    public static void writeImageData(final ImageData imageData, final DataWriter writer, final WriteContext context) {
        StreamWriter2.write(imageData.getHeader(), writer);
        writer.writeInt(imageData.getType());
        switch (imageData.getType()) {
            case 0: {
                // Type 0 writes nothing after the type code; it only sets the context status to 2.
                context.status = 2;
                break;
            }
            case 1: {
                BitmapSerializer.write((ViewportState)imageData.getPayload(), writer, context);
                break;
            }
            case 2: {
                VectorDataSerializer.write((VectorImageData)imageData.getPayload(), writer, context);
                break;
            }
            default: {
                throw new ImageFormatException(StringUtils.concat(new String[] { "Unknown image data type: ", EnumBase.getName(ImageDataType.class, imageData.getType()) }));
            }
        }
    }
    
    private ImageDataSerializer() {
    }
}
