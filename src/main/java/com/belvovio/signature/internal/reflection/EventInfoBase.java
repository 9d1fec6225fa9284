/*
 * Base for event members: subclasses supply the attribute bits and the add, remove and raise
 * accessors, while the shared methods derive the handler type and the special-name test, and
 * provide overloads that forward with nonPublic false. The member kind is fixed at 2, and other
 * accessors default to none.
 */
package com.belvovio.signature.internal.reflection;

import com.belvovio.signature.internal.arrayutil.ManagedType;

public abstract class EventInfoBase extends MemberInfo2 {

    public abstract int getAttributes();

    public ManagedType getHandlerType() {
        // The handler type is the first parameter of the add accessor, looked up including
        // non-public accessors; an add accessor with no parameters yields null.
        ParameterInfo[] parameters = getAddMethod(true).getParameters();
        if (parameters.length > 0) {
            return parameters[0].getParameterType();
        }
        return null;
    }

    public boolean isMulticast() {
        return true;
    }

    public boolean isSpecialName() {
        // 0x200: special name attribute bit
        return (getAttributes() & 0x200) != 0;
    }

    /**
     * Member kind of an event.
     */
    @Override
    public int getMemberKind() {
        return 2;
    }

    protected EventInfoBase() {

    }

    public ExecutableMember getAddMethod() {
        return getAddMethod(false);
    }

    public abstract ExecutableMember getAddMethod(boolean nonPublic);


    public ExecutableMember getRemoveMethod() {
        return getRemoveMethod(false);
    }


    public abstract ExecutableMember getRemoveMethod(boolean nonPublic);


    public ExecutableMember getRaiseMethod() {
        return getRaiseMethod(false);
    }


    public abstract ExecutableMember getRaiseMethod(boolean nonPublic);


    public ExecutableMember[] getOtherMethods(boolean nonPublic) {
        return new ExecutableMember[0];
    }


    public ExecutableMember[] getOtherMethods() {
        return getOtherMethods(false);
    }
}
