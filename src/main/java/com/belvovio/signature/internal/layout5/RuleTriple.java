/*
 * Mutable holder grouping a paragraph format, paragraph flags and table attributes; the
 * no-argument constructor leaves all three fields null.
 */
package com.belvovio.signature.internal.layout5;

final class RuleTriple {
    public RuleTriple() {
    }

    RuleTriple(ParagraphFormat paragraphFormat, ParagraphFlags paragraphFlags, TableAttributes tableAttributes) {
        first = paragraphFormat;
        second = paragraphFlags;
        third = tableAttributes;
    }

    ParagraphFormat first;
    ParagraphFlags second;
    TableAttributes third;
}
