/*
 * Holds one node's type, prefix, local name, value, user data and schema span; all are set in the
 * constructor and only read back through getters, with no setters, so an instance is fixed once
 * built.
 */
package com.belvovio.signature.internal.dom2;

import com.belvovio.signature.internal.c.a.s.internal.nodes.Selectable;
import com.belvovio.signature.internal.c.a.s.internal.nodes.SpanInfo;

public class NodeInfo implements Selectable
{
    private byte type;
    private String prefix;
    private String localName;
    private Object value;
    private Object userData;
    private Span schema;

    public NodeInfo(byte type, String prefix, String localName, Object value, Object userData, Span schema)
    {
        this.type = type;
        this.prefix = prefix;
        this.localName = localName;
        this.value = value;
        this.userData = userData;
        this.schema = schema;
    }

    public final byte getType()
    {
        return type;
    }

    public final String getPrefix()
    {
        return prefix;
    }

    public final String getLocalName()
    {
        return localName;
    }

    public final Object getValue()
    {
        return value;
    }

    public final Object getUserData()
    {
        return userData;
    }

    /**
     * Returns the stored Span typed as SpanInfo, which compiles only because Span is a SpanInfo.
     */
    public final SpanInfo getSchema()
    {
        return schema;
    }
}
