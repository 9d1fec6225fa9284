/*
 * An enumeration of XFA packet kinds as the int constants 0 to 4. The static block registers each
 * one with its display name under EnumBase, and the private constructor keeps the class from being
 * instantiated.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

public final class XfaPacketType extends EnumBase {
    public static final int TEMPLATE = 0;
    public static final int DATASETS = 1;
    public static final int CONFIG = 2;
    public static final int LOCALSET = 3;
    public static final int FORM = 4;

    static {
        // Each registered name must stay paired with its constant above, since this registration
        // runs once when the class loads.
        register(new EnumDefinition(XfaPacketType.class, Integer.class) {{
            addValue("Template", TEMPLATE);
            addValue("Datasets", DATASETS);
            addValue("Config", CONFIG);
            addValue("Localset", LOCALSET);
            addValue("Form", FORM);
        }});
    }

    private XfaPacketType() {
    }
}
