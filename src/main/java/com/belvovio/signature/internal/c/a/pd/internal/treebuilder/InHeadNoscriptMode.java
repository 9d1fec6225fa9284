/*
 * Routes tokens as follows: comments go onto the document; DOCTYPEs, whitespace and html start
 * tags are delegated to initialMode; a noframes start tag goes to bodyMode; and end of file calls
 * tree.parse. Everything else is reported and dropped by processOther without changing the mode.
 */
package com.belvovio.signature.internal.c.a.pd.internal.treebuilder;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DomConstants;
import com.belvovio.signature.internal.c.a.pd.internal.treebuilder2.HtmlTreeBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.treebuilder2.Token;

public class InHeadNoscriptMode extends InsertionMode {
    @Override
    public boolean processToken( Token token, HtmlTreeBuilder tree) {
        if (token.getType() == 3)
        {
            tree.appendCommentToDocument((Token.Comment2)token);
        }
		else if (token.getType() == 4	
				|| token.getType() == 2 && ((Token.CharacterToken)token).isWhitespace()) {
            return initialMode.processToken(token, tree);
        }
		else if (token.getType() == 0 && ((Token.TagToken)token).hasTagName(DomConstants.HtmlTagNames.HTML)) {
            return initialMode.processToken(token, tree);
        }
		else if (token.getType() == 6)  {
            tree.parse();
        }
		else if (token.getType() == 0 && ((Token.TagToken)token).hasTagName(DomConstants.HtmlTagNames.NOFRAMES)) {
            return bodyMode.processToken(token, tree);
        }
		else{
            return processOther(token, tree);
        }
        return true;
    }

    @Override
    public boolean processOther( Token token, HtmlTreeBuilder tree) {
        tree.reportUnexpectedToken(this);
        return false;
    }
}
