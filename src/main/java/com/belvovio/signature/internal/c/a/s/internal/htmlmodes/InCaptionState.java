/*
 * Inserts character tokens directly. An end of file or a script end tag runs tb.currentScope() and
 * restores the saved insertion mode; the end of file is then reprocessed, while the script end tag
 * also resets the tokenizer. Every other token goes to processOther.
 */
package com.belvovio.signature.internal.c.a.s.internal.htmlmodes;

import com.belvovio.signature.internal.dom2.HtmlConstants;
import com.belvovio.signature.internal.c.a.s.internal.entities.HtmlTreeBuilder;
import com.belvovio.signature.internal.c.a.s.internal.entities.Token;
import com.belvovio.signature.internal.c.a.s.internal.errors.DomException;
import com.belvovio.signature.internal.c.a.s.internal.nodes.Element2;

public class InCaptionState extends HtmlTreeBuilderState {
    @Override
    public boolean process(Token t, HtmlTreeBuilder tb) {
        if (t.isCharacter()) {
            tb.insertCharacter(t.asCharacter());
        } else if (t.getType() == 5) { // end of file
            tb.reportErrorInState(this);

            if (tb.currentNode().matchesName(HtmlConstants.TagNames.script)) {
                // an unterminated script gets no special handling
            }

            tb.currentScope();

            tb.restoreInsertionMode();
            // The end-of-file token is handed back to the builder so the restored mode also sees
            // the end of input.
            return tb.processToken(t);
        } else if (t.isEndTag() && t.asTag().matchesQualifiedName(HtmlConstants.TagNames.script)) {
            // The node is read before tb.currentScope(), so its name is the one current when the
            // end tag arrived.
            Element2 original = tb.currentNode();

            tb.currentScope();
            tb.restoreInsertionMode();

            tb.switchToPlainText();

            String tagName = original.getName();
            try {
                // A DomException from setName is only reported, so the switch to script data on
                // the next line still happens.
                tb.getContext().getTagName().setName(tagName);
            } catch (DomException ex) {
                tb.reportException(ex);
            }
            tb.switchToScriptData();
            return true;
        } else {
            return processOther(t, tb);
        }
        return true;
    }

    @Override
    public boolean processOther(Token t, HtmlTreeBuilder tb) {
        // The token is not reprocessed here, so the restored mode never receives it and the method
        // still returns true.
        tb.currentScope();

        tb.restoreInsertionMode();
        return true;
    }
}
