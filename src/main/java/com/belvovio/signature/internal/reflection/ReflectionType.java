/*
 * Wraps a java.lang.Class as a TypeKind and answers reflection-style queries from it: base and
 * element type, array rank, modifier flags, annotations, and members looked up by name and binding
 * flags. A primitive class is replaced by its wrapper class for most queries, while
 * getRuntimeClass, the names and the declaring type come from the class as given. Every member
 * search follows one path: parseMemberName normalizes the requested name and picks a lookup kind,
 * a ClassMemberCache built on first use returns the candidates, and each candidate is kept if its
 * flag word fits the binding mask and, for wildcard searches, its name starts with the prefix.
 * Single-result lookups either throw AmbiguousMatchException2 on a conflict or pass the survivors
 * to a binder or MatchResolver.
 */
package com.belvovio.signature.internal.reflection;

import com.belvovio.signature.internal.c.a.b.internal.calendar.CultureHelper;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.AmbiguousMatchException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotImplementedException2;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.codec.core.base.internal.runtime.TypeMatcher;
import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.arrayutil.ErrorText;
import com.belvovio.signature.internal.arrayutil.FormatInfoMarker;
import com.belvovio.signature.internal.arrayutil.LayoutProperties;
import com.belvovio.signature.internal.arrayutil.TypeKind;

import java.lang.annotation.Annotation;
import java.lang.reflect.Modifier;

@FormatInfoMarker
class ReflectionType extends TypeKind {
    /**
     * The Class passed to the constructor, primitive or not; getRuntimeClass, getFullName,
     * getName7 and getSimpleName2 read it.
     */
    private final Class rawClass;
    /**
     * Same as rawClass except for primitives, where it holds the wrapper class from
     * TypeMatcher.toWrapper; superclass, array, modifier, annotation and member-cache queries all
     * read this one.
     */
    private final Class runtimeClass;
    /**
     * TypeKind of the wrapper class for a primitive and this object otherwise; getDeclaringType
     * returns it, and the attribute methods of this class require it to be a ReflectionType.
     */
    private final TypeKind boxedType;
    /**
     * TypeKind of the class that encloses rawClass, or null for a top-level class or a primitive.
     */
    private final TypeKind declaringType;
    /**
     * Flag word built once by computeModifiers in the constructor and returned unchanged by
     * computeAttributes.
     */
    private final int modifierFlags;
    /**
     * Null until getMemberCache first runs; every member lookup goes through that method instead
     * of reading the field.
     */
    @LayoutProperties
    private ClassMemberCache memberCache;

    @Override
    public TypeKind getBaseType() {
        // Interfaces and Object have no superclass, so they give null; a primitive reports its
        // wrapper's superclass, e.g. int gives Number.
        if (runtimeClass.getSuperclass() != null) {
            return TypeHelper.toTypeKind(runtimeClass.getSuperclass());
        }
        return null;
    }

    @Override
    protected boolean computeGenericParameterFlag() {
        // True for any Java array and for any class that is DotNetArray or a subtype of it.
        return runtimeClass.isArray() || DotNetArray.class.isAssignableFrom(runtimeClass);
    }

    @Override
    public boolean isGenericDefinition() {
        // True when the class declares at least one type variable: List with its single <E> gives
        // true, String gives false.
        return runtimeClass.getTypeParameters().length > 0;
    }

    @Override
    public TypeKind[] getGenericArguments() {
        return super.getGenericArguments();
    }

    @Override
    public TypeKind getUnderlyingSystemType() {
        // Gives the TypeKind of the component type, so int[][] yields the TypeKind for int[]; any
        // non-array gives null.
        if (runtimeClass.isArray()) {
            return TypeHelper.toTypeKind(runtimeClass.getComponentType());
        }
        return null;
    }

    @Override
    public int getHashCodeBase() {
        if (this.runtimeClass.isArray()) {
            int count = 0;
            // Counts dimensions by peeling one component type per pass: int[][][] goes int[][] ->
            // int[] -> int, loops three times and returns 3.
            for (Class type = this.runtimeClass; type.isArray(); type = type.getComponentType()) {
                count++;
            }
            return count;
        }
        // Reached only for non-array classes, which have no rank.
        throw new ArgumentException2();
    }

    @Override
    protected int computeAttributes() {
        return modifierFlags;
    }

    @Override
    public Object[] getCustomAttributes(boolean inherit) {
        // Passes the TypeKind for Object as the attribute type, so the filtering is left to
        // PatternMatcher.collectAnnotations.
        return PatternMatcher.collectAnnotations(this, TypeHelper.toTypeKind(Object.class), inherit);
    }

    @Override
    public Object[] getCustomAttributes(TypeKind attributeType, boolean inherit) {
        if (attributeType == null) {
            throw new ArgumentNullException2("attributeType");
        }
        // The check is made on the attribute type's getDeclaringType, which for a ReflectionType
        // is its boxed type, so a TypeKind from another implementation fails here with
        // ArgumentException2.
        ReflectionType reflectionType = TypeHelper.castTo(attributeType.getDeclaringType(), ReflectionType.class);
        if (reflectionType == null) {
            throw new ArgumentException2("Argument must be a Type", "attributeType");
        }
        return PatternMatcher.collectAnnotations(this, reflectionType, inherit);
    }

    @Override
    public Annotation[] getAnnotations() {
        // Read from runtimeClass, so a primitive reports the annotations of its wrapper class.
        return runtimeClass.getAnnotations();
    }

    @Override
    protected boolean computeNativeFlag() {
        // True when TypeMatcher.toPrimitive returns a value for runtimeClass, which for a
        // primitive is already its wrapper.
        return TypeMatcher.toPrimitive(runtimeClass) != null;
    }

    @Override
    public boolean hasAttribute(TypeKind attributeType, boolean inherit) {
        if (attributeType == null) {
            throw new ArgumentNullException2("attributeType");
        }
        // Same validation as getCustomAttributes: the attribute type must resolve to a
        // ReflectionType, otherwise ArgumentException2 is thrown.
        ReflectionType reflectionType = TypeHelper.castTo(attributeType.getDeclaringType(), ReflectionType.class);
        if (reflectionType == null) {
            throw new ArgumentException2("Type must be a type provided by the runtime.",
                    "attributeType");
        }
        return PatternMatcher.hasAnnotations(this, reflectionType, inherit);
    }

    @Override
    protected boolean computeVisibleFlag() {
        // Types flagged as generic parameter or pointer are always visible; every other type
        // answers with isNotValueType.
        if (!super.isGenericParameterFlag() && !super.isPointerType()) {
            return super.isNotValueType();
        }
        return true;
    }

    @Override
    public MemberInfo2[] getMembers(int flags) {
        // The private getConstructors helper searches the cache's method list and the private
        // getMethods helper its constructor list; callType 3 and null types turn off the parameter
        // checks in matchesParameters, and a null name makes the lookup kind 0.
        ExecutableMember[] methods = getConstructors(null, flags, 3, null, false);
        RuntimeConstructor[] constructors = getMethods(null, flags, 3, null, false);
        PropertyInfo[] properties = getProperties(null, flags, null, false);
        EventInfoBase[] events = getEvents(null, flags, false);
        FieldInfo[] fields = getFields(null, flags, false);
        TypeKind[] nestedTypes = getNestedTypes(null, flags, false);
        // One array sized to the total; each arraycopy writes at the running offset, e.g. 2
        // methods, 1 constructor and 3 fields land at indexes 0-1, 2 and 3-5 when properties and
        // events are empty.
        MemberInfo2[] members = new MemberInfo2[methods.length + constructors.length + properties.length
                + events.length + fields.length + nestedTypes.length];
        int offset1 = 0;
        System.arraycopy(methods, 0, members, offset1, methods.length);
        int offset2 = offset1 + methods.length;
        System.arraycopy(constructors, 0, members, offset2, constructors.length);
        int offset3 = offset2 + constructors.length;
        System.arraycopy(properties, 0, members, offset3, properties.length);
        int offset4 = offset3 + properties.length;
        System.arraycopy(events, 0, members, offset4, events.length);
        int offset5 = offset4 + events.length;
        System.arraycopy(fields, 0, members, offset5, fields.length);
        int offset6 = offset5 + fields.length;
        System.arraycopy(nestedTypes, 0, members, offset6, nestedTypes.length);
        int offset7 = offset6 + nestedTypes.length;
        return members;
    }

    @Override
    public MemberInfo2[] getMembers(String name, int memberTypes, int bindingAttr) {
        // Unlike getMembers(int), a null name is rejected here, since a name is always needed for
        // this search.
        if (name == null) {
            throw new ArgumentNullException2();
        }
        ExecutableMember[] methods = new ExecutableMember[0];
        RuntimeConstructor[] constructors = new RuntimeConstructor[0];
        PropertyInfo[] properties = new PropertyInfo[0];
        EventInfoBase[] events = new EventInfoBase[0];
        FieldInfo[] fields = new FieldInfo[0];
        TypeKind[] nestedTypes = new TypeKind[0];
        // Each bit of memberTypes enables one search, wildcard allowed so a trailing '*' means
        // prefix: 8 fills methods, 1 constructors, 0x10 properties, 2 events, 4 fields, and either
        // 0x20 or 0x80 nested types.
        if ((memberTypes & 8) != 0) {
            methods = getConstructors(name, bindingAttr, 3, null, true);
        }
        if ((memberTypes & 1) != 0) {
            constructors = getMethods(name, bindingAttr, 3, null, true);
        }
        if ((memberTypes & 0x10) != 0) {
            properties = getProperties(name, bindingAttr, null, true);
        }
        if ((memberTypes & 2) != 0) {
            events = getEvents(name, bindingAttr, true);
        }
        if ((memberTypes & 4) != 0) {
            fields = getFields(name, bindingAttr, true);
        }
        if ((memberTypes & 0xa0) != 0) {
            nestedTypes = getNestedTypes(name, bindingAttr, true);
        }
    			// A memberTypes value with exactly one known bit returns that array directly with
    			// its own element type; 9 (8|1) merges the two executable lists, and any other
    			// value, such as 0x14 for properties and fields, goes to the general merge in
    			// default.
    			switch (memberTypes) {
    			case 1:
    				return constructors;
    			case 2:
    				return events;
    			case 4:
    				return fields;
    			case 8:
    				return methods;
    			case 9:
    				{
    					// Method results come first, then constructor results, in an array typed
    					// as ExecutableMember2.
    					ExecutableMember2[] combined = new ExecutableMember2[methods.length + constructors.length];
    					System.arraycopy(methods, 0, combined, 0, methods.length);
    					System.arraycopy(constructors, 0, combined, methods.length, constructors.length);
    					return combined;
    				}
    			case 16:
    				return properties;
    			case 32:
    				return nestedTypes;
    			case 128:
    				return nestedTypes;
    			default:
    				{
        // Categories that were not requested are still empty arrays, so they take no slots; the
        // length checks only skip copies that would move nothing.
        MemberInfo2[] members = new MemberInfo2[methods.length + constructors.length + properties.length
                + events.length + fields.length + nestedTypes.length];
        int offset1 = 0;
        if (methods.length > 0) {
            System.arraycopy(methods, 0, members, offset1, methods.length);
        }
        int offset2 = offset1 + methods.length;
        if (constructors.length > 0) {
            System.arraycopy(constructors, 0, members, offset2, constructors.length);
        }
        int offset3 = offset2 + constructors.length;
        if (properties.length > 0) {
            System.arraycopy(properties, 0, members, offset3, properties.length);
        }
        int offset4 = offset3 + properties.length;
        if (events.length > 0) {
            System.arraycopy(events, 0, members, offset4, events.length);
        }
        int offset5 = offset4 + events.length;
        if (fields.length > 0) {
            System.arraycopy(fields, 0, members, offset5, fields.length);
        }
        int offset6 = offset5 + fields.length;
        if (nestedTypes.length > 0) {
            System.arraycopy(nestedTypes, 0, members, offset6, nestedTypes.length);
        }
        int offset7 = offset6 + nestedTypes.length;
        return members;
					}
    			}
    }

    static int computeFlags(boolean isPublic, boolean isStatic, boolean isInherited) {
        // Builds a binding-flag word: 16 for public or 32 otherwise, then 2 for static plus 0x48
        // if inherited or 4 if not, and for instance members 8 if inherited or 4 if not; e.g.
        // public, static, inherited gives 16|2|0x48 = 0x5A, and non-public instance declared gives
        // 32|4 = 0x24.
        int flags = isPublic ? 16 : 32;
        if (isStatic) {
            int staticFlags = flags | 2;
            if (isInherited) {
                return staticFlags | 0x48;
            }
            return staticFlags | 4;
        }
        if (isInherited) {
            return flags | 8;
        }
        return flags | 4;
    }

    @Override
    public RuntimeConstructor[] getConstructors(int bindingAttr) {
        // Uses the private getMethods helper, which reads the cache's constructor list, with no
        // name, no parameter filter and no wildcard.
        return getMethods(null, bindingAttr, 3, null, false);
    }

    @Override
    protected RuntimeConstructor getConstructor(int bindingAttr, BindingFlags binder, int callConvention,
            TypeKind[] types, ParameterModifier[] modifiers) {
        // With types given, matchesParameters drops constructors whose parameter count differs
        // unless the binding flags allow loose counts; types must be non-null, since its length is
        // read below once any candidate exists.
        RuntimeConstructor[] constructors = getMethods(null, bindingAttr, 3, types, false);
        if (binder == null) {
            binder = TypeKind.getDefaultBinder();
        }
        if (constructors.length == 0) {
            return null;
        }
        // A lone constructor with no parameters is returned directly when no argument types are
        // requested, skipping the binder.
        if (types.length == 0 && constructors.length == 1) {
            ExtendedElement[] parameters = constructors[0].getParameterArray();
            if (parameters == null || parameters.length == 0) {
                return constructors[0];
            }
        }
        // Bit 0x10000 routes selection to MatchResolver.resolve instead of the binder; the binder
        // is only used after the default has been filled in for a null one.
        if ((bindingAttr & 0x10000) != 0) {
            return TypeHelper.castTo(MatchResolver.resolve(constructors, types, modifiers), RuntimeConstructor.class);
        }
        return TypeHelper.castTo(binder.selectMethod(bindingAttr, constructors, types, modifiers), RuntimeConstructor.class);
    }

    @Override
    protected ExecutableMember getMethod(String name, int bindingAttr, BindingFlags binder, int callConvention,
            TypeKind[] types, ParameterModifier[] modifiers) {
        // The private getConstructors helper reads the cache's method list; the name is matched
        // exactly because wildcards are off.
        ExecutableMember[] methods = getConstructors(name, bindingAttr, callConvention, types, false);
        if (methods.length == 0) {
            return null;
        }
        // With no argument types, a single candidate wins outright; with types null and several
        // candidates, all must be equivalent to the first per MatchResolver.isEquivalent, so
        // overloads foo(int) and foo(String) throw unless treated as equivalent there.
        if (types == null || types.length == 0) {
            if (methods.length == 1) {
                return methods[0];
            }
            if (types == null) {
                for (int index = 1; index < methods.length; index++) {
                    if (!MatchResolver.isEquivalent(methods[index], methods[0])) {
                        throw new AmbiguousMatchException2("Ambiguous match found.");
                    }
                }
                return TypeHelper.castTo(MatchResolver.resolve(methods, methods.length), ExecutableMember.class);
            }
        }
        // Reached when types has entries, or is empty with more than one candidate; the binder
        // then chooses among the overloads.
        if (binder == null) {
            binder = TypeKind.getDefaultBinder();
        }
        return TypeHelper.castTo(binder.selectMethod(bindingAttr, methods, types, modifiers), ExecutableMember.class);
    }

    @Override
    public ExecutableMember[] getMethods(int bindingAttr) {
        // Uses the private getConstructors helper, which reads the cache's method list, with no
        // name filter.
        return getConstructors(null, bindingAttr, 3, null, false);
    }

    @Override
    public FieldInfo getField(String name, int bindingAttr) {
        int unused1 = 0;
        int unused2 = 0;
        if (name == null) {
            throw new ArgumentNullException2();
        }
        // One-element arrays act as out parameters so parseMemberNameDefaults can hand back the
        // normalized name, case flag and lookup kind.
        String[] names = {name};
        boolean[] ignoreCase = {false};
        int[] kinds = {0};
        parseMemberNameDefaults(bindingAttr, names, ignoreCase, kinds);
        String memberName = names[0];
        boolean caseInsensitive = ignoreCase[0];
        int kind = kinds[0];
        GenericList members = getMemberCache().findFields(kind, memberName);
        FieldInfo result = null;
        // Flipping bit 2 of the binding flags: a caller that sets it excludes candidates whose
        // flag word carries bit 2, and a caller that leaves it clear admits them; every other
        // candidate bit must also be set in the mask.
        int mask = bindingAttr ^ 2;
        int ambiguous = 0;
        for (int index = 0; index < members.size(); index++) {
            ConstructorMember candidate = (ConstructorMember) members.getItem(index);
            if ((mask & candidate.getModifierFlags()) == candidate.getModifierFlags()) {
                // A second match from the same declaring type is an outright conflict; two matches
                // from interfaces only set a marker checked after the loop.
                if (result != null) {
                    if (candidate.getDeclaringType2() == result.getDeclaringType2()) {
                        throw new AmbiguousMatchException2("Ambiguous match found.");
                    }
                    if (result.getDeclaringType2().isInterfaceType() && candidate.getDeclaringType2().isInterfaceType()) {
                        ambiguous = 1;
                    }
                }
                // The current result is replaced when the candidate's declaring type
                // isAssignableFrom the result's declaring type, or when the result came from an
                // interface.
                if (result == null || candidate.getDeclaringType2().isAssignableFrom(result.getDeclaringType2())
                        || result.getDeclaringType2().isInterfaceType()) {
                    result = candidate;
                }
            }
        }
        // The marker is only set once result is non-null, so this dereference is guarded; the
        // conflict stands only if the final pick still comes from an interface.
        if (ambiguous != 0 && result.getDeclaringType2().isInterfaceType()) {
            throw new AmbiguousMatchException2("Ambiguous match found.");
        }
        return result;
    }

    @Override
    public FieldInfo[] getFields(int bindingAttr) {
        return getFields(null, bindingAttr, false);
    }

    @Override
    protected PropertyInfo getPropertyBySignature(String name, int bindingAttr, BindingFlags binder,
            TypeKind returnType, TypeKind[] types, ParameterModifier[] modifiers) {
        if (name == null) {
            throw new ArgumentNullException2();
        }
        // When types is given, only properties whose parameter count equals types.length survive,
        // which filters indexed properties by arity only.
        PropertyInfo[] properties = getProperties(name, bindingAttr, types, false);
        if (binder == null) {
            binder = TypeKind.getDefaultBinder();
        }
        if (properties.length == 0) {
            return null;
        }
        // With no argument types, one property wins unless a return type is given that is not the
        // same TypeKind object, which gives null; several properties and no return type to
        // separate them throw.
        if (types == null || types.length == 0) {
            if (properties.length == 1) {
                if (returnType != null && returnType != properties[0].getPropertyType()) {
                    return null;
                }
                return properties[0];
            }
            if (returnType == null) {
                throw new AmbiguousMatchException2("Ambiguous match found.");
            }
        }
        // As in getConstructor, bit 0x10000 sends the choice to MatchResolver, anything else to
        // the binder.
        if ((bindingAttr & 0x10000) != 0) {
            return MatchResolver.resolve(properties, returnType, types, modifiers);
        }
        return binder.selectProperty(bindingAttr, properties, returnType, types, modifiers);
    }

    @Override
    public PropertyInfo[] getProperties(int bindingAttr) {
        return getProperties(null, bindingAttr, null, false);
    }

    // Lower-cases the name when case is ignored and strips a trailing '*' when wildcards are allowed.
    private static void parseMemberName(int flags, String[] names, boolean allowWildcard, boolean[] wildcard,
            boolean[] ignoreCase, int[] kinds) {
        // Outputs are reset first, so a caller's initial values never survive into the result.
        wildcard[0] = false;
        ignoreCase[0] = false;
        if (names[0] != null) {
            // Lookup kind is 2 when bit 1 asks for case-insensitive matching and the name is
            // lower-cased with the current culture, 1 for an exact case-sensitive name, and 0 for
            // a null name or a wildcard prefix.
            if ((flags & 1) != 0) {
                names[0] = ErrorText.toLowerCase(names[0], CultureHelper.getCurrentCulture());
                ignoreCase[0] = true;
                kinds[0] = 2;
            } else {
                kinds[0] = 1;
            }
            // Example: flags 1, allowWildcard true and "Get*" become "get" with ignoreCase and
            // wildcard both true and kind 0.
            if (allowWildcard && ErrorText.endsWith(names[0], "*", (short) 4)) {
                names[0] = ErrorText.substring(names[0], 0, names[0].length() - 1);
                wildcard[0] = true;
                kinds[0] = 0;
            }
        } else {
            kinds[0] = 0;
        }
    }

    private static void parseMemberNameDefaults(int flags, String[] names, boolean[] ignoreCase, int[] kinds) {
        // Wildcards are off and the wildcard result is thrown away, for callers that only look up
        // a single exact name.
        parseMemberName(flags, names, false, new boolean[]{false}, ignoreCase, kinds);
    }

    private static boolean matchesType(TypeKind type, int flags, String name, boolean useWildcard, String namespace) {
        // A type counts as public if it is public or nested public, and as assembly-visible if
        // nested assembly; the name is only compared when useWildcard is true, since exact names
        // are already resolved by the cache.
        if (!matchesMember(type, flags, type.isPublic() || type.isNestedPublic(), type.isNestedAssembly(), false, name, useWildcard)) {
            return false;
        }
        // The namespace is compared with getSimpleName2, which for a ReflectionType is its package
        // name, so getType("com.x.Foo") accepts only candidates in package com.x, compared
        // case-sensitively.
        if (namespace != null && !type.getSimpleName2().equals(namespace)) {
            return false;
        }
        return true;
    }

    private static boolean matchesMember(MemberInfo2 member, int flags, boolean isPublic, boolean isAssembly,
            boolean isNested, String name, boolean useWildcard) {
        // Public members need bit 0x10 in flags and non-public ones need bit 0x20; e.g. flags 0x30
        // accepts either.
        if (isPublic) {
            if ((flags & 0x10) == 0) {
                return false;
            }
        } else if ((flags & 0x20) == 0) {
            return false;
        }
        // Inherited means the declaring type differs from getReturnType; for a ReflectionType
        // getReturnType returns its own declaring type, so the test is 0 for every ReflectionType.
        int inherited = member.getDeclaringType2() != member.getReturnType() ? 1 : 0;
        if ((flags & 2) != 0 && inherited != 0) {
            return false;
        }
        // Member kinds 32 and 128 skip the static/instance bit checks; every other kind needs bit
        // 4, or bit 8 (plus 0x40 if inherited) when isNested is true.
        if (member.getMemberKind() != 32 && member.getMemberKind() != 128) {
            if (isNested) {
                if ((flags & 0x40) == 0 && inherited != 0) {
                    return false;
                }
                if ((flags & 8) == 0) {
                    return false;
                }
            } else if ((flags & 4) == 0) {
                return false;
            }
        }
        if (useWildcard && !matchesName(member, name, (flags & 1) != 0)) {
            return false;
        }
        // An inherited, non-public, assembly-visible member searched without bit 2 must also be a
        // virtual or abstract ExecutableMember; any other member kind is rejected here.
        if ((flags & 2) == 0 && inherited != 0 && isAssembly && (flags & 0x20) != 0 && !isNested && (flags & 4) != 0) {
            ExecutableMember method = TypeHelper.castTo(member, ExecutableMember.class);
            if (method == null) {
                return false;
            }
            if (!method.isVirtual() && !method.isAbstract()) {
                return false;
            }
        }
        return true;
    }

    private static boolean matchesParameters(ExecutableMember2 candidate, int flags, int callType, TypeKind[] types) {
        if ((callType & 3) == 0) {
            if ((callType & 2) != 0 && (candidate.getArity() & 2) == 0) {
                return false;
            }
            if ((callType & 1) != 0 && (candidate.getArity() & 1) == 0) {
                return false;
            }
        }
        // Null types disable the parameter check; the flags received here are the caller's mask,
        // with bit 2 already flipped.
        if (types != null) {
            ExtendedElement[] parameters = candidate.getParameterArray();
            if (types.length != parameters.length) {
                // Differing counts reject the candidate unless flags holds one of the 0x3300 bits;
                // then more types than parameters requires arity bit 2, and fewer types requires
                // flag 0x40000 and an optional first missing parameter, e.g. types of length 1
                // against (a, optional b).
                if ((flags & 0x3300) == 0) {
                    return false;
                }
                int mismatch = 0;
                if (types.length > parameters.length) {
                    if ((candidate.getArity() & 2) == 0) {
                        mismatch = 1;
                    }
                } else if ((flags & 0x40000) == 0) {
                    mismatch = 1;
                } else if (!parameters[types.length].isOptional()) {
                    mismatch = 1;
                }
                if (mismatch != 0) {
                    if (parameters.length != 0) {
                        if (types.length < parameters.length - 1) {
                            return false;
                        }
                        if (!parameters[parameters.length - 1].getParameterType().isGenericParameterFlag()) {
                            return false;
                        }
                    }
                    return false;
                }
            } else if ((flags & 0x10000) != 0 && (flags & 0x100) == 0) {
                for (int index = 0; index < parameters.length; index++) {
                    if (types[index] != null && parameters[index].getParameterType() != types[index]) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    private static boolean matchesName(MemberInfo2 member, String name, boolean caseInsensitive) {
        if (caseInsensitive) {
            // Prefix test: the name was lower-cased by parseMemberName, so the member name is
            // lower-cased with the same culture before comparing; "get" matches "getValue" and
            // "GetValue".
            if (!ErrorText.startsWith(ErrorText.toLowerCase(member.getName7(), CultureHelper.getCurrentCulture()), name, (short) 4)) {
                return false;
            }
        } else if (!ErrorText.startsWith(member.getName7(), name, (short) 4)) {
            return false;
        }
        return true;
    }

    private ClassMemberCache getMemberCache() {
        if (memberCache == null) {
            // Built from runtimeClass, so a primitive type lists the members of its wrapper class.
            memberCache = new ClassMemberCache(runtimeClass);
        }
        return memberCache;
    }

    private RuntimeConstructor[] getMethods(String name, int bindingAttr, int callType, TypeKind[] types,
            boolean allowWildcard) {
        int unused1 = 0;
        int unused2 = 0;
        int unused3 = 0;
        String[] names = {name};
        boolean[] wildcard = {false};
        boolean[] ignoreCase = {false};
        int[] kinds = {0};
        parseMemberName(bindingAttr, names, allowWildcard, wildcard, ignoreCase, kinds);
        String memberName = names[0];
        boolean useWildcard = wildcard[0];
        boolean caseInsensitive = ignoreCase[0];
        int kind = kinds[0];
        GenericList results = new GenericList<>();
        // Candidates from the cache's constructor list are kept if their getIndex flag word fits
        // the mask, their parameters fit, and under a wildcard their name has the prefix.
        GenericList candidates = getMemberCache().findConstructors(kind, memberName);
        int mask = bindingAttr ^ 2;
        for (int index = 0; index < candidates.size(); index++) {
            RuntimeConstructorInfo candidate = (RuntimeConstructorInfo) candidates.getItem(index);
            if ((mask & candidate.getIndex()) == candidate.getIndex() && matchesParameters(candidate, mask, callType, types)
                    && (!useWildcard || matchesName(candidate, memberName, caseInsensitive))) {
                results.append(candidate);
            }
        }
        return (RuntimeConstructor[]) results.toArray(new RuntimeConstructor[0]);
    }

    private ExecutableMember[] getConstructors(String name, int bindingAttr, int callType, TypeKind[] types,
            boolean allowWildcard) {
        int unused1 = 0;
        int unused2 = 0;
        int unused3 = 0;
        String[] names = {name};
        boolean[] wildcard = {false};
        boolean[] ignoreCase = {false};
        int[] kinds = {0};
        parseMemberName(bindingAttr, names, allowWildcard, wildcard, ignoreCase, kinds);
        String memberName = names[0];
        boolean useWildcard = wildcard[0];
        boolean caseInsensitive = ignoreCase[0];
        int kind = kinds[0];
        GenericList results = new GenericList<>();
        // Same filter as the private getMethods helper, but over the cache's method list and each
        // candidate's getPosition flag word.
        GenericList candidates = getMemberCache().findMethods(kind, memberName);
        int mask = bindingAttr ^ 2;
        for (int index = 0; index < candidates.size(); index++) {
            RuntimeMethod candidate = (RuntimeMethod) candidates.getItem(index);
            if ((mask & candidate.getPosition()) == candidate.getPosition() && matchesParameters(candidate, mask, callType, types)
                    && (!useWildcard || matchesName(candidate, memberName, caseInsensitive))) {
                results.append(candidate);
            }
        }
        return (ExecutableMember[]) results.toArray(new ExecutableMember[0]);
    }

    private FieldInfo[] getFields(String name, int bindingAttr, boolean allowWildcard) {
        int unused1 = 0;
        int unused2 = 0;
        int unused3 = 0;
        String[] names = {name};
        boolean[] wildcard = {false};
        boolean[] ignoreCase = {false};
        int[] kinds = {0};
        parseMemberName(bindingAttr, names, allowWildcard, wildcard, ignoreCase, kinds);
        String memberName = names[0];
        boolean useWildcard = wildcard[0];
        boolean caseInsensitive = ignoreCase[0];
        int kind = kinds[0];
        GenericList results = new GenericList<>();
        // Fields are filtered on flag word and wildcard name only, with no parameter check.
        GenericList candidates = getMemberCache().findFields(kind, memberName);
        int mask = bindingAttr ^ 2;
        for (int index = 0; index < candidates.size(); index++) {
            ConstructorMember candidate = (ConstructorMember) candidates.getItem(index);
            if ((mask & candidate.getModifierFlags()) == candidate.getModifierFlags()
                    && (!useWildcard || matchesName(candidate, memberName, caseInsensitive))) {
                results.append(candidate);
            }
        }
        return (FieldInfo[]) results.toArray(new FieldInfo[0]);
    }

    private PropertyInfo[] getProperties(String name, int bindingAttr, TypeKind[] types, boolean allowWildcard) {
        int unused1 = 0;
        int unused2 = 0;
        int unused3 = 0;
        String[] names = {name};
        boolean[] wildcard = {false};
        boolean[] ignoreCase = {false};
        int[] kinds = {0};
        parseMemberName(bindingAttr, names, allowWildcard, wildcard, ignoreCase, kinds);
        String memberName = names[0];
        boolean useWildcard = wildcard[0];
        boolean caseInsensitive = ignoreCase[0];
        int kind = kinds[0];
        GenericList results = new GenericList<>();
        // Uses the cache's findOverloads list; the types argument checks parameter count only, not
        // the parameter types.
        GenericList candidates = getMemberCache().findOverloads(kind, memberName);
        int mask = bindingAttr ^ 2;
        for (int index = 0; index < candidates.size(); index++) {
            ClassMember candidate = (ClassMember) candidates.getItem(index);
            if ((mask & candidate.getModifierFlags()) == candidate.getModifierFlags()
                    && (!useWildcard || matchesName(candidate, memberName, caseInsensitive))
                    && (types == null || candidate.getParameterTypes().length == types.length)) {
                results.append(candidate);
            }
        }
        return (PropertyInfo[]) results.toArray(new PropertyInfo[0]);
    }

    @Override
    public EventInfoBase getEvent(String name, int bindingAttr) {
        int unused1 = 0;
        int unused2 = 0;
        if (name == null) {
            throw new ArgumentNullException2();
        }
        String[] names = {name};
        boolean[] ignoreCase = {false};
        int[] kinds = {0};
        parseMemberNameDefaults(bindingAttr, names, ignoreCase, kinds);
        String memberName = names[0];
        boolean caseInsensitive = ignoreCase[0];
        int kind = kinds[0];
        // Reads the same cache list as getEvents, findUnsupported.
        GenericList candidates = getMemberCache().findUnsupported(kind, memberName);
        RuntimeEventInfo result = null;
        int mask = bindingAttr ^ 2;
        for (int index = 0; index < candidates.size(); index++) {
            RuntimeEventInfo candidate = (RuntimeEventInfo) candidates.getItem(index);
            if ((mask & candidate.getRawFlagsValue()) == candidate.getRawFlagsValue()) {
                // Unlike getField, any second match is ambiguous, no matter which types declare
                // the two.
                if (result != null) {
                    throw new AmbiguousMatchException2("Ambiguous match found.");
                }
                result = candidate;
            }
        }
        return result;
    }

    @Override
    public EventInfoBase[] getEvents(int bindingAttr) {
        return getEvents(null, bindingAttr, false);
    }

    private EventInfoBase[] getEvents(String name, int bindingAttr, boolean allowWildcard) {
        int unused1 = 0;
        int unused2 = 0;
        int unused3 = 0;
        String[] names = {name};
        boolean[] wildcard = {false};
        boolean[] ignoreCase = {false};
        int[] kinds = {0};
        parseMemberName(bindingAttr, names, allowWildcard, wildcard, ignoreCase, kinds);
        String memberName = names[0];
        boolean useWildcard = wildcard[0];
        boolean caseInsensitive = ignoreCase[0];
        int kind = kinds[0];
        GenericList results = new GenericList<>();
        // Same flag-and-wildcard filter as getFields, applied to the cache's findUnsupported list.
        GenericList candidates = getMemberCache().findUnsupported(kind, memberName);
        int mask = bindingAttr ^ 2;
        for (int index = 0; index < candidates.size(); index++) {
            RuntimeEventInfo candidate = (RuntimeEventInfo) candidates.getItem(index);
            if ((mask & candidate.getRawFlagsValue()) == candidate.getRawFlagsValue()
                    && (!useWildcard || matchesName(candidate, memberName, caseInsensitive))) {
                results.append(candidate);
            }
        }
        return (EventInfoBase[]) results.toArray(new EventInfoBase[0]);
    }

    @Override
    public TypeKind getType(String name, boolean ignoreCase) {
        String initialName = "";
        String initialNamespace = "";
        int unused = 0;
        if (name == null) {
            throw new ArgumentNullException2();
        }
        // Evaluates to 0x30, so both visibility bits are set and public and non-public types pass
        // matchesMember alike.
        int flags = 0x30 & ~8;
        if (ignoreCase) {
            flags |= 1;
        }
        String[] simpleName = {initialName};
        String[] namespaceName = {initialNamespace};
        // "a.b.Inner" splits into namespace "a.b" and simple name "Inner"; a name without a dot
        // leaves the namespace null, which turns off the package check.
        splitQualifiedName(name, simpleName, namespaceName);
        String simple = simpleName[0];
        String namespace = namespaceName[0];
        int[] kinds = {0};
        boolean[] ignoreCaseFlag = {ignoreCase};
        // The starting value of ignoreCaseFlag is reset by parseMemberName; the case setting comes
        // only from bit 1, set above from ignoreCase.
        parseMemberNameDefaults(flags, simpleName, ignoreCaseFlag, kinds);
        String memberName = simpleName[0];
        boolean caseInsensitive = ignoreCaseFlag[0];
        int kind = kinds[0];
        GenericList candidates = getMemberCache().findInheritedTypes(kind, memberName);
        ReflectionType result = null;
        // Every candidate passing matchesType counts, and a second one throws instead of picking
        // between them.
        for (int index = 0; index < candidates.size(); index++) {
            ReflectionType candidate = (ReflectionType) candidates.getItem(index);
            if (matchesType(candidate, flags, memberName, false, namespace)) {
                if (result != null) {
                    throw new AmbiguousMatchException2("Ambiguous match found.");
                }
                result = candidate;
            }
        }
        return result;
    }

    @Override
    public TypeKind[] getNestedTypes() {
        // Kind 0 with a null name; every entry the cache returns is copied without filtering on
        // flags.
        GenericList candidates = getMemberCache().findInheritedTypes(0, null);
        TypeKind[] types = new TypeKind[candidates.size()];
        for (int index = 0; index < candidates.size(); index++) {
            types[index] = (TypeKind) candidates.getItem(index);
        }
        return types;
    }

    public ReflectionType(Class rawClass) {
        // Order matters: runtimeClass must be set before computeModifiers runs, since that method
        // reads it, and boxedType needs the wrapper's TypeKind for a primitive.
        this.rawClass = rawClass;
        boolean primitive = rawClass.isPrimitive();
        runtimeClass = primitive ? TypeMatcher.toWrapper(rawClass) : rawClass;
        boxedType = primitive ? TypeHelper.toTypeKind(runtimeClass) : this;
        modifierFlags = computeModifiers();
        // Read from rawClass, so primitives and top-level classes get a null declaring type.
        declaringType = rawClass.getDeclaringClass() != null
                ? TypeHelper.toTypeKind(rawClass.getDeclaringClass()) : null;
    }

    private int computeModifiers() {
        int flags = 0;
        int modifiers = runtimeClass.getModifiers();
        // Interfaces get 0x20 but never 0x80, even though Java reports them as abstract.
        if (runtimeClass.isInterface()) {
            flags |= 0x20;
        }
        if (Modifier.isAbstract(modifiers) && !runtimeClass.isInterface()) {
            flags |= 0x80;
        }
        if (Modifier.isFinal(modifiers)) {
            flags |= 0x100;
        }
        // The low three bits hold a visibility code rather than separate bits: 1 top-level public,
        // 2 nested public, 3 nested private, 4 nested protected, 5 nested package-private, 0
        // top-level non-public; e.g. a public static final nested class gives 0x100|2 = 0x102.
        if (runtimeClass.getDeclaringClass() != null) {
            if (Modifier.isPublic(modifiers)) {
                flags |= 2;
            } else if (Modifier.isPrivate(modifiers)) {
                flags |= 3;
            } else if (Modifier.isProtected(modifiers)) {
                flags |= 4;
            } else {
                flags |= 5;
            }
        } else if (Modifier.isPublic(modifiers)) {
            flags |= 1;
        }
        return flags;
    }

    @Override
    public Class getRuntimeClass() {
        // Returns the class as given, so the TypeKind for int returns int.class, not
        // Integer.class.
        return rawClass;
    }

    @Override
    public RuntimeEnvironment getModule() {
        return RuntimeEnvironment.getInstance();
    }

    @Override
    public String getFullName() {
        // Class.getName form, e.g. "java.util.Map$Entry" for a nested class or "[I" for int[].
        return getRuntimeClass().getName();
    }

    @Override
    public String getSimpleName2() {
        Package pkg = getRuntimeClass().getPackage();
        // Gives the package name, or "" when getPackage returns null, as it does for primitives
        // and arrays.
        return pkg != null ? pkg.getName() : "";
    }

    @Override
    public MemberInfo getMemberInfo() {
        return null;
    }

    @Override
    public String getName7() {
        // Class.getSimpleName form, e.g. "Entry" for Map.Entry and "int[]" for an int array.
        return getRuntimeClass().getSimpleName();
        }

    @Override
    public TypeKind getReturnType() {
        // Returning the declaring type makes the inherited test in matchesMember yield 0 for every
        // ReflectionType.
        return getDeclaringType2();
    }

    // Splits a qualified name at its last dot into the namespace part and the simple name.
    private static void splitQualifiedName(String name, String[] simpleName, String[] namespaceName) {
        // Both outputs start as null, and a null name leaves them that way.
        simpleName[0] = null;
        namespaceName[0] = null;
        if (name != null) {
            int dotIndex = ErrorText.lastIndexOf4(name, ".", (short) 4);
            if (dotIndex != -1) {
                namespaceName[0] = ErrorText.substring(name, 0, dotIndex);
                // Counts the characters after the last dot: for "a.b.C", dotIndex is 3, the
                // namespace is "a.b" and length is 5 - 3 - 1 = 1, giving "C"; a trailing dot as in
                // "a.b." gives length 0 and an empty simple name.
                int length = name.length() - namespaceName[0].length() - 1;
                if (length != 0) {
                    simpleName[0] = ErrorText.substring(name, dotIndex + 1, length);
                } else {
                    simpleName[0] = "";
                }
            } else {
                simpleName[0] = name;
            }
        }
    }

    @Override
    public TypeKind getDeclaringType2() {
        return declaringType;
    }

    @Override
    public TypeKind getDeclaringType() {
        // Returns the wrapper's TypeKind for primitives and this otherwise; the attribute methods
        // use it to check that a TypeKind is a ReflectionType.
        return boxedType;
    }

    @Override
    public TypeKind[] getNestedTypes(int bindingAttr) {
        return getNestedTypes(null, bindingAttr, false);
    }

    @Override
    public TypeKind getNestedType(String name, int bindingAttr) {
        int unused1 = 0;
        String initialName = "";
        String initialNamespace = "";
        int unused2 = 0;
        if (name == null) {
            throw new ArgumentNullException2();
        }
        String[] simpleName = {initialName};
        String[] namespaceName = {initialNamespace};
        boolean[] ignoreCase = {false};
        int[] kinds = {0};
        // Bit 8 is cleared before matching, so the flag word passed to matchesType never carries
        // it.
        int flags = bindingAttr & ~8;
        splitQualifiedName(name, simpleName, namespaceName);
        String outerName = namespaceName[0];
        String typeName = simpleName[0];
        parseMemberNameDefaults(flags, simpleName, ignoreCase, kinds);
        int kind = kinds[0];
        String memberName = simpleName[0];
        boolean caseInsensitive = ignoreCase[0];
        // Searches the cache's declared-type list, unlike getType, which uses findInheritedTypes.
        GenericList candidates = getMemberCache().findDeclaredTypes(kind, memberName);
        ReflectionType result = null;
        for (int index = 0; index < candidates.size(); index++) {
            ReflectionType candidate = (ReflectionType) candidates.getItem(index);
            // The part before the last dot must equal the candidate's package name; more than one
            // match throws.
            if (matchesType(candidate, flags, memberName, false, outerName)) {
                if (result != null) {
                    throw new AmbiguousMatchException2("Ambiguous match found.");
                }
                result = candidate;
            }
        }
        return result;
    }

    private TypeKind[] getNestedTypes(String name, int bindingAttr, boolean allowWildcard) {
        int unused1 = 0;
        int unused2 = 0;
        String initialName = "";
        String initialNamespace = "";
        int unused3 = 0;
        String[] simpleName = {initialName};
        String[] namespaceName = {initialNamespace};
        boolean[] wildcard = {false};
        boolean[] ignoreCase = {false};
        int[] kinds = {0};
        // Same preparation as getNestedType, but wildcards are allowed and every match is
        // collected.
        int flags = bindingAttr & ~8;
        splitQualifiedName(name, simpleName, namespaceName);
        String outerName = namespaceName[0];
        String typeName = simpleName[0];
        parseMemberName(flags, simpleName, allowWildcard, wildcard, ignoreCase, kinds);
        int kind = kinds[0];
        String memberName = simpleName[0];
        boolean useWildcard = wildcard[0];
        boolean caseInsensitive = ignoreCase[0];
        GenericList results = new GenericList<>();
        GenericList candidates = getMemberCache().findDeclaredTypes(kind, memberName);
        for (int index = 0; index < candidates.size(); index++) {
            ReflectionType candidate = (ReflectionType) candidates.getItem(index);
            // Under a wildcard, matchesType also applies the prefix test on the name; the package
            // compare applies whenever the name had a dot.
            if (matchesType(candidate, flags, memberName, useWildcard, outerName)) {
                results.append(candidate);
            }
        }
        return (TypeKind[]) results.toArray(new TypeKind[0]);
    }

    // Classes whose full name starts with "java" or "sun" yield null here.
    @Override
    public TypeKind getDeclaringTypeOrThrow() {
        String fullName = getFullName();
        // A plain prefix test, so names in "javax." packages and packages starting with "sun" also
        // give null.
        if (!fullName.startsWith("java")
                && !fullName.startsWith("sun")) {
            return super.getDeclaringTypeOrThrow();
        } else {
            return null;
        }
    }

    @Override
    public Object invokeMember(String name, int bindingAttr, BindingFlags binder, Object target, Object[] args, ParameterModifier[] modifiers, CultureHelper culture, String[] namedParameters) {
        // Dynamic invocation is not supported: every call throws NotImplementedException2 whatever
        // the arguments.
        throw new NotImplementedException2();
    }
}
