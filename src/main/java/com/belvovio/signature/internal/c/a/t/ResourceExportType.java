/*
 * Declares the three resource export kinds as int constants 0 to 2 and registers them with
 * EnumBase under matching values.
 */
package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.c.a.t.private_.ms.System.EnumBase;

public final class ResourceExportType extends EnumBase {

    public static final int NoExport = 0;

    public static final int AsFile = 1;

    public static final int AsEmbedded = 2;

    static {
        register(new EnumBase.EnumMembers(ResourceExportType.class, Integer.class) {
            {
                addMember(die.a(new byte[]{}), 0L);
                addMember(die.a(new byte[]{}), 1L);
                addMember(die.a(new byte[]{}), 2L);
            }
        });
    }

    /**
     * Private, so the type is used only through its constants.
     */
    private ResourceExportType() {
    }
}
