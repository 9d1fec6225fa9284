/*
 * Describes an event member whose declaring type is taken from its stored method and whose name
 * and flags are held in fields. Attribute queries require a non-null attribute type whose generic
 * type definition is a RuntimeType, then delegate to AttributeHelper, and Java annotations are
 * never reported.
 */
package com.belvovio.signature.internal.c.a.s.internal.reflect;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.compat.ms.System.TypeInfo2;

import java.lang.annotation.Annotation;

public class EventInfo extends MemberInfoBase {
    private int flags;
    private MethodInfo method;
    private String name;

    @Override
    public TypeInfo2 getDeclaringType() {
        // The declaring type is the stored method's, so method must be set before this is called.
        return this.method.getDeclaringType();
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public TypeInfo2 getReflectedType() {
        // No reflected type is tracked, so this is always null.
        return null;
    }

    @Override
    public boolean isAttributeDefined(TypeInfo2 attributeType, boolean inherit) {
        if (attributeType == null) {
            throw new ArgumentNullException("attributeType");
        } else {
            RuntimeType type = TypeHelper.asType(attributeType.getGenericTypeDefinition(), RuntimeType.class);
            if (type == null) {
                // Same checks as getCustomAttributes; only the message differs.
                throw new ArgumentException("Argument must be a Type", "attributeType");
            } else {
                return AttributeHelper.hasEmptyAttribute(this, type);
            }
        }
    }

    @Override
    public Object[] getCustomAttributes(TypeInfo2 attributeType, boolean inherit) {
        if (attributeType == null) {
            throw new ArgumentNullException("attributeType");
        } else {
            RuntimeType type = TypeHelper.asType(attributeType.getGenericTypeDefinition(), RuntimeType.class);
            if (type == null) {
                throw new ArgumentException("Type must be a type provided by the runtime.", "attributeType");
            } else {
                return AttributeHelper.getEmptyAttributes(this, type);
            }
        }
    }

    @Override
    public Annotation[] getAnnotations() {
        // A new empty array on every call.
        return new Annotation[0];
    }

    public int getEventFlags() {
        return this.flags;
    }
}
