/*
 * Checks word-processing save formats per signature type. When the save options are
 * WordProcessingSaveOptions, the file format is looked up in the static list for the signature
 * type, and a match calls fail with the format's enum name. The constructor also stores load
 * options next to the inherited signature type and save options. As in the other save-format
 * validators, checked exceptions leave validate wrapped in RuntimeException.
 */
package com.belvovio.signature.validation.save;

import com.belvovio.signature.domain.enums.SignatureType;
import com.belvovio.signature.domain.enums.WordProcessingSaveFileFormat;
import com.belvovio.signature.internal.c.a.ms.System.Array;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.ms.System.EnumExtensions;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.options.loadoptions.LoadOptions;
import com.belvovio.signature.options.saveoptions.SaveOptions;
import com.belvovio.signature.options.saveoptions.WordProcessingSaveOptions;

public class WordProcessingSaveFormatValidator extends SaveFormatValidator
{
    private static Dictionary<Integer, List<Integer>> allowedFormats;

    /**
     * Image, Barcode, QrCode, Stamp, Metadata and FormField each get the same four formats: Epub,
     * Mhtml, Ps and Text. Digital gets fourteen, which include those four, and Unknown and Text
     * get empty lists.
     */
    static
    {
        allowedFormats = new Dictionary<Integer, List<Integer>>();
        allowedFormats.addItem(SignatureType.Unknown, new List<Integer>());
        allowedFormats.addItem(SignatureType.Text, new List<Integer>());
        allowedFormats.addItem(SignatureType.Image, new List<Integer>(Array.toGenericList(Array.boxing(new int[] {
                WordProcessingSaveFileFormat.Epub, WordProcessingSaveFileFormat.Mhtml,
                WordProcessingSaveFileFormat.Ps, WordProcessingSaveFileFormat.Text }))));
        allowedFormats.addItem(SignatureType.Digital, new List<Integer>(Array.toGenericList(Array.boxing(new int[] {
                WordProcessingSaveFileFormat.Rtf, WordProcessingSaveFileFormat.WordML,
                WordProcessingSaveFileFormat.Pdf, WordProcessingSaveFileFormat.Xps,
                WordProcessingSaveFileFormat.Ps, WordProcessingSaveFileFormat.Mhtml,
                WordProcessingSaveFileFormat.Epub, WordProcessingSaveFileFormat.Odt,
                WordProcessingSaveFileFormat.Ott, WordProcessingSaveFileFormat.Text,
                WordProcessingSaveFileFormat.Tiff, WordProcessingSaveFileFormat.Png,
                WordProcessingSaveFileFormat.Bmp, WordProcessingSaveFileFormat.Gif }))));
        allowedFormats.addItem(SignatureType.Barcode, new List<Integer>(Array.toGenericList(Array.boxing(new int[] {
                WordProcessingSaveFileFormat.Epub, WordProcessingSaveFileFormat.Mhtml,
                WordProcessingSaveFileFormat.Ps, WordProcessingSaveFileFormat.Text }))));
        allowedFormats.addItem(SignatureType.QrCode, new List<Integer>(Array.toGenericList(Array.boxing(new int[] {
                WordProcessingSaveFileFormat.Epub, WordProcessingSaveFileFormat.Mhtml,
                WordProcessingSaveFileFormat.Ps, WordProcessingSaveFileFormat.Text }))));
        allowedFormats.addItem(SignatureType.Stamp, new List<Integer>(Array.toGenericList(Array.boxing(new int[] {
                WordProcessingSaveFileFormat.Epub, WordProcessingSaveFileFormat.Mhtml,
                WordProcessingSaveFileFormat.Ps, WordProcessingSaveFileFormat.Text }))));
        allowedFormats.addItem(SignatureType.Metadata, new List<Integer>(Array.toGenericList(Array.boxing(new int[] {
                WordProcessingSaveFileFormat.Epub, WordProcessingSaveFileFormat.Mhtml,
                WordProcessingSaveFileFormat.Ps, WordProcessingSaveFileFormat.Text }))));
        allowedFormats.addItem(SignatureType.FormField, new List<Integer>(Array.toGenericList(Array.boxing(new int[] {
                WordProcessingSaveFileFormat.Epub, WordProcessingSaveFileFormat.Mhtml,
                WordProcessingSaveFileFormat.Ps, WordProcessingSaveFileFormat.Text }))));
    }

    private LoadOptions loadOptions;

    protected final void setLoadOptions(LoadOptions value)
    {
        loadOptions = value;
    }

    public WordProcessingSaveFormatValidator(int signatureType, LoadOptions loadOptions, SaveOptions saveOptions)
    {
        super(signatureType, saveOptions);
        setLoadOptions(loadOptions);
    }


	@Override
	public void validate()
    {
		try
		{
			// Reset to valid at the start of every call, before any check runs.
			setValid(true);
			// Save options of any other type skip the lookup, so validate passes.
			if (Operators.is(this.getSaveOptions(), WordProcessingSaveOptions.class))
			{
				WordProcessingSaveOptions options = Operators.as(this
						.getSaveOptions(), WordProcessingSaveOptions.class);
	
				// containsKey is checked before get_Item, so a signature type missing from the
				// table passes. Example: Metadata with Mhtml is in its four-entry list and calls
				// fail. Metadata with Pdf is not in it and passes, whereas Digital with Pdf calls
				// fail.
				if (options != null
						&& allowedFormats.containsKey(getSignatureType())
						&& allowedFormats.get_Item(getSignatureType()).containsItem(
								options.getFileFormat()))
				{
					// The message key is shared with the other save-format validators, and the
					// second argument is the file format's name from EnumExtensions.toString.
					this.fail(
							"BELVOVIO.SIGNATURE.PROVIDER.WRONGSAVEFORMATTYPE",
							EnumExtensions
									.toString(
											WordProcessingSaveFileFormat.class,
											options.getFileFormat()));
				}
			}
		}
		catch (Exception ex)
		{
			// fail declares a checked Exception. Wrapping it lets validate keep the base
			// signature, and ValidationScope.runValidation catches the RuntimeException to record
			// this validator before rethrowing.
			throw new RuntimeException(ex);
		}
    }
}
