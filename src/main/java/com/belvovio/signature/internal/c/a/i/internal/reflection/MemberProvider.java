package com.belvovio.signature.internal.c.a.i.internal.reflection;

import com.belvovio.signature.internal.array.AbstractType;
import com.belvovio.signature.internal.core.platform.runtime.internal.globalization.CultureInfo2;

/**
 * Provides lookup and invocation of the members of a type.
 */
public interface MemberProvider {
	/**
	 * Searches for the method whose parameters match the specified argument types and modifiers, using the specified binding constraints.
	 *
	 * @param modifiers   An array of modifiers for the parameters.
	 * @return a method	that matches the specified arguments; otherwise, null if no matching method is found.
	 */
	MethodBase2 getMethod(String name, int bindingAttr, MemberBinder binder, AbstractType[] types, FlagArray[] modifiers);

	/**
	 * Searches for the method with the specified name, using the specified binding constraints.
	 *
	 * @param bindingAttr a bitmask of binding flags.
	 * @return The matching method if found; otherwise, {@code null}.
	 */
	MethodBase2 getMethodByName(String name, int bindingAttr);

	/**
	 * Returns the methods matching the specified binding constraints.
	 *
	 * @param bindingAttr a bitmask of binding flags.
	 * @return The matching methods.
	 */
	MethodBase2[] getMethods(int bindingAttr);

	/**
	 * Searches for a field with the specified name.
	 *
	 * @param name        The String containing the name of the data field to get.
	 * @param bindingAttr A bitmask of binding flags that specify how the search is conducted.
	 * @return An object representing the field with the specified name, if found;
	 * otherwise, {@code null}.
	 */
	FieldBase getField(String name, int bindingAttr);

	/**
	 * Returns the fields matching the specified binding constraints.
	 *
	 * @param bindingAttr A bitmask of binding flags that specify how the search is conducted.
	 * @return An array of {@link FieldBase} objects.
	 */
	FieldBase[] getFields(int bindingAttr);

	/**
	 * Searches for the specified property, using the specified binding constraints.
	 */
	ExecutableMember getProperty(String name, int bindingAttr);

	/**
	 * Searches for the specified property whose parameters match the specified argument types and modifiers, using the specified binding constraints.
	 *
	 * @param name        The String containing the name of the property to get.
	 * @param bindingAttr A bitmask of binding flags that specify how the search is conducted.
	 * @param binder      An object that defines a set of properties and enables binding, which can involve selection of an overloaded member, coercion of argument types, and invocation of a member using reflection.
	 * @param returnType  The return type of the property.
	 * @param types       An array of {@link AbstractType} objects representing the number, order, and type of the parameters for the indexed property.
	 * @param modifiers   An array of {@link FlagArray} that specifies the types of modifiers for each parameter.
	 * @return An object representing the property that matches the specified requirements, if found;
	 * otherwise, {@code null}.
	 */
	ExecutableMember createProperty(String name, int bindingAttr, MemberBinder binder, AbstractType returnType, AbstractType[] types, FlagArray[] modifiers);

	/**
	 * Returns the properties matching the specified binding constraints.
	 *
	 * @param bindingAttr A bitmask of binding flags that specify how the search is conducted.
	 * @return An array of {@link ExecutableMember} objects.
	 */
	ExecutableMember[] getProperties(int bindingAttr);

	/**
	 * Searches for the members with the specified name, using the specified binding constraints.
	 *
	 * @param name        The string containing the name to search for.
	 * @param bindingAttr A bitmask of binding flags that specify how the search is conducted.
	 * @return An array of {@link MemberBase} objects.
	 */
	MemberBase[] findMembers(String name, int bindingAttr);

	/**
	 * Returns the members matching the specified binding constraints.
	 *
	 * @param bindingAttr A bitmask of binding flags that specify how the search is conducted.
	 * @return An array of {@link MemberBase} objects.
	 */
	MemberBase[] getMembers(int bindingAttr);

	/**
	 * Invokes the specified member.
	 */
	Object invokeMemberInternal(String name, int invokeAttr, MemberBinder binder, Object target, Object[] args, FlagArray[] modifiers, CultureInfo2 culture, String[] namedParameters);

	/**
	 * Gets the underlying system type for the current {@link AbstractType} .
	 *
	 * @return Returns the underlying system type for the {@link AbstractType}.
	 */
	AbstractType getRuntimeType();
}
