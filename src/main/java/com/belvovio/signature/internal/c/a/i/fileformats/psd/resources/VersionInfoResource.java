/*
 * Resource block holding a version, a merged-data flag, writer and reader names and a file
 * version. writeData emits them in that order, with the flag as a single byte 1 or 0 and the names
 * through z.c, and getDataSize adds a fixed 4 + 1 + 4 to z.Z of both names.
 */
package com.belvovio.signature.internal.c.a.i.fileformats.psd.resources;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.fileformats.psd.ResourceBlock;
import com.belvovio.signature.internal.c.a.i.internal.O.x;
import com.belvovio.signature.internal.c.a.i.internal.cW.z;

public final class VersionInfoResource extends ResourceBlock
{
    private long version;
    private boolean hasRealMergedData;
    private String writerName;
    private String readerName;
    private long fileVersion;

    public VersionInfoResource()
    {
        this.setResourceId((short) 1057);
    }

    /**
     * Gets the size of the resource data in bytes.
     *
     * @return The data size.
     */
    @Override
    public int getDataSize()
    {
        // The fixed 4 + 1 + 4 follows the order of version, flag and fileVersion in writeData; if
        // both names give 20 from z.Z, the size is 9 + 40 = 49.
        int baseDataSize = 4 + 1 + 4;
        return baseDataSize + z.Z(this.writerName) + z.Z(this.readerName);
    }

    public void setVersion(long value)
    {
        this.version = value;
    }

    public boolean isHasRealMergedData()
    {
        return this.hasRealMergedData;
    }

    public void setHasRealMergedData(boolean value)
    {
        this.hasRealMergedData = value;
    }

    public String getWriterName()
    {
        return this.writerName;
    }

    public void setWriterName(String value)
    {
        this.writerName = value;
    }

    public String getReaderName()
    {
        return this.readerName;
    }

    public void setReaderName(String value)
    {
        this.readerName = value;
    }

    public void setFileVersion(long value)
    {
        this.fileVersion = value;
    }

    @Override
    protected void writeData(StreamContainer streamContainer)
    {
        streamContainer.write(x.q(this.version));
        // The flag always takes one byte, which is the 1 counted in getDataSize.
        streamContainer.writeByte(this.isHasRealMergedData() ? (byte)((byte)1) : (byte)((byte)0));
        z.c(streamContainer, this.writerName);
        z.c(streamContainer, this.readerName);
        streamContainer.write(x.q(this.fileVersion));
    }
}
