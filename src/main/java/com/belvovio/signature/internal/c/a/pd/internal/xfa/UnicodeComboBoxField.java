package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.ComboBoxField;
import com.belvovio.signature.internal.c.a.pd.InternalHelper;
import com.belvovio.signature.internal.c.a.pd.Page;
import com.belvovio.signature.internal.c.a.pd.Rectangle;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.DrawingColor;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 * <p/>
 * This class represents ComboBox fields with unicode options.
 */
public class UnicodeComboBoxField extends ComboBoxField {

    /**
     * Constructor to create unicode combobox field.
     *
     * @param page the page of the field.
     * @param rect the rectangle of the field.
     */
    public UnicodeComboBoxField(Page page, Rectangle rect) {
        super(page, rect);
    }

    /**
     * Adds an option to the field. Options with characters above U+00FF are added
     * directly and the appearance is updated.
     *
     * @param optionText the text of the option.
     */
    @Override
    public void addOption(String optionText) {
        // Null, empty or Latin-1-only text takes the base addOption path.
        boolean containsNonLatinChars = false;

        if (!StringHelper.isNullOrEmpty(optionText)) {
            for (int i = 0; i < optionText.length(); i++) {
                if (optionText.charAt(i) > '\u00ff') {
                    containsNonLatinChars = true;
                    break;
                }
            }
        }

        if (containsNonLatinChars) {
            // Text with any character above U+00FF is added through InternalHelper, and the
            // appearances are then regenerated.
            InternalHelper.addOption(getOptions(), optionText, true);

            updateAppearances();
        } else {
            super.addOption(optionText);
        }
    }

    /**
     * Returns the empty colour.
     */
    DrawingColor defaultColor() {
        return DrawingColor.getEmpty();
    }
}
