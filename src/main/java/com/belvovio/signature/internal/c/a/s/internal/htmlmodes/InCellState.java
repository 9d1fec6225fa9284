/*
 * Accepts only a few tokens directly. Whitespace and html start tags go to afterHeadState,
 * comments are appended to the top of the open-elements stack, an html end tag moves to
 * afterAfterFramesetState, and end of file stops the builder. Any other token is reported,
 * switches the mode to afterHeadState and is reprocessed there.
 */
package com.belvovio.signature.internal.c.a.s.internal.htmlmodes;

import com.belvovio.signature.internal.dom2.HtmlConstants;
import com.belvovio.signature.internal.c.a.s.internal.entities.HtmlTreeBuilder;
import com.belvovio.signature.internal.c.a.s.internal.entities.Token;

public class InCellState  extends HtmlTreeBuilderState {
    @Override
    public boolean process(Token t, HtmlTreeBuilder tb) {
        if (t.isCharacter() && t.asCharacter().isWhitespace()) {
            return afterHeadState.process(t, tb);
        }
        else if (t.isComment()) {
            tb.appendElement(t.asComment(), tb.getOpenElements().peek());
        }
        else if (t.isDoctype()) {
            tb.reportErrorInState(this);
            return false;
        }
        else if (t.isStartTag() && HtmlConstants.TagNames.html.sameAs(t.asTag().getQualifiedName())) {
            return afterHeadState.process(t, tb);
        }
        else if (t.isEndTag() && HtmlConstants.TagNames.html.sameAs(t.asTag().getQualifiedName())) {
            // In fragment parsing the html end tag is rejected and the mode is left unchanged.
            if (tb.isFragmentParsing()) {
                tb.reportErrorInState(this);
                return false;
            }
            else {
                tb.setInsertionMode(afterAfterFramesetState);
            }
        }
        else if (t.isEOF()) {
            tb.stopRunning();
        }
        else {
            return anythingElse(t, tb);
        }

        return true;
    }

    @Override
    public boolean anythingElse(Token t, HtmlTreeBuilder tb) {
        tb.reportErrorInState(this);
        tb.setInsertionMode(afterHeadState);
        return tb.processToken(t);
    }
}
