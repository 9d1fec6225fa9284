/*
 * Encodes text as a HIBC-style code through the Aztec encoder. Input that starts with '+' must end
 * with its own check character. Other input gets '+' in front and a computed check character at
 * the end. The parent encodes the result, and the stored text wraps it in asterisks.
 */
package com.belvovio.signature.internal.barcode.symbology;

import com.belvovio.signature.internal.shaded.barcode.engine.BarCodeException;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.barcode.checksum.HibcChecksum;
import com.belvovio.signature.internal.c.a.b.internal.options.AztecOptions;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

public class ChecksumBarcode extends AztecEncoder {

	public ChecksumBarcode(AztecOptions generationOptions) {
		super(generationOptions);
	}

	@Override
	public String encode(String data) {
		// Null or empty input returns null and leaves the encoded data unchanged.
		if (StringHelper.isNullOrEmpty(data)) {
			return null;
		}

		String code = data;

		if (data.charAt(0) == '+') {
			// The checksum covers everything but the last character, which is the supplied check
			// character: "+ABC7" checks "+ABC" against '7'.
			String value = new HibcChecksum(StringHelper.substring(data, 0,
					data.length() - 1)).computeChecksum();

			if ((value == null || (value.charAt(0) != data.charAt(data.length() - 1)))
					&& getSettings().isShowText()) {
				throw new BarCodeException("Incorrect checksum.");
			}
		} else {
			code = StringHelper
					.concat8(new Object[] { TypeHelper.boxChar('+'), data });
			String value = new HibcChecksum(code).computeChecksum();

			if (value == null && getSettings().isShowText()) {
				throw new BarCodeException("Incorrect checksum.");
			}

			code = StringHelper.concat6(code, value);
		}

		String value = super.encode(code);

		// The shown text is the full checked code, such as "*+ABC7*".
		setEncodedData(StringHelper.concat4(new String[] { "*", code, "*" }));
		return value;
	}
}
