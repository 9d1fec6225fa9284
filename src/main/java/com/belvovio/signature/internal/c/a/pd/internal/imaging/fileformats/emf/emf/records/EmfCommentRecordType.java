/*
 * Abstract base for comment records that stores a data size and declares the comment identifier
 * accessors, which throw NotImplementedException here, so a subclass that does not override them
 * cannot use them. The nested CommentIdentifierEnum holds three identifier constants and registers
 * them with the library's Enum registry through CommentIdentifierRegistrar when first initialized.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.records;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotImplementedException;

public abstract class EmfCommentRecordType extends EmfRecord
{
    private int dataSize;

    protected EmfCommentRecordType(EmfRecord emfRecord)
    {
        super(emfRecord);
    }

    protected EmfCommentRecordType(int recordType)
    {
        super(recordType);
    }

    /**
     * The property gets or sets the size of the private comment data in this record.
     */
    public int getDataSize()
    {
        return this.dataSize;
    }
    public void setDataSize(int value)
    {
        this.dataSize = value;
    }

    /**
     * The property gets the comment identifier; subclasses override it.
     */
    public int getCommentIdentifier()
    {
        // Throws unless overridden; EmfComment derives the value from its bytes, while
        // EmfCommentEmfPlus, EmfCommentEmfSpool and EmfCommentPublicRecordType keep it in a field.
        throw new NotImplementedException();
    }

    /**
     * The property sets the comment identifier; subclasses override it.
     */
    public void setCommentIdentifier(int value)
    {
        throw new NotImplementedException();
    }
	
	public static final class CommentIdentifierEnum extends com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum {
        private CommentIdentifierEnum() {
            super();
        }

        static {
            com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum.register(new CommentIdentifierRegistrar());
        }

        /**
         * Zero is also the default int, so a field-backed identifier that was never set reads as
         * EMR_COMMENT_EMFSPOOL.
         */
        public static final int EMR_COMMENT_EMFSPOOL = 0x0;
        public static final int EMR_COMMENT_EMFPLUS = 0x2B464D45;
        public static final int EMR_COMMENT_PUBLIC = 0x43494447;
    }

    private static final class CommentIdentifierRegistrar extends com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum.SimpleEnum {
        CommentIdentifierRegistrar() {
            super(CommentIdentifierEnum.class, java.lang.Integer.class);
            addConstant("EMR_COMMENT_EMFSPOOL", (long)CommentIdentifierEnum.EMR_COMMENT_EMFSPOOL);
            addConstant("EMR_COMMENT_EMFPLUS", (long)CommentIdentifierEnum.EMR_COMMENT_EMFPLUS);
            addConstant("EMR_COMMENT_PUBLIC", (long)CommentIdentifierEnum.EMR_COMMENT_PUBLIC);
        }
    }
}
