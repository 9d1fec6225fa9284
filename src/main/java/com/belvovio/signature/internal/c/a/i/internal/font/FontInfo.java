/*
 * Holds a font description as a set of nullable string fields plus an enabled flag. copyFrom
 * copies every field from another instance, or resets them all to null and false when given null.
 * The copy constructor relies on copyFrom. isEquivalent checks only whether values are present,
 * not what they are.
 */
package com.belvovio.signature.internal.c.a.i.internal.font;

public class FontInfo {
    private String name;

    public String getName() {
        return this.name;
    }

    public void setName(String value) {
        this.name = value;
    }

    protected String family;
    private String altFamily;
    private String weight;
    private String fontStyle;
    private String source;
    private String format;
    private String language;
    private String direction;
    private String hint;
    protected boolean enabled;
    private String range;
    private String origin;
    private String note;

    public FontInfo() {
    }

    /**
     * Because this delegates to copyFrom, a null argument gives an instance with all fields empty
     * instead of throwing.
     */
    public FontInfo(FontInfo other) {
        copyFrom(other);
    }

    /**
     * Compares fonts by the presence of a family, the enabled status and the presence of both source path and
     * format.
     *
     * @param font      first font
     * @param otherFont second font
     * @return true if fonts are equivalent
     */
    public static boolean isEquivalent(FontInfo font, FontInfo otherFont) {
        // Two null references count as equivalent, while one null and one instance do not.
        if (font == null) {
            return otherFont == null;
        }
        if (otherFont == null) {
            return false;
        }
        // Family names themselves are never compared. Families "X" and "Y" count as equal, and
        // only null against non-null makes a difference.
        if ((font.family == null) != (otherFont.family == null)) {
            return false;
        }
        if (!(font.enabled == otherFont.enabled)) {
            return false;
        }
        // Source and format are treated as a pair. A font with only one of them set ranks the same
        // as a font with neither.
        if (!((font.source != null && font.format != null) == (otherFont.source != null && otherFont.format != null))) {
            return false;
        }
        return true;
    }

    /**
     * All fourteen fields are handled in both branches, so a new field must be added to each
     * branch or it will not be copied or reset.
     */
    public void copyFrom(FontInfo other) {
        if (other == null) {
            this.name = null;
            this.altFamily = null;
            this.family = null;
            this.weight = null;
            this.fontStyle = null;
            this.source = null;
            this.format = null;
            this.language = null;
            this.direction = null;
            this.hint = null;
            this.enabled = false;
            this.range = null;
            this.origin = null;
            this.note = null;
        } else {
            this.name = other.name;
            this.altFamily = other.altFamily;
            this.family = other.family;
            this.weight = other.weight;
            this.fontStyle = other.fontStyle;
            this.source = other.source;
            this.format = other.format;
            this.language = other.language;
            this.direction = other.direction;
            this.hint = other.hint;
            this.enabled = other.enabled;
            this.range = other.range;
            this.origin = other.origin;
            this.note = other.note;
        }
    }


}
