/*
 * Describes a type through its serializable members, found from the type and a StreamingContext,
 * and writes assemblies, layout and field values for them. Each member is cast to BufferBase to
 * get its field type, so every member returned must be one. Names come from ObjectRecord, and
 * isArray stays false.
 */
package com.belvovio.signature.internal.c.a.b.internal.formatter;

import com.belvovio.signature.internal.c.a.b.internal.arrayutil.TypeKind;
import com.belvovio.signature.internal.c.a.b.internal.convert.StreamingContext;
import com.belvovio.signature.internal.c.a.b.internal.io.BinaryWriter;
import com.belvovio.signature.internal.c.a.b.internal.reflection.BufferBase;
import com.belvovio.signature.internal.c.a.b.internal.reflection.SymbolUtils;

class MultiArrayRecord extends ObjectRecord
{
    private SymbolUtils[] elements;

    public MultiArrayRecord(TypeKind type, StreamingContext context)
    {
        super(type);
        this.elements = com.belvovio.signature.internal.c.a.b.internal.convert.SerializationMembers.getSerializableMembers(type, context);
    }

    @Override
    public void writeValues(Code32Symbology symbology, BinaryWriter writer)
    {
        for (SymbolUtils member : this.elements)
        {
            TypeKind t = ((BufferBase)member).getFieldType();
            // Strips element types down to the innermost one, whose assembly is then written once
            // for each member.
            for (; t.hasElementType(); t = t.getElementType())
                ;
            symbology.writeAssembly(writer, t.getAssembly());
        }
    }

    @Override
    public void writeLayout(Code32Symbology symbology, BinaryWriter writer, boolean arrayContext)
    {
        writer.writeInt32(this.elements.length);
        for (SymbolUtils member : this.elements)
            writer.writeString(member.getName7());
        // Outside an array context only the count and names are written, with no type codes or
        // type specs.
        if (arrayContext)
        {
            for (SymbolUtils pair : this.elements)
                Code32Symbology.writeTypeCode(writer, ((BufferBase)pair).getFieldType());
            for (SymbolUtils pair : this.elements)
                symbology.writeTypeSpec(writer, ((BufferBase)pair).getFieldType());
        }
    }

    @Override
    public void writeFields(Code32Symbology symbology, BinaryWriter writer, Object obj)
    {
        // Values come back parallel to elements, so array[i] is written with the field type of
        // elements[i].
        Object[] array = com.belvovio.signature.internal.c.a.b.internal.convert.SerializationMembers.getObjectData(obj, this.elements);
        for (int i = 0; i < array.length; i++)
            symbology.writeValue(writer, ((BufferBase)this.elements[i]).getFieldType(), array[i]);
    }

}
