/*
 * Base for records built from a TypeKind. The constructor takes the type's full name and its
 * assembly's full name, and isArray returns false.
 */
package com.belvovio.signature.internal.c.a.b.internal.formatter;

import com.belvovio.signature.internal.c.a.b.internal.arrayutil.TypeKind;

// Base Class for objects
abstract class ObjectRecord extends MemberRecord
{

    public TypeKind node;

    public ObjectRecord(TypeKind type)    
    {
        this.node = type;
        this.typeName = node.getFullName();
        this.assemblyName = node.getAssembly().getFullName();
    }

    @Override
    public boolean isArray()
    {
        return false;
    }

}
