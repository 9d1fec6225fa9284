/*
 * Describes a font by family, size and a style bit set, and pairs it with text metrics and a
 * lazily loaded native font. The constructor asks the factory singleton for a TextStyle once and
 * keeps its ascent and descent, so later measurement goes through that metrics object. The native
 * font is looked up only on first demand and is then reused by the name getters. Equality and
 * hashing are based on size, family and style.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing.model;

import com.belvovio.signature.internal.c.a.pd.internal.texutil.LatexFonts;
import com.belvovio.signature.internal.core.internal.foundation.drawing.TextStyle;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FloatUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.appearance3.ApsNodeFactory;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.typography.NativeFont;

public class Font2 {

	/**
	 * Created once per instance from family, size and styles; measureString, ascent and descent
	 * all come from it.
	 */
	private final TextStyle metrics;
	private final String family;
	private float size;
	private int style;
	private final float ascent;
	private final float descent;
	/**
	 * Filled on the first getNativeFont call and reused after that.
	 */
	private NativeFont cachedFont;
	
	public Font2(String family, float size, int styles) {
		this.family = family;
		this.size = size;
		this.style = styles;
		
		// The metrics must exist before ascent and descent are read in the next lines, so this
		// call comes first.
		metrics = ApsNodeFactory.getInstance().createText(family, size, styles);
		ascent = metrics.getAscent();
		descent = metrics.getDescent();
	}
	
	public int getStyle() {
		return style;
	}

	/**
	 * Bit 1 of the style marks bold and bit 2 marks italic, so a style of 3 is both.
	 */
	public boolean isBold() {
		return (style & 1) == 1;
	}

	public boolean isItalic() {
		return (style & 2) == 2;
	}
	
	public String getFamily() {
		return family;
	}

	public float getSize() {
		return size;
	}

	public float getAscent() {
		return ascent;
	}

	public float getDescent() {
		return descent;
	}

	/**
	 * Loads the fallback font only once; the size is cast to int, so a size of 10.5 requests 10.
	 */
	public NativeFont getNativeFont() {
		if (cachedFont != null) {
			return cachedFont;
		} else {
			return cachedFont = LatexFonts.loadFallbackFont(family, (int) size, style);
		}
	}

	public TextStyle getMetrics() {
		return metrics;
	}
	
	/**
	 * Triggers the native font load if it has not happened yet.
	 */
	public String getSystemName() {
		return this.getNativeFont().getSystemName();
	}

	public String getFaceName() {
		return this.getNativeFont().getFaceName();
	}

	public SizeF2 measureString(String text) {
		return metrics.measureString(text);
	}
	
	/**
	 * Check if the specified font has the same size, family and style as this instance.
	 */
	public boolean isSameFont(Font2 obj) {
		// A null argument is never the same font.
		if (ObjectHelper.referenceEquals(null, obj)) {
			return false;
		}

		if (ObjectHelper.referenceEquals(this, obj)) {
			return true;
		}
		
		// Size is compared with FloatUtil, family with a null-tolerant equality, and style is
		// boxed before it is compared.
		return 	FloatUtil.areEqual(obj.size, this.size) && 
				ObjectHelper.areEqual(obj.family, this.family) && 
				ObjectHelper.areEqual(TypeConverter.box(Integer.valueOf(obj.style)), TypeConverter.box(Integer.valueOf(this.style)));
	}
	
	@Override
	public boolean equals(Object obj) {
		if (ObjectHelper.referenceEquals(null, obj)) {
			return false;
		}

		if (ObjectHelper.referenceEquals(this, obj)) {
			return true;
		}

		// Requires the runtime type reported by the type helpers to be exactly Font2, then defers
		// to isSameFont.
		if (ObjectHelper.getType(obj) != TypeConverter.typeOf(Font2.class)) {
			return false;
		}

		return isSameFont((Font2) obj);
	}

	/**
	 * Mixes size, family (0 when null) and style with the factor 397, using the same three fields
	 * that equality compares.
	 */
	@Override
	public int hashCode() {
		return (((FloatUtil.getHashCode(this.size) * 397) ^ (this.family != (String) null ? family.hashCode() : 0)) * 397) ^ FloatUtil.getHashCode(this.style);
	}
}
