/*
 * Handles a narrow set of tokens. Whitespace and comments are inserted, and HTML and NOFRAMES
 * start tags go to bodyMode and headMode. An HTML end tag switches to afterAfterFramesetMode, and
 * a type 6 token makes tb parse. Everything else, including non-whitespace characters and type 4
 * tokens, is reported and returns false.
 */
package com.belvovio.signature.internal.c.a.pd.internal.treebuilder;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DomConstants;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.treebuilder2.HtmlTreeBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.treebuilder2.Token;

public class InTextMode extends InsertionMode {
    // token types: 0 start tag, 1 end tag, 2 characters, 3 comment
    @Override
    public boolean processToken(Token token, HtmlTreeBuilder tb) {
        // Only all-whitespace character tokens are kept. A character token with any other
        // character falls through to processDefault and is reported.
        if (token.getType() == 2 && ((Token.CharacterToken) token).isWhitespace()) {
            tb.insertCharacter((Token.CharacterToken) token);
        } else if (token.getType() == 3) {
            tb.insertComment((Token.Comment2) token);
        } else if (token.getType() == 4) {
            tb.reportUnexpectedToken(this);
            return false;
        } else if (token.getType() == 0) {
            Token.StartTag startTag = (Token.StartTag) token;

            if (ObjectHelper.equals(startTag.getTagInfo(), DomConstants.HtmlTagNames.HTML)) {
                return bodyMode.processToken(startTag, tb);
            }
            else if (ObjectHelper.equals(startTag.getTagInfo(), DomConstants.HtmlTagNames.NOFRAMES)) {
                return headMode.processToken(startTag, tb);
            }
            else {
                return processDefault(token, tb);
            }
        }
        else if (token.getType() == 1 && ObjectHelper.equals(((Token.TagToken)token).getTagInfo(), DomConstants.HtmlTagNames.HTML))
            tb.setInsertionMode(afterAfterFramesetMode);
        else if (token.getType() == 6)
            tb.parse();
        else
            return processDefault(token, tb);
        return true;
    }

    @Override
    public boolean processDefault(Token token, HtmlTreeBuilder tb) {
        tb.reportUnexpectedToken(this);
        return false;
    }
}
