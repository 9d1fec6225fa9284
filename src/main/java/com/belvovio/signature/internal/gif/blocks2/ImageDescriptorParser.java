/*
 * Recognizes a GIF image descriptor by its separator byte and builds a GifFrame from it. parse
 * reads the 10-byte descriptor, an optional local color table and the LZW code size. It then scans
 * the image data sub-blocks only to find where they end. A PaletteImage receives the stream and
 * the offset where that data starts, and the frame built on it reads from the stream last.
 */
package com.belvovio.signature.internal.gif.blocks2;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.internal.gif3.GifBlock;
import com.belvovio.signature.internal.c.a.s.internal.gif3.PaletteImage;
import com.belvovio.signature.internal.c.a.s.internal.gif3.PaletteStreams;
import com.belvovio.signature.internal.c.a.s.internal.errors4.CommentParseException;
import com.belvovio.signature.internal.c.a.s.internal.gif2.GifFrame;
import com.belvovio.signature.internal.imaging.ColorPalette2;
import com.belvovio.signature.internal.imaging.SubStream;
import com.belvovio.signature.internal.c.a.s.internal.streams3.IndexMap;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.common.imaging.shared.ms.System.ByteConverter;
import com.belvovio.signature.internal.common.imaging.shared.ms.System.MathUtil;

/**
 * Parses image descriptor blocks.
 */

public class ImageDescriptorParser extends GifBlockParser {
    @Override
    public boolean matches(SubStream streamContainer) {
        if (streamContainer == null) {
            throw new ArgumentNullException("streamContainer");
        }
        // 0x2C is the image separator.
        return streamContainer.readByte() == 44;
    }

    @Override
    public GifBlock parse(SubStream streamContainer, IndexMap globalPalette) {
        // Layout: separator at 0, then left, top, width and height as 16-bit values at 1, 3, 5 and
        // 7, and packed options at 9.
        final byte[] header = PaletteStreams.readBytes(streamContainer, 10);
        if (TypeHelper.castToInt(Byte.valueOf(header[0]), 6) != 44) {
            throw new CommentParseException("Extension label is unexpected for image descriptor block.");
        }
        final int left = ByteConverter.readUInt16(header, 1);
        final int top = ByteConverter.readUInt16(header, 3);
        final int width = ByteConverter.readUInt16(header, 5);
        final int height = ByteConverter.readUInt16(header, 7);
        final byte packedOptions = header[9];
        IndexMap localPalette = null;
        // If local color table flag is set.
        if ((TypeHelper.castToInt(Byte.valueOf(packedOptions), 6) & 0x80) != 0) {
            // Calculate local color table size and read local color table.
            final int localColorTableSize = 2 << (TypeHelper.castToInt(Byte.valueOf(packedOptions), 6) & 7);
            // The low three bits n give 2 << n entries, which ranges from 2 for n = 0 to 256 for n
            // = 7; for example, n = 3 gives 16.
            localPalette = PaletteStreams.readPalette(streamContainer, localColorTableSize);
        }
        final byte lzwCodeSize = TypeHelper.castToByte(Integer.valueOf(streamContainer.readByte()), 9);
        final long streamLength = streamContainer.getLength();
        // This is the offset of the first sub-block size byte, just after the LZW code size, and
        // PaletteImage reads the pixel data from here.
        final long startPosition = streamContainer.getPosition();
        long position = startPosition;
        // Starting at 1 makes the loop run at least once; a size byte of 0 ends it.
        byte size = 1;

        // Read data blocks.
        while (TypeHelper.castToInt(Byte.valueOf(size), 6) != 0) {
            int readValue = streamContainer.readByte();
            // A negative value means the stream has ended, so scanning stops without a terminator.
            if (readValue < 0) {
                break;
            }

            position++;
            size = TypeHelper.castToByte(Integer.valueOf(readValue), 9);
            // Clamps the block end to the stream length. For example, position 100, size 50 and
            // length 120 give seekPosition 120 and seekOffset 20. That differs from 50, so the
            // stream moves to its end and the scan stops.
            final long seekPosition = MathUtil.min(position + TypeHelper.castToLong(Byte.valueOf(size), 6), streamLength);
            long seekOffset = seekPosition - position;
            if (TypeHelper.castToInt(Byte.valueOf(size), 6) != seekOffset) {
                // No complete data block can be read.
                streamContainer.seek(seekOffset, 1);
                break;
            }
            streamContainer.seek(TypeHelper.castToLong(Byte.valueOf(size), 6), 1);
            position += TypeHelper.castToLong(size, 6);
        }

        // Bit 0x40 of the packed options is passed as a flag, and the palette comes from
        // GifFrame.selectPalette over the local and global tables.
        PaletteImage source = new PaletteImage(streamContainer,
                startPosition,
                (TypeHelper.castToInt(Byte.valueOf(packedOptions), 6) & 0x40) != 0,
                new ColorPalette2(GifFrame.selectPalette(localPalette, globalPalette).toArray()),
                width, height, TypeHelper.castToInt(Byte.valueOf(lzwCodeSize), 6));

        // The frame gets the same 0x40 flag and also bit 0x20, along with the local table, which
        // stays null when the descriptor has none.
        GifFrame frame = new GifFrame(source,
                left,
                top,
                width,
                height,
                localPalette,
                (TypeHelper.castToInt(Byte.valueOf(packedOptions), 6) & 0x20) > 0,
                (TypeHelper.castToInt(Byte.valueOf(packedOptions), 6) & 0x40) > 0,
                lzwCodeSize);

        frame.readFrom(streamContainer);
        return frame;
    }
}
