package com.belvovio.signature.internal.c.a.a.g.formula;

import com.belvovio.signature.internal.reflection.members.PropertyInfo;
import com.belvovio.signature.internal.c.a.a.g.arrays2.RuntimeType;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.collections.sorted.Dictionary2;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

import java.lang.reflect.Method;
import java.util.Iterator;

/**
 * Resolves the writable properties of types and sets their values using reflection.
 */
public class MemberResolver {

    private final ItemList2<String> excludedNames;

    private final Dictionary2<String, PropertyInfo[]> cache = new Dictionary2<String, PropertyInfo[]>();

    private boolean hasSameName(ItemList2<PropertyInfo> sortedMembers, PropertyInfo member) {
        String memberName = member.getName3();
        Iterator<PropertyInfo> propertyInfoIterator = sortedMembers.getIterator();
        while (propertyInfoIterator.hasNext()) {
            if (propertyInfoIterator.next().getName3().equals(memberName))
                return true;
        }
        return false;
    }

    /**
     * Returns the writable members of a type. Members of the base types come first,
     * the type's own members follow, sorted by their order annotation.
     * Excluded properties are not returned. Results are cached by type name.
     *
     * @param type type whose members should be obtained
     * @return List of members.
     */
    public final PropertyInfo[] getMembers(RuntimeType type) {
        String typeName = type.getName();
        if (cache.containsKey(typeName))
            return cache.get_Item(typeName);

        ItemList2<PropertyInfo> sortedMembers = new ItemList2<PropertyInfo>();
        if (type.getBaseType() != null) {
            sortedMembers.addItems(SystemArray.fromArray(getMembers(type.getBaseType())));
        }
        ItemList2<PropertyInfo> writable = new ItemList2<PropertyInfo>();
        for (PropertyInfo member : type.getProperties(54)) {
            if (excludedNames.containsItem(member.getName3()) || !member.isWritable() || hasSameName(sortedMembers, member))
                continue;
            writable.addItem(member);
        }

        PropertyInfo[] members = writable.toArray(new PropertyInfo[0]);

        if (members.length > 1) {
            SystemArray.sort(members, new MemberComparator());
        }

        sortedMembers.addRange(members);
        cache.addItem(typeName, sortedMembers.toArray(new PropertyInfo[0]));
        return sortedMembers.toArray(new PropertyInfo[0]);
    }

    public static void setValue(Object obj, PropertyInfo property, Object value) {
        setValue(obj, property, value, null);
    }

    public static void setValue(Object obj, PropertyInfo property, Object value, Object[] parameters) {
        Method m = property.getSetter().getMethod();

        try {
            m.setAccessible(true);
            if (parameters == null) {
                m.invoke(obj, value);
            } else {
                // indexed property: the first parameter is passed before the value
                m.invoke(obj, parameters[0], value);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }


    public MemberResolver() {
        excludedNames = new ItemList2<String>();
        excludedNames.addItem("ChildEntities");
        excludedNames.addItem("ParentEntity");
    }
}
