/*
 * Root of the member hierarchy: each member reports a kind code, a name, declaring and return
 * types, and its attributes and annotations. The subclasses here return kind 4 for fields, 8 for
 * methods and 16 for properties, the same values MemberTypes registers for those kinds.
 */
package com.belvovio.signature.internal.reflection.members;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Metadata;
import com.belvovio.signature.internal.c.a.a.g.arrays2.RuntimeType;

import java.lang.annotation.Annotation;

@Metadata
abstract public class MemberBase implements AttributeProvider
{
    public abstract int getKind();

    protected MemberBase()
    {
    }

    public abstract RuntimeType getDeclaringType();

    public abstract String getName3();

    public abstract RuntimeType getReturnType();

    public abstract boolean isAttributeDefined(RuntimeType attributeType, boolean inherit);

    public abstract Object[] getAttributesOf(RuntimeType attributeType, boolean inherit);

    public abstract Annotation[] getDeclaredAnnotations();
}
