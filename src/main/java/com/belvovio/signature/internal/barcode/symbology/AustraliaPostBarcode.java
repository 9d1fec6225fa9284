/*
 * Checks a 29-character Australia Post eParcel codetext field by field. If every field passes, it
 * hands the unchanged text to the encode method inherited from BitListUtils. The order in encode
 * matters: validateBarcode runs first, so a malformed field raises a BarCodeException before the
 * display text is stored or the base encoder sees the input. The stored display text is just the
 * 16-character eye-readable article number taken from inside the codetext.
 */
package com.belvovio.signature.internal.barcode.symbology;

import com.belvovio.signature.internal.c.a.b.BarCodeException;
import com.belvovio.signature.internal.c.a.b.internal.arrayutil.ErrorText;
import com.belvovio.signature.internal.thirdparty.components.barcode.internal.helpers.LibraryInfo;
import com.belvovio.signature.internal.core.engine.barcode.internal.encoding.RangeUtils;
import com.belvovio.signature.internal.c.a.b.internal.options.Code128Options;

 public class AustraliaPostBarcode extends BitListUtils
 {
 	/**
 	 * Describes the codetext layout field by field, and is embedded in every validation error so
 	 * the caller sees the expected format next to the specific failure.
 	 */
 	private static final String helpText = "\r\n" + "    Australia Post ID / RSD Trigger: 3-digit which must be always '997'.\r\n" + "    RSD Application ID: 3-digit, '016' for eParcel Post returns or '001' for all other services.\r\n" + "    Product Code: 2-digit numeric ID that defines the eParcel sub-product type. This should be associated with the appropriate Charge code.\r\n" + "    Eye-readable Article No. (16-chars):\r\n"
 		+ "        Merchant Location ID: 3-alphanumeric identifier provided by Australia Post to uniquely identify a lodgement location. A single customer may have multiple location IDs.\r\n" + "        Consignment Suffix: 7-digit ID which is provided by the customer. Allows a possible 10000000 cons. per Merchant Location before reuse of numbers is required.\r\n" + "        Article Suffix: 2-digit Position of article in consignment (eg. 01 is the first article, 02 the second etc. up to 20).\r\n" + "        Service Code: 2-digit numeric ID that defines any special delivery conditions: 'Signature compulsory', 'Partial delivery allowed', 'Cash To Collect' or 'Call For Returns'.\r\n"
 		+ "        Last Article Indicator: 1-digit which indicates whether the article is the last of an eParcel consignment or not. Used by the scanner software to support the Consignment Management process: 1 = Not the last article in a multi-parcels con, 2 = Single consignment or last article in a multi-parcels consignment.\r\n" + "        Human readable check digit: 1-digit which is used to verify the validity of the eye-readable Article ID.\r\n" + "    Available character: 1-digit which must be always '0'\r\n" + "    Destination postcode: 4-digit as defined in the delivery address. Used for automated sorting of parcels.";

 	public AustraliaPostBarcode(Code128Options baseSettings)
	{
		super(baseSettings);
	}

 	/** 
 	 Generates the specific bar positions for this barcode object.
 	 
 	 @param codetext The 29-character eParcel codetext to be encoded into the bar series.
 	*/
 	@Override
	public String encode(String codetext)
	{
		// Validation throws on the first bad field, before setEncodedData runs, so a rejected
		// codetext leaves the encoded data as it was.
		validateBarcode(codetext);

		// ErrorText.substring takes a start and a length here, so this keeps characters 8 through
		// 23: merchant location, consignment suffix, article suffix, service code, last-article
		// indicator and check digit, 3+7+2+2+1+1 = 16 characters.
		this.setEncodedData(ErrorText.concat4(new String[]{"AP Article ID: ", ErrorText.substring(codetext, 8, 16)}));

	         // The base class encodes the full 29-character text, including the trigger,
	         // application ID, product code, spare digit and postcode; only the display text is
	         // shortened.
	         return super.encode(codetext);
	}

 	/**
 	 * Throws BarCodeException for the first field that fails and returns normally when all eleven
 	 * fields are acceptable; a null codetext fails at the length call with a NullPointerException
 	 * instead.
 	 */
 	private void validateBarcode(String codetext)
	{
			// Each error message below uses the pattern "{1}{2}{2}{0}", which lays it out as this
			// help text, then the library name twice, then the specific reason.
			String hiddenText = ErrorText.format("AustralianPost eParcel barcode generation error: {0}", new Object[] {helpText});
		String libName = LibraryInfo.getName();

		// The length is checked before any field, because the fixed offsets below read up to index
		// 28; a 28-character text fails here and never reaches the trigger check.
		if (codetext.length() != 29)
		{
					throw new BarCodeException(ErrorText.format("{1}{2}{2}{0}", new Object[] {"Barcode length is incorrect.", hiddenText, libName}));
		}

		// Split codetext into separate parts
		String triggerId = ErrorText.substring(codetext, 0, 3);
		// The offsets and lengths follow the layout in helpText, 3+3+2+3+7+2+2+1+1+1+4 = 29, so
		// the fields tile the whole codetext without gaps.
		String rsdApplicationId = ErrorText.substring(codetext, 3, 3);
		String productCode = ErrorText.substring(codetext, 6, 2);
		String merchantLocationId = ErrorText.substring(codetext, 8, 3);
		String consignmentSuffix = ErrorText.substring(codetext, 11, 7);
		String articleSuffix = ErrorText.substring(codetext, 18, 2);
		String serviceCode = ErrorText.substring(codetext, 20, 2);
		String LastArticleIndicator = ErrorText.substring(codetext, 22, 1);
		String humanReadableCheckDigit = ErrorText.substring(codetext, 23, 1);
		String availableCharacter = ErrorText.substring(codetext, 24, 1);
		String destinationPostcode = ErrorText.substring(codetext, 25, 4);

		// Check parts
		if (!"997".equals(triggerId))
		{
					throw new BarCodeException(ErrorText.format("{1}{2}{2}{0}", new Object[] {"Australia Post ID / RSD Trigger is incorrect.", hiddenText, libName}));
		}

		// Only the character class is checked here, not specific values, so any three digits are
		// accepted as the application ID.
		if (!RangeUtils.isNumeric(rsdApplicationId) || rsdApplicationId.length() != 3)
		{
					throw new BarCodeException(ErrorText.format("{1}{2}{2}{0}", new Object[] {"RSD Application ID is incorrect.", hiddenText, libName}));
		}

		if (!RangeUtils.isNumeric(productCode) || productCode.length() != 2)
		{
					throw new BarCodeException(ErrorText.format("{1}{2}{2}{0}", new Object[] {"Product Code is incorrect.", hiddenText, libName}));
		}

		// The merchant location is the only field allowed to hold letters, so it is checked with
		// RangeUtils.isAlphanumeric (flag true) rather than isNumeric.
		if (!RangeUtils.isAlphanumeric(merchantLocationId, true) || merchantLocationId.length() != 3)
		{
					throw new BarCodeException(ErrorText.format("{1}{2}{2}{0}", new Object[] {"Merchant Location ID is incorrect.", hiddenText, libName}));
		}

		if (!RangeUtils.isNumeric(consignmentSuffix) || consignmentSuffix.length() != 7)
		{
					throw new BarCodeException(ErrorText.format("{1}{2}{2}{0}", new Object[] {"Consignment Suffix is incorrect.", hiddenText, libName}));
		}

		if (!RangeUtils.isNumeric(articleSuffix) || articleSuffix.length() != 2)
		{
					throw new BarCodeException(ErrorText.format("{1}{2}{2}{0}", new Object[] {"Article Suffix is incorrect.", hiddenText, libName}));
		}

		if (!RangeUtils.isNumeric(serviceCode) || serviceCode.length() != 2)
		{
					throw new BarCodeException(ErrorText.format("{1}{2}{2}{0}", new Object[] {"Service Code is incorrect.", hiddenText, libName}));
		}

		if (!RangeUtils.isNumeric(LastArticleIndicator) || LastArticleIndicator.length() != 1)
		{
					throw new BarCodeException(ErrorText.format("{1}{2}{2}{0}", new Object[] {"Last Article Indicator is incorrect.", hiddenText, libName}));
		}

		if (!RangeUtils.isNumeric(humanReadableCheckDigit) || humanReadableCheckDigit.length() != 1)
		{
					throw new BarCodeException(ErrorText.format("{1}{2}{2}{0}", new Object[] {"Human readable check digit is incorrect.", hiddenText, libName}));
		}

		// Like the trigger, the spare position 24 must hold exactly the character '0'; any other
		// digit fails.
		if (!"0".equals(availableCharacter))
		{
					throw new BarCodeException(ErrorText.format("{1}{2}{2}{0}", new Object[] {"Available character is incorrect.", hiddenText, libName}));
		}

		// The postcode is the last field and fills the final four characters, positions 25 to 28.
		if (!RangeUtils.isNumeric(destinationPostcode) || destinationPostcode.length() != 4)
		{
					throw new BarCodeException(ErrorText.format("{1}{2}{2}{0}", new Object[] {"Destination postcode is incorrect.", hiddenText, libName}));
		}
	}
 }
