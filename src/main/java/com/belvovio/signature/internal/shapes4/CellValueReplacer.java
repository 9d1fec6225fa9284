package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.dateformat.util.ArrayUtil;

/**
 * Replaces values and substrings in the cells of a worksheet collection.
 */
class CellValueReplacer
{
	
	/**
	 * Every replace and fill method scans all sheets in this collection.
	 */
	private WorksheetCollection worksheets;
	private ReplaceOptions options;

	/**
	 * Initializes a new instance of the {@link CellValueReplacer} class with case-sensitive options.
	 *
	 * @param worksheets The set of {@link Worksheet} sheets.
	 */
	CellValueReplacer(WorksheetCollection worksheets) {
		this.worksheets = worksheets;
		// The other options keep their defaults, so matching is plain, case-sensitive substring
		// search.
		this.options = new ReplaceOptions();
		this.options.setCaseSensitive(true);
	}
	
	/**
	 * Initializes a new instance of the {@link CellValueReplacer} class.
	 *
	 * @param worksheets The set of {@link Worksheet} sheets.
	 * @param replaceOptions A settings object that contains various options for finding and replacing content.
	 */
	CellValueReplacer(WorksheetCollection worksheets, ReplaceOptions replaceOptions) {
		this.worksheets = worksheets;
		// The options are stored as given; a null here makes replaceText throw when it reads the
		// regex option.
		this.options = replaceOptions;
	}

	/**
	 * Replaces cells that contain a Boolean value with the specified value.
	 *
	 * @param findValue The Boolean value to find.
	 * @param replacedValue The value to replace.
	 *
	 * @return An integer representing the number of cells affected.
	 */
	int replaceBooleanCells(boolean findValue, Object replacedValue)
	{
		int result = 0;

		// Returns the number of cells whose value was replaced; a cell holding the Boolean is
		// replaced in place by any object.
		for (int j = 0; j < worksheets.getCount(); j++)
		{
			RowCollection rows = worksheets.get(j).getCells().getRows();

			for (int i = 0; i < rows.getCount(); i++)
			{
				Row row = rows.getRowByIndex(i);

				for (int k = 0; k < row.getCellCount(); k++)
				{
					Cell value = row.getCellByIndex(k);

					// 2: the cell holds a Boolean value
					if (value.cellValue.type == 2 &&
						value.getBoolValue() == findValue)
					{
						value.putValue(replacedValue);
						result += 1;
					}
				}
			}
		}

		return result;
	}
	
	/**
	 * Replaces cells that contain an integer value with the specified value.
	 *
	 * @param findValue The integer value to find.
	 * @param replacedValue The value to replace.
	 *
	 * @return An integer representing the number of cells affected.
	 */
	int replaceIntCells(int findValue, Object replacedValue)
	{
		int n = 0;

		for (int j = 0; j < worksheets.getCount(); j++)
		{
			RowCollection rows = worksheets.get(j).getCells().getRows();

			for (int i = 0; i < rows.getCount(); i++)
			{
				Row row = rows.getRowByIndex(i);

				for (int k = 0; k < row.getCellCount(); k++)
				{
					Cell value = row.getCellByIndex(k);

					// Only numeric cells are compared, using the cell's int value.
					if ((value.cellValue.isNumeric()) && value.getIntValue() == findValue)
					{
						n += 1;
						value.putValue(replacedValue);
					}
				}
			}
		}

		return n;
	}

	/**
	 * Replaces substrings in a cell string with the specified value.
	 *
	 * @param nameToFind The substring to find.
	 * @param replacementValue The value to replace.
	 *
	 * @return An integer representing the number of cells modified.
	 */
	int replaceText(String nameToFind, String replacementValue)
	{
		// Built only in regex mode, and only used in that mode.
		com.belvovio.signature.internal.shapes4.compat.system.text.regex.RegexUtil regexPattern = null;

		if (options.getRegexKey())
		{
			int regexFlags = 0;

			if (!options.getCaseSensitive()) // Replace all case-insensitive occurrences of the value.
			{
				regexFlags |= 0x40 | 0x02; // case-insensitive regex flags
			}

			regexPattern = new com.belvovio.signature.internal.shapes4.compat.system.text.regex.RegexUtil(nameToFind, regexFlags);
		}
		else
		{
			if (!options.getCaseSensitive())
			{
				// Upper-cased once so the plain case-insensitive search below can run against an
				// upper-cased copy of each label.
				nameToFind = nameToFind.toUpperCase();
			}
		}

		ItemCollection col = worksheets.stringItems;
		// When formula tracking is on, the format of each rewritten cell is also written to its
		// sheet's formula table.
		boolean isFormulaSettings = worksheets.getWorkbook().getSettings().getFormulaSettings().isFormulaTrackingEnabled();

		int result = 0;

		for (int s0 = 0; s0 < worksheets.getCount(); s0++)
		{
			Cells cells = worksheets.get(s0).getCells();
			FormulaTable f_table = null;
			CellIterator3 cell_it = null;
			if (isFormulaSettings)
			{
				f_table = cells.storage.formulaTable;
				cell_it = new CellIterator3(cells, true, 5);
			}
			else
			{
				cell_it = new CellIterator3(cells, true, 4);
			}

			while (cell_it.moveNext())
			{
				// Only string labels are examined; all other cell types are left untouched.
				CellValue2 value = cell_it.current();

				// 4: the value is a StyleRun label
				if (value.type == 4)
				{
					StyleRun lbl = (StyleRun)value.value;
					String newLbl = null;

					if (options.getRegexKey())
					{
						newLbl = regexPattern.replace(lbl.name, replacementValue);

						// An unchanged label is treated as no match, so the cell is neither
						// counted nor rewritten.
						if (com.belvovio.signature.internal.shapes4.compat.system.StringUtil.areEqual(newLbl, lbl.name))
						{
							newLbl = null;
						}
					}
					else if (options.getMatchEntireCellContents())
					{
						// Replace all occurrences where the cell contents exactly match the value.
						if (ArrayUtil.areEqual(lbl.name, nameToFind, !options.getCaseSensitive()))
						{
							newLbl = replacementValue;
						}
					}
					else
					{
						if (options.getCaseSensitive())
						{
							// Do the replacement without changing the case of the unreplaced parts.
							newLbl = com.belvovio.signature.internal.shapes4.compat.system.StringUtil.replace(lbl.name, nameToFind, replacementValue);

							if (com.belvovio.signature.internal.shapes4.compat.system.StringUtil.areEqual(newLbl, lbl.name))
							{
								newLbl = null;
							}
						}
						else
						{
							// Replace all occurrences of value in a case-insensitive manner, without changing the case of the unreplaced parts.
							String oldLbl = lbl.name;
							String oldLblUpper = oldLbl.toUpperCase();
							// Matches are found in the upper-cased copy, but text is copied from
							// the original, so unmatched parts keep their case.
							int index = oldLblUpper.indexOf(nameToFind);

							if (index > -1)
							{
								// Only an initial size, since the builder grows as needed; a label
								// of 10 and a replacement of 12 gives 10 + ((12 - 10) << 2) = 18,
								// a replacement of 4 gives 10 + (4 - 10) = 4.
								int capacity = oldLbl.length() + (replacementValue.length() <= oldLbl.length() ? replacementValue.length() - oldLbl.length() :
									replacementValue.length() - oldLbl.length() << 2);
								StringBuilder sb = new StringBuilder(capacity);
								int startIndex = 0;

								while (true)
								{
									if (index > startIndex)
									{
										sb.append(oldLbl, startIndex, startIndex + (index - startIndex));
									}

									sb.append(replacementValue);

									// Searching resumes after the whole match, so matches never
									// overlap: "aaa" searched for "AA" is replaced once.
									startIndex = index + nameToFind.length();

									// A match that ends the label leaves nothing to copy after it.
									if (startIndex < oldLbl.length())
									{
										index = oldLblUpper.indexOf(nameToFind, startIndex);

										if (index < 0)
										{
											sb.append(oldLbl, startIndex, startIndex + (oldLbl.length() - startIndex));
											break;
										}
									}
									else
									{
										break;
									}
								}

								newLbl = com.belvovio.signature.internal.shapes4.compat.system.StringBuilderUtil.asString(sb);
							}
						}
					}

					// The result counts changed cells, not replaced occurrences.
					if (newLbl != null)
					{
						result += 1;
						// The old label's entry is removed from the shared string items, and the
						// new text is looked up there by key before the value is written back to
						// the store.
						col.removeItem(lbl);
						value.value = col.findByKey(newLbl);
						cell_it.getStore().setValue(cell_it.valueIndex(), value);

						if (isFormulaSettings)
						{
							f_table.setFormat(cell_it.cellIndex(), value.format);
						}

						cell_it.flush();
					}
				}
			}
		}

		return result;
	}

	/**
	 * Replaces cells whose text equals the specified text with an integer value.
	 *
	 * @param textToReplace The cell text to find.
	 * @param valueToReplaceWith The value to replace with.
	 *
	 * @return An integer representing the number of cells affected.
	 */
	int replaceWithInt(String textToReplace, int valueToReplaceWith)
	{
		// Matching is exact and case-sensitive whatever the options say.
		ItemCollection col = worksheets.stringItems;
		boolean isFormulaSettings = worksheets.getWorkbook().getSettings().getFormulaSettings().isFormulaTrackingEnabled();

		int result = 0;

		for (int s0 = 0; s0 < worksheets.getCount(); s0++)
		{
			Cells cells = worksheets.get(s0).getCells();
			FormulaTable f_table = null;
			CellIterator3 cell_it = null;
			if (isFormulaSettings)
			{
				f_table = cells.storage.formulaTable;
				cell_it = new CellIterator3(cells, true, 5);
			}
			else
			{
				cell_it = new CellIterator3(cells, true, 4);
			}

			while (cell_it.moveNext())
			{
				CellValue2 value = cell_it.current();

				if (value.type == 4)
				{
					StyleRun lbl = (StyleRun)value.value;

					// Replace all occurrences where the cell contents exactly match the value.
					if (com.belvovio.signature.internal.shapes4.compat.system.StringUtil.areEqual(lbl.name, textToReplace))
					{
						result += 1;
						col.removeItem(lbl);
						// The int is encoded into the same value object that is then written back.
						NumberCodec.encodeLong(valueToReplaceWith, value);
						cell_it.getStore().setValue(cell_it.valueIndex(), value);

						if (isFormulaSettings)
						{
							f_table.setFormat(cell_it.cellIndex(), value.format);
						}

						cell_it.flush();
					}
				}
			}
		}

		return result;
	}

	/**
	 * Replaces cells whose text equals the specified text with a numeric (floating point) value.
	 *
	 * @param textToReplace The cell text to find.
	 * @param valueToReplaceWith The value to replace with.
	 *
	 * @return An integer representing the number of cells affected.
	 */
	int replaceWithDouble(String textToReplace, double valueToReplaceWith)
	{
		// Matching is exact and case-sensitive whatever the options say.
		ItemCollection col = worksheets.stringItems;
		boolean isFormulaSettings = worksheets.getWorkbook().getSettings().getFormulaSettings().isFormulaTrackingEnabled();

		int result = 0;

		for (int s0 = 0; s0 < worksheets.getCount(); s0++)
		{
			Cells cells = worksheets.get(s0).getCells();
			FormulaTable f_table = null;
			CellIterator3 cell_it = null;
			if (isFormulaSettings)
			{
				f_table = cells.storage.formulaTable;
				cell_it = new CellIterator3(cells, true, 5);
			}
			else
			{
				cell_it = new CellIterator3(cells, true, 4);
			}

			while (cell_it.moveNext())
			{
				CellValue2 value = cell_it.current();

				if (value.type == 4)
				{
					StyleRun lbl = (StyleRun)value.value;

					// Replace all occurrences where the cell contents exactly match the value.
					if (com.belvovio.signature.internal.shapes4.compat.system.StringUtil.areEqual(lbl.name, textToReplace))
					{
						result += 1;
						col.removeItem(lbl);
						NumberCodec.encodeDouble(valueToReplaceWith, value);
						cell_it.getStore().setValue(cell_it.valueIndex(), value);

						if (isFormulaSettings)
						{
							f_table.setFormat(cell_it.cellIndex(), value.format);
						}

						cell_it.flush();
					}
				}
			}
		}

		return result;
	}

	/**
	 * Replaces matching cells with the first value and fills the following cells with the rest.
	 *
	 * @param findValue The cell text used to find matches.
	 * @param replaceValues A list of values to use for replacement, starting from the found cell.
	 * @param filterValue {@code true} to fill down the column, {@code false} to fill across the row.
	 *
	 * @return An integer representing the number of cells affected.
	 */
	public int fillDoubles(String findValue, double[] replaceValues, boolean filterValue)
	{
		// Only matched cells are counted, not the cells filled after them; an empty array throws
		// on the first match.
		int cnt = 0;

		for (int ns0 = 0; ns0 < worksheets.getCount(); ns0++)
		{
			RowCollection rws = worksheets.get(ns0).getCells().getRows();
			Cells cells = worksheets.get(ns0).getCells();

			for (int i0 = 0; i0 < rws.getCount(); i0++)
			{
				Row rw = rws.getRowByIndex(i0);

				for (int cw_n = 0; cw_n < rw.getCellCount(); cw_n++)
				{
					Cell c = rw.getCellByIndex(cw_n);
					if (c.cellValue.type == 4 &&
						com.belvovio.signature.internal.shapes4.compat.system.StringUtil.areEqual(((StyleRun)(c.cellValue.value)).name, findValue))
					{
						cnt += 1;
						c.putValue(replaceValues[0]);
						// Filled cells that have no style (index -1) take this cell's style.
						int sh = c.getStyleIndex();

						if (filterValue)
						{
							int rw_n = c.getRow() + 1;
							int cl_n = c.getColumn();

							// Fills length - 1 cells below: a match in row 3 with 4 values fills
							// rows 4 to 6; rows past 16384 are skipped and their values dropped.
							for (int ri = rw_n; ri < (rw_n + replaceValues.length - 1); ri++)
							{
								if (ri <= 16384)
								{
									Cell cl = cells.getCell(ri, cl_n, false);
									cl.putValue(replaceValues[ri - rw_n + 1]);
									int nsh = cl.getStyleIndex();

									if (nsh == -1)
									{
										cl.setStyleIndex(sh);
									}
								}
							}
						}
						else
						{
							int rw_n = c.getRow();

							// A match in column 255 or beyond is replaced but nothing is filled
							// across.
							if (c.getColumn() < 255)
							{
								// Column stays below 255, so this is column + 1 unchanged: 254
								// becomes (byte)255 = -1, and & 0xFF gives 255.
								int cl_n = (byte)(c.getColumn() + 1) & 0xFF;

								for (int ci = cl_n; ci < (cl_n + replaceValues.length - 1); ci++)
								{
									if (ci <= 255)
									{
										Cell cl = cells.getCell(rw_n, ci, false);
										cl.putValue(replaceValues[ci - cl_n + 1]);
										int nsh = cl.getStyleIndex();

										if (nsh == -1)
										{
											cl.setStyleIndex(sh);
										}
									}
								}
							}
						}
					}
				}
			}
		}

		return cnt;
	}

	/**
	 * Replaces matching cells with the first value and fills the following cells with the rest.
	 *
	 * @param findValue The cell text used to find matches.
	 * @param replaceValues A list of values to use for replacement, starting from the found cell.
	 * @param filterValue {@code true} to fill down the column, {@code false} to fill across the row.
	 *
	 * @return An integer representing the number of cells affected.
	 */
	public int fillInts(String findValue, int[] replaceValues, boolean filterValue)
	{
		// Same as fillDoubles, with int values.
		int cnt = 0;

		for (int ns0 = 0; ns0 < worksheets.getCount(); ns0++)
		{
			RowCollection rws = worksheets.get(ns0).getCells().getRows();
			Cells cells = worksheets.get(ns0).getCells();

			for (int i0 = 0; i0 < rws.getCount(); i0++)
			{
				Row rw = rws.getRowByIndex(i0);

				for (int cw_n = 0; cw_n < rw.getCellCount(); cw_n++)
				{
					Cell c = rw.getCellByIndex(cw_n);
					if (c.cellValue.type == 4 &&
						com.belvovio.signature.internal.shapes4.compat.system.StringUtil.areEqual(((StyleRun)(c.cellValue.value)).name, findValue))
					{
						cnt += 1;
						c.putValue(replaceValues[0]);
						int sh = c.getStyleIndex();

						if (filterValue)
						{
							int rw_n = c.getRow() + 1;
							int cl_n = c.getColumn();

							for (int ri = rw_n; ri < (rw_n + replaceValues.length - 1); ri++)
							{
								if (ri <= 16384)
								{
									Cell cl = cells.getCell(ri, cl_n, false);
									cl.putValue(replaceValues[ri - rw_n + 1]);
									int nsh = cl.getStyleIndex();

									if (nsh == -1)
									{
										cl.setStyleIndex(sh);
									}
								}
							}
						}
						else
						{
							int rw_n = c.getRow();

							if (c.getColumn() < 255)
							{
								int cl_n = (byte)(c.getColumn() + 1) & 0xFF;

								for (int ci = cl_n; ci < (cl_n + replaceValues.length - 1); ci++)
								{
									if (ci <= 255)
									{
										Cell cl = cells.getCell(rw_n, ci, false);
										cl.putValue(replaceValues[ci - cl_n + 1]);
										int nsh = cl.getStyleIndex();

										if (nsh == -1)
										{
											cl.setStyleIndex(sh);
										}
									}
								}
							}
						}
					}
				}
			}
		}

		return cnt;
	}

	/**
	 * Replaces matching cells with the first string and fills the following cells with the rest.
	 *
	 * @param findValue The cell text used to find matches.
	 * @param replaceValues A list of values to use for replacement, starting from the found cell.
	 * @param filterValue {@code true} to fill down the column, {@code false} to fill across the row.
	 *
	 * @return An integer representing the number of cells affected, or 0 when a needed value is {@code null}.
	 */
	int fillStrings(String findValue, String[] replaceValues, boolean filterValue)
	{
		// A null among the values needed makes the method return 0 at once; cells already written
		// keep their new values.
		int cnt = 0;

		for (int ns0 = 0; ns0 < worksheets.getCount(); ns0++)
		{
			RowCollection rws = worksheets.get(ns0).getCells().getRows();
			Cells cells = worksheets.get(ns0).getCells();

			for (int i0 = 0; i0 < rws.getCount(); i0++)
			{
				Row rw = rws.getRowByIndex(i0);

				for (int cw_n = 0; cw_n < rw.getCellCount(); cw_n++)
				{
					Cell c = rw.getCellByIndex(cw_n);
					if (c.cellValue.type == 4 &&
						com.belvovio.signature.internal.shapes4.compat.system.StringUtil.areEqual(((StyleRun)(c.cellValue.value)).name, findValue))
					{
						cnt += 1;
						if (replaceValues[0] != null)
						{
							c.putValue(replaceValues[0]);
						}
						else
						{
							return 0;
						}

						int sh = c.getStyleIndex();

						if (filterValue)
						{
							int rw_n = c.getRow() + 1;
							int cl_n = c.getColumn();

							for (int ri = rw_n; ri < (rw_n + replaceValues.length - 1); ri++)
							{
								if (ri <= 16384)
								{
									Cell cl = cells.getCell(ri, cl_n, false);
									if (replaceValues[ri - rw_n + 1] != null)
									{
										cl.putValue(replaceValues[ri - rw_n + 1]);
									}
									else
									{
										return 0;
									}

									int nsh = cl.getStyleIndex();

									if (nsh == -1)
									{
										cl.setStyleIndex(sh);
									}
								}
							}
						}
						else
						{
							int rw_n = c.getRow();

							if (c.getColumn() < 255)
							{
								int cl_n = (byte)(c.getColumn() + 1) & 0xFF;

								for (int ci = cl_n; ci < (cl_n + replaceValues.length - 1); ci++)
								{
									if (ci <= 255)
									{
										Cell cl = cells.getCell(rw_n, ci, false);
										if (replaceValues[ci - cl_n + 1] != null)
										{
											cl.putValue(replaceValues[ci - cl_n + 1]);
										}
										else
										{
											return 0;
										}

										int nsh = cl.getStyleIndex();

										if (nsh == -1)
										{
											cl.setStyleIndex(sh);
										}
									}
								}
							}
						}
					}
				}
			}
		}

		return cnt;
	}

}
