package com.belvovio.signature.internal.thirdparty.imaging.core.internal.options;

import com.belvovio.signature.internal.thirdparty.imaging.core.internal.enums.Decoder;

/**
 Defines the kinds of entities to handle while exporting a model.
 */
public final class EntityKind extends Decoder {

    /**
     2D entities.
     */
    public static final int ENTITIES_2D = 0;
    /**
     3D entities.
     */
    public static final int ENTITIES_3D = 1;

    static {
        // Pairs each name with its constant in the Decoder registry; renaming or renumbering one
        // side breaks the pairing.
        register(new ValueEnumInfo(EntityKind.class, Integer.class) {
            {
                addValue("Entities2D", ENTITIES_2D);
                addValue("Entities3D", ENTITIES_3D);
            }
        });
    }

    /**
     * Private so the class serves only as a holder of int constants.
     */
    private EntityKind() {
    }
}
