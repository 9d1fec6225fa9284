package com.belvovio.signature.legacy.domain.enums;

import com.belvovio.signature.utils.common.Public;

/**
 * Enum WordsSaveFileFormat - Words document save format.
 */
@Public
public final class WordsSaveFileFormat {
    /**
     * Default save format.
     */
    public static final int Default = 0;

    /**
     * Constants for Microsoft Word 97 - 2003 documents.
     */
    public static final int Doc = 1;

    /**
     * Constants for Microsoft Word template .dot.
     */
    public static final int Dot = 2;

    /**
     * Constants for Office Open XML WordProcessingML or Microsoft Word 2007 or later documents.
     */
    public static final int Docx = 3;

    /**
     * Constants for Macro-enabled Open XML WordProcessingML or Microsoft Word 2007 or later documents.
     */
    public static final int Docm = 4;

    /**
     * Office Open XML WordProcessingML template or Microsoft Word 2007 or later template .dotx.
     */
    public static final int Dotx = 5;

    /**
     * Constants for macro-enabled Office Open XML WordProcessingML template or Microsoft Word 2007 or later template.
     */
    public static final int Dotm = 6;

    /**
     * Constants for RTF documents.
     */
    public static final int Rtf = 30;

    /**
     * Constants for WordML documents.
     */
    public static final int WordML = 31;

    /**
     * Constants for Portable Document Format (PDF) documents.
     */
    public static final int Pdf = 40;

    /**
     * Constants for XPS documents.
     */
    public static final int Xps = 41;

    /**
     * Constants for Postscript documents.
     */
    public static final int Ps = 47;

    /**
     * Constants for Mhtml documents.
     */
    public static final int Mhtml = 51;

    /**
     * Constants for ePub documents.
     */
    public static final int Epub = 52;

    /**
     * Constants for ODT documents.
     */
    public static final int Odt = 60;

    /**
     * Constants for OTT documents.
     */
    public static final int Ott = 61;

    /**
     * Constants for plain text documents.
     */
    public static final int Text = 70;

    /**
     * Constants for Tiff documents.
     */
    public static final int Tiff = 100;

    /**
     * Constants for PNG documents.
     */
    public static final int Png = 101;

    /**
     * Constants for BMP documents.
     */
    public static final int Bmp = 102;

    /**
     * Constants for EMF documents.
     */
    public static final int Emf = 103;

    /**
     * Constants for JPEG documents.
     */
    public static final int Jpeg = 104;

    /**
     * Empty private constructor.
     */
    private WordsSaveFileFormat() {
    }
}
