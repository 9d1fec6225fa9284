/*
 * Describes a type at runtime on top of a Java Class, for reflection-style lookups and type tests.
 * Subclasses supply the Class, names, modifier bits, base type and member lookups. This base class
 * checks arguments for null and forwards to protected *Internal methods with default flags.
 * Subclass, value-type, instance and assignability tests walk getBaseType chains and compare types
 * through isSameType, which equals also uses. Static helpers turn type names into RuntimeType via
 * Class.forName, mapping "System.*" names and fixed array names, and compute numeric type codes
 * and a shared default binder.
 */
package com.belvovio.signature.internal.c.a.a.g.arrays2;

import com.belvovio.signature.internal.core.base.runtime.enums.EnumBase;
import com.belvovio.signature.internal.core.base.runtime.system.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.core.base.runtime.system.exceptions.InvalidOperationException2;
import com.belvovio.signature.internal.core.base.runtime.system.exceptions.NotSupportedException3;
import com.belvovio.signature.internal.core.base.runtime.system.exceptions.TypeNotFoundException;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.holders.ValueHolder;
import com.belvovio.signature.internal.reflection.members.ConstructorInvoker;
import com.belvovio.signature.internal.reflection.members.FieldMember;
import com.belvovio.signature.internal.reflection.members.Marker;
import com.belvovio.signature.internal.reflection.members.MemberBase;
import com.belvovio.signature.internal.reflection.members.MemberBinder;
import com.belvovio.signature.internal.reflection.members.MethodMember;
import com.belvovio.signature.internal.reflection.members.MethodResolver;
import com.belvovio.signature.internal.reflection.members.PropertyInfo;
import com.belvovio.signature.internal.reflection.members.ResourceLoader;

@Metadata
public abstract class RuntimeType extends MemberBase {
    public static char nameSeparator = '.';
    /**
     * Shared zero-length array; having no elements, it cannot be altered by callers.
     */
    public static RuntimeType[] emptyTypes = new RuntimeType[0];
    /**
     * Typed Object but holding the RuntimeType from TypeUtils; isObjectOrAttributed compares
     * against objectType through equals.
     */
    public static final Object objectType = TypeUtils.toRuntimeType(Object.class);
    public static final Object classType = TypeUtils.toRuntimeType(Class.class);
    /**
     * The two roots that computeValueType and isEnumType test against.
     */
    private static final RuntimeType valueTypeBase = TypeUtils.toRuntimeType(Copyable.class);
    private static final RuntimeType enumTypeBase = TypeUtils.toRuntimeType(EnumBase.class);
    /**
     * Set on the first call to getDefaultBinder.
     */
    private static MemberBinder defaultBinder;

    protected RuntimeType() {
    }

    public abstract Class getRuntimeClass();

    public abstract ResourceLoader getResourceLoader();

    public abstract String getFullName();

    public abstract String getShortName();

    public int getModifiers() {
        return getRawModifiers();
    }

    protected abstract int getRawModifiers();

    @Override
    public int getKind() {
        return 32;
    }

    @Override
    public RuntimeType getDeclaringType() {
        // A type is its own declaring type and return type here, so hasElementType is true unless
        // a subclass overrides getDeclaringType.
        return this;
    }

    @Override
    public RuntimeType getReturnType() {
        return this;
    }

    public String describe() {
        // For example, full name "a.B" and platform "P" give "a.B, P".
        return StringUtils.format("{0}, {1}", new Object[]{getFullName(), getResourceLoader().getPlatform()});
    }

    public abstract RuntimeType getBaseType();

    public boolean hasElementType() {
        return getDeclaringType() != null;
    }

    public boolean isPublic() {
        // The low three modifier bits hold the access level: 1 public, 2 private, 5 family. For
        // modifiers 0x21, 0x21 & 7 = 1, so the type is public, and bit 0x20 also marks it an
        // interface.
        return (getModifiers() & 7) == 1;
    }

    public boolean isPrivate() {
        return (getModifiers() & 7) == 2;
    }

    public boolean isFamily() {
        return (getModifiers() & 7) == 5;
    }

    public boolean isReference() {
        // A reference type is one without the interface bit 0x20 that is also not a value type.
        return (getModifiers() & 0x20) == 0 && !isValueType();
    }

    public boolean isInterface() {
        return (getModifiers() & 0x20) == 32;
    }

    public boolean isValueType() {
        return computeValueType();
    }

    protected boolean computeValueType() {
        RuntimeType current = this;

        Class<?> runtimeClass = current.getRuntimeClass();
        // True for strict subtypes of valueTypeBase or enumTypeBase, or for any primitive-like
        // type. The identity checks keep the two base types themselves out unless
        // computePrimitiveLike says otherwise.
        return ((current != valueTypeBase && current != enumTypeBase) && (current.isSubclassOf(valueTypeBase) || current.isSubclassOf(enumTypeBase))) || current.isPrimitiveLike();
    }

    public boolean isSealed() {
        return (getModifiers() & 0x80) != 0;
    }

    public boolean isEnumType() {
        // Because isSubclassOf starts from the base type, enumTypeBase itself is not reported as
        // an enum type.
        return isSubclassOf(enumTypeBase);
    }

    public boolean isObjectOrAttributed() {
        if (this.equals(objectType))
            return true;
        // Otherwise true when getAttributesOf, called with false, finds at least one Metadata
        // attribute.
        return (getAttributesOf(TypeUtils.toRuntimeType(Metadata.class), false).length != 0);
    }

    public boolean isSpecial() {
        return computeSpecial();
    }

    protected abstract boolean computeSpecial();

    public boolean isGeneric() {
        return false;
    }

    public boolean isGenericDefinition() {
        return false;
    }

    public boolean isByRef() {
        return false;
    }

    public boolean isNotValueType() {
        return !isValueType();
    }

    public boolean isPointer() {
        return false;
    }

    public boolean isPrimitiveLike() {
        return computePrimitiveLike();
    }

    protected abstract boolean computePrimitiveLike();

    public boolean isComVisible() {
        return computeComVisible();
    }

    protected abstract boolean computeComVisible();

    public abstract RuntimeType getDeclaringRoot();

    public int getHashOfTypeCode() {
        // isAssignableFrom reaches this only for two special types with the same raw system type,
        // so special subclasses must override it.
        throw new InvalidOperationException2("Derived classes must provide an implementation.");
    }

    public ConstructorInvoker getConstructor(RuntimeType[] types) {
        // Uses default access flags 20 and no binder or modifiers.
        return getConstructor(20, null, types, null);
    }

    public ConstructorInvoker getConstructor(int accessFlags, MemberBinder binder, RuntimeType[] types, Marker[] modifiers) {
        // A null array, or any null entry in it, raises ArgumentNullException2 named "types"
        // before any lookup; an empty array passes. Call kind 3 is always forwarded.
        if (types == null) {
            throw new ArgumentNullException2("types");
        }

        for (int i = 0; i < types.length; i++) {
            if (types[i] == null) {
                throw new ArgumentNullException2("types");
            }
        }

        return getConstructorInternal(accessFlags, binder, 3, types, modifiers);
    }

    protected abstract ConstructorInvoker getConstructorInternal(int accessFlags, MemberBinder binder, int callKind, RuntimeType[] types, Marker[] modifiers);

    public MethodMember getMethod(String name) {
        if (name == null) {
            throw new ArgumentNullException2("name");
        }

        // Passes null types, unlike getMethod(name, types), which rejects null; argument matching
        // is then left to getMethodInternal.
        return getMethodInternal(name, 28, null, 3, null, null);
    }

    public MethodMember getMethod(String name, int accessFlags) {
        if (name == null) {
            throw new ArgumentNullException2("name");
        }

        return getMethodInternal(name, accessFlags, null, 3, null, null);
    }

    public MethodMember getMethod(String name, RuntimeType[] types) {
        if (name == null) {
            throw new ArgumentNullException2("name");
        }
        if (types == null) {
            throw new ArgumentNullException2("types");
        }

        for (int i = 0; i < types.length; i++) {
            if (types[i] == null) {
                throw new ArgumentNullException2("types");
            }
        }

        return getMethodInternal(name, 28, null, 3, types, null);
    }

    public MethodMember getMethod(String name, int accessFlags, MemberBinder binder, RuntimeType[] types, Marker[] modifiers) {
        if (name == null) {
            throw new ArgumentNullException2("name");
        }
        if (types == null) {
            throw new ArgumentNullException2("types");
        }

        for (int i = 0; i < types.length; i++) {
            if (types[i] == null) {
                throw new ArgumentNullException2("types");
            }
        }
        return getMethodInternal(name, accessFlags, binder, 3, types, modifiers);
    }

    protected abstract MethodMember getMethodInternal(String name, int accessFlags, MemberBinder binder, int callKind, RuntimeType[] types, Marker[] modifiers);

    public MethodMember[] getMethods() {
        // Access flags 28 are the default used by the no-flag overloads of getMethods, getField,
        // getProperty and getMembers.
        return getMethods(28);
    }

    public abstract MethodMember[] getMethods(int accessFlags);

    public abstract FieldMember getField(String name, int accessFlags);

    public FieldMember getField(String name) {
        return getField(name, 28);
    }

    public abstract FieldMember[] getFields(int accessFlags);

    public RuntimeType getNestedType(String name) {
        // Name matching is case-sensitive by default.
        return getNestedType(name, false);
    }

    public abstract RuntimeType getNestedType(String name, boolean ignoreCase);

    public abstract RuntimeType[] getNestedTypes();

    public PropertyInfo getProperty(String name) {
        if (name == null) {
            throw new ArgumentNullException2("name");
        }
        return getPropertyInternal(name, 28, null, null, null, null);
    }

    public PropertyInfo getProperty(String name, int accessFlags) {
        if (name == null) {
            throw new ArgumentNullException2("name");
        }
        return getPropertyInternal(name, accessFlags, null, null, null, null);
    }

    protected abstract PropertyInfo getPropertyInternal(String name, int accessFlags, MemberBinder binder, RuntimeType returnType, RuntimeType[] types, Marker[] modifiers);

    public abstract PropertyInfo[] getProperties(int accessFlags);

    public MemberBase[] getMembers(String name) {
        return getMembers(name, 28);
    }

    public MemberBase[] getMembers(String name, int accessFlags) {
        // Passes member-kind mask 191. The base getMembersInternal throws NotSupportedException3,
        // so getMembers works only where a subclass overrides it.
        return getMembersInternal(name, 191, accessFlags);
    }

    public MemberBase[] getMembersInternal(String name, int memberKindMask, int accessFlags) {
        throw new NotSupportedException3("Derived classes must provide an implementation.");
    }

    public RuntimeType makeGenericType(RuntimeType[] types) {
        throw new NotSupportedException3("Derived classes must provide an implementation.");
    }

    public abstract RuntimeType getRawSystemType();

    public RuntimeType[] getGenericArguments() {
        throw new NotSupportedException3("Derived classes must provide an implementation.");
    }

    public RuntimeType getGenericTypeDefinition() {
        throw new NotSupportedException3("Derived classes must provide an implementation.");
    }

    public boolean isSubclassOf(RuntimeType type) {
        if (type == null) {
            throw new ArgumentNullException2("type");
        }
        // The walk starts at the base type, so the loop never counts a type as its own subclass.
        // For C extends B extends A, C.isSubclassOf(A) matches on the second step.
        RuntimeType t = getBaseType();
        while (t != null) {
            if (t.isSameType(type))
                return true;
            t = t.getBaseType();
        }
        // When the chain ends without a match, any type other than Object itself still counts as a
        // subclass of Object, even one whose getBaseType is null.
        return type.isSameType(TypeUtils.toRuntimeType(Object.class)) && !type.isSameType(this);
    }

    public boolean isInstance(Object obj) {
        // obj must not be null, since getClass on null throws NullPointerException. The loop
        // checks the object's exact class and then each of its bases against this.
        RuntimeType type = TypeUtils.toRuntimeType(obj.getClass());
        if (isReference()) {
            RuntimeType t = type;
            while (t != null) {
                if (t.isSameType(this))
                    return true;
                t = t.getBaseType();
            }
        } else if (isInterface()) {
            // For an interface, asks the object's type for a nested type named like this type's
            // getName(). Value types fall through to false.
            return (type.getNestedType(getName()) != null);
        }
        return false;
    }

    public boolean isAssignableFrom(RuntimeType type) {
        if (type == null)
            return false;
        // Checks run in order: same type, subclass, interface by nested-type name, then special
        // types; the first match wins, and a null argument gives false.
        if (type.isSameType(this))
            return true;
        if (type.isSubclassOf(this))
            return true;
        if (isInterface() && type.getNestedType(getName()) != null)
            return true;
        if (type.isSpecial() && isSpecial()) {
            RuntimeType t1 = type.getRawSystemType();
            if (t1.isSameType(getRawSystemType())) {
                // Only special pairs with the same raw system type reach getHashOfTypeCode, and
                // both sides must override it.
                return (type.getHashOfTypeCode() == getHashOfTypeCode());
            }
        }
        return false;
    }

    @Override
    public String toString() {
        return getFullName();
    }

    @Override
    public boolean equals(Object obj) {
        // Equality rests on the runtime Class alone, so two RuntimeType objects wrapping the same
        // Class are equal.
        return (obj instanceof RuntimeType) && isSameType((RuntimeType) obj);
    }

    public boolean isSameType(RuntimeType other) {
        return getRuntimeClass().equals(other.getRuntimeClass());
    }

    @Override
    public int hashCode() {
        // getDeclaringRoot must not return null: null differs from this and would then be
        // dereferenced.
        RuntimeType st = getDeclaringRoot();
        return (st != this) ? st.hashCode() : super.hashCode();
    }

    /**
     * Tries the name as given first. If that fails, only the text before the first comma is kept
     * and mapped. For example, "System.Int32, X" fails, becomes "System.Int32" and resolves to
     * java.lang.Integer.
     */
    public static RuntimeType findType(String name, boolean throwOnError) {
        try {
            return TypeUtils.toRuntimeType(Class.forName(name));
        } catch (ClassNotFoundException e) {
            Class<?> runtimeClass;
            try {
                String[] parts = StringUtils.split(name, ',');
                String typeName = parts[0];

                typeName = mapSystemTypeName(typeName);

                ValueHolder<Class> runtimeClassHolder = new ValueHolder<>(null);
                // Names ending in "[]" are checked against a fixed table. Array names not in the
                // table, such as "Foo[]", go on to Class.forName.
                if ((StringUtils.endsWith(typeName, "[]")) && (tryResolveArrayType(typeName, runtimeClassHolder))) {
                    runtimeClass = runtimeClassHolder.value;
                } else {
                    runtimeClass = Class.forName(typeName);
                }
                return TypeUtils.toRuntimeType(runtimeClass);
            } catch (ClassNotFoundException ex) {
                if (throwOnError) {
                    throw new TypeNotFoundException(StringUtils.format("Type '{0}' is not found", new Object[]{name}));
                }
            }
        }
        return null;
    }

    private static boolean tryResolveArrayType(String typeName, ValueHolder<Class> runtimeClass) {
        // On a match the holder is set and true is returned; with no match the holder keeps its
        // value and false is returned.
        if (StringUtils.equalsText(typeName, "byte[]"))
            runtimeClass.value = byte[].class;
        else if (StringUtils.equalsText(typeName, "Byte[]"))
            runtimeClass.value = Byte[].class;
        else if (StringUtils.equalsText(typeName, "boolean[]"))
            runtimeClass.value = boolean[].class;
        else if (StringUtils.equalsText(typeName, "Boolean[]"))
            runtimeClass.value = Boolean[].class;
        else if (StringUtils.equalsText(typeName, "char[]"))
            runtimeClass.value = char[].class;
        else if (StringUtils.equalsText(typeName, "Character[]"))
            runtimeClass.value = Character[].class;
        else if (StringUtils.equalsText(typeName, "short[]"))
            runtimeClass.value = short[].class;
        else if (StringUtils.equalsText(typeName, "Short[]"))
            runtimeClass.value = Short[].class;
        else if (StringUtils.equalsText(typeName, "int[]"))
            runtimeClass.value = int[].class;
        else if (StringUtils.equalsText(typeName, "Integer[]"))
            runtimeClass.value = Integer[].class;
        else if (StringUtils.equalsText(typeName, "long[]"))
            runtimeClass.value = long[].class;
        else if (StringUtils.equalsText(typeName, "Long[]"))
            runtimeClass.value = Long[].class;
        else if (StringUtils.equalsText(typeName, "float[]"))
            runtimeClass.value = float[].class;
        else if (StringUtils.equalsText(typeName, "Float[]"))
            runtimeClass.value = Float[].class;
        else if (StringUtils.equalsText(typeName, "double[]"))
            runtimeClass.value = double[].class;
        else if (StringUtils.equalsText(typeName, "Double[]"))
            runtimeClass.value = Double[].class;
        else if (StringUtils.equalsText(typeName, "Object[]"))
            runtimeClass.value = Object[].class;
        else return false;
        return true;
    }

    // Maps "System.*" type names to their Java class names.
    private static String mapSystemTypeName(String typeName) {
        // Comparisons are exact and case-sensitive. Both "System.Byte" and "System.SByte" map to
        // java.lang.Byte.
        if (typeName.equals("System.String"))
            return "java.lang.String";
        if (typeName.equals("System.Boolean"))
            return "java.lang.Boolean";
        if ((typeName.equals("System.Byte")) || (typeName.equals("System.SByte")))
            return "java.lang.Byte";
        if (typeName.equals("System.Char"))
            return "java.lang.Character";
        if (typeName.equals("System.Double"))
            return "java.lang.Double";
        if (typeName.equals("System.Single"))
            return "java.lang.Float";
        if (typeName.equals("System.Int32"))
            return "java.lang.Integer";
        if (typeName.equals("System.Int64"))
            return "java.lang.Long";
        if (typeName.equals("System.Int16"))
            return "java.lang.Short";
        if (typeName.equals("System.Object"))
            return "java.lang.Object";
        // Any other "System." name is kept whole and given a package prefix, e.g. "System.Guid"
        // becomes "com.belvovio.signature.internal.c.a.cd.internal.ms.System.Guid".
        if (typeName.startsWith("System."))
            return "com.belvovio.signature.internal.c.a.cd.internal.ms." + typeName;
        // Names without the "System." prefix come back unchanged, for example "java.util.List".
        return typeName;
    }

    public static RuntimeType findTypeOrNull(String name) {
        return findType(name, false);
    }

    public static int typeCodeOf(RuntimeType type) {
        if (type == null) {
            // A null type gives 0, which differs from the 1 returned for an unlisted class.
            return 0;
        }
        return type.getTypeCode();
    }

    // Numeric type code of the runtime class; 1 for any other class.
    int getTypeCode() {
        Class<?> runtimeClass = getRuntimeClass();
        // Each test is an exact Class equality, so primitive and boxed forms share a code
        // (int.class and Integer.class both give 9), while subclasses of a listed class get 1.
        if ((runtimeClass.equals(Boolean.class)) || (runtimeClass.equals(boolean.class))) {
            return 3;
        }
        if ((runtimeClass.equals(Character.class)) || (runtimeClass.equals(char.class))) {
            return 4;
        }
        if ((runtimeClass.equals(Byte.class)) || (runtimeClass.equals(byte.class))) {
            return 6;
        }
        if ((runtimeClass.equals(Short.class)) || (runtimeClass.equals(short.class))) {
            return 7;
        }
        if ((runtimeClass.equals(Integer.class)) || (runtimeClass.equals(int.class))) {
            return 9;
        }
        if (runtimeClass.equals(UnsignedLong.class)) {
            return 12;
        }
        if ((runtimeClass.equals(Long.class)) || (runtimeClass.equals(long.class))) {
            return 11;
        }
        if (runtimeClass.equals(DecimalValue.class)) {
            return 15;
        }
        if ((runtimeClass.equals(Double.class)) || (runtimeClass.equals(double.class))) {
            return 14;
        }
        if ((runtimeClass.equals(Float.class)) || (runtimeClass.equals(float.class))) {
            return 13;
        }
        if (runtimeClass.equals(DateTime2.class)) {
            return 16;
        }
        if (runtimeClass.equals(String.class)) {
            return 18;
        }
        return 1;
    }

    public static MemberBinder getDefaultBinder() {
        // Created on the first call and reused on every later call.
        if (defaultBinder == null) {
            defaultBinder = new MethodResolver();
        }
        return defaultBinder;
    }
}
