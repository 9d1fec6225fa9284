/*
 * Read-only view over a NodeCollection2. It forwards item, length and enumeration to the
 * collection and hands name lookup to HtmlOptionCollection.findOption. SelectElement builds a new
 * one over its OPTION elements on every getOptions call.
 */
package com.belvovio.signature.internal.c.a.s.internal.html;

import com.belvovio.signature.internal.lib.ported.markup.Collections.Generic.IGenericEnumerator;
import com.belvovio.signature.internal.dom2.NodeCollection2;
import com.belvovio.signature.internal.dom2.XmlNode;
import com.belvovio.signature.internal.c.a.s.internal.nodes.Node2;

public class RenderOptions extends HtmlSelectElementBase {
    private final NodeCollection2 nodes;

    public RenderOptions(NodeCollection2 nodes) {
        this.nodes = nodes;
    }

    @Override
    public Node2 item(int index) {
        return this.nodes.getItem(index);
    }

    @Override
    public int getLength() {
        return this.nodes.getCount();
    }

    @Override
    public IGenericEnumerator<Node2> iterator() {
        return this.nodes.iterator();
    }

    @Override
    public XmlNode namedItem(String s) {
        // findOption takes the name first and the collection second.
        return HtmlOptionCollection.findOption(s, this.nodes);
    }
}
