/*
 * Handles tokens after the head element. Whitespace and comments are inserted in place, and a body
 * or frameset start tag opens that element and switches mode. Head-only tags are re-run through
 * headMode with tb's saved head element pushed back for the call. Most other tokens go to
 * processOther, which creates a body element, switches to bodyMode and hands the token back to tb.
 */
package com.belvovio.signature.internal.c.a.pd.internal.treebuilder;

import com.belvovio.signature.internal.c.a.pd.internal.html.TagName;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DomConstants.HtmlTagNames;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.treebuilder2.HtmlTreeBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.treebuilder2.Token;

public class AfterHeadMode extends InsertionMode {

	@Override
	public boolean processToken(Token token, HtmlTreeBuilder tb) {
		// Only whitespace characters are inserted here; other character tokens reach the final
		// else and open a body element.
		if (token.getType() == 2 && ((Token.CharacterToken)token).isWhitespace()) {
			tb.insertCharacter((Token.CharacterToken)token);
		}
		else if (token.getType() == 3) {
			tb.insertComment((Token.Comment)token);
		}
		else if (token.getType() == 4) {
			// A type 4 token is reported and otherwise ignored, yet the method still returns true.
			tb.reportUnexpectedToken(this);
		}
		else if (token.getType() == 0) {
			Token.StartTag startTag = (Token.StartTag)token;
			TagName tagName = startTag.getTagInfo();

			if (ObjectHelper.equals(HtmlTagNames.HTML, tagName)) {
				return bodyMode.processToken(token, tb);
			}
			else if (ObjectHelper.equals(HtmlTagNames.BODY, tagName)) {
				tb.insertElementAndPush(startTag);
				// After an explicit body start tag, tb's frameset-ok flag is cleared.
				tb.setFramesetOk(false);
				tb.setInsertionMode(bodyMode);
			}
			else if (ObjectHelper.equals(HtmlTagNames.FRAMESET, tagName)) {
				tb.insertElementAndPush(startTag);
				tb.setInsertionMode(framesetMode);
			}
			else if (ObjectHelper.equals(HtmlTagNames.BASE, tagName)
					|| ObjectHelper.equals(HtmlTagNames.BASEFONT, tagName)
					|| ObjectHelper.equals(HtmlTagNames.BGSOUND, tagName)
					|| ObjectHelper.equals(HtmlTagNames.LINK, tagName)
					|| ObjectHelper.equals(HtmlTagNames.META, tagName)
					|| ObjectHelper.equals(HtmlTagNames.NOFRAMES, tagName)
					|| ObjectHelper.equals(HtmlTagNames.SCRIPT, tagName)
					|| ObjectHelper.equals(HtmlTagNames.STYLE, tagName)
					|| ObjectHelper.equals(HtmlTagNames.TEMPLATE, tagName)
					|| ObjectHelper.equals(HtmlTagNames.TITLE, tagName)) {

				// handle the tag as if the head element were still open
				tb.reportUnexpectedToken(this);
				// Head is pushed so it is the current node while headMode runs. It is then removed
				// by reference rather than popped, so any element headMode left above it stays
				// open. headMode's return value is not passed on.
				Element head = tb.getHeadElement();
				tb.pushOpenElement(head);
				headMode.processToken(token, tb);
				tb.getOpenElements().remove(head);
			}
			else if (ObjectHelper.equals(HtmlTagNames.HEAD, tagName)) {
				tb.reportUnexpectedToken(this);
				return false;
			}
			else {
				processOther(token, tb);
			}
		}

		else if (token.getType() == 1) {
			TagName tagName = ((Token.TagToken)token).getTagInfo();

			if (ObjectHelper.equals(HtmlTagNames.TEMPLATE, tagName)) {
				return headMode.processToken(token, tb);
			}
			else if (ObjectHelper.equals(HtmlTagNames.BODY, tagName)
					|| ObjectHelper.equals(HtmlTagNames.HTML, tagName)
					|| ObjectHelper.equals(HtmlTagNames.BR, tagName)) {

				// The end tags body, html and br open a body element and are reprocessed. Any
				// other end tag except template is reported and dropped with false.
				processOther(token, tb);
			}
			else {
				tb.reportUnexpectedToken(this);
				return false;
			}
		}

		else {
			return processOther(token, tb);
		}

		return true;
	}

	@Override
	public boolean processOther(Token token, HtmlTreeBuilder tb) {
		// The body element is built from its name alone, so it carries no token attributes. The
		// mode is switched before the hand-off so the token is not handled by this mode again.
		tb.createHtmlElement(HtmlTagNames.BODY.getName());
		tb.setInsertionMode(bodyMode);
		return tb.processToken(token);
	}
}
