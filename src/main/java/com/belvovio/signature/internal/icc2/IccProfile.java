/*
 * Parses the fixed header and the tag table of a colour profile from a stream, then reads
 * individual tags only when they are asked for. load wraps the stream in a BigEndianReader, and
 * readHeader fills the shared ProfileHeader and the list of TagRecord entries. getTag later moves
 * the same reader to a tag's offset and caches the parsed tag in its record, so the reader must
 * stay set until every needed tag is read. convertStream loads a profile only to check its
 * version, then copies the stream byte for byte and writes a new version number into the copy.
 */
package com.belvovio.signature.internal.icc2;

import com.belvovio.signature.internal.core.ported.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.core.ported.imaging.internal.fileio.FileHelper;
import com.belvovio.signature.internal.core.ported.imaging.internal.fileio.PathNames;
import com.belvovio.signature.internal.core.ported.imaging.internal.fileio.PlatformInfo;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.core.ported.imaging.internal.icc.IccProfileException;
import com.belvovio.signature.internal.core.ported.imaging.internal.icctag.IccTag;
import com.belvovio.signature.internal.c.a.i.internal.icctag.LutTag;
import com.belvovio.signature.internal.c.a.i.system.io.FileStream;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

import java.util.ArrayList;
import java.util.List;

/**
 * IccProfile class.
 *
 */
public class IccProfile 
{
    private BigEndianReader reader = null;
    private final ProfileHeader header = new ProfileHeader();
    private final List<TagRecord> tags = new ArrayList<TagRecord>();

    /**
     * Built from four characters with 'a' in the high byte and 'p' in the low byte; readHeader
     * compares the header's magic field against it.
     */
    public static final long Magic = 'p' | 's' << 8 | 'c' << 16 | 'a' << 24;

    /**
     * Creates the destination's directory when it is missing, and the nested finally blocks close
     * the output stream before the input stream, even when the conversion throws.
     */
    public static void convertFile(String source, String dest)
    {
            FileStream inputStream = FileHelper.openRead(source);
            try
            {
                String directory = PathNames.getDirectoryName(dest);
                if (!(PlatformInfo.exists(directory)))
                {
                    PlatformInfo.createDirectory(directory);
                }

                FileStream outputStream = FileHelper.create(dest);
                try
                {
                    convertStream(inputStream, outputStream);
                }
                finally
                {
                    outputStream.dispose();
                }
            }
            finally
            {
                inputStream.dispose();
            }

    }

    /**
     * Only profiles whose version is 0x04000000 or higher are copied; for example 0x04200000
     * passes, while 0x02100000 throws ArgumentException before anything is written to dest.
     */
    public static void convertStream(FileStream source, FileStream dest)
    {
        IccProfile profile = new IccProfile();
        profile.load(source);

        if (profile.header.version < 0x04000000)
        {
            throw new ArgumentException("Input profile version is less than v4.");
        }

        // load and readHeader leave the source positioned after the header and the tag table, so
        // the stream is rewound here; without this the copy would lose its first bytes.
        source.seek(0, 0);

        byte[] buffer = new byte[32 * 1024];

        int bytesRead;

        while (((bytesRead = source.read(buffer, 0, buffer.length)) > 0))
        {
            dest.write(buffer, 0, bytesRead);
        }

        // Change the version of the destination profile to 2.0.
        dest.seek(8, 0);
        // The version is the third 32-bit field of the header, after the size and cmmId fields,
        // which puts it at byte offset 8.
        dest.write(new byte[] { 2, 0, 0, 0 }, 0, 4);
    }

    /**
     * The BigEndianReader constructor sets the stream to position 0, so a profile is always parsed
     * from the start of the stream whatever its position was before.
     */
    public void load(Stream source)
    {
        this.reader = new BigEndianReader(source);
        this.readHeader();
    }

    /**
     * After this, getTag still returns tags that were already read and cached, but reading any
     * other tag fails, because readTag uses the reader.
     */
    public void release()
    {
        this.reader = null;
    }

    /**
     * Reads the ICC profile header.
     */
    private void readHeader()
    {
            // Field order and widths follow the fixed header layout: six 32-bit values, six 16-bit
            // date parts, five 32-bit values, one 64-bit value, the intent, three illuminant
            // values, the creator, 16 ID bytes and 28 reserved bytes, for 128 bytes in all.
            this.header.size = this.reader.readUInt32();
            this.header.cmmId = this.reader.readUInt32();
            this.header.version = this.reader.readUInt32();
            this.header.deviceClass = this.reader.readUInt32();
            this.header.colorSpace = this.reader.readUInt32();
            this.header.pcs = this.reader.readUInt32();
            this.header.date.year = this.reader.readUInt16();
            this.header.date.month = this.reader.readUInt16();
            this.header.date.day = this.reader.readUInt16();
            this.header.date.hours = this.reader.readUInt16();
            this.header.date.minutes = this.reader.readUInt16();
            this.header.date.seconds = this.reader.readUInt16();
            this.header.magic = this.reader.readUInt32();
            this.header.platform = this.reader.readUInt32();
            this.header.flags = this.reader.readUInt32();
            this.header.manufacturer = this.reader.readUInt32();
            this.header.model = this.reader.readUInt32();
            this.header.attributes = this.reader.readUInt64();
            this.header.renderingIntent = (int)this.reader.readUInt32();
            // Each illuminant component is a 32-bit fixed-point value with 16 fractional bits, so
            // dividing by 0x10000 turns a raw 0x00010000 into 1.0.
            this.header.illuminant.X = (float)this.reader.readUInt32() / 0x10000;
            this.header.illuminant.Y = (float)this.reader.readUInt32() / 0x10000;
            this.header.illuminant.Z = (float)this.reader.readUInt32() / 0x10000;
            this.header.creator = this.reader.readUInt32();
            this.header.profileId = this.reader.readBytes(16);
            this.header.reserved = this.reader.readBytes(28);

            // The magic and intent checks run only after all 128 bytes are read, so a failing
            // header still leaves the header fields filled with what was read.
            if (this.header.magic != Magic)
            {
                throw new IccProfileException();
            }

            // Only the four intents 0 to 3 are accepted; any other value, including
            // RenderingIntent.Undefined, throws IccProfileException.
            if (this.header.renderingIntent != RenderingIntent.AbsoluteColorimetric
                && this.header.renderingIntent != RenderingIntent.Perceptual
                && this.header.renderingIntent != RenderingIntent.RelativeColorimetric
                && this.header.renderingIntent != RenderingIntent.Saturation)
            {
                throw new IccProfileException(StringFormatter.format("Invalid rendering intent {0}", this.header.renderingIntent));
            }

            // Clearing the list means a second load on the same instance drops the tags of the
            // previous profile.
            this.tags.clear();

            TagEntry tag = new TagEntry();
            // The count is capped by how many 12-byte entries fit in the declared size after 132
            // bytes; a size of 1000 allows (1000 - 132) / 12 = 72 entries, while a size of 128
            // gives 0, so any positive count then throws.
            long tagCount = this.reader.readUInt32();

            // The tag table follows the 128-byte header and the 4-byte tag count; each entry is 12 bytes.
            if (tagCount < 0 || tagCount > (this.header.size - 132) / 12)
            {
                throw new IccProfileException(StringFormatter.format("Invalid tag count {0}", tagCount));
            }

            // Only the directory entries are read here; the data of each tag stays unread until
            // getTag asks for it.
            for (int i = 0; i < tagCount; i++)
            {
                tag.signature = (int)this.reader.readUInt32();
                tag.offset = this.reader.readUInt32();
                tag.size = this.reader.readUInt32();
                this.tags.add(new TagRecord(tag));
            }
    }

    /// <summary>
    /// Gets the tag of the specified type.
    /// </summary>
    /// <param name="signature">The type of the tag which needs to be returned.</param>
    /// <returns>The tag of the specified type.</returns>
    public IccTag getTag(int signature)
    {
            // Searches the tags in file order and takes the first record whose signature matches;
            // null is returned when no record has that signature.
            TagRecord internalTag = null;
            for(TagRecord temp : this.tags)
            {
                if(temp.getEntry().signature == signature )
                {
                    internalTag = temp; break;
                }
            }
            if (internalTag == null)
            {
                return null;
            }

            // A tag is parsed at most once; later calls return the cached object from the same
            // record.
            if (internalTag.getTag() == null)
            {
                this.readTag(internalTag);
            }

            return internalTag.getTag();
    }


    /**
     * Reads one tag at its offset from the start of the stream, masking the offset to 32 unsigned
     * bits before seeking.
     */
    private void readTag(final TagRecord tag)
    {
            // Read the tag type at the tag offset, then read the whole tag from the same offset.
            this.reader.setPosition(tag.getEntry().offset & 0xFFFFFFFFL);

            // The first four bytes at the offset select which IccTag subclass IccTag.create
            // builds; the position is then reset so that the tag's own read method also sees those
            // four bytes.
            IccTag iccTag = IccTag.create((int)this.reader.readUInt32());

            this.reader.setPosition(tag.getEntry().offset & 0xFFFFFFFFL);
            iccTag.read(this.reader);

            long profileColorSpace = this.header.colorSpace;
            long profileConnectionSpace = this.header.pcs;

            // For lookup-table tags the colour spaces are set in the direction of the conversion:
            // A2B tags go from the profile's colour space to its connection space, and B2A tags go
            // the other way.
            switch (tag.getEntry().signature)
            {
            case 1093812784: // 'A2B0'
            case 1093812785: // 'A2B1'
            case 1093812786: // 'A2B2'
                LutTag a2b = TypeHelper.tryCast(iccTag, LutTag.class);
                if (a2b != null)
                {
                    a2b.setColorSpaces(profileColorSpace, profileConnectionSpace);
                }

                break;
            case 1110589744: // 'B2A0'
            case 1110589745: // 'B2A1'
            case 1110589746: // 'B2A2'
                LutTag b2a = TypeHelper.tryCast(iccTag, LutTag.class);
                if (b2a != null)
                {
                    // The arguments are reversed compared with the A2B case above.
                    b2a.setColorSpaces(profileConnectionSpace, profileColorSpace);
                }

                break;
            }

            // Only tags that reach this line are stored, so a tag whose parsing throws is read
            // again on the next getTag call.
            tag.setTag(iccTag);
    }

    /// <summary>
    /// Gets the header of the ICCProfile.
    /// </summary>
    public ProfileHeader getHeader()
    {
        // Returns the object that readHeader fills, not a copy, so a later load on this profile
        // changes what callers already hold.
        return this.header;
    }

    public boolean isCmyk()
    {
        // Before load every header field is zero, and no colour-space constant is zero, so all
        // three tests return false.
        return this.header.colorSpace == (long)ColorSpaceType.CmykData;
    }

    public boolean isRgb()
    {
        return this.header.colorSpace == (long)ColorSpaceType.RgbData;
    }

    public boolean isGray()
    {
        return this.header.colorSpace == (long)ColorSpaceType.GrayData;
    }
}
