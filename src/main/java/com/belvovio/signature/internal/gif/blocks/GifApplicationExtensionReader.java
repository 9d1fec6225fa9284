/*
 * Parses a GIF application extension (introducer 0x21, label 0xFF) into an ApplicationExtension.
 * accepts reads the two lead bytes from the current position. readBlock reads and checks those
 * same bytes again, then the 11-byte header and the data sub-blocks, so it needs the stream
 * positioned at the introducer.
 */
package com.belvovio.signature.internal.gif.blocks;

import com.belvovio.signature.internal.codec.PixelSource;
import com.belvovio.signature.internal.vendor.libs.core.graphics.encoding.EncoderStateException;
import com.belvovio.signature.internal.core.graphics.raster.image.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.a.g.extensions.ApplicationExtension;
import com.belvovio.signature.internal.c.a.a.g.gif.Block;
import com.belvovio.signature.internal.c.a.a.g.gif.GifIo;
import com.belvovio.signature.internal.c.a.a.g.imaging.SubStream;
import com.belvovio.signature.internal.c.a.a.g.x.AsciiEncoding;

/**
 * Reads application extension block of gif file
 */
public class GifApplicationExtensionReader extends GifBlockReader {

    @Override
    public boolean accepts(SubStream streamContainer) {
        if (streamContainer == null)
            throw new ArgumentNullException2("streamContainer");
        boolean result = false;
        byte[] intro = new byte[2];
        // A stream with fewer than two bytes left is never accepted; -1 is the signed byte form of
        // the 0xFF label.
        if (streamContainer.readFully(intro) == intro.length) {
            result = intro[0] == 0x21 && intro[1] == -1;
        }
        return result;
    }

    @Override
    public Block readBlock(SubStream streamContainer, PixelSource defaultPalette) {
        // Fixed 14-byte header: introducer, label and block size, then 8 identifier bytes at
        // offsets 3 to 10 and 3 authentication bytes at offsets 11 to 13.
        byte[] data = GifIo.readBytes(streamContainer, 14);

        if (data[0] != 0x21)
            throw new EncoderStateException("Extension introducer is unexpected for gif application extension block.");
        if (data[1] != -1)
            throw new EncoderStateException("Extension label is unexpected for gif application extension block.");
        int blockSize = data[2] & 0xff;

        AsciiEncoding enc = AsciiEncoding.getInstance();

        // Only a block whose 11 header bytes read as ICCRGBG1012 may be longer than 11, and the
        // sub-blocks then start after the surplus; e.g. block size 13 seeks past 2 bytes. Any
        // other size, or that text with a size below 11, is rejected.
        if (blockSize != 11) {
            // iccrgb block data: skip the bytes beyond the standard block size
            if (enc.getString(data, 3, 11).equals("ICCRGBG1012") && blockSize > 11)
                streamContainer.seek(blockSize - 11, 1);
            else
                throw new EncoderStateException("Block size is incorrect for gif application extension block.");
        }

        // Extract application id and authentication code
        String applicationId = enc.getString(data, 3, 8);
        byte[] authentication = new byte[3];
        System.arraycopy(data, 11, authentication, 0, 3);

        byte[] appData = GifIo.readSubBlocks(streamContainer);
        return new ApplicationExtension(applicationId, authentication, appData);
    }

}
