/*
 * Moves chart workbook cells between the data model and their XML cell elements. readCell copies
 * reference, type, style and value, converting the text by cell type and logging a warning instead
 * of failing when a value cannot be parsed, then reads the formula and marks the cell loaded.
 * writeCell does the reverse, adding strings to the shared string table as needed, and then writes
 * the formula. Shared formulas link cells through the context's relations: a master cell registers
 * its index and range, and a dependent looks its master up by that index, so when reading, masters
 * must come before their dependents.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidDataException;
import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.s.internal.markup2.Cell2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TimeNode;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;
import com.belvovio.signature.internal.slides.ms.System.Base64Util;
import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;

class CellValueCodec
{

	
	/**
	 * A null element returns at once, so the cell keeps its previous state and loaded is not set.
	 */
	public static void readCell(ChartDataCell cell, Cell2 cellElement, PresentationContext context)
	{
		if (cellElement == null)
		{
			return;
		}

		cell.setCellReference(cellElement.getCellReference());
		cell.getCellData().getState().cellType = cellElement.getCellType();

		cell.setStyle(cell.getWorkbookData().cellStyles.getStyle((int)cellElement.getStyleIndex()));

		// The number format id is compared as an unsigned 32-bit value; only ids of 164 and above
		// with nonzero format flags give the cell a custom number format string, e.g. id 165 with
		// flags 1 does, while id 14 does not.
		if ((cell.getStyle().getNumberFormatId() & 0xFFFFFFFFL) >= 164 && cell.getStyle().getFormatFlags() != 0)
		{
			NamedValue2 numberFormat = cell.getNumberFormat();
			if (numberFormat != null)
			{
				cell.setCustomNumberFormat(numberFormat.getName());
			}
		}

		// A missing value clears the stored value, but the formula below is still read.
		if (cellElement.getValue() == null)
		{
			cell.getCellData().getState().value = null;
		}
		else
		{
			switch (cellElement.getCellType())
			{
				case 0:
					// parseBit gives null for text it cannot parse; any other result becomes true
					// only when it equals 1.
					Integer boolVal = DateConverter.parseBit(cellElement.getValue());
					if (boolVal != null)
					{
						cell.getCellData().getState().value = boolVal == 1;
					}
					else
					{
						cell.getCellData().getState().value = null;
						context.addWarning("Boolean value " + cellElement.getValue() + " has unknown format and is not loaded.", 1);
					}
					break;
				case 1:
					Double numVal = DateConverter.parseDouble(cellElement.getValue());
					if (numVal != null)
					{
						cell.getCellData().getState().value = numVal;
					}
					else
					{
						cell.getCellData().getState().value = null;
						context.addWarning("Number value " + cellElement.getValue() + " has unknown format and is not loaded.", 1);
					}
					break;
				// The text is a shared string index; only NotImplementedException from parsing or
				// lookup becomes a warning, and any other exception leaves readCell.
				case 3:
					try
					{
						int index = Base64Util.parseIndex(cellElement.getValue());
						String str = cell.getWorkbookData().sharedStrings.getString(index);
						cell.getCellData().getState().value = str;
					}
					catch (NotImplementedException ee)
					{
						cell.getCellData().getState().value = null;
						context.addWarning("SharedString " + cellElement.getValue() + " has unknown type and is not loaded", 1);
					}
					break;
				// A parsed date is kept as its numeric value and the stored type becomes 1, the
				// type the number case keeps, so the cell is handled as a number afterwards.
				case 6:
					Double doubleDate = DateConverter.parseOADate(cellElement.getValue(),0);
					if (doubleDate != null)
					{
						cell.getCellData().getState().value = doubleDate;
						cell.getCellData().getState().cellType = 1;
					}
					else
					{
						cell.getCellData().getState().value = null;
						context.addWarning("Date value " + cellElement.getValue() + " has unknown format and is not loaded.", 1);
					}
					break;
				// Any other type keeps the raw text unchanged.
				default:
					cell.getCellData().getState().value = cellElement.getValue();
					break;
			}
		}
		// The formula is read after the value; an unsupported formula throws here, so loaded stays
		// unset for that cell.
		readFormula(cell, cellElement, context);
		cell.loaded = true;
	}

	public static void writeCell(ChartDataCell cell, Cell2 cellElement, ChartWorkbookContext context)
	{
		cellElement.setCellReference(cell.getCellReference());
		cellElement.setCellType(cell.getCellData().getState().cellType);
		// A blank custom format leaves the style's number format id as it is; otherwise the format
		// is found or created and its id is copied to the style.
		if (!"".equals(StringHelper.trim(cell.getCustomNumberFormat())))
		{
			NamedValue2 numberFormat = cell.getOrCreateNumberFormat();
			cell.getStyle().setNumberFormatId(numberFormat.getValue());
		}

		// The style index is written as an unsigned 32-bit value.
		cellElement.setStyleIndex(cell.getStyleIndex() & 0xFFFFFFFFL);

		if (cell.getCellData().getState().value == null)
		{
			cellElement.setValue(null);
		}
		else if (cell.getCellData().getState().cellType == 3)
		{
			// A linear search looks for an equal entry before adding, so equal strings share one
			// index; an entry that cannot be read only logs a warning and the search goes on.
			// totalCount rises only when a new string is added, while totalLength rises for every
			// shared-string cell written.
			SharedStringTable table = cell.getWorkbookData().sharedStrings;
			int foundIndex = -1;
			for (int i = 0; i < table.getCount(); i++)
			{
				try
				{
					if (StringHelper.areEqual(table.getString(i),((String)cell.getValue())))
					{
						foundIndex = i;
						break;
					}
				}
				catch (RuntimeException ex)
				{
					context.reportWarning(StringHelper.concat(new String[] { "SharedString ", cellElement.getValue(), " has unknown type and is not read" }), 1);
				}
			}
			if (foundIndex == -1)
			{
				foundIndex = table.addString((String)cell.getValue());
				++table.totalCount;
			}
			cellElement.setValue(Base64Util.toInvariantString(Integer.valueOf(foundIndex), CultureInfo2.invariant()));
			++table.totalLength;
		}
		else if (cell.getCellData().getState().cellType == 0)
		{
			// A missing boolean logs a warning and leaves the element's value as it was.
			if (cell.getCellData().getBooleanValue() != null)
			{
				cellElement.setValue(Base64Util.toInvariantString(cell.getCellData().getBooleanValue(), CultureInfo2.invariant()));
			}
			else
			{
				context.reportWarning(StringHelper.concat(new String[] { "Boolean value is lost for cell ", cell.getCellReference(), "." }), 1);
			}
		}
		else
		{
			// Numbers and other types are written as invariant-culture text.
			cellElement.setValue(Base64Util.objectToString(cell.getCellData().getState().value, CultureInfo2.invariant()));
		}

		writeFormula(cell, cellElement, context);
	}

	/**
	 * Types 0 and 1 are stored as plain formulas with index 0; type 3 is a shared formula, where a
	 * non-empty reference marks the master and an empty one marks a dependent. Any other type, or
	 * text the parser rejects, throws UnsupportedFormulaException, and formulaType is copied only
	 * when nothing throws.
	 */
	private static void readFormula(ChartDataCell cell, Cell2 cellElement, PresentationContext context)
	{
		if (cellElement == null || cellElement.getFormula() == null)
			return;

		switch (cellElement.getFormula().getType())
		{
			case 0:
			case 1:
				if (isFormulaSupported(cell, cellElement.getFormula().getText()))
				{
					cell.getCellData().getState().formula = cellElement.getFormula().getText();
					cell.getCellData().getState().setFormulaIndex(0);
				}
				else
					throw new UnsupportedFormulaException(StringHelper.format("Formula {0} is not supported.", new Object[] { cellElement.getFormula() }));
				break;
			case 3:
				// as slave
				if (StringHelper.isNullOrEmpty(cellElement.getFormula().getReference()))
				{
					// The dependent is linked to the master's state and appended to the master's
					// dependents list, which is created on first use; a master not yet registered
					// under this index throws InvalidDataException.
					ChartDataCell masterCell = context.getRelations().findMasterCell(cell, cellElement.getFormula().getIndex());
					if (masterCell == null)
					{
						throw new InvalidDataException(StringHelper.format("A master formula cell is not found for the cell {0}.", new Object[] { cellElement.getCellReference() }));
					}
					cell.getCellData().getState().masterState = masterCell.getCellData().getState();
					if (masterCell.getCellData().getState().dependents == null)
					{
						masterCell.getCellData().getState().dependents = new List<>();
					}
					masterCell.getCellData().getState().dependents.addItem(cell.getCellData().getState());
				}
				else // as master
				{
					if (isFormulaSupported(cell, cellElement.getFormula().getText()))
					{
						cell.getCellData().getState().formula = cellElement.getFormula().getText();
						cell.getCellData().getState().setFormulaIndex(0);
					}
					else
						throw new UnsupportedFormulaException(StringHelper.format("Formula {0} is not supported.", new Object[] { cellElement.getFormula() }));

					// Registering the index and range here is what lets later dependent cells with
					// the same index find this cell.
					context.getRelations().registerFormula(cell, cellElement.getFormula().getIndex(),
							cellElement.getFormula().getReference());
				}
				break;
			default:
				throw new UnsupportedFormulaException(StringHelper.format("Formula {0} is not supported.", new Object[] { cellElement.getFormula() }));
		}

		cell.getCellData().getState().formulaType = cellElement.getFormula().getFormulaTypeValue();
	}

	private static void writeFormula(ChartDataCell cell, Cell2 cellElement, ChartWorkbookContext context)
	{
		// Four cases in order: a stored shared formula is written as is; a formula cell becomes a
		// new shared master with the next index for its worksheet; a shared formula reference
		// becomes a dependent carrying only the master's index; anything else writes a plain
		// formula or none.
		TimeNode formula = cell.getCellData().getState().sharedFormula;
		if (formula != null)
		{
			cellElement.setFormula(formula);
			// Only a master, a type 3 formula with a range, is registered, so dependents written
			// later can get its index.
			if (isSharedFormulaWithText(formula))
			{
				context.getContext().registerFormula(cell, formula.getIndex(), formula.getReference());
			}
		}
		else if (cell.getCellData().isFormula())
		{
			TimeNode ptrA = new TimeNode();
			ptrA.setContent(cell.getFormula());
			ptrA.setType(3);
			// The context hands out indexes per worksheet index, so each new master gets its own
			// number.
			ptrA.setIndex(context.getContext().nextIndex(cell.getChartDataWorksheet().getIndex()) & 0xFFFFFFFFL);
			ptrA.setCalcAlways(cell.getCellData().getCalcAlways());
			ptrA.setFormulaTypeValue(cell.getCellData().getState().formulaType);

			cellElement.setFormula(ptrA);
			context.getContext().registerFormula(cell, ptrA.getIndex(), ptrA.getReference());
		}
		else if (cell.getCellData().isSharedFormulaRef())
		{
			TimeNode ptrB = new TimeNode();
			ptrB.setType(3);
			ptrB.setIndex(context.getContext().getSharedFormulaIndex(cell));
			ptrB.setFormulaTypeValue(cell.getCellData().getState().formulaType);

			cellElement.setFormula(ptrB);
		}
		else
		{
			if (StringHelper.isNullOrEmpty(cell.getFormula()))
			{
				cellElement.setFormula((TimeNode)null);
			}
			else
			{
				TimeNode ptrC = new TimeNode();
				ptrC.setContent(cell.getFormula());
				ptrC.setType(0);
				ptrC.setFormulaTypeValue(cell.getCellData().getState().formulaType);

				cellElement.setFormula(ptrC);
			}
		}
	}

	/**
	 * Tokenizes the text with A1, external and primary patterns and parses it at 1-based row and
	 * column, e.g. the cell at row 0, column 2 is parsed as row 1, column 3. A null parse result
	 * means unsupported; a successful check also records the formula's references with the
	 * evaluator's resolver.
	 */
	private static boolean isFormulaSupported(ChartDataCell cell, String formula)
	{
		List patterns = new List<>();
		patterns.addRange(ExpressionTokenPatterns.getA1Patterns());
		patterns.addRange(ExpressionTokenPatterns.getExternalPatterns());
		patterns.addRange(ExpressionTokenPatterns.getPrimaryPatterns());
		Tokenizer tokenizer = new Tokenizer(patterns, formula);
		FormulaParser parser = new FormulaParser(tokenizer, cell.getRow() + 1, cell.getColumn() + 1, 0);
		if (parser.getResult() == null)
		{
			return false;
		}

		if (parser.getReferences().size() > 0)
		{
			CellAddress cellAddress = cell.getCellData().getOwner();
			cell.getCellData().getEvaluator().getEngine().getResolver().addReferences(cellAddress.getRow(), cellAddress, parser.getReferences());
		}
		return true;
	}

	// A shared formula that carries its own reference range (the master of the group)
	private static boolean isSharedFormulaWithText(TimeNode formula)
	{
		return formula.getType() == 3 && !StringHelper.isNullOrEmpty(formula.getReference());
	}
}
