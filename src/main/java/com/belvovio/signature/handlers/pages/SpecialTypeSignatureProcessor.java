/*
 * Drives signing, verifying, searching, previewing and info loading for page-based documents. Each
 * create*Context method builds a pipeline context and copies this processor's input source and
 * options onto it, after which initDocument resets the context and loads its paged document.
 * Handler maps are filled lazily on first use, and metadata is signed and searched by registered
 * handlers. For every other option type aimed at a page, runCompositors and runSearchers also
 * render that page as an image and run a nested Signature on it. Update and delete are refused.
 */
package com.belvovio.signature.handlers.pages;

import com.belvovio.signature.Signature;
import com.belvovio.signature.SignatureSettings;
import com.belvovio.signature.antihack.AntiHackController;
import com.belvovio.signature.antihack.AntiHackUtils;
import com.belvovio.signature.domain.LoadedDocument;
import com.belvovio.signature.domain.SearchResult;
import com.belvovio.signature.domain.StreamSignatureSession;
import com.belvovio.signature.domain.enums.ImagesSaveFileFormat;
import com.belvovio.signature.domain.enums.SignatureType;
import com.belvovio.signature.domain.enums.VerticalAlignment;
import com.belvovio.signature.domain.page.PagedDocument;
import com.belvovio.signature.domain.page.ResultPage;
import com.belvovio.signature.domain.signatures.BaseSignature;
import com.belvovio.signature.handlers.BatchContext;
import com.belvovio.signature.handlers.DocumentSource;
import com.belvovio.signature.handlers.PageFilter;
import com.belvovio.signature.handlers.SearchHandler;
import com.belvovio.signature.handlers.SearchProcessor;
import com.belvovio.signature.handlers.SignHandler;
import com.belvovio.signature.handlers.SignTask;
import com.belvovio.signature.handlers.SignatureProcessor2;
import com.belvovio.signature.handlers.SignatureProcessor;
import com.belvovio.signature.handlers.ProcessorFactory;
import com.belvovio.signature.pages.DocumentLoader;
import com.belvovio.signature.pages.PagedDocumentHolder;
import com.belvovio.signature.handlers.Verifier;
import com.belvovio.signature.handlers.VerifyTask;
import com.belvovio.signature.search2.MetadataSearch;
import com.belvovio.signature.pipeline.steps.preview.PreviewDocument;
import com.belvovio.signature.pipeline.steps.search.SearchDocument;
import com.belvovio.signature.pipeline.steps.sign.MetadataSignProcessor;
import com.belvovio.signature.pipeline.steps.sign.SignatureApplier;
import com.belvovio.signature.pipeline.steps.sign.SignedDocument;
import com.belvovio.signature.pipeline.steps.trial.TrialDocument;
import com.belvovio.signature.verification.EvenPageVerifier;
import com.belvovio.signature.verification.SignatureContext2;
import com.belvovio.signature.verification.TextPageVerifier;
import com.belvovio.signature.verification.TextVerifier;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.licensing.License;
import com.belvovio.signature.options.loadoptions.LoadOptions;
import com.belvovio.signature.options.preview.PreviewOptions;
import com.belvovio.signature.options.saveoptions.SaveOptions;
import com.belvovio.signature.options.saveoptions.imagessaveoptions.ImageSaveOptions;
import com.belvovio.signature.options.search.DigitalSearchOptions;
import com.belvovio.signature.options.search.SearchOptions;
import com.belvovio.signature.options.search.SearchOptionsCollection;
import com.belvovio.signature.options.sign.SignOptions;
import com.belvovio.signature.options.sign.SignOptionsCollection;
import com.belvovio.signature.options.verify.DigitalVerifyOptions;
import com.belvovio.signature.options.verify.TextVerifyOptions;
import com.belvovio.signature.options.verify.VerifyOptionsCollection;
import com.belvovio.signature.validation.Validator;
import com.belvovio.signature.validation.search.SearchOptionsValidator;
import com.belvovio.signature.validation.verify.VerifyCollectionValidator;
import com.belvovio.signature.validation.verify.VerifyOptionsValidator;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class SpecialTypeSignatureProcessor extends SignatureProcessor {

	public SpecialTypeSignatureProcessor(Signature signature, int documentType, LoadedDocument inputDataSource,
			StreamSignatureSession session, LoadOptions loadOptions, SaveOptions saveOptions) {
		super(signature, documentType, 5, inputDataSource, session, loadOptions, saveOptions);

		this.setSignatureFilter(new PageFilter(ProcessorFactory.getSpecialTypeIds()));
		List<Integer> formatList = new ArrayList<Integer>();
		formatList.add(65);
		this.getSignatureFilter().getExcludedPages().addItem(SignatureType.Metadata, formatList);
	}

	/**
	 * The context is reset first and then loaded, and loading reads the input source and load
	 * options from the context, so the create*Context methods set those before calling here. The
	 * processor must be a PagedDocumentHolder, since the cast result is used without a null check.
	 * The loaded document must be a PagedDocument.
	 */
	private void initDocument(SignatureProcessor2 processor) throws Exception {
		processor.onReset();
		processor.setDocumentContext(DocumentLoader.create().loadFromSource(processor));

		PagedDocumentHolder pagedDocument = Operators.as(processor, PagedDocumentHolder.class);
		pagedDocument.setDocument((PagedDocument) processor.getDocumentContext()
				.getDocument());
	}

	/**
	 * Initializes the signatures.
	 *
	 * @param next
	 *            The next processor.
	 */
	@Override
	public void configureSign(SignTask next) {

		// Built once: a map that is already set is kept as it is, and a new map holds only the
		// Metadata compositor.
		if (this.getCompositors() == null) {
			this.setCompositors(new Dictionary<Integer, SignHandler>());
			this.getCompositors().addItem(SignatureType.Metadata, MetadataSignProcessor.getInstance());
		}
	}

	/**
	 * Gets the signature types.
	 *
	 * @return The signature types list
	 */
	protected com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List<Integer> getSignatureTypes() {
		// Metadata is the only signature type reported.
		com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List<Integer> types = new com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List<Integer>();
		{
			types.addItem(SignatureType.Metadata);
		}
		return types;
	}

	/**
	 * Lists all validators.
	 *
	 * @param options
	 *            The options.
	 * @return An empty list.
	 */
	public com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List<Validator> listSignatures(SignOptionsCollection options) {
		return new com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List<Validator>();
	}

	/**
	 * Creates the signer instance.
	 *
	 * @param options
	 *            The signature options.
	 * @return The signer instance.
	 */
	@Override
	protected SignTask createSignContext(SignOptionsCollection options, SignatureSettings settings) throws Exception {
		// Properties are set before initDocument because the loader reads the input source and
		// load options from this context. The processor's output data source is handed over
		// through setSignatureFactory.
		SignedDocument signer = new SignedDocument(settings);
		{
			signer.setDocumentType(this.getDocumentType());
			signer.setInputDataSource(this.getInputDataSource());
			signer.setSignatureFactory(this.getOutputDataSource());
			signer.setSignOptions(options);
			signer.setLoadOptions(this.getLoadOptions());
			signer.setSaveOptions(this.getSaveOptions());
		}
		this.initDocument(signer);
		return signer;
	}

	/**
	 * Gets the sign handler; fails if the integrity check of the library's own types does not pass.
	 *
	 * @param signType The sign type.
	 * @return The processor.
	 */
	@Override
	public SignHandler getCompositor(int signType) {
		// The base lookup supplies the handler; the check below only decides whether it is
		// returned or an exception is thrown instead.
		SignHandler processor = super.getCompositor(signType);

		if (AntiHackController.Default.isEnabled() && (((150 << 18 | 0xe) ^ 5)
				& AntiHackUtils.getHashCode(Operators.typeOf(SignatureSettings.class).getFullName())) << 2 != 4194316)
		{
			SignatureApplier.getInstance();
			throw new com.belvovio.signature.internal.c.a.ms.System.Exception(
					"Antihack error: {this.GetType().ToString()} => {tmpItem}. Sign type: {signatureType.ToString()}");
		}
		return processor;
	}

	/**
	 * Signs the specified document.
	 *
	 * @param process
	 *            The process instance.
	 * @throws Exception
	 */
	@Override
	protected void runCompositors(SignTask process) throws Exception {
		// Registered compositors, such as the Metadata one from configureSign, run before the page
		// pass below.
		super.runCompositors(process);

		SignedDocument typedProcess = (SignedDocument) process;
		PagedDocument pagedDocument = typedProcess.getDocument();
		// Page numbers run from 1 while the page list is indexed from 0, hence i - 1.
		for (int i = 1; i <= pagedDocument.getPages().size(); i++) {
			// Every page gets a result page, even one that no option targets; runSearchers adds
			// only pages that have options.
			ResultPage page = typedProcess.addPage(pagedDocument.getPages().get_Item(i - 1));

			// apply signatures specific to page
			final int putIndex = i;
			// putIndex is an effectively final copy of i for the lambda. An option is picked when
			// it is not Metadata and its page numbers for this page count include the page. In a
			// 3-page document, an option whose getPageNumbers(3) gives [1, 3] is picked at i = 1
			// and i = 3 and skipped at i = 2.
			List<SignOptions> options = process.getSignOptions().getItems().stream()
					.filter(t -> (t.getSignatureType() != SignatureType.Metadata) && (t.getPageNumbers(pagedDocument.getPages().size()).contains(putIndex))).collect(Collectors.toList());
			if (!options.isEmpty()) {
				ByteArrayOutputStream pageStream = new ByteArrayOutputStream();
				ImageSaveOptions pageSaveOptions = new ImageSaveOptions();
				// The signed page image is written to pageStream as PNG.
				pageSaveOptions.setFileFormat(ImagesSaveFileFormat.Png);
				Signature gset = new Signature(page.getImageStream());
				// The page image is a one-page document: the options point at its page 1 while it is
				// signed, and get their own page numbers back afterwards.
				List<Integer> pageNumbers = options.stream().map(SignOptions::getPageNumber).collect(Collectors.toList());
				// The filtered list holds the caller's own option objects, so this changes them.
				// The saved numbers undo the change in the finally block even if signing throws.
				options.forEach(t -> t.setPageNumber(1));
				try {
					// The page takes the sign result together with the stream it was written to.
					page.loadResult(gset.sign(pageStream, options, pageSaveOptions), pageStream);
					pageStream.close();
				} finally {
					// Restoring by index lines up because pageNumbers was mapped from this same
					// list.
					for (int k = 0; k < options.size(); k++)
						options.get(k).setPageNumber(pageNumbers.get(k));
					if (gset != null)
						gset.dispose();
				}
			}
		}
	}

	/**
	 * Initializes the verifiers.
	 *
	 * @param next
	 *            The next processor.
	 */
	@Override
	public void prepareVerify(VerifyTask next) {
		// Built once; an existing map is kept, and a new one covers only Barcode and QrCode.
		if (this.getVerifications() == null) {
			this.setVerifications(new Dictionary<Integer, Verifier>());
			this.getVerifications().addItem(SignatureType.Barcode, TextVerifier.getInstance());
			this.getVerifications().addItem(SignatureType.QrCode, TextPageVerifier.getInstance());
		}
	}

	/**
	 * Creates the verification instance.
	 *
	 * @param options
	 *            The verification options.
	 * @return The verifier instance.
	 */
	@Override
	protected VerifyTask createVerifyContext(VerifyOptionsCollection options, SignatureSettings settings) throws Exception {
		// Unlike the sign, preview and info contexts, no document type is set here; the input
		// source and load options still precede initDocument.
		SignatureContext2 verifier = new SignatureContext2(settings);
		{
			verifier.setInputDataSource(this.getInputDataSource());
			verifier.setVerifyOptions(options);
			verifier.setLoadOptions(this.getLoadOptions());
		}
		this.initDocument(verifier);
		return verifier;
	}

	/**
	 * Lists all validators.
	 *
	 * @param options
	 *            The verification options.
	 * @return The validators.
	 */
	@Override
	public com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List<Validator> getVerifyIssues(VerifyOptionsCollection options) {
		// Text and Digital verify options each get a typed validator, and the whole collection
		// gets one more.
		com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List<Validator> items = new com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List<Validator>();
		{
			items.addItem(new VerifyOptionsValidator<TextVerifyOptions>(TextVerifyOptions.class, options, SignatureType.Text));
			items.addItem(new VerifyOptionsValidator<DigitalVerifyOptions>(DigitalVerifyOptions.class, options, SignatureType.Digital));
			items.addItem(new VerifyCollectionValidator(options));

		}
		return items;
	}

	/**
	 * Gets the verifier; fails if the integrity check of the library's own types does not pass.
	 *
	 * @param verificationType The verification type.
	 * @return The processor.
	 */
	@Override
	public Verifier getVerification(int verificationType) {
		// As in getCompositor, the found verifier is returned only when the check below does not
		// throw.
		Verifier verifier = super.getVerification(verificationType);
		if (AntiHackController.Default.isEnabled() && (((210 << 16 | 0xc) ^ 0xb)
				& AntiHackUtils.getHashCode(Operators.typeOf(License.class).getFullName())) << 2 != 4194308)
		{
			EvenPageVerifier.getInstance();
			throw new com.belvovio.signature.internal.c.a.ms.System.Exception(
					"Antihack error: {this.GetType().ToString()} => {tmpItem}. Verify type: {verificationType.ToString()}");
		}
		return verifier;
	}

	/**
	 * Initializes the searchers.
	 *
	 * @param next
	 *            The next processor.
	 */
	@Override
	public void prepareSearch(SearchProcessor next) {
		// Built once; a new map registers only the Metadata searcher.
		if (this.getSearchers() == null) {
			this.setSearchers(new Dictionary<Integer, SearchHandler>());
			this.getSearchers().addItem(SignatureType.Metadata, MetadataSearch.create());
		}
	}

	/**
	 * Creates the search instance.
	 *
	 * @param options
	 *            The search options.
	 * @return The searcher instance.
	 */
	@Override
	protected SearchProcessor createSearchContext(SearchOptionsCollection options, SignatureSettings settings)
			throws Exception {
		// The input source and load options are set before initDocument, which loads the document
		// from them.
		SearchDocument searcher = new SearchDocument(settings);
		{
			searcher.setInputDataSource(this.getInputDataSource());
			searcher.setSearchOptions(options);
			searcher.setLoadOptions(this.getLoadOptions());
		}
		this.initDocument(searcher);
		return searcher;
	}

	/**
	 * Lists all search validators.
	 *
	 * @param options
	 *            The search options.
	 * @return The validators.
	 */
	@Override
	public com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List<Validator> getSearchIssues(SearchOptionsCollection options) {
		// Only Digital search options are validated.
		com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List<Validator> items = new com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List<Validator>();
		{
			items.addItem(new SearchOptionsValidator<DigitalSearchOptions>(DigitalSearchOptions.class, options, SignatureType.Digital));
		}
		return items;
	}

	/**
	 * Gets the search handler; fails if the integrity check of the library's own types does not pass.
	 *
	 * @param searchType The search type.
	 * @return The processor.
	 */
	@Override
	public SearchHandler getSearcher(int searchType) {
		SearchHandler processor = null;
		// Unlike getCompositor and getVerification, this reads the map directly instead of calling
		// super. It therefore needs prepareSearch to have set the map, and it yields null for a
		// type with no searcher.
		if (this.getSearchers().containsKey(searchType)) {
			processor = this.getSearchers().get_Item(searchType);
		}

		if (AntiHackController.Default.isEnabled() && (((370 << 21 | 0x521) ^ 1)
				& AntiHackUtils.getHashCode(Operators.typeOf(VerticalAlignment.class).getFullName())) << 12 != 131072)
		{
			throw new com.belvovio.signature.internal.c.a.ms.System.Exception("Antihack error: {this.GetType().ToString()} => {tmpItem}. Search type: {searchType.ToString()}");
		}
		return processor;
	}

	/**
	 * Searches the document pages.
	 *
	 * @param next
	 *            The next processor.
	 * @return The search result.
	 */
	@Override
	protected SearchResult runSearchers(SearchProcessor next, SearchResult histogram) {
		// apply common search options
		SearchResult res = super.runSearchers(next, histogram);
		// next must be a SearchDocument, which createSearchContext produces.
		SearchDocument typedProcess = (SearchDocument) next;

		PagedDocument pagedDocument = typedProcess.getDocument();
		{
			for (int i = 1; i <= pagedDocument.getPages().size(); i++) {
				final int putIndex = i;

				// Same selection as in runCompositors, but through resolvePages: non-Metadata
				// options whose pages for this page count include page i.
				List<SearchOptions> options = next.getSearchOptions().getItems()
						.stream().filter(t -> (t.getSearchType() != SignatureType.Metadata)
								&& t.resolvePages(pagedDocument.getPages().size()).contains(putIndex))
						.collect(Collectors.toList());

				if (!options.isEmpty()) {
					// Only pages that some option targets get a result page here.
					ResultPage page = typedProcess.addPage(pagedDocument.getPages().get_Item(i - 1));

					// extract search options for this page
					Signature gset = new Signature(page.getImageStream());
					// As in signing, the options point at page 1 of the one-page image while it is
					// searched.
					List<Integer> pageNumbers = options.stream().map(SearchOptions::getPageNumber).collect(Collectors.toList());
					options.forEach(t -> t.setPageNumber(1));
					try {
						// Each hit is given its page's number before it joins the result, since
						// the options searched the one-page image as page 1.
						for (BaseSignature sourceSignature : gset.search(options).getSignatures()) {
							sourceSignature.setPageNumber(page.getNumber());
							res.getSignatureList().addItem(sourceSignature);
						}
						if (gset != null)
							gset.dispose();
					} catch (Exception e) {
						// Any exception from the nested search is rethrown unchecked, carrying
						// only its message.
						throw new RuntimeException(e.getMessage());
					} finally {
						// The caller's options get their page numbers back whether or not the
						// search succeeded.
						for (int k = 0; k < options.size(); k++)
							options.get(k).setPageNumber(pageNumbers.get(k));
					}
				}
			}
		}
		// res holds the base searchers' result with the page hits appended.
		return res;
	}

	/**
	 * Creates the preview instance.
	 *
	 * @param options
	 *            The preview options.
	 * @return The preview instance.
	 */
	@Override
	protected BatchContext createPreviewContext(PreviewOptions options, SignatureSettings settings) throws Exception {
		PreviewDocument preview = new PreviewDocument(settings);
		{
			preview.setDocumentType(this.getDocumentType());
			preview.setInputDataSource(this.getInputDataSource());
			preview.setPreviewOptions(options);
			preview.setLoadOptions(this.getLoadOptions());
		}
		// Document type, input source, preview options and load options are all set before
		// initDocument loads the document.
		this.initDocument(preview);
		return preview;
	}

	/**
	 * Creates the loader instance.
	 *
	 * @return The loader instance.
	 */
	@Override
	protected DocumentSource createDocumentInfoContext(SignatureSettings settings) throws Exception {
		// A TrialDocument serves as the document-info context, and initDocument loads its document
		// like the others.
		TrialDocument loader = new TrialDocument(settings);
		{
			loader.setDocumentType(this.getDocumentType());
			loader.setInputDataSource(this.getInputDataSource());
			loader.setLoadOptions(this.getLoadOptions());
		}
		this.initDocument(loader);
		return loader;
	}

	/**
	 * Page-based documents have no modify context: update and delete are refused as unsupported
	 * file types, as MultiTypeSignatureHandler refuses them.
	 */
	@Override
	protected com.belvovio.signature.handlers.SignatureContext2 createSignatureContext(int signType, int modifyType,
			com.belvovio.signature.domain.signatures.SignatureCollection signatures, SignatureSettings settings) throws Exception {
		throwError("BELVOVIO.SIGNATURE.HANDLER.UNSUPPORRTEDFILETYPE");
		return null;
	}

	/**
	 * Exposes the internal type list through the raw java.util.List return type.
	 */
	protected List getSignatureTypeList() throws Exception {
		return getSignatureTypes();
	}

	@Override
	public List getSignIssues(SignOptionsCollection options) {
		return listSignatures(options);
	}
}
