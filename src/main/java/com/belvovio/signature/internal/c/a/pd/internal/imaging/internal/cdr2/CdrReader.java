/*
 * Parses a RIFF/RIFX chunk tree, or a stream starting with a CMX3 signature, into the frame list
 * and header fields of a ReaderContext's image info. readRecord walks chunks recursively through
 * readUntil and hands leaf chunks to dispatch. The info chunk appends frames through the writer
 * callbacks, and the data and mask chunks then fill in the most recently added frame, so info must
 * come before them for anything to be stored. The cont chunk sets the reader's precision type,
 * units and buffering, which later reads depend on. It also collects nested streams from the
 * metadata area before the page table is walked by pageReader.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.cdr2;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.header.HeaderBlockReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.Callback;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.IntFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.Converter;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.compression.DecodeStream;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.annotations.ByteArrayBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.parser.ParserBase;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.parser.StreamWriter2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.ReaderContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.binary.ImageStringBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers2.PrecisionReader;
import com.belvovio.signature.internal.c.a.pd.internal.records2.FrameData;
import com.belvovio.signature.internal.pd.internal.io.MemoryStream2;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;

public class CdrReader extends ParserBase implements StreamWriter2<ObjectList<FrameData>>
{
    
    /**
     * Reads the page table that readHeaderInfo seeks to; each entry is passed to skipList.
     */
    private final BlockParser pageReader = new BlockParser(new Callback<ReaderContext>(){
        @Override
        public void invoke(ReaderContext args)
        {
            skipList(args);
        }
    });
    
    /**
     * Needs 12 bytes so that the signature, size and form type can all be read. CMX3 is accepted
     * at once. RIFF or RIFX is accepted if the form type is CDRX; otherwise the three form-type
     * bytes must spell CMX in any letter case.
     */
    public static boolean isValidHeader(DataReader reader)
    {
        // Header should be at least 12 bytes (min size)
        BaseStream stream = reader.getBaseStream();
        if (stream.getLength() - stream.getPosition() < 12)
            return false;
        long sig = reader.readUInt32();
        if (((sig) & 0xffffffffL) == 0x33584D43) // CMX3
            return true;
        if (((sig) & 0xffffffffL) != 0x46464952 && ((sig) & 0xffffffffL) != 0x58464952) // RIFF, RIFX
            return false;
        // Skips the 4-byte chunk size to reach the form type.
        stream.seek((long)4, 1);
        if (reader.readInt32() == 0x58524443) // CDRX
            return true;
        // Steps back over the form type so it can be checked one byte at a time.
        stream.seek((long)(0-4), 1);
        char h1 = Converter.toChar(Byte.valueOf(reader.readByte()));
        if (h1 != 'C' && h1 != 'c')
            return false;
        char h2 = Converter.toChar(Byte.valueOf(reader.readByte()));
        if (h2 != 'M' && h2 != 'm')
            return false;
        char h3 = Converter.toChar(Byte.valueOf(reader.readByte()));
        return h3 == 'X' || h3 == 'x';
    }
    
    public final boolean readAllPages(ReaderContext reader)
    {
        return readUntil(reader, -1);
    }
    
    /**
     * A positive end is a byte count from the current position, turned into an absolute limit
     * here; zero or negative means read until the stream ends. Returns false as soon as a record
     * fails.
     */
    public final boolean readUntil(ReaderContext reader, long end)
    {
        if (end > 0L)
            end += reader.getStream().getPosition();
        else
            end = -1L;
        
        while (!ImageStringBlock.isAtEnd(reader.getStream()))
        {
            if (end >= 0L && reader.getStream().getPosition() >= end)
                break;

            if (!readRecord(reader))
                return false;
        }
        return true;
    }
    
    /**
     * processItems receives this object as its writer while it reads the info chunk, so each item
     * becomes one frame.
     */
    @Override
    @ByteArrayBlock
    public final void writeItem(ReaderContext reader, ObjectList<FrameData> items)
    {
        addFrame(reader, items);
    }
    
    /**
     * Appends a frame only when the last flag is exactly 1.
     */
    @Override
    @ByteArrayBlock
    public final void writeLastItem(ReaderContext reader, ObjectList<FrameData> items, byte last, int offset)
    {
        if (last == 1)
            addFrame(reader, items);
    }
    
    /**
     * Does nothing, so the position stays where the frame read left it.
     */
    @Override
    @ByteArrayBlock
    public final void seekNext(ReaderContext reader, ObjectList<FrameData> items, int offset)
    {
    }

    /**
     * Returns true when nothing can be read, so a short stream ends the walk without failing. A
     * CMX3 header has no length field and is read entirely by HeaderBlockReader.
     */
    private boolean readRecord(ReaderContext reader)
    {
        if (!canRead(reader))
            return true;
        
        long sig = reader.getReader().readUInt32();
        if ((sig & 0xffffffffL) == 0x33584D43) // Header
        {
            new HeaderBlockReader().read(reader);
            return true;
        }
        
        // The length is clamped to the bytes remaining, so a declared size that is too large
        // cannot push endPosition past the data.
        long blockLength = reader.getReader().readUInt32() & 0xffffffffL;
        long limit = ImageStringBlock.getRemaining(reader.getStream());
        if (blockLength > limit)
            blockLength = limit;

        long endPosition = reader.getStream().getPosition() + blockLength;
        if (sig == 0x46464952L || sig == 0x58464952L || sig == 0x5453494CL) // RIFF, RIFX, LIST
        {
            // Parse block content

            if (blockLength < 4)
                return false;

            sig = reader.getReader().readUInt32();
            // The CDRX form type switches the reader to extended format for all later reads.
            reader.getReader().setExtendedFormat(((sig) & 0xffffffffL) == 0x58524443);
            // For example, with blockLength 100 the children are read until 96 bytes past the form
            // type.
            if (!readUntil(reader, blockLength - 4))
                return false;
        }
        else
            dispatch(reader, sig, blockLength);

        // Moves to the chunk end whatever the handlers consumed, so the next record starts on a
        // chunk boundary.
        ImageStringBlock.moveTo(reader.getStream(), endPosition);
        return true;
    }

    /**
     * Only a LIST chunk of form type imag is read as records. Any other chunk returns right after
     * its header, and the page table reader decides what comes next.
     */
    private void skipList(ReaderContext reader)
    {
        if (!canRead(reader))
            return;
        
        long sig = reader.getReader().readUInt32();
        long blockLength = reader.getReader().readUInt32();
        long limit = ImageStringBlock.getRemaining(reader.getStream());
        if (((blockLength) & 0xffffffffL) > limit)
            blockLength = limit;

        long endPosition = reader.getStream().getPosition() + ((blockLength) & 0xffffffffL);
        if (((sig) & 0xffffffffL) != 0x5453494CL) // LIST
            return;

        sig = reader.getReader().readUInt32();
        if (((sig) & 0xffffffffL) != 0x67616D69L) // imag
            return;

        if (!readUntil(reader, ((blockLength) & 0xffffffffL) - 4 & 0xffffffffL))
            return;

        // Seeks only forward, so a child that overran the list is not pulled back.
        if (reader.getStream().getPosition() < endPosition)
            reader.getStream().seek(endPosition, 0);
    }

    private void dispatch(ReaderContext reader, long sig, long blockLength)
    {
        long start = reader.getStream().getPosition();
        long end = start + blockLength;
        // Chunks with other signatures are skipped by the move to end below.
        switch ((int)sig)
        {
            case 0x746E6F63: // cont
                readHeaderInfo(reader);
                break;
            case 0x6F666E69: // info
                processItems(reader, reader.getImageInfo().getFrames(), this, 0);
                break;
            case 0x61746164: // data
                readCompressed(reader);
                break;
            case 0x6B73616D: // mask
                readPixelFormat(reader);
                break;
        }
        ImageStringBlock.moveTo(reader.getStream(), end);
    }

    /**
     * Reads the fixed cont layout in order: identifier, platform, two numeric strings setting
     * buffering and precision, version numbers, a units word, a scale, 12 skipped bytes, then
     * three 32-bit offsets and a header block.
     */
    private void readHeaderInfo(ReaderContext reader)
    {
        reader.getImageInfo().setIdentifier(reader.getReader().readString(4 * 8));
        reader.getImageInfo().setPlatform(reader.getReader().readString(2 * 8));

        int ptr = IntFormatter.parse(reader.getReader().readString(4));
        if (ptr == 4)
            reader.getReader().setBufferEnabled(true);

        ptr = IntFormatter.parse(reader.getReader().readString(2));
        // The numeric string maps 2 to precision 1 and 4 to precision 2; any other value gives 0.
        // readCompressed branches on this value.
        switch (ptr)
        {
            case 2:
                reader.getReader().setPrecisionType(1);
                break;
            case 4:
                reader.getReader().setPrecisionType(2);
                break;
            default:
                reader.getReader().setPrecisionType(0);
                break;
        }

        reader.getImageInfo().setMajorVersion(IntFormatter.parse(reader.getReader().readString(4)));
        reader.getImageInfo().setMinorVersion(IntFormatter.parse(reader.getReader().readString(4)));

        ptr = (int)(reader.getReader().readUInt16() & 0xffff);
        // The units become 1 only when this word equals 0x23; any other value gives 0.
        boolean inches = ptr == 0x23;
        float scale = (float)reader.getReader().readDouble();

        reader.getReader().setUnits(inches ? 1 : 0);
        reader.getReader().setResolution(scale);
        reader.getStream().seek((long)3*4, 1);

        long pageTable = reader.getReader().readUInt32();
        reader.getReader().readUInt32();
        long metadata = reader.getReader().readUInt32();

        reader.getImageInfo().setHeaderBlock(reader.getReader().readHeaderBlock());

        long ptr2;

        // An offset of 0xFFFFFFFF marks an absent area.
        if (((metadata) & 0xffffffffL) != 0xFFFFFFFFL)
        {
            // Saves the position so the rest of the cont chunk is not lost after reading metadata.
            ptr2 = reader.getStream().getPosition();
            reader.getStream().seek((long)(metadata & 0xffffffffL), 0);
            if (reader.getReader().hasMoreData())
                readNested(reader);
            reader.getStream().seek(ptr2, 0);
        }

        if (((pageTable) & 0xffffffffL) == 0xFFFFFFFFL)
            return;

        // When packed streams were found, the page table is parsed in nested mode and the
        // collected streams are cleared afterwards. Only the other branch restores the saved
        // position.
        if (reader.hasNestedStreams())
        {
            reader.setNestedMode(true);
            reader.getStream().seek((long)(pageTable & 0xffffffffL), 0);

            pageReader.parse(reader);

            reader.setNestedMode(false);
            reader.resetNestedStreams();
        }
        else
        {
            ptr2 = reader.getStream().getPosition();
            reader.getStream().seek((long)(pageTable & 0xffffffffL), 0);
            
            pageReader.parse(reader);

            reader.getStream().seek(ptr2, 0);
        }
    }

    /**
     * Reads consecutive blocks of the metadata area until 4 or fewer bytes remain, making one
     * recursive call per block.
     */
    private void readNested(ReaderContext reader)
    {
        int type = reader.getReader().readInt32(); // type
        BaseStream stream = reader.getStream();
        if (type == 0x6B636170) // pack
        {
            // Records where the pack block's type field begins as the origin of the extracted
            // stream.
            long streamStart = stream.getPosition() - 4; // go back to type of nested block
            reader.addNestedStream(extractStream(reader), streamStart);
        }
        else
        {
            skipBlock(reader);
        }

        if (stream.getLength() - stream.getPosition() > 4)
            readNested(reader);
    }

    /**
     * Reads a 32-bit length and skips it, clamped to the remaining bytes; zero or a negative
     * length skips nothing.
     */
    private static void skipBlock(ReaderContext reader)
    {
        PrecisionReader precisionReader = reader.getReader();
        long count = precisionReader.readInt32();
        if (count > 0)
        {
            BaseStream stream = precisionReader.getBaseStream();
            long remain = stream.getLength() - stream.getPosition();
            if (count > remain)
                count = remain;

            stream.seek(count, 1);
        }
    }

    /**
     * The 32-bit count is measured from the count field itself. For example, a count of 500 read
     * at position 100 leaves the outer stream at 600. A type other than CPng, or version words
     * other than 1 and 4, returns null with the stream left inside the header.
     */
    private static BaseStream extractStream(ReaderContext reader)
    {
        long streamStart = reader.getStream().getPosition();
        // Read nested block header
        int count = reader.getReader().readInt32(); // count
        reader.getReader().readInt32();
        int type = reader.getReader().readInt32();

        if (type != 0x676E5043) // CPng
            return null;

        if (reader.getReader().readInt16() != 1)
            return null;

        if (reader.getReader().readInt16() != 4)
            return null;

        long streamEnd = streamStart + count;

        // Save content to new stream
        MemoryStream2 stream = new MemoryStream2();
        byte[] buffer = new byte[8192];
        {
            DecodeStream zlibStream = new DecodeStream(reader.getStream(), 1);
            try
            {
                int c;
                // Copies the decoded bytes in 8192-byte pieces until read returns zero or less.
                while ((c = zlibStream.read(buffer, 0, buffer.length)) > 0)
                    stream.write(buffer, 0, c);
            }
            finally
            {
                zlibStream.dispose();
            }
        }
        // Rewinds the result so its consumer reads it from the start.
        stream.setPosition(0);
        // Resets the outer stream from the declared size instead of relying on how far the decoder
        // read.
        reader.getStream().setPosition(streamEnd);
        return stream;
    }
    
    /**
     * Each frame entry takes 12 bytes: two 16-bit fields and then two 32-bit fields. It starts out
     * uncompressed until a mask chunk marks it otherwise.
     */
    private static void addFrame(ReaderContext reader, ObjectList<FrameData> items)
    {
        FrameData frame = new FrameData();
        frame.setCompressed(false);
        PrecisionReader r = reader.getReader();
        frame.setKind(r.readUInt16());
        frame.setDepth(r.readUInt16());
        frame.setOffset(r.readUInt32());
        frame.setLength(r.readUInt32());
        items.addItem(frame);
    }

    private void readPixelFormat(ReaderContext reader)
    {
        ObjectList<FrameData> items = reader.getImageInfo().getFrames();
        if (items == null || items.isEmpty())
            return;

        // Marks the last frame compressed, then skips 3 bytes before the image signature.
        items.get_Item(items.size() - 1).setCompressed(true);
        reader.getReader().getBaseStream().seek((long)3, 1); // skip 3 bytes
        readBitmapSignature(reader);
    }

    private void readCompressed(ReaderContext reader)
    {
        ObjectList<FrameData> items = reader.getImageInfo().getFrames();
        if (items == null || items.isEmpty())
            return;

        FrameData lastFrame = items.get_Item(items.size() - 1);
        PrecisionReader r = reader.getReader();
        // With precision 2 and kind 0x10, the frame is read as sections, each with a 1-byte id and
        // a 32-bit length counted from the id byte. For example, a section at 200 with length 50
        // is followed by one at 250. A byte of 0xFF ends the loop. Precision 0 with kind 0x10
        // reads nothing.
        if (r.getPrecisionType() == 2 && (lastFrame.getKind() & 0xffff) == 0x10)
        {
            // Frame split into sections; only section 2 holds an image
            BaseStream stream = reader.getStream();
            while (true)
            {
                long pos = stream.getPosition();
                byte section = r.readByte();
                if (section == -1) // skip rest
                    break;

                long length = r.readUInt32();
                if (section == 2)
                {
                    readBitmapSignature(reader);
                }
                stream.seek(pos + ((length) & 0xffffffffL), 0);
                if (section == -1) // skip rest
                    break;
            }
        }
        else if (r.getPrecisionType() == 1 || (lastFrame.getKind() & 0xffff) != 0x10)
            readBitmapSignature(reader);
    }

    private void readBitmapSignature(ReaderContext reader)
    {
        byte a = reader.getReader().readByte();
        byte b = reader.getReader().readByte();
        if ((a & 0xff) == 0x42 && (b & 0xff) == 0x4D)
        {
            // BMP signature
            long length = reader.getReader().readUInt32();
            reader.getStream().seek((long)8, 1); // reserved words and data offset
            // Subtracts the 14 bytes already consumed: 2 signature bytes, 4 length bytes and 8
            // skipped bytes. For example, a length of 1078 becomes 1064.
            readBitmapInfo(reader, ((length) & 0xffffffffL) - 14 & 0xffffffffL);
        }
        else if ((a & 0xff) == 0x52 && (b & 0xff) == 0x49)
        {
            // RIFF signature
            reader.getStream().seek((long)3 << 2, 1);
            readRiffImage(reader);
        }
    }
    
    /**
     * Requires a 40-byte info header and a bit count of 1. Width and height are stored in the
     * frame's end and position fields.
     */
    private static void readBitmapInfo(ReaderContext reader, long length)
    {
        PrecisionReader r = reader.getReader();
        if ((r.readUInt32() & 0xffffffffL) != 40)
            return;

        ObjectList<FrameData> items = reader.getImageInfo().getFrames();
        FrameData lastFrame = items.get_Item(items.size() - 1);
        lastFrame.setEnd(r.readUInt32()); // biWidth
        lastFrame.setPosition(r.readUInt32()); // biHeight
        BaseStream stream = reader.getStream();
        stream.seek((long)2, 1); // biPlanes (word)

        if ((r.readUInt16() & 0xffff) != 1) // biBitCount
            return;

        stream.seek((long)4, 1); // biCompression
        long size = r.readUInt32(); // biSizeImage

        if (((size) & 0xffffffffL) == 0)
            return;

        // Skips the length minus the image size minus 16 bytes. For example, a length of 1064 and
        // a size of 1000 skip 48 bytes.
        stream.seek(((((length) & 0xffffffffL) - ((size) & 0xffffffffL)) & 0xffffffffL) - (4 << 2) & 0xffffffffL, 1);
        // Pixel bytes are taken only when the whole declared size is still available.
        if (((size) & 0xffffffffL) > ImageStringBlock.getRemaining(stream))
            return;

        lastFrame.setBytes(r.readBytes((int)size));
    }
    
    /**
     * Fills the last frame's start, end, position, limit and count from fixed offsets, reads the
     * pixel size and then skips 32 bytes.
     */
    private void readRiffImage(ReaderContext reader)
    {
        ObjectList<FrameData> items = reader.getImageInfo().getFrames();
        FrameData lastFrame = items.get_Item(items.size() - 1);
        PrecisionReader r = reader.getReader();
        lastFrame.setStart(r.readUInt32());
        BaseStream stream = reader.getStream();
        stream.seek((long)4, 1);
        lastFrame.setEnd(r.readUInt32());
        lastFrame.setPosition(r.readUInt32());
        stream.seek((long)4, 1);
        lastFrame.setLimit(r.readUInt32());
        lastFrame.setCount(r.readUInt32());
        long size = r.readUInt32();
        stream.seek((long)(4 << 3), 1);

        // A palette is read only when the limit is below 24 and the start value is neither 5 nor
        // 6.
        if (((lastFrame.getLimit()) & 0xffffffffL) < 24 && ((lastFrame.getStart()) & 0xffffffffL) != 5 && ((lastFrame.getStart()) & 0xffffffffL) != 6)
        {
            stream.seek((long)2, 1);
            int count = r.readUInt16();
            int[] countHolder = {count};
            // adjustValue may change the count through the one-element holder before the array is
            // sized.
            adjustValue(reader, countHolder, 3);
            count = countHolder[0];

            int[] colors = new int[count & 0xffff];
            lastFrame.setIndices(colors);
            // Palette entries are stored low byte first; alpha is always opaque
            for (int c = 0; (c & 0xffff) < (count & 0xffff); c++)
            {
                byte low = r.readByte();
                byte middle = r.readByte();
                // For example, the bytes 0x10, 0x20 and 0x30 become 0xFF302010.
                colors[c] = (int) ((0xFF000000L | (r.readByte() & 0xFF) << 16 | (middle & 0xFF) << 8) & 0xffffffffL | low & 0xFF);
            }
        }
        
        // A zero size or one larger than the remaining bytes leaves the frame without pixel bytes.
        if (((size) & 0xffffffffL) == 0)
            return;

        if (((size) & 0xffffffffL) > ImageStringBlock.getRemaining(stream))
            return;

        lastFrame.setBytes(r.readBytes((int)size));
    }
}
