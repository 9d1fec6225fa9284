/*
 * Handles tokens inside a table section. tr and cell start tags open rows. Table-structure start
 * tags and end tags for a section or the table close open content through tb.handleEndTagGroupA
 * and return to tableMode. Other listed end tags are dropped. Everything else follows tableMode's
 * rules while this mode stays current, and the method returns false wherever a token is reported
 * and dropped.
 */
package com.belvovio.signature.internal.c.a.pd.internal.treebuilder;

import com.belvovio.signature.internal.c.a.pd.internal.html.TagName;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DomConstants.HtmlTagNames;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.treebuilder2.HtmlTreeBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.treebuilder2.Token;

public class InCellMode extends InsertionMode {
    @Override
    public boolean processToken(Token token, HtmlTreeBuilder tb) {
        switch (token.getType()) {
            case 0:
                Token.StartTag startTag = (Token.StartTag) token;
                TagName tagName = startTag.getTagInfo();

                // A tr start tag first runs handleEndTagGroupA, then opens the row and moves to
                // rowMode so the cells that follow go to that row.
                if (ObjectHelper.equals(HtmlTagNames.TR, tagName)) {
                    tb.handleEndTagGroupA();
                    tb.insertElementAndPush(startTag);
                    tb.setInsertionMode(rowMode);
                }
                else if (ObjectHelper.equals(HtmlTagNames.TH, tagName) || ObjectHelper.equals(HtmlTagNames.TD, tagName)) {
                    tb.reportUnexpectedToken(this);

                    // a cell without a row: create the missing row first
                    tb.handleEndTagGroupA();
                    tb.createHtmlElement(HtmlTagNames.TR.getName());
                    tb.setInsertionMode(rowMode);

                    // Replaying under rowMode places the td or th inside the tr just created.
                    return tb.processToken((Token) startTag);
                }
                else if (ObjectHelper.equals(HtmlTagNames.CAPTION, tagName)
                        || ObjectHelper.equals(HtmlTagNames.COL, tagName)
                        || ObjectHelper.equals(HtmlTagNames.COLGROUP, tagName)
                        || ObjectHelper.equals(HtmlTagNames.TBODY, tagName)
                        || ObjectHelper.equals(HtmlTagNames.TFOOT, tagName)
                        || ObjectHelper.equals(HtmlTagNames.THEAD, tagName)) {
                    // With no table-scope match the tag is reported and dropped with false.
                    // Otherwise open content is closed by handleEndTagGroupA and the tag is
                    // replayed under tableMode.
                    if (!tb.hasInTableScope()) {
                        tb.reportUnexpectedToken(this);
                        return false;
                    }

                    tb.handleEndTagGroupA();
                    tb.setInsertionMode(tableMode);
                    return tb.processToken((Token) startTag);
                }
                else {
                    return processOther(token, tb);
                }
                break;
            case 1:
                Token.EndTag endTag = (Token.EndTag) token;
                tagName = endTag.getTagInfo();

                if (ObjectHelper.equals(HtmlTagNames.TBODY, tagName) || ObjectHelper.equals(HtmlTagNames.TFOOT, tagName) || ObjectHelper.equals(HtmlTagNames.THEAD, tagName)) {
                    // The end tag is honoured only when an element of the same name is in default
                    // scope. For example, </tfoot> with only a tbody open is reported and dropped.
                    if (!tb.hasInDefaultScope(tagName)) {
                        tb.reportUnexpectedToken(this);
                        return false;
                    }

                    tb.handleEndTagGroupA();
                    // Unlike the table branch below, this end tag is consumed here: one element is
                    // popped and the mode returns to tableMode without replaying the token.
                    tb.popOpenElement();
                    tb.setInsertionMode(tableMode);
                }
                else if (ObjectHelper.equals(HtmlTagNames.TABLE, tagName)) {
                    if (!tb.hasInTableScope()) {
                        tb.reportUnexpectedToken(this);
                        return false;
                    }

                    tb.handleEndTagGroupA();
                    tb.setInsertionMode(tableMode);
                    // The </table> token is replayed so tableMode receives it after this mode's
                    // content has been closed.
                    return tb.processToken(endTag);
                }
                else if (ObjectHelper.equals(HtmlTagNames.BODY, tagName)
                        || ObjectHelper.equals(HtmlTagNames.CAPTION, tagName)
                        || ObjectHelper.equals(HtmlTagNames.COL, tagName)
                        || ObjectHelper.equals(HtmlTagNames.COLGROUP, tagName)
                        || ObjectHelper.equals(HtmlTagNames.HTML, tagName)
                        || ObjectHelper.equals(HtmlTagNames.TD, tagName)
                        || ObjectHelper.equals(HtmlTagNames.TH, tagName)
                        || ObjectHelper.equals(HtmlTagNames.TR, tagName)) {
                    // These end tags are reported and dropped without changing the tree or the
                    // mode.
                    tb.reportUnexpectedToken(this);
                    return false;
                }
                else {
                    return processOther(token, tb);
                }
                break;
            default:
                return processOther(token, tb);
        }

        return true;
    }

    @Override
    public boolean processOther(Token token, HtmlTreeBuilder tb) {
        // Delegates to tableMode without changing tb's insertion mode, so the next token still
        // comes here first.
        return tableMode.processToken(token, tb);
    }
}
