/*
 * Reassembles metafile image data that may arrive split over several records, and writes it back
 * in one piece. The first call reads the type and data size and creates a buffer for the whole
 * payload. While the buffer is incomplete, it is parked in the read context's object table under
 * the current object id. Later calls fetch it from there until it fills; the bytes are then stored
 * on the metafile and the entry is removed.
 */
package com.belvovio.signature.internal.emfplus.codec;

import com.belvovio.signature.internal.common.graphics.imaging.coreexceptions.imageformats.EmfException;
import com.belvovio.signature.internal.common.graphics.imaging.fileformats.emf.emfplus.objects.EmfPlusMetafile;
import com.belvovio.signature.internal.common.graphics.imaging.internal.binaryio.BinaryReader;
import com.belvovio.signature.internal.common.graphics.imaging.internal.binaryio.BinaryWriter;
import com.belvovio.signature.internal.c.a.i.internal.buffers.BoundedBuffer;
import com.belvovio.signature.internal.c.a.i.internal.collections.IntKeyDictionary;
import com.belvovio.signature.internal.common.graphics.imaging.internal.emfcontext.EmfReadContext;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

/**
 * Metafile.
 * 
 */
public final class MetafileCodec
{
    public static EmfPlusMetafile read(EmfPlusMetafile metafile, int readLength, int totalSize, BinaryReader reader, EmfReadContext context)
    {
        IntKeyDictionary objects = context.getObjects();
        BoundedBuffer buffer;
        if (metafile == null)
        {
            /*
             * // Metafile header
             */
            metafile = new EmfPlusMetafile();

            metafile.setType(reader.readInt());
            metafile.setMetafileDataSize(reader.readInt());
            // type and data size fields
            readLength -= 8;
            // The header bytes are taken off both counts, so the buffer is sized to the payload
            // alone.
            totalSize -= 8;

            /*
             * // Initialize data buffer.
             */
            buffer = new BoundedBuffer(totalSize);
        }
        else
        {
            /*
             * // Read all image data in one or more records.
             */
            buffer = (BoundedBuffer)objects.getValue(context.getObjectId());
        }

        Stream stream = reader.getBaseStream();
        // The position before reading lets the check below confirm that exactly readLength bytes
        // were consumed.
        long pos = stream.getPosition();

        /*
         * // Read image data.
         */
        if (buffer.fillFrom(readLength, reader))
        {
            // A true result from fillFrom is treated as completion: the collected bytes become the
            // metafile data and the pending entry is dropped.
            assignData(metafile, buffer.getData());
            objects.remove(context.getObjectId());
        }
        else
        {
            objects.setValue(context.getObjectId(), buffer);
        }

        // Any mismatch between the bytes consumed and readLength ends decoding with an exception.
        if (pos + readLength != stream.getPosition())
        {
            throw new EmfException("Read byte count is greater than the object size.");
        }

        return metafile;
    }

    public static void write(EmfPlusMetafile metafile, BinaryWriter writer)
    {
        writer.writeInt(metafile.getType());
        writer.writeInt(metafile.getMetafileDataSize());
        byte[] data = metafile.getMetafileData();
        writer.write(data, 0, data.length);
    }

    private static void assignData(EmfPlusMetafile metafile, byte[] value)
    {
        metafile.setMetafileData(value);
    }

    private MetafileCodec()
    {
    }
}
