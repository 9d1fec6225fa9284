/*
 * Base for element readers that pass each child of the current element to a shared RtfNodeWriter.
 * readChildren records the element name and cursor depth. It then calls the handler's write while
 * the reader still matches that element, or while the cursor has left the start depth and a
 * forward scan finds a type-1 node before a same-named type-2 node at that depth. setHandler must
 * be called before readChildren.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.engine.internal.XmlCursor;

abstract class NodeReader
{
    private RtfNodeWriter handler;
    
    abstract void processElement(final DocumentBuilderBase p0) throws Exception;
    
    final void setHandler(final RtfNodeWriter handler) {
        this.handler = handler;
    }
    
    protected final void readChildren(final DocumentBuilderBase documentBuilderBase) throws Exception {
        final OoxmlAttributeReader nodeWriter = documentBuilderBase.getNodeWriter();
        nodeWriter.reset();
        final String localName = nodeWriter.getLocalName();
        final int depth = nodeWriter.getCursor().getDepth();
        final XmlCursor cursor = nodeWriter.getCursor();
        // Because || short-circuits, the forward scan only runs when matchesElement fails and the
        // cursor depth differs from the starting depth.
        while (nodeWriter.matchesElement(localName) || (cursor.getDepth() != depth && reachedEndTag(cursor, localName, depth))) {
            this.handler.write(documentBuilderBase);
        }
    }
    
    private static boolean reachedEndTag(final XmlCursor xmlCursor, final String s, final int n) {
        // The cursor is reset before scanning. Nodes of other types are passed over, and reaching
        // the end of input without a decision returns false.
        xmlCursor.reset();
        while (xmlCursor.read()) {
            switch (xmlCursor.getNodeType()) {
                case 1: {
                    return true;
                }
                case 2: {
                    if (StringUtil.namesEqual(xmlCursor.getLocalName(), s) && xmlCursor.getDepth() == n) {
                        return false;
                    }
                    continue;
                }
            }
        }
        return false;
    }
}
