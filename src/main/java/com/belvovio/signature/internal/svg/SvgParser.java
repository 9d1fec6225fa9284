/*
 * Turns SVG markup into an SvgDocument tree and expands inline style declarations into attribute
 * entries. parseSvg feeds the text from the first <svg onward through a TokenReader and walks its
 * tokens. It keeps a current node that moves down on each non-empty start tag and back up on each
 * end tag. readAttributes builds each node's attribute map, and parseStyle merges
 * semicolon-separated declarations into a map.
 */
package com.belvovio.signature.internal.svg;

import com.belvovio.signature.internal.c.a.pd.internal.dom3.TokenReader;
import com.belvovio.signature.internal.external.engine.pd.internal.ms.System.IO.StringReader;
import com.belvovio.signature.internal.external.engine.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.external.engine.pd.internal.svgdom.SvgAttributes;
import com.belvovio.signature.internal.external.engine.pd.internal.svgdom.SvgDocument;
import com.belvovio.signature.internal.external.engine.pd.internal.svgdom.SvgNode;
import com.belvovio.signature.internal.external.engine.pd.internal.svgdom.SvgTags;
import com.belvovio.signature.internal.external.engine.pd.internal.svgshapes.SvgRect;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;

import java.util.HashMap;
import java.util.Map;

public class SvgParser {
    /**
     * Index over the single name rect; the switch in parseSvg treats a result of 0 as a rect
     * element.
     */
    private static final ElementTagIndex rectMarker = new ElementTagIndex("rect");


    /**
     * Declarations are split on semicolons, carriage returns, line feeds and tabs, then on colon,
     * and trimmed. Pieces with no colon are ignored, and a later duplicate replaces an earlier
     * one. Example: "fill: red; fill:blue" leaves fill=blue in target.
     */
    public static void parseStyle(Map<String, String> target, String value) {
        String newKey = "";
        String newValue = "";
        String[] styles = StringHelper.split(value, new String[]{";", "\r", "\n", "\t"}, 1);
        for (String keyValue : styles) {
            String[] store = StringHelper.split(keyValue, new String[]{":"}, 1);
            if (store.length >= 2) {
                newKey = StringHelper.trim(store[0]);
                newValue = StringHelper.trim(store[1]);
                if (target.containsKey(newKey)) {
                    target.remove(newKey);
                }
                target.put(newKey, newValue);
            }
        }
    }

    public static SvgDocument parseSvg(String svg) {
        SvgDocument svgDocument = new SvgDocument();

        // Replacing xlink:href hides the namespace prefix from the reader; readAttributes maps the
        // xlinkhref name back to the original key.
        String safeSvg = StringHelper.replace(svg, SvgAttributes.XLINK_HREF, "xlinkhref");

        try {
            // A synthetic node named root holds the svg element as a child, so the returned
            // document has a root even if later parsing fails.
            SvgNode root = new SvgNode("root", new HashMap<String, String>(), null);
            svgDocument.root = root;
            // Anything before the first <svg, such as an XML declaration or doctype, is cut off
            // before tokenizing.
            String svgTxt = StringHelper.substring(safeSvg, StringHelper.indexOf(safeSvg, "<svg"), safeSvg.length() - StringHelper.indexOf(safeSvg, "<svg"));
            TokenReader reader = new TokenReader(new StringReader(svgTxt));
            SvgNode currentNode = root;
            // A RuntimeException from the reader ends the loop, and the tree built so far is
            // returned.
            while (reader.read()) {
                switch (reader.getNodeType()) {
                    // element
                    case 1: {
                        Map<String, String> newAttributes = readAttributes(reader);
                        SvgNode nodeNew;
                        switch (rectMarker.indexOf(reader.getLocalName())) {
                            case 0:
                                nodeNew = new SvgRect(reader.getName(), newAttributes, currentNode);
                                break;
                            default:
                                nodeNew = new SvgNode(reader.getName(), newAttributes, currentNode);
                                break;
                        }
                        currentNode.getChildren().add(nodeNew);
                        // Self-closing elements produce no end token, so descending into them
                        // would leave the current node one level too deep.
                        if (!reader.isEmptyElement()) {
                            currentNode = nodeNew;
                        }
                        break;
                    }
                    // text content
                    case 3:
                    case 4:
                    case 13: {
                        Map<String, String> newAttributes = readAttributes(reader);
                        SvgNode node = new SvgNode(SvgTags.RAW_TEXT, newAttributes, currentNode);
                        node.text = reader.getValue();
                        // Text is attached only when the reader reports a non-null local name
                        // other than svg; otherwise the node is discarded.
                        if (reader.getLocalName() != null && !StringHelper.areEqual(reader.getLocalName(), SvgTags.SVG)) {
                            currentNode.getChildren().add(node);
                        }
                        break;
                    }
                    // end of element
                    case 15:
                        // Each end tag pops one level, pairing with the descent done for its
                        // non-empty start tag.
                        currentNode = currentNode.getParent();
                        break;
                    default:
                        break;
                }

            }
        } catch (RuntimeException ex) {
            //consuming
        }

        return svgDocument;

    }

    /**
     * The style attribute is held back and expanded after all the others, so its declarations
     * override plain attributes of the same name whatever their order. Example: fill="red"
     * style="fill:blue" yields fill=blue.
     */
    private static Map<String, String> readAttributes(TokenReader reader) {
        Map<String, String> attributes = new HashMap<String, String>();
        if (reader.hasAttributes()) {
            int last = reader.getAttributeCount();
            String styleAttr = StringHelper.EMPTY;
            for (int i = 0; i < last; i++) {
                reader.moveToAttribute(i);
                if (StringHelper.areEqual("xlinkhref", reader.getLocalName())) {
                    attributes.put(SvgAttributes.XLINK_HREF, reader.getValue());
                } else if (StringHelper.areEqual(SvgAttributes.STYLE, reader.getLocalName())) {
                    styleAttr = reader.getAttribute(SvgAttributes.STYLE);
                } else {
                    attributes.put(reader.getLocalName(), reader.getValue());
                }
            }
            if (!StringHelper.isNullOrEmpty(styleAttr)) {
                parseStyle(attributes, styleAttr);
            }
            // The reader must return to the element because parseSvg reads the element name and
            // the empty flag after this call.
            reader.moveToElement();
        }
        return attributes;
    }
}
