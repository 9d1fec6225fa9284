/*
 * Checks whether the stream starts with a 12-byte text header beginning with "(DWF V" or "(W2D V",
 * and then chooses the next step of the detection chain. After a matching header it peeks at one
 * byte. A 0x50, the first byte of the zip signature, rewinds the stream to the header's start and
 * hands over to DwfPackageProbe, which reads the same header again. Any other byte ends the chain
 * with a PlotPackageVersion built from the header text.
 */
package com.belvovio.signature.internal.cad.lib.core.imaging.detection;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.imaging.engine.core.codec.api.PackageVersion;
import com.belvovio.signature.internal.cad.lib.core.imaging.versioning.Verification;
import com.belvovio.signature.internal.imaging.engine.core.codec.versions.PlotPackageVersion;
import com.belvovio.signature.internal.util.CStringReader;

class DwfHeaderProbe implements Verification
{
    public DwfHeaderProbe()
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
        // The result and the next probe are cleared first, so every early return leaves no version
        // and ends the chain.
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

        // A short read fails the probe, for example 7 bytes from a 7-byte stream, and the stream
        // is not rewound.
        if (readDataLength < headerBuffer.length)
            return;

        String header = CStringReader.readZeroEndedString(headerBuffer, 0);

        if (!StringUtils.startsWith(header, "(DWF V") && !StringUtils.startsWith(header, "(W2D V"))
        {
            return;
        }

        long initialPosition = stream.getPosition();

        // check if next is zip signature
        int i = stream.readByte();
        // initialPosition already lies 12 bytes past the header start. A header read at position 0
        // gives initialPosition 12, so the package branch rewinds to 0.
        if (i == 0x50) {
            // package
            stream.setPosition(initialPosition - headerBuffer.length);
            setNext(new DwfPackageProbe());
        } else {
            // Undoes only the one-byte peek, so the stream stays just past the 12 header bytes.
            stream.setPosition(initialPosition);
            packageVersion[0]=new PlotPackageVersion(header);
        }
    }

}
