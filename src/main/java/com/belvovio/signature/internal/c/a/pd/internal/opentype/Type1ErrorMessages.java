/*
 * Holds fixed message texts for Type1 parsing, encoding, subsetting and metric-only font failures.
 * Most of them take {0} for the glyph, array, parser, section or encoding name passed to the
 * formatter.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

class Type1ErrorMessages {
    public static final String UNEXPECTED_ERROR = "Unexpected Type1 font parsing error.";
    public static final String GLYPH_METRICS_ERROR = "Error happened during parsing glyph {0} metrics";
    public static final String KERNING_PAIR_ERROR = "Error happened during parsing kerning pair glyph1: {0}; glyph2: {0}";
    public static final String ARRAY_ERROR = "Error happened during parsing array: {0}";
    public static final String PARSING_ERROR = "Error happened during parsing {0}";
    public static final String PARSER_EMPTY_CONTENT = "The parser {0} could not start because parsing content is empty";
    public static final String MISSING_FONT_SECTION = "The required font section {0} is absent";
    public static final String UNSUPPORTED_NAMED_ENCODING = "The encoding named '{0}' is not supporded";
    public static final String UNSUPPORTED_ENCODING = "The encoding is not supporded";
    public static final String SUBSET_FAILED = "Subset could not be created";
    public static final String METRIC_NO_GLYPHS = "Metric font doesn't support glyphs retrieval";
    public static final String METRIC_NO_FEATURES = "Metric font doesn't support full font features";
}
