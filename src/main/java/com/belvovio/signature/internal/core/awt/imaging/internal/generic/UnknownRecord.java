/*
 * Keeps the bytes of a record of any type as a raw copy so they can be written back unchanged; it
 * draws nothing. The constructor fixes the type. read must run before getDataSize or write, since
 * data stays null until then.
 */
package com.belvovio.signature.internal.core.awt.imaging.internal.generic;

import com.belvovio.signature.internal.c.a.i.internal.metafile4.Metafile;
import com.belvovio.signature.internal.core.awt.imaging.internal.exceptions.EmfException2;
import com.belvovio.signature.internal.core.awt.imaging.internal.base.Record;
import com.belvovio.signature.internal.graphics.canvas.GraphicsCanvas;

import java.io.IOException;

public final class UnknownRecord extends Record
{
    private byte[] data;
    private short type;

    public UnknownRecord(short type)
    {
        this.type = type;
        this.data = null;
    }

    @Override
    public void read(byte[] image, int index, int limit) throws EmfException2, IOException
    {
        // limit is a byte count here. With an image length of 100, index 90 and limit 20 fail,
        // because only 10 bytes remain. Comparing limit with image.length - index avoids the
        // overflow that index + limit could cause.
        if (limit < 0 || index < 0 || index > image.length || limit > image.length - index)
        {
            throw new IOException("Record data exceeds the image bounds.");
        }

        data = new byte[limit];

        // Copy the data.
        for (int i = 0; i < limit; i++)
        {
            data[i] = image[index + i];
        }
    }

    @Override
    public int getType()
    {
        return type;
    }

    @Override
    public int getDataSize()
    {
        return data.length;
    }

    @Override
    public int write(byte[] bytes, int index)
    {
        // Copy the data.
        for (int i = 0; i < data.length; i++)
        {
            // Writes the bytes exactly as read, starting at index, and returns the index past
            // them.
            bytes[index + i] = data[i];
        }
        index += data.length;
        return index;
    }

    @Override
    public void render(GraphicsCanvas g, Metafile meta, int emfRecCnt) throws EmfException2
    {
        super.render(g, meta, emfRecCnt);
    }
}
