/*
 * Handles tokens while a column group is the expected current element. Whitespace is inserted, a
 * col start tag becomes an element that is pushed and popped at once, and a colgroup end tag pops
 * the current element and hands control to tableMode. html start tags and end of file go to
 * initialMode, and template tags go to bodyMode. Most other tokens go to processOther, which
 * closes a current colgroup and replays the token under tableMode.
 */
package com.belvovio.signature.internal.c.a.pd.internal.treebuilder;

import com.belvovio.signature.internal.c.a.pd.internal.html.TagName;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DomConstants.HtmlTagNames;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.treebuilder2.HtmlTreeBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.treebuilder2.Token;

public class InCaptionMode extends InsertionMode {
    @Override
    public boolean processToken( Token token, HtmlTreeBuilder tree) {

        // Whitespace is checked before the switch, so only non-whitespace characters reach the
        // default branch and, through processOther, close the column group.
        if (token.getType() == 2  && ((Token.CharacterToken)token).isWhitespace()) {
            tree.insertCharacter((Token.CharacterToken)token);
            return true;
        }

        switch (token.getType()) {
            case 0: // start tag
                Token.StartTag startTag = (Token.StartTag)token;
    			
                TagName tagName = startTag.getTagInfo();
    			
                if (ObjectHelper.areEqual(HtmlTagNames.HTML, tagName)) {
                    return initialMode.processToken(token, tree);
                } else if (ObjectHelper.areEqual(HtmlTagNames.COL, tagName)) {
                    // col takes no children, so it is pushed and popped straight away and later
                    // tokens keep the same current element.
                    tree.insertElementAndPush(startTag);
                    tree.popOpenElement();
                    tree.finishTokenizer();
                    return true;
                } else if (ObjectHelper.areEqual(HtmlTagNames.TEMPLATE, tagName)) {
                    return bodyMode.processToken(token, tree);
                } else {
                    return processOther(token, tree);
                }
            case 1: // end tag
                Token.EndTag endTag = (Token.EndTag)token;
    			
                tagName = endTag.getTagInfo();
    			
                if (ObjectHelper.areEqual(HtmlTagNames.COLGROUP, tagName)) {
                    // A colgroup end tag closes something only when the current element is itself
                    // a colgroup; otherwise it is reported and dropped with false.
                    if (!ObjectHelper.areEqual(tree.getCurrentElement()._Tag, tagName))
                    {
                        tree.reportUnexpectedToken(this);
                        return false;
                    }

                    tree.popOpenElement();
                    tree.setInsertionMode(tableMode);
                    return true;
                } else if (ObjectHelper.areEqual(HtmlTagNames.COL, tagName)) {
                    tree.reportUnexpectedToken(this);
                    return false;
                } else if (ObjectHelper.areEqual(HtmlTagNames.TEMPLATE, tagName)) {
                    return bodyMode.processToken(token, tree);
                } else {
                    return processOther(token, tree);
                }
            case 3: // comment
                tree.insertComment((Token.Comment2)token);
                break;
            case 4: // DOCTYPE
                tree.reportUnexpectedToken(this);
                break;
            case 6: // end of file
                return initialMode.processToken(token, tree);
            // Non-whitespace characters reach this branch. For example, a single 'x' while a
            // colgroup is current makes processOther pop the colgroup, switch to tableMode and
            // replay the 'x'.
            default:
                return processOther(token, tree);
        }
        return true;
    }

    @Override
    public boolean processOther( Token token, HtmlTreeBuilder tree) {
        if (!ObjectHelper.areEqual(tree.getCurrentElement()._Tag, HtmlTagNames.COLGROUP))
        {
            tree.reportUnexpectedToken(this);
            return false;
        }
        // The pop and the switch to tableMode both happen before the same token is handed back to
        // tree.processToken, so the token is replayed with the colgroup already closed.
        tree.popOpenElement();
        tree.setInsertionMode(tableMode);
        return tree.processToken(token);
    }
}
