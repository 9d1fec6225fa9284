package com.belvovio.signature.internal.layout5;

/**
 * Base of annotation subtree.
 *
 */
abstract class AnnotationNode extends Node implements Identifiable, DisplaceableNode
{
	/**
	 * Stores ID of this annotation.
	 */
	private int id;

	/**
	 * Packs the first column, the last column and the column flag of this annotation.
	 */
	private int columnRange;

	/**
	 * Specifies user who has authored this annotation.
	 */
	private String author;

	/**
	 * Stores name of annotation.
	 */
	private String name;

	/**
	 * Stores the revision date of this annotation.
	 */
	private com.belvovio.signature.internal.document.layout.internal.RevisionDate kind;

	/**
	 * Stores whether annotation is displaced by custom XML.
	 */
	private int displacedByCustomXml;

	/**
	 * Initializes a new instance of this class.
	 *
	 * @param context Document context.
	 * @param id The ID of annotation.
	 * @param author Name of a user authoring this annotation.
	 * @param name Name of this annotation.
	 * @param kind The revision date.
	 * @param displacedByCustomXml Stores whether annotation is displaced by custom XML.
	 */
	protected AnnotationNode(DocumentBase context, int id, String author, String name, com.belvovio.signature.internal.document.layout.internal.RevisionDate kind, int displacedByCustomXml)
	{
		super(context);

		this.id = id;
		this.author = author;
		this.name = name;
		this.kind = kind;
		this.displacedByCustomXml = displacedByCustomXml;
	}

	/**
	 * Gets ID of this annotation.
	 */
	final int getId()
	{
		return this.id;
	}

	final void setId(int value)
	{
		this.id = value;
	}

	/**
	 * Gets the name of user who has authored this annotation.
	 *
	 * @value
	 * A <strong>String</strong> representing the name of user who has authored this annotation.
	 */
	final String getAuthor()
	{
		return this.author;
	}
	final void setAuthor(String value)
	{
		this.author = value;
	}

	/**
	 * Gets the revision date of this annotation.
	 */
	final com.belvovio.signature.internal.document.layout.internal.RevisionDate getKind()
	{
		return this.kind;
	}
	final void setKind(com.belvovio.signature.internal.document.layout.internal.RevisionDate value)
	{
		this.kind = value;
	}

	/**
	 * Gets name of this annotation.
	 *
	 * @value
	 * The name of annotation, or <strong>null</strong>.
	 */
	final String getName()
	{
		return this.name;
	}
	final void setName(String value)
	{
		this.name = value;
	}

	/**
	 * Gets whether annotation is displaced by custom XML.
	 */
	@Override public int getDisplacedByCustomXml()
	{
		return this.displacedByCustomXml;
	}
	@Override public void setDisplacedByCustomXml(int value)
	{
		this.displacedByCustomXml = value;
	}

	@Override public int getIdInternal()
	{
		AnnotationNode tempVar = this;
		// This returns the same field as getId.
		return tempVar.id;
	}
	@Override public void setIdInternal(int value)
	{
		this.id = value;
	}

	@Override public int getParentIdInternal()
	{
		// Annotations report no parent (-1), and the matching setter ignores its value.
		return -1;
	}
	@Override public void setParentIdInternal(int value)
	{
	}

	/**
	 * Gets a value indicating whether this annotation has been attached to a column.
	 */
	final boolean isColumn()
	{
		// Bit 15 is set only by setFirstColumn or setLastColumn, so a new annotation is not a
		// column.
		if ((this.columnRange & 0x8000) == 0x8000)
			return true;
		else
			return false;
	}

	/**
	 * Gets first column of this annotation.
	 */
	final int getFirstColumn()
	{
		// The first column uses bits 0-6, range 0..127. A value of 130 is stored as 2.
		return this.columnRange & 0x7F;
	}
	/**
	 * Sets first column of this annotation.
	 */
	final void setFirstColumn(int value)
	{
		// Only the first-column bits are replaced, so the stored last column is kept.
		this.columnRange = this.columnRange & ~0x7F | value & 0x7F;
		this.columnRange |= 0x8000;
	}

	/**
	 * Gets last column of this annotation.
	 */
	final int getLastColumn()
	{
		// Bits 8-14 hold the last column plus one, so an unset field reads -1. setLastColumn(5)
		// stores 6 and reads back 5. Values 0..126 round-trip, while 127 stores 0 and reads back
		// -1.
		return ((this.columnRange & 0x7F00) >>> 8) - 1;
	}
	/**
	 * Sets last column of this annotation.
	 */
	final void setLastColumn(int value)
	{
		this.columnRange = this.columnRange & ~0x7F00 | (value + 1 & 0x7F) << 8;
		this.columnRange |= 0x8000;
	}
}
