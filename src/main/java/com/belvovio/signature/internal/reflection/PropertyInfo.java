/*
 * Abstract description of a property: subclasses supply modifier flags, readability, type, getter
 * and setter accessors, index parameters and the full get and set logic. The parameterless
 * getAccessors, getGetter and getSetter ask for public accessors only by passing false, while the
 * short getValue and setValue overloads, readValue and writeValue throw NotImplementedException2.
 */
package com.belvovio.signature.internal.reflection;

import com.belvovio.signature.internal.arrayutil.ManagedType;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotImplementedException2;
import com.belvovio.signature.internal.c.a.b.internal.calendar.CultureHelper;

/**
 * Represents type info on a property.
 */
public abstract class PropertyInfo extends MemberInfo2 {
    public abstract int getModifierFlags();

    public abstract boolean canRead();

    public abstract boolean canWrite();

    public boolean isSpecialName() {
        // Tests the 0x0200 special-name bit, the same bit FieldInfo.isSpecialName reads.
        return (getModifierFlags() & 0x0200) != 0;
    }

    @Override
    public int getMemberType() {
        // 16 marks a property, against 4 for fields and 8 for methods.
        return 16;
    }

    public abstract ManagedType getPropertyType();

    protected PropertyInfo() {
    }

    public ExecutableMember[] getAccessors() {
        return getAccessors(false);
    }

    public abstract ExecutableMember[] getAccessors(final boolean nonPublic);

    public ExecutableMember getGetter() {
        return getGetter(false);
    }

    public abstract ExecutableMember getGetter(final boolean nonPublic);

    public abstract ExtendedElement[] getIndexParameters();

    public ExecutableMember getSetter() {
        return getSetter(false);
    }

    public abstract ExecutableMember getSetter(final boolean nonPublic);

    public Object getValue(final Object object, final Object[] index) {
        throw new NotImplementedException2();
    }

    public abstract Object getValue(final Object object, final int invokeAttr, final BindingFlags binder, final Object[] index, final CultureHelper culture);

    public abstract void setValue(final Object object, final Object value, final int invokeAttr, final BindingFlags binder, final Object[] index, final CultureHelper culture);

    /**
     * Overload taking an explicit accessor invoker in addition to the binding arguments.
     */
    public abstract void setValue(final ExecutableMember2.MethodInvoker accessor, final Object object, final Object value, final int invokeAttr, final BindingFlags binder, final Object[] index, final CultureHelper culture);

    public void setValue(final Object object, final Object value, final Object[] index) {
        throw new NotImplementedException2();
    }

    /**
     * Builds but does not throw the exception, so callers write throw notImplemented().
     */
    static NotImplementedException2 notImplemented() {
        return new NotImplementedException2();
    }

    public Object readValue() {
        throw notImplemented();
    }

    public Object writeValue() {
        throw notImplemented();
    }
}
