/*
 * Plugs certificate files into the shared SignatureProcessor flow. The prepare methods register
 * one handler per supported type, once, and keep that map on later calls. Each create method
 * builds a context and gives it the mode, the input and the options. It then loads the store
 * through SignatureDefaults and stores the loaded KeyStore as the context's certificate, which the
 * certificate search, verify and info code read. Every context reads the store again from the
 * input stream, and the loader rewinds that stream when it can seek. Sign and modify contexts are
 * refused with an error key instead of being built.
 */
package com.belvovio.signature.handlers.extended;

import com.belvovio.signature.Signature;
import com.belvovio.signature.SignatureSettings;
import com.belvovio.signature.certificate.info.CertificateDocument;
import com.belvovio.signature.certificate.search.CertificateSearch;
import com.belvovio.signature.certificate.search.CertificateSearchMethod;
import com.belvovio.signature.certificate.sign.CertificateSignature;
import com.belvovio.signature.certificate.verify.CertificateVerification;
import com.belvovio.signature.certificate.verify.CertificateVerifier;
import com.belvovio.signature.domain.LoadedDocument;
import com.belvovio.signature.domain.StreamSignatureSession;
import com.belvovio.signature.domain.enums.SignatureType;
import com.belvovio.signature.domain.signatures.SignatureCollection;
import com.belvovio.signature.handlers.BatchContext;
import com.belvovio.signature.handlers.DocumentSource;
import com.belvovio.signature.handlers.PageFilter;
import com.belvovio.signature.handlers.SearchHandler;
import com.belvovio.signature.handlers.SearchProcessor;
import com.belvovio.signature.handlers.SignTask;
import com.belvovio.signature.handlers.SignatureContext2;
import com.belvovio.signature.handlers.SignatureProcessor;
import com.belvovio.signature.handlers.Verifier;
import com.belvovio.signature.handlers.VerifyTask;
import com.belvovio.signature.handlers.certificate.SignatureDefaults;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.options.loadoptions.LoadOptions;
import com.belvovio.signature.options.preview.PreviewOptions;
import com.belvovio.signature.options.saveoptions.SaveOptions;
import com.belvovio.signature.options.search.CertificateSearchOptions;
import com.belvovio.signature.options.search.SearchOptionsCollection;
import com.belvovio.signature.options.sign.SignOptionsCollection;
import com.belvovio.signature.options.verify.CertificateVerifyOptions;
import com.belvovio.signature.options.verify.VerifyOptionsCollection;
import com.belvovio.signature.validation.Validator;
import com.belvovio.signature.validation.search.SearchOptionsValidator;
import com.belvovio.signature.validation.verify.VerifyOptionsValidator;

import java.security.KeyStore;
import java.util.Arrays;

/**
 * Processor of certificate files (processor kind 99): PKCS#12 stores (.pfx, .p12), detected as
 * file code 188. The certificate/ contexts do the work: search matches the certificate fields,
 * read as metadata signatures, against CertificateSearchOptions (type 6); verify runs
 * CertificateVerification on CertificateVerifyOptions (type 8), which checks nothing and marks no
 * option valid; document info reports one page; preview renders nothing.
 * Certificate files are not signed, and have no signatures to update or delete.
 */
public class ExtendedSignatureProcessor extends SignatureProcessor {
    /**
     * Document type of certificate files.
     */
    static final int CERTIFICATE_DOCUMENT_TYPE = 8;

    /**
     * The base receives the mode and the certificate document type as separate values; the
     * contexts below are given getMode() as their document type.
     */
    public ExtendedSignatureProcessor(Signature signature, int mode, LoadedDocument document, StreamSignatureSession streamSignatureSession, LoadOptions loadOptions, SaveOptions saveOptions) {
        super(signature, mode, CERTIFICATE_DOCUMENT_TYPE, document, streamSignatureSession, loadOptions, saveOptions);
        // Accepts the PKCS#12 format code only.
        setSignatureFilter(new PageFilter(Arrays.asList(188)));
    }

    /**
     * No sign handlers: certificate files are not signed.
     */
    @Override
    public void configureSign(SignTask signTask) {
        // Compositors get an empty map instead of staying null, so the map exists but holds no
        // sign handler.
        if (getCompositors() == null) {
            setCompositors(new Dictionary<>());
        }
    }

    @Override
    protected SignTask createSignContext(SignOptionsCollection signOptions, SignatureSettings settings) throws Exception {
        // Signing is refused with the unsupported-feature error key before any context is built.
        throwError("BELVOVIO.SIGNATURE.HANDLER.UNSUPPORRTEDFEATURE");
        return null;
    }

    @Override
    public void prepareVerify(VerifyTask verifyTask) {
        // Only Digital maps to a verifier, CertificateVerification.
        if (getVerifications() == null) {
            setVerifications(new Dictionary<Integer, Verifier>());
            getVerifications().addItem(SignatureType.Digital, CertificateVerification.create());
        }
    }

    @Override
    protected VerifyTask createVerifyContext(VerifyOptionsCollection verifyOptions, SignatureSettings settings) throws Exception {
        // The input source and load options must be set before loadFrom, because the loader reads
        // the stream and the password from this context. onReset also runs before the load.
        CertificateVerifier verifier = new CertificateVerifier(settings);
        verifier.setDocumentType(getMode());
        verifier.setInputDataSource(getInputDataSource());
        verifier.setVerifyOptions(verifyOptions);
        verifier.setLoadOptions(getLoadOptions());
        verifier.onReset();
        verifier.setDocumentContext(SignatureDefaults.create().loadFrom(verifier));
        // loadStream either returns a CertificateLoadResult wrapping a loaded KeyStore or throws,
        // so the cast always succeeds and the stored certificate is never null here.
        verifier.setCertificate((KeyStore) verifier.getDocumentContext().getDocument());
        return verifier;
    }

    @Override
    public List<Validator> getVerifyIssues(VerifyOptionsCollection verifyOptions) {
        List<Validator> validators = new List<Validator>();
        // The only validator checks CertificateVerifyOptions as Digital, the one type registered
        // in prepareVerify.
        validators.addItem(new VerifyOptionsValidator<>(CertificateVerifyOptions.class, verifyOptions, SignatureType.Digital));
        return validators;
    }

    @Override
    public void prepareSearch(SearchProcessor searchProcessor) {
        // Only Metadata maps to a searcher, which matches the field metadata that the certificate
        // meta info reader produces.
        if (getSearchers() == null) {
            setSearchers(new Dictionary<Integer, SearchHandler>());
            getSearchers().addItem(SignatureType.Metadata, CertificateSearch.create());
        }
    }

    @Override
    protected SearchProcessor createSearchContext(SearchOptionsCollection searchOptions, SignatureSettings settings) throws Exception {
        // Set up in the same order as the verify context, with everything the loader reads set
        // before loadFrom.
        CertificateSearchMethod search = new CertificateSearchMethod(settings);
        search.setDocumentType(getMode());
        search.setInputDataSource(getInputDataSource());
        search.setSearchOptions(searchOptions);
        search.setLoadOptions(getLoadOptions());
        search.onReset();
        search.setDocumentContext(SignatureDefaults.create().loadFrom(search));
        search.setCertificate((KeyStore) search.getDocumentContext().getDocument());
        return search;
    }

    @Override
    public List<Validator> getSearchIssues(SearchOptionsCollection searchOptions) {
        List<Validator> validators = new List<Validator>();
        // CertificateSearchOptions are validated as Metadata, the one type registered in
        // prepareSearch.
        validators.addItem(new SearchOptionsValidator<>(CertificateSearchOptions.class, searchOptions, SignatureType.Metadata));
        return validators;
    }

    /**
     * No modifiers: certificate files hold no signatures to update or delete.
     */
    @Override
    protected List<Integer> getModifierIds() {
        return new List<Integer>();
    }

    @Override
    protected SignatureContext2 createSignatureContext(int signType, int modifyType, SignatureCollection signatures, SignatureSettings settings) throws Exception {
        // Update and delete are refused with the unsupported-feature key, where the page-based
        // processor uses the unsupported-file-type key.
        throwError("BELVOVIO.SIGNATURE.HANDLER.UNSUPPORRTEDFEATURE");
        return null;
    }

    @Override
    protected BatchContext createPreviewContext(PreviewOptions previewOptions, SignatureSettings settings) throws Exception {
        // The preview runs with an empty modifiers map, so no modifier exists for any type.
        if (getModifiers() == null) {
            setModifiers(new Dictionary<>());
        }
        // Unlike the verify and search contexts, the preview context is loaded without an onReset
        // call.
        CertificateSignature preview = new CertificateSignature(settings);
        preview.setDocumentType(getMode());
        preview.setInputDataSource(getInputDataSource());
        preview.setPreviewOptions(previewOptions);
        preview.setLoadOptions(getLoadOptions());
        preview.setDocumentContext(SignatureDefaults.create().loadFrom(preview));
        preview.setCertificate((KeyStore) preview.getDocumentContext().getDocument());
        return preview;
    }

    @Override
    protected DocumentSource createDocumentInfoContext(SignatureSettings settings) throws Exception {
        // Document info takes no options. The loader sets its page count to 1, and the store is
        // kept as its certificate.
        CertificateDocument document = new CertificateDocument(settings);
        document.setDocumentType(getMode());
        document.setInputDataSource(getInputDataSource());
        document.setLoadOptions(getLoadOptions());
        document.setDocumentContext(SignatureDefaults.create().loadFrom(document));
        document.setCertificate((KeyStore) document.getDocumentContext().getDocument());
        return document;
    }
}
