/*
 * Holds the tags of one EXIF/TIFF page and keeps an optional thumbnail image; each tag is read and
 * written by its numeric id through the inherited typed accessors. toTiffBytes turns the page into
 * TIFF bytes in memory: a header, then the page's three tag directories with missing defaults
 * added. When a frame is set, an extra directory with JPEG settings follows, then the frame's
 * saved bytes, aligned to four bytes. That directory is written last, once the image's offset and
 * length are known. Replacing the frame disposes the previous one.
 */
package com.belvovio.signature.internal.c.a.pd.internal.exif;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.ifd.IfdWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.operators.Operators;
import com.belvovio.signature.internal.c.a.pd.internal.images.Image;
import com.belvovio.signature.internal.c.a.pd.internal.images.StreamContainer;
import com.belvovio.signature.internal.c.a.pd.internal.tifftags.UndefinedTag;
import com.belvovio.signature.internal.c.a.pd.internal.tifftags.RationalTag;
import com.belvovio.signature.internal.c.a.pd.internal.tifftags.LongTag;
import com.belvovio.signature.internal.c.a.pd.internal.tifftags.ShortTag;
import com.belvovio.signature.internal.c.a.pd.internal.system.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.collections.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.tiff.types.LongRational;
import com.belvovio.signature.internal.pd.internal.io.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.tiffio.StreamWriter2;

public final class TiffPage extends ExifData2 {
    public static final int TAG_MASK = 65528;
    /**
     * Thumbnail image that toTiffBytes writes after the page's directories; the page owns it and
     * disposes it when it is replaced.
     */
    private Image frame;

    public TiffPage() {
    }

    public TiffPage(com.belvovio.signature.internal.c.a.pd.internal.tiff.types.TiffTag[] tagArr) {
        super(tagArr);
    }

    public TiffPage(com.belvovio.signature.internal.c.a.pd.internal.tiff.types.TiffTag[] tagArr, com.belvovio.signature.internal.c.a.pd.internal.tiff.types.TiffTag[] tagArr2, com.belvovio.signature.internal.c.a.pd.internal.tiff.types.TiffTag[] tagArr3) {
        super(tagArr, tagArr2, tagArr3);
    }

    public String parseDirectories() {
        return getString(315);
    }

    public void setArtist(String value) {
        setString(315, value, -1);
    }

    public int[] parseMakerNoteDirectories() {
        return getInts(258);
    }

    public void setBitsPerSample(int[] value) {
        setInts(258, value, -1);
    }

    public int buildTagSets() {
        // Reads tag 259 and gives 0 when it is absent.
        return getInt(259, 0);
    }

    public void setCompression(int value) {
        setInt(259, value, -1);
    }

    public String getCopyright() {
        return getString(33432);
    }

    public void setCopyright(String value) {
        setString(33432, value, -1);
    }

    public String getDateTime() {
        return getString(306);
    }

    public void setDateTime(String value) {
        setString(306, value, -1);
    }

    public String getImageDescription() {
        return getString(270);
    }

    public void setImageDescription(String value) {
        setString(270, value, -1);
    }

    public long getImageLength() {
        return getLong(257);
    }

    public void setImageLength(long value) {
        setLong(257, value, -1);
    }

    public long getImageWidth() {
        return getLong(256);
    }

    public void setImageWidth(long value) {
        setLong(256, value, -1);
    }

    public String getModel() {
        return getString(272);
    }

    public void setModel(String value) {
        setString(272, value, -1);
    }

    /**
     * Defaults to 1 when the tag is absent and keeps only the low 16 bits, so the value reads as
     * unsigned.
     */
    public int getOrientation() {
        return getInt(274, 1) & 65535;
    }

    public void setOrientation(int value) {
        setInt(274, value, -1);
    }

    public int getPhotometricInterpretation() {
        return getInt(262, 0);
    }

    public void setPhotometricInterpretation(int value) {
        setInt(262, value, -1);
    }

    public int getPlanarConfiguration() {
        return getInt(284, 0);
    }

    public void setPlanarConfiguration(int value) {
        setInt(284, value, -1);
    }

    public LongRational[] getPrimaryChromaticities() {
        return getSignedRationals(319);
    }

    public void setPrimaryChromaticities(LongRational[] value) {
        setSignedRationals(319, value, -1);
    }

    public LongRational[] getReferenceBlackWhite() {
        return getSignedRationals(532);
    }

    public void setReferenceBlackWhite(LongRational[] value) {
        setSignedRationals(532, value, -1);
    }

    public int getYCbCrPositioning() {
        return getInt(531, 1) & 65535;
    }

    public void setYCbCrPositioning(int value) {
        setInt(531, value, -1);
    }

    public int[] getYCbCrSubSampling() {
        return getInts(530);
    }

    public void setYCbCrSubSampling(int[] value) {
        setInts(530, value, -1);
    }

    public LongRational getXResolution() {
        return getSignedRational(282);
    }

    public void setXResolution(LongRational value) {
        setSignedRational(282, value, -1);
    }

    public LongRational getYResolution() {
        return getSignedRational(283);
    }

    public void setYResolution(LongRational value) {
        setSignedRational(283, value, -1);
    }

    public int getResolutionUnit() {
        // Same pattern as getOrientation, with a default of 2.
        return getInt(296, 2) & 65535;
    }

    public void setResolutionUnit(int value) {
        setInt(296, value, -1);
    }

    public int getSamplesPerPixel() {
        return getInt(277, 0);
    }

    public void setSamplesPerPixel(int value) {
        setInt(277, value, -1);
    }

    public String getSoftware() {
        return getString(305);
    }

    public void setSoftware(String value) {
        setString(305, value, -1);
    }

    public Image getFrame() {
        return this.frame;
    }

    public void setFrame(Image value) {
        // Reassigning the current frame does nothing, so an image that is kept is never disposed
        // by its own reassignment.
        if (this.frame == value) {
            return;
        }
        // The old frame is disposed only if it implements Disposable; setting null disposes it and
        // clears the field.
        Disposable frame = Operators.as(this.frame, Disposable.class);
        if (frame != null) {
            frame.dispose();
        }
        this.frame = value;
    }

    public int[] getTransferFunction() {
        return getInts(301);
    }

    public void setTransferFunction(int[] value) {
        setInts(301, value, -1);
    }

    public LongRational[] getYCbCrCoefficients() {
        return getSignedRationals(529);
    }

    public void setYCbCrCoefficients(LongRational[] value) {
        setSignedRationals(529, value, -1);
    }

    public byte[] toTiffBytes() {
        // Memory-backed stream; the finally block disposes it even when writing or saving the
        // frame throws.
        StreamContainer stream = new StreamContainer(new MemoryStream2(), true);
        try {
            StreamWriter2 writer = new StreamWriter2(stream);
            // The first two directories go into growable lists so that addMissingTags can append
            // defaults; the third is passed as it is.
            GenericList<com.belvovio.signature.internal.c.a.pd.internal.tiff.types.TiffTag> tiffTagCollection = new GenericList<>(getIfd0());
            GenericList<com.belvovio.signature.internal.c.a.pd.internal.tiff.types.TiffTag> tiffTagCollection2 = new GenericList<>(getIfd1());
            com.belvovio.signature.internal.c.a.pd.internal.tiff.types.TiffTag[] ifd2 = getIfd2();
            addMissingTags(tiffTagCollection, tiffTagCollection2);
            IfdWriter ifd = new IfdWriter(tiffTagCollection.toArray(new com.belvovio.signature.internal.c.a.pd.internal.tiff.types.TiffTag[0]), tiffTagCollection2.toArray(new com.belvovio.signature.internal.c.a.pd.internal.tiff.types.TiffTag[0]), ifd2, null);
            // The header is written first, so the writer's position afterwards is where the
            // directory block begins.
            IfdWriter.writeHeader(writer);
            // The block's byte size is known before writing because all its tag values are already
            // set.
            long ifdSize = ifd.getSize();
            // The offset handed on is the byte right after this block, where the thumbnail
            // directory will go; the flag is true only when no frame follows.
            ifd.write(writer, writer.getPosition() + ifdSize, this.frame == null);
            if (this.frame != null) {
                // Thumbnail directory: JPEG compression at 72 dpi; data offset and length are filled in after the image is written
                com.belvovio.signature.internal.c.a.pd.internal.tiff.types.TiffTag[] ifdEntries = new com.belvovio.signature.internal.c.a.pd.internal.tiff.types.TiffTag[6];
                ShortTag offsetType = new ShortTag(259);
                offsetType.setValues(new int[]{6});
                RationalTag offsetType2 = new RationalTag(282);
                offsetType2.setValues(new LongRational[]{new LongRational(72L, 1L)});
                RationalTag offsetType3 = new RationalTag(283);
                offsetType3.setValues(new LongRational[]{new LongRational(72L, 1L)});
                ShortTag offsetType4 = new ShortTag(296);
                offsetType4.setValues(new int[]{2});
                LongTag longType = new LongTag(513);
                // Offset and length start as a single zero each, so getSize below already counts
                // one value per tag; the real numbers are set once the image is written.
                longType.setValues(new long[1]);
                LongTag longType2 = new LongTag(514);
                longType2.setValues(new long[1]);
                ifdEntries[0] = offsetType;
                ifdEntries[1] = offsetType2;
                ifdEntries[2] = offsetType3;
                ifdEntries[3] = offsetType4;
                ifdEntries[4] = longType;
                ifdEntries[5] = longType2;
                IfdWriter ifd2new = new IfdWriter(ifdEntries, null, null, null);
                // Size of the thumbnail directory, used to place the image right behind it.
                long nextId = ifd2new.getSize();
                // The directory itself is written here later, at the current position.
                long dataOffset = writer.getPosition();
                long jpegOffset = dataOffset + nextId;
                // Align the thumbnail data to a 4-byte boundary
                long padding = 4 - (jpegOffset % 4);
                // For example, an offset of 1002 gives padding 2 and becomes 1004; 1000 gives
                // padding 4, which means it is already aligned, so it stays.
                if (padding != 4) {
                    jpegOffset += padding;
                }
                // The stream skips the space reserved for the directory and the padding before the
                // frame saves itself.
                stream.setPosition(jpegOffset);
                this.frame.save(stream.getBaseStream());
                // The length is measured by how far the frame's save moved the stream.
                long jpegLength = stream.getPosition() - jpegOffset;
                longType.setValues(new long[]{Operators.castToUInt32(Long.valueOf(jpegOffset), 11)});
                longType2.setValues(new long[]{Operators.castToUInt32(Long.valueOf(jpegLength), 11)});
                // End of the image, handed to the directory as its next offset.
                long nextId2 = jpegOffset + jpegLength;
                // Rewinds to the reserved spot so that the directory is written only after its
                // offset and length values are final.
                writer.setPosition(dataOffset);
                ifd2new.write(writer, nextId2, true);
            }
            // The bytes are taken before the finally block disposes the stream.
            return stream.toBytes();
        } finally {
            stream.dispose();
        }
    }

    /**
     * Adds default entries for tags the page lacks. Resolution rationals built from 96 in both
     * directions, unit 2 and positioning 1 go to the first list; the other three go to the second.
     * Presence is checked with containsId rather than against the lists, and an existing tag is
     * left untouched.
     */
    private void addMissingTags(GenericList<com.belvovio.signature.internal.c.a.pd.internal.tiff.types.TiffTag> ifd0, GenericList<com.belvovio.signature.internal.c.a.pd.internal.tiff.types.TiffTag> ifd1) {
        if (!containsId(282)) {
            RationalTag tag = new RationalTag(282);
            tag.setValues(new LongRational[]{new LongRational(96L)});
            ifd0.addItem(tag);
        }
        if (!containsId(283)) {
            RationalTag tag2 = new RationalTag(283);
            tag2.setValues(new LongRational[]{new LongRational(96L)});
            ifd0.addItem(tag2);
        }
        if (!containsId(296)) {
            ShortTag tag3 = new ShortTag(296);
            tag3.setValues(new int[]{2});
            ifd0.addItem(tag3);
        }
        if (!containsId(531)) {
            ShortTag tag4 = new ShortTag(531);
            tag4.setValues(new int[]{1});
            ifd0.addItem(tag4);
        }
        if (!containsId(36864)) {
            UndefinedTag undefined = new UndefinedTag(36864);
            undefined.setData(new byte[]{0, 2, 3, 0});
            ifd1.addItem(undefined);
        }
        if (!containsId(37121)) {
            UndefinedTag undefined2 = new UndefinedTag(37121);
            undefined2.setData(new byte[]{1, 2, 3, 0});
            ifd1.addItem(undefined2);
        }
        if (!containsId(40961)) {
            ShortTag tag5 = new ShortTag(40961);
            tag5.setValues(new int[]{1});
            ifd1.addItem(tag5);
        }
    }
}
