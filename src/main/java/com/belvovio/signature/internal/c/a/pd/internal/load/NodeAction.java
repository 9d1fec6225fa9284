package com.belvovio.signature.internal.c.a.pd.internal.load;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

/**
 * The constants that define how nodes from the source document are to be
 * inserted in the destination document.
 *
 */
public final class NodeAction extends EnumBase {

    /**
     * Append as the last child of the destination node.
     */
    public static final int ACTION_APPEND_AS_CHILDREN = 1;

    /**
     * Replace the children of the destination node.
     */
    public static final int ACTION_REPLACE_CHILDREN = 2;

    /**
     * Insert as previous sibling of the destination node.
     */
    public static final int ACTION_INSERT_BEFORE = 3;

    /**
     * Insert as next sibling of the destination node.
     */
    public static final int ACTION_INSERT_AFTER = 4;

    /**
     * Replace the destination node.
     */
    public static final int ACTION_REPLACE = 5;

    /**
     * Private so no instances exist; callers use the int constants directly.
     */
    private NodeAction() {
    }

    static {
        // Registers each name with its value in EnumBase when the class loads, so a value can be
        // mapped back to its name; the values 1 to 5 must stay distinct.
        EnumBase.register(new EnumDefinition(NodeAction.class, Integer.class) {
            {
                addConstant("ACTION_APPEND_AS_CHILDREN", ACTION_APPEND_AS_CHILDREN);
                addConstant("ACTION_REPLACE_CHILDREN", ACTION_REPLACE_CHILDREN);
                addConstant("ACTION_INSERT_BEFORE", ACTION_INSERT_BEFORE);
                addConstant("ACTION_INSERT_AFTER", ACTION_INSERT_AFTER);
                addConstant("ACTION_REPLACE", ACTION_REPLACE);
            }
        });
    }
}
