/*
 * Routes each token seen in this insertion mode: it ignores it, passes it to initialMode or
 * bodyMode, drops it with a report, or closes the current element and re-runs it under bodyMode.
 * The branches are tested in order, so the noscript and br end tags are matched before the
 * catch-all that drops every other end tag.
 */
package com.belvovio.signature.internal.c.a.pd.internal.treebuilder;

import com.belvovio.signature.internal.c.a.pd.internal.html.TagName;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DomConstants;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.treebuilder2.HtmlTreeBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.treebuilder2.Token;

public class BeforeHeadMode extends InsertionMode {
    // Token types: 0 start tag, 1 end tag, 2 character, 3 comment, 4 doctype.
    @Override
    public boolean processToken(Token t, HtmlTreeBuilder tb) {
        // Stays null for character, comment and doctype tokens, since only start and end tags
        // carry a tag name to compare.
        TagName tagName = null;

        if (t.getType() == 0) {
            Token.StartTag token = (Token.StartTag) t;
            tagName = token.getTagInfo();
        }
        else if (t.getType() == 1) {
            Token.EndTag token = (Token.EndTag) t;
            tagName = token.getTagInfo();
        }

        // A doctype is reported, then falls through to the final return true, so it is ignored
        // rather than answered with false.
        if (t.getType() == 4) {
            tb.reportUnexpectedToken(this);
        }
        else if (t.getType() == 0 && ObjectHelper.areEqual(DomConstants.HtmlTagNames.HTML, tagName)) {
            return initialMode.processToken(t, tb);
        }
        else if (t.getType() == 1 && ObjectHelper.areEqual(DomConstants.HtmlTagNames.NOSCRIPT, tagName)) {
            // The end noscript is consumed here. The current element is popped and the mode moves
            // to bodyMode without re-running the token.
            tb.popOpenElement();
            tb.setInsertionMode(bodyMode);
        }
        else if (t.getType() == 2 && ((Token.CharacterToken) t).isWhitespace() ||
                 t.getType() == 3 ||
                 t.getType() == 0 &&
                 (ObjectHelper.areEqual(DomConstants.HtmlTagNames.BASEFONT, tagName) ||
                  ObjectHelper.areEqual(DomConstants.HtmlTagNames.BGSOUND, tagName) ||
                  ObjectHelper.areEqual(DomConstants.HtmlTagNames.LINK, tagName) ||
                  ObjectHelper.areEqual(DomConstants.HtmlTagNames.META, tagName) ||
                  ObjectHelper.areEqual(DomConstants.HtmlTagNames.NOFRAMES, tagName) ||
                  ObjectHelper.areEqual(DomConstants.HtmlTagNames.STYLE, tagName))) {
            // The cast in the first test runs only after the type check has passed. A
            // non-whitespace character token fails that test and ends up in processOther.
            return bodyMode.processToken(t, tb);
        }
        else if (t.getType() == 1 && ObjectHelper.areEqual(DomConstants.HtmlTagNames.BR, tagName)) {
            return processOther(t, tb);
        }
        else if (t.getType() == 0 && (ObjectHelper.areEqual(DomConstants.HtmlTagNames.HEAD, tagName) ||
                                      ObjectHelper.areEqual(DomConstants.HtmlTagNames.NOSCRIPT, tagName)) ||
                 t.getType() == 1) {
            // Any end tag not matched above, and a start head or noscript, is reported and
            // answered with false, leaving the tree and the mode unchanged.
            tb.reportUnexpectedToken(this);
            return false;
        }
        else {
            return processOther(t, tb);
        }

        return true;
    }

    @Override
    public boolean processOther(Token t, HtmlTreeBuilder tb) {
        tb.reportUnexpectedToken(this);
        // The mode is changed before the same token is passed back to tb.processToken, so the
        // builder meets it again with bodyMode set.
        tb.popOpenElement();
        tb.setInsertionMode(bodyMode);
        return tb.processToken(t);
    }
}
