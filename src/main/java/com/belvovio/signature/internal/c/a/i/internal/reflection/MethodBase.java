package com.belvovio.signature.internal.c.a.i.internal.reflection;

import com.belvovio.signature.internal.array.AbstractType;
import com.belvovio.signature.internal.compat.dotnet.runtime.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.core.platform.runtime.internal.globalization.CultureInfo2;

import java.lang.reflect.Method;
import java.lang.reflect.Type;

/**
 * Provides the base implementation of methods and constructors.
 */
public abstract class MethodBase extends MemberBase {

	/**
	 * Returns the Parameters of the method that this MethodBase represents.
	 *
	 * @return An array of type <see cref="ParameterInfo"/> containing information that matches the signature of the method (or constructor) reflected by this MethodBase instance.
	 */
	ParameterInfo[] getParametersInternal() {
		// A package-private route to getParameters, so any override of getParameters also changes
		// what this returns.
		return getParameters();
	}

	/**
	 * Java reflection types of the parameters. Package-private, so only this package sees them.
	 */
	abstract Type[] getParameterTypes();

	/**
	 * The Java reflection return type. Package-private like getParameterTypes.
	 */
	abstract Type getReturnType();

	/**
	 * Obtains a MethodBody object; not supported by this base implementation.
	 *
	 * @return Never returns normally.
	 */
	public MethodBody getMethodBody() {
		// This base implementation always throws NotSupportedException.
		throw new NotSupportedException();
	}

	/**
	 * Retrieves the Parameters of the specified method or constructor.
	 *
	 * @return An array of type <see cref="ParameterInfo"/> containing the Parameters for the method.
	 */
	public abstract ParameterInfo[] getParameters();

	/**
	 * Invokes the method or constructor reflected by this MethodBase instance.
	 *
	 * @param obj    the object on which to invoke the method or constructor.
	 * @param Params an array of arguments that matches in number, order, and type the Parameters of the method or constructor to be invoked.
	 *               If there are no Parameters, this should be null.
	 * @return It returns an Object containing the return value of the invoked method, or null in the case of a constructor.
	 */
	public Object invoke(Object obj, Object[] Params) {
		// Passes invokeAttr 0, a null binder and a null culture. Every implementation of
		// invokeWithBinder must therefore accept nulls for both.
		return invokeWithBinder(obj, 0, null, Params, null);
	}

	/**
	 * Invokes the method or constructor reflected by this MethodBase instance.
	 *
	 * @param obj           the object on which to invoke the method or constructor.
	 * @param invokeAttr    the invoking attribute.
	 * @param binder        the binder that enables the use of coercion, argument-type matching, and invocation of members using reflection.
	 * @param Params        an array of arguments that matches in number, order, and type the Parameters of the method or constructor to be invoked.
	 *                      If there are no Parameters, this should be null.
	 * @param culture       the culture-specific information used by the binder.
	 * @return It returns an Object containing the return value of the invoked method, or null in the case of a constructor.
	 */
	public abstract Object invokeWithBinder(Object obj, int invokeAttr, MemberBinder binder, Object[] Params, CultureInfo2 culture);

	/**
	 * Invokes the method or constructor reflected by this MethodBase instance.
	 *
	 * @param invoker         the Invoker.
	 * @param obj             the object on which to invoke the method or constructor.
	 * @param invokeAttr      the invoking attribute.
	 * @param binder          the binder that enables the use of coercion, argument-type matching, and invocation of members using reflection.
	 * @param Params          an array of arguments that matches in number, order, and type the Parameters of the method or constructor to be invoked.
	 *                        If there are no Parameters, this should be null.
	 * @param culture         the culture-specific information used by the binder.
	 * @return It returns an Object containing the return value of the invoked method, or null in the case of a constructor.
	 */
	public abstract Object invokeWithInvoker(MethodInvoker invoker, Object obj, int invokeAttr, MemberBinder binder, Object[] Params, CultureInfo2 culture);

	protected MethodBase() {
	}

	/**
	 * Returns the information regarding the modifiers used on the specified method.
	 *
	 * @return A {@link MethodAttributes} value containing information about the attributes of the method.
	 */
	public abstract int getModifiers();

	/**
	 * Gets the kind value of this method; this base implementation always returns 1.
	 *
	 * @return The kind value.
	 */
	public int getMemberKind() {
		// 1 is the value of MemberKinds.Constructor.
		return 1;
	}

	/**
	 * Gets a value indicating the visibility of this method.
	 *
	 * @return true if this method is visibility is public, otherwise false.
	 */
	public boolean isPublic() {
		// Access is a level in the low three bits, so it is masked and compared. For example, 70
		// (Virtual | Public) & 7 = 6, which is Public.
		return (getModifiers() & MethodAttributes.MemberAccessMask) == MethodAttributes.Public;
	}

	/**
	 * Gets a value indicating the visibility of this method.
	 *
	 * @return true if this method is visibility is private, otherwise false.
	 */
	public boolean isPrivate() {
		// Equality is needed here: the Private bit (1) is also set in Assembly (3) and FamORAssem
		// (5).
		return (getModifiers() & MethodAttributes.MemberAccessMask) == MethodAttributes.Private;
	}

	/**
	 * Gets a value indicating the visibility of this method.
	 *
	 * @return true if this method is visibility is family, otherwise false.
	 */
	public boolean isFamily() {
		// Family (4) shares its bit with FamORAssem (5) and Public (6), so only equality
		// identifies it.
		return (getModifiers() & MethodAttributes.MemberAccessMask) == MethodAttributes.Family;
	}

	/**
	 * Gets a value indicating the visibility of this method.
	 *
	 * @return true if this method is visibility is assembly, otherwise false.
	 */
	public boolean isAssembly() {
		// Assembly (3) also has the bits of Private (1) and FamANDAssem (2), so it is compared,
		// not bit-tested.
		return (getModifiers() & MethodAttributes.MemberAccessMask) == MethodAttributes.Assembly;
	}

	/**
	 * Gets a value indicating the visibility of this method.
	 *
	 * @return True if this method is visibility is Family And Assembly, otherwise false.
	 */
	public boolean isFamilyAndAssembly() {
		return (getModifiers() & MethodAttributes.MemberAccessMask) == MethodAttributes.FamANDAssem;
	}

	/**
	 * Gets a value indicating the visibility of this method.
	 *
	 * @return true if this method is visibility is Family Or Assembly, otherwise false.
	 */
	public boolean isFamilyOrAssembly() {
		return (getModifiers() & MethodAttributes.MemberAccessMask) == MethodAttributes.FamORAssem;
	}

	/**
	 * Gets a value indicating whether this method is static.
	 *
	 * @return true if this method is static, otherwise false.
	 */
	public boolean isStatic() {
		// Static and the flags tested below are single bits, so a non-zero AND is enough.
		return (getModifiers() & MethodAttributes.Static) != 0;
	}

	/**
	 * Gets a value indicating whether this method cannot be overridden.
	 *
	 * @return true if this method cannot be overridden, otherwise false.
	 */
	public boolean isFinal() {
		return (getModifiers() & MethodAttributes.Final) != 0;
	}

	/**
	 * Gets a value indicating whether this method is virtual.
	 *
	 * @return true if this method is virtual, otherwise false.
	 */
	public boolean isVirtual() {
		return (getModifiers() & MethodAttributes.Virtual) != 0;
	}

	/**
	 * Gets a value indicating whether a method that hides by name, and calls that hidden method, must always invoke this version of the method rather than the hidden method.
	 *
	 * @return true if the HideBySig flag is set, otherwise false.
	 */
	public boolean isHideBySig() {
		return (getModifiers() & MethodAttributes.HideBySig) != 0;
	}

	/**
	 * Gets a value indicating whether this method is abstract.
	 *
	 * @return true if this method is abstract, otherwise false.
	 */
	public boolean isAbstract() {
		return (getModifiers() & MethodAttributes.Abstract) != 0;
	}

	/**
	 * Gets a value indicating whether this method is special; that is, it does not have meaning in the base language.
	 *
	 * @return true if this method is special, otherwise false.
	 */
	public boolean isSpecialName() {
		return (getModifiers() & MethodAttributes.SpecialName) != 0;
	}

	/**
	 * Gets a value indicating whether the method is a constructor.
	 *
	 * @return true if current method is a constructor, otherwise false.
	 */
	public boolean isConstructor() {
		// Both conditions must hold. The RTSpecialName bit without the constructor name, or the
		// name without the bit, is not reported as a constructor.
		return (getModifiers() & MethodAttributes.RTSpecialName) != 0 && ConstructorInfo.ConstructorName.equals(getName());
	}

	/**
	 * Returns an array of the type arguments for an instance of the generic method.
	 *
	 * @return An array of the type arguments for an instance of the generic method.
	 */
	public AbstractType[] getGenericArguments() {
		// This always throws NotSupportedException. isGenericMethod returns false, so callers
		// should check it first.
		throw new NotSupportedException();
	}

	/**
	 * Gets a value indicating whether the method is a generic method.
	 *
	 * @return Always false.
	 */
	public boolean isGenericMethod() {
		// All three generic queries return false in this base class.
		return false;
	}

	/**
	 * Gets a value indicating whether the method is a generic method definition.
	 *
	 * @return Always false.
	 */
	public boolean isGenericMethodDefinition() {
		return false;
	}

	/**
	 * Gets a value indicating whether the method has generic parameters.
	 *
	 * @return Always false.
	 */
	public boolean containsGenericParameters() {
		return false;
	}

	/**
	 * The callback used by invokeWithInvoker. It receives the Java reflection Method, the target
	 * and the arguments, and may throw any exception.
	 */
	public static interface MethodInvoker {
		Object invoke(Method method, Object o, Object[] objects) throws Exception;
	}
}
