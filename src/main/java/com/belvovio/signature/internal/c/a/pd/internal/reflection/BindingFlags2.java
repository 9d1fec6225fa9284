/*
 * Describes a callable member, method or constructor, whose attribute bits come from getFlags()
 * and whose parameters and invocation are supplied by subclasses such as ProxyMethod. Every is*
 * predicate decodes getFlags() using the bit layout of MethodAttributes. ParameterInfo builds
 * parameter lists from getGenericParameterTypes and getGenericReturnType.
 */
package com.belvovio.signature.internal.c.a.pd.internal.reflection;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ReflectedType;
import com.belvovio.signature.internal.calendar.CultureInfo2;

import java.lang.reflect.Method;
import java.lang.reflect.Type;

public abstract class BindingFlags2 extends MemberInfo {
    /**
     * Package-private; hands back whatever the subclass's getParameterCopies returns.
     */
    ParameterInfo[] getParameters() {
        return this.getParameterCopies();
    }

    public abstract ParameterInfo[] getParameterCopies();

    abstract Type[] getGenericParameterTypes();

    abstract Type getGenericReturnType();

    /**
     * The short form passes invokeAttr 0, a null binder and a null culture, so the subclass's full
     * overload decides what those defaults mean.
     */
    public Object invoke(Object obj, Object[] parameters) {
        return this.invoke(obj, 0, null, parameters, null);
    }

    public abstract Object invoke(Object obj, int invokeAttr, Binder binder, Object[] parameters, CultureInfo2 culture);

    /**
     * Same call as invoke, but the reflective call is routed through a caller-supplied
     * MethodInvoker.
     */
    public abstract Object invokeVia(BindingFlags2.MethodInvoker invoker, Object obj, int invokeAttr, Binder binder, Object[] parameters, CultureInfo2 culture);

    protected BindingFlags2() {
    }

    public abstract int getFlags();

    public int getArity() {
        return 1;
    }

    /**
     * The low three bits (mask 7, MethodAttributes.MEMBER_ACCESS_MASK) hold one access level, so
     * these six tests compare values rather than test bits; for example flags 22 give 22 & 7 = 6,
     * which is public, and the 16 bit also makes isStatic true.
     */
    public boolean isPublic() {
        return (this.getFlags() & 7) == 6;
    }

    public boolean isPrivate() {
        return (this.getFlags() & 7) == 1;
    }

    public boolean isFamilyAndAssembly() {
        return (this.getFlags() & 7) == 2;
    }

    public boolean isAssembly() {
        return (this.getFlags() & 7) == 3;
    }

    public boolean isFamily() {
        return (this.getFlags() & 7) == 4;
    }

    public boolean isFamilyOrAssembly() {
        return (this.getFlags() & 7) == 5;
    }

    /**
     * The remaining tests each check one bit matching MethodAttributes: 16 STATIC, 32 FINAL, 64
     * VIRTUAL, 128 HIDE_BY_SIG, 1024 ABSTRACT, 2048 SPECIAL_NAME.
     */
    public boolean isStatic() {
        return (this.getFlags() & 16) != 0;
    }

    public boolean isFinal() {
        return (this.getFlags() & 32) != 0;
    }

    public boolean isVirtual() {
        return (this.getFlags() & 64) != 0;
    }

    public boolean isHideBySig() {
        return (this.getFlags() & 128) != 0;
    }

    public boolean isAbstract() {
        return (this.getFlags() & 1024) != 0;
    }

    public boolean isSpecialName() {
        return (this.getFlags() & 2048) != 0;
    }

    /**
     * Needs both the 4096 bit (MethodAttributes.RT_SPECIAL_NAME) and the name
     * ConstructorInfo.ConstructorName; a member with the bit but another name is not treated as a
     * constructor.
     */
    public boolean isConstructor() {
        return (4096 & this.getFlags()) != 0 && ConstructorInfo.ConstructorName.equals(this.getName());
    }

    public ReflectedType[] getGenericArguments() {
        throw new NotSupportedException2();
    }

    public boolean isVarArgs() {
        return false;
    }

    public boolean isGenericMethod() {
        return false;
    }

    public boolean isGenericDefinition() {
        return false;
    }

    public MethodBody getMethodBody() {
        throw new NotSupportedException2();
    }

    /**
     * Callback that performs the actual reflective call for invokeVia and setValueVia, so callers
     * can wrap or replace Method invocation; it may throw any Exception.
     */
    public interface MethodInvoker {
        Object invoke(Method method, Object target, Object[] args) throws Exception;
    }
}
