/*
 * Handles tokens while a CAPTION element is expected to be open, passing anything unrelated to
 * captions or table structure on to bodyMode. Three kinds of token close the caption: a CAPTION
 * end tag, a table-part start tag, or a TABLE end tag. Closing checks for CAPTION in default
 * scope, passes CAPTION to tb.hasOpenElementNamed, clears active formatting back to the last
 * marker and sets tableMode. Tokens that are reported and ignored return false.
 */
package com.belvovio.signature.internal.c.a.pd.internal.treebuilder;

import com.belvovio.signature.internal.c.a.pd.internal.html.TagName;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DomConstants;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.treebuilder2.HtmlTreeBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.treebuilder2.Token;

public class InHeadMode extends InsertionMode {
    // token types: 0 start tag, 1 end tag
    @Override
    public boolean processToken(Token token, HtmlTreeBuilder tb) {
        TagName name = null;
        // Only start and end tags carry a tag name. For any other token type, name stays null,
        // every equality check below fails, and the token ends up in processDefault.
        if (token.getType() == 0 || token.getType() == 1)
            name = ((Token.TagToken) token).getTagInfo();
        if (token.getType() == 1 && ObjectHelper.equals(DomConstants.HtmlTagNames.CAPTION, name)) {
            // With no CAPTION in default scope there is nothing to close, so the end tag is
            // reported and ignored.
            if (!tb.hasInDefaultScope(name)) {
                tb.reportUnexpectedToken(this);
                return false; // ignore
            } else {
                // Implied end tags are popped first so that CAPTION should be the current element.
                // If it still is not, the mismatch is only reported and closing goes ahead.
                tb.popToImpliedEnd();
                if (!ObjectHelper.equals(tb.getCurrentElement()._Tag, DomConstants.HtmlTagNames.CAPTION))
                    tb.reportUnexpectedToken(this);
                tb.hasOpenElementNamed(new TagName[]{DomConstants.HtmlTagNames.CAPTION});
                tb.clearActiveFormattingToMarker();
                tb.setInsertionMode(tableMode);
            }
            return true;
        } else if (token.getType() == 0 && (ObjectHelper.equals(DomConstants.HtmlTagNames.CAPTION, name) || ObjectHelper.equals(DomConstants.HtmlTagNames.COL, name) || ObjectHelper.equals(DomConstants.HtmlTagNames.COLGROUP, name) || ObjectHelper.equals(DomConstants.HtmlTagNames.TBODY, name) || ObjectHelper.equals(DomConstants.HtmlTagNames.TD, name) || ObjectHelper.equals(DomConstants.HtmlTagNames.TFOOT, name) || ObjectHelper.equals(DomConstants.HtmlTagNames.TH, name) || ObjectHelper.equals(DomConstants.HtmlTagNames.THEAD, name) || ObjectHelper.equals(DomConstants.HtmlTagNames.TR, name)) || (token.getType() == 1 && ObjectHelper.equals(DomConstants.HtmlTagNames.TABLE, name))) {
            tb.reportUnexpectedToken(this);
            if (!tb.hasInDefaultScope(DomConstants.HtmlTagNames.CAPTION)) {
                tb.reportUnexpectedToken(this);
                return false; // ignore token
            } else {
                tb.hasOpenElementNamed(new TagName[]{DomConstants.HtmlTagNames.CAPTION});
                tb.clearActiveFormattingToMarker();
                tb.setInsertionMode(tableMode);
            }
            // Once the caption is closed, the same token goes back to tb to be handled again with
            // tableMode set.
            return tb.processToken(token);
        } else if (token.getType() == 1 && (ObjectHelper.equals(DomConstants.HtmlTagNames.BODY, name) || ObjectHelper.equals(DomConstants.HtmlTagNames.COL, name) || ObjectHelper.equals(DomConstants.HtmlTagNames.COLGROUP, name) || ObjectHelper.equals(DomConstants.HtmlTagNames.HTML, name) || ObjectHelper.equals(DomConstants.HtmlTagNames.TBODY, name) || ObjectHelper.equals(DomConstants.HtmlTagNames.TD, name) || ObjectHelper.equals(DomConstants.HtmlTagNames.TFOOT, name) || ObjectHelper.equals(DomConstants.HtmlTagNames.TH, name) || ObjectHelper.equals(DomConstants.HtmlTagNames.THEAD, name) || ObjectHelper.equals(DomConstants.HtmlTagNames.TR, name))) {
            tb.reportUnexpectedToken(this);
            return false; // ignore token
        } else {
            return processDefault(token, tb);
        }
    }

    @Override
    public boolean processDefault(Token token, HtmlTreeBuilder tb) {
        return bodyMode.processToken(token, tb);
    }
}
