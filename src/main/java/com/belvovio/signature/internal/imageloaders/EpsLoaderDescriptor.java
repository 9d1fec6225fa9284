/*
 * Detects EPS by comparing the stream start with two signatures and stores which one matched in
 * formatVariant. createInstance passes that value to the new EpsImageLoader, so canLoad must run
 * first; before any call the field holds 0.
 */
package com.belvovio.signature.internal.imageloaders;

import com.belvovio.signature.internal.c.a.i.IImageLoaderDescriptor;

public class EpsLoaderDescriptor implements IImageLoaderDescriptor {
    private short formatVariant;

    @Override
    public long getSupportedFormat() {
        return 262144;
    }

    @Override
    public boolean canLoad(com.belvovio.signature.internal.c.a.i.StreamContainer stream,
                           com.belvovio.signature.internal.c.a.i.LoadOptions options) {
        // The preview signature is tried first, and -1 records that neither matched.
        if (matchSignature(stream, com.belvovio.signature.internal.shaded.vendor.imaging.internal.eps.DscComments.PREVIEW_MAGIC)) {
            formatVariant = 0;
        } else if (matchSignature(stream, com.belvovio.signature.internal.shaded.vendor.imaging.internal.eps.DscComments.PERCENT_BANG)) {
            formatVariant = 1;
        } else {
            formatVariant = -1;
            return false;
        }

        return true;
    }

    @Override
    public com.belvovio.signature.internal.c.a.i.IImageLoader createInstance() {
        return new com.belvovio.signature.internal.imageloaders.EpsImageLoader(formatVariant);
    }

    /**
     * Rewinds to 0 and compares byte by byte, stopping at the first mismatch; the position is left
     * after the last byte read. A stream shorter than the signature, or an empty signature, gives
     * false.
     */
    private static boolean matchSignature(com.belvovio.signature.internal.c.a.i.StreamContainer stream, byte[] signature) {
        stream.setPosition(0);

        int signatureLength = signature.length;
        if (stream.getLength() < signatureLength) {
            return false;
        }

        boolean result = false;
        for (byte element : signature) {
            result = (stream.readByte() == (int) (element & 0xff));
            if (!result) {
                break;
            }
        }
        return result;
    }
}
