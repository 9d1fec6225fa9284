/*
 * Encodes one of six fixed patch names as a seven-character string. getPatternWidths looks up the
 * name's seven widths, each 2 or 5. encode then turns each width into one symbol, chosen by
 * whether its position is even or odd.
 */
package com.belvovio.signature.internal.barcode.symbology;

import com.belvovio.signature.internal.shaded.barcode.engine.BarCodeException;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.c.a.b.internal.options.BaseBarcodeOptions;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

public class PatchCodeEncoder extends BaseEncoder
{
	public PatchCodeEncoder(BaseBarcodeOptions settings)
	{
		super(settings);
	}

	@Override
	public String encode(String codeText)
	{
		int[] patternWidth = getPatternWidths(codeText);
		String result = "";
		// Even positions give '1' for width 2 and '2' otherwise; odd positions give '0' for width
		// 2 and '*' otherwise. So 'Patch I', with widths 5,2,5,2,2,2,2, becomes '2020101'.
		for (int i = 0; i < patternWidth.length; i++)
		{
			if (i % 2 == 0)
			{
				if (patternWidth[i] == 2)
				{
					result = StringHelper.concat6(result, TypeHelper.box('1'));
				}
				else
				{
					result = StringHelper.concat6(result, TypeHelper.box('2'));
				}
			}
			else
			{
				if (patternWidth[i] == 2)
				{
					result = StringHelper.concat6(result, TypeHelper.box('0'));
				}
				else
				{
					result = StringHelper.concat6(result, TypeHelper.box('*'));
				}
			}
		}
		return result;
	}

	protected int[] getPatternWidths(String codeText)
	{
		// Only an exact match of one of the listed names succeeds; null, empty or any other text
		// reaches the exception.
		if (!StringHelper.isNullOrEmpty(codeText))
		{
			if (StringHelper.isEqual(codeText, "Patch I"))
			{
				return new int[]{5, 2, 5, 2, 2, 2, 2};
			}
			else if (StringHelper.isEqual(codeText, "Patch II"))
			{
				return new int[]{5, 2, 2, 2, 2, 2, 5};
			}
			else if (StringHelper.isEqual(codeText, "Patch III"))
			{
				return new int[]{5, 2, 2, 2, 5, 2, 2};
			}
			else if (StringHelper.isEqual(codeText, "Patch IV"))
			{
				return new int[]{2, 2, 5, 2, 5, 2, 2};
			}
			else if (StringHelper.isEqual(codeText, "Patch T"))
			{
				return new int[]{2, 2, 5, 2, 2, 2, 5};
			}
			else if (StringHelper.isEqual(codeText, "Patch VI"))
			{
				return new int[]{2, 2, 2, 2, 5, 2, 5};
			}
		}
		throw new BarCodeException("Patch code format exception.\nTry use Patch I, II, II, III, IV, T, VI in the inputed code text.");
	}
}
