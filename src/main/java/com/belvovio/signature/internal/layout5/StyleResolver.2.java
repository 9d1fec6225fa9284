/*
 * Turns a CSS style into a computed one in two steps. computeStyle drops properties whose values
 * are all empty and re-inserts every other named entry after PropertyRegistry adjusts it against
 * the parent, the root and a font size taken from the style's own font-size. applyBorderColors
 * then copies the color value into any missing border side color. When disabled is set, the font
 * size stays 12 and border colors are left alone.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import java.util.ArrayList;

final class StyleResolver {
	private boolean disabled;

	StyleResolver(boolean disabled) {
		this.disabled = disabled;
	}

	final CssStyle resolve(CssStyle style) {
		return this.resolve(style, null, null, false);
	}

	final CssStyle resolve(CssStyle style, CssStyle parentStyle, CssStyle rootStyle, boolean option) {
		// Border colors are filled after computing, so they take the already adjusted color value.
		style = this.computeStyle(style, parentStyle, rootStyle, option);
		return this.applyBorderColors(style);
	}

	private CssStyle computeStyle(CssStyle style, CssStyle parentStyle, CssStyle rootStyle, boolean option) {
		if(style.getCount() == 0) {
			return CssStyle.empty;
		} else {
			ArrayList<NamedEntry> entries = new ArrayList<>();
			ArrayList<CssProperty> emptyProperties = new ArrayList<>();

			for(CssProperty property : style) {
				NamedEntry entry;
				// Properties that are not NamedEntry objects are neither removed nor re-inserted.
				if((entry = (NamedEntry)ObjectUtil.tryCast(property, NamedEntry.class)) != null) {
					if(entry.getValue().isAllEmpty()) {
						ListUtil.add(emptyProperties, property);
						continue;
					}
					ListUtil.add(entries, entry);
				}
			}

			// With nothing to adjust, the same instance is returned rather than a copy.
			if(entries.size() == 0 && emptyProperties.size() == 0) {
				return style;
			} else {
				double fontSize = 12.0D;
				CssProperty fontSizeProperty;
				if(!this.disabled && (fontSizeProperty = style.getProperty("font-size")) != null) {
					NamedEntry fontSizeEntry;
					if((fontSizeEntry = (NamedEntry)ObjectUtil.tryCast(fontSizeProperty, NamedEntry.class)) != null) {
						// The font size is resolved with 0.0 as its own font-size context, before
						// the layout for the other entries exists.
						fontSizeProperty = toStyleEntry(fontSizeEntry, new LayoutEntry(rootStyle, parentStyle, 0.0D, option));
					}

					// An infinite or NaN result falls back to 12, the same value used when there
					// is no font-size.
					if(MathUtils.isNotFinite(fontSize = CssLength.fontSizeOfValue(fontSizeProperty.getValue().first()))) {
						fontSize = 12.0D;
					}
				}

				LayoutEntry layout = new LayoutEntry(rootStyle, parentStyle, fontSize, option);
				StyleCollection2 collection = new StyleCollection2(style);

				for(CssProperty property : emptyProperties) {
					collection.remove(property.getName());
				}

				for(NamedEntry entry : entries) {
					collection.insert(toStyleEntry(entry, layout));
				}

				return collection.snapshot();
			}
		}
	}

	private static StyledElementWriter toStyleEntry(NamedEntry entry, LayoutEntry layout) {
		AbstractNamedItem item;
		ItemSet value = (item = PropertyRegistry.lookup(entry.getName())).adjust(entry.getValue(), layout);
		return new StyledElementWriter(item, value, entry.isImportant(), entry.getValue());
	}

	private CssStyle applyBorderColors(CssStyle style) {
		if(this.disabled) {
			return style;
		} else {
			CssProperty color = style.getProperty("color");
			// For example, with color set and only border-top-color present, the right, bottom and
			// left colors get the color value while top keeps its own.
			boolean allBordersSet = style.getProperty("border-top-color") != null
					&& style.getProperty("border-right-color") != null
					&& style.getProperty("border-bottom-color") != null
					&& style.getProperty("border-left-color") != null;
			if(color != null && !allBordersSet) {
				StyleCollection2 collection;
				addBorderColor(collection = new StyleCollection2(style), color.getValue(), "border-top-color");
				addBorderColor(collection, color.getValue(), "border-right-color");
				addBorderColor(collection, color.getValue(), "border-bottom-color");
				addBorderColor(collection, color.getValue(), "border-left-color");
				return collection.snapshot();
			} else {
				return style;
			}
		}
	}

	private static void addBorderColor(StyleCollection2 collection, ItemSet value, String name) {
		// A side that is already present is kept. A new one is not important, uses the same value
		// as both adjusted and original, and is marked present after being added.
		if(collection.get(name) != null) {
			;
		} else {
			AbstractNamedItem item = PropertyRegistry.lookup(name);
			collection.add(new StyledElementWriter(item, value, false, value));
			collection.markPresent(name);
		}
	}
}
