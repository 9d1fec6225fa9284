/*
 * Handles tokens while a TD or TH cell is open, sending most tokens on to bodyMode. A TD or TH end
 * tag closes the cell directly and sets afterFramesetMode. End tags of enclosing table parts, and
 * table-part start tags, instead call tb.handleEndTagGroupC and then give the token back to tb for
 * another pass. BODY, CAPTION, COL, COLGROUP and HTML end tags, and any table tag whose scope
 * check fails, are reported and ignored with false.
 */
package com.belvovio.signature.internal.c.a.pd.internal.treebuilder;

import com.belvovio.signature.internal.c.a.pd.internal.html.TagName;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DomConstants;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.treebuilder2.HtmlTreeBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.treebuilder2.Token;

public class InTableMode2 extends InsertionMode {
    // token types: 0 start tag, 1 end tag
    @Override
    public boolean processToken(Token token, HtmlTreeBuilder tb) {
        if (token.getType() == 1) {
            TagName name = ((Token.EndTag) token).getTagInfo();
            if (ObjectHelper.equals(DomConstants.HtmlTagNames.TD, name) || ObjectHelper.equals(DomConstants.HtmlTagNames.TH, name)) {
                // The check uses the end tag's own name. For example, a TD end tag while only a TH
                // is open fails here and is ignored.
                if (!tb.hasInDefaultScope(name)) {
                    tb.reportUnexpectedToken(this);
                    return false; // ignore token
                }

                // Implied end tags are popped before the comparison, so only an element that
                // survives that pop causes a mismatch report; closing proceeds regardless.
                tb.popToImpliedEnd();
                if (!ObjectHelper.equals(tb.getCurrentElement()._Tag, name))
                    tb.reportUnexpectedToken(this);
                tb.hasOpenElementNamed(new TagName[]{name});
                tb.clearActiveFormattingToMarker();
                tb.setInsertionMode(afterFramesetMode);
                return true;
            } else if (ObjectHelper.equals(DomConstants.HtmlTagNames.BODY, name) || ObjectHelper.equals(DomConstants.HtmlTagNames.CAPTION, name) || ObjectHelper.equals(DomConstants.HtmlTagNames.COL, name) || ObjectHelper.equals(DomConstants.HtmlTagNames.COLGROUP, name) || ObjectHelper.equals(DomConstants.HtmlTagNames.HTML, name)) {
                tb.reportUnexpectedToken(this);
                return false; // ignore token
            } else if (ObjectHelper.equals(DomConstants.HtmlTagNames.TABLE, name) || ObjectHelper.equals(DomConstants.HtmlTagNames.TBODY, name) || ObjectHelper.equals(DomConstants.HtmlTagNames.TFOOT, name) || ObjectHelper.equals(DomConstants.HtmlTagNames.THEAD, name) || ObjectHelper.equals(DomConstants.HtmlTagNames.TR, name)) {
                // Again the end tag's own name is checked, so a TBODY end tag is ignored unless a
                // TBODY is in default scope, even though a cell is open.
                if (!tb.hasInDefaultScope(name)) {
                    tb.reportUnexpectedToken(this);  // ignore token
                    return false;
                } else {
                    // The token is replayed through tb only after handleEndTagGroupC has run, and
                    // the result of that replay becomes this method's result.
                    tb.handleEndTagGroupC();
                    return tb.processToken(token);
                }
            } else {
                return processDefault(token, tb);
            }
        } else if (token.getType() == 0) {
            TagName name = ((Token.TagToken) token).getTagInfo();
            if (ObjectHelper.equals(DomConstants.HtmlTagNames.CAPTION, name) || ObjectHelper.equals(DomConstants.HtmlTagNames.COL, name) || ObjectHelper.equals(DomConstants.HtmlTagNames.COLGROUP, name) || ObjectHelper.equals(DomConstants.HtmlTagNames.TBODY, name) || ObjectHelper.equals(DomConstants.HtmlTagNames.TD, name) || ObjectHelper.equals(DomConstants.HtmlTagNames.TFOOT, name) || ObjectHelper.equals(DomConstants.HtmlTagNames.TH, name) || ObjectHelper.equals(DomConstants.HtmlTagNames.THEAD, name) || ObjectHelper.equals(DomConstants.HtmlTagNames.TR, name)) {
                // Start tags are gated by hasInTableBodyScope, which takes no name. A TR start tag
                // and a CAPTION start tag therefore face the same check.
                if (!tb.hasInTableBodyScope()) {
                    tb.reportUnexpectedToken(this);
                    return false;
                }
                tb.handleEndTagGroupC();
                return tb.processToken(token);
            } else {
                return processDefault(token, tb);
            }
        } else {
            return processDefault(token, tb);
        }
    }

    @Override
    public boolean processDefault(Token token, HtmlTreeBuilder tb) {
        return bodyMode.processToken(token, tb);
    }
}
