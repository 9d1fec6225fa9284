/*
 * Turns a small HTML fragment into text operators. convertHtml parses the markup, takes the first
 * body element and walks it depth first, carrying an OperatorBuilder.TextState that elements may
 * refine on the way down. Elements with a style attribute pass a state derived through withStyle.
 * Elements i and b pass a bold or italic copy, and br adds a newline. Text nodes are split into
 * lines and sent to the shared OperatorBuilder, which getOperators reads after convertHtml has
 * run.
 */
package com.belvovio.signature.internal.c.a.pd;

import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;
import com.belvovio.signature.internal.c.a.pd.internal.xmp2.XmpNamespaceException;

import java.util.List;

class HtmlTextConverter {
    private final static String styleAttr = "style";
    private final static String bodyTag = "body";
    private final static String paragraphTag = "p";
    private final static String spanTag = "span";
    private final static String italicTag = "i";
    private final static String boldTag = "b";
    private final static String breakTag = "br";
    private final static char carriageReturn = '\r';
    private final static char lineFeed = '\n';
    private final static String newline = "\n";
    /**
     * Built once in the constructor from the annotation and the applyStyle flag; every run
     * produced by appendText goes to this one builder, and getOperators returns whatever it holds.
     */
    private OperatorBuilder operatorBuilder;
    /**
     * Tag names looked up by convertNode; its switch cases 0 to 5 follow this order, so adding or
     * reordering names here must be matched there.
     */
    private static final ElementTagIndex tagNames = new ElementTagIndex(paragraphTag, spanTag, bodyTag, italicTag, boldTag, breakTag);

    public HtmlTextConverter(Annotation annotation, boolean applyStyle) {
        operatorBuilder = new OperatorBuilder(annotation, applyStyle);
    }

    /**
     * Sends each non-empty line and each line break as separate runs in the given style. For
     * example "ab\r\ncd" yields "ab", "\n", "cd", while "\n\n" yields two newline runs and empty
     * text yields nothing.
     */
    private void appendText(String text, OperatorBuilder.TextState style) {
        new GenericList<String>();
        String line = StringHelper.EMPTY;
        char c;
        for (int i = 0; i < text.length(); i++) {
            c = text.charAt(i);
            if (c == carriageReturn) {
                continue;
            } else if (c == lineFeed) {
                if (!StringHelper.areEqual(line, StringHelper.EMPTY)) {
                    operatorBuilder.addText(line, style);
                }
                operatorBuilder.addText(newline, style);
                line = StringHelper.EMPTY;
            } else {
                line = StringHelper.concat(line, c);
            }
        }
        if (!StringHelper.areEqual(line, StringHelper.EMPTY)) {
            operatorBuilder.addText(line, style);
        }
    }

    /**
     * Children inherit currentStyle unless the element has a style attribute, in which case they
     * get the state returned by withStyle for that value; convertParagraph and convertSpan apply
     * the same rule.
     */
    private void convertBody(XmlNode bodyNode, OperatorBuilder.TextState currentStyle) {
        String styleValue;
        OperatorBuilder.TextState newStyle = currentStyle;
        if (bodyNode.getAttributes().getNamedItem(styleAttr) != null) {
            styleValue = bodyNode.getAttributes().getNamedItem(styleAttr).getValue();
            newStyle = currentStyle.withStyle(styleValue);
        }
        for (XmlNode child : bodyNode.getChildNodes()) {
            convertNode(child, newStyle);
        }
    }

    private void convertParagraph(XmlNode paragraphNode, OperatorBuilder.TextState currentStyle) {
        String styleValue, text;
        text = StringHelper.EMPTY;
        OperatorBuilder.TextState newStyle = currentStyle;
        if (paragraphNode.getAttributes().getNamedItem(styleAttr) != null) {
            styleValue = paragraphNode.getAttributes().getNamedItem(styleAttr).getValue();
            newStyle = currentStyle.withStyle(styleValue);
        }
        for (XmlNode child : paragraphNode.getChildNodes()) {
            convertNode(child, newStyle);
        }
    }

    private void convertSpan(XmlNode spanNode, OperatorBuilder.TextState currentStyle) {
        String styleValue, text;
        text = StringHelper.EMPTY;
        OperatorBuilder.TextState newStyle = currentStyle;
        if (spanNode.getAttributes().getNamedItem(styleAttr) != null) {
            styleValue = spanNode.getAttributes().getNamedItem(styleAttr).getValue();
            newStyle = currentStyle.withStyle(styleValue);
        }
        for (XmlNode child : spanNode.getChildNodes()) {
            convertNode(child, newStyle);
        }
    }

    /**
     * Text nodes are emitted with the current state, elements are routed by tag name, and any
     * other node type is ignored.
     */
    private void convertNode(XmlNode node, OperatorBuilder.TextState currentStyle) {
        // node type 3 is a text node, 1 an element
        if (node.getNodeType() == 3) {
            appendText(node.getValue(), currentStyle);
        } else if (node.getNodeType() == 1) {
            switch (tagNames.indexOf(node.getName())) {
                case 0:
                    convertParagraph(node, currentStyle);
                    break;
                case 1:
                    convertSpan(node, currentStyle);
                    break;
                case 2:
                    convertBody(node, currentStyle);
                    break;
                case 3: {
                    // The state is cloned before setting italic so the parent's state, still used
                    // for the siblings that follow, stays unchanged; the b case does the same for
                    // bold.
                    OperatorBuilder.TextState italic = (OperatorBuilder.TextState) currentStyle.deepClone();
                    italic.setItalic(true);
                    convertSpan(node, italic);
                    break;
                }
                case 4: {
                    OperatorBuilder.TextState bold = (OperatorBuilder.TextState) currentStyle.deepClone();
                    bold.setBold(true);
                    convertSpan(node, bold);
                    break;
                }
                case 5:
                    appendText(newline, currentStyle);
                    break;
                // Unrecognised elements add no styling, but their children are still converted, so
                // text inside them is kept.
                default:
                    for (XmlNode child : node) {
                        convertNode(child, currentStyle);
                    }
            }
        }
    }

    /**
     * Only the first body element is converted; if there is none, no operators are added.
     */
    public final void convertHtml(String html) {
        XmpNamespaceException parser = new XmpNamespaceException();
        parser.loadHtml(html);
        XmlNode body = parser.getElementsByTagName(bodyTag).item(0);
        if (body != null) {
            convertNode(body, new OperatorBuilder.TextState());
        }
    }

    public final List<Operator> getOperators() {
        return operatorBuilder.getOperators();
    }
}
