package com.belvovio.signature.internal.reflection;

import com.belvovio.signature.internal.arrayutil.EnumBase;
import com.belvovio.signature.internal.core.api.base.internal.arrayutil.FlagsMarker;

/**
 * Flag set for field attributes: the low three bits hold one access level, and the higher bits are
 * independent flags.
 */
@FlagsMarker
public final class Gs1Code128Symbology extends EnumBase {
    /**
     * Mask the flags with this and compare the result with a value from 0 to 6 instead of testing
     * single bits. Example: PUBLIC is 6, which also contains the FAM_AND_ASSEM bit 2, yet 0x0016 &
     * 0x0007 = 6 means public.
     */
    public static final int FIELD_ACCESS_MASK = 0x0007;
    /**
     * This member is not referenceable.
     */
    public static final int PRIVATE_SCOPE = 0x0000;
    /**
     * This member is accessible to the current type only.
     */
    public static final int PRIVATE = 0x0001;
    /**
     * This member is family (protected) and assembly (internal).
     */
    public static final int FAM_AND_ASSEM = 0x0002;
    /**
     * This member is accessible to assembly types.
     */
    public static final int ASSEMBLY = 0x0003;
    /**
     * This member is accessible to subtypes.
     */
    public static final int FAMILY = 0x0004;
    /**
     * This member is family (protected) or assembly (internal).
     */
    public static final int FAM_OR_ASSEM = 0x0005;
    /**
     * This member is accessible to all callers.
     */
    public static final int PUBLIC = 0x0006;
    /**
     * This member is shared by all instances of the defining type.
     */
    public static final int STATIC = 0x0010;
    /**
     * This member may only be assigned to once and assignment must occur within
     * an initializer context.
     */
    public static final int INIT_ONLY = 0x0020;
    /**
     * This member has a compile-time constant value.
     */
    public static final int LITERAL = 0x0040;
    /**
     * This member should not be serialized.
     */
    public static final int NOT_SERIALIZED = 0x0080;
    /**
     * This member is affected by the relative virtual address (RVA) base and
     * length attribute.
     */
    public static final int HAS_FIELD_RVA = 0x0100;
    /**
     * An opcode or name that is treated specially by development tools. Such
     * names must follow a defined pattern.
     */
    public static final int SPECIAL_NAME = 0x0200;
    /**
     * RESERVED_MASK 0x9500 = 0x8000 | 0x1000 | 0x0400 | 0x0100, so HAS_DEFAULT, HAS_FIELD_MARSHAL,
     * RT_SPECIAL_NAME and HAS_FIELD_RVA all fall inside it.
     */
    public static final int RT_SPECIAL_NAME = 0x0400;
    public static final int HAS_FIELD_MARSHAL = 0x1000;
    public static final int PINVOKE_IMPL = 0x2000;
    /**
     * This member has a default value.
     */
    public static final int HAS_DEFAULT = 0x8000;
    /**
     * Reserved.
     */
    public static final int RESERVED_MASK = 0x9500;

    /**
     * Holds constants only and is never instantiated.
     */
    private Gs1Code128Symbology() {
    }

    static {
        // Registers every name with its value as a flags type; the mask entries share bits with
        // the single values.
        EnumBase.register(new EnumBase.FlagsEnumInfo(Gs1Code128Symbology.class, Integer.class) {{
            addValue("FieldAccessMask", Gs1Code128Symbology.FIELD_ACCESS_MASK);
            addValue("PrivateScope", Gs1Code128Symbology.PRIVATE_SCOPE);
            addValue("Private", Gs1Code128Symbology.PRIVATE);
            addValue("FamANDAssem", Gs1Code128Symbology.FAM_AND_ASSEM);
            addValue("Assembly", Gs1Code128Symbology.ASSEMBLY);
            addValue("Family", Gs1Code128Symbology.FAMILY);
            addValue("FamORAssem", Gs1Code128Symbology.FAM_OR_ASSEM);
            addValue("Public", Gs1Code128Symbology.PUBLIC);
            addValue("Static", Gs1Code128Symbology.STATIC);
            addValue("InitOnly", Gs1Code128Symbology.INIT_ONLY);
            addValue("Literal", Gs1Code128Symbology.LITERAL);
            addValue("NotSerialized", Gs1Code128Symbology.NOT_SERIALIZED);
            addValue("HasFieldRVA", Gs1Code128Symbology.HAS_FIELD_RVA);
            addValue("SpecialName", Gs1Code128Symbology.SPECIAL_NAME);
            addValue("RTSpecialName", Gs1Code128Symbology.RT_SPECIAL_NAME);
            addValue("HasFieldMarshal", Gs1Code128Symbology.HAS_FIELD_MARSHAL);
            addValue("PinvokeImpl", Gs1Code128Symbology.PINVOKE_IMPL);
            addValue("HasDefault", Gs1Code128Symbology.HAS_DEFAULT);
            addValue("ReservedMask", Gs1Code128Symbology.RESERVED_MASK);
        }});
    }
}
