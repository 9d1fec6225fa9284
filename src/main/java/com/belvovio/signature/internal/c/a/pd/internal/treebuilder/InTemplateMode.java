/*
 * Routes tokens inside a template element. Head-only start tags and the template end tag go to
 * headMode. Table-structure and cell start tags pick a table-related mode, and other start tags
 * fall back to bodyMode. Each switch replaces tb's template-insertion-mode list with the chosen
 * mode, makes it current and replays the token through tb. Type 6 tokens either call tb.parse() or
 * unwind the template and replay.
 */
package com.belvovio.signature.internal.c.a.pd.internal.treebuilder;

import com.belvovio.signature.internal.c.a.pd.internal.html.TagName;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DomConstants.HtmlTagNames;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.treebuilder2.HtmlTreeBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.treebuilder2.Token;

public class InTemplateMode extends InsertionMode {

    @Override
    public boolean processToken(Token token, HtmlTreeBuilder tb) {

        switch (token.getType()) {
            case 0:
                Token.StartTag startTag = (Token.StartTag) token;
                TagName tagName = startTag.getTagInfo();

                if (ObjectHelper.equals(HtmlTagNames.BASE, tagName)
                        || ObjectHelper.equals(HtmlTagNames.BASEFONT, tagName)
                        || ObjectHelper.equals(HtmlTagNames.BGSOUND, tagName)
                        || ObjectHelper.equals(HtmlTagNames.LINK, tagName)
                        || ObjectHelper.equals(HtmlTagNames.META, tagName)
                        || ObjectHelper.equals(HtmlTagNames.NOFRAMES, tagName)
                        || ObjectHelper.equals(HtmlTagNames.SCRIPT, tagName)
                        || ObjectHelper.equals(HtmlTagNames.STYLE, tagName)
                        || ObjectHelper.equals(HtmlTagNames.TEMPLATE, tagName)
                        || ObjectHelper.equals(HtmlTagNames.TITLE, tagName)) {
                    return headMode.processToken(token, tb);
                }

                else if (ObjectHelper.equals(HtmlTagNames.CAPTION, tagName)
                        || ObjectHelper.equals(HtmlTagNames.COLGROUP, tagName)
                        || ObjectHelper.equals(HtmlTagNames.TBODY, tagName)
                        || ObjectHelper.equals(HtmlTagNames.TFOOT, tagName)
                        || ObjectHelper.equals(HtmlTagNames.THEAD, tagName)) {

                    // The list is cleared, not just its last entry, so it holds exactly one mode
                    // afterwards. For example, a tbody start tag leaves [tableMode], and the token
                    // is replayed there.
                    tb.getTemplateInsertionModes().clear();
                    tb.getTemplateInsertionModes().add(tableMode);
                    tb.setInsertionMode(tableMode);
                    return tb.processToken(token);
                }

                else if (ObjectHelper.equals(tagName, HtmlTagNames.COL)) {
                    tb.getTemplateInsertionModes().clear();
                    tb.getTemplateInsertionModes().add(columnGroupMode);
                    tb.setInsertionMode(columnGroupMode);
                    return tb.processToken(token);
                }

                else if (ObjectHelper.equals(HtmlTagNames.TR, tagName)) {
                    tb.getTemplateInsertionModes().clear();
                    tb.getTemplateInsertionModes().add(tableBodyMode);
                    tb.setInsertionMode(tableBodyMode);
                    return tb.processToken(token);
                }

                else if (ObjectHelper.equals(HtmlTagNames.TD, tagName)
                        || ObjectHelper.equals(HtmlTagNames.TH, tagName)) {
                    tb.getTemplateInsertionModes().clear();
                    tb.getTemplateInsertionModes().add(rowMode);
                    tb.setInsertionMode(rowMode);
                    return tb.processToken(token);
                }

                else {
                    return processDefault(token, tb);
                }
            case 1:
                Token.EndTag endTag = (Token.EndTag) token;
                tagName = endTag.getTagInfo();

                if (ObjectHelper.equals(HtmlTagNames.TEMPLATE, tagName)) {
                    return headMode.processToken(token, tb);
                }

                // Any end tag other than template is reported and dropped with false.
                tb.reportUnexpectedToken(this);
                return false;
            case 2:
            case 3:
            case 4:
                // Character, comment and type 4 tokens use bodyMode's rules. Its result is
                // discarded and true is returned, with tb's current mode unchanged.
                bodyMode.processToken(token, tb);
                break;
            case 6:
                // With no template element open, the token is passed to tb.parse() and false is
                // returned.
                if (!tb.getOpenElements().hasElementNamed(HtmlTagNames.TEMPLATE)) {
                    tb.parse();
                    return false;
                } else {
                    tb.reportUnexpectedToken(this);

                    // With a template still open, tb is queried for TEMPLATE, the active
                    // formatting list is cleared to its marker and the template mode list is
                    // emptied. The mode is then recomputed and the type 6 token is replayed under
                    // it.
                    tb.hasOpenElementNamed(new TagName[]{HtmlTagNames.TEMPLATE});
                    tb.clearActiveFormattingToMarker();
                    tb.getTemplateInsertionModes().clear();
                    tb.resetInsertionMode(false);
                    return tb.processToken(token);
                }
            default:
                // Any other token type falls through and returns true with nothing changed.
                break;
        }

        return true;
    }

    @Override
	public boolean processDefault(Token token, HtmlTreeBuilder tb) {
        // Start tags not matched above always select bodyMode, so the template mode list becomes
        // [bodyMode] before the replay.
        tb.getTemplateInsertionModes().clear();
        tb.getTemplateInsertionModes().add(bodyMode);
		tb.setInsertionMode(bodyMode);
		return tb.processToken(token);
	}
}
