package com.belvovio.signature.internal.c.a.s.internal.htmlmodes;

import com.belvovio.signature.internal.c.a.s.internal.constants.Sets;
import com.belvovio.signature.internal.dom2.ElementNode;
import com.belvovio.signature.internal.dom2.HtmlConstants;
import com.belvovio.signature.internal.dom2.Keyword;
import com.belvovio.signature.internal.c.a.s.internal.entities.CharacterToken;
import com.belvovio.signature.internal.c.a.s.internal.entities.EndTagToken;
import com.belvovio.signature.internal.c.a.s.internal.entities.HtmlTreeBuilder;
import com.belvovio.signature.internal.c.a.s.internal.entities.StartTagToken;
import com.belvovio.signature.internal.c.a.s.internal.entities.Token;
import com.belvovio.signature.internal.css.values.KeywordMatcher;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class InBodyState extends HtmlTreeBuilderState {
    @Override
    public boolean process(Token t, HtmlTreeBuilder tb) {
        switch (t.getType()) {
            case 0: // start tag
                StartTagToken startTag = t.asStartTag();
                if (KeywordMatcher.equalsAny(startTag.getName(), Sets.Groups.breakoutTags) ||
                        HtmlConstants.TagNames.font.sameAs(startTag.getQualifiedName()) &&
                                startTag.getAttributes().hasAnyAttribute("color", "face", "size")) {
                    tb.reportErrorInState(this);
                    if (tb.isFragmentParsing())
                        return processForeign(t,tb);

                    tb.inHtmlScope();
                    return tb.processToken(t);
                }
                return processForeign(t, tb);
            case 1: // end tag
                tb.reportErrorInState(this);
                EndTagToken endTag = t.asEndTag();
                if (HtmlConstants.TagNames.script.sameAs(endTag.getQualifiedName()) &&
                        HtmlConstants.TagNames.script.matches(tb.currentNode()) &&
                        ObjectUtils.referenceEquals("http://www.w3.org/2000/svg", tb.currentNode().getNamespaceURI()) ) {
                    return popCurrent(t, tb);

                } else {
                    return processOther(t, tb);
                }
            case 2: // character
                CharacterToken characterToken = t.asCharacter();
                if (characterToken.matchesChar('\u0000')) {
                    tb.reportErrorInState(this);
                    tb.insertCharacter(new CharacterToken('\uFFFD'));
                }
                else if (characterToken.isWhitespace()) {
                    tb.insertCharacter(characterToken);
                }
                else {
                    tb.insertCharacter(characterToken);
                    tb.setFramesetOk(false);
                }
                break;
            case 3: // comment
                tb.insertElement(t.asComment());
                break;
            case 4: // doctype
                tb.reportErrorInState(this);
                break;
            case 5: // end of file
                tb.stopRunning();
                break;
        }
        return true;
    }

    @Override
    public boolean processForeign(Token t, HtmlTreeBuilder tb) {
        ElementNode currentNode = tb.adjustedCurrentNode();
        Token newToken = t;

        if (ObjectUtils.referenceEquals(currentNode.getNamespaceURI(), "http://www.w3.org/1998/Math/MathML"))
            newToken = tb.normalizeToken(t);

        // SVG content also gets its attribute names adjusted
        if (ObjectUtils.referenceEquals(currentNode.getNamespaceURI(), "http://www.w3.org/2000/svg"))
            newToken = tb.adjustAttributeNames((tb.adjustAttributeName(t)));


        Token token = tb.keepToken(newToken);
        tb.insertNamedElement(token.asStartTag(), currentNode.getNamespaceURI());
        String tagName = token.asStartTag().getName();

        if (token.asTag().isSelfClosing()) {
            if (StringHelper.equalsIgnoreCase(tagName, "script")) {
                tb.finishTokenizing();
                return popCurrent(token, tb);
            }

            tb.currentScope();
            tb.finishTokenizing();
        }

        return true;
    }

    private boolean popCurrent(Token originalToken, HtmlTreeBuilder tb) {
        tb.currentScope();
        return true;
    }

    @Override
    public boolean processOther(Token t, HtmlTreeBuilder tb) {
        ElementNode node = tb.currentNode();
        Keyword qualifiedName = t.asTag().getQualifiedName();

        if (!node.getTagName().matchesQualifiedName(qualifiedName)) {
            tb.reportErrorInState(this);
        }

        for (; tb.getOpenElements().peek() != node; ) {
            if (node.getTagName().matchesQualifiedName(qualifiedName)) {
                while (tb.currentNode() != node)
                    tb.currentScope();
                tb.currentScope();
                return true;
            }
            node = tb.getOpenElements().elementBelow(node);

            if (ObjectUtils.referenceEquals("http://www.w3.org/1999/xhtml", node.getNamespaceURI()))
                return tb.getInsertionMode().process(t, tb);
        }

        return true;
    }
}
