/*
 * Abstract base for comment records that adds a data size to BlockHeader and leaves identifier
 * access to subclasses; EmfSpoolComment and ExtCommentRecord override both accessors. The nested
 * CommentType declares three int constants and registers the same values under other names with
 * EnumBase.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2;

import com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotImplementedException;

public abstract class CommentRecordBase extends BlockHeader {

    private int dataSize;

    protected CommentRecordBase(BlockHeader blockHeader) {
        super(blockHeader);
    }

    protected CommentRecordBase(int recordType) {
        super(recordType);
    }

    public int getDataSize() {
        return dataSize;
    }

    public void setDataSize(int value) {
        dataSize = value;
    }

    public int getIdentifier() {
        // Throws NotImplementedException for any subclass that does not override it.
        throw new NotImplementedException();
    }

    public void setIdentifier(int value) {
        throw new NotImplementedException();
    }

    public static final class CommentType extends EnumBase {

        public static final int SPOOL = 0;

        public static final int EMF_PLUS = 0x2B464D45; // 'EMF+'

        public static final int PUBLIC_COMMENT = 0x43494447; // 'GDIC'

        private CommentType() {
        }

        static {
            // Runs only when CommentType is initialized; its int fields are compile-time
            // constants, so reading them from other classes does not trigger this registration.
            EnumBase.register(new CommentTypeRegistrar());
        }

        private static final class CommentTypeRegistrar extends EnumBase.ConstantBinding {
            CommentTypeRegistrar() {
                super(CommentRecordBase.CommentType.class, Integer.class);
                addConstant("EMR_COMMENT_EMFSPOOL", 0L);
                addConstant("EMR_COMMENT_EMFPLUS", 0x2B464D45L);
                addConstant("EMR_COMMENT_PUBLIC", 0x43494447L);
            }
        }
    }
}
