/*
 * Drives PDF output into a stream. The constructor writes the header and fills in the document
 * info. startPage and endPage must alternate, so at most one page is open at a time. close writes
 * the collected objects, the info dictionary, the catalog, the xref table, the trailer and %%EOF,
 * then signs the stream when a signature was set up. If the render settings carry encryption info
 * or a certificate, the start of the first page creates a security handler or a signature widget.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pdfobjects;

import com.belvovio.signature.internal.c.a.pd.internal.digitalsignature.SignatureOptions;
import com.belvovio.signature.internal.c.a.pd.internal.digitalsignature.SignatureWidget;
import com.belvovio.signature.internal.c.a.pd.internal.digitalsignature.SignatureWriter;
import com.belvovio.signature.internal.c.a.pd.internal.acroform.AcroForm;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.hashing.HashComputer;
import com.belvovio.signature.internal.c.a.pd.internal.pool.CommonUtils;
import com.belvovio.signature.internal.c.a.pd.internal.pool.FontSettings;
import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.c.a.pd.internal.formatting.ValueFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DateHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.html.rendering.pdf.encryption.StandardSecurityHandler;

public class PdfDocumentWriter
{
	private PdfWriter writer;
	private boolean pdfA;
	private FontSettings documentInfo = new FontSettings();
	/**
	 * Cached hash from computeDocumentId; once set, later changes to documentInfo do not alter it.
	 */
	private byte[] documentId;
	private DocumentInfoWriter infoWriter;
	private DocumentCatalog catalog;
	private PdfPage currentPage;
	private PdfDocument document;
	private ResourceCollection objects;
	/**
	 * Set at the end of close, so a second call returns at once.
	 */
	private boolean finished;
	private StandardSecurityHandler encryption;
	/**
	 * Non-null only when initSignature ran for the first page with a certificate present.
	 */
	private SignatureWidget signature;
	
	public PdfDocumentWriter(Stream stream, PdfRenderSettings options, PdfDocumentOptions documentOptions)
	{
		initialize(stream, options, false, documentOptions);
	}
	
	public void close()
	{
		if (finished)
		{
			return;
		}
		
		// Order matters: the shared objects, info and catalog are written before writeXref so
		// their offsets are recorded in the table, and writeXref returns the xref start for the
		// trailer's startxref.
		objects.writeAll(writer);
		infoWriter.accept(writer);
		catalog.accept(writer);
		writeTrailer(writer.writeXref());
		writer.writeLine("%%EOF");
		
		// Signing runs after %%EOF on the whole output stream, passing the placeholder length
		// reserved in the signature dictionary.
		if (signature != null)
		{
			SignatureOptions options = document.getRenderSettings().getImageSettings();
			SignatureWriter.signDocument(getStream(), signature.getDictionary().getPlaceholderLength(), options.getCertificate(), options.getPermissions());
		}
		
		if (pdfA)
		{
			writer.close();
		}
		
		finished = true;
	}

	public void startPage(float width, float height)
	{
		// Only one page may be open at a time; endPage clears currentPage.
		if (currentPage != null)
		{
			throw new InvalidOperationException("Cannot start a new page while another page is not finished.");
		}
		
		currentPage = new PdfPage(document, width, height);
		// Registering the page first makes getPageCount return 1 on the first call, which is what
		// initEncryption and initSignature check, so both do their work only for the first page.
		catalog.getPages().addPage(currentPage.getReference(), new SizeF2(width, height));
		
		initEncryption();
		initSignature();
	}
	
	public void startPage(SizeF2 size)
	{
		startPage(size.getWidth(), size.getHeight());
	}
	
	public void endPage()
	{
		if (currentPage == null)
		{
			throw new InvalidOperationException("No page to end.");
		}
		
		// The page dictionary and its content stream are written at once, so all drawing on this
		// page must happen before endPage.
		currentPage.end();
		currentPage.accept(writer);
		
		currentPage = null;
	}
	
	private void initEncryption()
	{
		if (!document.getRenderSettings().hasEncryptionInfo())
		{
			return;
		}
		
		if (catalog.getPages().getPageCount() != 1)
		{
			return;
		}
		
		// The handler is built with the document id from computeDocumentId and written
		// immediately; writeTrailer later references it under /Encrypt and writes the same cached
		// id under /ID.
		encryption = new StandardSecurityHandler(document, computeDocumentId());
		encryption.accept(writer);
	}
	
	private void initSignature()
	{
		SignatureOptions options = document.getRenderSettings().getImageSettings();
		
		if (options == null || options.getCertificate() == null)
		{
			return;
		}
		
		if (catalog.getPages().getPageCount() != 1)
		{
			return;
		}
		
		signature = new SignatureWidget(getDocument(), Rectangle2.EMPTY.getCorners(), currentPage);
		currentPage.addSignatureField(signature);
		
		// Contents is filled with 32000 '0' characters and ByteRange with zeros as placeholders;
		// close passes the dictionary's placeholder length to SignatureWriter.signDocument.
		signature.getDictionary().setContents(StringHelper.repeat('0', 32000));
		signature.getDictionary().setFilter("Adobe.PPKMS");
		signature.getDictionary().setSubFilter("adbe.pkcs7.sha1");
		signature.getDictionary().setByteRange("[0 0 0 0]");
		// Name info index 0 supplies the signer name and index 1 the contact info.
		signature.getDictionary().setSignerName(options.getCertificate().getNameInfo(0, false));
		signature.getDictionary().setContactInfo(options.getCertificate().getNameInfo(1, false));
		signature.getDictionary().setReason(options.getReason());
		signature.getDictionary().setLocation(options.getLocation());
		signature.getDictionary().setSigningTime(options.getTimestamp().toUtc());
		
		// The widget joins the shared object collection, so writeAll in close writes it, and it is
		// also registered with the AcroForm.
		getOutlines().add(signature);
		getAcroForm().setSignature(signature);
	}

	private void initialize(Stream stream, PdfRenderSettings options, boolean usePdfA, PdfDocumentOptions documentOptions)
	{
		if (stream == null)
		{
			throw new ArgumentNullException("stream");
		}
		
		if (options == null)
		{
			throw new ArgumentNullException("options");
		}
		
		// Settings are normalized before PdfDocument receives them.
		options.normalize();
		pdfA = usePdfA;
		
		document = new PdfDocument(this, options, documentOptions);
		writer = new PdfWriter(stream);
		objects = new ResourceCollection();
		infoWriter = new DocumentInfoWriter(document);
		
		// Both dates receive the same UTC moment, so the creation and modification dates match.
		FontSettings info = infoWriter.getDocument().getDocumentInfo();
		DateHelper utc = DateHelper.now().toUtc();
		
		info.applyBold(utc.toUtc());
		info.applyItalic(utc.toUtc());
		info.setFontName(StringHelper.format("Aspose.Html for Java {0}", new Object[] { "22.9" }));
		info.setFontBase("Example Vendor Ltd.");
		info.setFontStyle("Example Vendor");
		info.setFontFamily("Example Vendor");
		info.setFontAlias("Example Vendor");
		
		catalog = new DocumentCatalog(document);
		
		// The PDF-A branch writes a 1.4 header followed by a line of a percent sign and four
		// bytes; otherwise the header is 1.5.
		if (document.isPdfA())
		{
			writer.writeLine("%PDF-1.4");
			
			writer.writeByte((byte)37); // Percent sign
			writer.writeByte((byte)200);
			writer.writeByte((byte)201);
			writer.writeByte((byte)202);
			writer.writeByte((byte)203);
			writer.writeLine(StringHelper.NEW_LINE);
		}
		else
		{
			writer.writeLine("%PDF-1.5");
		}
	}
	
	private void writeTrailer(int xrefPosition)
	{
		writer.writeLine("trailer");
		writer.beginDictionary();
		
		// /Size is the number of entries in the writer's offset table, including the free entry 0.
		writer.writeIntEntry("/Size", writer.getObjectCount());
		writer.writeNameIfPresent("/Info", infoWriter.getReference());
		writer.writeNameIfPresent("/Root", catalog.getReference());
		
		if (document.getRenderSettings().hasEncryptionInfo())
		{
			writer.writeNameIfPresent("/Encrypt", encryption.getReference());
		}
		
		if (document.isPdfA() || document.getRenderSettings().hasEncryptionInfo())
		{
			// Both halves of /ID are the same hex string of the cached document id.
			writer.writeNameIfPresent("/ID", StringHelper.format("[<{0}><{0}>]", new Object[] { CommonUtils.toHexString(computeDocumentId()) }));
		}
		
		writer.endDictionary();
		
		writer.writeNewLine();
		writer.writeLine("startxref");
		writer.writeLine(ValueFormatter.formatIntCulture(xrefPosition));
	}
	
	private byte[] computeDocumentId()
	{
		if (documentId != null)
		{
			return documentId;
		}
		
		// Joins the six text fields and both UTC dates of this writer's documentInfo with slashes,
		// for example "a/b/c/d/e/f/date1/date2". It then hashes the UTF-8 bytes and caches the
		// result, so encryption and the trailer share one id.
		String str = StringHelper.format(
			"{0}/{1}/{2}/{3}/{4}/{5}/{6}/{7}",
			new Object[] {
				documentInfo.getFontFamily(),
				documentInfo.getFontBase(),
				documentInfo.getFontFallback(),
				documentInfo.getFontName(),
				documentInfo.getFontAlias(),
				documentInfo.getFontStyle(),
				ValueFormatter.formatUtcIso(documentInfo.getBoldSettings().toUtc()),
				ValueFormatter.formatUtcIso(documentInfo.getItalicSettings().toUtc())
			}
		);
		
		byte[] bytes = EncodingHelper.getUtf8().getBytes(str);
		documentId = new HashComputer().computeHash(bytes);
		
		return documentId;
	}
	
	public Stream getStream()
	{
		return writer.getStream();
	}
	
	public FontSettings getDocumentInfo()
	{
		return documentInfo;
	}
	
	/**
	 * Replacing documentInfo after computeDocumentId has run does not change the cached id.
	 */
	public void setDocumentInfo(FontSettings value)
	{
		documentInfo = value;
	}
	
	public StandardSecurityHandler getEncryption()
	{
		return encryption;
	}
	
	public PdfDocument getDocument()
	{
		return document;
	}
	
	public int getPageLayout()
	{
		return catalog.getPageLayout();
	}
	
	public void setPageLayout(int value)
	{
		catalog.setPageLayout(value);
	}
	
	public int getPageMode()
	{
		return catalog.getPageMode();
	}
	
	public void setPageMode(int value)
	{
		catalog.setPageMode(value);
	}
	
	public AcroForm getAcroForm()
	{
		return catalog.getAcroForm();
	}
	
	public PdfPage getCurrentPage()
	{
		return currentPage;
	}

	public ResourceTypes isEncryptionEnabled()
	{
		return getPageTree().getResources();
	}
	
	public ResourceCollection getOutlines()
	{
		return objects;
	}
	
	public Outlines getOutlineTree()
	{
		return catalog.getOutlines();
	}
	
	public PageTree getPageTree()
	{
		return catalog.getPages();
	}
	
	public ViewerPreferences getViewerPreferences()
	{
		return catalog.getViewerPreferences();
	}
}
