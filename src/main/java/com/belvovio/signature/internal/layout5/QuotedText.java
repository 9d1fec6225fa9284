/*
 * Models an inline code span bounded by a run of n backticks. Each accepted token's text is
 * space-normalized and appended as a child node. getText wraps the gathered text in the backtick
 * run.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

final class QuotedText extends TextNode
{
    private String quote;
    
    QuotedText(final int n) {
        super();
        this.quote = StringUtil.repeat('`', n);
    }
    
    @Override
    final boolean matchesAt(final String s, final int n) {
        return false;
    }
    
    @Override
    final boolean accepts(final TextNode3 token) {
        this.isOpen();
        final String spaces = MarkdownHelper.normalizeSpaces(token.getText());
        this.appendNode(new EmptyTextMatcher(spaces));
        return true;
    }
    
    @Override
    final byte getType() {
        return 4;
    }
    
    @Override
    final int getLevel() {
        return 1;
    }
    
    @Override
    final String getText() {
        // Non-blank content gets one space of padding on each side; with n = 2 and content a`b the
        // result is `` a`b ``, while blank content stays unpadded.
        final String s = StringUtil2.isBlank(super.getText()) ? super.getText() : StringUtil.format(" {0} ", super.getText());
        return StringUtil.format("{0}{1}{2}", this.quote, s, this.quote);
    }
    
    final int quoteLength() {
        return this.quote.length();
    }
}
