package com.belvovio.signature.options.appearances;

import com.belvovio.signature.internal.c.a.ms.System.Drawing.Color;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Font;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.SystemColors;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.utils.common.Public;

/**
 * Describes the visible appearance of a digital signature in a PDF document: the labels put in
 * front of the signature fields, the colors and the font.
 */
public class PdfDigitalSignatureAppearance extends SignatureAppearance {

    private String contactInfoLabel;

    /**
     * Gets the label of the contact info; empty hides the contact info.
     */
    @Public
    public final String getContactInfoLabel() {
        return contactInfoLabel;
    }

    @Public
    public final void setContactInfoLabel(String value) {
        contactInfoLabel = value;
    }

    private String dateSignedAtLabel;

    /**
     * Gets the label of the signing date.
     */
    @Public
    public final String getDateSignedAtLabel() {
        return dateSignedAtLabel;
    }

    @Public
    public final void setDateSignedAtLabel(String value) {
        dateSignedAtLabel = value;
    }

    private String digitalSignedLabel;

    /**
     * Gets the label of the signer's name.
     */
    @Public
    public final String getDigitalSignedLabel() {
        return digitalSignedLabel;
    }

    @Public
    public final void setDigitalSignedLabel(String value) {
        digitalSignedLabel = value;
    }

    private String locationLabel;

    /**
     * Gets the label of the location; empty hides the location.
     */
    @Public
    public final String getLocationLabel() {
        return locationLabel;
    }

    @Public
    public final void setLocationLabel(String value) {
        locationLabel = value;
    }

    private String reasonLabel;

    /**
     * Gets the label of the reason; empty hides the reason.
     */
    @Public
    public final String getReasonLabel() {
        return reasonLabel;
    }

    @Public
    public final void setReasonLabel(String value) {
        reasonLabel = value;
    }

    /**
     * The system window color by default; any other color counts as a custom appearance.
     */
    private Color background;

    /**
     * Gets the background color.
     */
    @Public
    public final java.awt.Color getBackground() {
        return Color.toJava(getBackgroundColor());
    }

    /**
     * Sets the background color.
     */
    @Public
    public final void setBackground(java.awt.Color value) {
        background = Color.fromJava(value);
    }

    public final Color getBackgroundColor() {
        return background;
    }

    private Color foreground;

    /**
     * Gets the color of the texts.
     */
    @Public
    public final java.awt.Color getForeground() {
        return Color.toJava(getTextColor());
    }

    /**
     * Sets the color of the texts.
     */
    @Public
    public final void setForeground(java.awt.Color value) {
        foreground = Color.fromJava(value);
    }

    public final Color getTextColor() {
        return foreground;
    }

    private String fontFamilyName;

    /**
     * Gets the font family of the texts; empty keeps the document's default.
     */
    @Public
    public final String getFontFamilyName() {
        return fontFamilyName;
    }

    @Public
    public final void setFontFamilyName(String value) {
        fontFamilyName = value;
    }

    private double fontSize;

    /**
     * Gets the font size of the texts; 0 or less keeps the document's default.
     */
    @Public
    public final double getFontSize() {
        return fontSize;
    }

    @Public
    public final void setFontSize(double value) {
        fontSize = value;
    }

    /**
     * Gets the font for drawing the texts: the family (Arial when none is set) in the font size
     * (10 points when none is set).
     */
    public final Font getFont() {
        String family = StringExtensions.isNullOrEmpty(getFontFamilyName()) ? "Arial" : getFontFamilyName();
        float size = getFontSize() > 0 ? (float) getFontSize() : 10f;
        // style 0 is regular, unit 3 is point
        return new Font(family, size, 0, 3);
    }

    /**
     * Initializes a new instance of the PdfDigitalSignatureAppearance class with the default labels
     * ("Contact", "Date", "Digitally signed by", "Location", "Reason"), the window color as
     * background and the default text color.
     */
    @Public
    public PdfDigitalSignatureAppearance() {
        setContactInfoLabel("Contact");
        setDateSignedAtLabel("Date");
        setDigitalSignedLabel("Digitally signed by");
        setLocationLabel("Location");
        setReasonLabel("Reason");
        background = SystemColors.getWindow();
        foreground = Color.fromArgb(76, 100, 255);
        setFontFamilyName(StringExtensions.Empty);
        setFontSize(0);
    }
}
