/*
 * DateField is a form text box that stores its date as a string in dateFormat and converts between
 * that text and java.util.Date through DateHelper. All constructors except the Document one seed
 * the field with the current date. init registers a JavaScript calendar as a document-level script
 * keyed by the field's partial name. It also sets a mouse-press action that calls ShowCalendar
 * with the field name, page number and format. The script builds hidden calendar fields once, lays
 * them out beside the field, fills the chosen month, and on a day click writes the formatted date
 * back and hides the calendar.
 */
package com.belvovio.signature.internal.c.a.pd;

import com.belvovio.signature.internal.c.a.pd.exceptions.EmptyValueException;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.ImageBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DateHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.awt.image.BufferedImage;
import java.util.Date;

/**
 * A text box whose value is always kept as formatted date text, plus an optional pop-up calendar
 * that is wired in only after init is called.
 */
public class DateField extends TextBoxField {
    /**
     * Each call to ShowCalendar sets global.instField to the field name plus "_", and every
     * calendar widget is named with that prefix, so each date field gets its own set. CreateFields
     * returns early once the CalendarHead exists, so widgets are created only once per field. The
     * head's value holds the format and the frame's caption holds the target field name, and
     * GetWorkingDate and SetCurrentDate read both back. In SetDays, month 9 gives 30 days, month 8
     * gives 31, and February 1900 gives 28. A month starting on Wednesday (getDay 3) puts day 1 at
     * x=4, column 3, and day 5 at x=8, column 0 of the next row.
     */
    private static final String calendarScript = StringHelper.concat(new String[]{
            "global.weekdays = new Array(\"Sunday\", \"Monday\", \"Tuesday\", \"Wednesday\", \"Thursday\", \"Friday\", \"Saturday\"); \n",
            "global.daysShortNames = new Array(\"Su\", \"M\", \"Tu\", \"W\", \"Th\", \"F\", \"Sa\"); \n",
            "global.instField = \"\"; \n",
            "function ShowCalendar(DateField, iPage, sFormat) { \n",
            "iPage--;\n",
            "if (iPage < 0) { app.alert(\"Wrong Page number.Must be 1 or higher.\");}\n",
            "global.instField = DateField + \"_\";\n",
            "CreateFields(DateField, iPage, sFormat);\n",
            "SetAllignment(DateField, sFormat);\n",
            "var oDate = GetWorkingDate();\n",
            "SetDays(oDate.getMonth() + 1, oDate.getFullYear());\n",
            "}\n",
            "function CreateFields(DateField, iPage, sFormat) {\n",
            "var aPage = app.doc.getPageBox(\"Crop\", iPage);\n",
            "var aRect = [aPage[0], aPage[1], aPage[0] + 80, aPage[1] - 80];\n",
            "var customGray = [\"RGB\", 0.9254913330078125, 0.913726806640625, 0.8470611572265625];\n",
            "if (getField(global.instField + \"Calendar.CalendarHead\") != null) return;\n",
            "console.println(global.instField + \"Calendar.CalendarHead\"); \n",
            "var f = app.doc.addField(global.instField + \"Calendar.CalendarHead\", \"text\", iPage, aRect);\n",
            "f.display = display.hidden;\n",
            "f.readonly = true;\n",
            "f.borderStyle = border.s;\n",
            "f.fillColor = color.ltGray;\n",
            "f.strokeColor = color.black;\n",
            "f.lineWidth = 2;\n",
            "f.textColor = color.black;\n",
            "f.textFont = font.Helv;\n",
            "f.textSize = 0;\n",
            "f.value = sFormat;\n",
            "var f = app.doc.addField(global.instField +\"Calendar.CalendarMonth\", \"combobox\", iPage, aRect);\n",
            "f.display = display.hidden;\n",
            "f.borderStyle = border.s;\n",
            "f.fillColor = customGray;\n",
            "f.strokeColor = color.black;\n",
            "f.lineWidth = 1;\n",
            "f.textColor = color.black;\n",
            "f.textFont = font.Helv;\n",
            "f.textSize = 0;\n",
            "f.setItems([" +
                    "[\"January\", \"1\"], [\"February\", \"2\"], [\"March\", \"3\"], [\"April\", \"4\"], " +
                    "[\"May\", \"5\"], [\"June\", \"6\"], [\"July\", \"7\"], [\"August\", \"8\"], " +
                    "[\"September\", \"9\"], [\"October\", \"10\"], [\"November\", \"11\"], [\"December\", \"12\"]]);\n",
            "f.commitOnSelChange = true;\n",
            "var act = 'if(event.willCommit == false && getField(global.instField + \"Calendar.CalendarYear\").value != \"\") SetDays(parseInt(event.changeEx), parseInt(getField(global.instField + \"Calendar.CalendarYear\").value));';\n",
            "f.setAction(\"Keystroke\", act);\n",
            "var f = app.doc.addField(global.instField + \"Calendar.CalendarYear\", \"text\", iPage, aRect);\n",
            "f.display = display.hidden;\n",
            "f.borderStyle = border.s;\n",
            "f.fillColor = customGray;\n",
            "f.strokeColor = color.black;\n",
            "f.lineWidth = 1;\n",
            "f.textColor = color.black;\n",
            "f.textFont = font.Helv;\n",
            "f.textSize = 0;\n",
            "var act = 'if(event.value != \"\") SetDays(parseInt(getField(global.instField + \"Calendar.CalendarMonth\").value), parseInt(event.value));';\n",
            "f.setAction(\"Keystroke\", act);\n",
            "var f = app.doc.addField(global.instField + \"Calendar.CalendarFrame\", \"button\", iPage, aRect);\n",
            "f.display = display.hidden;\n",
            "f.readonly = true;\n",
            "f.highlight = highlight.n;\n",
            "f.borderStyle = border.s;\n",
            "f.fillColor = customGray;\n",
            "f.strokeColor = color.gray;\n",
            "f.lineWidth = 1;\n",
            "f.textColor = color.ltGray;\n",
            "f.textFont = font.Helv;\n",
            "f.textSize = 0;\n",
            "f.buttonSetCaption(DateField)\n",
            "for (var x = 0; x < global.weekdays.length; x++) {\n",
            "var f = app.doc.addField(global.instField + \"Calendar.\" + global.weekdays[x], \"button\", iPage, aRect);\n",
            "f.highlight = highlight.n;\n",
            "f.buttonSetCaption(global.daysShortNames[x]);\n",
            "f.display = display.hidden;\n",
            "f.readonly = true;\n",
            "f.borderStyle = border.s;\n",
            "f.fillColor = color.ltGray;\n",
            "f.strokeColor = color.transparent;\n",
            "f.lineWidth = 1;\n",
            "f.textColor = color.black;\n",
            "f.textFont = font.HelvB;\n",
            "f.textSize = 0;\n",
            "}\n",
            "for (var x = 1; x <= 31; x++) {\n",
            "var f = app.doc.addField(global.instField + \"Calendar.Day\" + \"_\" + x.toString(), \"button\", iPage, aRect);\n",
            "f.highlight = highlight.p;\n",
            "f.buttonSetCaption(x.toString());\n",
            "f.display = display.hidden;\n",
            "f.borderStyle = border.s;\n",
            "f.fillColor = customGray;\n",
            "f.strokeColor = color.transparent;\n",
            "f.lineWidth = 1;\n",
            "f.textColor = color.black;\n",
            "f.textFont = font.Helv;\n",
            "f.textSize = 0;\n",
            "f.setAction(\"MouseUp\", 'SetCurrentDate(event.target.buttonGetCaption());');\n",
            "}\n",
            "}\n",
            "function SetAllignment(DateField) {\n",
            "var field = app.doc.getField(DateField);\n",
            "var oDate = GetWorkingDate();\n",
            "getField(global.instField + \"Calendar.CalendarYear\").value = util.printd(\"yyyy\", oDate);\n",
            "getField(global.instField + \"Calendar.CalendarMonth\").value = util.printd(\"m\", oDate);\n",
            "var myRect = new Array(field.rect[0], field.rect[1], field.rect[2], field.rect[3]);\n",
            "var CalendarFrameRect = getField(global.instField + \"Calendar.CalendarFrame\").rect;\n",
            "var CalendarFrameWidth = CalendarFrameRect[2] - CalendarFrameRect[0];\n",
            "var CalendarFrameHeight = CalendarFrameRect[1] - CalendarFrameRect[3];\n",
            "var unitWidth = (CalendarFrameWidth - 2) / 7;\n",
            "var unitHeight = (CalendarFrameHeight - 2) / 7;\n",
            "var CalendarHeadRect = getField(global.instField + \"Calendar.CalendarHead\").rect;\n",
            "var CalendarHeadWidth = CalendarFrameWidth;\n",
            "var CalendarHeadHeight = unitHeight + 2;\n ",
            "CalendarHeadRect[0] = myRect[0];\n",
            "CalendarHeadRect[2] = myRect[0] + CalendarHeadWidth;\n",
            "CalendarHeadRect[3] = CalendarHeadRect[1] - CalendarHeadHeight;\n",
            "var iPadding = 1;\n",
            "var iPlacement = 3;\n",
            "if (iPlacement == 3) {\n",
            "CalendarHeadRect[0] = myRect[2] + iPadding;\n",
            "CalendarHeadRect[2] = CalendarHeadRect[0] + CalendarHeadWidth;\n",
            "CalendarHeadRect[1] = myRect[1];\n",
            "CalendarHeadRect[3] = CalendarHeadRect[1] - CalendarHeadHeight;\n",
            "}\n",
            "getField(global.instField + \"Calendar.CalendarHead\").rect = CalendarHeadRect;\n",
            "getField(global.instField + \"Calendar.CalendarHead\").hidden = false;\n",
            "CalendarFrameRect[0] = CalendarHeadRect[0];\n",
            "CalendarFrameRect[1] = CalendarHeadRect[1] - CalendarHeadHeight;\n",
            "CalendarFrameRect[2] = CalendarFrameRect[0] + CalendarFrameWidth;\n",
            "CalendarFrameRect[3] = CalendarFrameRect[1] - CalendarFrameHeight;\n",
            "getField(global.instField + \"Calendar.CalendarFrame\").rect = CalendarFrameRect;\n",
            "getField(global.instField + \"Calendar.CalendarFrame\").hidden = false;\n",
            "var DaysRect;\n",
            "var DaysWidth;\n",
            "var DaysHeight;\n", "DaysRect = getField(global.instField +\"Calendar\" + \".Sunday\").rect;\n",
            "DaysWidth = unitWidth; \n",
            "DaysHeight = unitHeight; \n",
            "DaysRect[2] = DaysRect[0] + DaysWidth;\n",
            "DaysRect[3] = DaysRect[1] - DaysHeight;\n",
            "var iStartX = CalendarFrameRect[0] + 1;\n",
            "var iStartY = CalendarFrameRect[1] - 1;\n",
            "for (var x = 0; x < global.weekdays.length; x++) {\n",
            "DaysRect[0] = iStartX + (DaysWidth * x);\n",
            "DaysRect[1] = iStartY;\n",
            "DaysRect[2] = DaysRect[0] + DaysWidth;\n",
            "DaysRect[3] = DaysRect[1] - DaysHeight;\n",
            "getField(global.instField +\"Calendar\" + \".\" + global.weekdays[x]).rect = DaysRect;\n",
            "getField(global.instField +\"Calendar\" + \".\" + global.weekdays[x]).hidden = false;\n", "}",
            "var CalendarMonthRect = CalendarHeadRect; \n",
            "var CalendarMonthWidth = unitWidth * 4.5; \n",
            "var CalendarMonthHeight = CalendarMonthRect[1] - CalendarMonthRect[3];\n",
            "CalendarMonthRect[0] += 1;\n", "CalendarMonthRect[2] = CalendarMonthRect[0] + CalendarMonthWidth;\n",
            "CalendarMonthRect[3] = CalendarMonthRect[1] - CalendarMonthHeight;\n",
            "CalendarMonthRect[2] = CalendarMonthRect[0] + CalendarMonthWidth;\n",
            "CalendarMonthRect[3] = CalendarMonthRect[1] - CalendarMonthHeight;\n",
            "getField(global.instField + \"Calendar.CalendarMonth\").rect = CalendarMonthRect;\n",
            "getField(global.instField + \"Calendar.CalendarMonth\").hidden = false;\n",
            "var CalendarYearRect = CalendarMonthRect;\n",
            "var CalendarYearWidth = unitWidth * 2.5;\n",
            "CalendarYearRect[2] - CalendarYearRect[0];\n",
            "var CalendarYearHeight = unitHeight;\n",
            "CalendarYearRect[1] - CalendarYearRect[3];\n",
            "CalendarYearRect[0] = CalendarYearRect[2];\n",
            "CalendarYearRect[2] = CalendarYearRect[0] + CalendarYearWidth;\n",
            "CalendarYearRect[0] = CalendarHeadRect[2] - CalendarYearWidth;\n",
            "CalendarYearRect[1] = CalendarHeadRect[1] - 1;\n",
            "CalendarYearRect[2] = CalendarYearRect[0] + CalendarYearWidth;\n",
            "CalendarYearRect[3] = CalendarYearRect[1] - CalendarYearHeight;\n",
            "getField(global.instField + \"Calendar.CalendarYear\").rect = CalendarYearRect;\n",
            "getField(global.instField + \"Calendar.CalendarYear\").hidden = false;\n",
            "}\n",
            "function SetDays(iMonth, iYear) {\n",
            "var numDays = 0;\n",
            "if (iMonth == 2) {\n",
            "if (iYear % 4 == 0 && (iYear % 400 == 0 || iYear % 100 != 0)) numDays = 29;\n",
            "else numDays = 28;\n\n",
            "}\n",
            "else if (iMonth < 8) {\n",
            "if (iMonth % 2 > 0) numDays = 31;\n",
            "else numDays = 30;\n",
            "}\n",
            "else {\n",
            "if (iMonth % 2 > 0) numDays = 30;\n",
            "else numDays = 31;\n",
            "}\n",
            "for (var x = 1; x <= numDays; x++) {\n",
            "getField(global.instField + \"Calendar.Day\" + \"_\" + x.toString()).hidden = false;\n",
            "getField(global.instField + \"Calendar.Day\" + \"_\" + x.toString()).borderStyle = border.s;\n", "}\n",
            "for (var x = numDays + 1; x <= 31; x++) {  \n",
            "getField(global.instField + \"Calendar.Day\" + \"_\" + x.toString()).hidden = true;\n",
            "getField(global.instField + \"Calendar.Day\" + \"_\" + x.toString()).borderStyle = border.s;\n", "}\n",
            "var oDate = GetWorkingDate();\n",
            "if ((oDate.getMonth() + 1) == iMonth && oDate.getFullYear() == iYear)\n",
            "getField(global.instField + \"Calendar.Day\" + \"_\" + oDate.getDate().toString()).borderStyle = border.i;\n",
            "oDate = new Date(iMonth.toString() + \"/1/\" + iYear.toString());\n",
            "var DaysRect;\n",
            "var DaysWidth;\n",
            "var DaysHeight;\n",
            "DaysRect = getField(global.instField + \"Calendar\" +  \".Sunday\").rect;\n",
            "DaysWidth = DaysRect[2] - DaysRect[0];\n",
            "DaysHeight = DaysRect[1] - DaysRect[3];\n",
            "var iStartX = DaysRect[0];\n", "var iStartY = DaysRect[3];\n",
            "var iDay = oDate.getDay();\n",
            "for (var x = 1 + iDay; x <= 31 + iDay; x++) {\n",
            "DaysRect[0] = iStartX + (DaysWidth * ((x - 1) % 7));\n",
            "DaysRect[1] = iStartY - (DaysHeight * Math.floor((x - 1) / 7));\n",
            "DaysRect[2] = DaysRect[0] + DaysWidth;\n",
            "DaysRect[3] = DaysRect[1] - DaysHeight;\n",
            "getField(global.instField + \"Calendar.Day\" + \"_\" + (x - iDay)).rect = DaysRect;\n", "}\n", "}\n",
            "function ClearCalendar() {",
            "getField(global.instField + \"Calendar.CalendarHead\").hidden = true;\n",
            "getField(global.instField + \"Calendar.CalendarFrame\").hidden = true;\n",
            "getField(global.instField + \"Calendar.CalendarMonth\").hidden = true;\n",
            "getField(global.instField + \"Calendar.CalendarYear\").hidden = true;\n",
            "for (var x = 0; x < global.weekdays.length; x++) {\n",
            "getField(global.instField +\"Calendar\" + \".\" + global.weekdays[x]).hidden = true;\n", "}\n",
            "for (x = 1; x <= 31; x++) {\n",
            "getField(global.instField + \"Calendar.Day\" + \"_\" + x).hidden = true;\n", "}\n",
            "if (getField(global.instField + \"Calendar.CalendarFrame\").highlight == highlight.i) {\n",
            "SetAllFrameInstanceBehavior(highlight.n);\n",
            "app.runtimeHighlight = true;\n", "}\n", "}\n",
            "function SetAllFrameInstanceBehavior(highlightBehavior) {\n",
            "if (typeof (getField(global.instField + \"Calendar.CalendarFrame\").page) != \"number\") {\n",
            "for (var x = 0; x < getField(global.instField + \"Calendar.CalendarFrame\").page.length; x++)\n",
            "getField(global.instField + \"Calendar.CalendarFrame\").highlight = highlightBehavior;\n", "}\n",
            "else {\n",
            "getField(global.instField + \"Calendar.CalendarFrame\").highlight = highlightBehavior;\n", "}\n",
            "}\n",
            "function GetWorkingDate() {\n",
            "var DateF = getField(getField(global.instField +\"Calendar.CalendarFrame\").buttonGetCaption());\n",
            "var oDate;\n",
            "try {\n",
            "oDate = util.scand(getField(global.instField + \"Calendar.CalendarHead\").value, DateF.value);\n",
            "if (isNaN(oDate.getDate()))\n",
            "oDate = new Date()\n;",
            "}\n",
            "catch (ex) {\n",
            "oDate = new Date();\n",
            "}\n",
            "return oDate;\n",
            "}\n",
            "function SetCurrentDate(CurDate) {\n",
            "var month = getField(global.instField + \"Calendar.CalendarMonth\").currentValueIndices + 1;\n",
            "var year = getField(global.instField + \"Calendar.CalendarYear\").value;\n",
            "if (year == \"\") {\n",
            "var today = new Date();\n",
            "year = today.getFullYear();\n", "}\n",
            "var df = getField(getField(global.instField +\"Calendar.CalendarFrame\").buttonGetCaption()); \n",
            "var oDate = util.scand(\"mm/dd/yyyy\", month + \"/\" + CurDate + \"/\" + year);",
            "df.value = util.printd(getField(global.instField +\"Calendar.CalendarHead\").value, oDate);\n",
            "ClearCalendar();\n", "}"});
    /**
     * The default uses Java pattern letters, where MM is the month. Field initializers run after
     * super() returns but before the rest of each constructor body, so the constructors that seed
     * the current date already see this value. Changing it later does not rewrite text that is
     * already stored.
     */
    private String dateFormat = "dd/MM/yyyy";
    /**
     * The date reference for this text field.
     */

    public final Date getValue_DateField_New()

    {
        // Parses the stored text through getDateValue, then converts the DateHelper result to a
        // java.util.Date.
        return DateHelper.toJavaDate(getDateValue());
    }

    DateHelper getDateValue() {
        // Reads the raw text held by TextBoxField and parses it without passing dateFormat, so the
        // result depends on how DateHelper.parse reads that text.
        return DateHelper.parse(super.getValue());
    }

    public final void setValue_DateField_New(Date value)

    {
        // Converts the Date to DateHelper first, so the text is written only through
        // setFormattedValue and therefore always follows the current dateFormat.
        setFormattedValue(DateHelper.fromJavaDate(value));
    }

    void setFormattedValue(DateHelper value) {
        // Formats with the current dateFormat; for example, 5 March 2024 with "dd/MM/yyyy" is
        // stored as "05/03/2024".
        super.setValue(value.toString(dateFormat));
    }

    /**
     * Gets the date format.
     */
    public final String getDateFormat() {
        // Returns the Java-style pattern; init changes MM to mm only in the text it passes to the
        // calendar script, not in this field.
        return dateFormat;
    }

    public final void setDateFormat(String value) {
        // Stored as given with no check. It is used by later setFormattedValue calls and by a
        // later init, where its MM becomes mm for the script.
        dateFormat = value;
    }

    /**
     * Initializes a new DateField.
     */
    public DateField() {
        // Base construction comes first so the value setter has a field to write to.
        super();
        // Seeds today's date with the default pattern, so a new field never starts with empty
        // text.
        super.setValue(DateHelper.getNow().toString(getDateFormat()));
    }

    /**
     * Initializes a new DateField.
     *
     * @param document The document
     */
    public DateField(Document document) {
        // This constructor, unlike the others, does not seed today's date; the value is left to
        // whatever the base constructor and initialize set.
        super(document);
        // Keeps the document reference on the instance before initialize runs with the same
        // document.
        this.document = document;
        // Runs the base class setup for the given document after the reference is stored.
        initialize(document);
    }

    /**
     * Initializes a new DateField.
     *
     * @param page The page object which containing annotation.
     * @param rect The rectangle of annotation.
     */
    public DateField(Page page, Rectangle rect) {
        // Places the field on the given page and rectangle before setting its value.
        super(page, rect);
        // Same seeding as the no-argument constructor, using dateFormat, which is already
        // initialized here.
        super.setValue(DateHelper.getNow().toString(getDateFormat()));
    }

    /**
     * Initializes a new DateField.
     *
     * @param document The document
     * @param rect The rectangle.
     */
    public DateField(Document document, Rectangle rect) {
        // Binds the field to the document and rectangle before the value is set.
        super(document, rect);
        // Seeds the current date, as in the other positioned constructor.
        super.setValue(DateHelper.getNow().toString(getDateFormat()));
    }

    /**
     * Creates a javascript calendar for task of date setting.
     */

    public final void init(Page page) {
        // The partial name is needed here because it forms the script key and the widget prefix,
        // and ShowCalendar looks the field up with getField by this name. Before the field is
        // added to a form it is empty, so init fails fast instead of installing a script tied to
        // an empty name.
        if (StringHelper.isNullOrEmpty(getPartialName())) {
            throw new EmptyValueException("Call this method after adding instance to the Form");
        }
        // Checked after the name, so a field with no name reports the missing name even when page
        // is also null.
        if (page == null) {
            throw new ArgumentException("Page is null");
        }
        // The key is the partial name plus "_jsCalendar"; a field named "birth" gives
        // "birth_jsCalendar". The key is added to the key list before its text is set under the
        // same key on the next statement.
        page.document.getJavaScript().getKeys()
                .add(StringHelper.concat(new String[]{getPartialName(), "_", "jsCalendar"}));
        // Every DateField installs the same script text under its own key. Its functions are
        // globals, so all of them share one set of calendar functions and tell fields apart only
        // through global.instField.
        page.document.getJavaScript().set_Item(StringHelper.concat(
                new String[]{getPartialName(), "_", "jsCalendar"}), calendarScript);
        // The page number comes from getPage(), not from the page argument, and is passed as a
        // string; the script's iPage-- turns it into a 0-based number. MM becomes mm because
        // Acrobat's util.printd and util.scand read lowercase mm as the month. A field "birth" on
        // page 2 with "dd/MM/yyyy" gets ShowCalendar("birth", "2", "dd/mm/yyyy").
        getAnnotationActions()
                .setOnPressMouseBtn(new JavascriptAction(StringHelper.concat(new String[]{"ShowCalendar(\"", getPartialName(),
                        "\", \"", IntParser.toString(getPage().getNumber()), "\", \"", StringHelper.replace(getDateFormat(), "MM", "mm"), "\");"
                })));
    }

    /**
     * Adds an image to the annotation(not implemented).
     *
     * @param image The image.
     */
    public final void addImage_DateField_New(BufferedImage image) throws InvalidOperationException {
        // Always throws, so images can never be added to a date field through this method.
        throw new InvalidOperationException();
    }

    void setUnsupported(ImageBase imageBase) {
        // Always throws InvalidOperationException for any image argument, including null.
        throw new InvalidOperationException();
    }

}
