package com.belvovio.signature.domain.signatures;

import com.belvovio.signature.domain.enums.SignatureType;
import com.belvovio.signature.domain.enums.TextSignatureImplementation;
import com.belvovio.signature.domain.signatures.metainfo.SignatureMetaInfo;
import com.belvovio.signature.domain.signatures.metainfo.TextSignatureMetaInfo;
import com.belvovio.signature.internal.c.a.ms.System.Guid;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.utils.common.Public;

/**
 * Represents text signature.
 */
public class TextSignature extends BaseSignature
{
	private String text;

	/**
	 * Gets text.
	 * 
	 * @return The text.
	 */
	@Public
	public final String getText()
	{
		return text;
	}

	/**
	 * Sets text.
	 * 
	 * @param value The text.
	 */
	@Public
	public final void setText(String value)
	{
		text = value;
	}

	/**
	 * Mirrored into signatureKey by updateText and loadMetaInfo.
	 */
	private int signatureImplementation;

	/**
	 * Gets the text signature implementation.
	 * 
	 * @return The signature implementation.
	 */
	@Public
	public final int getSignatureImplementation()
	{
		return signatureImplementation;
	}

	/**
	 * Sets the signature implementation.
	 * 
	 * @param value The signature implementation.
	 */
	private void setSignatureImplementation(int value)
	{
		signatureImplementation = value;
	}

	private boolean nativeMode;

	/**
	 * Gets a value indicating whether the text signature is set into native mode.
	 * 
	 * @return true if native; otherwise, false.
	 */
	@Public
	public final boolean getNative()
	{
		return nativeMode;
	}

	/**
	 * Sets a value indicating whether the text signature is set into native mode.
	 * 
	 * @param value true if native; otherwise, false.
	 */
	@Public
	public final void setNative(boolean value)
	{
		nativeMode = value;
	}

	/**
	 * Creates new instance of signature with specified ID.
	 * 
	 * @param signatureId The signature id.
	 */
	@Public
	public TextSignature(String signatureId)
	{
		// this() sets type 1, implementation 1 and empty text before the ID is applied.
		this();
		setSignatureId(signatureId);
	}

	/* (non-Javadoc)
	 * @see Object#equals(Object obj)
	 */
	@Override
	@Public
	public boolean equals(Object obj)
	{
		// Native mode is not part of equality. Text, implementation, raw text and key must all
		// match.
		boolean result = super.equals(obj);
		if (result)
		{
			TextSignature other = Operators.as(obj, TextSignature.class);
			result = other != null;
			if (result)
			{
				result = StringExtensions.equals(getText(), other.getText());
			}
			if (result)
			{
				result = getSignatureImplementation() == other.getSignatureImplementation();
			}
			if (result)
			{
				result = StringExtensions.equals(getRawText(), other.getRawText());
			}
			if (result)
			{
				result = getSignatureKey() == other.getSignatureKey();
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
	 * Deep cloning of the complete TextSignature object.
	 * 
	 * @return The deep cloned TextSignature object.
	 */
	@Override
	@Public
	public Object deepClone()
	{
		return new TextSignature(this);
	}

	@Public
	public TextSignature()
	{
		// 1 is the type number SignatureCollection files under text signatures. Raw text stays
		// null until updateText or loadMetaInfo sets it.
		super(SignatureType.Text);
		setSignatureImplementation(TextSignatureImplementation.Stamp);
		setText(StringExtensions.Empty);
	}

	TextSignature(TextSignature other)
	{
		super(1, (BaseSignature)other);
		setText(other.getText());
		setSignatureImplementation(other.getSignatureImplementation());
		setRawText(other.getRawText());
		setSignatureKey(other.getSignatureKey());
	}

	private String rawText;

	/**
	 * Gets raw text.
	 * 
	 * @return The text.
	 */
	public final String getRawText()
	{
		return rawText;
	}

	/**
	 * Sets raw text.
	 * 
	 * @param value The text.
	 */
	private void setRawText(String value)
	{
		rawText = value;
	}

	private int signatureKey;

	/**
	 * Gets the text signature key.
	 * 
	 * @return The signature key.
	 */
	final int getSignatureKey()
	{
		return signatureKey;
	}

	/**
	 * Sets the text signature key.
	 * 
	 * @param value The signature key.
	 */
	private void setSignatureKey(int value)
	{
		signatureKey = value;
	}

	/**
	 * Updates text in the signature.
	 * 
	 * @param sourceText The source text.
	 * @param signatureImplementation The signature implementation.
	 */
	public final void updateText(String sourceText, int signatureImplementation)
	{
		// Text and raw text become equal, so isTextChanged returns false right after this call.
		setText(sourceText);
		setRawText(sourceText);
		setSignatureImplementation(signatureImplementation);
		setSignatureKey(signatureImplementation);
	}

	/**
	 * Determines whether text in the signature has changed.
	 * 
	 * @return true if text is changed; otherwise, false.
	 */
	public final boolean isTextChanged()
	{
		// Becomes true once setText stores a value different from the last recorded raw text.
		return !StringExtensions.equals(getText(), getRawText());
	}

	public final void populateMetaInfo(TextSignatureMetaInfo metaInfo)
	{
		metaInfo.setText(getText());
	}

	@Override
	public void loadMetaInfo(SignatureMetaInfo metaInfo)
	{
		super.loadMetaInfo(metaInfo);
		TextSignatureMetaInfo textMetaInfo = Operators.as(metaInfo, TextSignatureMetaInfo.class);
		if (textMetaInfo != null)
		{
			// Only the raw text is loaded. The current text is kept, so isTextChanged compares it
			// with the stored text.
			setRawText(textMetaInfo.getText());
			setSignatureImplementation(textMetaInfo.getSignatureImplementation());
			setSignatureKey(textMetaInfo.getSignatureImplementation());
		}
	}

	@Override
	public SignatureMetaInfo toMetaInfo()
	{
		if (StringExtensions.isNullOrEmpty(getSignatureId()))
		{
			setSignatureId(Guid.newGuid().toString());
		}

		TextSignatureMetaInfo metaInfo = new TextSignatureMetaInfo();
		metaInfo.setNumber(1);
		metaInfo.setTypeName("TextSignatureMetaInfo");
		metaInfo.setSignatureImplementation(getSignatureImplementation());
		metaInfo.setSignatureType(getSignatureType());
		metaInfo.setGUID(getSignatureId());
		metaInfo.setPageNumber(getPageNumber());
		metaInfo.setLeft(getLeft());
		metaInfo.setTop(getTop());
		metaInfo.setWidth(getWidth());
		metaInfo.setHeight(getHeight());
		metaInfo.setSignature(true);
		metaInfo.setRow(getRow());
		metaInfo.setCol(getCol());
		metaInfo.setRotation(getRotation());
		metaInfo.setCreatedOn(getCreatedOn());
		metaInfo.setModifiedOn(getModifiedOn());
		// The text goes through populateMetaInfo, so a change there affects this export too.
		populateMetaInfo(metaInfo);
		metaInfo.setNative(getNative());
		return metaInfo;
	}
}
