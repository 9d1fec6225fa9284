/*
 * Keeps the fill and six border formats of one table cell and copies a changed outer border onto
 * the facing border of neighbouring cells. onPrepare builds the seven formats and subscribes
 * onBorderChanged to the left, top, right and bottom borders only; the diagonal borders never
 * trigger it. The getters call ensurePrepared first because the format fields are assigned only in
 * onPrepare. removeBorderListeners and addBorderListeners detach and re-attach the same four
 * handlers. getEffective builds or reuses cached effective data through effectiveDataFactory.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.functional.Func2;

public class CellFormat extends PVIObject implements ICellFormat
{
	/**
	 * Shared by every instance; getOrCreateEffectiveData passes it to CellFormatData.getOrCreate,
	 * and it wraps the format together with the existing data.
	 */
	static final Func2<CellFormat, CellFormatData, CellFormatData> effectiveDataFactory = new Func2<CellFormat, CellFormatData, CellFormatData>()
	{
		@Override
		public String getDelegateId()
		{
			return "Aspose.Slides.CellFormatEffectiveData.CreateEmpty(Aspose.Slides.CellFormat,Aspose.Slides.CellFormatEffectiveData)";
		}
	
		@Override
		public CellFormatData invoke(CellFormat format, CellFormatData data)
		{
			return CellFormatData.wrap(format, data);
		}
	};

	
	private FillFormat fillFormat;

	
	private LineFormat borderLeft;

	
	private LineFormat borderTop;

	
	private LineFormat borderRight;

	
	private LineFormat borderBottom;

	
	private LineFormat borderDiagonalDown;

	
	private LineFormat borderDiagonalUp;

	
	/**
	 * The same object as the parent, already cast, so the border logic can reach the table, spans
	 * and merge roots.
	 */
	private Cell cell;

	private CellFormatData effectiveData;

	
	CellFormat(IParentElement parent)
	{
		super(parent);
		// The parent must be a Cell; any other IParentElement fails with ClassCastException here.
		cell = (Cell) parent;
	}

	
	@Override
	void onPrepare()
	{
		fillFormat = new FillFormat(this);
		borderLeft = new LineFormat(this);
		borderTop = new LineFormat(this);
		borderRight = new LineFormat(this);
		borderBottom = new LineFormat(this);
		borderDiagonalDown = new LineFormat(this);
		borderDiagonalUp = new LineFormat(this);

		// The four edge handlers all route to onBorderChanged, which tells the edges apart by
		// comparing the LineFormat reference with each field.
		borderLeft.lineFormatChangedEvent.subscribe(new LineFormatHandler()
		{
			@Override
			public String getDelegateId()
			{
				return "Aspose.Slides.CellFormat.BorderChanged(Aspose.Slides.LineFormat)";
			}
		
			@Override
			public void applyLineFormat(LineFormat lineFormat)
			{
				onBorderChanged(lineFormat);
			}
		});
		borderTop.lineFormatChangedEvent.subscribe(new LineFormatHandler()
		{
			@Override
			public String getDelegateId()
			{
				return "Aspose.Slides.CellFormat.BorderChanged(Aspose.Slides.LineFormat)";
			}
		
			@Override
			public void applyLineFormat(LineFormat lineFormat)
			{
				onBorderChanged(lineFormat);
			}
		});
		borderRight.lineFormatChangedEvent.subscribe(new LineFormatHandler()
		{
			@Override
			public String getDelegateId()
			{
				return "Aspose.Slides.CellFormat.BorderChanged(Aspose.Slides.LineFormat)";
			}
		
			@Override
			public void applyLineFormat(LineFormat lineFormat)
			{
				onBorderChanged(lineFormat);
			}
		});
		borderBottom.lineFormatChangedEvent.subscribe(new LineFormatHandler()
		{
			@Override
			public String getDelegateId()
			{
				return "Aspose.Slides.CellFormat.BorderChanged(Aspose.Slides.LineFormat)";
			}
		
			@Override
			public void applyLineFormat(LineFormat lineFormat)
			{
				onBorderChanged(lineFormat);
			}
		});
	}

	
	/**
	 * Hands over the seven formats created in onPrepare, so it depends on onPrepare having run.
	 */
	@Override
	Object createRealObject()
	{
		return new CellFormatImpl(getParent_Immediate(), fillFormat, borderLeft, borderTop, borderRight, borderBottom, borderDiagonalDown, borderDiagonalUp);
	}

	/**
	 * Gets cell fill format.
	 *
	 * @return fill format
	 */
	@Override
	public final IFillFormat getFillFormat()
	{
		ensurePrepared();
		return fillFormat;
	}

	/**
	 * Gets the left border of cell.
	 *
	 * @return borderLeft format
	 */
	@Override
	public final ILineFormat getBorderLeft()
	{
		ensurePrepared();
		return borderLeft;
	}

	/**
	 * Gets the top border of cell.
	 *
	 * @return borderTop format
	 */
	@Override
	public final ILineFormat getBorderTop()
	{
		ensurePrepared();
		return borderTop;
	}

	/**
	 * Gets the right border of cell.
	 *
	 * @return borderRight format
	 */
	@Override
	public final ILineFormat getBorderRight()
	{
		ensurePrepared();
		return borderRight;
	}

	/**
	 * Gets the bottom border of cell.
	 *
	 * @return borderBottom format
	 */
	@Override
	public final ILineFormat getBorderBottom()
	{
		ensurePrepared();
		return borderBottom;
	}

	/**
	 * Gets the diagonal down border of cell.
	 *
	 * @return borderDiagonalDown format
	 */
	@Override
	public final ILineFormat getBorderDiagonalDown()
	{
		ensurePrepared();
		return borderDiagonalDown;
	}

	/**
	 * Gets the diagonal up border of cell.
	 *
	 * @return borderDiagonalUp format
	 */
	@Override
	public final ILineFormat getBorderDiagonalUp()
	{
		ensurePrepared();
		return borderDiagonalUp;
	}

	/**
	 * Gets effective formatting properties of cell format.
	 *
	 * @return The effective formatting properties.
	 */
	@Override
	public final ICellFormatEffectiveData getEffective()
	{
		// Unlike the other getters, this does not call ensurePrepared.
		return getOrCreateEffectiveData();
	}

	
	/**
	 * Mirrors one edge onto the opposite edge of the neighbouring cells. Each return exits the
	 * whole method, but only one branch can match the changed reference. cellAt takes the column
	 * first, then the row.
	 */
	final void onBorderChanged(LineFormat lineFormat)
	{
		// Lets the Cell turn off propagation while it changes borders in bulk.
		if (cell.isBorderSyncSuspended())
		{
			return;
		}

		// Fill types 0 and -1 are never copied to neighbours.
		if (lineFormat.getFillFormat().getFillType() == 0 || lineFormat.getFillFormat().getFillType() == -1)
		{
			return;
		}

		if (lineFormat == borderLeft)
		{
			//in case first column
			if (cell.getFirstColumnIndex() < 1)
			{
				return;
			}

			//modify right border of adjacent cells
			for (int i = 0; i < cell.getRowSpan(); ++i)
			{
				//reset border fill type for vertically merged cells
				if (i > 0)
				{
					cell.parentTable().cellAt(cell.firstColumn().index(), cell.firstRow().index() + i).getCellFormat().getBorderLeft().getFillFormat().setFillType((byte) -1);
				}
				Cell adjacent = cell.parentTable().cellAt(cell.firstColumn().index() - 1, cell.firstRow().index() + i);

				if (adjacent != null)
				{
					// If the neighbour belongs to a merged block starting on this row, the block's
					// root gets the format; otherwise the covered cell itself does.
					if (adjacent.mergeRoot().firstRow().index() == cell.firstRow().index() + i)
					{
						((LineFormat) adjacent.mergeRoot().getCellFormat().getBorderRight()).mergeFormat((ILineFormat) lineFormat);
					}
					else
					{
						((LineFormat) adjacent.getCellFormat().getBorderRight()).mergeFormat((ILineFormat) lineFormat);
					}
				}
			}
		}

		if (lineFormat == borderTop)
		{
			//in case first row
			if (cell.getFirstRowIndex() < 1)
			{
				return;
			}
			//modify bottom border of adjacent cells
			for (int i = 0; i < cell.getColSpan(); ++i)
			{
				//reset border fill type for horizontally merged cells
				if (i > 0)
				{
					cell.parentTable().cellAt(cell.firstColumn().index() + i, cell.firstRow().index()).getCellFormat().getBorderTop().getFillFormat().setFillType((byte) -1);
				}

				Cell adjacent = cell.parentTable().cellAt(cell.firstColumn().index() + i, cell.firstRow().index() - 1);

				if (adjacent != null)
				{
					// The root is used only when the merged block starts in this column.
					if (adjacent.mergeRoot().firstColumn().index() == cell.firstColumn().index() + i)
					{
						((LineFormat) adjacent.mergeRoot().getCellFormat().getBorderBottom()).mergeFormat((ILineFormat) lineFormat);
					}
					else
					{
						((LineFormat) adjacent.getCellFormat().getBorderBottom()).mergeFormat((ILineFormat) lineFormat);
					}
				}
			}
		}

		if (lineFormat == borderRight)
		{
			//in case last column
			if (cell.getFirstColumnIndex() >= cell.parentTable().getColumns().size() - 1)
			{
				return;
			}

			//modify left border of adjacent cells
			for (int i = 0; i < cell.getRowSpan(); i++)
			{
				//reset border fill type for horizontally merged cells
				if (cell.getColSpan() > 1)
				{
					cell.parentTable().cellAt(cell.firstColumn().index() + cell.getColSpan() - 1, cell.firstRow().index() + i).getCellFormat().getBorderRight().getFillFormat().setFillType((byte) -1);
				}
				if ((cell.firstColumn().index() + cell.getColSpan()) < cell.parentTable().getColumns().size())
				{
					Cell adjacent = cell.parentTable().cellAt(cell.firstColumn().index() + cell.getColSpan(), cell.firstRow().index() + i);
					// Unlike the left and top branches, the neighbour's merge root is not
					// consulted here.
					if (adjacent != null)
					{
						((LineFormat) adjacent.getCellFormat().getBorderLeft()).mergeFormat((ILineFormat) lineFormat);
					}
				}
			}
		}

		if (lineFormat == borderBottom)
		{
			//in case last row
			if (cell.getFirstRowIndex() >= cell.parentTable().getRows().size() - 1)
			{
				return;
			}

			//modify top border of adjacent cells
			for (int i = 0; i < cell.getColSpan(); ++i)
			{
				//reset border fill type for vertically merged cells
				if (cell.getRowSpan() > 1)
				{
					cell.parentTable().cellAt(cell.firstColumn().index() + i, cell.firstRow().index() + cell.getRowSpan() - 1).getCellFormat().getBorderBottom().getFillFormat().setFillType((byte) -1);
				}
				if ((cell.firstRow().index() + cell.getRowSpan()) < cell.parentTable().getRows().size())
				{
					Cell adjacent = cell.parentTable().cellAt(cell.firstColumn().index() + i, cell.firstRow().index() + cell.getRowSpan());
					if (adjacent != null)
					{
						((LineFormat) adjacent.getCellFormat().getBorderTop()).mergeFormat((ILineFormat) lineFormat);
					}
				}
			}
		}
	}

	
	/**
	 * Calls ensurePrepared first so the border fields are set. Each handler passed to unsubscribe
	 * is a new instance whose delegate id equals the one used in onPrepare and addBorderListeners.
	 */
	final void removeBorderListeners()
	{
		ensurePrepared();

		borderLeft.lineFormatChangedEvent.unsubscribe(new LineFormatHandler()
		{
			@Override
			public String getDelegateId()
			{
				return "Aspose.Slides.CellFormat.BorderChanged(Aspose.Slides.LineFormat)";
			}
		
			@Override
			public void applyLineFormat(LineFormat lineFormat)
			{
				onBorderChanged(lineFormat);
			}
		});
		borderTop.lineFormatChangedEvent.unsubscribe(new LineFormatHandler()
		{
			@Override
			public String getDelegateId()
			{
				return "Aspose.Slides.CellFormat.BorderChanged(Aspose.Slides.LineFormat)";
			}
		
			@Override
			public void applyLineFormat(LineFormat lineFormat)
			{
				onBorderChanged(lineFormat);
			}
		});
		borderRight.lineFormatChangedEvent.unsubscribe(new LineFormatHandler()
		{
			@Override
			public String getDelegateId()
			{
				return "Aspose.Slides.CellFormat.BorderChanged(Aspose.Slides.LineFormat)";
			}
		
			@Override
			public void applyLineFormat(LineFormat lineFormat)
			{
				onBorderChanged(lineFormat);
			}
		});
		borderBottom.lineFormatChangedEvent.unsubscribe(new LineFormatHandler()
		{
			@Override
			public String getDelegateId()
			{
				return "Aspose.Slides.CellFormat.BorderChanged(Aspose.Slides.LineFormat)";
			}
		
			@Override
			public void applyLineFormat(LineFormat lineFormat)
			{
				onBorderChanged(lineFormat);
			}
		});
	}

	
	/**
	 * Subscribes the same four edge handlers as onPrepare, again with nothing on the diagonals.
	 */
	final void addBorderListeners()
	{
		ensurePrepared();

		borderLeft.lineFormatChangedEvent.subscribe(new LineFormatHandler()
		{
			@Override
			public String getDelegateId()
			{
				return "Aspose.Slides.CellFormat.BorderChanged(Aspose.Slides.LineFormat)";
			}
		
			@Override
			public void applyLineFormat(LineFormat lineFormat)
			{
				onBorderChanged(lineFormat);
			}
		});
		borderTop.lineFormatChangedEvent.subscribe(new LineFormatHandler()
		{
			@Override
			public String getDelegateId()
			{
				return "Aspose.Slides.CellFormat.BorderChanged(Aspose.Slides.LineFormat)";
			}
		
			@Override
			public void applyLineFormat(LineFormat lineFormat)
			{
				onBorderChanged(lineFormat);
			}
		});
		borderRight.lineFormatChangedEvent.subscribe(new LineFormatHandler()
		{
			@Override
			public String getDelegateId()
			{
				return "Aspose.Slides.CellFormat.BorderChanged(Aspose.Slides.LineFormat)";
			}
		
			@Override
			public void applyLineFormat(LineFormat lineFormat)
			{
				onBorderChanged(lineFormat);
			}
		});
		borderBottom.lineFormatChangedEvent.subscribe(new LineFormatHandler()
		{
			@Override
			public String getDelegateId()
			{
				return "Aspose.Slides.CellFormat.BorderChanged(Aspose.Slides.LineFormat)";
			}
		
			@Override
			public void applyLineFormat(LineFormat lineFormat)
			{
				onBorderChanged(lineFormat);
			}
		});
	}

	
	/**
	 * Writes the holder's slot back to the field so later calls see what getOrCreate stored. It
	 * then updates that stored data, skipping the update when the slot is null, and returns
	 * getOrCreate's own result.
	 */
	final CellFormatData getOrCreateEffectiveData()
	{
		// the holder lets getOrCreate replace the cached data
		CellFormatData[] dataHolder = new CellFormatData[]{ effectiveData };
		CellFormatData result = CellFormatData.getOrCreate(CellFormatData.class, dataHolder, this, effectiveDataFactory);
		effectiveData = dataHolder[0];
		if (effectiveData != null)
		{
			effectiveData.update(CellFormatData.class);
		}
		return result;
	}
}
