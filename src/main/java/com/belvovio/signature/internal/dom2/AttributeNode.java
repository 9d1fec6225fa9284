package com.belvovio.signature.internal.dom2;

import com.belvovio.signature.internal.c.a.s.internal.nodes.Attribute2;
import com.belvovio.signature.internal.c.a.s.internal.nodes.Element2;
import com.belvovio.signature.internal.c.a.s.internal.nodes.Flag;
import com.belvovio.signature.internal.c.a.s.internal.nodes.Node2;
import com.belvovio.signature.internal.util2.TypeHelper;

/**
 * Represents an attribute of an element.
 */
public final class AttributeNode extends XmlNode implements Attribute2
{
    private QualifiedName name;
    private String value;
    private boolean specified;
    private boolean fixed;

    /**
     * Initializes a new instance of  the {@link AttributeNode} class with the specified name and context.
     *
     * @param name Attribute name.
     * @param context The context.
     */
    public AttributeNode(QualifiedName name, XmlDocument2 context)
    {
        super(context);
        this.name = name;
    }

    /**
     * Gets the fully qualified name of the attribute.
     *
     * @return Name of the attribute.
     */
    @Override
    public final String getName()
    {
        return name.getQualifiedName();
    }

    public final boolean isSpecified()
    {
        return specified;
    }

    /**
     * Gets or sets the value of the attribute.
     *
     * @return Value of the attribute.
     */
    @Override
    public final String getValue()
    {
        return value;
    }

    @Override
    public final void setValue(String value)
    {
        // Every assignment through here clears specified, including calls arriving through
        // setNodeValue.
        this.value = value;
        // if this is assigned explicitly, then it is not specified in document
        specified = false;
    }

    public final Element2 getOwnerElement()
    {
        // This is null whenever the parent is not an ElementNode. That includes a new attribute,
        // whose parent is still the document.
        return TypeHelper.castAs(getParent(), ElementNode.class);
    }

    /**
     * Gets or sets whether the attribute has a fixed value.
     *
     * @return True if the attribute has a fixed value.
     */
    @Override
    public final boolean isFixed()
    {
        return fixed;
    }

    public final void setFixed(boolean value)
    {
        fixed = value;
    }

    /**
     * Gets the value of the attribute wrapped in a {@link NodeNameInfo}.
     *
     * @return {@link NodeNameInfo} instance for this attribute.
     */
    public final Flag getValueNode()
    {
        // A new wrapper is created on every call, so two calls never return the same instance.
        return new NodeNameInfo(this);
    }

    @Override
    public String getNodeName()
    {
        return getName();
    }

    @Override
    public String getNodeValue()
    {
        return getValue();
    }

    @Override
    public void setNodeValue(String value)
    {
        setValue(value);
    }

    @Override
    public String getLocalName()
    {
        return name.getName();
    }

    @Override
    public String getNamespaceUri()
    {
        return name.getNamespaceUri();
    }

    /**
     * Gets or sets the namespace prefix of this node.
     *
     * @return Namespace prefix.
     */
    @Override
    public String getPrefix()
    {
        return name.getPrefix();
    }

    @Override
    public void setPrefix(String value)
    {
        // The new prefix is passed through the document's name table, and the string that add
        // returns is the one stored.
        name.setPrefix(name.getContext().getNameTable().add(value));
    }

    @Override
    public byte getNodeType()
    {
        // Type 2 marks an attribute node. XmlNode.getTextContent then concatenates its text, CDATA
        // and element children.
        return 2; // attribute node
    }

    @Override
    public Node2 cloneNode(boolean deep)
    {
        // whether to deep copy this as well?
        AttributeNode clone = getContext().createAttributeNode(getPrefix(), getLocalName(), getNamespaceUri());
        clone.value = value;
        clone.specified = specified;
        clone.fixed = fixed;
        return clone;
    }
}
