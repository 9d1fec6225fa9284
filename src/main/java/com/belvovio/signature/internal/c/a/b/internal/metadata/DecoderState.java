/*
 * Captures the local name, namespace, type name and occurrence limit of an element when the object
 * is built, choosing how to read them by the kind of member mapping passed in. Schema name, schema
 * namespace, property name and the required flag are not stored; they are read from the source on
 * each call.
 */
package com.belvovio.signature.internal.c.a.b.internal.metadata;

public class DecoderState
{
    private MemberMapping source;
    private String localName;
    private String elementName;
    private String typeName;
    private String namespace;
    private int maxOccurs;

    DecoderState(String elementName, String typeName, MemberMapping source, boolean isCollectionItem)
    {
        this.source = source;
        this.elementName = elementName;

        if (source instanceof ElementCollection)
        {
            ElementCollection collection = (ElementCollection)source;
            // A wrapped collection is described by its last child, not its first; a child without
            // a type mapping yields an empty type name.
            ElementInfo child = (ElementInfo)collection.getChildren().getItem(collection.getChildren().size() - 1);
            localName = child.getName();
            namespace = child.getNamespace();
            if (child.getTypeMapping() != null)
            {
                this.typeName = child.getTypeMapping().getName();
            }
            else
            {
                this.typeName = "";
            }
        }
        else if (source instanceof ElementMapping)
        {
            ElementInfo child = (ElementInfo)((ElementMapping)source).getChildren().getItem(0);
            localName = child.getName();
            if (isCollectionItem)
            {
                // A collection item keeps the caller's type name rather than the child's. Its
                // namespace is empty when the child has a type mapping, and is the child's item
                // namespace otherwise.
                this.typeName = typeName;
                if (child.getTypeMapping() != null)
                {
                    namespace = "";
                }
                else
                {
                    namespace = child.getItemNamespace();
                }
            }
            else
            {
                namespace = child.getNamespace();
                if (child.getTypeMapping() != null)
                {
                    this.typeName = child.getTypeMapping().getName();
                }
                else
                {
                    this.typeName = "";
                }
                // Only this branch reads maxOccurs from the child; the other branches leave it at
                // 0.
                maxOccurs = child.getMaxOccurs();
            }
        }
        else
        {
            // Any other source kind uses the element name as its local name and leaves the
            // namespace null.
            localName = this.elementName;
            this.typeName = "";
        }

        // Zero is treated as unset and becomes 1. For example, a collection source always ends
        // with maxOccurs 1, and so does a child that reports 0.
        if (maxOccurs == 0)
        {
            maxOccurs = 1;
        }
    }

    /**
     * Indicates whether element is represented in metadata as {@link ElementCollection}.
     */
    public boolean isWrapped()
    {
        return source instanceof ElementCollection;
    }

    /**
     * Returns child element name.
     */
    public String getLocalName()
    {
        return localName;
    }

    /**
     * Returns element name.
     */
    public String getElementName()
    {
        return elementName;
    }

    /**
     * Returns type name.
     */
    public String getTypeName()
    {
        return typeName;
    }

    /**
     * Returns schema namespace.
     */
    public String getSchemaNamespace()
    {
        // Not cached: each call reads the source's current schema.
        return source.getSchema().getNamespace();
    }

    /**
     * Returns schema name.
     */
    public String getSchemaName()
    {
        return source.getSchema().getName();
    }

    /**
     * Returns namespace the element belongs to.
     */
    public String getNamespace()
    {
        return namespace;
    }

    MemberMapping getSource()
    {
        return source;
    }

    int getMaxOccurs()
    {
        return maxOccurs;
    }

    /**
     * Returns actual property name.
     */
    public String getPropertyName()
    {
        return source.getMemberName();
    }

    /**
     * Indicates that element is mandatory.
     */
    public boolean isRequired()
    {
        return source.isRequired();
    }
}
