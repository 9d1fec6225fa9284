/*
 * Converts a MathML element tree, parsed as HTML elements, into the math model. buildMathBlock
 * joins the converted child elements of a node into one MathBlock. convertElement maps each tag by
 * its position in MATH_CONTAINER_TAGS to a fraction, script, radical or limit built from
 * recursively converted child elements, or to text for any other tag. Non-element child nodes are
 * skipped, and a conversion that yields null is dropped from the block.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.slides.internal.dom.IHtmlNode;
import com.belvovio.signature.internal.c.a.s.internal.html2.HtmlElement;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.internal.text.StringNormalizer;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;

import java.util.Iterator;

class MathMlConverter {
    /**
     * The case numbers in convertElement are positions in this list, so reordering or inserting a
     * tag changes which construct each tag produces.
     */
    private static final KeywordTable MATH_CONTAINER_TAGS = new KeywordTable("mrow", "mstyle",
            "mfrac", "msup", "msub", "msubsup", "msqrt", "mroot", "mover", "munder", "munderover");

    public final MathBlock convert(HtmlElement element) {
        return buildMathBlock(element);
    }

    /**
     * Walks all child nodes in order; an element whose children are mi, a text node and mo yields
     * a block of two entries, because the text node is ignored.
     */
    private MathBlock buildMathBlock(HtmlElement element) {
        MathBlock mathBlock = new MathBlock();

        Iterator<IHtmlNode> iterator = element.getChildNodes().iterator();

        try {
            while (iterator.hasNext()) {
                IHtmlNode node = iterator.next();
                HtmlElement htmlElement = (HtmlElement) TypeHelper.as(node, HtmlElement.class);
                if (htmlElement != null) {
                    IMathElement mathElement = convertElement(htmlElement);
                    if (mathElement != null) {
                        mathBlock.join(mathElement);
                    }
                }
            }
        } finally {
            // Disposal sits in finally so it also runs when a conversion throws.
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

        return mathBlock;
    }

    private IMathElement convertElement(HtmlElement element) {
        // mrow and mstyle are handled alike, as plain groups.
        switch (MATH_CONTAINER_TAGS.indexOf(element.getTagName())) {
            case 0:
            case 1:
                // The count includes non-element nodes, so a group holding only text yields an
                // empty block rather than null.
                if (element.getChildNodes().getCount() > 0) {
                    return buildMathBlock(element);
                }
                break;
            case 2:
                // From here on only child elements are used; too few of them breaks out and
                // returns null, and any elements beyond the ones used are ignored.
                List<HtmlElement> fractionNodes = getChildNodes(element);
                if (fractionNodes.size() > 1) {
                    // The first and second child elements, in document order, become the two
                    // fraction arguments.
                    return new MathFraction(this.convertElement(fractionNodes.get_Item(0)), this.convertElement(fractionNodes.get_Item(1)));
                }
                break;
            case 3:
                List<HtmlElement> superScriptNodes = getChildNodes(element);
                if (superScriptNodes.size() > 1) {
                    return new MathSuperscriptElement(this.convertElement(superScriptNodes.get_Item(0)), this.convertElement(superScriptNodes.get_Item(1)));
                }
                break;
            case 4:
                List<HtmlElement> subscriptNodes = getChildNodes(element);
                if (subscriptNodes.size() > 1) {
                    return new MathSubscriptElement(this.convertElement(subscriptNodes.get_Item(0)), this.convertElement(subscriptNodes.get_Item(1)));
                }
                break;
            case 5:
                List<HtmlElement> subSupNodes = getChildNodes(element);
                // msubsup needs three child elements, passed in document order.
                if (subSupNodes.size() > 2) {
                    return new MathRightSubSuperscriptElement(this.convertElement(subSupNodes.get_Item(0)), this.convertElement(subSupNodes.get_Item(1)), this.convertElement(subSupNodes.get_Item(2)));
                }
                break;
            case 6:
                List<HtmlElement> sqrtNodes = getChildNodes(element);
                // An msqrt with one child uses it directly; with more, for example three, all of
                // them are wrapped into one MathBlock so the radical covers the whole sequence.
                if (sqrtNodes.size() > 0) {
                    IMathElement mathElement = this.convertElement(sqrtNodes.get_Item(0));
                    if (sqrtNodes.size() > 1) {
                        MathBlock mathBlock = new MathBlock(mathElement);

                        for (int i = 1; i < sqrtNodes.size(); ++i) {
                            mathBlock.add(this.convertElement(sqrtNodes.get_Item(i)));
                        }

                        mathElement = mathBlock;
                    }

                    // No degree element is given, and the degree is marked hidden.
                    MathRadical mathRadical = new MathRadical(mathElement, (IMathElement) null);
                    mathRadical.setHideDegree(true);
                    return mathRadical;
                }
                break;
            case 7:
                List<HtmlElement> radicalNodes = getChildNodes(element);
                // mroot passes its first and second child elements in document order.
                if (radicalNodes.size() > 1) {
                    return new MathRadical(this.convertElement(radicalNodes.get_Item(0)), this.convertElement(radicalNodes.get_Item(1)));
                }
                break;
            case 8:
                List<HtmlElement> overUnderLimitNodes = getChildNodes(element);
                if (overUnderLimitNodes.size() > 1) {
                    // mover and munder both become a MathLimit from their first two child elements
                    // and differ only in the boolean flag: true for mover, false for munder.
                    return new MathLimit(this.convertElement(overUnderLimitNodes.get_Item(0)), this
                            .convertElement(overUnderLimitNodes.get_Item(1)), true);
                }
                break;
            case 9:
                List<HtmlElement> underLimitNodes = getChildNodes(element);
                if (underLimitNodes.size() > 1) {
                    return new MathLimit(this.convertElement(underLimitNodes.get_Item(0)), this
                            .convertElement(underLimitNodes.get_Item(1)), false);
                }
                break;
            case 10:
                List<HtmlElement> overUnderLimitElements = getChildNodes(element);
                if (overUnderLimitElements.size() > 2) {
                    // munderover builds the limit from the first two child elements and then sets
                    // the third as its upper limit.
                    return new MathLimit(convertElement(overUnderLimitElements.get_Item(0)), this.convertElement(overUnderLimitElements.get_Item(1)))
                            .setUpperLimit(convertElement(overUnderLimitElements.get_Item(2)));
                }
                break;
            default:
                // Any tag outside the list, such as a token element, becomes MathematicalText from
                // its normalized content; null or empty content yields null.
                String content = element.getContent();
                if (!StringHelper.isNullOrEmpty(content)) {
                    content = StringNormalizer.normalize(content);
                    return new MathematicalText(content);
                }
        }

        return null;
    }

    /**
     * Returns the element children in document order; the iterator is disposed the same way as in
     * buildMathBlock.
     */
    private List<HtmlElement> getChildNodes(HtmlElement element) {
        List<HtmlElement> result = new List<HtmlElement>();
        Iterator<IHtmlNode> iterator = element.getChildNodes().iterator();

        try {
            while (iterator.hasNext()) {
                IHtmlNode node = iterator.next();
                HtmlElement htmlElement = (HtmlElement) TypeHelper.as(node, HtmlElement.class);
                if (htmlElement != null) {
                    result.addItem(htmlElement);
                }
            }
        } finally {
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

        return result;
    }

    public MathMlConverter() {
    }
}
