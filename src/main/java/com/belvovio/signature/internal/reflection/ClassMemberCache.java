package com.belvovio.signature.internal.reflection;

import com.belvovio.signature.internal.collections2.Dictionary2;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.common.platform.core.internal.exceptions.AmbiguousMatchException;
import com.belvovio.signature.internal.arrayutil.AnnotationFilter;
import com.belvovio.signature.internal.arrayutil.ManagedType;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.codec.core.base.internal.runtime.TypeMatcher;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Iterator;

/**
 * Caches the reflected members of a class, looked up by name.
 */
class ClassMemberCache {

    private Class type;

    private MemberArrays memberCache = new MemberArrays();

    /**
     * Every cache is keyed by name only, so the flags of the first call that stores a name decide
     * what later calls for that name receive, whatever flags they pass.
     */
    private NameCache<RuntimeConstructorInfo> constructorCache; //use nullable to implement laziness
    private NameCache<RuntimeMethod> methodCache;  //use nullable to implement laziness
    private NameCache<ConstructorMember> fieldCache;    //use nullable to implement laziness

    private NameCache<ClassMember> overloadCache;    //use nullable to implement laziness
    private NameCache<ReflectionType> inheritedTypeCache;
    private NameCache<ReflectionType> declaredTypeCache;

    public ClassMemberCache(Class type) {
        this.type = type;

        // load reads the outer type field, so the assignment above must come first. Members are
        // collected once here and never reloaded.
        memberCache.load();
    }

    public GenericList<ConstructorMember> findFields(int flags, String name) {
        if (fieldCache == null)
            fieldCache = new NameCache<ConstructorMember>();

        GenericList<ConstructorMember> results;

        // A missing name yields null, while an empty result is a non-null list, so empty matches
        // are cached too and not recomputed.
        results = fieldCache.lookup(name);
        if (results == null) {
            // Null and empty names both filter as no name, but null is stored in the unnamed slot
            // and the empty string under its own key.
            boolean allMustMatch = StringHelper.isNullOrEmpty(name);
            NameFilter filter = new NameFilter(allMustMatch ? null : name, flags);

            results = matchFields(filter);

            fieldCache.store(name, results);
        }

        return results;
    }

    public GenericList<RuntimeConstructorInfo> findConstructors(int flags, String name) {
        if (constructorCache == null)
            constructorCache = new NameCache<RuntimeConstructorInfo>();

        GenericList<RuntimeConstructorInfo> results;

        results = constructorCache.lookup(name);
        if (results == null) {
            boolean allMustMatch = StringHelper.isNullOrEmpty(name);
            NameFilter filter = new NameFilter(allMustMatch ? null : name, flags);

            results = matchConstructors(filter);
            constructorCache.store(name, results);
        }

        return results;
    }

    public GenericList<RuntimeMethod> findMethods(int flags, String name) {
        if (methodCache == null)
            methodCache = new NameCache<RuntimeMethod>();

        GenericList<RuntimeMethod> results;

        results = methodCache.lookup(name);
        if (results == null) {
            boolean allMustMatch = StringHelper.isNullOrEmpty(name);
            NameFilter filter = new NameFilter(allMustMatch ? null : name, flags);

            results = matchMethods(filter);
            methodCache.store(name, results);
        }

        return results;
    }


    public GenericList<ClassMember> findOverloads(int flags, String name) {
        if (overloadCache == null)
            overloadCache = new NameCache<ClassMember>();

        GenericList<ClassMember> results = name == null ? null : overloadCache.lookup(name);
        if (results == null) {
            // The unfiltered overload list is built once, from all methods, and shared by every
            // later name.
            GenericList<ClassMember> all = overloadCache.lookup(null);

            if (all == null) {
                all = buildOverloads();
                overloadCache.store(null, all); // save off the generic list to the 'all' field
            }

            boolean allMustMatch = StringHelper.isNullOrEmpty(name);
            NameFilter filter = new NameFilter(allMustMatch ? null : name, flags);

            results = filterOverloads(filter, all);

            // A null name is not stored, so the unfiltered list in the same slot is kept.
            if (name != null)
                overloadCache.store(name, results);
        }

        return results;
    }

    public GenericList<RuntimeEventInfo> findEvents(int flags, String name) {
        return new GenericList<RuntimeEventInfo>();
    }

    /**
     * Pairs property getters with their setters; accessors without a counterpart become members on their own.
     */
    private GenericList<ClassMember> buildOverloads() {
        // Accessors come from the unfiltered method list of the already flattened members.
        GenericList<RuntimeMethod> all = matchMethods(new NameFilter(null, 1));

        // Only special-name accessors take part in pairing; ordinary methods never reach the
        // overload list.
        GenericList<RuntimeMethod> getters = filterMethods(all, new AnnotationFilter<RuntimeMethod>() {
            @Override
            public boolean accept(RuntimeMethod m) {
                return m.isSpecialName() &&
                        m.isGetter;
            }
        });

        GenericList<RuntimeMethod> setters = filterMethods(all, new AnnotationFilter<RuntimeMethod>() {
            @Override
            public boolean accept(RuntimeMethod m) {
                return m.isSpecialName() &&
                        m.isSetter;
            }
        });

        // Make each set distinct.
        getters = dedupeMethods(getters);
        setters = dedupeMethods(setters);

        // dedupeMethods returns fresh lists, so pairOverloads may remove setters without touching
        // the method list.
        return pairOverloads(getters, setters);
    }

    /**
     * Keeps one method per name and parameter list, preferring the one declared in the most
     * derived type. Every method is compared with every other, so the cost grows with the square
     * of the count. An empty list gives an empty result.
     */
    private GenericList<RuntimeMethod> dedupeMethods(
            GenericList<RuntimeMethod> methods) {
        GenericList<RuntimeMethod> results = new GenericList<RuntimeMethod>();

        RuntimeMethod other;

        for (
                Iterator<RuntimeMethod> tempEnum_main = methods.getEnumerator();
                tempEnum_main.

                        hasNext();

                )
        {
            RuntimeMethod main = tempEnum_main.next();
            for (
                    Iterator<RuntimeMethod> tempEnum_other = methods.getEnumerator();
                    tempEnum_other.

                            hasNext();

                    )
            {
                other = tempEnum_other.next();
                // A method compared with itself is not treated as the same, so it reaches the else
                // branch and is still added; a lone method therefore survives.
                if (isSameMethod(main, other)) {
                    // Same method - prefer the one declared in the derived type
                    if (main.g_getDeclaringType().isSubclassOf(other.g_getDeclaringType())) {
                        addDistinctMethod(results, main);
                    } else {
                        addDistinctMethod(results, other);
                    }
                } else
                    addDistinctMethod(results, other);
            }
        }

        return results;
    }

    /**
     * The exact object already present is skipped. A different object with the same signature
     * replaces the listed one only when its declaring type is a subclass; otherwise the first one
     * kept stays.
     */
    private void addDistinctMethod(GenericList<RuntimeMethod> results,
                                   RuntimeMethod method) {
        RuntimeMethod existing = null;
        if (!results.containsItem(method)) {
            for (Iterator<RuntimeMethod> tempEnum_rm = results.getEnumerator();
                 tempEnum_rm.hasNext();
                    ) {
                RuntimeMethod rm = tempEnum_rm.next();
                if (isSameMethod(rm, method)) {
                    existing = rm;
                    break;
                }
            }

            if (existing != null) {
                // Replace the existing method when the new one is declared in a derived type.
                if (method.g_getDeclaringType().isSubclassOf(existing.g_getDeclaringType())) {
                    results.removeItem(existing);
                    results.append(method);
                }
            } else
                results.append(method);
        }
    }

    /**
     * Same name and compatible parameters, but never the same object, so self-comparison in the
     * dedupe loops is not taken as a duplicate.
     */
    private boolean isSameMethod(RuntimeMethod m1, RuntimeMethod m2) {
        return StringHelper.isEqual(m1.getName7(), m2.getName7()) &&
                TypeMatcher.methodMatchesClasses(m1.method, m2.method.getParameterTypes()) &&
                m1 != m2;   // also excluding the same object
    }

    public GenericList<ReflectionType> findDeclaredTypes(int flags, String name) {
        if (declaredTypeCache == null)
            declaredTypeCache = new NameCache<ReflectionType>();

        GenericList<ReflectionType> results = declaredTypeCache.lookup(name);
        if (results == null) {
            boolean allMustMatch = StringHelper.isNullOrEmpty(name);
            NameFilter filter = new NameFilter(allMustMatch ? null : name, flags);

            results = new GenericList<ReflectionType>();
            addDeclaredTypes(filter, type, results);

            declaredTypeCache.store(name, results);
        }

        return results;
    }

    public GenericList<ReflectionType> findInheritedTypes(int flags, String name) {
        if (inheritedTypeCache == null)
            inheritedTypeCache = new NameCache<ReflectionType>();

        GenericList<ReflectionType> results = inheritedTypeCache.lookup(name);
        if (results == null) {
            boolean allMustMatch = StringHelper.isNullOrEmpty(name);
            NameFilter filter = new NameFilter(allMustMatch ? null : name, flags);

            results = new GenericList<ReflectionType>();
            addInheritedTypes(filter, type, results);

            inheritedTypeCache.store(name, results);
        }

        return results;
    }

    /**
     * Returns the set of fields that match the supplied filter object.
     *
     * @param filter The name filter to apply to the fields returned.
     * @return A set of fields that meet the filter.
     */
    private GenericList<ConstructorMember> matchFields(NameFilter filter) {
        GenericList<ConstructorMember> results = new GenericList<ConstructorMember>();

        for (Field field : memberCache.getFields()) {
            if (filter.matches(field.getName())) {
                int modifiers = field.getModifiers();
                boolean isPublic = Modifier.isPublic(modifiers);
                boolean isStatic = Modifier.isStatic(modifiers);
                // A field counts as inherited when it is declared anywhere other than the cached
                // type.
                boolean isInherited =
                        !field.getDeclaringClass().equals(type);
                int flags = ReflectionType.computeFlags(isPublic, isInherited, isStatic);

                results.append(new ConstructorMember(field, flags));
            }
        }

        return results;
    }

    /**
     * Returns the set of constructors for this class that apply to the filter.
     *
     * @param filter The filter adapter you can use to find which methods are in or out of the results.
     * @return A set of constructors that meet the criteria.
     */
    private GenericList<RuntimeConstructorInfo> matchConstructors(NameFilter filter) {
        GenericList<RuntimeConstructorInfo> results = new GenericList<RuntimeConstructorInfo>();
        int modifiers;
        int flags;
        boolean isPublic;
        boolean isStatic;

        for (Constructor constructor : memberCache.getConstructors()) {
            if (filter.matches(constructor.getName())) {
                modifiers = constructor.getModifiers();
                isPublic = Modifier.isPublic(modifiers);
                isStatic = Modifier.isStatic(modifiers);
                flags = ReflectionType.computeFlags(isPublic, false, isStatic);

                results.append(new RuntimeConstructorInfo(constructor, flags));
            }
        }

        return results;
    }

    /**
     * This method will pull all of the methods for this class that match the given filter.
     *
     * @param filter The name adapter.
     * @return The set of methods.
     */
    private GenericList<RuntimeMethod> matchMethods(NameFilter filter) {
        GenericList<RuntimeMethod> results = new GenericList<RuntimeMethod>();

        // This will scan through each method and find each one that applies.
        for (Method method : memberCache.getMethods()) {
            if (filter.matches(method.getName())) {
                int modifiers = method.getModifiers();
                boolean isPublic = Modifier.isPublic(modifiers);
                boolean isStatic = Modifier.isStatic(modifiers);
                int flags = ReflectionType.computeFlags(isPublic, false, isStatic);

                results.append(new RuntimeMethod(method, flags));
            }
        }

        return results;
    }

    /**
     * Builds one member per getter with its matching setter, then one member per leftover setter.
     * The setters list is consumed: matched setters are removed from it.
     */
    private GenericList<ClassMember> pairOverloads(
            GenericList<RuntimeMethod> getters,
            GenericList<RuntimeMethod> setters) {
        GenericList<ClassMember> results = new GenericList<ClassMember>();
        // First determine what the set of properties are that are both a getter and a setter
        RuntimeMethod setter;

        for (Iterator<RuntimeMethod> tempEnum_getter = getters.getEnumerator();
             tempEnum_getter.hasNext();
                ) {
            RuntimeMethod getter = tempEnum_getter.next();
            GenericList<RuntimeMethod> matches = matchingMethods(getter, setters);

            // A getter matching more than one setter cannot be resolved and throws
            // AmbiguousMatchException.
            if (matches.size() == 0 || matches.size() == 1)
                setter = matches.size() == 1 ? matches.getItem(0) : null;
            else
                throw new AmbiguousMatchException();

            // Removing the matched setter keeps it from pairing with a later getter and from
            // reappearing as a setter-only member.
            if (setter != null)
                setters.removeItem(setter);

            int pos = getter.getPosition();
            results.append(new ClassMember(getter, setter, pos));
        }

        // Any setters without getters, we need to add them as well to the set of "combined" class members
        for (Iterator<RuntimeMethod> tempEnum_setter = setters.getEnumerator();
             tempEnum_setter.hasNext();
                ) {
            setter = tempEnum_setter.next();
            int pos = setter.getPosition();
            // Every member has a getter or a setter, never neither; addOverload relies on that to
            // find a declaring type.
            results.append(new ClassMember(null, setter, pos));
        }

        results = dedupeOverloads(results);

        return results;
    }

    /**
     * Keeps one member per name, preferring the one from the most derived type.
     */
    private GenericList<ClassMember> dedupeOverloads(
            GenericList<ClassMember> overloads) {
        GenericList<ClassMember> results = new GenericList<ClassMember>();

        for (
                Iterator<ClassMember> tempEnum_main = overloads.getEnumerator();
                tempEnum_main.

                        hasNext();

                )
        {
            ClassMember main = tempEnum_main.next();
            // Only one member of any one distinct name is kept.
            if (!results.containsItem(main)) {
                addOverload(results, main);
            }
        }

        return results;
    }

    private void addOverload(GenericList<ClassMember> results,
                             ClassMember other) {
        ClassMember existing = null;
        if (!results.containsItem(other)) {
            for (
                    Iterator<ClassMember> tempEnum_existing = results.getEnumerator();
                    tempEnum_existing.

                            hasNext();

                    )
            {
                ClassMember candidate = tempEnum_existing.next();
                // Names are compared exactly, so members whose names differ only in case stay
                // separate.
                if (candidate.getName7().equals(other.getName7())) {
                    existing = candidate;
                    break;
                }
            }

            if (existing != null) {
                // Same name - replace the existing member when the new one is declared in a derived type
                ManagedType smt;
                if (existing.getGetter() != null)
                    smt = existing.getGetter().g_getDeclaringType();
                else
                    smt = existing.getSetter().g_getDeclaringType();
                ManagedType omt;
                if (other.getGetter() != null)
                    omt = other.getGetter().g_getDeclaringType();
                else
                    omt = other.getSetter().g_getDeclaringType();
                // A member from a base or unrelated type leaves the member kept first in place.
                if (omt.isSubclassOf(smt)) {
                    results.removeItem(existing);
                    results.append(other);
                }
            } else
                results.append(other);
        }
    }


    private GenericList<RuntimeMethod> matchingMethods(RuntimeMethod getter,
                                                       GenericList<RuntimeMethod> setters) {
        GenericList<RuntimeMethod> matches = new GenericList<RuntimeMethod>();
        for (
                Iterator<RuntimeMethod> tempEnum_setter = setters.getEnumerator();
                tempEnum_setter.

                        hasNext();

                )
        {
            RuntimeMethod setter = tempEnum_setter.next();
            if (sameSignatureShape(getter, setter)) {
                matches.append(setter);
            }
        }

        return matches;
    }

    /**
     * Example: a getter getItem(int) returning String pairs with setItem(int, String) declared in
     * the same type. Both names give "Item" after three characters, and the setter must accept
     * (int, String).
     */
    private boolean sameSignatureShape(RuntimeMethod getter,
                                       RuntimeMethod setter) {
        String gname;
        String expectedSetProp;

        // The names must be equal after the three-character accessor prefix
        gname = StringHelper.substring(getter.getName7(), 3);
        expectedSetProp = StringHelper.substring(setter.getName7(), 3);
        if (!StringHelper.isEqual(gname, expectedSetProp))
            return false;
        // Check if methods are declared within the same type
        if (getter.g_getDeclaringType() != setter.g_getDeclaringType())
            return false;

        ParameterInfo pi;
        ParameterInfo rt;

        // The setter must accept the getter's parameters followed by its return type.
        rt = getter.getReturnParameter();
        ParameterInfo[] pis = getter.getParameters();
        GenericList<ManagedType> signature = new GenericList<ManagedType>();
        for (
                ParameterInfo i :
                pis) {
            pi = i;
            signature.append(pi.getParameterType());
        }

        // The return type goes last, so a getter with no parameters needs a setter taking exactly
        // that one value.
        signature.append(rt.getParameterType());
        return TypeMatcher.methodInfoAcceptsArgs(setter, signature.toArray(new ManagedType[0]));
    }

    /**
     * Returns the overloads from the base cache whose names match the given filter.
     *
     * @param filter    The filter to apply to the set of results.
     * @param baseCache The base cache of all overloads.
     */
    private GenericList<ClassMember> filterOverloads(NameFilter filter, GenericList<ClassMember> baseCache) {
        GenericList<ClassMember> results = new GenericList<ClassMember>();

        for (Iterator<ClassMember> tempEnum_member = baseCache.getEnumerator();
             tempEnum_member.hasNext();
                ) {
            ClassMember member = tempEnum_member.next();
            if (filter.matches(member.getName7()))
                results.append(member);
        }

        return results;
    }

    /**
     * Adds the nested types of the given class whose simple names match the name adapter.
     *
     * @param filter The name adapter that we are validating against.
     */
    private void addDeclaredTypes(NameFilter filter, Class declaringClass, GenericList<ReflectionType> results) {
        // Only types nested directly in the class are listed; nested types of superclasses are
        // not.
        for (Class cls : declaringClass.getDeclaredClasses()) {
            if (filter.matches(cls.getSimpleName())) {
                ReflectionType rt = new ReflectionType(cls);

                if (!results.containsItem(rt)) {
                    results.append(rt);
                }
            }
        }
    }

    /**
     * Adds interface types inherited by this type into the set if they meet the requirements of
     * the adapter.
     *
     * @param filter The name adapter that we are validating against.
     */
    private void addInheritedTypes(NameFilter filter, Class current, GenericList<ReflectionType> result) {
        // Superclasses are walked before interfaces. Only interface types are added, including the
        // starting type when it is one.
        if (current.getSuperclass() != null)
            addInheritedTypes(filter, current.getSuperclass(), result);

        if (current.isInterface() && filter.matches(current.getSimpleName())) {
            ReflectionType ft = new ReflectionType(current);

            // An interface reachable along several paths is added once, as far as ReflectionType
            // instances compare equal.
            if (!result.containsItem(ft))
                result.append(ft);
        }

        for (Class iface : current.getInterfaces())
            addInheritedTypes(filter, iface, result);
    }

    private GenericList<RuntimeMethod> filterMethods(GenericList<RuntimeMethod> input, AnnotationFilter<RuntimeMethod> filter) {
        GenericList<RuntimeMethod> output = new GenericList<RuntimeMethod>();

        for (Iterator<RuntimeMethod> tempEnum_i = input.getEnumerator();
             tempEnum_i.

                     hasNext();

                ) {
            RuntimeMethod i = tempEnum_i.next();
            if (filter.accept(i))
                output.append(i);
        }

        return output;
    }


    /**
     * The mode is the flags value the find methods pass in.
     */
    private static class NameFilter {
        private int mode;

        private String name;


        public NameFilter(String name, int mode) {
            this.mode = mode;
            this.name = name;
        }

        public boolean matches(String member) {
            // Mode 1: the exact name, or any member when no name was given; mode 2: comparison-mode match;
            //  any other mode accepts every member.
            if (mode == 1) {
                // With no name, only members whose own name is null are rejected.
                return (name == null && member != null) || StringHelper.isEqual(name, member);
            }
            if (mode == 2) {
                return StringHelper.equalsWithComparison(name, member, (short) 3);
            }

            return true;
        }
    }


    /**
     * Per-name cache of lookup results; the null name holds the unfiltered result.
     */
    private class NameCache<T> {
        private final Object lock = new Object();

        private final Dictionary2<String, GenericList<T>> entries = new Dictionary2<String, GenericList<T>>();

        private GenericList<T> unnamedEntry = null;
        private final GenericList<String> recentNames = new GenericList<String>();


        void store(String name, GenericList<T> value) {
            if (name == null) {
                // The unnamed entry is replaced on every store.
                synchronized (lock) {
                    unnamedEntry = value;
                }
            } else {
                synchronized (lock) {
                    // A name already present keeps its first value; a repeated store is ignored
                    // and does not refresh its age.
                    if (!entries.containsKey(name)) {
                        entries.addItem(name, value);

                        // Evict the oldest name once more than 10 are cached.
                        recentNames.append(name);
                        // Eviction follows insertion order, not use. Lookups never move a name, so
                        // storing the 11th distinct name drops the first one stored. The unnamed
                        // entry is never evicted.
                        if (recentNames.size() > 10) {
                            String tbdName = recentNames.getItem(0);
                            entries.removeKey(tbdName);
                            recentNames.removeAt(0);
                        }
                    }
                }
            }
        }

        GenericList<T> lookup(String name) {
            if (name == null) {
                synchronized (lock) {
                    return unnamedEntry;
                }
            } else {

                synchronized (lock) {
                    Object[] found = {null};
                    // tryGetValue leaves found[0] null when the name is absent, which callers read
                    // as a cache miss.
                    entries.tryGetValue(name, found);
                    GenericList<T> results = (GenericList<T>) found[0];
                    return results;
                }
            }
        }
    }


    /**
     * Holds the flattened fields, constructors and methods of this class, including inherited non-private members.
     */
    private class MemberArrays {

        Field[] fields;
        Constructor[] constructors;
        Method[] methods;

        void load() {
            GenericList<Field> fldList = new GenericList<Field>();
            GenericList<Method> mtdList = new GenericList<Method>();

            // Fields and methods include the type's own private members but only non-private
            // members of superclasses. Members of Object are left out unless redeclared.
            collectMembers(type, fldList, mtdList);
            fields = fldList.toArray(new Field[0]);
            // Only constructors declared by the type itself are listed, since constructors are not
            // inherited.
            constructors = type.getDeclaredConstructors();
            methods = mtdList.toArray(new Method[0]);
        }

        private void collectMembers(Class cls,
                                    GenericList<Field> fldList,
                                    GenericList<Method> mtdList) {
            // Collect superclasses first, stopping at Object
            if (cls.getSuperclass() != null &&
                    cls.getSuperclass() != Object.class) {
                collectMembers(cls.getSuperclass(), fldList, mtdList);
            }

            for (Field f : cls.getDeclaredFields()) {
                if (cls.equals(type))
                    fldList.append(f);
                else {
                    if (!Modifier.isPrivate(f.getModifiers())) {
                        fldList.append(f);
                    }
                }
            }

            for (Method m : cls.getDeclaredMethods()) {
                if (!Modifier.isPrivate(m.getModifiers()) ||
                        cls.equals(type)) {
                    // Bridge methods are skipped so a generic override does not leave a second,
                    // synthetic entry with the erased signature.
                    if (!m.isBridge()) {
                        // A redeclared method replaces the one collected from a superclass.
                        Method[] overridden = new Method[1];
                        // Superclasses are walked first, so a base copy is already in the list
                        // when its redeclaration arrives, and the later, more derived method
                        // replaces it.
                        boolean isOverride = findOverridden(m, mtdList, overridden);
                        if (isOverride) {
                            // findOverridden just returned this element from the same list, so a
                            // failed removal means the list is inconsistent; it is reported rather
                            // than ignored.
                            boolean removed = mtdList.removeItem(overridden[0]);
                            if (!removed)
                                throw new IllegalStateException();
                        }
                        mtdList.append(m);
                    }
                }
            }
        }


        private boolean findOverridden(Method reference,
                                       GenericList<Method> methods,
                                       Method[] src) {
            for (Iterator<Method> tempEnum_srcRef = methods.getEnumerator();
                 tempEnum_srcRef.hasNext();
                    ) {
                Method srcRef = tempEnum_srcRef.next();
                if (sameNameAndParams(srcRef, reference)) {
                    src[0] = srcRef;
                    return true;
                }
            }

            return false;
        }

        private boolean sameNameAndParams(Method method1,
                                          Method method2) {
            if (method1.getName().equals(method2.getName())) {
                return TypeMatcher.methodMatchesClasses(method1, method2.getParameterTypes());
            }

            return false;
        }

        Field[] getFields() {
            // These fallbacks apply only before load has assigned the arrays.
            if (fields == null)
                fields = type.getFields(); // try public
            return fields;
        }

        Constructor[] getConstructors() {
            if (constructors == null)
                constructors = type.getConstructors(); // try public

            return constructors;
        }

        Method[] getMethods() {
            if (methods == null)
                methods = type.getMethods(); // try public

            return methods;
        }
    }
}
