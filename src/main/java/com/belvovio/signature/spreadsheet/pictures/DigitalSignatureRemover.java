/*
 * Removes digital signatures from a spreadsheet. modify acts only when the context is a
 * SpreadsheetContext holding a workbook and at least one digital signature is requested. It then
 * strips the workbook's digital signatures in one call and reports the context's digital signature
 * count. hideSignatures has nothing to hide and always returns 0.
 */
package com.belvovio.signature.spreadsheet.pictures;

import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.handlers.BatchContext;
import com.belvovio.signature.handlers.SignatureContext2;
import com.belvovio.signature.handlers.SignatureHandler;
import com.belvovio.signature.internal.shapes4.Workbook;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;

public class DigitalSignatureRemover extends InstanceRegistry<DigitalSignatureRemover> implements SignatureHandler {
	

	@Override
	public final int modify(SignatureContext2 context) {
		int result = 0;

		SpreadsheetContext spreadsheetContext = Operators.as(context, SpreadsheetContext.class);
		Workbook doc = spreadsheetContext != null ? spreadsheetContext.getWorkbook() : null;
		if (doc != null && context.getSignatures().getDigitalSignatures().size() > 0)
		{
			doc.removeDigitalSignature();

                        // The count is read before resetDigitalSignatures, so it reflects the
                        // signatures the context held before the reset.
                        result += context.getDigitalSignatureCount();
                        context.resetDigitalSignatures();
                    }

		return result;
	}

	@Override
	public final int hideSignatures(BatchContext context)

	{
		return 0;
	}

    @Override
    protected Class<DigitalSignatureRemover> getClazz() {
        return DigitalSignatureRemover.class;
    }

    public static DigitalSignatureRemover create()
    {
        return getInstance(DigitalSignatureRemover.class);
    }

}
