package com.belvovio.signature.options.formfieldsignature;

import com.belvovio.signature.domain.signatures.formfield.FormFieldSignature;
import com.belvovio.signature.options.textsignature.SignTextOptions;
import com.belvovio.signature.utils.common.Public;

/**
 * Options for PDF Form Field signing
 */
public final class PdfFormFieldSignOptions extends SignTextOptions
{
	private FormFieldSignature signature;
	/**
	 * Gets the current signature.
	 * @return The current signature.
	*/
	@Public 
	public final FormFieldSignature getSignature()
	{
		return this.signature;
	}

	/**
	 * Sets the current signature.
	 * @param value The current signature.
	*/
	@Public 
	public final void setSignature(FormFieldSignature value)
	{
		this.signature = value;
	}

	/**
	 * Ctor
	 */
	@Public 
	public PdfFormFieldSignOptions()
	{
		super();
		this.initialize();
	}

	/**
	 * Ctor
	 * @param signature The signature
	 */
	@Public 
	public PdfFormFieldSignOptions(FormFieldSignature signature)
	{
		super();
		this.setSignature(signature);
		this.initialize();
	}

	/**
	 * Runs after the base constructor, so these values replace whatever SignTextOptions set.
	 */
	final void initialize()
	{
		this.setDocumentPageNumber(1);
		this.setVerticalAlignment(0);
		this.setHorizontalAlignment(0);
		this.setPdfMode(true);

		this.setType(7);
	}

	/**
	 * The empty body means the inherited validation never runs for these options.
	 */
	@Override
	public void validate()
	{

	}

	@Override
	public void release()
	{
		super.release();

		// The attached signature is released too, after the base options.
		if (this.getSignature() != null) this.getSignature().release();
	}


}
