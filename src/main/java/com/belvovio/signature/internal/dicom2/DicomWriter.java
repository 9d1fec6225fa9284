/*
 * Writes a DICOM file to a stream: a preamble and prefix, file meta and dataset elements in
 * explicit VR form, a pixel data header, and then the frames. Calls must run in order. write emits
 * everything up to the pixel data header, plus a placeholder offset table when the compression
 * type is non-zero. writeFrame is then called once per frame and records where each frame starts.
 * finish patches the offset table from those positions, closes the encapsulated sequence and
 * flushes. The region, options and pixel format fixed in the constructor are shared by tag
 * building and by every frame encoder.
 */
package com.belvovio.signature.internal.dicom2;

import com.belvovio.signature.internal.imaging.engine.core.lib.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.imaging.engine.core.lib.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RasterImage3;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RegionProcessor;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Comparer2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.RuntimeType;
import com.belvovio.signature.internal.imaging.engine.core.codec.common.ColorTypeMapper;
import com.belvovio.signature.internal.imaging.engine.core.codec.common.PaddingUtil;
import com.belvovio.signature.internal.allocation.MemoryScope;
import com.belvovio.signature.internal.collections.sorted.Collection2;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.dicom.DicomTag;
import com.belvovio.signature.internal.dicom.DicomTagDictionary;
import com.belvovio.signature.internal.dicom.DicomVrType;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.imaging.codec.encoders.ImageEncoder;
import com.belvovio.signature.internal.imaging.codec.encoders.ImageEncoderFactory;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io2.ColorSpace2;
import com.belvovio.signature.internal.tiff3.PaletteSettings;

import java.io.InputStream;
import java.util.Iterator;

public class DicomWriter
{
    private final PaletteSettings options;
    private final PixelFormat syntaxSettings;
    private final MemoryScope pixelSource;
    private final ColorSpace2 stream;
    private final BinaryWriter writer;
    private final int frameCount;
    /**
     * Stream position at the start of each frame, appended by writeFrame in call order and read
     * back by writeFrameOffsets.
     */
    private final ItemList2<Long> positions;
    private final ItemList2<MetadataEntry> items;
    private final Rectangle2 region = new Rectangle2();
    /**
     * Stream position of the first offset table placeholder, set in writeOffsetTable; it only has
     * meaning when the compression type is non-zero.
     */
    private long frameOffsetBase;

    public DicomWriter(InputStream stream, Rectangle2 areaToProcess, MemoryScope pixelSource, PaletteSettings options,
        int frameCount)
    {
        this(ColorSpace2.fromStream(stream), areaToProcess, pixelSource, options, frameCount, null);
    }

    /**
     * Checks stream, options and a positive region size; pixelSource and items may be null, and a
     * null items list means no caller entries, which is what the stream constructor passes. The
     * pixel format is resolved once here from options.
     */
    public DicomWriter(ColorSpace2 stream, Rectangle2 areaToProcess, MemoryScope pixelSource, PaletteSettings options,
        int frameCount, ItemList2<MetadataEntry> items)
    {
        if (stream == null) 
		{
            throw new ArgumentNullException2("stream");
        }
        if (areaToProcess.getWidth() <= 0 || areaToProcess.getHeight() <= 0) 
		{
            throw new ArgumentOutOfRangeException2("areaToProcess");
        }
        if (options == null) 
		{
            throw new ArgumentNullException2("options");
        }
        this.stream = stream;
        writer = new BinaryWriter(stream);
        areaToProcess.copyTo(region);
        this.pixelSource = pixelSource;
        this.options = options;
        this.frameCount = frameCount;
        this.items = items;
        syntaxSettings = PixelFormatResolver.resolveFormat(options);
        positions = new ItemList2<Long>();
    }

    /**
     * Must run once before any writeFrame call, because the frame positions and the offset table
     * base are read from the stream after it.
     */
    public final void write()
    {
        ItemList2<MetadataEntry> tags = TagListBuilder.buildTags(options, region.copy(), syntaxSettings, frameCount);
        writePreamble();
        if (items != null && items.size() > 0)
		{
            // Add the caller's entries whose tags are not generated already, then keep the list sorted by tag
            ItemList2<MetadataEntry> added = new ItemList2<MetadataEntry>();
            Iterator itemIterator = items.getListIterator();
            try
			{
                while (itemIterator.hasNext())
				{
                    MetadataEntry entry = (MetadataEntry) itemIterator.next();
                    // Matching compares packed keys against the generated list only, so a
                    // generated value wins over a caller entry with the same tag, while two caller
                    // entries sharing a tag are both added.
                    boolean found = false;
                    Iterator tagIterator = tags.getListIterator();
                    try
					{
                        while (tagIterator.hasNext())
						{
                            if (((MetadataEntry) tagIterator.next()).getTag().getPackedKey() == entry.getTag().getPackedKey())
							{
                                found = true;
                                break;
                            }
                        }
                    }
					finally
					{
                        // The iterator is disposed in finally when it implements Disposable, even
                        // if a cast or comparison throws.
                        if (TypeUtils.isInstanceOf(tagIterator, Disposable.class))
						{
                            ((Disposable) tagIterator).dispose();
                        }
                    }
                    if (!found)
					{
                        added.addItem(entry);
                    }
                }
            }
			finally
			{
                if (TypeUtils.isInstanceOf(itemIterator, Disposable.class))
				{
                    ((Disposable) itemIterator).dispose();
                }
            }
            tags.addRange(added);
            // Sorting after the merge puts caller entries into the order DicomTag.compareTo
            // defines, instead of leaving them at the end.
            tags.sort(new Comparer2<MetadataEntry>()
			{
                @Override
                public int compare(MetadataEntry o1, MetadataEntry o2)
				{
                    return o1.getTag().compareTo(o2.getTag());
                }
            });
        }
        // The group length is computed over the full merged list, so it has to follow the merge
        // and precede the elements it measures.
        writeGroupLength(tags);
        writeElements(tags);
        // The pixel data header comes after all other elements; with compression the offset table
        // follows it, and the frames follow both.
        writeMetaInfo();
        if (options.getPalette2().getCompressionType() != 0) 
		{
            writeOffsetTable();
        }
    }

    public final void writeFrame(RasterImage3 image)
    {
        // The frame's start is recorded before encoding so that finish can turn it into an offset
        // table entry.
        positions.addItem(stream.getPosition());
        ImageEncoder imageEncoder = ImageEncoderFactory.create(stream, image, options);
        PixelEncoder encoder = new PixelEncoder(stream, image, syntaxSettings, pixelSource, imageEncoder);
        RegionProcessor.processRegion(region.copy(), encoder, image);
    }

    public final void finish()
    {
        // The offsets and the delimiter are written only for compressed output, matching the
        // undefined length and the offset table that write emitted.
        if (options.getPalette2().getCompressionType() != 0) 
		{
            writeFrameOffsets();
            // A sequence delimitation tag with a zero length closes the undefined-length pixel
            // data.
            writeTag(DicomTagDictionary.SequenceDelimitationItem);
            writer.writeInt(0);
        }
        writer.flush();
        stream.flush();
    }

    // 128-byte zero preamble followed by the "DICM" prefix
    private void writePreamble()
    {
        byte[] preamble = new byte[128];
        byte[] magic = new byte[] {(byte)68, (byte)73, (byte)67, (byte)77};
        writer.writeBytes(preamble, 0, preamble.length);
        writer.writeBytes(magic, 0, magic.length);
    }

    private void writeGroupLength(Collection2<MetadataEntry> tags)
    {
        // The sum is passed as a Long so DicomValues writes it as 4 bytes; the mask maps a
        // negative int to its unsigned value, so -1 becomes 4294967295.
        int size = sumEncodedSizes(tags);
        writeTagValue(DicomTagDictionary.FileMetaInformationGroupLength, (long) size & 0xFFFFFFFFL);
    }

    private void writeElements(Collection2<MetadataEntry> tags)
    {
        Iterator iterator = tags.getEnumerator();
        try
		{
            while (iterator.hasNext())
			{
                MetadataEntry entry = (MetadataEntry) iterator.next();
                writeTagValue(entry.getTag(), entry.getValue());
            }
        }
		finally
		{
            if (TypeUtils.isInstanceOf(iterator, Disposable.class))
			{
                ((Disposable) iterator).dispose();
            }
        }
    }

    private void writeMetaInfo()
    {
        DicomTag pixelData = DicomTagDictionary.PixelData;
        int dataLength = computeDataLength();
        writeTag(pixelData);
        writeVR(pixelData.vr);
        // No value bytes follow here; the frames written later form the value, so this length has
        // to describe them in advance.
        writeLength(pixelData.vr.shortLength, dataLength);
    }

    // Offset table item with one zero placeholder per frame, filled in by writeFrameOffsets
    private void writeOffsetTable()
    {
        writeTag(DicomTagDictionary.Item);
        // The item length is four bytes per expected frame, so 3 frames give 12, and one zero
        // placeholder is written per frame.
        writer.writeInt(frameCount * 4);
        // The position of the first placeholder is kept so that finish can seek back and overwrite
        // the placeholders.
        frameOffsetBase = stream.getPosition();
        for (int i = 0; i < frameCount; i++) 
		{
            writer.writeInt(0);
        }
    }

    private void writeFrameOffsets()
    {
        // With zero or one recorded frame, the zero placeholders are left as written.
        if (positions.size() > 1)
		{
            long position = stream.getPosition();
            // Uses the number of recorded frames, which equals frameCount only when writeFrame ran
            // frameCount times.
            int offsetBytes = positions.size() * 4;
            stream.setPosition(frameOffsetBase);
            Iterator iterator = positions.getListIterator();
            try
			{
                while (iterator.hasNext())
				{
                    long offset = TypeUtils.unboxValue(iterator.next(), long.class).longValue();
                    // Offsets count from the end of the table: with frameOffsetBase 1000, two
                    // frames starting at 1008 and 5008, and offsetBytes 8, the values written are
                    // 0 and 4000.
                    writer.writeInt((int) ((offset - frameOffsetBase) - offsetBytes));
                }
            }
			finally
			{
                if (TypeUtils.isInstanceOf(iterator, Disposable.class))
				{
                    ((Disposable) iterator).dispose();
                }
            }
            // The stream is restored to its end so the delimiter that finish writes lands after
            // the last frame.
            stream.setPosition(position);
        }
    }

    // Undefined length (-1) for compressed data, otherwise the padded size of the raw pixels
    private int computeDataLength()
    {
        if (options.getPalette2().getCompressionType() != 0) 
		{
            return -1;
        }
        int channelCount = ColorTypeMapper.toChannelCount(options.getMode());
        // A 3x3 region with 1 frame and 3 channels gives 27 bytes, which is padded to 28; with 2
        // frames it gives 54, which is already even.
        return PaddingUtil.padToEven(region.getWidth() * region.getHeight() * frameCount * channelCount);
    }

    /**
     * Writes one explicit VR element: the tag, the two-character VR, then the length and the
     * value.
     */
    private void writeTagValue(DicomTag tag, Object value)
    {
        writeTag(tag);
        writeVR(tag.vr);
        writeElement(tag.vr, value);
    }

    private void writeTag(DicomTag tag)
    {
        writer.writeShort(tag.group);
        writer.writeShort(tag.element);
    }

    private void writeVR(DicomVrType vr)
    {
        // The first two characters of the VR code are each cast to one byte, so the code must be
        // ASCII.
        writer.writeByte((byte) vr.code.charAt(0));
        writer.writeByte((byte) vr.code.charAt(1));
    }

    private int sumEncodedSizes(Collection2<MetadataEntry> tags)
    {
        int total = 0;
        Iterator iterator = tags.getEnumerator();
        try
		{
            while (iterator.hasNext())
			{
                MetadataEntry entry = (MetadataEntry) iterator.next();
                // Only group 2 entries count, and each one adds its tag, VR and length field bytes
                // plus its value length padded to even.
                if (entry.getTag().group == 2)
				{
                    // For example, a 19-byte string under a short-length VR adds 4 + 2 + 2 + 20 =
                    // 28.
                    total += 4 + 2 + (entry.getTag().vr.shortLength ? 2 : 6)
                        + PaddingUtil.padToEven(DicomValues.valueLength(entry.getValue()));
                }
            }
        }
		finally
		{
            if (TypeUtils.isInstanceOf(iterator, Disposable.class))
			{
                ((Disposable) iterator).dispose();
            }
        }
        return total;
    }

    private void writeElement(DicomVrType vr, Object value)
    {
        byte[] bytes = DicomValues.valueBytes(value);
        int length = PaddingUtil.padToEven(bytes.length);
        // Without a VR the form is chosen by size: short when the padded length fits in 16 bits.
        boolean shortLength = vr == null ? (length <= 0xFFFF) : vr.shortLength;
        writeLength(shortLength, length);
        writer.writeBytes(bytes);
        // The announced length already includes the pad byte, so 5 value bytes are announced as 6;
        // the pad byte itself is written only when a VR is present.
        if (bytes.length < length && vr != null)
		{
            writeStringPadding(vr.valueType);
        }
    }

    // Short form: 16-bit length; long form: two reserved zero bytes and a 32-bit length
    private void writeLength(boolean shortLength, int length)
    {
        if (shortLength)
		{
            writer.writeShort(length & 0xFFFF);
        }
		else
		{
            writer.writeShort(0);
            // The mask turns a negative length into its unsigned 32-bit value, so the -1 undefined
            // length is written as 0xFFFFFFFF.
            writer.writeLong((long) length & 0xFFFFFFFFL);
        }
    }

    // Odd-length values are padded with a space for strings, a zero byte otherwise
    private void writeStringPadding(RuntimeType type)
    {
        int padding = type == TypeUtils.typeOf(String.class) ? 0x20 : 0x00;
        writer.writeByte((byte) padding);
    }
}
