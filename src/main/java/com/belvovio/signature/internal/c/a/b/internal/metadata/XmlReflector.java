/*
 * Caches type mappings under string keys in two tables. One holds elements keyed by name and
 * namespace; the other holds types keyed by full type name and namespace, and each keeps the first
 * mapping added for a key. Static helpers check that a type can be serialized, throwing when it
 * cannot, and build a type key and a readable method signature; an instance method builds
 * reflection error exceptions.
 */
package com.belvovio.signature.internal.c.a.b.internal.metadata;

import com.belvovio.signature.internal.collections4.Hashtable2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.SystemException3;
import com.belvovio.signature.internal.common.api.base.internal.interop.ClassBridge;
import com.belvovio.signature.internal.reflection.ExecutableMember;
import com.belvovio.signature.internal.reflection.ExtendedElement;
import com.belvovio.signature.internal.common.api.base.internal.reflection.ParameterModifier;
import com.belvovio.signature.internal.arrayutil.ManagedType;
import com.belvovio.signature.internal.arrayutil.StringHelper;

class XmlReflector
{

    private Hashtable2 typeSchemas = new Hashtable2();

    private Hashtable2 elementSchemas = new Hashtable2();

    static ParameterModifier[] emptyArgs = new ParameterModifier[0];

    public void addElementSchema(TypeMapping schema, String name, String ns)
    {
        // The key is name, slash, ns; for example Order and urn:a give Order/urn:a. A later add
        // with the same key is ignored, so the first mapping stays.
        String key = StringHelper.concat4(new String[]{name,
                "/",
                ns});
        if (!elementSchemas.containsKey(key))
        {
            elementSchemas.add3(key, schema);
        }
    }

    public TypeMapping getElementSchema(String name, String ns)
    {
        String key = StringHelper.concat4(new String[]{name,
                "/",
                ns});
        Object result = elementSchemas.get2(key);
        // Returns null both for a missing key and for a stored value that is not a TypeMapping.
        return result instanceof TypeMapping ? (TypeMapping)result: null;
    }

    public void addTypeSchema(TypeMapping schema, ManagedType type, String ns)
    {
        // The Object type is always stored under an empty namespace, so every ns maps to one
        // entry; getTypeSchema applies the same rule so that lookups match.
        if (type == ClassBridge.toManagedType(Object.class))
        {
            ns = "";
        }

        String key = StringHelper.concat4(new String[]{type.getFullName(),
                "/",
                ns});
        if (!typeSchemas.containsKey(key))
        {
            typeSchemas.add3(key, schema);
        }
    }

    public TypeMapping getTypeSchema(ManagedType type, String ns)
    {
        if (type == ClassBridge.toManagedType(Object.class))
        {
            ns = "";
        }

        String key = StringHelper.concat4(new String[]{type.getFullName(),
                "/",
                ns});
        Object result = typeSchemas.get2(key);
        return result instanceof TypeMapping ? (TypeMapping)result : null;
    }

    /**
     * Builds, but does not throw, an exception whose message names the mapping's type name and
     * adds the given detail.
     */
    public SystemException3 createReflectionError(TypeMapping bme, String s)
    {
        return new InvalidOperationException2(StringHelper.concat4(new String[]{"There was an error reflecting '",
        		bme.typeName(),
                "': ",
                s}));
    }

	/**
	 Checks that a type can be serialized: it needs a parameterless constructor (unless it is serializable
	 or a value type), an interface is rejected unless its type data allows it, and the type and all
	 declaring types must be public.
	*/
	public static void checkSerializable(ManagedType type, boolean allowNonTemplatedGenericTypes)
    {
        // Types that still contain generic parameters skip every check below.
        if (type.containsGenericParameters())
            return;

        // When allowNonTemplatedGenericTypes is true, the constructor check is skipped. Otherwise
        // a type passes if a parameterless constructor is found with the given flags, or if it is
        // serializable or a value type.
        if (!allowNonTemplatedGenericTypes && type.getConstructor(
            52, null, ManagedType.EMPTY_TYPES, emptyArgs) == null && !type.isSerializable() && !type.isValueTypeInstance())
        {
            throw new InvalidOperationException2(StringHelper.concat4(new String[]{type.getFullName()
            , " cannot be serialized because it does not have a default public constructor"}));
        }
        // An interface passes only when its type data reports a list type.
        if (type.isInterfaceType() && !TypeTranslator.getTypeData(type).isListType())
        {
            throw new InvalidOperationException2(StringHelper.concat4(new String[]{type.getFullName()
            , " cannot be serialized because it is an interface"}));
        }
        // Walks outward through the declaring types, each of which must be public or nested
        // public, while the message names the starting type. The lastType check ends the loop if a
        // type reports itself as its own declaring type.
        ManagedType currentType = type, lastType = null;
        do
        {
            if (!currentType.isPublic() && !currentType.isNestedPublic())
            {
                throw new InvalidOperationException2(StringHelper.concat4(new String[]{type.getFullName(),
                " is inaccessible due to its protection level. Only public types can be processed"
                })
                );
            }
            lastType = currentType;
            currentType = currentType.getDeclaringType2();
        }
        while (currentType != null && currentType != lastType);
    }

    public static String getTypeKey(ManagedType type)
    {
        // For example, a type whose full name is a.B gives a.B::.
        return StringHelper.concat4(new String[]{type.getFullName(), "::"});
    }

    public static String describeMethod(ExecutableMember method, String prefix)
    {
        // Builds the declaring type, a colon, the return type, the name, then the parameter types
        // in parentheses, all with full names. For example, declaring type T, return R, name m,
        // parameters A and B, and prefix p give T:R m(A, B):p.
        String result = StringHelper.concat4(new String[]{method.getDeclaringType().getFullName(), ":",
                method.getReturnType().getFullName(),
                " ",
                method.getName(),
                "("});
        ExtendedElement[] parms = method.getParameters();
        for (int i = 0; i < parms.length; i++)
        {
            if (i > 0)
                result = StringHelper.concat6(result, ", ");
            result = StringHelper.concat6(result, parms[i].getParameterType().getFullName());
        }
        result = StringHelper.concat6(result, ")");
        // A null prefix leaves off the trailing colon part.
        if (prefix != null)
            result = StringHelper.concat6(result,
                    StringHelper.concat4(new String[]{":", prefix}));
        return result;
    }

}
