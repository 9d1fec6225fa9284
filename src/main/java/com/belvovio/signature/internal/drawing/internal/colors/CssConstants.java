/*
 * Groups the fixed values a CSS handling layer works with into nested holder classes: small
 * shorts, pseudo-element names, keyword strings, and ready-made LengthValue objects, plus a MIME
 * type string on the outer class. No class here can be instantiated from outside CssConstants,
 * because each constructor is private, and the outer class is final. The shorts and strings are
 * constant variables, which Java copies into every class that reads them, so readers never touch
 * this class at run time for those. The LengthValue and CssValue fields in Keywords are ordinary
 * objects, built once when that nested class is first initialized.
 */
package com.belvovio.signature.internal.drawing.internal.colors;

import com.belvovio.signature.internal.drawing.internal.colors.CssValue;
import com.belvovio.signature.internal.common.base.impl.internal.values.LengthValue;

/**
 * Class of CSS constants
 */
public final class CssConstants {
    // Mime type
    public static final String CSS_MIME_TYPE = "text/css";

    // Private constructor
    private CssConstants() {
    }

    // Short values
    public static final class ShortConstants {
        /**
         * Each name spells its own value, so VALUE_3 is 3 and VALUE_11 is 11. A short field set
         * from an int literal in range is still a constant variable, so reading classes keep their
         * own copy of the number. Changing a value here therefore reaches those classes only after
         * they are recompiled as well. The class is final and its constructor private, so it only
         * carries these fields and never has instances or subclasses.
         */
        public static final short VALUE_0 = 0;
        public static final short VALUE_1 = 1;
        public static final short VALUE_2 = 2;
        public static final short VALUE_3 = 3;
        public static final short VALUE_4 = 4;
        public static final short VALUE_5 = 5;
        public static final short VALUE_6 = 6;
        /**
         * The run stops at 6 and then jumps to 11, so no VALUE_7 through VALUE_10 exists here. If
         * a reader needs one of those numbers, a matching field must be added first, named after
         * its value like the others. Keeping the name equal to the value is the only thing that
         * lets someone read VALUE_11 in calling code without coming back here to check.
         */
        public static final short VALUE_11 = 11;

        // Private constructor
        private ShortConstants() {

        }
    }

    // Pseudo elements
    public static final class PseudoElements {
        /**
         * The text of BEFORE and AFTER is the same as Keywords2.BEFORE_PLACEMENT and
         * Keywords2.AFTER_PLACEMENT. Equal string literals are one interned object in Java, so
         * BEFORE == Keywords2.BEFORE_PLACEMENT is true. A string comparison alone cannot tell
         * whether "before" was meant as a pseudo-element or as a keyword, so the caller's context
         * has to decide that.
         */
        public static final String BEFORE = "before";
        public static final String AFTER = "after";

        // Private constructor
        private PseudoElements() {

        }
    }

    // Keywords
    public static final class Keywords2 {
        /**
         * Every value is a string literal, so each is a constant variable that reading classes
         * copy in at compile time; editing a value needs those classes rebuilt too. None of the
         * strings contains an uppercase letter. An equals test therefore matches only lowercase
         * input: "Left" fails equals(LEFT) but passes equalsIgnoreCase(LEFT). The name Keywords2
         * is kept as it stands, and the Keywords class further down holds LengthValue objects
         * rather than strings.
         */
        public static final String INHERIT = "inherit";
        public static final String IMPORTANT = "important";
        /**
         * COMMA and ASTERISK hold single punctuation characters rather than words, so not every
         * entry in this class is a hyphenated identifier. Code that splits input into tokens must
         * keep a lone "," or "*" as its own token for equals against these two to succeed.
         */
        public static final String COMMA = ",";
        /**
         * ZERO holds the four-letter word "zero", not the digit "0". Input "0" does not equal it,
         * and it is unrelated to Keywords.zeroLength, which is a numeric LengthValue object built
         * at run time.
         */
        public static final String ZERO = "zero";
        public static final String ASTERISK = "*";
        public static final String SCROLL = "scroll";
        public static final String FIXED = "fixed";
        public static final String AUTO = "auto";
        public static final String NONE = "none";
        public static final String NORMAL = "normal";
        /**
         * Most names follow one rule: lowercase the name and turn each underscore into a hyphen,
         * so LEFT_SIDE gives "left-side" and FAR_LEFT gives "far-left". The rule is not universal.
         * SYSTEM_FONT_MENU would give "system-font-menu" but holds "menu", BEFORE_PLACEMENT holds
         * "before", COMMA holds ",", and CURRENTCOLOR has no underscore. Code that derives values
         * from field names, for example by reflection, would get those entries wrong.
         */
        public static final String LEFT_SIDE = "left-side";
        public static final String FAR_LEFT = "far-left";
        public static final String LEFT = "left";
        public static final String CENTER_LEFT = "center-left";
        public static final String CENTER = "center";
        public static final String CENTER_RIGHT = "center-right";
        public static final String RIGHT = "right";
        public static final String FAR_RIGHT = "far-right";
        public static final String RIGHT_SIDE = "right-side";
        public static final String BEHIND = "behind";
        public static final String LEFTWARDS = "leftwards";
        public static final String RIGHTWARDS = "rightwards";
        public static final String COVER = "cover";
        public static final String CONTAIN = "contain";
        /**
         * These are plain static fields, not enum members, so declaration order gives them no
         * ordinal, no compareTo and no values() list. BASELINE, SUB, SUPER, TOP and BOTTOM sit
         * together only by placement. Any grouping or ordering a caller needs has to be written
         * out explicitly where it is used.
         */
        public static final String BASELINE = "baseline";
        public static final String SUB = "sub";
        public static final String SUPER = "super";
        public static final String TOP = "top";
        public static final String BOTTOM = "bottom";
        public static final String STRETCH = "stretch";
        public static final String REPEAT = "repeat";
        public static final String ROUND = "round";
        public static final String SPACE = "space";
        public static final String FILL = "fill";
        public static final String THIN = "thin";
        public static final String MEDIUM = "medium";
        public static final String THICK = "thick";
        public static final String CENTRAL = "central";
        public static final String MIDDLE = "middle";
        public static final String AFTER_EDGE = "after-edge";
        public static final String TEXT_AFTER_EDGE = "text-after-edge";
        public static final String IDEOGRAPHIC = "ideographic";
        public static final String ALPHABETIC = "alphabetic";
        public static final String MATHEMATICAL = "mathematical";
        public static final String USE_SCRIPT = "use-script";
        public static final String BEFORE_EDGE = "before-edge";
        public static final String TEXT_BEFORE_EDGE = "text-before-edge";
        public static final String HANGING = "hanging";
        public static final String CAPS_HEIGHT = "caps-height";
        public static final String INITIAL = "initial";
        public static final String BELOW = "below";
        public static final String LEVEL = "level";
        public static final String ABOVE = "above";
        public static final String HIGHER = "higher";
        public static final String LOWER = "lower";
        /**
         * The size words run from XX_SMALL up to XXX_LARGE in source order, but Java gives that
         * order no meaning here. Code needing "is x-small smaller than large" cannot compare these
         * strings: compareTo on them is alphabetical, so "large" sorts before "small", the reverse
         * of their size order.
         */
        public static final String XX_SMALL = "xx-small";
        public static final String X_SMALL = "x-small";
        public static final String SMALL = "small";
        public static final String LARGE = "large";
        public static final String X_LARGE = "x-large";
        public static final String XX_LARGE = "xx-large";
        public static final String XXX_LARGE = "xxx-large";
        public static final String LARGER = "larger";
        public static final String SMALLER = "smaller";
        public static final String X_LOW = "x-low";
        public static final String LOW = "low";
        public static final String HIGH = "high";
        public static final String X_HIGH = "x-high";
        public static final String X_SOFT = "x-soft";
        public static final String SOFT = "soft";
        public static final String LOUD = "loud";
        public static final String X_LOUD = "x-loud";
        public static final String X_SLOW = "x-slow";
        public static final String SLOW = "slow";
        public static final String FAST = "fast";
        public static final String X_FAST = "x-fast";
        public static final String FASTER = "faster";
        public static final String SLOWER = "slower";
        public static final String X_WEAK = "x-weak";
        public static final String WEAK = "weak";
        public static final String STRONG = "strong";
        public static final String X_STRONG = "x-strong";
        public static final String HERE = "here";
        public static final String BOLD = "bold";
        public static final String CURRENT = "current";
        public static final String ROOT = "root";
        public static final String PARENT = "parent";
        public static final String NEW = "new";
        public static final String MODAL = "modal";
        public static final String ALL = "all";
        public static final String TEXT_TOP = "text-top";
        public static final String TEXT_BOTTOM = "text-bottom";
        public static final String MIX = "mix";
        public static final String LAST = "last";
        public static final String STYLISTIC = "stylistic";
        public static final String HISTORICAL_FORMS = "historical-forms";
        public static final String STYLESET = "styleset";
        public static final String CHARACTER_VARIANT = "character-variant";
        public static final String SWASH = "swash";
        public static final String ORNAMENTS = "ornaments";
        public static final String ANNOTATION = "annotation";
        public static final String FROM_IMAGE = "from-image";
        public static final String SNAP = "snap";
        public static final String REPEAT_X = "repeat-x";
        public static final String REPEAT_Y = "repeat-y";

        /**
         * Blank lines between runs of fields carry no meaning to Java. Moving a constant across
         * one changes nothing for callers, because every field is reached by its name.
         */
        public static final String NO_REPEAT = "no-repeat";
        public static final String HIDDEN = "hidden";
        public static final String DOTTED = "dotted";
        public static final String DASHED = "dashed";
        public static final String SOLID = "solid";

        public static final String DOUBLE = "double";
        public static final String GROOVE = "groove";
        public static final String RIDGE = "ridge";
        public static final String INSET = "inset";
        public static final String OUTSET = "outset";
        public static final String COLLAPSE = "collapse";
        public static final String SEPARATE = "separate";
        public static final String STATIC = "static";
        public static final String RELATIVE = "relative";
        public static final String ABSOLUTE = "absolute";
        public static final String CROSSHAIR = "crosshair";
        public static final String DEFAULT = "default";
        public static final String POINTER = "pointer";
        public static final String MOVE = "move";
        public static final String E_RESIZE = "e-resize";
        public static final String NE_RESIZE = "ne-resize";
        public static final String NW_RESIZE = "nw-resize";
        public static final String N_RESIZE = "n-resize";
        public static final String SE_RESIZE = "se-resize";
        public static final String SW_RESIZE = "sw-resize";
        public static final String S_RESIZE = "s-resize";
        public static final String W_RESIZE = "w-resize";
        public static final String TEXT = "text";
        public static final String WAIT = "wait";
        public static final String HELP = "help";
        public static final String PROGRESS = "progress";
        public static final String INLINE = "inline";
        public static final String BLOCK = "block";
        public static final String RUN_IN = "run-in";
        public static final String LIST_ITEM = "list-item";
        public static final String INLINE_BLOCK = "inline-block";
        public static final String TABLE = "table";
        public static final String INLINE_TABLE = "inline-table";
        public static final String TABLE_ROW_GROUP = "table-row-group";
        public static final String TABLE_HEADER_GROUP = "table-header-group";
        public static final String TABLE_FOOTER_GROUP = "table-footer-group";
        public static final String TABLE_ROW = "table-row";
        public static final String TABLE_COLUMN_GROUP = "table-column-group";
        public static final String TABLE_COLUMN = "table-column";
        public static final String TABLE_CELL = "table-cell";
        public static final String TABLE_CAPTION = "table-caption";
        public static final String BOTH = "both";

        public static final String VISIBLE = "visible";
        public static final String LTR = "ltr";
        public static final String RTL = "rtl";
        public static final String LOOSE = "loose";
        public static final String STRICT = "strict";
        public static final String KEEP_ALL = "keep-all";
        public static final String BREAK_ALL = "break-all";
        public static final String SHOW = "show";

        public static final String HIDE = "hide";
        public static final String INVERT = "invert";
        public static final String INSIDE = "inside";
        public static final String OUTSIDE = "outside";
        public static final String DISC = "disc";
        public static final String CIRCLE = "circle";
        public static final String SQUARE = "square";
        public static final String DECIMAL = "decimal";
        public static final String DECIMAL_LEADING_ZERO = "decimal-leading-zero";
        public static final String LOWER_ROMAN = "lower-roman";
        public static final String UPPER_ROMAN = "upper-roman";
        public static final String LOWER_GREEK = "lower-greek";
        public static final String LOWER_LATIN = "lower-latin";
        public static final String UPPER_LATIN = "upper-latin";
        public static final String ARMENIAN = "armenian";
        public static final String GEORGIAN = "georgian";
        public static final String LOWER_ALPHA = "lower-alpha";
        public static final String UPPER_ALPHA = "upper-alpha";
        public static final String SILENT = "silent";

        public static final String PRE = "pre";
        public static final String NOWRAP = "nowrap";
        public static final String PRE_WRAP = "pre-wrap";
        public static final String PRE_LINE = "pre-line";
        public static final String JUSTIFY = "justify";
        public static final String UNDERLINE = "underline";
        public static final String OVERLINE = "overline";

        public static final String LINE_THROUGH = "line-through";
        public static final String BLINK = "blink";
        public static final String WAVY = "wavy";
        public static final String EMBED = "embed";
        public static final String BIDI_OVERRIDE = "bidi-override";
        public static final String MALE = "male";

        public static final String FEMALE = "female";
        public static final String CHILD = "child";
        public static final String ALWAYS = "always";
        public static final String AVOID = "avoid";
        public static final String BOLDER = "bolder";
        public static final String LIGHTER = "lighter";
        public static final String SMALL_CAPS = "small-caps";
        public static final String ALL_SMALL_CAPS = "all-small-caps";
        public static final String PETITE_CAPS = "petite-caps";
        public static final String ALL_PETITE_CAPS = "all-petite-caps";
        public static final String UNICASE = "unicase";
        public static final String TITLING_CAPS = "titling-caps";
        /**
         * JIS78 through JIS04 keep their digits inside the value, so the underscore-to-hyphen rule
         * has nothing to change. Their values equal the names lowercased, for example "jis04" for
         * JIS04.
         */
        public static final String JIS78 = "jis78";
        public static final String JIS83 = "jis83";
        public static final String JIS90 = "jis90";
        public static final String JIS04 = "jis04";
        public static final String SIMPLIFIED = "simplified";
        public static final String TRADITIONAL = "traditional";
        public static final String FULL_WIDTH = "full-width";
        public static final String PROPORTIONAL_WIDTH = "proportional-width";
        public static final String RUBY = "ruby";

        public static final String COMMON_LIGATURES = "common-ligatures";
        public static final String NO_COMMON_LIGATURES = "no-common-ligatures";
        public static final String DISCRETIONARY_LIGATURES = "discretionary-ligatures";
        public static final String NO_DISCRETIONARY_LIGATURES = "no-discretionary-ligatures";
        public static final String HISTORICAL_LIGATURES = "historical-ligatures";
        public static final String NO_HISTORICAL_LIGATURES = "no-historical-ligatures";
        public static final String CONTEXTUAL = "contextual";
        public static final String NO_CONTEXTUAL = "no-contextual";
        public static final String LINING_NUMS = "lining-nums";

        public static final String OLDSTYLE_NUMS = "oldstyle-nums";
        public static final String PROPORTIONAL_NUMS = "proportional-nums";
        public static final String TABULAR_NUMS = "tabular-nums";
        public static final String DIAGONAL_FRACTIONS = "diagonal-fractions";
        public static final String STACKED_FRACTIONS = "stacked-fractions";
        public static final String ORDINAL = "ordinal";
        public static final String SLASHED_ZERO = "slashed-zero";
        public static final String ITALIC = "italic";
        public static final String OBLIQUE = "oblique";
        public static final String ULTRA_CONDENSED = "ultra-condensed";
        public static final String EXTRA_CONDENSED = "extra-condensed";
        public static final String CONDENSED = "condensed";
        public static final String SEMI_CONDENSED = "semi-condensed";
        public static final String SEMI_EXPANDED = "semi-expanded";
        public static final String EXPANDED = "expanded";
        public static final String EXTRA_EXPANDED = "extra-expanded";
        public static final String ULTRA_EXPANDED = "ultra-expanded";

        public static final String DIGITS = "digits";
        public static final String CONTINUOUS = "continuous";
        public static final String CAPITALIZE = "capitalize";
        public static final String UPPERCASE = "uppercase";
        public static final String LOWERCASE = "lowercase";
        public static final String OPEN_QUOTE = "open-quote";
        public static final String CLOSE_QUOTE = "close-quote";
        public static final String NO_OPEN_QUOTE = "no-open-quote";
        public static final String NO_CLOSE_QUOTE = "no-close-quote";
        public static final String ONCE = "once";
        public static final String SPELL_OUT = "spell-out";
        public static final String CODE = "code";
        public static final String REPEATING = "repeating";
        public static final String NUMERIC = "numeric";
        public static final String SYMBOLIC = "symbolic";
        public static final String ADDITIVE = "additive";
        public static final String NON_REPEATING = "non-repeating";
        public static final String HORIZONTAL_TB = "horizontal-tb";
        public static final String VERTICAL_RL = "vertical-rl";
        public static final String VERTICAL_LR = "vertical-lr";

        /**
         * CURRENTCOLOR is one unbroken lowercase word with no hyphen, so lowercasing the name
         * gives its value directly. Input written as "currentColor" still fails an equals check
         * against it, because the value has no capital letter.
         */
        public static final String CURRENTCOLOR = "currentcolor";
        public static final String OBJECTS = "objects";
        public static final String SPACES = "spaces";
        public static final String INK = "ink";

        public static final String EDGES = "edges";
        public static final String BOX_DECORATION = "box-decoration";
        public static final String FILLED = "filled";
        public static final String OPEN = "open";
        public static final String DOT = "dot";
        public static final String DOUBLE_CIRCLE = "double-circle";
        public static final String TRIANGLE = "triangle";
        public static final String SESAME = "sesame";
        public static final String OVER = "over";
        public static final String UNDER = "under";
        public static final String FIRST = "first";
        public static final String ALLOW_END = "allow-end";
        public static final String FORCE_END = "force-end";
        public static final String BREAK_WORD = "break-word";
        public static final String PRESERVE = "preserve";
        public static final String PRESERVE_BREAKS = "preserve-breaks";

        public static final String MIXED = "mixed";
        public static final String UPRIGHT = "upright";
        public static final String SIDEWAYS_RIGHT = "sideways-right";
        public static final String SIDEWAYS_LEFT = "sideways-left";
        public static final String SIDEWAYS = "sideways";
        public static final String USE_GLYPH_ORIENTATION = "use-glyph-orientation";
        public static final String START = "start";
        public static final String END = "end";
        public static final String MANUAL = "manual";
        public static final String INTER_WORD = "inter-word";
        public static final String DISTRIBUTE = "distribute";
        public static final String LITERAL_PUNCTUATION = "literal-punctuation";
        public static final String NO_PUNCTUATION = "no-punctuation";
        public static final String DISTRIBUTE_LETTER = "distribute-letter";
        public static final String DISTRIBUTE_SPACE = "distribute-space";
        public static final String LINE_EDGE = "line-edge";
        /**
         * BEFORE_PLACEMENT and AFTER_PLACEMENT reuse the texts "before" and "after" that
         * PseudoElements also defines. Two constant expressions with equal values cannot both be
         * case labels of one string switch, because Java rejects duplicate labels. A switch can
         * therefore list only one of each pair.
         */
        public static final String BEFORE_PLACEMENT = "before";
        public static final String AFTER_PLACEMENT = "after";
        public static final String INTER_CHARACTER = "inter-character";

        public static final String MEET = "meet";
        public static final String SLICE = "slice";
        public static final String LANDSCAPE = "landscape";
        public static final String PORTRAIT = "portrait";

        /**
         * Page-size names such as A5, A4, B5 and LETTER are only the lowercase words. Nothing in
         * this class gives their dimensions, and a LengthValue for a page size would have to be
         * built elsewhere.
         */
        public static final String A5 = "a5";
        public static final String A4 = "a4";
        public static final String A3 = "a3";
        public static final String B5 = "b5";
        public static final String B4 = "b4";
        public static final String LETTER = "letter";
        public static final String LEGAL = "legal";
        public static final String LEDGER = "ledger";
        public static final String PAGE = "page";
        public static final String RECTO = "recto";
        public static final String VERSO = "verso";
        public static final String COLUMN = "column";
        public static final String REGION = "region";
        public static final String AVOID_PAGE = "avoid-page";
        public static final String AVOID_COLUMN = "avoid-column";
        public static final String AVOID_REGION = "avoid-region";
        public static final String BALANCE = "balance";
        public static final String FORWARD = "forward";
        public static final String REVERSE = "reverse";
        public static final String SLIDE = "slide";
        public static final String ALTERNATE = "alternate";
        public static final String INFINITE = "infinite";
        public static final String NO_CHANGE = "no-change";
        public static final String RESET_SIZE = "reset-size";

        public static final String FONT_SIZE = "font-size";
        public static final String TEXT_SIZE = "text-size";
        public static final String MAX_SIZE = "max-size";
        public static final String EXCLUDE_RUBY = "exclude-ruby";
        public static final String INCLUDE_RUBY = "include-ruby";
        public static final String CONSIDER_SHIFTS = "consider-shifts";
        public static final String DISREGARD_SHIFTS = "disregard-shifts";
        public static final String INLINE_LINE_HEIGHT = "inline-line-height";
        public static final String BLOCK_LINE_HEIGHT = "block-line-height";
        public static final String MAX_HEIGHT = "max-height";
        public static final String GRID_HEIGHT = "grid-height";
        public static final String SCALE_DOWN = "scale-down";
        /**
         * WINDOW holds "window", the same text as SYSTEM_COLOR_WINDOW further down. Both are the
         * same interned string, so equals, == and hashCode all match between them. Any lookup
         * keyed by value sees one key for the two constants.
         */
        public static final String WINDOW = "window";
        public static final String TAB = "tab";
        public static final String FRONT = "front";
        public static final String BACK = "back";
        public static final String BORDER_BOX = "border-box";
        public static final String PADDING_BOX = "padding-box";
        public static final String CONTENT_BOX = "content-box";
        public static final String CAPTION = "caption";
        public static final String ICON = "icon";
        /**
         * SYSTEM_FONT_MENU holds "menu", the same text as SYSTEM_COLOR_MENU among the system color
         * names. The prefixes in the two names are the only thing that keeps them apart in source.
         * At run time nothing separates them, so the caller's context decides whether "menu" means
         * a font or a color.
         */
        public static final String SYSTEM_FONT_MENU = "menu";
        public static final String MESSAGE_BOX = "message-box";
        public static final String SMALL_CAPTION = "small-caption";
        public static final String STATUS_BAR = "status-bar";
        /**
         * From here to YELLOWGREEN the values spell the named colors that CSS defines, as
         * lowercase single words with no hyphens. Several names come in both gray and grey
         * spellings as separate fields, such as GRAY and GREY. A caller that accepts both
         * spellings must test both fields, because the strings differ.
         */
        public static final String ALICEBLUE = "aliceblue";
        public static final String ANTIQUEWHITE = "antiquewhite";
        public static final String AQUA = "aqua";
        public static final String AQUAMARINE = "aquamarine";
        public static final String AZURE = "azure";
        public static final String BEIGE = "beige";
        public static final String BISQUE = "bisque";
        public static final String BLACK = "black";
        public static final String BLANCHEDALMOND = "blanchedalmond";
        public static final String BLUE = "blue";
        public static final String BLUEVIOLET = "blueviolet";
        public static final String BROWN = "brown";
        public static final String BURLYWOOD = "burlywood";
        public static final String CADETBLUE = "cadetblue";
        public static final String CHARTREUSE = "chartreuse";
        public static final String CHOCOLATE = "chocolate";
        public static final String CORAL = "coral";
        public static final String CORNFLOWERBLUE = "cornflowerblue";
        public static final String CORNSILK = "cornsilk";
        public static final String CRIMSON = "crimson";
        public static final String CYAN = "cyan";
        public static final String DARKBLUE = "darkblue";
        public static final String DARKCYAN = "darkcyan";
        public static final String DARKGOLDENROD = "darkgoldenrod";
        /**
         * DARKGRAY and DARKGREY, two lines apart, hold different strings, "darkgray" and
         * "darkgrey". An equals test against one never matches the other. Treating them as one
         * color has to happen in the caller's own lookup.
         */
        public static final String DARKGRAY = "darkgray";
        public static final String DARKGREEN = "darkgreen";
        public static final String DARKGREY = "darkgrey";
        public static final String DARKKHAKI = "darkkhaki";
        public static final String DARKMAGENTA = "darkmagenta";
        public static final String DARKOLIVEGREEN = "darkolivegreen";
        public static final String DARKORANGE = "darkorange";
        public static final String DARKORCHID = "darkorchid";
        public static final String DARKRED = "darkred";
        public static final String DARKSALMON = "darksalmon";
        public static final String DARKSEAGREEN = "darkseagreen";
        public static final String DARKSLATEBLUE = "darkslateblue";
        public static final String DARKSLATEGRAY = "darkslategray";
        public static final String DARKSLATEGREY = "darkslategrey";
        public static final String DARKTURQUOISE = "darkturquoise";
        public static final String DARKVIOLET = "darkviolet";
        public static final String DEEPPINK = "deeppink";
        public static final String DEEPSKYBLUE = "deepskyblue";
        public static final String DIMGRAY = "dimgray";
        public static final String DIMGREY = "dimgrey";

        public static final String DODGERBLUE = "dodgerblue";
        public static final String FIREBRICK = "firebrick";
        public static final String FLORALWHITE = "floralwhite";
        public static final String FORESTGREEN = "forestgreen";
        public static final String FUCHSIA = "fuchsia";
        public static final String GAINSBORO = "gainsboro";
        public static final String GHOSTWHITE = "ghostwhite";
        public static final String GOLD = "gold";
        public static final String GOLDENROD = "goldenrod";
        public static final String GRAY = "gray";
        public static final String GREEN = "green";
        public static final String GREENYELLOW = "greenyellow";
        public static final String GREY = "grey";
        public static final String HONEYDEW = "honeydew";
        public static final String HOTPINK = "hotpink";
        public static final String INDIANRED = "indianred";
        public static final String INDIGO = "indigo";
        public static final String IVORY = "ivory";
        public static final String KHAKI = "khaki";
        public static final String LAVENDER = "lavender";
        public static final String LAVENDERBLUSH = "lavenderblush";
        public static final String LAWNGREEN = "lawngreen";
        public static final String LEMONCHIFFON = "lemonchiffon";
        public static final String LIGHTBLUE = "lightblue";
        public static final String LIGHTCORAL = "lightcoral";
        public static final String LIGHTCYAN = "lightcyan";
        public static final String LIGHTGOLDENRODYELLOW = "lightgoldenrodyellow";
        public static final String LIGHTGRAY = "lightgray";
        public static final String LIGHTGREEN = "lightgreen";
        public static final String LIGHTGREY = "lightgrey";
        public static final String LIGHTPINK = "lightpink";
        public static final String LIGHTSALMON = "lightsalmon";
        public static final String LIGHTSEAGREEN = "lightseagreen";
        public static final String LIGHTSKYBLUE = "lightskyblue";
        public static final String LIGHTSLATEGRAY = "lightslategray";
        public static final String LIGHTSLATEGREY = "lightslategrey";
        public static final String LIGHTSTEELBLUE = "lightsteelblue";
        public static final String LIGHTYELLOW = "lightyellow";
        public static final String LIME = "lime";
        public static final String LIMEGREEN = "limegreen";
        public static final String LINEN = "linen";
        public static final String MAGENTA = "magenta";
        public static final String MAROON = "maroon";
        public static final String MEDIUMAQUAMARINE = "mediumaquamarine";
        public static final String MEDIUMBLUE = "mediumblue";
        public static final String MEDIUMORCHID = "mediumorchid";
        public static final String MEDIUMPURPLE = "mediumpurple";
        public static final String MEDIUMSEAGREEN = "mediumseagreen";
        public static final String MEDIUMSLATEBLUE = "mediumslateblue";
        public static final String MEDIUMSPRINGGREEN = "mediumspringgreen";
        public static final String MEDIUMTURQUOISE = "mediumturquoise";
        public static final String MEDIUMVIOLETRED = "mediumvioletred";
        public static final String MIDNIGHTBLUE = "midnightblue";
        public static final String MINTCREAM = "mintcream";
        public static final String MISTYROSE = "mistyrose";
        public static final String MOCCASIN = "moccasin";
        public static final String NAVAJOWHITE = "navajowhite";
        public static final String NAVY = "navy";
        public static final String OLDLACE = "oldlace";
        public static final String OLIVE = "olive";
        public static final String OLIVEDRAB = "olivedrab";
        public static final String ORANGE = "orange";
        public static final String ORANGERED = "orangered";
        public static final String ORCHID = "orchid";
        public static final String PALEGOLDENROD = "palegoldenrod";
        public static final String PALEGREEN = "palegreen";
        public static final String PALETURQUOISE = "paleturquoise";
        public static final String PALEVIOLETRED = "palevioletred";
        public static final String PAPAYAWHIP = "papayawhip";
        public static final String PEACHPUFF = "peachpuff";
        public static final String PERU = "peru";
        public static final String PINK = "pink";
        public static final String PLUM = "plum";
        public static final String POWDERBLUE = "powderblue";
        public static final String PURPLE = "purple";
        public static final String RED = "red";
        public static final String ROSYBROWN = "rosybrown";
        public static final String ROYALBLUE = "royalblue";
        public static final String SADDLEBROWN = "saddlebrown";
        public static final String SALMON = "salmon";
        public static final String SANDYBROWN = "sandybrown";
        public static final String SEAGREEN = "seagreen";
        public static final String SEASHELL = "seashell";
        public static final String SIENNA = "sienna";
        public static final String SILVER = "silver";
        public static final String SKYBLUE = "skyblue";
        public static final String SLATEBLUE = "slateblue";
        public static final String SLATEGRAY = "slategray";
        public static final String SLATEGREY = "slategrey";
        public static final String SNOW = "snow";
        public static final String SPRINGGREEN = "springgreen";
        public static final String STEELBLUE = "steelblue";
        public static final String TAN = "tan";
        public static final String TEAL = "teal";
        public static final String THISTLE = "thistle";
        public static final String TOMATO = "tomato";
        public static final String TURQUOISE = "turquoise";
        public static final String VIOLET = "violet";
        public static final String WHEAT = "wheat";
        public static final String WHITE = "white";
        public static final String WHITESMOKE = "whitesmoke";
        public static final String YELLOW = "yellow";
        public static final String YELLOWGREEN = "yellowgreen";
        /**
         * From ACTIVEBORDER to WINDOWTEXT the values are CSS system color words. Each is one
         * lowercase word, with the two menu and window entries sharing their text with font and
         * window keywords above.
         */
        public static final String ACTIVEBORDER = "activeborder";
        public static final String ACTIVECAPTION = "activecaption";
        public static final String APPWORKSPACE = "appworkspace";
        public static final String BACKGROUND = "background";
        public static final String BUTTONFACE = "buttonface";
        public static final String BUTTONHIGHLIGHT = "buttonhighlight";

        public static final String BUTTONSHADOW = "buttonshadow";
        public static final String BUTTONTEXT = "buttontext";
        public static final String CAPTIONTEXT = "captiontext";
        public static final String GRAYTEXT = "graytext";
        public static final String HIGHLIGHT = "highlight";
        public static final String HIGHLIGHTTEXT = "highlighttext";
        public static final String INACTIVEBORDER = "inactiveborder";
        public static final String INACTIVECAPTION = "inactivecaption";
        public static final String INACTIVECAPTIONTEXT = "inactivecaptiontext";
        public static final String INFOBACKGROUND = "infobackground";
        public static final String INFOTEXT = "infotext";
        /**
         * Putting both SYSTEM_COLOR_MENU and SYSTEM_FONT_MENU into a HashMap keyed by value yields
         * a single entry. The second put replaces the first one's mapping without any error, so a
         * table built from both ends up holding only one meaning for "menu".
         */
        public static final String SYSTEM_COLOR_MENU = "menu";
        public static final String MENUTEXT = "menutext";
        public static final String SCROLLBAR = "scrollbar";
        public static final String THREEDDARKSHADOW = "threeddarkshadow";
        public static final String THREEDFACE = "threedface";
        public static final String THREEDHIGHLIGHT = "threedhighlight";
        public static final String THREEDLIGHTSHADOW = "threedlightshadow";
        public static final String THREEDSHADOW = "threedshadow";
        /**
         * SYSTEM_COLOR_WINDOW and WINDOW collapse the same way as the menu pair. A HashSet filled
         * with all the string constants here therefore has fewer elements than there are fields,
         * with each shared value counted once.
         */
        public static final String SYSTEM_COLOR_WINDOW = "window";
        public static final String WINDOWFRAME = "windowframe";
        public static final String WINDOWTEXT = "windowtext";
        /**
         * TRANSPARENT closes the string list. A new keyword can be added at any position, since
         * only its name is used by callers. Its value should be checked against existing ones
         * first, because an accidental duplicate silently aliases two names to one string.
         */
        public static final String TRANSPARENT = "transparent";

        // Private constructor
        private Keywords2() {

        }

    }

    // Predefined values
    public static final class Keywords {
        /**
         * Despite its name this class holds no keyword strings; it holds object constants that are
         * created when Keywords is first initialized. That happens on the first read of one of its
         * fields, not when CssConstants or Keywords2 is used. DEFAULT_INSTANCE is one CssValue
         * built with the no-argument constructor and handed to every reader. Its reference is
         * final, but whether that object's state can change is up to CssValue.
         */
        public static final CssValue DEFAULT_INSTANCE = new CssValue();
        /**
         * Every field below is built by LengthValue.create with a float amount and the same second
         * argument, (short) 1. The cast is required when create expects a short, because a plain 1
         * is an int and Java narrows int constants only in assignments, never in method arguments.
         * zeroLength is create(0.0F, (short) 1).
         */
        public static final LengthValue zeroLength = LengthValue.create(0.0F, (short) 1);
        /**
         * Naming mixes two styles: zeroLength and twoLength are lower camel case, while the rest
         * use VALUE_ with the amount, so VALUE_1_0 stands for 1.0F and VALUE_50_0 for 50.0F. Both
         * styles are public names, so renaming either breaks any class that reads them.
         */
        public static final LengthValue VALUE_1_0 = LengthValue.create(1.0F, (short) 1);
        public static final LengthValue twoLength = LengthValue.create(2.0F, (short) 1);
        public static final LengthValue VALUE_8_0 = LengthValue.create(8.0F, (short) 1);
        public static final LengthValue VALUE_50_0 = LengthValue.create(50.0F, (short) 1);
        public static final LengthValue VALUE_80_0 = LengthValue.create(80.0F, (short) 1);
        /**
         * VALUE_255_0 is declared between VALUE_80_0 and VALUE_100_0, so it is out of numeric
         * order. Static initializers run in declaration order, so create is called for 255.0F
         * before 100.0F. This only matters if create keeps state of its own across calls.
         */
        public static final LengthValue VALUE_255_0 = LengthValue.create(255.0F, (short) 1);
        /**
         * The hundreds run complete from VALUE_100_0 to VALUE_900_0, nine fields in steps of 100,
         * with VALUE_120_0 and VALUE_180_0 placed among them. Every amount in this class is a
         * whole number below 2^24, so each float literal is stored exactly, with no rounding.
         */
        public static final LengthValue VALUE_100_0 = LengthValue.create(100.0F, (short) 1);
        public static final LengthValue VALUE_120_0 = LengthValue.create(120.0F, (short) 1);
        public static final LengthValue VALUE_180_0 = LengthValue.create(180.0F, (short) 1);
        public static final LengthValue VALUE_200_0 = LengthValue.create(200.0F, (short) 1);
        public static final LengthValue VALUE_300_0 = LengthValue.create(300.0F, (short) 1);
        public static final LengthValue VALUE_400_0 = LengthValue.create(400.0F, (short) 1);
        public static final LengthValue VALUE_500_0 = LengthValue.create(500.0F, (short) 1);
        public static final LengthValue VALUE_600_0 = LengthValue.create(600.0F, (short) 1);
        public static final LengthValue VALUE_700_0 = LengthValue.create(700.0F, (short) 1);
        public static final LengthValue VALUE_800_0 = LengthValue.create(800.0F, (short) 1);
        /**
         * If any create call here throws while Keywords is initializing, the first read fails with
         * ExceptionInInitializerError. Every later read of any Keywords field then fails with
         * NoClassDefFoundError, and none of the values can be obtained for the rest of that run.
         */
        public static final LengthValue VALUE_900_0 = LengthValue.create(900.0F, (short) 1);

    }
}
