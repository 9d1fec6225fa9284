package com.belvovio.signature.internal.c.a.b.barcodecontrol;

import com.belvovio.signature.internal.c.a.b.generation.AztecParameters;
import com.belvovio.signature.internal.c.a.b.generation.AztecSymbolMode;
import com.belvovio.signature.internal.c.a.b.internal.arrayutil.ErrorText;

import java.awt.Component;
import java.nio.charset.Charset;

/**
 *    Class for generation parameters specific for Aztec barcodes
 */
public class AztecParametersUI
{
	/**
	 * The control that is repainted after every change. The shared parameter object is written
	 * directly, so the owner's next paint regenerates the image with the new value.
	 */
	private final Component component;
	private AztecParameters parameters;
	
	AztecParametersUI(AztecParameters par, Component com)
	{
		this.component = com;
		this.parameters = par;
	}
	
	/**
	 *    Data error correction level for Aztec barcode
	 */
	public int getAztecErrorLevel() 
	{ return this.parameters.getAztecErrorLevel(); }
	/**
	 * No range check here; the value goes to the parameters unchanged.
	 */
	public void setAztecErrorLevel(int value) 
	{ 
		this.parameters.setAztecErrorLevel(value); 
		this.component.repaint();
	}

	/**
	 *    Defines the algorithm for optimisation of Aztec barcode size
	 */
	public AztecSymbolMode getAztecSymbolMode()
	{
		return this.parameters.getAztecSymbolMode();
	}

	public void setAztecSymbolMode(AztecSymbolMode value)
	{
		this.parameters.setAztecSymbolMode(value);
		this.component.repaint();
	}

	/**
	 *    Aspect ratio of barcode
	 */
	public float getAspectRatio() 
	{ return this.parameters.getAspectRatio(); }
	public void setAspectRatio(float value) 
	{ 
		this.parameters.setAspectRatio(value); 
		this.component.repaint();
	}

	public Charset getCodeTextEncoding()
	{
		return this.parameters.getCodeTextEncoding();
	}

	/// <summary>
	/// The encoding of the code text
	/// </summary>
	public void setCodeTextEncoding(Charset value)
	{
		this.parameters.setCodeTextEncoding(value);
		this.component.repaint();
	}

	/**
	 * Lists symbol mode, error level and aspect ratio, in that order, separated by semicolons.
	 */
	@Override
	public String toString()
	{
		return ErrorText.format("{0}; {1}; {2}", new Object[]{getAztecSymbolMode(), getAztecErrorLevel(), getAspectRatio()});
	}
}
