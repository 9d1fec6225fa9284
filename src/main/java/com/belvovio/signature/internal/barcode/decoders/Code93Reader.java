/*
 * Configures Code 93 recognition for the base decoder. It supplies the Code 93 scan parameters and
 * a rule on where token 42 may appear in a code set. Its validator accepts a code set only when
 * Code93StandardDecoder2 finds a valid checksum. The decoder list always holds the standard
 * decoder and adds the extended decoder only when the requested type includes extended Code 93.
 */
package com.belvovio.signature.internal.barcode.decoders;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.BaseDecodeType;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.DecodeType;
import com.belvovio.signature.internal.collections2.GenericList;

import java.util.List;

class Code93Reader extends BarcodeDecoder
{
	@Override
	protected BaseScanParams getConfig()
	{
		return Code93StandardDecoder.INSTANCE;
	}

	@Override
	protected CodeSetRules.CodeSetChecker getLocalizer()
	{
		return new Code93Rules();
	}

	@Override
	protected CodeSetRules.ArrayValidator getValidator()
	{
		return new Code93Checker();
	}

	protected GenericList<Decoder> createStages(BaseDecodeType decodeType)
	{
		GenericList<Decoder> decoders = new GenericList<Decoder>();
		// The standard decoder always comes first in the list, ahead of the optional extended
		// decoder.
		decoders.append(new Code93StandardDecoder2());

		if (decodeType.containsAny(DecodeType.CODE_93_EXTENDED))
		{
			decoders.append(new Code93ExtendedDecoder());
		}

		return decoders;
	}

	@Override
	public boolean supports(BaseDecodeType decodeType)
	{
		return decodeType.containsAny(DecodeType.CODE_93_STANDARD, DecodeType.CODE_93_EXTENDED);
	}

	@Override
	public AbstractDecoder copy()
	{
		return new Code93Reader(this);
	}

	public Code93Reader(DetectionOptions options, DatabarExpandedSettings settings)
	{
		super(options, settings);
	}

	/**
	 * Used by copy to clone this reader's state through the base class.
	 */
	public Code93Reader(Code93Reader objToClone)
	{
		super(objToClone);
	}

	@Override
	protected List<Decoder> createDecoders(BaseDecodeType decodeType)
	{
		List<Decoder> arrayList = createStages(decodeType);
		return arrayList;
	}

	protected static class Code93Rules implements CodeSetRules.CodeSetChecker
	{
		@Override
		public boolean check(int c2, int startToken, int endToken)
		{
			// Code sets whose end token is below 5 are rejected outright.
			if (endToken < 5)
			{
				return false;
			}

			// Token 42 must stand at the first and last positions and nowhere in between.
			boolean leadingValid = true;
			// With endToken 7, positions 0 and 6 need c2 equal to 42, and positions 1 to 5 need
			// any other value.
			if (0 != startToken && endToken - 1 != startToken)
			{
				leadingValid = 42 != c2;
			}
			else
			{
				leadingValid = (42 == c2);
			}

			return leadingValid;
		}
	}

	protected static class Code93Checker implements CodeSetRules.ArrayValidator
	{
		@Override
		public boolean isValid(Integer[] codeset)
		{
			return decoder.isValid(codeset);
		}

		/**
		 * Each checker keeps one decoder instance and reuses it for every isValid call.
		 */
		public Code93StandardDecoder2 decoder = new Code93StandardDecoder2();
	}
}
