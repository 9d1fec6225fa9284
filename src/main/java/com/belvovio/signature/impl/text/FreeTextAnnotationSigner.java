/*
 * Adds a free-text PDF annotation showing the signature text to each selected page. apply gets the
 * document from the task as a PDF signing session and takes an optional text-annotation appearance
 * from the options. For each page number it calls createAnnotation. That method sizes the box from
 * the signature context and sets the text, opacity, color, rotation, z-order and alignment. It
 * adds a border through applyBorder when the appearance has one, and it registers the signature
 * box. apply then adds the annotation to the page, traces the signature and asks the task whether
 * to continue.
 */
package com.belvovio.signature.impl.text;

import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.domain.rendering.AlignmentMapper;
import com.belvovio.signature.domain.rendering.BaseSignatureRenderer;
import com.belvovio.signature.domain.rendering.DashStyles;
import com.belvovio.signature.domain.rendering.TextFillUtils;
import com.belvovio.signature.handlers.PageSigner;
import com.belvovio.signature.handlers.SignTask;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Color;
import com.belvovio.signature.internal.c.a.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.internal.c.a.pd.Annotation;
import com.belvovio.signature.internal.c.a.pd.Border;
import com.belvovio.signature.internal.c.a.pd.BorderEffect;
import com.belvovio.signature.internal.c.a.pd.BorderStyle;
import com.belvovio.signature.internal.c.a.pd.Dash;
import com.belvovio.signature.internal.c.a.pd.DefaultAppearance;
import com.belvovio.signature.internal.c.a.pd.Document;
import com.belvovio.signature.internal.c.a.pd.FreeTextAnnotation;
import com.belvovio.signature.internal.c.a.pd.Page;
import com.belvovio.signature.internal.c.a.pd.Rectangle;
import com.belvovio.signature.internal.c.a.pd.Rotation;
import com.belvovio.signature.options.appearances.PdfTextAnnotationAppearance;
import com.belvovio.signature.options.sign.SignOptions;
import com.belvovio.signature.options.sign.TextSignOptions;

import java.util.Iterator;

/// <summary>
///     Free text annotation signer.
///     Applies text annotation over specified pages of document.
/// </summary>
public class FreeTextAnnotationSigner extends InstanceRegistry<FreeTextAnnotationSigner> implements PageSigner
{
    /// <summary>
    ///     Applies signatures to specified pages of document.
    /// </summary>
    /// <param name="signTask">Signatures task.</param>
    /// <param name="options">Signing options.</param>
    @Override
    public final void apply(SignTask signTask, SignOptions options)
    {
        Document document = Operators.as(signTask, PdfSigningSession.class).getDocument();
        if (document != null)
        {
            TextSignOptions signOptions = Operators.as(options, TextSignOptions.class);
            if (signOptions != null)
            {
                PdfTextAnnotationAppearance appearance = null;
                // The appearance stays null unless the options carry a
                // PdfTextAnnotationAppearance, so any other appearance type is ignored by this
                // signer.
                if (signOptions.getAppearance() != null &&
                    Operators.is(signOptions.getAppearance(), com.belvovio.signature.options.appearances.PdfTextAnnotationAppearance.class))
                    appearance = Operators.as(signOptions.getAppearance(), com.belvovio.signature.options.appearances.PdfTextAnnotationAppearance.class);
                // Page numbers are computed from the document's page count, and each one is passed
                // straight to the page collection's indexer.
                Iterator<?> iterator = signOptions.getPageNumbers(document.getPages().size()).iterator();
                try
                {
                    while (iterator.hasNext())
                    {
                        Object o = iterator.next();
                        int pageNumber = Operators.unboxing(o, int.class);
                        {
                            Page page = document.getPages().get_Item(pageNumber);
                            Annotation annotation = createAnnotation(page, signOptions, appearance);
                            page.getAnnotations().add(annotation);
                            signTask.traceSignAdded(signOptions, pageNumber);
                        }
                        // A false result stops after the current page, and annotations already
                        // added stay on their pages.
                        if (!signTask.reportProgress())
                        {
                            break;
                        }
                    }
                }
                catch (Exception e)
                {
                    // Checked exceptions from annotation building are rethrown unchecked, with the
                    // original kept as the cause.
                    throw new RuntimeException(e);
                }
                finally
                {
                    // The iterator is disposed only when it implements IDisposable.
                    if (Operators.is(iterator, IDisposable.class))
                    {
                        ((IDisposable)iterator).dispose();
                    }
                }
            }
        }
    }

    /// <summary>
    ///     Initializes PDF annotation over specified page of document.
    /// </summary>
    /// <param name="page">Page for signing.</param>
    /// <param name="signOptions">Text signing options</param>
    /// <param name="appearance">Text annotation appearance.</param>
    private Annotation createAnnotation(Page page, TextSignOptions signOptions, PdfTextAnnotationAppearance appearance) throws Exception
    {
        // The context must hold this page's size before toRectangle runs, so the box is computed
        // for the page being signed.
        signOptions.getOrCreateSignatureContext().setPageSizeFromPage(page);
        // The box comes from the signature context, using StampUtils' default width and height as
        // the size arguments, and is then converted to a PDF rectangle.
        Rectangle signatureBoxInPdf = StampUtils.toPdfRectangle(signOptions.getOrCreateSignatureContext().toRectangle(StampUtils.getDefaultWidth(), StampUtils.getDefaultHeight()).Clone().Clone());
        // Font family, font size and fore color together form the annotation's default text
        // appearance.
        DefaultAppearance signatureAppearance = new DefaultAppearance(signOptions.getFont().getFamilyName(),
                signOptions.getFont().getSize(), signOptions.getForeColor());
        FreeTextAnnotation annotation = new FreeTextAnnotation(page, signatureBoxInPdf, signatureAppearance);
        // Title, subject and contents all start as the signature text, and an appearance may
        // override each one below.
        annotation.setTitle(signOptions.getText());
        annotation.setSubject(signOptions.getText());
        annotation.setContents(signOptions.getText());
        annotation.setOpacity(BaseSignatureRenderer.getOpacity(signOptions));
        annotation.setColor(TextFillUtils.resolveBackgroundColor(signOptions));
        if (appearance != null)
        {
            // Each appearance string is used only when it is non-empty. A null or empty value
            // falls back to the signature text; for example, an empty subject leaves the subject
            // equal to the text.
            annotation.setTitle(StringExtensions.isNullOrEmpty(appearance.getTitle()) ? signOptions.getText() : appearance.getTitle());
            annotation.setSubject(StringExtensions.isNullOrEmpty(appearance.getSubject()) ? signOptions.getText() : appearance.getSubject());
            annotation.setContents(StringExtensions.isNullOrEmpty(appearance.getContents()) ? signOptions.getText() : appearance.getContents());
            if (appearance.hasBorder())
            {
                applyBorder(annotation, appearance);
            }
        }
        // Rotation is set only for a nonzero angle, and StampUtils converts the angle to a PDF
        // rotation value.
        if (signOptions.getRotationAngle() != 0)
        {
            annotation.setRotate(Rotation.getByValue(StampUtils.toPdfRotation(signOptions.getRotationAngle())));
        }
        // Only a positive z-order is applied. Zero or a negative value leaves the annotation's own
        // default.
        if (signOptions.getZOrder() > 0)
        {
            annotation.setZIndex(signOptions.getZOrder());
        }
        annotation.getTextStyle().setHorizontalAlignment(AlignmentMapper.getHorizontalAlignment(signOptions.getTextHorizontalAlignment()));
        // The signature is registered with the annotation's box in page space, and
        // page.getNumber() is passed as the page argument.
        StampUtils.addSignature(StampUtils.toAwtRectangleOnPage(signatureBoxInPdf, page).Clone(), signOptions, page.getNumber(), 0, null);
        return annotation;
    }

    /**
     * Maps the appearance's border effect code. Code 1 gives Cloudy, while 0 or any other code,
     * for example 5, gives None.
     */
    private int mapBorderEffect(int borderEffect)
    {
        int value = BorderEffect.None.getValue();
        switch (borderEffect)
        {
            case 0:
                value = BorderEffect.None.getValue();
                break;
            case 1:
                value = BorderEffect.Cloudy.getValue();
                break;
        }
        return value;
    }

    /**
     * Builds a Border bound to the annotation with a 1-by-1 dash, the mapped effect and its
     * intensity, a style, a corner radius and a width. It then attaches the border and sets the
     * border color on the annotation's characteristics.
     */
    private Border applyBorder(Annotation annotation, PdfTextAnnotationAppearance appearance)
    {
        Border border = new Border(annotation);
        border.setDash(new Dash(1, 1));
        border.setEffect(BorderEffect.getByValue(mapBorderEffect(appearance.getBorderEffect())));
        border.setEffectIntensity(appearance.getBorderEffectIntensity());
        // createAnnotation calls this only after hasBorder() returned true, so on that path the
        // style, width and color come from the appearance's border. Solid, width 1 and transparent
        // are the fallbacks used when hasBorder() is false.
        border.setStyle(appearance.hasBorder() ? BorderStyle.getByValue(
            DashStyles.getBorderStyleValue(appearance.getBorder().getDashStyle())) : BorderStyle.Solid);
        border.setHCornerRadius(appearance.getHCornerRadius());
        // The border weight is truncated to an int, so a weight of 1.8 gives a width of 1.
        border.setWidth(appearance.hasBorder() ? (int) appearance.getBorder().getWeight() : 1);
        annotation.setBorder(border);
        annotation.getCharacteristics().setBorder(appearance.hasBorder() ? appearance.getBorder().getColor() : Color.toJava(Color.getTransparent()));
        return border;
    }

    /// <summary>
    /// Gets the class.
    /// </summary>
    @Override
    protected Class<FreeTextAnnotationSigner> getClazz()
    {
        return FreeTextAnnotationSigner.class;
    }

    /// <summary>
    /// Gets the instance.
    /// </summary>
    public static FreeTextAnnotationSigner getInstance()
    {
        // Looks up the shared instance through the base registry, keyed by the same class that
        // getClazz returns.
        return getInstance(FreeTextAnnotationSigner.class);
    }
}
