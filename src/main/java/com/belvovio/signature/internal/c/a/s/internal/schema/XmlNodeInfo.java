/*
 * Mutable description of one output node: names, node type, line position, empty flag, attribute
 * list and style info. Its text is kept as a growable array of fragments. addText appends
 * fragments and, when output escaping is disabled, puts a null marker before the fragment; getText
 * joins the fragments and skips the markers. setNames and copyFrom reset per-node state, so one
 * instance can be reused for successive nodes.
 */
package com.belvovio.signature.internal.c.a.s.internal.schema;

import com.belvovio.signature.internal.c.a.s.internal.text.TextBuilder;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

public class XmlNodeInfo {

    private String namespaceUri;

    private String localName;

    public StyleInfo styleInfo;

    public boolean preserveSpace;

    private String prefix;

    private int nodeType;

    /**
     * Starts with four slots; textCount counts the used slots, null markers included.
     */
    public String[] texts = new String[4];

    /**
     * Only the first textCount slots are meaningful; stale strings beyond it are ignored.
     */
    public int textCount = 0;

    private String baseUri;

    private int linePosition;

    private boolean empty;

    public DataPoint2 attributes;

    public XmlNodeInfo() {
        setNames(StringHelper.EMPTY, StringHelper.EMPTY, StringHelper.EMPTY);
    }

    public final void setNames(String prefix, String local, String ns) {
        this.prefix = prefix;
        localName = local;
        namespaceUri = ns;
        // Resets base URI, style, attributes and text but keeps node type, line position and the
        // empty flag.
        baseUri = null;
        styleInfo = null;
        attributes = null;
        textCount = 0;
    }

    /**
     * Style info and attributes are shared by reference and the text slots are copied; the empty
     * and preserveSpace flags are not copied.
     */
    public final void copyFrom(XmlNodeInfo other) {
        prefix = other.getPrefix();
        localName = other.getLocalName();
        namespaceUri = other.getNamespaceUri();
        baseUri = null;
        linePosition = other.getLinePosition();
        nodeType = other.getNodeType();
        styleInfo = other.styleInfo;
        attributes = other.attributes;
        // Zeroing textCount first means any growth in ensureCapacity copies none of the old text.
        textCount = 0;

        ensureCapacity(other.textCount);
        SystemArray.copy(SystemArray.wrap(other.texts), SystemArray.wrap(texts), other.textCount);
        textCount = other.textCount;
    }

    private void ensureCapacity(int newSize) {
        if (texts.length < newSize) {
            // Grows to twice the size asked for, so needing 5 slots with 4 available gives 10.
            String[] bigArr = new String[(newSize * 2)];
            SystemArray.copy(SystemArray.wrap(texts), SystemArray.wrap(bigArr), textCount);
            texts = bigArr;
        }
    }

    public final String getLocalName() {
        return localName;
    }

    public final void setLocalName(String value) {
        localName = value;
    }

    public final String getNamespaceUri() {
        return namespaceUri;
    }

    public final void setNamespaceUri(String value) {
        namespaceUri = value;
    }

    public final String getPrefix() {
        return prefix;
    }

    public final void setPrefix(String value) {
        prefix = value;
    }

    public final String getText() {
        // No fragments give an empty string, and one fragment is returned as is.
        switch (textCount) {
            case 0:
                return StringHelper.EMPTY;
            case 1:
                return texts[0];
            default:
                // Lengths are summed first to presize the builder; for "ab", a null marker and "c"
                // that is 3, and the result is "abc".
                int length = 0;
                for (int i = 0; i < textCount; i++) {
                    if (texts[i] != null) {
                        length += texts[i].length();
                    }
                }

                TextBuilder result = new TextBuilder(length);
                for (int idx = 0; idx < textCount; idx++) {
                    if (texts[idx] != null) {
                        result.append(texts[idx]);
                    }
                }

                return result.toString();

        }
    }

    public final void setText(String value) {
        // Replaces the text; a null or empty value leaves the node with no text.
        textCount = 0;
        addText(value, false);
    }

    public final void addText(String value, boolean disableOutputEscaping) {
        // Null or empty values add nothing, not even a marker.
        if (value != null && value.length() != 0) {
            // Two slots are reserved when a marker precedes the value.
            ensureCapacity((disableOutputEscaping) ? (textCount + 2) : (textCount + 1));
            if (disableOutputEscaping) {
                texts[textCount++] = null;
            }

            texts[textCount++] = value;

        }
    }

    public final int getNodeType() {
        return nodeType;
    }

    public final void setNodeType(int value) {
        nodeType = value;
    }

    public final int getLinePosition() {
        return linePosition;
    }

    public final void setLinePosition(int value) {
        linePosition = value;
    }

    public final boolean isEmpty() {
        return empty;
    }

    public final void setEmpty(boolean value) {
        empty = value;
    }

}
