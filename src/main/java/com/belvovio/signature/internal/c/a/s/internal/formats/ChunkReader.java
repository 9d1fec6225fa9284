/*
 * Parses a GIF stream into a decoded image. It reads the header and, if the header reports one, a
 * global palette. It then reads blocks until the stream ends or an unrecognised byte pair appears.
 * A reader chosen from the base stream handles each block, with a fallback to a raw extension when
 * the next byte is 0x21. The first frame block found is kept separately and passed to the
 * resulting image, together with all blocks and the trailer flag.
 */
package com.belvovio.signature.internal.c.a.s.internal.formats;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.common.Operators;
import com.belvovio.signature.internal.c.a.s.internal.gif3.GifBlock;
import com.belvovio.signature.internal.c.a.s.internal.gif3.GifBlockReaders;
import com.belvovio.signature.internal.c.a.s.internal.gif3.GifHeader;
import com.belvovio.signature.internal.c.a.s.internal.gif3.GifImage2;
import com.belvovio.signature.internal.c.a.s.internal.gif3.ImageDecoderFactory;
import com.belvovio.signature.internal.c.a.s.internal.gif3.PaletteStreams;
import com.belvovio.signature.internal.c.a.s.internal.gif2.GifFrame;
import com.belvovio.signature.internal.c.a.s.internal.gif2.RawExtension;
import com.belvovio.signature.internal.c.a.s.internal.imaging.DecodedImage;
import com.belvovio.signature.internal.c.a.s.internal.imaging.DecoderArguments;
import com.belvovio.signature.internal.c.a.s.internal.imaging.DecoderStream;
import com.belvovio.signature.internal.c.a.s.internal.streams3.IndexMap;

public class ChunkReader {
    public DecodedImage readChunks(DecoderStream stream, DecoderArguments arguments) {
        GifHeader header = GifHeader.read(stream, false);
        IndexMap globalPalette = header.hasGlobalColorTable()
                ? PaletteStreams.readPalette(stream, header.getColorTableSize())
                : null;
        List<GifBlock> blocks = new List<GifBlock>();
        GifFrame firstFrame = null;

        boolean hasTrailer = false;
        GifBlock block;
        while (stream.getPosition() < stream.getLength()) {
            // The last byte is consumed as a possible trailer. hasTrailer is true only if it
            // equals 0x3B, and the loop then ends because the position has reached the length.
            if (stream.getPosition() == stream.getLength() - 1L) {
                hasTrailer = stream.readByte() == 0x3B;
                continue;
            }
            // When findReader returns null, the byte-pair fallback below is tried instead.
            ImageDecoderFactory reader = GifBlockReaders.findReader(stream.getBaseStream());
            if (reader != null) {
                block = reader.readBlock(stream, globalPalette);

                // Only the first GifFrame is remembered; later frames are still appended to
                // blocks.
                if (Operators.is(block, GifFrame.class) && firstFrame == null) {
                    firstFrame = Operators.as(block, GifFrame.class);
                }
                (blocks).addItem(block);
                continue;
            }
            byte[] buffer = new byte[2];
            int read = stream.read(buffer);
            // If fewer than two bytes were read, or the first byte is not 0x21, parsing stops. The
            // blocks collected so far are returned and hasTrailer stays false.
            if ((read == 2) && (Operators.toInt32(Byte.valueOf(buffer[0]), 6)
                    == Operators.toInt32(Byte.valueOf((byte) 0x21), 6))) {
                byte[] data = PaletteStreams.readDataBlocks(stream);
                // The second byte and the data blocks read after it are wrapped unchanged in a
                // RawExtension.
                block = new RawExtension(buffer[1], data);
                (blocks).addItem(block);
            } else {
                break;
            }
        }

        return new GifImage2(header, (blocks).toArray(new GifBlock[0]), globalPalette, hasTrailer, firstFrame);
    }
}
