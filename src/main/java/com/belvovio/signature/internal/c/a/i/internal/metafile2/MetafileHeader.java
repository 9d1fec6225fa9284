/*
 * Builds a read-only header view from a parsed metafile. The constructor fills exactly one of two
 * parts: a core whose isValid() is true is read as a WmfImage2 into emfHeader, and any other core
 * is read as an EmfMetafile into wmfHeader. isEmfPlus decides which part the getters read. The
 * type predicates compare the stored type with MetafileType values, partly with range checks, so
 * they depend on the order of those values.
 */
package com.belvovio.signature.internal.c.a.i.internal.metafile2;

import com.belvovio.signature.internal.vendor.imaging.lib.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.metafile4.EmfMetafile;
import com.belvovio.signature.internal.vendor.imaging.lib.internal.metafiles.Metafile;
import com.belvovio.signature.internal.c.a.i.internal.metafile4.WmfImage2;
import com.belvovio.signature.internal.graphics.IntRect;
import com.belvovio.signature.internal.metafile.emf.EmfHeaderRecord;

/**
 * Metafile header describing either a WMF- or EMF-file.
 */
public final class MetafileHeader
{
    /**
     * emfHeader is set only for a valid (WmfImage2) core and wmfHeader only for an EmfMetafile
     * core; the family predicates and hasDualFlag read wmfHeader alone.
     */
    WmfHeader wmfHeader;
    EmfHeader emfHeader;

    MetafileHeader(Metafile core)
    {
        if (core.isValid())
        {
            WmfImage2 image = (WmfImage2)core;
            emfHeader = new EmfHeader();
            emfHeader.height = image.getHeight();
            emfHeader.width = image.getWidth();
            emfHeader.x = (int)image.getX();
            emfHeader.y = (int)image.getY();
            emfHeader.type = core.getFormat();
            // Size fields are doubled from the loaded header: a data offset of 9 gives a byteCount
            // of 18, and headerSize is likewise the reserved value times two.
            emfHeader.byteCount = image.ensureLoaded().getDataOffset() * 2;
            emfHeader.horizontalResolution = image.getDpiX();
            emfHeader.verticalResolution = image.getDpiY();
            // flags and reserved are fixed at zero rather than read from the file.
            emfHeader.flags = 0;
            emfHeader.reserved = 0;
            emfHeader.bitsPerPixel = image.ensureLoaded().getPlanes();
            emfHeader.headerSize = image.ensureLoaded().getReserved() * 2;
            emfHeader.emfPlusData = new ImageHeader(image.ensureLoaded());

        }
        else
        {

            // create the wmf header
            wmfHeader = new WmfHeader();
            EmfMetafile emf = (EmfMetafile)core;
            EmfHeaderRecord header = emf.ensureLoaded();
            // Adding 0.5 before the int cast rounds positive values to the nearest whole number,
            // e.g. 12.6 becomes 13 and 12.4 becomes 12; negative values still truncate toward
            // zero, so -2.6 gives -2.
            wmfHeader.x = (int)(emf.getX() + 0.5);
            wmfHeader.y = (int)(emf.getY() + 0.5);
            wmfHeader.width = (int)(emf.getWidth() + 0.5);
            wmfHeader.height = (int)(emf.getHeight() + 0.5);
            wmfHeader.horizontalResolution = emf.getDpiX();
            wmfHeader.verticalResolution = emf.getDpiY();
            wmfHeader.type = core.getFormat();
            wmfHeader.bitsPerPixel = emf.getFrameSize();
            wmfHeader.byteCount = header.fileSize;
            // dualFlag is always 1 here, so for headers built by this constructor hasDualFlag
            // gives the same answer as isEmfPlusFamily.
            wmfHeader.dualFlag = 1;
            // headerSize is the file size plus 80, e.g. 1000 gives 1080.
            wmfHeader.headerSize = header.fileSize + 80;
            wmfHeader.flags = 0;
            wmfHeader.reserved = 0;
        }
    }

    /**
     * This getter and the ones after it choose the same way: emfHeader when isEmfPlus is true,
     * wmfHeader otherwise.
     */
    public int getType()
    {
        if (!isEmfPlus())
        {
            return wmfHeader.type;
        }
        else
        {
            return emfHeader.type;
        }
    }

    public int getByteCount()
    {
        if (!isEmfPlus())
        {
            return wmfHeader.byteCount;
        }
        else
        {
            return emfHeader.byteCount;
        }
    }

    public int getBitsPerPixel()
    {
        if (!isEmfPlus())
        {
            return wmfHeader.bitsPerPixel;
        }
        else
        {
            return emfHeader.bitsPerPixel;
        }
    }

    public float getHorizontalResolution()
    {
        if (!isEmfPlus())
        {
            return wmfHeader.horizontalResolution;
        }
        else
        {
            return emfHeader.horizontalResolution;
        }
    }

    public float getVerticalResolution()
    {
        if (!isEmfPlus())
        {
            return wmfHeader.verticalResolution;
        }
        else
        {
            return emfHeader.verticalResolution;
        }
    }

    public IntRect getBounds()
    {
        if (!isEmfPlus())
        {
            return new IntRect(wmfHeader.x, wmfHeader.y, wmfHeader.width, wmfHeader.height);
        }
        else
        {
            return new IntRect(emfHeader.x, emfHeader.y, emfHeader.width, emfHeader.height);
        }
    }

    final static int emfPlusFlag = 0x1;

    public boolean isEmfPlus()
    {
        if (emfHeader == null && wmfHeader == null)
        {
            throw new ArgumentException("Invalid state");
        }

        // True only when emfHeader exists and holds wmf or wmfPlaceable; a header built from an
        // EmfMetafile always gives false because its emfHeader stays null.
        return emfHeader != null &&
                (emfHeader.type == MetafileType.wmf || emfHeader.type == MetafileType.wmfPlaceable);
    }

    public boolean isDualHeader()
    {
        if (emfHeader == null && wmfHeader == null)
        {
            throw new ArgumentException("Invalid state");
        }
        // True only for an emfHeader of type wmfPlaceable, so it implies isEmfPlus.
        return (emfHeader != null && emfHeader.type == MetafileType.wmfPlaceable);
    }

    public boolean isEmf()
    {
        if (emfHeader == null && wmfHeader == null)
        {
            throw new ArgumentException("Invalid state");
        }
        return wmfHeader != null && wmfHeader.type == MetafileType.emf;

    }

    public boolean isEmfFamily()
    {
        if (emfHeader == null && wmfHeader == null)
        {
            throw new ArgumentException("Invalid state");
        }

        // Range check: emf (3), emfPlusOnly (4) and emfPlusDual (5) all pass, which is isEmf
        // together with isEmfPlusFamily.
        return wmfHeader != null && wmfHeader.type >= MetafileType.emf;
    }

    public boolean isEmfPlusFamily()
    {
        if (emfHeader == null && wmfHeader == null)
        {
            throw new ArgumentException("Invalid state");
        }
        // The >= emfPlusOnly test admits 4 and 5, so isEmfPlusOnly and isEmfPlusDual each imply
        // this.
        return wmfHeader != null && wmfHeader.type >= MetafileType.emfPlusOnly;
    }

    public boolean isEmfPlusDual()
    {
        if (emfHeader == null && wmfHeader == null)
        {
            throw new ArgumentException("Invalid state");
        }
        return wmfHeader != null && wmfHeader.type == MetafileType.emfPlusDual;
    }

    public boolean isEmfPlusOnly()
    {
        if (emfHeader == null && wmfHeader == null)
        {
            throw new ArgumentException("Invalid state");
        }
        return wmfHeader != null && wmfHeader.type == MetafileType.emfPlusOnly;
    }

    public boolean hasDualFlag()
    {
        // Tests the emfPlusFlag bit (0x1) of dualFlag. Short-circuiting returns false before
        // wmfHeader is read when the header is outside the EMF+ family, and isEmfPlusFamily throws
        // when neither part is set.
        return isEmfPlusFamily() && (wmfHeader.dualFlag & emfPlusFlag) != 0;
    }

    public ImageHeader getEmfPlusData()
    {
        // Only emfHeader is checked, so a header built from an EmfMetafile throws here whatever
        // wmfHeader holds.
        if (emfHeader == null)
        {
            throw new ArgumentException("Invalid state");
        }
        return emfHeader.emfPlusData;
    }

    /**
     * The size of the header, in bytes.
     * @return The size of the header, in bytes.
     * @see getFlags
     * @see getReserved
     * @see getBounds
     */
    public int getHeaderSize()
    {
        if (emfHeader == null && wmfHeader == null)
        {
            throw new ArgumentException("Invalid state");
        }
        if (!isEmfPlus())
        {
            return wmfHeader.headerSize;
        }
        else
        {
            return emfHeader.headerSize;
        }
    }

    public int getFlags()
    {
        if (emfHeader == null && wmfHeader == null)
        {
            throw new ArgumentException("Invalid state");
        }
        if (!isEmfPlus())
        {
            return wmfHeader.flags;
        }
        else
        {
            return emfHeader.flags;
        }
    }

    public int getReserved()
    {
        if (emfHeader == null && wmfHeader == null)
        {
            throw new ArgumentException("Invalid state");
        }
        if (!isEmfPlus())
        {
            return wmfHeader.flags;
        }
        else
        {
            return emfHeader.reserved;
        }

    }

}
