package com.belvovio.signature.internal.c.a.pd.internal.reflection;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ReflectedType;

public abstract class MethodInfo extends MemberInfo {
    public abstract int getAttributes();

    /**
     * Gets the type of the first parameter of {@code getMethod(true)}.
     *
     * @return The type, or null if there are no parameters.
     */
    public ReflectedType getReturnType() {
        // getMethod(true) must return a method; a null result would throw here.
        ParameterInfo[] pArr = getMethod(true).getParameters();
        if (pArr.length > 0) {
            return pArr[0].getParameterType();
        }
        return null;
    }

    /**
     * @return Always true.
     */
    public boolean isVirtualSupported() {
        return true;
    }

    /**
     * @return True if the 0x200 attribute bit is set.
     */
    public boolean isVirtual() {
        return ((getAttributes() & 0x200) != 0);
    }

    @Override
    public int getMemberType() {
        // Member-type code 2 marks methods.
        return 2;
    }

    public ProxyMethod getMethod() {
        // Passes false for shadowedIsMostBase. The same default applies to getSetMethod and
        // getGetMethod.
        return getMethod(false);
    }

    public abstract ProxyMethod getMethod(boolean shadowedIsMostBase);

    public ProxyMethod getSetMethod() {
        return getSetMethod(false);
    }

    public abstract ProxyMethod getSetMethod(boolean shadowedIsMostBase);

    public ProxyMethod getGetMethod() {
        return getGetMethod(false);
    }

    public abstract ProxyMethod getGetMethod(boolean shadowedIsMostBase);

    public ProxyMethod[] getParameterTypes(boolean g) {
        // Always returns an empty array, whatever the flag is.
        return new ProxyMethod[0];
    }

    public ProxyMethod[] getParameterTypes() {
        return getParameterTypes(false);
    }

    protected MethodInfo() {
    }
}
