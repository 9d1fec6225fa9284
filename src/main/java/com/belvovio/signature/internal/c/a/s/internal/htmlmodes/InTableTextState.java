/*
 * Handles tokens for this mode with a small accepted set. Comments are attached with
 * attachElement. Doctypes, whitespace and html start tags go to afterHeadState, noframes start
 * tags go to inHeadState, and end of file stops the builder. Any other token is reported and
 * rejected without reprocessing.
 */
package com.belvovio.signature.internal.c.a.s.internal.htmlmodes;

import com.belvovio.signature.internal.dom2.HtmlConstants;
import com.belvovio.signature.internal.c.a.s.internal.entities.HtmlTreeBuilder;
import com.belvovio.signature.internal.c.a.s.internal.entities.Token;

public  class InTableTextState extends HtmlTreeBuilderState {
    @Override
    public boolean process(Token t, HtmlTreeBuilder tb) {
        if (t.isComment()) {
            tb.attachElement(t.asComment());
        }
        else if (t.isDoctype()
                || t.isCharacter() && t.asCharacter().isWhitespace()
                || t.isStartTag() && t.asTag().matchesQualifiedName(HtmlConstants.TagNames.html)) {
            // Doctypes are passed on here rather than rejected directly, so afterHeadState decides
            // what happens to them.
            return afterHeadState.process(t, tb);
        }
        else {
            if (t.isEOF()) {
                tb.stopRunning();
            }
            else if (t.isStartTag() && t.asTag().matchesQualifiedName(HtmlConstants.TagNames.noframes)) {
                return inHeadState.process(t, tb);
            }
            else {
                return anythingElse(t, tb);
            }
        }

        return true;
    }

    @Override
    public boolean anythingElse(Token t, HtmlTreeBuilder tb) {
        // The fallback does not change the mode, so later tokens are still handled by this state.
        tb.reportErrorInState(this);
        return false;
    }
}
