/*
 * Holds seventeen chart color style XML strings in a map that the constructor builds once per
 * instance, and returns one of them by its integer key. Every string is a cs:colorStyle element in
 * the chartStyle and DrawingML namespaces. The entries differ in their meth attribute, their id,
 * the scheme colors they list and the cs:variation children that follow. Keys run from 0 to 16,
 * and each entry's id attribute is its key plus 10. Nothing in the class changes the map after
 * construction.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;

/**
 * Predefined chart color style XML fragments, keyed by style index.
 */
class ChartStyleCatalog
{

	/**
	 * Looks the XML up directly by key, with no fallback of its own; for example, key 4 yields the
	 * withinLinear style with id 14 on accent1. Keys outside 0 to 16 are not checked here and are
	 * passed to the dictionary as they are.
	 */
	public final String getStyle(int styleId)
	{
		return styles.get_Item(styleId);
	}

	/**
	 * The map is created at its declaration, so it exists before the constructor body starts
	 * adding entries, even though the field is declared after getStyle. Each instance builds its
	 * own map of all seventeen strings.
	 */
	private com.belvovio.signature.internal.slides.Collections.Generic.Dictionary<Integer, String> styles = new com.belvovio.signature.internal.slides.Collections.Generic.Dictionary<Integer, String>();

	/**
	 * The entries fall into four groups by meth. Keys 0 to 3 cycle over several accent colors with
	 * shared variations. Keys 4 to 9 use withinLinear on one accent each. Key 10 cycles dk1 with
	 * tint variations. Keys 11 to 16 use withinLinearReversed on one accent each.
	 */
	public ChartStyleCatalog()
	{
		// Key 0 lists all six accents in order, then an empty cs:variation followed by eight
		// variations built from lumMod alone or from lumMod with lumOff. In each lumMod and lumOff
		// pair shown, the two values add up to 100000.
		styles.addItem(0, "<cs:colorStyle xmlns:cs=\"http://schemas.microsoft.com/office/drawing/2012/chartStyle\" xmlns:a=\"http://schemas.openxmlformats.org/drawingml/2006/main\" meth=\"cycle\" id=\"10\">" + "<a:schemeClr val=\"accent1\"/>" + "<a:schemeClr val=\"accent2\"/>" + "<a:schemeClr val=\"accent3\"/>" + "<a:schemeClr val=\"accent4\"/>" + "<a:schemeClr val=\"accent5\"/>" + "<a:schemeClr val=\"accent6\"/>" + "<cs:variation/>" + "<cs:variation><a:lumMod val=\"60000\"/></cs:variation>" + "<cs:variation><a:lumMod val=\"80000\"/><a:lumOff val=\"20000\"/></cs:variation>" + "<cs:variation><a:lumMod val=\"80000\"/></cs:variation>" + "<cs:variation><a:lumMod val=\"60000\"/><a:lumOff val=\"40000\"/></cs:variation>" + "<cs:variation><a:lumMod val=\"50000\"/></cs:variation>" + "<cs:variation><a:lumMod val=\"70000\"/><a:lumOff val=\"30000\"/></cs:variation>" + "<cs:variation><a:lumMod val=\"70000\"/></cs:variation>" + "<cs:variation><a:lumMod val=\"50000\"/><a:lumOff val=\"50000\"/></cs:variation>" + "</cs:colorStyle>");

		// Key 1 keeps exactly the same variation list as key 0 but cycles only accent1, accent3
		// and accent5.
		styles.addItem(1, "<cs:colorStyle xmlns:cs=\"http://schemas.microsoft.com/office/drawing/2012/chartStyle\" xmlns:a=\"http://schemas.openxmlformats.org/drawingml/2006/main\" meth=\"cycle\" id=\"11\">" + "<a:schemeClr val=\"accent1\"/>" + "<a:schemeClr val=\"accent3\"/>" + "<a:schemeClr val=\"accent5\"/>" + "<cs:variation/>" + "<cs:variation><a:lumMod val=\"60000\"/></cs:variation>" + "<cs:variation><a:lumMod val=\"80000\"/><a:lumOff val=\"20000\"/></cs:variation>" + "<cs:variation><a:lumMod val=\"80000\"/></cs:variation>" + "<cs:variation><a:lumMod val=\"60000\"/><a:lumOff val=\"40000\"/></cs:variation>" + "<cs:variation><a:lumMod val=\"50000\"/></cs:variation>" + "<cs:variation><a:lumMod val=\"70000\"/><a:lumOff val=\"30000\"/></cs:variation>" + "<cs:variation><a:lumMod val=\"70000\"/></cs:variation>" + "<cs:variation><a:lumMod val=\"50000\"/><a:lumOff val=\"50000\"/></cs:variation>" + "</cs:colorStyle>");

		// Key 2 uses the even accents 2, 4 and 6 with the same variations as key 0.
		styles.addItem(2, "<cs:colorStyle xmlns:cs=\"http://schemas.microsoft.com/office/drawing/2012/chartStyle\" xmlns:a=\"http://schemas.openxmlformats.org/drawingml/2006/main\" meth=\"cycle\" id=\"12\">" + "<a:schemeClr val=\"accent2\"/>" + "<a:schemeClr val=\"accent4\"/>" + "<a:schemeClr val=\"accent6\"/>" + "<cs:variation/>" + "<cs:variation><a:lumMod val=\"60000\"/></cs:variation>" + "<cs:variation><a:lumMod val=\"80000\"/><a:lumOff val=\"20000\"/></cs:variation>" + "<cs:variation><a:lumMod val=\"80000\"/></cs:variation>" + "<cs:variation><a:lumMod val=\"60000\"/><a:lumOff val=\"40000\"/></cs:variation>" + "<cs:variation><a:lumMod val=\"50000\"/></cs:variation>" + "<cs:variation><a:lumMod val=\"70000\"/><a:lumOff val=\"30000\"/></cs:variation>" + "<cs:variation><a:lumMod val=\"70000\"/></cs:variation>" + "<cs:variation><a:lumMod val=\"50000\"/><a:lumOff val=\"50000\"/></cs:variation>" + "</cs:colorStyle>");

		// Key 3 lists accent6, accent5 and accent4 in that descending order, again with the
		// variations of key 0.
		styles.addItem(3, "<cs:colorStyle xmlns:cs=\"http://schemas.microsoft.com/office/drawing/2012/chartStyle\" xmlns:a=\"http://schemas.openxmlformats.org/drawingml/2006/main\" meth=\"cycle\" id=\"13\">" + "<a:schemeClr val=\"accent6\"/>" + "<a:schemeClr val=\"accent5\"/>" + "<a:schemeClr val=\"accent4\"/>" + "<cs:variation/>" + "<cs:variation><a:lumMod val=\"60000\"/></cs:variation>" + "<cs:variation><a:lumMod val=\"80000\"/><a:lumOff val=\"20000\"/></cs:variation>" + "<cs:variation><a:lumMod val=\"80000\"/></cs:variation>" + "<cs:variation><a:lumMod val=\"60000\"/><a:lumOff val=\"40000\"/></cs:variation>" + "<cs:variation><a:lumMod val=\"50000\"/></cs:variation>" + "<cs:variation><a:lumMod val=\"70000\"/><a:lumOff val=\"30000\"/></cs:variation>" + "<cs:variation><a:lumMod val=\"70000\"/></cs:variation>" + "<cs:variation><a:lumMod val=\"50000\"/><a:lumOff val=\"50000\"/></cs:variation>" + "</cs:colorStyle>");

		// Keys 4 through 9 share one shape: a withinLinear colorStyle with a single scheme color
		// and no variations. The accent number rises by one with each key, so key 4 is accent1 and
		// key 9 is accent6.
		styles.addItem(4, "<cs:colorStyle xmlns:cs=\"http://schemas.microsoft.com/office/drawing/2012/chartStyle\" xmlns:a=\"http://schemas.openxmlformats.org/drawingml/2006/main\" meth=\"withinLinear\" id=\"14\"><a:schemeClr val=\"accent1\"/></cs:colorStyle>");

		styles.addItem(5, "<cs:colorStyle xmlns:cs=\"http://schemas.microsoft.com/office/drawing/2012/chartStyle\" xmlns:a=\"http://schemas.openxmlformats.org/drawingml/2006/main\" meth=\"withinLinear\" id=\"15\"><a:schemeClr val=\"accent2\"/></cs:colorStyle>");

		styles.addItem(6, "<cs:colorStyle xmlns:cs=\"http://schemas.microsoft.com/office/drawing/2012/chartStyle\" xmlns:a=\"http://schemas.openxmlformats.org/drawingml/2006/main\" meth=\"withinLinear\" id=\"16\"><a:schemeClr val=\"accent3\"/></cs:colorStyle>");

		styles.addItem(7, "<cs:colorStyle xmlns:cs=\"http://schemas.microsoft.com/office/drawing/2012/chartStyle\" xmlns:a=\"http://schemas.openxmlformats.org/drawingml/2006/main\" meth=\"withinLinear\" id=\"17\"><a:schemeClr val=\"accent4\"/></cs:colorStyle>");

		styles.addItem(8, "<cs:colorStyle xmlns:cs=\"http://schemas.microsoft.com/office/drawing/2012/chartStyle\" xmlns:a=\"http://schemas.openxmlformats.org/drawingml/2006/main\" meth=\"withinLinear\" id=\"18\"><a:schemeClr val=\"accent5\"/></cs:colorStyle>");

		styles.addItem(9, "<cs:colorStyle xmlns:cs=\"http://schemas.microsoft.com/office/drawing/2012/chartStyle\" xmlns:a=\"http://schemas.openxmlformats.org/drawingml/2006/main\" meth=\"withinLinear\" id=\"19\"><a:schemeClr val=\"accent6\"/></cs:colorStyle>");

		// Key 10 is the only entry built on dk1 rather than an accent. It has no empty variation,
		// and its seven variations use tint alone, in the unsorted order written here.
		styles.addItem(10, "<cs:colorStyle xmlns:cs=\"http://schemas.microsoft.com/office/drawing/2012/chartStyle\" xmlns:a=\"http://schemas.openxmlformats.org/drawingml/2006/main\" meth=\"cycle\" id=\"20\">" + "<a:schemeClr val=\"dk1\"/>" + "<cs:variation><a:tint val=\"88500\"/></cs:variation>" + "<cs:variation><a:tint val=\"55000\"/></cs:variation>" + "<cs:variation><a:tint val=\"75000\"/></cs:variation>" + "<cs:variation><a:tint val=\"98500\"/></cs:variation>" + "<cs:variation><a:tint val=\"30000\"/></cs:variation>" + "<cs:variation><a:tint val=\"60000\"/></cs:variation>" + "<cs:variation><a:tint val=\"80000\"/></cs:variation>" + "</cs:colorStyle>");

		// Keys 11 to 16 mirror keys 4 to 9, with the same single accent per key, but with meth
		// withinLinearReversed and ids 21 to 26.
		styles.addItem(11, "<cs:colorStyle xmlns:cs=\"http://schemas.microsoft.com/office/drawing/2012/chartStyle\" xmlns:a=\"http://schemas.openxmlformats.org/drawingml/2006/main\" meth=\"withinLinearReversed\" id=\"21\"><a:schemeClr val=\"accent1\"/></cs:colorStyle>");

		styles.addItem(12, "<cs:colorStyle xmlns:cs=\"http://schemas.microsoft.com/office/drawing/2012/chartStyle\" xmlns:a=\"http://schemas.openxmlformats.org/drawingml/2006/main\" meth=\"withinLinearReversed\" id=\"22\"><a:schemeClr val=\"accent2\"/></cs:colorStyle>");

		styles.addItem(13, "<cs:colorStyle xmlns:cs=\"http://schemas.microsoft.com/office/drawing/2012/chartStyle\" xmlns:a=\"http://schemas.openxmlformats.org/drawingml/2006/main\" meth=\"withinLinearReversed\" id=\"23\"><a:schemeClr val=\"accent3\"/></cs:colorStyle>");

		styles.addItem(14, "<cs:colorStyle xmlns:cs=\"http://schemas.microsoft.com/office/drawing/2012/chartStyle\" xmlns:a=\"http://schemas.openxmlformats.org/drawingml/2006/main\" meth=\"withinLinearReversed\" id=\"24\"><a:schemeClr val=\"accent4\"/></cs:colorStyle>");

		styles.addItem(15, "<cs:colorStyle xmlns:cs=\"http://schemas.microsoft.com/office/drawing/2012/chartStyle\" xmlns:a=\"http://schemas.openxmlformats.org/drawingml/2006/main\" meth=\"withinLinearReversed\" id=\"25\"><a:schemeClr val=\"accent5\"/></cs:colorStyle>");

		styles.addItem(16, "<cs:colorStyle xmlns:cs=\"http://schemas.microsoft.com/office/drawing/2012/chartStyle\" xmlns:a=\"http://schemas.openxmlformats.org/drawingml/2006/main\" meth=\"withinLinearReversed\" id=\"26\"><a:schemeClr val=\"accent6\"/></cs:colorStyle>");
	}
}
