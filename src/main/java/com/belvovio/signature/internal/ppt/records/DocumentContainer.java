/*
 * Document-level container that gives typed access to its child records by type.
 * getDocumentProperties and getExtraRecord cache what they find; when the child is absent and this
 * container is marked modified, they create one and insert it so later writes include it. Only
 * getDocumentProperties also marks its new child modified. The other getters search on every call
 * and never create children. shapeId is a plain field with no link to the children.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.util2.TypeHelper;

public class DocumentContainer extends DocumentContainer4
{
    /**
     * Held only in this object; nothing here reads it from or writes it to the record stream.
     */
    private long shapeId;
	private DocumentProperties documentProperties;
	private ExtraRecord extraRecord;

	public DocumentProperties getDocumentProperties()
	{
		if (documentProperties != null)
		{
			return documentProperties;
		}

		// A null result is not cached, so each later call searches again until a child is found or
		// created.
		documentProperties = (DocumentProperties) findChild(TypeHelper.toBits(0xFD9, 9));

		if (documentProperties == null && isModified())
		{
			documentProperties = new DocumentProperties();
			documentProperties.setModified(true);

			insertChild(documentProperties);
		}
		return documentProperties;
	}

	public ExtraRecord getExtraRecord()
	{
		if (extraRecord != null)
		{
			return extraRecord;
		}

		extraRecord = (ExtraRecord) findChild(TypeHelper.toBits(0x3F9, 9));
		if (extraRecord == null && isModified())
		{
			extraRecord = new ExtraRecord();
			insertChild(extraRecord);
		}
		return extraRecord;
	}

	public UnsignedIntRecord2 getBlipStore()
	{
		return (UnsignedIntRecord2) findChild(TypeHelper.toBits(0x2B0D, 9));
	}

	public PlaceholderRecord getDrawingRecord()
	{
		return (PlaceholderRecord) findChild(TypeHelper.toBits(0x2B0B, 9));
	}

	public ViewStateAtom getClientAnchor()
	{
		return (ViewStateAtom) findChild(TypeHelper.toBits(0x41C, 9));
	}

	public ViewInfoAtom getClientData()
	{
		return (ViewInfoAtom) findChild(TypeHelper.toBits(0x41D, 9));
	}

	public PaletteAtom getChildRecord()
	{
		// Delegates to getOrCreateChild with false and casts the result to PaletteAtom.
		return (PaletteAtom) getOrCreateChild(false);
	}

    public long getShapeId()
    {
        return this.shapeId;
    }

    public void setShapeId(long value)
    {
        this.shapeId = value;
    }
}
