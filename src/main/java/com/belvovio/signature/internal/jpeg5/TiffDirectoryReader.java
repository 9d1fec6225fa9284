package com.belvovio.signature.internal.jpeg5;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.exceptions.ImageReadException;
import com.belvovio.signature.internal.xmpexceptions.XmpConversionException;
import com.belvovio.signature.internal.metadata.tiff.ExifWriter;
import com.belvovio.signature.internal.c.a.s.internal.imaging.ByteConverter;
import com.belvovio.signature.internal.c.a.s.internal.imaging.ImageLoader;
import com.belvovio.signature.internal.pixels2.OptionsSource;
import com.belvovio.signature.internal.c.a.s.internal.imaging.RasterImage2;
import com.belvovio.signature.internal.pixels2.SubStream;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.c.a.s.internal.io3.EncodedStreamReader;
import com.belvovio.signature.internal.buffer3.Encoding2;
import com.belvovio.signature.internal.imaging.tiff.TiffDataType2;
import com.belvovio.signature.internal.c.a.s.internal.binary.ByteBufferReader;
import com.belvovio.signature.internal.c.a.s.internal.binary.TiffDirectoryFactory;
import com.belvovio.signature.internal.tiff.values2.LongArrayValue;
import com.belvovio.signature.internal.tiff.values2.ShortArrayValue;
import com.belvovio.signature.internal.util2.CloneableBase;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.xmp.XmpParser;
import com.belvovio.signature.internal.c.a.s.internal.xmp3.XmpMetadata;
import com.belvovio.signature.internal.c.a.s.ms.System.BitConverter;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

/**
 * Utility class for reading TIFF directory contents
 */
public class TiffDirectoryReader {
    // sorted list of known codes
    protected static final List<Integer> knownTags = new List<Integer>();

    static {
        // Insertion order does not matter here: the list is sorted once after the last code is
        // added, so new codes can go anywhere in this block.
        knownTags.addItem(0x0005);
        knownTags.addItem(0x0003);
        knownTags.addItem(0x0002);
        knownTags.addItem(0x0004);
        knownTags.addItem(0x0007);
        knownTags.addItem(0x0001);
        knownTags.addItem(0x80B2);
        knownTags.addItem(0x0008);
        knownTags.addItem(0x0006);
        knownTags.addItem(0x8005);
        knownTags.sort();
    }

    /*
     * / Reads Exif data
     * /<param name="data">Source array containing the Exif data</param>
     * /<param name="offset">Offset to the byte order mark of the 'TIFF' header in data array</param>
     * /<returns>Reader for the Exif file structure</returns>
     */

    public static ByteBufferReader readExif(byte[] data, int offset) {
        // Null is returned only when fewer than four bytes remain after offset. An unknown byte
        // order mark or a value other than 42 throws, because parseByteOrder is called with
        // throwOnUnknown set.
        ByteBufferReader reader4 = null;
        if (data.length - offset >= 4) {
            int[] byteOrderRef = new int[1];
            short num;
            // The byte order mark is taken from the low 16 bits of a 32-bit read. Both valid marks
            // repeat one byte (0x4949 = 18761, 0x4D4D = 19789), so the value matches whatever byte
            // order this read uses.
            num = (short)BitConverter.readInt32(data, offset);
            offset += 2;
            byteOrderRef[0] = 0;
            boolean ok = TiffDirectoryReader.parseByteOrder(num, true, byteOrderRef);
            int still2 = byteOrderRef[0];
            if (ok) {
                // From here on the header is read in the order the mark announced: big-endian for
                // 19789, otherwise the low 16 bits of the 32-bit read.
                if (still2 == 19789) {
                    num = ByteConverter.readShort(data, offset);
                } else {
                    num = (short)(BitConverter.readInt32(data, offset));
                }
                if (num != 42) {
                    throw new XmpConversionException(
                        "The EXIF header is unknown. Probably it is not a EXIF data format.");
                }
                offset -= 2; // record original offset at the 'TIFF' header
                // The reader spans from the byte order mark to the end of data, so offsets inside
                // the TIFF structure are taken relative to the mark, not to the start of data.
                reader4 = TiffDirectoryFactory
                    .createFromBytes(data, offset, data.length - offset, still2); // use it as new offset
            }
        }
        return reader4;
    }

    /*
     * / Fetches and confirms the TIFF byte order anchor value
     * /<param name="fetched">Value fetched</param>
     * /<param name="throwOnUnknown">true to throw when the value is not a known byte order anchor</param>
     * /<param name="byteOrder">Contains the byte order indicator when the method returns
     * </param>
     * /<returns>true if the fetched value is a known byte order anchor</returns>
     */
    public static boolean parseByteOrder(short fetched, boolean throwOnUnknown, int[] byteOrder) {
        // byteOrder is a one-element out parameter. It is always written, and is set to 0 for an
        // unrecognized mark before the optional throw.
        boolean result = true;
        if (fetched == 18761) { // "II", little-endian
            byteOrder[0] = 18761;
        } else if (fetched == 19789) { // "MM", big-endian
            byteOrder[0] = 19789;
        } else {
            byteOrder[0] = 0;
            result = false;
            if (throwOnUnknown) {
                throw new XmpConversionException(
                    "The tiff header byte order is unknown. Probably it is not a tiff file format.");
            }
        }
        return result;
    }

    /*
     * / Reads Tiff data
     * /<param name="stream">Source tiff data stream</param>
     * /<param name="throwOnUnknown">true to throw when the tiff header is not recognized</param>
     * /<returns>Reader for the tiff file structure</returns>
     */
    public static ByteBufferReader readTiff(SubStream stream, boolean throwOnUnknown) {
        ByteBufferReader reader = null;
        byte[] data = new byte[4];
        // Seek and read share one lock on the stream's sync root, so another user of the same
        // stream cannot move the position between them.
        synchronized (stream.getSyncRoot()) {
            stream.seek(0L, 0);
            stream.read(data, 0, 4);
        }
        // When throwOnUnknown is false, a mismatched byte order mark or a value other than 42
        // makes the method return null instead of throwing.
        short num = (short)BitConverter.readInt32(data, 0); // byte order
        int[] byteOrderRef = new int[1];
        byteOrderRef[0] = 0;
        boolean ok = TiffDirectoryReader.parseByteOrder(num, throwOnUnknown, byteOrderRef);
        int still4 = byteOrderRef[0];
        if (ok) {
            if (still4 == 19789) {
                num = ByteConverter.readShort(data, 2);
            } else {
                num = (short)((data[2] & 0xFF) | ((data[3] & 0xFF) << 8));
            }
            if (!(num == 42)) {
                ok = false;
                if (throwOnUnknown) {
                    throw new XmpConversionException(
                        "The tiff header is unknown. Probably it is not a tiff file format.");
                }
            }
            if (ok) {
                synchronized (stream.getSyncRoot()) {
                    // Rewind under the lock, since the header probe left the position past the
                    // first four bytes; the reader is created with the stream at the byte order
                    // mark.
                    stream.seek(0L, 0);
                    reader = TiffDirectoryFactory.createFromStream(stream, still4);
                }
            }
        }
        return reader;
    }

    /*
     * / Reads tag values from the specified IFD block
     * /<param name="reader">TIFF file reader</param>
     * /<param name="offset">Offset to IFD block to read</param>
     * /<returns>Array of tag values located in the IFD block</returns>
     */
    public static TiffDataType2[] readTags(ByteBufferReader reader, long offset) {
        // readDirectory gets no options here, so a malformed entry throws instead of being
        // dropped. The copy is shallow, so the result is the same entries array.
        return TiffDirectoryReader.readDirectory(reader, null, offset).copy().entries;
    }

    /*
     * / Reads the Exif metadata, including the thumbnail and the Exif and GPS sub-directories
     * /<param name="reader">TIFF file reader</param>
     * /<returns>The metadata, or null if none was found</returns>
     */
    public static ExifWriter readMetadata(ByteBufferReader reader) {
        // The 0th IFD offset is the 32-bit value after the 2-byte byte order mark and the 2-byte
        // 42, hence position 4. The mask keeps it unsigned.
        long offset = (4 & 0x00000000FFFFFFFFL);
        RasterImage2 thumbData = null;
        long mainOffset = 0;
        TiffDataType2[] mainTags;
        mainOffset = reader.readLong(offset) & 0x00000000FFFFFFFFL; // offset to the 0th IFD
        ExifWriter metadata = null;
        if (mainOffset > 0) {
            // the following metadata is in the 0th IFD
            mainTags = TiffDirectoryReader.readTags(reader, mainOffset);
            int thumbOffset;
            // The next-IFD offset follows the 2-byte entry count and 12 bytes per entry. For an
            // IFD at 8 with 10 tags it is read at 8 + 10 * 12 + 2 = 130. mainTags.length equals
            // the stored count because readTags never drops entries.
            thumbOffset =
                (int)reader.readLong(mainOffset + (mainTags.length * 12 + 2)); // try find thumbnail in the 1st IFD
            // the following metadata is in the 1st IFD
            if (thumbOffset != 0) {
                TiffDataType2[] thumbTags = TiffDirectoryReader.readTags(reader, thumbOffset);
                // look for thumbnail tags
                boolean canLoadThumb = false;
                long thumbAddress = 0;
                long thumbSize = 0;
                for (int i = 0; i < thumbTags.length; i++) {
                    if ((thumbTags[i].getTagCode() & 0xFFFF) == 0x0103
                        && (((ShortArrayValue)(thumbTags[i])).getValues()[0] & 0xFFFF) == 6) {
                        canLoadThumb = true;
                    }
                    if ((thumbTags[i].getTagCode() & 0xFFFF) == 0x0201) {
                        thumbAddress = ((LongArrayValue)(thumbTags[i])).getValues()[0]
                            & 0x00000000FFFFFFFFL;
                    }
                    if ((thumbTags[i].getTagCode() & 0xFFFF) == 0x0202) {
                        thumbSize = ((LongArrayValue)(thumbTags[i])).getValues()[0]
                            & 0x00000000FFFFFFFFL;
                    }
                }
                // The thumbnail is loaded only when tag 0x0103 holds 6, and the address (0x0201)
                // and size (0x0202) are both positive and lie inside the data. The size is
                // compared with the remaining length instead of being added to the address.
                if (canLoadThumb && thumbAddress > 0 && thumbSize > 0
                    && thumbAddress <= reader.getLength()
                    && thumbSize <= reader.getLength() - thumbAddress) {
                    byte[] thumbstream = reader.readBytes(thumbAddress, thumbSize);
                    thumbData = (RasterImage2)ImageLoader.load(new MemoryStream2(thumbstream));
                }
            }
            // Passing mainOffset makes a sub-directory pointer that refers back to the 0th IFD
            // come back as primary instead of being read again.
            TiffDirectoryReader.DirectoryTagSets subDirs =
                TiffDirectoryReader.readSubDirectories(mainTags, reader, mainOffset, null);
            if (subDirs.hasAny()) {
                List<TiffDataType2> allTags = new List<TiffDataType2>(); /*
                                                              * merge main tags
                                                              * with the primary
                                                              * sub-directory tags
                                                              */
                allTags.addRange(SystemArray.wrap(mainTags));
                // In this flow primary can only be mainTags itself, so this check keeps the 0th
                // IFD tags from being added twice.
                if (subDirs.getPrimary() != null && subDirs.getPrimary() != mainTags) {
                    allTags.addRange(SystemArray.wrap(subDirs.getPrimary()));
                }
                metadata = new ExifWriter();
                metadata.setTags(
                    (TiffDataType2[])allTags.toArray(new TiffDataType2[] {}));
                // Exif or GPS may be null here when only one sub-directory, or only the
                // self-reference, was found.
                metadata.setExifTags(subDirs.getExif());
                metadata.setGpsTags(subDirs.getGps());
                metadata.setStream(thumbData);
            } else if (mainTags.length > 0) {
                metadata = new ExifWriter();
                metadata.setTags(mainTags);
                metadata.setStream(thumbData);
            }
        }
        return metadata;
    }

    private static TiffDataType2[] findSubDirectory(TiffDataType2[] mainEntries,
        ByteBufferReader reader, long offset, int subdirTag, OptionsSource options) {
        TiffDataType2[] subdir = null;
        // Scanning from the end means the last entry with subdirTag wins. The search stops at that
        // entry even when it is unusable, giving null if it holds several values and is not a
        // LongArrayValue.
        for (int i = mainEntries.length - 1; i >= 0; i--) {
            if ((mainEntries[i].getTagCode() & 0xFFFF) == (subdirTag & 0xFFFF)) {
                TiffDataType2 tag = mainEntries[i];
                if ((tag.getCount() & 0x00000000FFFFFFFFL) == 1
                    || ObjectUtils.getType(tag) == TypeHelper
                        .typeOf(LongArrayValue.class)) {
                    // Tag holds a single value or is of type LongArrayValue: its first value is the sub directory offset
                    long subdirOffset =
                        TypeHelper.castTo((mainEntries[i].getValue()), long[].class)[0]
                            & 0x00000000FFFFFFFFL;
                    if (subdirOffset > reader.getLength()) {
                        subdir = null; // subdirectory stated at something past EOF. Should not try to read
                        break;
                    }
                    // ensure not the currently processing sub-directory (else get recursion)
                    if (subdirOffset == offset) {
                        subdir = mainEntries;
                    } else {
                        // The sub-directory is read flat; pointer tags inside it are not followed
                        // here.
                        subdir = TiffDirectoryReader
                            .readDirectory(reader, options, subdirOffset).entries;
                    }
                }
                break;
            }
        }
        return subdir;
    }

    /*
     * / <summary>
     * / Reads XMP metadata stored in tag 700 of the given entries
     * / </summary>
     * / <param name="mainEntries">Array of primary tiff entries</param>
     * / <returns>XMP metadata parsed from the tag</returns>
     */
    protected static XmpMetadata readXmp(TiffDataType2[] mainEntries) {
        // reference to the XMP tag
        TiffDataType2 xmpTag = null;
        // There is no break, so when tag 700 occurs more than once the last occurrence is parsed.
        for (TiffDataType2 entry : mainEntries) {
            if (entry.getTagCode() == 700) {
                xmpTag = entry;
            }
        }
        XmpMetadata meta = null;
        // if tag exists and holds an array, parse as xmp from memory
        if (xmpTag != null && xmpTag.getValue() != null
            && TypeHelper.isInstanceOf((xmpTag.getValue()), SystemArray.class)) {
            MemoryStream2 stream = new MemoryStream2(TypeHelper.castTo((xmpTag.getValue()),
                byte[].class));
            try {
                // Exactly getByteSize bytes are decoded as UTF-8. The stream is disposed in
                // finally even when parsing throws.
                String xmpData = new EncodedStreamReader(Encoding2.getUtf8()).readString(stream,
                    (int)xmpTag.getByteSize());
                meta = new XmpParser(xmpData).parseXmp();
            } finally {
                if (stream != null) {
                    stream.dispose();
                }
            }
        }
        return meta;
    }

    /*
     * / <summary>
     * / Retrieves tags set from an IFD tag dictionary.
     * / </summary>
     * / <param name="mainEntries">The primary IFD entries.</param>
     * / <param name="reader">TIFF data source</param>
     * / <param name="offset">Offset to the currently reading primary IFD block. Necessary to prevent recursive reading</param>
     * / <param name="options">Read options</param>
     * / <returns>A set of tag collections</returns>
     */
    protected static TiffDirectoryReader.DirectoryTagSets readSubDirectories(
        TiffDataType2[] mainEntries, ByteBufferReader reader, long offset,
        OptionsSource options) {
        TiffDirectoryReader.DirectoryTagSets sets = new TiffDirectoryReader.DirectoryTagSets();
        TiffDataType2[] subdir;
        subdir = findSubDirectory(mainEntries, reader, offset, 34665, options);
        if (subdir != null) {
            if (subdir == mainEntries) {
                sets.setPrimary(subdir);
            } else {
                sets.setExif(subdir);
            }
        }

        subdir =
            findSubDirectory(
                mainEntries,
                reader,
                offset,
                34853,
                options);

        if (subdir != null) {
            if (subdir == mainEntries) {
                sets.setPrimary(subdir);
            } else {
                sets.setGps(subdir);
            }
        }

        return sets;
    }

    protected static TiffDirectoryReader.TagBlock readDirectory(ByteBufferReader reader,
        OptionsSource options, long offset) {
        // interpret ushort as long, necessary in case ushort is turned into negative value of short
        long tagCount = reader.readInt(offset) & 0x000000000000FFFFL; // size of tag block
        offset += 2;

        // main entries
        TiffDataType2[] entries = new TiffDataType2[(int)(tagCount & 0x00000000FFFFFFFFL)];
        for (int i = 0; i < (tagCount & 0x00000000FFFFFFFFL); i++) {
            try {
                entries[i] = TiffDataType2.readTag(reader, offset);
                offset += 12;
            } catch (ImageReadException e) {
                // With no options or with recovery mode 0 the read error propagates. Otherwise the
                // entries read so far are kept and the rest of the block is skipped.
                if (options == null || options.getRecoveryMode() == 0) {
                    throw e;
                }
                // keep only the entries read so far
                TiffDataType2[] readEntries = new TiffDataType2[i];
                System.arraycopy(entries, 0, readEntries, 0, i);
                entries = readEntries;
                break;
            }
        }

        TiffDirectoryReader.TagBlock block = new TiffDirectoryReader.TagBlock();
        // count keeps the stored entry count even when recovery shortened entries, so count can
        // exceed entries.length.
        block.count = tagCount & 0x00000000FFFFFFFFL;
        block.entries = entries;
        return block;
    }

    /*
     * / Finds the JPEG tables tag value
     * /<param name="entries">Tiff tag entries</param>
     * /<param name="tables">references jpeg tables container</param>
     */
    protected static void readJpegTables(TiffDataType2[] entries, byte[][] tables) {
        // tables is a one-element out parameter. It is left unchanged when no tag 347 exists, and
        // only the first match is taken.
        for (int t = 0; t < entries.length; t++) {
            if ((entries[t].getTagCode() & 0xFFFF) == 347) {
                tables[0] = TypeHelper.castTo((entries[t].getValue()), byte[].class);
                break;
            }
        }
    }

    /**
     * primary is set only when an Exif or GPS pointer refers back to the directory being read.
     * exif and gps hold directories read separately.
     */
    protected static class DirectoryTagSets {
        /*
         * / Primary IFD0 Tags or Sub IFD1 Tags
         */
        private TiffDataType2[] primary;
        /*
         * / Exif Tags
         */
        private TiffDataType2[] exif;
        /*
         * / GPS Tags
         */
        private TiffDataType2[] gps;

        /*
         * / Primary IFD0 Tags or Sub IFD1 Tags
         */
        public final TiffDataType2[] getPrimary() {
            return primary;
        }

        public final void setPrimary(TiffDataType2[] value) {
            primary = value;
        }

        /*
         * / Exif Tags
         */
        public final TiffDataType2[] getExif() {
            return exif;
        }

        public final void setExif(TiffDataType2[] value) {
            exif = value;
        }

        /*
         * / GPS Tags
         */
        public final TiffDataType2[] getGps() {
            return gps;
        }

        public final void setGps(TiffDataType2[] value) {
            gps = value;
        }

        /*
         * / True if the instance has any tag collections initialized
         */
        public final boolean hasAny() {
            return this.getPrimary() != null || this.getExif() != null || this.getGps() != null;
        }
    }

    protected static class TagBlock extends CloneableBase {
        public TagBlock() {
        }

        public TiffDataType2[] entries;

        public long count;

        public void copyTo(TagBlock target) {
            // The copy is shallow: the target and this block share one entries array.
            TagBlock block = target == null ? new TagBlock() : target;
            block.entries = entries;
            block.count = count;
        }

        public TagBlock copy() {
            TagBlock block = new TagBlock();
            copyTo(block);
            return block;
        }

        @Override
        public Object clone() {
            return copy();
        }

        private boolean equalsTo(TagBlock other) {
            return ObjectUtils.areEqual(other.entries, entries) && other.count == count;
        }

        @Override
        public boolean equals(Object o) {
            if (ObjectUtils.referenceEquals(null, o)) {
                return false;
            }
            if (ObjectUtils.referenceEquals(this, o)) {
                return true;
            }
            if (!(o instanceof TagBlock)) {
                return false;
            }
            return equalsTo((TagBlock) o);
        }

        /**
         * Both clone spellings delegate to copy, so each returns the same kind of shallow copy.
         */
        @Override
        public Object Clone() {
            return copy();
        }

        @Override
        public void CloneTo(Object o) {
            copyTo((TagBlock) o);
        }
    }
}
