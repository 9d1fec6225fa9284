/*
 * Builds an SvgDocument tree from SVG markup by streaming it through an XML reader. Every node
 * hangs under a synthetic root. A stack holds the open elements: start tags and text are appended
 * to the top element, non-empty elements are pushed, and matching end tags pop them. Attributes
 * are gathered per node with inline style merged over them, and each svg element's namespace is
 * checked and counted. Errors propagate only in checked mode.
 */
package com.belvovio.signature.internal.c.a.i.internal.svg;

import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.collections6.DictionaryEntry2;
import com.belvovio.signature.internal.collections6.HashTable;
import com.belvovio.signature.internal.vendor.shared.imaging.internal.collections6.ObjectStack;
import com.belvovio.signature.internal.vendor.shared.imaging.internal.dom.SvgDocument;
import com.belvovio.signature.internal.vendor.shared.imaging.internal.dom.SvgNode;
import com.belvovio.signature.internal.vendor.shared.imaging.internal.errors.SvgException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.vendor.shared.imaging.internal.io.StringTextReader;
import com.belvovio.signature.internal.vendor.shared.imaging.internal.shapes.RectNode;
import com.belvovio.signature.internal.vendor.shared.imaging.internal.xsd.XmlTextReader;
import com.belvovio.signature.internal.vendor.shared.imaging.system.IDisposable;

import java.util.Iterator;

public final class SvgParser {
    /**
     * Splits the declaration list on semicolons, line breaks and tabs, then each declaration on
     * colons, and keeps the trimmed first two pieces as key and value. The old key is removed
     * first so the style value replaces it. For example, "fill:red; stroke : blue" sets fill to
     * red and stroke to blue. A piece without a colon is ignored.
     */
    public static void applyStyle(HashTable attributes, String style) {
        for (String keyValue : StringFormatter.split(style, new String[]{";", "\r", "\n", "\t"}, 1)) {
            String[] bits = StringFormatter.split(keyValue, new String[]{":"}, 1);
            if (bits.length >= 2) {
                String key = StringFormatter.trim(bits[0]);
                String value = StringFormatter.trim(bits[1]);
                if (attributes.containsKey(key))
                    attributes.removeKey(key);
                attributes.put3(key, value);
            }
        }
    }

    /**
     * Creates the SVG Tree
     *
     * @param svgString svg contents.
     *
     * @return return SVG Tree.
     */

    public static SvgDocument parseSvg(String svgString) {
        return parseSvgChecked(svgString, false);
    }

    public static SvgDocument parseSvgChecked(String svgString, boolean checked) {

        SvgDocument svg = new SvgDocument();

        // Removing the colon lets the reader see a plain attribute name; the attribute loop puts
        // the xlink:href key back.
        svgString = StringFormatter.replace(svgString, "xlink:href", "xlinkhref");

        try {
            SvgNode rootNode = new SvgNode("root", new HashTable(), null);
            svg.setRoot(rootNode);

            // Everything before the first <svg is dropped, so a declaration, doctype or comment in
            // front never reaches the reader.
            svgString = StringFormatter.substring(svgString, StringFormatter.indexOf(svgString, "<svg"), (svgString.length() - StringFormatter.indexOf(svgString, "<svg")));
            XmlTextReader svgReader = new XmlTextReader(new StringTextReader(svgString));
            svgReader.setNormalization(true);

            // The root stays at the bottom of the stack, so top-level elements and text attach to
            // it.
            ObjectStack<SvgNode> depth = new ObjectStack<SvgNode>();
            depth.push(rootNode);

            while (svgReader.read()) {
                HashTable nodeAttributes = new HashTable();

                if (svgReader.hasAttributes()) {
                    String nodeStyle = StringFormatter.EMPTY;

                    for (int i = 0, attributeCount = svgReader.getAttributeCount(); i < attributeCount; i++) {
                        svgReader.moveToAttribute(i);
                        if ("xlinkhref".equals(svgReader.getName())) {
                            nodeAttributes.put3("xlink:href", svgReader.getValue());
                        } else if ("style".equals(svgReader.getName())) {
                            // Style is held back and merged after every other attribute, so its
                            // declarations win whatever the attribute order.
                            nodeStyle = svgReader.getAttribute("style");
                        } else {
                            nodeAttributes.put3(svgReader.getName(), svgReader.getValue());
                        }
                    }

                    if (!StringFormatter.isNullOrEmpty(nodeStyle)) {
                        applyStyle(nodeAttributes, nodeStyle);
                    }

                    // The node-type and name checks below read the reader's current position,
                    // which the attribute loop moved onto an attribute.
                    svgReader.moveToElement();
                }

                // text content nodes
                if (svgReader.getNodeType() == 3 ||
                        svgReader.getNodeType() == 13 ||
                        svgReader.getNodeType() == 4) {
                    // The text node takes the index it would have at the end of its parent, but it
                    // is attached only when the reader reports a name other than svg.
                    SvgNode node = new SvgNode("rawText", nodeAttributes, depth.peek(), depth.peek().children.getCount());
                    node.text = svgReader.getValue();

                    if (svgReader.getName() != null &&
                            !StringFormatter.areEqual(svgReader.getName(), "svg")) {
                        if (depth.peek() != null) {
                            depth.peek().children.insertItem(depth.peek().children.getCount(), node);
                        }
                    }
                }

                // element start
                if (svgReader.getNodeType() == 1) {
                    SvgNode element;
                    // Only the name rect sits at index 0 of rectTag and gets a RectNode; every
                    // other element is a plain SvgNode.
                    if (rectTag.indexOf(svgReader.getName()) == 0) {
                        element = new RectNode(svgReader.getPrefix(), svgReader.getName(), nodeAttributes, depth.peek());
                    } else {
                        element = new SvgNode(svgReader.getPrefix(), svgReader.getName(), nodeAttributes, depth.peek(), depth.peek().children.getCount());
                    }

                    if ("svg".equals(StringFormatter.toLower(element.name))) {
                        // check the namespace of the svg element and count it
                        HashTable hash = element.getAttributes();
                        Iterator iterator = hash.iterator();
                        try {
                            while (iterator.hasNext()) {
                                DictionaryEntry2 key = (DictionaryEntry2) iterator.next();
                                String attr = key.getKey().toString();
                                // Only the first xmlns or xmlns:svg attribute is examined: the
                                // scan stops there whether or not it holds the SVG namespace.
                                if ("xmlns".equals(attr) || "xmlns:svg".equals(attr)) {
                                    String attrValue = hash.lookup(attr).toString();
                                    if (!"http://www.w3.org/2000/svg".equals(attrValue)) {
                                        if (checked) {
                                            throw new SvgException(StringFormatter.format("Svg node has an invalid attribute: {0}:{1}", new Object[]{attr, attrValue}));
                                        }
                                    }
                                    break;
                                }
                            }
                        } finally {
                            // The iterator is disposed even when the namespace check throws.
                            if (TypeHelper.canCast(iterator, IDisposable.class)) {
                                ((IDisposable) iterator).dispose();
                            }
                        }
                        // Every svg element adds one to the count, nested ones included.
                        svg.setSvgCount(svg.getSvgCount() + 1);
                    }

                    depth.peek().children.insertItem(depth.peek().children.getCount(), element);
                    // The stack therefore holds only elements still waiting for an end tag.
                    if (!svgReader.isEmptyElement()) {
                        depth.push(element);
                    }
                }

                // element end
                if (svgReader.getNodeType() == 15 &&
                        (StringFormatter.areEqual(svgReader.getName(), depth.peek().name) || StringFormatter.areEqual(svgReader.getName(), depth.peek().getQualifiedName()))) {
                    // An end tag pops only when it matches the top element by plain or qualified
                    // name; a mismatched end tag leaves the stack unchanged.
                    depth.pop();
                }
            }
        } catch (RuntimeException e) {
            // In unchecked mode the error is swallowed and the partly built document is returned.
            if (checked)
                throw e;
        }
        return svg;
    }

    /**
     * Default constructor
     */
    private SvgParser() {
    }

    // tags that get a dedicated node class
    private static final StringIndexMap rectTag = new StringIndexMap("rect");

}
