/*
 * Sets up one list level's indent, number format and number, then copies a font name and bold
 * state onto the matching level of a level set, choosing the font source by kind.
 */
package com.belvovio.signature.internal.layout5;

/**
    List level setter decorator.
 */
final class ListLevelFormatter extends ListLevelProperty
{
	private DocumentBuilder builder;
	private StyleApplier2 styleApplier;
	private String fontName;
	
	ListLevelFormatter(ListLevelPosition pos, int level, DocumentBuilder builder, StyleApplier2 styleApplier, String separator, int listNumber, String fontName)
	{
		super(pos, level, separator);
		
		this.builder = builder;
		this.styleApplier = styleApplier;
		this.setLeftIndent(0);
		this.setNumberFormat(separator);
		
		this.setNumber(this.getListLevel().getListLevelNumber(), listNumber);
		
		this.fontName = fontName;
	}
	
	@Override
	final void applyTo(ListLevelSet levels) throws Exception
	{
		final ListLevelWrapper wm = levels.getLevel(this.getListLevel().getListLevelNumber());
		
		switch (this.getKind())
		{
			// Kinds 0 and 1 use the font name given to the constructor; kind 2 copies the font of
			// run 0 of the builder's current paragraph, so that paragraph needs a run at index 0.
			case 0:
			case 1:
				wm.getListLevel().getFontOptions().setAsciiName(fontName);
				break;
				
			case 2:
				styleApplier.hasFlag(1, false);
				styleApplier.applyFont(wm.getListLevel().getFont(), builder.getCurrentParagraph().getRunAt(0));
				styleApplier.hasFlag(0, false);
				
				final CssValue value;
				
				if ((value = (CssValue)styleApplier.getDefaults().getProperty("font-family")) == null)
					wm.getListLevel().getFontOptions().setAsciiName("Times New Roman");
				
				break;
				
			default:
				break;
		}
		
		// Bold follows the weight property.
		final Declaration def;
		
		// A declared weight sets both bold flags, true only for the bold keyword; without a
		// declaration both flags stay as they were.
		if ((def = this.styleApplier.getProperties().getProperty("-aw-font-weight")) != null)
		{
			final boolean isDefined = def.getValue().sameAs(CssKeywords.bold);
			wm.getListLevel().getFont().setBold(isDefined);
			wm.getListLevel().getFont().setBoldBi(isDefined);
		}
	}
}
