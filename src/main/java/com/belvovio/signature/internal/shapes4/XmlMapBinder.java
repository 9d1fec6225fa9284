/*
 * Loads an XML data document into a workbook through XML maps and tables. bindData reads the
 * document's root path and gathers the maps with that root. With no match it adds a new map and a
 * new table at the start cell. With one match, or with the map that owns the start cell among
 * several, it binds a data connection and refreshes every table and bound cell of that map. Every
 * step reads the resolver's pathColumns (path to AnnotationInfo list) and columnOrder (path to
 * order number), which loadColumnMaps must load first.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.dateformat.util.DateTimeUtils;
import com.belvovio.signature.internal.libs.office.cells.platform.system.IntegerUtil;
import com.belvovio.signature.internal.libs.office.cells.platform.system.StringHelper;
import com.belvovio.signature.internal.libs.office.cells.platform.system.collections.EntryIterator;
import com.belvovio.signature.internal.libs.office.cells.platform.system.collections.ListUtil;
import com.belvovio.signature.internal.libs.office.cells.platform.system.collections.MapUtil;
import com.belvovio.signature.internal.libs.office.cells.platform.system.globalization.CultureInfo;
import com.belvovio.signature.internal.libs.office.cells.platform.system.io.BinaryStream;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

class XmlMapBinder
{
	private Workbook workbook;
	private Worksheet worksheet;
	private XmlMapCollection xmlMaps;
	private XmlPathResolver resolver;
	private int startRow;
	private int startColumn;
	/**
	 * Both maps stay null until loadColumnMaps runs, and writeTable, computeRowCount and both
	 * refresh methods dereference them.
	 */
	private HashMap pathColumns = null;
	private HashMap columnOrder = null;

	/**
	 * Attribute name used when a column XPath has no "/@" part.
	 */
	private static final String defaultAttributeName = XmlPathResolver.DEFAULT_ATTRIBUTE_NAME;

	XmlMapBinder(BinaryStream xmlDataDocument,
				 Workbook aWorkbook, Worksheet aWorksheet, int row, int column)
	{
		workbook = aWorkbook;
		worksheet = aWorksheet;
		startRow = row;
		startColumn = column;
		xmlMaps = workbook.getWorksheets().getXmlMaps();
		resolver = new XmlPathResolver(
			xmlDataDocument, xmlMaps.getDefaultMap());
	}

	public void bindData(String connectionString) throws Exception
	{
		if (!resolver.hasNext())
			return;
		// The first path the resolver yields is treated as the document's root element, and it is
		// matched against each map's root element.
		String rootElement = resolver.nextPath();

		ArrayList xmlMapsForData = new ArrayList();
		for (XmlMap xmlMap : (Iterable<XmlMap>) xmlMaps)
		{
			if (xmlMap.getRootElement().equals(rootElement))
			{
				ListUtil.add(xmlMapsForData, xmlMap);
			}
		}

		// Loaded before the branch because each branch writes cells from these maps.
		loadColumnMaps();

		if (xmlMapsForData.size() == 0)
		{
			bindNewTable(connectionString);
		}
		else if (xmlMapsForData.size() == 1)
		{
			bindDataConnection((XmlMap) xmlMapsForData.get(0), connectionString);
		}
		else
		{
			// When several maps share the root, only the map that owns a table or a bound cell at
			// the start cell is bound; if none does, nothing is written.
			XmlMap xmlMap = findMapForCell(xmlMapsForData,
										   worksheet, startRow, startColumn);
			if (xmlMap != null)
				bindDataConnection(xmlMap, connectionString);
		}
	}

	private void loadColumnMaps() throws Exception
	{
		pathColumns = resolver.getPathColumns();
		columnOrder = resolver.getColumnOrder();
	}

	private void bindDataConnection(
		XmlMap xmlMap, String connectionString) throws Exception
	{
		// An existing binding only has its connection string updated. Otherwise a new connection
		// is added, and its id field (not the returned index) is stored on a new, enabled binding.
		if (xmlMap.getDataBinding() != null)
		{
			int dcId = xmlMap.getDataBinding().getConnectionId();
			workbook.getDataConnections().update(dcId, connectionString);
		}
		else
		{
			int newCnnId = workbook.getDataConnections().add(connectionString);
			int dbIndex = workbook.getDataConnections().get(newCnnId).id;
			xmlMap.setDataBinding(new XmlDataBinding(
				workbook.getWorksheets(), xmlMap));
			xmlMap.getDataBinding().setConnectionId(dbIndex);
			xmlMap.getDataBinding().setEnabled(true);
		}

		// The refresh runs in both cases, so an update also rewrites every table and cell mapped
		// to this map.
		refreshAll(xmlMap, workbook.getWorksheets());
	}

	private void bindNewTable(String connectionString) throws Exception
	{
		// The new map is expected to carry a data binding already, because the table is linked to
		// that binding's id below.
		int newMapId = xmlMaps.addMap(connectionString, resolver);
		XmlMap xmlMap = xmlMaps.get(newMapId);

		int tableIndex = worksheet.getListObjects().addNew();
		ListObject listObject = worksheet.getListObjects().get(tableIndex);
		listObject.setDataBindingId(xmlMap.getDataBinding().getId());
		writeTable(xmlMap, listObject);
	}

	void writeTable(XmlMap xmlMap, ListObject listObject) throws Exception
	{
		// With null positions every path counts, so this is the number of data rows the whole
		// document needs below the header row at startRow.
		int dataRows = computeRowCount(null);
		int columnIndex = startColumn;
		int rowIndex = startRow + 1;
		int labelIndex = 0;
		int childStyleIndex = 0;
		int parentStyleIndex = 0;

		// Paths are put in ascending column order by sorting the order numbers and, for each
		// number, collecting every key that carries it. Paths that share one number are each added
		// once for every time that number occurs.
		ArrayList pathOrder = new ArrayList(columnOrder.values());
		ArrayList paths = new ArrayList();
		Collections.sort(pathOrder);
		for (Iterator it0 = pathOrder.iterator(); it0.hasNext();)
		{
			int columnOrder = (Integer) (it0.next());
			for (EntryIterator it1 = MapUtil.iterate(this.columnOrder); it1.hasNext(); )
			{
				if (columnOrder == (Integer) it1.getValue())
					ListUtil.add(paths, it1.getKey());
			}
		}

		for (int i = 0; i < paths.size(); i++)
		{
			String path = (String) paths.get(i);
			ArrayList columns = (ArrayList) pathColumns.get(path);

			// A path with no annotations still gets one column, named after its last segment, and
			// receives no data.
			if (columns.size() == 0)
			{
				addColumn(xmlMap, listObject, path, labelIndex, null);
				labelIndex += 1;
				columnIndex += 1;
			}

			int maxChildCount = 0;
			for (int j = 0; j < columns.size(); j++)
			{
				AnnotationInfo annotation = (AnnotationInfo) columns.get(j);

				addColumn(xmlMap, listObject,
						  path, labelIndex, annotation);
				ArrayList children = annotation.children;
				// Only unlocked annotations set the height of this path's block of rows.
				if (maxChildCount < children.size()
					&& !annotation.locked)
					maxChildCount = children.size();

				if (children.size() > 1)
				{
					// Repeating values start at the current block offset. Unlocked ones use
					// parentStyleIndex, a fresh block below earlier paths. Locked ones use
					// childStyleIndex, the block of the previous repeating path, so they line up
					// with it.
					int modified = annotation.locked ? childStyleIndex : parentStyleIndex;

					for (int k = 0; k < children.size(); k++)
					{
						Cell cell = worksheet.getCells().get(
							rowIndex + modified + k, columnIndex);
						cell.putValue(children.get(k));
					}
				}
				else if (children.size() == 1)
				{
					// A single value is copied into every data row of the column.
					for (int k = 0; k < dataRows; k++)
					{
						Cell cell = worksheet.getCells().get(
							rowIndex + k, columnIndex);
						cell.putValue(children.get(0));
					}
				}

				labelIndex += 1;
				columnIndex += 1;
			}

			// After a repeating path, its block becomes the locked offset for the next path, and
			// the unlocked offset moves below it. Example: path A with 3 values fills offsets 0 to
			// 2 and leaves child 0, parent 3; path B with 2 values fills 3 to 4 and leaves child
			// 3, parent 5.
			if (maxChildCount > 1)
			{
				childStyleIndex = parentStyleIndex;
				parentStyleIndex += maxChildCount;
			}
		}

		// Write column headers
		for (int j = 0; j < listObject.getListColumns().getCount(); j++)
		{
			// Headers go in startRow from startColumn, one per list column, using the column name
			// rather than the display name.
			Cell cell = worksheet.getCells().get(startRow, j + startColumn);
			cell.putValue(listObject.getListColumns().get(j).getName());
		}

		listObject.setStartRow(startRow);
		listObject.setStartColumn(startColumn);
		// The table spans the header row plus dataRows data rows, and one column for each list
		// column.
		listObject.setEndRow(startRow + dataRows);
		listObject.setEndColumn(startColumn + listObject.getListColumns().getCount() - 1);
		listObject.getDataRange().setRefersTo(toAreaAddress(listObject), false);
		listObject.setTableStyleType(23);
		listObject.sourceType = 2;
		worksheet.autoFitColumns(listObject.getStartRow(), listObject.getStartColumn(),
								 listObject.getEndRow(), listObject.getEndColumn());
	}

	/**
	 * Adds up, over paths, the largest unlocked child count of each path where that count exceeds
	 * one, and returns the larger of that sum and the largest single count seen. Example: paths
	 * with 3 and 2 repeating values give 5; when every path has only single values the result is
	 * 1, and 0 when nothing has values. A non-null positions map limits the count to paths and
	 * annotations that have a matching table column.
	 */
	private int computeRowCount(HashMap positions)
	{
		int rowCount = 0;
		int maxSoloRowCount = 0;
		// Sorting fixes the visit order, though a sum does not depend on it.
		ArrayList pathList = new ArrayList(pathColumns.keySet());
		Collections.sort(pathList);

		for (int i = 0; i < pathList.size(); i++)
		{
			String path = (String) pathList.get(i);
			if (positions != null && !positions.containsKey(path))
				continue;
			ArrayList columns = (ArrayList) pathColumns.get(path);
			int maxColumnMemberCount = 0;

			for (int j = 0; j < columns.size(); j++)
			{
				AnnotationInfo annotation =
					(AnnotationInfo) columns.get(j);
				if (maxColumnMemberCount < annotation.children.size())
				{
					if (positions != null)
					{
						// An annotation counts only if its text equals the name of some column
						// entry for this path.
						Object o = positions.get(path);
						boolean isColumnExists = false;
						for (Iterator it1 =
								((ArrayList) o)
									.iterator(); it1.hasNext(); )
						{
							ColumnEntry e = (ColumnEntry) it1.next();
							if (annotation.text.equals(e.name))
							{
								isColumnExists = true;
								break;
							}
						}
						if (!isColumnExists)
							continue;
					}

					if (!annotation.locked)
						maxColumnMemberCount
							= annotation.children.size();
					// Locked annotations can still raise the solo maximum, so a locked list longer
					// than every sum still sets the row count.
					if (maxSoloRowCount < annotation.children.size())
						maxSoloRowCount = annotation.children.size();
				}
			}

			if (maxColumnMemberCount > 1)
				rowCount += maxColumnMemberCount;
		}

		// Because the solo maximum covers single values, a document whose values are all single
		// still yields one data row.
		return Math.max(rowCount, maxSoloRowCount);
	}

	/**
	 * Appends the new column after the current last column.
	 */
	static ListColumn addColumn(XmlMap xmlMap,
								ListObject listObject,
								String path, int labelIndex, AnnotationInfo annotation)
	{
		return addColumnAt(xmlMap, listObject, path, labelIndex, annotation, listObject.getListColumns().getCount());
	}

	static ListColumn addColumnAt(XmlMap xmlMap,
								  ListObject listObject,
								  String path, int labelIndex, AnnotationInfo annotation, int listIndex)
	{
		String xpath;
		String name;
		String title;
		if (annotation != null && annotation.text.length() > 0
			&& !annotation.locked)
		{
			title = annotation.text;
			name = title;
			xpath = path + "/@" + annotation.text;
		}
		else
		{
			title = path.substring(path.lastIndexOf("/") + 1);
			name = title;
			xpath = path;
		}

		// Name clashes are resolved by appending a counter that starts at 2: if "id" is taken the
		// name becomes "id2", then "id3", while the display name stays "id".
		int LabelIndex = 0;
		while (listObject.getListColumns().get(name) != null)
		{
			LabelIndex += 1;
			name = title + (LabelIndex + 1);
		}

		ListColumn listColumn = new ListColumn(listObject.getListColumns(), name, labelIndex);
		listColumn.setDisplayName(title);
		listColumn.setXmlColumnProperty(new XmlColumnProperty());
		listColumn.getXmlColumnProperty().setMapId(xmlMap.getId());
		// Type 8 is set only for xsd:integer; convertValue later parses that type as an int, and
		// every other column keeps its text through type 1.
		if (annotation != null && annotation.dataType != null
			&& "xsd:integer".equals(annotation.dataType))
			listColumn.getXmlColumnProperty().setType(8);
		else
			listColumn.getXmlColumnProperty().setType(1);
		listColumn.getXmlColumnProperty().setXPath(xpath);
		listObject.getListColumns().insert(listIndex, listColumn);
		return listColumn;
	}

	/**
	 * Builds the table's data range address from its bounds.
	 */
	static String toAreaAddress(ListObject listObject)
	{
		CellArea area = new CellArea();
		area.StartRow = listObject.getStartRow();
		area.StartColumn = listObject.getStartColumn();
		area.EndRow = listObject.getEndRow();
		// A table that spans only its header row still gets one row below it in the address; for
		// example, start row 4 and end row 4 give end row 5.
		if (listObject.getEndRow() - listObject.getStartRow() == 0)
			area.EndRow += 1;
		area.EndColumn = listObject.getEndColumn();

		return area.toAddress();
	}

	/**
	 * Tables are refreshed before single bound cells.
	 */
	private void refreshAll(XmlMap xmlMap, WorksheetCollection worksheets)
		throws Exception
	{
		refreshTables(xmlMap, worksheets);
		refreshBoundCells(xmlMap, worksheets);
	}

	private void refreshBoundCells(XmlMap xmlMap, WorksheetCollection worksheets)
		throws Exception
	{
		for (Worksheet ws : (Iterable<Worksheet>) worksheets)
		{
			for (CellAreaHolder areaHolder : (Iterable<CellAreaHolder>) ws.getAreaHolders())
			{
				// Only cells whose style carries an XML column property of this map are refreshed.
				if (areaHolder.getStyleRef() != null
					&& areaHolder.getStyleRef().getXmlColumnProperty() != null)
				{
					XmlColumnProperty column =
						areaHolder.getStyleRef().getXmlColumnProperty();
					if (column.getMapId() != xmlMap.getId())
						continue;

					String xpath;
					String attr;
					// Splits the XPath at its last "/@": "/root/item/@id" gives path "/root/item"
					// and attribute "id".
					int xpathDelimiterIndex =
						column.getXPath().lastIndexOf("/@");
					if (xpathDelimiterIndex >= 0)
					{
						xpath = column.getXPath().substring(0, xpathDelimiterIndex);
						attr = column.getXPath().substring(xpathDelimiterIndex + 2);
					}
					else
					{
						xpath = column.getXPath();
						attr = defaultAttributeName;
					}

					// The cell is cleared first, so it stays empty when the document has no value
					// for it.
					Cell cell = ws.getCells().get(areaHolder.getAreaName());
					cell.putValue((String) null);
					areaHolder.setColumnIndex(xmlMap.getDataBinding().getId());

					ArrayList columns = (ArrayList) pathColumns.get(xpath);
					if (columns != null && columns.size() > 0)
					{
						for (Iterator it0 = columns.iterator();
							 it0.hasNext(); )
						{
							AnnotationInfo annotation = (AnnotationInfo) it0.next();
							// The first value of each matching annotation is converted to the
							// column type; if several annotations match, the last one written
							// wins.
							if (StringHelper.equals(
								annotation.text, attr) && annotation.children.size() > 0)
							{
								cell.putValue(
									convertValue((String) annotation.children.get(0),
										column.getType()));
								applyNumberFormat(cell, column.getType());
								// Auto-fit covers just this cell's column over its own row.
								if (xmlMap.isAutoFit())
								{
									AutoFitterOptions fitterOptions = new AutoFitterOptions();
									fitterOptions.includeHeaders = true;
									fitterOptions.setIgnoreHidden(true);
									ws.autoFitColumns(
										cell.getRow(), cell.getColumn(),
										cell.getRow(), cell.getColumn(), fitterOptions);
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Rewrites the data area of each table whose mapped columns all belong to this map, growing
	 * the table and inserting sheet rows when the document needs more rows than the table has.
	 */
	private void refreshTables(XmlMap xmlMap, WorksheetCollection worksheets)
		throws Exception
	{
		for (Worksheet ws : (Iterable<Worksheet>) worksheets)
		{
			for (ListObject listObject : (Iterable<ListObject>) ws.getListObjects())
			{
				// A table qualifies only if it has at least one XML-mapped column and no mapped
				// column of another map; unmapped columns are ignored.
				boolean hasAnyMappedColumns = false;
				for (ListColumn listColumn : (Iterable<ListColumn>) listObject.getListColumns())
				{
					if (listColumn.getXmlColumnProperty() == null)
					{
						continue;
					}

					hasAnyMappedColumns = true;
					if (listColumn.getXmlColumnProperty().getMapId() != xmlMap.getId())
					{
						hasAnyMappedColumns = false;
						break;
					}
				}

				if (!hasAnyMappedColumns)
					continue;

				// Groups the table's mapped columns by path, keeping each column's attribute name
				// and its position within the table.
				HashMap positions = new HashMap();
				for (int i = 0; i < listObject.getListColumns().getCount(); i++)
				{
					ListColumn listColumn = listObject.getListColumns().get(i);
					if (listColumn.getXmlColumnProperty() != null)
					{
						String xpath;
						String attr;
						int xpathDelimiterIndex = listColumn.getXmlColumnProperty().getXPath().lastIndexOf("/@");
						if (xpathDelimiterIndex >= 0)
						{
							xpath = listColumn.getXmlColumnProperty().getXPath().substring(0, xpathDelimiterIndex);
							attr = listColumn.getXmlColumnProperty().getXPath().substring(xpathDelimiterIndex + 2);
						}
						else
						{
							xpath = listColumn.getXmlColumnProperty().getXPath();
							attr = defaultAttributeName;
						}

						if (positions.get(xpath) == null)
							positions.put(xpath, new ArrayList());
						ListUtil.add((ArrayList) positions.get(xpath),
									 new ColumnEntry(listColumn, attr, i));
					}
				}

				// Row count covers only paths and attributes that this table maps.
				int rowCount = computeRowCount(positions);
				int rowIndex = listObject.getStartRow() + 1;
				int columnIndex = listObject.getStartColumn();
				int childStyleIndex = 0;
				int parentStyleIndex = 0;

				// Clears the old data rows below the header, which keep their formats.
				ws.getCells().clearContents(listObject.getStartRow() + 1,
											listObject.getStartColumn(),
											listObject.getEndRow(),
											listObject.getEndColumn());

				int shiftRow = -1;
				// Rows are inserted only when the new data would run past the table's current end
				// row.
				if (listObject.getStartRow() + rowCount > listObject.getEndRow())
				{
					AbstractRowSource rowForEachLoopSource =
						ws.getCells().getRows().source.createRowSource(
							listObject.getEndRow() + 1, listObject.getStartRow()
								+ rowCount, false);
					CellValue2 rowForEachLoopState = new CellValue2();

					// Find the first row below the table that holds a cell of type other than 3 in the table's columns
					rowLoop:
					while (shiftRow == -1 && rowForEachLoopSource.hasNext())
					{
						CellRecord row = rowForEachLoopSource.next();

						IntCursor loopCursor =
							row.findSet(
								listObject.getStartColumn(), listObject.getEndColumn(), false);
						if (loopCursor != null)
						{
							int loopIndex;
							do
							{
								loopIndex = loopCursor.getIndex();
								// A negative index means this row has no more cells in the table's
								// columns, so the search moves on to the next row.
								if (loopIndex < 0)
									continue rowLoop;
							}
							while (row.setNode(loopIndex, rowForEachLoopState, 7).getTypeCode() == 3);
							shiftRow = row.getRowIndex();
						}
					}
				}

				// Inserts enough rows that the content found at shiftRow moves to just below the
				// last new data row. Example: start row 10 and rowCount 5 put the last data row at
				// 15; with shiftRow 13 the count is 10 + 5 - 13 + 1 = 3, so that content moves to
				// row 16.
				if (shiftRow > -1)
					ws.getCells().insertRows(
						shiftRow,
						listObject.getStartRow() + rowCount - shiftRow + 1, true);
				listObject.setDataBindingId(xmlMap.getDataBinding().getId());
				// The header-row flag follows the table's current header setting.
				CellFlags flag = new CellFlags();
				flag.enabled = listObject.getShowHeaderRow();
				flag.visible = true;
				// Resizes to the header row plus rowCount data rows, with at least one data row.
				listObject.resize(
					listObject.getStartRow(), listObject.getStartColumn(),
					listObject.getStartRow() + (rowCount > 0 ? rowCount : 1),
					listObject.getEndColumn(), flag);
				listObject.getDataRange().setRefersTo(
					toAreaAddress(listObject), false);

				if (rowCount > 0)
				{
					// Walks the paths in the same order and with the same block offsets as
					// writeTable, but places each value in the column the table already has for
					// it.
					ArrayList pathOrder = new ArrayList(this.columnOrder.values());
					ArrayList paths = new ArrayList();
					Collections.sort(pathOrder);
					for (Iterator it0 = pathOrder.iterator(); it0.hasNext(); )
					{
						int columnOrder = (Integer) it0.next();
						for (EntryIterator it1 = MapUtil.iterate(this.columnOrder);
							 it1.hasNext(); )
						{
							if (columnOrder == (Integer) it1.getValue())
								ListUtil.add(paths, it1.getKey());
						}
					}

					for (int i = 0; i < paths.size(); i++)
					{
						String path = (String) paths.get(i);
						// Paths this table does not map are skipped and do not move the block
						// offsets, in line with computeRowCount.
						ArrayList columns = (ArrayList) positions.get(path);
						if (columns == null)
							continue;

						ArrayList annotations = (ArrayList) pathColumns.get(path);
						int maxChildCount = 0;
						for (int j = 0; j < annotations.size(); j++)
						{
							AnnotationInfo annotation = (AnnotationInfo) annotations.get(j);
							ColumnEntry entry = null;
							for (Iterator it1 = columns.iterator(); it1.hasNext(); )
							{
								ColumnEntry e = (ColumnEntry) it1.next();
								if (annotation.text.equals(e.name))
								{
									entry = e;
									break;
								}
							}
							if (entry == null)
								continue;
							ArrayList children = annotation.children;
							if (maxChildCount < children.size()
								&& !annotation.locked)
								maxChildCount = children.size();

							ListColumn listColumn = entry.column;
							// The target column comes from the column's position in the table, not
							// from a running counter.
							columnIndex = listObject.getStartColumn() + entry.index;

							if (children.size() > 1)
							{
								int childRowIndex = rowIndex
									+ (annotation.locked ? childStyleIndex : parentStyleIndex);
								for (int k = 0; k < children.size(); k++)
								{
									Cell cell = ws.getCells().get(
										childRowIndex + k, columnIndex);
									cell.putValue(convertValue(
										(String) children.get(k),
										listColumn.getXmlColumnProperty().getType()));
									applyNumberFormat(cell, listColumn.getXmlColumnProperty().getType());
								}
							}
							else if (children.size() == 1)
							{
								// The single value is converted once and written to every data
								// row.
								Object value = convertValue(
									(String) children.get(0),
									listColumn.getXmlColumnProperty().getType());
								for (int k = 0; k < rowCount; k++)
								{
									Cell cell = ws.getCells().get(
										rowIndex + k, columnIndex);
									cell.putValue(value);
									applyNumberFormat(cell, listColumn.getXmlColumnProperty().getType());
								}
							}
						}

						if (maxChildCount > 1)
						{
							childStyleIndex = parentStyleIndex;
							parentStyleIndex += maxChildCount;
						}
					}
				}

				if (xmlMap.isAutoFit())
				{
					AutoFitterOptions fitterOptions = new AutoFitterOptions();
					fitterOptions.setIgnoreHidden(true);
					ws.autoFitColumns(
						listObject.getStartRow(), listObject.getStartColumn(),
						listObject.getEndRow(), listObject.getEndColumn(), fitterOptions);
				}
			}
		}
	}

	/**
	 * Converts the text to the column's data type. A parse failure of any kind returns the
	 * original string, so a malformed value is stored as text.
	 */
	private static Object convertValue(String value, int dataType)
	{
		if (value == null)
			return null;
		try
		{
			// Types 8 to 14 become int values, 19 to 21 doubles, 22 a decimal, 24 and 26
			// date-times, and every other type stays a string.
			switch (dataType)
			{
				case 8:
				case 9:
				case 10:
				case 11:
				case 12:
				case 13:
				case 14:
					return parseInt(value);
				case 19:
				case 20:
				case 21:
					return ValueConverter.toDouble(value);
				case 22:
					return ValueConverter.toDecimal(value);
				case 24:
				case 26:
					return DateTimeUtils.parse(value);
				default:
					return value;
			}
		}
		catch (Exception ex)
		{
			return value;
		}
	}

	/**
	 * Sets a built-in number format only for date-time types, and only on cells that have neither
	 * a built-in format above zero nor a custom format.
	 */
	private static void applyNumberFormat(Cell cell, int dataType)
	{
		Style style = cell.getStyle();
		if (style.getNumber() > 0
			|| !StringHelper
			.isNullOrEmpty(style.getCustomFormat()))
			return;

		// Types 24 and 26 get built-in formats 22 and 14; every other type leaves the style as it
		// is.
		boolean numberChanged = true;
		switch (dataType)
		{
			case 24:
				style.setNumber(22);
				break;
			case 26:
				style.setNumber(14);
				break;
			default:
				numberChanged = false;
		}

		// The flag limits the style change to the number format.
		if (numberChanged)
		{
			StyleFlag flag = new StyleFlag();
			flag.setNumberFormat(true);
			cell.setStyle(style, flag);
		}
	}

	/**
	 * Returns the first map in list order that either owns every mapped column of a table containing
	 * the cell (tables with no mapped column are skipped), or owns a bound single cell at that address.
	 */
	private static XmlMap findMapForCell(
		ArrayList xmlMapsForData, Worksheet worksheet, int row, int column)
	{
		for (Iterator it0 = xmlMapsForData.iterator(); it0.hasNext(); )
		{
			XmlMap xmlMap = (XmlMap) it0.next();

			for (ListObject listObject : (Iterable<ListObject>) worksheet.getListObjects())
			{
				boolean isTableMapped = false;
				for (Iterator it1 = listObject.getListColumns().iterator();
					 it1.hasNext(); )
				{
					ListColumn listColumn = (ListColumn) it1.next();
					if (listColumn.getXmlColumnProperty() == null)
						continue;
					isTableMapped = true;
					if (listColumn.getXmlColumnProperty().getMapId()
						!= xmlMap.getId())
					{
						isTableMapped = false;
						break;
					}
				}

				if (isTableMapped
					&& listObject.getBounds().contains(row, column))
					return xmlMap;
			}

			for (CellAreaHolder areaHolder : (Iterable<CellAreaHolder>) worksheet.getAreaHolders())
			{
				if (areaHolder.getStyleRef() != null
					&& areaHolder.getStyleRef().getXmlColumnProperty() != null)
				{
					if (areaHolder.getStyleRef()
						.getXmlColumnProperty().getMapId() == xmlMap.getId())
					{
						// The bound cell's area name is compared as a string with the name built
						// from the row and column.
						if (areaHolder.getAreaName().equals(
							CellsHelper.cellIndexToName(row, column)))
							return xmlMap;
					}
				}
			}
		}

		return null;
	}

	/**
	 * Parses the text as an int, first rejecting long strings that would exceed the int range.
	 */
	private static int parseInt(String value)
	{
		// Fewer than ten characters, or a minus sign with nine digits, cannot go beyond the int
		// range, so these are parsed directly.
		if (value.length() < 10)
			return IntegerUtil.parse(
				value, CultureInfo.invariant());

		int boundIndex;
		int zeroSymbolIndex;
		if (value.charAt(0) == '-')
		{
			if (value.length() == 10)
				return IntegerUtil.parse(
					value, CultureInfo.invariant());
			else
			{
				zeroSymbolIndex = 1;
				boundIndex = Integer.MIN_VALUE;
			}
		}
		else
		{
			zeroSymbolIndex = 0;
			boundIndex = Integer.MAX_VALUE;
		}

		// Leading zeros after any sign are skipped, so only the significant digits are compared
		// with the bound.
		if (value.charAt(zeroSymbolIndex) == '0')
		{
			zeroSymbolIndex += 1;
			while (zeroSymbolIndex
				< value.length()
				&& value.charAt(zeroSymbolIndex)
				== '0')
				zeroSymbolIndex += 1;
		}

		// Text with ten or more significant characters that sorts after the formatted bound throws
		// code 6. Example: "2147483648" sorts after "2147483647" and throws, which convertValue
		// turns back into the original text; "0002147483647" equals the bound after its zeros are
		// skipped and is parsed.
		if (value.length() - zeroSymbolIndex >= 10
			&& value.substring(zeroSymbolIndex)
			.compareTo(IntegerUtil.format(boundIndex)) > 0)
			throw new CellsException(
				6, "String is not parsed");
		return IntegerUtil.parse(
			value, CultureInfo.invariant());
	}
}
