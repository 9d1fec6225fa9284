package com.belvovio.signature.domain.signatures;

import com.belvovio.signature.domain.documentpreview.FileType;
import com.belvovio.signature.domain.enums.SignatureType;
import com.belvovio.signature.domain.extensions.DataEncoding;
import com.belvovio.signature.domain.extensions.encryption.IDataEncryption;
import com.belvovio.signature.domain.qrcodes.QRCodeType;
import com.belvovio.signature.domain.qrcodes.QRCodeTypes;
import com.belvovio.signature.domain.rendering.BarcodeVerifier;
import com.belvovio.signature.domain.rendering.SignatureImage;
import com.belvovio.signature.domain.serialization.DataEncoder;
import com.belvovio.signature.domain.signatureinfo.SearchResult2;
import com.belvovio.signature.domain.rendering.BarcodeHelper;
import com.belvovio.signature.domain.signatures.metainfo.QRCodeSignatureMetaInfo;
import com.belvovio.signature.domain.signatures.metainfo.SignatureMetaInfo;
import com.belvovio.signature.internal.c.a.ms.System.Guid;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.options.search.QrCodeSearchOptions;
import com.belvovio.signature.options.sign.QrCodeSignOptions;
import com.belvovio.signature.options.sign.SignOptions;
import com.belvovio.signature.utils.common.Public;

import java.awt.image.BufferedImage;

/**
 * Represents signature QrCode.
 */
public class QrCodeSignature extends BaseSignature
{
	/**
	 * The QR symbology this signature was created with or read as. dataEncodeType is kept
	 * separately and starts equal to it.
	 */
	private QRCodeType encodeType;

	/**
	 * Gets QrCode type.
	 * 
	 * @return The QrCode type.
	 */
	@Public
	public final QRCodeType getEncodeType()
	{
		return encodeType;
	}
	/**
	 * Sets QrCode type.
	 * 
	 * @param value The QrCode type.
	 */
	private void setEncodeType(QRCodeType value)
	{
		encodeType = value;
	}

	private String text;

	/**
	 * Gets Text.
	 * 
	 * @return The text.
	 */
	@Public
	public final String getText()
	{
		return text;
	}
	/**
	 * Sets Text.
	 * 
	 * @param value The text.
	 */
	private void setText(String value)
	{
		text = value;
	}

	private FileType format;

	/**
	 * Gets the file type of the result signed file, passed from options in case, when returnContent enabled and signed
	 * content returned as byte array in the result.
	 * 
	 * @return The file type <see cref="FileType" />.
	 */
	@Public
	public final FileType getFormat()
	{
		return format;
	}
	/**
	 * Sets the file type.
	 * 
	 * @param value The file type <see cref="FileType" />.
	 */
	private void setFormat(FileType value)
	{
		format = value;
	}

	private byte[] content;

	/**
	 * Gets the signed content of the result signed file, passed from options in case, when returnContent enabled and
	 * signed content returned as byte array in the result.
	 * 
	 * @return The array byte of read content.
	 */
	@Public
	public final byte[] getContent()
	{
		return content;
	}
	/**
	 * Sets the content.
	 * 
	 * @param value The array byte of read content.
	 */
	private void setContent(byte[] value)
	{
		content = value;
	}

	/**
	 * Creates new instance of signature with specified ID.
	 * 
	 * @param signatureId The signature id.
	 */
	@Public
	public QrCodeSignature(String signatureId)
	{
		// this() first sets the QR type and empty text, so only the ID differs from a default
		// instance.
		this();
		setSignatureId(signatureId);
	}

	/**
	 * Deserialize string data to 'T' class object.
	 * 
	 * @param <T> - Class type to read.
	 * @return - Instance of T class.
	 */
	@Public
	public final <T> T getData(Class<T> tClass) throws Exception
	{
		// Uses the encryption captured from the search options, which stays null if the search had
		// none.
		return getData(getDataEncryption(), tClass);
	}

	/**
	 * Deserialize string data to 'T' class object.
	 * 
	 * @param <T> Class type to read.
	 * @param dataEncryption - The data encryption.
	 * @return Instance of T class.
	 */
	@Public
	public final <T> T getData(IDataEncryption dataEncryption, Class<T> tClass) throws Exception
	{
		// Complex types for this encode type are decoded by their DataEncoding from the raw data.
		// The dataEncryption argument is not used on this branch.
		if (QRCodeTypes.isComplexType(Operators.typeOf(tClass), getEncodeType()))
		{
			DataEncoding tEncoding = QRCodeTypes.getDataEncoding(Operators.typeOf(tClass), getEncodeType());
			if (tEncoding != null)
			{
				return (T) tEncoding.decode(getSettings(), getRawData());
			}
			else
			{
				// If no encoding is registered for this type pair, the result is the default value
				// of T rather than an exception.
				return Operators.defaultValue(tClass);
			}
		}
		else
		{
			// Deserializes the raw data, not getText(), because the text may already have been
			// decrypted by the search constructor.
			return DataEncoder.<T>deserialize(getRawData(), dataEncryption, tClass);
		}
	}

	/* (non-Javadoc)
	 * @see Object#equals(Object obj)
	 */
	@Override
	@Public
	public boolean equals(Object obj)
	{
		// Base equality is checked first. Each later comparison runs only while all earlier ones
		// matched.
		boolean result = super.equals(obj);
		if (result)
		{
			QrCodeSignature other = Operators.as(obj, QrCodeSignature.class);
			result = other != null;
			if (result)
			{
				// QR types are compared by type name, not by instance.
				result = StringExtensions.equals(getEncodeType().getTypeName(), other.getEncodeType().getTypeName());
			}
			if (result)
			{
				result = StringExtensions.equals(getText(), other.getText());
			}
			if (result)
			{
				result = StringExtensions.equals(getDataEncodeType().getTypeName(), other.getDataEncodeType().getTypeName());
			}
			if (result)
			{
				result = StringExtensions.equals(getRawData(), other.getRawData());
			}
		}
		return result;
	}

	/**
	 * Serves as a hash function for a particular type.
	 * 
	 * @return A hash code for the current Object.
	 */
	@Override
	@Public
	public int hashCode()
	{
		// Hashing only the base state is consistent with equals, which requires base equality.
		return super.hashCode();
	}

	/**
	 * Creates a new object that is a copy of the current instance.
	 * 
	 * @return A new object that is a copy of this instance.
	 */
	@Override
	@Public
	public Object deepClone()
	{
		return new QrCodeSignature(this);
	}

	@Public
	public QrCodeSignature()
	{
		this(QRCodeTypes.QR, StringExtensions.Empty);
	}

	/**
	 * Initializes a new instance of the QrCodeSignature class.
	 * 
	 * @param encodeType The QrCode type <see cref="T:QrCodeTypes" />.
	 * @param text The text.
	 */
	public QrCodeSignature(QRCodeType encodeType, String text)
	{
		// 4 is the signature type number that SignatureCollection files under QR-code signatures.
		super(SignatureType.QrCode);
		// Both types and both texts start equal. They diverge only when the search constructor
		// decrypts the text.
		setDataEncodeType(encodeType);
		setEncodeType(encodeType);
		setRawData(text);
		setText(text);
	}

	private IDataEncryption dataEncryption;

	/**
	 * Gets data encryption which is used for text encryption.
	 * 
	 * @return The data encryption.
	 */
	final IDataEncryption getDataEncryption()
	{
		return dataEncryption;
	}
	/**
	 * Sets data encryption which is used for text encryption.
	 * 
	 * @param value The data encryption.
	 */
	final void setDataEncryption(IDataEncryption value)
	{
		dataEncryption = value;
	}

	/**
	 * Initializes new instance of the QrCodeSignature class from the SearchResult.
	 * 
	 * @param result The searchResult2.
	 */
	public QrCodeSignature(SearchResult2 result) throws Exception
	{
		super(SignatureType.QrCode);
		// The text as read from the code. rawData keeps this form even after decryption replaces
		// the text below.
		setText(BarcodeHelper.getBarCodeText(result.getBarCodeResult()));
		setEncodeType(BarcodeVerifier.getQrCodeType(result.getBarCodeResult()));
		// Must run before the decryption at the next step, or rawData would hold the decoded text.
		setRawData(getText());
		setDataEncodeType(getEncodeType());

		QrCodeSearchOptions options = Operators.as(result.getSearchOptions(), QrCodeSearchOptions.class);
		// Without QR search options or an encryption, the text stays exactly as read.
		if (options != null && options.getDataEncryption() != null)
		{
			setDataEncryption(options.getDataEncryption());
			setText(options.getDataEncryption().decode(getText()));
		}

		// With null options, format and content are left unset.
		readContent(result, options);
	}

	QrCodeSignature(QrCodeSignature other)
	{
		// Copies text, types and raw data on top of the base state.
		super(4, (BaseSignature) other);

		setText(other.getText());
		setEncodeType(other.getEncodeType());
		setRawData(other.getRawData());
		setDataEncodeType(other.getDataEncodeType());
	}

	private String rawData;

	/**
	 * Gets the raw data as a string obtained from the QrCode.
	 * 
	 * @return The raw data.
	 */
	final String getRawData()
	{
		return rawData;
	}
	/**
	 * Sets raw data.
	 * 
	 * @param value The raw data.
	 */
	final void setRawData(String value)
	{
		rawData = value;
	}

	private QRCodeType dataEncodeType;

	/**
	 * Gets the type of a data inside QrCodeType.
	 * 
	 * @return The type of data inside QrCodeType.
	 */
	final QRCodeType getDataEncodeType()
	{
		return dataEncodeType;
	}
	/**
	 * Sets data encode type.
	 * 
	 * @param value The data encode type.
	 */
	final void setDataEncodeType(QRCodeType value)
	{
		dataEncodeType = value;
	}

	@Override
	public void loadMetaInfo(SignatureMetaInfo metaInfo)
	{
		super.loadMetaInfo(metaInfo);
		QRCodeSignatureMetaInfo qrMetaInfo = Operators.as(metaInfo, QRCodeSignatureMetaInfo.class);
		if (qrMetaInfo != null)
		{
			// The type is resolved from the name written by toMetaInfo. Both types and both texts
			// are set from the same values.
			QRCodeType qrCodeType = QRCodeTypes.find(qrMetaInfo.getQRCodeType());
			setDataEncodeType(qrCodeType);
			setEncodeType(qrCodeType);
			setRawData(qrMetaInfo.getText());
			setText(qrMetaInfo.getText());
		}
	}

	@Override
	public SignatureMetaInfo toMetaInfo()
	{
		// An ID is generated on first export, so the signature itself keeps the new ID too.
		if (StringExtensions.isNullOrEmpty(getSignatureId()))
		{
			setSignatureId(Guid.newGuid().toString());
		}

		QRCodeSignatureMetaInfo metaInfo = new QRCodeSignatureMetaInfo();
		metaInfo.setNumber(1);
		metaInfo.setTypeName("QRCodeSignatureMetaInfo");
		metaInfo.setSignatureType(getSignatureType());
		metaInfo.setGUID(getSignatureId());
		metaInfo.setPageNumber(getPageNumber());
		metaInfo.setRow(getRow());
		metaInfo.setCol(getCol());
		metaInfo.setLeft(getLeft());
		metaInfo.setTop(getTop());
		metaInfo.setWidth(getWidth());
		metaInfo.setHeight(getHeight());
		metaInfo.setSignature(true);
		metaInfo.setRotation(getRotation());
		metaInfo.setCreatedOn(getCreatedOn());
		metaInfo.setModifiedOn(getModifiedOn());
		// After an encrypted search this is the decrypted text, not the raw data.
		metaInfo.setText(getText());
		// Stored by name so loadMetaInfo can resolve it again through QrCodeTypes.find.
		metaInfo.setQRCodeType(getEncodeType().getTypeName());
		return metaInfo;
	}

	/**
	 * Reads the content from the passed searchResult2.
	 * 
	 * @param result The searchResult2.
	 * @param options the SearchOptions object with setted options for searching.
	 */
	final void readContent(SearchResult2 result, QrCodeSearchOptions options) throws Exception
	{
		// With null options, nothing is read and format and content keep their values.
		if (options != null)
		{
			SignatureImage image = new SignatureImage(result.getFormat(), options.getReturnContent(), result.getSettings().getImage(),
					options.getReturnContentType(), result);
			setFormat(image.getFormat());
			setContent(image.getContent());
		}
	}

	/**
	 * Stores the format and content of the passed image according to the return content options.
	 * 
	 * @param bufferedImage The image which will be written in the signature.
	 * @param baseOptions the BaseSignOptions object with setted options for signing.
	 */
	public final void signWithImage(SignOptions baseOptions, BufferedImage bufferedImage) throws Exception
	{
		// Only QR sign options are honoured. Any other options leave format and content unchanged.
		QrCodeSignOptions options = Operators.as(baseOptions, QrCodeSignOptions.class);
		if (options != null)
		{
			SignatureImage image = new SignatureImage(options.getReturnContent(), bufferedImage, options.getReturnContentType());
			setFormat(image.getFormat());
			setContent(image.getContent());
		}
	}
}
