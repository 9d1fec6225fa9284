package com.belvovio.signature.domain.enums;

import com.belvovio.signature.utils.common.Public;

/**
 * Represents a possible output file format
 *
 */

@Public
public final class PdfSaveFileFormat {

    /**
     * Default file format
     */
    public static final int Default = 0;
    /**
     * 'Portable Document Format'
     */
    public static final int Pdf = 1;
    /**
     * 'Microsoft Word 97/2003'
     */
    public static final int Doc = 2;
    /**
     * 'XML Paper Specification' file
     */
    public static final int Xps = 3;

    /**
     * 'Microsoft Word XML'
     */
    public static final int DocX = 7;
    /**
     * 'Scalable Vector Graphics' file format
     */
    public static final int Svg = 8;

    /**
     * 'Electronic publication' file format
     */
    public static final int Epub = 11;
    /**
     * 'Microsoft PowerPoint' file format
     */
    public static final int Pptx = 12;

    /**
     * Codes are not contiguous: 4 to 6, 9 and 10 name no format. A value must not be used as an
     * array index or range-checked as 0 to 12.
     */
    private PdfSaveFileFormat() {
    }
}
