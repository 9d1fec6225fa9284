/*
 * Public comment record carrying a version, checksum, flags, a size and an embedded MetaImage; the
 * only constructor wraps an existing EmfRecord. Only setFlags checks its input, and nothing
 * compares winMetafileSize with the MetaImage.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.records;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.MetaImage;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;

public final class EmfCommentWindowsMetaFile extends EmfCommentPublicRecordType
{
	private short version;
    private int checksum;
    private int flags;
    private int winMetafileSize;
    private MetaImage winMetafile;

    public EmfCommentWindowsMetaFile(EmfRecord emfRecord)
    {
        super(emfRecord);
    }

    public short getVersion() {
        return version;
    }

    public void setVersion(short value) {
        version = value;
    }

    public int getChecksum() {
        return checksum;
    }

    public void setChecksum(int value) {
        checksum = value;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int value) {
        // Accepts only 0 and throws ArgumentOutOfRangeException for anything else, e.g. 1, leaving
        // the field unchanged, so flags always stays 0.
        if (value != 0)
        {
            throw new ArgumentOutOfRangeException("value");
        }

        flags = value;
    }

    public int getWinMetafileSize() {
        return winMetafileSize;
    }

    public void setWinMetafileSize(int value) {
        winMetafileSize = value;
    }

    public MetaImage getWinMetafile() {
        return winMetafile;
    }

    public void setWinMetafile(MetaImage value) {
        winMetafile = value;
    }
}
