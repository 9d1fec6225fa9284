/*
 * Base for expressions that evaluate an operand and then serve result nodes from an internal
 * buffer in order. evaluate clears the buffer, rewinds the index and returns the operand's raw
 * result, and a subclass fills the buffer from that result. next, getCurrent, getPosition and
 * getCount then all read the same buffer and index. reset only rewinds, so the buffered nodes can
 * be replayed without evaluating again.
 */
package com.belvovio.signature.internal.bundled.lib.core.internal.xpathimpl;

import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.shared.xml.engine.internal.navigation.NodeItem;
import com.belvovio.signature.internal.shared.xml.engine.internal.navigation.NodeIterator;
import com.belvovio.signature.internal.arrayutil.ObjectTypes;
import com.belvovio.signature.internal.c.a.b.internal.sqltypes.XmlWriter;
import com.belvovio.signature.internal.c.a.b.internal.xslt.XsltEnvironment;

public abstract class BufferedExpression extends Expression {

    public Expression operand;
    protected GenericList<NodeItem> buffer;

    public BufferedExpression(Expression operand) {
        super();
        this.operand = operand;
        this.buffer = new GenericList<NodeItem>();
        this.index = 0;
    }

    /**
     * Clones the operand and carries over the index, so the copy resumes at the same position.
     */
    protected BufferedExpression(BufferedExpression other) {
        super(other);
        this.operand = this.cloneExpression(other.operand);
        this.buffer = new GenericList<NodeItem>(other.buffer);
        this.index = other.index;
    }

    @Override
    public void reset() {
        this.index = 0;
    }

    @Override
    public void bind(XsltEnvironment env) {
        this.operand.bind(env);
    }

    @Override
    public Object evaluate(NodeIterator context) {
        this.buffer.clear();
        this.index = 0;
        return this.operand.evaluate(context);
    }

    @Override
    public NodeItem next() {
        // index counts the nodes already returned: with three buffered nodes, two calls return
        // items 0 and 1 and leave index at 2, so getCurrent gives item 1 and getPosition reports
        // 2.
        if (this.index < this.buffer.size()) {
            return this.buffer.getItem(this.index++);
        }
        return null;
    }

    @Override
    public NodeItem getCurrent() {
        // Before the first next call there is no current node.
        if (this.index == 0) {
            return null;
        }
        return this.buffer.getItem(this.index - 1);
    }

    @Override
    public int getReturnType() {
        return 3;
    }

    @Override
    public int getPosition() {
        return this.index;
    }

    @Override
    public int getCount() {
        return this.buffer.size();
    }

    @Override
    public int getTypeId() {
        return 23;
    }

    @Override
    public void writeXml(XmlWriter xmlWriter) {
        xmlWriter.writeElementName(ObjectTypes.typeOf(this).getName());
        this.operand.writeXml(xmlWriter);
        xmlWriter.writeEndElement();
    }
}
