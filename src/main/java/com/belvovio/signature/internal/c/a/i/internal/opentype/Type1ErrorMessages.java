/*
 * Fixed English texts for errors met while parsing Type1 fonts and their metrics, creating
 * subsets, and using metric-only fonts that cannot supply glyphs.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

class Type1ErrorMessages {
    public static final String UNEXPECTED_TYPE1_ERROR = "Unexpected Type1 font parsing error.";
    /**
     * Each {0} stands for the glyph, array, parser, section or encoding that the text names.
     */
    public static final String GLYPH_METRICS_PARSE_ERROR = "Error happened during parsing glyph {0} metrics";
    public static final String KERNING_PAIR_PARSE_ERROR = "Error happened during parsing kerning pair glyph1: {0}; glyph2: {0}";
    public static final String ARRAY_PARSE_ERROR = "Error happened during parsing array: {0}";
    public static final String PARSE_ERROR = "Error happened during parsing {0}";
    /**
     * Meant for a parser started on empty content; {0} names that parser.
     */
    public static final String PARSER_EMPTY_CONTENT = "The parser {0} could not start because parsing content is empty";
    public static final String FONT_SECTION_ABSENT = "The required font section {0} is absent";
    public static final String NAMED_ENCODING_UNSUPPORTED = "The encoding named '{0}' is not supporded";
    public static final String ENCODING_UNSUPPORTED = "The encoding is not supporded";
    public static final String SUBSET_CREATION_FAILED = "Subset could not be created";
    public static final String METRIC_NO_GLYPH_RETRIEVAL = "Metric font doesn't support glyphs retrieval";
    public static final String METRIC_NO_FULL_FEATURES = "Metric font doesn't support full font features";
}
