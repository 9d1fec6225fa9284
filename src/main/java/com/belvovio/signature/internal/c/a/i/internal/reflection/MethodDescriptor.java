/*
 * Describes a property-like member by a stored name, attribute bits, flags and up to three
 * accessor methods, each returned as stored. Custom-attribute queries check the requested type for
 * null, resolve it to an AttributeType and hand it to CustomAttributes, while the reflected type
 * and assembly are always null and no Java annotations are reported.
 */
package com.belvovio.signature.internal.c.a.i.internal.reflection;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.array.AbstractType;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

import java.lang.annotation.Annotation;

public class MethodDescriptor extends PropertyBase {
    private String name;
    private int attributes;
    private int flags;

    private RuntimeMethodInfo getterInfo;
    private RuntimeMethodInfo setterInfo;
    private RuntimeMethodInfo otherInfo;

    @Override
    public int getAttributes() {
        return attributes;
    }

    @Override
    public MethodBase2 getAccessor(boolean nonPublic) {
        // The nonPublic argument does not affect the result; the same holds for the set and other
        // accessors.
        return this.getterInfo;
    }

    @Override
    public MethodBase2 getSetAccessor(boolean nonPublic) {
        return this.setterInfo;
    }

    @Override
    public MethodBase2 getOtherAccessor(boolean nonPublic) {
        return this.otherInfo;
    }

    @Override
    public MemberInfo getAssembly() {
        return null;
    }

    @Override
    public AbstractType getDeclaringType() {
        // The declaring type comes from the getter, so this needs getterInfo to be present.
        return this.getterInfo.getDeclaringType();
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public AbstractType getReflectedType() {
        return null;
    }

    @Override
    public boolean isDefined(AbstractType attributeType, boolean inherit) {
        if (attributeType == null) {
            throw new ArgumentNullException("attributeType");
        }

        // A type that does not resolve to an AttributeType is rejected before CustomAttributes is
        // asked.
        AttributeType attributeTypeRuntime = TypeHelper.resolve(attributeType.getRuntimeType(), AttributeType.class);
        if (attributeTypeRuntime == null) {
            throw new ArgumentException("Argument must be a Type", "attributeType");
        }

        return CustomAttributes.isDefined(this, attributeTypeRuntime);
    }

    @Override
    public Object[] getCustomAttributes(boolean inherit) {
        // Object is the filter, so every attribute on this descriptor matches.
        return CustomAttributes.getCustomAttributes(this, TypeHelper.resolve(Object.class));
    }

    @Override
    public Object[] getCustomAttributes(AbstractType attributeType, boolean inherit) {
        if (attributeType == null) {
            throw new ArgumentNullException("attributeType");
        }
        AttributeType attributeTypeRuntime = TypeHelper.resolve(attributeType.getRuntimeType(), AttributeType.class);
        if (attributeTypeRuntime == null) {
            throw new ArgumentException("Type must be a type provided by the runtime.", "attributeType");
        }
        return CustomAttributes.getCustomAttributes(this, attributeTypeRuntime);
    }

    @Override
    public Annotation[] getAnnotations() {
        // A new empty array is returned on each call.
        return new Annotation[0];
    }

    public int getFlags() {
        return this.flags;
    }
}
