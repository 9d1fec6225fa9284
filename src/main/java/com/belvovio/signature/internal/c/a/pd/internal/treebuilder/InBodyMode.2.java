package com.belvovio.signature.internal.c.a.pd.internal.treebuilder;

import com.belvovio.signature.internal.c.a.pd.internal.html.TagName;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DomConstants;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DomConstants.HtmlTagNames;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.treebuilder2.HtmlTreeBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.treebuilder2.Token;

public class InBodyMode extends InsertionMode {
    @Override
    public boolean processToken( Token token, HtmlTreeBuilder tree) {
        switch (token.getType()) {
            case 2: // character
                Token.CharacterToken charToken = (Token.CharacterToken)token;
                if (charToken.isSingleChar('\u0000')) {
                    tree.reportUnexpectedToken(this);
                    tree.insertCharacter(Token.createCharacterFromChar('\ufffd'));
                } else if (charToken.isWhitespace()) {
                    tree.insertCharacter(charToken);
                } else {
                    tree.insertCharacter(charToken);
                    tree.setFramesetOk(false);
                }
                break;
            case 6: // end of file
                tree.parse();
                break;
            case 0: // start tag
                Token.StartTag startTag = (Token.StartTag)token;
                TagName tagName = startTag.getTagInfo();
                if (!ObjectHelper.areEqual(HtmlTagNames.B, tagName)
                        && !ObjectHelper.areEqual(HtmlTagNames.BIG, tagName)
                        && !ObjectHelper.areEqual(HtmlTagNames.BLOCKQUOTE, tagName)
                        && !ObjectHelper.areEqual(HtmlTagNames.BODY, tagName)
                        && !ObjectHelper.areEqual(HtmlTagNames.BR, tagName)
                        && !ObjectHelper.areEqual(HtmlTagNames.CENTER, tagName)
                        && !ObjectHelper.areEqual(HtmlTagNames.CODE, tagName)
                        && !ObjectHelper.areEqual(HtmlTagNames.DD, tagName)
                        && !ObjectHelper.areEqual(HtmlTagNames.DIV, tagName)
                        && !ObjectHelper.areEqual(HtmlTagNames.DL, tagName)
                        && !ObjectHelper.areEqual(HtmlTagNames.DT, tagName)
                        && !ObjectHelper.areEqual(HtmlTagNames.EM, tagName) && !ObjectHelper.areEqual(HtmlTagNames.EMBED, tagName)
                        && !ObjectHelper.areEqual(HtmlTagNames.H1, tagName)
                        && !ObjectHelper.areEqual(HtmlTagNames.H2, tagName)
                        && !ObjectHelper.areEqual(HtmlTagNames.H3, tagName)
                        && !ObjectHelper.areEqual(HtmlTagNames.H4, tagName)
                        && !ObjectHelper.areEqual(HtmlTagNames.H5, tagName)
                        && !ObjectHelper.areEqual(HtmlTagNames.H6, tagName)
                        && !ObjectHelper.areEqual(HtmlTagNames.HEAD, tagName)
                        && !ObjectHelper.areEqual(HtmlTagNames.HR, tagName)
                        && !ObjectHelper.areEqual(HtmlTagNames.I, tagName)
                        && !ObjectHelper.areEqual(HtmlTagNames.IMG, tagName)
                        && !ObjectHelper.areEqual(HtmlTagNames.LI, tagName)
                        && !ObjectHelper.areEqual(HtmlTagNames.LISTING, tagName) && !ObjectHelper.areEqual(HtmlTagNames.MENU, tagName)
                        && !ObjectHelper.areEqual(HtmlTagNames.META, tagName)
                        && !ObjectHelper.areEqual(HtmlTagNames.NOBR, tagName)
                        && !ObjectHelper.areEqual(HtmlTagNames.OL, tagName)
                        && !ObjectHelper.areEqual(HtmlTagNames.P, tagName)
                        && !ObjectHelper.areEqual(HtmlTagNames.PRE, tagName)
                        && !ObjectHelper.areEqual(HtmlTagNames.RUBY, tagName)
                        && !ObjectHelper.areEqual(HtmlTagNames.S, tagName)
                        && !ObjectHelper.areEqual(HtmlTagNames.SMALL, tagName)
                        && !ObjectHelper.areEqual(HtmlTagNames.SPAN, tagName)
                        && !ObjectHelper.areEqual(HtmlTagNames.STRONG, tagName)
                        && !ObjectHelper.areEqual(HtmlTagNames.STRIKE, tagName)
                        && !ObjectHelper.areEqual(HtmlTagNames.SUB, tagName)
                        && !ObjectHelper.areEqual(HtmlTagNames.SUP, tagName)
                        && !ObjectHelper.areEqual(HtmlTagNames.TABLE, tagName)
                        && !ObjectHelper.areEqual(HtmlTagNames.TT, tagName)
                        && !ObjectHelper.areEqual(HtmlTagNames.U, tagName)
                        && !ObjectHelper.areEqual(HtmlTagNames.UL, tagName)
                        && !ObjectHelper.areEqual(HtmlTagNames.VAR, tagName)
                        && (!ObjectHelper.areEqual(HtmlTagNames.FONT, startTag.getTagInfo())
                        || !startTag.attributes.containsAny("color", "face", "size"))) {
                    return processRejectedToken( startTag,tree);
                }
                tree.reportUnexpectedToken(this);
                if (tree.getFragmentMode()) {
                    return processRejectedToken(startTag,tree);
                }
                tree.hasOpenHtmlElement();
                return tree.processToken(startTag);
            case 1: // end tag
                tree.reportUnexpectedToken(this);
                Token.EndTag endTag = (Token.EndTag)token;
                if (ObjectHelper.areEqual(HtmlTagNames.SCRIPT, endTag.getTagInfo())
                        && ObjectHelper.areEqual(HtmlTagNames.SCRIPT, tree.getCurrentElement()._Tag)
                        && ObjectHelper.areEqual(DomConstants.Namespaces.SVG, tree.getCurrentElement().getNamespaceURI()))
                    return popAndAccept(token,tree);
                else
                    return processIgnoredToken(endTag,tree);
            case 3: // comment
                tree.insertComment((Token.Comment2)token);
                break;
            case 4: // DOCTYPE
                tree.reportUnexpectedToken(this);
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean processRejectedToken(Token token, HtmlTreeBuilder tree) {
        Element element = tree.getAdjustedCurrentElement();
        if (ObjectHelper.areEqual(element.getNamespaceURI(), DomConstants.Namespaces.MATHML))
            token = tree.passThroughAttributes(token);
        if (ObjectHelper.areEqual(element.getNamespaceURI(), DomConstants.Namespaces.SVG))
            token = tree.normalizeAttributeNames(tree.normalizeTagName(token));
        token = tree.passThroughDoctype(token);
        tree.insertForeignElementAndPush((Token.StartTag)token, element.getNamespaceURI());
        Token.StartTag startToken = (Token.StartTag)token;
        if (startToken.selfClosing) {
            if (ObjectHelper.areEqual(HtmlTagNames.SCRIPT, startToken.getTagInfo())) {
                tree.finishTokenizer();
                return popAndAccept(token,tree);
            } else {
                tree.popOpenElement();
                tree.finishTokenizer();
            }
        }
        return true;
    }

    private boolean popAndAccept(Token token, HtmlTreeBuilder tree) {
        tree.popOpenElement();
        return true;
    }

    @Override
    public boolean processIgnoredToken(Token token, HtmlTreeBuilder tree) {
        Element element = tree.getCurrentElement();
        TagName tagName = ((Token.TagToken)token).getTagInfo();
        if (!ObjectHelper.areEqual(element._Tag, tagName))
            tree.reportUnexpectedToken(this);

        while (tree.getOpenElements().first() != element) {
            if (StringHelper.areEqual(StringHelper.toLowerInvariant(element._Tag.getName()), TagName.nameOf(tagName))) {
                tree.isOpenElement(element);
                return true;
            } 
			
			else {
                element = tree.getOpenElements().previous(element);
                if (ObjectHelper.areEqual(DomConstants.Namespaces.HTML, element.getNamespaceURI()))  {
                    InsertionMode mode = tree.getInsertionMode();
                    return mode.processToken(token, tree);
                }
            }
        }
        return true;
    }
}
