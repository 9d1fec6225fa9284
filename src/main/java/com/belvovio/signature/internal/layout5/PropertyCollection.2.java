/*
 * Section attributes stored under integer keys, read through typed getters that cast what
 * getValueOrDefault returns and written through setLocalValue. Defaults come from a per-context
 * PropertyCollection: the static template holds fixed values, and applyDefaults adds margins,
 * header and footer distances and column spacing for the current code page context. These default
 * instances are cached by context id under a shared lock, and defaults are fetched for whatever
 * context is current at lookup time. validateColumns and applyContextDefaults adjust local values
 * after loading.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.CodePageInfo;
import com.belvovio.signature.internal.document.layout.internal.CultureContext;
import com.belvovio.signature.internal.document.layout.internal.IntKeyedMap;

final class PropertyCollection extends WordAttrCollection implements SectionAttributes {
	/**
	 * Template copied into every per-context default instance; it holds no margin, header, footer
	 * or column spacing keys, which applyDefaults fills per context.
	 */
	private static final PropertyCollection defaultInstance;
	/**
	 * Guards instanceCache; only the cache get and set run under it.
	 */
	private static Object lock = new Object();
	private static IntKeyedMap<PropertyCollection> instanceCache = new IntKeyedMap<>();
	/**
	 * Fallback paper size used when the context id is -1.
	 */
	private static PageSizeLookup.PaperSize defaultMargins = new PageSizeLookup.PaperSize(1800, 1800, 1440, 1440);

	static final int borderId2r = 2160;
	static final int borderId1b = 2150;
	static final int borderId3l = 2140;	
	static final int borderId4t = 2130;
	
	/**
	 * Border keys in the order read by getTopBorder, getLeftBorder, getBottomBorder and
	 * getRightBorder.
	 */
	static int[] borderIds = new int[] { borderId4t, borderId3l, borderId1b, borderId2r };

	static {
		PropertyCollection collection = new PropertyCollection();
		defaultInstance = collection;

		collection.put(2030, Integer.valueOf(2));
		collection.put(2040, Boolean.FALSE);
		collection.put(2100, Boolean.FALSE);
		collection.put(2340, Integer.valueOf(0));
		collection.put(2440, Integer.valueOf(0));
		collection.put(2450, Boolean.FALSE);

		collection.put(2260, Integer.valueOf(12240));
		collection.put(2270, Integer.valueOf(15840));
		collection.put(2210, Integer.valueOf(1));
		collection.put(2090, Integer.valueOf(0));
		collection.put(2312, Integer.valueOf(0));
		collection.put(2070, Integer.valueOf(0));
		collection.put(2080, Integer.valueOf(0));
		collection.put(2020, Integer.valueOf(0));
		collection.put(2190, Integer.valueOf(0));
		collection.put(2010, Integer.valueOf(0));
		collection.put(2050, Boolean.FALSE);
		collection.put(2200, Integer.valueOf(1));
		collection.put(2110, Integer.valueOf(0));
		collection.put(2120, Integer.valueOf(0));
		collection.put(2400, Integer.valueOf(0));
		collection.put(2180, Integer.valueOf(1));
		collection.put(2360, Boolean.TRUE);

		collection.put(2350, Integer.valueOf(1));

		collection.put(2060, Boolean.FALSE);
		collection.put(2380, new TextColumnList());
		collection.put(2410, Boolean.FALSE);
		collection.put(2390, Boolean.FALSE);
		collection.put(borderId3l, new Border());
		collection.put(borderId2r, new Border());
		collection.put(borderId4t, new Border());
		collection.put(borderId1b, new Border());
		collection.put(2220, Integer.valueOf(0));
		collection.put(2240, Integer.valueOf(0));
		collection.put(2230, Boolean.TRUE);
		collection.put(2420, Integer.valueOf(0));

		collection.put(2170, Integer.valueOf(0));

		collection.put(2430, Integer.valueOf(0));
		collection.put(2500, Integer.valueOf(1));

		collection.put(2530, Integer.valueOf(0));
		collection.put(2520, Integer.valueOf(1));
		collection.put(2510, Integer.valueOf(0));
		collection.put(2540, Integer.valueOf(0));
		collection.put(2600, Integer.valueOf(3));

		collection.put(2630, Integer.valueOf(2));

		collection.put(2620, Integer.valueOf(1));
		collection.put(2610, Integer.valueOf(0));
		collection.put(2650, Integer.valueOf(0));
		collection.put(2250, Integer.valueOf(0));
	}

	final void validateColumns(IWarningCallback callback) {
		// Sections with equal-width columns keep their column definitions untouched.
		if (isEqualColumnWidth()) return;

		// Trims trailing definitions beyond the column count, one warning per removal; a count of
		// 2 with 4 definitions removes two and warns twice.
		while ((getColumns().getCount() > getColumnsCount()) && (getColumns().getCount() > 0)) {
			getColumns().removeAt(getColumns().getCount() - 1);
			reportWarning(callback, "Extra column definitions found, removed.");
		}

		// Every definition with width 0 gets 9690 and its own warning.
		for (int i = 0; i < getColumns().getCount(); i++) {
			if (getColumns().get(i).getWidth() != 0) {
				continue;
			}
			getColumns().get(i).setWidth(9690);
			reportWarning(callback, "Column width is missed, used default value 17.09 cm.");
		}

		int count = getColumns().getCount();
		// With no definitions left, the section falls back to equal-width columns.
		if (count == 0) {
			setEqualColumnWidth(true);
		}
		// A column count above the number of definitions is lowered to match, so 3 with 2
		// definitions becomes 2.
		if (getColumnsCount() > count)
			setColumnsCount(count);
	}

	final void setPageNumberStyle(int value) {
		setLocalValue(2010, value);
	}

	final int getPageNumberStyle() {
		// Unlike most getters, the page number style and chapter separator read through fetchAttr
		// with a second argument of 1.
		return ((Integer) fetchAttr(2010, 1)).intValue();
	}

	final void setChapterPageSeparator(int value) {
		setLocalValue(2020, value);
	}

	final int getChapterPageSeparator() {
		return ((Integer) fetchAttr(2020, 1)).intValue();
	}

	final int getSectionStart() {
		// Getters cast without checks, so a stored value of another type throws
		// ClassCastException.
		return ((Integer) getValueOrDefault(2030)).intValue();
	}

	final void setSectionStart(int value) {
		setLocalValue(2030, value);
	}

	final boolean getDifferentFirstPageHeaderFooter() {
		return ((Boolean) getValueOrDefault(2040)).booleanValue();
	}

	final void setDifferentFirstPageHeaderFooter(boolean value) {
		setLocalValue(2040, value);
	}

	final boolean getRestartPageNumbering() {
		return ((Boolean) getValueOrDefault(2050)).booleanValue();
	}

	final void setRestartPageNumbering(boolean value) {
		setLocalValue(2050, value);
	}

	final boolean getOddEvenPagesHeaderFooter() {
		return ((Boolean) getValueOrDefault(2060)).booleanValue();
	}

	final void setOddEvenPagesHeaderFooter(boolean value) {
		setLocalValue(2060, value);
	}

	final int getFirstPageTray() {
		return ((Integer) getValueOrDefault(2070)).intValue();
	}

	final int getOtherPagesTray() {
		return ((Integer) getValueOrDefault(2080)).intValue();
	}

	final int getLineNumberRestartMode() {
		return ((Integer) getValueOrDefault(2110)).intValue();
	}

	final int getLineNumberCountBy() {
		return ((Integer) getValueOrDefault(2120)).intValue();
	}

	final Border getTopBorder() {
		return ((Border) getValueOrDefault(borderId4t));
	}

	final Border getLeftBorder() {
		return ((Border) getValueOrDefault(borderId3l));
	}

	final Border getBottomBorder() {
		return ((Border) getValueOrDefault(borderId1b));
	}

	final Border getRightBorder() {
		return ((Border) getValueOrDefault(borderId2r));
	}

	final int getGutterDistance() {
		return ((Integer) getValueOrDefault(2420)).intValue();
	}

	final int getLineNumberDistance() {
		return ((Integer) getValueOrDefault(2170)).intValue();
	}

	final void setLineNumberDistance(int value) {
		setLocalValue(2170, value);
	}

	final int getLineStartingNumber() {
		return ((Integer) getValueOrDefault(2180)).intValue();
	}

	final void setLineStartingNumber(int value) {
		setLocalValue(2180, value);
	}

	final int getHeadingLevelForChapter() {
		return ((Integer) getValueOrDefault(2190)).intValue();
	}

	final void setHeadingLevelForChapter(int value) {
		setLocalValue(2190, value);
	}

	final int getHeadingLevelForChapterDefault() {
		return ((Integer) fetchAttr(2190, 1)).intValue();
	}

	final int getPageStartingNumber() {
		return ((Integer) getValueOrDefault(2200)).intValue();
	}

	final void setPageStartingNumber(int value) {
		setLocalValue(2200, value);
	}

	final int getOrientation() {
		return ((Integer) getValueOrDefault(2210)).intValue();
	}

	final int getBorderAppliesTo() {
		return ((Integer) getValueOrDefault(2220)).intValue();
	}

	final boolean getBorderAlwaysInFront() {
		return ((Boolean) getValueOrDefault(2230)).booleanValue();
	}

	final int getBorderDistanceFrom() {
		return ((Integer) getValueOrDefault(2240)).intValue();
	}

	final void setBorderDistanceFrom(int value) {
		setLocalValue(2240, value);
	}

	final int getPageWidth() {
		return ((Integer) getValueOrDefault(2260)).intValue();
	}

	final void setPageWidth(int value) {
		setLocalValue(2260, value);
	}

	final int getPageHeight() {
		return ((Integer) getValueOrDefault(2270)).intValue();
	}

	final void setPageHeight(int value) {
		setLocalValue(2270, value);
	}

	/**
	 * The four margin getters and the header and footer distances have no template entry, so their
	 * defaults exist only once applyDefaults has filled the context instance.
	 */
	final int getLeftMargin() {
		return ((Integer) getValueOrDefault(2280)).intValue();
	}

	final int getRightMargin() {
		return ((Integer) getValueOrDefault(2290)).intValue();
	}

	final int getTopMargin() {
		return ((Integer) getValueOrDefault(2300)).intValue();
	}

	final void setTopMargin(int value) {
		setLocalValue(2300, value);
	}

	final int getBottomMargin() {
		return ((Integer) getValueOrDefault(2310)).intValue();
	}

	final void setBottomMargin(int value) {
		setLocalValue(2310, value);
	}

	final int getGutterWidth() {
		return ((Integer) getValueOrDefault(2312)).intValue();
	}

	final void setGutterWidth(int value) {
		setLocalValue(2312, value);
	}

	final int getHeaderDistance() {
		return ((Integer) getValueOrDefault(2320)).intValue();
	}

	final void setHeaderDistance(int value) {
		setLocalValue(2320, value);
	}

	final int getFooterDistance() {
		return ((Integer) getValueOrDefault(2330)).intValue();
	}

	final void setFooterDistance(int value) {
		setLocalValue(2330, value);
	}

	final int getVerticalAlignment() {
		return ((Integer) getValueOrDefault(2340)).intValue();
	}

	final int getColumnsCount() {
		return ((Integer) getValueOrDefault(2350)).intValue();
	}

	final void setColumnsCount(int value) {
		setLocalValue(2350, value);
	}

	final boolean isEqualColumnWidth() {
		return ((Boolean) getValueOrDefault(2360)).booleanValue();
	}

	final void setEqualColumnWidth(boolean value) {
		setLocalValue(2360, value);
	}

	/**
	 * Subtracts the gaps between columns from the text width; 8640 with 2 columns and spacing 720
	 * gives 7920, and a count of 0 or 1 subtracts nothing.
	 */
	final int getTextWidthC(boolean includeGutter) {
		isEqualColumnWidth();
		return getTextWidth(includeGutter) - Math.max(getColumnsCount() - 1, 0) * getColumnSpacing();
	}

	/**
	 * Page width minus left and right margins, minus the gutter only when requested; width 12240
	 * with margins 1800 and 1800 and no gutter gives 8640.
	 */
	final int getTextWidth(boolean includeGutter) {
		int i;

		if (includeGutter)
			i = getGutterWidth();
		else {
			i = 0;
		}

		return getPageWidth() - getLeftMargin() - getRightMargin() - i;
	}

	final int getColumnSpacing() {
		return ((Integer) getValueOrDefault(2370)).intValue();
	}

	final void setColumnSpacing(int value) {
		setLocalValue(2370, value);
	}

	final TextColumnList getColumns() {
		return ((TextColumnList) getValueOrDefault(2380));
	}

	final void setColumns(TextColumnList value) {
		setLocalValue(2380, value);
	}

	final boolean getSuppressEmptyHeaders() {
		return ((Boolean) getValueOrDefault(2390)).booleanValue();
	}

	final void setSuppressEmptyHeaders(boolean value) {
		setLocalValue(2390, value);
	}

	final int getSectionType() {
		return ((Integer) getValueOrDefault(2400)).intValue();
	}

	final boolean getRtlGutter() {
		return ((Boolean) getValueOrDefault(2410)).booleanValue();
	}

	final int getVerticalGutterPosition() {
		return ((Integer) getValueOrDefault(2430)).intValue();
	}

	final int getSectionOffset() {
		return ((Integer) getValueOrDefault(2440)).intValue();
	}

	final boolean getBidi() {
		return ((Boolean) getValueOrDefault(2450)).booleanValue();
	}

	final void setBidi(boolean value) {
		setLocalValue(2450, value);
	}

	final int getLineNumberMode() {
		return ((Integer) getValueOrDefault(2500)).intValue();
	}

	final void setLineNumberMode(int value) {
		setLocalValue(2500, value);
	}

	final int getCommentsMode() {
		return ((Integer) getValueOrDefault(2510)).intValue();
	}

	final int getEndnoteMode() {
		return ((Integer) getValueOrDefault(2530)).intValue();
	}

	final int getFootnoteMode() {
		return ((Integer) getValueOrDefault(2520)).intValue();
	}

	final int getDocumentGridType() {
		return ((Integer) getValueOrDefault(2540)).intValue();
	}

	final int getColumnBreakMode() {
		return ((Integer) getValueOrDefault(2630)).intValue();
	}

	@Override
	public final Object getDirectSectionAttr(int id) {
		// Returns only a value set on this collection, with no fallback to defaults.
		return getLocalValue(id);
	}

	@Override
	public final Object fetchInheritedSectionAttr(int id) {
		// Returns the context default, ignoring any local value.
		return getDefaultValue(id);
	}

	@Override
	public final Object fetchSectionAttr(int id) {
		return getValueOrDefault(id);
	}

	@Override
	public final void setSectionAttr(int id, Object objectValue) {
		// Changing page width or height drops the local value of 2090, so that key falls back to
		// its default.
		if ((id == 2260) || (id == 2270))
			remove(2090);
		setLocalValue(id, objectValue);
	}

	@Override
	public final void clearSectionAttrs() {
		clear();
	}

	@Override
	protected final InheritableAttributes getDefaultAttributes() {
		// Defaults are looked up on each call, so they follow the context current at that moment.
		return getContextInstance();
	}

	static Object fetchDefaultAttr(int id) {
		PropertyCollection instance = getContextInstance();
		// Reads the entry stored in the current context's default instance.
		return instance.getLocalValue(id);

	}

	// Default attributes are cached per context.
	private static PropertyCollection getContextInstance() {
		PropertyCollection localInstance = null;

		// The current code page id is the cache key; -1 selects the fixed fallback sizes in
		// applyDefaults.
		int localContext = getContextHash();

		synchronized (lock) {
			localInstance = instanceCache.get(localContext);
		}

		// A cache hit returns the shared instance without building anything.
		if (localInstance != null) {
			return localInstance;
		}

		// Built outside the lock, so two first calls for one context may each build an instance
		// before either is stored.
		localInstance = new PropertyCollection();
		applyDefaults(localInstance, localContext);

		synchronized (lock) {
			instanceCache.set(localContext, localInstance);
		}

		return localInstance;
	}

	private static void applyDefaults(PropertyCollection instance, int context) {
		// Copies every template key and value, then adds the context-dependent keys, which the
		// template does not hold.
		for (int i = 0; i < defaultInstance.getCount(); i++) {

			instance.put(defaultInstance.getKeyAt(i), defaultInstance.getValueAt(i));
		}

		// Margins come from the context's paper size, or from defaultMargins when the context is
		// -1; header and footer distances get the same value.
		PageSizeLookup.PaperSize paperSize = getPageMarginsFor(context);
		instance.put(2280, Integer.valueOf(paperSize.widthTwips));
		instance.put(2290, Integer.valueOf(paperSize.heightTwips));
		instance.put(2300, Integer.valueOf(paperSize.marginX));
		instance.put(2310, Integer.valueOf(paperSize.marginY));
		// Building defaults passes reset false, so a -1 context gives 720 here.
		instance.put(2320, Integer.valueOf(getDistanceFor(context, false)));
		instance.put(2330, Integer.valueOf(getDistanceFor(context, false)));
		instance.remove(2370);
		instance.put(2370, Integer.valueOf(getColumnSpacingFor(context, false)));
	}

	private static void reportWarning(IWarningCallback callback, String message) {
		// A null callback drops the warning silently.
		if (callback != null)
			callback.warning(new WarningInfo(16777216, 0, message));
	}

	/**
	 * Rewrites only keys set locally on this collection, replacing them with the current context's
	 * values; keys left unset keep following the defaults.
	 */
	final void applyContextDefaults() {
		int context = getContextHash();
		PageSizeLookup.PaperSize paperSize = getPageMarginsFor(context);

		if (contains(2280)) {
			setLocalValue(2280, paperSize.widthTwips);
		}

		if (contains(2290)) {
			setLocalValue(2290, paperSize.heightTwips);
		}

		if (contains(2300)) {
			setLocalValue(2300, paperSize.marginX);
		}

		if (contains(2310)) {
			setLocalValue(2310, paperSize.marginY);
		}

		if (contains(2320)) {
			// reset true makes a -1 context give 708 here instead of the 720 used when building
			// defaults.
			setLocalValue(2320, getDistanceFor(context, true));
		}

		if (contains(2330)) {
			setLocalValue(2330, getDistanceFor(context, true));
		}

		if (contains(2370))
			setLocalValue(2370, getColumnSpacingFor(context, true));
	}

	private static PageSizeLookup.PaperSize getPageMarginsFor(int context) {
		// Any id other than -1 is looked up in PageSizeLookup.
		if (context != -1) {
			return PageSizeLookup.getPaperSize(context);
		}
		return defaultMargins;
	}

	private static int getDistanceFor(int context, boolean reset) {
		// Header and footer distances share this value; with no context it is 708 on reset and 720
		// otherwise.
		if (context != -1) {
			return PageSizeLookup.getDefaultPaperSpacing(context);
		}
		if (reset) {
			return 708;
		}

		return 720;
	}

	private static int getColumnSpacingFor(int context, boolean reset) {
		// For a known context, column spacing uses the same PageSizeLookup spacing as the header
		// and footer distances.
		if (context != -1) {
			int i = context;

			return PageSizeLookup.getDefaultPaperSpacing(context);
		}
		if (reset) {
			return 708;
		}

		return 720;
	}

	static int getContextHash() {
		// The id of the current CultureContext code page info serves as the context id throughout
		// this class.
		CodePageInfo info = CultureContext.getCurrent();
		return info.getId();
	}

}
