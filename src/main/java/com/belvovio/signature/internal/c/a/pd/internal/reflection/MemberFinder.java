/*
 * Looks up the fields, constructors, methods, property accessor pairs, nested types and interfaces
 * of one Java class and wraps them in the runtime info types. The constructor takes a snapshot of
 * the class's members once; every find method reads that snapshot, filters it by name through a
 * NameMatcher built from the flags, and stores the result in a per-kind name cache. Properties are
 * built in stages: all methods are collected, public getters and setters are kept, the most
 * derived copy of each signature is chosen, getters are paired with setters, and duplicate
 * property names are reduced to the most derived one.
 */
package com.belvovio.signature.internal.c.a.pd.internal.reflection;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Predicate;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ReflectedType;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

class MemberFinder {

    /**
     * The class every lookup describes; the snapshot and all the collect methods read it.
     */
    private Class targetType;

    public MemberFinder(Class targetType) {
        this.targetType = targetType;
        // Field initializers run before this body, so members already exists here, and targetType
        // must be assigned first because load reads it.
        members.load();
    }

    /**
     * 按名称缓存查找结果，最多保留 10 个命名条目，超出时移除最早加入的条目。
     */
    private class LruCache<T> {

        /**
         * Guards the map, the key order list and nullEntry together, so a put that adds and evicts
         * is seen as a single step.
         */
        private final Object lock = new Object();
        private final Dictionary2<String, GenericList<T>> map = new Dictionary2();
        /**
         * The entry stored under a null key is kept apart from the map, so it never counts toward
         * the ten-entry limit and is never evicted.
         */
        private GenericList<T> nullEntry = null;

        /**
         * Holds names in the order they were inserted; index 0 is always the next one to evict.
         */
        private final GenericList<String> keys = new GenericList();
        
        /**
         * An existing key is never overwritten, so a second put for the same name keeps the first
         * list.
         */
        void put(String key, GenericList<T> value) {
            if (key == null) {
                synchronized (lock) {
                    nullEntry = value;
                }
            } else {
                synchronized (lock) {
                    if (!map.containsKey(key)) {
                        map.addItem(key, value);
                        keys.addItem(key);
                        // For example, after ten distinct names, adding an eleventh drops
                        // whichever name was added first, from both the map and the key list.
                        if (keys.size() > 10) {
                            final String key2 = keys.get_Item(0);
                            map.removeItemByKey(key2);
                            keys.removeAt(0);
                        }
                    }
                }
            }
        }

        /**
         * Returns null when the name is absent, and callers treat that as a miss; a cached empty
         * list is non-null, so it counts as a hit.
         */
        GenericList<T> get(String key) {
            if (key == null) {
                synchronized (lock) {
                    return nullEntry;
                }
            } else {
                GenericList<T> value;
                synchronized (lock) {
                    Object[] found = {null};
                    map.tryGetValue(key, found);
                    value = (GenericList<T>) found[0];
                }
                return value;
            }
        }
        
    }
    

    /**
     * Built once, when the finder is constructed, and then only read by the collect methods.
     */
    private MemberSnapshot members = new MemberSnapshot();

    private class MemberSnapshot {

        Field[] fields;
        Constructor[] constructors;
        Method[] methods;

        /**
         * Fields and methods come from walking the superclass chain; constructors come from the
         * target class alone.
         */
        void load() {

            GenericList<Field> fl = new GenericList<Field>();
            GenericList<Method> ml = new GenericList<Method>();
            collectMembers(targetType, fl, ml);
            fields = fl.toArray(new Field[]{});
            constructors = targetType.getDeclaredConstructors();
            methods = ml.toArray(new Method[]{});
        }

        /**
         * 递归收集成员。子类中的方法替换父类中被重写的方法。
         *
         * @param type 类型
         * @param fields 字段列表。
         * @param methods 方法列表。
         */
        private void collectMembers(Class type, GenericList<Field> fields,
                GenericList<Method> methods) {
            // Recursing before adding anything puts ancestor members first, so when a subclass
            // method is reached, any method it overrides is already in the list and can be
            // replaced. The walk stops below Object and does not visit interfaces.
            if (type.getSuperclass() != null && type.getSuperclass() != Object.class) {
                collectMembers(type.getSuperclass(), fields, methods);
            }
            
            final Field[] fe = type.getDeclaredFields();
            for (Field f : fe) {
                // Private fields are kept only when they are declared by the target class. Fields
                // in a subclass that share a name with an ancestor's field are both kept.
                if (type.equals(targetType)) {
                    fields.addItem(f);
                } else if (!Modifier.isPrivate(f.getModifiers())) {
                    fields.addItem(f);
                }
            }
            
            final Method[] me = type.getDeclaredMethods();
            for (Method m : me) {
                if (!Modifier.isPrivate(m.getModifiers())
                        || type.equals(targetType)) {

                    // Bridge methods are skipped, so only the declared override stands for each
                    // signature.
                    if (m.isBridge()) {
                        continue;
                    }

                    Method[] overriddenMethod = new Method[1];
                    // The inherited method with the same name and parameter types is removed, and
                    // the subclass method is added in its place. It was just found in the list, so
                    // a failed removal means the list changed in between.
                    if (findOverridden(m, methods, overriddenMethod)) {
                        if (!methods.removeItem(overriddenMethod[0])) {
                            throw new IllegalStateException();
                        }
                    }
                    methods.addItem(m);
                }
            }
        }

        /**
         * 在已收集的方法中查找被 m 重写的方法。
         *
         * @param m 当前类中的方法。
         * @param methods 已从父类收集的方法列表。
         * @param overriddenMethod 存放找到的被重写方法。
         * @return 如果找到被重写的方法则返回 true
         */
        private boolean findOverridden(Method m, GenericList<Method> methods,
                Method[] overriddenMethod) {
            for (Method other : methods) {
                if (!sameSignature(other, m)) {
                    continue;
                }
                overriddenMethod[0] = other;
                return true;
            }
            return false;
        }

        /**
         * 比较两个方法的签名是否相同。不包含返回类型。
         *
         * @param m0 方法
         * @param m1 方法
         */
        private boolean sameSignature(Method m0, Method m1) {
            if (!m0.getName().equals(m1.getName())) {
                return false;
            }
            // Return types are not compared, so an override with a covariant return still replaces
            // its parent's method.
            return com.belvovio.signature.internal.c.a.pd.internal.platform.MethodHelper.matchesParameters(m0, m1.getParameterTypes());

        }

        Field[] getFields() {
            if (fields == null) {
                fields = targetType.getFields();
            }
            return fields;
        }

        Constructor[] getConstructors() {
            if (constructors == null) {
                constructors = targetType.getConstructors();
            }
            return constructors;
        }

        Method[] getMethods() {
            if (methods == null) {
                methods = targetType.getMethods();
            }
            return methods;
        }

    }

    /**
     * One cache for each kind of member, each created on first use. The cache key is the name
     * only, so a later call with the same name gets the list built with the flags from the first
     * call.
     */
    private LruCache<RuntimeConstructorInfo> ctorsCache;
    private LruCache<MethodInfo2> methodsCache;
    private LruCache<FieldInfo2> fieldsCache;
    private LruCache<PropertyPair> propertiesCache;
    private LruCache<RuntimeType> baseTypeCache;
    private LruCache<RuntimeType> nestedTypeCache;

    public GenericList<FieldInfo2> findFields(int flags, String name) {

        if (fieldsCache == null) {
            fieldsCache = new LruCache();
        }

        GenericList<FieldInfo2> entry = fieldsCache.get(name);
        if (entry == null) {
            // Both null and "" become a null pattern. Under flag 1 that matches every non-null
            // name, so an empty name returns every field. The result is still cached under the key
            // actually passed.
            boolean blankName = StringHelper.isNullOrEmpty(name);
            entry = collectFields(new NameMatcher(blankName ? null : name, flags));
            fieldsCache.put(name, entry);
        }
        return entry;
    }

    public GenericList<RuntimeConstructorInfo> findConstructors(int flags, String name) {

        if (ctorsCache == null) {
            ctorsCache = new LruCache();
        }

        GenericList<RuntimeConstructorInfo> entry = ctorsCache.get(name);
        if (entry == null) {
            boolean blankName = StringHelper.isNullOrEmpty(name);
            entry = collectConstructors(new NameMatcher(blankName ? null : name, flags));
            ctorsCache.put(name, entry);
        }
        return entry;
    }

    public GenericList<MethodInfo2> findMethods(int flags, String name) {

        if (methodsCache == null) {
            methodsCache = new LruCache();
        }

        GenericList<MethodInfo2> entry = methodsCache.get(name);
        if (entry == null) {
            boolean blankName = StringHelper.isNullOrEmpty(name);
            entry = collectMethods(new NameMatcher(blankName ? null : name, flags));
            methodsCache.put(name, entry);
        }
        return entry;
    }

    public GenericList<PropertyPair> findProperties(int flags, String name) {

        if (propertiesCache == null) {
            propertiesCache = new LruCache();
        }

        // A null name skips the name lookup because the null key is reserved for the full,
        // unfiltered property list.
        GenericList<PropertyPair> entry = name == null ? null : propertiesCache.get(name);
        if (entry == null) {
            // The full property list is cached under the null key. It is resolved from all
            // methods, and later calls reuse it whatever flags they pass.
            GenericList<PropertyPair> cachedAll = propertiesCache.get(null);
            if (cachedAll == null) {
                cachedAll = resolveProperties();
                propertiesCache.put(null, cachedAll);
            }
            boolean blankName = StringHelper.isNullOrEmpty(name);
            entry = filterProperties(new NameMatcher(blankName ? null : name, flags),
                    cachedAll);
            // Filtered results are never stored under null, so the full list stays there. A
            // null-name call therefore filters the full list again each time it is made.
            if (name != null) {
                propertiesCache.put(name, entry);
            }
        }
        return entry;
    }

    public GenericList<PropertyInfo> findEvents(int mode, String name) {
        return new GenericList<PropertyInfo>();

    }

    private GenericList<PropertyPair> resolveProperties() {

        // A null pattern with flag 1 matches every non-null name, so this takes every method in
        // the snapshot.
        GenericList<MethodInfo2> methods = collectMethods(new NameMatcher(null, 1));

        GenericList<MethodInfo2> getters = filterMethods(methods, new Predicate<MethodInfo2>() {
            @Override
            public boolean invoke(MethodInfo2 value) {
                // Only public methods that MethodInfo2 marks as getters, or as setters in the next
                // filter, can become property accessors.
                return value.isPublic() && value.isGetter;
            }
        });
        GenericList<MethodInfo2> setters = filterMethods(methods, new Predicate<MethodInfo2>() {
            @Override
            public boolean invoke(MethodInfo2 value) {
                return value.isPublic() && value.isSetter;
            }
        });

        // Getters and setters are reduced separately, so each name-and-parameters signature keeps
        // one accessor before pairing.
        GenericList<MethodInfo2> g0 = retainMostDerived(getters);
        GenericList<MethodInfo2> s0 = retainMostDerived(setters);

        return pairAccessors(g0, s0);
    }

    /**
     * Compares each method with every method in the list. A pair with a different signature adds
     * m1 as it stands; a pair with the same signature adds the one whose type is a subclass of the
     * other's, or m1 otherwise. For a single-element list, m0 and m1 are the same object, which
     * matchesOverload rejects, so that element is added. An empty list gives an empty result.
     */
    private GenericList<MethodInfo2> retainMostDerived(GenericList<MethodInfo2> properties) {

        GenericList<MethodInfo2> retval = new GenericList();

        for (MethodInfo2 m0 : properties) {
            for (MethodInfo2 m1 : properties) {
                if (!matchesOverload(m0, m1)) {
                    addMostDerived(retval, m1);
                    continue;
                }
                
                // 两者签名相同时，保留所属类型更派生的那个。
                addMostDerived(retval, m0.getReflectedType().isSubclassOf(m1.getReflectedType()) ? m0 : m1);
            }
        }

        return retval;
    }

    /**
     * Adds method only if no entry with the same name and parameters is already present. If one
     * is, method replaces it only when method's reflected type is a subclass of that entry's type;
     * otherwise the existing entry stays.
     */
    private void addMostDerived(GenericList<MethodInfo2> returnValue,
            MethodInfo2 method) {
        if (returnValue.containsItem(method)) {
            return;
        }

        MethodInfo2 overload = null;
        for (MethodInfo2 ot : returnValue) {
            if (matchesOverload(ot, method)) {
                overload = ot;
                break;
            }
        }

        if (overload != null) {
            if (method.getReflectedType().isSubclassOf(overload.getReflectedType())) {
                returnValue.removeItem(overload);
                returnValue.addItem(method);
            }
            return;
        }

        returnValue.addItem(method);
    }

    /**
     * Requires two distinct objects, so a method never matches itself even though its name and
     * parameters are equal.
     */
    private boolean matchesOverload(MethodInfo2 method0, MethodInfo2 method1) {
        return StringHelper.areEqual(method0.getName(), method1.getName())
                && com.belvovio.signature.internal.c.a.pd.internal.platform.MethodHelper.matchesParameters(method0.method, method1.method.getParameterTypes())
                && method0 != method1;
    }

    /**
     * 嵌套类型。
     */
    public GenericList<RuntimeType> findNestedTypes(int flags, String name) {

        if (nestedTypeCache == null) {
            nestedTypeCache = new LruCache();
        }

        GenericList<RuntimeType> entry = nestedTypeCache.get(name);
        if (entry == null) {
            boolean blankName = StringHelper.isNullOrEmpty(name);
            NameMatcher nameMatcher = new NameMatcher(blankName ? null : name, flags);
            entry = new GenericList<RuntimeType>();

            // Only classes declared directly in the target class are searched; nested types of
            // superclasses are not. Names are matched against simple names.
            collectNestedTypes(nameMatcher, targetType, entry);

            nestedTypeCache.put(name, entry);
        }
        return entry;
    }

    /**
     * 查找继承层次中名称匹配的接口。
     */
    public GenericList<RuntimeType> findBaseTypes(int flags, String name) {

        if (baseTypeCache == null) {
            baseTypeCache = new LruCache();
        }

        GenericList<RuntimeType> entry = baseTypeCache.get(name);
        if (entry == null) {
            boolean blankName = StringHelper.isNullOrEmpty(name);
            NameMatcher nameMatcher = new NameMatcher(blankName ? null : name, flags);
            entry = new GenericList<RuntimeType>();

            // The result starts empty and is filled in place by the recursion.
            collectBaseTypes(nameMatcher, targetType, entry);

            baseTypeCache.put(name, entry);
        }
        return entry;
    }

    private GenericList<FieldInfo2> collectFields(NameMatcher nm) {

        GenericList<FieldInfo2> retval = new GenericList<FieldInfo2>();

        // Each field gets flags built from its modifiers and from whether some other class in the
        // chain declared it.
        for (Field field : members.getFields()) {
            if (!nm.matches(field.getName())) {
                continue;
            }

            int modifiers = field.getModifiers();

            boolean public0 = Modifier.isPublic(modifiers);
            boolean static0 = Modifier.isStatic(modifiers);
            boolean inherited = !field.getDeclaringClass().equals(targetType);

            int flags = RuntimeType.toBindingFlags(public0, inherited, static0);

            FieldInfo2 fi = new FieldInfo2(field, flags);
            retval.addItem(fi);
        }
        return retval;
    }

    /**
     * 获取构造器
     */
    private GenericList<RuntimeConstructorInfo> collectConstructors(NameMatcher nm) {
        GenericList<RuntimeConstructorInfo> retval = new GenericList<RuntimeConstructorInfo>();
        for (Constructor ctor : members.getConstructors()) {
            if (!nm.matches(ctor.getName())) {
                continue;
            }

            int methodModifier = ctor.getModifiers();
            boolean public0 = Modifier.isPublic(methodModifier);
            boolean static0 = Modifier.isStatic(methodModifier);
            // Constructors are declared by the target class itself, so inherited is always false.
            int flags = RuntimeType.toBindingFlags(public0, false, static0);

            RuntimeConstructorInfo ci = new RuntimeConstructorInfo(ctor, flags);
            retval.addItem(ci);
        }

        return retval;
    }

    /**
     * 获取方法信息
     */
    private GenericList<MethodInfo2> collectMethods(NameMatcher nm) {
        GenericList<MethodInfo2> retval = new GenericList<MethodInfo2>();
        for (Method method : members.getMethods()) {
            if (!nm.matches(method.getName())) {
                continue;
            }

            int methodModifier = method.getModifiers();
            boolean public0 = Modifier.isPublic(methodModifier);
            boolean static0 = Modifier.isStatic(methodModifier);
            // Methods are also passed as not inherited, even when an ancestor declares them.
            int flags = RuntimeType.toBindingFlags(public0, false, static0);

            MethodInfo2 mi = new MethodInfo2(method, flags);
            retval.addItem(mi);
        }
        return retval;
    }

    /**
     * 将 getter 与 setter 配对为属性。
     *
     * @param getters
     * @param setters
     */
    private GenericList<PropertyPair> pairAccessors(GenericList<MethodInfo2> getters,
            GenericList<MethodInfo2> setters) {
        GenericList<PropertyPair> retval = new GenericList<PropertyPair>();
        // Each getter takes at most one setter. That setter is removed from the setters list, so
        // whatever remains after the loop has no getter.
        for (MethodInfo2 getter : getters) {
            GenericList<MethodInfo2> im = findSameNamed(getter, setters);
            if (im.size() > 1) {
                // More than one setter pairing with the same getter cannot be resolved, so the
                // lookup fails here instead of choosing one.
                throw new AmbiguousMatchException();
            }

            MethodInfo2 setter = im.size() == 1 ? im.get_Item(0) : null;
            if (setter != null) {
                setters.removeItem(setter);
            }

            int index = getter.getIndex();
            PropertyPair pp = new PropertyPair(getter, setter, index);
            retval.addItem(pp);
        }

        // Setters that paired with no getter become properties with a null getter.
        for (MethodInfo2 method : setters) {
            int index = method.getIndex();
            PropertyPair pp = new PropertyPair(null, method, index);
            retval.addItem(pp);
        }

        // Pairs from different classes can share a property name, so only one pair per name is
        // kept.
        GenericList<PropertyPair> abc = dedupeProperties(retval);

        return abc;
    }

    /**
     *
     * @param pairs pairClass 可能不同，需去重。
     */
    private GenericList<PropertyPair> dedupeProperties(GenericList<PropertyPair> pairs) {

        GenericList<PropertyPair> returnValue = new GenericList();

        for (PropertyPair pair0 : pairs) {
            if (returnValue.containsItem(pair0)) {
                continue;
            }
            addProperty(returnValue, pair0);
        }

        return returnValue;
    }

    /**
     * Compares names only. When a pair with the same name exists, the type of each pair is taken
     * from its getter, or from its setter when there is no getter. The new pair replaces the
     * existing one only when its type is a subclass of the existing pair's type.
     */
    private void addProperty(GenericList<PropertyPair> rv, PropertyPair property) {

        if (rv.containsItem(property)) {
            return;
        }

        PropertyPair overload = null;
        for (PropertyPair ppo : rv) {
            if (ppo.getName().equals(property.getName())) {
                overload = ppo;
                break;
            }
        }

        if (overload != null) {
            ReflectedType o;
            if (overload.getGetter() != null) {
                o = overload.getGetter().getReflectedType();
            } else {
                o = overload.getSetter().getReflectedType();
            }

            ReflectedType e;
            if (property.getGetter() != null) {
                e = property.getGetter().getReflectedType();
            } else {
                e = property.getSetter().getReflectedType();
            }
            if (e.isSubclassOf(o)) {
                rv.removeItem(overload);
                rv.addItem(property);
            }
            return;
        }

        rv.addItem(property);
    }

    /**
     * 查找方法列表里面所有与 method 构成属性的 MethodInfo
     *
     * @param method
     * @param methods
     */
    private GenericList<MethodInfo2> findSameNamed(MethodInfo2 method, GenericList<MethodInfo2> methods) {

        GenericList<MethodInfo2> returnValue = new GenericList<MethodInfo2>();
        for (MethodInfo2 m : methods) {
            if (sameMethodSignature(method, m)) {
                returnValue.addItem(m);
            }
        }

        return returnValue;
    }

    /**
     * 比较两个方法是否构成一对新的属性。
     *
     * @param method0
     * @param method1
     */
    private boolean sameMethodSignature(MethodInfo2 method0, MethodInfo2 method1) {
        // method0 is the getter and method1 a candidate setter. Names are compared from the fifth
        // character on, so "abcdWidth" and "wxyzWidth" both reduce to "Width" and are compared
        // further.
        String method0Name = method0.getName();
        String method1Name = method1.getName();

        // 去掉前 4 个字符后比较名称。
        String subed0 = StringHelper.substring(method0Name, 4);
        String subed1 = StringHelper.substring(method1Name, 4);

        boolean nameEqual = StringHelper.areEqual(subed0, subed1);

        if (!nameEqual) {
            return false;
        }
        // both methods must belong to the same type.
        if (method0.getReflectedType() != method1.getReflectedType()) {
            return false;
        }

        ParameterInfo g0r = method0.getReturnParameter();
        ParameterInfo g1r = method1.getReturnParameter();

        // Once the names and types match, a void getter or a non-void setter throws instead of
        // returning false, and that stops the whole property resolution.
        if (TypeConverter.toType(void.class).isSameAs(g0r.getParameterType())) {
            throw new NotSupportedException2("bad getter signature");
        }
        if (!TypeConverter.toType(void.class).isSameAs(g1r.getParameterType())) {
            throw new NotSupportedException2("bad setter signature");

        }
        // argument type and return type
        ParameterInfo[] parameters = method0.getParameterCopies();

        GenericList<ReflectedType> check = new GenericList<ReflectedType>();

        for (ParameterInfo pi : parameters) {
            check.addItem(pi.getParameterType());
        }
        check.addItem(g0r.getParameterType());

        return com.belvovio.signature.internal.c.a.pd.internal.platform.MethodHelper.matchesSignature(method1, check.toArray(new ReflectedType[0]));
    }

    /**
     * 过滤出名称匹配的PropertyPair.
     *
     * @param nm
     * @param properties
     */
    private GenericList<PropertyPair> filterProperties(NameMatcher nm,
            GenericList<PropertyPair> properties) {
        GenericList<PropertyPair> ret = new GenericList<PropertyPair>();
        for (PropertyPair type : properties) {
            if (nm.matches(type.getName())) {
                ret.addItem(type);
            }
        }
        return ret;
    }

    /**
     * 收集嵌套类型或接口。
     *
     * @param type 类型
     * @param rv 返回值
     */
    private void collectNestedTypes(NameMatcher nm, Class type,
            GenericList<RuntimeType> rv) {
        // Duplicates are skipped using RuntimeType equality.
        Class[] types = type.getDeclaredClasses();
        for (Class subType : types) {
            if (nm.matches(subType.getSimpleName())) {
                RuntimeType t = new RuntimeType(subType);
                if (!rv.containsItem(t)) {
                    rv.addItem(t);
                }
            }
        }
    }

    /**
     * 收集继承层次中的接口。
     *
     * @param type 类型
     * @param rv 返回值
     */
    private void collectBaseTypes(NameMatcher nm, Class type,
            GenericList<RuntimeType> rv) {
        // Superclasses are recursed into first, so interfaces of ancestors come before those of
        // the class itself. Only interfaces are ever added, including the target class if it is an
        // interface. An interface reached through two paths is added once.
        Class superClass = type.getSuperclass();
        if (superClass != null) {
            collectBaseTypes(nm, type.getSuperclass(), rv);
        }
        if (type.isInterface()) {
            if (nm.matches(type.getSimpleName())) {
                RuntimeType t = new RuntimeType(type);
                if (!rv.containsItem(t)) {
                    rv.addItem(t);
                }
            }
        }
        // Each interface is recursed into in turn, which reaches the interfaces it extends, since
        // an interface has no superclass.
        Class[] inters = type.getInterfaces();
        for (Class inter : inters) {
            collectBaseTypes(nm, inter, rv);
        }
    }

    private GenericList<MethodInfo2> filterMethods(GenericList<MethodInfo2> methods,
            Predicate<MethodInfo2> matcher) {

        GenericList<MethodInfo2> retval = new GenericList<MethodInfo2>();
        for (MethodInfo2 m : methods) {
            if (matcher.invoke(m)) {
                retval.addItem(m);
            }
        }

        return retval;
    }

    /**
     * Pairs a name pattern with a match mode taken from the flags passed to the find methods.
     */
    private static class NameMatcher {

        private int flags;
        private String value;

        public NameMatcher(String value, int flags) {
            this.flags = flags;
            this.value = value;
        }

        public boolean matches(String value1) {
            // Mode 1 is an exact match, except that a null pattern matches any non-null name. For
            // example, pattern "size" matches only "size", while a null pattern matches "size" and
            // "length".
            if (flags == 1) {
                return (value == null && value1 != null) || StringHelper.areEqual(value, value1);
            } else if (flags == 2) {
                // Mode 2 uses StringHelper.equalsWithComparison with the comparison code 3.
                return StringHelper.equalsWithComparison(value, value1, (short) 3);
            } else {
                // Any other flag value matches every name, whatever the pattern.
                return true;
            }

        }
    }
}
