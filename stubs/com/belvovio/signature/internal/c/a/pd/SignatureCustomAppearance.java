// Stand-in for the PDF engine's custom appearance of a visible digital signature (labels, colours, font).
package com.belvovio.signature.internal.c.a.pd;

/**
 * What the visible appearance of a signature shows and how: which properties appear, their labels,
 * the background and text colours and the font.
 */
public class SignatureCustomAppearance {
    private boolean showContactInfo = true;
    private boolean showReason = true;
    private boolean showLocation = true;
    private String contactInfoLabel = "Contact";
    private String reasonLabel = "Reason";
    private String locationLabel = "Location";
    private String digitalSignedLabel = "Digitally signed by";
    private String dateSignedAtLabel = "Date";
    private Color backgroundColor;
    private Color foregroundColor;
    private String fontFamilyName = "Helvetica";
    private double fontSize = 10;

    public boolean getShowContactInfo() {
        return showContactInfo;
    }

    public void setShowContactInfo(boolean value) {
        showContactInfo = value;
    }

    public boolean getShowReason() {
        return showReason;
    }

    public void setShowReason(boolean value) {
        showReason = value;
    }

    public boolean getShowLocation() {
        return showLocation;
    }

    public void setShowLocation(boolean value) {
        showLocation = value;
    }

    public String getContactInfoLabel() {
        return contactInfoLabel;
    }

    public void setContactInfoLabel(String value) {
        contactInfoLabel = value;
    }

    public String getReasonLabel() {
        return reasonLabel;
    }

    public void setReasonLabel(String value) {
        reasonLabel = value;
    }

    public String getLocationLabel() {
        return locationLabel;
    }

    public void setLocationLabel(String value) {
        locationLabel = value;
    }

    public String getDigitalSignedLabel() {
        return digitalSignedLabel;
    }

    public void setDigitalSignedLabel(String value) {
        digitalSignedLabel = value;
    }

    public String getDateSignedAtLabel() {
        return dateSignedAtLabel;
    }

    public void setDateSignedAtLabel(String value) {
        dateSignedAtLabel = value;
    }

    /** The fill behind the appearance; null for none. */
    public Color getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(Color value) {
        backgroundColor = value;
    }

    /** The colour of the text; null for black. */
    public Color getForegroundColor() {
        return foregroundColor;
    }

    public void setForegroundColor(Color value) {
        foregroundColor = value;
    }

    public String getFontFamilyName() {
        return fontFamilyName;
    }

    public void setFontFamilyName(String value) {
        fontFamilyName = value;
    }

    public double getFontSize() {
        return fontSize;
    }

    public void setFontSize(double value) {
        fontSize = value;
    }
}
