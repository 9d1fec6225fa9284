/*
 * Serializes the stored TIFF tags into one byte block. The block holds a header and a first
 * directory built from groups 0, 1 and 2 of the inherited tag store. When an image is attached, a
 * second directory and that image's bytes follow. toBytes copies groups 0 and 1 into local lists,
 * fills in default entries for tags the store lacks, writes the header and first directory, and
 * then appends the image section. The typed accessors read and write single tags through TagStore,
 * passing group -1 so that an existing entry keeps its group.
 */
package com.belvovio.signature.internal.metadata.tiff;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.pixels.RasterImage2;
import com.belvovio.signature.internal.pixels2.SubStream;
import com.belvovio.signature.internal.tiff.values2.ByteArrayValue;
import com.belvovio.signature.internal.tiff.values2.LongArrayValue;
import com.belvovio.signature.internal.tiff.values2.RationalValue;
import com.belvovio.signature.internal.tiff.values2.ShortArrayValue;
import com.belvovio.signature.internal.imaging.tiff.IfdDirectory;
import com.belvovio.signature.internal.imaging.tiff.LongRational;
import com.belvovio.signature.internal.imaging.tiff.TiffDataType2;
import com.belvovio.signature.internal.c.a.s.internal.binary.ByteBufferWriter;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

public final class ExifWriter extends TagGroups {
    /**
     * Image whose bytes toBytes appends after a second directory; while it is null, only the first
     * directory is written.
     */
    private RasterImage2 image;

    public final void setDateTime(String value) {
        // Group -1 keeps the group of an existing 306 entry, or else falls back to the tag's
        // default group.
        setString(306, value, -1);
    }

    public final int getUnsignedShort() {
        // Reads the first short value of tag 296, or 2 when the tag is absent or not a short
        // array, and keeps the low 16 bits, so a stored -1 reads as 65535.
        return getIntValue(296, 2) & 0xFFFF;
    }

    public final void setUnsignedShort(int value) {
        // Masks to 16 bits before storing, so 65538 is stored as 2.
        setIntValue(296, value & 0xFFFF, -1);
    }

    public final RasterImage2 getStream() {
        return image;
    }

    public final void setStream(RasterImage2 value) {
        // The previous image is disposed only when it implements IDisposable, and before the
        // reference is replaced.
        IDisposable oldStream = TypeHelper.tryCast(image, IDisposable.class);
        if (oldStream != null) {
            oldStream.dispose();
        }
        image = value;
    }

    public final LongRational getXResolution() {
        return getSingleItem(282);
    }

    public final void setXResolution(LongRational value) {
        setSingleItem(282, value, -1);
    }

    public final LongRational getYResolution() {
        return getSingleItem(283);
    }

    public final void setYResolution(LongRational value) {
        setSingleItem(283, value, -1);
    }

    public final byte[] toBytes() {
        SubStream stream = new SubStream(new MemoryStream2(), true);
        try {
            ByteBufferWriter writer = new ByteBufferWriter(stream);
            // Copied into lists so that addDefaultTags can append defaults for this output without
            // adding them to the store.
            List<TiffDataType2> group0 = new List<TiffDataType2>(SystemArray.wrap(getGroup0()));
            List<TiffDataType2> group1 = new List<TiffDataType2>(SystemArray.wrap(getGroup1()));
            TiffDataType2[] group2 = getGroup2();
            addDefaultTags(group0, group1);
            IfdDirectory directory = new IfdDirectory(
                    group0.toArray(new TiffDataType2[0]),
                    group1.toArray(new TiffDataType2[0]),
                    group2, null);

            IfdDirectory.writeHeader(writer);
            long size = directory.getSize();
            // Values that do not fit in the directory entries go right after the directory, so
            // their offset is the current position plus the directory size.
            long offset = writer.getPosition() + size;
            // The last argument is true only when no image section follows this directory.
            directory.writeDirectory(writer, offset, image == null);
            if (image != null) {
                // second directory describing the embedded image
                TiffDataType2[] items = new TiffDataType2[6];

                ShortArrayValue compression = new ShortArrayValue(259);
                compression.setValues(new int[]{6});

                RationalValue xResolution = new RationalValue(282);
                xResolution.setData(new LongRational[]{new LongRational(72, 1)});
                RationalValue yResolution = new RationalValue(283);
                yResolution.setData(new LongRational[]{new LongRational(72, 1)});

                ShortArrayValue resolutionUnit = new ShortArrayValue(296);
                resolutionUnit.setValues(new int[]{2});

                LongArrayValue stripOffsets = new LongArrayValue(513);
                // Strip offset and byte count start at zero and get their real values once the
                // image bytes have been written and measured.
                stripOffsets.setValues(new long[]{0});
                LongArrayValue stripByteCounts = new LongArrayValue(514);
                stripByteCounts.setValues(new long[]{0});

                items[0] = compression;
                items[1] = xResolution;
                items[2] = yResolution;
                items[3] = resolutionUnit;
                items[4] = stripOffsets;
                items[5] = stripByteCounts;

                IfdDirectory directory2 = new IfdDirectory(items, null, null, null);
                long headerSize = directory2.getSize();
                // The second directory is written later into the gap that starts at this position,
                // which is right after the first directory.
                long headerOffset = writer.getPosition();
                offset = headerOffset + headerSize;
                // align the image data to a 4-byte boundary
                long positionFix = 4 - offset % 4;
                if (positionFix != 4) {
                    offset += positionFix;
                }
                stream.setPosition(offset);
                // The image is handed the underlying stream positioned at the aligned offset, and
                // the number of bytes it adds is read from how far the position moves.
                image.setLoaderChecked(stream.getBaseStream());
                long baseStreamSize = stream.getPosition() - offset;
                // Both values are masked to their low 32 bits before they are stored.
                stripOffsets.setValues(new long[]{offset & 0xFFFFFFFFL});
                stripByteCounts.setValues(new long[]{baseStreamSize & 0xFFFFFFFFL});
                offset += baseStreamSize;
                // Rewinding to the reserved gap places the second directory between the first
                // directory and the image data, now carrying the real strip values.
                writer.setPosition(headerOffset);
                directory2.writeDirectory(writer, offset, true);
            }
            // Returns the whole buffer, after which the finally block disposes the stream.
            return stream.toArray();
        } finally {
            if (stream != null) {
                stream.dispose();
            }
        }
    }

    // adds the tags that are not set yet with their default values
    private void addDefaultTags(List<TiffDataType2> group0, List<TiffDataType2> group1) {
        // Only the store is checked, so a tag already stored is never duplicated, and the defaults
        // go only into the local lists.
        if (!hasEntry(282)) {
            RationalValue tag = new RationalValue(282);
            // The default resolution uses the one-argument LongRational(96), unlike the 72/1 used
            // in the image directory.
            tag.setData(new LongRational[]{new LongRational(96)});
            group0.addItem(tag);
        }
        if (!hasEntry(283)) {
            RationalValue tag = new RationalValue(283);
            tag.setData(new LongRational[]{new LongRational(96)});
            group0.addItem(tag);
        }
        if (!hasEntry(296)) {
            ShortArrayValue tag = new ShortArrayValue(296);
            tag.setValues(new int[]{2});
            group0.addItem(tag);
        }
        if (!hasEntry(531)) {
            ShortArrayValue tag = new ShortArrayValue(531);
            tag.setValues(new int[]{1});
            group0.addItem(tag);
        }
        // The remaining defaults go into group 1, with empty byte arrays for 36864 and 37121.
        if (!hasEntry(36864)) {
            ByteArrayValue tag = new ByteArrayValue(36864);
            tag.setValues(new byte[]{});
            group1.addItem(tag);
        }
        if (!hasEntry(37121)) {
            ByteArrayValue tag = new ByteArrayValue(37121);
            tag.setValues(new byte[]{});
            group1.addItem(tag);
        }
        if (!hasEntry(40961)) {
            ShortArrayValue tag = new ShortArrayValue(40961);
            tag.setValues(new int[]{1});
            group1.addItem(tag);
        }
    }
}
