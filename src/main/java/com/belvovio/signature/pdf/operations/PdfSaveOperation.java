/*
 * Saves a signing session's PDF document to an output stream, first adjusting its password,
 * permissions or encryption. applySignature acts only for a PdfSigningSession. It derives the file
 * extension from the save format and calls saveDocument with asPdf false, so the configured format
 * and resolved password apply. saveDocument either applies permissions through PermissionsHelper
 * or decrypts, then saves. It disposes the document, records the output size and reports the
 * outcome through the trace calls.
 */
package com.belvovio.signature.pdf.operations;

import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.domain.permissions.PermissionsHelper;
import com.belvovio.signature.domain.rendering.SignOptionsUtils;
import com.belvovio.signature.handlers.ExtractHandler;
import com.belvovio.signature.handlers.SignatureProcessor2;
import com.belvovio.signature.impl.text.PdfSigningSession;
import com.belvovio.signature.internal.c.a.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.internal.c.a.pd.Document;
import com.belvovio.signature.internal.c.a.pd.SaveFormat;
import com.belvovio.signature.options.saveoptions.PdfSaveOptions;

public class PdfSaveOperation extends InstanceRegistry<PdfSaveOperation> implements ExtractHandler {
	@Override
	public final Object applySignature(SignatureProcessor2 processor) {
		Object result = null;
		if (Operators.is(processor, PdfSigningSession.class)) {
			PdfSigningSession pdfSigningSession = Operators.as(processor, PdfSigningSession.class);
			String defaultExtension = PdfSaveOptions.getFileExtension(PdfSigningSession.toSaveFormat(pdfSigningSession.getSaveOptions()).getValue());
			result = saveDocument(pdfSigningSession.getOutputSession().getStream(defaultExtension), processor, false);
		}
		return result;
	}

	public final Object saveDocument(Stream targetStream, SignatureProcessor2 processor, Object asPdf) {
		PdfSigningSession pdfSigningSession = Operators.as(processor, PdfSigningSession.class);
		RuntimeException ex = null;
		try {
			processor.traceSaveStart();
			Document doc = pdfSigningSession.getDocument();

			//Save to pdf or use technological save by default
			final boolean asPdfLocal = asPdf != null && Operators.is(asPdf, Boolean.class)
					? Operators.unboxing(asPdf, boolean.class).booleanValue() : false;

			// Current document password
			String docPassword = asPdfLocal ? StringExtensions.Empty : SignOptionsUtils.resolvePasswordFor(pdfSigningSession);
			// asPdf counts only when it is a Boolean true; null or any other type means false.
			// When it is true, the format is forced to Pdf and the password is empty. No user
			// password is then set, and an encrypted document is decrypted unless permissions are
			// requested.
			SaveFormat format = asPdfLocal ? SaveFormat.Pdf : PdfSigningSession.toSaveFormat(pdfSigningSession.getSaveOptions());
			PdfSaveOptions pdfSaveOptions = Operators.as(pdfSigningSession.getSaveOptions(), PdfSaveOptions.class);
			// Permissions stay null when the save options are not PdfSaveOptions or carry no
			// permissions, and null means no permission change.
			Integer newPermissions = pdfSaveOptions != null ? pdfSaveOptions.getPermissions() : null;
			boolean needUserPasswordSet = !StringExtensions.isNullOrEmpty(docPassword);
			boolean needSetPermissions = newPermissions != null;
			boolean needDecrypt = doc.isEncrypted();
			// True when the password resolved for saving differs from the one the document was
			// opened with.
			boolean needChangeUserPassword = !StringExtensions.equals(docPassword, pdfSigningSession.getLoadOptions().getPassword());
			if (needUserPasswordSet || needSetPermissions) {
				// Permissions are applied unless the document is encrypted and only its current
				// user password is requested. For example, an encrypted file opened with "a",
				// resolved password "a" and no permissions skips both branches and is saved with
				// its loaded encryption. An unencrypted document with a password or permissions
				// always goes through PermissionsHelper.
				if (!needDecrypt || (needChangeUserPassword || needSetPermissions)) {
					String ownerPassword = pdfSaveOptions != null ? pdfSaveOptions.getPermissionsPassword() : null;
					PermissionsHelper pp = new PermissionsHelper(newPermissions, docPassword, ownerPassword);
					pp.applyPermissions(doc, pdfSigningSession.getLoadOptions().getPermissions());
				}
			} else {
				// With no password and no permissions requested, an encrypted document is
				// decrypted before saving.
				if (needDecrypt) {
					doc.decrypt();
				}
			}
			doc.save(targetStream.toOutputStream(), format);
			// The session's document is disposed right after saving, so it must not be used again.
			doc.dispose();
			processor.getTracker().setDestinDocumentSize(targetStream.getLength());
		} catch (RuntimeException caught) {
			ex = caught;
			throw caught;
		} finally {
			processor.traceSaveResult(ex);
		}
		return pdfSigningSession;
	}

	@Override
	protected Class<PdfSaveOperation> getClazz() {
		return PdfSaveOperation.class;
	}

	public static PdfSaveOperation create() {
		return getInstance(PdfSaveOperation.class);
	}
}
