/*
 * Turns text into a string of module patterns. normalizeText keeps only the characters in
 * EanEncoder.digits plus '-', and encode stores that text as encoded data. encode may then append
 * a checksum from ChecksumFactory, and it places one pattern per character between two copies of
 * the start/stop pattern. toCode11Index picks each character's row in the patterns table.
 */
package com.belvovio.signature.internal.barcode.symbology;

import com.belvovio.signature.internal.shaded.barcode.engine.BarCodeException;
import com.belvovio.signature.internal.c.a.b.generation.EnableChecksum;
import com.belvovio.signature.internal.arrayutil.CharUtil;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.barcode.checksum.Checksum;
import com.belvovio.signature.internal.barcode.checksum.ChecksumFactory;
import com.belvovio.signature.internal.core.engine.barcode.internal.encoding.EanEncoder;
import com.belvovio.signature.internal.shaded.barcode.engine.internal.ms.System.Text.StringBuilderHelper;
import com.belvovio.signature.internal.c.a.b.internal.options.BaseBarcodeOptions;

public class Code11Encoder extends BaseEncoder
{
	public Code11Encoder(BaseBarcodeOptions options)
	{
		super(options);
	}

	/**
	 * Unwanted characters are dropped quietly unless show-text is on; then any dropped character
	 * makes the call throw, so '12a3' becomes '123' or throws.
	 */
	@Override
	protected String normalizeText(String text)
	{
		final String available = StringHelper.concat4(new String[] {EanEncoder.digits,"-"});
		String checked = EanEncoder.keepChars(text, available);
		if (!StringHelper.isEqual(checked, text) && getSettings().isShowText())
		{
			throw new BarCodeException(getInvalidCodeMessage());
		}

		return checked;
	}

	@Override
	public String encode(String text)
	{
		String value = normalizeText(text);
		// Encoded data keeps the text as it was before any checksum is added.
		setEncodedData(value);
		if (getChecksumMode() == EnableChecksum.NO && ChecksumFactory.isSelfChecking(getSettings().getEncodeType()))
		{
			throw new BarCodeException(StringHelper.format("Unable to use {0} symbology without checksum.", new Object[]{getSettings().getEncodeType().toString()}));
		}
		// Checksum characters are encoded like data, so they must be digits or '-' or
		// toCode11Index throws.
		if (getChecksumMode() == EnableChecksum.DEFAULT || getChecksumMode() == EnableChecksum.YES)
		{
			Checksum checksumEncode = new ChecksumFactory().createEncoder(getSettings().getEncodeType(), value);
			if (checksumEncode != null)
			{
				String checkStr = checksumEncode.computeChecksum();
				if (checkStr != null)
				{
					setChecksumText(checkStr);
					value = StringHelper.concat6(value, checkStr);
				}
			}
		}

		StringBuilderHelper preResult = new StringBuilderHelper();
		// Start and stop both use row 11. For '1-' without a checksum, the output is rows 11, 1,
		// 10 and 11 joined: 10110010, 11010110, 1011010, 10110010.
		preResult.append(patterns[11]);
		for (char c : StringHelper.toCharArray(value))
		{
			preResult.append(patterns[toCode11Index(c)]);
		}
		preResult.append(patterns[11]); //stop code

		return preResult.toString();
	}

	private static final String[] patterns = 
		{
				"1010110", //0
				"11010110", //1
				"10010110", //2
				"11001010", //3
				"10110110", //4
				"11011010", //5
				"10011010", //6
				"10100110", //7
				"11010010", //8
				"1101010", //9
				"1011010", //10 '-'
				"10110010", //11 start/stop
		};

	/**
	 * Returns 0-9 for a digit and 10 for '-'; any other character throws.
	 */
	private int toCode11Index(char c)
	{
		int idx = -1;
		if (CharUtil.isDigit(c))
		{
			idx = (short) c - '0';
		}
		else if (c == '-')
		{
			idx = 10;
		}
		if (idx == -1)
		{
			throw new BarCodeException("Encoder error: code not correct (not code11)");
		}
		return idx;
	}
}
