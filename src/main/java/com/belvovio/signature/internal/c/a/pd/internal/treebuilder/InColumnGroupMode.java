/*
 * Sets up the head element before the body. Whitespace is ignored, comments are inserted, a
 * DOCTYPE is rejected, and an html start tag goes to initialMode. A head start tag is inserted,
 * pushed and recorded as the head element, and then control moves to bodyMode. Other start tags,
 * the end tags head, body, html and br, non-whitespace characters and end of file all go through
 * processOther, which records a newly created head element, switches to bodyMode and replays the
 * token. Every other end tag is reported and dropped.
 */
package com.belvovio.signature.internal.c.a.pd.internal.treebuilder;

import com.belvovio.signature.internal.c.a.pd.internal.html.TagName;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DomConstants;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.treebuilder2.HtmlTreeBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.treebuilder2.Token;

public class InColumnGroupMode extends InsertionMode {
    @Override
    public boolean processToken( Token token, HtmlTreeBuilder tree) {
        // whitespace characters are ignored
        if (token.getType() == 2  && ((Token.CharacterToken)token).isWhitespace()) {
            return true;
        }

        if (token.getType() == 3){
            tree.insertComment((Token.Comment2)token);
        }
        else if (token.getType() == 4)  {
            tree.reportUnexpectedToken(this);
            return false;
        }
        else if (token.getType() == 0) {
            TagName tagName = ((Token.TagToken)token).getTagInfo();
			
            if (ObjectHelper.areEqual(DomConstants.HtmlTagNames.HTML, tagName)) {
                return initialMode.processToken(token, tree);
            }
			
            if (ObjectHelper.areEqual(DomConstants.HtmlTagNames.HEAD, tagName)) {
                tree.setHeadElement(tree.insertElementAndPush(((Token.StartTag)token)));
                tree.setInsertionMode(bodyMode);
            } else {
                return processOther(token, tree);
            }

        } else if (token.getType() == 1) {
            TagName tagName = ((Token.TagToken)token).getTagInfo();

            if (ObjectHelper.areEqual(DomConstants.HtmlTagNames.HEAD, tagName)
                    || ObjectHelper.areEqual(DomConstants.HtmlTagNames.BODY, tagName)
                    || ObjectHelper.areEqual(DomConstants.HtmlTagNames.HTML, tagName)
                    || ObjectHelper.areEqual(DomConstants.HtmlTagNames.BR, tagName)) {
                return processOther(token, tree);
            }
			
            tree.reportUnexpectedToken(this);
            return false;
        } else {
            return processOther(token, tree);
        }

        return true;
    }

    @Override
    public boolean processOther( Token token, HtmlTreeBuilder tree) {
        // Unlike the head start tag path, this head comes from createHtmlElement rather than
        // insertElementAndPush, so nothing is pushed onto the open elements before the token is
        // replayed under bodyMode.
        tree.setHeadElement(tree.createHtmlElement(DomConstants.HtmlTagNames.HEAD.getName()));
        tree.setInsertionMode(bodyMode);
        return tree.processToken(token);
    }
}
