/*
 * Connects one document format to the shared signature processing base. It supplies the per-type
 * handler tables for signing, verifying, searching and preview, the option validators, and the
 * contexts these operations run in. Each create...Context method copies the mode, input source and
 * options into a new context, then loads the document through DocumentLoader and stores both the
 * load result and its Document. Handler tables are filled once, the first time their prepare or
 * ensure method finds them null. The three handler getters use the base lookup and, while the
 * anti-hack controller is enabled, throw when a hash check on an options class name fails.
 */
package com.belvovio.signature.handlers3;

import com.belvovio.signature.Signature;
import com.belvovio.signature.SignatureSettings;
import com.belvovio.signature.antihack.AntiHackController;
import com.belvovio.signature.antihack.AntiHackUtils;
import com.belvovio.signature.domain.LoadedDocument;
import com.belvovio.signature.domain.StreamSignatureSession;
import com.belvovio.signature.domain.enums.SignatureType;
import com.belvovio.signature.domain.rendering.SignOptionsUtils;
import com.belvovio.signature.domain.signatures.SignatureCollection;
import com.belvovio.signature.handlers.BatchContext;
import com.belvovio.signature.handlers.DocumentSource;
import com.belvovio.signature.handlers.LoadResult;
import com.belvovio.signature.handlers.PageFilter;
import com.belvovio.signature.handlers.SearchHandler;
import com.belvovio.signature.handlers.SearchProcessor;
import com.belvovio.signature.handlers.SignTask;
import com.belvovio.signature.handlers.SignatureContext2;
import com.belvovio.signature.handlers.SignatureProcessor;
import com.belvovio.signature.handlers.VerifyTask;
import com.belvovio.signature.handlers.Verifier;
import com.belvovio.signature.handlers.words.info.DocumentInfoContext;
import com.belvovio.signature.handlers.words.modify.BarcodeSignatureHandler;
import com.belvovio.signature.handlers.words.modify.DigitalSignatureHandler;
import com.belvovio.signature.handlers4.ExportContext;
import com.belvovio.signature.handlers.words.modify.ImageSignatureHandler;
import com.belvovio.signature.handlers4.QrCodeSignatureHandler;
import com.belvovio.signature.handlers4.TextSignatureHandler;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.internal.layout5.Document;
import com.belvovio.signature.options.loadoptions.LoadOptions;
import com.belvovio.signature.options.preview.PreviewOptions;
import com.belvovio.signature.options.saveoptions.SaveOptions;
import com.belvovio.signature.options.search.DigitalSearchOptions;
import com.belvovio.signature.options.search.SearchOptions;
import com.belvovio.signature.options.search.SearchOptionsCollection;
import com.belvovio.signature.options.sign.DigitalSignOptions;
import com.belvovio.signature.options.sign.ImageSignOptions;
import com.belvovio.signature.options.sign.SignOptions;
import com.belvovio.signature.options.sign.SignOptionsCollection;
import com.belvovio.signature.options.verify.DigitalVerifyOptions;
import com.belvovio.signature.options.verify.VerifyOptions;
import com.belvovio.signature.options.verify.VerifyOptionsCollection;
import com.belvovio.signature.handlers.wordprocessing.preview.PreviewContext;
import com.belvovio.signature.search3.AlternateCallbackSearcher;
import com.belvovio.signature.search3.BarcodeQrSearcher;
import com.belvovio.signature.search3.CallbackSearcher;
import com.belvovio.signature.search3.DigitalSignatureSearcher;
import com.belvovio.signature.search3.ImageSearcher;
import com.belvovio.signature.search3.MetadataSearcher;
import com.belvovio.signature.search3.SearchContext;
import com.belvovio.signature.search3.TextSearchHandler;
import com.belvovio.signature.sign.handlers.BarcodeSignHandler;
import com.belvovio.signature.sign.handlers.DigitalSignHandler;
import com.belvovio.signature.handlers.words.sign.HyperlinkSignHandler;
import com.belvovio.signature.sign.handlers.ImageSignHandler;
import com.belvovio.signature.handlers.words.sign.MetadataSignHandler;
import com.belvovio.signature.sign.handlers.PageSignHandler;
import com.belvovio.signature.handlers.words.sign.ShapeSignHandler;
import com.belvovio.signature.handlers.words.sign.SignContext;
import com.belvovio.signature.handlers.words.sign.TextSignHandler;
import com.belvovio.signature.validation.Validator;
import com.belvovio.signature.validation.save.WordProcessingSaveFormatValidator;
import com.belvovio.signature.validation.search.SearchOptionsValidator;
import com.belvovio.signature.validation.verify.VerifyOptionsValidator;
import com.belvovio.signature.verification.handlers.BarcodeImageVerifier;
import com.belvovio.signature.verification.handlers.BarcodePageVerifier;
import com.belvovio.signature.verification.handlers.DigitalSignatureVerifier;
import com.belvovio.signature.verification.handlers.QrCodeImageVerifier;
import com.belvovio.signature.verification.handlers.TextVerifier;
import com.belvovio.signature.verification.handlers.VerificationContext;

import java.util.Arrays;

/**
 * Every handler table here is keyed by a SignatureType integer and stored through base-class
 * setters rather than through fields of its own.
 */
public class SignHandler
        extends SignatureProcessor
{
    /**
     * Passed unchanged into every sign context by createSignContext. The verify, search, preview
     * and info paths here never read it.
     */
    private final boolean digital;

    public SignHandler(Signature signature, int signatureWorkMode, LoadedDocument loadedDocument, StreamSignatureSession session, LoadOptions loadOptions, SaveOptions saveOptions, boolean digital)
    {
        // The base receives the caller's arguments plus a fixed value of 2 that no constructor
        // argument can change.
        super(signature, signatureWorkMode, 2, loadedDocument, session, loadOptions, saveOptions);
        this.digital = digital;
        // The filter starts from a fixed list of nine integers that does not depend on the
        // document or the options.
        this.setSignatureFilter(new PageFilter(Arrays.asList(0, 2, 1, 3, 4, 5, 8, 10, 6)));

        // This list becomes the excluded entries under the Digital type key. It holds four values,
        // one of which, 189, is also the only entry given to Metadata below.
        List i = new List();
        i.addItem(Integer.valueOf(10));
        i.addItem(Integer.valueOf(6));
        i.addItem(Integer.valueOf(4));
        i.addItem(Integer.valueOf(189));
        this.getSignatureFilter().getExcludedPages().addItem(Integer.valueOf(SignatureType.Digital), i);

        List imgKey = new List();
        imgKey.addItem(Integer.valueOf(189));
        // Metadata gets a one-item exclusion list. No other type gets an exclusion entry from this
        // constructor.
        this.getSignatureFilter().getExcludedPages().addItem(Integer.valueOf(SignatureType.Metadata), imgKey);
    }

    /**
     * Fills the compositor table only while it is still null, so repeated sign runs reuse the same
     * singleton handlers, and the task argument plays no part. Seven types are mapped: QrCode goes
     * to ShapeSignHandler and Stamp goes to HyperlinkSignHandler, so changing either line changes
     * how those types are written.
     */
    @Override
    public void configureSign(SignTask context)
    {
        if (this.getCompositors() == null)
        {
            this.setCompositors(new Dictionary());
            this.getCompositors().addItem(Integer.valueOf(SignatureType.Text), TextSignHandler.getInstance());
            this.getCompositors().addItem(Integer.valueOf(SignatureType.Image), ImageSignHandler.getInstance());
            this.getCompositors().addItem(Integer.valueOf(SignatureType.Barcode), BarcodeSignHandler.getInstance());
            this.getCompositors().addItem(Integer.valueOf(SignatureType.QrCode), ShapeSignHandler.getInstance());
            this.getCompositors().addItem(Integer.valueOf(SignatureType.Digital), DigitalSignHandler.getInstance());
            this.getCompositors().addItem(Integer.valueOf(SignatureType.Stamp), HyperlinkSignHandler.getInstance());
            this.getCompositors().addItem(Integer.valueOf(SignatureType.Metadata), MetadataSignHandler.getInstance());
        }
    }

    /**
     * Builds one save-format validator for each signature type that has
     * options. It then rejects a non-empty password combined with load format 8.
     */
    public List<Validator> createSignValidators(SignOptionsCollection signOptions)
    {
        List validators = new List();

        try
        {
            // Walks every type number that SignatureType reports and adds a validator only for
            // types present in the options. For example, options holding only Text and Image yield
            // two validators.
            for (int type : SignatureType.numbers())
            {
                if (signOptions.hasOptionsOfType(type))
                {
                    validators.addItem(new WordProcessingSaveFormatValidator(type, this.getLoadOptions(), this.getSaveOptions()));
                }
            }
        }
        catch (Exception ex)
        {
            // A checked failure while checking options or building a validator is rethrown
            // unchecked with the original as its cause, because the method declares no exceptions.
            throw new RuntimeException(ex);
        }
        try
        {
            // throwError is reached only when the password is non-empty and the file code equals
            // 8. A null or empty password passes, whatever the file code is.
            if (!StringExtensions.isNullOrEmpty(this.getLoadOptions().getPassword()) && this.getLoadOptions().getFileCode() == 8L)
            {
                this.throwError("BELVOVIO.SIGNATURE.HANDLER.UNSUPPORRTED.WORDSDIGITALODT");
            }

            if (!StringExtensions.isNullOrEmpty(this.getLoadOptions().getPassword()) && this.getLoadOptions().getFileCode() == 8L)
            {
                this.throwError("BELVOVIO.SIGNATURE.HANDLER.UNSUPPORRTED.WORDSDIGITALODT");
            }
        } catch (Exception e)
        {
            // This rethrow keeps only the message text, so the caller gets a RuntimeException
            // without the original exception attached as its cause.
            throw new RuntimeException(e.getMessage());
        }
        return validators;
    }

    /**
     * Builds the sign task in a fixed order: copy state, reset, expand the digital options, then
     * load. Because loading comes last, the context already holds every option, including the
     * image options added here, when DocumentLoader receives it.
     */
    @Override
    protected SignTask createSignContext(SignOptionsCollection signOptions, SignatureSettings settings) throws Exception
    {
        SignContext context = new SignContext(settings);
        context.setDocumentType(this.getMode());
        context.setInputDataSource(this.getInputDataSource());
        context.setSignatureFactory(this.getOutputDataSource());
        context.setSignOptions(signOptions);
        context.setLoadOptions(this.getLoadOptions());
        context.setSaveOptions(this.getSaveOptions());
        // Both document slots start as null and are filled only after DocumentLoader has run,
        // further down.
        context.setDocumentContext((LoadResult) null);
        context.setDocument(null);
        context.setDigital(this.digital);
        context.onReset();
        // digital signatures that carry an image also get a separate image signature
        if (context.getSignOptions().hasDigitalImageSignature())
        {
            // Example: with three type-8 options where only the second has an image and no
            // appearance flag, one ImageSignOptions is derived from it and added, so the sign
            // option set grows by one.
            for (int i = 0; i < context.getSignOptions().getType8Options().size(); ++i)
            {
                DigitalSignOptions digitalSignOptions = com.belvovio.signature.internal.c.a.ms.lang.Operators.as(context.getSignOptions().getType8Options().get_Item(i), DigitalSignOptions.class);
                // An option that is not a DigitalSignOptions comes back null from the cast helper
                // and is skipped. An option already marked as a digital signature appearance is
                // also skipped.
                if (digitalSignOptions != null && digitalSignOptions.hasImage() && !digitalSignOptions.isDigitalSignatureAppearance())
                {
                    ImageSignOptions imageSignOptions = SignOptionsUtils.toImageSignOptions(digitalSignOptions);
                    context.getSignOptions().add(imageSignOptions);
                }
            }
        }
        // The next line needs a non-null load result that holds a Document. Otherwise it throws a
        // NullPointerException or a ClassCastException.
        context.setDocumentContext(DocumentLoader.create().loadDocument(context));
        context.setDocument((Document) context.getDocumentContext().getDocument());

        return context;
    }

    /**
     * Looks the handler up in the base class first, so an unknown type behaves exactly as it does
     * in the base. The check below can only add a failure; it never swaps in a different handler.
     */
    @Override
    public com.belvovio.signature.handlers.SignHandler getCompositor(int signType)
    {
        com.belvovio.signature.handlers.SignHandler tempCompositor = super.getCompositor(signType);
        // While the controller is enabled, a masked and shifted hash of the SignOptions full type
        // name must equal a fixed constant. On a mismatch the lookup throws instead of returning
        // the handler. With the controller disabled, the base result is returned without the
        // check.
        if (AntiHackController.Default.isEnabled())
        {
            // anti-tamper check on the hash of the options type name
            if (((((150 << 18) | 0xE) ^ 5) & AntiHackUtils.getHashCode(Operators.typeOf(SignOptions.class).getFullName())) << 2 != 4194312)
            {
                PageSignHandler.getInstance();
                throw new com.belvovio.signature.internal.c.a.ms.System.Exception("Antihack error: {this.GetType().ToString()} => {temp}. Sign type: {signatureType.ToString()}");
            }

        }
        return tempCompositor;
    }

    /**
     * Built once, when the table is null. Five types get verifiers, and FormField is served by a
     * separate QrCodeImageVerifier instance, not the one used for QrCode. Image, Metadata and
     * Stamp get no entry here.
     */
    @Override
    public void prepareVerify(VerifyTask context)
    {
        if (this.getVerifications() == null)
        {
            this.setVerifications(new Dictionary());
            this.getVerifications().addItem(Integer.valueOf(SignatureType.Text), TextVerifier.newInstance());
            this.getVerifications().addItem(Integer.valueOf(SignatureType.Barcode), BarcodeImageVerifier.newInstance());
            this.getVerifications().addItem(Integer.valueOf(SignatureType.QrCode), QrCodeImageVerifier.newInstance());
            this.getVerifications().addItem(Integer.valueOf(SignatureType.FormField), QrCodeImageVerifier.newInstance());
            this.getVerifications().addItem(Integer.valueOf(SignatureType.Digital), DigitalSignatureVerifier.newInstance());
        }
    }

    /**
     * Same load sequence as signing, without the output target and the option expansion. State is
     * copied, onReset runs, and only then is the document loaded and its Document cast and stored.
     */
    @Override
    protected VerifyTask createVerifyContext(VerifyOptionsCollection verifyOptions, SignatureSettings settings) throws Exception
    {
        VerificationContext context = new VerificationContext(settings);
        context.setDocumentType(this.getMode());
        context.setInputDataSource(this.getInputDataSource());
        context.setVerifyOptions(verifyOptions);
        context.setLoadOptions(this.getLoadOptions());
        context.onReset();
        context.setDocumentContext(DocumentLoader.create().loadDocument(context));
        context.setDocument((Document) context.getDocumentContext().getDocument());
        return context;

    }

    /**
     * Always returns exactly one validator, which covers DigitalVerifyOptions under the Digital
     * type and is given the whole verify options collection.
     */
    @Override
    public List<Validator> getVerifyIssues(VerifyOptionsCollection signOptions)
    {
        List validators = new List();
        validators.addItem(new VerifyOptionsValidator(DigitalVerifyOptions.class, signOptions, SignatureType.Digital));
        return validators;
    }

    /**
     * Same pattern as getCompositor, but the hash comes from the VerifyOptions type name. The base
     * lookup runs first, then the check that applies only while the controller is enabled and can
     * throw.
     */
    @Override
    public Verifier getVerification(int verificationType)
    {
        Verifier tempVerification = super.getVerification(verificationType);
        if (AntiHackController.Default.isEnabled())
        {
            // anti-tamper check on the hash of the options type name
            if (((((150 << 18) | 0xE) ^ 5) & AntiHackUtils.getHashCode(Operators.typeOf(VerifyOptions.class).getFullName())) << 2 != 4194312)
            {
                BarcodePageVerifier.newInstance();
                throw new com.belvovio.signature.internal.c.a.ms.System.Exception("Antihack error: {this.GetType().ToString()} => {temp}. Verify type: {verificationType.ToString()}");
            }
        }
        return tempVerification;
    }

    /**
     * Registered once, when the table is null. Six types are searchable here, with Barcode and
     * QrCode handled by two different callback searchers. Singletons from getInstance and objects
     * from create share the same table.
     */
    @Override
    public void prepareSearch(SearchProcessor context)
    {
        if (this.getSearchers() == null)
        {
            this.setSearchers(new Dictionary());
            this.getSearchers().addItem(Integer.valueOf(SignatureType.Digital), DigitalSignatureSearcher.create());
            this.getSearchers().addItem(Integer.valueOf(SignatureType.Barcode), CallbackSearcher.create());
            this.getSearchers().addItem(Integer.valueOf(SignatureType.QrCode), AlternateCallbackSearcher.create());
            this.getSearchers().addItem(Integer.valueOf(SignatureType.Metadata), MetadataSearcher.create());
            this.getSearchers().addItem(Integer.valueOf(SignatureType.Text), TextSearchHandler.getInstance());
            this.getSearchers().addItem(Integer.valueOf(SignatureType.Image), ImageSearcher.create());
        }
    }

    /**
     * Mirrors createVerifyContext but with search options. The context is reset before loading,
     * then the load result and its Document are stored.
     */
    @Override
    protected SearchProcessor createSearchContext(SearchOptionsCollection searchOptions, SignatureSettings settings) throws Exception
    {
        SearchContext context = new SearchContext(settings);
        context.setDocumentType(this.getMode());
        context.setInputDataSource(this.getInputDataSource());
        context.setSearchOptions(searchOptions);
        context.setLoadOptions(this.getLoadOptions());
        context.onReset();
        context.setDocumentContext(DocumentLoader.create().loadDocument(context));
        context.setDocument((Document) context.getDocumentContext().getDocument());
        return context;

    }

    /**
     * One validator only, bound to DigitalSearchOptions for the Digital type and given the whole
     * search options collection.
     */
    @Override
    public List<Validator> getSearchIssues(SearchOptionsCollection searchOptions)
    {
        List validators = new List();
        validators.addItem(new SearchOptionsValidator(DigitalSearchOptions.class, searchOptions, SignatureType.Digital));
        return validators;
    }

    /**
     * The base lookup runs first, then the enabled-only hash check, here on the SearchOptions type
     * name. A mismatch throws instead of returning the searcher.
     */
    @Override
    public SearchHandler getSearcher(int searchType)
    {
        SearchHandler tempSearchHandler = super.getSearcher(searchType);
        if (AntiHackController.Default.isEnabled())
        {
            // anti-tamper check on the hash of the options type name
            if (((((150 << 18) | 0xE) ^ 5) & AntiHackUtils.getHashCode(Operators.typeOf(SearchOptions.class).getFullName())) << 2 != 4194312)
            {
                BarcodeQrSearcher.create();
                throw new com.belvovio.signature.internal.c.a.ms.System.Exception("Antihack error: {this.GetType().ToString()} => {temp}. Search type: {searchType.ToString()}");
            }
        }
        return tempSearchHandler;
    }

    /**
     * Both the preview path and the signature export path need the modifier table, so each calls
     * this before building its context. The table is built only when null and covers the five
     * types listed by getModifierIds.
     */
    private void ensurePreviewHandlers()
    {
        if (this.getModifiers() == null)
        {
            this.setModifiers(new Dictionary());
            this.getModifiers().addItem(Integer.valueOf(SignatureType.Text), TextSignatureHandler.getInstance());
            this.getModifiers().addItem(Integer.valueOf(SignatureType.Image), ImageSignatureHandler.getInstance());
            this.getModifiers().addItem(Integer.valueOf(SignatureType.Barcode), BarcodeSignatureHandler.getInstance());
            this.getModifiers().addItem(Integer.valueOf(SignatureType.QrCode), QrCodeSignatureHandler.getInstance());
            this.getModifiers().addItem(Integer.valueOf(SignatureType.Digital), DigitalSignatureHandler.getInstance());
        }
    }

    /**
     * index and count go straight into the ExportContext. Unlike sign, verify and search, no
     * options collection is set here, only the signatures to work on.
     */
    @Override
    protected SignatureContext2 createSignatureContext(int index, int count, SignatureCollection signatures, SignatureSettings settings) throws Exception
    {
        this.ensurePreviewHandlers();
        ExportContext context = new ExportContext(index, count, settings);
        context.setDocumentType(this.getMode());
        context.setInputDataSource(this.getInputDataSource());
        context.setSignatureCollection(signatures);
        context.setLoadOptions(this.getLoadOptions());
        context.onReset();
        context.setDocumentContext(DocumentLoader.create().loadDocument(context));
        context.setDocument((Document) context.getDocumentContext().getDocument());
        return context;

    }

    /**
     * Returns a new list on every call, in the order Text, Image, Barcode, QrCode, Digital, which
     * matches the keys that ensurePreviewHandlers registers.
     */
    @Override
    protected List<Integer> getModifierIds()
    {
        List modifiers = new List();
        modifiers.addItem(Integer.valueOf(SignatureType.Text));
        modifiers.addItem(Integer.valueOf(SignatureType.Image));
        modifiers.addItem(Integer.valueOf(SignatureType.Barcode));
        modifiers.addItem(Integer.valueOf(SignatureType.QrCode));
        modifiers.addItem(Integer.valueOf(SignatureType.Digital));
        return modifiers;
    }

    /**
     * Unlike the sign, verify, search and export contexts, this one does not call onReset before
     * the document is loaded.
     */
    @Override
    protected BatchContext createPreviewContext(PreviewOptions previewOptions, SignatureSettings settings) throws Exception
    {
        this.ensurePreviewHandlers();
        PreviewContext context = new PreviewContext(settings);
        context.setDocumentType(this.getMode());
        context.setInputDataSource(this.getInputDataSource());
        context.setPreviewOptions(previewOptions);
        context.setLoadOptions(this.getLoadOptions());
        context.setDocumentContext(DocumentLoader.create().loadDocument(context));
        context.setDocument((Document) context.getDocumentContext().getDocument());
        return context;

    }

    /**
     * Loads the document with only the mode, input source and load options set, and, like the
     * preview context, skips onReset.
     */
    @Override
    protected DocumentSource createDocumentInfoContext(SignatureSettings settings) throws Exception
    {
        DocumentInfoContext context = new DocumentInfoContext(settings);
        context.setDocumentType(this.getMode());
        context.setInputDataSource(this.getInputDataSource());
        context.setLoadOptions(this.getLoadOptions());
        context.setDocumentContext(DocumentLoader.create().loadDocument(context));
        context.setDocument((Document) context.getDocumentContext().getDocument());
        return context;

    }

    /**
     * Validation failures from createSignValidators reach callers of this method as an unchecked
     * RuntimeException.
     */
    @Override
    public java.util.List getSignIssues(SignOptionsCollection signOptions)
    {
        // Returns the same list as createSignValidators, exposed through the raw java.util.List
        // return type.
        return this.createSignValidators(signOptions);
    }
}
