/*
 * Defines print layer codes as int constants and registers their names with EnumBase. The values
 * are not contiguous (Background 1, Body 3, Foreground 5, Custom 6), so they cannot serve as array
 * indexes.
 */
package com.belvovio.signature.internal.c.a.pd.internal.page;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

public final class PrintLayer extends EnumBase {
    public static final int BODY = 3;
    public static final int BACKGROUND = 1;
    public static final int FOREGROUND = 5;
    public static final int CUSTOM = 6;

    private PrintLayer() {

    }

    static {
        register(new EnumDefinition(PrintLayer.class, Integer.class) {{
            addValue("Body", BODY);
            addValue("Background", BACKGROUND);
            addValue("Foreground", FOREGROUND);
            addValue("Custom", CUSTOM);
        }});
    }
}
