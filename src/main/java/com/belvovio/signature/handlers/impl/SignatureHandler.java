/*
 * Handles archive documents by treating each entry as a document of its own. Sign, verify and
 * search follow the same order: a prepare step makes sure the handler dictionary exists, and a
 * create step builds a rule object, loads the input through StreamLoader and stores the loaded
 * archive as its result. A run step then copies every entry into memory and signs, verifies or
 * searches it with a fresh Signature. Signing and searching record an outcome per entry, while
 * verification stops at the first failing entry. The getters for sign, verify and search handlers
 * add a check that throws when it fails.
 */
package com.belvovio.signature.handlers.impl;

import com.belvovio.signature.Signature;
import com.belvovio.signature.SignatureSettings;
import com.belvovio.signature.antihack.AntiHackController;
import com.belvovio.signature.antihack.AntiHackUtils;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.ms.System.IO.MemoryStream;
import com.belvovio.signature.internal.c.a.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.domain.LoadedDocument;
import com.belvovio.signature.domain.SearchResult;
import com.belvovio.signature.domain.StreamSignatureSession;
import com.belvovio.signature.domain.archive.Archive;
import com.belvovio.signature.domain.archive.ArchiveEntry;
import com.belvovio.signature.domain.archive.SignedEntry;
import com.belvovio.signature.domain.enums.SignatureType;
import com.belvovio.signature.domain.enums.VerticalAlignment;
import com.belvovio.signature.domain.signatures.DocumentResultSignature;
import com.belvovio.signature.domain.signatures.SignatureCollection;
import com.belvovio.signature.handlers.BatchContext;
import com.belvovio.signature.handlers.DocumentSource;
import com.belvovio.signature.handlers.PageFilter;
import com.belvovio.signature.handlers.SearchHandler;
import com.belvovio.signature.handlers.SearchProcessor;
import com.belvovio.signature.handlers.SignHandler;
import com.belvovio.signature.handlers.SignTask;
import com.belvovio.signature.handlers.SignatureContext2;
import com.belvovio.signature.handlers.SignatureProcessor;
import com.belvovio.signature.handlers.VerifyTask;
import com.belvovio.signature.handlers.Verifier;
import com.belvovio.signature.trial.MaxDocumentsTrialRule;
import com.belvovio.signature.preview.PreviewTrialRule;
import com.belvovio.signature.search.SearchTrialRule;
import com.belvovio.signature.handlers.impl.sign.SignTamperHandler;
import com.belvovio.signature.sign.SignedTrialRule;
import com.belvovio.signature.trial2.TrialRule;
import com.belvovio.signature.licensing.License;
import com.belvovio.signature.options.loadoptions.LoadOptions;
import com.belvovio.signature.options.preview.PreviewOptions;
import com.belvovio.signature.options.saveoptions.SaveOptions;
import com.belvovio.signature.options.search.DigitalSearchOptions;
import com.belvovio.signature.options.search.SearchOptionsCollection;
import com.belvovio.signature.options.sign.SignOptionsCollection;
import com.belvovio.signature.options.verify.DigitalVerifyOptions;
import com.belvovio.signature.options.verify.TextVerifyOptions;
import com.belvovio.signature.options.verify.VerifyOptionsCollection;
import com.belvovio.signature.validation.Validator;
import com.belvovio.signature.validation.search.SearchOptionsValidator;
import com.belvovio.signature.validation.verify.VerifyCollectionValidator;
import com.belvovio.signature.validation.verify.VerifyOptionsValidator;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Iterator;

public class SignatureHandler extends SignatureProcessor {
    public SignatureHandler(Signature signature, int mode, LoadedDocument document, StreamSignatureSession streamSignatureSession, LoadOptions loadOptions, SaveOptions saveOptions) {
        super(signature, mode, 7, document, streamSignatureSession, loadOptions, saveOptions);
        // The filter holds the same three codes that StreamLoader switches on: 39 and 38 open an
        // archive, and 181 is rejected there with an error.
        setSignatureFilter(new PageFilter(Arrays.asList(39, 38, 181)));
    }

    @Override
    public void configureSign(@SuppressWarnings("UnusedParameters") SignTask signTask) {
        // Creates the compositor dictionary only when none exists, so repeated calls keep any
        // compositors already registered.
        if (getCompositors() == null) {
            setCompositors(new Dictionary<Integer, SignHandler>() {});
        }
    }

    @Override
    public void validateSignOptions(SignOptionsCollection signOptionsCollection) throws Exception {
        super.validateSignOptions(signOptionsCollection);
    }

    /**
     * No signature types are listed for archives; getSignatureTypes returns this empty list.
     */
    protected List<Integer> getSupportedTypes() {
        return new List<>();
    }

    /**
     * No sign validators are used; getSignIssues returns this empty list.
     */
    public List<Validator> getSignValidators(@SuppressWarnings("UnusedParameters") SignOptionsCollection signOptionsCollection) {
        return new List<>();
    }

    @Override
    protected SignTask createSignContext(SignOptionsCollection signOptionsCollection, SignatureSettings settings) throws Exception {
        // The rule object is the sign context. Each setter copies this handler's state into it:
        // document type, input source, output session, sign options, load options and save
        // options.
        SignedTrialRule trialRule = new SignedTrialRule(settings);
        trialRule.setDocumentType(getMode());
        trialRule.setInputDataSource(getInputDataSource());
        trialRule.setSignatureFactory(getOutputDataSource());
        trialRule.setSignOptions(signOptionsCollection);
        trialRule.setLoadOptions(getLoadOptions());
        trialRule.setSaveOptions(getSaveOptions());
        trialRule.onReset();
        // Loading picks Tar or Zip from the load options' file code and sets the page count on the
        // rule. For a code StreamLoader does not handle, the loaded document is null.
        trialRule.setDocumentContext(StreamLoader.create().loadFrom(trialRule));
        // Stores the loaded archive as the rule's result so that runCompositors can walk its
        // entries.
        trialRule.setResult((Archive) trialRule.getDocumentContext().getDocument());
        return trialRule;
    }

    @Override
    public SignHandler getCompositor(int signType) {
        SignHandler compositor = super.getCompositor(signType);
        // The compositor is looked up first. If the controller is active and a value derived from
        // the settings class name's hash differs from the expected constant, the tamper handler is
        // notified and an exception replaces the result.
        if (AntiHackController.Default.isActive() && (((150 << 18 | 0xe) ^ 5)
                & AntiHackUtils.getHashCode(Operators.typeOf(SignatureSettings.class).getFullName())) << 2 != 4194336) {
            SignTamperHandler.onTamperDetected();
            throw new com.belvovio.signature.internal.c.a.ms.System.Exception("Antihack error: {this.GetType().ToString()} => {temp}. Sign type: {signatureType.ToString()}");
        }
        return compositor;
    }

    @Override
    protected void runCompositors(SignTask context) throws Exception {
        // The context must be the SignedTrialRule built by createSignContext; any other SignTask
        // fails this cast.
        SignedTrialRule trialRule = (SignedTrialRule) context;
        for (ArchiveEntry entry : trialRule.getResult().getEntries()) {
            // A result record is added for each entry before any work on it, so entries that fail
            // still appear among the results.
            SignedEntry signed = trialRule.addResult(entry);
            // Each entry is copied into its own stream and signed as a separate document
            MemoryStream temp = new MemoryStream();
            // The cast requires each entry's stream to be a MemoryStream; its bytes are copied
            // into temp.
            try {
                ((MemoryStream) entry.getStream()).writeTo(temp);
            } catch (com.belvovio.signature.internal.c.a.ms.System.Exception ex) {
                // A failed copy marks the record failed and clears its stream.
                signed.markFailed(ex);
                signed.setStream((Stream) null);
            }

            try {
                // Rewinds the copy so the new Signature reads it from the start.
                temp.seek(0, 0);
                ByteArrayOutputStream resultStream = new ByteArrayOutputStream();
                Signature signature = new Signature(temp.toInputStream());
                try {
                    // Signs the entry with every sign option of the task. The signed bytes go to
                    // resultStream, and fillResult stores them with the sign outcome in the
                    // record.
                    signed.fillResult(signature.sign(resultStream, context.getSignOptions().getItems()), resultStream);
                    temp.close();
                    temp.dispose();
                } finally {
                    if (signature != null) {
                        // The per-entry Signature is disposed whether signing succeeded or threw.
                        signature.dispose();
                    }
                }
            } catch (com.belvovio.signature.internal.c.a.ms.System.Exception ex) {
                signed.markFailed(ex);
                // On a signing failure, the unsigned copy becomes the record's stream, so the
                // record keeps the entry's original bytes.
                signed.setStream(temp);
            }
        }
    }

    @Override
    public void prepareVerify(@SuppressWarnings("UnusedParameters") VerifyTask verifyTask) {
        // Creates the verifier dictionary only when none exists, keeping any verifiers already
        // registered.
        if (getVerifications() == null) {
            setVerifications(new Dictionary<Integer, Verifier>());
        }
    }

    @Override
    protected VerifyTask createVerifyContext(VerifyOptionsCollection verifyOptionsCollection, SignatureSettings settings) throws Exception {
        // Unlike the sign context, this context gets no document type, output session or save
        // options; only the input, verify options and load options are set before loading.
        TrialRule trialRule = new TrialRule(settings);
        trialRule.setInputDataSource(getInputDataSource());
        trialRule.setVerifyOptions(verifyOptionsCollection);
        trialRule.setLoadOptions(getLoadOptions());
        trialRule.onReset();
        trialRule.setDocumentContext(StreamLoader.create().loadFrom(trialRule));
        trialRule.setResult((Archive) trialRule.getDocumentContext().getDocument());
        return trialRule;
    }

    @Override
    public List<Validator> getVerifyIssues(VerifyOptionsCollection items) {
        List<Validator> validators = new List<>();
        // Text and digital verify options each get a validator for their own type, and the whole
        // collection gets one more after them.
        validators.addItem(new VerifyOptionsValidator<>(TextVerifyOptions.class, items, SignatureType.Text));
        validators.addItem(new VerifyOptionsValidator<>(DigitalVerifyOptions.class, items, SignatureType.Digital));
        validators.addItem(new VerifyCollectionValidator(items));
        return validators;
    }

    @Override
    public Verifier getVerification(int signType) {
        Verifier verification = super.getVerification(signType);
        // The same kind of check as in getCompositor, built from the license class name and a
        // different constant. Here it only throws; the message carries the computed value and the
        // verify type name, looked up by signType.
        if (AntiHackController.Default.isActive()) {
            int temp = (((210 << 16 | 0xc) ^ 0xb)
                    & AntiHackUtils.getHashCode(Operators.typeOf(License.class).getFullName())) << 2;
            if (temp != 4194328) {
                throw new com.belvovio.signature.internal.c.a.ms.System.Exception("Antihack error: " + this.getClass().toString() + " => " + temp + ". Verify type: " + SignatureType.asString()[signType]);
            }
        }

        return verification;
    }

    @Override
    protected void runVerifications(VerifyTask context) {
        // The context must be the TrialRule built by createVerifyContext.
        Archive result = ((TrialRule) context).getResult();
        List.Enumerator<ArchiveEntry> enumerator = result.getEntries().iterator();
        try {
            for (ArchiveEntry entry : result.getEntries()) {
                MemoryStream temp = new MemoryStream();
                try {
                    // The entry's source stream is disposed right after it is copied, whether or
                    // not the copy succeeded.
                    Stream memoryStream = (entry.getStream());
                    try {
                        ((MemoryStream) memoryStream).writeTo(temp);
                    } finally {
                        if (memoryStream != null) {
                            memoryStream.dispose();
                        }
                    }
                    Signature signature = new Signature(temp.toInputStream());

                    try {
                        // Verifies the copy against every verify option of the task.
                        signature.verify(context.getVerifyOptions().getItems());
                    } finally {
                        if (signature != null) {
                            signature.dispose();
                        }
                    }
                } catch (Exception ex) {
                    // Any failure stops verification at that entry, raising a RuntimeException
                    // that carries only the entry's name.
                    throw new RuntimeException(entry.getName());
                } finally {
                    if (temp != null) {
                        // The copy is disposed in every case, including after a failure.
                        temp.dispose();
                    }
                }
            }
        } finally {
            if (Operators.is(enumerator, IDisposable.class)) {
                ((IDisposable) enumerator).dispose();
            }
        }
    }

    @Override
    public void prepareSearch(@SuppressWarnings("UnusedParameters") SearchProcessor searchProcessor) {
        // Creates the searcher dictionary only when none exists, keeping any searchers already
        // registered.
        if (getSearchers() == null) {
            setSearchers(new Dictionary<Integer, SearchHandler>());
        }
    }

    @Override
    protected SearchProcessor createSearchContext(SearchOptionsCollection searchOptionsCollection, SignatureSettings settings) throws Exception {
        // Built like the verify context, but it carries search options in place of verify options.
        SearchTrialRule trialRule = new SearchTrialRule(settings);
        trialRule.setInputDataSource(getInputDataSource());
        trialRule.setSearchOptions(searchOptionsCollection);
        trialRule.setLoadOptions(getLoadOptions());
        trialRule.onReset();
        trialRule.setDocumentContext(StreamLoader.create().loadFrom(trialRule));
        trialRule.setResult((Archive) trialRule.getDocumentContext().getDocument());
        return trialRule;
    }

    @Override
    public List<Validator> getSearchIssues(SearchOptionsCollection items) {
        List<Validator> validators = new List<>();
        // Only digital search options are validated; any other search option type gets no
        // validator here.
        validators.addItem(new SearchOptionsValidator<DigitalSearchOptions>(DigitalSearchOptions.class, items, SignatureType.Digital));
        return validators;
    }

    @Override
    public SearchHandler getSearcher(int signType) {
        SearchHandler searcher = super.getSearcher(signType);
        // The same kind of check as in the other getters, derived from the alignment enum's name
        // with a left shift of 12. It throws, naming the search type, when the value differs.
        if (AntiHackController.Default.isActive()) {
            int temp = (((370 << 21 | 0x521) ^ 1)
                    & AntiHackUtils.getHashCode(Operators.typeOf(VerticalAlignment.class).getFullName())) << 12;
            if (temp != 131072) {
                throw new com.belvovio.signature.internal.c.a.ms.System.Exception("Antihack error: " + this.getClass().getName()+ " => " + temp + ". Search " +
                        "type: " + SignatureType.asString()[signType]);
            }
        }

        return searcher;
    }

    @Override
    protected SearchResult runSearchers(SearchProcessor context, SearchResult result) {
        // The context must be the SearchTrialRule built by createSearchContext.
        SearchTrialRule trialRule = (SearchTrialRule) context;
        List.Enumerator<ArchiveEntry> resultEnumerator = trialRule.getResult().getEntries().iterator();
        try {
            while (resultEnumerator.hasNext()) {
                ArchiveEntry entry = resultEnumerator.next();
                // Every entry gets a record first, so the second pass below sees each entry
                // exactly once.
                SignedEntry signed = trialRule.addResult(entry);
                // Each entry is copied into its own stream and searched as a separate document
                MemoryStream temp = new MemoryStream();
                // The cast requires a MemoryStream. Only RuntimeExceptions are caught here, and
                // they mark the record failed with no stream.
                try {
                    Stream stream = (entry.getStream());
                    ((MemoryStream) stream).writeTo(temp);
                } catch (RuntimeException ex) {
                    signed.markFailed(ex);
                    signed.setStream((Stream) null);
                }

                try {
                    Signature signature = new Signature(temp.toInputStream());

                    try {
                        // The signatures found in the entry go to its record's succeeded list.
                        signed.getSignatureResult().getSucceededItems().addRange(signature.search(context.getSearchOptions().getItems()).getSignatureList());
                        temp.close();
                        temp.dispose();
                    } finally {
                        if (signature != null) {
                            signature.dispose();
                        }
                    }
                } catch (RuntimeException ex) {
                    // A failed search keeps the copy as the record's stream and marks the record
                    // failed; the loop continues with the next entry.
                    signed.markFailed(ex);
                    signed.setStream(temp);
                }
            }
        } catch (Exception ex) {
            // Checked exceptions from the loop are rethrown unchecked, keeping only their message.
            throw new RuntimeException(ex.getMessage());
        } finally {
            if (Operators.is(resultEnumerator, IDisposable.class)) {
                ((IDisposable) resultEnumerator).dispose();
            }
        }

        // In the second pass, every record's result is added to the overall result and also to the
        // succeeded or failed list, according to the record's failed flag. For example, three
        // entries with one failure give three signatures: two succeeded and one failed.
        Iterator<SignedEntry> it = trialRule.getResults().iterator();
        try {
            while (it.hasNext()) {
                SignedEntry signed = it.next();
                DocumentResultSignature signatureResult = signed.getSignatureResult();
                result.addSignature(signatureResult);
                if (!signed.isFailed()) {
                    result.getSucceeded().add(signatureResult);
                } else {
                    result.getFailed().add(signatureResult);
                }
            }
        } finally {
            if (Operators.is(it, IDisposable.class)) {
                ((IDisposable) it).dispose();
            }
        }

        // Returns the same result object that was passed in, now filled with the per-entry
        // records.
        return result;
    }

    @Override
    protected List<Integer> getModifierIds() {
        return new List<>();
    }

    @Override
    protected SignatureContext2 createSignatureContext(int mode, int pageNumber, SignatureCollection signatureCollection, SignatureSettings settings) {
        // Returns null, so no per-page signature context is created for archives.
        return null;
    }

    /**
     * Creates the modifier dictionary only when none exists; the preview context calls this first.
     */
    private void ensureDictionary() {
        if (getModifiers() == null) {
            setModifiers(new Dictionary<>());
        }
    }

    @Override
    protected BatchContext createPreviewContext(PreviewOptions previewOptions, SignatureSettings settings) throws Exception {
        ensureDictionary();

        // The preview context sets document type, input, preview options and load options, then
        // loads the input. Unlike the sign, verify and search contexts, onReset is not called on
        // it.
        PreviewTrialRule previewTrialRule = new PreviewTrialRule(settings);
        previewTrialRule.setDocumentType(getMode());
        previewTrialRule.setInputDataSource(getInputDataSource());
        previewTrialRule.setPreviewOptions(previewOptions);
        previewTrialRule.setLoadOptions(getLoadOptions());
        previewTrialRule.setDocumentContext(StreamLoader.create().loadFrom(previewTrialRule));
        previewTrialRule.setResult((Archive) previewTrialRule.getDocumentContext().getDocument());
        return previewTrialRule;
    }

    @Override
    protected DocumentSource createDocumentInfoContext(SignatureSettings settings) throws Exception {
        // Built like the preview context, but with nothing set beyond what loading needs.
        MaxDocumentsTrialRule infoContext = new MaxDocumentsTrialRule(settings);
        infoContext.setDocumentType(getMode());
        infoContext.setInputDataSource(getInputDataSource());
        infoContext.setLoadOptions(getLoadOptions());
        infoContext.setDocumentContext(StreamLoader.create().loadFrom(infoContext));
        infoContext.setResult((Archive) infoContext.getDocumentContext().getDocument());

        return infoContext;
    }

    @Override
    protected java.util.List getSignatureTypes() throws Exception {
        return getSupportedTypes();
    }

    @Override
    public java.util.List getSignIssues(SignOptionsCollection signOptions) {
        return getSignValidators(signOptions);
    }
}
