/*
 * Reads one box's content after resolving its length, and wraps all the bytes, unparsed, as a
 * ColourSpecificationBox.
 */
package com.belvovio.signature.internal.c.a.i.internal.jpeg2000boxes;

import com.belvovio.signature.internal.c.a.i.coreexceptions.imageformats.Jpeg2000Exception;
import com.belvovio.signature.internal.c.a.i.internal.jpeg2000.boxes.ColourSpecificationBox;
import com.belvovio.signature.internal.c.a.i.internal.jpeg2000.boxes.Jp2Box;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

public class DataBoxReader extends BoxReader
{

    @Override
    protected Jp2Box readBox(Stream stream)
    {
        long[] data = new long[] { dataLength };
        long length = BoxReader.readBoxSize(stream, data);
        dataLength = data[0];
        // Guards the allocation below: the content must fit in what remains of the stream.
        if (length < 0 || length > stream.getLength() - stream.getPosition())
        {
            throw new Jpeg2000Exception("Invalid box length in JPEG2000 file stream");
        }
        byte[] array = new byte[(int)length];
        stream.read(array, 0, array.length);
        // 1668246642 is the box type 'colr'
        return new ColourSpecificationBox(1668246642, array);
    }
}
