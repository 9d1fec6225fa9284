/*
 * Declares the resource kinds Material, Work and Cost as int constants 0 to 2 and registers them
 * with EnumBase under the same values.
 */
package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.c.a.t.private_.ms.System.EnumBase;

public final class ResourceType extends EnumBase {

    public static final int Material = 0;

    public static final int Work = 1;

    public static final int Cost = 2;

    static {
        register(new EnumBase.EnumMembers(ResourceType.class, Integer.class) {
            {
                addMember(die.a(new byte[]{}), 0L);
                addMember(die.a(new byte[]{}), 1L);
                addMember(die.a(new byte[]{}), 2L);
            }
        });
    }

    /**
     * Private constructor; the type is used only through its constants.
     */
    private ResourceType() {
    }
}
