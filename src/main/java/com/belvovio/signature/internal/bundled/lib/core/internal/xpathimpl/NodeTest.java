/*
 * Base for expressions that test nodes by node type and by an optional prefix and local name, on
 * top of an operand expression. Named tests need bind before matches, because bind resolves the
 * prefix to the namespace URI that matches compares, which is empty until then. evaluate rewinds
 * the inherited position and this test's own position and current node, evaluates the operand, and
 * returns the test itself for iteration.
 */
package com.belvovio.signature.internal.bundled.lib.core.internal.xpathimpl;

import com.belvovio.signature.internal.shared.xml.engine.internal.navigation.NodeItem;
import com.belvovio.signature.internal.shared.xml.engine.internal.navigation.NodeIterator;
import com.belvovio.signature.internal.shared.xml.engine.internal.navigation.NodeKind;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.arrayutil.EnumHelper;
import com.belvovio.signature.internal.arrayutil.ObjectTypes;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.c.a.b.internal.sqltypes.XmlWriter;
import com.belvovio.signature.internal.c.a.b.internal.xslt.XsltEnvironment;

public abstract class NodeTest extends Expression {

    public Expression operand;

    private String localName;
    private String prefix;
    private String namespaceUri;
    private int nodeType;
    /**
     * True when a prefix or local name was given; the operand-only constructor leaves it false and
     * the node type at 0, so matches here accepts only items of type 0.
     */
    private boolean named;
    protected NodeItem current;
    protected int position;

    protected NodeTest(Expression operand) {
        super();
        this.localName = StringHelper.empty;
        this.prefix = StringHelper.empty;
        this.namespaceUri = StringHelper.empty;
        this.operand = operand;
    }

    protected NodeTest(Expression operand, String localName, String prefix, int nodeType) {
        super();
        this.operand = operand;
        this.localName = localName;
        this.prefix = prefix;
        this.nodeType = nodeType;
        this.named = (prefix.length() != 0 || localName.length() != 0);
        this.namespaceUri = StringHelper.empty;
    }

    protected NodeTest(NodeTest other) {
        super(other);
        this.operand = this.cloneExpression(other.operand);
        this.localName = other.localName;
        this.prefix = other.prefix;
        this.namespaceUri = other.namespaceUri;
        this.nodeType = other.nodeType;
        this.named = other.named;
        this.position = other.position;
        // The current node reference is shared with the original, while the operand is cloned.
        this.current = other.current;
    }

    @Override
    public void reset() {
        this.position = 0;
        this.current = null;
        // Resetting the operand too means the next evaluation starts it from its beginning.
        this.operand.reset();
    }

    @Override
    public void bind(XsltEnvironment env) {
        this.namespaceUri = env.resolvePrefix(this.prefix);
        this.operand.bind(env);
    }

    protected final String getLocalName() {
        return this.localName;
    }

    protected final String getPrefix() {
        return this.prefix;
    }

    protected final String getNamespaceUri() {
        return this.namespaceUri;
    }

    protected final boolean isNamed() {
        return this.named;
    }

    protected final int getNodeType() {
        return this.nodeType;
    }

    @Override
    public int getPosition() {
        return this.position;
    }

    @Override
    public NodeItem getCurrent() {
        return this.current;
    }

    public boolean matches(NodeItem item) {
        // The type check passes when the types are equal, when the test type is 9, which accepts
        // any item type, or when the test type is 4 and the item type is 5 or 6.
        if ((this.getNodeType() == item.getNodeType()) || this.getNodeType() == 9 || (this.getNodeType() == 4 && (item.getNodeType() == 6 || item.getNodeType() == 5))) {
            if (!this.isNamed()) {
                return true;
            }
            // A named test needs an equal namespace URI, and an empty local name accepts any local
            // name, so a prefix-only test matches every node of the right type in that prefix's
            // namespace.
            if ((StringHelper.isEqual(this.localName, item.getLocalName()) || this.localName.length() == 0) && StringHelper.isEqual(this.namespaceUri, item.getNamespaceUri())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Object evaluate(NodeIterator context) {
        this.resetPosition();
        this.reset();
        this.operand.evaluate(context);
        return this;
    }

    @Override
    public double getDefaultPriority() {
        // Any operand other than exactly ContextNodeExpression gives 0.5; a subclass does not
        // count, because the types are compared for identity.
        if (ObjectTypes.typeOf(this.operand) != TypeHelper.toType(ContextNodeExpression.class)) {
            return 0.5;
        }
        // With the context-node operand, a local name gives 0, a prefix alone gives -0.25 and no
        // name gives -0.5.
        if (this.localName.length() != 0) {
            return 0.0;
        }
        if (this.prefix.length() != 0) {
            return -0.25;
        }
        return -0.5;
    }

    @Override
    public int getReturnType() {
        return 3;
    }

    @Override
    public void writeXml(XmlWriter xmlWriter) {
        xmlWriter.writeElementName(ObjectTypes.typeOf(this).getName());
        if (this.isNamed()) {
            // Writes prefix:local when a prefix exists and otherwise just the local name; the
            // nodeType attribute is left out for type 1.
            xmlWriter.writeAttribute("name", (this.getPrefix().length() != 0) ? StringHelper.concat(new Object[]{this.getPrefix(), Character.valueOf(':'), this.getLocalName()}) : this.getLocalName());
        }
        if (this.getNodeType() != 1) {
            xmlWriter.writeAttribute("nodeType", EnumHelper.formatEnum(NodeKind.class, this.getNodeType()));
        }
        this.operand.writeXml(xmlWriter);
        xmlWriter.writeEndElement();
    }
}
