package com.belvovio.signature.legacy.domain.signatures.digital;

import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.pd.Signature;
import com.belvovio.signature.internal.c.a.pd.SignatureField;
import com.belvovio.signature.utils.common.Public;

import java.security.KeyStore;

/**
 * Digital signature for Pdf documents. The class contains a signature data. 
 *
 */
public class PDFDigitalSignature extends DigitalSignature {	
	
	private String authority;

	/**
	 * Returns Certificate authority name.
	 */
	@Public
	public final String getAuthority() {
		return this.authority;
	}

	@Public
	public final void setAuthority(String value) {
		this.authority = value;
	}

	private String contactInfo;

	/**
	 * Returns Contact information for authority.
	 */
	@Public
	public final String getContactInfo() {
		return this.contactInfo;
	}

	@Public
	public final void setContactInfo(String value) {
		this.contactInfo = value;
	}

	private String location;

	/**
	 * Returns Information of signature location.
	 */
	@Public
	public final String getLocation() {
		return this.location;
	}

	@Public
	public final void setLocation(String value) {
		this.location = value;
	}

	private String reason;

	/**
	 * Returns Information of signature reason.
	 */
	@Public
	public final String getReason() {
		return this.reason;
	}

	@Public
	public final void setReason(String value) {
		this.reason = value;
	}

	/**
	 * Initializes a new instance of the PdfDigitalSignature class.
	 */
	@Public
	public PDFDigitalSignature() {
	}

	/**
	 * Initializes new instance of PdfDigitalSignature class and sets
	 * certificate to sign the document.
	 * 
	 * @param certificate
	 *            Certificate to sign the document.
	 */
	@Public
	public PDFDigitalSignature(KeyStore certificate) {
		super(certificate);
	}

	/**
	 * The implicit super constructor runs init first, so when the field holds no signature, the
	 * object keeps init's defaults and authority, contact info, location and reason stay null.
	 */
	public PDFDigitalSignature(SignatureField field) {
		Signature signature = field.getSignature();
		if (signature != null) {
			this.setAuthority(signature.getAuthority());
			this.setComments(StringExtensions.Empty);
			this.setContactInfo(signature.getContactInfo());
			// Validity is fixed by verify() at construction time and is not recomputed later.
			this.setValid(signature.verify());
			this.setLocation(signature.getLocation());
			this.setReason(signature.getReason());
			this.setSignTime(signature.getDate());
		}
	}
}
