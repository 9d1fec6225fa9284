/*
 * Checks PDF save formats per signature type. When the save options are PdfSaveOptions, their file
 * format is looked up in the static list for the signature type, and a match calls fail with the
 * format's enum name. Checked exceptions are rethrown wrapped in RuntimeException, the kind that
 * ValidationScope.runValidation catches to record the failed validator.
 */
package com.belvovio.signature.validation.save;

import com.belvovio.signature.domain.enums.PdfSaveFileFormat;
import com.belvovio.signature.domain.enums.SignatureType;
import com.belvovio.signature.internal.c.a.ms.System.Array;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.ms.System.EnumExtensions;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.options.saveoptions.PdfSaveOptions;
import com.belvovio.signature.options.saveoptions.SaveOptions;

public class PdfSaveFormatValidator extends SaveFormatValidator
{
    private static Dictionary<Integer, List<Integer>> allowedFormats;

    /**
     * Image, Barcode and QrCode map to Epub alone, and Digital maps to Epub, Pptx, Svg and Xps.
     * The remaining types map to empty lists that never match.
     */
    static
    {
        allowedFormats = new Dictionary<Integer, List<Integer>>();
        allowedFormats.addItem(SignatureType.Unknown, new List<Integer>());
        allowedFormats.addItem(SignatureType.Text, new List<Integer>());
        allowedFormats.addItem(SignatureType.Image, new List<Integer>(Array.toGenericList(Array.boxing(new int[] { PdfSaveFileFormat.Epub }))));
        allowedFormats.addItem(SignatureType.Digital, new List<Integer>(Array.toGenericList(Array.boxing(new int[] {
                PdfSaveFileFormat.Epub, PdfSaveFileFormat.Pptx, PdfSaveFileFormat.Svg, PdfSaveFileFormat.Xps }))));
        allowedFormats.addItem(SignatureType.Barcode, new List<Integer>(Array.toGenericList(Array.boxing(new int[] { PdfSaveFileFormat.Epub }))));
        allowedFormats.addItem(SignatureType.QrCode, new List<Integer>(Array.toGenericList(Array.boxing(new int[] { PdfSaveFileFormat.Epub }))));
        allowedFormats.addItem(SignatureType.Stamp, new List<Integer>());
        allowedFormats.addItem(SignatureType.Metadata, new List<Integer>());
        allowedFormats.addItem(SignatureType.FormField, new List<Integer>());
    }

    public PdfSaveFormatValidator(int signatureType, SaveOptions saveOptions)
    {
        super(signatureType, saveOptions);
    }

	@Override
    public void validate()
    {
		try
		{
			setValid(true);
			if (Operators.is(this.getSaveOptions(), PdfSaveOptions.class))
			{
				PdfSaveOptions options = Operators.as(this.getSaveOptions(),
						PdfSaveOptions.class);
	
				// Example: signature type Barcode with file format Epub matches and calls fail.
				// Barcode with Xps finds no match, so the options pass.
				if (options != null
						&& allowedFormats.get_Item(getSignatureType()).containsItem(
								options.getFileFormat()))
				{
	
					this.fail(
							"BELVOVIO.SIGNATURE.PROVIDER.WRONGSAVEFORMATTYPE",
							EnumExtensions.toString(PdfSaveFileFormat.class,
									options.getFileFormat()));
				}
			}
		}
		catch (Exception ex)
		{
			// fail declares a checked Exception, so wrapping it lets validate keep its unchecked
			// signature while still passing the error on.
			throw new RuntimeException(ex);
		}
    }
}
