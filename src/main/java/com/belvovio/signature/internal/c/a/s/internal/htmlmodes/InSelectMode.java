package com.belvovio.signature.internal.c.a.s.internal.htmlmodes;

import com.belvovio.signature.internal.c.a.s.internal.entities.CharacterToken;
import com.belvovio.signature.internal.c.a.s.internal.entities.StartTagToken;
import com.belvovio.signature.internal.c.a.s.internal.entities.Token;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.css.values.KeywordMatcher;
import com.belvovio.signature.internal.dom2.HtmlConstants;
import com.belvovio.signature.internal.c.a.s.internal.entities.HtmlTreeBuilder;

public class InSelectMode extends InsertionMode {
    @Override
    public boolean process(Token token, HtmlTreeBuilder tree) {
        switch (token.getType()) {
            case 0: { // start tag
                StartTagToken startTag = token.asStartTag();
                String name = startTag.getName();

                if (StringHelper.areEqual(name, "html")) {
                    return inBodyState.process(token, tree);
                }

                if (StringHelper.areEqual(name, "option")) {
                    if (StringHelper.areEqual(tree.currentNode().getQualifiedName().getName(), "option")) {
                        tree.currentScope();
                    }

                    tree.insertHtmlElement(startTag);
                }

                else if (StringHelper.areEqual(name, "optgroup")) {
                    if (tree.currentNode().getQualifiedName().hasElementNamed(HtmlConstants.TagNames.option)) {
                        tree.currentScope();
                    }

                    if (tree.currentNode().getQualifiedName().hasElementNamed(HtmlConstants.TagNames.optgroup)) {
                        tree.currentScope();
                    }

                    tree.insertHtmlElement(startTag);
                }

                else if (StringHelper.areEqual(name, "select")) {
                    tree.reportErrorInState(this);
                    tree.hasOpenElementNamed(name);
                    tree.resetInsertionMode(false);
                }

                else if (KeywordMatcher.equalsAny(name, "input", "keygen", "textarea")) {
                    tree.reportErrorInState(this);
                    if (!tree.inSelectScope()) {
                        // Ignore the token.
                        return false;
                    }

                    // 1. pop till select
                    tree.hasOpenElementNamed("select");
                    // 2. reset insertion mode
                    tree.resetInsertionMode(false);
                    // 3. process the token again
                    return tree.processToken(token);

                }

                else if (StringHelper.areEqual(name, "script")) {
                    return inTextState.process(token, tree);
                }

                else if (StringHelper.areEqual(name, HtmlConstants.TagNames.template.getName())) {
                    return inTextState.process(token, tree);
                }

                else {
                    return anythingElse(token, tree);
                }

                break;
            }

            case 1: { // end tag
                String name = token.asEndTag().getName();

                if (StringHelper.areEqual(name, "optgroup")) {
                    if (tree.currentNode().getQualifiedName().hasElementNamed(HtmlConstants.TagNames.option) && tree.getOpenElements().getParentOf(tree.currentNode()).getQualifiedName().hasElementNamed(HtmlConstants.TagNames.optgroup)) {
                        tree.currentScope();
                    }
                    if (tree.currentNode().getQualifiedName().hasElementNamed(HtmlConstants.TagNames.optgroup)) {
                        tree.currentScope();
                    } else {
                        tree.reportErrorInState(this);
                    }
                }

                else if (StringHelper.areEqual(name, "option")) {
                    if (StringHelper.areEqual(tree.currentNode().getQualifiedName().getName(), "option")) {
                        tree.currentScope();
                    } else {
                        tree.reportErrorInState(this);
                    }
                }

                else if (StringHelper.areEqual(name, "select")) {
                    if (!tree.inSelectScope()) {
                        tree.reportErrorInState(this);
                        return false;
                    } else {
                        tree.hasOpenElementNamed(name);
                        tree.resetInsertionMode(false);
                    }
                }

                else if (StringHelper.areEqual(name, HtmlConstants.TagNames.template.getName())) {
                    return inTextState.process(token, tree);
                }

                else {
                    return anythingElse(token, tree);
                }
                break;
            }

            case 2: { // character
                CharacterToken c = token.asCharacter();
                if (c.matchesChar('\u0000')) {
                    tree.reportErrorInState(this);
                    return false;
                } else {
                    tree.insertCharacter(c);
                }

                break;
            }

            case 3: // comment
                tree.insertNode(token.asComment());
                break;

            case 4:
                tree.reportErrorInState(this);
                // ignore token
                return false;

            case 5:
                return inBodyState.process(token, tree);

            default:
                // ignore
                break;
        }
        return true;
    }

    @Override
    public boolean anythingElse(Token token, HtmlTreeBuilder tree) {
        tree.reportErrorInState(this);
        return true;
    }
}
