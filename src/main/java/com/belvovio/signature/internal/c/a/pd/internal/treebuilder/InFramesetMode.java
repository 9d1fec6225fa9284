/*
 * Whitespace and html start tags are passed to initialMode, comments are appended to the first
 * open element, and end of file calls tree.parse. An html end tag switches to plainTextMode unless
 * the tree is in fragment mode, where it is reported and rejected. A DOCTYPE is rejected. Any
 * other tag or character is reported and replayed under initialMode by processOther.
 */
package com.belvovio.signature.internal.c.a.pd.internal.treebuilder;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DomConstants.HtmlTagNames;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.treebuilder2.HtmlTreeBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.treebuilder2.Token;

public class InFramesetMode extends InsertionMode {
    @Override
    public boolean processToken( Token token, HtmlTreeBuilder tree) {
        if (token.getType() == 2 && ((Token.CharacterToken)token).isWhitespace()) {
            return initialMode.processToken(token, tree);
        }
		
        if (token.getType() == 3) {
            tree.appendComment((Token.Comment2)token, tree.getOpenElements().first());
        }
		else if (token.getType() == 4) {
            tree.reportUnexpectedToken(this);
            return false;
        }
		else if (token. getType()==0) {
            if (ObjectHelper.areEqual(HtmlTagNames.HTML, ((Token.TagToken)token).getTagInfo())) {
                return initialMode.processToken(token, tree);
			}
            return processOther (token, tree);
        }

		else if (token.getType()==1) {
            if (!ObjectHelper.areEqual(HtmlTagNames.HTML, ((Token.TagToken)token).getTagInfo())) {
                return processOther(token, tree);
            }

            // In fragment mode the html end tag is rejected with false and the insertion mode
            // stays unchanged.
            if (tree.getFragmentMode()) {
                tree.reportUnexpectedToken( this);
                return false;
            }

            tree.setInsertionMode(plainTextMode);

        } else if(token.getType()==6)
            tree.parse();
        else
            return processOther (token, tree);
        return true;
    }

    @Override
    public boolean processOther( Token token, HtmlTreeBuilder tree) {
        tree.reportUnexpectedToken( this);
        // The mode is changed before the replay, so the token is handed back to the tree with
        // initialMode already set.
        tree.setInsertionMode(initialMode);
        return tree.processToken(token);
    }
}
