/*
 * Holds fixed message texts for failures in font loading, saving, subsetting, glyph lookup and
 * PostScript program handling. Texts containing {0} are templates for StringHelper.format, which
 * puts its first argument there, such as the source name in SOURCE_OPEN_FAILED or the operator
 * name in PS_OPERATOR_UNSUPPORTED.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

class FontErrorMessages {
    /**
     * FontFileLoader2 uses this text when it wraps any runtime failure that is not already a
     * FontException2.
     */
    public static final String UNEXPECTED_EXCEPTION = "Unexpected font parsing exception";
    public static final String FONT_NOT_FOUND = "Font creation error. Could not find the font.";
    public static final String FONT_BROKEN = "Font creation error. Font file is broken.";
    public static final String SOURCE_OPEN_FAILED = "Font source could not be opened: {0}";
    public static final String SUBSET_SAVE_ONLY = "Font saving error. Subsets only saving is supported.";
    public static final String UNSUPPORTED_SAVE_TYPE = "Font saving error. Saving of requested font type is not supported.";
    public static final String SUBSET_TYPE_UNSUPPORTED = "Requested font type subsetting is not supported.";
    public static final String PS_OPERATOR_UNSUPPORTED = "PostScript error. Operator \"{0}\" is not supported.";
    public static final String PS_WRONG_OPERANDS = "PostScript error. Wrong operands for operator (see a stack for operator name).";
    public static final String PROGRAM_RUN_FAILED = "Could not run font program";
    public static final String PS_UNEXPECTED_OBJECT = "Unexpected PS object type in PS program.";
    public static final String GLYPH_NAME_UNSUPPORTED = "String name Glyph ID is not supported for this font type.";
    public static final String GLYPH_ID_UNSUPPORTED = "Integer Glyph ID is not supported for this font type.";
}
