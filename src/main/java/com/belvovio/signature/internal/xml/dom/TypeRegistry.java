/*
 * Registers serializers under string keys, built as name plus "/" plus namespace or as full type
 * name plus "/" plus namespace, in two separate caches so name keys and type keys never mix. For a
 * given key the first serializer added is kept and later adds are ignored. checkSerializable
 * checks a type before use and throws InvalidOperationException2 when the type has no usable
 * constructor, is an interface without support, or is not public along its chain of declaring
 * types.
 */
package com.belvovio.signature.internal.xml.dom;

import com.belvovio.signature.internal.c.a.a.g.arrays2.RuntimeType;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.shared.lib.core.system.exceptions.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.imaging.codec.collections.FontIndex;

class TypeRegistry {

    static com.belvovio.signature.internal.reflection.members.Marker[] emptyArgs
            = new com.belvovio.signature.internal.reflection.members.Marker[0];

    private FontIndex typeCache = new FontIndex();
    private FontIndex nameCache = new FontIndex();

    public void addByName(TypeSerializer typeSerializer, String name, String ns) {
        // Example: name "Item" and namespace "ns1" give the key "Item/ns1".
        String key = StringUtils.concat(new String[]{name, "/", ns});
        if (!nameCache.containsKey(key)) {
            nameCache.addItem(key, typeSerializer);
        }
    }

    public TypeSerializer findByName(String name, String ns) {
        String key = StringUtils.concat(new String[]{name, "/", ns});
        Object item = nameCache.getItem(key);
        // Any stored value that is not a TypeSerializer, including null, comes back as null
        // instead of failing the cast.
        return (item instanceof TypeSerializer) ? (TypeSerializer) item : null;
    }

    public void addByType(TypeSerializer typeSerializer, RuntimeType type,
                          String xmlns) {
        // Object's type is always keyed with an empty namespace, so every registration for Object
        // shares one entry whatever namespace is passed; findByType applies the same rule so its
        // keys line up.
        if (type == TypeUtils.getType(Object.class)) {
            xmlns = "";
        }
        String key = StringUtils.concat(new String[]{type.getFullName(), "/", xmlns});
        if (!typeCache.containsKey(key)) {
            typeCache.addItem(key, typeSerializer);
        }
    }

    public TypeSerializer findByType(RuntimeType type,
                         String ns) {
        if (type == TypeUtils.getType(Object.class)) {
            ns = "";
        }
        String key = StringUtils.concat(new String[]{type.getFullName(), "/", ns});
        Object item = typeCache.getItem(key);
        return (item instanceof TypeSerializer) ? (TypeSerializer) item : null;
    }

    public static void checkSerializable(RuntimeType xmlControllingType, boolean checkSerializableAttribute) {
        // Types that report isSpecial skip every check below.
        if (xmlControllingType.isSpecial()) {
            return;
        }
        // The parameterless constructor is looked up only when checkSerializableAttribute is
        // false; abstract types and value types may lack one, but any other type without it fails.
        if (!checkSerializableAttribute &&
                xmlControllingType.getConstructor(
                        52,
                        null,
                        RuntimeType.emptyTypes,
                        emptyArgs) == null) {
            // try public empty ctor
            if (!xmlControllingType.isAbstract() && !xmlControllingType.isValueType()) {
                throw new InvalidOperationException2(StringUtils.concat(new String[]{xmlControllingType.getFullName(), " cannot be serialized because it does not have a default public constructor"}));
            }
        }
        // Interfaces pass only when TypeHelper reports support for them.
        if (xmlControllingType.isInterface()) {
            if (!TypeHelper.forType(xmlControllingType).isSupported()) {
                throw new InvalidOperationException2(StringUtils.concat(new String[]{xmlControllingType.getFullName(), " cannot be serialized because it is an interface"}));
            }
        }

        RuntimeType prev = xmlControllingType;
        RuntimeType cur = null;
        // Walks outward through declaring types: for a nested Outer.Inner, Inner must be public or
        // nested-public, then Outer must be public. The loop ends at a type with no declaring
        // type, or at one that is its own declaring type.
        do {
            if (prev.isPublic() || prev.isNestedPublic()) {
                cur = prev.getDeclaringType();
            } else {
                // The message always names the type that was checked, even when an enclosing type
                // is the one that failed.
                throw new InvalidOperationException2(StringUtils.concat(new String[]{xmlControllingType.getFullName(),
                        " is inaccessible due to its protection level. Only public types can be processed"}));
            }

            if (cur == null) {
                break;
            }
            if (cur == prev) {
                break;
            }
            prev = cur;
        }
        while (true);
    }
}
