/*
 * Recognises and parses a GIF application extension. canLoad checks the introducer and label; load
 * reads the fixed header, classifies the extension as packaged, XMP or Netscape loop, and reads
 * the payload with the codec that GifCodecFactory returns for that kind. The application name, the
 * code and the payload go into a GifApplicationExtensionBlock.
 */
package com.belvovio.signature.internal.gif.blockloaders;

import com.belvovio.signature.internal.c.a.i.IColorPalette;
import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.coreexceptions.imageformats.GifImageException;
import com.belvovio.signature.internal.c.a.i.fileformats.gif.IGifBlock;
import com.belvovio.signature.internal.c.a.i.fileformats.gif.blocks.GifApplicationExtensionBlock;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.encoding.Encoding2;
import com.belvovio.signature.internal.c.a.i.internal.gifpixels.GifCodecFactory;
import com.belvovio.signature.internal.c.a.i.internal.gifpixels.GifExtensionType;
import com.belvovio.signature.internal.c.a.i.internal.gifpixels.GifStreamHelper;
import com.belvovio.signature.internal.c.a.i.internal.streams.ByteStreamHandler;

/**
 * GIF application extension block loader.
 */
public class GifApplicationExtensionLoader extends GifBlockLoader {
    /**
     * XMP is detected when the 8-byte application name equals xmpDataName and the 3-byte code
     * equals the encoded bytes of xmpName.
     */
    private final static String xmpName = "XMP";
    private static final String xmpDataName = "XMP Data";

    @Override
    public boolean canLoad(StreamContainer streamContainer) {
        if (streamContainer == null) {
            throw new ArgumentNullException("streamContainer");
        }

        boolean canLoad = false;
        byte[] desc = new byte[2];
        // canLoad moves the stream past the bytes it reads; fewer than two bytes left means it
        // cannot load.
        if (streamContainer.read(desc) == desc.length) {
            // 33 is the extension introducer, and -1 is the label byte 0xFF read as a signed byte.
            canLoad = (desc[0] == 33) && (desc[1] == -1);
        }

        return canLoad;
    }

    @Override
    public IGifBlock load(StreamContainer streamContainer, IColorPalette globalPalette) {
        // Header layout: introducer, label, block size, an 8-byte application name at offset 3,
        // and a 3-byte code at offset 11.
        final byte[] header = GifStreamHelper.readBytes(streamContainer, 14);

        if (header[0] != 33) {
            throw new GifImageException("Extension introducer is unexpected for gif application extension block.");
        }

        if (header[1] != -1) {
            throw new GifImageException("Extension label is unexpected for gif application extension block.");
        }

        // The size is read unsigned; at least 11 bytes are needed to hold the name and the code.
        if (((int) header[2] & 0xFF) < 11) {
            throw new GifImageException("Block size is incorrect for gif application extension block.");
        }

        final String applicationName = Encoding2.getInstance().getString(header, 3, 8);
        final byte[] xmpNameBuf = Encoding2.getInstance().getBytes(xmpName);
        final byte[] authCodeBuf = new byte[3];
        System.arraycopy(header, 11, authCodeBuf, 0, 3);

        int extType = GifExtensionType.packaged;
        // The length check makes sure the encoded name has three bytes, so the indexed comparisons
        // cannot run past it.
        if ((xmpDataName.equals(applicationName)) && (xmpNameBuf.length == xmpName.length()) &&
                (authCodeBuf[0] == xmpNameBuf[0]) &&
                (authCodeBuf[1] == xmpNameBuf[1]) &&
                (authCodeBuf[2] == xmpNameBuf[2])) {
            extType = GifExtensionType.xmp;
        }

        // This check runs after the XMP test and overrides it when it returns true; it gets a
        // block built with null data, because only the name and the code have been read so far.
        if (GifApplicationExtensionBlock.a(new GifApplicationExtensionBlock(applicationName, authCodeBuf, null))) {
            extType = GifExtensionType.netscape20Loop;
        }

        // extType is always 0, 1 or 2, which GifCodecFactory maps to a reader, so reader is not
        // null here.
        final ByteStreamHandler reader = GifCodecFactory.createCodec(extType);
        byte[] outbuf;
        // A block size above 11 means extra header bytes follow the code.
        if ((header[2] & 0xFF) > 11) {
            // step back to the block size byte
            streamContainer.seek(-12L, 1);
            outbuf = reader.toBytes(streamContainer);
            // The reader's result must hold at least the 11 name and code bytes; those are cut
            // off, and only what follows them is kept.
            if (outbuf == null || outbuf.length < 11) {
                throw new GifImageException("Block size is incorrect for gif application extension block.");
            }
            final byte[] tmp = new byte[outbuf.length - 11];
            System.arraycopy(outbuf, 11,
                    tmp, 0, tmp.length);
            outbuf = tmp;
        } else {
            // When the size is exactly 11, the stream already sits just after the header.
            outbuf = reader.toBytes(streamContainer);
        }

        return new GifApplicationExtensionBlock(applicationName, authCodeBuf, outbuf);
    }
}
