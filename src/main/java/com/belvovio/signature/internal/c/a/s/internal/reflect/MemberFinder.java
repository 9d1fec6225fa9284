/*
 * Looks up the fields, constructors, methods, properties, nested types and interfaces of one Java
 * class, filtering by name and match mode and caching each result list per name. A snapshot of the
 * class's own members and the non-private members of its superclasses below Object is taken once
 * at construction, with overriding methods replacing the superclass methods they override; field,
 * constructor, method and property searches read from it. Properties are not read from Java but
 * assembled from public getter and setter methods. Duplicate signatures are reduced, getters are
 * paired with setters of the same declaring type, and leftover name clashes are settled by
 * declaring type. Each member kind has its own cache, created on first use, which holds the list
 * for the null name apart from up to ten named lists.
 */
package com.belvovio.signature.internal.c.a.s.internal.reflect;

import com.belvovio.signature.internal.compat.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.compat.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.AmbiguousMatchException;
import com.belvovio.signature.internal.c.a.s.exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.s.internal.util.ReflectionTypeMatcher;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.compat.ms.System.Func;
import com.belvovio.signature.internal.compat.ms.System.StringHelper;
import com.belvovio.signature.internal.compat.ms.System.TypeInfo2;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Iterator;

class MemberFinder {
    private Class type;
    private MemberSnapshot memberCache = new MemberSnapshot();
    private MemberFinder.Cache2<ConstructorInfo> constructorCache;
    private MemberFinder.Cache2<MethodInfo> methodCache;
    private MemberFinder.Cache2<FieldInfo> fieldCache;
    private MemberFinder.Cache2<PropertyInfo> propertyCache;
    private MemberFinder.Cache2<RuntimeType> interfaceCache;
    private MemberFinder.Cache2<RuntimeType> nestedTypeCache;
    
    public MemberFinder(Class type) {
        this.type = type;
        // Must follow the assignment of type: memberCache is created by the field initializer
        // before this body runs, and load reads MemberFinder.this.type.
        this.memberCache.load();
    }

    public List<FieldInfo> findFields(int bindingFlags, String name) {
        if (this.fieldCache == null) {
            this.fieldCache = new MemberFinder.Cache2();
        }

        // The key is the name alone, so the list returned for a name is the one built with the
        // bindingFlags of the first call for that name; null and "" are separate keys although
        // both match every name.
        List list = this.fieldCache.get(name);
        if (list == null) {
            // A null or empty name becomes a null filter name, which in mode 1 matches every
            // non-null member name.
            boolean nameAny = StringHelper.isNullOrEmpty(name);
            list = this.collectFields(new MemberFinder.NameFilter(nameAny ? null : name, bindingFlags));
            this.fieldCache.put(name, list);
        }

        return list;
    }

    public List<ConstructorInfo> findConstructors(int bindingFlags, String name) {
        if (this.constructorCache == null) {
            this.constructorCache = new MemberFinder.Cache2();
        }

        List list = this.constructorCache.get(name);
        if (list == null) {
            boolean nameAny = StringHelper.isNullOrEmpty(name);
            // Constructor.getName gives the class's binary name, so a named search must use that
            // form.
            list = this.collectConstructors(new MemberFinder.NameFilter(nameAny ? null : name, bindingFlags));
            this.constructorCache.put(name, list);
        }

        return list;
    }

    public List<MethodInfo> findMethods(int bindingFlags, String name) {
        if (this.methodCache == null) {
            this.methodCache = new MemberFinder.Cache2();
        }

        List list = this.methodCache.get(name);
        if (list == null) {
            boolean nameAny = StringHelper.isNullOrEmpty(name);
            list = this.collectMethods(new MemberFinder.NameFilter(nameAny ? null : name, bindingFlags));
            this.methodCache.put(name, list);
        }

        return list;
    }

    /**
     * Find properties in hierarchy (including equivalent interfaces).
     *
     * @param bindingFlags Binding flags
     * @param name         Name, or null or empty to find all properties
     * @return Properties found.
     */
    public List<PropertyInfo> findProperties(int bindingFlags, String name) {
        if (this.propertyCache == null) {
            this.propertyCache = new MemberFinder.Cache2();
        }

        // A null name skips the named lookup and goes straight to the full list.
        List list = name == null ? null : this.propertyCache.get(name);
        if (list == null) {
            //  Check if full property list already exists.
            List members = this.propertyCache.get(null);
            if (members == null) {
                // The full property list is built once, from all methods, and is reused for every
                // name.
                members = this.collectMembers();
                this.propertyCache.put(null, members);
            }

            //  Filter collected properties.
            boolean nameAny = StringHelper.isNullOrEmpty(name);
            list = this.filterMembers(new MemberFinder.NameFilter(nameAny ? null : name, bindingFlags), members);
            // A null name is not stored, so the full list stored above is kept.
            if (name != null) {
                this.propertyCache.put(name, list);
            }
        }

        return list;
    }

    private List<PropertyInfo> collectMembers() {
        //  All methods of the type.
        List members = collectMethods(new MemberFinder.NameFilter(null, 1));

        //  Property must have public visibility.
        List readOnly = filterMethods(members, new Func() {
            public boolean matchesGetter(MethodInfo o) {
                return o.isPublic() && o.isGetter;
            }

            @Override
            public boolean invoke(Object o) {
                return matchesGetter((MethodInfo) o);
            }
        });
        List writeOnly = filterMethods(members, new Func() {
            public boolean matchesSetter(MethodInfo o) {
                return o.isPublic() && o.isSetter;
            }

            @Override
            public boolean invoke(Object o) {
                return matchesSetter((MethodInfo) o);
            }
        });

        //  Remove getters and setters that share a signature.
        List getters = this.dedupeMethods(readOnly);
        List setters = this.dedupeMethods(writeOnly);

        //  Match get/set property parts with compatible source.
        //  ex: A.getFoo() and B.setFoo(object) can't be combined into one property.
        return this.mergeMethods(getters, setters);
    }

    /**
     * Compares each method with every method of the list, itself included; sharesSignature is
     * false for the same object, so each method is offered to addMethod, and on a clash the one
     * picked by declaring-type assignability is offered instead. addMethod keeps one method per
     * signature, and the work grows with the square of the list size.
     */
    private List<MethodInfo> dedupeMethods(List<MethodInfo> list) {
        List matches = new List();
        Iterator outer = list.iterator();

        while (outer.hasNext()) {
            MethodInfo o = (MethodInfo) outer.next();
            Iterator inner = list.iterator();

            while (inner.hasNext()) {
                MethodInfo other = (MethodInfo) inner.next();
                if (this.sharesSignature(o, other)) {
                    this.addMethod(matches, o.getDeclaringType().isAssignableFrom(other.getDeclaringType()) ? o : other);
                } else {
                    this.addMethod(matches, other);
                }
            }
        }

        return matches;
    }

    /**
     * Adds m2 unless the list already holds it; if a method with the same signature is present, m2
     * replaces it only when m2's declaring type is assignable from that method's declaring type,
     * and is dropped otherwise.
     */
    private void addMethod(List<MethodInfo> list, MethodInfo m2) {
        if (!list.containsItem(m2)) {
            MethodInfo m1 = null;
            Iterator it = list.iterator();

            while (it.hasNext()) {
                MethodInfo member = (MethodInfo) it.next();
                if (sharesSignature(member, m2)) {
                    m1 = member;
                    break;
                }
            }

            if (m1 != null) {
                if (m2.getDeclaringType().isAssignableFrom(m1.getDeclaringType())) {
                    list.removeItem(m1);
                    list.addItem(m2);
                }
            } else {
                list.addItem(m2);
            }

        }
    }

    /**
     * Requires the same name, parameter types accepted by ReflectionTypeMatcher.matchesMethodArgs,
     * and two distinct objects, so a method never shares a signature with itself.
     */
    private boolean sharesSignature(MethodInfo m1, MethodInfo m2) {
        return StringHelper.equals(m1.getName(), m2.getName())
                && ReflectionTypeMatcher.matchesMethodArgs(m1.method, m2.method.getParameterTypes())
                && m1 != m2;
    }

    public List<EventInfo> findEvents(int bindingFlags, String name) {
        // A new empty list on each call; neither argument is read.
        return new List();
    }

    public List<RuntimeType> findNestedTypes(int bindingFlags, String name) {
        if (this.nestedTypeCache == null) {
            this.nestedTypeCache = new MemberFinder.Cache2();
        }

        List list = this.nestedTypeCache.get(name);
        if (list == null) {
            boolean nameAny = StringHelper.isNullOrEmpty(name);
            MemberFinder.NameFilter f = new MemberFinder.NameFilter(nameAny ? null : name, bindingFlags);
            list = new List();
            // Only classes declared directly in type are searched, matched by simple name; repeats
            // are skipped.
            this.collectDeclaredTypes(f, this.type, list);
            this.nestedTypeCache.put(name, list);
        }

        return list;
    }

    public List<RuntimeType> findInterfaces(int bindingFlags, String name) {
        if (this.interfaceCache == null) {
            this.interfaceCache = new MemberFinder.Cache2();
        }

        List list = this.interfaceCache.get(name);
        if (list == null) {
            boolean nameAny = StringHelper.isNullOrEmpty(name);
            MemberFinder.NameFilter f = new MemberFinder.NameFilter(nameAny ? null : name, bindingFlags);
            list = new List();
            // The walk starts at type itself, so type is included when it is an interface whose
            // simple name matches.
            this.collectInterfaces(f, this.type, list);
            this.interfaceCache.put(name, list);
        }

        return list;
    }

    private List<FieldInfo> collectFields(MemberFinder.NameFilter filter) {
        List list = new List();
        Field[] fields = this.memberCache.getFields();
        int count = fields.length;

        for (int index = 0; index < count; ++index) {
            Field f = fields[index];
            if (filter.matches(f.getName())) {
                int mod = f.getModifiers();
                boolean isPublic = Modifier.isPublic(mod);
                boolean isStatic = Modifier.isStatic(mod);
                // The middle flag is true for fields declared in a superclass rather than in type.
                int flags = RuntimeType.buildFlags(isPublic, !f.getDeclaringClass().equals(this.type), isStatic);
                list.addItem(new FieldInfo(f, flags));
            }
        }

        return list;
    }

    private List<ConstructorInfo> collectConstructors(MemberFinder.NameFilter f) {
        List list = new List();
        Constructor[] constructors = this.memberCache.getConstructors();
        int count = constructors.length;

        for (int index = 0; index < count; ++index) {
            Constructor c = constructors[index];
            if (f.matches(c.getName())) {
                int mod = c.getModifiers();
                boolean isPublic = Modifier.isPublic(mod);
                boolean isStatic = Modifier.isStatic(mod);
                int flags = RuntimeType.buildFlags(isPublic, false, isStatic);
                list.addItem(new ConstructorInfo(c, flags));
            }
        }

        return list;
    }

    private List<MethodInfo> collectMethods(MemberFinder.NameFilter f) {
        List list = new List();
        Method[] methods = this.memberCache.getMethods();
        int count = methods.length;

        for (int index = 0; index < count; ++index) {
            Method m = methods[index];
            if (f.matches(m.getName())) {
                int mod = m.getModifiers();
                boolean isPublic = Modifier.isPublic(mod);
                boolean isStatic = Modifier.isStatic(mod);
                // Unlike collectFields, the middle flag is always false here, even for methods
                // declared in a superclass.
                int flags = RuntimeType.buildFlags(isPublic, false, isStatic);
                list.addItem(new MethodInfo(m, flags));
            }
        }

        return list;
    }

    private List<PropertyInfo> mergeMethods(List<MethodInfo> getters, List<MethodInfo> setters) {
        List excessSetters;
        List properties = new List();
        Iterator it = getters.iterator();

        while (it.hasNext()) {
            MethodInfo get = (MethodInfo) it.next();
            excessSetters = this.matchingMethods(get, setters);
            // Two or more setters pairing with one getter throw AmbiguousMatchException and end
            // the whole property build.
            if (excessSetters.size() > 1) {
                AmbiguousMatchException ambiguous = new AmbiguousMatchException();
                throw ambiguous;
            }

            MethodInfo set = excessSetters.size() == 1 ? (MethodInfo) excessSetters.get_Item(0) : null;
            if (set != null) {
                // Removes the paired setter from the list passed in, which collectMembers built
                // for this call, so the loop below sees only setters that found no getter.
                setters.removeItem(set);
            }

            // A property takes its position from its getter when it has one, from its setter
            // otherwise.
            int position = get.getPosition();
            properties.addItem(new PropertyInfo(get, set, position));
        }

        it = setters.iterator();

        while (it.hasNext()) {
            MethodInfo set = (MethodInfo) it.next();
            int position = set.getPosition();
            // Setter-only properties get a null getter.
            properties.addItem(new PropertyInfo((MethodInfo) null, set, position));
        }

        //  Finally filter name collisions left after matching set/get pairs.
        return this.dedupeMembers(properties);
    }

    private List<PropertyInfo> dedupeMembers(List<PropertyInfo> list) {
        List matches = new List();
        Iterator it = list.iterator();

        while (it.hasNext()) {
            PropertyInfo o = (PropertyInfo) it.next();
            if (!matches.containsItem(o)) {
                this.addMember(matches, o);
            }
        }

        return matches;
    }

    private void addMember(List<PropertyInfo> list, PropertyInfo p2) {
        if (!list.containsItem(p2)) {
            PropertyInfo p1 = null;
            Iterator it = list.iterator();

            while (it.hasNext()) {
                PropertyInfo member = (PropertyInfo) it.next();
                if (member.getName().equals(p2.getName())) {
                    p1 = member;
                    break;
                }
            }

            if (p1 != null) {
                // The comparison type comes from the getter, or from the setter for setter-only
                // properties; mergeMethods never builds a property with neither.
                TypeInfo2 type1 = p1.getGetter() != null ? p1.getGetter().getDeclaringType() : p1.getSetter().getDeclaringType();
                TypeInfo2 type2 = p2.getGetter() != null ? p2.getGetter().getDeclaringType() : p2.getSetter().getDeclaringType();
                // The newcomer p2 replaces p1 only when its type is assignable from p1's;
                // otherwise p2 is dropped and the earlier property stays.
                if (type2.isAssignableFrom(type1)) {
                    list.removeItem(p1);
                    list.addItem(p2);
                }
            } else {
                list.addItem(p2);
            }

        }
    }

    private List<MethodInfo> matchingMethods(MethodInfo rand, List<MethodInfo> setters) {
        List matches = new List();
        Iterator it = setters.iterator();

        while (it.hasNext()) {
            MethodInfo set = (MethodInfo) it.next();
            if (this.isPropertyPair(rand, set)) {
                matches.addItem(set);
            }
        }

        return matches;
    }

    private boolean isPropertyPair(MethodInfo get, MethodInfo set) {
        String getName = get.getName();
        String setName = set.getName();
        // Names are compared only after both pass through StringHelper.substring with 4, not in
        // full.
        if (!StringHelper.equals(StringHelper.substring(getName, 4), StringHelper.substring(setName, 4))) {
            return false;
        } else if (get.getDeclaringType() != set.getDeclaringType()) {
            return false;
        } else {
            ParameterInfo getReturnType = get.getParameterInfo();
            ParameterInfo setReturnType = set.getParameterInfo();
            // A void getter type throws NotSupportedException instead of returning false, which
            // aborts the whole property scan.
            if (TypeHelper.getTypeInfo(Void.TYPE).isSameType(getReturnType.getDeclaringType())) {
                NotSupportedException getterError = new NotSupportedException("bad getter signature");
                throw getterError;
            } else if (TypeHelper.getTypeInfo(Void.TYPE).isSameType(setReturnType.getDeclaringType())) {
                // The setter must be void; its expected parameters are the getter's parameter
                // types followed by the getter's type, e.g. a getter taking one int whose
                // getParameterInfo type is String needs a setter matching (int, String), and a
                // getter with no parameters gives a one-type list.
                ParameterInfo[] getParams = get.getParameterInfosCopy();
                List types = new List();
                int count = getParams.length;

                for (int index = 0; index < count; ++index) {
                    ParameterInfo info = getParams[index];
                    types.addItem(info.getDeclaringType());
                }

                types.addItem(getReturnType.getDeclaringType());
                return ReflectionTypeMatcher.matchesSignature(set, (TypeInfo2[]) types.toArray(new TypeInfo2[0]));
            } else {
                // A non-void setter also aborts the scan rather than being skipped.
                NotSupportedException setterError = new NotSupportedException("bad setter signature");
                throw setterError;
            }
        }
    }

    private List<PropertyInfo> filterMembers(MemberFinder.NameFilter f, List<PropertyInfo> members) {
        List list = new List();
        Iterator it = members.iterator();

        while (it.hasNext()) {
            PropertyInfo mi = (PropertyInfo) it.next();
            if (f.matches(mi.getName())) {
                list.addItem(mi);
            }
        }

        return list;
    }

    private void collectDeclaredTypes(MemberFinder.NameFilter f, Class type, List<RuntimeType> list) {
        Class[] declaredClasses = type.getDeclaredClasses();
        int count = declaredClasses.length;

        for (int index = 0; index < count; ++index) {
            Class t = declaredClasses[index];
            if (f.matches(t.getSimpleName())) {
                RuntimeType ti = new RuntimeType(t);
                if (!list.containsItem(ti)) {
                    list.addItem(ti);
                }
            }
        }

    }

    private void collectInterfaces(MemberFinder.NameFilter f, Class type, List<RuntimeType> list) {
        Class[] interfaces;
        int count;
        int index;
        Class c;
        // Superclasses are visited first, so their interfaces come earlier in the list.
        if (type.getSuperclass() != null) {
            this.collectInterfaces(f, type.getSuperclass(), list);
        }

        if (type.isInterface() && f.matches(type.getSimpleName())) {
            RuntimeType ti = new RuntimeType(type);
            if (!list.containsItem(ti)) {
                list.addItem(ti);
            }
        }

        interfaces = type.getInterfaces();
        count = interfaces.length;

        // Recursing into each interface collects its super-interfaces too; containsItem keeps out
        // repeats when one interface is reached along several paths.
        for (index = 0; index < count; ++index) {
            c = interfaces[index];
            this.collectInterfaces(f, c, list);
        }

    }

    private List<MethodInfo> filterMethods(List<MethodInfo> members, Func<MethodInfo> predicate) {
        List readOnly = new List();
        Iterator it = members.iterator();

        while (it.hasNext()) {
            MethodInfo o = (MethodInfo) it.next();
            if (predicate.invoke(o)) {
                readOnly.addItem(o);
            }
        }

        return readOnly;
    }

    private static class NameFilter {
        private int mode;
        private String name;

        public NameFilter(String name, int mode) {
            this.mode = mode;
            this.name = name;
        }

        //  Mode 1 compares names exactly, mode 2 uses StringHelper.startsWith, any other mode matches all.
        public boolean matches(String other) {
            if (this.mode == 1) {
                // With a null name, mode 1 matches any non-null name; with a non-null name
                // StringHelper.equals must hold.
                return this.name == null && other != null || StringHelper.equals(this.name, other);
            } else if (this.mode == 2) {
                return StringHelper.startsWith(this.name, other, (short) 3);
            } else {
                return true;
            }
        }
    }

    //  Keeps at most ten named entries and evicts the oldest first; the null key is stored apart.
    private class Cache2<T> {
        /**
         * Guards entries, keys and nullKeyEntries together.
         */
        private final Object lock = new Object();
        private final Dictionary<String, List<T>> entries = new Dictionary();
        private List<T> nullKeyEntries = null;
        private final List<String> keys = new List();

        void put(String name, List<T> val) {
            if (name == null) {
                synchronized (this.lock) {
                    this.nullKeyEntries = val;
                }
            } else {
                synchronized (this.lock) {
                    // A name already present is not overwritten, so the first list stored for a
                    // name stays until it is evicted.
                    if (!this.entries.containsKey(name)) {
                        this.entries.addItem(name, val);
                        this.keys.addItem(name);
                        // Adding an eleventh distinct name removes the first name in keys from
                        // both keys and entries, leaving ten.
                        if (this.keys.size() > 10) {
                            String key = (String) this.keys.get_Item(0);
                            this.entries.removeItemByKey(key);
                            this.keys.removeAt(0);
                        }
                    }

                }
            }
        }

        List<T> get(String name) {
            if (name == null) {
                synchronized (this.lock) {
                    return this.nullKeyEntries;
                }
            } else {
                synchronized (this.lock) {
                    // The one-element array is the out parameter of tryGetValue and stays null
                    // when the name is missing.
                    Object[] result = new Object[]{null};
                    this.entries.tryGetValue(name, result);
                    return (List) result[0];
                }
            }
        }
    }

    /**
     * Holds the member arrays that the field, constructor, method and property searches read.
     */
    private class MemberSnapshot {
        java.lang.reflect.Field[] fields;
        java.lang.reflect.Constructor[] constructors;
        java.lang.reflect.Method[] methods;

        /**
         * Filled once by the MemberFinder constructor; the three arrays are not rebuilt
         * afterwards.
         */
        void load() {
            List methodList = new List();
            List fieldList = new List();
            this.collect(MemberFinder.this.type, fieldList, methodList);
            this.fields = (java.lang.reflect.Field[]) fieldList.toArray(new java.lang.reflect.Field[0]);
            // Constructors come only from type itself, since Java constructors are not inherited.
            this.constructors = MemberFinder.this.type.getDeclaredConstructors();
            this.methods = (java.lang.reflect.Method[]) methodList.toArray(new java.lang.reflect.Method[0]);
        }

        private void collect(Class c, List<java.lang.reflect.Field> fieldList, List<java.lang.reflect.Method> methodList) {
            // Recursion runs before this class's members are read, so the walk goes from the
            // topmost superclass below Object down to type, and a subclass method is seen after
            // the superclass method it overrides; Object itself is never walked.
            if (c.getSuperclass() != null && c.getSuperclass() != Object.class) {
                this.collect(c.getSuperclass(), fieldList, methodList);
            }

            java.lang.reflect.Field[] declaredFields = c.getDeclaredFields();
            int fieldCount = declaredFields.length;

            for (int index = 0; index < fieldCount; ++index) {
                java.lang.reflect.Field fi = declaredFields[index];
                // Every field of type is kept, while superclass fields are kept only when not
                // private; a superclass field with the same name as a subclass field stays
                // alongside it.
                if (c.equals(MemberFinder.this.type)) {
                    fieldList.addItem(fi);
                } else if (!Modifier.isPrivate(fi.getModifiers())) {
                    fieldList.addItem(fi);
                }
            }

            java.lang.reflect.Method[] declaredMethods = c.getDeclaredMethods();
            int methodCount = declaredMethods.length;

            for (int index = 0; index < methodCount; ++index) {
                java.lang.reflect.Method m = declaredMethods[index];
                // Private methods of superclasses and all bridge methods are skipped.
                if (Modifier.isPrivate(m.getModifiers()) && !c.equals(MemberFinder.this.type) || m.isBridge()) {
                    continue;
                }

                //  A method with the same signature from a superclass is replaced by its override.
                java.lang.reflect.Method[] overridden = new java.lang.reflect.Method[1];
                if (this.findOverridden(m, methodList, overridden)) {
                    boolean flag = methodList.removeItem(overridden[0]);
                    // The method just found came from methodList, so its removal is expected to
                    // succeed; failure throws IllegalStateException.
                    if (!flag) {
                        throw new IllegalStateException();
                    }
                }

                methodList.addItem(m);
            }

        }

        /**
         * Writes the first listed method with the same name and matching parameter types to
         * methods[0] and returns true; returns false when there is none.
         */
        private boolean findOverridden(java.lang.reflect.Method m, List<java.lang.reflect.Method> methodList, java.lang.reflect.Method[] methods) {
            Iterator it = methodList.iterator();

            java.lang.reflect.Method candidate;
            do {
                if (!it.hasNext()) {
                    return false;
                }

                candidate = (java.lang.reflect.Method) it.next();
            } while (!this.sameSignature(candidate, m));

            methods[0] = candidate;
            return true;
        }

        private boolean sameSignature(java.lang.reflect.Method m1, java.lang.reflect.Method m2) {
            return m1.getName().equals(m2.getName()) ? ReflectionTypeMatcher.matchesMethodArgs(m1, m2.getParameterTypes()) : false;
        }

        /**
         * Returns the array taken by load; the type.getFields fallback only runs while the array
         * is null.
         */
        java.lang.reflect.Field[] getFields() {
            if (this.fields == null) {
                this.fields = MemberFinder.this.type.getFields();
            }

            return this.fields;
        }

        java.lang.reflect.Constructor[] getConstructors() {
            if (this.constructors == null) {
                this.constructors = MemberFinder.this.type.getConstructors();
            }

            return this.constructors;
        }

        java.lang.reflect.Method[] getMethods() {
            if (this.methods == null) {
                this.methods = MemberFinder.this.type.getMethods();
            }

            return this.methods;
        }
    }
}
