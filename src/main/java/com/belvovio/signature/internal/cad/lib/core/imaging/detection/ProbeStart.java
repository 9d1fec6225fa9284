/*
 * Entry probe that peeks at the first byte without consuming it. It picks ZipSignatureProbe for
 * 0x50, or DwfHeaderProbe for 0x28, the ASCII '(' that opens both text headers. It never reports a
 * version itself.
 */
package com.belvovio.signature.internal.cad.lib.core.imaging.detection;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.imaging.engine.core.codec.api.PackageVersion;
import com.belvovio.signature.internal.cad.lib.core.imaging.versioning.Verification;

public class ProbeStart implements Verification
{
    public ProbeStart()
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
        packageVersion[0] = null;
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

        int i = stream.readByte();
        // Restoring the position keeps the byte for the next probe, which reads from the same
        // point.
        stream.setPosition(initialPosition);

        // Any other byte leaves next null, so the chain stops with no version.
        if (i == 0x50) {
            // package
            setNext(new ZipSignatureProbe());
        } else if (i == 0x28) {
            // header
            setNext(new DwfHeaderProbe());
        }
    }
}
