/*
 * Integer constants for type attribute bits, grouped into multi-bit fields selected by masks plus
 * single-bit flags; a static block registers every constant with its name in a flags enum
 * descriptor. Several names share values, such as CLASS, NOT_PUBLIC, AUTO_LAYOUT and ANSI_CLASS,
 * all zero, and STRING_FORMAT_MASK and CUSTOM_FORMAT_CLASS, both 0x30000.
 */
package com.belvovio.signature.internal.reflection;

import com.belvovio.signature.internal.arrayutil.EnumBase;
import com.belvovio.signature.internal.vendor.lib.core.internal.runtime.Flags;

/**
 * Defines type attribute flags.
 */
@Flags
public final class TypeAttributeFlags extends EnumBase {
    private TypeAttributeFlags() {
    }

    /**
     * Visibility is a 3-bit value, not separate flags: read it with (attrs & VISIBILITY_MASK) and
     * compare for equality; for example 0x103 & 0x7 = 3, NESTED_PRIVATE, while a bitwise test for
     * PUBLIC (1) would also match 3 and 7.
     */
    public static final int VISIBILITY_MASK = 0x00000007;
    public static final int NOT_PUBLIC = 0x00000000;
    public static final int PUBLIC = 0x00000001;
    public static final int NESTED_PUBLIC = 0x00000002;
    public static final int NESTED_PRIVATE = 0x00000003;
    public static final int NESTED_FAMILY = 0x00000004;
    public static final int NESTED_ASSEMBLY = 0x00000005;
    public static final int NESTED_FAM_AND_ASSEM = 0x00000006;
    public static final int NESTED_FAM_OR_ASSEM = 0x00000007;
    /**
     * Layout occupies bits 3 and 4: 0x00 auto, 0x08 sequential, 0x10 explicit, found with attrs &
     * 0x18.
     */
    public static final int LAYOUT_MASK = 0x00000018;
    public static final int AUTO_LAYOUT = 0x00000000;
    public static final int SEQUENTIAL_LAYOUT = 0x00000008;
    public static final int EXPLICIT_LAYOUT = 0x00000010;
    /**
     * A single bit picks class (0) or interface (0x20).
     */
    public static final int CLASS_SEMANTICS_MASK = 0x00000020;
    public static final int CLASS = 0x00000000;
    public static final int INTERFACE = 0x00000020;
    public static final int ABSTRACT = 0x00000080;
    public static final int SEALED = 0x00000100;
    public static final int SPECIAL_NAME = 0x00000400;
    public static final int IMPORT = 0x00001000;
    public static final int SERIALIZABLE = 0x00002000;
    /**
     * String format occupies bits 16 and 17: 0x10000 unicode, 0x20000 auto, zero ansi, and both
     * bits set equal CUSTOM_FORMAT_CLASS.
     */
    public static final int STRING_FORMAT_MASK = 0x00030000;
    public static final int ANSI_CLASS = 0x00000000;
    public static final int UNICODE_CLASS = 0x00010000;
    public static final int AUTO_CLASS = 0x00020000;
    public static final int BEFORE_FIELD_INIT = 0x00100000;
    /**
     * RESERVED_MASK 0x40800 is the union of RT_SPECIAL_NAME 0x800 and HAS_SECURITY 0x40000.
     */
    public static final int RESERVED_MASK = 0x00040800;
    public static final int RT_SPECIAL_NAME = 0x00000800;
    public static final int HAS_SECURITY = 0x00040000;
    public static final int CUSTOM_FORMAT_CLASS = 0x00030000;
    /**
     * CUSTOM_FORMAT_MASK 0xC00000 lies above BEFORE_FIELD_INIT 0x100000 and overlaps no other
     * constant.
     */
    public static final int CUSTOM_FORMAT_MASK = 0x00C00000;

    static {
        register(new EnumBase.FlagsEnumInfo(TypeAttributeFlags.class, Integer.class) {

            {
                addValue("VisibilityMask", VISIBILITY_MASK);
                addValue("NotPublic", NOT_PUBLIC);
                addValue("Public", PUBLIC);
                addValue("NestedPublic", NESTED_PUBLIC);
                addValue("NestedPrivate", NESTED_PRIVATE);
                addValue("NestedFamily", NESTED_FAMILY);
                addValue("NestedAssembly", NESTED_ASSEMBLY);
                addValue("NestedFamANDAssem", NESTED_FAM_AND_ASSEM);
                addValue("NestedFamORAssem", NESTED_FAM_OR_ASSEM);
                addValue("LayoutMask", LAYOUT_MASK);
                addValue("AutoLayout", AUTO_LAYOUT);
                addValue("SequentialLayout", SEQUENTIAL_LAYOUT);
                addValue("ExplicitLayout", EXPLICIT_LAYOUT);
                addValue("ClassSemanticsMask", CLASS_SEMANTICS_MASK);
                addValue("Class", CLASS);
                addValue("Interface", INTERFACE);
                addValue("Abstract", ABSTRACT);
                addValue("Sealed", SEALED);
                addValue("SpecialName", SPECIAL_NAME);
                addValue("Import", IMPORT);
                addValue("Serializable", SERIALIZABLE);
                addValue("StringFormatMask", STRING_FORMAT_MASK);
                addValue("AnsiClass", ANSI_CLASS);
                addValue("UnicodeClass", UNICODE_CLASS);
                addValue("AutoClass", AUTO_CLASS);
                addValue("BeforeFieldInit", BEFORE_FIELD_INIT);
                addValue("ReservedMask", RESERVED_MASK);
                addValue("RTSpecialName", RT_SPECIAL_NAME);
                addValue("HasSecurity", HAS_SECURITY);
                addValue("CustomFormatClass", CUSTOM_FORMAT_CLASS);
                addValue("CustomFormatMask", CUSTOM_FORMAT_MASK);
            }
        });
    }
}
