package com.belvovio.signature.legacy.options.qrcodeverification;

import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.domain.extensions.encryption.IDataEncryption;
import com.belvovio.signature.legacy.domain.helpers.n;
import com.belvovio.signature.legacy.domain.qrcodes.QRCodeType;
import com.belvovio.signature.legacy.options.textverification.VerifyTextOptions;
import com.belvovio.signature.utils.common.Public;

/**
 * Container used for specifying verification options for the QR code.
 *
 */
public  abstract class VerifyQRCodeOptions extends VerifyTextOptions
    {
	/**
	 * Null means no fixed type; see getEncodeType.
	 */
	private QRCodeType encodeType;

	/**
	 * Gets the type of the encoding which should be used in the generated QR code.
	 * If type is not specified (null),
	 * verification is performed by fetching data from the specified by user QR code types.
	 *
	 * @return The type of the encoding.
	 */
	@Public
	public final QRCodeType getEncodeType()
	{
		return this.encodeType;
	}

	/**
	 * Sets the type of the encode.
	 *
	 * @param value The value.
	 */
	@Public
	public final void setEncodeType(QRCodeType value)
	{
		this.encodeType = value;
	}

	/**
	 * Gets the QR codes data encryption type.
	 *
	 * @return The data encryption which should be used for decryption of QRCodes values.
	 */
	@Public
	public final IDataEncryption getDataEncryption() {
		return this.dataEncryption;
	}
	/**
	 * Sets the QR codes data encryption type.
	 *
	 * @param value The data encryption which should be used for decryption of QRCodes values.
	 */
	@Public
	public final void setDataEncryption(IDataEncryption value) {
		this.dataEncryption = value;
	}
	/**
	 * No constructor sets this, so it stays null until setDataEncryption is called.
	 */
	private IDataEncryption dataEncryption;

	/**
	 * Initializes a new instance of the class.
	 */
	@Public
	public VerifyQRCodeOptions()
	{
		super(4);
		setText(StringExtensions.Empty);
		// Null is the documented "not specified" state for the encode type.
		setEncodeType(null);
	}

	/**
	 * This method falls back to every page when nothing narrows the selection. Example: the flag
	 * is false, hasSpecifiedPages() is false and the page number is null, so verifyAllPages becomes true.
	 */
	@Override
	public List<Integer> getPageNumbers(int pageCount)
	{
		// A local copy is used, so the fallback never changes the stored setting.
		boolean verifyAllPages = getVerifyAllPages();
		if (!verifyAllPages && !hasSpecifiedPages() && getDocumentPageNumber() == null)
		{
			verifyAllPages = true;
		}

		return n.a(verifyAllPages, getPagesSetup(), getDocumentPageNumber(), pageCount);
	}

	/**
	 * Returns a string that represents the current object.
	 *
	 * @return string.
	 */

	@Override @Public public String toString()
	{
		return StringExtensions.format("VerifyQRCodeOptions: VerifyAllPages={0}, Text={1}, PageNumber={2}",
			getVerifyAllPages(), getText(), getDocumentPageNumber());
	}
}

//end class VerifyQRCodeOptions
