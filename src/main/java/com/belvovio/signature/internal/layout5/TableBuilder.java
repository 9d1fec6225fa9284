package com.belvovio.signature.internal.layout5;

// Table builder is a state machine.  The states are defined by which element has been started.
final class TableBuilder
{
	private DocumentBuilder builder;

	TableBuilder(DocumentBuilder documentBuilder)
	{
		
		this.builder = documentBuilder;
	}

	
	final Table startTable()
	{
		// State 0 means no table, 1 a table is open, 2 a row is open, 3 a cell is open.
		if (this.state != 0)
		{
			throw new IllegalStateException("Cannot start a table in this state.");
		}

		// If the cursor is mid-paragraph, a paragraph is inserted first; the table then goes
		// before the cursor's paragraph.
		if (!(builder.isAtStartOfParagraph()))
		{
			builder.insertParagraph();
		}
		this.table = new Table(this.builder.getDocument());
		this.builder.insertNodeBeforeParagraph(this.table);

		this.state = 1;
		return this.table;
	}

	
	final Table endTable()
	{
		// Any open cell and row are closed first, so ending works from states 1, 2 or 3.
		if (this.state == 3)
		{
			this.endCell();
		}
		if (this.state == 2)
		{
			this.endRow();
		}
		if (this.state != 1)
		{
			throw new IllegalStateException("Cannot end a table in this state.");
		}

		// Afterwards the cursor sits at offset 0 of the table's last paragraph.
		Paragraph p = (Paragraph)this.table.getLastParagraph();
		builder.moveToParagraphOffset(p, 0);
		// Reset cell merging so it does not carry over past the table.
		builder.getCellFormat().setVerticalMerge(0);
		builder.getCellFormat().setHorizontalMerge(0);

		this.state = 0;
		Table value = this.table;
		this.table = (Table)null;
		return value;
	}

	
	final Row startRow()
	{
		if (this.state != 1)
		{
			throw new IllegalStateException("Cannot start a row in this state.");
		}
		TableAttributes rowAttrs;
		// A new row gets a fresh copy of the builder's attributes with the previous row's table
		// borders; the first row gets a fresh copy of the builder's.
		Row neighbor = this.table.getLastRow();
		if (neighbor != null)
		{
			rowAttrs = this.builder.cloneRowAttrs();
			rowAttrs.setTableBorders((TableAttributes)neighbor.getRowAttrHolder().getAttributes());
		}
		else
		{
			rowAttrs = this.builder.cloneRowAttrs();
		}
		this.row = new Row(this.builder.getDocument(), rowAttrs);
		this.table.appendChild(this.row);

		this.state = 2;
		return this.row;
	}

	
	final Row endRow()
	{
		if (this.state == 3)
		{
			this.endCell();
		}
		if (this.state != 2)
		{
			throw new IllegalStateException("Cannot end a row in this state.");
		}
		this.state = 1;

		Row value = this.row;
		this.row = (Row)null;
		return value;
	}

	
	final Cell startCell()
	{
		if (this.state != 2)
		{
			throw new IllegalStateException("Cannot start a cell in this state.");
		}

		// Each cell gets its own attribute copies and an initial paragraph, and the cursor moves
		// into it.
		Cell cell = new Cell(this.builder.getDocument(), this.builder.cloneCellAttrs());
		this.row.appendChild(cell);

		Paragraph defaultPara = new Paragraph(
				this.builder.getDocument(),
				this.builder.cloneParaAttrs(),
				this.builder.cloneRunAttrs());
		cell.appendChild(defaultPara);
		builder.moveToParagraphOffset(defaultPara, 0);

		this.state = 3;
		return cell;
	}

	
	final void endCell()
	{
		if (this.state != 3)
		{
			throw new IllegalStateException("Cannot end a cell in this state.");
		}
		this.state = 2;
		this.builder.swapCellAttrs();
	}

	
	final int getState()
	{
		return this.state;
	}

	private int state;

	private Table table;

	private Row row;
}
