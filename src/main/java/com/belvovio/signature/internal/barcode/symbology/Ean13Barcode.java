/*
 * Builds an EAN-13 bar pattern string from digit input. validateInput normalizes the text with
 * encodeFixed to twelve digits. encode then joins guard and digit patterns taken from EanEncoder's
 * tables. When the checksum mode allows, it adds a computed check digit, and it closes with a
 * guard. Encoded data is set twice: first to the validated digits, and finally to prefix plus
 * suffix.
 */
package com.belvovio.signature.internal.barcode.symbology;

import com.belvovio.signature.internal.shaded.lib.barcode.BarCodeException;
import com.belvovio.signature.internal.c.a.b.generation.EnableChecksum;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.core.engine.barcode.internal.encoding.EanEncoder;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.barcode.checksum.Checksum;
import com.belvovio.signature.internal.barcode.checksum.ChecksumFactory;
import com.belvovio.signature.internal.c.a.b.internal.options.BaseBarcodeOptions;

public class Ean13Barcode extends BaseEncoder {

	@Override
	@SuppressWarnings("Duplicates")
	protected String validateInput(String text) {
		String value = EanEncoder.encodeFixed(text, EanEncoder.digits, 12);
		// Input that encodeFixed altered is rejected only when text is shown under the bars;
		// otherwise the normalized value is used without complaint.
		if (!StringHelper.isEqual(value, text) && getSettings().isShowText()) {
			throw new BarCodeException(getInvalidCodeMessage());
		}
		return value;
	}

	public Ean13Barcode(BaseBarcodeOptions settings) {
		super(settings);
	}

	@Override
	@SuppressWarnings("Duplicates")
	public String encode(String text) {
		String left = "", code = "";
		int uc = 12;
		code = validateInput(text);
		setEncodedData(code);
		// Forces exactly twelve data digits, cutting longer values and right-padding shorter ones
		// with '0', so that charAt(1) through charAt(11) below are always in range.
		if (code.length() > 12){
			code = StringHelper.substring(code, 0, 12);
		} else{
			while (code.length() < 12){
				code = StringHelper.concat(code, TypeHelper.charToString('0'));
			}

		}
		String patterns = StringHelper.concatAll(new String[]{left, EanEncoder.startGuard} );
		String OEvenCodePattern = "";
		// The first digit gets no bars of its own; it selects which of digits 1 to 6 use odd (A)
		// or even (B) left-hand codes. For a leading 4, ABAABB makes digit 1 odd, digit 2 even,
		// digits 3 and 4 odd, and digits 5 and 6 even.
		switch (code.charAt(0)) {
			case '0':
				OEvenCodePattern = "AAAAAA";
				break;
			case '1':
				OEvenCodePattern = "AABABB";
				break;
			case '2':
				OEvenCodePattern = "AABBAB";
				break;
			case '3':
				OEvenCodePattern = "AABBBA";
				break;
			case '4':
				OEvenCodePattern = "ABAABB";
				break;
			case '5':
				OEvenCodePattern = "ABBAAB";
				break;
			case '6':
				OEvenCodePattern = "ABBBAA";
				break;
			case '7':
				OEvenCodePattern = "ABABAB";
				break;
			case '8':
				OEvenCodePattern = "ABABBA";
				break;
			case '9':
				OEvenCodePattern = "ABBABA";
				break;
		}
		for (int k = 1; k < 7; k++) {
			if (OEvenCodePattern.charAt(k-1) == 'A')
				patterns = StringHelper.concatAll(new String[]{patterns, EanEncoder.leftOddCodes[code.charAt(k) - '0']} );
			else if (OEvenCodePattern.charAt(k-1) == 'B')
				patterns = StringHelper.concatAll(new String[]{patterns, EanEncoder.leftEvenCodes[code.charAt(k) - '0']} );
		}
		patterns = StringHelper.concatAll(new String[]{patterns, EanEncoder.middleGuard} );
		// Only digits 7 to 11 come from the code here; the sixth right-hand slot is filled by the
		// check digit below, if one is computed.
		for (int k = 7; k < 12; k++) {
			patterns = StringHelper.concatAll(new String[]{patterns, EanEncoder.rightCodes[code.charAt(k) - '0']} );
		}

		// A symbology the factory reports as self-checking cannot have its checksum turned off, so
		// NO is rejected before any checksum work.
		if (getChecksumMode() == EnableChecksum.NO && ChecksumFactory.isSelfChecking(getSettings().getEncodeType()))
		{
			throw new BarCodeException(StringHelper.format("Unable to use {0} symbology without checksum.", new Object[]{getSettings().getEncodeType()}));
		}

		// DEFAULT behaves like YES. A null encoder or a null checksum leaves the pattern without a
		// check digit and leaves the checksum text unset.
		if (getChecksumMode() == EnableChecksum.DEFAULT || getChecksumMode() == EnableChecksum.YES)
		{
			Checksum chec = new ChecksumFactory().createEncoder(getSettings().getEncodeType(), code);
			if (chec != null) {
				String checks = chec.computeChecksum();
				if (checks != null)
				{
					setChecksumText(checks);
					// Subtracting 48, the code of '0', turns the check character into a table
					// index, so '7' selects rightCodes[7].
					patterns = StringHelper.concat(patterns, EanEncoder.rightCodes[checks.charAt(0) - 48]);
				}
			}

		}

		// The start guard pattern is reused as the closing guard.
		patterns = StringHelper.concatAll(new String[]{patterns, EanEncoder.startGuard} );
		setEncodedData(StringHelper.concatAll(new String[]{getPrefix(), getSuffix()} ));
		return patterns;
	}

}
