/*
 * Loads a license from a stream by reading a key index from it, picking the matching public key,
 * then rewinding the stream and passing it with that key to LicenseChecker.
 */
package com.belvovio.signature.internal.common.platform.foundation.licensing.aspose.helpers;

import com.belvovio.signature.exception.InvalidOperationException;
import com.belvovio.signature.internal.c.a.ms.System.IO.Stream;

public class StreamLoader {

    public void loadFromStream(Stream stream, String... publicKeys) throws Exception {
        if (stream == null) {
            throw new IllegalArgumentException("stream");
        }
        LicenseChecker licenseChecker = new LicenseChecker();
        licenseChecker.index = licenseChecker.readIndex(stream);
        // An index at or past the key count fails before loading; for example, index 2 with two
        // keys throws.
        if (licenseChecker.index >= publicKeys.length) {
            throw new InvalidOperationException("b244d6f4731f");
        }

        // The checker gets the whole stream from position 0, whatever readIndex consumed.
        stream.setPosition(0L);
        licenseChecker.load(stream.toInputStream(), publicKeys[licenseChecker.index]);
    }
}
