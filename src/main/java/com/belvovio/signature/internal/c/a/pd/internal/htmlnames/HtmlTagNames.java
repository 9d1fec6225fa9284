/*
 * Gathers HTML tag names as uppercase string constants, so callers compare element names against
 * one spelling; a case-sensitive comparison matches only a name already converted to uppercase.
 * Besides real element names it also holds values of the input type attribute, such as TEXT, RADIO
 * and SUBMIT, in the same uppercase form. The class holds no state.
 */
package com.belvovio.signature.internal.c.a.pd.internal.htmlnames;

public class HtmlTagNames
{
	/**
	 * HTML, HEAD and BODY form the document structure, while META, TITLE, STYLE, LINK, BASE and
	 * SCRIPT belong inside the head.
	 */
	public static final String HTML = "HTML";
	public static final String HEAD = "HEAD";
	public static final String META = "META";
	public static final String METER = "METER";
	public static final String TITLE = "TITLE";
	public static final String STYLE = "STYLE";
	public static final String SOURCE = "SOURCE";
	public static final String LINK = "LINK";
	public static final String BASE = "BASE";
	public static final String SCRIPT = "SCRIPT";
	public static final String BODY = "BODY";
	/**
	 * H1 to H6 are the six heading levels, from most to least prominent.
	 */
	public static final String H1 = "H1";
	public static final String H2 = "H2";
	public static final String H3 = "H3";
	public static final String H4 = "H4";
	public static final String H5 = "H5";
	public static final String H6 = "H6";
	public static final String P = "P";
	public static final String PARAM = "PARAM";
	public static final String BLOCKQUOTE = "BLOCKQUOTE";

	/**
	 * UL and OL hold LI items, and DL holds DT terms with DD descriptions; MENU and DIR are older
	 * list containers.
	 */
	public static final String UL = "UL";
	public static final String LEGEND = "LEGEND";
	public static final String LI = "LI";
	public static final String OL = "OL";
	public static final String DL = "DL";
	public static final String DD = "DD";
	public static final String DT = "DT";
	public static final String MENU = "MENU";
	public static final String MATH = "MATH";
	public static final String DIR = "DIR";

	/**
	 * I, S, B, U, A and Q are single letters, so only an exact comparison tells them apart from
	 * longer names that start with the same letter.
	 */
	public static final String SPAN = "SPAN";
	public static final String EM = "EM";
	public static final String STRIKE = "STRIKE";
	public static final String STRONG = "STRONG";
	public static final String CITE = "CITE";
	public static final String DFN = "DFN";
	public static final String CODE = "CODE";
	public static final String SAMP = "SAMP";
	public static final String KBD = "KBD";
	public static final String DEL = "DEL";
	public static final String INS = "INS";
	public static final String U = "U";
	public static final String VAR = "VAR";
	public static final String ABBR = "ABBR";
	public static final String ADDRESS = "ADDRESS";
	public static final String VIDEO = "VIDEO";
	public static final String I = "I";
	public static final String S = "S";
	public static final String B = "B";
	public static final String TT = "TT";
	public static final String BIG = "BIG";
	public static final String SMALL = "SMALL";
	public static final String FIGURE = "FIGURE";
	public static final String FIELDSET = "FIELDSET";
	public static final String FRAME = "FRAME";
	public static final String FRAMESET = "FRAMESET";
	public static final String NOFRAMES = "NOFRAMES";

	public static final String FONT = "FONT";
	public static final String FORM = "FORM";
	public static final String BASEFONT = "BASEFONT";
	public static final String BGSOUND = "BGSOUND";
	public static final String SUB = "SUB";
	public static final String SUP = "SUP";
	public static final String A = "A";
	public static final String APPLET = "APPLET";
	public static final String ACRONYM = "ACRONYM";
	public static final String Q = "Q";
	public static final String AREA = "AREA";
	public static final String MAP = "MAP";
	public static final String AUDIO = "AUDIO";
	/**
	 * PRE, XMP and PLAINTEXT hold text that HTML keeps as written, with white space preserved.
	 */
	public static final String PRE = "PRE";
	public static final String PROGRESS = "PROGRESS";
	public static final String XMP = "XMP";
	public static final String PLAINTEXT = "PLAINTEXT";

	public static final String DIV = "DIV";
	public static final String BR = "BR";
	public static final String WBR = "WBR";
	public static final String TIME = "TIME";
	public static final String HR = "HR";
	/**
	 * TABLE holds an optional CAPTION, COLGROUP and COL, then THEAD, TBODY and TFOOT sections of
	 * TR rows with TD or TH cells.
	 */
	public static final String TABLE = "TABLE";
	public static final String TR = "TR";
	public static final String TD = "TD";
	public static final String TH = "TH";
	public static final String CAPTION = "CAPTION";
	public static final String THEAD = "THEAD";
	public static final String TBODY = "TBODY";
	public static final String TFOOT = "TFOOT";
	public static final String COLGROUP = "COLGROUP";
	public static final String COL = "COL";
	public static final String IMG = "IMG";
	public static final String SVG = "SVG";
	public static final String EMBED = "EMBED";
	public static final String OBJECT = "OBJECT";
	public static final String IFRAME = "IFRAME";

	public static final String SELECT = "SELECT";
    public static final String MODOPTION = "MODOPTION";
	public static final String OPTION = "OPTION";

	/**
	 * INPUT is the element; CHECKBOX and INPUT_RANGE are values of its type attribute rather than
	 * tag names, as are many of the names that follow.
	 */
	public static final String INPUT = "INPUT";
	public static final String CHECKBOX = "CHECKBOX";
	/**
	 * INPUT_RANGE and RANGE hold the same string, so they are interchangeable in comparisons.
	 */
	public static final String INPUT_RANGE = "RANGE";

	public static final String TEXTAREA = "TEXTAREA";
	public static final String TEXT = "TEXT";
	public static final String RADIO = "RADIO";
	public static final String TEL = "TEL";
	public static final String SEARCH = "SEARCH";
	public static final String URL = "URL";
	public static final String EMAIL = "EMAIL";
	public static final String DATETIME = "DATETIME";
	public static final String DATE = "DATE";
	public static final String DATALIST = "DATALIST";
	public static final String MONTH = "MONTH";
	public static final String WEEK = "WEEK";
	/**
	 * DATETIME_LOCAL is the only value here with a hyphen, which the constant name replaces with
	 * an underscore.
	 */
	public static final String DATETIME_LOCAL =  "DATETIME-LOCAL";

	public static final String NUMBER = "NUMBER";
	public static final String RANGE = "RANGE";
	public static final String COLOR = "COLOR";
    public static final String BUTTON = "BUTTON";
	public static final String SUBMIT = "SUBMIT";
	public static final String RESET = "RESET";
	public static final String RAWTEXT = "RAWTEXT";
}
