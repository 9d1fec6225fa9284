/*
 * Fixed English texts for errors met while parsing TrueType fonts and collection headers, or while
 * writing them.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

class TtfErrorMessages {
    public static final String UNEXPECTED_TTF_ERROR = "Unexpected TTF font parsing error.";
    public static final String INCORRECT_TTC_HEADER = "Incorrect TTC file header.";
    /**
     * Here {0} stands for the table name, as it does in the two messages below.
     */
    public static final String TABLE_PARSE_FAILED = "Parsing of table '{0}' has failed.";
    public static final String REQUIRED_TABLE_MISSING = "The required table '{0}' was not found.";
    public static final String REQUIRED_TABLE_OUT_OF_FILE = "The required table '{0}' is out of file. The font file is broken.";
    public static final String UNEXPECTED_END_OF_FILE = "Unexpected end of file. The font file is cropped.";
    public static final String ENCODING_UNSUPPORTED = "The encoding type is not supported by this font.";
    public static final String WRITE_UNSUPPORTED = "This writing operation is not supported.";
}
