/*
 * Exposes HanXin generation settings as getter and setter pairs that forward straight to one held
 * HanXinParameters object, and summarises three of them in toString. Unlike the other parameter
 * wrappers here, it takes no Component and never calls repaint.
 */
package com.belvovio.signature.internal.c.a.b.barcodecontrol;

import com.belvovio.signature.internal.c.a.b.generation.HanXinEncodeMode;
import com.belvovio.signature.internal.c.a.b.generation.HanXinErrorLevel;
import com.belvovio.signature.internal.c.a.b.generation.HanXinParameters;
import com.belvovio.signature.internal.c.a.b.generation.HanXinVersion;
import com.belvovio.signature.internal.c.a.b.internal.arrayutil.ErrorText;

/// <summary>
/// Class for generation parameters specific for HanXin barcodes
/// </summary>
public class HanXinParametersUI
{

	/**
	 * Every getter and setter reads and writes this shared instance, so changes land in whatever
	 * else holds it.
	 */
	private HanXinParameters parameters;

	HanXinParametersUI(HanXinParameters par)
	{

		this.parameters = par;
	}

	/**
	 * Extended Channel Interpretation (ECI) Id
	 */
	public int getHanXinECIEncoding()
	{
		return this.parameters.getHanXinECIEncoding();
	}
	/**
	 * Stores the value without a repaint, so a shown control keeps its old image until something
	 * redraws it.
	 */
	public void setHanXinECIEncoding(int value)
	{
		this.parameters.setHanXinECIEncoding(value);
	}

	/**
	 * Encoding mode for HanXin barcode
	 */
	public HanXinEncodeMode getHanXinEncodeMode()
	{
		return this.parameters.getHanXinEncodeMode();
	}
	public void setHanXinEncodeMode(HanXinEncodeMode value)
	{
		this.parameters.setHanXinEncodeMode(value);
	}

	/**
	 * Sets the error correction level
	 */
	public HanXinErrorLevel getHanXinErrorLevel()
	{
		return this.parameters.getHanXinErrorLevel();
	}
	public void setHanXinErrorLevel(HanXinErrorLevel value)
	{
		this.parameters.setHanXinErrorLevel(value);
	}

	/**
	 * Sets the version
	 */
	public HanXinVersion getHanXinVersion()
	{
		return this.parameters.getHanXinVersion();
	}
	public void setHanXinVersion(HanXinVersion value)
	{
		this.parameters.setHanXinVersion(value);
	}


	@Override
	public String toString()
	{
		// Joins version, encode mode and error level with a trailing semicolon; the ECI id is left
		// out.
		return ErrorText.format("{0}; {1}; {2};", new Object[]{getHanXinVersion(), getHanXinEncodeMode(), getHanXinErrorLevel()});
	}
}
