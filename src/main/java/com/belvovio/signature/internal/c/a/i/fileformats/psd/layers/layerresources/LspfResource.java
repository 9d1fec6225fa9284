/*
 * Keeps three layer lock settings as bits 1, 2 and 4 of one int, and each getter and setter reads
 * or changes only its own bit. Instances come from four raw bytes, from three booleans, or all
 * unlocked by default. read writes the settings back as four bytes after the signed header.
 */
package com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.layerresources;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.coreexceptions.imageformats.PsdImageArgumentException;
import com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.LayerResource;
import com.belvovio.signature.internal.c.a.i.internal.conversion.ConvertUtils;

public class LspfResource extends LayerResource
{
    private int flags;

    public LspfResource(byte[] data)
    {
        // Exactly four bytes are accepted. When the fourth byte is zero, the first three each give
        // one lock; otherwise the fourth byte's bits decide, so {0, 0, 0, 5} locks transparency
        // and position but not the image.
        if (data.length != 4)
        {
            throw new PsdImageArgumentException("Invalid lspf Resource data length");
        }

        if ((data[3] & 255) == 0)
        {
            this.setLockTransparency(ConvertUtils.toBoolean(Byte.valueOf(data[0])));
            this.setLockImage(ConvertUtils.toBoolean(Byte.valueOf(data[1])));
            this.setLockPosition(ConvertUtils.toBoolean(Byte.valueOf(data[2])));
        }
        else
        {
            byte b = data[3];
            this.setLockTransparency(ConvertUtils.toBoolean(Boolean.valueOf((b & 255 & 1) != 0)));
            this.setLockImage(ConvertUtils.toBoolean(Boolean.valueOf((b & 255 & 2) != 0)));
            this.setLockPosition(ConvertUtils.toBoolean(Boolean.valueOf((b & 255 & 4) != 0)));
        }

    }

    public LspfResource(boolean lockTransparency, boolean lockImage, boolean lockPosition)
    {
        this.setLockTransparency(lockTransparency);
        this.setLockImage(lockImage);
        this.setLockPosition(lockPosition);
    }

    public LspfResource()
    {
        this(false, false, false);
    }

    public final boolean isLockTransparency()
    {
        return (this.flags & 1) != 0;
    }

    public final void setLockTransparency(boolean value)
    {
        if (value)
        {
            this.flags |= 1;
        }
        else
        {
            // Clearing uses the inverted mask, so the other two lock bits keep their values.
            this.flags &= ~1;
        }

    }

    public final boolean isLockImage()
    {
        return (this.flags & 2) != 0;
    }

    public final void setLockImage(boolean value)
    {
        if (value)
        {
            this.flags |= 2;
        }
        else
        {
            this.flags &= ~2;
        }

    }

    public final boolean isLockPosition()
    {
        return (this.flags & 4) != 0;
    }

    public final void setLockPosition(boolean value)
    {
        if (value)
        {
            this.flags |= 4;
        }
        else
        {
            this.flags &= ~4;
        }

    }

    @Override
    public int getSignature()
    {
        return 943868237;
    }

    @Override
    public int getKey()
    {
        return 1819504742;
    }

    @Override
    public int getLength()
    {
        return 4;
    }

    @Override
    public void read(StreamContainer container, int streamVersion)
    {
        this.writeSignedHeader(container);
        // Writes three per-lock bytes followed by the bit field itself, the same two forms the
        // byte-array constructor accepts.
        container.write(new byte[] {
                ConvertUtils.toByte(Boolean.valueOf(this.isLockTransparency())),
                ConvertUtils.toByte(Boolean.valueOf(this.isLockImage())),
                ConvertUtils.toByte(Boolean.valueOf(this.isLockPosition())),
                ConvertUtils.intToByte(this.flags)
        });
    }
}
