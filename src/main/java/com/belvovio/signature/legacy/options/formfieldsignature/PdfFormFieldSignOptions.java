package com.belvovio.signature.legacy.options.formfieldsignature;

import com.belvovio.signature.legacy.domain.signatures.formfield.FormFieldSignature;
import com.belvovio.signature.legacy.options.textsignature.SignTextOptions;
import com.belvovio.signature.utils.common.Public;

/**
 * Sign PDF format document page with form field signature options.
 */
public final class PdfFormFieldSignOptions extends SignTextOptions
{
	/**
	 * Gets the signature.
	 */
	@Public
	public final FormFieldSignature getSignature()
	{
		return this.signature;
	}

	/** 
	 Sets the signature.
	*/
	@Public
	public final void setSignature(FormFieldSignature value)
	{
		this.signature = value;
	}

	private FormFieldSignature signature;

	/**
	 * Initializes a new instance of the {@link PdfFormFieldSignOptions} class.
	 */
	@Public
	public PdfFormFieldSignOptions()
	{
		this.initialize();
	}

	/**
	 * Initializes a new instance of the {@link PdfFormFieldSignOptions} class with specific signature.
	 *
	 * @param signature Form field signature
	 */
	@Public
	public PdfFormFieldSignOptions(FormFieldSignature signature)
	{
		// The signature is assigned before initialize, and initialize leaves it untouched, so the
		// given signature is kept.
		this.setSignature(signature);
		this.initialize();
	}

	final void initialize()
	{
		this.setDocumentPageNumber(1);
		this.setVerticalAlignment(0);
		this.setHorizontalAlignment(0);
		this.c(true);
		this.setType(7);
	}

	@Override
	public void validate()
	{
		// intentionally empty: skips the validation of the base classes
	}

	/**
	 * Releases unmanaged and - optionally - managed resources.
	 */
	@Override
	public void release()
	{
		super.release();
		// Releasing these options also releases the assigned signature. A signature shared with
		// other options objects is released for them too.
		if (this.getSignature() != null)
		{
			this.getSignature().release();
		}
	}
}
