/*
 * Wraps a java.lang.Class as a RuntimeType and answers modifier, base-type, array, annotation and
 * member-lookup queries over it. Primitive classes are replaced by their boxed equivalent for
 * every structural query, while the original class is kept for names and getRuntimeClass. Each
 * member search runs parseName to fix the name, wildcard and case mode. It then asks the lazily
 * built ReflectiveLookup cache for candidates and filters them by their own flag value against the
 * binding flags with bit 2 toggled. Single-result finders call the array finders, then return a
 * lone candidate or resolve through MethodResolver or a MemberBinder.
 */
package com.belvovio.signature.internal.core.platform.runtime.system.reflection;

import com.belvovio.signature.internal.core.platform.runtime.system.boxing.ParameterMatcher;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.core.platform.runtime.system.exceptions.ArgumentException2;
import com.belvovio.signature.internal.core.platform.runtime.system.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.vendor.lib.core.system.exceptions.reflection.AmbiguousMatchException2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Metadata;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ReflectionIgnore;
import com.belvovio.signature.internal.c.a.a.g.arrays2.RuntimeType;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.calendars.Culture;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

import java.lang.annotation.Annotation;
import java.lang.reflect.Modifier;

/**
 Provides concrete logic for type inspection and operations on reflection-enabled types.
 */

@Metadata
class RenderContext4 extends RuntimeType {
    /**
     * The class given to the constructor, unchanged; getRuntimeClass and every name getter read
     * this one, so a primitive reports its primitive name.
     */
    private final Class javaClass;
    /**
     * The boxed equivalent when javaClass is primitive, otherwise javaClass itself; superclass,
     * array, annotation, flag and cache queries all read this field.
     */
    private final Class runtimeType;
    /**
     * For a primitive, the RuntimeType of the boxed class; otherwise this object. getAttributesOf
     * and isAttributeDefined resolve their argument through getDeclaringRoot, which returns this
     * field.
     */
    private final RuntimeType primitiveOrBoxedType;
    /**
     * RuntimeType of the enclosing class, or null for a top-level class; getReturnType returns it
     * as well.
     */
    private final RuntimeType declaringType;
    /**
     * Computed once by computeFlags in the constructor; it is never recomputed.
     */
    private final int modifiers;

    @Override
    public RuntimeType getBaseType() {
        // Class.getSuperclass gives null for Object and for interfaces, so those report no base
        // type.
        if (runtimeType.getSuperclass() != null)
            return TypeUtils.runtimeTypeOf(runtimeType.getSuperclass());
        return null;
    }

    @Override
    protected boolean computeSpecial() {
        // Covers real Java arrays and also any class assignable to SystemArray.
        return runtimeType.isArray() || SystemArray.class.isAssignableFrom(runtimeType);
    }

    @Override
    public boolean isGeneric() {
        // True only when the class declares its own type variables; a subclass of a generic type
        // that declares none gives false.
        return runtimeType.getTypeParameters().length > 0;
    }

    @Override
    public RuntimeType[] getInterfaces() {
        return super.getInterfaces();
    }

    @Override
    public RuntimeType getRawSystemType() {
        // Goes down one level only: for int[][] the result wraps int[]. Non-arrays get null.
        if (runtimeType.isArray()) {
            return TypeUtils.runtimeTypeOf(runtimeType.getComponentType());
        }
        return null;
    }

    /**
     * Returns the array depth by stripping component types: for String[][] the loop runs twice and
     * returns 2. A non-array throws ArgumentException2 instead of returning 0.
     */
    @Override
    public int getHashOfTypeCode() {
        if (runtimeType.isArray()) {
            int dimensions = 0;

            Class temp = runtimeType;

            while (temp.isArray()) {
                dimensions++;

                temp = temp.getComponentType();
            }

            return dimensions;
        }
        throw new ArgumentException2();
    }

    @Override
    protected int getRawModifiers() {
        return modifiers;
    }

    @Override
    public Object[] getAttributes(boolean inherit) {
        return AnnotationCollector.collectAnnotations(this, TypeUtils.runtimeTypeOf(Object.class), inherit);
    }

    @Override
    public Object[] getAttributesOf(RuntimeType type, boolean inherit) {
        if (type == null)
            throw new ArgumentNullException2("attributeType");

        // The argument is first mapped to its declaring root, so a primitive maps to its boxed
        // type. Only a RenderContext4 is accepted; any other RuntimeType implementation throws
        // ArgumentException2.
        RenderContext4 attributeType = TypeUtils.asType(type.getDeclaringRoot(), RenderContext4.class);
        if (attributeType == null)
            throw new ArgumentException2("Argument must be a Type", "attributeType");

        return AnnotationCollector.collectAnnotations(this, attributeType, inherit);
    }

    @Override
    public Annotation[] getDeclaredAnnotations() {
        // Class.getAnnotations also includes annotations inherited through @Inherited, not only
        // those declared on runtimeType.
        return runtimeType.getAnnotations();
    }

    @Override
    protected boolean computePrimitiveLike() {
        // Since runtimeType holds the boxed class for primitives, both a primitive and its wrapper
        // can pass this test.
        return ParameterMatcher.primitiveEquivalent(runtimeType) != null;
    }

    @Override
    public boolean isAttributeDefined(RuntimeType type, boolean inherit) {
        if (type == null)
            throw new ArgumentNullException2("attributeType");

        // Same resolution as getAttributesOf: the declaring root must be a RenderContext4, or
        // ArgumentException2 is thrown.
        RenderContext4 attributeType = TypeUtils.asType(type.getDeclaringRoot(), RenderContext4.class);
        if (attributeType == null)
            throw new ArgumentException2("Type must be a type provided by the runtime.", "attributeType");

        return AnnotationCollector.hasMemberAnnotations(this, attributeType, inherit);
    }

    @Override
    protected boolean computeComVisible() {
        // Special or pointer types count as visible at once; any other type follows
        // isNotValueType.
        if (super.isSpecial() || super.isPointer())
            return true;
        return super.isNotValueType();
    }

    /**
     * Each bit set in memberType triggers one search with allowPartial true, so a trailing "*" in
     * name turns on wildcard matching. The constructor bit calls findEvents, which reads the
     * cache's constructor list. The event bit calls findConstructors, which reads the event list.
     * Unsearched kinds stay as empty arrays.
     */
    @Override
    public MemberBase[] findMembers(String name, int memberType, int bindingAttr) {
        if (name == null)
            throw new ArgumentNullException2();

        MethodMember[] methods = new MethodMember[0];
        ConstructorInvoker[] ctors = new ConstructorInvoker[0];
        PropertyInfo[] properties = new PropertyInfo[0];
        ResolverBase[] events = new ResolverBase[0];
        FieldMember[] fields = new FieldMember[0];
        RuntimeType[] nestedTypes = new RuntimeType[0];

        // memberType bits: 1 constructors, 2 events, 4 fields, 8 methods, 16 properties, 0xa0 nested types
        if ((memberType & 8) != 0)
            methods = findMethods(name, bindingAttr, 3, null, true);

        if ((memberType & 1) != 0)
            ctors = findEvents(name, bindingAttr, 3, null, true);

        if ((memberType & 0x10) != 0)
            properties = findProperties(name, bindingAttr, null, true);

        if ((memberType & 2) != 0)
            events = findConstructors(name, bindingAttr, true);

        if ((memberType & 4) != 0)
            fields = findFields(name, bindingAttr, true);

        if ((memberType & 0xa0) != 0)
            nestedTypes = findNestedTypes(name, bindingAttr, true);

        // Single-kind values return their array as it is. 9 returns methods followed by
        // constructors in one MethodBase array. 32 and 128 both return nested types. Any other
        // value, such as 12 (fields and methods), falls to default and concatenates all six
        // arrays.
        switch (memberType) {
            case 1:
                return ctors;
            case 2:
                return events;
            case 4:
                return fields;
            case 8:
                return methods;
            case 9: {
                MethodBase[] methodsAndCtors = new MethodBase[methods.length + ctors.length];
                System.arraycopy(methods, 0, methodsAndCtors, 0, methods.length);
                System.arraycopy(ctors, 0, methodsAndCtors, methods.length, ctors.length);
                return methodsAndCtors;
            }
            case 16:
                return properties;
            case 32:
            case 128:
                return nestedTypes;
            default: {
                // Kinds that were not searched contribute length 0, so only the requested kinds
                // appear, in the order methods, constructors, properties, events, fields, nested
                // types.
                int totalLength = methods.length +
                        ctors.length +
                        properties.length +
                        events.length +
                        fields.length +
                        nestedTypes.length;
                MemberBase[] result = new MemberBase[totalLength];
                int index = 0;
                if (methods.length > 0)
                    System.arraycopy(methods, 0, result, index, methods.length);
                // The index advances even for an empty array; the guard only skips the copy, so
                // offsets stay correct.
                index += methods.length;
                if (ctors.length > 0)
                    System.arraycopy(ctors, 0, result, index, ctors.length);
                index += ctors.length;
                if (properties.length > 0)
                    System.arraycopy(properties, 0, result, index, properties.length);
                index += properties.length;
                if (events.length > 0)
                    System.arraycopy(events, 0, result, index, events.length);
                index += events.length;
                if (fields.length > 0)
                    System.arraycopy(fields, 0, result, index, fields.length);
                index += fields.length;
                if (nestedTypes.length > 0)
                    System.arraycopy(nestedTypes, 0, result, index, nestedTypes.length);
                index += nestedTypes.length;
                return result;
            }
        }
    }

    /**
     * Builds a binding-flag value for a member: 16 for public or 32 otherwise, 4 for instance or 8
     * for static. Protected adds 2, and protected static also adds 0x40. Example: public,
     * protected, static gives 16|2|0x48 = 0x5A. Non-public, non-protected instance gives 32|4 =
     * 0x24.
     */
    static int computeMemberFlags(boolean isPublic, boolean isProtected, boolean isStatic) {
        int result = isPublic ? 16 : 32;
        if (isProtected) {
            result |= 2;
            if (isStatic)
                result |= 0x48;
            else
                result |= 4;
        } else {
            if (isStatic)
                result |= 8;
            else
                result |= 4;
        }
        return result;
    }

    @Override
    protected ConstructorInvoker findEvent(int bindingAttr, MemberBinder marker, int callConvention, RuntimeType[] types, Marker[] modifiers) {
        // A null name means every constructor passes the name step; convention 3 and the given
        // argument types filter the candidates.
        ConstructorInvoker[] constructors = findEvents(null, bindingAttr, 3, types, false);
        if (marker == null)
            marker = RuntimeType.getDefaultBinder();

        if (constructors.length == 0)
            return null;

        // Fast path: with an empty types array and one candidate that has no parameters, that
        // constructor is returned without binding. types must be non-null here because its length
        // is read.
        if (types.length == 0 && constructors.length == 1) {
            ParameterInfo[] params = constructors[0].getCachedParameters();
            if (params == null || params.length == 0)
                return constructors[0];
        }

        // Bit 0x10000, which also makes matchesParameters compare parameter types by identity,
        // routes the choice to MethodResolver.selectBest instead of the binder.
        if ((bindingAttr & 0x10000) != 0)
            return TypeUtils.asType(MethodResolver.selectBest(constructors, types, modifiers), ConstructorInvoker.class);

        return TypeUtils.asType(marker.bindMethod(bindingAttr, constructors, types, modifiers), ConstructorInvoker.class);
    }

    @Override
    protected MethodMember findMethod(String name, int bindingAttr, MemberBinder marker, int callConvention, RuntimeType[] types, Marker[] modifiers) {
        // Candidates are already filtered by name, flags, calling convention and argument types
        // before any choice is made.
        MethodMember[] methods = findMethods(name, bindingAttr, callConvention, types, false);

        if (methods.length == 0)
            return null;

        // Without argument types, a lone candidate wins. With null types and several candidates,
        // all must share the first one's signature, and pickDeepest chooses among them. Otherwise
        // AmbiguousMatchException2 is thrown. An empty, non-null types array with several
        // candidates falls through to the binder.
        if (types == null || types.length == 0) {
            if (methods.length == 1)
                return methods[0];

            if (types == null) {
                for (int i = 1; i < methods.length; i++) {
                    if (!MethodResolver.sameSignature(methods[i], methods[0]))
                        throw new AmbiguousMatchException2("Ambiguous match found.");
                }
                return TypeUtils.asType(MethodResolver.pickDeepest(methods, methods.length), MethodMember.class);
            }
        }

        if (marker == null)
            marker = RuntimeType.getDefaultBinder();

        return TypeUtils.asType(marker.bindMethod(bindingAttr, methods, types, modifiers), MethodMember.class);
    }

    @Override
    public MethodMember[] getMethods(int modifiers) {
        // Null name and allowPartial false: every method that passes the flag and convention
        // filters is returned.
        return findMethods(null, modifiers, 3, null, false);
    }

    @Override
    public FieldMember findField(String name, int modifiers) {
        boolean ignoreCase = false;
        int kind = 0;
        if (name == null)
            throw new ArgumentNullException2();

        // Single-element arrays act as out-parameters; parseName may rewrite the name, for example
        // case-normalizing it when bit 1 is set.
        String[] nameRef = new String[]{name};
        boolean[] ignoreCaseRef = {false};
        int[] kindRef = new int[]{kind};
        parseName(modifiers, nameRef, ignoreCaseRef, kindRef);
        name = nameRef[0];
        ignoreCase = ignoreCaseRef[0];
        kind = kindRef[0];

        ItemList2<RuntimeField> fields = getCache().findFields(kind, name);

        FieldMember current = null;

        boolean mustBeUnique = false;
        // A field survives only if every bit of its slot is in the mask. Example: slot 0x16 with
        // modifiers 0x16 gives mask 0x14, and 0x14 & 0x16 = 0x14 ≠ 0x16, so it is dropped. With
        // modifiers 0x14 the mask is 0x16 and it is kept.
        int filterMask = modifiers ^ 2;
        for (int i = 0, count = fields.size(); i < count; i++) {
            RuntimeField field = fields.get_Item(i);
            if ((filterMask & field.getSlot()) != field.getSlot())
                continue;

            // Two surviving fields from the same declaring type are ambiguous at once. Two from
            // interfaces only mark the result for a final uniqueness check.
            if (current != null) {
                if (field.getDeclaringType() == current.getDeclaringType())
                    throw new AmbiguousMatchException2("Ambiguous match found.");
                if (current.getDeclaringType().isInterface() && field.getDeclaringType().isInterface())
                    mustBeUnique = true;
            }

            // The current pick is replaced when there is none yet, when the new field's type is a
            // subclass of the current one's, or when the current field comes from an interface. A
            // class field therefore supersedes an interface field seen earlier.
            if (current == null ||
                    field.getDeclaringType().isSubclassOf(current.getDeclaringType()) ||
                    current.getDeclaringType().isInterface()) {
                current = field;
            }
        }

        // mustBeUnique is only set once current is non-null, so current cannot be null here. The
        // match is ambiguous only if the winner is still an interface field.
        if (mustBeUnique && current.getDeclaringType().isInterface())
            throw new AmbiguousMatchException2("Ambiguous match found.");

        return current;
    }

    @Override
    public FieldMember[] getFields(int modifiers) {
        return findFields(null, modifiers, false);
    }

    @Override
    protected PropertyInfo findProperty(String name, int bindingAttr, MemberBinder marker, RuntimeType returnType, RuntimeType[] types, Marker[] modifiers) {
        if (name == null)
            throw new ArgumentNullException2();
        PropertyInfo[] properties = findProperties(name, bindingAttr, types, false);
        if (marker == null)
            marker = RuntimeType.getDefaultBinder();
        if (properties.length == 0)
            return null;
        // With no index types, a lone property is returned unless returnType is given and is not
        // the same object as its property type, in which case null is returned. Several candidates
        // without a returnType are ambiguous. With a returnType, the choice falls through to the
        // resolver or binder.
        if (types == null || types.length == 0) {
            if (properties.length == 1) {
                if (returnType != null && returnType != properties[0].getPropertyType())
                    return null;
                return properties[0];
            }
            if (returnType == null)
                throw new AmbiguousMatchException2("Ambiguous match found.");
        }
        if ((bindingAttr & 0x10000) != 0)
            return MethodResolver.findUnique(properties, returnType, types, modifiers);
        return marker.bindProperty(bindingAttr, properties, returnType, types, modifiers);
    }

    @Override
    public PropertyInfo[] getProperties(int modifiers) {
        return findProperties(null, modifiers, null, false);
    }

    /**
     * Fills the out-parameters. kind is 2 when bit 1 requests case-insensitive lookup, 1 for an
     * exact name, and 0 for a null name or a wildcard. A trailing '*' is honoured only when
     * wildcardAllowed; it is then stripped, so "Get*" becomes "Get" with isWildcard true and kind
     * 0. Callers then check names themselves with matchesName.
     */
    private static void parseName(int bindingAttr, String[] name, boolean wildcardAllowed, boolean[] isWildcard, boolean[] ignoreCase, int[] kind) {
        isWildcard[0] = false;
        ignoreCase[0] = false;

        if (name[0] != null) {
            if ((bindingAttr & 1) != 0) {
                name[0] = StringUtils.normalizeCase(name[0], Culture.getCurrent());
                ignoreCase[0] = true;
                kind[0] = 2;
            } else
                kind[0] = 1;

            if (!wildcardAllowed || !StringUtils.endsWithOptions(name[0], "*", (short) 4))
                return;

            name[0] = StringUtils.substring(name[0], 0, name[0].length() - 1);
            isWildcard[0] = true;
            kind[0] = 0;
        } else
            kind[0] = 0;
    }

    private static void parseName(int bindingAttr, String[] name, boolean[] ignoreCase, int[] kind) {
        // This overload never enables wildcards and throws away the wildcard flag.
        parseName(bindingAttr, name, false, new boolean[]{false}, ignoreCase, kind);
    }

    private static boolean matchesType(RuntimeType type, int modifiers, String name, boolean ignoreCase, String namespaceName) {
        // Nested types are checked as non-static members, with private or public both passed as
        // the public flag and isFamily as the protected flag.
        if (!matchesMember(type, modifiers, type.isPrivate() || type.isPublic(), type.isFamily(), false, name, ignoreCase))
            return false;

        // The namespace part from splitQualifiedName must equal the type's package name exactly.
        // For "pkg.Inner" the package must be "pkg"; no namespace part skips the check.
        if (namespaceName != null) {
            if (!type.getShortName().equals(namespaceName))
                return false;
        }

        return true;
    }

    /**
     * Checks visibility first: public needs bit 0x10 and non-public needs 0x20. Then inheritance
     * against bit 2, then static or instance against bits 8, 0x40 and 4, then the name. The result
     * is true only when every stage passes.
     */
    private static boolean matchesMember(MemberBase candidate, int modifiers, boolean isPublic, boolean isProtected, boolean isStatic, String name, boolean ignoreCase) {
        if (isPublic) {
            if ((modifiers & 0x10) == 0)
                return false;
        } else {
            if ((modifiers & 0x20) == 0)
                return false;
        }

        // For RenderContext4 candidates, getReturnType returns getDeclaringType, so inherited is
        // false for nested types.
        boolean inherited = candidate.getDeclaringType() != candidate.getReturnType();
        if ((modifiers & 2) != 0 && inherited)
            return false;

        // Kinds 32 and 128, the same values findMembers treats as nested types, skip the static
        // and instance checks.
        if (candidate.getKind() != 32 &&
                candidate.getKind() != 128) {
            if (isStatic) {
                if ((modifiers & 0x40) == 0 && inherited)
                    return false;
                if ((modifiers & 8) == 0)
                    return false;
            } else {
                if ((modifiers & 4) == 0)
                    return false;
            }
        }

        // The name comparison runs only when ignoreCase is true. matchesType passes its wildcard
        // flag in that position, so an exact lookup relies on the cache having already matched the
        // name.
        if (!ignoreCase || matchesName(candidate, name, (modifiers & 1) != 0)) {
            // An inherited, protected, non-static member reached without bit 2 but with bits 0x20
            // and 4 is kept only if it is a MethodMember that is varargs or abstract.
            if ((modifiers & 2) == 0 &&
                    inherited &&
                    isProtected &&
                    (modifiers & 0x20) != 0 &&
                    !isStatic &&
                    (modifiers & 4) != 0) {

                MethodMember method = TypeUtils.asType(candidate, MethodMember.class);
                if (method == null)
                    return false;

                if (!method.isVarArgs() && !method.isAbstract())
                    return false;
            }

            return true;
        }

        return false;
    }

    private static boolean matchesParameters(MethodBase member, int modifiers, int convention, RuntimeType[] parameters) {
        if ((convention & 3) == 0) {
            if ((convention & 2) != 0) {
                if ((member.getCallKind() & 2) == 0)
                    return false;
            }
            if ((convention & 1) != 0) {
                if ((member.getCallKind() & 1) == 0)
                    return false;
            }
        }

        // A null parameters array skips every count and type check.
        if (parameters != null) {
            ParameterInfo[] targetParams = member.getCachedParameters();
            // When counts differ, one of the 0x3300 bits must be set. Extra arguments then need
            // call-kind bit 2 on the member. Fewer arguments need flag 0x40000 and a final
            // parameter at the first missing position. Any other count difference makes mismatch
            // true and returns false.
            if (parameters.length != targetParams.length) {
                if ((modifiers & 0x3300) == 0)
                    return false;

                boolean mismatch = false;

                if (parameters.length > targetParams.length) {
                    if ((member.getCallKind() & 2) == 0)
                        mismatch = true;
                } else {
                    if ((modifiers & 0x40000) == 0)
                        mismatch = true;
                    else if (!targetParams[parameters.length].isFinal())
                        mismatch = true;
                }

                if (mismatch) {
                    if (targetParams.length == 0)
                        return false;

                    if (parameters.length < targetParams.length - 1)
                        return false;

                    if (!targetParams[targetParams.length - 1].getParameterType().isSpecial())
                        return false;

                    return false;
                }
            } else if ((modifiers & 0x10000) != 0 &&
                    (modifiers & 0x100) == 0) {
                for (int j = 0; j < targetParams.length; j++) {
                    if (parameters[j] != null && targetParams[j].getParameterType() != parameters[j])
                        return false;
                }
            }
        }

        return true;
    }

    private static boolean matchesName(MemberBase candidate, String name, boolean ignoreCase) {
        if (ignoreCase) {
            // The candidate's name is normalized under the current culture before comparison,
            // matching the normalization parseName applied to the searched name when bit 1 was
            // set.
            if (!StringUtils.equalsWithOptions(StringUtils.normalizeCase(candidate.getName3(), Culture.getCurrent()), name, (short) 4))
                return false;
        } else if (!StringUtils.equalsWithOptions(candidate.getName3(), name, (short) 4))
            return false;

        return true;
    }

    @ReflectionIgnore
    private ReflectiveLookup memberCache;

    /**
     * Built on first use from runtimeType and reused by every lookup after that.
     */
    private ReflectiveLookup getCache() {
        if (memberCache == null)
            memberCache = new ReflectiveLookup(runtimeType);
        return memberCache;
    }

    /**
     * Collects constructor members from the cache's constructor list. They are filtered by slot
     * against bindingAttr ^ 2, then by matchesParameters, then by name only when a wildcard was
     * stripped.
     */
    private ConstructorInvoker[] findEvents(String name, int bindingAttr, int convention, RuntimeType[] types, boolean allowPartial) {
        boolean useWildcard = false;
        boolean ignoreCase = false;
        int kind = 0;

        String[] nameRef = {name};
        boolean[] wildcardRef = {false};
        boolean[] ignoreCaseRef = {false};
        int[] kindRef = {0};

        parseName(bindingAttr, nameRef, allowPartial, wildcardRef, ignoreCaseRef, kindRef);

        name = nameRef[0];
        useWildcard = wildcardRef[0];
        ignoreCase = ignoreCaseRef[0];
        kind = kindRef[0];

        ItemList2 events = new ItemList2();
        ItemList2 candidates = getCache().findConstructors(kind, name);
        int constructorBindingFlags = bindingAttr ^ 2;
        for (int i = 0, count = candidates.size(); i < count; i++) {
            ConstructorMember ctor = (ConstructorMember) candidates.get_Item(i);
            if ((constructorBindingFlags & ctor.getSlot()) != ctor.getSlot())
                continue;
            if (!matchesParameters(ctor, constructorBindingFlags, convention, types))
                continue;
            if (!useWildcard || matchesName(ctor, name, ignoreCase))
                events.addItem(ctor);
        }
        return (ConstructorInvoker[]) events.toArray(new ConstructorInvoker[0]);
    }

    /**
     * Collects event members from the cache's event list. They are filtered by getIndex against
     * bindingAttr ^ 2 and by name when a wildcard was used; no parameter check applies.
     */
    private ResolverBase[] findConstructors(String name, int bindingAttr, boolean allowPartial) {
        boolean useWildcard = false;
        boolean ignoreCase = false;
        int kind = 0;

        String[] nameRef = {name};
        boolean[] wildcardRef = {false};
        boolean[] ignoreCaseRef = {false};
        int[] kindRef = {0};

        parseName(bindingAttr, nameRef, allowPartial, wildcardRef, ignoreCaseRef, kindRef);

        name = nameRef[0];
        useWildcard = wildcardRef[0];
        ignoreCase = ignoreCaseRef[0];
        kind = kindRef[0];

        ItemList2 results = new ItemList2();
        ItemList2 candidates = getCache().findEvents(kind, name);
        int constructorBindingFlags = bindingAttr ^ 2;
        for (int i = 0, count = candidates.size(); i < count; i++) {
            ArgumentInfo event = (ArgumentInfo) candidates.get_Item(i);
            if ((constructorBindingFlags & event.getIndex()) != event.getIndex())
                continue;
            if (!useWildcard || matchesName(event, name, ignoreCase))
                results.addItem(event);
        }
        return (ResolverBase[]) results.toArray(new ResolverBase[0]);
    }

    @Override
    public RuntimeType getNestedType(String name, boolean ignoreCase) {
        String strObj1 = "";
        String strObj2 = "";
        int kind = 0;

        if (name == null)
            throw new ArgumentNullException2();

        // 0x30 admits both public (0x10) and non-public (0x20) types; ignoreCase adds bit 1, which
        // parseName turns into case normalization and kind 2.
        int typeFilter = 0x30;
        typeFilter &= ~8;

        if (ignoreCase)
            typeFilter |= 1;

        String[] sortedNameRef = new String[]{strObj1};
        String[] namespaceRef = new String[]{strObj2};
        // The name is split before parseName runs, so only the simple name is normalized, and the
        // namespace part is compared separately by matchesType.
        splitQualifiedName(name, sortedNameRef, namespaceRef);

        strObj1 = sortedNameRef[0];
        strObj2 = namespaceRef[0];

        int[] kindRef = new int[]{kind};
        boolean[] ignoreCaseRef = new boolean[]{ignoreCase};
        parseName(typeFilter, sortedNameRef, ignoreCaseRef, kindRef);

        strObj1 = sortedNameRef[0];
        ignoreCase = ignoreCaseRef[0];
        kind = kindRef[0];

        // Searches findInheritedTypes, unlike findNestedTypes, which searches findDeclaredTypes.
        ItemList2<RenderContext4> candidates = getCache().findInheritedTypes(kind, strObj1);
        RenderContext4 result = null;

        for (int i = 0, count = candidates.size(); i < count; i++) {
            RenderContext4 current = candidates.get_Item(i);

            // Exactly one match is allowed; a second match throws AmbiguousMatchException2 instead
            // of returning the first.
            if (matchesType(current, typeFilter, strObj1, false, strObj2)) {
                if (result == null)
                    result = current;
                else
                    throw new AmbiguousMatchException2("Ambiguous match found.");
            }
        }

        return result;
    }

    private FieldMember[] findFields(String name, int modifiers, boolean allowPartial) {
        boolean useWildcard = false;
        boolean ignoreCase = false;
        int kind = 0;

        String[] nameRef = {name};
        boolean[] wildcardRef = {false};
        boolean[] ignoreCaseRef = {false};
        int[] kindRef = {0};

        parseName(modifiers, nameRef, allowPartial, wildcardRef, ignoreCaseRef, kindRef);

        name = nameRef[0];
        useWildcard = wildcardRef[0];
        ignoreCase = ignoreCaseRef[0];
        kind = kindRef[0];

        ItemList2 results = new ItemList2();
        ItemList2<RuntimeField> candidates = getCache().findFields(kind, name);
        // Same slot filter as findField: a slot bit missing from modifiers ^ 2 excludes the field.
        int filterMask = modifiers ^ 2;
        for (int i = 0, count = candidates.size(); i < count; i++) {
            RuntimeField candidate = candidates.get_Item(i);
            if ((filterMask & candidate.getSlot()) != candidate.getSlot())
                continue;
            if (!useWildcard || matchesName(candidate, name, ignoreCase))
                results.addItem(candidate);
        }
        return (FieldMember[]) results.toArray(new FieldMember[0]);
    }

    private PropertyInfo[] findProperties(String name, int modifiers, RuntimeType[] argTypes, boolean allowPartial) {
        boolean useWildcard = false;
        boolean ignoreCase = false;
        int kind = 0;

        String[] nameRef = {name};
        boolean[] wildcardRef = {false};
        boolean[] ignoreCaseRef = {false};
        int[] kindRef = {0};

        parseName(modifiers, nameRef, allowPartial, wildcardRef, ignoreCaseRef, kindRef);

        name = nameRef[0];
        useWildcard = wildcardRef[0];
        ignoreCase = ignoreCaseRef[0];
        kind = kindRef[0];

        ItemList2 results = new ItemList2();
        ItemList2<RuntimePropertyInfo> candidates = getCache().findProperties(kind, name);
        int filterMask = modifiers ^ 2;
        for (int i = 0, count = candidates.size(); i < count; i++) {
            RuntimePropertyInfo candidate = candidates.get_Item(i);
            if ((filterMask & candidate.getIndex()) != candidate.getIndex())
                continue;
            if (useWildcard && !matchesName(candidate, name, ignoreCase))
                continue;
            // When argTypes is given, only the index-parameter count is compared; the types
            // themselves are not checked here.
            if (argTypes != null && candidate.getIndexParameters().length != argTypes.length)
                continue;
            results.addItem(candidate);
        }
        return (PropertyInfo[]) results.toArray(new PropertyInfo[0]);
    }

    private MethodMember[] findMethods(String name, int modifiers, int convention, RuntimeType[] parameters, boolean allowPartial) {
        boolean useWildcard = false;
        boolean ignoreCase = false;
        int kind = 0;

        String[] nameRef = {name};
        boolean[] wildcardRef = {false};
        boolean[] ignoreCaseRef = {false};
        int[] kindRef = {0};

        parseName(modifiers, nameRef, allowPartial, wildcardRef, ignoreCaseRef, kindRef);

        name = nameRef[0];
        useWildcard = wildcardRef[0];
        ignoreCase = ignoreCaseRef[0];
        kind = kindRef[0];

        ItemList2 results = new ItemList2();
        ItemList2<RuntimeMethodInfo> candidates = getCache().findMethods(kind, name);
        int filterMask = modifiers ^ 2;
        for (int i = 0, count = candidates.size(); i < count; i++) {
            RuntimeMethodInfo candidate = candidates.get_Item(i);
            // Flag filter on getPosition; the same toggled mask is then passed on as the flags for
            // the parameter checks.
            if ((filterMask & candidate.getPosition()) != candidate.getPosition())
                continue;
            if (!matchesParameters(candidate, filterMask, convention, parameters))
                continue;
            if (!useWildcard || matchesName(candidate, name, ignoreCase))
                results.addItem(candidate);
        }
        return (MethodMember[]) results.toArray(new MethodMember[0]);
    }

    /**
     * Splits at the last '.'. A null name leaves both outputs null. A name ending in '.' gets an
     * empty simple name. For "pkg.Inner", index is 3 and count is 5, the length of the part after
     * the dot.
     */
    private static void splitQualifiedName(String name, String[] simpleName, String[] namespaceName) {
        simpleName[0] = null;
        namespaceName[0] = null;

        if (name != null) {
            int index = name.lastIndexOf('.');
            if (index != -1) {
                namespaceName[0] = StringUtils.substring(name, 0, index);
                int count = name.length() - namespaceName[0].length() - 1;
                if (count != 0)
                    simpleName[0] = StringUtils.substring(name, index + 1, count);
                else
                    simpleName[0] = "";
            } else {
                simpleName[0] = name;
            }
        }
    }

    private RuntimeType[] findNestedTypes(String name, int modifiers, boolean allowPartial) {
        String strObj1 = "";
        String strObj2 = "";
        boolean useWildcard = false;
        int kind = 0;

        String[] sortedNameRef = new String[]{strObj1};
        String[] namespaceRef = new String[]{strObj2};
        boolean[] wildcardRef = new boolean[]{useWildcard};
        boolean[] ignoreCaseRef = new boolean[]{false};
        int[] kindRef = new int[]{kind};

        // Bit 8 is cleared before both parseName and matchesType, so the static bit never takes
        // part in nested-type matching.
        modifiers &= ~8;

        // Splitting first means a wildcard applies only to the simple name: "pkg.In*" gives
        // namespace "pkg" and name "In" with wildcard on. A null name leaves both parts null,
        // giving kind 0 and every declared type.
        splitQualifiedName(name, sortedNameRef, namespaceRef);

        strObj2 = namespaceRef[0];
        strObj1 = sortedNameRef[0];

        parseName(modifiers, sortedNameRef, allowPartial, wildcardRef, ignoreCaseRef, kindRef);

        kind = kindRef[0];
        strObj1 = sortedNameRef[0];
        useWildcard = wildcardRef[0];
        boolean ignoreCase = ignoreCaseRef[0];

        ItemList2 results = new ItemList2();
        ItemList2 candidates = getCache().findDeclaredTypes(kind, strObj1);

        for (int ii = 0, count = candidates.size(); ii < count; ii++) {
            RenderContext4 type = (RenderContext4) candidates.get_Item(ii);

            if (matchesType(type, modifiers, strObj1, useWildcard, strObj2))
                results.addItem(type);
        }

        return (RuntimeType[]) results.toArray(new RuntimeType[0]);
    }

    @Override
    public RuntimeType[] getNestedTypes() {
        // Kind 0 with a null name returns every type known to findInheritedTypes, copied one by
        // one into a RuntimeType array.
        ItemList2 result = getCache().findInheritedTypes(0, null);
        RuntimeType[] types = new RuntimeType[result.size()];
        for (int i = 0; i < types.length; i++)
            types[i] = (RuntimeType) result.get_Item(i);
        return types;
    }

    public RenderContext4(Class javaClass) {
        this.javaClass = javaClass;
        boolean isPrimitive = javaClass.isPrimitive();
        // A primitive such as int stores its boxed class here, while javaClass keeps int.
        runtimeType = isPrimitive ? ParameterMatcher.boxedEquivalent(javaClass) : javaClass;
        primitiveOrBoxedType = isPrimitive ? TypeUtils.runtimeTypeOf(runtimeType) : this;

        // computeFlags reads runtimeType, so it must run after runtimeType is assigned.
        modifiers = computeFlags();
        declaringType = javaClass.getDeclaringClass() != null ? TypeUtils.runtimeTypeOf(javaClass.getDeclaringClass()) : null;
    }

    /**
     * The low three bits hold visibility: 1 for a public top-level class, 0 for any other
     * top-level class, and 2 to 5 for a member class. The bits 0x20, 0x80 and 0x100 never overlap
     * them. Example: a primitive reads its boxed class, which is public and final, giving 0x100|1
     * = 0x101. A private member interface gives 0x20|3 = 0x23.
     */
    private int computeFlags() {
        int result = 0;
        int flags = runtimeType.getModifiers();
        //if it is an interface
        if (runtimeType.isInterface())
            result |= 0x20;

        //if it is abstract but not an interface
        if (Modifier.isAbstract(flags) && !runtimeType.isInterface())
            result |= 0x80;

        //if it is final
        if (Modifier.isFinal(flags))
            result |= 0x100;

        //if it is a member class
        if (runtimeType.getDeclaringClass() != null) {
            //if it is public modifer
            if (Modifier.isPublic(flags))
                result |= 2;
                //if it is private
            else if (Modifier.isPrivate(flags))
                result |= 3;
                //if it is protected
            else if (Modifier.isProtected(flags))
                result |= 4;
                //it is default
            else
                result |= 5;
        }
        //it is a top level class
        else {
            //if it is public modifier
            if (Modifier.isPublic(flags))
                result |= 1;
        }
        return result;
    }

    @Override
    public Class getRuntimeClass() {
        return javaClass;
    }

    @Override
    public ResourceLoader getTypeTag() {
        return ResourceLoader.getInstance();
    }

    @Override
    public String getFullName() {
        // Uses javaClass, so int reports "int" even though structural queries use its boxed class.
        return getRuntimeClass().getName();
    }

    @Override
    public String getShortName() {
        // Returns an empty string when no package is reported; matchesType compares this value
        // with the namespace part of a qualified name.
        Package pkg = getRuntimeClass().getPackage();
        return pkg != null ? pkg.getName() : "";
    }

    @Override
    public String getName3() {
        // Class.getSimpleName gives only the innermost name for a nested class, which is what the
        // simple-name part of a split qualified name is compared against.
        return getRuntimeClass().getSimpleName();
    }

    @Override
    public RuntimeType getReturnType() {
        // Returning the declaring type is what makes matchesMember treat nested types of this
        // class as not inherited.
        return getDeclaringType();
    }

    @Override
    public RuntimeType getDeclaringType() {
        return declaringType;
    }

    @Override
    public RuntimeType getDeclaringRoot() {
        return primitiveOrBoxedType;
    }
}
