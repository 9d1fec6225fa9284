/*
 * Comment record holding its own identifier, a spool record identifier and an array of
 * EmfSpoolFontDefinitionRecordType entries. Wrapping an existing EmfRecord leaves both identifiers
 * at zero, while the no-argument constructor passes the fixed value 70 upward and presets them to
 * EMR_COMMENT_EMFSPOOL and EmfSpoolFontDefinition. The setters store every value unchecked, and
 * the array is kept by reference.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.records;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emfspool.records.EmfSpoolFontDefinitionRecordType;

public final class EmfCommentEmfSpool extends EmfCommentRecordType
{
	private int commentIdentifier;
    private int emfSpoolRecordIdentifier;
    private EmfSpoolFontDefinitionRecordType[] emfSpoolRecords;

    // constructors
    public EmfCommentEmfSpool(EmfRecord emfRecord)
    {
        super(emfRecord);
    }

    /**
     * Initializes a new instance of EmfCommentEmfSpool.
     */
    public EmfCommentEmfSpool()
    {
        super(70);

        // EMR_COMMENT_EMFSPOOL is 0, so the wrapping constructor ends with the same comment
        // identifier as this preset; only emfSpoolRecordIdentifier differs there, staying 0.
        this.commentIdentifier = CommentIdentifierEnum.EMR_COMMENT_EMFSPOOL;
        this.emfSpoolRecordIdentifier = EmfSpoolRecordIdentifierEnum.EmfSpoolFontDefinition;
    }

    // properties
    @Override
    public int getCommentIdentifier()
    {
        return this.commentIdentifier;
    }

    @Override
    public void setCommentIdentifier(int value)
    {
        this.commentIdentifier = value;
    }

    /**
     * The property gets or sets the record type of the spool data.
     */
    public int getEmfSpoolRecordIdentifier()
    {
        return this.emfSpoolRecordIdentifier;
    }
    public void setEmfSpoolRecordIdentifier(int value)
    {
        this.emfSpoolRecordIdentifier = value;
    }

    /**
     * The property gets or sets the array of spool records.
     */
    public EmfSpoolFontDefinitionRecordType[] getEmfSpoolRecords()
    {
        return this.emfSpoolRecords;
    }
    public void setEmfSpoolRecords(EmfSpoolFontDefinitionRecordType[] value)
    {
        this.emfSpoolRecords = value;
    }
	
	/**
	 * Holds the single spool identifier constant; its static block registers it through
	 * EmfSpoolRecordIdentifierRegistrar on first initialization.
	 */
	public static final class EmfSpoolRecordIdentifierEnum extends com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum 
	    {
	        private EmfSpoolRecordIdentifierEnum()
	        {
	            super();
	        }

	        static 
	        {
	            com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum.register((new EmfSpoolRecordIdentifierRegistrar()));
	        };

	        public static final int EmfSpoolFontDefinition = 1414483526;
	    }

	    private static final class EmfSpoolRecordIdentifierRegistrar extends com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum.SimpleEnum
	    {
	        EmfSpoolRecordIdentifierRegistrar() 
	        {
	            super(EmfSpoolRecordIdentifierEnum.class, java.lang.Integer.class);
	            // Widened to long for addConstant, with Integer given as the underlying type.
	            addConstant("EmfSpoolFontDefinition", (long)EmfSpoolRecordIdentifierEnum.EmfSpoolFontDefinition);
	        }
    }
}
