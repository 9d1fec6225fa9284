/*
 * Defines two entity kinds, 0 for 2D and 1 for 3D, as int constants and registers their names with
 * the shared Enum base. The class is never instantiated.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.imageoptions;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum;

/**
 * Entity types
 */
public final class TypeOfEntities extends Enum {
    /**
     * 2D Entities
     */
    public static final int Entities2D = 0;
    /**
     * 3D Entities
     */
    public static final int Entities3D = 1;

    static {
        register(new EntityValues());
    }

    private TypeOfEntities() {
    }

    private final static class EntityValues extends Enum.SimpleEnum {

        EntityValues() {
            // The names and numbers here must match the constants above.
            super(TypeOfEntities.class, Integer.class);
            addValue("Entities2D", 0L);
            addValue("Entities3D", 1L);
        }

    }
}
