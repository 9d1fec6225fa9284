/*
 * Wires spreadsheet documents to workbook-specific handlers for signing, verifying, searching,
 * modifying, previewing and reading document information. Each context builder copies the
 * processor's mode, input source and load options, plus the options for its operation, into a new
 * context. It then loads the document through the shared SpreadsheetLoader and stores the loaded
 * Workbook on that context. The handler maps for signing, verifying, searching and modifying are
 * filled on first use and reused afterwards; the lookup overrides return the base class result
 * after a runtime check that throws when it fails.
 */
package com.belvovio.signature.digital;

import com.belvovio.signature.Signature;
import com.belvovio.signature.SignatureSettings;
import com.belvovio.signature.antihack.AntiHackController;
import com.belvovio.signature.antihack.AntiHackUtils;
import com.belvovio.signature.domain.LoadedDocument;
import com.belvovio.signature.domain.StreamSignatureSession;
import com.belvovio.signature.domain.enums.SignatureType;
import com.belvovio.signature.domain.rendering.SignOptionsUtils;
import com.belvovio.signature.domain.signatures.SignatureCollection;
import com.belvovio.signature.handler.events.ProcessCompleteEventHandler;
import com.belvovio.signature.handler.events.ProcessProgressEventHandler;
import com.belvovio.signature.handler.events.ProcessStartEventHandler;
import com.belvovio.signature.handlers.BatchContext;
import com.belvovio.signature.handlers.DocumentSource;
import com.belvovio.signature.handlers.SignatureContext2;
import com.belvovio.signature.handlers.PageFilter;
import com.belvovio.signature.handlers.SearchHandler;
import com.belvovio.signature.handlers.SearchProcessor;
import com.belvovio.signature.handlers.SignHandler;
import com.belvovio.signature.handlers.SignTask;
import com.belvovio.signature.handlers.SignatureProcessor;
import com.belvovio.signature.handlers.Verifier;
import com.belvovio.signature.handlers.VerifyTask;
import com.belvovio.signature.spreadsheet.core.SpreadsheetDocument;
import com.belvovio.signature.spreadsheet.pictures.BarcodeSignatureHandler;
import com.belvovio.signature.spreadsheet.pictures.DigitalSignatureRemover;
import com.belvovio.signature.spreadsheet.pictures.ImageSignatureHandler;
import com.belvovio.signature.spreadsheet.pictures.SpreadsheetContext;
import com.belvovio.signature.spreadsheet.pictures.WorkbookTextSignatureEditor;
import com.belvovio.signature.workbook.preview.WorkbookSignatureHolder;
import com.belvovio.signature.d.c.search.DigitalSignatureSearchHandler;
import com.belvovio.signature.d.c.search.ImageSearchHandler;
import com.belvovio.signature.d.c.search.MetadataSearchHandler;
import com.belvovio.signature.d.c.search.SignatureCallbackSearch;
import com.belvovio.signature.d.c.search.SignatureSearchHandler;
import com.belvovio.signature.d.c.search.SpreadsheetMetadataSearch;
import com.belvovio.signature.d.c.search.TextShapeSearch;
import com.belvovio.signature.d.c.search.WorkbookPictureSearch;
import com.belvovio.signature.cells.sign.BarcodeSigner;
import com.belvovio.signature.cells.sign.DigitalSignatureSigner;
import com.belvovio.signature.cells.sign.ImageSigner;
import com.belvovio.signature.cells.sign.MetadataSignatureHandler;
import com.belvovio.signature.cells.sign.QrCodeSignatureHandler;
import com.belvovio.signature.cells.sign.StampSignatureHandler;
import com.belvovio.signature.cells.sign.TextSignatureDispatcher;
import com.belvovio.signature.cells.sign.SignOptionsPageFilter;
import com.belvovio.signature.cells.sign.WorkbookSignatureSettings;
import com.belvovio.signature.cells.verify.BarcodeVerifier;
import com.belvovio.signature.cells.verify.DigitalVerifier;
import com.belvovio.signature.cells.verify.QrCodeVerifier;
import com.belvovio.signature.cells.verify.TextVerifier;
import com.belvovio.signature.cells.verify.WorkbookSignatureContext;
import com.belvovio.signature.cells.verify.WorkbookVerifier;
import com.belvovio.signature.internal.shapes4.Workbook;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.options.loadoptions.LoadOptions;
import com.belvovio.signature.options.preview.PreviewOptions;
import com.belvovio.signature.options.saveoptions.SaveOptions;
import com.belvovio.signature.options.search.DigitalSearchOptions;
import com.belvovio.signature.options.search.SearchOptionsCollection;
import com.belvovio.signature.options.sign.DigitalSignOptions;
import com.belvovio.signature.options.sign.ImageSignOptions;
import com.belvovio.signature.options.sign.SignOptionsCollection;
import com.belvovio.signature.options.verify.DigitalVerifyOptions;
import com.belvovio.signature.options.verify.VerifyOptionsCollection;
import com.belvovio.signature.validation.Validator;
import com.belvovio.signature.validation.search.SearchOptionsValidator;
import com.belvovio.signature.validation.save.SpreadsheetSaveFormatValidator;
import com.belvovio.signature.validation.verify.VerifyOptionsValidator;

import java.util.Arrays;

/// <inheritdoc />
public class DigitalSignatureHandler extends SignatureProcessor {
	/// <summary>Initializes a new instance of the <see cref="T:DigitalSignatureHandler" /> class.</summary>
	/// <param name="signature">Actual signature instance (virtual base class object).</param>
	/// <param name="documentType">Actual document type.</param>
	public DigitalSignatureHandler(Signature signature, int documentType, LoadedDocument loadedDocument,
			StreamSignatureSession streamSession, LoadOptions loadOptions, SaveOptions saveOptions) {
		// The processor passes its constructor arguments straight to the base class along with a
		// fixed value; everything else it needs is fetched later through base getters such as
		// getMode and getLoadOptions.
		super(signature, documentType, 4, loadedDocument, streamSession, loadOptions, saveOptions);
		// Installs a filter built from a fixed list of ten IDs; the base class holds it as the
		// signature filter.
		setSignatureFilter(new PageFilter(
				Arrays.asList(11, 12, 13, 14, 15, 16, 9, 66, 83, 84)));
	}

	/// <inheritdoc />
	@Override
	public void configureSign(SignTask signTask) {
		// The map is built only while it is null, so repeated sign runs reuse the same seven
		// handlers instead of creating new ones; the signTask argument is not consulted.
		if (getCompositors() == null) {
			setCompositors(new Dictionary<Integer, SignHandler>());
			getCompositors().addItem(SignatureType.Text, TextSignatureDispatcher.create());
			getCompositors().addItem(SignatureType.Image, ImageSigner.create());
			getCompositors().addItem(SignatureType.Barcode, BarcodeSigner.create());
			getCompositors().addItem(SignatureType.QrCode, QrCodeSignatureHandler.create());
			getCompositors().addItem(SignatureType.Digital, DigitalSignatureSigner.create());
			getCompositors().addItem(SignatureType.Stamp, StampSignatureHandler.create());
			// Registered types for signing are Text, Image, Barcode, QrCode, Digital, Stamp and
			// Metadata; a type outside this set has no entry in the map.
			getCompositors().addItem(SignatureType.Metadata, MetadataSignatureHandler.create());
		}
	}

	/// <summary>Creates the signature entries.</summary>
	/// <param name="signOptions">The sign options.</param>
	/// <returns>Validator entries of the signature task.</returns>
	public List<Validator> createSignatureEntries(SignOptionsCollection signOptions) {
		// Produces one save-format validator per signature type that actually appears in the
		// options, so an options collection with no entries yields an empty list.
		List<Validator> entities = new List<Validator>();
		// Types are visited in SignatureType.numbers() order; with Text and Digital options
		// present, the list ends up holding two validators, each bound to its own type and the
		// same save options.
		for (int signatureType : SignatureType.numbers()) {
			if (signOptions.hasOptionsOfType(signatureType)) {
				entities.addItem(new SpreadsheetSaveFormatValidator(signatureType, getSaveOptions()));
			}
		}
		return entities;
	}

	/// <inheritdoc />
	@Override
	protected SignTask createSignContext(SignOptionsCollection signOptions, SignatureSettings signatureSettings)
			throws Exception {
		// The sign context wraps the caller's settings and, unlike the verify and search contexts,
		// also receives the output source and save options needed to write the signed result.
		WorkbookSignatureSettings settings = new WorkbookSignatureSettings(signatureSettings);
		settings.setDocumentType(getMode());
		settings.setInputDataSource(getInputDataSource());
		settings.setSignatureFactory(getOutputDataSource());
		settings.setSignOptions(signOptions);
		settings.setLoadOptions(getLoadOptions());
		settings.setSaveOptions(getSaveOptions());
		// Reset runs before the document is loaded, so the loader sees a context whose options and
		// sources are already in place.
		settings.onReset();
		settings.setDocumentContext(SpreadsheetLoader.getSpreadsheetLoader().loadDocument(settings));
		// The loader's document is cast to Workbook; later steps and the registered handlers read
		// it back through the context's workbook property.
		settings.setWorkbook((Workbook) settings.getDocumentContext().getDocument());
		// Digital options that carry an image are expanded here, after loading, so that the extra
		// image options join the same collection the sign handlers will read.
		if (settings.getSignOptions().hasDigitalImageSignature()) {
			// The bound is re-read on every pass through getType8Options().size(), and entries are
			// fetched by index.
			for (int i = 0; i < settings.getSignOptions().getType8Options().size(); ++i) {
				DigitalSignOptions item = Operators.as(settings.getSignOptions().getType8Options().get_Item(i),
						DigitalSignOptions.class);
				// The null check skips entries the cast helper does not return as
				// DigitalSignOptions; an image option is added only for images that are not drawn
				// as the digital signature's appearance. Given two digital options, one with an
				// image and no appearance and one marked as appearance, only the first adds an
				// ImageSignOptions.
				if (item != null && item.hasImage() && !item.isDigitalSignatureAppearance()) {
					ImageSignOptions imageOptions = SignOptionsUtils.toImageSignOptions(item);
					settings.getSignOptions().add(imageOptions);
				}
			}
		}
		return settings;
	}

	/// <inheritdoc />
	@Override
	public SignHandler getCompositor(int signatureType) {
		// The handler is looked up by the base class first; this override adds only the check
		// below and returns the base result unchanged.
		SignHandler compositor = super.getCompositor(signatureType);
		// Active only when the controller's dP() returns true. A hash of an event-handler type's
		// full name is ANDed with a fixed value, shifted left two bits and compared with an
		// expected constant. On mismatch a handler is created and discarded, then an exception is
		// thrown, so no compositor is returned.
		if (AntiHackController.Default.dP()) {
			int entry = 150 << 18 | 14;
			int num = 5;
			int hashCode = (entry ^ num)
					& AntiHackUtils.getHashCode(Operators.typeOf(ProcessCompleteEventHandler.class).getFullName());
			num = 2;
			int temp = hashCode << num;
			if (temp != 4194316) {
				SignOptionsPageFilter.create();
				throw new com.belvovio.signature.internal.c.a.ms.System.Exception(
						"Antihack error: {this.GetType().ToString()} => {temp}. Sign type: {signatureType.ToString()}");
			}
		}
		return compositor;
	}

	/// <inheritdoc />
	@Override
	public void prepareVerify(VerifyTask verifyTask) {
		// Only four verifiers are registered, for Text, Barcode, QrCode and Digital; the map is
		// built once and the verifyTask argument is not read.
		if (getVerifications() == null) {
			setVerifications(new Dictionary<Integer, Verifier>());
			getVerifications().addItem(SignatureType.Text, TextVerifier.create());
			getVerifications().addItem(SignatureType.Barcode, BarcodeVerifier.create());
			getVerifications().addItem(SignatureType.QrCode, QrCodeVerifier.create());
			getVerifications().addItem(SignatureType.Digital, DigitalVerifier.create());
		}
	}

	/// <inheritdoc />
	@Override
	protected VerifyTask createVerifyContext(VerifyOptionsCollection verifyOptions,
			SignatureSettings signatureSettings) throws Exception {
		// The verify context gets the input source, verify options and load options, but no output
		// source or save options, since nothing is written.
		WorkbookSignatureContext signatureContext = new WorkbookSignatureContext(signatureSettings);
		signatureContext.setDocumentType(getMode());
		signatureContext.setInputDataSource(getInputDataSource());
		signatureContext.setVerifyOptions(verifyOptions);
		signatureContext.setLoadOptions(getLoadOptions());
		// As in the sign path, reset precedes loading and the loaded document is cast to Workbook
		// for the verifiers.
		signatureContext.onReset();
		signatureContext.setDocumentContext(SpreadsheetLoader.getSpreadsheetLoader().loadDocument(signatureContext));
		signatureContext.setWorkbook((Workbook) signatureContext.getDocumentContext().getDocument());
		return signatureContext;
	}

	/// <summary>Gets document verify entries.</summary>
	/// <param name="verifyOptions">The verify options.</param>
	/// <returns>Validator entries of the signature task.</returns>
	@Override
	public List<Validator> getVerifyIssues(VerifyOptionsCollection verifyOptions) {
		// Always returns exactly one validator, which checks the collection against
		// DigitalVerifyOptions under the Digital type; other option classes get no validator from
		// this method.
		List<Validator> entities = new List<Validator>();
		entities.add(new VerifyOptionsValidator(DigitalVerifyOptions.class, verifyOptions, SignatureType.Digital));
		return entities;
	}

	/// <inheritdoc />
	@Override
	public Verifier getVerification(int verificationType) {
		// Same shape as getCompositor: the base lookup result is returned unless the check fails.
		// The hash here comes from ProcessProgressEventHandler's full name.
		Verifier verification = super.getVerification(verificationType);
		if (AntiHackController.Default.dP()) {
			int entry = 150 << 18 | 14;
			int num1 = 5;
			int hashCode = (entry ^ num1)
					& AntiHackUtils.getHashCode(Operators.typeOf(ProcessProgressEventHandler.class).getFullName());
			num1 = 2;
			int num2 = hashCode << num1;
			if (num2 != 4194316) {
				WorkbookVerifier.create();
				throw new com.belvovio.signature.internal.c.a.ms.System.Exception(
						"Antihack error: {this.GetType().ToString()} => {temp}. Verify type: {verificationType.ToString()}");
			}
		}
		return verification;
	}

	/// <inheritdoc />
	@Override
	public void prepareSearch(SearchProcessor searchProcessor) {
		// Six searchers are registered: Digital, Barcode, QrCode, Metadata, Text and Image. Stamp
		// has no searcher, and the map is filled only once.
		if (getSearchers() == null) {
			setSearchers(new Dictionary<Integer, SearchHandler>());
			getSearchers().addItem(SignatureType.Digital, DigitalSignatureSearchHandler.create());
			getSearchers().addItem(SignatureType.Barcode, SignatureSearchHandler.create());
			getSearchers().addItem(SignatureType.QrCode, SignatureCallbackSearch.create());
			getSearchers().addItem(SignatureType.Metadata, SpreadsheetMetadataSearch.create());
			getSearchers().addItem(SignatureType.Text, TextShapeSearch.create());
			getSearchers().addItem(SignatureType.Image, ImageSearchHandler.create());
		}
	}

	/// <inheritdoc />
	@Override
	protected SearchProcessor createSearchContext(SearchOptionsCollection searchOptions,
			SignatureSettings signatureSettings) throws Exception {
		// The search context takes the search options and load options. It is reset and loaded the
		// same way as the sign and verify contexts, so the searchers receive an already loaded
		// Workbook.
		WorkbookPictureSearch workbookPictureSearch = new WorkbookPictureSearch(signatureSettings);
		workbookPictureSearch.setDocumentType(getMode());
		workbookPictureSearch.setInputDataSource(getInputDataSource());
		workbookPictureSearch.setSearchOptions(searchOptions);
		workbookPictureSearch.setLoadOptions(getLoadOptions());
		workbookPictureSearch.onReset();
		workbookPictureSearch
				.setDocumentContext(SpreadsheetLoader.getSpreadsheetLoader().loadDocument(workbookPictureSearch));
		workbookPictureSearch.setWorkbook((Workbook) workbookPictureSearch.getDocumentContext().getDocument());
		return workbookPictureSearch;
	}

	/// <summary>Gets document search entries.</summary>
	/// <param name="searchOptions">The search options.</param>
	/// <returns>Validator entries of the signature task.</returns>
	@Override
	public List<Validator> getSearchIssues(SearchOptionsCollection searchOptions) {
		// Mirrors getVerifyIssues: a single validator that checks the collection against
		// DigitalSearchOptions under the Digital type.
		List<Validator> entities = new List<Validator>();
		entities.add(new SearchOptionsValidator(DigitalSearchOptions.class, searchOptions, SignatureType.Digital));
		return entities;
	}

	/// <inheritdoc />
	@Override
	public SearchHandler getSearcher(int searchType) {
		// The check here hashes ProcessStartEventHandler's full name and compares against a
		// different expected constant than the sign and verify lookups; on mismatch a handler is
		// created and the method throws.
		SearchHandler searcher = super.getSearcher(searchType);
		if (AntiHackController.Default.dP()) {
			int entry = 150 << 18 | 14;
			int num1 = 5;
			int hashCode = (entry ^ num1)
					& AntiHackUtils.getHashCode(Operators.typeOf(ProcessStartEventHandler.class).getFullName());
			num1 = 2;
			int num2 = hashCode << num1;
			if (num2 != 4194344) {
				MetadataSearchHandler.create();
				throw new com.belvovio.signature.internal.c.a.ms.System.Exception(
						"Antihack error: {this.GetType().ToString()} => {temp}. Search type: {searchType.ToString()}");
			}
		}
		return searcher;
	}

	/// <summary>Ensures that required collections are initialized.</summary>
	private void ensureModifiers() {
		// Fills the modifier map. Its keys must match the IDs
		// returned by getModifierIds (1, 2, 3, 4, 8), or a listed ID would have no modifier.
		if (getModifiers() == null) {
			// The map is created only while null, so the first caller builds it and every later
			// caller reuses the same five handlers.
			setModifiers(new Dictionary<>());
			getModifiers().addItem(SignatureType.Text, WorkbookTextSignatureEditor.create());
			getModifiers().addItem(SignatureType.Image, ImageSignatureHandler.create());
			getModifiers().addItem(SignatureType.Barcode, BarcodeSignatureHandler.create());
			getModifiers().addItem(SignatureType.QrCode, com.belvovio.signature.spreadsheet.pictures.QrCodeSignatureHandler.create());
			// The QrCode entry uses the spreadsheet pictures handler named by its full package
			// path, which keeps it distinct from the imported sign-side QrCodeSignatureHandler.
			getModifiers().addItem(SignatureType.Digital, DigitalSignatureRemover.create());
		}
	}

	/// <summary>Creates the signature context.</summary>
	/// <param name="index">The page index.</param>
	/// <param name="signatureType">Document specific signatures type.</param>
	/// <param name="signatures">The signatures to operate inside document specific handler.</param>
	/// <param name="signatureSettings">The signature settings.</param>
	/// <returns>Document specific signature context.</returns>
	@Override
	protected SignatureContext2 createSignatureContext(int index, int signatureType, SignatureCollection signatures,
			SignatureSettings signatureSettings) throws Exception {
		// The modifier map is guaranteed to exist before any modify context is built, so a context
		// is never returned while its five handlers are missing.
		ensureModifiers();
		// Index and signature type go into the constructor; the signature collection to be
		// modified is attached afterwards, before reset and load.
		SpreadsheetContext spreadsheetContext = new SpreadsheetContext(index, signatureType, signatureSettings);
		spreadsheetContext.setDocumentType(getMode());
		spreadsheetContext.setInputDataSource(getInputDataSource());
		spreadsheetContext.setSignatures(signatures);
		spreadsheetContext.setLoadOptions(getLoadOptions());
		spreadsheetContext.onReset();
		// Each modify context loads its own Workbook through the loader rather than sharing one
		// across calls.
		spreadsheetContext
				.setDocumentContext(SpreadsheetLoader.getSpreadsheetLoader().loadDocument(spreadsheetContext));
		spreadsheetContext.setWorkbook((Workbook) spreadsheetContext.getDocumentContext().getDocument());
		return spreadsheetContext;
	}

	/// <summary>Gets the list of modifier IDs.</summary>
	/// <returns>The <see cref="T:System.Collections.Generic.List`1" />.</returns>
	@Override
	protected List<Integer> getModifierIds() {
		// This list must stay in step with the keys registered in ensureModifiers.
		List<Integer> numList = new List<Integer>();
		numList.addItem(SignatureType.Text);
		numList.addItem(SignatureType.Image);
		numList.addItem(SignatureType.Barcode);
		numList.addItem(SignatureType.QrCode);
		numList.addItem(SignatureType.Digital);
		// A new list is built on each call, in the fixed order Text, Image, Barcode, QrCode,
		// Digital, so callers may change the returned list without affecting later calls.
		return numList;
	}

	/// <summary>Creates the preview context.</summary>
	/// <param name="previewOptions">The preview options.</param>
	/// <param name="signatureSettings">The signature settings.</param>
	/// <returns>The preview context.</returns>
	@Override
	protected BatchContext createPreviewContext(PreviewOptions previewOptions, SignatureSettings signatureSettings)
			throws Exception {
		// Preview also fills the modifier map first, so preview and modify share the same lazily
		// built handlers.
		ensureModifiers();
		// The holder receives the preview options and load options, then loads the document and
		// stores the Workbook in the same way as the other context builders.
		WorkbookSignatureHolder workbookSignatureHolder = new WorkbookSignatureHolder(signatureSettings);
		workbookSignatureHolder.setDocumentType(getMode());
		workbookSignatureHolder.setInputDataSource(getInputDataSource());
		workbookSignatureHolder.setPreviewOptions(previewOptions);
		workbookSignatureHolder.setLoadOptions(getLoadOptions());
		workbookSignatureHolder
				.setDocumentContext(SpreadsheetLoader.getSpreadsheetLoader().loadDocument(workbookSignatureHolder));
		workbookSignatureHolder.setWorkbook((Workbook) workbookSignatureHolder.getDocumentContext().getDocument());
		return workbookSignatureHolder;
	}

	/// <summary>Creates the document information context.</summary>
	/// <param name="signatureSettings">The signature settings.</param>
	/// <returns>The document information context.</returns>
	@Override
	protected DocumentSource createDocumentInfoContext(SignatureSettings signatureSettings) throws Exception {
		// The document-info context carries only the mode, the input source and the load options;
		// it then loads the document and exposes it as a Workbook.
		SpreadsheetDocument spreadsheetDocument = new SpreadsheetDocument(signatureSettings);
		spreadsheetDocument.setDocumentType(getMode());
		spreadsheetDocument.setInputDataSource(getInputDataSource());
		spreadsheetDocument.setLoadOptions(getLoadOptions());
		spreadsheetDocument.setDocumentContext(SpreadsheetLoader.getSpreadsheetLoader().loadDocument(spreadsheetDocument));
		spreadsheetDocument.setWorkbook((Workbook) spreadsheetDocument.getDocumentContext().getDocument());
		return spreadsheetDocument;
	}

	/// <inheritdoc />
    @Override
    public java.util.List getSignIssues(SignOptionsCollection signOptions)
    {
    	// Sign validation is delegated to createSignatureEntries, so a SignOptionsCollection
    	// yields one save-format validator per signature type that it contains.
    	return createSignatureEntries(signOptions);
    }
}
