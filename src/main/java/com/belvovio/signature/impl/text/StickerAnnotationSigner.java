/*
 * Adds a sticky-note text annotation for the signature to each selected page of the PDF document
 * taken from the signing session. apply resolves an optional sticker appearance. For each page
 * number it calls createSticker, adds the result to the page's annotations, traces the signature
 * and checks progress. createSticker places a small box and fills the title, subject, contents,
 * open state and icon from either the given appearance or the default appearance. It then sets
 * opacity, color and z-order and registers the signature box. The options are released in a
 * finally block.
 */
package com.belvovio.signature.impl.text;

import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.domain.rendering.BaseSignatureRenderer;
import com.belvovio.signature.handlers.PageSigner;
import com.belvovio.signature.handlers.SignTask;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.internal.c.a.pd.Document;
import com.belvovio.signature.internal.c.a.pd.Page;
import com.belvovio.signature.internal.c.a.pd.Rectangle;
import com.belvovio.signature.internal.c.a.pd.TextAnnotation;
import com.belvovio.signature.options.appearances.PdfTextStickerAppearance;
import com.belvovio.signature.options.sign.SignOptions;
import com.belvovio.signature.options.sign.TextSignOptions;

import java.util.Iterator;

/// <summary>
/// Sticker annotation signer.
/// </summary>
public class StickerAnnotationSigner extends InstanceRegistry<StickerAnnotationSigner> implements PageSigner
{
    /// <summary>
    /// Applies signatures to specified pages of document.
    /// </summary>
    /// <param name="signTask">Signatures task.</param>
    /// <param name="options">Signing options.</param>
    @Override
    public void apply(SignTask signTask, SignOptions options)
    {
        Document document = Operators.as(signTask, PdfSigningSession.class).getDocument();
        if (document != null)
        {
            TextSignOptions signOptions = Operators.as(options, TextSignOptions.class);
            if (signOptions != null)
            {
                try
                {
                    PdfTextStickerAppearance appearance = null;
                    // Any appearance other than PdfTextStickerAppearance leaves appearance null,
                    // and a null appearance makes createSticker use the default appearance.
                    if (signOptions.getAppearance() != null &&
                        Operators.is(signOptions.getAppearance(), PdfTextStickerAppearance.class))
                        appearance = Operators.as(signOptions.getAppearance(), PdfTextStickerAppearance.class);

                    for (Iterator<?> iterator = signOptions.getPageNumbers(document.getPages().size()).iterator(); iterator.hasNext(); )
                    {
                        Object o = iterator.next();
                        int pageNumber = Operators.unboxing(o, int.class);
                        {
                            // Page numbers come from the options for the document's page count and
                            // are passed straight to the page indexer.
                            Page page = document.getPages().get_Item(pageNumber);

                            TextAnnotation annotation = createSticker(page, signOptions, appearance);
                            page.getAnnotations().add(annotation);
                            signTask.traceSignAdded(signOptions, pageNumber);
                        }
                        if (!signTask.reportProgress())
                        {
                            break;
                        }
                    }
                }
                finally
                {
                    signOptions.release();
                }
            }
        }
    }

    private TextAnnotation createSticker(Page page, TextSignOptions signOptions, PdfTextStickerAppearance appearance)
    {
        // The page size must be set on the context before toRectangle runs, so the box is placed
        // for this page.
        signOptions.getOrCreateSignatureContext().setPageSizeFromPage(page);
        // The values 20 and 20 are passed to toRectangle as the size arguments, where the
        // free-text signer passes StampUtils' defaults instead.
        Rectangle signatureBoxInPdf = StampUtils.toPdfRectangle(signOptions.getOrCreateSignatureContext().toRectangle(20, 20));
        TextAnnotation annotation = new TextAnnotation(page, signatureBoxInPdf);

        if (appearance != null)
        {
            // A supplied appearance is copied as is. An empty title, subject or contents stays
            // empty and is not replaced by the signature text.
            annotation.setTitle(appearance.getTitle());
            annotation.setSubject(appearance.getSubject());
            annotation.setContents(appearance.getContents());
            annotation.setOpen(appearance.getOpened());
            annotation.setIcon(StampUtils.clampRotationCode(appearance.getIcon()));
        }
        else
        {
            // With no appearance, each default string is used only when it is non-empty and
            // otherwise replaced by the signature text. For example, a default appearance with no
            // title gives the signature text as the title.
            annotation.setTitle(StringExtensions.isNullOrEmpty(PdfTextStickerAppearance.getDefaultAppearance().getTitle())
                ? signOptions.getText()
                : PdfTextStickerAppearance.getDefaultAppearance().getTitle());
            annotation.setSubject(StringExtensions.isNullOrEmpty(PdfTextStickerAppearance.getDefaultAppearance().getSubject())
                ? signOptions.getText()
                : PdfTextStickerAppearance.getDefaultAppearance().getSubject());
            annotation.setContents(StringExtensions.isNullOrEmpty(PdfTextStickerAppearance.getDefaultAppearance().getContents())
                ? signOptions.getText()
                : PdfTextStickerAppearance.getDefaultAppearance().getContents());
            annotation.setOpen(PdfTextStickerAppearance.getDefaultAppearance().getOpened());
            annotation.setIcon(StampUtils.clampRotationCode(PdfTextStickerAppearance.getDefaultAppearance().getIcon()));
        }
        annotation.setOpacity(BaseSignatureRenderer.getOpacity(signOptions));
        // The sticker color comes from the options' background color, not from the fore color.
        annotation.setColor(StampUtils.toPdfColor(signOptions.getBackgroundColor()));
        // Only a positive z-order is applied. Zero or a negative value leaves the annotation's own
        // default.
        if (signOptions.getZOrder() > 0)
        {
            annotation.setZIndex(signOptions.getZOrder());
        }

        // The signature is registered with the sticker's box in page space, and page.getNumber()
        // is passed as the page argument.
        StampUtils.addSignature(StampUtils.toAwtRectangleOnPage(signatureBoxInPdf, page).Clone().Clone(), signOptions,
            page.getNumber(), 0, null);
        return annotation;
    }

    /// <summary>
    /// Gets the class.
    /// </summary>
    @Override
    protected Class<StickerAnnotationSigner> getClazz()
    {
        return StickerAnnotationSigner.class;
    }

    /// <summary>
    /// Gets the instance.
    /// </summary>
    public static StickerAnnotationSigner getInstance()
    {
        // Looks up the shared instance through the base registry, keyed by the same class that
        // getClazz returns.
        return getInstance(StickerAnnotationSigner.class);
    }
}
