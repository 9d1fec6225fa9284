/*
 * Converts a document toward PDF 2.0 or steps its version down to a target format, logging the
 * work as XML. For a PDF 2.0 target, convert first rejects outdated encryption. It then strips
 * CIDSet, CharSet and ProcSet entries from each page's fonts and resources, normalizes signatures
 * and drops the UR3 permission, all on the document from InternalHelper.getDocument. Next it calls
 * writeComplianceLog on the target document, which lowers the version one tenth per step, hands
 * each step to a converter from ComplianceConverterFactory, and finally rewrites the header and
 * catalog version and removes Extensions. The asyncImageStreams field carries the option from
 * convert to every step converter.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pdfa;

import com.belvovio.signature.internal.c.a.pd.ConvertErrorAction;
import com.belvovio.signature.internal.c.a.pd.CryptoAlgorithm;
import com.belvovio.signature.internal.c.a.pd.Field;
import com.belvovio.signature.internal.c.a.pd.IDocument;
import com.belvovio.signature.internal.c.a.pd.InternalHelper;
import com.belvovio.signature.internal.c.a.pd.PKCS1;
import com.belvovio.signature.internal.c.a.pd.PKCS7;
import com.belvovio.signature.internal.c.a.pd.Page;
import com.belvovio.signature.internal.c.a.pd.PdfFormat;
import com.belvovio.signature.internal.c.a.pd.PdfFormatConversionOptions;
import com.belvovio.signature.internal.c.a.pd.Signature;
import com.belvovio.signature.internal.c.a.pd.SignatureField;
import com.belvovio.signature.internal.c.a.pd.exceptions.DeprecatedFeatureException;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlWriter;
import com.belvovio.signature.internal.c.a.pd.internal.font6.FontDescriptor;
import com.belvovio.signature.internal.c.a.pd.internal.font6.Type0Font;
import com.belvovio.signature.internal.c.a.pd.internal.font6.Type1Font;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfInteger;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfName;
import com.belvovio.signature.internal.calendar.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.conversion.ComplianceConverterFactory;
import com.belvovio.signature.internal.c.a.pd.internal.text6.ContentStreamParser;
import com.belvovio.signature.internal.c.a.pd.internal.text6.ContentOperatorRun;
import com.belvovio.signature.internal.c.a.pd.internal.text6.ContentGlyphOp;
import com.belvovio.signature.internal.c.a.pd.internal.fontresolve.UsageTracker;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.sigdict.SignatureReference;
import com.belvovio.signature.internal.c.a.pd.internal.fdf.CharClassifier;
import com.belvovio.signature.internal.c.a.pd.internal.fdf.DocumentInfo;
import com.belvovio.signature.internal.c.a.pd.internal.font6.CidSet;
import com.belvovio.signature.internal.c.a.pd.internal.font6.GlyphNameSet;
import com.belvovio.signature.internal.c.a.pd.internal.font6.FontObject;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DateHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DoubleParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.PathHelper;

/// Implementation of PDF 2.0 compliance: removes some objects and downgrades the document version.
public class Pdf20Compliance implements IDoubleTimeline
{
    /**
     * Set from the options on every convert call and passed to each step converter in
     * writeComplianceLog; a direct writeComplianceLog call reuses the last stored value, which is
     * false before any convert.
     */
    private boolean asyncImageStreams;

    /// Downgrades the document version step by step to the target format and writes the result to the logger.
    @Override
    public boolean writeComplianceLog(final XmlWriter logger, final PdfFormat format, final IDocument document, final boolean isValidation,
            final ConvertErrorAction errorAction)
    {
        // The header supplies the starting version and receives the downgraded one, and the
        // catalog gets the matching version name, so every version write below goes through this
        // one DocumentInfo.
        final DocumentInfo info = document.getEngineDoc().getModel().getDocumentInfo();

        // Opens the root element; it stays open together with File through the step loop, and both
        // are closed at the end of the method.
        logger.writeStartElement("Compliance");
        logger.writeAttributeString("Name", "Log");
        logger.writeAttributeString("Operation", isValidation ? "Validation" : "Conversion");
        logger.writeElementString("Version", "1.0");
        logger.writeElementString("Copyright",
                "Copyright (c) 2001-2024 Sample Vendor Inc. All Rights Reserved.");
        logger.writeElementString("Date", DateHelper.now().toString());

        // File stays open so each Conversion element below nests inside it.
        logger.writeStartElement("File");
        // The version is written with one decimal, for example 1.7, before any downgrade changes
        // it.
        logger.writeAttributeString("Version", DoubleParser.format(info.getHeader().getVersion(), "0.0"));
        logger.writeAttributeString("Name", getDocumentTitle(document));
        logger.writeAttributeString("Pages", info.getPageCollection().getCount().toString());

        int lowerFrom = 10;
        final double minVersion = CharClassifier.getVersion(format);
        // Version in tenths, truncated to an int: a header of 1.7 gives 17.
        final double higherFrom = ValueConverter.toInt32(info.getHeader().getVersion() * 10);
        // One step per tenth, down to but not including minVersion: with higherFrom 17 and
        // minVersion 14 the loop runs for 17, 16 and 15, logging 1.7 to 1.6, 1.6 to 1.5 and 1.5 to
        // 1.4.
        for (double fromVersion = higherFrom; fromVersion > minVersion; fromVersion -= 1)
        {
            logger.writeStartElement("Conversion");
            logger.writeAttributeString("From", DoubleParser.format(fromVersion / 10, "0.0"));
            logger.writeAttributeString("To", DoubleParser.format((fromVersion - 1) / 10, "0.0"));

            // The step's converter is chosen by the version being left, not by the final target,
            // so each step applies the rules for its own source version.
            final PdfFormat fromFormat = CharClassifier.getFormat((int)fromVersion);

            final EncryptionRewriter pdfConverter = ComplianceConverterFactory.getConverter(fromFormat);
            // Set before the step runs so that converter uses the mode captured by the last
            // convert call.
            pdfConverter.setAsyncImageStreamsConversionMode(asyncImageStreams);
            // The nested call writes its own elements inside this Conversion element before it is
            // closed below.
            pdfConverter.writeComplianceLog(logger, fromFormat, document, isValidation, errorAction);

            logger.writeEndElement();
        }

        // Result file is downgraded to minVersion.
        info.getHeader().setVersion((double)minVersion / 10);
        // Reads the header version just set and formats it with the invariant culture, so the name
        // uses a dot separator under any locale.
        info.getCatalog().setVersionName(new PdfName(DoubleParser.formatWithProvider(info.getHeader().getVersion(), "0.0",
                CultureInfo2.getInvariantCulture().getNumberFormat())));

        // Remove the extensions declaration if present.
        if (info.getCatalog().getEntries().containsKey("Extensions"))
        {
            // Runs after all steps, so Extensions is dropped whatever the starting and target
            // versions are.
            info.getCatalog().getEntries().remove("Extensions");
        }

        // Closes File, then Compliance, matching the two start elements still open; flush then
        // pushes the output to the writer's target before returning.
        logger.writeEndElement();
        logger.writeEndElement();
        logger.flush();

        // Returns true on every path that does not throw.
        return true;
    }

    @Override
    public boolean convert(final PdfFormatConversionOptions options)
    {
    	// Stored before anything else so writeComplianceLog, called at the end, passes the current
    	// mode to its step converters.
    	asyncImageStreams = options.isAsyncImageStreamsConversionMode();

        // The PDF 2.0 cleanup runs only for that target; any other format goes straight to the
        // downgrade log.
        if (options.getFormat() == PdfFormat.v_2_0)
        {
            // Runs first so a document with outdated encryption throws DeprecatedFeatureException
            // before any page, signature or permission is changed.
            validateEncryption(InternalHelper.getDocument(options));

            for (final Page page : InternalHelper.getDocument(options).getPages())
            {
                cleanPage(page);
            }

            // Signatures are normalized after fonts and resources are cleaned, and the UR3
            // permission is removed last.
            processSignatureFields(InternalHelper.getDocument(options));

            removeUr3Extension(InternalHelper.getDocument(options));
        }

        // Perform down-grade conversions.
        return writeComplianceLog(InternalHelper.getLogger(options), options.getFormat(),
                InternalHelper.getTargetDocument(options), InternalHelper.isValidation(options),
                options.getErrorAction());
    }

    // MARK: Fix fonts and resources
    private void cleanPage(final Page page)
    {
        // Parses the page's content stream against its resources so each glyph operator's font and
        // resource dictionary can be reached.
        final ContentStreamParser parser = new ContentStreamParser(page, page.getResources(),
                page.getContents());

        // Every operator run and every glyph operator inside it is visited, so a font used many
        // times is checked again each time; the containsKey guards make repeat visits do nothing.
        for (final ContentOperatorRun info : parser.parse(StringHelper.EMPTY, false))
        {
            // Removes CIDSet/CharSet from the font descriptors and ProcSet from the resources.
            for (int j = 0; j < info.getOperators().length; j++)
            {
                final ContentGlyphOp glyph = info.getOperators()[j];
                final FontObject font = glyph.getState().getFont();

                // The font is tested separately as Type0Font, UsageTracker and Type1Font; asType
                // yields null on a mismatch, so only the matching branches run.
                final Type0Font fontType0 = TypeConverter.asType(font, Type0Font.class);
                if (fontType0 != null && fontType0.getDescriptor() != null)
                {
                    final FontDescriptor descr1 = TypeConverter.asType(fontType0.getDescriptor(), FontDescriptor.class);
                    if (descr1 != null && descr1.getDictionary().containsKey("CIDSet"))
                    {
                        // Both the dictionary entry and the descriptor's CidSet object are
                        // cleared, so the dictionary and the in-memory descriptor agree.
                        descr1.getDictionary().remove("CIDSet");
                        // Reset the CID set.
                        fontType0.getDescriptor().setCidSet((CidSet)null);
                    }
                }

                final UsageTracker tracker = TypeConverter.asType(font, UsageTracker.class);
                // Reaches the descriptor through the tracker's document and applies the same
                // CIDSet removal as the Type0 branch.
                if (tracker != null && tracker.getDocument().getDescriptor() != null)
                {
                    final FontDescriptor descr2 = TypeConverter.asType(tracker.getDocument().getDescriptor(), FontDescriptor.class);
                    if (descr2 != null && descr2.getDictionary().containsKey("CIDSet"))
                    {
                        descr2.getDictionary().remove("CIDSet");
                        // Reset the CID set.
                        tracker.getDocument().getDescriptor().setCidSet((CidSet)null);
                    }
                }

                final Type1Font fontType1 = TypeConverter.asType(font, Type1Font.class);
                if (fontType1 != null && fontType1.getDescriptor() != null)
                {
                    final FontDescriptor descr = TypeConverter.asType(fontType1.getDescriptor(), FontDescriptor.class);
                    if (descr != null && descr.getDictionary().containsKey("CharSet"))
                    {
                        // Type1 fonts carry a CharSet rather than a CIDSet; it is removed and the
                        // glyph name set is reset the same way.
                        descr.getDictionary().remove("CharSet");
                        // Reset the glyph name set.
                        fontType1.getDescriptor().setCharSet((GlyphNameSet)null);
                    }
                }

                // ProcSet is removed from the resource dictionary attached to each glyph operator
                // as well as from the page resources below.
                if (glyph.getResourceDictionary().containsKey("ProcSet"))
                {
                    glyph.getResourceDictionary().remove("ProcSet");
                }
            }

            // Remove the procedure set if it exists.
            if (InternalHelper.getResourcesDictionary(page.getResources()).containsKey("ProcSet"))
            {
                // Sits inside the run loop, so it is checked once per run but removes the page's
                // ProcSet only on the first run that finds it.
                InternalHelper.getResourcesDictionary(page.getResources()).remove("ProcSet");
            }
        }
    }

    // MARK: Fix signatures
    private void processSignatureFields(final IDocument document)
    {
        // Fields that are not signature fields, or that carry no signature, are skipped.
        for (final Field field : document.getForm())
        {
            final SignatureField signatureField = TypeConverter.asType(field, SignatureField.class);
            if (signatureField != null && signatureField.getSignature() != null)
            {
                final Signature signature = signatureField.getSignature();

                // PKCS1 and PKCS7 signatures are normalized unconditionally; processSignature may
                // then normalize the same signature again if it has a UR3 reference.
                if (TypeConverter.isType(signature, PKCS1.class) || TypeConverter.isType(signature, PKCS7.class))
                {
                   InternalHelper.normalizeSignature(signature);
                }

                processSignature(signature);
            }
        }
    }

    /// Normalizes a signature that has a UR3 reference.
    private void processSignature(final Signature signature)
    {
        // A null reference list leaves the signature untouched.
        if (signature.getSignatureReferences() != null)
        {
            for (final SignatureReference reference : signature.getSignatureReferences())
            {
                // The transform method is compared as a string, and each matching reference
                // triggers another normalizeSignature call.
                if ("UR3".equals(reference.getTransformMethod().toString()))
                {
                    InternalHelper.normalizeSignature(signature);
                }
            }
        }
    }

    private void removeUr3Extension(final IDocument document)
    {
        // Null-guarded: a trailer with no permissions dictionary, or one without UR3, is left as
        // is.
        if (document.getEngineDoc().getTrailer().getPermissions() != null
                && document.getEngineDoc().getTrailer().getPermissions().containsKey("UR3"))
        {
            document.getEngineDoc().getTrailer().getPermissions().remove("UR3");
        }
    }

    // MARK: Fix encryption
    private void validateEncryption(final IDocument document)
    {
        // Unencrypted documents pass without any checks.
        if (!document.isEncrypted())
        {
            return;
        }

        // V is checked only when present; a V of 4 or lower throws, while 5 and above passes.
        if (document.getEngineDoc().getTrailer().getEncryptDictionary().containsKey("V")
                && TypeConverter.asType(document.getEngineDoc().getTrailer().getEncryptDictionary().get("V"), PdfInteger.class).getValue() < 5)
        {
            throw new DeprecatedFeatureException(
                    "The value of V should be 5 in PDF 2.0. Use encrypt manually, with usePdf20 as true. Then try to convert again.");
        }

        // R, when present, must be exactly 6; an R of 5 or 7 throws.
        if (document.getEngineDoc().getTrailer().getEncryptDictionary().containsKey("R")
                && TypeConverter.asType(document.getEngineDoc().getTrailer().getEncryptDictionary().get("R"), PdfInteger.class).getValue() != 6)
        {
            throw new DeprecatedFeatureException(
                    "The value of R should be 6 in PDF 2.0. Use encrypt manually, with usePdf20 as true. Then try to convert again.");
        }

        // The algorithm is checked even when V and R pass, so either RC4 key length throws while
        // any other algorithm passes.
        final CryptoAlgorithm algorithm = document.getEngineDoc().getTrailer().getSecurityHandler()
                .getAlgorithm();
        if (algorithm == CryptoAlgorithm.RC4x40 || algorithm == CryptoAlgorithm.RC4x128)
        {
            throw new DeprecatedFeatureException(
                    "Algorithm RC4 is deprecated in PDF 2.0. Use encrypt manually, with CryptoAlgorithm as AES. Then try to convert again.");
        }
    }

    /**
     * Supplies the Name attribute of the File log element: the file-name part of the document path
     * via PathHelper, or an empty string when the document has no file name.
     */
    private String getDocumentTitle(final IDocument document)
    {
        return StringHelper.isNullOrEmpty(document.getFileName())
                ? StringHelper.EMPTY
                : PathHelper.getFileName(document.getFileName());
    }
}
