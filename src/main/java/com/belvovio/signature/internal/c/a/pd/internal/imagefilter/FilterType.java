package com.belvovio.signature.internal.c.a.pd.internal.imagefilter;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

/**
 * Registered names are the PDF filter names without the slash. This numbering differs from the
 * filter codes ImageXObject switches on, e.g. 6 here is CCITT fax while 6 there creates a
 * DctFilter, so the two must not be mixed.
 */
public final class FilterType extends EnumBase
{
    static
    {
        EnumBase.register(new EnumBase.EnumDefinition(FilterType.class, Integer.class)
        {
            {
                // Each registered value must equal the matching constant below.
                addValue("None", 0L);
                addValue("ASCIIHexDecode", 1L);
                addValue("ASCII85Decode", 2L);
                addValue("LZWDecode", 3L);
                addValue("FlateDecode", 4L);
                addValue("RunLengthDecode", 5L);
                addValue("CCITTFaxDecode", 6L);
                addValue("JBIG2Decode", 7L);
                addValue("DCTDecode", 8L);
                addValue("JPXDecode", 9L);
                addValue("Crypt", 10L);
            }
        });
    }

    private FilterType()
    {
    }

    /**
     * A property value that indicates that no filter is used.
     */
    public static final int NONE = 0; // =0

    /**
     * A property value that indicates the encoding filter uses ASCII hexadecimal encoding and
     * decoding.
     */
    public static final int ASCII_HEX_DECODE = 1; // =1

    /**
     * A property value that indicates the encoding filter uses ASCII 85 encoding and decoding
     * (base-85).
     */
    public static final int ASCII85_DECODE = 2; // =2

    /**
     * A property value that indicates the encoding filter uses LZW encoding and decoding.
     */
    public static final int LZW_DECODE = 3; // =3

    /**
     * A property value that indicates the encoding filter uses Flate encoding and decoding.
     */
    public static final int FLATE_DECODE = 4; // =4

    /**
     * A property value that indicates the encoding filter uses Run Length encoding and decoding.
     */
    public static final int RUN_LENGTH_DECODE = 5; // =5

    /**
     * CCITT Group 3 or Group 4 fax encoding.
     */
    public static final int CCITT_FAX_DECODE = 6; // =6

    /**
     * A property value that indicates the encoding filter uses JBIG2 image encoding and decoding.
     */
    public static final int JBIG2_DECODE = 7; // =7

    /**
     * A property value that indicates the encoding filter uses DCT image encoding and decoding.
     */
    public static final int DCT_DECODE = 8; // =8

    /**
     * JPEG 2000 image encoding.
     */
    public static final int JPX_DECODE = 9; // =9

    /**
     * A property value that indicates the encoding filter uses Crypt encoding and decoding.
     */
    public static final int CRYPT = 10; // =10
}
