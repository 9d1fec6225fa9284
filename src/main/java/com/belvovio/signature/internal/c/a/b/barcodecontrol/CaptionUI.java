package com.belvovio.signature.internal.c.a.b.barcodecontrol;

import com.belvovio.signature.internal.c.a.b.generation.CaptionParameters;
import com.belvovio.signature.internal.c.a.b.generation.FontUnit;
import com.belvovio.signature.internal.c.a.b.generation.Padding;
import com.belvovio.signature.internal.c.a.b.generation.TextAlignment;
import com.belvovio.signature.internal.c.a.b.internal.drawing4.FeatureFlags;
import com.belvovio.signature.internal.c.a.b.internal.arrayutil.ErrorText;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

/**
 * Parameters of text which can be set over or under the barcode image
 */
public class CaptionUI 
{
	/**
	 * Repainted after each change. Writes go straight to the caption parameters owned by the
	 * generator.
	 */
	private final Component component;
	private CaptionParameters parameters;
	/**
	 * The font settings of the caption
	 */
	private FontUnit fontUnit;
	
	/**
	 * The caption font
	 */
	private Font font;
	
	/**
	 * The visibility of the text
	 */
	public boolean getVisible() 
	{ 
		return this.parameters.getVisible(); 
	}
	public void setVisible(boolean value)
	{
		this.parameters.setVisible(value);
		this.component.repaint();
	}

    /**
     * The color of the text
     */
    public Color getColor()
	{ 
		return this.parameters.getTextColor(); 
	}
	public void setColor(Color value)
	{
		this.parameters.setTextColor(value);
		this.component.repaint();
	}

	/**
	 * The caption font
	 */
	public Font getFont()
	{
		return this.font;
	}

	/**
	 * The caption font
	 */
	public void setFont(Font value)
	{	
		// Only the point size, style and family name are copied into the font unit. Other
		// attributes of the Font do not reach the generator.
		this.font = value; 
		this.fontUnit.getSize().setPoint(FeatureFlags.wrap(this.font).getSizeInPoints());
		this.fontUnit.setStyle(FeatureFlags.wrap(this.font).getStyle());
		this.fontUnit.setFamilyName(FeatureFlags.wrap(this.font).getName());
		this.component.repaint();
	}

	/**
	 * The paddings of the text
	 */
	public Padding getPadding() 
	{
		return this.parameters.getPadding();
	}

	/**
	 * The alignment of the text
	 */
	public TextAlignment getAlignment() 
	{
		return this.parameters.getAlignment();
	}
	public void setAlignment(TextAlignment value)
	{
		this.parameters.setAlignment(value);
		this.component.repaint();
	}

	/**
	 * The text itself
	 */
	public String getText() 
	{
		return this.parameters.getText();
	}
	public void setText(String value)
	{
		this.parameters.setText(value);
		this.component.repaint();
	}

	@Override
	public String toString()
	{
		return ErrorText.format("Visible: {0}; \"{1}\"; {2};", new Object[]{this.getVisible(), this.getText(), this.getColor()});
	}
	
	CaptionUI(CaptionParameters parameters, Component com)
	{
		this.component = com;
		this.parameters = parameters;
		this.fontUnit = this.parameters.getFont();
		// The cached font starts out matching the generator's caption font.
		this.font = this.parameters.getFont().getFont().getFont();
	}
}
