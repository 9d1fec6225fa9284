/*
 * Routes each token seen while the tree builder is in head mode. Whitespace and comments are
 * inserted where they are, and doctypes are reported. Body and frameset start tags insert their
 * element and switch mode. Head-content start tags go to the text mode, and the head element is
 * taken off the open elements afterwards. Other tokens open an implied body and are resubmitted,
 * and a return of false marks a token that was reported and dropped.
 */
package com.belvovio.signature.internal.c.a.s.internal.htmlmodes;

import com.belvovio.signature.internal.c.a.s.internal.entities.StartTagToken;
import com.belvovio.signature.internal.c.a.s.internal.entities.Token;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.css.values.KeywordMatcher;
import com.belvovio.signature.internal.c.a.s.internal.dom.Element;
import com.belvovio.signature.internal.c.a.s.internal.entities.HtmlTreeBuilder;

/**
 * The purpose of this mode is to collect children before body is started.
 */
public class InHeadMode extends InsertionMode {
    @Override
    public boolean process(Token token, HtmlTreeBuilder tree) {

        // Only whitespace characters stay in this mode; any other character reaches the last
        // branch and opens an implied body.
        if (token.isCharacter() && token.asCharacter().isWhitespace()) {
            tree.insertCharacter(token.asCharacter());
        }

        else if (token.isComment()) {
            tree.insertNode(token.asComment());
        }

        else if (token.isDoctype()) {
            // The doctype is reported and not inserted, yet the method still ends by returning
            // true.
            tree.reportErrorInState(this);
        }

        else if (token.isStartTag()) {
            StartTagToken startTag = token.asStartTag();
            String name = startTag.getName();

            if (StringHelper.areEqual(name, "html")) {
                // An html start tag is handled by the body mode while the insertion mode stays
                // unchanged.
                return inBodyState.process(token, tree);
            }

            if (StringHelper.areEqual(name, "body")) {
                tree.insertHtmlElement(startTag);
                tree.setFramesetOk(false);
                tree.setInsertionMode(inBodyState);
            }

            else if (StringHelper.areEqual(name, "frameset")) {
                tree.insertHtmlElement(startTag);
                tree.setInsertionMode(inFramesetState);
            }

            else if (KeywordMatcher.equalsAny(name, "base", "basefont", "bgsound", "link", "meta", "noframes",
                    "script", "style", "template", "title")) {
                // Reprocess current token as in head.
                tree.reportErrorInState(this);
                // The head element is fetched first so that, once the text mode has handled the
                // token, it can be removed from the open elements list.
                Element head = tree.getHeadElement();
                tree.containsOpenElement(head);

                inTextState.process(token, tree);
                tree.getOpenElements().remove(head);
            }

            else if (StringHelper.areEqual(name, "head")) {
                // Ignore it.
                tree.reportErrorInState(this);
                return false;
            }

            else {
                anythingElse(token, tree);
            }
        } else if (token.isEndTag()) {
            String name = token.asTag().getName();
            if (StringHelper.areEqual(name, "template")) {
                return inTextState.process(token, tree);
            }

            else if (KeywordMatcher.equalsAny(name, "body", "html", "br")) {
                // These three end tags are not dropped; they take the implied-body path like any
                // other token.
                anythingElse(token, tree);
            }

            else {
                // Ignore it.
                tree.reportErrorInState(this);
                return false;
            }
        } else {
            return anythingElse(token, tree);
        }

        return true;
    }

    @Override
    public boolean anythingElse(Token token, HtmlTreeBuilder tree) {
        // The body element is inserted and the mode switched before the token goes back through
        // tree.processToken, so the reprocessing happens under the body mode.
        tree.insertElementNamed("body");
        tree.setInsertionMode(inBodyState);
        return tree.processToken(token);
    }
}
