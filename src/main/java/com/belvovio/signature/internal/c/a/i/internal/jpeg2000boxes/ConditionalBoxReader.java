/*
 * Reads the content of a 'uuid' box and classifies it by its leading bytes. It peeks at the start
 * of the content, rewinds, and reads the whole content. Content that starts with
 * Jp2Constants.XML_UUID becomes an XmlBox; anything else becomes a UuidBox.
 */
package com.belvovio.signature.internal.c.a.i.internal.jpeg2000boxes;

import com.belvovio.signature.internal.c.a.i.coreexceptions.imageformats.Jpeg2000Exception;
import com.belvovio.signature.internal.c.a.i.internal.jp2.Jp2Constants;
import com.belvovio.signature.internal.c.a.i.internal.jpeg2000.boxes.Jp2Box;
import com.belvovio.signature.internal.c.a.i.internal.jpeg2000.boxes.UuidBox;
import com.belvovio.signature.internal.c.a.i.internal.jpeg2000.boxes.XmlBox;
import com.belvovio.signature.internal.c.a.i.internal.pixels.ArrayUtils;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

public class ConditionalBoxReader extends BoxReader
{

    @Override
    protected Jp2Box readBox(Stream stream)
    {
        long[] data = new long[] { dataLength };
        long length = BoxReader.readBoxSize(stream, data);
        dataLength = data[0];
        long position = stream.getPosition();
        // Rejects negative sizes and sizes larger than what remains in the stream before anything
        // is allocated.
        if (length < 0 || length > stream.getLength() - position)
        {
            throw new Jpeg2000Exception("Invalid box length in JPEG2000 file stream");
        }
        boolean flag = false;
        // Content shorter than the identifier cannot match, so no peek is made and the box is
        // treated as a plain UUID box.
        if (length >= (long)Jp2Constants.XML_UUID.length)
        {
            byte[] array = new byte[Jp2Constants.XML_UUID.length];
            stream.read(array, 0, array.length);
            if (ArrayUtils.arraysEqual(array, Jp2Constants.XML_UUID))
            {
                flag = true;
            }
        }
        // Rewinds after the peek so that the stored content still begins with the identifier
        // bytes.
        stream.setPosition(position);
        byte[] array2 = new byte[(int)length];
        stream.read(array2, 0, array2.length);
        // 1970628964 is the box type 'uuid'
        if (flag)
        {
            return new XmlBox(1970628964, array2);
        }
        return new UuidBox(1970628964, array2);
    }
}
