/*
 * Extends a source range into a destination range, either by copying cells and styles or by
 * continuing series detected in the source values. fillRanges splits a multi-row or multi-column
 * source into strips one cell wide and runs a separate filler on each strip. Each filler
 * classifies its source cells into SeriesItem entries and picks a strategy from the fill type and
 * the item kinds. It writes target cells in order through a cursor that nextTarget advances. When
 * a series is written, the source area's conditional formatting is copied onto the target area at
 * the end.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.vendor.office.cells.shared.system.StringUtil;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Automated filling.
 */
class RangeAutoFill
{
	private Range source;
	private Range target;
	/**
	 * True when source and destination have equal column counts; the cursor then walks target
	 * rows, otherwise target columns.
	 */
	private boolean horizontal;
	private int fillType;
	/**
	 * Index of the last target cell handed out. It starts at -1 so the first nextTarget returns
	 * index 0. It is never reset, so each filler fills its target only once.
	 */
	private int cursor;

	/**
	 * Creates a filler of the destination range from the source range.
	 */
	RangeAutoFill(Range source, Range destination, int fillType)
	{
		this.source = source;
		this.target = destination;
		this.fillType = fillType;
		this.horizontal = source.getColumnCount() == destination.getColumnCount();
		this.cursor = -1;
	}

	/**
	 * Fills the range using the content of the specified source range.
	 */
	static void fillRanges(Range source, Range destination, int fillType) throws Exception {
        // A shared first row means the destination lies beside the source, so the work is split
        // into one-row strips; otherwise it is split into one-column strips. A 3-row source gives
        // three fillers, one for each of rows 0, 1 and 2 of both ranges.
        if (source.getFirstRow() == destination.getFirstRow()) {
            //  Horizontal case
            int rowCount = source.getRowCount();
            if (source.getRowCount() > 1) {
                for (int i = 0; i < rowCount; i++) {
                    Range src = source.cells.createRange(source.getFirstRow() + i, source.getFirstColumn(), 1, source.getColumnCount());
                    Range dest = destination.cells.createRange(destination.getFirstRow() + i, destination.getFirstColumn(), 1, destination.getColumnCount());
                    new RangeAutoFill(src, dest, fillType).fill();
                }
            } else {
                new RangeAutoFill(source, destination, fillType).fill();
            }
        } else {
            //  Vertical case
            int columnCount = source.getColumnCount();
            if (columnCount > 1) {
                for (int i = 0; i < columnCount; i++) {
                    Range src = source.cells.createRange(source.getFirstRow(), source.getFirstColumn() + i, source.getRowCount(), 1);
                    Range dest = destination.cells.createRange(destination.getFirstRow(), destination.getFirstColumn() + i, destination.getRowCount(), 1);
                    new RangeAutoFill(src, dest, fillType).fill();
                }
            } else {
                new RangeAutoFill(source, destination, fillType).fill();
            }
        }
    }

	private void fillFromSource()
	{
		Cell[] srcCells = new Cell[source.getRowCount() * source.getColumnCount()];
		//  Fill the array with the source cells.
		int m = horizontal ? source.getRowCount() : source.getColumnCount();
		for (int i = 0; i < m; i++)
		{
			// Only the first m slots are filled, one for each cell along the fill direction.
			srcCells[i] = horizontal ? source.getCellOrNull(i, 0) : source.getCellOrNull(0, i);
		}
		//  Now transfer content to the target
		int count = horizontal ? target.getRowCount() : target.getColumnCount();
		int srcNdx = 0;
		for (int i = 0; i < count; i++)
		{
			Cell cell = srcCells[srcNdx % m];
			//  Skip empty cell
			if (cell == null)
			{
				// A null source cell leaves the target cell as it was.
				continue;
			}
			Cell trgCell = horizontal ? target.get(i, 0) : target.get(0, i);
			trgCell.copy(cell);
		}
	}

	private void copyConditionalFormatting()
	{
		CopyOptions opt = new CopyOptions();
		opt.copyFormats = true;
		// Conditional formats covering the source area are mapped onto the target area, with
		// format copying turned on.
		target.cells.worksheet.getConditionalFormattings().copyFrom(source.cells.worksheet.getConditionalFormattings(), source.area, target.area, opt, false);
	}

	private void fill() throws Exception {
        // Type 1 copies everything and type 3 copies styles only. Both return before series
        // detection, so neither copies conditional formatting.
        if (fillType == 1) {
            //  Fill it by copy from source
            target.copy(source);
            return;
        }

        if (fillType == 3) {
            //  Fill it by copy only formatting from source
            target.copyStyle(source);
            return;
        }

        //  Deal with series.
        ArrayList<SeriesItem> series = collectSeries();

        // An empty source yields no items and falls back to a plain copy.
        if (series.size() == 0) {
            //  Fill it by copy from source
            target.copy(source);
            return;
        }

        //  Fill the series
        if (series.size() == 1) {
            //  Simple series
            SeriesItem item = series.get(0);
            // Kinds 0 and 2 always continue as a series. For kinds 1 and 3, fill type 0 repeats
            // the source cells, types 2 and 4 continue the series, and any other type writes
            // nothing but still copies the conditional formatting.
            if (item.kind == 2 || item.kind == 0) {
                item.resolve();
                fillSeries(item);
            } else {
                if (fillType == 0) {
                    //  Fill from source
                    fillFromSource();
                } else {
                    if (fillType == 2 || fillType == 4) {
                        item.resolve();
                        fillSeries(item);
                    }
                }
            }
        } else {
            if (series.size() == 2) {
                SeriesItem one = series.get(0);
                SeriesItem two = series.get(1);
                // Two numeric items of the same kind store their difference on the second item, so
                // 1 and 3 give offset 2, and that second item drives fillSeries.
                if (one.kind == two.kind) {
                    if (one.kind == 0 || one.kind == 1) {
                        //  Values was of the same nature
                        two.offset = two.value - one.value;
                        fillSeries(two);
                    } else {
                        // Two text items with the same text behave like numbers; different texts
                        // are resolved and written alternately.
                        if (one.kind == 2) {
                            if (StringUtil.sameText(one.text, two.text)) {
                                two.offset = two.value - one.value;
                                fillSeries(two);
                            } else {
                                one.resolve();
                                two.resolve();
                                fillSeriesList(series);
                            }
                        } else {
                            //  Just copy what exists
                            target.copy(source);
                            // Two kind-3 items end up here, and returning skips the conditional
                            // formatting copy at the end.
                            return;
                        }
                    }
                } else {
                    // Items of different kinds cannot form one series, so both are resolved and
                    // written alternately.
                    one.resolve();
                    two.resolve();
                    fillSeriesList(series);
                }
            } else {
                //  Try to group them
                ArrayList<SeriesItem> grouped = new ArrayList<SeriesItem>();
                // Each pass takes the first item and lets groupSeries consume the run of like
                // items after it, so the loop ends once every item has been grouped.
                while (series.size() > 0) {
                    SeriesItem current = series.get(0);
                    series.remove(0);
                    groupSeries(grouped, current, series);
                }

                //  Fill with the grouped series
                fillSeriesList(grouped);
            }
        }

        //  The series was created, so the conditional formatting of the source
        //  is copied to the target.
        copyConditionalFormatting();
    }

	/**
	 * Moves start, together with the unbroken run of following items that share its kind (and its
	 * text, for kind 2), into grouped, and removes the matched items from items. The same object
	 * can be appended several times, so those slots share one offset and one value.
	 */
	private void groupSeries(ArrayList<SeriesItem> grouped, SeriesItem start, ArrayList<SeriesItem> items)
	{
		if (start.kind == 3)
		{
			//  Just add it to the group.
			grouped.add(start);
			return;
		}
		ArrayList<SeriesItem> sequences = new ArrayList<SeriesItem>();
		for (int i = 0; i < items.size(); i++)
		{
			SeriesItem item = items.get(i);
			if (start.kind != item.kind)
			{
				//  pieces of different nature - merging could not be successful.
				break;
			}
			boolean same = true;
			if (item.kind == 2)
			{
				same = StringUtil.sameText(start.text, item.text);
			}
			if (!same)
			{
				break;
			}
			sequences.add(item);
			// Decrementing i keeps the scan on the element that shifted into the removed slot.
			items.remove(i--);
		}
		if (sequences.size() == 0)
		{
			//  Do not have items to group
			if (start.kind != 3)
			{
				start.resolve();
			}
			grouped.add(start);
			return;
		}
		if (sequences.size() == 1)
		{
			SeriesItem one = sequences.get(0);
			one.offset = one.value - start.value;
			grouped.add(one);
			if (grouped.size() != 0 || items.size() != 0)
			{
				grouped.add(one);
			}
		}
		else
		{
			if (start.kind == 2)
			{
				//  Check whether it's same difference
				double diff = 0;
				SeriesItem prev = sequences.get(0);
				diff = prev.value - start.value;
				boolean linear = true;
				for (int i = 1; i < sequences.size(); i++)
				{
					SeriesItem item = sequences.get(i);
					// Steps are compared exactly. Start 1 followed by 2, 3, 4 is linear with diff
					// 1, but any unequal step turns every item into kind 3, and those are copied
					// as they are.
					if (item.value - prev.value != diff)
					{
						linear = false;
					}
					prev = item;
				}
				if (linear)
				{
					grouped.add(start);
					//  Fill the first one, other will be filled with same offset
					start.offset = diff;
					if (grouped.size() != 0 || items.size() != 0)
					{
						for (int i = 0; i < sequences.size(); i++)
						{
							grouped.add(start);
						}
					}
				}
				else
				{
					start.kind = 3;
					grouped.add(start);
					for (int i = 0; i < sequences.size(); i++)
					{
						SeriesItem item = sequences.get(i);
						item.kind = 3;
						grouped.add(item);
					}
				}
			}
			else
			{
				//  Calculate average value
				double average = start.value;
				for (int i = 0; i < sequences.size(); i++)
				{
					average += sequences.get(i).value;
				}
				// Start 1 followed by 2 and 3 gives average 2, offset (3 − 1) / 2 = 1 and value 1
				// + 2 = 3.
				average = average / (sequences.size() + 1);
				//  Store the delta in the first item
				start.offset = (sequences.get(sequences.size() - 1).value - start.value) / sequences.size();
				start.value = start.offset + average;
				grouped.add(start);
				if (grouped.size() != 0 || items.size() != 0)
				{
					for (int i = 0; i < sequences.size(); i++)
					{
						grouped.add(start);
					}
				}
			}
		}
	}

	/**
	 * Writes item.getValue() into every remaining target cell. Fill type 4 keeps the target cells'
	 * own styles; every other type applies the style of the item's source cell.
	 */
	private void fillSeries(SeriesItem item)
	{
		Cell cell;
		while ((cell = nextTarget()) != null)
		{
			if (fillType != 4)
			{
				cell.setStyle(item.cell.getStyle());
			}
			cell.setValue(item.getValue());
		}
	}

	/**
	 * Cycles through the items in order until the targets run out, so items A and B fill A, B, A,
	 * B. The list must not be empty, or the modulo by zero throws ArithmeticException.
	 */
	private void fillSeriesList(ArrayList<SeriesItem> series)
	{
		for (int i = 0; ; )
		{
			i = i % series.size();
			SeriesItem item = series.get(i);
			Cell cell = nextTarget();
			if (cell == null)
			{
				break;
			}
			// Kind-3 items are copied whole instead of being given a computed value.
			if (item.kind == 3)
			{
				//  Need to copy cell
				cell.copy(item.cell);
			}
			else
			{
				cell.setStyle(item.cell.getStyle());
				cell.setValue(item.getValue());
			}
			i = i + 1;
		}
	}

	private ArrayList<SeriesItem> collectSeries() {
        ArrayList<SeriesItem> series = new ArrayList<SeriesItem>();
        for (Iterator iterator = source.iterator(); iterator.hasNext();) {
            Cell cell = (Cell) iterator.next();
            SeriesItem item = new SeriesItem();
            series.add(item);
            item.cell = cell;
            // Formulas are checked before the value type, so a formula cell is kind 3 whatever
            // type its result has.
            if (cell.isFormula()) {
                item.kind = 3;
                continue;
            }
            // Type 1 maps to kind 0 and type 4 to kind 1. Type 5 text is classified by
            // SeriesItem.parseStringValue. Every other type becomes kind 3.
            switch (cell.getType()) {
                case 1:
                    item.value = (double) cell.getDoubleValue();
                    item.kind = 0;
                    break;
                case 5:
                    //  Text
                    SeriesItem.parseStringValue(item, cell.getStringValue());
                    break;
                case 4:
                    item.value = (double) cell.getDoubleValue();
                    item.kind = 1;
                    break;
                default:
                    item.kind = 3;
                    break;
            }
        }

        return series;
    }

	private Cell nextTarget()
	{
		// Incremented before the bounds check, so once the end is reached every later call keeps
		// returning null.
		cursor = cursor + 1;
		if (horizontal)
		{
			if (cursor >= target.getRowCount())
			{
				return null;
			}
			return target.get(cursor, 0);
		}
		if (cursor >= target.getColumnCount())
		{
			return null;
		}
		return target.get(0, cursor);
	}
}
