// Stand-in for the PDF engine's signing facade (sign, certify, verify, list and remove the signatures of a bound document), on PDFBox and BouncyCastle.
package com.belvovio.signature.internal.c.a.pd.facades;

import com.belvovio.signature.internal.c.a.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.pd.DocMDPSignature;
import com.belvovio.signature.internal.c.a.pd.Document;
import com.belvovio.signature.internal.c.a.pd.Signature;
import com.belvovio.signature.internal.c.a.pd.SignatureCustomAppearance;
import org.apache.pdfbox.Loader;
import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.cos.COSStream;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationWidget;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceDictionary;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceStream;
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.PDSignature;
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.SignatureOptions;
import org.apache.pdfbox.pdmodel.interactive.form.PDAcroForm;
import org.apache.pdfbox.pdmodel.interactive.form.PDField;
import org.apache.pdfbox.pdmodel.interactive.form.PDNonTerminalField;
import org.apache.pdfbox.pdmodel.interactive.form.PDSignatureField;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.x509.CRLDistPoint;
import org.bouncycastle.asn1.x509.DistributionPoint;
import org.bouncycastle.asn1.x509.DistributionPointName;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;

import java.awt.Rectangle;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.net.URLConnection;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.Supplier;

/**
 * Signs, certifies, verifies, lists and removes the digital signatures of a PDF document.
 * <p>
 * A signature is written as an incremental update of the file the document was loaded from, so the
 * signatures already in it stay valid: {@link #sign} and {@link #certify} add the signature field
 * (with its visible appearance) and {@link #save} writes the update, computing the signature over
 * the final byte range.
 */
public final class PdfFileSignature implements IDisposable {
    private static final COSName PERMS = COSName.getPDFName("Perms");
    private static final COSName DOC_MDP = COSName.getPDFName("DocMDP");

    /** The document worked on. */
    private PDDocument pdf;
    /** True when this facade opened {@link #pdf} itself and so closes it. */
    private boolean ownsPdf;
    /** The bytes {@link #pdf} was loaded from (the signatures' byte ranges refer to them). */
    private byte[] source;
    private byte[] appearanceImage;
    /** A signature added and not yet written by {@link #save}. */
    private Signature pendingSignature;
    private SignatureOptions pendingOptions;

    public PdfFileSignature() {
    }

    /** Binds the facade to a document. */
    public PdfFileSignature(Document document) {
        bindPdf(document);
    }

    /** Binds the facade to a document; signing adds to the document's own PDFBox model. */
    public void bindPdf(Document document) {
        if (document == null) {
            throw new IllegalArgumentException("document");
        }
        release();
        pdf = document.getPdDocument();
        source = document.getSourceBytes();
        ownsPdf = false;
    }

    /** Binds the facade to the PDF read from a stream. */
    public void bindPdf(InputStream stream) {
        release();
        try {
            source = stream.readAllBytes();
            pdf = Loader.loadPDF(source);
            ownsPdf = true;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The image drawn in the visible appearance of the next signatures (PNG, JPEG, GIF, BMP ...). */
    public void setSignatureAppearanceStream(InputStream stream) {
        try {
            appearanceImage = stream == null ? null : stream.readAllBytes();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Signs the document.
     *
     * @param page        1-based page of the signature's widget.
     * @param reason      the reason written to the signature; null for the signature's own.
     * @param contact     the contact information; null for the signature's own.
     * @param location    the location; null for the signature's own.
     * @param visible     true to give the signature an appearance in {@code rectangle}.
     * @param rectangle   the widget's area in PDF user space (x, y of the lower-left corner).
     * @param signature   the signature (kind, certificate, properties).
     */
    public void sign(int page, String reason, String contact, String location, boolean visible, Rectangle rectangle, Signature signature) {
        addSignature(page, reason, contact, location, visible, rectangle, signature, 0);
    }

    /**
     * Certifies the document: signs it as {@link #sign} does and records in the catalogue (/Perms
     * /DocMDP) and the signature's reference which changes the document allows afterwards.
     */
    public void certify(int page, String reason, String contact, String location, boolean visible, Rectangle rectangle, DocMDPSignature docMdpSignature) {
        addSignature(page, reason, contact, location, visible, rectangle, docMdpSignature.getSignature(), docMdpSignature.getAccessPermissions());
    }

    private void addSignature(int page, String reason, String contact, String location, boolean visible, Rectangle rectangle, Signature signature, int permissions) {
        requireBound();
        if (signature == null) {
            throw new IllegalArgumentException("signature");
        }
        try {
            // One signature per incremental update: an earlier one is written first.
            if (pendingSignature != null) {
                reload();
            }
            PDSignature dictionary = new PDSignature();
            signature.prepare(dictionary, reason, contact, location);
            if (permissions > 0) {
                setPermissions(dictionary, permissions);
            }
            int pageIndex = Math.max(0, Math.min(page - 1, pdf.getNumberOfPages() - 1));
            SignatureOptions options = new SignatureOptions();
            options.setPreferredSignatureSize(signature.getReservedLength());
            options.setPage(pageIndex);
            pdf.addSignature(dictionary, signature::createSignatureValue, options);
            PDSignatureField field = findField(dictionary);
            if (visible && rectangle != null && rectangle.width > 0 && rectangle.height > 0 && field != null) {
                drawAppearance(field.getWidgets().get(0), rectangle, signature, dictionary);
            }
            pendingSignature = signature;
            pendingOptions = options;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Writes the DocMDP transform into the signature and makes it the document's certification. */
    private void setPermissions(PDSignature dictionary, int permissions) {
        COSDictionary parameters = new COSDictionary();
        parameters.setItem(COSName.TYPE, COSName.getPDFName("TransformParams"));
        parameters.setInt(COSName.P, permissions);
        parameters.setName(COSName.V, "1.2");
        COSDictionary reference = new COSDictionary();
        reference.setItem(COSName.TYPE, COSName.getPDFName("SigRef"));
        reference.setItem(COSName.getPDFName("TransformMethod"), DOC_MDP);
        reference.setItem(COSName.getPDFName("DigestMethod"), COSName.getPDFName("SHA256"));
        reference.setItem(COSName.getPDFName("TransformParams"), parameters);
        COSArray references = new COSArray();
        references.add(reference);
        dictionary.getCOSObject().setItem(COSName.getPDFName("Reference"), references);

        COSDictionary catalog = pdf.getDocumentCatalog().getCOSObject();
        COSDictionary perms = new COSDictionary();
        perms.setItem(DOC_MDP, dictionary.getCOSObject());
        catalog.setItem(PERMS, perms);
        catalog.setNeedToBeUpdated(true);
    }

    private PDSignatureField findField(PDSignature dictionary) {
        for (PDSignatureField field : pdf.getSignatureFields()) {
            PDSignature value = field.getSignature();
            if (value != null && value.getCOSObject() == dictionary.getCOSObject()) {
                return field;
            }
        }
        return null;
    }

    /**
     * Gives the widget its area and a normal appearance: the background colour, the appearance
     * image and, when the signature shows its properties or there is no image, the signer, date,
     * reason, location and contact lines with the custom appearance's labels, colour and font.
     */
    private void drawAppearance(PDAnnotationWidget widget, Rectangle rectangle, Signature signature, PDSignature dictionary) throws IOException {
        float width = rectangle.width;
        float height = rectangle.height;
        widget.setRectangle(new PDRectangle(rectangle.x, rectangle.y, width, height));
        SignatureCustomAppearance look = signature.getCustomAppearance() != null ? signature.getCustomAppearance() : new SignatureCustomAppearance();

        PDAppearanceStream stream = new PDAppearanceStream(pdf);
        stream.setBBox(new PDRectangle(width, height));
        stream.setResources(new PDResources());
        try (PDPageContentStream content = new PDPageContentStream(pdf, stream)) {
            java.awt.Color background = look.getBackgroundColor() == null ? null : look.getBackgroundColor().toAwt();
            if (background != null && background.getAlpha() > 0) {
                content.setNonStrokingColor(background);
                content.addRect(0, 0, width, height);
                content.fill();
            }
            boolean text = signature.getShowProperties() || appearanceImage == null;
            float textLeft = 2;
            if (appearanceImage != null) {
                PDImageXObject image = PDImageXObject.createFromByteArray(pdf, appearanceImage, "signature");
                float box = text ? width / 2 : width;
                float scale = Math.min(box / image.getWidth(), height / image.getHeight());
                float w = image.getWidth() * scale;
                float h = image.getHeight() * scale;
                content.drawImage(image, (box - w) / 2, (height - h) / 2, w, h);
                if (text) {
                    textLeft = box + 2;
                }
            }
            if (text) {
                drawProperties(content, look, signature, dictionary, textLeft, width - textLeft - 2, height);
            }
        }
        PDAppearanceDictionary appearance = new PDAppearanceDictionary();
        appearance.setNormalAppearance(stream);
        widget.setAppearance(appearance);
        widget.getCOSObject().setNeedToBeUpdated(true);
    }

    private static void drawProperties(PDPageContentStream content, SignatureCustomAppearance look, Signature signature,
                                       PDSignature dictionary, float left, float width, float height) throws IOException {
        List<String> lines = new ArrayList<>();
        lines.add(join(look.getDigitalSignedLabel(), " ", dictionary.getName()));
        Date date = dictionary.getSignDate() == null ? new Date() : dictionary.getSignDate().getTime();
        lines.add(join(look.getDateSignedAtLabel(), ": ", new SimpleDateFormat("yyyy.MM.dd HH:mm:ss Z").format(date)));
        if (look.getShowReason() && notEmpty(dictionary.getReason())) {
            lines.add(join(look.getReasonLabel(), ": ", dictionary.getReason()));
        }
        if (look.getShowLocation() && notEmpty(dictionary.getLocation())) {
            lines.add(join(look.getLocationLabel(), ": ", dictionary.getLocation()));
        }
        if (look.getShowContactInfo() && notEmpty(dictionary.getContactInfo())) {
            lines.add(join(look.getContactInfoLabel(), ": ", dictionary.getContactInfo()));
        }
        PDType1Font font = new PDType1Font(fontName(look.getFontFamilyName()));
        float size = look.getFontSize() > 0 ? (float) look.getFontSize() : 10f;
        size = Math.min(size, height / (lines.size() * 1.2f));
        for (String line : lines) {
            float lineWidth = font.getStringWidth(encodable(font, line)) / 1000f * size;
            if (lineWidth > width && width > 0) {
                size = Math.min(size, size * width / lineWidth);
            }
        }
        size = Math.max(size, 1f);
        java.awt.Color foreground = look.getForegroundColor() == null ? null : look.getForegroundColor().toAwt();
        content.setNonStrokingColor(foreground == null ? java.awt.Color.BLACK : foreground);
        content.beginText();
        content.setFont(font, size);
        content.setLeading(size * 1.2f);
        content.newLineAtOffset(left, height - size);
        for (String line : lines) {
            content.showText(encodable(font, line));
            content.newLine();
        }
        content.endText();
    }

    private static Standard14Fonts.FontName fontName(String family) {
        String name = family == null ? "" : family.toLowerCase();
        if (name.contains("times") || name.contains("serif") && !name.contains("sans")) {
            return Standard14Fonts.FontName.TIMES_ROMAN;
        }
        if (name.contains("courier") || name.contains("mono")) {
            return Standard14Fonts.FontName.COURIER;
        }
        return Standard14Fonts.FontName.HELVETICA;
    }

    /** The text with each character the standard font cannot encode replaced by '?'. */
    private static String encodable(PDType1Font font, String text) {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            String ch = String.valueOf(text.charAt(i));
            try {
                font.encode(ch);
                result.append(ch);
            } catch (Exception e) {
                result.append('?');
            }
        }
        return result.toString();
    }

    private static boolean notEmpty(String value) {
        return value != null && !value.isEmpty();
    }

    private static String join(String label, String separator, String value) {
        String v = value == null ? "" : value;
        return notEmpty(label) ? label + separator + v : v;
    }

    /** True when the document is certified (its catalogue names a DocMDP signature). */
    public boolean isCertified() {
        requireBound();
        COSDictionary perms = pdf.getDocumentCatalog().getCOSObject().getCOSDictionary(PERMS);
        return perms != null && perms.getDictionaryObject(DOC_MDP) instanceof COSDictionary;
    }

    /** The fully qualified names of the signature fields that hold a signature. */
    public List<String> getSignNames() {
        requireBound();
        List<String> names = new ArrayList<>();
        for (PDSignatureField field : pdf.getSignatureFields()) {
            if (field.getSignature() != null) {
                names.add(field.getFullyQualifiedName());
            }
        }
        return names;
    }

    /** True when the document holds at least one signature. */
    public boolean containsSignature() {
        return !getSignNames().isEmpty();
    }

    /**
     * Verifies the signature of a field: the digest of its signed byte range is computed again and
     * checked against the signature with the signer's certificate.
     */
    public boolean verifySigned(String signName) {
        requireBound();
        if (pendingSignature != null) {
            // A signature added and not yet saved is written first, so it can be checked.
            try {
                reload();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        PDSignatureField field = field(signName);
        return field != null && field.getSignature() != null
                && Signature.fromDocument(field.getSignature(), sourceBytes()).verify();
    }

    /**
     * Removes a signature field: its widgets leave their pages, the field leaves the form, and a
     * certification by it is dropped from the catalogue. {@link #save} writes the change as an
     * incremental update, so the other signatures stay valid.
     */
    public void removeSignature(String signName) {
        requireBound();
        PDSignatureField field = field(signName);
        if (field == null) {
            throw new IllegalArgumentException("No signature field named " + signName);
        }
        for (PDAnnotationWidget widget : field.getWidgets()) {
            for (PDPage page : pdf.getPages()) {
                try {
                    List<PDAnnotation> annotations = page.getAnnotations();
                    boolean removed = annotations.removeIf(a -> a.getCOSObject() == widget.getCOSObject());
                    if (removed) {
                        page.setAnnotations(annotations);
                        page.getCOSObject().setNeedToBeUpdated(true);
                        COSBase annots = page.getCOSObject().getDictionaryObject(COSName.ANNOTS);
                        if (annots instanceof COSArray) {
                            ((COSArray) annots).setNeedToBeUpdated(true);
                        }
                    }
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
        }
        PDAcroForm form = pdf.getDocumentCatalog().getAcroForm(null);
        PDNonTerminalField parent = field.getParent();
        COSDictionary owner = parent != null ? parent.getCOSObject() : form.getCOSObject();
        COSArray kids = owner.getCOSArray(parent != null ? COSName.KIDS : COSName.FIELDS);
        if (kids != null) {
            int index = kids.indexOfObject(field.getCOSObject());
            if (index >= 0) {
                kids.remove(index);
            }
            kids.setNeedToBeUpdated(true);
        }
        owner.setNeedToBeUpdated(true);

        COSDictionary catalog = pdf.getDocumentCatalog().getCOSObject();
        COSDictionary perms = catalog.getCOSDictionary(PERMS);
        PDSignature value = field.getSignature();
        if (perms != null && value != null && perms.getDictionaryObject(DOC_MDP) == value.getCOSObject()) {
            perms.removeItem(DOC_MDP);
            if (perms.size() == 0) {
                catalog.removeItem(PERMS);
            }
            catalog.setNeedToBeUpdated(true);
        }
    }

    private PDSignatureField field(String name) {
        requireBound();
        PDAcroForm form = pdf.getDocumentCatalog().getAcroForm(null);
        if (form == null || name == null) {
            return null;
        }
        PDField field = form.getField(name);
        return field instanceof PDSignatureField ? (PDSignatureField) field : null;
    }

    /**
     * Writes the document as an incremental update of its source file: signing a signature added
     * by {@link #sign} or {@link #certify}, and adding the certificates and revocation lists of an
     * LTV signature in a further update.
     */
    public void save(OutputStream stream) {
        requireBound();
        try {
            Signature signature = pendingSignature;
            if (signature != null && signature.getUseLtv()) {
                ByteArrayOutputStream signed = new ByteArrayOutputStream();
                pdf.saveIncremental(signed);
                try (PDDocument withSignature = Loader.loadPDF(signed.toByteArray())) {
                    addValidationData(withSignature, signature);
                    withSignature.saveIncremental(stream);
                }
            } else {
                pdf.saveIncremental(stream);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } finally {
            closePendingOptions();
            pendingSignature = null;
        }
    }

    /** Adds the signer's certificates and their CRLs (where reachable) to the document security store. */
    private static void addValidationData(PDDocument document, Signature signature) throws IOException {
        COSArray certificates = new COSArray();
        COSArray crls = new COSArray();
        for (X509Certificate certificate : signature.getCertificateChain()) {
            try {
                certificates.add(stream(document, certificate.getEncoded()));
            } catch (java.security.cert.CertificateEncodingException e) {
                throw new IOException(e.getMessage(), e);
            }
            for (String url : crlUrls(certificate)) {
                try {
                    URLConnection connection = new URL(url).openConnection();
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(30000);
                    try (InputStream in = connection.getInputStream()) {
                        crls.add(stream(document, in.readAllBytes()));
                    }
                } catch (IOException e) {
                    // An unreachable revocation list is left out.
                }
            }
        }
        COSDictionary catalog = document.getDocumentCatalog().getCOSObject();
        COSDictionary dss = catalog.getCOSDictionary(COSName.getPDFName("DSS"));
        if (dss == null) {
            dss = new COSDictionary();
            catalog.setItem(COSName.getPDFName("DSS"), dss);
        }
        addAll(dss, COSName.getPDFName("Certs"), certificates);
        if (crls.size() > 0) {
            addAll(dss, COSName.getPDFName("CRLs"), crls);
        }
        dss.setNeedToBeUpdated(true);
        catalog.setNeedToBeUpdated(true);
    }

    private static void addAll(COSDictionary dss, COSName key, COSArray items) {
        COSArray existing = dss.getCOSArray(key);
        if (existing == null) {
            dss.setItem(key, items);
        } else {
            existing.addAll(items);
            existing.setNeedToBeUpdated(true);
        }
    }

    private static COSStream stream(PDDocument document, byte[] data) throws IOException {
        COSStream stream = document.getDocument().createCOSStream();
        try (OutputStream out = stream.createOutputStream()) {
            out.write(data);
        }
        return stream;
    }

    private static List<String> crlUrls(X509Certificate certificate) {
        List<String> urls = new ArrayList<>();
        byte[] extension = certificate.getExtensionValue(Extension.cRLDistributionPoints.getId());
        if (extension == null) {
            return urls;
        }
        try {
            CRLDistPoint points = CRLDistPoint.getInstance(ASN1Primitive.fromByteArray(DEROctetString.getInstance(extension).getOctets()));
            for (DistributionPoint point : points.getDistributionPoints()) {
                DistributionPointName name = point.getDistributionPoint();
                if (name == null || name.getType() != DistributionPointName.FULL_NAME) {
                    continue;
                }
                for (GeneralName general : org.bouncycastle.asn1.x509.GeneralNames.getInstance(name.getName()).getNames()) {
                    if (general.getTagNo() == GeneralName.uniformResourceIdentifier) {
                        String url = general.getName().toString();
                        if (url.startsWith("http")) {
                            urls.add(url);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // A malformed extension names no list.
        }
        return urls;
    }

    /** The bytes of the file the document was loaded from. */
    private Supplier<byte[]> sourceBytes() {
        final byte[] bytes = source;
        return () -> bytes;
    }

    /**
     * Writes the pending signature (incremental update) and goes on with the document loaded from
     * that output.
     */
    private void reload() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        pdf.saveIncremental(out);
        closePendingOptions();
        pendingSignature = null;
        PDDocument reloaded = Loader.loadPDF(out.toByteArray());
        if (ownsPdf) {
            pdf.close();
        }
        pdf = reloaded;
        source = out.toByteArray();
        ownsPdf = true;
    }

    private void closePendingOptions() {
        if (pendingOptions != null) {
            try {
                pendingOptions.close();
            } catch (IOException e) {
                // nothing held
            }
            pendingOptions = null;
        }
    }

    private void requireBound() {
        if (pdf == null) {
            throw new IllegalStateException("No document is bound");
        }
    }

    private void release() {
        closePendingOptions();
        pendingSignature = null;
        if (pdf != null && ownsPdf) {
            try {
                pdf.close();
            } catch (IOException e) {
                // already closed
            }
        }
        pdf = null;
        source = null;
        ownsPdf = false;
    }

    /** Unbinds the document, closing it when the facade opened it. */
    public void dispose() {
        release();
        appearanceImage = null;
    }
}
