/*
 * Checks whether the stream at its current position begins with the four-byte zip signature. Only
 * when it does is DwfxProbe queued as the next step. This probe never produces a version, and it
 * rewinds over the bytes it peeked so the next probe starts at the same place.
 */
package com.belvovio.signature.internal.cad.lib.core.imaging.detection;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.imaging.engine.core.codec.api.PackageVersion;
import com.belvovio.signature.internal.cad.lib.core.imaging.versioning.Verification;

public class ZipSignatureProbe implements Verification
{
    public ZipSignatureProbe()
    {
    }

    private Verification next;

    @Override
    public final Verification getNext()
    {
        return this.next;
    }

    private void setNext(Verification value)
    {
        this.next = value;
    }

    @Override
    public final void verify(StreamSlice stream, PackageVersion[] packageVersion)
    {
        packageVersion[0]=null;
        setNext(null);
        if (stream == null) {
            return;
        }
        if (stream.getBaseStream() == null) {
            return;
        }
        if (!stream.canRead()) {
            return;
        }

        long initialPosition = stream.getPosition();

        int[] zipSignature = {0x50, 0x4b, 0x3, 0x4};

        boolean zipSignatureDetected = true;

        // The loop stops at the first byte that differs, so at most four bytes are read.
        for (int signatureFragment: zipSignature)
        {
            if (signatureFragment != stream.readByte())
            {
                zipSignatureDetected = false;
                break;
            }
        }
        stream.setPosition(initialPosition);
        // On a mismatch, next stays null, which ends the chain with no version.
        if (zipSignatureDetected)
        {
            setNext(new DwfxProbe());
        }
    }
}
