/*
 * Checks presentation save formats per signature type. Only PresentationSaveOptions are checked:
 * their file format is looked up in the list for the signature type, and a match calls fail with
 * the format's enum name. Any checked exception is rethrown as a RuntimeException.
 */
package com.belvovio.signature.validation.save;

import com.belvovio.signature.domain.enums.PresentationSaveFileFormat;
import com.belvovio.signature.domain.enums.SignatureType;
import com.belvovio.signature.internal.c.a.ms.System.Array;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.ms.System.EnumExtensions;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.options.saveoptions.PresentationSaveOptions;
import com.belvovio.signature.options.saveoptions.SaveOptions;

public class PresentationSaveFormatValidator extends SaveFormatValidator
{
    private static Dictionary<Integer, List<Integer>> allowedFormats;

    /**
     * Html appears for every type except Unknown and Text, whose lists are empty. Digital alone
     * adds nine more formats, ten in all.
     */
    static
    {
        allowedFormats = new Dictionary<Integer, List<Integer>>();
        allowedFormats.addItem(SignatureType.Unknown, new List<Integer>());
        allowedFormats.addItem(SignatureType.Text, new List<Integer>());
        allowedFormats.addItem(SignatureType.Image, new List<Integer>(Array.toGenericList(Array.boxing(new int[] { PresentationSaveFileFormat.Html }))));
        allowedFormats.addItem(SignatureType.Digital, new List<Integer>(Array.toGenericList(Array.boxing(new int[] {
                PresentationSaveFileFormat.Pdf, PresentationSaveFileFormat.Xps,
                PresentationSaveFileFormat.Tiff, PresentationSaveFileFormat.Odp,
                PresentationSaveFileFormat.Otp, PresentationSaveFileFormat.Pptm,
                PresentationSaveFileFormat.Ppsm, PresentationSaveFileFormat.Potx,
                PresentationSaveFileFormat.Potm, PresentationSaveFileFormat.Html }))));
        allowedFormats.addItem(SignatureType.Barcode, new List<Integer>(Array.toGenericList(Array.boxing(new int[] { PresentationSaveFileFormat.Html }))));
        allowedFormats.addItem(SignatureType.QrCode, new List<Integer>(Array.toGenericList(Array.boxing(new int[] { PresentationSaveFileFormat.Html }))));
        allowedFormats.addItem(SignatureType.Stamp, new List<Integer>(Array.toGenericList(Array.boxing(new int[] { PresentationSaveFileFormat.Html }))));
        allowedFormats.addItem(SignatureType.Metadata, new List<Integer>(Array.toGenericList(Array.boxing(new int[] { PresentationSaveFileFormat.Html }))));
        allowedFormats.addItem(SignatureType.FormField, new List<Integer>(Array.toGenericList(Array.boxing(new int[] { PresentationSaveFileFormat.Html }))));
    }

    public PresentationSaveFormatValidator(int signatureType, SaveOptions saveOptions)
    {
        super(signatureType, saveOptions);
    }

    @Override
    public void validate()
    {
    	try
    	{
	        // Reset first, so each run starts from valid.
	        setValid(true);
	        // Save options of any other type skip the lookup, and the validator stays valid.
	        if (Operators.is(this.getSaveOptions(), PresentationSaveOptions.class))
	        {
	            PresentationSaveOptions options = Operators.as(this.getSaveOptions(), PresentationSaveOptions.class);
	
	            // Example: Stamp with Html matches its one-entry list and calls fail. Stamp with
	            // Pdf does not match, while Digital with Pdf does.
	            if (options != null && allowedFormats.get_Item(getSignatureType()).containsItem(options.getFileFormat()))
	            {
	                this.fail("BELVOVIO.SIGNATURE.PROVIDER.WRONGSAVEFORMATTYPE", EnumExtensions.toString(PresentationSaveFileFormat.class, options.getFileFormat()));
	            }
	        }
    	}
    	catch(Exception ex)
    	{
    		// Wrapping turns the checked exception from fail into an unchecked one, which
    		// ValidationScope.runValidation catches and rethrows after recording this validator.
    		throw new RuntimeException(ex);
    	}
    }
}
