/*
 * Gathers lowercase HTML attribute name strings as constants, so code that reads element
 * attributes shares one spelling instead of literals. The markdown image rule reads SRC and ALT
 * through these constants, and the link rule reads HREF, while both still look up "title" by a
 * literal string. A case-sensitive lookup matches only an attribute stored in the same lowercase
 * form.
 */
package com.belvovio.signature.internal.c.a.pd.internal.htmlnames;

public class HtmlAttributeNames
{
	public static final String DATA = "data";
	public static final String DIR = "dir";
	/**
	 * AUTOPLAY, LOOP and COMPACT name attributes that HTML treats as boolean: their presence
	 * carries the meaning, not their text.
	 */
	public static final String AUTOPLAY = "autoplay";
	public static final String LOOP = "loop";
	public static final String COLSPAN = "colspan";
	public static final String COMPACT = "compact";
	public static final String ROWSPAN = "rowspan";
	public static final String RULES = "rules";
	/**
	 * ALINK and ALIGN begin a group of presentational attributes from older HTML, such as BGCOLOR,
	 * BORDER and CELLPADDING, whose values give colour, size or alignment directly instead of
	 * through STYLE.
	 */
	public static final String ALINK = "alink";
	public static final String ALIGN = "align";
	public static final String ABBR = "abbr";
	public static final String ALT = "alt";
	public static final String ARCHIVE = "archive";
	public static final String AXIS = "axis";
	public static final String BORDER = "border";
	public static final String BORDERCOLOR = "bordercolor";
	public static final String HEIGHT = "height";
	public static final String HIDDEN = "hidden";
	public static final String WIDTH = "width";
	public static final String VALIGN = "valign";
	public static final String VLINK = "vlink";
	public static final String VSPACE = "vspace";
	public static final String BDO = "bdo";
	public static final String BGCOLOR = "bgcolor";
	public static final String CELLSPACING = "cellspacing";
	public static final String CELLPADDING = "cellpadding";
	public static final String COLOR = "color";
	public static final String COORDS = "coords";
	/**
	 * NOSHADE, NOHREF and NOWRAP are boolean in HTML too, as are CHECKED, SELECTED, MULTIPLE,
	 * DISABLED, REVERSED and NORESIZE further down.
	 */
	public static final String NOSHADE = "noshade";
	public static final String NOHREF = "nohref";
	public static final String NOWRAP = "nowrap";
	public static final String FONT = "font";
	public static final String FACE = "face";
	/**
	 * FONT_SIZE, BEFORE_STYLE and AFTER_STYLE are the only values here with a hyphen; they are not
	 * standard HTML attribute names, so they match only keys spelled exactly the same way.
	 */
	public static final String FONT_SIZE = "font-size";
	public static final String FRAMEBORDER = "frameborder";
	public static final String SIZE = "size";
	public static final String STYLE = "style";
	public static final String BEFORE_STYLE = "before-style";
	public static final String AFTER_STYLE = "after-style";
	public static final String SCHEME = "scheme";
	public static final String SCOPE = "scope";

	public static final String SANDBOX = "sandbox";
	public static final String SHAPE = "shape";
	public static final String SRC = "src";
	public static final String SRCDOC = "srcdoc";
	/**
	 * The link rule writes HREF inside the parentheses after the link text, URL-encoded when the
	 * source node enables encoding.
	 */
	public static final String HREF = "href";
	public static final String TARGET = "target";
	public static final String HSPACE = "hspace";
	public static final String TYPE = "type";
	public static final String MEDIA = "media";
	public static final String NAME = "name";
	public static final String CLASS = "class";
	public static final String CLEAR = "clear";
	public static final String CLASSID = "classid";
	public static final String CODEBASE = "codebase";
	public static final String CODETYPE = "codetype";
	public static final String DECLARE = "declare";
	public static final String ID = "id";
	public static final String INHERIT = "inherit";
	public static final String LINK = "link";
	public static final String LONGDESC = "longdesc";
	public static final String METHODS = "methods";
	public static final String MAX = "max";
	public static final String MIN = "min";
	public static final String MARGINWIDTH = "marginwidth";
	public static final String MARGINHEIGHT = "marginheight";
	public static final String MULTIPLE = "multiple";
	public static final String SELECTED = "selected";
	public static final String SPAN = "span";
	/**
	 * TYPE_ALT holds the same string as TYPE, so an equality check cannot tell which of the two
	 * constants was used.
	 */
	public static final String TYPE_ALT = "type";
	public static final String TEXT = "text";
	public static final String CHECKED = "checked";
	public static final String CHAR = "char";
	public static final String CHARSET = "charset";
	public static final String CHAROFF = "charoff";
	public static final String COLS = "cols";
	public static final String ROWS = "rows";
	public static final String VALUE = "value";
	public static final String VALUETYPE = "valuetype";
	public static final String START = "start";
	public static final String STANDBY = "standby";
	public static final String REVERSED = "reversed";
	public static final String REV = "rev";
	public static final String PROFILE = "profile";
	public static final String PLACEHOLDER = "placeholder";
	public static final String NORESIZE = "noresize";
	public static final String SCROLLING = "scrolling";
	/**
	 * METHOD differs from METHODS above by one letter, so the two are easy to swap by mistake.
	 */
	public static final String ACTION = "action";
	public static final String METHOD = "method";
	public static final String DISABLED = "disabled";
}
