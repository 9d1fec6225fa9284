/*
 * Declares the fourteen entity kinds 0 to 13 as int constants and, when the class is initialised,
 * registers a name table that maps each kind's display name to the same number through the Enum
 * base.
 */
package com.belvovio.signature.internal.acis;

import com.belvovio.signature.internal.core.engine.imaging.system.Enum;

public final class EntityKind extends Enum
{
    public static final int SEQUENCE_NUMBER = 0;
    public static final int IDENTIFIER_TYPE = 1;
    public static final int IDENTIFIER_DERIVATION_PART = 2;
    public static final int IDENTIFIER_NORMAL_PART = 3;
    public static final int ENTITY_DATA = 4;
    public static final int ENTITY_DATA_REFERENCE = 5;
    public static final int ENTITY_DATA_4_BYTES_VALUE = 6;
    public static final int ENTITY_DATA_8_BYTES_VALUE = 7;
    public static final int ENTITY_DATA_STRING = 8;
    public static final int ENTITY_DATA_AMPERSAND_STRING = 9;
    public static final int PARSER_FLAG_REVERSED = 10;
    public static final int PARSER_FLAG_FORWARD = 11;
    public static final int ENTITY_POINT_3D = 12;
    public static final int TERMINATOR = 13;

    /**
     * Runs once at class initialisation. Reading one of the int constants alone does not start it,
     * because a static final int with a constant value is a compile-time constant in Java.
     */
    static
    {
        register(new EntityKindValues());
    }

    // Prevents a default instance of the EntityKind class from being created.
    private EntityKind()
    {
    }

    private static final class EntityKindValues extends SimpleEnum
    {
        public EntityKindValues()
        {
            super(EntityKind.class, Integer.class);
            // Each name here must carry the number of its matching field above, for example
            // "EntityPoint3D" with 12 for ENTITY_POINT_3D. Adding a kind means changing both
            // places.
            addConstant("SequenceNumber", 0L);

            addConstant("IdentifierType", 1L);

            addConstant("IdentifierDerivationPart", 2L);

            addConstant("IdentifierNormalPart", 3L);

            addConstant("EntityData", 4L);

            addConstant("EntityDataReference", 5L);

            addConstant("EntityData4BytesValue", 6L);

            addConstant("EntityData8BytesValue", 7L);

            addConstant("EntityDataString", 8L);

            addConstant("EntityDataAmpersandString", 9L);

            addConstant("ParserFlagReversed", 10L);

            addConstant("ParserFlagForward", 11L);

            addConstant("EntityPoint3D", 12L);

            addConstant("Terminator", 13L);
        }
    }
}
