/*
 * Collects XFDF element and attribute names as string constants so readers and writers of
 * annotation data spell them identically. XML names are case-sensitive and these values mix
 * lowercase, camelCase and hyphenated forms, for example "replyType", "leaderLength" and
 * "interior-color", so lookups should use the constants rather than retyped literals.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

public class XfdfNames {
   /**
    * Document-level names for the root element, the file reference and its href, and the document
    * identifiers.
    */
   public final static String XFDF_ROOT = "xfdf";
   public final static String FILE_ELEMENT = "f";
   public final static String HREF = "href";
   public final static String IDS = "ids";
   public final static String ORIGINAL = "original";
   public final static String MODIFIED = "modified";
   /**
    * "annots" names the annotation container; the constants from CARET through REDACT are the
    * element names of the individual annotation kinds.
    */
   public final static String ANNOTS = "annots";
   public final static String CARET = "caret";
   public final static String CIRCLE = "circle";
   public final static String FILE_ATTACHMENT = "fileattachment";
   public final static String FREE_TEXT = "freetext";
   public final static String HIGHLIGHT = "highlight";
   public final static String INK = "ink";
   public final static String LINE = "line";
   public final static String POLYGON = "polygon";
   public final static String POLYLINE = "polyline";
   public final static String POPUP = "popup";
   public final static String SOUND = "sound";
   public final static String SQUARE = "square";
   public final static String SQUIGGLY = "squiggly";
   public final static String STAMP = "stamp";
   public final static String STRIKEOUT = "strikeout";
   public final static String TEXT = "text";
   public final static String UNDERLINE = "underline";
   public final static String REDACT = "redact";
   /**
    * Common annotation attributes: page, colour, dates, flags, name, rectangle, title, opacity,
    * subject, icon, state and reply links.
    */
   public final static String PAGE = "page";
   public final static String COLOR = "color";
   public final static String DATE = "date";
   public final static String FLAGS = "flags";
   public final static String NAME = "name";
   public final static String RECT = "rect";
   public final static String TITLE = "title";
   public final static String CREATION_DATE = "creationdate";
   public final static String OPACITY = "opacity";
   public final static String SUBJECT = "subject";
   public final static String ICON = "icon";
   public final static String STATE = "state";
   public final static String STATE_MODEL = "statemodel";
   public final static String IN_REPLY_TO = "inreplyto";
   public final static String REPLY_TYPE = "replyType";
   /**
    * Names for line geometry, endings, interior colour, leaders, captions and intent.
    */
   public final static String COORDS = "coords";
   public final static String OPEN = "open";
   public final static String START = "start";
   public final static String END = "end";
   public final static String HEAD = "head";
   public final static String TAIL = "tail";
   public final static String INTERIOR_COLOR = "interior-color";
   public final static String LEADER_LENGTH = "leaderLength";
   public final static String LEADER_EXTEND = "leaderExtend";
   public final static String CAPTION = "caption";
   public final static String INTENT = "intent";
   public final static String LEADER_OFFSET = "leader-offset";
   public final static String CAPTION_STYLE = "caption-style";
   public final static String CAPTION_OFFSET_H = "caption-offset-h";
   public final static String CAPTION_OFFSET_V = "caption-offset-v";
   /**
    * Border and appearance names, followed by vertices, rotation, ink list, justification and
    * default style and appearance strings.
    */
   public final static String WIDTH = "width";
   public final static String DASHES = "dashes";
   public final static String STYLE = "style";
   public final static String INTENSITY = "intensity";
   public final static String FRINGE = "fringe";
   public final static String SYMBOL = "symbol";
   public final static String VERTICES = "vertices";
   public final static String ROTATION = "rotation";
   public final static String APPEARANCE = "appearance";
   public final static String INK_LIST = "inklist";
   public final static String GESTURE = "gesture";
   public final static String JUSTIFICATION = "justification";
   public final static String DEFAULT_STYLE = "defaultstyle";
   public final static String DEFAULT_APPEARANCE = "defaultappearance";
   /**
    * Names describing embedded data such as file attachments and sounds: size, dates, checksum,
    * file and MIME type, and stream data with its filter, length, encoding, mode, rate, bits and
    * channels.
    */
   public final static String SIZE = "size";
   public final static String MODIFICATION = "modification";
   public final static String CREATION = "creation";
   public final static String CHECKSUM = "checksum";
   public final static String FILE = "file";
   public final static String MIME_TYPE = "mimetype";
   public final static String DATA = "data";
   public final static String RESOURCE = "resource";
   public final static String FILTER = "filter";
   public final static String LENGTH = "length";
   public final static String ENCODING = "encoding";
   public final static String MODE = "mode";
   public final static String RATE = "rate";
   public final static String BITS = "bits";
   public final static String CHANNELS = "channels";
   /**
    * Plain and rich-text contents of an annotation.
    */
   public final static String CONTENTS = "contents";
   public final static String CONTENTS_RICH_TEXT = "contents-richtext";
   /**
    * Measurement names: the measure element, its area, distance, number and axis formats, unit
    * label, conversion factor, fraction display and separator, and scale ratio.
    */
   public final static String MEASURE = "measure";
   public final static String AREA_FORMAT = "area-format";
   public final static String DISTANCE_FORMAT = "distance-format";
   public final static String NUMBER_FORMAT = "number-format";
   public final static String NUMBER_FORMATS = "number-formats";
   public final static String X_FORMAT = "x-format";
   public final static String Y_FORMAT = "y-format";
   public final static String UNIT_LABEL = "unit-label";
   public final static String CONVERSION_FACTOR = "conversion-factor";
   public final static String FRACTION_DISPLAYMENT = "fraction-displayment";
   public final static String FRACTION_SEPARATOR = "fraction-separator";
   public final static String SCALE_RATIO = "scale-ratio";
   /**
    * Names for overlay text and callouts.
    */
   public final static String OVERLAY_TEXT = "overlay-text";
   public final static String CALLOUT = "callout";
   public final static String FRINGE_STYLE = "fringe";
   /**
    * Upper-case, unlike every other value in this class.
    */
   public final static String IT_ENTRY = "IT";
}
