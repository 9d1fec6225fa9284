/*
 * Holds the state for one render context: an XML name table with a namespace manager built on it,
 * a settings object, a state list, and a numeric mode. bind attaches a style resolver and a node,
 * which getSurface later returns. The getters and setters read and write name, label, owner and
 * parent directly. getState and toString both work from the same state list, and setFlags removes
 * entries from it.
 */
package com.belvovio.signature.internal.c.a.s.internal.elements;

import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.INode;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.INodeList;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.RenderNode;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.Settings;
import com.belvovio.signature.internal.c.a.s.internal.nodes.Node2;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlNamespaceManager;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlNameTable;

public class RenderContext2 implements RenderNode {

    public RenderContext2() {
        // Delegates with mode 0, so both constructors build the namespace manager the same way.
        this(0);
    }

    public RenderContext2(int mode) {
        // Field initializers run before this body, so nameTable already exists when the namespace
        // manager is built on it.
        this.writer = new XmlNamespaceManager(nameTable);
        this.mode = mode;
    }

    private XmlNameTable nameTable = new XmlNameTable();
    private Settings settings = new SelectorList();
    /**
     * The state list is handed this context while it is still being constructed.
     */
    private CssValueList state = new CssValueList(this);
    private Node2 format;
    private int mode;
    private StyleResolver surface;
    private XmlNamespaceManager writer;
    private RenderNode parent;
    private INode owner;
    private String name;
    private String label;

    public final void bind(StyleResolver resolver, Node2 node2) {
        surface = resolver;
        format = node2;
    }

    public final void setParent(RenderNode node) {
        this.parent = node;
    }

    @Override
    public final String getName() {
        return name;
    }

    public final void setName(String value) {
        name = value;
    }

    public final void setLabel(String value) {
        label = value;
    }

    @Override
    public final INode getOwner() {
        return owner;
    }

    public final void setOwner(INode value) {
        owner = value;
    }

    @Override
    public final INodeList getState() {
        return state;
    }

    public final StyleResolver getSurface() {
        return surface;
    }

    public final XmlNamespaceManager getWriter() {
        return writer;
    }

    @Override
    public final long measureText(String text, int flags) {
        throw new NotImplementedException();
    }

    @Override
    public final void setFlags(int index) {
        // Removes the entry at index from the same state list that getState returns.
        state.removeAt(index);
    }

    @Override
    public String toString() {
        return state.toString();
    }
}
