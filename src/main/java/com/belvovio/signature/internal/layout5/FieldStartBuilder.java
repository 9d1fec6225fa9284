/*
 * Creates a field-start node of the type given at construction with empty properties, inserts it
 * through the builder, and keeps it.
 */
package com.belvovio.signature.internal.layout5;

final class FieldStartBuilder implements BlockBuilder
{
	private FieldStart fieldStart;
	private int fieldType;

	FieldStartBuilder(int fieldType)
	{
		this.fieldType = fieldType;
	}

	/**
	 * Null until buildBlock runs; each run replaces it.
	 */
	final FieldStart getFieldStart()
	{
		return fieldStart;
	}

	@Override
	public final void buildBlock(DocumentBuilder builder)
	{
		fieldStart = new FieldStart(builder.getDocument(), new PropertyCollection3(), fieldType);
		builder.insertNode(fieldStart);
	}
}
