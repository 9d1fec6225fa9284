/*
 * Parses a "(s#S" escape into a numeric style and derives three flags, bold, condensed and
 * extended, from it. apply pushes those flags into the composer's font selection and then calls
 * refreshFont with the same enabled flag. Both parse and setStyle recompute the flags, so style
 * and flags stay in step whichever path sets the value, while toString writes back only the
 * number.
 */
package com.belvovio.signature.internal.c.a.pd.internal.formatting2;

import java.awt.font.TextAttribute;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;

public class FontStyleCommand extends FormatCode {
    // Fields
    public static final String CODE = "(sS";
    public static final String TEMPLATE = "(s#S";

    private boolean bold = false;
    private boolean condensed = false;
    private boolean extended = false;
    private int style;

    @Override
    public int parse(String code) {
        checkPrefix(code);
        style = Integer.parseInt(code.substring(2, code.length() - 1));
        // Must follow the assignment so the flags reflect the style just parsed; apply reads only
        // the flags, not the style number.
        updateFlags();
        return 0;
    }

    @Override
    public void apply(PclComposer composer) {
        // Styles outside -1..32767 are ignored entirely, including the refresh.
        if (style >= -1 && style < 32768) {
            composer.getFontSelection().setItalic(bold, isEnabled());
            // Condensed is checked first, so when both flags are set the condensed width wins;
            // with neither set the width is not touched.
            if (condensed) composer.getFontSelection().setWidth(TextAttribute.WIDTH_CONDENSED, isEnabled());
            else if (extended) composer.getFontSelection().setWidth(TextAttribute.WIDTH_EXTENDED, isEnabled());
            composer.refreshFont(isEnabled());
        }
    }

    @Override
    public String toString() {
        return applyFlag(Prefix + TEMPLATE.replace("#", String.valueOf(style)));
    }

    @Override
    public String getCode() {
        return CODE;
    }

    // Properties
    public int getStyle() {
        return this.style;
    }

    public void setStyle(int value) {
        this.style = value;
        updateFlags();
    }

    /**
     * Maps the style number to flags: 1 sets bold, 4 condensed, 5 bold and condensed, and any
     * other value clears all three, except 24, which sets extended but leaves bold and condensed
     * as they were.
     */
    private void updateFlags() {
        switch (style) {
            case 1:
                bold = true;
                condensed = false;
                extended = false;
                break;
            case 4:
                bold = false;
                condensed = true;
                extended = false;
                break;
            case 5:
                bold = true;
                condensed = true;
                extended = false;
                break;
            case 24:
                extended = true;
                break;
            default:
                bold = false;
                condensed = false;
                extended = false;
                break;
        }
    }
}
