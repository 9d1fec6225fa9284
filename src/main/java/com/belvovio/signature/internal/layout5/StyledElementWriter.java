/*
 * Pairs a declaration value with a writer and forwards each apply call to the writer's matching
 * method along with that value. The name comes from the writer, while context is a separate item
 * set stored at construction and returned unchanged.
 */
package com.belvovio.signature.internal.layout5;

class StyledElementWriter extends Declaration
{
	private AbstractNamedItem writer;
	private ItemSet context;
	
	StyledElementWriter(AbstractNamedItem writer, ItemSet value, boolean important, ItemSet context)
	{
		super(value, important);
		
		this.writer = writer;
		this.context = context;
	}
	
	final void applyTable(Table table) throws Exception
	{
		this.writer.visitTable(this.getValue(), table);
	}

	final void applyRow(Row row) throws Exception
	{
		this.writer.visitRow(this.getValue(), row);
	}

	final void applyCellFormat(CellFormat cf) throws Exception
	{
		this.writer.visitCellFormat(this.getValue(), cf);
	}
	
	final void applyDocument(Document doc)
	{
		this.writer.visitDocument(this.getValue(), doc);
	}
	
	final void applyShape(Shape shape) throws Exception
	{
		this.writer.visitShape(this.getValue(), shape);
	}
	
	final void applyShapeLayout(Shape shape) throws Exception
	{
		// Calls exitShape, not visitShape, so this runs the writer's closing step for the shape.
		this.writer.exitShape(this.getValue(), shape);
	}

	final void applyPageSetup(PageSetup pageSetup)
	{
		this.writer.visitPageSetup(this.getValue(), pageSetup);
	}
	
	final ItemSet getContext()
	{
		return this.context;
	}
	
	@Override
	final String getName()
	{
		return this.writer.getName();
	}
}
