/*
 * Finds and caches the fields, constructors, methods, properties and nested or inherited interface
 * types of one Java class. At construction MemberCache walks the superclass chain once and stores
 * the raw Field, Constructor and Method arrays. Each find method filters those arrays by name
 * through NameFilter, wraps the hits in Runtime* or ClassType objects, and stores the list in a
 * per-kind TypeCache keyed by name. Properties are derived, not read: public getters and setters
 * are each reduced to one per signature, then paired getter to setter, then reduced to one per
 * name.
 */
package com.belvovio.signature.internal.reflection.members;

import com.belvovio.signature.internal.collections.sorted.Dictionary2;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.core.common.base.system.binding.ParameterMatcher;
import com.belvovio.signature.internal.vendor.lib.core.system.exceptions.reflection.AmbiguousMatchException2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.AnnotationFilter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.RuntimeType;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Iterator;

class ReflectiveLookup {
	/**
	 * The inspected class; every lookup starts from it, and collectFields compares declaring
	 * classes against it to mark fields as inherited.
	 */
	private Class type;
	/**
	 * The field initializer creates this before the constructor body runs, and the constructor
	 * fills it, so its arrays exist before any find call.
	 */
	private ReflectiveLookup.MemberCache memberCache = new ReflectiveLookup.MemberCache();
	/**
	 * Each cache below is created on first use by its find method and keyed by the requested name
	 * only, so a later call with the same name but other flags gets the list built for the first
	 * flags.
	 */
	private TypeCache<ConstructorMember> constructorCache;
	private TypeCache<RuntimeMethodInfo> methodCache;
	private TypeCache<RuntimeField> fieldCache;
	private TypeCache<RuntimePropertyInfo> propertyCache;
	private TypeCache<ClassType> nestedTypeCache;
	private TypeCache<ClassType> nestedTypeCacheByName;

	public ReflectiveLookup(Class type) {
		super();
		this.type = type;
		// load reads type through the outer instance, so it must run after the assignment above.
		this.memberCache.load();
	}

	public ItemList2<RuntimeField> findFields(final int bindingFlags, String name) {
		if (this.fieldCache == null) {
			this.fieldCache = new TypeCache<RuntimeField>();
		}

		// A null name reads TypeCache's separate null slot, while an empty name gets its own named
		// entry even though it filters like null.
		ItemList2<RuntimeField> result = this.fieldCache.get(name);

		// Only null marks a miss, so a cached empty list counts as a hit. If two callers miss at
		// the same moment, both build a list; for a named key, put keeps the first one stored.
		if (result == null) {
			boolean isEmptyName = StringUtils.isNullOrEmpty(name);
			ReflectiveLookup.NameFilter filter = new ReflectiveLookup.NameFilter(isEmptyName ? null : name, bindingFlags);
			result = this.collectFields(filter);
			this.fieldCache.put(name, result);
		}

		return result;
	}

	public ItemList2<ConstructorMember> findConstructors(final int bindingFlags, String name) {
		if (this.constructorCache == null) {
			this.constructorCache = new TypeCache<ConstructorMember>();
		}

		ItemList2<ConstructorMember> result = this.constructorCache.get(name);

		if (result == null) {
			boolean isEmptyName = StringUtils.isNullOrEmpty(name);
			ReflectiveLookup.NameFilter filter = new ReflectiveLookup.NameFilter(isEmptyName ? null : name, bindingFlags);
			result = this.collectConstructors(filter);
			this.constructorCache.put(name, result);
		}

		return result;
	}

	/**
	 * Caching and flag handling work as in findFields.
	 */
	public ItemList2<RuntimeMethodInfo> findMethods(final int bindingFlags, String name) {
		if (this.methodCache == null) {
			this.methodCache = new TypeCache<RuntimeMethodInfo>();
		}

		ItemList2<RuntimeMethodInfo> result = this.methodCache.get(name);

		if (result == null) {
			boolean isEmptyName = StringUtils.isNullOrEmpty(name);
			ReflectiveLookup.NameFilter filter = new ReflectiveLookup.NameFilter(isEmptyName ? null : name, bindingFlags);
			result = this.collectMethods(filter);
			this.methodCache.put(name, result);
		}

		return result;
	}

	/**
	 * The property list is built from all methods when the null key is first filled. Later flags
	 * change only the name filter.
	 */
	public ItemList2<RuntimePropertyInfo> findProperties(int bindingFlags, String name) {
		if (this.propertyCache == null) {
			this.propertyCache = new TypeCache<RuntimePropertyInfo>();
		}

		// A null name never reads a filtered entry, because the null slot holds the unfiltered
		// properties; the filtered list is rebuilt on every such call.
		ItemList2<RuntimePropertyInfo> result = name == null ? null : this.propertyCache.get(name);

		if (result == null) {
			// all properties are resolved once and cached under the null key
			ItemList2<RuntimePropertyInfo> allProperties = this.propertyCache.get(null);

			if (allProperties == null) {
				allProperties = this.resolveProperties();
				this.propertyCache.put(null, allProperties);
			}

			boolean isEmptyName = StringUtils.isNullOrEmpty(name);
			ReflectiveLookup.NameFilter filter = new ReflectiveLookup.NameFilter(isEmptyName ? null : name, bindingFlags);
			// With mode 1 and no name, every property with a non-null name passes, giving a fresh
			// list with the same content as the full one.
			result = this.filterByName(filter, allProperties);
			// A null name is not stored, so the full list under the null key is kept.
			if (name != null) {
				this.propertyCache.put(name, result);
			}
		}

		return result;
	}

	public ItemList2<ArgumentInfo> findEvents(int bindingFlags, String name) {
		return new ItemList2<ArgumentInfo>();
	}

	public ItemList2<ClassType> findDeclaredTypes(int bindingFlags, String name) {
		if (this.nestedTypeCacheByName == null) {
			this.nestedTypeCacheByName = new TypeCache<ClassType>();
		}

		ItemList2<ClassType> result = this.nestedTypeCacheByName.get(name);

		if (result == null) {
			boolean isEmptyName = StringUtils.isNullOrEmpty(name);
			ReflectiveLookup.NameFilter filter = new ReflectiveLookup.NameFilter(isEmptyName ? null : name, bindingFlags);

			result = new ItemList2<ClassType>();
			// Only classes declared directly in type are examined; classes nested in its
			// supertypes are not.
			this.collectDeclaredTypes(filter, this.type, result);
			this.nestedTypeCacheByName.put(name, result);
		}

		return result;
	}

	public ItemList2<ClassType> findInheritedTypes(int bindingFlags, String name) {
		if (this.nestedTypeCache == null) {
			this.nestedTypeCache = new TypeCache<ClassType>();
		}

		ItemList2<ClassType> result = this.nestedTypeCache.get(name);

		if (result == null) {
			boolean isEmptyName = StringUtils.isNullOrEmpty(name);
			ReflectiveLookup.NameFilter filter = new ReflectiveLookup.NameFilter(isEmptyName ? null : name, bindingFlags);

			result = new ItemList2<ClassType>();
			// Walks the whole superclass and interface graph, but only interfaces end up in the
			// result.
			this.collectInheritedTypes(filter, this.type, result);
			this.nestedTypeCache.put(name, result);
		}

		return result;
	}

	private ItemList2<RuntimePropertyInfo> resolveProperties() {
		// MemberCache stops before Object, so other classes never list getClass here; only Object
		// itself does, and this flag drops it from the getters.
		final boolean isObjectType = this.type == Object.class;
		// Mode 1 with a null name accepts every method whose name is non-null, which is every
		// collected method.
		final ItemList2<RuntimeMethodInfo> methods = this.collectMethods(new ReflectiveLookup.NameFilter(null, 1));
		final ItemList2<RuntimeMethodInfo> getters = this.filterMethods(methods, new AnnotationFilter<RuntimeMethodInfo>() {
			@Override
			public boolean matches(RuntimeMethodInfo method) {
				boolean isGetter = method.isPublicMethod() && method.getter;

				if (isObjectType && isGetter && 0 == method.getName3().compareTo("getClass")) {
					return false;
				}

				return isGetter;
			}
		});
		final ItemList2<RuntimeMethodInfo> setters = this.filterMethods(methods, new AnnotationFilter<RuntimeMethodInfo>() {
			@Override
			public boolean matches(RuntimeMethodInfo method) {
				return method.isPublicMethod() && method.setter;
			}
		});

		// Order matters: each list is first reduced to one method per signature, then getters are
		// paired with setters, and finally the properties are reduced to one per name.
		return this.matchMethods(this.removeOverrides(getters), this.removeOverrides(setters));
	}

	/**
	 * Compares every pair of methods and passes each one, or the more derived of two with equal
	 * signatures, to addMethodUnique, which picks the survivor. Example: Base.getX and
	 * Derived.getX, with Derived a subclass of Base. With outer Base.getX, the inner Base.getX is
	 * added; the inner Derived.getX is then added and replaces Base.getX, leaving [Derived.getX].
	 */
	private ItemList2<RuntimeMethodInfo> removeOverrides(ItemList2<RuntimeMethodInfo> methods) {
		ItemList2<RuntimeMethodInfo> result = new ItemList2<RuntimeMethodInfo>();
		Iterator iterator = methods.iterateItems();

		while (iterator.hasNext()) {
			RuntimeMethodInfo outer = (RuntimeMethodInfo) iterator.next();
			Iterator iterator1 = methods.iterateItems();

			while (iterator1.hasNext()) {
				RuntimeMethodInfo inner = (RuntimeMethodInfo) iterator1.next();

				// isSameSignature is false for a method paired with itself, so that case takes the
				// else branch and adds inner.
				if (this.isSameSignature(outer, inner)) {
					this.addMethodUnique(result, outer.getDeclaringType().isSubclassOf(inner.getDeclaringType()) ? outer : inner);
				} else {
					this.addMethodUnique(result, inner);
				}
			}
		}

		return result;
	}

	// keeps one method per signature, preferring the one from the most derived type
	private void addMethodUnique(ItemList2<RuntimeMethodInfo> items, RuntimeMethodInfo method) {
		if (!items.containsItem(method)) {
			RuntimeMethodInfo existing = null;
			Iterator result = items.iterateItems();

			while (result.hasNext()) {
				RuntimeMethodInfo candidate = (RuntimeMethodInfo) result.next();

				if (this.isSameSignature(candidate, method)) {
					existing = candidate;
					break;
				}
			}

			// When neither declaring type is a subclass of the other, the method already in the
			// list is kept and the new one is dropped.
			if (existing != null) {
				if (method.getDeclaringType().isSubclassOf(existing.getDeclaringType())) {
					items.removeItem(existing);
					items.addItem(method);
				}

			} else {
				items.addItem(method);
			}
		}
	}

	/**
	 * Requires equal names, parameter types accepted by ParameterMatcher, and two distinct
	 * objects; return types are not compared.
	 */
	private boolean isSameSignature(RuntimeMethodInfo first, RuntimeMethodInfo second) {
		return StringUtils.equals(first.getName3(), second.getName3())
				&& ParameterMatcher.matchesParameters(first.method, second.method.getParameterTypes()) && first != second;
	}

	private ItemList2<RuntimePropertyInfo> matchMethods(ItemList2<RuntimeMethodInfo> first,
			ItemList2<RuntimeMethodInfo> second) {
		ItemList2<RuntimePropertyInfo> result = new ItemList2<RuntimePropertyInfo>();
		Iterator iterator = first.iterateItems();

		while (iterator.hasNext()) {
			RuntimeMethodInfo method = (RuntimeMethodInfo) iterator.next();
			ItemList2<RuntimeMethodInfo> overloads = this.findOverloads(method, second);
			// More than one compatible setter for a getter aborts the whole property resolution
			// with AmbiguousMatchException2.
			if (overloads.size() > 1) {
				throw new AmbiguousMatchException2();
			}

			RuntimeMethodInfo match = overloads.size() == 1 ? (RuntimeMethodInfo) overloads.get_Item(0) : null;
			if (match != null) {
				// Removing the claimed setter stops it from pairing again or from becoming a
				// setter-only property in the loop below; second is the fresh list from
				// removeOverrides, so no caller-held list changes.
				second.removeItem(match);
			}

			int position = method.getPosition();
			result.addItem(new RuntimePropertyInfo(method, match, position));
		}

		// Whatever remains in second had no getter partner and becomes a property with a null
		// getter.
		iterator = second.iterateItems();

		while (iterator.hasNext()) {
			RuntimeMethodInfo method = (RuntimeMethodInfo) iterator.next();
			int position = method.getPosition();
			result.addItem(new RuntimePropertyInfo(null, method, position));
		}

		return this.removeDuplicateMatches(result);
	}

	private ItemList2<RuntimePropertyInfo> removeDuplicateMatches(ItemList2<RuntimePropertyInfo> properties) {
		ItemList2<RuntimePropertyInfo> result = new ItemList2<RuntimePropertyInfo>();
		Iterator iterator = properties.iterateItems();

		while (iterator.hasNext()) {
			RuntimePropertyInfo property = (RuntimePropertyInfo) iterator.next();
			if (!result.containsItem(property)) {
				this.addMatch(result, property);
			}
		}

		return result;
	}

	// keeps one property per name, preferring the one from the most derived type
	private void addMatch(ItemList2<RuntimePropertyInfo> items, RuntimePropertyInfo property) {
		if (!items.containsItem(property)) {
			RuntimePropertyInfo existing = null;
			Iterator iterator = items.iterateItems();

			while (iterator.hasNext()) {
				RuntimePropertyInfo candidate = (RuntimePropertyInfo) iterator.next();
				if (candidate.getName3().equals(property.getName3())) {
					existing = candidate;
					break;
				}
			}

			// The declaring type comes from the getter, or from the setter when the getter is
			// null; every property built in matchMethods has at least one of the two.
			if (existing != null) {
				RuntimeType existingType;
				if (existing.getGetter() != null) {
					existingType = existing.getGetter().getDeclaringType();
				} else {
					existingType = existing.getSetter().getDeclaringType();
				}

				RuntimeType candidateType;
				if (property.getGetter() != null) {
					candidateType = property.getGetter().getDeclaringType();
				} else {
					candidateType = property.getSetter().getDeclaringType();
				}

				// As in addMethodUnique, the property from the more derived type wins, and with
				// unrelated types the one seen first stays.
				if (candidateType.isSubclassOf(existingType)) {
					items.removeItem(existing);
					items.addItem(property);
				}

			} else {
				items.addItem(property);
			}
		}
	}

	private ItemList2<RuntimeMethodInfo> findOverloads(RuntimeMethodInfo method,
			ItemList2<RuntimeMethodInfo> candidates) {
		ItemList2<RuntimeMethodInfo> result = new ItemList2<RuntimeMethodInfo>();
		Iterator iterator = candidates.iterateItems();

		while (iterator.hasNext()) {
			RuntimeMethodInfo candidate = (RuntimeMethodInfo) iterator.next();
			if (this.isCompatibleOverride(method, candidate)) {
				result.addItem(candidate);
			}
		}

		return result;
	}

	/**
	 * Accepts second only if both come from the identical declaring type object, first's
	 * overridden parameter type is not void while second's is void, and ParameterMatcher accepts
	 * second for first's parameter types followed by that non-void type. Example: if first has no
	 * parameters and an overridden parameter type of int, the list is [int], so second must take a
	 * single int.
	 */
	private boolean isCompatibleOverride(RuntimeMethodInfo first, RuntimeMethodInfo second) {
		String name = first.getName3();
		String name2 = second.getName3();
		if (!StringUtils.equals(StringUtils.equals(name, first.accessorKind), StringUtils.equals(name2, second.accessorKind))) {
			return false;
		}
		if (first.getDeclaringType() != second.getDeclaringType()) {
			return false;
		}
		ParameterInfo firstParameter = first.getOverriddenParameter();
		ParameterInfo secondParameter = second.getOverriddenParameter();
		if (TypeUtils.of(void.class).isSameType(firstParameter.getParameterType())) {
			return false;
		}
		if (!TypeUtils.of(void.class).isSameType(secondParameter.getParameterType())) {
			return false;
		}
		ParameterInfo[] parameters = first.getParameters();
		ItemList2<RuntimeType> types = new ItemList2<RuntimeType>();
		for (ParameterInfo parameter : parameters) {
			types.addItem(parameter.getParameterType());
		}
		types.addItem(firstParameter.getParameterType());
		return ParameterMatcher.matchesSignature(second, (RuntimeType[]) types.toArray(new RuntimeType[0]));
	}

	private ItemList2<RuntimePropertyInfo> filterByName(ReflectiveLookup.NameFilter filter,
			ItemList2<RuntimePropertyInfo> properties) {
		ItemList2<RuntimePropertyInfo> result = new ItemList2<RuntimePropertyInfo>();
		Iterator iterator = properties.iterateItems();

		while (iterator.hasNext()) {
			RuntimePropertyInfo property = (RuntimePropertyInfo) iterator.next();
			if (filter.matches(property.getName3())) {
				result.addItem(property);
			}
		}

		return result;
	}

	private void collectDeclaredTypes(ReflectiveLookup.NameFilter filter, Class declaringType, ItemList2<ClassType> result) {
		for (Class nested : declaringType.getDeclaredClasses()) {
			// Nested classes are matched by simple name, so in mode 1 a name that includes an
			// outer-class prefix finds nothing.
			if (filter.matches(nested.getSimpleName())) {
				ClassType nestedType = new ClassType(nested);
				if (!result.containsItem(nestedType)) {
					result.addItem(nestedType);
				}
			}
		}
	}

	private void collectInheritedTypes(ReflectiveLookup.NameFilter filter, Class current, ItemList2<ClassType> result) {
		// Superclasses are visited before the current class's interfaces, so interfaces of the
		// topmost ancestor come first in the result. An interface reached along two paths is
		// skipped once containsItem reports it as present.
		if (current.getSuperclass() != null) {
			this.collectInheritedTypes(filter, current.getSuperclass(), result);
		}

		// Classes on the superclass chain never match here; they are walked only to reach their
		// interfaces.
		if (current.isInterface() && filter.matches(current.getSimpleName())) {
			ClassType currentType = new ClassType(current);
			if (!result.containsItem(currentType)) {
				result.addItem(currentType);
			}
		}

		Class[] interfaces = current.getInterfaces();
		for (Class inherited : interfaces) {
			this.collectInheritedTypes(filter, inherited, result);
		}
	}

	private ItemList2<RuntimeMethodInfo> filterMethods(ItemList2<RuntimeMethodInfo> methods,
			AnnotationFilter<RuntimeMethodInfo> annotationFilter) {
		ItemList2<RuntimeMethodInfo> result = new ItemList2<RuntimeMethodInfo>();
		Iterator iterator = methods.iterateItems();

		while (iterator.hasNext()) {
			RuntimeMethodInfo method = (RuntimeMethodInfo) iterator.next();
			if (annotationFilter.matches(method)) {
				result.addItem(method);
			}
		}

		return result;
	}

	private ItemList2<RuntimeField> collectFields(ReflectiveLookup.NameFilter filter) {
		ItemList2<RuntimeField> result = new ItemList2<RuntimeField>();
		for (Field field : this.memberCache.getFields()) {
			if (filter.matches(field.getName())) {
				int modifiers = field.getModifiers();
				boolean isPublic = Modifier.isPublic(modifiers);
				boolean isStatic = Modifier.isStatic(modifiers);
				// Only field lookups mark members as inherited; constructors and methods always
				// pass false for that flag.
				boolean inherited = !field.getDeclaringClass().equals(this.type);
				int flags = ClassType.computeMemberFlags(isPublic, inherited, isStatic);
				result.addItem(new RuntimeField(field, flags));
			}
		}

		return result;
	}

	private ItemList2<ConstructorMember> collectConstructors(ReflectiveLookup.NameFilter filter) {
		ItemList2<ConstructorMember> result = new ItemList2<ConstructorMember>();
		for (Constructor constructor : this.memberCache.getConstructors()) {
			// Constructor.getName returns the declaring class's name, so a non-null name is
			// compared against that.
			if (filter.matches(constructor.getName())) {
				int modifiers = constructor.getModifiers();
				int flags = ClassType.computeMemberFlags(Modifier.isPublic(modifiers), false, Modifier.isStatic(modifiers));
				result.addItem(new ConstructorMember(constructor, flags));
			}
		}

		return result;
	}

	private ItemList2<RuntimeMethodInfo> collectMethods(ReflectiveLookup.NameFilter filter) {
		ItemList2<RuntimeMethodInfo> result = new ItemList2<RuntimeMethodInfo>();
		for (Method method : this.memberCache.getMethods()) {
			if (filter.matches(method.getName())) {
				int modifiers = method.getModifiers();
				int flags = ClassType.computeMemberFlags(Modifier.isPublic(modifiers), false, Modifier.isStatic(modifiers));
				result.addItem(new RuntimeMethodInfo(method, flags));
			}
		}

		return result;
	}

	/**
	 * Holds the raw reflection arrays for type, built once by load.
	 */
	private class MemberCache {
		Field[] fields;
		Constructor[] constructors;
		Method[] methods;

		void load() {
			ItemList2<Field> fieldList = new ItemList2<Field>();
			ItemList2<Method> methodList = new ItemList2<Method>();
			// Constructors come only from type itself, while fields and methods are gathered
			// across its superclasses.
			this.collectMembers(ReflectiveLookup.this.type, fieldList, methodList);
			this.fields = (Field[]) fieldList.toArray(new Field[0]);
			this.constructors = ReflectiveLookup.this.type.getDeclaredConstructors();
			this.methods = (Method[]) methodList.toArray(new Method[0]);
		}

		// walks the hierarchy from the top; private members are taken only from the inspected type,
		// and a method from a subclass replaces the one with the same signature from its base
		private void collectMembers(Class current, ItemList2<Field> fieldList, ItemList2<Method> methodList) {
			// Object is never walked as a superclass, so its methods appear only when type is
			// Object itself. Interfaces are not walked either, so members declared only there are
			// absent.
			if (current.getSuperclass() != null && current.getSuperclass() != Object.class) {
				this.collectMembers(current.getSuperclass(), fieldList, methodList);
			}

			for (Field field : current.getDeclaredFields()) {
				// Private fields of supertypes are skipped and every field of type itself is kept;
				// a subclass field sharing a name with a base field does not replace it, so both
				// are listed.
				if (current.equals(ReflectiveLookup.this.type)) {
					fieldList.addItem(field);
				} else if (!Modifier.isPrivate(field.getModifiers())) {
					fieldList.addItem(field);
				}
			}

			for (Method method : current.getDeclaredMethods()) {
				boolean isPrivate = Modifier.isPrivate(method.getModifiers());
				// Bridge methods are skipped, so an override with a covariant return type appears
				// once, with its declared signature.
				if ((!isPrivate || current.equals(ReflectiveLookup.this.type)) && !method.isBridge()) {
					Method[] overridden = new Method[1];
					boolean hasOverridden = this.findOverridden(method, methodList, overridden);
					// The method found was just read from methodList, so its removal is expected
					// to succeed; a failed removal throws IllegalStateException.
					if (hasOverridden && !methodList.removeItem(overridden[0])) {
						throw new IllegalStateException();
					}

					methodList.addItem(method);
				}
			}
		}

		private boolean findOverridden(Method method, ItemList2<Method> candidates, Method[] found) {
			Iterator iterator = candidates.iterateItems();

			while (iterator.hasNext()) {
				Method candidate = (Method) iterator.next();
				if (this.hasSameSignature(candidate, method)) {
					found[0] = candidate;
					return true;
				}
			}

			return false;
		}

		private boolean hasSameSignature(Method method, Method other) {
			// Return types are ignored, so two methods that differ only in return type count as
			// the same.
			return method.getName().equals(other.getName())
					? ParameterMatcher.matchesParameters(method, other.getParameterTypes()) : false;
		}

		/**
		 * load, run from the constructor, assigns all three arrays first, so these fallbacks apply
		 * only if one of them is still null.
		 */
		Field[] getFields() {
			if (this.fields == null) {
				this.fields = ReflectiveLookup.this.type.getFields();
			}

			return this.fields;
		}

		Constructor[] getConstructors() {
			if (this.constructors == null) {
				this.constructors = ReflectiveLookup.this.type.getConstructors();
			}

			return this.constructors;
		}

		Method[] getMethods() {
			if (this.methods == null) {
				this.methods = ReflectiveLookup.this.type.getMethods();
			}

			return this.methods;
		}
	}

	// thread-safe cache holding at most 10 named entries (oldest evicted first) plus one entry for the null key
	private class TypeCache<T> {
		private final Object lock;
		private final Dictionary2<String, ItemList2<T>> entries;
		private ItemList2<T> nullKeyValue;
		private final ItemList2<String> recentKeys;

		private TypeCache() {
			this.lock = new Object();
			this.entries = new Dictionary2();
			this.nullKeyValue = null;
			this.recentKeys = new ItemList2();
		}

		void put(String key, ItemList2<T> value) {
			if (key == null) {
				synchronized (this.lock) {
					// The null slot is overwritten on every put and is never evicted.
					this.nullKeyValue = value;
				}
			} else {
				synchronized (this.lock) {
					// An existing key is never overwritten, so a second put with the same name
					// keeps the first list.
					if (!this.entries.containsKey(key)) {
						this.entries.addItem(key, value);
						this.recentKeys.addItem(key);
						// Eviction follows insertion order, not use, because get never touches
						// recentKeys: storing an eleventh distinct name removes the first name
						// stored.
						if (this.recentKeys.size() > 10) {
							String oldest = this.recentKeys.get_Item(0);
							this.entries.removeItemByKey(oldest);
							this.recentKeys.removeAt(0);
						}

					}
				}
			}
		}

		ItemList2<T> get(String key) {
			if (key == null) {
				synchronized (this.lock) {
					return this.nullKeyValue;
				}
			} else {
				synchronized (this.lock) {
					// tryGetValue writes into this one-element array; a missing key leaves it
					// null, which callers treat as a cache miss.
					Object[] value = new Object[] { null };
					this.entries.tryGetValue(key, value);
					return (ItemList2) value[0];
				}
			}
		}
	}

	// mode 1: exact name (a null name matches any non-null candidate); mode 2: comparison through StringUtils.startsWith; otherwise everything matches
	private static class NameFilter {
		private int mode;
		private String name;

		/**
		 * Each find method passes its bindingFlags argument straight in as mode, so the matching
		 * rule depends on the caller's flags; resolveProperties sets mode 1 itself.
		 */
		public NameFilter(String name, int mode) {
			this.mode = mode;
			this.name = name;
		}

		public boolean matches(String candidate) {
			return this.mode == 1 ? this.name == null && candidate != null || StringUtils.equals(this.name, candidate)
					: (this.mode == 2 ? StringUtils.startsWith(this.name, candidate, (short) 3) : true);
		}
	}
}
