/*
 * Finds the fields, constructors, methods, properties, nested types and interfaces of one Java
 * class and caches results per member kind and name. The constructor loads a MemberSnapshot once;
 * each find method filters that snapshot through a NameFilter, wraps matches as Runtime* objects
 * and stores them in a lazily created LookupCache. Properties are derived: methods are split into
 * getters and setters, narrowed to one per name and parameter list, then paired into
 * RuntimePropertyInfo objects that are built once and filtered per name. Nested types and
 * interfaces are read from the live Class.
 */
package com.belvovio.signature.internal.c.a.i.internal.reflection;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.Reflection.AmbiguousMatchException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.array.AbstractType;
import com.belvovio.signature.internal.array.Predicate2;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

class MemberLookup {
    private Class type;
    private MemberSnapshot snapshot = new MemberSnapshot();
    /**
     * Each cache is created on first use by its find method and keyed only by the requested name,
     * so a later call with the same name but another searchMode gets the list built for the first
     * mode.
     */
    private LookupCache<RuntimeConstructor> constructorCache;
    private LookupCache<RuntimeMethodInfo> methodCache;
    private LookupCache<RuntimeFieldInfo> fieldCache;
    private LookupCache<RuntimePropertyInfo> propertyCache;
    private LookupCache<AttributeType> interfaceCache;
    private LookupCache<AttributeType> nestedTypeCache;

    /**
     * type must be assigned before load(), because the snapshot reads the enclosing instance's
     * type.
     */
    public MemberLookup(Class type) {
        this.type = type;
        snapshot.load();
    }

    /**
     * Returns the stored list itself, so callers share one List instance per name; a miss builds
     * it with collectFields and stores it.
     */
    public List<RuntimeFieldInfo> findFields(int searchMode, String name) {
        if (fieldCache == null) {
            fieldCache = new LookupCache<RuntimeFieldInfo>();
        }
        final List<RuntimeFieldInfo>[] entryRef = new List[1];
        entryRef[0] = fieldCache.get(name);

        if (entryRef[0] == null) {
            // Null and empty names both give NameFilter a null name, yet they are cached apart:
            // null lands in the cache's unnamed slot and "" is an ordinary named key.
            boolean isWildcard = StringFormatter.isNullOrEmpty(name);
            NameFilter filter = new NameFilter(isWildcard ? null : name, searchMode);
            entryRef[0] = collectFields(filter);
            fieldCache.put(name, entryRef[0]);
        }

        return entryRef[0];
    }

    /**
     * Same cache-then-collect pattern as findFields, over the constructors declared by the class
     * itself.
     */
    public List<RuntimeConstructor> findConstructors(int searchMode, String name) {
        if (constructorCache == null) {
            constructorCache = new LookupCache<RuntimeConstructor>();
        }
        final List<RuntimeConstructor>[] entryRef = new List[1];
        entryRef[0] = constructorCache.get(name);

        if (entryRef[0] == null) {
            boolean isWildcard = StringFormatter.isNullOrEmpty(name);
            NameFilter filter = new NameFilter(isWildcard ? null : name, searchMode);
            entryRef[0] = collectConstructors(filter);
            constructorCache.put(name, entryRef[0]);
        }

        return entryRef[0];
    }

    /**
     * Same pattern over the snapshot's methods, which include non-private inherited ones.
     */
    public List<RuntimeMethodInfo> findMethods(int searchMode, String name) {
        if (methodCache == null) {
            methodCache = new LookupCache<RuntimeMethodInfo>();
        }
        final List<RuntimeMethodInfo>[] entryRef = new List[1];
        entryRef[0] = methodCache.get(name);

        if (entryRef[0] == null) {
            boolean isWildcard = StringFormatter.isNullOrEmpty(name);
            NameFilter filter = new NameFilter(isWildcard ? null : name, searchMode);
            entryRef[0] = collectMethods(filter);
            methodCache.put(name, entryRef[0]);
        }

        return entryRef[0];
    }

    public List<RuntimePropertyInfo> findProperties(int searchMode, String name) {
        if (propertyCache == null) {
            propertyCache = new LookupCache<RuntimePropertyInfo>();
        }
        final List<RuntimePropertyInfo>[] entryRef = new List[1];
        // A null name skips the named cache, because its null slot holds the unfiltered property
        // list, not a filtered result.
        entryRef[0] = name == null ? null : propertyCache.get(name);

        if (entryRef[0] == null) {
            // All properties are built once from all methods, under the null key, and each lookup
            // only filters that list.
            List<RuntimePropertyInfo> allProperties = propertyCache.get(null);
            if (allProperties == null) {
                allProperties = buildProperties();
                propertyCache.put(null, allProperties);
            }
            boolean isWildcard = StringFormatter.isNullOrEmpty(name);
            NameFilter filter = new NameFilter(isWildcard ? null : name, searchMode);
            entryRef[0] = filterProperties(filter, allProperties);
            // Storing the null-name result would overwrite that full list, so only non-null names
            // are cached and null calls refilter each time.
            if (name != null) {
                propertyCache.put(name, entryRef[0]);
            }
        }

        return entryRef[0];
    }

    public List<RuntimeEventInfo> findEvents(int searchMode, String name) {
        return new List<RuntimeEventInfo>();
    }

    /**
     * Builds every property of the class: all named methods are split into getters and setters by
     * isSpecialName plus isGetter or isSetter, each group is narrowed by filterOverrides, and
     * combineAccessors pairs them.
     */
    private List<RuntimePropertyInfo> buildProperties() {
        List<RuntimeMethodInfo> allMethods = collectMethods(new NameFilter(null, 1));
        List<RuntimeMethodInfo> getters = filterBy(allMethods, new Predicate2<RuntimeMethodInfo>() {
            @Override
            public boolean invoke(RuntimeMethodInfo method) {
                return method.isSpecialName() && method.isGetter;
            }
        });
        List<RuntimeMethodInfo> setters = filterBy(allMethods, new Predicate2<RuntimeMethodInfo>() {
            @Override
            public boolean invoke(RuntimeMethodInfo method) {
                return method.isSpecialName() && method.isSetter;
            }
        });
        List<RuntimeMethodInfo> filteredGetters = filterOverrides(getters);
        List<RuntimeMethodInfo> filteredSetters = filterOverrides(setters);
        List<RuntimePropertyInfo> properties = combineAccessors(filteredGetters, filteredSetters);
        return properties;
    }

    /**
     * Compares every ordered pair, including a method with itself; isOverloadPair is false for the
     * same object, so each method reaches addMethodIfUnique at least once, and for a real pair the
     * one whose declaring type is assignable from the other's is offered. addMethodIfUnique then
     * keeps one entry per name and parameter list.
     */
    private List<RuntimeMethodInfo> filterOverrides(List<RuntimeMethodInfo> methods) {
        List<RuntimeMethodInfo> result = new List<RuntimeMethodInfo>();
        for (RuntimeMethodInfo left : methods) {
            for (RuntimeMethodInfo right : methods) {
                if (isOverloadPair(left, right)) {
                    addMethodIfUnique(result, left.getDeclaringType().isAssignableFrom(right.getDeclaringType()) ? left : right);
                } else {
                    addMethodIfUnique(result, right);
                }
            }
        }
        return result;
    }

    /**
     * Keeps the list free of repeated objects and of pairs that isOverloadPair would match: when
     * such a partner is already present, the incoming method replaces it only if its declaring
     * type is assignable from the partner's, otherwise the incoming method is dropped.
     */
    private void addMethodIfUnique(List<RuntimeMethodInfo> methods, RuntimeMethodInfo method) {
        if (methods.containsItem(method)) {
            return;
        }

        RuntimeMethodInfo chosen = null;
        for (RuntimeMethodInfo m : methods) {
            if (isOverloadPair(m, method)) {
                chosen = m;
                break;
            }
        }

        if (chosen != null) {
            if (method.getDeclaringType().isAssignableFrom(chosen.getDeclaringType())) {
                methods.removeItem(chosen);
                methods.addItem(method);
                return;
            }
            return;
        }

        methods.addItem(method);
    }

    /**
     * True for two distinct method objects with equal names whose parameter classes pass
     * ParameterMatcher.matchesClasses; left != right keeps a method from pairing with itself.
     */
    private boolean isOverloadPair(RuntimeMethodInfo left, RuntimeMethodInfo right) {
        return StringFormatter.areEqual(left.getName(), right.getName()) && com.belvovio.signature.internal.c.a.i.internal.matching.ParameterMatcher.matchesClasses(left.method, right.method.getParameterTypes()) && left != right;
    }

    /**
     * Looks only at classes declared directly in the type, compared by simple name; nested classes
     * of superclasses are not visited.
     */
    public List<AttributeType> getNestedTypes(int searchMode, String name) {
        if (nestedTypeCache == null) {
            nestedTypeCache = new LookupCache<AttributeType>();
        }
        final List<AttributeType>[] entryRef = new List[1];
        entryRef[0] = nestedTypeCache.get(name);

        if (entryRef[0] == null) {
            boolean isWildcard = StringFormatter.isNullOrEmpty(name);
            NameFilter filter = new NameFilter(isWildcard ? null : name, searchMode);
            entryRef[0] = new List<AttributeType>();
            collectDeclaredNested(filter, type, entryRef[0]);
            nestedTypeCache.put(name, entryRef[0]);
        }

        return entryRef[0];
    }

    /**
     * Walks the live class hierarchy rather than the snapshot, through collectInheritedNested.
     */
    public List<AttributeType> findInterfaces(int searchMode, String name) {
        if (interfaceCache == null) {
            interfaceCache = new LookupCache<AttributeType>();
        }
        final List<AttributeType>[] entryRef = new List[1];
        entryRef[0] = interfaceCache.get(name);

        if (entryRef[0] == null) {
            boolean isWildcard = StringFormatter.isNullOrEmpty(name);
            NameFilter filter = new NameFilter(isWildcard ? null : name, searchMode);
            entryRef[0] = new List<AttributeType>();
            collectInheritedNested(filter, type, entryRef[0]);
            interfaceCache.put(name, entryRef[0]);
        }

        return entryRef[0];
    }

    /**
     * Wraps each snapshot field whose name passes the filter; the flags record public, static and
     * whether the field is declared outside this type.
     */
    private List<RuntimeFieldInfo> collectFields(NameFilter filter) {
        List<RuntimeFieldInfo> result = new List<RuntimeFieldInfo>();
        for (Field field : snapshot.getFields()) {
            if (filter.matches(field.getName())) {
                int modifiers = field.getModifiers();
                boolean isPublic = Modifier.isPublic(modifiers);
                boolean isStatic = Modifier.isStatic(modifiers);
                int flags = AttributeType.fromModifiers(isPublic, !field.getDeclaringClass().equals(type), isStatic);
                result.addItem(new RuntimeFieldInfo(field, flags));
            }
        }
        return result;
    }

    private List<RuntimeConstructor> collectConstructors(NameFilter filter) {
        List<RuntimeConstructor> result = new List<RuntimeConstructor>();
        for (Constructor constructor : snapshot.getConstructors()) {
            if (filter.matches(constructor.getName())) {
                int modifiers = constructor.getModifiers();
                int flags = AttributeType.fromModifiers(Modifier.isPublic(modifiers), false, Modifier.isStatic(modifiers));
                result.addItem(new RuntimeConstructor(constructor, flags));
            }
        }
        return result;
    }

    private List<RuntimeMethodInfo> collectMethods(NameFilter filter) {
        List<RuntimeMethodInfo> result = new List<RuntimeMethodInfo>();
        for (Method method : snapshot.getMethods()) {
            if (filter.matches(method.getName())) {
                int modifiers = method.getModifiers();
                // Unlike collectFields, inherited methods are flagged as if declared here, because
                // the second fromModifiers argument is always false.
                int flags = AttributeType.fromModifiers(Modifier.isPublic(modifiers), false, Modifier.isStatic(modifiers));
                result.addItem(new RuntimeMethodInfo(method, flags));
            }
        }
        return result;
    }

    /**
     * Pairs each getter with at most one setter; a setter used by a getter is removed from
     * setters, which changes the caller's list, so it cannot pair again or become a write-only
     * property.
     */
    private List<RuntimePropertyInfo> combineAccessors(List<RuntimeMethodInfo> getters, List<RuntimeMethodInfo> setters) {
        List<RuntimePropertyInfo> properties = new List<RuntimePropertyInfo>();
        for (RuntimeMethodInfo getter : getters) {
            List<RuntimeMethodInfo> matchedSetters = findMatchingAccessors(getter, setters);
            if (matchedSetters.size() > 1) {
                // Two setters matching one getter cannot be resolved, so the whole property build
                // fails with AmbiguousMatchException.
                throw new AmbiguousMatchException();
            }
            RuntimeMethodInfo setter = matchedSetters.size() == 1 ? matchedSetters.get_Item(0) : null;
            if (setter != null) {
                setters.removeItem(setter);
            }
            // A read-write property takes its position from the getter.
            int combinedPosition = getter.getPosition();
            properties.addItem(new RuntimePropertyInfo(getter, setter, combinedPosition));
        }

        // Setters left without a getter become write-only properties.
        for (RuntimeMethodInfo setter : setters) {
            int position = setter.getPosition();
            properties.addItem(new RuntimePropertyInfo(null, setter, position));
        }

        return dedupeProperties(properties);
    }

    /**
     * containsItem catches the same object seen twice; addPropertyUnique then resolves properties
     * that only share a name.
     */
    private List<RuntimePropertyInfo> dedupeProperties(List<RuntimePropertyInfo> properties) {
        List<RuntimePropertyInfo> result = new List<RuntimePropertyInfo>();
        for (RuntimePropertyInfo property : properties) {
            if (result.containsItem(property)) {
                continue;
            }
            addPropertyUnique(result, property);
        }
        return result;
    }

    /**
     * Keeps one property per name, compared with String.equals, so getName must not return null.
     * Of two same-named properties, the candidate replaces the existing one only when its
     * declaring type is assignable from the existing one's.
     */
    private void addPropertyUnique(List<RuntimePropertyInfo> properties, RuntimePropertyInfo candidate) {
        if (properties.containsItem(candidate)) {
            return;
        }

        RuntimePropertyInfo existing = null;
        for (RuntimePropertyInfo item : properties) {
            if (item.getName().equals(candidate.getName())) {
                existing = item;
                break;
            }
        }

        if (existing != null) {
            AbstractType existingType;
            AbstractType candidateType;
            // getOtherMethod is used when present, else getFallbackMethod, to find the type each
            // property is declared on.
            if (existing.getOtherMethod() != null) {
                existingType = existing.getOtherMethod().getDeclaringType();
            } else {
                existingType = existing.getFallbackMethod().getDeclaringType();
            }
            if (candidate.getOtherMethod() != null) {
                candidateType = candidate.getOtherMethod().getDeclaringType();
            } else {
                candidateType = candidate.getFallbackMethod().getDeclaringType();
            }
            if (candidateType.isAssignableFrom(existingType)) {
                properties.removeItem(existing);
                properties.addItem(candidate);
            }
            return;
        }

        properties.addItem(candidate);
    }

    private List<RuntimeMethodInfo> findMatchingAccessors(RuntimeMethodInfo getter, List<RuntimeMethodInfo> setters) {
        List<RuntimeMethodInfo> matches = new List<RuntimeMethodInfo>();
        for (RuntimeMethodInfo setter : setters) {
            if (isMatchingAccessor(getter, setter)) {
                matches.addItem(setter);
            }
        }
        return matches;
    }

    /**
     * A getter and setter pair when their names agree after StringFormatter.normalizeName with
     * each accessorKind, both have the same declaring type object, the getter's getParameter type
     * is not void and the setter's is void.
     */
    private boolean isMatchingAccessor(RuntimeMethodInfo getter, RuntimeMethodInfo setter) {
        String getterName = getter.getName();
        String setterName = setter.getName();
        String normalizedGetter = StringFormatter.normalizeName(getterName, getter.accessorKind);
        String normalizedSetter = StringFormatter.normalizeName(setterName, setter.accessorKind);
        if (!StringFormatter.areEqual(normalizedGetter, normalizedSetter)) {
            return false;
        }
        if (getter.getDeclaringType() != setter.getDeclaringType()) {
            return false;
        }
        ParameterInfo getterReturn = getter.getParameter();
        ParameterInfo setterReturn = setter.getParameter();
        if (TypeHelper.fromClass(void.class).isSameClass(getterReturn.getParameterType())) {
            return false;
        }
        if (!TypeHelper.fromClass(void.class).isSameClass(setterReturn.getParameterType())) {
            return false;
        }
        // The setter must take the getter's parameters followed by the property value.
        ParameterInfo[] getterParams = getter.getParameters();
        List<AbstractType> expectedSetterParams = new List<AbstractType>();
        for (ParameterInfo param : getterParams) {
            expectedSetterParams.addItem(param.getParameterType());
        }
        // Example: a getter with parameters (int) whose getParameter type is String pairs only
        // with a setter whose parameters match (int, String) under ParameterMatcher.matchesTypes.
        expectedSetterParams.addItem(getterReturn.getParameterType());
        return com.belvovio.signature.internal.c.a.i.internal.matching.ParameterMatcher.matchesTypes(setter, (AbstractType[]) expectedSetterParams.toArray(new AbstractType[0]));
    }

    /**
     * Leaves the stored full list untouched; the filtered copy is what findProperties caches per
     * name.
     */
    private List<RuntimePropertyInfo> filterProperties(NameFilter filter, List<RuntimePropertyInfo> properties) {
        List<RuntimePropertyInfo> result = new List<RuntimePropertyInfo>();
        for (RuntimePropertyInfo property : properties) {
            if (filter.matches(property.getName())) {
                result.addItem(property);
            }
        }
        return result;
    }

    private void collectDeclaredNested(NameFilter filter, Class current, List<AttributeType> result) {
        for (Class nested : current.getDeclaredClasses()) {
            if (filter.matches(nested.getSimpleName())) {
                AttributeType attribute = new AttributeType(nested);
                if (!result.containsItem(attribute)) {
                    result.addItem(attribute);
                }
            }
        }
    }

    /**
     * Recurses to the top of the superclass chain first, so interfaces of base classes are added
     * before the type's own, and the type itself counts when it is an interface. containsItem
     * keeps an interface reached by several paths only once.
     */
    private void collectInheritedNested(NameFilter filter, Class current, List<AttributeType> result) {
        if (current.getSuperclass() != null) {
            collectInheritedNested(filter, current.getSuperclass(), result);
        }
        if (current.isInterface() && filter.matches(current.getSimpleName())) {
            AttributeType attribute = new AttributeType(current);
            if (!result.containsItem(attribute)) {
                result.addItem(attribute);
            }
        }
        for (Class iface : current.getInterfaces()) {
            collectInheritedNested(filter, iface, result);
        }
    }

    /**
     * Returns a new list and leaves methods unchanged.
     */
    private List<RuntimeMethodInfo> filterBy(List<RuntimeMethodInfo> methods, Predicate2<RuntimeMethodInfo> predicate) {
        List<RuntimeMethodInfo> result = new List<RuntimeMethodInfo>();
        for (RuntimeMethodInfo method : methods) {
            if (predicate.invoke(method)) {
                result.addItem(method);
            }
        }
        return result;
    }

    /**
     * Member arrays of the type, captured once when MemberLookup is constructed and reused by
     * every collect method.
     */
    private class MemberSnapshot {
        Field[] fields;
        Constructor[] constructors;
        Method[] methods;

        /**
         * Fields and methods come from the type and its superclasses below Object; constructors
         * are only those declared by the type itself, of any visibility.
         */
        void load() {
            List<Field> fieldSnapshot = new List<Field>();
            List<Method> methodSnapshot = new List<Method>();
            collectMembers(type, fieldSnapshot, methodSnapshot);
            fields = fieldSnapshot.toArray(new Field[0]);
            constructors = type.getDeclaredConstructors();
            methods = methodSnapshot.toArray(new Method[0]);
        }

        private void collectMembers(Class current, List<Field> fieldSnapshot, List<Method> methodSnapshot) {
            // Recursing before reading this class's members adds base members first, so a subclass
            // method found later can replace its base counterpart; the walk stops below Object and
            // never enters interfaces.
            if (current.getSuperclass() != null && current.getSuperclass() != Object.class) {
                collectMembers(current.getSuperclass(), fieldSnapshot, methodSnapshot);
            }

            for (Field field : current.getDeclaredFields()) {
                // All fields of the type itself are kept, but private fields of superclasses are
                // skipped.
                if (current.equals(type)) {
                    fieldSnapshot.addItem(field);
                } else if (!Modifier.isPrivate(field.getModifiers())) {
                    fieldSnapshot.addItem(field);
                }
            }

            for (Method method : current.getDeclaredMethods()) {
                if (Modifier.isPrivate(method.getModifiers()) && !current.equals(type)) {
                    continue;
                }
                // Bridge methods are skipped, so each name and parameter list comes from a
                // declared method.
                if (method.isBridge()) {
                    continue;
                }

                // A method redeclared in a subclass replaces the inherited one.
                Method[] containerOut = new Method[1];
                if (findOverridden(method, methodSnapshot, containerOut)) {
                    // The partner was just found in this list, so a failed removal means the
                    // snapshot is inconsistent, and IllegalStateException is raised.
                    if (!methodSnapshot.removeItem(containerOut[0])) {
                        throw new IllegalStateException();
                    }
                }

                methodSnapshot.addItem(method);
            }
        }

        /**
         * Returns, through the one-element result array, the first entry with the same name and
         * matching parameter classes.
         */
        private boolean findOverridden(Method method, List<Method> methodSnapshot, Method[] result) {
            for (Method candidate : methodSnapshot) {
                if (sameSignature(candidate, method)) {
                    result[0] = candidate;
                    return true;
                }
            }
            return false;
        }

        private boolean sameSignature(Method left, Method right) {
            if (left.getName().equals(right.getName())) {
                return com.belvovio.signature.internal.c.a.i.internal.matching.ParameterMatcher.matchesClasses(left, right.getParameterTypes());
            }
            return false;
        }

        /**
         * load() always sets all three arrays, so these fallbacks to the public-only
         * Class.getFields, getConstructors and getMethods apply only if load did not run.
         */
        Field[] getFields() {
            if (fields == null) {
                fields = type.getFields();
            }
            return fields;
        }

        Constructor[] getConstructors() {
            if (constructors == null) {
                constructors = type.getConstructors();
            }
            return constructors;
        }

        Method[] getMethods() {
            if (methods == null) {
                methods = type.getMethods();
            }
            return methods;
        }
    }

    /**
     * Name-to-list store guarded by one lock, with a separate slot for the null key that does not
     * count toward the size limit.
     */
    private class LookupCache<T> {
        private final Object lock = new Object();
        private final Dictionary<String, List<T>> cache = new Dictionary<String, List<T>>();
        private List<T> unnamedEntry = null;
        private final List<String> insertionOrder = new List<String>();

        // Keeps at most ten named entries, evicting the oldest one first.
        void put(String key, List<T> value) {
            if (key == null) {
                // The null slot is simply replaced on each put.
                synchronized (lock) {
                    unnamedEntry = value;
                }
                return;
            }

            synchronized (lock) {
                // An existing key is never overwritten, so if two threads both miss and build a
                // list, the first one stored wins; order is by insertion only, since get does not
                // refresh it. Example: the eleventh distinct name evicts the first.
                if (!cache.containsKey(key)) {
                    cache.addItem(key, value);
                    insertionOrder.addItem(key);
                    if (insertionOrder.size() > 10) {
                        String oldest = insertionOrder.get_Item(0);
                        cache.removeItemByKey(oldest);
                        insertionOrder.removeAt(0);
                    }
                }
            }
        }

        List<T> get(String key) {
            if (key == null) {
                synchronized (lock) {
                    return unnamedEntry;
                }
            }

            synchronized (lock) {
                final List<T>[] valueRef = new List[1];
                cache.tryGetValue(key, valueRef);
                return valueRef[0];
            }
        }
    }

    /**
     * Name test used by every collect method; searchMode arrives here as mode.
     */
    private static class NameFilter {
        private int mode;
        private String name;

        public NameFilter(String name, int mode) {
            this.mode = mode;
            this.name = name;
        }

        public boolean matches(String actualName) {
            if (mode == 1) {
                // Mode 1: a null filter name matches any non-null name, otherwise
                // StringFormatter.areEqual decides.
                return name == null && actualName != null || StringFormatter.areEqual(name, actualName);
            }
            if (mode == 2) {
                // Mode 2 delegates to areEqualWithOptions with option bits 1 | 2.
                return StringFormatter.areEqualWithOptions(name, actualName, (short) (1 | 2));
            }
            // Any other mode accepts every name, null included.
            return true;
        }
    }
}
