/*
 * Describes a type whose members come from a SerializationInfo, and writes its record in three
 * passes: assemblies, then layout, then field values. The constructor fills parallel arrays of
 * member types and names in enumeration order. writeLayout and writeFields rely on that same
 * order, so the nth name, type code and value all belong to one member.
 */
package com.belvovio.signature.internal.c.a.b.internal.formatter;

import com.belvovio.signature.internal.c.a.b.internal.arrayutil.ErrorText;
import com.belvovio.signature.internal.c.a.b.internal.arrayutil.TypeKind;
import com.belvovio.signature.internal.c.a.b.internal.convert.MemberEnumerator;
import com.belvovio.signature.internal.c.a.b.internal.convert.SerializationInfo;
import com.belvovio.signature.internal.c.a.b.internal.io.BinaryWriter;

class ArrayRecord extends MemberRecord
{
    /**
     * Holds member types, parallel by index to memberNames. Both arrays are sized from
     * getMemberCount, so the enumerator must yield no more members than that count reports.
     */
    private TypeKind[] members;
    private String[] memberNames;

    public ArrayRecord(TypeKind type, SerializationInfo info)
    { 
        this.members = new TypeKind[info.getMemberCount()];
        this.memberNames = new String[info.getMemberCount()];
        MemberEnumerator enumerator = info.getEnumerator();
        int i = 0;
        while (enumerator.hasNext())
        {
            this.members[i]     = enumerator.getMemberType();
            this.memberNames[i] = enumerator.getName();
            i++;
        }
        this.assemblyName = info.getAssemblyName();
        this.typeName     = info.getFullTypeName();
    }

    @Override
    public boolean matches(MemberRecord other)
    {
        // A record that is not an ArrayRecord, such as any ObjectRecord, does not match.
        if (!(other instanceof com.belvovio.signature.internal.c.a.b.internal.formatter.ArrayRecord))
            return false;
        ArrayRecord that = (ArrayRecord)other;
        // Should have same number of members
        if (this.members.length != that.members.length)
            return false;
        // Assemblies should match
        if (!ErrorText.isEqual(this.assemblyName, that.assemblyName))
            return false;
        // Types should match
        if (!ErrorText.isEqual(this.typeName, that.typeName))
            return false;
        // Members should match
        for (int i = 0; i < this.members.length; i++)
        {
            // Member types are compared by reference, so two distinct TypeKind instances count as
            // different.
            if (this.members[i] != that.members[i])
                return false;
            if (!ErrorText.isEqual(this.memberNames[i], that.memberNames[i]))
                return false;
        }
        // Match
        return true;
    }

    @Override
    public void writeValues(Code32Symbology symbology, BinaryWriter writer)
    {
        // Assembly of each member's innermost element type
        for (TypeKind t : members)
        {
            // Strips element types until none is left; for example, a member of
            // array-of-array-of-int type reduces to the int type, whose assembly is written. An
            // assembly shared by several members is written once for each of them.
            for (; t.hasElementType(); t = t.getElementType())
                ;
            symbology.writeAssembly(writer, t.getAssembly());
        }
    }

    @Override
    public void writeLayout(Code32Symbology symbology, BinaryWriter writer, boolean inArrayContext)
    {
        // Member count
        writer.writeInt32(this.members.length);
        // Member Names
        for (String name : this.memberNames)
            writer.writeString(name);
        // Member Types
        for (TypeKind type : this.members)
            Code32Symbology.writeTypeCode(writer, type);
        // Member Type Details
        for (TypeKind pair : this.members)
            symbology.writeTypeSpec(writer, pair);
    }

    @Override
    public void writeFields(Code32Symbology symbology, BinaryWriter writer, Object obj)
    {
        // obj must be a SerializationInfo. Its values are written in enumeration order, which
        // matches the names and types that writeLayout wrote.
        MemberEnumerator enumerator = ((SerializationInfo)obj).getEnumerator();
        while (enumerator.hasNext())
        {
            symbology.writeValue(writer, enumerator.getMemberType(), enumerator.getValue());
        }
    }

    @Override
    public boolean isArray()
    {
        return true;
    }

}
