/*
 * Handles tokens while the builder is in column-group mode. Whitespace characters are inserted
 * before the type switch runs, so only non-whitespace characters fall through to the default
 * branch. col start tags are inserted in place, colgroup end tags return to inTableState, template
 * tags go to inHeadState, and html start tags and end of file go to afterHeadState. Every
 * unmatched token reaches anythingElse, which leaves the colgroup and reprocesses the token in
 * table mode.
 */
package com.belvovio.signature.internal.c.a.s.internal.htmlmodes;

import com.belvovio.signature.internal.dom2.HtmlConstants;
import com.belvovio.signature.internal.dom2.Keyword;
import com.belvovio.signature.internal.c.a.s.internal.entities.HtmlTreeBuilder;
import com.belvovio.signature.internal.c.a.s.internal.entities.StartTagToken;
import com.belvovio.signature.internal.c.a.s.internal.entities.Token;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class InColumnGroupState extends HtmlTreeBuilderState {
    @Override
    public boolean process(Token t, HtmlTreeBuilder tb) {
        // This check must run before the switch, since character tokens have no case of their own
        // and would otherwise reach anythingElse.
        if (t.isCharacter() && t.asCharacter().isWhitespace())
        {
            tb.insertCharacter(t.asCharacter());
            return true;
        }

        switch (t.getType()) {
            case 4: // doctype
                tb.reportErrorInState(this);
                break;
            case 3: // comment
                tb.insertElement(t.asComment());
                break;
            case 0: // start tag
                StartTagToken startTag = t.asStartTag();
                String name = startTag.getName();
                if (StringHelper.equalsIgnoreCase(name, "html"))
                    return afterHeadState.process(t, tb);
                else if (StringHelper.equalsIgnoreCase(name, "col")) {
                    // col has no content, so after insertion tb.currentScope() and
                    // tb.finishTokenizing() are called right away and the mode stays the same.
                    tb.insertHtmlElement(startTag);
                    tb.currentScope();
                    tb.finishTokenizing();
                }
                else if (StringHelper.equalsIgnoreCase(name, HtmlConstants.TagNames.template.getName())) {
                    return inHeadState.process(t, tb);
                }
                else {
                    return anythingElse(t, tb);
                }
                break;
            case 1: // end tag
                String endTagName = t.asEndTag().getName();
                if (StringHelper.equalsIgnoreCase(endTagName, "colgroup"))
                {
                    // The colgroup end tag is accepted only if the current node's tag name matches
                    // it, ignoring case; otherwise it is reported and rejected with no mode
                    // change.
                    if (!StringHelper.equalsIgnoreCase(tb.currentNode().getTagName().getName(), endTagName))
                    {
                        tb.reportErrorInState(this);
                        return false;
                    }
                    tb.currentScope();
                    tb.setInsertionMode(HtmlTreeBuilderState.inTableState);
                }
                else if (StringHelper.equalsIgnoreCase(endTagName, "col"))
                {
                    // A col end tag is always rejected, because col elements are closed as soon as
                    // they are inserted.
                    tb.reportErrorInState(this);
                    return false;
                }
                else if (StringHelper.equalsIgnoreCase(endTagName, HtmlConstants.TagNames.template.getName()))
                    return inHeadState.process(t, tb);
                else
                {
                    return anythingElse(t, tb);
                }
                break;
            case 5: // end of file
                return afterHeadState.process(t, tb);
            default:
                return anythingElse(t, tb);
        }

        return true;
    }

    @Override
    public boolean anythingElse(Token t, HtmlTreeBuilder tb) {
        // Example: a tr start tag while colgroup is current reaches here through the start-tag
        // else branch, the mode becomes inTableState, and the tr is reprocessed there. If another
        // node is current, the same tr is reported and rejected.
        if (!tb.currentNode().getTagName().matchesQualifiedName(Keyword.of("colgroup"))) {
            tb.reportErrorInState(this);
            return false;
        }
        tb.currentScope();
        tb.setInsertionMode(HtmlTreeBuilderState.inTableState);
        return tb.processToken(t);
    }
}
