package com.belvovio.signature.options.appearances;

import com.belvovio.signature.domain.Border;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.utils.common.Public;

/**
 * Describes the appearance of a text signature put into a PDF document as a text annotation.
 */
public class PdfTextAnnotationAppearance extends SignatureAppearance {

    private String title;

    /**
     * Gets the title of the annotation. An empty title takes the signature text.
     */
    @Public
    public final String getTitle() {
        return title;
    }

    /**
     * Sets the title of the annotation.
     */
    @Public
    public final void setTitle(String value) {
        title = value;
    }

    private String subject;

    /**
     * Gets the subject of the annotation. An empty subject takes the signature text.
     */
    @Public
    public final String getSubject() {
        return subject;
    }

    /**
     * Sets the subject of the annotation.
     */
    @Public
    public final void setSubject(String value) {
        subject = value;
    }

    private String contents;

    /**
     * Gets the contents of the annotation. Empty contents take the signature text.
     */
    @Public
    public final String getContents() {
        return contents;
    }

    /**
     * Sets the contents of the annotation.
     */
    @Public
    public final void setContents(String value) {
        contents = value;
    }

    /**
     * Null means the annotation gets a solid, transparent border of width 1.
     */
    private Border border;

    /**
     * Gets the border of the annotation (color, dash style and weight).
     */
    @Public
    public final Border getBorder() {
        return border;
    }

    /**
     * Sets the border of the annotation.
     */
    @Public
    public final void setBorder(Border value) {
        border = value;
    }

    /**
     * Indicates whether a border is set.
     */
    public final boolean hasBorder() {
        return getBorder() != null;
    }

    private int borderEffect;

    /**
     * Gets the border effect (a PdfTextAnnotationBorderEffect value); 0 is none.
     */
    @Public
    public final int getBorderEffect() {
        return borderEffect;
    }

    /**
     * Sets the border effect.
     */
    @Public
    public final void setBorderEffect(int value) {
        borderEffect = value;
    }

    private int borderEffectIntensity;

    /**
     * Gets the intensity of the border effect.
     */
    @Public
    public final int getBorderEffectIntensity() {
        return borderEffectIntensity;
    }

    /**
     * Sets the intensity of the border effect.
     */
    @Public
    public final void setBorderEffectIntensity(int value) {
        borderEffectIntensity = value;
    }

    private int hCornerRadius;

    /**
     * Gets the horizontal corner radius of the border.
     */
    @Public
    public final int getHCornerRadius() {
        return hCornerRadius;
    }

    /**
     * Sets the horizontal corner radius of the border.
     */
    @Public
    public final void setHCornerRadius(int value) {
        hCornerRadius = value;
    }

    /**
     * Initializes a new instance of the PdfTextAnnotationAppearance class with empty texts, no
     * border, no border effect and square corners.
     */
    @Public
    public PdfTextAnnotationAppearance() {
        setTitle(StringExtensions.Empty);
        setSubject(StringExtensions.Empty);
        setContents(StringExtensions.Empty);
        setBorder(null);
        setBorderEffect(0);
        setBorderEffectIntensity(0);
        setHCornerRadius(0);
    }

    /**
     * Initializes a new instance of the PdfTextAnnotationAppearance class with specified title,
     * subject and contents.
     */
    @Public
    public PdfTextAnnotationAppearance(String title, String subject, String contents) {
        this();
        setTitle(title);
        setSubject(subject);
        setContents(contents);
    }

    @Override
    @Public
    public String toString() {
        return StringExtensions.format("PdfTextAnnotationAppearance. Options {0}.{1}.{2}.{3}",
                getSignOptions(), getTitle(), getSubject(), getContents());
    }
}
