/*
 * Checks spreadsheet save formats per signature type. For SpreadsheetSaveOptions, the file format
 * is looked up in the static list for the signature type, and a match calls fail with the format's
 * enum name. Checked exceptions are rethrown wrapped in RuntimeException.
 */
package com.belvovio.signature.validation.save;

import com.belvovio.signature.domain.enums.SignatureType;
import com.belvovio.signature.domain.enums.SpreadsheetSaveFileFormat;
import com.belvovio.signature.internal.c.a.ms.System.Array;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.ms.System.EnumExtensions;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.options.saveoptions.SaveOptions;
import com.belvovio.signature.options.saveoptions.SpreadsheetSaveOptions;

public class SpreadsheetSaveFormatValidator extends SaveFormatValidator
{
    /**
     * Package-visible table that maps each SignatureType value to the spreadsheet file formats
     * that make validate fail.
     */
    static final Dictionary<Integer, List<Integer>> allowedFormats;

    /**
     * Csv is listed for every type except Unknown and Text, which are empty. Digital lists eleven
     * formats, given as raw numbers rather than named constants.
     */
    static
    {
        allowedFormats = new Dictionary<Integer, List<Integer>>();
        allowedFormats.addItem(SignatureType.Unknown, new List<Integer>());
        allowedFormats.addItem(SignatureType.Text, new List<Integer>());
        allowedFormats.addItem(SignatureType.Image, new List<Integer>(Array.toGenericList(Array.boxing(new int[] { SpreadsheetSaveFileFormat.Csv }))));
        allowedFormats.addItem(SignatureType.Digital, new List<Integer>(Array.toGenericList(Array.boxing(new int[] { 1, 30, 14, 13, 22, 21, 10, 16, 20, 34, 33 }))));
        allowedFormats.addItem(SignatureType.Barcode, new List<Integer>(Array.toGenericList(Array.boxing(new int[] { SpreadsheetSaveFileFormat.Csv }))));
        allowedFormats.addItem(SignatureType.QrCode, new List<Integer>(Array.toGenericList(Array.boxing(new int[] { SpreadsheetSaveFileFormat.Csv }))));
        allowedFormats.addItem(SignatureType.Stamp, new List<Integer>(Array.toGenericList(Array.boxing(new int[] { SpreadsheetSaveFileFormat.Csv }))));
        allowedFormats.addItem(SignatureType.Metadata, new List<Integer>(Array.toGenericList(Array.boxing(new int[] { SpreadsheetSaveFileFormat.Csv }))));
        allowedFormats.addItem(SignatureType.FormField, new List<Integer>(Array.toGenericList(Array.boxing(new int[] { SpreadsheetSaveFileFormat.Csv }))));
    }

    public SpreadsheetSaveFormatValidator(int signatureType, SaveOptions saveOptions)
    {
        super(signatureType, saveOptions);
    }

    @Override
    public void validate()
    {
    	try
    	{
	        setValid(true);
	        if (Operators.is(this.getSaveOptions(), SpreadsheetSaveOptions.class))
	        {
	            SpreadsheetSaveOptions options = Operators.as(this.getSaveOptions(), SpreadsheetSaveOptions.class);
	
	            // containsKey guards the lookup, so a signature type absent from the table skips
	            // fail instead of reaching get_Item. Example: QrCode with Csv matches and calls
	            // fail, while Unknown with Csv finds an empty list and passes.
	            if (options != null && allowedFormats.containsKey(getSignatureType()) && allowedFormats.get_Item(getSignatureType()).containsItem(options.getFileFormat()))
	            {
	                this.fail("BELVOVIO.SIGNATURE.PROVIDER.WRONGSAVEFORMATTYPE", EnumExtensions.toString(SpreadsheetSaveFileFormat.class, options.getFileFormat()));
	            }
	        }
    	}
    	catch(Exception ex)
    	{
    		// The wrapped exception reaches callers such as ValidationScope.runValidation as an
    		// unchecked exception.
    		throw new RuntimeException(ex);
    	}
    }
}
