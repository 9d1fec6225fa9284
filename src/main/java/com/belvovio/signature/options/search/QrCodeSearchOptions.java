package com.belvovio.signature.options.search;

import com.belvovio.signature.domain.documentpreview.FileType;
import com.belvovio.signature.domain.enums.SignatureType;
import com.belvovio.signature.domain.extensions.encryption.IDataEncryption;
import com.belvovio.signature.domain.qrcodes.QRCodeType;
import com.belvovio.signature.domain.qrcodes.QRCodeTypes;
import com.belvovio.signature.internal.c.a.b.barcoderecognition.BaseDecodeType;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.options.BarcodeOptionsContext;
import com.belvovio.signature.options.PageProvider;
import com.belvovio.signature.utils.common.Public;

import java.util.List;

/**
 * Represents Options for QrCode search.
 */
public class QrCodeSearchOptions extends SearchOptions
{
	private QRCodeType encodeType;

	/**
	 * Gets the QR code encode type.
	 * In general cases QR code type should not be specified. In such case all
	 * QR code types are searched.
	 */
	@Public
	public final QRCodeType getEncodeType()
	{
		return encodeType;
	}

	@Public
	public final void setEncodeType(QRCodeType value)
	{
		encodeType = value;
	}

	private String text;

	/**
	 * Gets the values of QrCode value.
	 */
	@Public
	public final String getText()
	{
		return text;
	}

	@Public
	public final void setText(String value)
	{
		text = value;
	}

	private int matchType;

	/**
	 * Gets the value of text match type.
	 */
	@Public
	public final int getMatchType()
	{
		return matchType;
	}

	@Public
	public final void setMatchType(int value)
	{
		matchType = value;
	}

	private IDataEncryption dataEncryption;

	/**
	 * Gets encryption interface 
	 */
	@Public
	public final IDataEncryption getDataEncryption()
	{
		return dataEncryption;
	}

	@Public
	public final void setDataEncryption(IDataEncryption value)
	{
		dataEncryption = value;
	}

	private boolean returnContent;

	/**
	 * Gets or sets a value indicating whether need to return QrCode content.
	 */
	@Public
	public final boolean getReturnContent()
	{
		return returnContent;
	}

	@Public
	public final void setReturnContent(boolean value)
	{
		returnContent = value;
	}

	private FileType returnContentType;

	/**
	 * Gets or sets the type of returned content.
	 */
	@Public
	public final FileType getReturnContentType()
	{
		return returnContentType;
	}

	@Public
	public final void setReturnContentType(FileType value)
	{
		returnContentType = value;
	}

	/**
	 * Initializes a new instance of the <see cref="QrCodeSearchOptions"/> class
	 */
	@Public
	public QrCodeSearchOptions()
	{
		// QR code signature type
		super(SignatureType.QrCode);
		// matchType keeps its default of 0, and dataEncryption stays null until set.
		setPageNumber(1);
		setText(StringExtensions.Empty);
		setEncodeType(null);
		setReturnContent(false);
		setReturnContentType(null);
	}

	/**
	 * Initializes a new instance of the <see cref="QrCodeSearchOptions"/> class
	 * @param encodeType Type of QR code
	 */
	@Public
	public QrCodeSearchOptions(final QRCodeType encodeType)
	{
		// Runs the default constructor first, so every field not set here keeps its default.
		this();
		setEncodeType(encodeType);
	}

	/**
	 * Initializes a new instance of the <see cref="QrCodeSearchOptions"/> class
	 * @param encodeType Type of QR code
	 * @param text Indicates the expected text in QR code
	 */
	@Public
	public QrCodeSearchOptions(final QRCodeType encodeType, final String text)
	{
		this();
		setEncodeType(encodeType);
		setText(text);
	}

	/**
	 * Returns object that represent this options
	 */
	public final BarcodeOptionsContext toCriteria() {
		// Signature type 4 matches the type passed to the base constructor.
		BarcodeOptionsContext context = new BarcodeOptionsContext();
		context.setSignatureType(SignatureType.QrCode);
		context.setText(getText());
		context.setDecodeTypes(buildDecodeTypes());
		context.setMatch(getMatchType());
		context.setOptions(this);
		final QrCodeSearchOptions self = this;
		// Pages are resolved later, once the page count is known, from this option's page settings
		// at that time.
		context.setPageProvider(new PageProvider() {
            @Override
            public List<Integer> getPages(int pagesCount) {
                return self.resolvePages(pagesCount);
            }
        });
		// The caller's encryption is passed on with the criteria; null sends none. Barcode search
		// never passes one.
		context.setDataEncryption(getDataEncryption());
		return context;
	}

	/**
	 * Returns a one-element array holding the chosen QR code type's decoder. Returns every known
	 * QR code decoder when no type is set or the type has no decoder.
	 */
	final BaseDecodeType[] buildDecodeTypes()
	{
		BaseDecodeType[] result;
		// A type without a decoder widens the search to all QR code types rather than searching
		// none.
		if (getEncodeType() != null && getEncodeType().getDecodeType() != null)
		{
			result = new BaseDecodeType[] {getEncodeType().getDecodeType()};
		}
		else
		{
			result = new BaseDecodeType[QRCodeTypes.getDecodeTypes().size()];
			for (int i = 0; i < QRCodeTypes.getDecodeTypes().size(); i++)
			{
				result[i] = QRCodeTypes.getDecodeTypes().get(i);
			}
		}
		return result;
	}
}
