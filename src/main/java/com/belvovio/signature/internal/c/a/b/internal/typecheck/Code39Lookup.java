/*
 * Serves as a TypeMatcher that comes preloaded with the Code 39 standard and extended names for
 * both encoding and decoding. It provides two shared static instances: a default one with only
 * those names, and a keyed one that also holds every name from BarcodeTypeNames.allNames. reset
 * re-registers the Code 39 names after initialize has cleared the stored set.
 */
package com.belvovio.signature.internal.c.a.b.internal.typecheck;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.DecodeType;
import com.belvovio.signature.internal.c.a.b.generation.EncodeTypes;
import com.belvovio.signature.internal.c.a.b.internal.refs.Ref2;

public class Code39Lookup extends TypeMatcher
{
	private static Code39Lookup defaultInstance = new Code39Lookup();
	/**
	 * Building this instance computes allNames when the class loads.
	 */
	private static Code39Lookup keyedInstance = new Code39Lookup(
			new Ref2<String[]>(BarcodeTypeNames.allNames()));

	static Code39Lookup getDefault()
	{
		return defaultInstance;
	}

	static Code39Lookup getKeyed()
	{
		return keyedInstance;
	}

	public Code39Lookup()
	{
		registerCode39();
	}

	Code39Lookup(Ref2<String[]> detailedCodeNames)
	{
		this();
		// this() has already registered the Code 39 names, and add stores repeated names only
		// once.
		this.addRange(detailedCodeNames);
	}

	@Override
	void reset()
	{
		// initialize replaces the key and empties the cache, so the Code 39 names must be added
		// again afterwards.
		initialize();
		registerCode39();
	}

	private void registerCode39()
	{
		this.addRange(new Ref2<String[]>(
				BarcodeTypeNames.encodeNames(
						EncodeTypes.CODE_39_STANDARD, EncodeTypes.CODE_39_EXTENDED))
		);

		this.addRange(new Ref2<String[]>(
				BarcodeTypeNames.decodeNames(
						DecodeType.CODE_39_STANDARD, DecodeType.CODE_39_EXTENDED))
		);
	}
}
