/*
 * Wraps one HTML input element and exposes its value in typed form, reading and writing the
 * element's attributes directly, so nothing is cached except the data-list wrapper. Each typed
 * getter and setter first reads the current type attribute and converts it through the name table
 * to an InputElementType constant. If that constant differs from the one the accessor serves, it
 * throws NotSupportedException2 naming the current type. Conversions go through the raw value
 * string: DateHelper parses dates, months and local date-times, TimeSpan parses times, FloatUtil
 * parses numbers and NamedColors resolves colors. Checkbox and radio accessors use the checked
 * flag instead. Files are added by copying a whole file into memory and appending it to the
 * element's file list.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.forms;

import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLDataListElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLInputElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.Url;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DomConstants;
import com.belvovio.signature.internal.html.io.File2;
import com.belvovio.signature.internal.html.io.FileList;
import com.belvovio.signature.internal.c.a.pd.internal.pool.UrlHelper;
import com.belvovio.signature.internal.calendar.NumberFormatInfo;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Color3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.NamedColors;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.StringSwitchMap;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Byte;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DateHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FloatUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.TimeSpan;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.FileStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.FileStreams;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;

import java.util.Iterator;

public class InputElement extends FormElement<HTMLInputElement> {
    /**
     * Name table for the type attribute. The position of each name is the case label in
     * inputElementTypeToEnum, and position i yields constant i + 1, so "color" at position 14
     * becomes Color (15). Inserting or reordering a name shifts every later mapping unless that
     * switch changes with it.
     */
    private static final StringSwitchMap gStringSwitchMap = new StringSwitchMap("hidden", "text", "search", "tel", "url", "email", "password",
            "date", "month", "week", "time", "datetime-local", "number", "range", "color", "checkbox", "radio", "file",
            "submit", "image", "reset", "button");
    /**
     * Last wrapper built by getList; it stays null until a lookup by the list id succeeds.
     */
    private DataListElement _list;

    public InputElement(HTMLInputElement html) {
        super(html, 1);
    }

    /**
     * Name, id and value accessors pass straight through to the wrapped HTML element and do no
     * type check, so they work for every input type.
     */
    @Override
    public String getName() {
        return this.getHtmlElement().getName();
    }

    @Override
    public void setName(String value) {
        this.getHtmlElement().setName(value);
    }

    @Override
    public String getId() { return this.getHtmlElement().getId_Rename_Namesake(); }

    @Override
    public void setId(String value) {
        this.getHtmlElement().setId_Rename_Namesake(value);
    }

    /**
     * Treats the list attribute as an element id and looks it up in the owner document of the
     * element's form, wrapping the found element in a new DataListElement on each successful call.
     * The element must belong to a form, because getForm() is dereferenced without a check, and
     * the found element must be an HTMLDataListElement or the cast throws. When the attribute is
     * null or empty, or no element has that id, the wrapper stored by an earlier call is returned.
     */
    public DataListElement getList() {
        if (StringHelper.isNullOrEmpty(this.getHtmlElement().getList()) == false && this.getHtmlElement().getForm().getOwnerDocument().getElementById(this.getHtmlElement().getList()) != null) {
            this._list = new DataListElement((HTMLDataListElement) this.getHtmlElement().getForm().getOwnerDocument().getElementById(this.getHtmlElement().getList()));
        }
        return this._list;
    }

    private void setList(DataListElement value) {
    }

    @Override
    public String getValue() {
        return this.getHtmlElement().getValue();
    }

    @Override
    public void setValue(String value) {
        this.getHtmlElement().setValue(value);
    }

    /**
     * Converts the type attribute on every call, so it follows changes made directly on the HTML
     * element; an unrecognized name gives 0.
     */
    public int getType() {
        return this.inputElementTypeToEnum(this.getHtmlElement().getType());
    }

    /**
     * Writes the attribute name for the constant; a value outside 1 to 22 writes the empty string.
     */
    public void setType(int value) {
        this.getHtmlElement().setType(this.inputElementTypeToString(value));
    }

    /**
     * Like every typed accessor below, it refuses to run unless getType() equals its own constant,
     * and the exception message names the current type through the names registered for
     * InputElementType.
     */
    public Url getUrlValue() {
        if (this.checkIsValidType(InputElementType.Url) == false) {
            throw new NotSupportedException2(StringHelper.format("This method is not compatible to '{0}' type of current instance, please use corresponding getter or direct access via 'value' property.", new Object[]{EnumHelper.getName(InputElementType.class, this.getType())}));
        }
        // Builds a new Url from the raw value string on each call.
        return new Url(this.getHtmlElement().getValue());
    }

    public void setUrlValue(Url urlvalue) {
        if (this.checkIsValidType(InputElementType.Url) == false) {
            throw new NotSupportedException2(StringHelper.format("This method is not compatible to '{0}' type of current instance, please use corresponding getter or direct access via 'value' property.", new Object[]{EnumHelper.getName(InputElementType.class, this.getType())}));
        }
        this.getHtmlElement().setValue(urlvalue.toString());
    }

    /**
     * Returns the raw value unchanged; no address syntax is checked here.
     */
    public String getEmailValue() {
        if (this.checkIsValidType(InputElementType.Email) == false) {
            throw new NotSupportedException2(StringHelper.format("This method is not compatible to '{0}' type of current instance, please use corresponding getter or direct access via 'value' property.", new Object[]{EnumHelper.getName(InputElementType.class, this.getType())}));
        }
        return this.getHtmlElement().getValue();
    }

    public void setEmailValue(String emailvalue) {
        if (this.checkIsValidType(InputElementType.Email) == false) {
            throw new NotSupportedException2(StringHelper.format("This method is not compatible to '{0}' type of current instance, please use corresponding getter or direct access via 'value' property.", new Object[]{EnumHelper.getName(InputElementType.class, this.getType())}));
        }
        this.getHtmlElement().setValue(emailvalue);
    }

    public String getPasswordValue() {
        if (this.checkIsValidType(InputElementType.Password) == false) {
            throw new NotSupportedException2(StringHelper.format("This method is not compatible to '{0}' type of current instance, please use corresponding getter or direct access via 'value' property.", new Object[]{EnumHelper.getName(InputElementType.class, this.getType())}));
        }
        return this.getHtmlElement().getValue();
    }

    public void setPasswordValue(String passwordvalue) {
        if (this.checkIsValidType(InputElementType.Password) == false) {
            throw new NotSupportedException2(StringHelper.format("This method is not compatible to '{0}' type of current instance, please use corresponding getter or direct access via 'value' property.", new Object[]{EnumHelper.getName(InputElementType.class, this.getType())}));
        }
        this.getHtmlElement().setValue(passwordvalue);
    }

    public DateHelper getDateValue() {
        if (this.checkIsValidType(InputElementType.Date) == false) {
            throw new NotSupportedException2(StringHelper.format("This method is not compatible to '{0}' type of current instance, please use corresponding getter or direct access via 'value' property.", new Object[]{EnumHelper.getName(InputElementType.class, this.getType())}));
        }
        // The same DateHelper.parse call serves date, month and local date-time values; only the
        // type guard differs.
        return DateHelper.parse(this.getHtmlElement().getValue());
    }

    public void setDateValue(DateHelper datevalue) {
        if (this.checkIsValidType(InputElementType.Date) == false) {
            throw new NotSupportedException2(StringHelper.format("This method is not compatible to '{0}' type of current instance, please use corresponding getter or direct access via 'value' property.", new Object[]{EnumHelper.getName(InputElementType.class, this.getType())}));
        }
        // Writes year, month and day only, in the yyyy-MM-dd pattern, so any time of day is
        // dropped.
        this.getHtmlElement().setValue(datevalue.format("yyyy-MM-dd"));
    }

    public DateHelper getMonthValue() {
        if (this.checkIsValidType(InputElementType.Month) == false) {
            throw new NotSupportedException2(StringHelper.format("This method is not compatible to '{0}' type of current instance, please use corresponding getter or direct access via 'value' property.", new Object[]{EnumHelper.getName(InputElementType.class, this.getType())}));
        }
        return DateHelper.parse(this.getHtmlElement().getValue());
    }

    public void setMonthValue(DateHelper monthvalue) {
        if (this.checkIsValidType(InputElementType.Month) == false) {
            throw new NotSupportedException2(StringHelper.format("This method is not compatible to '{0}' type of current instance, please use corresponding getter or direct access via 'value' property.", new Object[]{EnumHelper.getName(InputElementType.class, this.getType())}));
        }
        // Keeps only year and month; day and time of day are dropped.
        this.getHtmlElement().setValue(monthvalue.format("yyyy-MM"));
    }

    /**
     * Week values pass through as raw strings in both directions, with no parsing.
     */
    public String getWeekValue() {
        if (this.checkIsValidType(InputElementType.Week) == false) {
            throw new NotSupportedException2(StringHelper.format("This method is not compatible to '{0}' type of current instance, please use corresponding getter or direct access via 'value' property.", new Object[]{EnumHelper.getName(InputElementType.class, this.getType())}));
        }
        return this.getHtmlElement().getValue();
    }

    public void setWeekValue(String weekvalue) {
        if (this.checkIsValidType(InputElementType.Week) == false) {
            throw new NotSupportedException2(StringHelper.format("This method is not compatible to '{0}' type of current instance, please use corresponding getter or direct access via 'value' property.", new Object[]{EnumHelper.getName(InputElementType.class, this.getType())}));
        }
        this.getHtmlElement().setValue(weekvalue);
    }

    public TimeSpan getTimeValue() {
        if (this.checkIsValidType(InputElementType.Time) == false) {
            throw new NotSupportedException2(StringHelper.format("This method is not compatible to '{0}' type of current instance, please use corresponding getter or direct access via 'value' property.", new Object[]{EnumHelper.getName(InputElementType.class, this.getType())}));
        }
        // TimeSpan.tryParse reports its result through a one-element array; the parsed value is
        // copied back into ts with cloneTo before the success flag is checked.
        TimeSpan ts = new TimeSpan();
        TimeSpan[] tempRef__1 = {ts};
        boolean tempVar___1 = !TimeSpan.tryParse(this.getHtmlElement().getValue(), tempRef__1);
        tempRef__1[0].cloneTo(ts);
        // Text that does not parse yields TimeSpan.Zero rather than an exception.
        if (tempVar___1) {
            return TimeSpan.Zero;
        }
        return ts;
    }

    public void setTimeValue(TimeSpan timevalue) {
        if (this.checkIsValidType(InputElementType.Time) == false) {
            throw new NotSupportedException2(StringHelper.format("This method is not compatible to '{0}' type of current instance, please use corresponding getter or direct access via 'value' property.", new Object[]{EnumHelper.getName(InputElementType.class, this.getType())}));
        }
        // Hours and minutes are always written with two digits. Seconds are added when non-zero,
        // and non-zero milliseconds force seconds to appear as well. For 9 h 5 min this gives
        // "09:05", with 30 s it gives "09:05:30", and with 0 s and 250 ms it gives "09:05:00.250".
        String s = "{0:D2}:{1:D2}";
        if (timevalue.getMilliseconds() != 0) {
            s += ":{2:D2}.{3:D3}";
        } else if (timevalue.getSeconds() != 0) {
            s += ":{2:D2}";
        }
        // All four arguments are always passed; the shorter patterns simply do not reference the
        // unused ones.
        this.getHtmlElement().setValue(StringHelper.format(s, new Object[]{Integer.valueOf(timevalue.getHours()), Integer.valueOf(timevalue.getMinutes()), Integer.valueOf(timevalue.getSeconds()), Integer.valueOf(timevalue.getMilliseconds())}));
    }

    public DateHelper getDateTimeLocalValue() {
        if (this.checkIsValidType(InputElementType.LocalDateTime) == false) {
            throw new NotSupportedException2(StringHelper.format("This method is not compatible to '{0}' type of current instance, please use corresponding getter or direct access via 'value' property.", new Object[]{EnumHelper.getName(InputElementType.class, this.getType())}));
        }
        return DateHelper.parse(this.getHtmlElement().getValue());
    }

    public void setDateTimeLocalValue(DateHelper dateTimeLocalValue) {
        if (this.checkIsValidType(InputElementType.LocalDateTime) == false) {
            throw new NotSupportedException2(StringHelper.format("This method is not compatible to '{0}' type of this instance.", new Object[]{EnumHelper.getName(InputElementType.class, this.getType())}));
        }
        this.getHtmlElement().setValue(dateTimeLocalValue.format("yyyy-MM-ddTHH:mm:ss.FFF"));
    }

    public float getNumberValue() {
        if (this.checkIsValidType(InputElementType.Number) == false) {
            throw new NotSupportedException2(StringHelper.format("This method is not compatible to '{0}' type of current instance, please use corresponding getter or direct access via 'value' property.", new Object[]{EnumHelper.getName(InputElementType.class, this.getType())}));
        }
        // The result slot starts at 0f, and whatever tryParse leaves in it is returned.
        float[] tempRef_result = {0f};
        FloatUtil.tryParse(this.getHtmlElement().getValue(), 511, DomConstants.floatStyles.getFlags(), tempRef_result);
        return tempRef_result[0];
    }

    public void setNumberValue(float numberValue) {
        if (this.checkIsValidType(InputElementType.Number) == false) {
            throw new NotSupportedException2(StringHelper.format("This method is not compatible to '{0}' type of current instance, please use corresponding getter or direct access via 'value' property.", new Object[]{EnumHelper.getName(InputElementType.class, this.getType())}));
        }
        // Uses the invariant number format, so the stored text does not depend on the current
        // locale's decimal separator.
        this.getHtmlElement().setValue(FloatUtil.format(numberValue, NumberFormatInfo.getInvariantInfo()));
    }

    public Color3 getColorValue() {
        if (this.checkIsValidType(InputElementType.Color) == false) {
            throw new NotSupportedException2(StringHelper.format("This method is not compatible to '{0}' type of current instance, please use corresponding getter or direct access via 'value' property.", new Object[]{EnumHelper.getName(InputElementType.class, this.getType())}));
        }

        // The value is resolved through NamedColors.fromName; any RuntimeException it throws
        // becomes Color3.getEmpty() instead of reaching the caller.
        try {
            return NamedColors.fromName(this.getValue());
        } catch (RuntimeException e) {
            return Color3.getEmpty();
        }
    }

    public void setColorValue(Color3 colorValue) {
        if (this.checkIsValidType(InputElementType.Color) == false) {
            throw new NotSupportedException2(StringHelper.format("This method is not compatible to '{0}' type of current instance, please use corresponding getter or direct access via 'value' property.", new Object[]{EnumHelper.getName(InputElementType.class, this.getType())}));
        }
        // Writes # followed by red, green and blue, each in the X2 pattern of two uppercase hex
        // digits, so red 255, green 0, blue 16 becomes "#FF0010"; alpha is not written.
        TextBuilder2 sb = new TextBuilder2("#");
        sb.append(Byte.toText(colorValue.getRed(), "X2"));
        sb.append(Byte.toText(colorValue.getGreen(), "X2"));
        sb.append(Byte.toText(colorValue.getBlue(), "X2"));
        this.getHtmlElement().setValue(sb.toString());
    }

    /**
     * Checkbox and radio accessors read and write the checked flag; the value attribute is left
     * untouched.
     */
    public boolean getCheckboxValue() {
        if (this.checkIsValidType(InputElementType.Checkbox) == false) {
            throw new NotSupportedException2(StringHelper.format("This method is not compatible to '{0}' type of current instance, please use corresponding getter or direct access via 'value' property.", new Object[]{EnumHelper.getName(InputElementType.class, this.getType())}));
        }
        return this.getHtmlElement().getChecked();
    }

    public void setCheckboxValue(boolean checkboxValue) {
        if (this.checkIsValidType(InputElementType.Checkbox) == false) {
            throw new NotSupportedException2(StringHelper.format("This method is not compatible to '{0}' type of current instance, please use corresponding getter or direct access via 'value' property.", new Object[]{EnumHelper.getName(InputElementType.class, this.getType())}));
        }
        this.getHtmlElement().setChecked(checkboxValue);
    }

    /**
     * Reads only this radio's checked flag; the rest of the group is not consulted.
     */
    public boolean getRadioValue() {
        if (this.checkIsValidType(InputElementType.Radio) == false) {
            throw new NotSupportedException2(StringHelper.format("This method is not compatible to '{0}' type of current instance, please use corresponding getter or direct access via 'value' property.", new Object[]{EnumHelper.getName(InputElementType.class, this.getType())}));
        }
        return this.getHtmlElement().getChecked();
    }

    public void setRadioValue(boolean radioValue) {
        if (this.checkIsValidType(InputElementType.Radio) == false) {
            throw new NotSupportedException2(StringHelper.format("This method is not compatible to '{0}' type of current instance, please use corresponding getter or direct access via 'value' property.", new Object[]{EnumHelper.getName(InputElementType.class, this.getType())}));
        }
        // Sets this element first, because the loop below derives every other radio's state from
        // it.
        this.getHtmlElement().setChecked(radioValue);
        // Walks all form elements and skips anything that is not an HTMLInputElement. The element
        // must belong to a form, since getForm() is not checked for null.
        Iterator itr = this.getHtmlElement().getForm().getElements().iterator();
        try {
            while (itr.hasNext()) {
                Object item = itr.next();
                if (!(item instanceof HTMLInputElement)) {
                    continue;
                }
                HTMLInputElement radio = (HTMLInputElement) item;
                // other radios of the same group (name compared ignoring case) get the opposite state
                if ("radio".equals(radio.getType()) && radio.getName() != null && StringHelper.equals(radio.getName(), this.getHtmlElement().getName(), (short) 5) && this.getHtmlElement().equals(radio) == false) {
                    // Because the state is the negation of this one, setting true unchecks the
                    // rest of the group and setting false checks every other radio in it. Radios
                    // with a null name, and this element itself, are left alone.
                    radio.setChecked(!this.getHtmlElement().getChecked());
                }
            }
        } finally {
            // The iterator is disposed only if it implements Disposable, and the finally block
            // runs this even when a setter in the loop throws.
            if (TypeConverter.isInstance(itr, Disposable.class)) {
                ((Disposable) itr).dispose();
            }
        }
    }

    /**
     * Reads the whole file named by value into memory and appends it to the element's file list.
     * Its name is the one UrlHelper derives from the same string parsed as a Url.
     */
    public void addFile(String value) {
        if (this.checkIsValidType(InputElementType.File) == false) {
            throw new NotSupportedException2(StringHelper.format("This method is not compatible to '{0}' type of current instance, please use corresponding getter or direct access via 'value' property.", new Object[]{EnumHelper.getName(InputElementType.class, this.getType())}));
        }
        Url cd = new Url(value);
        FileStream2 fs = FileStreams.open(value);
        try {
            MemoryStream2 ms = new MemoryStream2();
            try {
                // Copies in 16 KB chunks until read returns 0 or less. A 40000-byte file read in
                // full chunks takes 16384, 16384 and 7232 bytes, then a read of 0 ends the loop.
                byte[] buffer = new byte[16384];
                int currentRead = 0;
                while ((currentRead = fs.read(buffer, 0, buffer.length)) > 0) {
                    ms.write(buffer, 0, currentRead);
                }
                ms.flush();
                // The bytes are copied out with toArray before the memory stream is disposed
                // below. getFiles() must return a FileList for the cast on the next line.
                File2 f = new File2(ms.toArray(), UrlHelper.getFileName(cd));
                ((FileList) this.getHtmlElement().getFiles()).addItem(f);
            } finally {
                // Disposal runs innermost first: the memory stream here, then the file stream in
                // the outer finally, even when reading throws.
                if (ms != null) {
                    ms.dispose();
                }
            }
        } finally {
            if (fs != null) {
                fs.dispose();
            }
        }
    }

    /**
     * Inverse of inputElementTypeToEnum; the two switches and the name table must list the same
     * names.
     */
    private String inputElementTypeToString(int type) {
        switch (type) {
            case InputElementType.Hidden:
                return "hidden";
            case InputElementType.Text:
                return "text";
            case InputElementType.Search:
                return "search";
            case InputElementType.Telephone:
                return "tel";
            case InputElementType.Url:
                return "url";
            case InputElementType.Email:
                return "email";
            case InputElementType.Password:
                return "password";
            case InputElementType.Date:
                return "date";
            case InputElementType.Month:
                return "month";
            case InputElementType.Week:
                return "week";
            case InputElementType.Time:
                return "time";
            case InputElementType.LocalDateTime:
                return "datetime-local";
            case InputElementType.Number:
                return "number";
            case InputElementType.Range:
                return "range";
            case InputElementType.Color:
                return "color";
            case InputElementType.Checkbox:
                return "checkbox";
            case InputElementType.Radio:
                return "radio";
            case InputElementType.File:
                return "file";
            case InputElementType.Submit:
                return "submit";
            case InputElementType.Image:
                return "image";
            case InputElementType.Reset:
                return "reset";
            case InputElementType.Button:
                return "button";
        }

        // Any constant outside the table, including 0, yields the empty string.
        return StringHelper.Empty;
    }

    /**
     * Looks the name up in gStringSwitchMap and turns its position into a constant; any position
     * not listed falls through to 0.
     */
    private int inputElementTypeToEnum(String s) {
        switch (gStringSwitchMap.indexOf(s)) {
            case 0:
                return InputElementType.Hidden;
            case 1:
                return InputElementType.Text;
            case 2:
                return InputElementType.Search;
            case 3:
                return InputElementType.Telephone;
            case 4:
                return InputElementType.Url;
            case 5:
                return InputElementType.Email;
            case 6:
                return InputElementType.Password;
            case 7:
                return InputElementType.Date;
            case 8:
                return InputElementType.Month;
            case 9:
                return InputElementType.Week;
            case 10:
                return InputElementType.Time;
            case 11:
                return InputElementType.LocalDateTime;
            case 12:
                return InputElementType.Number;
            case 13:
                return InputElementType.Range;
            case 14:
                return InputElementType.Color;
            case 15:
                return InputElementType.Checkbox;
            case 16:
                return InputElementType.Radio;
            case 17:
                return InputElementType.File;
            case 18:
                return InputElementType.Submit;
            case 19:
                return InputElementType.Image;
            case 20:
                return InputElementType.Reset;
            case 21:
                return InputElementType.Button;
        }

        // 0 matches no InputElementType constant, so with an unrecognized type every typed
        // accessor throws.
        return 0;
    }

    /**
     * Re-reads and converts the type attribute on each call rather than caching it.
     */
    private boolean checkIsValidType(int h) {
        return this.getType() == h;
    }
}
