package com.belvovio.signature.internal.codec;

import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel3;
import com.belvovio.signature.internal.imaging.HeaderInfo;

/**
 * Represents the readiness state of the implementor.
 *
 */
public interface ScanSource {
    /**
     * Determines whether this instance is ready.
     */
    boolean isReady();

    /**
     * Gets the frame header.
     */
    HeaderInfo getHeader();

    /**
     * Scans (decodes) the specified component.
     * @param scanInfo Information about the scan.
     * @param header The header.
     * @param filterInterface The block filter.
     */
    void scan(ColorModel3 scanInfo, HeaderInfo header,
                    MaskReader filterInterface);
}
