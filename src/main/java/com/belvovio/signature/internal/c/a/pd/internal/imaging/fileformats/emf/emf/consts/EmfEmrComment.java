/*
 * Six comment identifiers are long constants, registered with Enum through a SimpleEnum registrar
 * typed Long when the class initializes.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.consts;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum;

public final class EmfEmrComment extends Enum {
    /**
     * This value is 2147483649, which exceeds Integer.MAX_VALUE, so it needs a long. Stored in an
     * int, the same bits would read as -2147483647.
     */
    public static final long EMR_COMMENT_WINDOWS_METAFILE = 0x80000001L;
    public static final long EMR_COMMENT_BEGINGROUP = 0x00000002L;
    public static final long EMR_COMMENT_ENDGROUP = 0x00000003L;
    public static final long EMR_COMMENT_MULTIFORMATS = 0x40000004L;
    public static final long EMR_COMMENT_UNICODE_STRING = 0x00000040L;
    public static final long EMR_COMMENT_UNICODE_END = 0x00000080L;

    static {
        register(new Registrar());
    }

    private EmfEmrComment() {
    }

    private static final class Registrar extends Enum.SimpleEnum {
        Registrar() {
            // The Long type matches the constants above, so every registered value stays the same
            // positive number.
            super(EmfEmrComment.class, Long.class);
            add("EMR_COMMENT_WINDOWS_METAFILE", 0x80000001L);
            add("EMR_COMMENT_BEGINGROUP", 0x00000002L);
            add("EMR_COMMENT_ENDGROUP", 0x00000003L);
            add("EMR_COMMENT_MULTIFORMATS", 0x40000004L);
            add("EMR_COMMENT_UNICODE_STRING", 0x00000040L);
            add("EMR_COMMENT_UNICODE_END", 0x00000080L);
        }
    }
}
