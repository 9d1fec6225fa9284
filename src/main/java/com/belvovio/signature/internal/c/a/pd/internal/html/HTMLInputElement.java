/*
 * Models a form input element as a script-visible DOM object whose properties read and write
 * markup attributes. Two live states are kept apart from the attributes: the current value and the
 * checkedness. Each is seeded once from the "value" or "checked" attribute on first use and is
 * then changed by setters and by attribute changes. An observer set up in the constructor sends
 * every attribute change to onUpdate, which resyncs checkedness and re-sanitizes the value.
 * Sanitizing dispatches on the type to per-type normalizers and validators, and checking an input
 * unchecks same-named radio inputs in its form.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html;

import com.belvovio.signature.internal.c.a.pd.internal.css2.CssErrors;
import com.belvovio.signature.internal.calendar.CultureInfo2;
import com.belvovio.signature.internal.calendar.DateFormatInfo;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Attr;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Document2;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Node;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.NodeName;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNullableAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.signature.internal.html.io.FileList;
import com.belvovio.signature.internal.html.io.IFileList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Action;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DateHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FloatUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.pool.ActionObserver;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.util.Iterator;

@DOMObjectAttribute
@DOMNameAttribute(name = "HTMLInputElement")
public class HTMLInputElement extends HTMLElement {
    /**
     * onUpdate and sanitizeValue switch on an entry's position in this list, so the case labels
     * are positions: "checked" is 1, "email" 5, "datetimelocal" 16. Inserting, removing or
     * reordering entries shifts every case label in both switches.
     */
    private static final ElementTagIndex inputTypeIndex = new ElementTagIndex("type", "checked", "multiple", "value", "name", "email", "url", "text", "search", "tel", "password", "date", "month", "week", "time", "color", "datetimelocal");
    /**
     * Owner form cache, filled by setForm or by the first getForm lookup that finds an ancestor
     * form.
     */
    private HTMLFormElement form;
    /**
     * False until checkedness has been seeded from the attribute or set directly; while false,
     * getChecked re-reads the "checked" attribute.
     */
    private boolean checkedAccessed;
    /**
     * False until the live value has been seeded or set; while false, getValue copies the "value"
     * attribute into value.
     */
    private boolean valueAccessed;
    private boolean checked;
    private boolean dirtyChechedness;
    private boolean argumentParsed = false;
    private String value;
    /**
     * One list per element, returned by getFiles as the same instance each time.
     */
    private IFileList _files = new FileList();

    public HTMLInputElement(NodeName name, Document2 owner) {
        super(name, owner);

        // Both dirty bits start clear, so "checked" attribute changes keep driving checkedness
        // until a script calls setChecked.
        flags.setAt(Node.NodeFlags.DIRTY_VALUE_BIT, false);
        flags.setAt(Node.NodeFlags.DIRTY_CHECKEDNESS_BIT, false);

        // react to attribute changes
        getAttributes().subscribe(ActionObserver.create(new Action<Attr>() {
            @Override
            public void invoke(Attr attribute) {
                // Every attribute change reaches onUpdate, including changes made by this
                // element's own setters such as setDefaultValue and setDefaultChecked.
                onUpdate(attribute);
            }
        }));
    }

    @DOMNameAttribute(name = "defaultValue")
    public String getDefaultValue() {
        // Reads the attribute, not the live value; empty when the attribute is absent.
        return getAttributeOrDefault("value", StringHelper.EMPTY);
    }

    @DOMNameAttribute(name = "defaultValue")
    public void setDefaultValue(String value) {
        // Seeds the live value from the old attribute before it changes, so the new default does
        // not become the current value. The onUpdate fired by setAttribute then marks the value
        // dirty and sanitizes the existing live value.
        initValueAttribute();
        setAttribute("value", value);
    }

    @DOMNameAttribute(name = "defaultChecked")
    public boolean getDefaultChecked() {
        return hasAttribute("checked");
    }

    @DOMNameAttribute(name = "defaultChecked")
    public void setDefaultChecked(boolean checked) {
        // Marks checkedness as seeded so that getChecked no longer re-reads the attribute. While
        // the dirty bit is clear, the onUpdate fired by toggleAttribute copies the new attribute
        // state into checked.
        initCheckedAttribute();
        toggleAttribute("checked", checked);
    }

    @DOMNameAttribute(name = "form")
    @DOMNullableAttribute
    public HTMLFormElement getForm() {
        // A null lookup is not cached, so the ancestor search repeats until the element is inside
        // a form. Once a form is found, it is returned without checking ancestors again.
        if (form == null) {
            form = getParentOfType(HTMLFormElement.class);
        }
        return form;
    }

    @DOMNameAttribute(name = "form")
    @DOMNullableAttribute
    public void setForm(HTMLFormElement value) {
        form = value;
    }

    @DOMNameAttribute(name = "files")
    public IFileList getFiles() {
        return _files;
    }

    @DOMNameAttribute(name = "accept")
    public String getAccept() {
        return getAttributeOrDefault("accept", StringHelper.EMPTY);
    }

    @DOMNameAttribute(name = "accept")
    public void setAccept(String value) {
        setAttribute("accept", value);
    }

    @DOMNameAttribute(name = "accessKey")
    public String getAccessKey() {
        return getAttributeOrDefault("accesskey", StringHelper.EMPTY);
    }

    @DOMNameAttribute(name = "accessKey")
    public void setAccessKey(String value) {
        setAttribute("accesskey", value);
    }

    @DOMNameAttribute(name = "align")
    public String getAlign() {
        return getAttributeOrDefault("align", StringHelper.EMPTY);
    }

    @DOMNameAttribute(name = "align")
    public void setAlign(String value) {
        setAttribute("align", value);
    }

    @DOMNameAttribute(name = "alt")
    public String getAlt() {
        return getAttributeOrDefault("alt", StringHelper.EMPTY);
    }

    @DOMNameAttribute(name = "alt")
    public void setAlt(String value) {
        setAttribute("alt", value);
    }

    @DOMNameAttribute(name = "checked")
    public boolean getChecked() {
        // The first read takes checkedness from the presence of the "checked" attribute.
        initCheckedAttribute();
        return checked;
    }

    @DOMNameAttribute(name = "checked")
    public void setChecked(boolean value) {
        // Setting the dirty bit makes onUpdate ignore later "checked" attribute changes for this
        // element.
        flags.setAt(Node.NodeFlags.DIRTY_CHECKEDNESS_BIT, true);
        checked = value;
        checkedAccessed = true;
        // Only checking triggers the group update; unchecking leaves other radios as they are.
        if (checked) {
            switchOtherRadioButtonToFalse();
        }
    }

    @DOMNameAttribute(name = "disabled")
    public boolean getDisabled() {
        return hasAttribute("disabled");
    }

    @DOMNameAttribute(name = "disabled")
    public void setDisabled(boolean value) {
        toggleAttribute("disabled", value);
    }

    @DOMNameAttribute(name = "list")
    public String getList() {
        return getAttributeOrDefault("list", StringHelper.EMPTY);
    }

    @DOMNameAttribute(name = "list")
    public void setList(String value) {
        setAttribute("list", value);
    }

    @DOMNameAttribute(name = "maxLength")
    public int getMaxLength() {
        // 32767 is returned when the attribute is absent.
        return getAttributeOrDefault("maxlength", Short.MAX_VALUE);
    }

    @DOMNameAttribute(name = "maxLength")
    public void setMaxLength(int value) {
        setAttribute("maxlength", value);
    }

    @DOMNameAttribute(name = "name")
    public String getName() {
        return getAttributeOrDefault("name", StringHelper.EMPTY);
    }

    @DOMNameAttribute(name = "name")
    public void setName(String value) {
        setAttribute("name", value);
    }

    @DOMNameAttribute(name = "readOnly")
    public boolean getReadOnly() {
        return hasAttribute("readonly");
    }

    @DOMNameAttribute(name = "readOnly")
    public void setReadOnly(boolean value) {
        toggleAttribute("readonly", value);
    }

    @DOMNameAttribute(name = "size")
    public int getSize() {
        return getAttributeOrDefault("size", 20);
    }

    @DOMNameAttribute(name = "size")
    public void setSize(int value) {
        setAttribute("size", value);
    }

    @DOMNameAttribute(name = "src")
    public String getSrc() {
        return getAttributeOrDefault("src", StringHelper.EMPTY);
    }

    @DOMNameAttribute(name = "src")
    public void setSrc(String value) {
        setAttribute("src", value);
    }

    @DOMNameAttribute(name = "tabIndex")
    public int getTabIndex() {
        return getAttributeOrDefault("tabindex", 0);
    }

    @DOMNameAttribute(name = "tabIndex")
    public void setTabIndex(int value) {
        setAttribute("tabindex", value);
    }

    @DOMNameAttribute(name = "type")
    public String getType() {
        // "text" is the default, so an input with no type attribute gets the text-like CR/LF
        // stripping in sanitizeValue.
        return getAttributeOrDefault("type", "text");
    }

    @DOMNameAttribute(name = "type")
    public void setType(String value) {
        setAttribute("type", value);
    }

    @DOMNameAttribute(name = "useMap")
    public String getUseMap() {
        return getAttributeOrDefault("usemap", StringHelper.EMPTY);
    }

    @DOMNameAttribute(name = "useMap")
    public void setUseMap(String value) {
        setAttribute("usemap", value);
    }

    @DOMNameAttribute(name = "value")
    public String getValue() {
        // After the first call, reads return the live value even if the attribute changes;
        // attribute changes only re-sanitize the live value.
        initValueAttribute();
        return value;
    }

    @DOMNameAttribute(name = "value")
    public void setValue(String value) {
        this.value = value;
        // This must precede sanitizeValue. That method reads through getValue, which would
        // otherwise replace the new value with the attribute's default.
        valueAccessed = true;
        flags.setAt(Node.NodeFlags.DIRTY_VALUE_BIT, true);
        sanitizeValue();
    }

    @DOMNameAttribute(name = "blur")
    public void blur() {
    }

    @DOMNameAttribute(name = "focus")
    public void focus() {
    }

    @DOMNameAttribute(name = "select")
    public void select() {
    }

    @DOMNameAttribute(name = "click")
    public void click() {
    }

    /**
     * Runs only once; later calls keep whatever setChecked or onUpdate stored.
     */
    private void initCheckedAttribute() {
        if (checkedAccessed) {
            return;
        }
        checked = getDefaultChecked();
        checkedAccessed = true;
    }

    /**
     * Looks up the changed attribute's name by its position in inputTypeIndex. For "checked",
     * while the dirty bit is clear, checkedness mirrors the attribute's presence, and becoming
     * checked unchecks same-named radios. For "multiple" or "value", the value is marked dirty and
     * re-sanitized, because email handling depends on "multiple". For "name", checkedness is reset
     * to the attribute's presence even when the dirty bit is set.
     */
    private void onUpdate(Attr value) {
        switch (inputTypeIndex.indexOf(value.getName())) {
            case 1://checked
                if (!flags.isSet(Node.NodeFlags.DIRTY_CHECKEDNESS_BIT) && hasAttribute("checked")) {
                    checked = true;
                    switchOtherRadioButtonToFalse();
                }
                if (!flags.isSet(Node.NodeFlags.DIRTY_CHECKEDNESS_BIT) && !hasAttribute("checked")) {
                    checked = false;
                }
                break;
            case 2://multiple
            case 3://value
                flags.setAt(Node.NodeFlags.DIRTY_VALUE_BIT, true);
                sanitizeValue();
                break;
            case 4://name
                checked = hasAttribute("checked");
                break;
        }
    }

    /**
     * Walks the owning form's elements and skips any that are not INPUT tags, not radio type, or
     * have a null name. Names are compared after upper-casing, and this element's own type is not
     * checked. setChecked(false) marks each matched radio dirty and, being false, does not cascade
     * further.
     */
    private void switchOtherRadioButtonToFalse() {
        //For each element in the elements listed contained within the form element itself with the same name as
        //this HTMLInputElement object. Each one of these that is also a radio button, and that has a defined name
        //(e.g., is not null) and that is not this element itself, should have its checkedness set to false
        if (getForm() == null) {
            return;
        }

        Iterator iterator = getForm().getElements().iterator();
        try {
            while (iterator.hasNext()) {
                Element el = (Element) iterator.next();
                if (!el.getTagName().equals("INPUT")) {
                    continue;
                }

                HTMLInputElement radioBtn = TypeConverter.cast(el, HTMLInputElement.class);
                if (radioBtn == null || !"radio".equals(radioBtn.getType())) {
                    continue;
                }

                if (radioBtn.getName() == null) {
                    continue;
                }
                //Radio Buttons should be case insensitive
                if (StringHelper.equals(StringHelper.toUpperCase(radioBtn.getName()), StringHelper.toUpperCase(getName())) && !equals(radioBtn)) {
                    radioBtn.setChecked(false);
                }
            }
        } finally {
            // Disposes the iterator even when the loop throws.
            if (TypeConverter.isInstance(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }

    /**
     * Copies the attribute default into value only the first time, either when the value is read
     * or before the default is changed.
     */
    private void initValueAttribute() {
        if (valueAccessed) {
            return;
        }
        value = getDefaultValue();
        valueAccessed = true;
    }

    /**
     * Dispatches on the type's position in inputTypeIndex; types outside positions 5 to 16 leave
     * the value unchanged. Each branch reads through getValue, which seeds the value from the
     * attribute if it was not yet accessed.
     */
    private void sanitizeValue() {
        switch (inputTypeIndex.indexOf(getType())) {
            case 5: // email
                if (hasAttribute("multiple")) {
                    // Splits on commas, trims each piece and rejoins without spaces, so " a@x ,
                    // b@y" becomes "a@x,b@y".
                    String[] emails = StringHelper.split(getValue(), new String[]{","}, 1);
                    for (int j = 0; j < emails.length; ++j) {
                        emails[j] = StringHelper.trim(emails[j]);
                    }
                    value = StringHelper.join(",", emails);
                } else {
                    // Removes CR and LF, then trims, so " a@x\n" becomes "a@x".
                    value = StringHelper.trim(StringHelper.replace(StringHelper.replace(getValue(), "\r", StringHelper.EMPTY), "\n", StringHelper.EMPTY));
                }
                break;
            case 6:// url
                value = StringHelper.trim(StringHelper.replace(StringHelper.replace(getValue(), "\r", StringHelper.EMPTY), "\n", StringHelper.EMPTY));
                break;
            case 7: //text
            case 8: //search
            case 9: //tel
            case 10: //password
                // Text-like types lose CR and LF but keep their surrounding spaces.
                value = StringHelper.replace(StringHelper.replace(getValue(), "\r", StringHelper.EMPTY), "\n", StringHelper.EMPTY);
                break;
            case 11: // date
                // An invalid date clears the value; a valid one is left exactly as entered.
                if (!checkValidDate(getValue())) {
                    value = StringHelper.EMPTY;
                }
                break;
            case 12: // month
                if (!checkValidMonth(getValue())) {
                    value = StringHelper.EMPTY;
                }
                break;
            case 13: // week
                if (!checkValidWeek(getValue())) {
                    value = StringHelper.EMPTY;
                }
                break;
            case 14: // time
                if (!checkValidTime(getValue())) {
                    value = StringHelper.EMPTY;
                }
                break;
            case 15: // color
                // Invalid colours become "#000000"; valid ones are lower-cased, so "#FFAA00"
                // becomes "#ffaa00".
                if (!checkValidColor(getValue())) {
                    value = "#000000";
                } else {
                    value = StringHelper.toLowerCase(getValue());
                }
                break;
            case 16: // datetimelocal
                // A valid value is kept as entered; otherwise the value is cleared.
                if (!checkValidDateTimeLocal(getValue())) {
                    value = StringHelper.EMPTY;
                } else {
                    value = getValue();
                }
                break;
        }
    }

    /**
     * Splits on 'T' and requires a date before it and a time after it, as in "yyyy-mm-ddThh:mm".
     * Input without a 'T' yields fewer than two parts and fails.
     */
    private boolean checkValidDateTimeLocal(String value) {
        String[] parts = StringHelper.split(value, new char[]{'T'}, (short) 1);
        if (parts.length < 2 || !checkValidDate(parts[0]) || !checkValidTime(parts[1])) {
            return false;
        }
        return true;
    }

    private boolean checkValidColor(String value) {
        // A simple color is exactly seven characters long: '#' followed by six hexadecimal digits.
        if (value.length() != 7) {
            return false;
        }
        if (value.charAt(0) != '#') {
            return false;
        }
        for (int i = 1; i < 7; i++) {
            if (!CssErrors.isHexDigit(value.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * The holders are throwaway, so only the boolean result is used.
     */
    private boolean checkValidTime(String time) {
        int hour = 0;
        int minute = 0;
        float seconds = 0;
        return tryParseTime(time, new int[]{hour}, new int[]{minute}, new float[]{seconds});
    }

    /**
     * Accepts "hh:mm", "hh:mm:ss" or "hh:mm:ss.f" with up to three fraction digits, an hour of
     * 0–23, and minutes and seconds of 0–59. done is set when the text ends early, so later checks
     * are skipped. The final seconds parse still runs: for "10:30" it parses "0.0", and for
     * "10:30:15.25" it stores 15.25 in floatResult.
     */
    private boolean tryParseTime(String text, int[] result, int[] outResult1, float[] floatResult) {
        // set once the remaining parts of the text need no further checks
        int done = 0;
        int ok;
        result[0] = 0;
        outResult1[0] = 0;
        floatResult[0] = 0.0f;
        final int length = text.length();
        // "hh:mm", the shortest accepted form, is 5 characters.
        if (length < 5) {
            return false;
        }
        int[] refResult1 = new int[]{0};
        // StringHelper.substring takes a start and a length here, so this reads characters 0–1,
        // and the minute read below takes characters 3–4.
        ok = !IntParser.tryParse(StringHelper.substring(text, 0, 2), refResult1) ? 1 : 0;
        final int hour = refResult1[0];
        if (ok != 0) {
            return false;
        }
        if (hour < 0 || hour > 23) {
            return false;
        }
        if (text.charAt(2) != ':') {
            return false;
        }
        int[] refResult2 = new int[]{0};
        ok = !IntParser.tryParse(StringHelper.substring(text, 3, 2), refResult2) ? 1 : 0;
        final int minute = refResult2[0];
        if (ok != 0) {
            return false;
        }
        if (minute < 0 || minute > 59) {
            return false;
        }
        if (length == 5) {
            done = 1;
            result[0] = hour;
            outResult1[0] = minute;
        }
        if (done == 0 && text.charAt(5) != ':') {
            return false;
        }
        int wholeSeconds = 0;
        int[] refResult3 = new int[]{0};
        // When done is set, the short-circuit skips the parse and ok stays 0.
        ok = (done == 0) && !IntParser.tryParse(StringHelper.substring(text, 6, 2), refResult3) ? 1 : 0;
        wholeSeconds = refResult3[0];
        if (ok != 0) {
            return false;
        }
        if (done == 0 && (wholeSeconds < 0 || wholeSeconds > 59)) {
            return false;
        }
        // "hh:mm:ss" is exactly 8 characters, so the seconds become the float result with no
        // fraction.
        if (done == 0 && length == 8) {
            floatResult[0] = wholeSeconds;
            done = 1;
        }
        if (done == 0 && text.charAt(8) != '.') {
            return false;
        }
        int fraction = 0;
        int[] refResult4 = new int[]{0};
        ok = (done == 0) && !IntParser.tryParse(StringHelper.substring(text, 9), refResult4) ? 1 : 0;
        fraction = refResult4[0];
        if (ok != 0) {
            return false;
        }
        // Twelve characters allow at most three fraction digits after "hh:mm:ss.".
        if (done == 0 && length > 12) {
            return false;
        }
        // Rebuilds the seconds as "ss.fraction" text and parses it; for the shorter forms the
        // fraction is 0, giving "0.0" or, for example, "15.0".
        if (!FloatUtil.tryParse(StringHelper.concat(new String[]{IntParser.format(wholeSeconds), ".", IntParser.format(fraction)}), 167, CultureInfo2.getInvariantCulture(), floatResult)) {
            return false;
        }
        return true;
    }

    /**
     * Any string that DateHelper.tryParse accepts counts as valid. Otherwise the string must be
     * exactly "yyyy-mm-dd", with the year and month checked by checkValidMonth on the first 7
     * characters and the day checked against the month's length. For example, day 30 of month 02
     * fails, because daysInMonth is at most 29 for February.
     */
    private boolean checkValidDate(String value) {
        DateHelper refResult = new DateHelper();
        DateHelper[] refResultTemp = new DateHelper[]{refResult};
        if (DateHelper.tryParse(value, refResultTemp)) {
            refResultTemp[0].copyTo(refResult);
            return true;
        }
        refResultTemp[0].copyTo(refResult);

        if (value.length() != 10) {
            return false;
        }
        int year = 0;
        int month = 0;
        int[] refResult2 = new int[]{0};
        int[] refResult3 = new int[]{0};
        int ok;
        final boolean b1 = checkValidMonth(StringHelper.substring(value, 0, 7), refResult2, refResult3);
        year = refResult2[0];
        month = refResult3[0];
        ok = !b1 ? 1 : 0;
        if (ok != 0) {
            return false;
        }
        if (value.charAt(7) != '-') {
            return false;
        }
        int day = 0;
        int[] refResult4 = new int[]{0};
        ok = !IntParser.tryParse(StringHelper.substring(value, 8, 2), refResult4) ? 1 : 0;
        day = refResult4[0];
        if (ok != 0) {
            return false;
        }
        // The year and month from checkValidMonth give the day limit, so a leap year allows 29
        // days in February.
        if (day <= 0 || day > DateHelper.daysInMonth(year, month)) {
            return false;
        }
        return true;
    }

    /**
     * Requires "yyyy-Www", exactly 8 characters, with a year of 1–9999 and a week between 1 and
     * the year's week count.
     */
    private boolean checkValidWeek(String str) {
        if (str.length() != 8) {
            return false;
        }
        int status = 0;
        int year = 0;
        int[] refYear = new int[]{0};
        status = !IntParser.tryParse(StringHelper.substring(str, 0, 4), refYear) ? 1 : 0;
        year = refYear[0];
        if (status != 0) {
            return false;
        }
        if (year <= 0 || year > 9999) {
            return false;
        }
        if (str.charAt(4) != '-') {
            return false;
        }
        if (str.charAt(5) != 'W') {
            return false;
        }

        int week = 0;
        int[] refWeek = new int[]{0};
        status = !IntParser.tryParse(StringHelper.substring(str, 6, 2), refWeek) ? 1 : 0;
        week = refWeek[0];
        if (status != 0) {
            return false;
        }
        int weeks = getWeeksInYear(year);
        if (week < 1 || week > weeks) {
            return false;
        }
        return true;
    }

    /**
     * Returns the week number of December 31 under the current culture's calendar, week rule and
     * first day of week, so the accepted week range depends on those settings.
     */
    private int getWeeksInYear(int year) {
        DateFormatInfo dfi = DateFormatInfo.getCurrentInfo();
        DateHelper last = new DateHelper(year, 12, 31);
        return dfi.getCalendar().getWeekOfYear(last.copy(), dfi.getCalendarWeekRule(), dfi.getFirstDayOfWeek());
    }

    /**
     * Wraps the three-argument overload and discards the parsed year and month.
     */
    private boolean checkValidMonth(String value) {
        int refYear = 0;
        int refMonth = 0;
        int[] refYearArray = new int[]{0};
        int[] refMonthArray = new int[]{0};
        boolean b = checkValidMonth(value, refYearArray, refMonthArray);
        refYear = refYearArray[0];
        refMonth = refMonthArray[0];
        return b;
    }

    /**
     * The holders are zeroed first; on success they hold the year and month, which checkValidDate
     * uses for its day limit. The string must be exactly "yyyy-mm", with a year of 1–9999 and a
     * month of 1–12.
     */
    private boolean checkValidMonth(String value, int[] refYear, int[] refMonth) {
        refYear[0] = 0;
        refMonth[0] = 0;
        if (value.length() != 7) {
            return false;
        }
        if (!IntParser.tryParse(StringHelper.substring(value, 0, 4), refYear)) {
            return false;
        }
        if (refYear[0] <= 0 || refYear[0] > 9999) {
            return false;
        }
        if (value.charAt(4) != '-') {
            return false;
        }
        if (!IntParser.tryParse(StringHelper.substring(value, 5, 2), refMonth)) {
            return false;
        }
        if (refMonth[0] < 1 || refMonth[0] > 12) {
            return false;
        }
        return true;
    }
}
