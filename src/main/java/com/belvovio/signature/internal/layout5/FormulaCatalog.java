/*
 * Builds named formula items. createItem hands the formula text to the lookup held in
 * formulaParser and wraps the result, the name and the constant flag in a NamedStyle. getItems
 * calls createItem once for each row of a fixed table of formula and name pairs and returns the
 * items in a new list. The constructor creates the lookup once, so every item made by the same
 * catalog goes through the same lookup object.
 */
package com.belvovio.signature.internal.layout5;

import java.util.ArrayList;

/** 
 Factory for named formula items, including a predefined set of formulas.
*/
final class FormulaCatalog implements ItemFactory2
{
	/**
	 * Declared as the ResourceLookup interface but holds the FormulaParser2 made by the
	 * constructor. createItem dereferences it on every call, and nothing in this class reassigns
	 * it.
	 */
	private ResourceLookup formulaParser;

	/** 
	 Initializes a new instance of this type.
	*/
	FormulaCatalog()
	{
		// Must be set before any item is built, because both createItem and getItems read this
		// field.
		this.formulaParser = new FormulaParser2();
	}

	/** 
	 Creates a new formula item.
	 
	 @param formula Formula.
	 @param name Formula name.
	 @param constant Whether this formula is marked as a constant.
	 @return Freshly built formula item.
	*/
	@Override
	public final NamedStyle createItem(String formula, String name, boolean constant)
	{
		// Both arguments are checked before anything is parsed, so a null name fails with
		// NullPointerException even when the formula is valid, and no item is built.
		if (formula == null)
		{
			throw new NullPointerException("Value cannot be null.\r\nParameter name: formula");
		}
		if (name == null)
		{
			throw new NullPointerException("Value cannot be null.\r\nParameter name: name");
		}
		NamedMeasure expression = this.formulaParser.findByName(formula);
		// The constant flag is stored as given; getItems passes false for every entry.
		return new NamedStyle(name, expression, constant);
	}

	/** 
	 Returns the predefined formulas.
	 
	 @return List of predefined formula items.
	*/
	@Override
	public final ArrayList<NamedStyle> getItems()
	{
		// Each call builds a new list and new NamedStyle objects, so a caller that changes the
		// returned list does not affect later calls. The argument is only an initial capacity.
		ArrayList<NamedStyle> answer = new ArrayList<NamedStyle>(34);
		// The entries here use the val form with a single operand, either a number or one of the
		// names w and h. No entry in this list defines w or h itself.
		com.belvovio.signature.internal.document.layout.internal.ListUtil.add(answer, this.createItem("val 16200000", "3cd4", false));
		com.belvovio.signature.internal.document.layout.internal.ListUtil.add(answer, this.createItem("val 8100000", "3cd8", false));
		com.belvovio.signature.internal.document.layout.internal.ListUtil.add(answer, this.createItem("val 13500000", "5cd8", false));
		com.belvovio.signature.internal.document.layout.internal.ListUtil.add(answer, this.createItem("val 18900000", "7cd8", false));
		com.belvovio.signature.internal.document.layout.internal.ListUtil.add(answer, this.createItem("val 10800000", "cd2", false));
		com.belvovio.signature.internal.document.layout.internal.ListUtil.add(answer, this.createItem("val 5400000", "cd4", false));
		com.belvovio.signature.internal.document.layout.internal.ListUtil.add(answer, this.createItem("val 2700000", "cd8", false));
		com.belvovio.signature.internal.document.layout.internal.ListUtil.add(answer, this.createItem("val h", "b", false));
		com.belvovio.signature.internal.document.layout.internal.ListUtil.add(answer, this.createItem("val 0", "l", false));
		com.belvovio.signature.internal.document.layout.internal.ListUtil.add(answer, this.createItem("val 0", "t", false));
		com.belvovio.signature.internal.document.layout.internal.ListUtil.add(answer, this.createItem("val w", "r", false));
		com.belvovio.signature.internal.document.layout.internal.ListUtil.add(answer, this.createItem("*/ w 1.0 2.0", "hc", false));
		com.belvovio.signature.internal.document.layout.internal.ListUtil.add(answer, this.createItem("*/ h 1.0 2.0", "hd2", false));
		com.belvovio.signature.internal.document.layout.internal.ListUtil.add(answer, this.createItem("*/ h 1.0 3.0", "hd3", false));
		com.belvovio.signature.internal.document.layout.internal.ListUtil.add(answer, this.createItem("*/ h 1.0 4.0", "hd4", false));
		com.belvovio.signature.internal.document.layout.internal.ListUtil.add(answer, this.createItem("*/ h 1.0 5.0", "hd5", false));
		com.belvovio.signature.internal.document.layout.internal.ListUtil.add(answer, this.createItem("*/ h 1.0 6.0", "hd6", false));
		com.belvovio.signature.internal.document.layout.internal.ListUtil.add(answer, this.createItem("*/ h 1.0 8.0", "hd8", false));
		com.belvovio.signature.internal.document.layout.internal.ListUtil.add(answer, this.createItem("*/ h 1.0 2.0", "vc", false));
		com.belvovio.signature.internal.document.layout.internal.ListUtil.add(answer, this.createItem("*/ w 1.0 2.0", "wd2", false));
		com.belvovio.signature.internal.document.layout.internal.ListUtil.add(answer, this.createItem("*/ w 1.0 3.0", "wd3", false));
		com.belvovio.signature.internal.document.layout.internal.ListUtil.add(answer, this.createItem("*/ w 1.0 4.0", "wd4", false));
		com.belvovio.signature.internal.document.layout.internal.ListUtil.add(answer, this.createItem("*/ w 1.0 5.0", "wd5", false));
		com.belvovio.signature.internal.document.layout.internal.ListUtil.add(answer, this.createItem("*/ w 1.0 6.0", "wd6", false));
		com.belvovio.signature.internal.document.layout.internal.ListUtil.add(answer, this.createItem("*/ w 1.0 8.0", "wd8", false));
		com.belvovio.signature.internal.document.layout.internal.ListUtil.add(answer, this.createItem("*/ w 1.0 10.0", "wd10", false));
		com.belvovio.signature.internal.document.layout.internal.ListUtil.add(answer, this.createItem("*/ w 1.0 32.0", "wd32", false));
		// ls and ss are built from w and h. ss is added before the ssd entries whose formulas name
		// it, so the list reads in dependency order.
		com.belvovio.signature.internal.document.layout.internal.ListUtil.add(answer, this.createItem("max w h", "ls", false));
		com.belvovio.signature.internal.document.layout.internal.ListUtil.add(answer, this.createItem("min w h", "ss", false));
		com.belvovio.signature.internal.document.layout.internal.ListUtil.add(answer, this.createItem("*/ ss 1.0 2.0", "ssd2", false));
		com.belvovio.signature.internal.document.layout.internal.ListUtil.add(answer, this.createItem("*/ ss 1.0 4.0", "ssd4", false));
		com.belvovio.signature.internal.document.layout.internal.ListUtil.add(answer, this.createItem("*/ ss 1.0 6.0", "ssd6", false));
		com.belvovio.signature.internal.document.layout.internal.ListUtil.add(answer, this.createItem("*/ ss 1.0 8.0", "ssd8", false));
		com.belvovio.signature.internal.document.layout.internal.ListUtil.add(answer, this.createItem("*/ ss 1.0 16.0", "ssd16", false));
		com.belvovio.signature.internal.document.layout.internal.ListUtil.add(answer, this.createItem("*/ ss 1.0 32.0", "ssd32", false));
		return answer;
	}
}
