/*
 * Declares type-attribute constants as int values and registers each under a display name with the
 * flagged-enum support. The values mix independent single-bit flags with multi-bit fields, each
 * read through its own mask, so callers test a field by masking and comparing and test a single
 * bit by AND.
 */
package com.belvovio.signature.internal.c.a.i.internal.reflection;

import com.belvovio.signature.internal.array.FlagsAttribute;

@FlagsAttribute
public final class TypeAttributes extends com.belvovio.signature.internal.c.a.i.system.Enum {
    /**
     * The low three bits hold one visibility value from 0 to 7, not separate flags. NESTED_PRIVATE
     * is 3, which shares a bit with PUBLIC (1), so test it with (attrs & VISIBILITY_MASK) ==
     * NESTED_PRIVATE rather than a bitwise AND.
     */
    public static final int VISIBILITY_MASK = 0x00000007;
    /**
     * Zero-valued constants (NOT_PUBLIC, AUTO_LAYOUT, CLASS, ANSI_CLASS) mark the default of their
     * field and can only be detected by masking and comparing with zero.
     */
    public static final int NOT_PUBLIC = 0x00000000;
    public static final int PUBLIC = 0x00000001;
    public static final int NESTED_PUBLIC = 0x00000002;
    public static final int NESTED_PRIVATE = 0x00000003;
    public static final int NESTED_FAMILY = 0x00000004;
    public static final int NESTED_ASSEMBLY = 0x00000005;
    public static final int NESTED_FAM_AND_ASSEM = 0x00000006;
    public static final int NESTED_FAM_OR_ASSEM = 0x00000007;
    /**
     * Bits 3 and 4 (0x18) hold the layout value: 0, 0x08 or 0x10.
     */
    public static final int LAYOUT_MASK = 0x00000018;
    public static final int AUTO_LAYOUT = 0x00000000;
    public static final int SEQUENTIAL_LAYOUT = 0x00000008;
    public static final int EXPLICIT_LAYOUT = 0x00000010;
    public static final int CLASS = 0x00000000;
    public static final int INTERFACE = 0x00000020;
    /**
     * Interface and class are told apart by the single bit 0x20.
     */
    public static final int CLASS_SEMANTICS_MASK = 0x00000020;
    public static final int ABSTRACT = 0x00000080;
    public static final int SEALED = 0x00000100;
    public static final int SPECIAL_NAME = 0x00000400;
    public static final int IMPORT = 0x00001000;
    public static final int SERIALIZABLE = 0x00002000;
    /**
     * Bits 16 and 17 hold the string format; CUSTOM_FORMAT_CLASS has the same value, 0x30000, as
     * this mask.
     */
    public static final int STRING_FORMAT_MASK = 0x00030000;
    public static final int ANSI_CLASS = 0x00000000;
    public static final int UNICODE_CLASS = 0x00010000;
    public static final int AUTO_CLASS = 0x00020000;
    public static final int BEFORE_FIELD_INIT = 0x00100000;
    /**
     * 0x00040800 is RT_SPECIAL_NAME (0x800) combined with HAS_SECURITY (0x40000).
     */
    public static final int RESERVED_MASK = 0x00040800;
    public static final int RT_SPECIAL_NAME = 0x00000800;
    public static final int HAS_SECURITY = 0x00040000;
    public static final int CUSTOM_FORMAT_CLASS = 0x00030000;
    public static final int CUSTOM_FORMAT_MASK = 0x00C00000;

    static {
        // Each name and value here mirrors a field above, so adding a constant needs both; several
        // names share one value, for example 0 and 0x00030000.
        register(new FlaggedEnum(TypeAttributes.class, java.lang.Integer.class) {
            {
                addConstant("VisibilityMask", (long) 0x00000007);
                addConstant("NotPublic", (long) 0x00000000);
                addConstant("Public", (long) 0x00000001);
                addConstant("NestedPublic", (long) 0x00000002);
                addConstant("NestedPrivate", (long) 0x00000003);
                addConstant("NestedFamily", (long) 0x00000004);
                addConstant("NestedAssembly", (long) 0x00000005);
                addConstant("NestedFamANDAssem", (long) 0x00000006);
                addConstant("NestedFamORAssem", (long) 0x00000007);
                addConstant("LayoutMask", (long) 0x00000018);
                addConstant("AutoLayout", (long) 0x00000000);
                addConstant("SequentialLayout", (long) 0x00000008);
                addConstant("ExplicitLayout", (long) 0x00000010);
                addConstant("Class", (long) 0x00000000);
                addConstant("Interface", (long) 0x00000020);
                addConstant("ClassSemanticsMask", (long) 0x00000020);
                addConstant("Abstract", (long) 0x00000080);
                addConstant("Sealed", (long) 0x00000100);
                addConstant("SpecialName", (long) 0x00000400);
                addConstant("Import", (long) 0x00001000);
                addConstant("Serializable", (long) 0x00002000);
                addConstant("StringFormatMask", (long) 0x00030000);
                addConstant("AnsiClass", (long) 0x00000000);
                addConstant("UnicodeClass", (long) 0x00010000);
                addConstant("AutoClass", (long) 0x00020000);
                addConstant("BeforeFieldInit", (long) 0x00100000);
                addConstant("ReservedMask", (long) 0x00040800);
                addConstant("RTSpecialName", (long) 0x00000800);
                addConstant("HasSecurity", (long) 0x00040000);
                addConstant("CustomFormatClass", (long) 0x00030000);
                addConstant("CustomFormatMask", (long) 0x00C00000);
            }
        });
    }

    /**
     * The private constructor keeps this class a holder for constants only.
     */
    private TypeAttributes() {
    }
}
