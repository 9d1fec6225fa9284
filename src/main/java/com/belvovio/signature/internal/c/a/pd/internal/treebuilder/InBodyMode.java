package com.belvovio.signature.internal.c.a.pd.internal.treebuilder;

import com.belvovio.signature.internal.c.a.pd.internal.html.TagName;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DomConstants;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.treebuilder2.HtmlTreeBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.treebuilder2.Token;

public class InBodyMode extends InsertionMode {
    @Override
    public boolean processToken(Token t, HtmlTreeBuilder tb) {
        switch (t.getType()) {
            case 0: // start tag
                Token.StartTag startTag = (Token.StartTag) t;
                TagName tagName = startTag.getTagInfo();

                if (ObjectHelper.areEqual(DomConstants.HtmlTagNames.HTML, tagName)) {
                    return initialMode.processToken(t, tb);
                }

                if (ObjectHelper.areEqual(DomConstants.HtmlTagNames.OPTION, tagName)) {
                    if (ObjectHelper.areEqual(tb.getCurrentElement()._Tag, DomConstants.HtmlTagNames.OPTION)) {
                        tb.popOpenElement();
                    }

                    tb.insertElementAndPush(startTag);
                } else if (ObjectHelper.areEqual(DomConstants.HtmlTagNames.OPTGROUP, tagName)) {
                    if (ObjectHelper.areEqual(tb.getCurrentElement()._Tag, DomConstants.HtmlTagNames.OPTION)) {
                        tb.popOpenElement();
                    }

                    if (ObjectHelper.areEqual(tb.getCurrentElement()._Tag, DomConstants.HtmlTagNames.OPTGROUP)) {
                        tb.popOpenElement();
                    }

                    tb.insertElementAndPush(startTag);
                } else if (ObjectHelper.areEqual(DomConstants.HtmlTagNames.SELECT, tagName)) {
                    tb.reportUnexpectedToken(this);

                    tb.hasOpenElementNamed(new TagName[]{tagName});
                    tb.resetInsertionMode(false);
                } else if (ObjectHelper.areEqual(DomConstants.HtmlTagNames.INPUT, tagName) ||
                           ObjectHelper.areEqual(DomConstants.HtmlTagNames.KEYGEN, tagName) ||
                           ObjectHelper.areEqual(DomConstants.HtmlTagNames.TEXTAREA, tagName)) {
                    tb.reportUnexpectedToken(this);

                    if (!tb.hasInCellScope()) {
                        return false;
                    }

                    tb.hasOpenElementNamed(new TagName[]{DomConstants.HtmlTagNames.SELECT});
                    tb.resetInsertionMode(false);
                    return tb.processToken(t);
                } else if (ObjectHelper.areEqual(DomConstants.HtmlTagNames.SCRIPT, tagName)) {
                    return bodyMode.processToken(t, tb);
                } else if (ObjectHelper.areEqual(DomConstants.HtmlTagNames.TEMPLATE, tagName)) {
                    return bodyMode.processToken(t, tb);
                } else {
                    return processOther(t, tb);
                }

                break;
            case 1: // end tag
                TagName e = ((Token.EndTag) t).getTagInfo();

                if (ObjectHelper.areEqual(DomConstants.HtmlTagNames.OPTGROUP, e)) {
                    if (ObjectHelper.areEqual(tb.getCurrentElement()._Tag, DomConstants.HtmlTagNames.OPTION) &&
                        ObjectHelper.areEqual(
                                        tb.getOpenElements()
                                                        .getElementBefore(tb.getCurrentElement())._Tag, DomConstants.HtmlTagNames.OPTGROUP)) {
                        tb.popOpenElement();
                    }

                    if (ObjectHelper.areEqual(tb.getCurrentElement()._Tag, DomConstants.HtmlTagNames.OPTGROUP)) {
                        tb.popOpenElement();
                    }
                    else {
                        tb.reportUnexpectedToken(this);
                    }
                } else if (ObjectHelper.areEqual(DomConstants.HtmlTagNames.OPTION, e)) {
                    if (ObjectHelper.areEqual(tb.getCurrentElement()._Tag, DomConstants.HtmlTagNames.OPTION)) {
                        tb.popOpenElement();
                    }
                    else {
                        tb.reportUnexpectedToken(this);
                    }
                } else if (ObjectHelper.areEqual(DomConstants.HtmlTagNames.SELECT, e)) {
                    if (!tb.hasInCellScope()) {
                        tb.reportUnexpectedToken(this);
                        return false;
                    }
                    else {
                        tb.hasOpenElementNamed(new TagName[]{e});
                        tb.resetInsertionMode(tb.getFragmentMode());
                    }
                } else if (ObjectHelper.areEqual(DomConstants.HtmlTagNames.TEMPLATE, e)) {
                    return bodyMode.processToken(t, tb);
                } else {
                    return processOther(t, tb);
                }

                break;
            case 2: // character
                Token.CharacterToken c = (Token.CharacterToken) t;

                if (c.isSingleChar('\u0000')) {
                    tb.reportUnexpectedToken(this);
                    return false;
                } else {
                    tb.processToken(c);
                }

                break;
            case 3: // comment
                tb.insertComment((Token.Comment2) t);
                break;
            case 4: // doctype
                tb.reportUnexpectedToken(this);
                return false;
            case 6:
                return initialMode.processToken(t, tb);
            default:
                break;
        }

        return true;
    }

    @Override
    public boolean processOther(Token t, HtmlTreeBuilder tb) {
        tb.reportUnexpectedToken(this);
        return true;
    }
}
