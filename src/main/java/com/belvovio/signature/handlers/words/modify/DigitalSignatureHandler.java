package com.belvovio.signature.handlers.words.modify;

import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.domain.rendering.StreamUtils;
import com.belvovio.signature.domain.signatures.DigitalSignature;
import com.belvovio.signature.domain.signatures.metainfo.DigitalSignatureMetaInfo;
import com.belvovio.signature.handlers.SignatureContext2;
import com.belvovio.signature.handlers.SignatureHandler;
import com.belvovio.signature.handlers3.DocumentLoader;
import com.belvovio.signature.handlers4.ExportContext;
import com.belvovio.signature.internal.c.a.ms.System.IO.MemoryStream;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.internal.layout5.Document;
import com.belvovio.signature.internal.layout5.DigitalSignatureUtil;

import java.util.Date;

/**
 * Deletes the digital signatures of a word-processing document. The document's signatures can only
 * be removed all at once (DigitalSignatureUtil.removeAllSignatures), so deleting any of them
 * removes them all and reloads the document without them. A digital signature cannot be changed
 * without breaking it, so in update mode only its meta-info is updated. A signature is found by
 * its sign time (to the second) and comments.
 */
public class DigitalSignatureHandler extends InstanceRegistry<DigitalSignatureHandler> implements SignatureHandler {
    @Override
    public final int modify(SignatureContext2 context) throws Exception {
        int count = 0;
        ExportContext exportContext = Operators.as(context, ExportContext.class);
        if (exportContext == null || exportContext.getDocument() == null || context.getDigitalSignatureCount() == 0) {
            return count;
        }
        boolean remove = false;
        for (DigitalSignature signature : context.getSignatures().getDigitalSignatures()) {
            if (findSignature(exportContext.getDocument(), signature)) {
                DigitalSignatureMetaInfo metaInfo = context.getMetaInfoContext().bindSignature(DigitalSignatureMetaInfo.class, signature);
                if (context.getMode() == 1) {
                    context.updateSignature(signature, metaInfo);
                }
                if (context.getMode() == 2) {
                    context.removeMetaInfo(metaInfo);
                    remove = true;
                }
                count++;
                context.markProcessed(signature);
            }
            if (context.isCancelRequested()) {
                break;
            }
        }
        if (remove) {
            // Saved without its signatures and loaded again, so the saving step writes the
            // document without them.
            MemoryStream signed = new MemoryStream();
            exportContext.getDocument().save(signed.toOutputStream(), 20);
            StreamUtils.rewind(signed);
            MemoryStream unsigned = new MemoryStream();
            DigitalSignatureUtil.removeAllSignatures(signed.toInputStream(), unsigned.toOutputStream());
            StreamUtils.rewind(unsigned);
            exportContext.setDocumentContext(DocumentLoader.create().loadDocument(unsigned, exportContext));
            exportContext.setDocument((Document) exportContext.getDocumentContext().getDocument());
            // All the document's signatures are gone, so all requested ones count as processed.
            context.resetDigitalSignatures();
        }
        return count;
    }

    /**
     * True when the document holds a signature made at the signature's time (to the second) with
     * its comments (null and empty are the same).
     */
    private static boolean findSignature(Document document, DigitalSignature signature) {
        if (document.getDigitalSignatures() == null) {
            return false;
        }
        for (com.belvovio.signature.internal.layout5.DigitalSignature documentSignature : document.getDigitalSignatures()) {
            Date signed = documentSignature.getSignTime();
            Date wanted = signature.getSignTime();
            if (signed == null || wanted == null || signed.getTime() / 1000 != wanted.getTime() / 1000) {
                continue;
            }
            String comments = documentSignature.getComments() == null ? StringExtensions.Empty : documentSignature.getComments();
            String wantedComments = signature.getComments() == null ? StringExtensions.Empty : signature.getComments();
            if (StringExtensions.equals(comments, wantedComments)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected Class<DigitalSignatureHandler> getClazz() {
        return DigitalSignatureHandler.class;
    }

    public static DigitalSignatureHandler getInstance() {
        return getInstance(DigitalSignatureHandler.class);
    }
}
