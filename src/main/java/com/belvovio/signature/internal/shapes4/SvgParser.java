/*
 * Builds a tree of SvgNode objects from SVG markup read by XmlPullReader, from either bytes or
 * text. Each node's attributes are gathered into a map, and a style attribute is also expanded
 * into separate entries by applyStyle. A stack holds the chain of open elements. Elements and
 * text-like nodes become children of the stack top, keyed by insertion order; non-empty elements
 * are pushed, and node type 4 pops. The ResultContainer carries the synthetic root and a count of
 * svg elements.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.engine.core.render.system.collections.generic.ElementName;
import com.belvovio.signature.internal.engine.core.render.system.lang.StringBuilderUtil;
import com.belvovio.signature.internal.engine.core.render.system.lang.StringUtil;
import com.belvovio.signature.internal.engine.core.render.system.lang.io.ByteStream;
import java.util.HashMap;
import java.util.Stack;

class SvgParser {
    private static final ElementName RECT_ELEMENT = new ElementName("rect");

    /**
     * Splits on ';', CR, LF and tab, then each part on ':'; parts with a key and value are trimmed
     * and stored, replacing any entry of that key, and parts without ':' are skipped. Example:
     * "fill: red; stroke:blue" adds fill=red and stroke=blue.
     */
    public static void applyStyle(HashMap hashMapProperties, String str) {
        String styleKey = "";
        String styleValue = "";
        String[] styleParts = ShapeGeometry2.splitByDelimiters(str, new String[] {";", "\r", "\n", "\t"});
        for (String stylePart : styleParts) {
            String[] stylePairs = ShapeGeometry2.splitByDelimiters(stylePart, new String[] {":"});
            if (stylePairs.length >= 2) {
                styleKey = stylePairs[0].trim();
                styleValue = stylePairs[1].trim();
                if (hashMapProperties.containsKey(styleKey)) {
                    hashMapProperties.remove(styleKey);
                }
                hashMapProperties.put(styleKey, styleValue);
            }
        }
    }

    /**
     * Byte input skips text preparation, and with throwError false errors are swallowed, returning
     * whatever tree was built before them.
     */
    public static ResultContainer parseSvg(byte[] bytes) throws Exception {
        return parseSvgDocument("", false, bytes, false);
    }

    private static ResultContainer parseSvgDocument(String text, boolean fragment, byte[] bytes, boolean throwError) throws Exception {
        XmlPullReader xmlParser = null;
        if (null == bytes) {
            if (!fragment) {
                // rename xlink:href and cut the text down to the svg element
                text = StringUtil.replace(text, "xlink:href", "xlinkhref");
                // The kept range runs from the first "<svg" to the end of the first "</svg>"; this
                // cut happens before the try block, so a failure here propagates even when
                // throwError is false.
                text = text.substring(text.indexOf("<svg"),
                        text.indexOf("<svg") + ((text.indexOf("</svg>") - text.indexOf("<svg")) + "</svg>".length()));
            }
            xmlParser = new XmlPullReader(text, fragment);
        } else {
            ByteStream byteStream = new ByteStream(bytes);
            xmlParser = new XmlPullReader(byteStream);
        }

        ResultContainer svgResultContainer = new ResultContainer();
        try {
            // The synthetic root is the first stack top, so top-level nodes become its children.
            SvgNode currentNode = new SvgNode("root", new HashMap(), null);
            svgResultContainer.setRoot(currentNode);

            Stack nodeStack = new Stack();
            nodeStack.push(currentNode);
            while (xmlParser.read()) {
                String style = "";
                HashMap properties = new HashMap();
                if (xmlParser.hasAttributes()) {
                    // The loop steps the reader across the attributes; moveToElement afterwards
                    // puts it back on the element so the type and name checks below see the node
                    // itself.
                    for (int i = 0; i < xmlParser.attributeCount; i++) {
                        xmlParser.moveToNextAttribute();
                        // The xlinkhref name made on the text path is stored back under
                        // xlink:href.
                        if ("xlinkhref".equals(xmlParser.getName())) {
                            properties.put("xlink:href", xmlParser.getValue());
                        } else if ("style".equals(xmlParser.getName())) {
                            style = xmlParser.getValue();
                            properties.put(xmlParser.getName(), style);
                        } else {
                            properties.put(xmlParser.getName(), xmlParser.getValue());
                        }
                    }

                    // Expanded style entries are applied after all attributes, so they override a
                    // same-named attribute.
                    if (!StringUtil.isNullOrEmpty(style)) {
                        applyStyle(properties, style);
                    }
                    xmlParser.moveToElement();
                }

                // Text-like nodes become rawText children
                if (xmlParser.getNodeType() == 3 || xmlParser.getNodeType() == 0 || xmlParser.getNodeType() == 8) {
                    // Children are keyed by the parent's current child count, giving 0, 1, 2 in
                    // document order.
                    SvgNode node = new SvgNode("rawText", properties, (SvgNode) nodeStack.peek(), ((SvgNode) nodeStack.peek()).getChildren().size());
                    node.setText(xmlParser.getValue());
                    if ((xmlParser.getName() == null || xmlParser.getName() != null && !xmlParser.getName().equals("svg")) && (SvgNode) nodeStack.peek() != null)
                        ((SvgNode) nodeStack.peek()).getChildren().put(((SvgNode) nodeStack.peek()).getChildren().size(), node);
                }

                // Process Element nodes
                if (xmlParser.getNodeType() == 1) {
                    SvgNode node;
                    // An indexOf result of 0 selects ShapeOffsetProperties; every other name gets
                    // a plain SvgNode.
                    switch (RECT_ELEMENT.indexOf(xmlParser.getName())) {
                        case 0:
                            node = new ShapeOffsetProperties(xmlParser.getPrefix(), xmlParser.getName(), properties, (SvgNode) nodeStack.peek());
                            break;
                        default:
                            node = new SvgNode(xmlParser.getPrefix(), xmlParser.getName(), properties, (SvgNode) nodeStack.peek(), ((SvgNode) nodeStack.peek()).getChildren().size());
                            break;
                    }

                    // Validate the svg namespace and count svg elements
                    if ("svg".equals(node.getName().toLowerCase())) {
                        for (Object key : node.getAttributes().keySet()) {
                            String xmlns = (String) node.getAttributes().get(key);
                            if ("xmlns".equals(xmlns) || "xmlns:svg".equals(xmlns)) {
                                String xmlnsValue = StringBuilderUtil.asString(node.getAttributes().get(xmlns));
                                if (!"http://www.w3.org/2000/svg".equals(xmlnsValue) && throwError)
                                    throw new Exception(StringUtil.format("Svg node has an invalid attribute: {0}:{1}", new Object[] { xmlns, xmlnsValue }));
                                break;
                            }
                        }

                        // Each svg element is counted, nested ones included.
                        svgResultContainer.setSvgCount(svgResultContainer.getSvgCount() + 1);
                    }

                    ((SvgNode) nodeStack.peek()).getChildren().put(((SvgNode) nodeStack.peek()).getChildren().size(), node);
                    // Only non-empty elements are pushed, so later nodes attach inside them until
                    // a type 4 node pops.
                    if (!xmlParser.isEmptyElement()) {
                        nodeStack.push(node);
                    }
                }

                if (xmlParser.getNodeType() == 4) {
                    // Pops only when the node has no name or no prefix, so attachment returns to
                    // the previous parent.
                    if (xmlParser.getName() == null || xmlParser.getPrefix() == null) {
                        nodeStack.pop();
                    }
                }
            }

            return svgResultContainer;
        } catch (Exception ex) {
            // With throwError false, the partly built container is returned.
            if (throwError) {
                throw ex;
            } else {
                return svgResultContainer;
            }
        }
    }
}
