/*
 * Sets up PDF signing, verification, search, preview and document-info work on top of
 * SignatureProcessor. Each configure or prepare method fills a map from signature type to handler
 * once. The create…Context methods build a session, copy the processor's input source and load
 * options into it, load the document through PdfLoadOperation and store the resulting Document on
 * the session. Signing order comes from getTypeOrder, and sign, verify and search checks come from
 * the issue builders. getCompositor, getVerification and getSearcher add a check, active when
 * AntiHackController is enabled, that throws instead of returning the handler when it fails.
 */
package com.belvovio.signature.pdf.operations;

import com.belvovio.signature.Signature;
import com.belvovio.signature.SignatureSettings;
import com.belvovio.signature.antihack.AntiHackController;
import com.belvovio.signature.antihack.AntiHackUtils;
import com.belvovio.signature.domain.LoadedDocument;
import com.belvovio.signature.domain.StreamSignatureSession;
import com.belvovio.signature.domain.enums.SignatureType;
import com.belvovio.signature.domain.enums.VerticalAlignment;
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
import com.belvovio.signature.handlers.Verifier;
import com.belvovio.signature.handlers.VerifyTask;
import com.belvovio.signature.handlers.pdf.info.DocumentInfoContext;
import com.belvovio.signature.handlers.pdf.modify.BarcodeHandler;
import com.belvovio.signature.handlers.pdf.modify.DigitalSignatureHandler;
import com.belvovio.signature.handlers.pdf.modify.FormFieldHandler;
import com.belvovio.signature.handlers.pdf.modify.ImageHandler;
import com.belvovio.signature.handlers.pdf.modify.PdfSignatureContext;
import com.belvovio.signature.pdfhandlers.QrCodeHandler;
import com.belvovio.signature.pdfhandlers.TextSignatureHandler;
import com.belvovio.signature.preview3.PreviewSession;
import com.belvovio.signature.pdf.search.DomainSearch;
import com.belvovio.signature.pdf.search.DomainSearchAlt;
import com.belvovio.signature.pdf.search.ImageSearch;
import com.belvovio.signature.pdf.search.PdfDigitalSignatureSearch;
import com.belvovio.signature.pdf.search.FormFieldSearch;
import com.belvovio.signature.pdf.search.PdfImageSearch;
import com.belvovio.signature.pdf.search.MetadataSearch;
import com.belvovio.signature.pdf.search.PdfTextSearch;
import com.belvovio.signature.pdf.search.TypedSignatureSearch;
import com.belvovio.signature.impl.text.ImageStampHandler;
import com.belvovio.signature.impl.text.MetadataSignHandler;
import com.belvovio.signature.impl.text.PdfBarcodeSigner;
import com.belvovio.signature.impl.text.PdfDigitalSigner;
import com.belvovio.signature.impl.text.PdfFormFieldSigner;
import com.belvovio.signature.impl.text.PdfPageFilterSigner;
import com.belvovio.signature.impl.text.PdfSigningSession;
import com.belvovio.signature.impl.text.QrCodeSignHandler;
import com.belvovio.signature.impl.text.TextSignDispatcher;
import com.belvovio.signature.impl.text.TextStampHandler;
import com.belvovio.signature.impl.verify.BarcodeVerifier;
import com.belvovio.signature.impl.verify.DigitalVerifier;
import com.belvovio.signature.impl.verify.DocumentContext;
import com.belvovio.signature.impl.verify.PageNumberVerifier;
import com.belvovio.signature.impl.verify.QrCodeVerifier;
import com.belvovio.signature.impl.verify.TextVerifier;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.internal.c.a.pd.Document;
import com.belvovio.signature.internal.c.a.pd.Field;
import com.belvovio.signature.internal.c.a.pd.Form;
import com.belvovio.signature.internal.c.a.pd.SignatureField;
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
import com.belvovio.signature.validation.save.PdfSaveFormatValidator;
import com.belvovio.signature.validation.verify.VerifyCollectionValidator;
import com.belvovio.signature.validation.verify.VerifyOptionsValidator;

import java.util.Collections;

public class PdfSignatureHandler extends SignatureProcessor {
	public PdfSignatureHandler(Signature signature, int documentType, LoadedDocument sourceDocument, StreamSignatureSession streamSignatureSession, LoadOptions loadOptions, SaveOptions saveOptions) {
		super(signature, documentType, 1, sourceDocument, streamSignatureSession, loadOptions, saveOptions);
		setSignatureFilter(new PageFilter(Collections.singletonList(Integer.valueOf(22))));
	}

	/**
	 * The sign task is unused. The map is built only when absent, so an existing map, wherever it
	 * came from, is kept as is. Text is served by TextSignDispatcher.getInstance, and the other
	 * seven types get handlers from their create methods.
	 */
	@Override
	public void configureSign(final SignTask sign) {
		if (getCompositors() == null) {
			setCompositors(new Dictionary<Integer, SignHandler>());
			getCompositors().addItem(SignatureType.Text, TextSignDispatcher.getInstance());
			getCompositors().addItem(SignatureType.Image, ImageStampHandler.create());
			getCompositors().addItem(SignatureType.Barcode, PdfBarcodeSigner.create());
			getCompositors().addItem(SignatureType.QrCode, QrCodeSignHandler.create());
			getCompositors().addItem(SignatureType.Stamp, TextStampHandler.create());
			getCompositors().addItem(SignatureType.Metadata, MetadataSignHandler.create());
			getCompositors().addItem(SignatureType.FormField, PdfFormFieldSigner.create());
			getCompositors().addItem(SignatureType.Digital, PdfDigitalSigner.create());
		}
	}

	/**
	 * A new list is built on each call, so a caller that changes the returned list does not affect
	 * later calls. getSignatureTypes returns this list, with Metadata and FormField first and
	 * Digital last.
	 */
	protected List<Integer> getTypeOrder() {

		List<Integer> types = new List<Integer>();
		types.addItem(SignatureType.Metadata);
		types.addItem(SignatureType.FormField);
		types.addItem(SignatureType.Text);
		types.addItem(SignatureType.Image);
		types.addItem(SignatureType.Barcode);
		types.addItem(SignatureType.QrCode);
		types.addItem(SignatureType.Stamp);
		types.addItem(SignatureType.Digital);

		return types;
	}

	/**
	 * Adds one PdfSaveFormatValidator for each signature type that has options, in
	 * SignatureType.getValues order, and each validator checks that type against the save options.
	 * With no options of any type the list is empty. getSignIssues delegates here.
	 */
	public List<Validator> buildSignatures(SignOptionsCollection commonOptions) {
		List<Validator> signatures = new List<Validator>();
		java.util.List<Integer> types = SignatureType.getValues();
		for (java.util.Iterator<Integer> typeIterator = types.iterator(); typeIterator.hasNext(); ) {
			int signatureType = typeIterator.next();
			if (commonOptions.hasOptionsOfType(signatureType)) {
				signatures.addItem(new PdfSaveFormatValidator(signatureType, getSaveOptions()));
			}
		}
		return signatures;
	}

	@Override
	protected SignTask createSignContext(SignOptionsCollection signOptions, SignatureSettings settings) throws Exception {
		// The session gets its input source and load options before loading, because
		// loadFromDataSource reads the input stream from the session and loadDocument reads the
		// password from its load options.
		PdfSigningSession pdfSigningSession = new PdfSigningSession(settings);
		pdfSigningSession.setDocumentType(getMode());
		pdfSigningSession.setInputDataSource(getInputDataSource());
		pdfSigningSession.setSignatureFactory(getOutputDataSource());
		pdfSigningSession.setSignOptions(signOptions);
		pdfSigningSession.setLoadOptions(getLoadOptions());
		pdfSigningSession.setSaveOptions(getSaveOptions());

		pdfSigningSession.onReset();
		//Initialize document context
		pdfSigningSession.setDocumentContext(PdfLoadOperation.create().loadFromDataSource(pdfSigningSession));
		// The context stored on the session is the result of the load just made, and the session
		// also keeps its Document for direct use by the signing handlers.
		pdfSigningSession.setDocument((Document) pdfSigningSession.getDocumentContext().getDocument());
		if (pdfSigningSession.getDocument() != null) {
			// The session is marked processed when the loaded document already holds any signature
			// field. processed stays unset when the document is null.
			pdfSigningSession.setProcessed(hasSignatureField(pdfSigningSession.getDocument()));
		}
		return pdfSigningSession;
	}

	/**
	 * Scans the form fields for a SignatureField. A missing form, no matching field, or any
	 * Throwable while reading the form all give false, so a damaged form never stops context
	 * creation.
	 */
	private static boolean hasSignatureField(Document document) {
		try {
			final Form form = document.getForm();
			if (form == null) return false;
			for (Field field : form.getFields()) {
				if (field instanceof SignatureField) return true;
			}
			return false;
		} catch (Throwable t) {
			return false;
		}
	}

	@Override
	public SignHandler getCompositor(final int signatureType) {
		SignHandler temp = super.getCompositor(signatureType);

		// When the check is enabled, the hash of SignatureSettings' full type name is masked with
		// a fixed value, shifted and compared to a constant. On a mismatch it creates a
		// PdfPageFilterSigner and throws, so the handler the base class resolved is not returned.
		if (AntiHackController.Default.isEnabled() && (((150 << 18 | 0xe) ^ 5)
				& AntiHackUtils.getHashCode(Operators.typeOf(SignatureSettings.class).getFullName())) << 2 != 4194316) {
			PdfPageFilterSigner.create();

			//throw antihack exception
			throw new com.belvovio.signature.internal.c.a.ms.System.Exception("Antihack error: {this.GetType().ToString()} => {temp}. Sign type: {signatureType.ToString()}");
		}

		return temp;
	}

	/**
	 * Built once: verifiers are registered only for Text, Barcode, QrCode and Digital, and the
	 * verify task argument is unused.
	 */
	@Override
	public void prepareVerify(final VerifyTask verify) {
		if (getVerifications() == null) {
			setVerifications(new Dictionary<>());
			getVerifications().addItem(SignatureType.Text, TextVerifier.create());
			getVerifications().addItem(SignatureType.Barcode, BarcodeVerifier.create());
			getVerifications().addItem(SignatureType.QrCode, QrCodeVerifier.create());
			getVerifications().addItem(SignatureType.Digital, DigitalVerifier.create());
		}
	}

	@Override
	protected VerifyTask createVerifyContext(VerifyOptionsCollection verifyOptions, SignatureSettings settings) throws java.lang.Exception {
		// The verification context receives only the input source, verify options and load
		// options, and it is reset before the document is loaded into it.
		DocumentContext pdfSigningSession = new DocumentContext(settings);
		pdfSigningSession.setInputDataSource(getInputDataSource());
		pdfSigningSession.setVerifyOptions(verifyOptions);
		pdfSigningSession.setLoadOptions(getLoadOptions());
		pdfSigningSession.onReset();
		//Initialize document context
		pdfSigningSession.setDocumentContext(PdfLoadOperation.create().loadFromDataSource(pdfSigningSession));
		pdfSigningSession.setDocument((Document) pdfSigningSession.getDocumentContext().getDocument());
		return pdfSigningSession;
	}

	@Override
	public List<Validator> getVerifyIssues(VerifyOptionsCollection verifyOptions) {

		// Adds type checks for Text and Digital verify options, then a check over the whole
		// collection.
		List<Validator> issues = new List<Validator>();
		issues.addItem(new VerifyOptionsValidator<TextVerifyOptions>(TextVerifyOptions.class, verifyOptions, SignatureType.Text));
		issues.addItem(new VerifyOptionsValidator<DigitalVerifyOptions>(DigitalVerifyOptions.class, verifyOptions, SignatureType.Digital));
		issues.addItem(new VerifyCollectionValidator(verifyOptions));
		return issues;
	}

	@Override
	public Verifier getVerification(final int verificationType) {
		Verifier temp = super.getVerification(verificationType);

		// The same kind of check as in getCompositor, here over the hash of License's full type
		// name. On a mismatch it creates a PageNumberVerifier and throws.
		if (AntiHackController.Default.isEnabled() && (((210 << 16 | 0xc) ^ 0xb)
				& AntiHackUtils.getHashCode(Operators.typeOf(License.class).getFullName())) << 2 != 4194308) {
			PageNumberVerifier.create();

			//throw antihack exception
			throw new com.belvovio.signature.internal.c.a.ms.System.Exception("Antihack error: {this.GetType().ToString()} => {temp}. Verify type: {verificationType.ToString()}");
		}

		return temp;
	}

	@Override
	public void prepareSearch(final SearchProcessor search) {
		// Built once with searchers for Digital, Barcode, QrCode, Metadata, FormField, Text and
		// Image, and the search processor argument is unused.
		if (getSearchers() == null) {
			setSearchers(new Dictionary<>());
			getSearchers().addItem(SignatureType.Digital, PdfDigitalSignatureSearch.create());
			getSearchers().addItem(SignatureType.Barcode, DomainSearch.create());
			getSearchers().addItem(SignatureType.QrCode, DomainSearchAlt.create());
			getSearchers().addItem(SignatureType.Metadata, MetadataSearch.create());
			getSearchers().addItem(SignatureType.FormField, FormFieldSearch.create());
			getSearchers().addItem(SignatureType.Text, PdfTextSearch.create());
			getSearchers().addItem(SignatureType.Image, ImageSearch.create());
		}
	}

	@Override
	protected SearchProcessor createSearchContext(SearchOptionsCollection searchOptions, SignatureSettings settings) throws java.lang.Exception {
		// Every search runs in a PdfImageSearch session, whichever types are searched. The session
		// is reset before its document is loaded.
		PdfImageSearch pdfSearchingSession = new PdfImageSearch(settings);
		pdfSearchingSession.setInputDataSource(getInputDataSource());
		pdfSearchingSession.setSearchOptions(searchOptions);
		pdfSearchingSession.setLoadOptions(getLoadOptions());
		pdfSearchingSession.onReset();
		//Initialize document context
		pdfSearchingSession.setDocumentContext(PdfLoadOperation.create().loadFromDataSource(pdfSearchingSession));
		pdfSearchingSession.setDocument((Document) pdfSearchingSession.getDocumentContext().getDocument());
		return pdfSearchingSession;
	}

	@Override
	public List<Validator> getSearchIssues(SearchOptionsCollection searchOptions) {

		List<Validator> issues = new List<Validator>();
		// Only Digital search options are validated here.
		issues.addItem(new SearchOptionsValidator<DigitalSearchOptions>(DigitalSearchOptions.class, searchOptions, SignatureType.Digital));
		return issues;
	}

	@Override
	public SearchHandler getSearcher(final int searchType) {
		SearchHandler temp = super.getSearcher(searchType);

		// The same kind of check again, over the hash of VerticalAlignment's full type name, with
		// a larger shift and constant. On a mismatch it creates a TypedSignatureSearch and throws.
		if (AntiHackController.Default.isEnabled() && (((370 << 21 | 0x521) ^ 1)
				& AntiHackUtils.getHashCode(Operators.typeOf(VerticalAlignment.class).getFullName())) << 12 != 131072) {
			TypedSignatureSearch.create();

			//throw antihack exception
			throw new com.belvovio.signature.internal.c.a.ms.System.Exception("Antihack error: {this.GetType().ToString()} => {temp}. Search type: {searchType.ToString()}");
		}

		return temp;
	}

	/**
	 * Shared by createSignatureContext and createPreviewContext, which both call it first so the
	 * map exists before their context is used. getModifierIds lists five of these six types,
	 * leaving out FormField.
	 */
	private void initModifiers() {
		if (getModifiers() == null) {
			setModifiers(new Dictionary<>());
			getModifiers().addItem(SignatureType.Text, TextSignatureHandler.create());
			getModifiers().addItem(SignatureType.Image, ImageHandler.create());
			getModifiers().addItem(SignatureType.Barcode, BarcodeHandler.create());
			getModifiers().addItem(SignatureType.QrCode, QrCodeHandler.create());
			getModifiers().addItem(SignatureType.FormField, FormFieldHandler.create());
			getModifiers().addItem(SignatureType.Digital, DigitalSignatureHandler.create());
		}
	}

	@Override
	protected SignatureContext2 createSignatureContext(int signatureType, int shadowSignatureType, SignatureCollection signatureCollection, SignatureSettings settings) throws java.lang.Exception {
		initModifiers();
		PdfSignatureContext pdfSignatureContext = new PdfSignatureContext(signatureType, shadowSignatureType, settings);
		pdfSignatureContext.setDocumentType(getMode());
		pdfSignatureContext.setInputDataSource(getInputDataSource());
		pdfSignatureContext.setSignatureCollection(signatureCollection);
		pdfSignatureContext.setLoadOptions(getLoadOptions());
		// As with signing, the context is reset before loading, and the load reads the input
		// source and load options set just above.
		pdfSignatureContext.onReset();

		//Initialize document context
		pdfSignatureContext.setDocumentContext(PdfLoadOperation.create().loadFromDataSource(pdfSignatureContext));
		pdfSignatureContext.setDocument((Document) pdfSignatureContext.getDocumentContext().getDocument());
		return pdfSignatureContext;
	}

	@Override
	protected List<Integer> getModifierIds() {

		List<Integer> modifierIds = new List<Integer>();
		modifierIds.addItem(SignatureType.Text);
		modifierIds.addItem(SignatureType.Image);
		modifierIds.addItem(SignatureType.Barcode);
		modifierIds.addItem(SignatureType.QrCode);
		modifierIds.addItem(SignatureType.Digital);
		return modifierIds;
	}

	@Override
	protected BatchContext createPreviewContext(final PreviewOptions previewOptions, final SignatureSettings settings) throws java.lang.Exception {
		initModifiers();
		// Unlike the sign, verify, search and signature contexts, the preview session is not reset
		// with onReset before its document is loaded.
		PreviewSession previewSession = new PreviewSession(settings);
		previewSession.setDocumentType(getMode());
		previewSession.setInputDataSource(getInputDataSource());
		previewSession.setPreviewOptions(previewOptions);
		previewSession.setLoadOptions(getLoadOptions());
		//Initialize document context
		previewSession.setDocumentContext(PdfLoadOperation.create().loadFromDataSource(previewSession));
		previewSession.setDocument((Document) previewSession.getDocumentContext().getDocument());

		return previewSession;
	}

	@Override
	protected DocumentSource createDocumentInfoContext(final SignatureSettings signatureSettings) throws java.lang.Exception {
		// The document-info context gets only the document type, input source and load options,
		// and it is loaded without an onReset call.
		DocumentInfoContext pdfDocumentInfoContext = new DocumentInfoContext(signatureSettings);
		pdfDocumentInfoContext.setDocumentType(getMode());
		pdfDocumentInfoContext.setInputDataSource(getInputDataSource());
		pdfDocumentInfoContext.setLoadOptions(getLoadOptions());
		pdfDocumentInfoContext.setDocumentContext(PdfLoadOperation.create().loadFromDataSource(pdfDocumentInfoContext));
		pdfDocumentInfoContext.setDocument((Document) pdfDocumentInfoContext.getDocumentContext().getDocument());
		return pdfDocumentInfoContext;
	}

	@Override
	protected java.util.List getSignatureTypes() throws java.lang.Exception {
		return getTypeOrder();
	}

	@Override
	public java.util.List getSignIssues(SignOptionsCollection options) {
		return buildSignatures(options);
	}
}
