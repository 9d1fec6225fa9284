/*
 * Holds character formatting for a run: bold, italic, underline, alignment, fonts, fill and
 * outline colors, and effects. A sentinel marks each "not set" value. assign copies a source
 * wholesale, while merge copies only the values the source has set, so repeated merges let later
 * sources override earlier ones. Each setter, assign and merge bumps a private modification
 * counter.
 */
package com.belvovio.signature.internal.slides;

class TextRunProperties extends DomObject<TableStyleData> {
	private long version;
	private final SettingsHolder3 effects = new SettingsHolder3();
	/**
	 * -1 means unset for bold and italic, while underline and alignment use 0 as their unset
	 * value.
	 */
	private byte bold = -1;
	private byte italic = -1;
	private byte underline = 0;
	private final Fonts fonts;
	private final ColorFormat fillColor;
	private byte alignment = 0;
	private final ColorFormat outlineColor;

	TextRunProperties(TableStyleData owner) {
		super(owner);
		// The owner's presentation must be a Presentation, because it is cast to one to reach the
		// font data.
		this.fonts = new Fonts(((Presentation) owner.getPresentation()).getFontsManager().getFontData());
		this.fillColor = new ColorFormat(this);
		this.outlineColor = new ColorFormat(this);
	}

	public final byte getBold() {
		return bold;
	}
	public final void setBold(byte value)
	{
		bold = value;
// touch runs even when the new value equals the old one, so the counter counts calls, not actual
// changes.
touch();
	}

	public final byte getItalic() {
		return italic;
	}
	public final void setItalic(byte value)
	{
		italic = value;
touch();
	}

	public final byte getUnderline() {
		return underline;
	}
	public final void setUnderline(byte value)
	{
		underline = value;
touch();
	}

	public final IFonts getFonts() {
		return fonts;
	}
	public final IColorFormat getFillColor() {
		return fillColor;
	}

	public final byte getAlignment() {
		return alignment;
	}
	public final void setAlignment(byte value)
	{
		alignment = value;
touch();
	}

	public final IColorFormat getOutlineColor() {
		return outlineColor;
	}

	/** 
	 Gets a value specifying whether any of these properties is set.
	*/
	public final boolean isDefined() {
		// Fill color, alignment and fonts are not checked here; an underline of 1 on its own makes
		// this true.
		return underline != 0 || outlineColor.getColorType() != -1
				|| bold != -1 || italic != -1
				|| getEffects().getSettings() != null;
	}

	final SettingsHolder3 getEffects() {
		return effects;
	}

	/**
	 * Unset sentinels are copied as well, but effects are replaced only when the source has
	 * settings. A null source changes nothing and does not touch the counter.
	 */
	final void assign(TextRunProperties properties) {
		if (properties != null) {
			bold = properties.getBold();
			italic = properties.getItalic();
			fillColor.copyFrom(properties.getFillColor());
			outlineColor.copyFrom(properties.getOutlineColor());
			underline = properties.getUnderline();
			alignment = properties.getAlignment();
			fonts.assign((Fonts) properties.getFonts());
			if (properties.getEffects().getSettings() != null) {
				effects.setSettings(properties.getEffects().getSettings().getColorFormat());
			}
touch();
		}
	}

	final void merge(TextRunProperties properties) {
		if (properties != null) {
			// For example, with this bold at 1 and a source with bold -1 and italic 0, bold stays
			// 1 and italic becomes 0.
			if (properties.getBold() != -1) {
				bold = properties.getBold();
			}
			if (properties.getItalic() != -1) {
				italic = properties.getItalic();
			}
			if (((ColorFormat) properties.getFillColor()).getColorType() != -1) {
				fillColor.copyFrom(properties.getFillColor());
			}
			if (((ColorFormat) properties.getOutlineColor()).getColorType() != -1) {
				outlineColor.copyFrom(properties.getOutlineColor());
			}
			if (properties.getUnderline() != 0) {
				underline = properties.getUnderline();
			}
			if (properties.getAlignment() != 0) {
				alignment = properties.getAlignment();
			}
			// If any one of the three script fonts is set, the source's whole font set is
			// assigned.
			if (properties.getFonts().getLatinFont() != null
					|| properties.getFonts().getEastAsianFont() != null
					|| properties.getFonts().getComplexScriptFont() != null) {
				fonts.assign((Fonts) properties.getFonts());
			}
			if (properties.getEffects().getSettings() != null) {
				effects.setSettings(properties.getEffects().getSettings().getColorFormat());
			}
// The counter is bumped once per merge, even when every source value was unset.
touch();
		}
	}

	// Counts modifications of these properties.
	private void touch() {
		version++;
	}
}
