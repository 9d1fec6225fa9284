/*
 * Recognises a line of the form [text]: label after collapsing runs of spaces, keeping the
 * bracketed text and the trimmed label. readLeading and readTrailing record the bracket positions
 * in fields, and matchesAt reads those fields after parse returns to cut out the text and the
 * label. The fields keep their values between calls until reset clears them. isValid rechecks the
 * stored indexes, text and label afterwards.
 */
package com.belvovio.signature.internal.layout5;

final class ReferenceTagParser extends TextNode
{
    private int openBracketIndex = -1;

    private int closeBracketIndex = -1;

    private int searchStart;

    private String referenceText;

    private String referenceLabel;

    private TagValidator patternValidator;

    @Override
    final boolean matchesAt(String str, int startIndex)
    {
        str = collapseSpaces(str);
        if (!this.parse(str, startIndex)) return false;
        // A leading "[" with no "]:" is accepted here without further checks, and any other input
        // lacking "]:" is rejected; only a found "]:" goes on to the checks below.
        if (!"".equals(this.getLeading()) && "".equals(this.getTrailing())) return true;
        if ("".equals(this.getTrailing())) return false;

        // Takes the characters between the first character and "]:", which is substring(1,
        // closeBracketIndex); for "[foo]: bar" closeBracketIndex is 4 and the text is "foo", with
        // any CR or LF turned into spaces.
        String rawText = normalizeNewlines(str.substring(1, 1 + (this.closeBracketIndex - 1)));
        this.referenceText = com.belvovio.signature.internal.document.layout.internal.StringUtil.convert(rawText, com.belvovio.signature.internal.document.layout.internal.CodePageInfo.getDefault());
        // Rejects the match if the reference text holds a '[' or ']' that MarkdownHelper does not
        // treat as escaped.
        if (MarkdownHelper.containsUnescapedAny(this.referenceText, 0, (this.referenceText.length() - 1), new char[] { '[', ']' })) return false;

        // Everything after "]:" to the end of the string; for "[foo]: bar" that is " bar", which
        // is trimmed to "bar".
        String label = str.substring(this.closeBracketIndex + 2, (this.closeBracketIndex + 2) + (str.length() - (this.closeBracketIndex + 2)));
        this.referenceLabel = com.belvovio.signature.internal.document.layout.internal.StringUtil.trim(label);
        // The label passes if TagValidator accepts it as it is, or with an apostrophe appended and
        // the end index widened by one to cover that apostrophe.
        if (!TagValidator.isValidTag(com.belvovio.signature.internal.document.layout.internal.StringUtil.trim(this.referenceLabel), 0, this.referenceLabel.length() - 1)
                && !TagValidator.isValidTag((com.belvovio.signature.internal.document.layout.internal.StringUtil.trim(this.referenceLabel) + "'"), 0, this.referenceLabel.length()))
            return false;
        return true;
    }

    @Override
    final boolean accepts(TextNode3 node) { return false; }

    @Override
    final void writeTo(MarkdownWordWriter renderer) { }

    @Override
    protected final String readLeading(String data, int offset)
    {
        // An offset at or past the end of the data yields no leading token.
        if (offset + 1 > data.length()) return "";
        // Only a "[" found at index 0 counts, so a bracket later in the data is ignored;
        // searchStart then points just past the offset.
        int index = com.belvovio.signature.internal.document.layout.internal.StringUtil.indexOf(data, "[", offset, 1, com.belvovio.signature.internal.document.layout.internal.StringComparison.INVARIANT_CULTURE);
        if (index == 0)
        {
            this.openBracketIndex = index;
            this.searchStart = offset + 1;
            return "[";
        }
        return "";
    }

    @Override
    protected final String readTrailing(String data, int offset, int maxLength)
    {
        if (this.openBracketIndex < 0) return "";
        // Finds the first "]:" from searchStart; a hit at searchStart itself, as in "[]: x" where
        // both are 1, means the brackets are empty and is treated as not found.
        this.closeBracketIndex = com.belvovio.signature.internal.document.layout.internal.StringUtil.indexOf(data, "]:", this.searchStart, com.belvovio.signature.internal.document.layout.internal.StringComparison.INVARIANT_CULTURE);
        if (this.closeBracketIndex <= this.searchStart) this.closeBracketIndex = -1;
        if (this.closeBracketIndex == -1) return "";
        return "]:";
    }

    @Override
    protected final String readSuffix(String data, int offset) { return ""; }

    /**
     * Restores everything matchesAt leaves behind, including the cached validator; searchStart
     * goes to -1 here, not to its field default of 0.
     */
    final void reset()
    {
        this.clearFields();
        this.openBracketIndex = -1;
        this.closeBracketIndex = -1;
        this.searchStart = -1;
        this.referenceText = "";
        this.referenceLabel = "";
        this.patternValidator = null;
    }

    /**
     * Requires openBracketIndex < searchStart < closeBracketIndex, non-empty text and label, and a
     * label that TagValidator accepts without the apostrophe fallback that matchesAt allows.
     */
    final boolean isValid()
    {
        if (this.openBracketIndex == -1
                || this.searchStart <= this.openBracketIndex
                || this.closeBracketIndex <= this.searchStart
                || this.referenceText.length() <= 0
                || this.referenceLabel.length() <= 0
                || !TagValidator.isValidTag(this.referenceLabel, 0, this.referenceLabel.length() - 1)) return false;
        return true;
    }

    final String getReferenceText() { return this.referenceText; }

    final TagValidator getPatternValidator()
    {
        // Built once from the label current at the first call. Calling reset discards it.
        if (this.patternValidator == null)
        {
            this.patternValidator = new TagValidator();
            this.patternValidator.addMatcher(new EmptyTextMatcher(this.referenceLabel));
        }
        return this.patternValidator;
    }

    @Override
    protected final boolean allowsTrailing() { return true; }

    @Override
    final byte getType() { return 22; }

    @Override
    final int getLevel() { return 3; }

    @Override
    protected final int getMaxWidth() { return 1; }

    /**
     * Turns each CR and LF into a space before collapsing, so "a\r\nb" becomes "a  b" and then "a
     * b".
     */
    private static String normalizeNewlines(String text)
    {
        while (text.contains("\r") || text.contains("\n"))
        {
            text = text.replace("\r", " ");
            text = text.replace("\n", " ");
        }
        return collapseSpaces(text);
    }

    /**
     * Strips the ends with StringUtil.strip, then keeps halving runs of spaces until no pair
     * remains: four spaces become two, then one.
     */
    private static String collapseSpaces(String text)
    {
        text = com.belvovio.signature.internal.document.layout.internal.StringUtil.strip(text);
        while (text.contains("  "))
        {
            text = text.replace("  ", " ");
        }
        return text;
    }
}
