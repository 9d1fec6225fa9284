/*
 * Handles tokens inside a noscript element in the head. A noscript end tag returns to inHeadState.
 * Whitespace, comments and a fixed set of head start tags are delegated to inHeadState, and html
 * start tags go to afterHeadState. Doctypes, head or noscript start tags and most end tags are
 * reported. Remaining tokens leave the noscript through anythingElse.
 */
package com.belvovio.signature.internal.c.a.s.internal.htmlmodes;

import com.belvovio.signature.internal.c.a.s.internal.entities.HtmlTreeBuilder;
import com.belvovio.signature.internal.c.a.s.internal.entities.Token;
import com.belvovio.signature.internal.css.values.KeywordMatcher;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class InHeadNoscriptState extends HtmlTreeBuilderState {
    @Override
    public boolean process(Token t, HtmlTreeBuilder tb) {
        if (t.isDoctype()) {
            tb.reportErrorInState(this);
        }
        else if (t.isStartTag() && StringHelper.equalsIgnoreCase(t.asStartTag().getName(), "html")) {
            return afterHeadState.process(t, tb);
        }
        else if (t.isEndTag() && StringHelper.equalsIgnoreCase(t.asEndTag().getName(), "noscript")) {
            tb.currentScope();
            tb.setInsertionMode(HtmlTreeBuilderState.inHeadState);
        }
        else if (t.isCharacter() && t.asCharacter().isWhitespace()
                || t.isComment()
                || t.isStartTag() && KeywordMatcher.equalsAny(t.asTag().getName(), "basefont", "bgsound", "link", "meta", "noframes", "style")) {
            return inHeadState.process(t, tb);
        }
        else if (t.isEndTag() && StringHelper.equalsIgnoreCase(t.asTag().getName(), "br")) {
            return anythingElse(t, tb);
        }
        else if (t.isStartTag() && KeywordMatcher.equalsAny(t.asTag().getName(), "head", "noscript") || t.isEndTag()) {
            tb.reportErrorInState(this);
            return false;
        }
        else {
            return anythingElse(t, tb);
        }

        return true;
    }

    @Override
    public boolean anythingElse(Token t, HtmlTreeBuilder tb) {
        // After reporting, tb.currentScope() is called and the mode becomes inHeadState, so the
        // token is reprocessed as head content.
        tb.reportErrorInState(this);
        tb.currentScope();
        tb.setInsertionMode(HtmlTreeBuilderState.inHeadState);
        return tb.processToken(t);
    }
}
