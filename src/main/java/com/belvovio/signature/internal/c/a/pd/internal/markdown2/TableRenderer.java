/*
 * Renders an HTML table as a pipe-delimited Markdown table. Entering clears the output's collected
 * headers and rows and saves a fresh builder; cells then arrive as TextBuilders in that shared
 * output, for example from ListItemRenderer. Leaving writes the saved builder back and sizes each
 * column from its longest cell. It then writes the header line, a dash separator and one line per
 * row. Visit must therefore run before any cells are added, and leave after all of them.
 */
package com.belvovio.signature.internal.c.a.pd.internal.markdown2;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.markdown.MarkdownSaveContext;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.util.Iterator;

public class TableRenderer extends MarkupRenderer {
	
	@Override
	public boolean visitElement(Element element, MarkdownSaveContext context) {
		// Reset the collected header and row cells of the table
		context.getOutput().clear();
		// Keeps the builder from newBuilder so that leaveElement can hand it back to the context
		// stack once the cells are collected.
		currentNode = context.getContextStack().newBuilder();
		context.addIndex(16);
		context.getContextStack().write(context, StringExtensions.Empty);
		return false;
	}
	
	@Override
	public boolean leaveElement(Element element, MarkdownSaveContext context) {
		context.getContextStack().write(currentNode);
		// get the maximum number of columns of any row
		int columnCount = context.getOutput().headers.size();
		Iterator rowIterator = context.getOutput().rows.iterator();
		try {
			while (rowIterator.hasNext()) {
				GenericList row = (GenericList) rowIterator.next();
				columnCount = MathHelper.max(columnCount, row.size());
			}
		} finally {
			// Each iterator is disposed in a finally block when it implements Disposable, even if
			// the loop throws.
			if (TypeConverter.isInstance(rowIterator, Disposable.class)) {
				((Disposable) rowIterator).dispose();
			}
		}
		// Every width starts at 1, so an all-empty column still gets one pad space and a
		// three-dash separator.
		int[] columnWidth = new int[columnCount];
		int[] widths = columnWidth;
		int length = widths.length;
		for (int index = 0; index < length; index++) {
			columnWidth[index] = 1;
		}
		for (int i = 0; i < context.getOutput().headers.size(); i++) {
			columnWidth[i] = MathHelper.max(columnWidth[i], 
					context.getOutput().headers.get_Item(i).getLength());
		}
		Iterator widthIterator = context.getOutput().rows.iterator();
		try {
			while (widthIterator.hasNext()) {
				GenericList row = (GenericList) widthIterator.next();
				for (int i = 0; i < row.size(); i++) {
					columnWidth[i] = MathHelper.max(columnWidth[i], 
							((TextBuilder) row.get_Item(i)).getLength());
				}
			}
		} finally {
			if (TypeConverter.isInstance(widthIterator, Disposable.class)) {
				((Disposable) widthIterator).dispose();
			}
		}
		// Example: headers A and Name with one row holding xyz give widths 3 and 4 and the lines
		// "| A   | Name |", "|-----|------|" and "| xyz |      |". Missing cells are filled with
		// spaces.
		for (int i = 0; i < columnCount; i++) {
			context.getContextStack().write(context, "| ");
			if (context.getOutput().headers.size() > i) {
				context.getContextStack().write(context, context.getOutput().headers.get_Item(i).toString());
				writePadding(context, 
						columnWidth[i] - context.getOutput().headers.get_Item(i).toString().length());
			} else {
				writePadding(context, columnWidth[i]);
			}
			context.getContextStack().write(context, " ");
		}
		context.getContextStack().write(context, "|");
		context.setLast(true);
		// Each line break is written with the counter taken from the next context, and the saved
		// counter is restored right after, so only the break uses the borrowed value.
		int oldcount = context.getCounter();
		context.setCounter(context.getNextContext().getCounter());
		context.getContextStack().write(context, "\r\n");
		context.setCounter(oldcount);
		for (int i = 0; i < columnCount; i++) {
			// Each separator cell has width + 2 dashes, to span the single spaces on both sides of
			// the cell text.
			context.getContextStack().write(context, "|");
			context.getContextStack().write(context, 
					StringExtensions.repeat('-', columnWidth[i] + 2));
		}
		context.getContextStack().write(context, "|");
		Iterator writeIterator = context.getOutput().rows.iterator();
		try {
			while (writeIterator.hasNext()) {
				GenericList row = (GenericList) writeIterator.next();
				oldcount = context.getCounter();
				context.setCounter(context.getNextContext().getCounter());
				context.getContextStack().write(context, "\r\n");
				context.setCounter(oldcount);
				for (int i = 0; i < columnCount; i++) {
					context.getContextStack().write(context, "| ");
					if (row.size() > i) {
						context.getContextStack().write(context, row.get_Item(i).toString());
						writePadding(context, 
								columnWidth[i] - row.get_Item(i).toString().length());
						context.getContextStack().write(context, " ");
					} else {
						writePadding(context, columnWidth[i]);
						context.getContextStack().write(context, " ");
					}
				}
				context.getContextStack().write(context, "|");
			}
		} finally {
			if (TypeConverter.isInstance(writeIterator, Disposable.class)) {
				((Disposable) writeIterator).dispose();
			}
		}
		context.closeContext();
		return false;
	}
	
	private void writePadding(MarkdownSaveContext context, int num) {
		context.getContextStack().write(context, 
				StringExtensions.repeat(' ', num));
	}
	
	/**
	 * An instance field, so the builder saved by one visitElement stays here until the next
	 * visitElement replaces it.
	 */
	private TextBuilder currentNode;
	
	@Override
	public int getStartPriority(MarkdownSaveContext context) {
		// Bit 0x2000 is the value this renderer's getFlag returns. A sibling carrying it, or any
		// block sibling, gives 3; otherwise the result is 2.
		if (context.getSibling() != null
				&& (context.getSibling().getStyleContext().isBlock() || (context.getSibling()
						.getStyleContext().getFlag() & 0x2000) == 8192)) {
			return 3;
		}
		return 2;
	}
	
	@Override
	public int getNestingPriority(MarkdownSaveContext context,
			MarkdownSaveContext other) {
		return 2;
	}
	
	@Override
	public int getFlag() {
		return 8192;
	}
	
	@Override
	public int getSpacing() {
		return 2;
	}
	
	@Override
	public int getEndPriority(MarkdownSaveContext context,
			MarkdownSaveContext other) {
		// Gives 3 when the other context has bit 0x10000, and 0 otherwise.
		if ((other.getStyleContext().getFlag() & 0x10000) == 65536) {
			return 3;
		}
		return 0;
	}
	
	@Override
	public int getWrapPriority(MarkdownSaveContext context,
			MarkdownSaveContext other) {
		// The same test as the end priority, but a match gives 2 instead of 3.
		if ((other.getStyleContext().getFlag() & 0x10000) == 65536) {
			return 2;
		}
		return 0;
	}
}
