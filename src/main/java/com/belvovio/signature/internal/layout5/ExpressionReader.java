/*
 * Cursor over an expression string that starts at position zero and only moves forward as tokens
 * are consumed, whitespace is skipped or the next terminator character is sought. A null
 * expression counts as already at the end.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.StringComparison;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;

final class ExpressionReader {

    private int position;
    private String expression;

    ExpressionReader(String expression) {
        this.expression = expression;
    }

    final void advance() {
        this.position++;
    }

    /**
     * The token is matched ordinally at the current position, and the cursor moves past it only on
     * a match; otherwise the position is unchanged.
     */
    final boolean consume(String token) {
        if (StringUtil.regionMatches(
                this.expression,
                this.position,
                token,
                0,
                token.length(),
                StringComparison.ORDINAL) == 0) {
            this.position += token.length();
            return true;
        }
        return false;
    }

    final void skipWhitespace() {
        while (!this.isAtEnd() && ListUtil.isWhitespace(this.currentChar())) {
            this.advance();
        }
    }

    /**
     * On success the cursor stops on the terminator itself, not past it; when none remains it is
     * set to the expression length, so isAtEnd becomes true.
     */
    final boolean seekAny(char[] terminator) {
        this.position = StringUtil.indexOfAny(this.expression, terminator, this.position);
        if (this.position < 0) {
            this.position = this.expression.length();
            return false;
        }
        return true;
    }

    final String getExpression() {
        return this.expression;
    }

    final int getPosition() {
        return this.position;
    }

    /**
     * Callers check isAtEnd first, as skipWhitespace does, because charAt throws at the end
     * position.
     */
    final char currentChar() {
        return this.expression.charAt(this.position);
    }

    final boolean isAtEnd() {
        if (this.expression != null) {
            return this.position >= this.expression.length();
        }
        return true;
    }

}
