package com.belvovio.signature.internal.c.a.pd.internal.html.dom;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

/**
 * The mutation type, i.e., what happened.
 */
public final class MutationEventType extends EnumBase {
    /**
     * A node was just cloned.
     */
    public static final byte CLONED = 1;

    /**
     * A node was just imported.
     */
    public static final byte IMPORTED = 2;

    /**
     * A node was just deleted.
     */
    public static final byte DELETED = 3;

    /**
     * A node was just renamed.
     */
    public static final byte RENAMED = 4;

    /**
     * A node was just adopted.
     */
    public static final byte ADOPTED = 5;

    static {

        // Registers the display name for each byte value so EnumBase can map between names and
        // values.
        register(new EnumDefinition(MutationEventType.class, Byte.class) {{
            addValue("NodeCloned", CLONED);
            addValue("NodeImported", IMPORTED);
            addValue("NodeDeleted", DELETED);
            addValue("NodeRenamed", RENAMED);
            addValue("NodeAdopted", ADOPTED);
        }});
    }

    /**
     * The private constructor means only the static byte constants are used; no instances are
     * created.
     */
    private MutationEventType() {
    }
}
