/*
 * Holds six comment-type codes as long fields and registers them with a Long value type when the
 * class loads. The long type is needed because one code does not fit in a Java int.
 */
package com.belvovio.signature.internal.c.a.pd.internal.gdiconstants;

import com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase;

public final class EmfComment2 extends EnumBase {
    /**
     * 0x80000001 is 2147483649, which is above Integer.MAX_VALUE (2147483647). An int field would
     * hold it as a negative number, so these fields are long and the binding below uses
     * Long.class.
     */
    public static final long WINDOWS_METAFILE = 0x80000001L;
    public static final long BEGINGROUP = 0x00000002L;
    public static final long ENDGROUP = 0x00000003L;
    public static final long MULTIFORMATS = 0x40000004L;
    public static final long UNICODE_STRING = 0x00000040L;
    public static final long UNICODE_END = 0x00000080L;

    private EmfComment2 () {
    }

    static {
        register(new EmfCommentConstants());
    }

    private static final class EmfCommentConstants extends ConstantBinding {
        EmfCommentConstants() {
            // Long.class matches the long fields. Every registered name adds the EMR_COMMENT_
            // prefix to the field name.
            super(EmfComment2.class, Long.class);
            addConstant("EMR_COMMENT_WINDOWS_METAFILE", 0x80000001L);
            addConstant("EMR_COMMENT_BEGINGROUP", 0x00000002L);
            addConstant("EMR_COMMENT_ENDGROUP", 0x00000003L);
            addConstant("EMR_COMMENT_MULTIFORMATS", 0x40000004L);
            addConstant("EMR_COMMENT_UNICODE_STRING", 0x00000040L);
            addConstant("EMR_COMMENT_UNICODE_END", 0x00000080L);
        }
    }
};
