/*
 * Describes one argument of a runtime method as a reflection member. It reports its stored name
 * and index and takes its declaring type from the owning RuntimeMethodInfo. It has no return type
 * and no declared annotations. Attribute queries first check that the requested attribute type
 * resolves, through getDeclaringRoot, to a ClassType, and then hand the lookup to
 * AnnotationCollector.
 */
package com.belvovio.signature.internal.reflection.members;

import com.belvovio.signature.internal.c.a.a.g.arrays2.RuntimeType;
import com.belvovio.signature.internal.core.platform.runtime.system.exceptions.ArgumentException2;
import com.belvovio.signature.internal.core.platform.runtime.system.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

import java.lang.annotation.Annotation;

public class ArgumentInfo extends ResolverBase
{
    private int index;
    private RuntimeMethodInfo method;
    private String name;

    @Override
    public RuntimeType getDeclaringType()
    {
        // The argument has no declaring type of its own, so the owning method's is reported;
        // method must be set before this is called.
        return method.getDeclaringType();
    }

    @Override
    public String getName3()
    {
        return name;
    }

    @Override
    public RuntimeType getReturnType()
    {
        return null;
    }

    @Override
    public boolean isAttributeDefined(RuntimeType attributeType, boolean inherit)
    {
        if (attributeType == null)
            throw new ArgumentNullException2("attributeType");

        // A null result from castTo means the attribute type's declaring root is not a ClassType,
        // and that case is rejected below with ArgumentException2.
        ClassType rtType = TypeUtils.castTo(
                attributeType.getDeclaringRoot(), ClassType.class);
        if (rtType == null)
            throw new ArgumentException2("Argument must be a Type", "attributeType");

        return AnnotationCollector.hasPackageAnnotations(this, rtType);
    }

    @Override
    public Object[] getAttributes(boolean inherit)
    {
        return AnnotationCollector.emptyPackageArray(this, TypeUtils.getTypeDescriptor(Object.class));
    }

    @Override
    public Object[] getAttributesOf(RuntimeType attributeType, boolean inherit)
    {
        if (attributeType == null)
            throw new ArgumentNullException2("attributeType");

        ClassType at = TypeUtils.castTo(
                attributeType.getDeclaringRoot(), ClassType.class);

        if (at == null)
            throw new ArgumentException2("Type must be a type provided by the runtime.", "attributeType");

        return AnnotationCollector.emptyPackageArray(this, at);
    }

    @Override
    public Annotation[] getDeclaredAnnotations()
    {
        // A fresh empty array is made on each call, so callers may keep or change it without
        // affecting this object.
        return new Annotation[0];
    }

    public int getIndex()
    {
        return index;
    }
}
