/*
 * Holds the string literals that the form-scripting code in this package matches and emits: color
 * names, field property names, field type names, Acrobat form helper function names, accessor
 * prefixes, alignment words and error messages. Every member is a compile-time constant, so each
 * use is inlined where it is used, and changing a value means recompiling the classes that use it.
 */
package com.belvovio.signature.internal.c.a.pd;

class AcroFormConstants {

    /**
     * Named colors as plain lowercase words, matched and produced as exact strings, so case
     * matters.
     */
    public static final String TRANSPARENT = "transparent";
    public static final String RED = "red";
    public static final String GREEN = "green";
    public static final String BLUE = "blue";
    public static final String YELLOW = "yellow";
    public static final String BLACK = "black";
    public static final String WHITE = "white";
    /**
     * Property names in the camel-case spelling the scripts use, such as textSize, noPrint and
     * numPages.
     */
    public static final String VALUE = "value";
    public static final String TEXT_SIZE = "textSize";
    public static final String ALIGNMENT = "alignment";
    public static final String READONLY = "readonly";
    public static final String VISIBLE = "visible";
    public static final String HIDDEN = "hidden";
    public static final String NO_PRINT = "noPrint";
    public static final String NO_VIEW = "noView";
    public static final String DISPLAY = "display";
    public static final String COLOR = "color";
    public static final String FILL_COLOR = "fillColor";
    public static final String TEXT_COLOR = "textColor";
    public static final String DEFAULT_VALUE = "defaultValue";
    public static final String NUM_PAGES = "numPages";

    public static final String EVENT = "event";
    /**
     * Operator words passed to AF_SIMPLE_CALCULATE: SUM adds the field values and PRD multiplies
     * them.
     */
    public static final String SUM_CALC = "SUM";
    public static final String PRD_CALC = "PRD";
    /**
     * Field type names, one for each kind of form widget.
     */
    public static final String TEXT = "text";
    public static final String BUTTON = "button";
    public static final String COMBOBOX = "combobox";
    public static final String LISTBOX = "litbox";
    public static final String RADIO_BUTTON = "radiobutton";
    public static final String SIGNATURE = "signature";
    /**
     * Names of Acrobat form helper functions; AF_DATE_FORMAT and AF_PARSE_DATE name the Ex
     * variants.
     */
    public static final String AF_NUMBER_FORMAT = "AFNumber_Format";
    public static final String AF_PERCENT_FORMAT = "AFPercent_Format";
    public static final String AF_DATE_FORMAT = "AFDate_FormatEx";
    public static final String AF_PARSE_DATE = "AFParseDateEx";
    public static final String AF_SIMPLE_CALCULATE = "AFSimple_Calculate";
    public static final String ADD_FIELD = "addField";
    public static final String GET_FIELD = "getField";
    public static final String GET_ARRAY = "getArray";
    public static final String REMOVE_FIELD = "removeField";
    /**
     * Accessor prefixes; each GET_ constant below is GET_PREFIX joined to a display flag, so
     * "get_" + VISIBLE gives "get_visible".
     */
    public static final String GET_PREFIX = "get_";
    public static final String SET_PREFIX = "set_";
    public static final String GET_VISIBLE = "get_visible";
    public static final String GET_HIDDEN = "get_hidden";
    public static final String GET_NO_PRINT = "get_noPrint";
    public static final String GET_NO_VIEW = "get_noView";
    public static final String IS_BOX_CHECKED = "isBoxChecked";
    public static final String TARGET = "target";
    /**
     * Script values spelled as literal strings rather than as booleans or null.
     */
    public static final String TRUE_VALUE = "true";
    public static final String UNDEFINED_VALUE = "undefined";
    public static final String CENTER = "center";
    public static final String LEFT = "left";
    public static final String RIGHT = "right";
    /**
     * Error texts for rejected date parts and unreadable input; UNKNOWN_FORMAT_MSG ends with a
     * colon so the offending substring can follow it.
     */
    public static final String MONTH_ERROR = "Incorrect month value";
    public static final String DAY_ERROR = "Incorrect day value";
    public static final String HOUR_ERROR = "Incorrect hour value";
    public static final String MINUTE_ERROR = "Incorrect minute value";
    public static final String UNKNOWN_FORMAT_MSG = "Unknown format substring:";
    public static final String NO_NUMBERS_MSG = "No numbers in value";
    /**
     * Type names as JavaScript typeof reports them.
     */
    public static final String STRING_TYPE = "string";
    public static final String NUMBER_TYPE = "number";
}
