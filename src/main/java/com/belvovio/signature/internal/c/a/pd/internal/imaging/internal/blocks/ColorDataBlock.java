/*
 * Holds a block's payload as lazily read RawData2 and, on demand, a BitmapImage built from the
 * image data inside it. Building the block only records where the payload starts and skips it.
 * getData later reads that range through a sub-stream, and getDecoder builds on getData. Only the
 * decoder is released in releaseManagedResources; the raw data stays cached.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.blocks;

import com.belvovio.signature.internal.c.a.pd.internal.bitmap.BitmapException;
import com.belvovio.signature.internal.c.a.pd.internal.raster3.BitmapImage;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.blocktypes.BlockType;

public class ColorDataBlock extends ResourceBlock2
{
    private long startPosition;
    private com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawdata.RawData2 data;
    /**
     * Created by getDecoder and owned by this block. It is disposed and cleared when managed
     * resources are released, after which getDecoder builds a new one.
     */
    private BitmapImage decoder;

    /**
     * No stream is attached, so no header or body is read and startPosition stays 0.
     */
    public ColorDataBlock()
    {
    }

    public ColorDataBlock(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pixels.DataStream stream, ResourceBlock2 parent, BitmapException context)
    {
        super(stream, parent, context);
    }

    public int getType()
    {
        return BlockType.COLOR_DATA_BLOCK;
    }

    public com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawdata.RawData2 getData()
    {
        if (this.data == null)
        {
            this.data = createData();
        }
        return data;
    }

    /**
     * Goes through getData, so a first call may read and parse the payload before creating the
     * bitmap.
     */
    public BitmapImage getDecoder()
    {
        if (this.decoder == null)
        {
            this.decoder = this.getData().getImageData().createBitmap();
        }
        return decoder;
    }

    /**
     * Disposes the decoder before delegating, so the base class runs its release after this
     * block's own resource is gone.
     */
    protected void releaseManagedResources()
    {
        if (decoder != null)
        {
            decoder.dispose();
            decoder = null;
        }
        super.releaseManagedResources();
    }

    /**
     * Records the payload start and skips getSize() bytes during construction.
     */
    protected void read(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pixels.DataStream stream)
    {
        startPosition = stream.getPosition();
        stream.setPosition(stream.getPosition() + this.getSize());
    }

    /**
     * Read errors propagate to the caller and leave data null, so the next getData tries again.
     * The sub-stream is closed either way.
     */
    private com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawdata.RawData2 createData()
    {
        com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pixels.DataStream sourceStream = this.getStream().openSubStream(startPosition, this.getSize());

        try
        {
            com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawdata.RawData2 result = new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawdata.RawData2();
            result.read(sourceStream);
            return result;
        } finally
        {
            sourceStream.close();
        }
    }


}
