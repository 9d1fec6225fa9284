/*
 * Defines five NodeKind instances with int codes 0 to 4, each built through the protected code
 * constructor, then calls initNames once all of them exist during class initialization.
 */
package com.belvovio.signature.internal.c.a.pd.internal.selectorkinds;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.FlagEnum;

public final class NodeKind extends FlagEnum<NodeKind> {
    public static final int NODE_KIND_0_CODE = 0;
    public static final NodeKind NODE_KIND_0 = new NodeKind(NODE_KIND_0_CODE);
    public static final int NODE_KIND_1_CODE = 1;
    public static final NodeKind NODE_KIND_1 = new NodeKind(NODE_KIND_1_CODE);
    public static final int NODE_KIND_2_CODE = 2;
    public static final NodeKind NODE_KIND_2 = new NodeKind(NODE_KIND_2_CODE);
    public static final int NODE_KIND_3_CODE = 3;
    public static final NodeKind NODE_KIND_3 = new NodeKind(NODE_KIND_3_CODE);
    public static final int NODE_KIND_4_CODE = 4;
    public static final NodeKind NODE_KIND_4 = new NodeKind(NODE_KIND_4_CODE);

    protected NodeKind() {
    }

    protected NodeKind(int value) {
        super(value);
    }


    static {
        // Sits after the five constants so they are already assigned when it runs; Java runs
        // static initializers top to bottom.
        initNames(NodeKind.class);
    }
}
