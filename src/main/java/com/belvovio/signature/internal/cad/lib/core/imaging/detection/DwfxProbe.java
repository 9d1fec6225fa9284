/*
 * Tests whether the underlying stream opens as a manifest-based package holding a parseable
 * document sequence. If it does, the result is an ExtendedPackageVersion labelled "DWFX". No next
 * probe is set, so the chain ends here, and the slice is put back at its starting position after
 * the attempt.
 */
package com.belvovio.signature.internal.cad.lib.core.imaging.detection;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.dwf.sequence.DocumentSequenceReader;
import com.belvovio.signature.internal.imaging.engine.core.codec.api.PackageVersion;
import com.belvovio.signature.internal.imaging.engine.core.codec.api.Packager;
import com.belvovio.signature.internal.cad.lib.core.imaging.versioning.Verification;
import com.belvovio.signature.internal.imaging.engine.core.codec.caches.ExtendedResourceCache;
import com.belvovio.signature.internal.imaging.engine.core.codec.packagers.ManifestResourcePackager;
import com.belvovio.signature.internal.imaging.engine.core.codec.versions.ExtendedPackageVersion;

class DwfxProbe implements Verification
{
    public DwfxProbe()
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

        // The package is opened on the base stream rather than on the slice, so this position is
        // saved to put the slice back afterwards.
        long initialPosition = stream.getPosition();

        ExtendedResourceCache resourceCache = new ExtendedResourceCache();

        Packager packager = new ManifestResourcePackager();
        // One-element array acting as an out parameter for tryParse; only the boolean outcome is
        // used.
        DocumentSequenceReader[] sequenceReader = {null};

        boolean isSequenceLoaded = DocumentSequenceReader.tryParse(packager.openPackage(stream.getBaseStream()),
                sequenceReader);

        // When parsing fails, packageVersion[0] stays null from the reset above, so FormatChain
        // reports no match.
        if (isSequenceLoaded)
        {
            // The result gets a fresh packager instead of the one used for the test.
            packageVersion[0] = new ExtendedPackageVersion("DWFX", new ManifestResourcePackager());
        }

        stream.setPosition(initialPosition);
    }
}
