/*
 * Dispatches tokens before any html element exists. Comments are appended to the document node;
 * type 4 tokens, whitespace and an html start tag are passed to bodyMode; a type 6 token calls
 * tb.parse(). Anything else is reported and reprocessed under bodyMode.
 */
package com.belvovio.signature.internal.c.a.pd.internal.treebuilder;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DomConstants.HtmlTagNames;
import com.belvovio.signature.internal.c.a.pd.internal.treebuilder2.HtmlTreeBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.treebuilder2.Token;

public class BeforeHtmlMode extends InsertionMode {

	@Override
	public boolean processToken(Token token, HtmlTreeBuilder tb) {
		if (token.getType() == 3) {
			tb.appendComment((Token.Comment)token, tb.getDocument());
		}
		else if (token.getType() == 4 || (token.getType() == 2 && ((Token.CharacterToken)token).isWhitespace()) || (token.getType() == 0 && ((Token.TagToken)token).isNamed(HtmlTagNames.HTML))) {
			return this.bodyMode.processToken(token, tb);
		}
		else if (token.getType() == 6) {
			tb.parse();
		}
		else {
			return processOther(token, tb);
		}

		return true;
	}

	@Override
	public boolean processOther(Token token, HtmlTreeBuilder tb) {
		tb.reportUnexpectedToken(this);
		// The mode is set before tb.processToken, so the retried token is dispatched to bodyMode
		// rather than back here.
		tb.setInsertionMode(bodyMode);
		return tb.processToken(token);
	}
}
