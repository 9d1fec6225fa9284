/*
 * Handles tokens that arrive before any root element exists. Comment tokens are appended straight
 * to the document, whitespace character tokens are dropped, and type 4 tokens are only reported.
 * An HTML start tag becomes the root directly. Most other tokens make processDefault build a
 * synthetic HTML root and then replay the token through tb. Either way the new element is appended
 * to the document, pushed onto the open-element stack, and the mode is switched to frameMode.
 */
package com.belvovio.signature.internal.c.a.pd.internal.treebuilder;

import com.belvovio.signature.internal.c.a.pd.internal.html.TagName;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DomConstants;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.treebuilder2.HtmlTreeBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.treebuilder2.Token;

public class InBodyMode2 extends InsertionMode {
    // token types: 0 start tag, 1 end tag, 2 characters, 3 comment
    @Override
    public boolean processToken(Token token, HtmlTreeBuilder tb) {
        if (token.getType() == 4)
            tb.reportUnexpectedToken(this);
        else if (token.getType() == 3)
            tb.appendComment((Token.Comment2) token, tb.getDocument());
        else if (token.getType() == 2 && ((Token.CharacterToken) token).isWhitespace())
            return true; // nothing to do
        else if (token.getType() == 0 && ObjectHelper.equals(DomConstants.HtmlTagNames.HTML, ((Token.TagToken) token).getTagInfo())) {
            Element element = tb.insertElement((Token.StartTag) token);
            tb.getDocument().appendChild(element);
            tb.getOpenElements().push(element);
            tb.setInsertionMode(frameMode);
            return true;
        } else if (token.getType() == 1) {
            TagName name = ((Token.TagToken) token).getTagInfo();
            // Only these four end tags trigger the implicit root. Any other end tag is reported
            // and dropped, returning true without touching the tree.
            if (ObjectHelper.equals(DomConstants.HtmlTagNames.HEAD, name) || ObjectHelper.equals(DomConstants.HtmlTagNames.BODY, name) || ObjectHelper.equals(DomConstants.HtmlTagNames.HTML, name) || ObjectHelper.equals(DomConstants.HtmlTagNames.BR, name))
                return processDefault(token, tb);
            else {
                tb.reportUnexpectedToken(this);
                return true;
            }
        } else
            return processDefault(token, tb);
        return true;
    }

    @Override
    public boolean processDefault(Token token, HtmlTreeBuilder tb) {
        // A synthetic HTML start tag is built from the tag's name so that the root exists before
        // the original token is handled. The mode is set before tb.processToken so that tb has
        // frameMode current when it sees the token again.
        Element frameset = tb.insertElement(Token.createNamedStartTag(DomConstants.HtmlTagNames.HTML.getName()));
        tb.getDocument().appendChild(frameset);
        tb.getOpenElements().push(frameset);
        tb.setInsertionMode(frameMode);
        return tb.processToken(token);
    }
}
