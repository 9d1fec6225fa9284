package com.belvovio.signature.handlers2;

import com.belvovio.signature.Signature;
import com.belvovio.signature.SignatureSettings;
import com.belvovio.signature.antihack.AntiHackController;
import com.belvovio.signature.antihack.AntiHackUtils;
import com.belvovio.signature.domain.LoadedDocument;
import com.belvovio.signature.domain.StreamSignatureSession;
import com.belvovio.signature.domain.enums.SignatureType;
import com.belvovio.signature.domain.signatures.SignatureCollection;
import com.belvovio.signature.exception.BelvoVioSignatureException;
import com.belvovio.signature.handlers.BatchContext;
import com.belvovio.signature.handlers.DocumentSource;
import com.belvovio.signature.handlers.PageFilter;
import com.belvovio.signature.handlers.SearchHandler;
import com.belvovio.signature.handlers.SearchProcessor;
import com.belvovio.signature.handlers.SignHandler;
import com.belvovio.signature.handlers.SignTask;
import com.belvovio.signature.handlers.SignatureProcessor;
import com.belvovio.signature.handlers.VerifyTask;
import com.belvovio.signature.handlers.Verifier;
import com.belvovio.signature.preview.rendering.image.ImageSource;
import com.belvovio.signature.preview2.ImageContext;
import com.belvovio.signature.search2.BaseSignatureSearch;
import com.belvovio.signature.search2.MetadataSearch;
import com.belvovio.signature.search2.PredefinedSignatureSearch;
import com.belvovio.signature.search2.ProcessedSearch;
import com.belvovio.signature.search2.VectorImageSearch;
import com.belvovio.signature.imagesign.BarcodeSignHandler;
import com.belvovio.signature.imagesign.DigitalSignHandler;
import com.belvovio.signature.imagesign.GenericSignHandler;
import com.belvovio.signature.imagesign.ImageSignHandler;
import com.belvovio.signature.imagesign.MetadataSignHandler;
import com.belvovio.signature.imagesign.QrCodeSignHandler;
import com.belvovio.signature.imagesign.SignatureContext2;
import com.belvovio.signature.imagesign.StampSignHandler;
import com.belvovio.signature.imagesign.TextSignHandler;
import com.belvovio.signature.verify.strategies.BarcodeVerifyStrategy;
import com.belvovio.signature.verify.strategies.ImageDigitalVerifyStrategy;
import com.belvovio.signature.verify.strategies.ImageVerifyContext;
import com.belvovio.signature.verify.strategies.QrCodeVerifyStrategy;
import com.belvovio.signature.verify.strategies.TextVerifyStrategy;
import com.belvovio.signature.internal.c.a.i.Image;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.options.loadoptions.LoadOptions;
import com.belvovio.signature.options.preview.PreviewOptions;
import com.belvovio.signature.options.saveoptions.SaveOptions;
import com.belvovio.signature.options.search.SearchOptions;
import com.belvovio.signature.options.search.SearchOptionsCollection;
import com.belvovio.signature.options.sign.SignOptions;
import com.belvovio.signature.options.sign.SignOptionsCollection;
import com.belvovio.signature.options.verify.VerifyOptions;
import com.belvovio.signature.options.verify.VerifyOptionsCollection;
import com.belvovio.signature.validation.Validator;
import com.belvovio.signature.validation.save.ImageSaveFormatValidator;

import java.util.Arrays;
import java.util.Iterator;

/**
 *  Handler for operations with multiple type documents
 *
 */
public class MultiTypeSignatureHandler extends SignatureProcessor {


	//list of unsupported types for search
	private List<Integer> excludedSearchTypes = 
		List.<Integer> fromJava(Arrays.asList(
				1, 
				2, 
				8,
				5, 
				7
				));

	/**
	 * Get list of signature search types for excluding
	 */
	private List<Integer> getExcludedSearchTypes() {
		return this.excludedSearchTypes;
	}


	//list of unsupported types for verification
	private List<Integer> excludedVerifyTypes =
		List.<Integer> fromJava(Arrays.asList(
				1, 
				2, 
				5,
				7, 
				6
				));

	/**
	 * Get list of verification types for excluding
	 */
	private List<Integer> getExcludedVerifyTypes() {
		return this.excludedVerifyTypes;
	}

	/**
	 * Initializes a new instance of the {@link MultiTypeSignatureHandler} class
	 * @param signature  The signature
	 * @param mode  The mode
	 * @param document  The document
	 * @param stream  The stream
	 * @param loadOptions  The load options
	 * @param saveOptions  The save options
	 */
	public MultiTypeSignatureHandler (Signature signature, int mode, LoadedDocument document, StreamSignatureSession stream, LoadOptions loadOptions, SaveOptions saveOptions)
	{
		super(signature, mode, 5, document, stream, loadOptions, saveOptions);
		// Only document types in this list pass the signature filter. Both exclusion lists below
		// narrow it further for single signature types.
		setSignatureFilter(new PageFilter(Arrays.asList(new Integer[] { 35, 34, 32, 31, 33, 55, 30, 29, 65, 60, 103, 106 })));
		// document types excluded for signature type 8
		List<Integer> list = new  List<Integer>();
		list.add(55);
		list.add(65);
		list.add(60);
		list.add(103);
		list.add(106);

		// The signature type 8 and type 6 lists hold the same five document types, in a different
		// order.
		getSignatureFilter().getExcludedPages().addItem(SignatureType.Digital, list);

		// document types excluded for signature type 6
		list = new  List<Integer>();
		list.add(55);
		list.add(103);
		list.add(106);
		list.add(65);
		list.add(60);

		getSignatureFilter().getExcludedPages().addItem(SignatureType.Metadata, list);
	}

	/**
	 * Apply compositors to signature task using input options
	 * @param signatureTask  Signature task
	 */
	@Override
	public void configureSign(SignTask signatureTask)
	{
		// Handlers are registered only on the first call. Later calls keep the existing
		// dictionary, even if it was set from elsewhere.
		if (getCompositors() == null)
		{
			setCompositors(new Dictionary<Integer, SignHandler>());
			getCompositors().addItem(SignatureType.Text, TextSignHandler.create());
			getCompositors().addItem(SignatureType.Image, ImageSignHandler.create());
			getCompositors().addItem(SignatureType.Barcode, BarcodeSignHandler.create());
			getCompositors().addItem(SignatureType.QrCode, QrCodeSignHandler.create());
			getCompositors().addItem(SignatureType.Stamp, StampSignHandler.create());
            getCompositors().addItem(SignatureType.Metadata, MetadataSignHandler.create());
            getCompositors().addItem(SignatureType.Digital, DigitalSignHandler.create());
		}
	}

	/**
	 * Get multi type supported signature types
	 */
	protected List<Integer> getSupportedTypes()
	{
		// A new list is built on each call, so a caller that changes it does not affect later
		// calls.
		List<Integer> supportedTypes = new List<Integer>();
		supportedTypes.addItem(SignatureType.FormField);
		supportedTypes.addItem(SignatureType.Text);
		supportedTypes.addItem(SignatureType.Image);
		supportedTypes.addItem(SignatureType.Barcode);
		supportedTypes.addItem(SignatureType.QrCode);
		supportedTypes.addItem(SignatureType.Stamp);
        supportedTypes.addItem(SignatureType.Digital);
        supportedTypes.addItem(SignatureType.Metadata);
        
		return supportedTypes;
	}
	
	/**
	 * Run compositors
	 * @param signatureTask
	 */
	@Override 
	protected void runCompositors(SignTask signatureTask) throws Exception
	{
		this.setCompositorList(new List<SignHandler>());
		// Options are re-sorted only when some option has a positive ZOrder. Otherwise the base
		// class applies them in its usual order.
		if (signatureTask.getSignOptions().hasPositiveZOrder())
		{
			//sort compositors by ZOrder
			signatureTask.getSignOptions().sortByZOrder();
			//begin signing
			Iterator iterator = signatureTask.getSignOptions().getItems().iterator();
			try
			{
				while (iterator.hasNext())
				{
					SignOptions options = (SignOptions) iterator.next();
					int signatureType = options.getSignatureType();
				    SignHandler compositor = getCompositor(signatureType);
				    // A handler is recorded once even when several options share its signature
				    // type. The list therefore holds distinct handlers in order of first use.
				    if (!getCompositorList().containsItem(compositor))
				    	getCompositorList().addItem(compositor);
				    compositor.applyOptions(signatureTask, options);
				    // Cancellation is checked only after an option has been applied. The option in
				    // progress always finishes, and the rest are skipped.
				    if (signatureTask.isCancelRequested())
				    {
				        break;
				    }
				}
			}
			finally
			{
				// The iterator is disposed on every exit path, including cancellation and
				// exceptions thrown by a handler.
				if (Operators.is(iterator, IDisposable.class))
				{
					((IDisposable) iterator).dispose();
				}
			}
		}
		else //use usual order
		{
			super.runCompositors(signatureTask);
		}
	}
	
	/**
	 * Creates and configures signature task with input settings, drawing image and handlers for blocks 
	 * @param signOptions Signing Options
	 * @param settings Signature Settings
	 */
	@Override
	protected SignTask createSignContext(SignOptionsCollection signOptions,
			SignatureSettings settings)
	{
		//create signature context
		SignatureContext2 signatureContext = new SignatureContext2(settings);

		signatureContext.setDocumentType(getMode());
        signatureContext.setInputDataSource(getInputDataSource());
        signatureContext.setSignatureFactory(getOutputDataSource());

        signatureContext.setSignOptions(signOptions);
		signatureContext.setLoadOptions(getLoadOptions());
		signatureContext.setSaveOptions(getSaveOptions());

		// onReset runs after all sources and options are set, and before the document is loaded
		// from this context.
		signatureContext.onReset();

		try {
			//load the document context
			signatureContext.setDocumentContext(CmxImageLoader.getInstance().loadDocument(signatureContext));
		} catch (Exception e) {
			// The checked exception is wrapped so that this override can keep its signature
			// without a throws clause.
			throw new RuntimeException(e);
		}
        //get drawing image
		signatureContext.setImage(Image.class.cast(signatureContext.getDocumentContext().getDocument())); 

		return signatureContext;
	}

	/**
	 * Creates save format validators for signature types present in the sign options
	 * @param signOptions Signing Options
	 * @return Validators
	 */
	public List<Validator> buildSignatureEntries(SignOptionsCollection signOptions) {
		List<Validator> result = new List<Validator>();
		try {
			// Validators follow the order of SignatureType.numbers(), one for each type that has
			// at least one option. Empty options give an empty list.
			for (int sype: SignatureType.numbers()) {
				if (signOptions.hasOptionsOfType(sype)) {
					result.addItem(new ImageSaveFormatValidator(sype, getSaveOptions(), getMode()));
				}
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}

		return result;
	}

	/**
	 * Get compositor by signature type
	 * @param type Signature type
	 * @return Signature compositor
	 */
	@Override
	public SignHandler getCompositor(int type)
	{
		SignHandler compositor = super.getCompositor(type);
		// integrity check of the options type
		if (AntiHackController.Default.isEnabled() && (((150 << 18 | 0xe) ^ 5)
				& AntiHackUtils.getHashCode(Operators.typeOf(SignOptions.class).getFullName())) << 2 != 4194312)
		{
			// This return value is discarded; the call is made only for its side effects before
			// the exception is thrown.
			GenericSignHandler.create();
			throw new com.belvovio.signature.internal.c.a.ms.System.Exception("Antihack error: {this.GetType().ToString()} => {temp}. Sign type: {signatureType.ToString()}");
		}
		return compositor;
	}

	/**
	 * Prepare image verifications for verify task
	 * @param verifyTask Verify task
	 */
	@Override
	public void prepareVerify(VerifyTask verifyTask)
	{
		if (getVerifications() == null)
		{
			setVerifications(new Dictionary<Integer, Verifier>());
			// Only types 3, 4 and 8 get a verification strategy here.
			getVerifications().addItem(SignatureType.Barcode, TextVerifyStrategy.getInstance());
			getVerifications().addItem(SignatureType.QrCode, BarcodeVerifyStrategy.getInstance());
            getVerifications().addItem(SignatureType.Digital, ImageDigitalVerifyStrategy.getInstance());

		}
	}

	/**
	 * Creates and configures image verify task with input settings, image and handlers
	 * @param defaultVerifyOptions Verify Options
	 * @param settings Signature Settings
	 */
	@Override
	protected VerifyTask createVerifyContext(VerifyOptionsCollection defaultVerifyOptions, SignatureSettings settings) throws Exception {
		//create image verify context
		ImageVerifyContext verifyContext = new ImageVerifyContext(settings);
		verifyContext.setDocumentType(getMode());
		verifyContext.setInputDataSource(getInputDataSource());
		verifyContext.setVerifyOptions(defaultVerifyOptions);
		verifyContext.setLoadOptions(getLoadOptions());
		// The context is reset after input, options and load options are set, and before the
		// document is loaded.
		verifyContext.onReset();
		try {
			//load the document context
			verifyContext.setDocumentContext(CmxImageLoader.getInstance().loadDocument(verifyContext));
		} catch (Exception ex) {
			// Only the message is carried into the new exception; the original is not attached as
			// its cause.
			throw new  BelvoVioSignatureException( ex.getMessage());
		}

		verifyContext.setImage(Image.class.cast(verifyContext.getDocumentContext().getDocument()));

		return verifyContext;
	}

	/**
	 * Get verification strategy for verify type
	 * @param type Verification type
	 * @return Verification Strategy
	 */
	@Override
	public Verifier getVerification(int type)
	{
		Verifier verification = super.getVerification(type);
		// integrity check of the options type
		if (AntiHackController.Default.isEnabled() && (((150 << 18 | 0xe) ^ 5)
				& AntiHackUtils.getHashCode(Operators.typeOf(VerifyOptions.class).getFullName())) << 2 != 4194312)
		{
			QrCodeVerifyStrategy.getInstance();
			throw new com.belvovio.signature.internal.c.a.ms.System.Exception("Antihack error: {this.GetType().ToString()} => {temp}. Verify type: {verificationType.ToString()}");
		}
		return verification;
	}	

	/**
	 * Prepare signature searchers for search task
	 * @param searchTask Search task
	 */
	@Override
	public void prepareSearch(SearchProcessor searchTask)
	{
		if (getSearchers() == null)
		{
			setSearchers(new Dictionary<Integer, SearchHandler>());
			// Only search types 3, 4 and 6 get a searcher here.
			getSearchers().addItem(SignatureType.Barcode, BaseSignatureSearch.create());
			getSearchers().addItem(SignatureType.QrCode, ProcessedSearch.create());
			getSearchers().addItem(SignatureType.Metadata, MetadataSearch.create());
        }
	}

	/**
	 * Creates and configures signature search task with input settings, drawing image and handlers for blocks
	 * @param searchOptions Search Options
	 * @param settings Signature Settings
	 */
	@Override
	protected SearchProcessor createSearchContext(SearchOptionsCollection searchOptions, SignatureSettings settings) throws Exception {
		//create signature search context
		VectorImageSearch searchContext = new VectorImageSearch(settings);

		searchContext.setDocumentType(getMode());
		searchContext.setInputDataSource(getInputDataSource());
        searchContext.setSearchOptions(searchOptions);
		searchContext.setLoadOptions(getLoadOptions());
		// The reset happens before loading, after the search options and sources are assigned.
		searchContext.onReset();
		try {
			//load the document context
			searchContext.setDocumentContext(CmxImageLoader.getInstance().loadDocument(searchContext));
		} catch (Exception ex) {
			throw new BelvoVioSignatureException(ex.getMessage());
		}

		searchContext.setImage(Image.class.cast(searchContext.getDocumentContext().getDocument()));

		return searchContext;
	}
    
	/**
     * Checks if SearchOptionsCollection doesn't contain unsupported options
	 * @param searchOptions Search options collection
	 * @return Is all Search options allowed
	 */
	@Override
	public boolean allSearchOptionsAllowed(SearchOptionsCollection searchOptions) {
		// Options are inspected only when the base class already allows them. An empty collection
		// gets whatever the base class returns.
		boolean result = super.allSearchOptionsAllowed(searchOptions);
		if (result) {
			Iterator iterator = searchOptions.iterator();
			try {
				while (iterator.hasNext()) {
					SearchOptions option = (SearchOptions) iterator.next();
					// The first option with an excluded search type makes the whole collection
					// disallowed, and the scan stops there.
					if (getExcludedSearchTypes().containsItem(option.getSearchType()))
					{
						result = false;
						break;
					}

					// search type 6 is not supported for these document types
	                if (option.getSearchType() == SignatureType.Metadata
	                        && (getMode() == 37 || getMode() == 55 || getMode() == 28
	                        || getMode() == 36 || getMode() == 103 || getMode() == 106
	                        || getMode() == 65 || getMode() == 60 || getMode() == 34)) {
						result = false;
						break;
					}
				}
			} finally {
				if (Operators.is(iterator, IDisposable.class)) {
					((IDisposable) iterator).dispose();
				}
			}
		}
		return result;
	}

	/**
     * Checks if VerifyOptionsCollection doesn't contain unsupported options
	 * @param verifyOptions Verify options collection
	 * @return Is all Verify options allowed
	 */
	@Override
	public boolean allVerifyOptionsAllowed(VerifyOptionsCollection verifyOptions) {
		boolean result = super.allVerifyOptionsAllowed(verifyOptions);
		if (result) {
			Iterator iterator = verifyOptions.iterator();
			try {
				while (iterator.hasNext()) {
					VerifyOptions option = (VerifyOptions) iterator.next();
					// The first option with an excluded verification type stops the scan and
					// disallows the whole collection.
					if (getExcludedVerifyTypes().containsItem(option.getType()))
					{
						result = false;
						break;
					}
				}
			} finally {
				if (Operators.is(iterator, IDisposable.class)) {
					((IDisposable) iterator).dispose();
				}
			}
		}
		return result;
	}

	/**
     * Checks if SignatureCollection doesn't contain unsupported signatures
	 * @param signatures Signature collection
	 * @return Is all Signatures allowed
	 */
	@Override
	public boolean allSignaturesAllowed(SignatureCollection signatures) {
		// Every signature collection is rejected by this handler, whatever it contains.
		return false;
	}

	/**
	 * Get signature searcher by search type
	 * @param searchType Search type
	 * @return Signature Search
	 */
	@Override
	public SearchHandler getSearcher(int searchType)
	{
		SearchHandler searcher = super.getSearcher(searchType);
		// integrity check of the signature type
		if (AntiHackController.Default.isEnabled() && (((150 << 18 | 0xe) ^ 5)
				& AntiHackUtils.getHashCode(Operators.typeOf(Signature.class).getFullName())) << 2 != 4194312)
		{
			PredefinedSignatureSearch.create();
			throw new com.belvovio.signature.internal.c.a.ms.System.Exception("Antihack error: {this.GetType().ToString()} => {temp}. Search type: {searchType.ToString()}");
		}
		return searcher;
	}

	/**
	 * Creates and configures signature context; not supported by this handler
	 * @param mode  The mode
	 * @param documentType  The document type
	 * @param containers  The signatures
	 * @param settings  The settings
	 */
	@Override
	protected com.belvovio.signature.handlers.SignatureContext2 createSignatureContext(int mode, int documentType, SignatureCollection containers, SignatureSettings settings)
	{
		// Callers always receive null from this handler.
		return null;
	}

	/**
	 * Creates and configures preview context
	 */
	@Override
	protected BatchContext createPreviewContext(PreviewOptions previewOptions, SignatureSettings settings) throws Exception {
		//create image context
		ImageContext previewContext = new ImageContext(settings);

		previewContext.setDocumentType(getMode());
		previewContext.setInputDataSource(getInputDataSource());
		previewContext.setPreviewOptions(previewOptions);
		previewContext.setLoadOptions(getLoadOptions());
		previewContext.onReset();
		try {
			//load the document context
			previewContext.setDocumentContext(CmxImageLoader.getInstance().loadDocument(previewContext));
		} catch (Exception ex) {
			throw new BelvoVioSignatureException(ex.getMessage());
		}

		previewContext.setImage(Image.class.cast(previewContext.getDocumentContext().getDocument()));

		return previewContext;
	}


	/**
	 * Creates and configures drawing document context for document descriptions
	 * @param settings  The settings
	 * @throws Exception 
	 */
	@Override
	protected DocumentSource createDocumentInfoContext(SignatureSettings settings) throws Exception
	{
		ImageSource imageContext = new ImageSource(settings);
        imageContext.setDocumentType(getMode());
        imageContext.setInputDataSource(getInputDataSource());
		imageContext.setLoadOptions(getLoadOptions());

		// Unlike the other contexts, this one is loaded without calling onReset first.
		try {
			//load the document context
			imageContext.setDocumentContext(CmxImageLoader.getInstance().loadDocument(imageContext));
		} catch (Exception ex) {
			// The original exception is reduced to its message when rethrown.
			throw new BelvoVioSignatureException(ex.getMessage());
		}

		imageContext.setImage(Image.class.cast(imageContext.getDocumentContext().getDocument()));

		return imageContext;
	}

	/**
	 * Get Multi Type signature types
	 * @return supported signature types
	 * @throws Exception
	 */
	@Override
	protected java.util.List getSignatureTypes() throws Exception {
		return getSupportedTypes();
	}

	@Override
	public java.util.List getSignIssues(SignOptionsCollection signOptions) {
		// This returns the validator list from buildSignatureEntries rather than a yes/no answer.
		return buildSignatureEntries(signOptions);
	}

}
