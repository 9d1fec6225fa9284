/*
 * Holds fixed page presets keyed by display strings: named paper sizes and named margin sets,
 * stored in static maps that are filled once when the class loads, along with other string
 * constants. Lookups return the portrait form. Any orientation string other than Portrait swaps
 * width and height, or rotates the four insets, for landscape.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pagesetup;

import java.awt.Dimension;
import java.awt.Insets;
import java.util.HashMap;
import java.util.Map;

public class PageSetup2 {
	public static final String ORIENTATION = "Orientation";
	
	public static final String VIEWING_ORIENTATION = "ViewingOrientation";
	
	public static final String PORTRAIT = "Portrait";
	
	public static final String LANDSCAPE = "Landscape";
	
	public static final String BEST_FIT = "Best Fit";

	public static final String PAGE_SIZE = "PageSize";
	
	public static final String INTERNATIONAL = "International";
	
	public static final String PAPER_A3 = "A3";
	
	public static final String PAPER_A4 = "A4";
	
	public static final String PAPER_A5 = "A5";
	
	public static final String PAPER_A6 = "A6";
	
	public static final String LETTER = "Letter";
	
	public static final String LEGAL = "Legal";
	
	public static final String EXECUTIVE = "Executive";
	
	public static final String LEDGER = "Ledger";
	
	/**
	 * Maps each paper-name constant to its portrait width and height. It is filled in the static
	 * block below.
	 */
	private static final Map<String, Dimension> PAGE_SIZES = new HashMap<String, Dimension>();

	public static final String PAGE_MARGINS = "PageMargins";

	public static final String ZERO = "Zero";
	
	public static final String SMALL = "Small";
	
	public static final String MEDIUM = "Medium";
	
	public static final String LARGE = "Large";

	/**
	 * Maps each margin name to insets that are equal on all four sides; for example, Small gives
	 * 20 on each side.
	 */
	private static final Map<String, Insets> PAGE_MARGIN_VALUES = new HashMap<String, Insets>();
	
	public static final String FIT_TO_PAGE = "FitToPage";
	
	public static final String TRANSPARENT = "Transparent";
	
	public static final String BACKGROUND_COLOR = "BackgroundColor";
	
	public static final String BACKGROUND = "Background";

	static {
		PAGE_SIZES.put(PageSetup2.INTERNATIONAL, new Dimension(595, 791));
		PAGE_SIZES.put(PageSetup2.PAPER_A3, new Dimension(842, 1191));
		PAGE_SIZES.put(PageSetup2.PAPER_A4, new Dimension(595, 842));
		PAGE_SIZES.put(PageSetup2.PAPER_A5, new Dimension(420, 595));
		PAGE_SIZES.put(PageSetup2.PAPER_A6, new Dimension(298, 420));
		PAGE_SIZES.put(PageSetup2.LETTER, new Dimension(612, 791));
		PAGE_SIZES.put(PageSetup2.LEGAL, new Dimension(612, 1009));
		PAGE_SIZES.put(PageSetup2.EXECUTIVE, new Dimension(539, 720));
		PAGE_SIZES.put(PageSetup2.LEDGER, new Dimension(791, 1225));

		PAGE_MARGIN_VALUES.put(PageSetup2.ZERO, new Insets(0, 0, 0, 0));
		PAGE_MARGIN_VALUES.put(PageSetup2.SMALL, new Insets(20, 20, 20, 20));
		PAGE_MARGIN_VALUES.put(PageSetup2.MEDIUM, new Insets(30, 30, 30, 30));
		PAGE_MARGIN_VALUES.put(PageSetup2.LARGE, new Insets(40, 40, 40, 40));
	}
	
	private PageSetup2() {}
	
	public static final String[] getOrientations() {
		return new String[] {
				PageSetup2.PORTRAIT, PageSetup2.LANDSCAPE
		};
	}
	
	/**
	 * Returns a new array on each call, in a fixed order unrelated to the HashMap's order. Every
	 * name listed here has an entry in PAGE_SIZES.
	 */
	public static final String[] getPageSizeNames() {
		return new String[] {
				PageSetup2.INTERNATIONAL, PageSetup2.PAPER_A4, PageSetup2.LETTER, PageSetup2.PAPER_A3,
				PageSetup2.LEGAL, PageSetup2.PAPER_A5, PageSetup2.PAPER_A6, PageSetup2.EXECUTIVE, PageSetup2.LEDGER
		};
	}

	public static final Dimension getPageSize(String name) {
		return PageSetup2.getPageSize(name, PageSetup2.PORTRAIT);
	}
	
	/**
	 * name must be a key of PAGE_SIZES; otherwise d is null, portrait returns null and landscape
	 * throws NullPointerException. Any orientation other than Portrait, Best Fit included, gives
	 * landscape, so Letter 612x791 becomes 791x612.
	 */
	public static final Dimension getPageSize(String name, String orientation) {
		Dimension d = PAGE_SIZES.get(name);
		
		if (orientation.equals(PageSetup2.PORTRAIT)) {
			// This is the map's own Dimension, so a caller that changes it alters the stored size
			// for every later lookup.
			return d;
		} else {
			return new Dimension(d.height, d.width);
		}
	}
	
	/**
	 * Uses the same rule as getPageSize but works on any size. Portrait returns the argument
	 * itself; landscape returns a new swapped Dimension.
	 */
	public static final Dimension applyOrientation(Dimension size, String orientation) {
		if (orientation.equals(PageSetup2.PORTRAIT)) {
			return size;
		} else {
			return (new Dimension(size.height, size.width));
		}
	}

	public static final Insets getPageMargins(String name) {
		// Returns the stored Insets instance itself, or null for a name that is not Zero, Small,
		// Medium or Large.
		return PAGE_MARGIN_VALUES.get(name);
	}

	public static final Insets applyOrientation(Insets insets, String orientation) {
		if (orientation.equals(PageSetup2.PORTRAIT)) {
			return insets;
		} else {
			// Insets take (top, left, bottom, right). Rotating puts the old left on top, the old
			// bottom on the left, the old right on the bottom and the old top on the right, so
			// Insets(10, 20, 30, 40) becomes (20, 30, 40, 10).
			return new Insets(insets.left, insets.bottom, insets.right, insets.top);
		}
	}
	
}
