/*
 * Handles tokens inside tbody, thead or tfoot. tr start tags clear the stack to the table-body
 * context and enter row mode. Bare cells, section tags and table end tags first check scope, then
 * clear the stack, switch mode and reprocess. End tags for other table parts are rejected. Every
 * other token, including characters, comments and end of file, is forwarded unchanged to
 * inTableState.
 */
package com.belvovio.signature.internal.c.a.s.internal.htmlmodes;

import com.belvovio.signature.internal.c.a.s.internal.entities.EndTagToken;
import com.belvovio.signature.internal.c.a.s.internal.entities.HtmlTreeBuilder;
import com.belvovio.signature.internal.c.a.s.internal.entities.StartTagToken;
import com.belvovio.signature.internal.c.a.s.internal.entities.Token;
import com.belvovio.signature.internal.css.values.KeywordMatcher;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class InTableBodyState extends HtmlTreeBuilderState {
    @Override
    public boolean process(Token t, HtmlTreeBuilder tb) {
        switch (t.getType()) {
            case 0: // start tag
                StartTagToken startTag = t.asStartTag();
                String name = startTag.getName();

                if (StringHelper.equalsIgnoreCase(name, "tr")) {
                    tb.clearStackToTableBodyContext();
                    tb.insertHtmlElement(startTag);
                    tb.setInsertionMode(HtmlTreeBuilderState.inTableRowModeState);
                }
                else if (KeywordMatcher.equalsAny(name, "th", "td")) {
                    // Example: a td directly after a tbody start tag is reported, a tr is supplied
                    // with tb.createElement("tr"), the mode becomes row mode, and the td is
                    // reprocessed there as a cell.
                    tb.reportErrorInState(this);
                    tb.clearStackToTableBodyContext();
                    tb.createElement("tr");
                    tb.setInsertionMode(HtmlTreeBuilderState.inTableRowModeState);
                    return tb.processToken(startTag);
                }
                else if (KeywordMatcher.equalsAny(name, "caption", "col", "colgroup", "tbody", "tfoot", "thead")) {
                    // A new section or caption is accepted only if one of tbody, thead or tfoot is
                    // in table scope; the start tag then ends the current section and is
                    // reprocessed by inTableState.
                    if (!tb.inTableScope("tbody", "thead", "tfoot")) {
                        tb.reportErrorInState(this);
                        return false;
                    }
                    tb.clearStackToTableBodyContext();
                    tb.setInsertionMode(HtmlTreeBuilderState.inTableState);
                    return tb.processToken(startTag);
                }
                else {
                    return anythingElse(t, tb);
                }
                break;
            case 1: // end tag
                EndTagToken endTag = t.asEndTag();
                String endTagName = endTag.getName();
                if (KeywordMatcher.equalsAny(endTagName, "tbody", "tfoot", "thead")) {
                    // The scope test uses the end tag's own name, so a tfoot end tag inside a
                    // tbody is rejected, not used to close the tbody.
                    if (!tb.inTableBodyScope(endTagName)) {
                        tb.reportErrorInState(this);
                        return false;
                    }
                    tb.clearStackToTableBodyContext();
                    tb.currentScope();
                    tb.setInsertionMode(HtmlTreeBuilderState.inTableState);
                }
                else if (StringHelper.equalsIgnoreCase(endTagName, "table")) {
                    // A table end tag leaves the body section and is reprocessed by inTableState,
                    // which deals with the table element itself.
                    if (!tb.inTableScope("tbody", "thead", "tfoot")) {
                        tb.reportErrorInState(this);
                        return false;
                    }
                    tb.clearStackToTableBodyContext();
                    tb.setInsertionMode(HtmlTreeBuilderState.inTableState);
                    return tb.processToken(endTag);
                }
                else if (KeywordMatcher.equalsAny(endTagName, "body", "caption", "col", "colgroup", "html", "td", "th", "tr")) {
                    tb.reportErrorInState(this);
                    return false;
                }
                else {
                    return anythingElse(t, tb);
                }
                break;
            default:
                return anythingElse(t, tb);
        }

        return true;
    }

    @Override
    public boolean anythingElse(Token t, HtmlTreeBuilder tb) {
        // Unlike most modes, the fallback reports nothing itself and leaves any error reporting to
        // inTableState.
        return inTableState.process(t, tb);
    }
}
