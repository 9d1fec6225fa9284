/*
 * Declares two int constants, 0 and 1, and registers them with EnumBase under the names Entities2D
 * and Entities3D in a static block that runs when the class is initialized; the private
 * constructor prevents instances.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tiff3;

import com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase;

public final class EntityType extends EnumBase {
    /**
     * 2D entities.
     */
    public static final int ENTITIES_2D = 0;
    /**
     * 3D entities.
     */
    public static final int ENTITIES_3D = 1;

    private EntityType() {
    }

    static {
        EnumBase.register(new EntityTypeConstants());
    }

    private static final class EntityTypeConstants extends ConstantBinding {
        EntityTypeConstants() {
            super(EntityType.class, Integer.class);
            addConstant("Entities2D", 0L);
            addConstant("Entities3D", 1L);
        }
    }
}
