/*
 * Keeps a set of signatures, indexed by type, for the signature domain. setSignatures copies a
 * list into the master list and sorts each signature into a dictionary keyed by its signature type
 * number and into typed lists for text, barcode, QR code, image, digital and form field
 * signatures. applySettings and validate walk the master list. Only the constructor taking
 * signatures fills these indexes; the other two constructors record type numbers or type names and
 * leave every list empty.
 */
package com.belvovio.signature.domain.signatures;

import com.belvovio.signature.SignatureSettings;
import com.belvovio.signature.domain.enums.SignatureType;
import com.belvovio.signature.domain.signatures.formfield.FormFieldSignature;
import com.belvovio.signature.domain.signatures.metadata.MetadataSignature;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;

import java.util.ArrayList;
import java.util.Iterator;

public class SignatureCollection
{
	/**
	 * Set only by the constructor taking type numbers; null after the other constructors.
	 */
	private java.util.List<Integer> types;
	public final java.util.List<Integer> getTypes()
	{
		return types;
	}

	final void setTypes(java.util.List<Integer> value)
	{
		types = value;
	}

	/**
	 * Set only by the constructor taking type names; null after the other constructors.
	 */
	private java.util.List<String> typeNames = null;

	public final java.util.List<String> getTypeNames()
	{
		return typeNames;
	}

	final void setTypeNames(java.util.List<String> value)
	{
		typeNames = value;
	}

	/**
	 * getSignatures returns this live list, so adding to it directly does not update the
	 * dictionary or the typed lists; use setSignatures for that.
	 */
	private List<BaseSignature> signatures = new List<BaseSignature>();

	public final List<BaseSignature> getSignatures()
	{
		return signatures;
	}

	/**
	 * Maps each number from SignatureType.numbers() to the signatures of that type, after
	 * setSignatures has seeded it.
	 */
	private Dictionary<Integer, List<BaseSignature>> signaturesByType = new Dictionary<Integer, List<BaseSignature>>();

	public final Dictionary<Integer, List<BaseSignature>> getSignaturesByType()
	{
		return signaturesByType;
	}

	// specific lists of signatures
	private List<TextSignature> textSignatureList = new List<TextSignature>();

	public final List<TextSignature> getTextSignatures()
	{
		return textSignatureList;
	}

	private List<ImageSignature> imageSignatureList = new List<ImageSignature>();

	public final List<ImageSignature> getImageSignatures()
	{
		return imageSignatureList;
	}

	private List<DigitalSignature> digitalSignatureList = new List<DigitalSignature>();

	public final List<DigitalSignature> getDigitalSignatures()
	{
		return digitalSignatureList;
	}

	private List<BarcodeSignature> barcodeSignatureList = new List<BarcodeSignature>();

	public final List<BarcodeSignature> getBarcodeSignatures()
	{
		return barcodeSignatureList;
	}

	private List<QrCodeSignature> qrCodeSignatureList = new List<QrCodeSignature>();

	public final List<QrCodeSignature> getQrCodeSignatures()
	{
		return qrCodeSignatureList;
	}

	private List<FormFieldSignature> formFieldSignatureList = new List<FormFieldSignature>();

	public final List<FormFieldSignature> getFormFieldSignatures()
	{
		return formFieldSignatureList;
	}

	private List<MetadataSignature> metadataSignatureList = new List<MetadataSignature>();

	public SignatureCollection(List<BaseSignature> signatures)
	{
		setSignatures(signatures);
	}

	/**
	 * The indexes stay empty here, so hasSignaturesOfType returns false for every type.
	 */
	public SignatureCollection(java.util.List<Integer> types)
	{
		setTypes(types);
	}

	public SignatureCollection(ArrayList<String> typeNames)
	{
		setTypeNames(typeNames);
	}

	public final void applySettings(SignatureSettings settings)
	{
		Iterator iterator = getSignatures().iterator();
		try
		{
			while (iterator.hasNext())
			{
				((BaseSignature) iterator.next()).setSettings(settings);
			}
		}
		finally
		{
			// the iterator may hold resources that need releasing
			if (Operators.is(iterator, IDisposable.class))
			{
				((IDisposable) iterator).dispose();
			}
		}
	}

	/**
	 * Stops at the first signature whose validate throws; the signatures after it are not checked,
	 * and the finally block still disposes the iterator.
	 */
	public void validate()
	{
		Iterator iterator = getSignatures().iterator();
		try
		{
			while (iterator.hasNext())
			{
				((BaseSignature) iterator.next()).validate();
			}
		}
		finally
		{
			if (Operators.is(iterator, IDisposable.class))
			{
				((IDisposable) iterator).dispose();
			}
		}
	}

	public final void setSignatures(List<BaseSignature> value)
	{
		getSignatures().clear();
		getSignatures().addRange(value);
		getSignaturesByType().clear();
		getTextSignatures().clear();
		getImageSignatures().clear();
		getDigitalSignatures().clear();
		getBarcodeSignatures().clear();
		getQrCodeSignatures().clear();
		getFormFieldSignatures().clear();

		// Seeds an empty list for every known type, so a type with no signatures still has a key
		// and reports a size of zero.
		for (int t : SignatureType.numbers())
		{
			getSignaturesByType().addItem(t, new List<BaseSignature>());
		}
		
		Iterator iterator = value.iterator();
		try
		{
			while (iterator.hasNext())
			{
				BaseSignature baseSignature = (BaseSignature) iterator.next();
				// A signature whose type number has no key is left out of the dictionary but still
				// reaches the switch below.
				List<BaseSignature> list = getSignaturesByType().get_Item(baseSignature.getSignatureType());
				if (list != null)
				{
					list.addItem(baseSignature);
				}
				// Types without a case, such as metadata signatures, go only into the master list
				// and the dictionary.
				switch (baseSignature.getSignatureType())
				{
					case SignatureType.Text:
						getTextSignatures().addItem(Operators.as(baseSignature, TextSignature.class));
						break;
					case SignatureType.Barcode:
						getBarcodeSignatures().addItem(Operators.as(baseSignature, BarcodeSignature.class));
						break;
					case SignatureType.QrCode:
						getQrCodeSignatures().addItem(Operators.as(baseSignature, QrCodeSignature.class));
						break;
					case SignatureType.Image:
						getImageSignatures().addItem(Operators.as(baseSignature, ImageSignature.class));
						break;
					case SignatureType.Digital:
						getDigitalSignatures().addItem(Operators.as(baseSignature, DigitalSignature.class));
						break;
					case SignatureType.FormField:
						getFormFieldSignatures().addItem(Operators.as(baseSignature, FormFieldSignature.class));
						break;
					default:
						break;
				}
			}
		}
		finally
		{
			if (Operators.is(iterator, IDisposable.class))
			{
				((IDisposable) iterator).dispose();
			}
		}
	}

	public final boolean hasSignaturesOfType(int signatureType)
	{
		// For example, after setSignatures with two text signatures, the Text key holds two items
		// and this returns true, while the seeded Barcode list is empty and returns false.
		return getSignaturesByType().containsKey(signatureType) && getSignaturesByType().get_Item(signatureType).size() > 0;
	}
}
