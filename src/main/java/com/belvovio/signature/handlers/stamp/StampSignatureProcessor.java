/*
 * Runs presentation signing, verifying, searching, modifying, previewing and document-info reads.
 * Each operation is paired with a lazily built map from signature type number to handler and with
 * a newly created context. The configure and prepare methods and initModifiers fill the base
 * class's compositor, verifier, searcher and modifier maps only while each is still null, so the
 * first call fixes what each map holds. Each create method sets the context's own options and then
 * goes through loadPresentation. That method copies the file type code, input and load options
 * onto the context and loads a new Presentation, so each context gets its own.
 */
package com.belvovio.signature.handlers.stamp;

import com.belvovio.signature.Signature;
import com.belvovio.signature.SignatureSettings;
import com.belvovio.signature.domain.LoadedDocument;
import com.belvovio.signature.domain.StreamSignatureSession;
import com.belvovio.signature.domain.enums.SignatureType;
import com.belvovio.signature.domain.signatures.SignatureCollection;
import com.belvovio.signature.handlers.BatchContext;
import com.belvovio.signature.handlers.DocumentSource;
import com.belvovio.signature.handlers.PageFilter;
import com.belvovio.signature.handlers.SearchHandler;
import com.belvovio.signature.handlers.SearchProcessor;
import com.belvovio.signature.handlers.SignHandler;
import com.belvovio.signature.handlers.SignTask;
import com.belvovio.signature.handlers.SignatureContext2;
import com.belvovio.signature.handlers.SignatureHandler;
import com.belvovio.signature.handlers.SignatureProcessor;
import com.belvovio.signature.handlers.SignatureProcessor2;
import com.belvovio.signature.handlers.Verifier;
import com.belvovio.signature.handlers.VerifyTask;
import com.belvovio.signature.handlers.presentation.PresentationFactory;
import com.belvovio.signature.handlers.presentation.PresentationHolder;
import com.belvovio.signature.handlers.presentation.info.PresentationSignatureHolder;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.slides.Presentation;
import com.belvovio.signature.options.loadoptions.LoadOptions;
import com.belvovio.signature.options.preview.PreviewOptions;
import com.belvovio.signature.options.saveoptions.SaveOptions;
import com.belvovio.signature.options.search.DigitalSearchOptions;
import com.belvovio.signature.options.search.SearchOptionsCollection;
import com.belvovio.signature.options.sign.SignOptionsCollection;
import com.belvovio.signature.options.verify.DigitalVerifyOptions;
import com.belvovio.signature.options.verify.VerifyOptionsCollection;
import com.belvovio.signature.presentation.preview.PresentationSignatureContext;
import com.belvovio.signature.presentation.search.DefaultSearchHandler;
import com.belvovio.signature.presentation.search.DigitalSignatureSearchHandler;
import com.belvovio.signature.presentation.search.ImageSearchHandler;
import com.belvovio.signature.presentation.search.PresentationMetadataSearch;
import com.belvovio.signature.presentation.search.PresentationSearchContext;
import com.belvovio.signature.presentation.search.PresentationSignatureSearch;
import com.belvovio.signature.presentation.search.PresentationTextSearch;
import com.belvovio.signature.presentation.sign.DigitalSignatureHandler;
import com.belvovio.signature.presentation.sign.ImageSignatureHandler;
import com.belvovio.signature.presentation.sign.MetadataSignatureHandler;
import com.belvovio.signature.presentation.sign.PresentationSigner;
import com.belvovio.signature.presentation.sign.QrCodeSignatureHandler;
import com.belvovio.signature.presentation.sign.StampSignatureHandler;
import com.belvovio.signature.presentation.sign.TextSignatureDispatcher;
import com.belvovio.signature.presentation.sign.TextSignatureHandler;
import com.belvovio.signature.presentation.text.PresentationBarcodeProcessor;
import com.belvovio.signature.presentation.text.PresentationDocument;
import com.belvovio.signature.presentation.text.PresentationImageProcessor;
import com.belvovio.signature.presentation.text.PresentationPageProcessor;
import com.belvovio.signature.presentation.text.PresentationQrCodeProcessor;
import com.belvovio.signature.presentation.text.PresentationTextSignatureHandler;
import com.belvovio.signature.validation.Validator;
import com.belvovio.signature.validation.save.PresentationSaveFormatValidator;
import com.belvovio.signature.validation.search.SearchOptionsValidator;
import com.belvovio.signature.validation.verify.VerifyOptionsValidator;
import com.belvovio.signature.verify.slides.BarcodeVerifier;
import com.belvovio.signature.verify.slides.DigitalVerifier;
import com.belvovio.signature.verify.slides.PresentationContext;
import com.belvovio.signature.verify.slides.QrCodeVerifier;
import com.belvovio.signature.verify.slides.TextVerifier;

import java.util.Arrays;

/**
 * Presentation entry point (document type 3). It builds the presentation context for each
 * operation, and each context loads its own copy of the presentation from the input. It also maps
 * signature type numbers to the presentation handlers.
 */
public class StampSignatureProcessor extends SignatureProcessor {

    /**
     * Initializes a new instance of the {@link StampSignatureProcessor} class.
     * @param signature The signature
     * @param mode The detected file type code
     * @param inputDataSource The input document
     * @param session The output session
     * @param loadOptions The load options
     * @param saveOptions The save options
     * @param passwordProtected Whether a password was supplied for the input (not read here)
     */
    public StampSignatureProcessor(Signature signature, int mode, LoadedDocument inputDataSource, StreamSignatureSession session, LoadOptions loadOptions, SaveOptions saveOptions, boolean passwordProtected) {
        // The detected file type code and the presentation document family 3 are handed to the
        // base class.
        super(signature, mode, 3, inputDataSource, session, loadOptions, saveOptions);
        // The password flag comes with the factory's call; no presentation context reads it.
        // The presentation file type codes: Ppt, Pps, Pptx, Ppsx, Odp, Otp, Potx, Potm, Pptm, Ppsm
        // and Pot.
        setSignatureFilter(new PageFilter(Arrays.asList(17, 18, 19, 20, 21, 63, 79, 80, 81, 82, 108)));
    }

    /**
     * The sign task is not read; the method only sets up the map. If the compositor map is already
     * non-null when this runs, nothing is added, so whatever it already held stays the whole
     * registration.
     */
    @Override
    public void configureSign(SignTask signTask) {
        // Registered once per instance. Barcodes (3) go to TextSignatureHandler, which places
        // code images on the slides.
        if (getCompositors() == null) {
            setCompositors(new Dictionary<Integer, SignHandler>());
            // Text signatures go through a dispatcher, while Barcode, below, is served by the text
            // handler directly.
            getCompositors().addItem(SignatureType.Text, TextSignatureDispatcher.createTextDispatcher());
            getCompositors().addItem(SignatureType.Image, ImageSignatureHandler.createImageHandler());
            getCompositors().addItem(SignatureType.Barcode, TextSignatureHandler.createTextHandler());
            getCompositors().addItem(SignatureType.QrCode, QrCodeSignatureHandler.createQrCodeHandler());
            getCompositors().addItem(SignatureType.Stamp, StampSignatureHandler.createStampHandler());
            getCompositors().addItem(SignatureType.Metadata, MetadataSignatureHandler.createMetadataHandler());
            getCompositors().addItem(SignatureType.Digital, DigitalSignatureHandler.createDigitalHandler());
        }
    }

    /**
     * One save-format validator for each signature type that has options.
     */
    @Override
    public java.util.List<Validator> getSignIssues(SignOptionsCollection signOptions) {
        // Every known type number is checked. An empty options collection gives an empty list;
        // options of the Text and QrCode types give two validators, each holding the same save
        // options.
        List<Validator> validators = new List<Validator>();
        for (int signatureType : SignatureType.numbers()) {
            if (signOptions.hasOptionsOfType(signatureType)) {
                validators.addItem(new PresentationSaveFormatValidator(signatureType, getSaveOptions()));
            }
        }
        return validators;
    }

    @Override
    protected SignTask createSignContext(SignOptionsCollection signOptions, SignatureSettings settings) throws Exception {
        PresentationSigner context = new PresentationSigner(settings);
        // The signer gets the output data source as its signature factory, so the signed result
        // goes to this processor's output.
        context.setSignatureFactory(getOutputDataSource());
        context.setSignOptions(signOptions);
        context.setSaveOptions(getSaveOptions());
        // The reset runs after the options are set and before the presentation is loaded. The
        // verify, search and modify contexts keep the same order.
        context.onReset();
        return loadPresentation(context);
    }

    /**
     * The verify task is not read. Only Text, Barcode, QrCode and Digital get verifiers, so Image,
     * Stamp and Metadata have no entry in this map.
     */
    @Override
    public void prepareVerify(VerifyTask verifyTask) {
        if (getVerifications() == null) {
            setVerifications(new Dictionary<Integer, Verifier>());
            getVerifications().addItem(SignatureType.Text, TextVerifier.create());
            getVerifications().addItem(SignatureType.Barcode, BarcodeVerifier.create());
            getVerifications().addItem(SignatureType.QrCode, QrCodeVerifier.create());
            getVerifications().addItem(SignatureType.Digital, DigitalVerifier.create());
        }
    }

    @Override
    protected VerifyTask createVerifyContext(VerifyOptionsCollection verifyOptions, SignatureSettings settings) throws Exception {
        PresentationContext context = new PresentationContext(settings);
        context.setVerifyOptions(verifyOptions);
        context.onReset();
        return loadPresentation(context);
    }

    /**
     * Exactly one validator comes back whatever the collection holds, so a collection without
     * digital options still yields a list of one.
     */
    @Override
    public List<Validator> getVerifyIssues(VerifyOptionsCollection verifyOptions) {
        // Only digital verify options are validated.
        List<Validator> validators = new List<Validator>();
        validators.addItem(new VerifyOptionsValidator<DigitalVerifyOptions>(DigitalVerifyOptions.class, verifyOptions, SignatureType.Digital));
        return validators;
    }

    /**
     * The search processor is not read. Six types get searchers and Stamp has none; Barcode uses
     * the default handler and QrCode the presentation signature search.
     */
    @Override
    public void prepareSearch(SearchProcessor searchProcessor) {
        if (getSearchers() == null) {
            setSearchers(new Dictionary<Integer, SearchHandler>());
            getSearchers().addItem(SignatureType.Digital, DigitalSignatureSearchHandler.create());
            getSearchers().addItem(SignatureType.Barcode, DefaultSearchHandler.create());
            getSearchers().addItem(SignatureType.QrCode, PresentationSignatureSearch.create());
            getSearchers().addItem(SignatureType.Metadata, PresentationMetadataSearch.create());
            getSearchers().addItem(SignatureType.Text, PresentationTextSearch.create());
            getSearchers().addItem(SignatureType.Image, ImageSearchHandler.create());
        }
    }

    @Override
    protected SearchProcessor createSearchContext(SearchOptionsCollection searchOptions, SignatureSettings settings) throws Exception {
        PresentationSearchContext context = new PresentationSearchContext(settings);
        context.setSearchOptions(searchOptions);
        context.onReset();
        return loadPresentation(context);
    }

    @Override
    public List<Validator> getSearchIssues(SearchOptionsCollection searchOptions) {
        // Only digital search options are validated.
        List<Validator> validators = new List<Validator>();
        // As in getVerifyIssues, one validator for the Digital type is returned, given the full
        // search options collection.
        validators.addItem(new SearchOptionsValidator<DigitalSearchOptions>(DigitalSearchOptions.class, searchOptions, SignatureType.Digital));
        return validators;
    }

    /**
     * Registers the modifiers once, under the ids that getModifierIds returns. Shared by the
     * modify and preview contexts.
     */
    private void initModifiers() {
        // Called by both createSignatureContext and createPreviewContext. Whichever runs first
        // fills the map, and the other then finds it non-null. Five types get modifiers; Stamp and
        // Metadata have no entry.
        if (getModifiers() == null) {
            setModifiers(new Dictionary<Integer, SignatureHandler>());
            getModifiers().addItem(SignatureType.Text, PresentationTextSignatureHandler.create());
            getModifiers().addItem(SignatureType.Image, PresentationImageProcessor.create());
            getModifiers().addItem(SignatureType.Barcode, PresentationBarcodeProcessor.create());
            getModifiers().addItem(SignatureType.QrCode, PresentationQrCodeProcessor.create());
            getModifiers().addItem(SignatureType.Digital, PresentationPageProcessor.create());
        }
    }

    /**
     * The modifiers are registered before the context exists. signatureType and modifyType pass to
     * PresentationDocument unchanged, and each call loads a new Presentation for the context it
     * returns.
     */
    @Override
    protected SignatureContext2 createSignatureContext(int signatureType, int modifyType, SignatureCollection signatures, SignatureSettings settings) throws Exception {
        initModifiers();
        PresentationDocument context = new PresentationDocument(signatureType, modifyType, settings);
        context.setSignatureCollection(signatures);
        context.onReset();
        return loadPresentation(context);
    }

    @Override
    protected List<Integer> getModifierIds() {
        // Must stay in step with the keys registered in initModifiers. The page processor (8)
        // comes last: it applies what is still pending and saves the presentation.
        List<Integer> modifierIds = new List<Integer>();
        // getModifierIds builds a new list on each call, so a caller that changes the returned
        // list does not affect the next caller.
        modifierIds.addItem(SignatureType.Text);
        modifierIds.addItem(SignatureType.Image);
        modifierIds.addItem(SignatureType.Barcode);
        modifierIds.addItem(SignatureType.QrCode);
        modifierIds.addItem(SignatureType.Digital);
        return modifierIds;
    }

    @Override
    protected BatchContext createPreviewContext(PreviewOptions previewOptions, SignatureSettings settings) throws Exception {
        // The modifier map is shared with modify, so preview registers it too. Unlike the sign,
        // verify, search and modify contexts, this context gets no onReset call before loading.
        initModifiers();
        PresentationSignatureContext context = new PresentationSignatureContext(settings);
        context.setPreviewOptions(previewOptions);
        return loadPresentation(context);
    }

    @Override
    protected DocumentSource createDocumentInfoContext(SignatureSettings settings) throws Exception {
        // No handler map is set up for document info. The holder is built from the settings alone
        // and then loaded like the other contexts.
        return loadPresentation(new PresentationSignatureHolder(settings));
    }

    /**
     * Gives the context this processor's document type, input and load options, loads the
     * presentation from the input into the context's document context and hands the presentation
     * to the context.
     *
     * @return The context
     */
    private <T extends SignatureProcessor2 & PresentationHolder> T loadPresentation(T context) throws Exception {
        // T must be both a processor and a presentation holder, as every context built here is.
        // The document type, input and load options must be set before loading:
        // PresentationFactory.loadDocument reads the input stream and the load-options password
        // from this same context.
        context.setDocumentType(getMode());
        context.setInputDataSource(getInputDataSource());
        context.setLoadOptions(getLoadOptions());
        // Loading also sets the context's page count to the slide count. If it throws, the
        // exception propagates and neither the document context nor the presentation is set.
        context.setDocumentContext(PresentationFactory.create().loadDocument(context));
        // The cast holds because the factory's LoadedPresentation returns its Presentation as the
        // document. The holder then shares the document context's instance, which
        // PresentationFactory.attach disposes and clears on release.
        context.setPresentation((Presentation) context.getDocumentContext().getDocument());
        return context;
    }
}
