/*
 * Gathers one element's font properties from a property list and turns them into a font lookup.
 * `fromReader` reads eight values by numeric key and casts or converts each to its expected type.
 * `findFonts` then maps the weight and style keywords to the number and name that
 * `RenderContext2.lookupFonts` takes, and passes them with the family names and the raw stretch
 * kind. `equals` and `hashCode` cover all eight fields, so specs built from matching property
 * values compare equal and hash alike.
 */
package com.belvovio.signature.internal.borders;

import com.belvovio.signature.internal.compat.port.core.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.drawing4.FoPropertyList;
import com.belvovio.signature.internal.font.metrics.ElementName;
import com.belvovio.signature.internal.font.metrics.RenderContext2;
import com.belvovio.signature.internal.compat.port.core.internal.helpers.ObjectHelper;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.compat.port.core.internal.units.LengthUnit;
import com.belvovio.signature.internal.compat.port.core.internal.units.LineSpacing;

public class FontFamilySpec
{
    private ValueList familyNames;
    private final FontKeyword fallbackFamily;
    private final FontKeyword fontVariant;
    private final FontKeyword style;
    private final FontKeyword stretch;
    private final FontKeyword weight;
    public final LengthUnit unit;
    public final LineSpacing lineSpacing;

    /**
     * -1 marks the hash as not yet computed. The fields it covers are assigned only in the
     * constructor, so the cached value keeps matching the references held.
     */
    private int hashCache = -1;	
    private FontFamilySpec(ValueList familyNames, FontKeyword fallbackFamily, FontKeyword fontVariant, FontKeyword style, FontKeyword stretch, FontKeyword weight, LengthUnit unit, LineSpacing lineSpacing)
	{
		this.familyNames = familyNames;
		this.fallbackFamily = fallbackFamily;
		this.fontVariant = fontVariant;
		this.style = style;
		this.stretch = stretch;
		this.weight = weight;
		this.unit = unit;
		this.lineSpacing = lineSpacing;
	}

	public static FontFamilySpec fromReader(FoPropertyList reader)
	{
		// Each of these keys must hold a value of the cast type, or a `ClassCastException` is
		// thrown. Keys 104 and 103 instead go through `asLineSpacing` and `asLengthUnit`, so any
		// value supporting that conversion is accepted, e.g. a `FontNumber` for 103 becomes a px
		// length.
		ValueList familyNames = (ValueList) reader.getByKey(101);
		FontKeyword fallbackFamily = (FontKeyword) reader.getByKey(102);
		FontKeyword fontVariant = (FontKeyword) reader.getByKey(105);
		FontKeyword style = (FontKeyword) reader.getByKey(106);
		FontKeyword stretch = (FontKeyword) reader.getByKey(107);
		FontKeyword weight = (FontKeyword) reader.getByKey(108);
		LineSpacing lineSpacing = reader.getByKey(104).asLineSpacing();
		LengthUnit unit = reader.getByKey(103).asLengthUnit();
		return new FontFamilySpec(familyNames, fallbackFamily, fontVariant, style, stretch, weight, unit, lineSpacing);
	}

	/**
	 * Reads each child's text in list order, so `lookupFonts` sees the names in the order given;
	 * every child must be a `LengthValue` or the cast throws.
	 */
	private String[] familyNames() {
		List names = familyNames.getChildren();
		String[] result = new String[names.size()];
		for (int i = 0, len = names.size(); i < len; i++)
			result[i] = ((LengthValue) names.get_Item(i)).getText();
		return result;
	}

	public final int getStyle() { return style.getKind(); }
	public final int getStretch() { return stretch.getKind(); }
	public final int getWeight() { return weight.getKind(); }

	public final ElementName[] findFonts(RenderContext2 renderContext)
	{
		// maps the weight keyword to its numeric font weight
		int weight = 400;
		// For example, kind 175 gives 700 and kind 169 gives 100; any kind not listed, as well as
		// 172, leaves 400.
		switch (this.weight.getKind())
		{
			case 169: weight = 100; break;
			case 170: weight = 200; break;
			case 171: weight = 300; break;
			case 173: weight = 500; break;
			case 174: weight = 600; break;
			case 172: weight = 400; break;
			case 175: weight = 700; break;
			case 176: weight = 800; break;
			case 177: weight = 900; break;
		}
		String style = "normal";
		// Kinds 164, 165 and 166 select italic, oblique and backslant; every other kind keeps
		// "normal".
		switch (this.style.getKind())
		{
			case 164: style = "italic"; break;
			case 166: style = "backslant"; break;
			case 165: style = "oblique"; break;
		}
		// Unlike weight and style, stretch is passed on as the raw keyword kind with no mapping.
		int stretch = getStretch();
		return renderContext.lookupFonts(familyNames(), style, weight, stretch);
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj) return true;
		FontFamilySpec other = TypeHelper.asType(obj, FontFamilySpec.class);
		if (other == null) return false;

		// All eight fields must match; a non-`FontFamilySpec` argument makes `asType` return null,
		// so the result is false.
		return ObjectHelper.areEqual(familyNames, other.familyNames) &&
			ObjectHelper.areEqual(fallbackFamily, other.fallbackFamily) &&
			ObjectHelper.areEqual(unit, other.unit) &&
			ObjectHelper.areEqual(lineSpacing, other.lineSpacing) &&
			ObjectHelper.areEqual(fontVariant, other.fontVariant) &&
			ObjectHelper.areEqual(style, other.style) &&
			ObjectHelper.areEqual(stretch, other.stretch) &&
			ObjectHelper.areEqual(weight, other.weight);
	}
	
	@Override
	public final int hashCode()
	{
		if (hashCache == -1)
		{
			// Folds the fields in with the 17/37 multiply-and-add scheme. Reordering these lines
			// would change every hash value but not equality.
			int hash = 17;
			hash = 37 * hash + ObjectHelper.hashOf(unit);
			hash = 37 * hash + ObjectHelper.hashOf(lineSpacing);
			hash = 37 * hash + ObjectHelper.hashOf(familyNames);
			hash = 37 * hash + ObjectHelper.hashOf(fallbackFamily);
			hash = 37 * hash + ObjectHelper.hashOf(fontVariant);
			hash = 37 * hash + ObjectHelper.hashOf(style);
			hash = 37 * hash + ObjectHelper.hashOf(stretch);
			hash = 37 * hash + ObjectHelper.hashOf(weight);
			hashCache = hash;
		}
		return hashCache;
	}
}
