/*
 * Mutable state record holding an owner qualified name fixed at construction, plus a settable
 * field name and label.
 */
package com.belvovio.signature.internal.c.a.b.internal.values;

import com.belvovio.signature.internal.c.a.b.internal.sqltypes.XmlQualifiedName;

public final class ParserState
{
	/** State flags */
    public static final int FLAG_NONE = 0;
    /**
     * Flags are bit values: FLAG_SET is bit 0x0001, and FLAG_NONE has no bits set.
     */
    public static final int FLAG_SET = 0x0001;
    
	/**
	 * Has no setter, so it keeps whatever value the constructor received.
	 */
	private XmlQualifiedName owner;

    public final XmlQualifiedName getOwner()
    {
        return owner;
    }

    public ParserState(XmlQualifiedName owner)
    {
        this.owner = owner;
    }

	private String name;

    /** Field name */
    public final String getName()
    {
        return name;
    }
    
    public final void setName(String value)
    {
        name = value;
    }
    
	private String label;

    /** Field label */
    public final String getLabel()
    {
        return label;
    }
    
    public final void setLabel(String value)
    {
        label = value;
    }
}
