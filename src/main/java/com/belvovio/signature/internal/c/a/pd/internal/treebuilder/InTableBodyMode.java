/*
 * Handles tokens with selectMode's rules, except start or end tags for caption, table, tbody,
 * tfoot, thead, tr, td or th. For those tags the mode checks tb for an open SELECT, resets the
 * insertion mode and replays the token through tb. Every other token, including other start and
 * end tags, goes to selectMode while this mode stays current.
 */
package com.belvovio.signature.internal.c.a.pd.internal.treebuilder;

import com.belvovio.signature.internal.c.a.pd.internal.html.TagName;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DomConstants.HtmlTagNames;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.treebuilder2.HtmlTreeBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.treebuilder2.Token;

public class InTableBodyMode extends InsertionMode {
    @Override
    public boolean processToken(Token token, HtmlTreeBuilder tb) {
        TagName tagName;

        if (token.getType() == 0) {
            tagName = ((Token.TagToken) token).getTagInfo();

            if (ObjectHelper.equals(HtmlTagNames.CAPTION, tagName)
                    || ObjectHelper.equals(HtmlTagNames.TABLE, tagName)
                    || ObjectHelper.equals(HtmlTagNames.TBODY, tagName)
                    || ObjectHelper.equals(HtmlTagNames.TFOOT, tagName)
                    || ObjectHelper.equals(HtmlTagNames.THEAD, tagName)
                    || ObjectHelper.equals(HtmlTagNames.TR, tagName)
                    || ObjectHelper.equals(HtmlTagNames.TD, tagName)
                    || ObjectHelper.equals(HtmlTagNames.TH, tagName)) {

                tb.reportUnexpectedToken(this);
                // Start tags follow the same check-reset-replay sequence as the end-tag branch
                // below, but they are replayed unconditionally.
                tb.hasOpenElementNamed(new TagName[]{HtmlTagNames.SELECT});
                tb.resetInsertionMode(false);
                return tb.processToken(token);
            }
        }
        else if (token.getType() == 1) {
            tagName = ((Token.TagToken) token).getTagInfo();

            if (ObjectHelper.equals(HtmlTagNames.CAPTION, tagName)
                    || ObjectHelper.equals(HtmlTagNames.TABLE, tagName)
                    || ObjectHelper.equals(HtmlTagNames.TBODY, tagName)
                    || ObjectHelper.equals(HtmlTagNames.TFOOT, tagName)
                    || ObjectHelper.equals(HtmlTagNames.THEAD, tagName)
                    || ObjectHelper.equals(HtmlTagNames.TR, tagName)
                    || ObjectHelper.equals(HtmlTagNames.TD, tagName)
                    || ObjectHelper.equals(HtmlTagNames.TH, tagName)) {

                tb.reportUnexpectedToken(this);
                // An end tag is replayed only when an element of that name is in default scope.
                // Otherwise it has already been reported and is dropped with false; for example,
                // </td> with no td open stops here.
                if (!tb.hasInDefaultScope(((Token.TagToken) token).getTagInfo())) {
                    return false;
                }
                tb.hasOpenElementNamed(new TagName[]{HtmlTagNames.SELECT});
                // The mode is reset before the replay, so tb.processToken dispatches the token
                // under the recomputed mode rather than this one.
                tb.resetInsertionMode(false);
                return tb.processToken(token);
            }
        }

        return processOther(token, tb);
    }

	@Override
	public boolean processOther(Token token, HtmlTreeBuilder tb) {
		// selectMode runs with this mode still current, so later tokens are checked here first.
		return selectMode.processToken(token, tb);
	}
}
