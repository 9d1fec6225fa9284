/*
 * Abstract type descriptor built on a Java Class returned by getSystemType. Its public methods
 * check arguments and fix binding flags, then hand off to protected compute and Impl hooks that
 * subclasses supply for attributes, generics, member lookup and invocation. Identity rests on the
 * underlying class, since equals, isSameType and the base-chain walks in isAssignableFrom and
 * isInstanceOf all compare classes. Static helpers turn type names into instances through
 * Class.forName, with a fallback for System names and array names. Others derive numeric type
 * codes from the class and create a shared binder on first use.
 */
package com.belvovio.signature.internal.compat.ms.System;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.s.exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.s.exceptions.TypeLoadException;
import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.c.a.s.internal.reflect.ConstructorBinder;
import com.belvovio.signature.internal.c.a.s.internal.reflect.ConstructorInfo2;
import com.belvovio.signature.internal.c.a.s.internal.reflect.DefaultBinder;
import com.belvovio.signature.internal.c.a.s.internal.reflect.EmptyMarker;
import com.belvovio.signature.internal.c.a.s.internal.reflect.FieldBase;
import com.belvovio.signature.internal.c.a.s.internal.reflect.MemberInfo2;
import com.belvovio.signature.internal.c.a.s.internal.reflect.MethodBaseInfo;
import com.belvovio.signature.internal.c.a.s.internal.reflect.MsRuntime;
import com.belvovio.signature.internal.util2.Ref2;
import com.belvovio.signature.internal.util2.TypeHelper;

@Serializable2
public abstract class TypeInfo2 extends MemberInfo2 {
    public static char nameSeparator = '.';
    public static TypeInfo2[] emptyTypes = new TypeInfo2[0];
    public static final Object objectType = TypeHelper.getTypeInfo(Object.class);
    public static final Object classType = TypeHelper.getTypeInfo(Class.class);
    /**
     * These two roots mark the value-type and enum hierarchies; computeIsValueType and isEnum look
     * for them in a type's base chain.
     */
    private static final TypeInfo2 valueTypeBase = TypeHelper.getTypeInfo(CloneableType.class);
    private static final TypeInfo2 enumType = TypeHelper.getTypeInfo(EnumBase.class);
    /**
     * Shared by all instances, and null until the first getBinder call.
     */
    private static ConstructorBinder binder;

    protected TypeInfo2() {
    }

    public abstract Class getSystemType();

    public abstract MsRuntime getRuntime();

    public abstract String getNamespace();

    public abstract String getFullName();

    /**
     * Recomputed on every call with no caching; the kind and visibility checks below mask this
     * value.
     */
    public int getAttributes() {
        return computeAttributes();
    }

    protected abstract int computeAttributes();

    /**
     * Unless a subclass overrides it, every type reports the constant 32 here.
     */
    @Override
    public int getFlags() {
        return 32;
    }

    /**
     * A type reports itself as both its declaring type and its reflected type.
     */
    @Override
    public TypeInfo2 getDeclaringType() {
        return this;
    }

    @Override
    public TypeInfo2 getReflectedType() {
        return this;
    }

    /**
     * Joins getFullName and the runtime's getName through the "{0}, {1}" pattern, so full name a.B
     * with runtime name lib gives "a.B, lib".
     */
    public String getQualifiedName() {
        return StringHelper.format("{0}, {1}", new Object[]{getFullName(), getRuntime().getName()});
    }

    public abstract TypeInfo2 getBaseType();

    public boolean hasElementType() {
        return getDeclaringType() != null;
    }

    /**
     * The low three attribute bits select the kind: 1 is class, 2 is interface, 5 is struct. For
     * attributes 0x21, 0x21 & 7 is 1, so isClass is true, and because bit 0x20 is set,
     * isNestedFamily is true as well.
     */
    public boolean isClass() {
        return (getAttributes() & 7) == 1;
    }

    public boolean isInterface() {
        return (getAttributes() & 7) == 2;
    }

    public boolean isStruct() {
        return (getAttributes() & 7) == 5;
    }

    /**
     * A public type needs bit 0x20 clear and must not be a value type. isNestedFamily is exactly
     * that bit set, so no type is both, and this decides which branch isInstanceOf takes.
     */
    public boolean isPublic() {
        return (getAttributes() & 0x20) == 0
                && !isValueType();
    }

    public boolean isNestedFamily() {
        return (getAttributes() & 0x20) == 32;
    }

    public boolean isValueType() {
        return computeIsValueType();
    }

    /**
     * A type is a value type in two cases. Either valueTypeBase or enumType appears in its base
     * chain and it is neither root itself, or it is a constructed generic whose definition, a
     * different type, is a value type; the second case recurses into that definition.
     */
    protected boolean computeIsValueType() {
        TypeInfo2 systemType = this;
        systemType.getSystemType();
        return systemType != valueTypeBase && systemType != enumType
                && (isAssignableFrom(valueTypeBase) || isAssignableFrom(enumType))
                || isConstructedGeneric() && getGenericTypeDefinition() != this
                && getGenericTypeDefinition().isValueType();
    }

    /**
     * True when enumType is among this type's base types, so the enum root itself does not count
     * as an enum.
     */
    public boolean isEnum() {
        return isAssignableFrom(enumType);
    }

    /**
     * The Object type counts as having attributes outright. Any other type needs a non-empty array
     * when getCustomAttributes is asked for Serializable2 with false as its second argument.
     */
    public boolean hasCustomAttributes() {
        if (this.equals(objectType)) {
            return true;
        }
        return getCustomAttributes(TypeHelper.getTypeInfo(Serializable2.class), false).length != 0;
    }

    public boolean isGenericType() {
        return computeIsGeneric();
    }

    protected abstract boolean computeIsGeneric();

    public boolean isByRef() {
        return false;
    }

    public boolean isPointer() {
        return false;
    }

    public boolean isReferenceType() {
        return !isValueType();
    }

    public boolean isByRefLike() {
        return false;
    }

    public boolean isConstructedGeneric() {
        return computeIsConstructed();
    }

    protected abstract boolean computeIsConstructed();

    public boolean containsGenericParameters() {
        return computeContainsGenericParameters();
    }

    protected abstract boolean computeContainsGenericParameters();

    public abstract TypeInfo2 getGenericTypeDefinition();

    /**
     * Throws unless overridden. isCompatibleWith calls this when both types are generic, so
     * generic subclasses must supply it.
     */
    public int getGenericParameterCount() {
        throw new InvalidOperationException("Derived classes must provide an implementation.");
    }

    /**
     * Uses binding flags 20 and no binder; the null checks happen in findConstructor.
     */
    public ConstructorInfo2 getConstructor(TypeInfo2[] types) {
        return findConstructor(20, null, types, null);
    }

    /**
     * Rejects a null array or any null element, then passes calling convention 3. An empty array
     * is accepted and passed on unchanged.
     */
    public ConstructorInfo2 findConstructor(int bindingAttr, ConstructorBinder binder, TypeInfo2[] types, EmptyMarker[] modifiers) {
        if (types == null) {
            throw new ArgumentNullException("types");
        }
        for (int i = 0; i < types.length; i++) {
            if (types[i] == null) {
                throw new ArgumentNullException("types");
            }
        }
        return findConstructorImpl(bindingAttr, binder, 3, types, modifiers);
    }

    protected abstract ConstructorInfo2 findConstructorImpl(
            int bindingAttr,
            ConstructorBinder binder,
            int callingConvention,
            TypeInfo2[] types,
            EmptyMarker[] modifiers);

    /**
     * Applies the same validation as findConstructor plus a name check, then uses binding flags
     * 28, no binder, calling convention 3 and no modifiers.
     */
    public MethodBaseInfo getMethod(String name, TypeInfo2[] types) {
        if (name == null) {
            throw new ArgumentNullException("name");
        }
        if (types == null) {
            throw new ArgumentNullException("types");
        }
        for (int i = 0; i < types.length; i++) {
            if (types[i] == null) {
                throw new ArgumentNullException("types");
            }
        }
        return getMethodImpl(
                name,
                28,
                null,
                3, types, null);
    }

    protected abstract MethodBaseInfo getMethodImpl(
            String name,
            int bindingAttr,
            ConstructorBinder binder,
            int callingConvention,
            TypeInfo2[] types,
            EmptyMarker[] modifiers);

    public abstract MethodBaseInfo[] getMethodsByFlags(int bindingFlags);

    public abstract FieldBase getField(String name, int bindingAttr);

    public abstract FieldBase[] getFields(int bindingFlags);

    public TypeInfo2 getNestedType(String name) {
        return getNestedType(name, false);
    }

    public abstract TypeInfo2 getNestedType(String name, boolean ignoreCase);

    public abstract TypeInfo2[] getGenericArguments();

    /**
     * Binding flags 28 and member-type mask 191 are fixed here. getMembersImpl throws
     * NotSupportedException in this class, so both wrappers work only when a subclass overrides
     * it.
     */
    public MemberInfo2[] getMembers(String name) {
        return getMembersWithFlags(name, 28);
    }

    public MemberInfo2[] getMembersWithFlags(String name, int bindingAttr) {
        return getMembersImpl(name, 191, bindingAttr);
    }

    public MemberInfo2[] getMembersImpl(String name, int type, int bindingAttr) {
        throw new NotSupportedException("Derived classes must provide an implementation.");
    }

    /**
     * Passes null modifiers, null culture and null named parameters to the subclass.
     */
    public Object invokeMember(String name, int invokeAttr, ConstructorBinder binder, Object target, Object[] args) {
        return invokeMemberImpl(name, invokeAttr, binder, target, args, null, null, null);
    }

    public abstract Object invokeMemberImpl(
            String name,
            int invokeAttr,
            ConstructorBinder binder,
            Object target,
            Object[] args,
            EmptyMarker[] modifiers,
            CultureInfo2 culture,
            String[] namedParameters);

    public abstract TypeInfo2 getDeclaringType6();

    public TypeInfo2[] getInterfaces() {
        throw new NotSupportedException("Derived classes must provide an implementation.");
    }

    public TypeInfo2 getEnclosingType() {
        throw new NotSupportedException("Derived classes must provide an implementation.");
    }

    /**
     * Walks this type's base chain starting at getBaseType, so it answers whether type is an
     * ancestor of this one, and the walk never matches the type itself. With the chain C -> B ->
     * Object, C.isAssignableFrom(B) is true and C.isAssignableFrom(C) is false. The final line
     * treats Object as an ancestor of every type other than Object.
     */
    public boolean isAssignableFrom(TypeInfo2 type) {
        if (type == null) {
            throw new ArgumentNullException("type");
        }

        TypeInfo2 baseType = getBaseType();
        while (baseType != null) {
            if (baseType.isSameType(type)) {
                return true;
            }
            baseType = baseType.getBaseType();
        }

        return type.isSameType(TypeHelper.getTypeInfo(Object.class)) && !type.isSameType(this);
    }

    /**
     * A null instance fails at getClass with a NullPointerException. For a public type, the
     * instance's class and each of its base types are compared with this one. For a nested-family
     * type, the code instead looks up a nested type of this name on the instance's type. Any other
     * type returns false.
     */
    public boolean isInstanceOf(Object instance) {
        TypeInfo2 type = TypeHelper.getTypeInfo(instance.getClass());

        if (isPublic()) {
            while (type != null) {
                if (type.isSameType(this)) {
                    return true;
                }

                type = type.getBaseType();
            }
        } else if (isNestedFamily()) {
            TypeInfo2 nestedType = type.getNestedType(getName());
            return nestedType != null;
        }

        return false;
    }

    /**
     * The checks run in order: a null type gives false, then the same class, then this being an
     * ancestor of type, then a nested type on type named like this one (nested-family types only).
     * Last come two generic types that share getDeclaringType6 and have the same generic parameter
     * count.
     */
    public boolean isCompatibleWith(TypeInfo2 type) {
        if (type == null) {
            return false;
        }

        if (type.isSameType(this)) {
            return true;
        }

        if (type.isAssignableFrom(this)) {
            return true;
        }

        if (isNestedFamily()) {
            TypeInfo2 nested = type.getNestedType(getName());
            if (nested != null) {
                return true;
            }
        }

        return (type.isGenericType()
                && isGenericType())
                && (type.getDeclaringType6().isSameType(getDeclaringType6())
                && type.getGenericParameterCount() == getGenericParameterCount());
    }

    /**
     * Returns only the namespace, not the full name.
     */
    public String toString() {
        return getNamespace();
    }

    public boolean equals(Object obj) {
        return obj instanceof TypeInfo2 && isSameType((TypeInfo2) obj);
    }

    /**
     * Identity is equality of the underlying Java classes; a null argument throws
     * NullPointerException.
     */
    public boolean isSameType(TypeInfo2 type) {
        return getSystemType().equals(type.getSystemType());
    }

    /**
     * A type whose generic definition is another type hashes as that definition. A type that is
     * its own definition uses the inherited hash.
     */
    public int hashCode() {
        TypeInfo2 typeDefinition = getGenericTypeDefinition();
        if (typeDefinition != this) {
            return typeDefinition.hashCode();
        } else {
            return super.hashCode();
        }
    }

    /**
     * First tries Class.forName on the whole name. On ClassNotFoundException it keeps the text
     * before the first comma and maps System names. It then tries the array table for names ending
     * in [], and Class.forName otherwise. For "System.Int32, lib" the first lookup fails and the
     * retry loads java.lang.Integer. Only ClassNotFoundException is caught, so errors such as
     * LinkageError from Class.forName propagate.
     */
    public static TypeInfo2 getType(String typeName, boolean throwOnError) {
        try {
            return TypeHelper.getTypeInfo(Class.forName(typeName));
        } catch (ClassNotFoundException e) {

            // Retry with the part after the first comma dropped and System type names mapped
            try {
                String mappedName = StringHelper.split(typeName, ',')[0];
                mappedName = mapSystemTypeName(mappedName);

                // Holder that tryResolveArrayType fills with the resolved array class.
                Ref2 tempRef = new Ref2(null);
                Class resultCls;
                // Names ending in [] are looked up in the primitive and wrapper array table before
                // Class.forName is tried.
                if (StringHelper.endsWith(mappedName, "[]")) {
                    // resolve array type
                    boolean resolved = tryResolveArrayType(mappedName, tempRef);
                    if (!resolved) {
                        resultCls = Class.forName(mappedName);
                    } else {
                        resultCls = (Class) tempRef.value;
                    }
                } else {
                    resultCls = Class.forName(mappedName);
                }

                return TypeHelper.getTypeInfo(resultCls);
            } catch (ClassNotFoundException ignore) {
                // With throwOnError false, an unknown name yields null instead of a
                // TypeLoadException.
                if (throwOnError) {
                    throw new TypeLoadException(StringHelper.format("Type '{0}' is not found", new Object[]{typeName}));
                }

                return null;
            }
        }
    }

    /**
     * Sets arrayType.value and returns true only for the listed names. Otherwise it leaves value
     * untouched and returns false. Matching ignores case, except that the exact wrapper names
     * select the wrapper array; the first matching branch wins.
     */
    private static boolean tryResolveArrayType(String typeName, Ref2<Class> arrayType) {
        boolean resolved = true;
        if (StringHelper.equalsIgnoreCase(typeName, "byte[]") && !typeName.equals("Byte[]")) {
            arrayType.value = byte[].class;
        } else if (StringHelper.equalsIgnoreCase(typeName, "Byte[]")) {
            arrayType.value = Byte[].class;
        } else if (StringHelper.equalsIgnoreCase(typeName, "boolean[]") && !typeName.equals("Boolean[]")) {
            arrayType.value = boolean[].class;
        } else if (StringHelper.equalsIgnoreCase(typeName, "Boolean[]")) {
            arrayType.value = Boolean[].class;
        } else if (StringHelper.equalsIgnoreCase(typeName, "char[]")) {
            arrayType.value = char[].class;
        } else if (StringHelper.equalsIgnoreCase(typeName, "Character[]")) {
            arrayType.value = Character[].class;
        } else if (StringHelper.equalsIgnoreCase(typeName, "short[]") && !typeName.equals("Short[]")) {
            arrayType.value = short[].class;
        } else if (StringHelper.equalsIgnoreCase(typeName, "Short[]")) {
            arrayType.value = Short[].class;
        } else if (StringHelper.equalsIgnoreCase(typeName, "int[]")) {
            arrayType.value = int[].class;
        } else if (StringHelper.equalsIgnoreCase(typeName, "Integer[]")) {
            arrayType.value = Integer[].class;
        } else if (StringHelper.equalsIgnoreCase(typeName, "long[]") && !typeName.equals("Long[]")) {
            arrayType.value = long[].class;
        } else if (StringHelper.equalsIgnoreCase(typeName, "Long[]")) {
            arrayType.value = Long[].class;
        } else if (StringHelper.equalsIgnoreCase(typeName, "float[]") && !typeName.equals("Float[]")) {
            arrayType.value = float[].class;
        } else if (StringHelper.equalsIgnoreCase(typeName, "Float[]")) {
            arrayType.value = Float[].class;
        } else if (StringHelper.equalsIgnoreCase(typeName, "double[]") && !typeName.equals("Double[]")) {
            arrayType.value = double[].class;
        } else if (StringHelper.equalsIgnoreCase(typeName, "Double[]")) {
            arrayType.value = Double[].class;
        } else if (StringHelper.equalsIgnoreCase(typeName, "Object[]")) {
            arrayType.value = Object[].class;
        } else {
            resolved = false;
        }
        return resolved;
    }

    /**
     * Exact System names map to java.lang wrappers, and both Byte and SByte map to java.lang.Byte.
     * Any other "System." name gets the internal package prepended, so "System.Guid" becomes
     * "com.belvovio.signature.internal.c.a.s.ms.System.Guid". All other names are returned
     * unchanged.
     */
    private static String mapSystemTypeName(String typeName) {
        if (typeName.equals("System.String")) {
            return "java.lang.String";
        } else if (typeName.equals("System.Boolean")) {
            return "java.lang.Boolean";
        } else if (typeName.equals("System.Byte") || typeName.equals("System.SByte")) {
            return "java.lang.Byte";
        } else if (typeName.equals("System.Char")) {
            return "java.lang.Character";
        } else if (typeName.equals("System.Double")) {
            return "java.lang.Double";
        } else if (typeName.equals("System.Single")) {
            return "java.lang.Float";
        } else if (typeName.equals("System.Int32")) {
            return "java.lang.Integer";
        } else if (typeName.equals("System.Int64")) {
            return "java.lang.Long";
        } else if (typeName.equals("System.Int16")) {
            return "java.lang.Short";
        } else if (typeName.equals("System.Object")) {
            return "java.lang.Object";
        } else if (typeName.startsWith("System.")) {
            return "com.belvovio.signature.internal.c.a.s.ms." + typeName;
        } else {
            return typeName;
        }
    }

    /**
     * Never throws TypeLoadException; an unknown name gives null.
     */
    public static TypeInfo2 getTypeByName(String typeName) {
        return getType(typeName, false);
    }

    public static TypeInfo2 parseType(String typeName) {
        throw new NotImplementedException();
    }

    /**
     * A null type gets code 0, distinct from the 1 that computeTypeCode gives any unlisted class.
     */
    public static int getTypeCode(TypeInfo2 typeInfo) {
        if (typeInfo == null) {
            return 0;
        }

        return typeInfo.computeTypeCode();
    }

    // Maps the underlying Java class to its numeric type code
    int computeTypeCode() {
        // A primitive and its wrapper class share a code, so int.class and Integer.class both give
        // 9. UInt64 is tested before Long and gives 12, while Long gives 11 and String gives 18.
        Class type = getSystemType();
        if (type.equals(Boolean.class) || type.equals(boolean.class)) {
            return 3;
        } else if (type.equals(Character.class) || type.equals(char.class)) {
            return 4;
        } else if (type.equals(Byte.class) || type.equals(byte.class)) {
            return 6;
        } else if (type.equals(Short.class) || type.equals(short.class)) {
            return 7;
        } else if (type.equals(Integer.class) || type.equals(int.class)) {
            return 9;
        } else if (type.equals(UInt64.class)) {
            return 12;
        } else if (type.equals(Long.class) || type.equals(long.class)) {
            return 11;
        } else if (type.equals(CffFdSelectReader.class)) {
            return 15;
        } else if (type.equals(Double.class) || type.equals(double.class)) {
            return 14;
        } else if (type.equals(Float.class) || type.equals(float.class)) {
            return 13;
        } else if (type.equals(DateTime2.class)) {
            return 16;
        } else if (type.equals(String.class)) {
            return 18;
        } else {
            return 1;
        }
    }

    /**
     * Created on the first call and reused by every later call.
     */
    public static ConstructorBinder getBinder() {
        if (binder == null) {
            binder = new DefaultBinder();
        }
        return binder;
    }
}
