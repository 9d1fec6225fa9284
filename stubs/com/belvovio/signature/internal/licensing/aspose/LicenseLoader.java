// Stand-in for the licensing engine's LicenseLoader (this package), of which the library's
// compiled code reads only the mask of enabled engine libraries (FormatDetector, to choose which
// engines' detection steps run). It applies no licence: applyLicenses, which nothing calls, is left out.
package com.belvovio.signature.internal.licensing.aspose;

/**
 * The bundled engine libraries that are enabled, one bit each (1 spreadsheet, 2 PDF, 4 presentation,
 * 8 word processing, 16 diagram, 32 e-mail, 64 project, 128 imaging, 256 CAD, 512 note,
 * 1024 barcode, 2048 archives, 4096 HTML, 8192 PSD).
 */
public class LicenseLoader {

    /**
     * All bits are set, as in the first commit. Engines that have no stand-in doing their work here
     * refuse each call, which FormatDetector treats as "not this format".
     */
    public static long enabledMask = 0xFFFF_FFFF_FFFF_FFFFL;
}
