/*
 * Wraps one resolved name, with a shared NONE instance standing for an absent name.
 */
package com.belvovio.signature.internal.c.a.pd.internal.borders;

import com.belvovio.signature.internal.c.a.pd.internal.resolvers.PropertyResolver;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class NameValue {
    private static NameValue NONE = new NameValue(null);
    private String name;

    private NameValue(String name) {
        this.name = name;
    }

    /**
     * Both the string none and a null result map to the shared NONE, whose getName returns null;
     * any other string gets a fresh instance.
     */
    public static NameValue parse(PropertyResolver owner) {
        String name = owner.resolveValue(169).asString();
        if (StringHelper.equals("none", name)) {
            name = null;
        }

        if (name == null) {
            return NONE;
        }

        return new NameValue(name);
    }

    public String getName() {
        return name;
    }
}
