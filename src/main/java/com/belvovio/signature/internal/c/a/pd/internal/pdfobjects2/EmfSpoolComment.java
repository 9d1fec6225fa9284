/*
 * Comment record that keeps an identifier, a signature and an array of PenEntry, overriding the
 * base identifier accessors so they store a value instead of throwing. The no-argument constructor
 * builds a new record with type 70, identifier 0 and the SpoolFontType signature; the header
 * constructor leaves both ints at 0 and entries null.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2;

import com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.spool.PenEntry;

public final class EmfSpoolComment extends CommentRecordBase {

    private int identifier;
    private int signature;
    private PenEntry[] entries;

    public EmfSpoolComment(BlockHeader blockHeader) {
        super(blockHeader);
    }

    public EmfSpoolComment() {
        super(70);
        identifier = 0;
        // SIGNATURE is a compile-time constant, so this line does not initialize SpoolFontType or
        // run its registration.
        signature = SpoolFontType.SIGNATURE;
    }

    @Override
    public int getIdentifier() {
        return identifier;
    }

    @Override
    public void setIdentifier(int value) {
        identifier = value;
    }

    public int getSignature() {
        return signature;
    }

    public void setSignature(int value) {
        signature = value;
    }

    public PenEntry[] getEntries() {
        return entries;
    }

    public void setEntries(PenEntry[] value) {
        entries = value;
    }

    public static final class SpoolFontType extends EnumBase {

        public static final int SIGNATURE = 0x544F4E46; // 'FNOT'

        private SpoolFontType() {
        }

        static {
            EnumBase.register(new SpoolFontTypeRegistrar());
        }

        private static final class SpoolFontTypeRegistrar extends EnumBase.ConstantBinding {
            SpoolFontTypeRegistrar() {
                super(EmfSpoolComment.SpoolFontType.class, Integer.class);
                addConstant("EmfSpoolFontDefinition", 0x544F4E46L);
            }
        }
    }
}
