/*
 * Converts tables between parsed graphic-frame markup and the Table model, in both directions.
 * createTable reads the grid widths and row heights, inserts a table into the collection, and
 * copies fill, effects, flags and style. It then copies the column and row extension lists and
 * each cell's style and spans. applyTableProperties builds a new table element on the frame and
 * writes the same data back. On the way it widens columns to fit cell margins and zeroes row
 * heights that are too small for their margins. The style is carried in the style preset: -1 marks
 * a custom style object, 0 means none, and other values are looked up in the presentation's table
 * styles.
 */
package com.belvovio.signature.internal.slides;

class TableConverter {
	/**
	 * Two element names for the table style; the switch in createTable handles index 0 as an
	 * inline style element, index 1 as a style identifier, and throws for any other name.
	 */
	private static final com.belvovio.signature.internal.util2.KeywordTable TABLE_STYLE_KEY;
	static{
		TABLE_STYLE_KEY = new com.belvovio.signature.internal.util2.KeywordTable("tableStyle", "tableStyleId");
	}

	public static ITable createTable(ShapeCollection collection, com.belvovio.signature.internal.c.a.s.internal.markup2.GraphicFrame frame, SlideComponentRegistry context) {
		// A missing frame returns null without inserting anything.
		if (frame == null) {
			return null;
		}

		com.belvovio.signature.internal.slides.internal.markup.TableElementData tableData = frame.getTarget().getGraphicData().getTable();

		final int cols = tableData.getTableGrid().getColumns().length;
		final int rows = tableData.getRows().length;

		// The grid widths and row heights are passed to insertTable, which sizes the new table
		// from them.
		double[] gridCols = new double[cols];
		double[] gridRows = new double[rows];

		for (int i = 0; i < cols; i++) {
			gridCols[i] = tableData.getTableGrid().getColumns()[i].getWidth();
		}

		for (int i = 0; i < rows; i++) {
			gridRows[i] = tableData.getRows()[i].getHeight();
		}

		// The table sits in a final one-element array so the anonymous effect source below can
		// capture it.
		final Table[] tables = new Table[]{collection.insertTable(gridCols, gridRows)};
		final ContainerSettings settings = tables[0].findSketchGeometry();
		
		GraphicFrameStyler.applyFormat(tables[0], frame, context);

		com.belvovio.signature.internal.slides.internal.markup.TablePropertiesElementData tableProperties = tableData.getTableProperties();

		// Without table properties, fill, effects, flags, style and extension settings keep the
		// values insertTable gave them.
		if (tableProperties != null) {

			FillFormatHelper.readFill(
					tables[0].getTableFormat().getFillFormat(),
					tableProperties.getFillProperties(),
					context.getOptions());

			EffectFormatter.applyEffectList(new EffectFormatter.EffectFormatSource() {
				@Override
				public IEffectFormat getEffectFormat() {
					return tables[0].getEffectFormat();
				}
			}, tableProperties.getEffectProperties(), context.getOptions());

			tables[0].setRightToLeft(tableProperties.isRtl());
			tables[0].setFirstRow(tableProperties.isFirstRow());
			tables[0].setFirstCol(tableProperties.isFirstCol());
			tables[0].setLastRow(tableProperties.isLastRow());
			tables[0].setLastCol(tableProperties.isLastCol());
			tables[0].setHorizontalBanding(tableProperties.isBandRow());
			tables[0].setVerticalBanding(tableProperties.isBandCol());

			if (tableProperties.getTableStyle() == null) {
				tables[0].setStylePreset(0);
			} else {
				switch (TABLE_STYLE_KEY.indexOf(tableProperties.getTableStyle().getName())) {
					case 0:
						com.belvovio.signature.internal.slides.internal.markup.TableStyleElementData tableStyle =
								(com.belvovio.signature.internal.slides.internal.markup.TableStyleElementData)tableProperties.getTableStyle().getElement();
						// An inline style sets the preset to -1 and writes the markup into the
						// table's style object.
						tables[0].setStylePreset(-1);
						TableStyleWriter.writeTableStyle(tables[0].refreshGroupAncestors(), tableStyle, context.getOptions());
						break;
					case 1:
						com.belvovio.signature.internal.slides.ms.System.Identifier styleType =
								com.belvovio.signature.internal.slides.internal.util.BoxingHelper.unboxAs(tableProperties.getTableStyle().getValue(), com.belvovio.signature.internal.slides.ms.System.Identifier.class).copy();
						// A style identifier is looked up among the presentation's table styles;
						// when it is not found the index is -1 and the style is resolved by
						// findStyle instead.
						int styleIndex = ((Presentation)tables[0].getPresentation()).getPresentationData().getTableStyles().indexOf(styleType.copy());
						tables[0].setStylePreset(styleIndex);
						if (styleIndex == -1) {
							tables[0].setTableStyle(((Presentation)tables[0].getPresentation()).getPresentationData().getTableStyles().findStyle(styleType.copy()));
						}
						break;
					default:
						// The message carries the unexpected element name in quotes.
						throw new com.belvovio.signature.internal.slides.exceptions.Exception(com.belvovio.signature.internal.slides.ms.System.StringHelper.concat(new String[]{"Unknown element \"", tableProperties.getTableStyle().getName(), "\""}));
				}
			}

			settings.setSettings(tableProperties.getExtLst());
		}

		// Without a style object the preset is forced to 0, even if -1 was set above.
		if (tables[0].refreshGroupAncestors() == null) {
			tables[0].setStylePreset(0);
		}

		com.belvovio.signature.internal.c.a.s.internal.markup2.LineWidth[] gridCols_ = tableData.getTableGrid().getColumns();
		// Extension lists are copied by index, so this relies on the inserted table having one
		// column per grid column and one row per markup row.
		for (int i = 0; i < gridCols_.length; i++) {
			tables[0].columns.itemAt(i).getExtensions().setExtensionList(gridCols_[i].getExtensionList());
		}

		com.belvovio.signature.internal.c.a.s.internal.markup2.TableRowElement[] gridRows_ = tableData.getRows();
		for (int i = 0; i < gridRows_.length; i++) {
			tables[0].rows.itemAt(i).getExtensions().setExtensionList(gridRows_[i].getExtensionList());
		}

		int rowCount = tables[0].getRows().size();
		int colCount = tables[0].getColumns().size();

		// The index is decremented before use, so with 3 rows the loop visits rows 2, 1, then 0;
		// columns are walked the same way.
		for (int i = rowCount; i > 0; ) {
			Row row = tables[0].rows.itemAt(--i);
			com.belvovio.signature.internal.slides.internal.markup.TableCellElementData[] gridTds = gridRows_[i].getCells();
			for (int i2 = colCount; i2 > 0; ) {
				Cell cell = row.getCell(--i2);
				// The row and column indices and counts are passed so the styling can depend on
				// the cell's position in the table.
				CellStyler.applyCellStyle(cell, gridTds[i2], i, rowCount, i2, colCount, context.getOptions());
				// Spans are copied straight from the markup, and the cached master is cleared
				// after they change.
				cell.colSpan = gridTds[i2].getGridSpan();
				cell.rowSpan = gridTds[i2].getRowSpan();
				cell.cachedMaster = null;
				// Any dirty flag left by the styling is cleared on the freshly read cell.
				if (cell.isDirty()) {
					cell.setDirty(false);
				}
			}
		}

		// Runs only after every cell's spans have been assigned.
		tables[0].resetCells();

		return tables[0];
	}

	public static void applyTableProperties(final Table table, com.belvovio.signature.internal.c.a.s.internal.markup2.GraphicFrame oldTable, PptxExportContext context) {

		final ContainerSettings settings = table.findSketchGeometry();

		// The output is built as a new table element inside the given frame's graphic data.
		com.belvovio.signature.internal.slides.internal.markup.TableElementData snTable = oldTable.getTarget().getGraphicData().createTable();
		final com.belvovio.signature.internal.slides.internal.markup.TablePropertiesElementData tableProperties = snTable.createTableProperties();

		tableProperties.setExtLst(settings.getSettings());

		FillFormatHelper.writeFill(
				table.getTableFormat().getFillFormat(),
				new com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue.NamedValueFactory() {
					@Override
					public String getDelegateId() {
						// The id joins the properties object's identity hash with a fixed name, so
						// each properties instance gets its own id.
						return System.identityHashCode(tableProperties) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_TablePropertiesElementData.AddFillProperties(System.String)";
					}

					@Override
					public com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue create(String namespaceUri) {
						return tableProperties.createFillProperties(namespaceUri);
					}
				},
				context);

		EffectFormatter.writeEffectList(
				table.getEffectFormat(),
				new com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue.NamedValueFactory() {
					@Override
					public String getDelegateId() {
						return System.identityHashCode(tableProperties) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_TablePropertiesElementData.AddEffectProperties(System.String)";
					}

					@Override
					public com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue create(String namespaceUri) {
						return tableProperties.createEffectProperties(namespaceUri);
					}
				},
				context);

		// Preset -1 writes a style reference when the presentation knows the style id, and
		// otherwise writes the whole style inline; preset 0 writes no style; any other preset
		// writes its preset style id.
		if (table.getStylePreset() == -1) {
			if (((Presentation)table.getPresentation()).getPresentationData().getTableStyles().findStyle(table.refreshGroupAncestors().getStyleData().getStyleId().copy()) != null) {
				com.belvovio.signature.internal.slides.ms.System.Identifier styleType =
						table.refreshGroupAncestors().getStyleData().getStyleId().copy();
				tableProperties.setTableStyle(
						new com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue("tableStyleId", styleType.copy()));
			} else {
				com.belvovio.signature.internal.slides.internal.markup.TableStyleElementData tableStyle =
						(com.belvovio.signature.internal.slides.internal.markup.TableStyleElementData)tableProperties.createTableStyle("tableStyle").getElement();

				TableStyleWriter.writeTableStyleParts(table.refreshGroupAncestors(), tableStyle, context);
			}
		}
		else if (table.getStylePreset() != 0) {
			com.belvovio.signature.internal.slides.ms.System.Identifier styleType =
					((Presentation)table.getPresentation()).getPresentationData().getTableStyles().getPresetStyleId(table.getStylePreset()).copy();
			tableProperties.setTableStyle(new com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue("tableStyleId", styleType.copy()));
		}

		tableProperties.setRtl(table.getRightToLeft());
		tableProperties.setFirstRow(table.getFirstRow());
		tableProperties.setFirstCol(table.getFirstCol());
		tableProperties.setLastRow(table.getLastRow());
		tableProperties.setLastCol(table.getLastCol());
		tableProperties.setBandRow(table.getHorizontalBanding());
		tableProperties.setBandCol(table.getVerticalBanding());

		int oldColCount = table.getColumns().size();
		int oldRowCount = table.getRows().size();

		com.belvovio.signature.internal.c.a.s.internal.markup2.GridColumns gridCols = snTable.getTableGrid();

		//
		// Columns
		//
		for (int i = 0; i < oldColCount; i++) {
			com.belvovio.signature.internal.c.a.s.internal.markup2.LineWidth gridCol = gridCols.addColumn();

			Column column = table.columns.itemAt(i);

			// smallest width the column needs to hold its cell margins
			double maxWidthDelta = 0;

			for (int j = 0; j < oldRowCount; j++) {
				Cell cell = table.getCell(i, j);

				// An unmerged single-column cell needs both side margins plus 2; a merge master
				// spanning columns needs only its left margin plus 2.
				if (!cell.isMergedChild() && cell.getColSpan() == 1) {
					double widthDelta = cell.getMarginLeft() + cell.getMarginRight() + 2.0;
					if (maxWidthDelta < widthDelta)
						maxWidthDelta = widthDelta;
				} else if (!cell.isMergedChild()) {
					double widthDelta = cell.getMarginLeft() + 2.0;
					if (maxWidthDelta < widthDelta)
						maxWidthDelta = widthDelta;
				} else {
					// A merged child adds its master's right margin only in the last column of the
					// master's span.
					Cell master = cell.getMasterCell();

					// The span check keeps the column index from going negative; a master at
					// column 1 spanning 3 matches at i = 3, since 3 - 3 + 1 = 1.
					if (master.getColSpan() <= i + 1 && master.getFirstColumn() == table.getColumns().get_Item(i - master.getColSpan() + 1)) {
						double widthDelta = master.getMarginRight() + 2.0;
						if (maxWidthDelta < widthDelta)
							maxWidthDelta = widthDelta;
					}
				}
			}

			// The grid width is the larger of the column width and the margin need; a width of 5
			// with margins of 7.2 and 7.2 becomes 16.4.
			gridCol.setWidth(com.belvovio.signature.internal.slides.ms.System.MathUtil.max(column.getWidth(), maxWidthDelta));

			gridCol.setExtensionList(column.getExtensions().getExtensionList());
		}

		//
		// Rows
		//
		for (int i = 0; i < oldRowCount; i++) {
			final com.belvovio.signature.internal.c.a.s.internal.markup2.TableRowElement rowElement = snTable.addRow();

			Row row = table.rows.itemAt(i);

			rowElement.setHeight(row.getMinimalHeight());

			for (int j = 0; j < oldColCount; j++) {
				ICell cell = row.getCell(j);

				// A row is written with height 0 if any cell's top plus bottom margin plus 2
				// exceeds the row's minimal height; once zeroed, it stays 0 for that row.
				if (row.getMinimalHeight() < cell.getMarginTop() + cell.getMarginBottom() + 2.0)
					rowElement.setHeight(0);

				// Each column's call receives a provider that appends a new cell element to this
				// row when invoked.
				CellStyler.applyDeferredCellStyle(cell,
					new com.belvovio.signature.internal.c.a.s.internal.functional.ValueProvider() {
						@Override
						public String getDelegateId() {
							return System.identityHashCode(rowElement) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_TableRowElementData.AddTc()";
						}

						public com.belvovio.signature.internal.slides.internal.markup.TableCellElementData addCell() {
							return rowElement.addCell();
						}

						@Override
						public Object invoke() {
							return addCell();
						}
					},
					context);
			}

			rowElement.setExtensionList(row.getExtensions().getExtensionList());
		}

		// The frame-level format is written after the table contents.
		GraphicFrameStyler.applyFormatLocked(table, oldTable, context);
	}
}
