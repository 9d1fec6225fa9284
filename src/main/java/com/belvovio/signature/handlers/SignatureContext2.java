package com.belvovio.signature.handlers;

import com.belvovio.signature.SignatureSettings;
import com.belvovio.signature.domain.DeleteResult;
import com.belvovio.signature.domain.IResult;
import com.belvovio.signature.domain.UpdateResult;
import com.belvovio.signature.domain.signatures.BaseSignature;
import com.belvovio.signature.domain.signatures.DigitalSignature;
import com.belvovio.signature.domain.signatures.SignatureCollection;
import com.belvovio.signature.domain.signatures.metadata.MetadataSignature;
import com.belvovio.signature.domain.signatures.metainfo.ActionMetaInfo;
import com.belvovio.signature.domain.signatures.metainfo.SignatureMetaInfo;
import com.belvovio.signature.domain.signatures.metainfo.SignatureMetaInfoContext;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;

import java.io.ByteArrayOutputStream;
import java.util.Date;

/**
 * Context of an update or delete job (SignatureProcessor.insertSignatures): the loaded document,
 * the signatures to change, and what the modifiers did with them. The modifiers change the
 * document (SignatureHandler.modify) and report each signature they processed, each meta-info
 * they updated and each they removed; the context then records the action in the document's
 * signature meta-info, writes the meta-info, saves the document into a buffer through its handler
 * and builds the result.
 */
public abstract class SignatureContext2 extends SignatureProcessor2 {
    /**
     * The work mode: 1 updates the signatures, 2 deletes them
     */
    private final int mode;
    /**
     * Keeps the signature meta-info in the document
     */
    private final MetadataAccessor metadataAccessor;
    /**
     * The signatures to update or delete
     */
    private SignatureCollection signatures;
    /**
     * The signatures the modifiers processed
     */
    private final List<BaseSignature> processedSignatures = new List<BaseSignature>();
    /**
     * The meta-info the modifiers updated or removed
     */
    private final List<SignatureMetaInfo> changedMetaInfos = new List<SignatureMetaInfo>();
    /**
     * Saves the changed document
     */
    private ExtractHandler handler;
    /**
     * The changed document, as saved by the handler
     */
    private ByteArrayOutputStream buffer;

    /**
     * Initializes a new instance of the SignatureContext2 class.
     *
     * @param fileKind The kind of the job: 6 for update, 7 for delete
     * @param mode The work mode: 1 updates the signatures, 2 deletes them
     * @param owner The owner
     * @param metadataAccessor Keeps the signature meta-info in the document
     * @param metaInfoReader The reader of the signature meta-info
     * @param settings The settings
     */
    public SignatureContext2(int fileKind, int mode, FormatHandler owner, MetadataAccessor metadataAccessor, MetaInfoReader metaInfoReader, SignatureSettings settings) {
        super(fileKind, owner, metaInfoReader, settings);
        this.mode = mode;
        this.metadataAccessor = metadataAccessor;
    }

    /**
     * Gets the work mode: 1 updates the signatures, 2 deletes them.
     */
    public final int getMode() {
        return mode;
    }

    /**
     * Gets the signatures to update or delete.
     */
    public final SignatureCollection getSignatures() {
        return signatures;
    }

    public final SignatureCollection getSignatureCollection() {
        return getSignatures();
    }

    public final SignatureCollection getSignatureSource() {
        return getSignatures();
    }

    /**
     * Sets the signatures to update or delete.
     */
    public final void setSignatures(SignatureCollection value) {
        signatures = value;
    }

    public final void setSignatureCollection(SignatureCollection value) {
        setSignatures(value);
    }

    /**
     * Gets the signature meta-info of the document; the same as getMetadata.
     */
    public final SignatureMetaInfoContext getMetaInfoContext() {
        return getMetadata();
    }

    public final SignatureMetaInfoContext getMetaInfoManager() {
        return getMetadata();
    }

    public final SignatureMetaInfoContext getMetaInfoAccess() {
        return getMetadata();
    }

    /**
     * Gets the loaded document context; the same as getDocumentContext.
     */
    public final LoadResult getHolder() {
        return getDocumentContext();
    }

    /**
     * Gets the signatures the modifiers processed.
     */
    public final List<BaseSignature> getProcessedSignatures() {
        return processedSignatures;
    }

    /**
     * Marks a signature as processed. A signature is counted once.
     *
     * @param signature The signature
     */
    public final void markProcessed(BaseSignature signature) {
        if (signature != null && !processedSignatures.containsItem(signature)) {
            processedSignatures.addItem(signature);
        }
    }

    public final void addProcessed(BaseSignature signature) {
        markProcessed(signature);
    }

    /**
     * Records an updated signature: its meta-info takes the signature flag of the signature, and
     * both are stamped with the time of the change.
     *
     * @param signature The updated signature
     * @param metaInfo Its meta-info, already given the new position, size or text
     */
    public final void updateSignature(BaseSignature signature, SignatureMetaInfo metaInfo) {
        Date now = new Date();
        if (metaInfo != null) {
            metaInfo.setSignature(signature.isSignature());
            metaInfo.setModifiedOn(now);
            if (!changedMetaInfos.containsItem(metaInfo)) {
                changedMetaInfos.addItem(metaInfo);
            }
        }
        signature.setModifiedOn(now);
    }

    public final void recordSignature(BaseSignature signature, SignatureMetaInfo metaInfo) {
        updateSignature(signature, metaInfo);
    }

    public final void registerSignature(BaseSignature signature, SignatureMetaInfo metaInfo) {
        updateSignature(signature, metaInfo);
    }

    public final void updateMetaInfo(BaseSignature signature, SignatureMetaInfo metaInfo) {
        updateSignature(signature, metaInfo);
    }

    /**
     * Marks the meta-info of a deleted signature as deleted. It stays in the document's meta-info,
     * so the history of actions keeps it.
     *
     * @param metaInfo The meta-info
     */
    public final void removeMetaInfo(SignatureMetaInfo metaInfo) {
        if (metaInfo != null) {
            metaInfo.setDeleted(true);
            metaInfo.setModifiedOn(new Date());
            if (!changedMetaInfos.containsItem(metaInfo)) {
                changedMetaInfos.addItem(metaInfo);
            }
        }
    }

    public final void discardMetaInfo(SignatureMetaInfo metaInfo) {
        removeMetaInfo(metaInfo);
    }

    /**
     * Gets the count of digital signatures to update or delete.
     */
    public final int getDigitalSignatureCount() {
        return getSignatures() != null ? getSignatures().getDigitalSignatures().size() : 0;
    }

    /**
     * Marks all digital signatures to update or delete as processed, for a modifier that changes
     * them all at once.
     */
    public final void resetDigitalSignatures() {
        if (getSignatures() != null) {
            for (DigitalSignature signature : getSignatures().getDigitalSignatures()) {
                markProcessed(signature);
            }
        }
    }

    /**
     * Gets the handler that saves the changed document.
     */
    public final ExtractHandler getHandler() {
        return handler;
    }

    /**
     * Sets the handler that saves the changed document.
     */
    public final void setHandler(ExtractHandler value) {
        handler = value;
    }

    public final void setBufferSaver(ExtractHandler value) {
        setHandler(value);
    }

    public final void register(ExtractHandler value) {
        setHandler(value);
    }

    /**
     * Registers the loader that releases the loaded document when the job ends.
     */
    public final void register(ImageLoader loader) {
        setCallback(loader);
    }

    /**
     * Gets the changed document, as saved by the handler.
     */
    public final ByteArrayOutputStream getBuffer() {
        return buffer;
    }

    /**
     * Keeps the changed document saved by the handler; it becomes the output of the result.
     */
    public final void setBuffer(ByteArrayOutputStream value) {
        buffer = value;
    }

    public final void writeResult(ByteArrayOutputStream value) {
        setBuffer(value);
    }

    public final void setOutput(ByteArrayOutputStream value) {
        setBuffer(value);
    }

    /**
     * Records the action of this job (update or delete) in the signature meta-info of the
     * document: the count of processed and of failed signatures and the ids of the processed ones;
     * the changed meta-info is tied to that action.
     */
    public void applySignatures() throws Exception {
        SignatureMetaInfoContext metadata = getMetadata();
        if (metadata == null) {
            return;
        }
        int total = getSignatures() != null ? getSignatures().getSignatures().size() : processedSignatures.size();
        int succeeded = processedSignatures.size();
        ActionMetaInfo action = metadata.addAction(getFileKind(), succeeded, Math.max(0, total - succeeded));
        String[] ids = new String[succeeded];
        for (int i = 0; i < succeeded; i++) {
            ids[i] = processedSignatures.get_Item(i).getSignatureId();
        }
        action.setSignatures(ids);
        for (SignatureMetaInfo metaInfo : changedMetaInfos) {
            metaInfo.setActionId(action.getId());
        }
    }

    /**
     * Writes the signature meta-info into the document. Nothing is written without a metadata
     * accessor or meta-info.
     */
    public void applyMetadata() throws Exception {
        if (metadataAccessor == null || getMetadata() == null) {
            return;
        }
        MetadataSignature metadataSignature = applyMetadataSignature(metadataAccessor, getMetadata());
        if (metadataSignature != null) {
            metadataAccessor.writeMetadata(this, metadataSignature);
        }
    }

    /**
     * Saves the changed document when it is to be saved; the same as saveIfNeeded.
     */
    public void applyHandler() {
        saveIfNeeded();
    }

    /**
     * Saves the changed document; a context that saves it at another point skips this.
     */
    public void saveIfNeeded() {
        save();
    }

    /**
     * Saves the changed document through the handler. Nothing is saved without a handler or a
     * loaded document. A checked exception of the handler is rethrown unchecked.
     */
    public void save() {
        if (getHandler() == null || getDocumentContext() == null) {
            return;
        }
        try {
            getHandler().applySignature(this);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Builds the result of the job: an update result in mode 1, a delete result otherwise, with
     * the processed signatures as succeeded, the others as failed, and the changed document as
     * output.
     */
    public IResult getResult() {
        IResult result = getMode() == 1 ? new UpdateResult() : new DeleteResult();
        result.getSucceededSignatures().addRange(processedSignatures);
        if (getSignatures() != null) {
            for (BaseSignature signature : getSignatures().getSignatures()) {
                if (!processedSignatures.containsItem(signature)) {
                    result.getFailedSignatures().addItem(signature);
                }
            }
        }
        result.setOutputStream(getBuffer());
        return result;
    }
}
