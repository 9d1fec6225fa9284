/*
 * Handles tokens directly inside a table. Character tokens while a table-context element is
 * current save the mode and move to inTextState. Section, column and caption start tags call
 * tb.enterTableText(), insert or create the element, and switch to the matching mode; implied
 * wrappers cause the tag to be reprocessed. style, script and template go to inHeadState, and end
 * of file goes to afterHeadState. Everything unmatched reaches anythingElse, which runs
 * afterHeadState with tb.setScriptingEnabled set to true.
 */
package com.belvovio.signature.internal.c.a.s.internal.htmlmodes;

import com.belvovio.signature.internal.c.a.s.internal.constants.Sets;
import com.belvovio.signature.internal.dom2.ElementNode;
import com.belvovio.signature.internal.dom2.HtmlConstants;
import com.belvovio.signature.internal.c.a.s.internal.entities.EndTagToken;
import com.belvovio.signature.internal.c.a.s.internal.entities.HtmlTreeBuilder;
import com.belvovio.signature.internal.c.a.s.internal.entities.StartTagToken;
import com.belvovio.signature.internal.c.a.s.internal.entities.Token;
import com.belvovio.signature.internal.c.a.s.internal.nodes.Element2;
import com.belvovio.signature.internal.css.values.KeywordMatcher;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class InTableState extends HtmlTreeBuilderState {
    @Override
    public boolean process(Token t, HtmlTreeBuilder tb) {
        // The mode is saved before switching so inTextState can later return here, and
        // resetTextBuffer clears earlier table text before the token is reprocessed.
        if (t.isCharacter()
                && KeywordMatcher.equalsAny(tb.currentNode().getTagName().getName(), Sets.Groups.tableContextTags)) {
            tb.resetTextBuffer();
            tb.saveInsertionMode();
            tb.setInsertionMode(HtmlTreeBuilderState.inTextState);

            return tb.processToken(t);
        }
        else if (t.isComment()) {
            tb.insertElement(t.asComment());
        }
        else if (t.isDoctype()) {
            tb.reportErrorInState(this);
            return false;
        }
        else if (t.isStartTag()) {
            StartTagToken startTag = t.asStartTag();
            String name = startTag.getName();

            if (StringHelper.equalsIgnoreCase(name, "caption")) {
                tb.enterTableText();
                tb.pushMarker();
                tb.insertHtmlElement(startTag);
                tb.setInsertionMode(HtmlTreeBuilderState.inCaptionPhase);
            } else if (StringHelper.equalsIgnoreCase(name, "colgroup")) {
                tb.enterTableText();
                tb.insertHtmlElement(startTag);
                tb.setInsertionMode(HtmlTreeBuilderState.inColumnGroupState);
            } else if (StringHelper.equalsIgnoreCase(name, "col")){
                tb.enterTableText();
                tb.createElement("colgroup");
                tb.setInsertionMode(HtmlTreeBuilderState.inColumnGroupState);
                return tb.processToken(t);
            } else if (KeywordMatcher.equalsAny(name, "tbody", "tfoot", "thead")) {
                tb.enterTableText();
                tb.insertHtmlElement(startTag);
                tb.setInsertionMode(HtmlTreeBuilderState.inTableBodyState);
            } else if (KeywordMatcher.equalsAny(name, "td", "th", "tr")) {
                tb.enterTableText();
                tb.createElement("tbody");
                tb.setInsertionMode(HtmlTreeBuilderState.inTableBodyState);
                return tb.processToken(t);
            } else if (StringHelper.equalsIgnoreCase(name, "table")) {
                tb.reportErrorInState(this);
                if (!tb.inTableBodyScope(name))
                {
                    return false;
                } else {
                    tb.hasOpenElementNamed("table");
                    tb.resetInsertionMode(false);
                    return tb.processToken(t);
                }
            } else if (KeywordMatcher.equalsAny(name, "style", "script", "template")) {
                return HtmlTreeBuilderState.inHeadState.process(t, tb);
            } else if (StringHelper.equalsIgnoreCase(name, "input")) {
                // Only type="hidden", compared ignoring case, is inserted in the table. For
                // example, type="HIDDEN" is inserted, while a missing type or type="text" goes to
                // anythingElse.
                if (!startTag.getAttributes().hasAttribute("type")
                        || !StringHelper.equalsIgnoreCase("hidden", startTag.getAttributes().getAttribute("type")))
                {
                    return anythingElse(t, tb);
                } else {
                    tb.reportErrorInState(this);
                    tb.insertHtmlElement(startTag);
                    tb.currentScope();
                    tb.finishTokenizing();
                }
            } else if (StringHelper.equalsIgnoreCase(name, "form")) {
                tb.reportErrorInState(this);
                // A form is rejected when a template is open or a form element is already
                // recorded. Otherwise the new element becomes the builder's form element before
                // insertNode is called.
                if (tb.getOpenElements().containsName(HtmlConstants.TagNames.template) || tb.getFormElement() != null) {
                    return false;
                } else {
                    ElementNode form = tb.insertHtmlElement(startTag);
                    tb.setFormElement(form);
                    tb.insertNode((Element2) form);
                }
            } else {
                return anythingElse(t, tb);
            }
        }
        else if (t.isEndTag()) {
            EndTagToken endTag = t.asEndTag();
            String name = endTag.getName();

            // The table end tag is accepted only with table in table-body scope, then the
            // insertion mode is reset; it is not reprocessed.
            if (StringHelper.equalsIgnoreCase(name, "table")) {
                if (!tb.inTableBodyScope(name)) {
                    tb.reportErrorInState(this);
                    return false;
                } else {
                    tb.hasOpenElementNamed("table");
                    tb.resetInsertionMode(false);
                }
            } else if (KeywordMatcher.equalsAny(name, Sets.Groups.ignoredTableEndTags)) {
                tb.reportErrorInState(this);
                return false;
            } else if (StringHelper.equalsIgnoreCase(name, "template")) {
                return inHeadState.process(t, tb);
            } else {
                return anythingElse(t, tb);
            }
        } else {
            // Tokens that are not characters, comments, doctypes or tags reach here; only end of
            // file is delegated to afterHeadState.
            if (t.getType() == 5) { // end of file
                return afterHeadState.process(t, tb);
            }
            return anythingElse(t, tb);
        }

        return true;
    }

    @Override
    public boolean anythingElse(Token t, HtmlTreeBuilder tb) {
        tb.reportErrorInState(this);
        // The flag is set to true only around the delegated call and to false afterwards, whatever
        // it was before; that call's result is ignored, so this always returns true.
        tb.setScriptingEnabled(true);
        afterHeadState.process(t, tb);
        tb.setScriptingEnabled(false);
        return true;
    }
}
