/*
 * Defines the photometric interpretation names as string constants and maps a name to its number
 * of samples per pixel. The lookup goes through PHOTOMETRIC_NAMES, whose order determines the
 * switch cases. Only six of the nine constants are in that map.
 */
package com.belvovio.signature.internal.thirdparty.media.imaging.internal.dicom;

import com.belvovio.signature.internal.thirdparty.media.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;
import com.belvovio.signature.internal.array.StringFormatter;

/**
 * Photometric constants
 */
public final class DicomPhotometric {
    public static final String PHOTOMETRIC_MONOCHROME1 = "MONOCHROME1";
    public static final String PHOTOMETRIC_MONOCHROME2 = "MONOCHROME2";
    public static final String PHOTOMETRIC_PALETTE_COLOR = "PALETTE COLOR";
    public static final String PHOTOMETRIC_RGB = "RGB";
    public static final String PHOTOMETRIC_YBR_FULL = "YBR_FULL";
    public static final String PHOTOMETRIC_YBR_FULL_422 = "YBR_FULL_422";
    public static final String PHOTOMETRIC_YBR_RCT = "YBR_RCT";
    public static final String PHOTOMETRIC_YBR_ICT = "YBR_ICT";
    public static final String PHOTOMETRIC_YBR_PARTIAL_420 = "YBR_PARTIAL_420";

    public static final StringIndexMap PHOTOMETRIC_NAMES = new StringIndexMap(
            PHOTOMETRIC_MONOCHROME1,
            PHOTOMETRIC_MONOCHROME2,
            PHOTOMETRIC_PALETTE_COLOR,
            PHOTOMETRIC_RGB,
            PHOTOMETRIC_YBR_FULL,
            PHOTOMETRIC_YBR_PARTIAL_420);

    public static int samplesPerPixel(String photometric) {
        // Case labels are positions in PHOTOMETRIC_NAMES, so reordering that list changes the
        // answers. Names absent from it, such as YBR_FULL_422, YBR_RCT and YBR_ICT, reach no case
        // and end in the exception.
        switch (PHOTOMETRIC_NAMES.indexOf(photometric)) {
            case 0: // Monochrome1
            case 1: // Monochrome2
            case 2: // Palette Color
                return 1;
            case 3: // RGB
            case 4: // YBR_FULL
            case 5: // YBR_PARTIAL_420
                return 3;
        }
        throw new ArgumentException(StringFormatter.format("Unsupported DICOM photometric interpretation: '{0}'", new Object[]{photometric}));
    }

    private DicomPhotometric() {
    }
}
