package com.belvovio.signature.internal.c.a.i.internal.reflection;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.array.AbstractType;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

/// <summary>
/// Base provider of custom attributes; most of its members are not implemented.
/// </summary>
public class MemberInfo implements applyCameraDefaults {
    /**
     * Only subclasses can create instances.
     */
    protected MemberInfo() {
    }

    /**
     * These members throw NotImplementedException, so a subclass must override any of them it
     * relies on.
     */
    public ResourceLoader getResourceLoader() {
        throw new NotImplementedException();
    }

    public String getName() {
        throw new NotImplementedException();
    }

    public String getNamespace() {
        throw new NotImplementedException();
    }

    public AbstractType[] getArgumentTypes() {
        throw new NotImplementedException();
    }

    /**
     * Returns all custom attributes of this member.
     *
     * @param inherit not used.
     * @return An array of custom attributes applied to this member.
     */
    @Override
    public Object[] getCustomAttributes(boolean inherit) {
        // The inherit flag is ignored. Filtering by Object returns every custom attribute.
        return CustomAttributes.getCustomAttributes(this, TypeHelper.resolve(Object.class));
    }

    /**
     * Returns the custom attributes of this member identified by the given type.
     *
     * @param attributeType The type of attribute to search for.
     * @param inherit       not used.
     * @return An array of custom attributes applied to this member.
     */
    @Override
    public Object[] getCustomAttributes(AbstractType attributeType, boolean inherit) {
        // This check has to run before getRuntimeType is called, or a null type would fail with a
        // NullPointerException instead of ArgumentNullException.
        if (attributeType == null) {
            throw new ArgumentNullException("attributeType");
        }

        // The type must resolve to a runtime AttributeType. Any other AbstractType is rejected
        // with ArgumentException.
        AttributeType attributeTypeRuntime = TypeHelper.resolve(attributeType.getRuntimeType(), AttributeType.class);
        if (attributeTypeRuntime == null) {
            throw new ArgumentException("Type must be a type provided by the runtime.", "attributeType");
        }

        return CustomAttributes.getCustomAttributes(this, attributeTypeRuntime);
    }

    /**
     * Not supported.
     *
     * @param attributeType The type of custom attribute to search for.
     * @param inherit       not used.
     * @return never returns normally.
     */
    @Override
    public boolean isDefined(AbstractType attributeType, boolean inherit) {
        throw new NotSupportedException();
    }
}
