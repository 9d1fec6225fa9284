/*
 * Base member description whose name, full name, reflected type and attribute-type queries all
 * throw NotSupportedException3, leaving subclasses to supply them. Attribute lookups are the
 * working part: both getCustomAttributes overloads hand this member and a runtime type to
 * CustomAttributes, while isDefined throws NotSupportedException2.
 */
package com.belvovio.signature.internal.c.a.pd.internal.reflection;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ReflectedType;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/**
 * Base member info; most members are not supported and throw.
 */
public class MemberInfo2 implements ICustomAttributeProvider {
    /**
     * Creates a member info; only for subclasses.
     */
    protected MemberInfo2() {
    }

    public RuntimeAssembly getReflectedType() {
        throw new NotSupportedException3();
    }

    public String getName() {
        throw new NotSupportedException3();
    }

    public String getFullName() {
        throw new NotSupportedException3();
    }

    public ReflectedType[] getCustomAttributeTypes() {
        throw new NotSupportedException3();
    }

    @Override
    public Object[] getCustomAttributes(boolean inherit) {
        // Filters by the type converted from Object, the broadest Java class.
        return CustomAttributes.getCustomAttributes(this, TypeConverter.convert(Object.class));
    }

    @Override
    public Object[] getCustomAttributes(ReflectedType attributeType, boolean inherit) {
        if (attributeType == null) {
            throw new ArgumentNullException2("attributeType");
        }

        // Only types whose canonical form converts to RuntimeType are accepted; a null conversion
        // result means the type did not come from the runtime and is rejected below.
        RuntimeType tType = TypeConverter.convert(attributeType.getCanonicalType(), RuntimeType.class);
        if (tType == null) {
            throw new ArgumentException3("Type must be a type provided by the runtime.", "attributeType");
        }

        return CustomAttributes.getCustomAttributes(this, tType);
    }

    @Override
    public boolean isDefined(ReflectedType attributeType, boolean inherit) {
        throw new NotSupportedException2();
    }
}
