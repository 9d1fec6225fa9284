/*
 * Drives the writing of a whole PDF file to a stream. Construction validates the options, builds
 * the export context, cross-reference writer, info writer and catalog, and writes the header
 * lines. Callers then pair StartPage and EndPage for each page, with one page open at a time; the
 * call that brings the page count to 1 may also write the encryption dictionary and add a
 * signature annotation. Finish writes the remaining shared objects, the catalog, the
 * cross-reference table and the trailer, then fills in the signature.
 */
package com.belvovio.signature.internal.c.a.s.internal.pdfwriter;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.s.internal.asn1.Hasher;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.drawing8.SizeF2;
import com.belvovio.signature.internal.core.api.shared.ms.System.StringHelper;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.buffer3.Encoding2;
import com.belvovio.signature.internal.c.a.s.internal.format.InvariantFormat;
import com.belvovio.signature.internal.c.a.s.internal.common.DocumentInfo2;
import com.belvovio.signature.internal.paths.GeometryConverter;
import com.belvovio.signature.internal.core.shared.platform.internal.pdfsignature.PdfSignatureInserter;
import com.belvovio.signature.internal.core.shared.platform.internal.pdfsignature.SignatureAnnotation;
import com.belvovio.signature.internal.core.shared.platform.internal.pdfsignature.SignatureParameters;
import com.belvovio.signature.internal.core.api.shared.internal.encryption.EncryptionDictionary;
import com.belvovio.signature.internal.forms.AcroForm;
import com.belvovio.signature.internal.c.a.s.internal.taggedpdf.StructTreeRoot;

public class PdfWriter
{
    private boolean finished;

    private XrefWriter writer;

    private boolean closeOnFinish;

    private DocumentInfo2 documentInfo = new DocumentInfo2();

    /**
     * Cached file identifier. computeFileId fills it once, so the encryption dictionary and the
     * trailer /ID use the same bytes even if document info changes after the first page.
     */
    private byte fileIdCache[];

    private DocumentInfoWriter infoWriter;

    private Catalog catalog;

    private PdfPageWriter currentPage;

    private ExportContext context;

    private XmpSchemaSet xref;

    private EncryptionDictionary encryptionDict;

	private SignatureAnnotation signature;

    public PdfWriter(Stream2 stream, PdfSaveOptions2 options)
    {
        init(stream, options, false);
    }

	
    /**
     * Every object must be written before writeXref records the table and returns its offset for
     * the trailer. A second call returns at once because finished is set at the end.
     */
    public final void Finish()
    {
        if (finished)
        {
            return;
        }
        

        xref.writeTo(writer);
        infoWriter.write(writer);
        catalog.write(writer);
        writeTrailer(writer.writeXref());
        writer.writeLine("%%EOF");

		// The file is complete, so the reserved signature contents can now be filled in.
		if (signature != null)
		{
			PdfSignatureInserter.insertSignature(getOutputStream(),
				signature.getSignatureDictionary().getContentsOffset(),
				context.getSource().getStructureTree().getSigningKey(),
				context.getSource().getStructureTree().getHashAlgorithm());
		}


		if (closeOnFinish)
        {
            writer.close();
        }

        finished = true;
    }

    public final void StartPage(float width, float height)
    {
        // Only one page may be open at a time; EndPage clears currentPage, so StartPage and
        // EndPage must alternate.
        if (currentPage != null)
        {
            throw new InvalidOperationException("Cannot start a new page while another page is not finished.");
        }
        currentPage = new PdfPageWriter(context, width, height);
        catalog.getPagesNode().addPage(currentPage.getStructParentId());


		// Both calls run after addPage, and each acts only when the page count is exactly 1. They
		// can therefore take effect only on the page that brings the count to 1 and are skipped on
		// later pages.
		initEncryption();
		addDigitalSignature();
    }

    public final void StartPage(SizeF2 size)
    {
        StartPage(size.getWidth(), size.getHeight());
    }
	
    public final void EndPage()
    {
        if (currentPage == null)
        {
            throw new InvalidOperationException("No page to end.");
        }

        currentPage.CloseMarkedContent();
        currentPage.write(writer);
        currentPage = null;
    }

    private void initEncryption()
    {
        if (!context.getSource().hasEncryption())
        {
            return;
        }

        if (catalog.getPagesNode().getPageCount() != 1)
        {
            return;
        }

        // The dictionary is built from computeFileId, which caches the id, so the /ID written
        // later in the trailer matches the id that encryption used.
        encryptionDict = new EncryptionDictionary(context, computeFileId());
        encryptionDict.write(writer);
    }

	private void addDigitalSignature()
	{
		SignatureParameters parameters = context.getSource().getStructureTree();
		// Without signature parameters or a signing key no annotation is made, and Finish then
		// skips insertion because signature stays null.
		if (parameters == null || parameters.getSigningKey() == null)
		{
			return;
		}

		if (catalog.getPagesNode().getPageCount() != 1)
		{
			return;
		}

		// The annotation is attached to the current page, registered with the cross-reference set
		// and added as an AcroForm field. Adding the field creates the AcroForm through the
		// catalog's lazy getter, so the catalog will write it.
		signature = new SignatureAnnotation(getContext(), RectangleF2.Factory.createEmpty(), currentPage);
		currentPage.addAnnotation(signature);

		// Placeholder contents that reserve space for the signature written in Finish.
		signature.getSignatureDictionary().setContents(StringHelper.repeat('0', 32000));
		signature.getSignatureDictionary().setFilter("Adobe.PPKMS");
		signature.getSignatureDictionary().setSubFilter("adbe.pkcs7.sha1");
		signature.getSignatureDictionary().setByteRange("[0 0 0 0]");
		// Certificates at index 0 and index 1 of the signing key are stored as the certificate and
		// the issuer certificate.
		signature.getSignatureDictionary().setCertificate(parameters.getSigningKey().getCertificate(0, false));
		signature.getSignatureDictionary().setIssuerCertificate(parameters.getSigningKey().getCertificate(1, false));
		signature.getSignatureDictionary().setReason(parameters.getReason());
		signature.getSignatureDictionary().setLocation(parameters.getLocation());
		signature.getSignatureDictionary().setSigningTime(parameters.getSigningTime().getTime());

		getXref().addEntry(signature);
		getAcroForm().addField(signature);
	}

	private void init(Stream2 stream, PdfSaveOptions2 options, boolean closeOnFinish)
    {
        if (stream == null)
        {
            throw new ArgumentNullException("stream");
        }

        if (options == null)
        {
            throw new ArgumentNullException("options");
        }

        // Validation runs before any state is built or any byte is written, so invalid options
        // throw without touching the stream.
        options.Validate();

        this.closeOnFinish = closeOnFinish;

        context = new ExportContext(this, options);
        writer = new XrefWriter(stream);
        xref = new XmpSchemaSet();

        infoWriter = new DocumentInfoWriter(context);
        catalog = new Catalog(context);

        // Linearized output uses version 1.4 for formats 3 and 4 and 1.7 for all others.
        // Otherwise, format 0 gives 1.5, format 1 gives 1.6 and anything else gives 1.7. For
        // example, format 4 writes %PDF-1.4 when linearized and %PDF-1.7 when not.
        if (context.isLinearized())
        {
            if (options.getPdfFormat() == 3 || options.getPdfFormat() == 4)
            {
                writer.writeLine("%PDF-1.4");
            }
            else
            {
                writer.writeLine("%PDF-1.7");
            }
        }
		else if (context.getSource().getPdfFormat() == 0)
		{
			writer.writeLine("%PDF-1.5");
		}
		else if (context.getSource().getPdfFormat() == 1)
		{
			writer.writeLine("%PDF-1.6");
		}
		else
        {
            writer.writeLine("%PDF-1.7");
        }

        // The header comment holds characters above code 127, which by PDF convention tells
        // readers that the file contains binary data.
        writer.writeLine("%\u00b5\u00b5\u00b5\u00b5");
    }

    private void writeTrailer(int xrefOffset)
    {
        writer.writeLine("trailer");
        writer.beginDictionary();
        writer.writeIntEntry("/Size", writer.getObjectCount());
        writer.writeOptionalEntry("/Info", infoWriter.getReference());
        writer.writeOptionalEntry("/Root", catalog.getReference());

        if (context.getSource().hasEncryption())
        {
            writer.writeOptionalEntry("/Encrypt", encryptionDict.getReference());
        }

        // The file id is written as the same hex string twice, once for each /ID element, and only
        // for linearized or encrypted output.
        if (context.isLinearized() || context.getSource().hasEncryption())
        {
            writer.writeOptionalEntry("/ID", StringHelper.format("[<{0}><{0}>]", GeometryConverter.toHex(computeFileId())));
        }

        writer.endDictionary();
        writer.writeNewline();
        writer.writeLine("startxref");
        writer.writeLine(InvariantFormat.formatInt(xrefOffset));
    }

    private byte[] computeFileId()
    {
        if (fileIdCache != null)
        {
            return fileIdCache;
        }

        // The id base joins eight document-info values with slashes, the last two formatted with
        // formatIsoDateTime, and is hashed after encoding with the default encoding. Two documents
        // that differ only in title therefore get different ids.
        String idBase = StringHelper.format("{0}/{1}/{2}/{3}/{4}/{5}/{6}/{7}", documentInfo.getKeywords(), documentInfo.getDescription(), documentInfo.getCategory(), documentInfo.getTitle(), documentInfo.getSubject(), documentInfo.getAuthor(), InvariantFormat.formatIsoDateTime(documentInfo.getAuthorFont().getTime()), InvariantFormat.formatIsoDateTime(documentInfo.getBodyFont().getTime()));
        Hasher hasher = Hasher.create();
        try
        {
            fileIdCache = hasher.computeHash(Encoding2.getDefault().getBytes(idBase));
        }
        finally
        {
            // The hasher is disposed even if hashing throws; fileIdCache then stays null, and the
            // next call computes the id again.
            if (hasher != null)
            {
                hasher.dispose();
            }
        }

        return fileIdCache;
    }

    public final Stream2 getOutputStream()
    {
        return writer.getStream();
    }

    public final DocumentInfo2 getDocumentInfo()
    {
        return documentInfo;
    }

    public final void setLanguage(String value)
    {
        catalog.setLanguage(value);
    }

    public final ExportContext getContext()
    {
        return context;
    }

    public final AcroForm getAcroForm()
    {
        return catalog.getAcroForm();
    }

    public final EncryptionDictionary getEncryptionDict()
    {
        return encryptionDict;
    }

    public final PdfPageWriter getCurrentPage()
    {
        return currentPage;
    }

    public final PdfResources getPageTreeNode()
    {
        return getPagesNode().getResources();
    }

    public final XmpSchemaSet getXref()
    {
        return xref;
    }

    public final OutlineRoot getOutlines()
    {
        return catalog.getOutlines();
    }

    public final PagesNode getPagesNode()
    {
        return catalog.getPagesNode();
    }

    public final StructTreeRoot getStructTreeRoot()
    {
        return catalog.getStructTreeRoot();
    }
}
