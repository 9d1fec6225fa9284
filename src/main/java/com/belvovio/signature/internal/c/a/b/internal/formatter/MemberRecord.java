/*
 * Abstract base for record descriptions that write themselves in three passes (assemblies, layout
 * and field values), each pass given the same symbology and writer. matches returns true unless a
 * subclass overrides it.
 */
package com.belvovio.signature.internal.c.a.b.internal.formatter;

import com.belvovio.signature.internal.c.a.b.internal.io.BinaryWriter;

// Abstract Base Class for structured types
abstract class MemberRecord
{

    public String assemblyName;   // Assembly Name of Type
    public String typeName;       // Type Name

    public abstract void writeValues(Code32Symbology symbology, BinaryWriter writer);
    public abstract void writeLayout(Code32Symbology symbology, BinaryWriter writer, boolean inArrayContext);
    public abstract void writeFields(Code32Symbology symbology, BinaryWriter writer, Object obj);

    public boolean matches(MemberRecord other)
    {
        return true;
    }

    public abstract boolean isArray();

}
