package com.belvovio.signature.options.sign;

import com.belvovio.signature.domain.enums.SignatureType;
import com.belvovio.signature.domain.enums.VerticalAlignment;
import com.belvovio.signature.domain.signatures.BaseSignature;
import com.belvovio.signature.domain.signatures.formfield.FormFieldSignature;
import com.belvovio.signature.utils.common.Public;

/**
 * Defines settings for signing documents with form field signatures.
 */
public final class FormFieldSignOptions extends TextSignOptions {
	/**
	 * Gets the input field signature.
	 * 
	 * @return Signature
	 */
	private FormFieldSignature signature;
	@Public
	public final FormFieldSignature getSignature() {
		return this.signature;
	}
	
	/**
	 * Sets the input field signature.
	 * 
	 * @param value
	 *            The input field signature.
	 */
	@Public
	public final void setSignature(FormFieldSignature value) {
		this.signature = value;
	}
	
	/**
	 * Initializes a new instance of the <see cref="FormFieldSignOptions" /> class.
	 */
	@Public
	public FormFieldSignOptions() {
		initialize();
	}
	
	/**
	 * Initializes a new instance of the <see cref="FormFieldSignOptions" /> class.
	 * 
	 * @param signature
	 *            The input field signature.
	 */
	@Public
	public FormFieldSignOptions(FormFieldSignature signature) {
		// The signature is set before initialize, which changes only page, alignment and signature
		// type.
		setSignature(signature);
		initialize();
	}
	
	/**
	 * Initialize
	 */
	final void initialize()
	{
		// Defaults are page 1, both alignments 0 and signature type 7.
		setPageNumber(1);
		setVerticalAlignment(VerticalAlignment.None);
		setHorizontalAlignment(0);
		setSignatureType(SignatureType.FormField);
	}
		
	/**
	 * Validate sign options. Form field options need no validation.
	 */
	@Override
	public void validate() {
	}
	
	/**
	 * Release resources
	 */
	@Override
	public void release()
	{
	    super.release();
	    if (getSignature() != null)
	    {
	        // Releasing the options also releases the held form field signature.
	        getSignature().release();
	    }
	}
	
	/**
	 * Create signature object
	 * 
	 * @return Signature object
	 */
	@Override
	public BaseSignature createSignature() 
	{
		// The held instance itself is returned, and it is null if none was set.
		return getSignature();
	}
}
