/*
 * Holds the state of one signing run: the output session, save options, the sign options
 * collection, an optional handler that writes the result, and an optional metadata holder given at
 * construction. applyHandler hands the task to the handler once a document context exists.
 * applyMetadata gathers the meta-info each sign option reports, registers it with the metadata
 * reader, and writes any resulting metadata signature through the holder. getSignatures merges the
 * signatures each option created, and release clears those per-option lists. The page limit is
 * read from the sign options, so they must be set before getMaxPagesNumber is called.
 */
package com.belvovio.signature.handlers;

import com.belvovio.signature.SignatureSettings;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.domain.StreamSignatureSession;
import com.belvovio.signature.domain.signatures.BaseSignature;
import com.belvovio.signature.domain.signatures.metadata.MetadataSignature;
import com.belvovio.signature.domain.signatures.metainfo.DocumentMetaInfoContext;
import com.belvovio.signature.domain.signatures.metainfo.SignatureMetaInfo;
import com.belvovio.signature.exception.SignatureExceptions;
import com.belvovio.signature.options.saveoptions.SaveOptions;
import com.belvovio.signature.options.sign.SignOptions;
import com.belvovio.signature.options.sign.SignOptionsCollection;

import java.util.Iterator;

public class SignTask extends SignatureProcessor2 {
    /**
     * Supplies the output streams for the signed document. It is stored by setSignatureFactory,
     * whose name does not follow the field's name.
     */
    private StreamSignatureSession outputSession;
    private SaveOptions saveOptions;
    private SignOptionsCollection signOptions;
    /**
     * This field is optional; when it is null, applyHandler returns without doing anything.
     */
    private ExtractHandler handler;
    /**
     * This field is set only by the constructor. When it is null, applyMetadata skips all metadata
     * work.
     */
    private MetadataAccessor resultHolder;

    public final StreamSignatureSession getOutputSession() {
        return this.outputSession;
    }

    public final void setSignatureFactory(StreamSignatureSession streamSignatureSession) {
        this.outputSession = streamSignatureSession;
    }

    public final SaveOptions getSaveOptions() {
        return this.saveOptions;
    }

    public final void setSaveOptions(SaveOptions value) {
        this.saveOptions = value;
    }

    public final SignOptionsCollection getSignOptions() {
        return this.signOptions;
    }

    public final void setSignOptions(SignOptionsCollection signOptionsCollection) {
        this.signOptions = signOptionsCollection;
    }

    public final ExtractHandler getHandler() {
        return this.handler;
    }

    public final void setHandler(ExtractHandler value) {
        this.handler = value;
    }

    @Override
    int getMaxPagesNumber() {
        // Throws NullPointerException if setSignOptions was never called.
        return getSignOptions().getMaxPageNumber();
    }

    protected void applyHandler() throws Exception {
        // The step needs both a handler and a loaded document. If either is missing, it is skipped
        // silently instead of failing.
        if (getHandler() == null || getDocumentContext() == null) {
            return;
        }
        getHandler().applySignature(this);
    }

    @Override
    public void onReset() {
    }

    @Override
    public void releaseManagedResources() {
        // Base cleanup runs first, then the save options' scale is reset to 0.0. Save options must
        // be set by then, or this line throws.
        super.releaseManagedResources();
        getSaveOptions().setScale(0.0);
    }

    final MetadataAccessor getResultHolder() {
        return this.resultHolder;
    }

    private void setResultHolder(MetadataAccessor value) {
        this.resultHolder = value;
    }

    public SignTask(FormatHandler handler, MetadataAccessor resultHolder, MetaInfoReader metadata, SignatureSettings settings) {
        // The base receives the fixed value 3 here; VerifyTask passes 4 in the same position.
        super(3, handler, metadata, settings);
        setResultHolder(resultHolder);
    }

    /**
     * Reads the sign options of the task passed in, not this one's; applyMetadata passes this.
     */
    protected final List<SignatureMetaInfo> collectMetaInfo(SignTask signTask) throws Exception {
        List<SignatureMetaInfo> result = new List<>();
        Iterator<SignOptions> it = signTask.getSignOptions().getItems().iterator();
        try {
            while (it.hasNext()) {
                SignOptions options = it.next();
                List<SignatureMetaInfo> signatureMetaInfo = options.getSignatureMetaInfos(signTask);
                // Null or empty lists are skipped, so an option that yields no meta-info adds
                // nothing.
                if (signatureMetaInfo != null && signatureMetaInfo.size() > 0) {
                    result.addRange(signatureMetaInfo);
                }
            }
        } catch (Exception ex) {
            // The failure goes to handleException. If that call returns, the entries gathered
            // before the failure are returned instead of an empty list.
            SignatureExceptions.handleException(ex);
            return result;
        } finally {
            // The iterator is disposed only when it implements IDisposable; a plain Java iterator
            // is left as it is.
            if (Operators.is(it, IDisposable.class)) {
                ((IDisposable) it).dispose();
            }
        }
        return result;
    }

    /**
     * A hook for subclasses. Returning false makes applyMetadata skip the collect, register and
     * write steps entirely.
     */
    protected boolean needsMetaInfo() {
        return true;
    }

    final void applyMetadata() throws Exception {
        if (getResultHolder() == null || !needsMetaInfo()) {
            return;
        }
        List<SignatureMetaInfo> signatureMetaInfo = collectMetaInfo(this);
        // Registers the collected meta-info with the metadata reader. The context it returns is
        // what the metadata signature is built from.
        DocumentMetaInfoContext metaInfoContext = (getMetadata().addSignaturesWithAction(signatureMetaInfo));
        MetadataSignature ms = applyMetadataSignature(getResultHolder(), metaInfoContext);
        // A null metadata signature means there is nothing to write, so the holder is not called.
        if (ms != null){
            getResultHolder().writeMetadata(this, ms);
        }
    }

    /**
     * With mergeLists false, the result is always empty. With true, it concatenates each option's
     * created signatures in collection order; for example, options holding 2, none and 1
     * signatures give a list of 3.
     */
    public List<BaseSignature> getSignatures(boolean mergeLists) {
        List<BaseSignature> valueList = new List<>();
        if (mergeLists) {
            Iterator<SignOptions> it = getSignOptions().getItems().iterator();
            while (it.hasNext()) {
                SignOptions options = it.next();
                List<BaseSignature> signatures = options.getCreatedSignatures();
                if (signatures != null && signatures.size() > 0) {
                    valueList.addRange(signatures);
                }
            }
        }
        return valueList;
    }

    /**
     * Empties each option's created-signature list and then drops the reference to it. Gather them
     * with getSignatures before this call if they are still needed.
     */
    public void release() {
        Iterator<SignOptions> it = getSignOptions().getItems().iterator();
        try {
            while (it.hasNext()) {
                SignOptions options = it.next();
                if (options.getCreatedSignatures() != null) {
                    options.getCreatedSignatures().clear();
                    options.setCreatedSignatures(null);
                }
            }
        } finally {
            if (Operators.is(it, IDisposable.class)) {
                ((IDisposable) it).dispose();
            }
        }
    }

    @Override
    public boolean reportProgress() {
        return super.reportProgress();
    }

}
