package com.belvovio.signature.internal.c.a.pd.internal.reflection;

import com.belvovio.signature.internal.calendar.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ReflectedType;

/**
 * The interface contains methods used for accessing of type members.
 */
public interface TypeMemberProvider {

    /**
     * Gets a method of the type by name.
     *
     * @param name        Method name.
     * @param bindingAttr Binding flags.
     * @return Method.
     */
    ProxyMethod getProxyMethod(String name, int bindingAttr);

    /**
     * Gets a method of the type by name and argument types.
     *
     * @param name        Method name.
     * @param bindingAttr Binding flags.
     * @param binder      The object for binding.
     * @param types       Types of arguments.
     * @param modifiers   Modifiers of arguments.
     * @return Method.
     */
    ProxyMethod getProxyMethod(String name, int bindingAttr, Binder binder, ReflectedType[] types, BooleanVector[] modifiers);

    /**
     * Gets the methods of the type that match the binding flags.
     */
    ProxyMethod[] getProxyMethods(int bindingAttr);

    /**
     * Gets a field of the type by name.
     *
     * @param name        Field name.
     * @param bindingAttr Binding flags.
     * @return Field.
     */
    FieldInfo getFieldInfo(String name, int bindingAttr);

    /**
     * Gets the fields of the type.
     *
     * @param bindingAttr Binding flags.
     * @return Fields.
     */
    FieldInfo[] getFieldInfos(int bindingAttr);

    /**
     * Gets a member of the type by name.
     *
     * @param name        Member name.
     * @param bindingAttr Binding flags.
     * @return Member.
     */
    MethodDescriptor getMethodInfo(String name, int bindingAttr);

    /**
     * Gets a member of the type by name, return type and argument types.
     *
     * @param name        Member name.
     * @param bindingAttr Binding flags.
     * @param binder      The object for binding.
     * @param returnType  Return type.
     * @param types       Types of arguments.
     * @param modifiers   Modifiers of arguments.
     * @return Member.
     */
    MethodDescriptor getMethodInfo(String name, int bindingAttr, Binder binder, ReflectedType returnType, ReflectedType[] types, BooleanVector[] modifiers);

    /**
     * Gets these members of the type.
     *
     * @param bindingAttr Binding flags.
     * @return Members.
     */
    MethodDescriptor[] getMethodInfos(int bindingAttr);

    /**
     * Gets the members of the type by name.
     *
     * @param name        Member name.
     * @param bindingAttr Binding flags.
     * @return Members.
     */
    MemberInfo[] getMembers(String name, int bindingAttr);

    /**
     * Returns all members of the type.
     *
     * @param bindingAttr Binding flags.
     * @return Members.
     */
    MemberInfo[] getMembers(int bindingAttr);

    /**
     * Invokes a member of the type.
     *
     * @param name        Member name.
     * @param bindingAttr Binding flags.
     * @param binder      Binder.
     * @param target      Target object.
     * @param args        Arguments.
     * @param modifiers   Array of modifiers.
     * @param culture     Culture.
     * @param names       Names.
     * @return Object.
     */
    Object invokeMemberFull(String name, int bindingAttr, Binder binder, Object target, Object[] args,
                                   BooleanVector[] modifiers, CultureInfo2 culture, String[] names);

    /**
     * Returns the reflected type.
     *
     * @return Type object.
     */
    ReflectedType getReflectedType();
}
