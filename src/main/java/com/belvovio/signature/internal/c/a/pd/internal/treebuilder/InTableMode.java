/*
 * Handles table-related start and end tags for this insertion mode. Cell start tags open a cell
 * and switch to inTableBodyMode. Row-level and section tags first check that a tr is in default
 * scope, then close the current element, switch to captionMode and usually re-run the token.
 * Invalid end tags are reported and dropped. Every other token goes to tableMode through
 * processOther.
 */
package com.belvovio.signature.internal.c.a.pd.internal.treebuilder;

import com.belvovio.signature.internal.c.a.pd.internal.html.TagName;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DomConstants;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.treebuilder2.HtmlTreeBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.treebuilder2.Token;

public class InTableMode extends InsertionMode {
    // Token types: 0 start tag, 1 end tag.
    @Override
    public boolean processToken(Token t, HtmlTreeBuilder tb) {
        if (t.getType() == 0) {
            Token.StartTag startTag = ((Token.StartTag) t);
            // The returned name is not used; the comparisons below rely on getTagInfo instead.
            startTag.getName();
            TagName tagName = startTag.getTagInfo();
            if (ObjectHelper.areEqual(DomConstants.HtmlTagNames.TH, tagName) ||
                ObjectHelper.areEqual(DomConstants.HtmlTagNames.TD, tagName))

            {
                // The order matters here. handleEndTagGroupB runs first, then the cell is pushed,
                // then the mode changes. The marker is inserted only after the new element is on
                // the stack.
                tb.handleEndTagGroupB();
                tb.insertElementAndPush(startTag);
                tb.setInsertionMode(inTableBodyMode);
                tb.insertMarker();
            }
            else if (ObjectHelper.areEqual(DomConstants.HtmlTagNames.CAPTION, tagName) ||
                     ObjectHelper.areEqual(DomConstants.HtmlTagNames.COL, tagName) ||
                     ObjectHelper.areEqual(DomConstants.HtmlTagNames.COLGROUP, tagName) ||
                     ObjectHelper.areEqual(DomConstants.HtmlTagNames.TBODY, tagName) ||
                     ObjectHelper.areEqual(DomConstants.HtmlTagNames.TFOOT, tagName) ||
                     ObjectHelper.areEqual(DomConstants.HtmlTagNames.THEAD, tagName) ||
                     ObjectHelper.areEqual(DomConstants.HtmlTagNames.TR, tagName)) {
                // These start tags need an open tr in default scope. Without one they are reported
                // and dropped with false, and nothing is popped.
                if (!tb.hasInDefaultScope(DomConstants.HtmlTagNames.TR)) {
                    tb.reportUnexpectedToken(this);
                    return false;
                }
                else {
                    tb.handleEndTagGroupB();
                    tb.popOpenElement();
                    tb.setInsertionMode(captionMode);
                    // The token is re-run with captionMode set, so the start tag that ended the
                    // row is handled again instead of being lost.
                    return tb.processToken(t);
                }
            }
            else {
                return processOther(t, tb);
            }
        }
        else if (t.getType() == 1) {
            TagName tagName = ((Token.EndTag) t).getTagInfo();

            if (ObjectHelper.areEqual(DomConstants.HtmlTagNames.TR, tagName)) {
                if (!tb.hasInDefaultScope(DomConstants.HtmlTagNames.TR)) {
                    tb.reportUnexpectedToken(this);
                    return false;
                }
                else {
                    tb.handleEndTagGroupB();
                    tb.popOpenElement();
                    // Unlike the other branches, the end tr is consumed here without being re-run,
                    // and it reaches the final return true.
                    tb.setInsertionMode(captionMode);
                }
            }
            else if (ObjectHelper.areEqual(DomConstants.HtmlTagNames.TABLE, tagName)) {
                if (!tb.hasInDefaultScope(DomConstants.HtmlTagNames.TR)) {
                    tb.reportUnexpectedToken(this);
                    return false;
                }
                else {
                    tb.handleEndTagGroupB();
                    tb.popOpenElement();
                    tb.setInsertionMode(captionMode);
                    return tb.processToken(t);
                }
            }
            else if (ObjectHelper.areEqual(DomConstants.HtmlTagNames.TBODY, tagName) ||
                     ObjectHelper.areEqual(DomConstants.HtmlTagNames.TFOOT, tagName) ||
                     ObjectHelper.areEqual(DomConstants.HtmlTagNames.THEAD, tagName)) {
                // Two checks must both pass. For example, an end tbody with a tbody in scope but
                // no tr fails the second check, is reported, and returns false with the stack
                // untouched.
                if (!tb.hasInDefaultScope(tagName)) {
                    tb.reportUnexpectedToken(this);
                    return false;
                }
                else if (!tb.hasInDefaultScope(DomConstants.HtmlTagNames.TR)) {
                    tb.reportUnexpectedToken(this);
                    return false;
                }
                else {
                    tb.handleEndTagGroupB();
                    tb.popOpenElement();
                    tb.setInsertionMode(captionMode);
                    // The end tag is re-run after the row element is popped, so the new mode can
                    // close the named section itself.
                    return tb.processToken(t);
                }
            }
            else if (ObjectHelper.areEqual(DomConstants.HtmlTagNames.BODY, tagName) ||
                     ObjectHelper.areEqual(DomConstants.HtmlTagNames.CAPTION, tagName) ||
                     ObjectHelper.areEqual(DomConstants.HtmlTagNames.COL, tagName) ||
                     ObjectHelper.areEqual(DomConstants.HtmlTagNames.COLGROUP, tagName) ||
                     ObjectHelper.areEqual(DomConstants.HtmlTagNames.HTML, tagName) ||
                     ObjectHelper.areEqual(DomConstants.HtmlTagNames.TD, tagName) ||
                     ObjectHelper.areEqual(DomConstants.HtmlTagNames.TH, tagName)) {
                // These end tags are never valid in this mode. Each one is reported and dropped,
                // and the stack is left as it is.
                tb.reportUnexpectedToken(this);
                return false;
            }
            else {
                return processOther(t, tb);
            }
        }
        else {
            // Tokens that are neither start nor end tags skip every tag test and go straight to
            // tableMode.
            return processOther(t, tb);
        }

        return true;
    }

    @Override
    public boolean processOther(Token t, HtmlTreeBuilder tb) {
        // The token is passed on without a mode change, so tableMode's result becomes this mode's
        // result.
        return tableMode.processToken(t, tb);
    }
}
