package com.belvovio.signature.internal.c.a.pd;

import com.belvovio.signature.internal.c.a.pd.devices.DocumentDevice;
import com.belvovio.signature.internal.c.a.pd.facades.DocumentPrivilege;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.l46v;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;

import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * This class represents document loaded from resource
 *
 */
public final class Document extends ADocument implements IDocument 
{

	/**
	 * Nearly every member of this class only forwards to ADocument and adds no behaviour of its
	 * own, so behaviour changes belong in the base class. This field stays null until
	 * getFontUtilities() is first called.
	 */
	private IDocumentFontUtilities fontUtilities;
	
	/** 
	 Returns or sets the page info.
	*/
	@Override
	public PageInfo getPageInfo() {
		return super.getPageInfo();
	}

	@Override
	public void setPageInfo(PageInfo value) {
		super.setPageInfo(value);
	}
	
	/** 
	 A destination is a window in which a document can be displayed.
	*/
	@Override
	public DestinationCollection getDestinations() {
		return super.getDestinations();
	}
	
	/** 
	 Returns the <see cref="PdfFormat"/> encode PDF document.
	*/
	@Override
	public PdfFormat getPdfFormat() {
		return super.getPdfFormat();
	}
	
	/** 
	 Utilities for work with fonts.
	*/
	public IDocumentFontUtilities getFontUtilities() {
		// The adapter is created on the first call, and every later call returns that same cached
		// instance.
		if (fontUtilities == null) {
			fontUtilities = new FontUtilitiesAdapter(this);
		}
		return fontUtilities;
	}
	
	@Override
	public void removePdfaCompliance() {
		super.removePdfaCompliance();
	}
	
	/** 
	 Defines document collection settings
	*/
	@Override
	public Collection getCollection() {
		return super.getCollection();
	}

	@Override
	public void setCollection(Collection value) {
		super.setCollection(value);
	}
	
	/** 
	 Engine document, representing root entity for object model.
	*/
	@Override
	public com.belvovio.signature.internal.c.a.pd.internal.l2f.l1u getEngineDoc()	{
		return super.getEngineDoc();
	}
	
	/** 
	 PDF document's version.
	*/
	@Override
	public String getVersion() {
		return super.getVersion();
	}
	
	/** 
	 Specifies a value determining the item in the open action.
	*/
	@Override
	public IAppointment getOpenAction() {
		return super.getOpenAction();
	}

	@Override
	public void setOpenAction(IAppointment value) {
		super.setOpenAction(value);
	}
	
	/** 
	 A flag specifying whether to hide the conforming reader's tool bars.
	*/
	@Override
	public boolean isHideToolBar() {
		return super.isHideToolBar();
	}

	@Override
	public void setHideToolBar(boolean value) {
		super.setHideToolBar(value);
	}
	
	/** 
	 A flag specifying whether to hide the conforming reader's menu bar.
	*/
	@Override
	public boolean isHideMenubar() {
		return super.isHideMenubar();
	}			
		
	/**
	 * Package-private. The value is only handed to the ADocument constructor, which decides what
	 * it means.
	 */
	Document(int hashCode)
	{
		super(hashCode);
	}
	
	/**
	 * Leaves the document unloaded. DocumentFactory builds documents this way and then loads
	 * content into them through lI(Stream, LoadOptions).
	 */
	public Document()
	{}
	
	/**
     * Sets a flag specifying whether to hide the conforming reader's menu bar.
     * 
     * @param value {@code true} if conforming reader's menubar should be hidden
     *         for the document.
     */
	@Override
	public void setHideMenubar(boolean value) {
		super.setHideMenubar(value);
	}
	
	/** 
	 A flag specifying whether to hide the conforming reader's window controls when
	 the document is active (including scroll bars, navigation controls, etc and
	 leaving only the document's contents displayed).
	*/
	@Override
	public boolean isHideWindowUI() { 
		return super.isHideWindowUI();
	}				
		
	/** 
	 A flag specifying whether to hide the conforming reader's window controls when
	 the document is active (including scroll bars, navigation controls, etc and
	 leaving only the document's contents displayed).
	*/
	@Override
	public void setHideWindowUI(boolean value) {
		super.setHideWindowUI(value);
	}

	/** 
	 A flag specifying whether to resize the document's window to fit the size of
	 the first displayed page.
	*/
	@Override
	public boolean isFitWindow() {
		return super.isFitWindow();
	}

	@Override
	public void setFitWindow(boolean value) {
		super.setFitWindow(value);
	}
	
	/** 
	 A flag specifying whether to position the document window such that it's
	 horizontal midpoint coincides with the horizontal midpoint of the screen.
	*/
	@Override
	public boolean isCenterWindow() {
		return super.isCenterWindow();
	}

	@Override
	public void setCenterWindow(boolean value) {
		super.setCenterWindow(value);
	}

	/** 
	 A flag specifying whether to position the document's window such that it's
	 title bar is displayed.
	*/
	@Override
	public boolean isDisplayDocTitle() {
		return super.isDisplayDocTitle();
	}

	/**
	 A flag specifying whether to position the document's window such that it's
	 * title bar is displayed.
	 */
	@Override
	public void setDisplayDocTitle(boolean value) {
		super.setDisplayDocTitle(value);
	}

	/**
	 * The PDF pages within this document.
	 */
	@Override
	public PageCollection getPages() {
		return super.getPages();
	}
	
	/** 
	 Define document outlines.
	*/
	@Override
	public OutlineCollection getOutlines() {
		return super.getOutlines();
	}

	/** 
	 Specifies an action to be performed or a destination to be displayed.
	*/
	@Override
	public DocumentActionCollection getActions() {
		return super.getActions();
	}
	
	/** 
	 Defines form for document. A Form contains all the form fields contained
	in the document and defines global resources that apply to their appearance
	streams.
	*/
	@Override
	public Form getForm() {
		return super.getForm();
	}
	
	/** 
	 Represents the document's attachments.
	*/
	@Override
	public EmbeddedFileCollection getEmbeddedFiles() {
		return super.getEmbeddedFiles();
	}

	/** 
	 Defines the direction of text in document.
	*/
	@Override
	public Direction getDirection() {
		return super.getDirection();
	}

	@Override
	public void setDirection(Direction value) {
		super.setDirection(value);
	}
	
	/** 
	 Gets or sets the page mode of the document.
	*/
	@Override
	public PageMode getPageMode() {
		return super.getPageMode();
	}

	@Override
	public void setPageMode(PageMode value) {
		super.setPageMode(value);
	}
	
	/** 
	 The page mode specifies how to display the document on exiting full-screen mode.
	*/
	@Override
	public PageMode getNonFullScreenPageMode() { 
		return super.getNonFullScreenPageMode();
	}

	@Override
	public void setNonFullScreenPageMode(PageMode value) {
		super.setNonFullScreenPageMode(value);
	}
	
	/** 
	 Define how pages will be appear.
	*/
	@Override
	public PageLayout getPageLayout() {
		return super.getPageLayout();
	}

	@Override
	public void setPageLayout(PageLayout value) {
		super.setPageLayout(value);
	}

	/**
	 * The file name of the document.
	 */
	@Override
	public String getFileName() {
		return super.getFileName();
	}		
		
	/**
	 * Retrieves document information from the PDF file.
	 */
	@Override
	public DocumentInfo getInfo() {
		return super.getInfo();
	}				
		
	/** 
	 Metadata stored in document.
	*/
	@Override
	public Metadata getMetadata() {
		return super.getMetadata();
	}

	/**
	 * Document structure's root element
	 */
	@Override
	public RootElement getLogicalStructure() {
		return super.getLogicalStructure();
	}

	public Document(byte[] documentBytes)
	{
		super(documentBytes);
	}
	
	public Document(InputStream documentStream)
	{
		super(documentStream);
	}
	
	public Document(InputStream documentStream, String password)
	{
		super(documentStream, password);
	}
	
	public Document(Stream documentStream)
	{
		super(documentStream);
	}
	
	/**
	 * The overloads taking the library Stream together with suppressCorrupted are package-private.
	 * Outside callers use the InputStream or file-name forms.
	 */
	Document(Stream documentStream, String password, boolean suppressCorrupted)
	{
		super(documentStream, password, suppressCorrupted);
	}
	
	public Document(InputStream documentStream, String password, boolean suppressCorrupted)
	{
		super(documentStream, password, suppressCorrupted);
	}
	
	Document(Stream documentStream, boolean suppressCorrupted)
	{
		super(documentStream, suppressCorrupted);
	}				
		
	public Document(InputStream documentStream, boolean suppressCorrupted)
	{
		super(documentStream, suppressCorrupted);
	}
	
	/**
	 * Unlike the other InputStream overloads, this one converts the stream itself through
	 * l1t.fromJava and then calls the Stream-based base constructor.
	 */
	public Document(InputStream documentStream, LoadOptions opts)
	{
		super(com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.l1t.fromJava(documentStream), opts);
	}
	
	Document(Stream documentStream, LoadOptions opts)
	{
		super(documentStream, opts);
	}
	
	public Document(String fileName, LoadOptions opts)
	{
		super(fileName, opts);
	}
	
	public Document(Stream documentStream, String password)
	{
		super(documentStream, password);
	}
	
	public Document(String fileName)
	{
		super(fileName);
	}

	public Document(String fileName, String password)
	{
		super(fileName, password);
	}

	/**
	 * Processes the paragraphs of the document.
	 */
	@Override
	public void processParagraphs()
	{
		super.processParagraphs();
	}
	
	@Override
	public void save(Stream outputStream)
	{
		super.save(outputStream);
	}
		
	@Override
	public void save(OutputStream outputStream)
	{
		super.save(outputStream);
	}
		
	@Override
	public void save(String fileName)
	{
		super.save(fileName);
	}
	 		
	/** 
	 Exports annotations on all document pages to XFDF
	*/
	@Override
	public void exportAnnotationsToXfdf(String xfdfFile)
	{
		super.exportAnnotationsToXfdf(xfdfFile);
	}
	 		
	/**
	 * This is the package-private overload on the library Stream type. Callers outside the package
	 * use the OutputStream and file-name sendTo overloads.
	 */
	@Override
	void lI(DocumentDevice device, Stream outputStream)
	{
		super.lI(device, outputStream);
	}
	 		
	/** 
	 Draws the document to a device.
	 
	 @param device Device for printing.
	 @param outputStream Output stream for devices which can print to 'OutputStream' object.
	*/
	@Override
	public void sendTo(DocumentDevice device, OutputStream outputStream)
	{
		super.sendTo(device, outputStream);
	}
	
			
	@Override
	void lI(DocumentDevice device, int startPage, int endPage, Stream outputStream)
	{
		super.lI(device, startPage, endPage, outputStream);
	}
	
			
	/** 
	 Draws the document (in selected pages range) to a device.
	 
	 @param device Device object for handling.
	 @param startPage Start page number for printing.
	 @param endPage End page number for printing.
	 @param outputStream Output stream for devices which can print to 'OutputStream' object.
	*/
	@Override
	public void sendTo(DocumentDevice device, int startPage, int endPage, OutputStream outputStream)
	{
		super.sendTo(device, startPage, endPage, outputStream);
	}
	
			
	@Override
	public void sendTo(DocumentDevice device, String fileName)
	{
		super.sendTo(device, fileName);
	}
	 		
	@Override
	public void sendTo(DocumentDevice device, int startPage, int endPage, String fileName)
	{
		super.sendTo(device, startPage, endPage, fileName);
	}
	
			
	/** 
	 Remove metadata from Document.
	*/
	@Override
	public void removeMetadata()
	{
		super.removeMetadata();
	}
	 		
	/** 
	 Imports annotations from XFDF
	*/
	@Override
	public void importAnnotationsFromXfdf(String xfdfFile)
	{
		super.importAnnotationsFromXfdf(xfdfFile);
	}
	 		
	@Override
	public boolean validate(String fileName, PdfFormat pdfFormat)
	{
		return super.validate(fileName, pdfFormat);
	}
	 		
	@Override
	public boolean convert(String fileName, PdfFormat pdfFormat, ConvertErrorAction convertErrorAction)
	{
		return super.convert(fileName, pdfFormat, convertErrorAction);
	}	
	
	@Override
	public boolean validate(OutputStream stream, PdfFormat pdfFormat)
	{
		return super.validate(stream, pdfFormat);
	}
					
	/**
	 * Package-private Stream form, kept beside the public OutputStream validate overload.
	 */
	@Override
	boolean lI(Stream stream, PdfFormat pdfFormat)
	{
		return super.lI(stream, pdfFormat);
	}
			
	@Override
	public boolean convert(String fileName, PdfFormat pdfFormat, ConvertErrorAction convertErrorAction, ConvertTransparencyAction convertTransparencyAction)
	{
		return super.convert(fileName, pdfFormat, convertErrorAction, convertTransparencyAction);
	}				
		
	/**
	 * The parameter is the marker base type, so either CallBackGetHocr or CallBackGetHocrWithPage
	 * can be passed.
	 */
	@Override
	public boolean convert(Document.CallBackGetHocrBase hocrProcessor)
	{
		return super.convert(hocrProcessor);
	}				
		
	@Override
	public boolean convertWithSkippingErrors(Document.CallBackGetHocrBase hocrProcessor)
	{
		return super.convertWithSkippingErrors(hocrProcessor);
	}				
		
	@Override
	public boolean convertWithFlatten(Document.CallBackGetHocrBase hocrProcessor)
	{
		return super.convertWithFlatten(hocrProcessor);
	}				
		
	@Override
	public boolean convertInternal(Stream stream, PdfFormat pdfFormat, ConvertErrorAction convertErrorAction)
	{
		return super.convertInternal(stream, pdfFormat, convertErrorAction);
	}
	
	@Override
	public boolean convert(OutputStream stream, PdfFormat pdfFormat, ConvertErrorAction convertErrorAction)
	{
		return super.convert(stream, pdfFormat, convertErrorAction);
	}				
		
	@Override
	public boolean convert(PdfFormatConversionOptions format)
	{
		return super.convert(format);
	}				
		
	/**
	 * Package-private. It takes an l46v writer and passes compress and the error action through
	 * unchanged.
	 */
	@Override
	boolean lI(l46v writer, PdfFormat targetFormat, boolean compress, ConvertErrorAction log)
	{
		return super.lI(writer, targetFormat, compress, log);
	}				
		
	/** 
	 Converts document to another format.
	
	*/
	@Override
	public boolean convert(Fixup action, OutputStream outputStream)
	{
		return super.convert(action, outputStream);
	}				
		
	@Override
	public boolean convert(Fixup action, OutputStream outputStream, boolean transform, Object[] argument)
	{
		return super.convert(action, outputStream, transform, argument);
	}				
		
	@Override
	public boolean convert(Fixup action, String fileName)
	{
		return super.convert(action, fileName);
	}				
		
	@Override
	public boolean convert(Fixup action, String fileName, boolean transform, Object[] argument)
	{
		return super.convert(action, fileName, transform, argument);
	}				
		
	/** 
	 Flatten the document
	*/
	@Override
	public void flatten()
	{
		super.flatten();
	}

	/**
	 Flattens transparency in the document
	 */
	@Override
	public void flattenTransparency()
	{
		super.flattenTransparency();
	}
	
	@Override
	public CryptoAlgorithm getCryptoAlgorithm()
	{
		return super.getCryptoAlgorithm();
	}				
		
	/** 
	 Encrypts document with password and access permissions.
	
	*/
	@Override
	public void encrypt(String userPassword, String ownerPassword, DocumentPrivilege permissions, CryptoAlgorithm cryptoAlgorithm, boolean keyLength128)
	{
		super.encrypt(userPassword, ownerPassword, permissions, cryptoAlgorithm, keyLength128);
	}
	 		
	/**
	 * Here permissions are a raw int, while the first encrypt overload takes a DocumentPrivilege.
	 */
	@Override
	public void encrypt(String userPassword, String ownerPassword, int permissions, CryptoAlgorithm cryptoAlgorithm)
	{
		super.encrypt(userPassword, ownerPassword, permissions, cryptoAlgorithm);
	}				
		
	@Override
	public void encrypt(String userPassword, String ownerPassword, int permissions, CryptoAlgorithm cryptoAlgorithm, boolean keyLength128)
	{
		super.encrypt(userPassword, ownerPassword, permissions, cryptoAlgorithm, keyLength128);
	}				
		
	/** 
	 Changes the passwords on encrypted document.
	
	*/
	@Override
	public void changePasswords(String ownerPassword, String newUserPassword, String newOwnerPassword)
	{
		super.changePasswords(ownerPassword, newUserPassword, newOwnerPassword);
	}
					
	public Document(String fileName, String password, boolean suppressCorrupted)
	{
		super(fileName, password, suppressCorrupted);
	}
	
	@Override
	public boolean isLinearized()
	{
		return super.isLinearized();
	}

	@Override
	public void setLinearized(boolean value)
	{
		super.setLinearized(value);
	}
	
	/** 
	 Decrypts document.
	
	*/
	@Override
	public void decrypt()
	{
		super.decrypt();
	}
	
	@Override
	public int getPermissions()
	{
		return super.getPermissions();
	}				
		
	@Override
	public boolean isEncrypted()
	{
		return super.isEncrypted();
	}				
		
	/** 
	 Optimize document structure.
	*/
	@Override
	public void optimize()
	{
		super.optimize();
	}
	 		
	/** 
	 Saves the document.
	*/
	@Override
	public void save()
	{
		super.save();
	}
	 		
	@Override
	public void save(String targetFileName, SaveFormat saveFormat)
	{
		super.save(targetFileName, saveFormat);
	}
	
			
	@Override
	public void saveIncrementally(OutputStream outputStream)
	{
		super.saveIncrementally(outputStream);
	}

			
	@Override
	public void saveIncrementally(Stream outputStream)
	{
		super.saveIncrementally(outputStream);
	}
	 		
	@Override
	public void saveIncrementally(String targetFileName)
	{
		super.saveIncrementally(targetFileName);
	}
	
				
	/**
	 * Package-private Stream forms of save. The public overloads take OutputStream or a file name.
	 */
	@Override
	void lI(Stream outputStream, SaveFormat saveFormat)
	{
		super.lI(outputStream, saveFormat);
	}
					
	@Override
	public void save(OutputStream outputStream, SaveFormat saveFormat)
	{
		super.save(outputStream, saveFormat);
	}
	 		
	@Override
	public void save(String targetFileName, SaveOptions options)
	{
		super.save(targetFileName, options);
	}
					
	@Override
	void lI(Stream outputStream, SaveOptions options)
	{
		super.lI(outputStream, options);
	}

	@Override
	public void save(OutputStream outputStream, SaveOptions options)
	{
		super.save(outputStream, options);
	}
					
	@Override
	public Id getId() {
		return super.getId();
	}
	
	@Override
	public com.belvovio.signature.internal.c.a.pd.internal.l7f.lj getMetadataStream() {
		return super.getMetadataStream();
	}
	
	/**
	 * Suppresses updates of the document until {@link #resumeUpdate()} is called.
	 */
	@Override
	public void suppressUpdate()
	{
		super.suppressUpdate();
	}
	 		
	/** 
	 Resumes updates suppressed by {@link #suppressUpdate()}.
	*/
	@Override
	public void resumeUpdate()
	{
		super.resumeUpdate();
	}
					
	/** Obsolete, use close() instead. */
	@Override
	@Deprecated 
	public void dispose() {
		super.dispose();
	}
	
	/** 
	 Releases memory allocated by this Document.
	*/
	@Override
	public void close() {
		super.close();
	}
	
	/** 
	 Gets or sets background color of the document.
	*/
	@Override
	public java.awt.Color getBackground() {
		return super.getBackground();
	}

	@Override
	public void setBackground(java.awt.Color value) {
		super.setBackground(value);
	}
	
	/** 
	 Gets the default document copier.
	*/ 
	@Override
	public Copier getDefaultCopier() {
		return super.getDefaultCopier();
	}

	/** 
	 Optimizes resources in document.
	*/
	@Override
	public void optimizeResources() {
		super.optimizeResources();
	}
					
	/** 
	 Optimizes resources in document.
	
	*/
	@Override
	public void optimizeResources( com.belvovio.signature.internal.c.a.pd.optimization.OptimizationOptions options) {
		super.optimizeResources(options);
	}
	
	/** 
	Gets or sets the optimize size flag of the document.
	*/
	@Override
	public boolean getOptimizeSize()
	{
		return super.getOptimizeSize();
	}

	@Override
	public void setOptimizeSize(boolean value)
	{
		super.setOptimizeSize(value);
	}

	/** 
	Specifies whether corrupted objects are ignored.
	*/
	@Override
	public boolean getIgnoreCorruptedObjects()
	{
		return super.getIgnoreCorruptedObjects();
	}

	@Override
	public void setIgnoreCorruptedObjects(boolean value)
	{
		super.setIgnoreCorruptedObjects(value);
	}

	/** 
	 Gets additional document properties from catalog.
	
	*/
	@Override
	public Object getCatalogValue(String key) {
		return super.getCatalogValue(key);
	}

	@Override
	public PageLabelCollection getPageLabels() {
		return super.getPageLabels();
	}
					
	/** 
	 Tries to repair structure or highly corrupted documents.
	*/
	@Override
	public void repair()
	{
		super.repair();
	}
					
	/** 
	 Frees memory occupied by unused parts of the document.
	*/
	@Override
	public void freeMemory()
	{
		super.freeMemory();
	}
	 		
	/** 
	 Tells if substitute font should be applied onto text from non-embedded fonts
	 during parsing in case system contains no given font.
	*/
	@Override
	public boolean isAbsentFontTryToSubstitute() {
		return super.isAbsentFontTryToSubstitute();
	}

	@Override
	public void setAbsentFontTryToSubstitute(boolean value) {
		super.setAbsentFontTryToSubstitute(value);
	}
	 		
	/** 
	 Check existence of edge cases or structure anomalies.
	*/
	@Override
	public boolean check(boolean strict) {
		return super.check(strict);
	}
					
	/** 
	 Tells whether manual disposal is enabled.
	*/
	@Override
	public boolean isManualDisposeEnabled() {
		return super.isManualDisposeEnabled();
	}

	@Override
	public void setManualDisposeEnabled(boolean value) {
		super.setManualDisposeEnabled(value);
	}
	 		
	/** 
	 Convert Pages subtree to balanced RB-tree
	*/
	@Override
	public void pageNodesToBalancedTree()
	{
		super.pageNodesToBalancedTree();
	}
	 		
	/** 
	 Convert Pages subtree to RB-tree (or balanced RB-tree)
	
	*/
	@Override
	public void pageNodesToBalancedTree( byte targetModel)
	{
		// targetModel is passed through as a raw byte. The no-argument overload supplies none.
		super.pageNodesToBalancedTree(targetModel);
	}
	
						
	/**
	 * Empty marker type shared by both callback forms, so the convert overloads can accept either
	 * one.
	 */
	public interface CallBackGetHocrBase
	{
			
	}
						
	public interface CallBackGetHocr extends CallBackGetHocrBase
	{
			String invoke(BufferedImage image);
	}					
						
	public interface CallBackGetHocrWithPage extends CallBackGetHocrBase
	{
			String invoke(BufferedImage image, Page page);
	}					
						
	/**
	 * Repair settings. restoreIndirectObjectGenerations starts as false, the default for a boolean
	 * field.
	 */
	public static class RepairOptions
	{
			boolean restoreIndirectObjectGenerations;
						
			public RepairOptions()
			{}
						
						
			public boolean isRestoreIndirectObjectGenerations()
			{
					return restoreIndirectObjectGenerations;
			}
						
						
			public void setRestoreIndirectObjectGenerations(boolean value)
			{
					restoreIndirectObjectGenerations = value;
			}				
	}					
						
	public interface IDocumentFontUtilities
	{
			void subsetFonts(byte formatProcessor);
			
			Font[] getAllFonts();					
	}					
						
	/**
	 * Binds the font operations to a single Document, which is fixed at construction. Each call
	 * passes that document to lc.
	 */
	private static class FontUtilitiesAdapter implements IDocumentFontUtilities
	{
			private Document document;
						
						
			public FontUtilitiesAdapter( Document document)
			{
					this.document = document;
			}
						
			@Override
			public void subsetFonts(byte formatProcessor)
			{
					// formatProcessor is passed on unchanged, without any range check.
					com.belvovio.signature.internal.c.a.pd.internal.l7v.lc.lj(document).lI(formatProcessor);				
			}
			
						
			@Override
			public Font[] getAllFonts()
			{
					return com.belvovio.signature.internal.c.a.pd.internal.l7v.lc.ld(document).lf();
			}					
	}				
						
	/**
	 * Deprecated subclass whose only additions are resolution and maximumImageDimension, both of
	 * which start at 0.
	 */
	@Deprecated
	public static class OptimizationOptions extends com.belvovio.signature.internal.c.a.pd.optimization.OptimizationOptions
	{
			private int resolution = 0;
						
			private int maximumImageDimension = 0;
						
						
			/**
			 * Turns on linking of duplicate streams and removal of unused objects and streams.
			 * Every other setting keeps its default, so resolution and maximumImageDimension stay
			 * 0.
			 */
			public static OptimizationOptions all()
			{
					OptimizationOptions options = new OptimizationOptions();
					options.setLinkDuplcateStreams(true);
					options.setRemoveUnusedObjects(true);
					options.setRemoveUnusedStreams(true);
					return options;
			}
						
						
			public int getResolution()
			{
					return resolution;
			}
						
						
			public void setResolution( int value)
			{
					resolution = value;
			}
						
						
			public int getMaximumImageDimension()
			{
					return maximumImageDimension;
			}
						
						
			public void setMaximumImageDimension( int value)
			{
					maximumImageDimension = value;
			}				
	}
}
