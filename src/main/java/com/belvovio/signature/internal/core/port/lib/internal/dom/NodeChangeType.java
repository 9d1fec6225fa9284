/*
 * Names five byte values, 1 to 5, for kinds of node change, and registers them with the shared
 * Enum base when the class loads.
 */
package com.belvovio.signature.internal.core.port.lib.internal.dom;

public final class NodeChangeType extends com.belvovio.signature.internal.core.port.lib.system.Enum {
    /**
     * Consecutive codes rather than bits, so one value holds exactly one kind; NODE_CLONED |
     * NODE_IMPORTED would give 3, which is NODE_DELETED.
     */
    public static final byte NODE_CLONED = 1;
    public static final byte NODE_IMPORTED = 2;
    public static final byte NODE_DELETED = 3;
    public static final byte NODE_RENAMED = 4;
    public static final byte NODE_ADOPTED = 5;

    static {
        register(new NodeChangeType.NodeChangeTypeDefinition());
    }

    private NodeChangeType() {
    }

    private static final class NodeChangeTypeDefinition extends com.belvovio.signature.internal.core.port.lib.system.Enum.SimpleEnum {
        NodeChangeTypeDefinition() {
            // Each addConstant pair must match the field above; a mismatch would register a name
            // under a different value from the constant code uses.
            super(NodeChangeType.class, Byte.class);
            this.addConstant("NodeCloned", 1L);
            this.addConstant("NodeImported", 2L);
            this.addConstant("NodeDeleted", 3L);
            this.addConstant("NodeRenamed", 4L);
            this.addConstant("NodeAdopted", 5L);
        }
    }
}
