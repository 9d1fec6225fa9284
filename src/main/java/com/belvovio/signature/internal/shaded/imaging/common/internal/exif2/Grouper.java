/*
 * Reads TIFF-structured EXIF metadata from a byte array or an offset stream. A header check finds
 * the byte order, confirms the value 42 and hands the data to IfdFactory to get a DataReader.
 * readMetadata then walks IFD0, follows its next-IFD pointer to a thumbnail IFD to pull out an
 * embedded JPEG, and follows the Exif and GPS pointer tags into sub-IFDs, gathering everything
 * into a TiffPage. readIfd is the entry parser shared by every path; findIfdEntries and
 * readSubIfds turn pointer tags into entry arrays collected in an IfdSet, and further helpers
 * parse an XMP packet or take a JPEG table from an entry list.
 */
package com.belvovio.signature.internal.shaded.imaging.common.internal.exif2;

import com.belvovio.signature.internal.c.a.b.internal.binaryio.BinaryStreamReader;
import com.belvovio.signature.internal.c.a.b.internal.io.ByteBuffer2;
import com.belvovio.signature.internal.shaded.imaging.common.internal.readers.DataReader;
import com.belvovio.signature.internal.shaded.imaging.common.internal.readers.IfdFactory;
import com.belvovio.signature.internal.engine.core.base.internal.lang.CloneBase;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.c.a.b.internal.tiff6.TiffDataType2;
import com.belvovio.signature.internal.c.a.b.internal.xmp.XmpIndexException;
import com.belvovio.signature.internal.c.a.b.internal.xmp.XmpIoException;
import com.belvovio.signature.internal.xmp2.XmpDocument;
import com.belvovio.signature.internal.shaded.imaging.common.internal.ms.System.Text.Encoding;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.raster2.ByteConverter;
import com.belvovio.signature.internal.raster2.FillSettings;
import com.belvovio.signature.internal.raster2.OffsetStream;
import com.belvovio.signature.internal.shaded.imaging.common.internal.raster2.RasterImage2;
import com.belvovio.signature.internal.raster2.RasterImageBase;
import com.belvovio.signature.internal.xmp4.XmpPacketParser;
import com.belvovio.signature.internal.c.a.b.internal.propvalues.UShortArrayTag;
import com.belvovio.signature.internal.c.a.b.internal.propvalues.UnsignedIntArrayValue;
import com.belvovio.signature.internal.arrayutil.BinaryConverter;
import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.arrayutil.ObjectTypes;
import com.belvovio.signature.internal.exif2.TiffPage;

public class Grouper {
    /**
     * Shared static list filled once by the static initializer when the class loads; it is sorted
     * there, so its stored order is ascending whatever the append order.
     */
    static protected final GenericList<Integer> compressionTypes = new GenericList<Integer>();

    /**
     * Returns null when fewer than 4 bytes remain after startIndex, the size of the byte-order
     * marker plus the magic value.
     */
    public static DataReader readExif(byte[] data, int startIndex) {
        DataReader dataReader = null;
        if (data.length - startIndex >= 4) {
            boolean hasEndianness = false;
            // Both bytes of each valid marker are identical, so the byte order used for this first
            // read does not change the value compared against.
            short num = (short) BinaryConverter.toInt16(data, startIndex);
            startIndex += 2;
            int endianness = 0;
            int[] paramEndianness = new int[]{endianness};
            // Called with throwEx true, so an unknown marker throws instead of returning false;
            // past this point hasEndianness is only ever true.
            hasEndianness = readByteOrder(num, true, paramEndianness);
            endianness = paramEndianness[0];
            if (hasEndianness) {
                // 19789 is the big-endian "MM" marker; 42 is the TIFF magic number
                num = (endianness == 19789) ? ByteConverter.readInt16(data, startIndex) : (short) BinaryConverter.toInt16(data, startIndex);
                if (num == 42) {
                    // Steps back to the byte-order marker so the reader starts at the header
                    // start, where offsets such as the IFD0 pointer at 4 are measured from.
                    startIndex -= 2;
                    dataReader = IfdFactory.create(data, startIndex, data.length - startIndex, endianness);
                } else {
                    throw new XmpIoException(
                            "The EXIF header is unknown. Probably it is not a EXIF data format.");
                }
            }
        }
        return dataReader;
    }

    static {
        compressionTypes.append(5);
        compressionTypes.append(3);
        compressionTypes.append(2);
        compressionTypes.append(4);
        compressionTypes.append(7);
        compressionTypes.append(1);
        compressionTypes.append(32946);
        compressionTypes.append(8);
        compressionTypes.append(6);
        compressionTypes.append(32773);
        compressionTypes.sort();
    }

    /**
     * Writes the detected marker into endianness[0], or 0 when it is unknown; the one-element
     * array acts as an out parameter and needs a length of at least 1.
     */
    public static boolean readByteOrder(short num, boolean throwEx, int[] endianness) {
        boolean hasEndianness;
        // 18761 is "II" (little-endian), 19789 is "MM" (big-endian)
        if (num == 18761) {
            endianness[0] = 18761;
            hasEndianness = true;
        } else if (num == 19789) {
            endianness[0] = 19789;
            hasEndianness = true;
        } else {
            endianness[0] = 0;
            if (throwEx) {
                throw new XmpIoException(
                        "The tiff header byte order is unknown. Probably it is not a tiff file format.");
            }
            hasEndianness = false;
        }
        return hasEndianness;
    }

    public static DataReader readExifFromStream(OffsetStream stream, boolean throwExceptions) {
        DataReader dataReader = null;
        byte[] endiannessBytes = new byte[4];
        // Seeking and reading are locked on the stream's value so the position set by seek is
        // still in place for read if other code shares that lock.
        synchronized (stream.getValue()) {
            stream.seek(0L, 0);
            stream.read(endiannessBytes, 0, 4);
        }
        short num = (short) BinaryConverter.toInt16(endiannessBytes, 0);
        int endianness = 0;
        int[] paramEndianness = new int[]{0};
        boolean hasEndianness = readByteOrder(num, throwExceptions, paramEndianness);
        endianness = paramEndianness[0];
        if (hasEndianness) {
            num = (endianness == 19789) ? ByteConverter.readInt16(endiannessBytes, 2) : (short) BinaryConverter.toInt16(endiannessBytes, 2);
            boolean isTiff = num == 42;
            // With throwExceptions false, an unknown byte order or a magic value other than 42
            // makes the method return null instead of throwing.
            if (!isTiff && throwExceptions) {
                throw new XmpIoException(
                        "The tiff header is unknown. Probably it is not a tiff file format.");
            } else if (isTiff) {
                synchronized (stream.getValue()) {
                    stream.seek(0L, 0);
                    dataReader = IfdFactory.createFromStream(stream, endianness);
                }
            }
        }
        return dataReader;
    }

    public static TiffDataType2[] readIfdEntries(DataReader dataReader, long offset) {
        // Passes null settings, so a failing entry read rethrows instead of truncating; copy()
        // shares the same entries array, as copyTo assigns the reference.
        return readIfd(dataReader, null, offset).copy().entries;
    }

    public static TiffPage readMetadata(DataReader dataReader) {
        TiffPage imageInfo = null;
        RasterImageBase thumbnail = null;
        // Offset 4 follows the 2-byte order marker and the 2-byte magic value and holds IFD0's
        // offset as an unsigned 32-bit value.
        long offset = 4;
        long ifd0Offset = dataReader.readUInt32(offset) & 0xFFFFFFFFL;
        if (ifd0Offset > 0) {
            TiffDataType2[] ifdEntries = readIfdEntries(dataReader, ifd0Offset);
            // The next-IFD pointer follows the 2-byte count and 12 bytes per entry; for 10 entries
            // at offset 8 it is read at 8 + 120 + 2 = 130.
            offset = ifd0Offset + ((ifdEntries.length * 12) + 2);
            int ifd1Offset = (int) dataReader.readUInt32(offset);
            if (ifd1Offset != 0) {
                TiffDataType2[] thumbEntries = readIfdEntries(dataReader, ifd1Offset);
                boolean isJpeg = false;
                long jpegOffset = 0;
                long jpegLength = 0;
                // 259: compression (6 = JPEG), 513/514: JPEG thumbnail offset and length
                for (int i = 0; i < thumbEntries.length; i++) {
                    if ((thumbEntries[i].getTag() & 0xFFFF) == 259 &&
                            (((UShortArrayTag) thumbEntries[i]).getValues()[0] & 0xFFFF) == 6) {
                        isJpeg = true;
                    }
                    if ((thumbEntries[i].getTag() & 0xFFFF) == 513) {
                        jpegOffset = ((UnsignedIntArrayValue) thumbEntries[i]).getLongs()[0] &
                                0xFFFFFFFFL;
                    }
                    if ((thumbEntries[i].getTag() & 0xFFFF) == 514) {
                        jpegLength = ((UnsignedIntArrayValue) thumbEntries[i]).getLongs()[0] &
                                0xFFFFFFFFL;
                    }
                }
                // The thumbnail loads only with compression 6 and both tag values set and in
                // range; with length 1000 a JPEG at offset 200 needs 200 + 1000 ≤ the reader's
                // length.
                if (isJpeg && jpegOffset > 0 && jpegLength > 0
                        && jpegOffset <= dataReader.getLength()
                        && jpegLength <= dataReader.getLength() - jpegOffset) {
                    byte[] jpegData = dataReader.readBytes(jpegOffset, jpegLength);
                    thumbnail = (RasterImageBase) RasterImage2.load(new ByteBuffer2(jpegData));
                }
            }
            IfdSet linkEntries = readSubIfds(ifdEntries, dataReader, ifd0Offset, null);
            if (linkEntries.hasEntries()) {
                GenericList<TiffDataType2> allEntries = new GenericList<TiffDataType2>();
                allEntries.addRange(DotNetArray.wrap(ifdEntries));
                // When a pointer tag leads back to IFD0 itself, readSubIfds stores that same array
                // as main entries; this identity check keeps IFD0 from being added twice.
                if (linkEntries.getMainEntries() != null && linkEntries.getMainEntries() != ifdEntries) {
                    allEntries.addRange(DotNetArray.wrap(linkEntries.getMainEntries()));
                }
                imageInfo = new TiffPage();
                imageInfo.setMainEntries(allEntries.toArray(new TiffDataType2[0]));
                imageInfo.setExifEntries(linkEntries.getExifEntries());
                imageInfo.setGpsEntries(linkEntries.getGpsEntries());
                imageInfo.setExifInfo(thumbnail);
            } else if (ifdEntries.length > 0) {
                imageInfo = new TiffPage();
                imageInfo.setMainEntries(ifdEntries);
                imageInfo.setExifInfo(thumbnail);
            }
        }
        return imageInfo;
    }

    /**
     * Scans from the end, so the last entry carrying the tag is used, and the loop stops at that
     * match even when it yields no result.
     */
    static private TiffDataType2[] findIfdEntries(TiffDataType2[] entries, DataReader dataReader, long offset, int tag,
                                                  FillSettings settings) {
        TiffDataType2[] resultEntries = null;
        for (int i = entries.length - 1; i >= 0; i--) {
            if ((entries[i].getTag() & 0xFFFF) == (tag & 0xFFFF)) {
                long c = entries[i].getCount() & 0xFFFFFFFFL;
                // The entry is treated as a pointer when it holds one value or holds unsigned
                // 32-bit values; otherwise the result stays null.
                boolean dataIsOffset = c == 1 || ObjectTypes.typeOf(entries[i]) == TypeHelper.typeOf(UnsignedIntArrayValue.class);
                if (dataIsOffset) {
                    long newOffset = TypeHelper.cast(entries[i].getValue(), long[].class)[0] & 0xFFFFFFFFL;
                    // Offsets beyond the reader's length are ignored and give null.
                    if (newOffset <= dataReader.getLength()) {
                        // A pointer equal to the offset of the IFD being scanned returns the given
                        // array itself instead of parsing that IFD again; callers spot this by
                        // reference comparison.
                        if (newOffset == offset) {
                            resultEntries = entries;
                        } else {
                            resultEntries = readIfd(dataReader, settings, newOffset).entries;
                        }
                    }
                }
                break;
            }
        }
        return resultEntries;
    }

    protected static XmpDocument parseXmp(TiffDataType2[] entries) {
        XmpDocument xmp = null;
        int tag = 700;
        TiffDataType2 xmpEntry = null;
        // The loop does not break, so the last entry with tag 700 is the one parsed.
        for (TiffDataType2 item : entries) {
            if (item.getTag() == tag) {
                xmpEntry = item;
            }
        }
        if (xmpEntry != null && xmpEntry.getValue() != null && (TypeHelper.isInstance(xmpEntry.getValue(), DotNetArray.class))) {
            ByteBuffer2 xmpData = new ByteBuffer2(TypeHelper.cast(xmpEntry.getValue(), byte[].class));
            try {
                // Decodes getDataLength bytes as UTF-8 before parsing; the buffer is closed in the
                // finally block even if reading or parsing throws.
                String s = new BinaryStreamReader(Encoding.getUTF8()).readString(xmpData, (int)xmpEntry.getDataLength());
                xmp = new XmpPacketParser(s).parse();
            } finally {
                if (xmpData != null)
                    xmpData.close();
            }
        }
        return xmp;
    }

    protected static IfdSet readSubIfds(TiffDataType2[] entries, DataReader dataReader, long offset,
                                        FillSettings fillValue) {
        // Each pointer is resolved against the same entries and offset; either pointer that refers
        // back to that IFD lands in main entries, the others in their own slot.
        IfdSet linkEntries = new IfdSet();
        // 34665: Exif IFD pointer
        TiffDataType2[] exifEntries = findIfdEntries(entries, dataReader, offset, 34665, fillValue);
        if (exifEntries != null) {
            if (exifEntries == entries) {
                linkEntries.setMainEntries(exifEntries);
            } else {
                linkEntries.setExifEntries(exifEntries);
            }
        }
        // 34853: GPS IFD pointer
        TiffDataType2[] gpsEntries = findIfdEntries(entries, dataReader, offset, 34853, fillValue);
        if (gpsEntries != null) {
            if (gpsEntries == entries) {
                linkEntries.setMainEntries(gpsEntries);
            } else {
                linkEntries.setGpsEntries(gpsEntries);
            }
        }
        return linkEntries;
    }

    protected static IfdResult readIfd(DataReader dataReader, FillSettings settings, long offset) {
        // The entry count is an unsigned 16-bit value, so 0 to 65535 entries of 12 bytes each
        // follow the 2-byte count.
        long count = dataReader.readUInt16(offset) & 0xFFFF;
        offset += 2;
        TiffDataType2[] entries = new TiffDataType2[(int) (count & 0xFFFFFFFFL)];
        for (int i = 0; i < (count & 0xFFFFFFFFL); i++) {
            try {
                entries[i] = TiffDataType2.read(dataReader, offset);
            } catch (XmpIndexException ex) {
                // Keep the entries read so far when a fill value is set
                if (settings != null && settings.getFillValue() != 0) {
                    // Keeps only the i entries already read: with 5 declared entries failing at
                    // index 3, three entries remain.
                    TiffDataType2[] newEntries = new TiffDataType2[i];
                    System.arraycopy(entries, 0, newEntries, 0, i);
                    entries = newEntries;
                    break;
                } else {
                    throw ex;
                }
            }
            offset += 12;
        }
        IfdResult result = new IfdResult();
        // Holds the declared count even after truncation, so in the example above entryCount is 5
        // while entries has length 3.
        result.entryCount = count & 0xFFFFFFFFL;
        result.entries = entries;
        return result;
    }

    /**
     * Stores the first entry with tag 0x015B into jpegTables[0] and stops; if none matches, the
     * array is left unchanged.
     */
    protected static void readJpegTables(TiffDataType2[] entries, byte[][] jpegTables) {
        for (TiffDataType2 entry : entries) {
            if ((entry.getTag() & 0xFFFF) == 0x015B) {
                jpegTables[0] = TypeHelper.cast(entry.getValue(), byte[].class);
                return;
            }
        }
    }


    /**
     * Holds the entry arrays that readSubIfds resolved from the Exif and GPS pointer tags; any
     * slot may be null.
     */
    protected static class IfdSet {

        private TiffDataType2[] mainEntries;
        private TiffDataType2[] exifEntries;
        private TiffDataType2[] gpsEntries;

        public final TiffDataType2[] getMainEntries() {
            return mainEntries;
        }

        public final void setMainEntries(TiffDataType2[] mainEntries) {
            this.mainEntries = mainEntries;
        }

        public final TiffDataType2[] getExifEntries() {
            return exifEntries;
        }

        public final void setExifEntries(TiffDataType2[] exifEntries) {
            this.exifEntries = exifEntries;
        }

        public final TiffDataType2[] getGpsEntries() {
            return gpsEntries;
        }

        public final void setGpsEntries(TiffDataType2[] gpsEntries) {
            this.gpsEntries = gpsEntries;
        }

        /**
         * True when at least one pointer was resolved, which readMetadata uses to choose the
         * merged TiffPage layout.
         */
        public final boolean hasEntries() {
            return getMainEntries() != null || getExifEntries() != null || getGpsEntries() != null;
        }
    }


    /**
     * Pairs a parsed entry array with the count read from the IFD header, which can differ after
     * truncation in readIfd.
     */
    protected static class IfdResult extends CloneBase {
        public TiffDataType2[] entries;
        public long entryCount;

        public IfdResult() {
        }

        public void copyTo(IfdResult dest) {
            if (dest == null)
                dest = new IfdResult();
            // Copies references only, so source and destination share one entries array.
            dest.entries = this.entries;
            dest.entryCount = this.entryCount;
        }

        /**
         * Clone and clone both return this shallow copy.
         */
        public IfdResult copy() {
            IfdResult ifdResult = new IfdResult();
            this.copyTo(ifdResult);
            return ifdResult;
        }

        @Override
        public Object clone() {
            return copy();
        }

        private boolean isSameAs(IfdResult other) {
            return ObjectTypes.areEqual(other.entries, this.entries) && other.entryCount == this.entryCount;
        }

        @Override
        public boolean equals(Object o) {
            if (ObjectTypes.referenceEquals((Object) null, o))
                return false;
            if (ObjectTypes.referenceEquals((Object) this, o)) {
                return true;
            }
            if (!(o instanceof IfdResult))
                return false;
            return isSameAs((IfdResult) o);
        }

        public static boolean areEqual(IfdResult source1, IfdResult source2) {
            return source1.equals(source2);
        }

        @Override
        public Object Clone() {
            return copy();
        }

        @Override
        public void CloneTo(Object o) {
            this.copyTo((IfdResult) o);
        }
    }

}
