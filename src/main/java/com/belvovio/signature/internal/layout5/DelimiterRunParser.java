/*
 * Recognises a run of Markdown-style delimiter characters in a text and splits it into one inline
 * node per delimiter. matchesAt runs the inherited parse, keeps the source text and records the
 * position just after the prefix. The overrides admit only the twelve delimiter characters to the
 * leading run and return empty trailing text, body and suffix, so the node carries nothing but
 * that run. getInlines later walks the run lazily, asking createInline for a node at each offset
 * and advancing by that node's length.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import java.util.ArrayList;

final class DelimiterRunParser extends TextNode3 {
    private String sourceText;
    private int position;
    private ArrayList<AbstractRenderStep> parsedInlines;

    @Override
    public final String toString() {
        return this.getLeading();
    }

    @Override
    final boolean matchesAt(String text, int index) {
        if (!this.parse(text, index)) {
            return false;
        }
        this.sourceText = text;
        // A match with no delimiter characters is rejected.
        if (this.getLeading().length() == 0) {
            return false;
        }
        {
            this.position = index + this.getPrefix().length();
            // When hasDelimiterRun reports an escape at the position after the prefix, only a
            // backtick there still counts as a match.
            if (this.hasDelimiterRun() && text.charAt(this.position) != '`') {
                return false;
            }

            return true;
        }
    }

    @Override
    final boolean accepts(TextNode3 other) {
        return false;
    }

    @Override
    protected final boolean isLeadingChar(char c) {
        switch (c) {
            case '*':
            case '_':
            case '~':
            case '`':
            case '<':
            case '>':
            case '[':
            case ']':
            case '(':
            case ')':
            case '!':
            case '^':
                return true;
            default:
                return false;
        }
    }

    @Override
    protected final boolean isBlank(char c) {
        if (!isLeadingChar(c)) {
            return true;
        }
        return false;
    }

    @Override
    protected final String readTrailing(String text, int start, int length) {
        return "";
    }

    @Override
    protected final String readText(String text, int start, int length) {
        return "";
    }

    @Override
    protected final String readSuffix(String text, int start) {
        return "";
    }


    private AbstractRenderStep createInline(int offset) {
        char c;
        // The twelve cases match isLeadingChar's set, and a character outside it reaches the
        // default branch and throws IllegalArgumentException.
        switch (c = this.getLeading().charAt(offset)) {
            case '`':
                return new UnboundedRangeRule(this, offset);
            case '*':
                return new ZeroTypeNode(this, offset);
            case '_':
                return new UnderscoreNode(this, offset);
            case '~':
                return new StrikeNode(this, offset);
            case '<':
                return new PlaceholderElement(this, offset);
            case '>':
                return new QuoteMarkerNode(this, offset);
            case '[':
                return new ChildNodeGuard(this, offset);
            case ']':
                return new LinkedFieldNode(this, offset);
            case '(':
                return new ParenOpenNode(this, offset);
            case ')':
                return new EmptyContentNode(this, offset);
            case '!':
                return new ShapeGroup(this, offset);
            case '^':
                return new FieldEnd2(this, offset);
            default:
                throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: " + StringUtil.format("Unexpected delimiter character \'{0}\'.", c));
        }
    }

    @Override
    final byte getType() {
        return 27;
    }

    @Override
    final int getLevel() {
        return 0;
    }

    final ArrayList<AbstractRenderStep> getInlines() {
        // The list is built on the first call and then cached, so the leading run must not change
        // afterwards. For "**_", the loop builds a star node at offset 0 and advances by that
        // node's length, for example 2 if it spans both stars, then builds an underscore node at
        // offset 2. Each inline must report a positive length for the loop to advance.
        if (this.parsedInlines == null) {
            this.parsedInlines = new ArrayList<AbstractRenderStep>();
            for (int offset = 0; offset < this.getLeading().length(); ) {
                AbstractRenderStep inline = createInline(offset);
                offset += inline.getLength();
                ListUtil.add(this.parsedInlines, inline);
            }
        }
        return this.parsedInlines;
    }

    @Override
    final String getText() {
        return this.sourceText;
    }

    final int getPosition() {
        return this.position;
    }

    final boolean hasDelimiterRun() {
        // This reads the stored source text and position, so it is meaningful only after matchesAt
        // has set both.
        return MarkdownHelper.isEscaped(this.sourceText, this.position);
    }
}
