package com.belvovio.signature.internal.c.a.b.barcodecontrol;

import com.belvovio.signature.internal.c.a.b.generation.CodeLocation;
import com.belvovio.signature.internal.c.a.b.generation.CodetextParameters;
import com.belvovio.signature.internal.c.a.b.generation.FontMode;
import com.belvovio.signature.internal.c.a.b.generation.TextAlignment;
import com.belvovio.signature.internal.c.a.b.generation.Unit;
import com.belvovio.signature.internal.c.a.b.internal.drawing4.FeatureFlags;
import com.belvovio.signature.internal.c.a.b.internal.arrayutil.ErrorText;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

/**
 * Parameters of codetext which can be set near the barcode image
 */
public class CodetextParametersUI 
{
	/**
	 * Wraps the generator's code text parameters. Each setter writes through, then repaints the
	 * owning control.
	 */
	private CodetextParameters parameters;
	/**
	 * The font of codetext
	 */
	private Font font;
	private final Component component;
	
	CodetextParametersUI(CodetextParameters parameters, Component com)
	{
		this.component = com;
		this.parameters = parameters;
		this.font = this.parameters.getFont().getFont().getFont();
	}

	/**
	 * Specifies text which is displayed for 2D barcodes
	 */
	public String getTwoDDisplayText()
	{
		return this.parameters.getTwoDDisplayText();
	}

	/// <summary>
	/// Specifies text which is displayed for 2D barcodes
	/// </summary>
	public void setTwoDDisplayText(String value)
	{
		this.parameters.setTwoDDisplayText(value);
		this.component.repaint();
	}

	/// <summary>
	/// The displaying mode of codetext.	
	/// </summary>
	public FontMode getFontMode()
	{
		return this.parameters.getFontMode();
	}

	/// <summary>
	/// The displaying mode of codetext.
	/// </summary>
	public void setFontMode(FontMode value)
	{
		this.parameters.setFontMode(value);
		this.component.repaint();
	}

	/**
	 * The font of codetext
	 */
	public Font getFont()
	{
		// Read from the parameters on every call, so it reflects the last setFont, converted
		// through the font unit.
		return this.parameters.getFont().getFont().getFont();
	}

	/**
	 * The font of codetext
	 */
	public void setFont(Font value)
	{
		// Size in points, style and family are copied into the parameters' font. Any other
		// attributes of the Font are not kept.
		this.font = value;
		this.parameters.getFont().getSize().setPoint( FeatureFlags.wrap(this.font).getSizeInPoints());
		this.parameters.getFont().setStyle(FeatureFlags.wrap(this.font).getStyle());
		this.parameters.getFont().setFamilyName(FeatureFlags.wrap(this.font).getName());
		this.component.repaint();
	}

	/**
	 * The height of the empty space between the bar and the text
	 */
	public Unit getSpace()
	{
		return this.parameters.getSpace();
	}
	
	/**
	 * The alignment of the text
	 */
	public TextAlignment getAlignment()
	{
		return this.parameters.getAlignment();
	}

	/**
	 * The alignment of the text
	 */
	public void setAlignment(TextAlignment value)
	{
		this.parameters.setAlignment(value);
		this.component.repaint();
	}

	/**
	 * The color of the text 
	 */
	public Color getColor()
	{
		return this.parameters.getColor();
	}
	/**
	 * The color of the text 
	 */
	public void setColor(Color value)
	{
		this.parameters.setColor(value);
		this.component.repaint();
	}
	/**
	 * The location of the text
	 */
	public CodeLocation getLocation()
	{
		return this.parameters.getLocation();
	}

	/**
	 * The location of the text
	 */
	public void setLocation(CodeLocation value)
	{
		this.parameters.setLocation(value);
		this.component.repaint();
	}
	

	@Override
	public String toString()
	{
		// Calls toString on the font directly, so a font from the parameters is expected here.
		return ErrorText.format("{0}; {1}; {2}; {3}", new Object[]{getFontMode(), getFont().toString(), getColor(), getAlignment()});
	}	
}
