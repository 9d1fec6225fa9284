/*
 * Applies and hides QR code signatures drawn as pictures on worksheets. modify takes a
 * SpreadsheetContext with a workbook and runs each requested QR code signature through
 * SignaturePictureHelper.applyMetaInfo with QRCodeSignatureMetaInfo, adding up the pictures
 * handled. hideSignatures takes a WorkbookSignatureHolder with a workbook and removes pictures
 * matching QR code meta infos. Both methods return 0 for a context of another type or one without
 * a workbook.
 */
package com.belvovio.signature.spreadsheet.pictures;

import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.domain.enums.SignatureType;
import com.belvovio.signature.domain.signatures.QrCodeSignature;
import com.belvovio.signature.domain.signatures.metainfo.QRCodeSignatureMetaInfo;
import com.belvovio.signature.handlers.BatchContext;
import com.belvovio.signature.handlers.SignatureContext2;
import com.belvovio.signature.handlers.SignatureHandler;
import com.belvovio.signature.workbook.preview.WorkbookSignatureHolder;
import com.belvovio.signature.internal.c.a.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;

import java.util.Iterator;

public class QrCodeSignatureHandler extends InstanceRegistry<QrCodeSignatureHandler>  implements SignatureHandler 
{
	@Override
	public final int modify(SignatureContext2 context)
	{
		int result = 0;
		SpreadsheetContext spreadsheetContext = Operators.as(context, SpreadsheetContext.class);
		if (spreadsheetContext != null && spreadsheetContext.getWorkbook() != null)
		{
			Iterator enumerator = context.getSignatures().getQrCodeSignatures()
					.iterator();
			try
			{
				while (enumerator.hasNext())
				{
					QrCodeSignature sig = (QrCodeSignature) enumerator.next();
					result += SignaturePictureHelper.applyMetaInfo(QRCodeSignatureMetaInfo.class,spreadsheetContext,sig);
					// The cancel check follows each signature, so the current one completes before
					// the loop stops.
					if (context.isCancelRequested())
					{
						break;
					}
				}
			}
			finally
			{
				// Done in finally so the iterator is released even when an exception escapes, and
				// only if it is IDisposable.
				if(Operators.is(enumerator, IDisposable.class))
				{
					Operators.as(enumerator, IDisposable.class).dispose();
				}
			}
		}
		return result;
	}

	@Override
	public final int hideSignatures(BatchContext context)

	{
		int result = 0;

		WorkbookSignatureHolder workbookContext = Operators.as(context, WorkbookSignatureHolder.class);

		if (workbookContext != null && workbookContext.getWorkbook() != null)
		{
			// Each QR code meta info removes at most one picture, so the result never exceeds
			// their number.
			result = SignaturePictureHelper.removeMetaInfo(workbookContext, SignatureType.QrCode);
                        
                }
		return result;
	}

    @Override
    protected Class<QrCodeSignatureHandler> getClazz() {
        return QrCodeSignatureHandler.class;
    }

    /**
     * Passes this class to the registry's getInstance, the same class getClazz returns.
     */
    public static QrCodeSignatureHandler create()
    {
        return getInstance(QrCodeSignatureHandler.class);
    }

}
