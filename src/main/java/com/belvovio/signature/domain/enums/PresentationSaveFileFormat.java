package com.belvovio.signature.domain.enums;

import com.belvovio.signature.utils.common.Public;

/**
 * Representation of possible output file extension
 *
 */

@Public
public final class PresentationSaveFileFormat {

    /**
     * Default file type
     */
    public static final int Default = 0;

    /**
     * 'Microsoft PowerPoint PPS' file format
     */
    public static final int Pps = 1;
    /**
     * 'Microsoft PowerPoint PPT' file format
     */
    public static final int Ppt = 2;
    /**
     * 'Portable Document Format' file format
     */
    public static final int Pdf = 3;

    /**
     * 'XML Paper Specification' file
     */
    public static final int Xps = 4;
    /**
     * 'Microsoft Power Point PPTX' file format
     */
    public static final int Pptx = 5;
    /**
     * 'Microsoft Power Point PPSX' file format
     */
    public static final int Ppsx = 6;
    /**
     * 'Tagged Image File Format' file format
     */
    public static final int Tiff = 7;

    /**
     * 'OpenOffice' file format
     */
    public static final int Odp = 8;

    /**
     * 'Microsoft Power Point PPTM' file format
     */
    public static final int Pptm = 9;
    /**
     * 'Microsoft Power Point PPSM' file format
     */
    public static final int Ppsm = 10;

    /**
     * 'Microsoft Power Point POTX' file format
     */
    public static final int Potx = 11;
    /**
     * 'Microsoft Power Point POTM' file format
     */
    public static final int Potm = 12;
    /**
     * 'Microsoft Power Point HTML' file format
     */
    public static final int Html = 14;

    /**
     * 'OTP' file format
     */
    public static final int Otp = 17;

    /**
     * Never instantiated. Codes are not contiguous: 13, 15 and 16 name no format, so a range check
     * of 0 to 17 alone admits gaps. Pdf is 3 here, 9 in ImagesSaveFileFormat and 1 in
     * PdfSaveFileFormat, so codes must not be passed between these classes.
     */
    private PresentationSaveFileFormat() {
    }
}
