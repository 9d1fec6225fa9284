/*
 * Holds fixed message texts for TrueType and collection parsing failures. TABLE_PARSE_FAILED,
 * TABLE_NOT_FOUND and TABLE_OUT_OF_FILE each have a {0} slot for the table name.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

class TtfErrorMessages {
    public static final String UNEXPECTED_ERROR = "Unexpected TTF font parsing error.";
    public static final String INVALID_TTC_HEADER = "Incorrect TTC file header.";
    public static final String TABLE_PARSE_FAILED = "Parsing of table '{0}' has failed.";
    public static final String TABLE_NOT_FOUND = "The required table '{0}' was not found.";
    public static final String TABLE_OUT_OF_FILE = "The required table '{0}' is out of file. The font file is broken.";
    public static final String TRUNCATED_FILE = "Unexpected end of file. The font file is cropped.";
    public static final String ENCODING_NOT_SUPPORTED = "The encoding type is not supported by this font.";
    public static final String WRITE_NOT_SUPPORTED = "This writing operation is not supported.";
}
