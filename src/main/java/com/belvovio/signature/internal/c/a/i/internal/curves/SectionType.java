/*
 * Enumeration of section types registered at class load: -1 for not used, 0 for normal and 1 for a
 * scene group, each given a name for the Enum machinery.
 */
package com.belvovio.signature.internal.c.a.i.internal.curves;

public final class SectionType extends com.belvovio.signature.internal.c.a.i.system.Enum {
    public static final int NOT_USED = -1;
    public static final int NORMAL = 0;
    public static final int SCENE_GROUP = 1;

    private SectionType() {
    }

    static {
        register(new SectionTypeDefinition());
    }

    private static final class SectionTypeDefinition extends SimpleEnum {
        SectionTypeDefinition() {
            super(SectionType.class, Integer.class);
            addConstant("NotUsed", -1L);
            addConstant("Normal", 0L);
            addConstant("SceneGroup", 1L);
        }
    }
}
