/*
 * Turns the cached TIFF entries into an in-memory TIFF byte block, with an optional thumbnail
 * directory and its image data after it. toBytes reads entry slots 0, 1 and 2 and adds default
 * tags through addMissingEntries. It then hands the entries to the engine TiffWriter, which writes
 * the header and the main directories. When setOutput has supplied a PixelRenderer, a second
 * directory is sized first and the renderer writes its bytes after it at a 4-byte-aligned offset.
 * That directory is then written into the gap with the measured offset and length.
 */
package com.belvovio.signature.internal.c.a.a.g.exif;

import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging.PixelRenderer;
import com.belvovio.signature.internal.c.a.a.g.imaging.SubStream;
import com.belvovio.signature.internal.thirdparty.engine.runtime.media.io.SeekableStream;
import com.belvovio.signature.internal.c.a.a.g.tiff2.LongRational;
import com.belvovio.signature.internal.c.a.a.g.tiff2.TiffDataType2;
import com.belvovio.signature.internal.c.a.a.g.tifftypes.ByteArrayValue;
import com.belvovio.signature.internal.thirdparty.engine.runtime.media.tifftypes.LongArrayValue;
import com.belvovio.signature.internal.c.a.a.g.tifftypes.RationalArrayValue;
import com.belvovio.signature.internal.c.a.a.g.tifftypes.UnsignedShortArrayValue;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.io2.MemoryStream2;

public final class TiffWriter extends EntryArrays {
    /**
     * A null value means toBytes writes no thumbnail directory.
     */
    private PixelRenderer renderer;

    public int getResolutionUnit() {
        // The mask gives the unsigned 16-bit form of the value, so results stay within 0 to 65535.
        return getDelay(296, 2) & 0xffff;
    }

    public void setResolutionUnit(int value) {
        setDelay(296, value, -1);
    }

    public void setOutput(PixelRenderer value) {
        this.renderer = value;
    }

    public LongRational getXResolution() {
        return getFrameData(282);
    }

    public void setXResolution(LongRational value) {
        setFrameData(282, value, -1);
    }

    public LongRational getYResolution() {
        return getFrameData(283);
    }

    public void setYResolution(LongRational value) {
        setFrameData(283, value, -1);
    }

    public byte[] toBytes() {
        SeekableStream seekableStream = new SeekableStream(new MemoryStream2());
        // Slots 0 and 1 become growable lists so that addMissingEntries can append to them, while
        // slot 2 is passed on unchanged.
        ItemList2<TiffDataType2> mainEntries = new ItemList2<TiffDataType2>(SystemArray.toList(getEntries0()));
        ItemList2<TiffDataType2> exifEntries = new ItemList2<TiffDataType2>(SystemArray.toList(getEntries1()));
        TiffDataType2[] otherEntries = getEntries2();
        // Must run before the engine writer is built, because the writer receives arrays taken
        // from these lists at that moment.
        addMissingEntries(mainEntries, exifEntries);
        com.belvovio.signature.internal.thirdparty.engine.runtime.media.tiff2.TiffWriter tiffWriter = new com.belvovio.signature.internal.thirdparty.engine.runtime.media.tiff2.TiffWriter(mainEntries.toArray(new TiffDataType2[0]), exifEntries.toArray(new TiffDataType2[0]), otherEntries);
        com.belvovio.signature.internal.thirdparty.engine.runtime.media.tiff2.TiffWriter.writeHeader(seekableStream);
        long length = tiffWriter.getLength();
        // The second argument is the stream position after the header plus the directory length,
        // which is the offset just past this block. The final flag is true only when no thumbnail
        // follows.
        tiffWriter.writeTo(seekableStream, TypeUtils.toLong(TypeUtils.toLong(TypeUtils.toLong(seekableStream.getPosition(), 11), 10) + TypeUtils.toLong(length, 10), 10), this.renderer == null);
        if (this.renderer != null) {
            // Thumbnail IFD; offset and length are filled in once the thumbnail data is written
            UnsignedShortArrayValue compressionEntry = new UnsignedShortArrayValue(259);
            // Compression 6 and a fixed 72/1 resolution with unit 2 describe the thumbnail,
            // whatever the main image's resolution settings are.
            compressionEntry.setUShorts(new int[]{6});
            RationalArrayValue xResolutionEntry = new RationalArrayValue(282);
            xResolutionEntry.setRationals(new LongRational[]{new LongRational(72L, 1L)});
            RationalArrayValue yResolutionEntry = new RationalArrayValue(283);
            yResolutionEntry.setRationals(new LongRational[]{new LongRational(72L, 1L)});
            UnsignedShortArrayValue resolutionUnitEntry = new UnsignedShortArrayValue(296);
            resolutionUnitEntry.setUShorts(new int[]{2});
            LongArrayValue offsetEntry = new LongArrayValue(513);
            offsetEntry.setLongs(new long[]{0L});
            LongArrayValue lengthEntry = new LongArrayValue(514);
            lengthEntry.setLongs(new long[]{0L});
            TiffDataType2[] entries = new TiffDataType2[]{
                compressionEntry,
                xResolutionEntry,
                yResolutionEntry,
                resolutionUnitEntry,
                offsetEntry,
                lengthEntry
            };
            com.belvovio.signature.internal.thirdparty.engine.runtime.media.tiff2.TiffWriter tiffWriter2 = new com.belvovio.signature.internal.thirdparty.engine.runtime.media.tiff2.TiffWriter(entries, null, null);
            // The directory's size must be known before it is written, so the thumbnail data can
            // be placed just past it.
            long length2 = tiffWriter2.getLength();
            long position = TypeUtils.toLong(seekableStream.getPosition(), 11);
            long thumbnailStart = TypeUtils.toLong(TypeUtils.toLong(position, 10) + TypeUtils.toLong(length2, 10), 10);
            // Align the thumbnail data to a 4-byte boundary
            long padding = 4L - TypeUtils.toLong(TypeUtils.toLong(thumbnailStart, 10) % 4L, 10);
            if (TypeUtils.toLong(padding, 10) != 4L) {
                thumbnailStart = TypeUtils.toLong(TypeUtils.toLong(thumbnailStart, 10) + TypeUtils.toLong(padding, 10), 10);
            }
            seekableStream.seek(thumbnailStart & 0xffffffffL, 0);
            this.renderer.render(SubStream.fromStream(seekableStream));
            // The thumbnail's byte count is how far the renderer moved the stream past
            // thumbnailStart.
            long thumbnailSize = TypeUtils.toLong(TypeUtils.toLong(TypeUtils.toLong(seekableStream.getPosition(), 11), 10) - TypeUtils.toLong(thumbnailStart, 10), 10);
            offsetEntry.setLongs(new long[]{thumbnailStart});
            lengthEntry.setLongs(new long[]{thumbnailSize});
            long thumbnailEnd = TypeUtils.toLong(TypeUtils.toLong(thumbnailStart, 10) + TypeUtils.toLong(thumbnailSize, 10), 10);
            // Going back to the position saved before the padding writes the directory into the
            // space reserved ahead of the thumbnail. thumbnailEnd, the offset after the image
            // data, takes the place that the end of the main block had in the first writeTo call.
            seekableStream.seek(position & 0xffffffffL, 0);
            tiffWriter2.writeTo(seekableStream, thumbnailEnd, true);
        }
        return seekableStream.toByteArray();
    }

    /**
     * Presence is checked with the inherited containsBlock, not against the two lists. Resolutions
     * built from 96, unit 2 and tag 531 go to the main list. Tags 36864 and 37121 go to the EXIF
     * list with empty byte arrays, and tag 40961 goes there with value 1.
     */
    private void addMissingEntries(ItemList2<TiffDataType2> mainEntries, ItemList2<TiffDataType2> exifEntries) {
        if (!containsBlock(282)) {
            RationalArrayValue entry = new RationalArrayValue(282);
            entry.setRationals(new LongRational[]{new LongRational(96L)});
            mainEntries.addItem(entry);
        }
        if (!containsBlock(283)) {
            RationalArrayValue entry = new RationalArrayValue(283);
            entry.setRationals(new LongRational[]{new LongRational(96L)});
            mainEntries.addItem(entry);
        }
        if (!containsBlock(296)) {
            UnsignedShortArrayValue entry = new UnsignedShortArrayValue(296);
            entry.setUShorts(new int[]{2});
            mainEntries.addItem(entry);
        }
        if (!containsBlock(531)) {
            UnsignedShortArrayValue entry = new UnsignedShortArrayValue(531);
            entry.setUShorts(new int[]{1});
            mainEntries.addItem(entry);
        }
        if (!containsBlock(36864)) {
            ByteArrayValue entry = new ByteArrayValue(36864);
            entry.setBytes(new byte[]{});
            exifEntries.addItem(entry);
        }
        if (!containsBlock(37121)) {
            ByteArrayValue entry = new ByteArrayValue(37121);
            entry.setBytes(new byte[]{});
            exifEntries.addItem(entry);
        }
        if (!containsBlock(40961)) {
            UnsignedShortArrayValue entry = new UnsignedShortArrayValue(40961);
            entry.setUShorts(new int[]{1});
            exifEntries.addItem(entry);
        }
    }
}
