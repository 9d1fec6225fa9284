/*
 * Fetches the license container attached to one of four object kinds, each through its own helper,
 * and trusts it only if a checksum check passes. hashOf chains licenseOf into valueOf and yields
 * the stored integer, or 0 when the check fails. toLicenseBytes wraps the first stored argument in
 * a LicenseBytes only for containers of type 1. All methods are static and keep no state.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bootstrap;

import com.belvovio.signature.internal.c.a.pd.Document;
import com.belvovio.signature.internal.c.a.pd.InternalHelper;
import com.belvovio.signature.internal.c.a.pd.facades.LicenseSupport;
import com.belvovio.signature.internal.c.a.pd.facades.PdfExtractor;
import com.belvovio.signature.internal.c.a.pd.facades.PdfFileEditor;
import com.belvovio.signature.internal.pdf.groupprocessor.TextExtractor;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class LicenseResolver {

	/**
	 * Null input returns null without calling the helper. Otherwise the helper's result is
	 * returned unchanged, and it may itself be null.
	 */
	public static Object licenseOf(Document value) {
		LicenseContainer helpResult = null;

		if(value != null) {
			helpResult = InternalHelper.getLicense((Object) value);
		}

		return helpResult;
	}

	public static Object licenseOf(PdfFileEditor value) {
		LicenseContainer helpResult = null;

		if(value != null) {
			helpResult = LicenseSupport.getLicense(value);
		}

		return helpResult;
	}

	public static Object licenseOf(PdfExtractor value) {
		LicenseContainer helpResult = null;

		if(value != null) {
			helpResult = LicenseSupport.getLicense(value);
		}

		return helpResult;
	}

	public static Object licenseOf(TextExtractor value) {
		LicenseContainer helpResult = null;

		if(value != null) {
			// TextExtractor is resolved through the groupprocessor InternalHelper rather than the
			// pd one used for Document.
			helpResult = com.belvovio.signature.internal.c.a.pd.groupprocessor.InternalHelper.getVentureLicense(value);
		}

		return helpResult;
	}

	public static int hashOf(Document value) {
		return valueOf(licenseOf(value));
	}

	public static int hashOf(PdfFileEditor value) {
		return valueOf(licenseOf(value));
	}

	public static int hashOf(TextExtractor value) {
		return valueOf(licenseOf(value));
	}

	public static int hashOf(PdfExtractor value) {
		return valueOf(licenseOf(value));
	}

	/**
	 * Returns 0 when obj is not a LicenseContainer or its checksum does not match. Otherwise the
	 * stored value is unboxed, so a value that is not an Integer throws ClassCastException.
	 */
	public static int valueOf(Object obj) {
		int helpResult = 0;

		LicenseContainer license = TypeConverter.tryCast(obj, LicenseContainer.class);
		if(license != null) {
			int[] numbers = new int[] { 75211, 258, 75157, 19088815, 33379411, 135771144, 2 };

			// controlSum is built only from the fixed constants, the same way as in
			// toLicenseBytes. A container passes only if this sum equals the key XORed into its
			// checksum when it was stamped, as LicenseToken.equals does with its three hex
			// constants; if the two sides disagree, every container is rejected.
			int controlSum = 0;
			controlSum ^= numbers[0] * numbers[1] - numbers[2];
			controlSum ^= numbers[3] + numbers[4];
			controlSum ^= numbers[5] / numbers[6];

			// accept only a container whose stored checksum matches its hash
			if((controlSum ^ license.hashCode()) == license.getChecksum())
				helpResult = (Integer) license.getValue();
		}

		return helpResult;
	}

	public static LicenseBytes toLicenseBytes(Object obj) {
		LicenseBytes helpResult = null;

		LicenseContainer license = TypeConverter.tryCast(obj, LicenseContainer.class);
		if(license != null) {
			byte[] rawData = null;
			int[] numbers = new int[] { 75211, 258, 75157, 19088815, 33379411, 135771144, 2 };

			int controlSum = 0;
			controlSum ^= numbers[0] * numbers[1] - numbers[2];
			controlSum ^= numbers[3] + numbers[4];
			controlSum ^= numbers[5] / numbers[6];

			if((controlSum ^ license.hashCode()) == license.getChecksum()) {
				Object[] args = TypeConverter.tryCast(license.getArgs(), Object[].class);
				int type = (Integer) license.getValue();

				// Only type 1 carries a byte payload. LicenseToken.equals stores 1 when the flag
				// is false, so a true flag (type 2) leads to a null result here.
				if(args != null && args.length > 0 && type == 1) {
					if(TypeConverter.isInstance(args[0], byte[].class))
						rawData = TypeConverter.cast(args[0], byte[].class);
				}
			}

			if(rawData != null) {
				helpResult = new LicenseBytes();
				helpResult.setBytes(rawData);
			}
		}

		return helpResult;
	}

}
