/*
 * Reads a 12-byte header that must begin with "(DWF V" and then classifies the bytes that follow
 * it. The four bytes after the header are compared with the zip signature 0x50 0x4B 0x03 0x04. A
 * match yields a GraphicPackageVersion backed by a ManifestResourcePackager, and otherwise the
 * result is a PlotPackageVersion, both built from the header text. No next probe is ever set, so
 * this probe always ends the chain.
 */
package com.belvovio.signature.internal.cad.lib.core.imaging.detection;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.imaging.engine.core.codec.api.PackageVersion;
import com.belvovio.signature.internal.cad.lib.core.imaging.versioning.Verification;
import com.belvovio.signature.internal.imaging.engine.core.codec.packagers.ManifestResourcePackager;
import com.belvovio.signature.internal.imaging.engine.core.codec.versions.GraphicPackageVersion;
import com.belvovio.signature.internal.imaging.engine.core.codec.versions.PlotPackageVersion;
import com.belvovio.signature.internal.util.CStringReader;

class DwfPackageProbe implements Verification
{
    public DwfPackageProbe()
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
        // Clearing the result here means a stream that fails any check below yields no version,
        // rather than whatever the caller's array held.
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

        byte[] headerBuffer = new byte[12];

        int readDataLength = stream.read(headerBuffer, 0, headerBuffer.length);

        if (readDataLength < headerBuffer.length)
            return;

        String header = CStringReader.readZeroEndedString(headerBuffer, 0);

        // Unlike DwfHeaderProbe, a "(W2D V" header is rejected here.
        if (!StringUtils.startsWith(header, "(DWF V"))
        {
            return;
        }

        long initialPosition = stream.getPosition();

        int[] zipSignature = {0x50, 0x4b, 0x3, 0x4};

        boolean zipSignatureDetected = true;
        // Bytes are compared in order and the loop stops at the first mismatch. A stream holding
        // 0x50 0x4B 0x07 after the header reads three bytes before failing.
        for (int j: zipSignature)
        {
            if (j != stream.readByte()) {
                zipSignatureDetected = false;
                break;
            }
        }
        // Rewinds over the up to four peeked bytes, so on both outcomes the stream is left right
        // after the header.
        stream.setPosition(initialPosition);
        if (!zipSignatureDetected)
        {
            packageVersion[0]=new PlotPackageVersion(header);
        }
        else
        {
            packageVersion[0]=new GraphicPackageVersion(header, new ManifestResourcePackager());
        }
    }
}
