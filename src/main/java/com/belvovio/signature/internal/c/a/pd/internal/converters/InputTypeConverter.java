/*
 * Converts ElementKind values to form-input type keywords and back. format selects one of 23
 * keywords from the value's numeric code, 0 to 22. parse lowercases the token, looks up its
 * position in KEYWORDS and returns the matching ElementKind constant through result[0]. KEYWORDS
 * is in the same order as format's cases, so table position i and format case i name the same
 * keyword. Both directions throw ArgumentException3 on input outside the table; neither reports
 * failure through a false return.
 */
package com.belvovio.signature.internal.c.a.pd.internal.converters;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.selectorkinds.ElementKind;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;

/**
 * Represents ElementKind -> Keyword and Keyword -> ElementKind converter for input types.
 */
public class InputTypeConverter extends AbstractKeywordConverter<ElementKind> {
    /**
     * The keywords.
     */
    private static final ElementTagIndex KEYWORDS = new ElementTagIndex(new String[] {
            "hidden",
            "text",
            "search",
            "tel",
            "url",
            "email",
            "password",
            "datetime",
            "date",
            "month",
            "week",
            "time",
            "datetime-local",
            "number",
            "range",
            "color",
            "checkbox",
            "radio",
            "file",
            "submit",
            "image",
            "reset",
            "button",
    });

    @Override
    public String format(ElementKind value) {
        // The keyword follows the value's numeric code directly: code 12 gives "datetime-local"
        // and code 22 gives "button". Any code below 0 or above 22 falls to the default.
        switch (value.getValue()) {
            case 0:
                return "hidden";
            case 1:
                return "text";
            case 2:
                return "search";
            case 3:
                return "tel";
            case 4:
                return "url";
            case 5:
                return "email";
            case 6:
                return "password";
            case 7:
                return "datetime";
            case 8:
                return "date";
            case 9:
                return "month";
            case 10:
                return "week";
            case 11:
                return "time";
            case 12:
                return "datetime-local";
            case 13:
                return "number";
            case 14:
                return "range";
            case 15:
                return "color";
            case 16:
                return "checkbox";
            case 17:
                return "radio";
            case 18:
                return "file";
            case 19:
                return "submit";
            case 20:
                return "image";
            case 21:
                return "reset";
            case 22:
                return "button";
            default:
                throw new ArgumentException3("value");
        }
    }

    @Override
    public boolean parse(String token, ElementKind[] result) {
        // Matching ignores case: "Email" becomes "email", which is at position 5 and gives
        // ElementKind.EMAIL. Each case number here is a table position. Inserting a keyword into
        // KEYWORDS shifts every later position, so the cases here and in format must be renumbered
        // together to keep each keyword paired with its constant.
        switch (KEYWORDS.indexOf(StringHelper.toLowerCase(token))) {
            case 0:
                result[0] = ElementKind.HIDDEN;
                return true;
            case 1:
                result[0] = ElementKind.TEXT;
                return true;
            case 2:
                result[0] = ElementKind.SEARCH;
                return true;
            case 3:
                result[0] = ElementKind.TEL;
                return true;
            case 4:
                result[0] = ElementKind.URL;
                return true;
            case 5:
                result[0] = ElementKind.EMAIL;
                return true;
            case 6:
                result[0] = ElementKind.PASSWORD;
                return true;
            case 7:
                result[0] = ElementKind.DATETIME;
                return true;
            case 8:
                result[0] = ElementKind.DATE;
                return true;
            case 9:
                result[0] = ElementKind.MONTH;
                return true;
            case 10:
                result[0] = ElementKind.WEEK;
                return true;
            case 11:
                result[0] = ElementKind.TIME;
                return true;
            case 12:
                // The hyphenated keyword at position 12 maps to DATETIME_LOCAL. It is the only
                // entry whose keyword and constant name differ by more than letter case.
                result[0] = ElementKind.DATETIME_LOCAL;
                return true;
            case 13:
                result[0] = ElementKind.NUMBER;
                return true;
            case 14:
                result[0] = ElementKind.RANGE;
                return true;
            case 15:
                result[0] = ElementKind.COLOR;
                return true;
            case 16:
                result[0] = ElementKind.CHECKBOX;
                return true;
            case 17:
                result[0] = ElementKind.RADIO;
                return true;
            case 18:
                result[0] = ElementKind.FILE;
                return true;
            case 19:
                result[0] = ElementKind.SUBMIT;
                return true;
            case 20:
                result[0] = ElementKind.IMAGE;
                return true;
            case 21:
                result[0] = ElementKind.RESET;
                return true;
            case 22:
                result[0] = ElementKind.BUTTON;
                return true;
            default:
                // A token not in the table throws here instead of returning false. parseValue's
                // own false check is therefore never reached for this converter, and callers that
                // test parse's boolean must catch the exception instead.
                throw new ArgumentException3("value");
        }
    }
}
