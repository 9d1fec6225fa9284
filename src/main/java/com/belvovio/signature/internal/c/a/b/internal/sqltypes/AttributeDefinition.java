/*
 * Attribute definition that packs level, nullable and default into one flags byte. It also holds
 * the data type, the schema type, and either a schema element or an attribute declaration taken
 * from an AttributeSpec. The constructor copies every spec field through the setters. matches
 * compares a spec against the stored values, comparing the object fields by reference.
 */
package com.belvovio.signature.internal.c.a.b.internal.sqltypes;

import com.belvovio.signature.internal.c.a.b.internal.values.AttributeDecl;
import com.belvovio.signature.internal.compat.lib.shared.internal.values.AttributeSpec;
import com.belvovio.signature.internal.c.a.b.internal.values.SchemaElement;
import com.belvovio.signature.internal.c.a.b.internal.values.SchemaType;
import com.belvovio.signature.internal.c.a.b.internal.values.SimpleTypeContent;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

public final class AttributeDefinition extends AttributeBase
{
    /**
     * Bits 0 and 1 hold the level (0 to 3), bit 2 holds nullable and bit 3 holds default. For
     * example, level 2, nullable and not default gives 0x06.
     */
    private byte m_flags;
    private SimpleTypeContent m_dataType;

    private SchemaType m_schemaType;

    // either a schema element or an attribute declaration
    private Object m_value;
    private static final byte LEVEL_MASK = 0x03;
    private static final byte NULLABLE_BIT = 0x04;
    private static final byte DEFAULT_BIT = 0x08;

    public AttributeDefinition( String prefix, String name,
            String uri, int nameHash, OwnerDocument ownerDoc, AttributeBase next, AttributeSpec spec )
    {
        super( prefix, name, uri, nameHash, ownerDoc, next );
        setLevel( spec.getLevel() );
        setNullable( spec.isNullable() );
        setDefault( spec.isDefault() );
        m_dataType = spec.getDataType();
        m_schemaType = spec.getSchemaType();
        // A schema element wins when the spec carries both. The two getters then report which kind
        // was stored by returning null for the other.
        m_value = spec.getSchemaElement() != null ? (Object)spec.getSchemaElement() : spec.getAttributeDecl();
    }

    @Override
    public int getLevel()
    {
        // Returns 0 whenever the document has no schema info, even if level bits are set; matches
        // reads the raw bits instead. The & 0xFF removes the sign extension of the promoted byte
        // before masking.
        return m_ownerDocument.hasSchemaInfo() ? m_flags & 0x000000FF & LEVEL_MASK : 0;
    }

    @Override
    public boolean isNullable()
    {
        return ( m_flags & 0x000000FF & NULLABLE_BIT ) != 0;
    }

    @Override
    public boolean isDefault()
    {
        return ( m_flags & 0x000000FF & DEFAULT_BIT ) != 0;
    }

    @Override
    public SimpleTypeContent getDataType()
    {
        return m_dataType;
    }

    @Override
    public SchemaType getSchemaType()
    {
        return m_schemaType;
    }

    @Override
    public SchemaElement getSchemaElement()
    {
        return TypeHelper.tryCast( m_value, SchemaElement.class );
    }

    @Override
    public AttributeDecl getAttributeDecl()
    {
        return TypeHelper.tryCast( m_value, AttributeDecl.class );
    }

    public void setLevel( int value )
    {
        // Clears the two level bits and ORs in value. For example, flags 0x0D with value 2 gives
        // 0x0C | 0x02 = 0x0E, keeping nullable and default.
        m_flags = (byte)( m_flags & 0x000000FF & ~LEVEL_MASK | (byte)value & 0x000000FF );
    }

    public void setNullable( boolean value )
    {
        if ( value )
            m_flags |= 0x000000FF & NULLABLE_BIT;
        else
            m_flags &= 0x000000FF & ~NULLABLE_BIT;
    }

    public void setDefault( boolean value )
    {
        if ( value )
            m_flags |= 0x000000FF & DEFAULT_BIT;
        else
            m_flags &= 0x000000FF & ~DEFAULT_BIT;
    }

    @Override
    public boolean matches( AttributeSpec spec )
    {
        // A null spec never matches. Otherwise every field must agree, with object fields compared
        // by reference.
        if ( spec == null )
            return false;
        if ( spec.getLevel() != ( m_flags & 0x000000FF & LEVEL_MASK ) )
            return false;
        if ( spec.isNullable() != ( ( m_flags & 0x000000FF & NULLABLE_BIT ) != 0 ) )
            return false;
        if ( spec.isDefault() != ( ( m_flags & 0x000000FF & DEFAULT_BIT ) != 0 ) )
            return false;
        if ( spec.getDataType() != m_dataType )
            return false;
        if ( spec.getSchemaType() != m_schemaType )
            return false;
        if ( (Object)spec.getSchemaElement() != (Object)TypeHelper.tryCast( m_value, SchemaElement.class ) )
            return false;
        if ( spec.getAttributeDecl() != (Object)TypeHelper.tryCast( m_value, AttributeDecl.class ) )
            return false;
        return true;
    }
}
