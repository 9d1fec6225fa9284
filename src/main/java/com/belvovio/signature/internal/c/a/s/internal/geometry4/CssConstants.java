/*
 * Builds a fixed set of shared CSS value objects as static final fields of the nested CssValues
 * class, so other code can reuse one object instead of building an equal value again. Each field
 * comes from a single call into the css4 package: CssFloatLength.of for a number paired with a
 * short code, CssString.ofString for keyword text, CssColor.rgb3 and rgba3 for channel values, and
 * one CssInherit built with new. No initializer reads another field, so they share no state and
 * their order only decides where each appears in the source. All of them are created together when
 * CssValues is first initialized, and the references never change after that.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry4;

import com.belvovio.signature.internal.c.a.s.internal.css4.CssColor;
import com.belvovio.signature.internal.c.a.s.internal.css4.CssFloatLength;
import com.belvovio.signature.internal.c.a.s.internal.css4.CssInherit;
import com.belvovio.signature.internal.c.a.s.internal.css4.CssString;

/**
 * Provides various constants used by the implementation.
 */
public class CssConstants {

    /**
     * Provides CSS keyword, length and color values.
     */
    public static class CssValues {
        /**
         * This is the only field built with a constructor rather than a factory method. One
         * instance is made each time this class is loaded, and every reader of INHERIT gets that
         * same reference, so identity comparisons against INHERIT see one object. It differs in
         * type from INITIAL further down, which is a CssString, so a test for one by type will not
         * match the other.
         */
        public static final CssInherit INHERIT = new CssInherit();

        /**
         * Each NUM field passes a float value and a short code to CssFloatLength.of, and its name
         * spells out both as NUM_<value>_U<code>. For example, NUM_50_U2 is of(50f, (short)2) and
         * NUM_50_U1 is of(50f, (short)1). The code is passed through unchanged and is not
         * interpreted anywhere in this class. Every value here is a whole number no larger than
         * 900, which a float holds exactly, so the first argument adds no rounding.
         */
        public static final CssFloatLength NUM_0_U1 = CssFloatLength.of(0f, (short)1);
        /**
         * The value 1 appears under three codes: code 1 here, and NUM_1_U28 and NUM_1_U3 at the
         * end of the number fields. Pick a field by both parts of its name, because the same
         * number with another code is built from a different second argument.
         */
        public static final CssFloatLength NUM_1_U1 = CssFloatLength.of(1f, (short)1);
        public static final CssFloatLength NUM_2_U1 = CssFloatLength.of(2f, (short)1);
        public static final CssFloatLength NUM_8_U1 = CssFloatLength.of(8f, (short)1);
        public static final CssFloatLength NUM_50_U1 = CssFloatLength.of(50f, (short)1);
        public static final CssFloatLength NUM_80_U1 = CssFloatLength.of(80f, (short)1);
        /**
         * NUM_255_U1 sits between 80 and 100, so the code-1 run is not sorted by value. The order
         * has no effect, because nothing here reads these fields by position. A new value can go
         * anywhere in the run without changing behaviour, as long as its name follows the
         * NUM_<value>_U<code> pattern that readers use to find it.
         */
        public static final CssFloatLength NUM_255_U1 = CssFloatLength.of(255f, (short)1);
        /**
         * Counting NUM_100_U1, the code-1 fields include every multiple of 100 up to 900, nine in
         * all, with 120 and 180 placed between 100 and 200. A value such as 450 has no field here,
         * so it has to be built with its own CssFloatLength.of call using the same code.
         */
        public static final CssFloatLength NUM_100_U1 = CssFloatLength.of(100f, (short)1);
        public static final CssFloatLength NUM_120_U1 = CssFloatLength.of(120f, (short)1);
        public static final CssFloatLength NUM_180_U1 = CssFloatLength.of(180f, (short)1);
        public static final CssFloatLength NUM_200_U1 = CssFloatLength.of(200f, (short)1);
        public static final CssFloatLength NUM_300_U1 = CssFloatLength.of(300f, (short)1);
        public static final CssFloatLength NUM_400_U1 = CssFloatLength.of(400f, (short)1);
        public static final CssFloatLength NUM_500_U1 = CssFloatLength.of(500f, (short)1);
        public static final CssFloatLength NUM_600_U1 = CssFloatLength.of(600f, (short)1);
        public static final CssFloatLength NUM_700_U1 = CssFloatLength.of(700f, (short)1);
        public static final CssFloatLength NUM_800_U1 = CssFloatLength.of(800f, (short)1);
        public static final CssFloatLength NUM_900_U1 = CssFloatLength.of(900f, (short)1);
        /**
         * Code 2 appears with only three values, 0, 50 and 100, and each of them also exists with
         * code 1 above. NUM_100_U2 and NUM_100_U1 pass the same number with different second
         * arguments, so swapping one for the other changes what reaches CssFloatLength.of even
         * though the numbers match.
         */
        public static final CssFloatLength NUM_0_U2 = CssFloatLength.of(0f, (short)2);
        public static final CssFloatLength NUM_50_U2 = CssFloatLength.of(50f, (short)2);
        public static final CssFloatLength NUM_100_U2 = CssFloatLength.of(100f, (short)2);
        /**
         * Zero appears with three codes: 1, 2 and 11. NUM_0_U11 is the only field with code 11,
         * just as NUM_1_U28 and NUM_1_U3 are the only fields with codes 28 and 3. Those last two
         * are declared with 28 before 3, so code order is not kept here either.
         */
        public static final CssFloatLength NUM_0_U11 = CssFloatLength.of(0f, (short)11);
        public static final CssFloatLength NUM_1_U28 = CssFloatLength.of(1f, (short)28);
        public static final CssFloatLength NUM_1_U3 = CssFloatLength.of(1f, (short)3);

        /**
         * COMMA wraps a single punctuation character, not a keyword. It is the only string in the
         * class made of something other than lowercase letters, digits and hyphens. It belongs
         * with the keywords only because it is built with the same CssString.ofString factory.
         */
        public static final CssString COMMA = CssString.ofString(",");
        /**
         * From here on, each keyword field is CssString.ofString applied to its own text, and the
         * field name is that text in upper case with hyphens turned into underscores: "left-side"
         * becomes LEFT_SIDE and "xx-small" becomes XX_SMALL. Every literal is lowercase and
         * nothing in this class folds case. Matching mixed-case input against these values
         * therefore depends on how callers and CssString compare text. MENU_COLOR and WINDOW_COLOR
         * further down break the naming pattern.
         */
        public static final CssString SCROLL= CssString.ofString("scroll");
        public static final CssString FIXED= CssString.ofString("fixed");
        public static final CssString AUTO= CssString.ofString("auto");
        public static final CssString NONE= CssString.ofString("none");
        public static final CssString NORMAL= CssString.ofString("normal");
        /**
         * LEFT_SIDE through RIGHT_SIDE list nine horizontal position words from left to right,
         * with LEFT, CENTER and RIGHT in the middle. BEHIND and the direction words LEFTWARDS and
         * RIGHTWARDS follow. That left-to-right order exists only in the source text, because
         * fields carry no index. Code that steps from one position to the next has to keep its own
         * ordering.
         */
        public static final CssString LEFT_SIDE= CssString.ofString("left-side");
        public static final CssString FAR_LEFT= CssString.ofString("far-left");
        public static final CssString LEFT= CssString.ofString("left");
        public static final CssString CENTER_LEFT= CssString.ofString("center-left");
        public static final CssString CENTER= CssString.ofString("center");
        public static final CssString CENTER_RIGHT= CssString.ofString("center-right");
        public static final CssString RIGHT= CssString.ofString("right");
        public static final CssString FAR_RIGHT= CssString.ofString("far-right");
        public static final CssString RIGHT_SIDE= CssString.ofString("right-side");
        public static final CssString BEHIND= CssString.ofString("behind");
        public static final CssString LEFTWARDS= CssString.ofString("leftwards");
        public static final CssString RIGHTWARDS= CssString.ofString("rightwards");
        public static final CssString COVER= CssString.ofString("cover");
        public static final CssString CONTAIN= CssString.ofString("contain");
        /**
         * BASELINE through BOTTOM are vertical alignment words. TOP and BOTTOM are separate from
         * TEXT_TOP and TEXT_BOTTOM further down, which wrap different text. The two pairs are not
         * interchangeable even though their names share a word.
         */
        public static final CssString BASELINE= CssString.ofString("baseline");
        public static final CssString SUB= CssString.ofString("sub");
        public static final CssString SUPER= CssString.ofString("super");
        public static final CssString TOP= CssString.ofString("top");
        public static final CssString BOTTOM= CssString.ofString("bottom");
        public static final CssString STRETCH= CssString.ofString("stretch");
        /**
         * REPEAT wraps the bare word. REPEAT_X, REPEAT_Y and NO_REPEAT are declared separately
         * further down, and REPEATING later still, so each spelling has its own field. ROUND,
         * SPACE and FILL sit beside it with STRETCH. SPACE is distinct from SPACES, which wraps
         * the plural.
         */
        public static final CssString REPEAT= CssString.ofString("repeat");
        public static final CssString ROUND= CssString.ofString("round");
        public static final CssString SPACE= CssString.ofString("space");
        public static final CssString FILL= CssString.ofString("fill");
        /**
         * THIN, MEDIUM and THICK form a three-step width scale. MEDIUM is the only field that
         * wraps "medium". None of the runs of size, pitch, volume, rate or stress words below
         * declares that text again, so any of them that needs it uses this same field.
         */
        public static final CssString THIN= CssString.ofString("thin");
        public static final CssString MEDIUM= CssString.ofString("medium");
        public static final CssString THICK= CssString.ofString("thick");
        /**
         * CENTRAL through CAPS_HEIGHT are baseline and alignment words. AFTER_EDGE and
         * TEXT_AFTER_EDGE, like BEFORE_EDGE and TEXT_BEFORE_EDGE, wrap different text and are four
         * separate fields. MIDDLE and CENTRAL are also distinct from CENTER above, each with its
         * own text.
         */
        public static final CssString CENTRAL= CssString.ofString("central");
        public static final CssString MIDDLE= CssString.ofString("middle");
        public static final CssString AFTER_EDGE= CssString.ofString("after-edge");
        public static final CssString TEXT_AFTER_EDGE= CssString.ofString("text-after-edge");
        public static final CssString IDEOGRAPHIC= CssString.ofString("ideographic");
        public static final CssString ALPHABETIC= CssString.ofString("alphabetic");
        public static final CssString MATHEMATICAL= CssString.ofString("mathematical");
        public static final CssString USE_SCRIPT= CssString.ofString("use-script");
        public static final CssString BEFORE_EDGE= CssString.ofString("before-edge");
        public static final CssString TEXT_BEFORE_EDGE= CssString.ofString("text-before-edge");
        public static final CssString HANGING= CssString.ofString("hanging");
        public static final CssString CAPS_HEIGHT= CssString.ofString("caps-height");
        public static final CssString INITIAL= CssString.ofString("initial");
        /**
         * BELOW, LEVEL and ABOVE form a three-step run, followed by HIGHER and LOWER as relative
         * steps. LOWER wraps the bare word "lower". It is unrelated to the list-marker fields
         * LOWER_ROMAN, LOWER_GREEK, LOWER_LATIN and LOWER_ALPHA, and to LOWERCASE, whose names
         * only begin the same way.
         */
        public static final CssString BELOW= CssString.ofString("below");
        public static final CssString LEVEL= CssString.ofString("level");
        public static final CssString ABOVE= CssString.ofString("above");
        public static final CssString HIGHER= CssString.ofString("higher");
        public static final CssString LOWER= CssString.ofString("lower");
        /**
         * XX_SMALL through XXX_LARGE give the absolute size words in increasing order: seven
         * fields, none of them "medium". The relative words LARGER and SMALLER come right after.
         * SMALL is distinct from SMALL_CAPS, ALL_SMALL_CAPS and SMALL_CAPTION further down, which
         * wrap longer text.
         */
        public static final CssString XX_SMALL= CssString.ofString("xx-small");
        public static final CssString X_SMALL= CssString.ofString("x-small");
        public static final CssString SMALL= CssString.ofString("small");
        public static final CssString LARGE= CssString.ofString("large");
        public static final CssString X_LARGE= CssString.ofString("x-large");
        public static final CssString XX_LARGE= CssString.ofString("xx-large");
        public static final CssString XXX_LARGE= CssString.ofString("xxx-large");
        public static final CssString LARGER= CssString.ofString("larger");
        public static final CssString SMALLER= CssString.ofString("smaller");
        /**
         * Four scales follow, each with an x- word at both ends: X_LOW to X_HIGH, X_SOFT to
         * X_LOUD, X_SLOW to X_FAST, and X_WEAK to X_STRONG. The rate scale also has FASTER and
         * SLOWER as relative steps. None of the four repeats "medium", so a scale that needs it
         * uses the shared MEDIUM field above.
         */
        public static final CssString X_LOW= CssString.ofString("x-low");
        public static final CssString LOW= CssString.ofString("low");
        public static final CssString HIGH= CssString.ofString("high");
        public static final CssString X_HIGH= CssString.ofString("x-high");
        public static final CssString X_SOFT= CssString.ofString("x-soft");
        public static final CssString SOFT= CssString.ofString("soft");
        public static final CssString LOUD= CssString.ofString("loud");
        public static final CssString X_LOUD= CssString.ofString("x-loud");
        public static final CssString X_SLOW= CssString.ofString("x-slow");
        public static final CssString SLOW= CssString.ofString("slow");
        public static final CssString FAST= CssString.ofString("fast");
        public static final CssString X_FAST= CssString.ofString("x-fast");
        public static final CssString FASTER= CssString.ofString("faster");
        public static final CssString SLOWER= CssString.ofString("slower");
        public static final CssString X_WEAK= CssString.ofString("x-weak");
        public static final CssString WEAK= CssString.ofString("weak");
        public static final CssString STRONG= CssString.ofString("strong");
        public static final CssString X_STRONG= CssString.ofString("x-strong");
        /**
         * HERE through ALL are short targeting and scope words. NEW is a legal Java field name
         * only because it is upper case; Java keywords are case-sensitive, and new in lower case
         * is reserved. The same applies to DEFAULT, STATIC and DOUBLE further down.
         */
        public static final CssString HERE= CssString.ofString("here");
        public static final CssString BOLD= CssString.ofString("bold");
        public static final CssString CURRENT= CssString.ofString("current");
        public static final CssString ROOT= CssString.ofString("root");
        public static final CssString PARENT= CssString.ofString("parent");
        public static final CssString NEW= CssString.ofString("new");
        public static final CssString MODAL= CssString.ofString("modal");
        public static final CssString ALL= CssString.ofString("all");
        /**
         * TEXT_TOP and TEXT_BOTTOM wrap hyphenated text and are separate objects from TOP and
         * BOTTOM, which are declared with the other vertical alignment words above.
         */
        public static final CssString TEXT_TOP= CssString.ofString("text-top");
        public static final CssString TEXT_BOTTOM= CssString.ofString("text-bottom");
        /**
         * MIX through ANNOTATION are font feature words. STYLISTIC, STYLESET, CHARACTER_VARIANT,
         * SWASH, ORNAMENTS and ANNOTATION each wrap the bare word only, so anything written after
         * such a word in a stylesheet is not part of these values. MIX is distinct from MIXED
         * further down.
         */
        public static final CssString MIX= CssString.ofString("mix");
        public static final CssString LAST= CssString.ofString("last");
        public static final CssString STYLISTIC= CssString.ofString("stylistic");
        public static final CssString HISTORICAL_FORMS= CssString.ofString("historical-forms");
        public static final CssString STYLESET= CssString.ofString("styleset");
        public static final CssString CHARACTER_VARIANT= CssString.ofString("character-variant");
        public static final CssString SWASH= CssString.ofString("swash");
        public static final CssString ORNAMENTS= CssString.ofString("ornaments");
        public static final CssString ANNOTATION= CssString.ofString("annotation");
        public static final CssString FROM_IMAGE= CssString.ofString("from-image");
        public static final CssString SNAP= CssString.ofString("snap");
        /**
         * REPEAT_X, REPEAT_Y and NO_REPEAT wrap the hyphenated forms. Together with REPEAT, ROUND
         * and SPACE above they make up the repeat words, which are therefore split across two
         * places in the class.
         */
        public static final CssString REPEAT_X= CssString.ofString("repeat-x");
        public static final CssString REPEAT_Y= CssString.ofString("repeat-y");
        public static final CssString NO_REPEAT= CssString.ofString("no-repeat");
        /**
         * HIDDEN through OUTSET are line style words. NONE, near the top, wraps the remaining word
         * of that kind and is the single field for "none" wherever it is needed. HIDDEN is
         * distinct from HIDE further down, and VISIBLE is declared later, with BOTH.
         */
        public static final CssString HIDDEN= CssString.ofString("hidden");
        public static final CssString DOTTED= CssString.ofString("dotted");
        public static final CssString DASHED= CssString.ofString("dashed");
        public static final CssString SOLID= CssString.ofString("solid");
        public static final CssString DOUBLE= CssString.ofString("double");
        public static final CssString GROOVE= CssString.ofString("groove");
        public static final CssString RIDGE= CssString.ofString("ridge");
        public static final CssString INSET= CssString.ofString("inset");
        public static final CssString OUTSET= CssString.ofString("outset");
        /**
         * COLLAPSE and SEPARATE are a two-value pair. STATIC, RELATIVE and ABSOLUTE after them are
         * positioning words; FIXED, which completes that set, is declared near the top next to
         * SCROLL, so the set is split across the class.
         */
        public static final CssString COLLAPSE= CssString.ofString("collapse");
        public static final CssString SEPARATE= CssString.ofString("separate");
        public static final CssString STATIC= CssString.ofString("static");
        public static final CssString RELATIVE= CssString.ofString("relative");
        public static final CssString ABSOLUTE= CssString.ofString("absolute");
        /**
         * CROSSHAIR through PROGRESS are cursor words. The eight resize words appear in the order
         * e, ne, nw, n, se, sw, s, w, one field each. AUTO, which this set shares with other
         * properties, is declared near the top. TEXT here wraps the bare word and differs from the
         * TEXT_ fields elsewhere.
         */
        public static final CssString CROSSHAIR= CssString.ofString("crosshair");
        public static final CssString DEFAULT= CssString.ofString("default");
        public static final CssString POINTER= CssString.ofString("pointer");
        public static final CssString MOVE= CssString.ofString("move");
        public static final CssString E_RESIZE= CssString.ofString("e-resize");
        public static final CssString NE_RESIZE= CssString.ofString("ne-resize");
        public static final CssString NW_RESIZE= CssString.ofString("nw-resize");
        public static final CssString N_RESIZE= CssString.ofString("n-resize");
        public static final CssString SE_RESIZE= CssString.ofString("se-resize");
        public static final CssString SW_RESIZE= CssString.ofString("sw-resize");
        public static final CssString S_RESIZE= CssString.ofString("s-resize");
        public static final CssString W_RESIZE= CssString.ofString("w-resize");
        public static final CssString TEXT= CssString.ofString("text");
        public static final CssString WAIT= CssString.ofString("wait");
        public static final CssString HELP= CssString.ofString("help");
        public static final CssString PROGRESS= CssString.ofString("progress");
        /**
         * INLINE through TABLE_CAPTION are fifteen display words, nine of which have names
         * starting with TABLE. TABLE_CAPTION is distinct from CAPTION near the end of the keyword
         * run, and INLINE_BLOCK and INLINE_TABLE are separate from INLINE. NONE near the top is
         * the shared field for "none".
         */
        public static final CssString INLINE= CssString.ofString("inline");
        public static final CssString BLOCK= CssString.ofString("block");
        public static final CssString LIST_ITEM= CssString.ofString("list-item");
        public static final CssString RUN_IN= CssString.ofString("run-in");
        public static final CssString INLINE_BLOCK= CssString.ofString("inline-block");
        public static final CssString TABLE= CssString.ofString("table");
        public static final CssString INLINE_TABLE= CssString.ofString("inline-table");
        public static final CssString TABLE_ROW_GROUP= CssString.ofString("table-row-group");
        public static final CssString TABLE_HEADER_GROUP= CssString.ofString("table-header-group");
        public static final CssString TABLE_FOOTER_GROUP= CssString.ofString("table-footer-group");
        public static final CssString TABLE_ROW= CssString.ofString("table-row");
        public static final CssString TABLE_COLUMN_GROUP= CssString.ofString("table-column-group");
        public static final CssString TABLE_COLUMN= CssString.ofString("table-column");
        public static final CssString TABLE_CELL= CssString.ofString("table-cell");
        public static final CssString TABLE_CAPTION= CssString.ofString("table-caption");
        public static final CssString BOTH= CssString.ofString("both");
        public static final CssString VISIBLE= CssString.ofString("visible");
        /**
         * LTR and RTL are the two direction words. LOOSE, STRICT, KEEP_ALL and BREAK_ALL that
         * follow are line-breaking words; NORMAL, declared near the top, is the shared field for
         * "normal" among them.
         */
        public static final CssString LTR= CssString.ofString("ltr");
        public static final CssString RTL= CssString.ofString("rtl");
        public static final CssString LOOSE= CssString.ofString("loose");
        public static final CssString STRICT= CssString.ofString("strict");
        public static final CssString KEEP_ALL= CssString.ofString("keep-all");
        public static final CssString BREAK_ALL= CssString.ofString("break-all");
        /**
         * SHOW and HIDE, INVERT, and INSIDE and OUTSIDE are small independent sets declared side
         * by side. INSIDE and OUTSIDE are distinct from INSET and OUTSET in the line style run,
         * which wrap different text.
         */
        public static final CssString SHOW= CssString.ofString("show");
        public static final CssString HIDE= CssString.ofString("hide");
        public static final CssString INVERT= CssString.ofString("invert");
        public static final CssString INSIDE= CssString.ofString("inside");
        public static final CssString OUTSIDE= CssString.ofString("outside");
        /**
         * DISC through UPPER_ALPHA are fourteen list marker words. LOWER_ALPHA and LOWER_LATIN
         * wrap different text, as do UPPER_ALPHA and UPPER_LATIN, and nothing in this class
         * relates one to the other. DECIMAL_LEADING_ZERO is separate from DECIMAL.
         */
        public static final CssString DISC= CssString.ofString("disc");
        public static final CssString CIRCLE= CssString.ofString("circle");
        public static final CssString SQUARE= CssString.ofString("square");
        public static final CssString DECIMAL= CssString.ofString("decimal");
        public static final CssString DECIMAL_LEADING_ZERO= CssString.ofString("decimal-leading-zero");
        public static final CssString LOWER_ROMAN= CssString.ofString("lower-roman");
        public static final CssString UPPER_ROMAN= CssString.ofString("upper-roman");
        public static final CssString LOWER_GREEK= CssString.ofString("lower-greek");
        public static final CssString LOWER_LATIN= CssString.ofString("lower-latin");
        public static final CssString UPPER_LATIN= CssString.ofString("upper-latin");
        public static final CssString ARMENIAN= CssString.ofString("armenian");
        public static final CssString GEORGIAN= CssString.ofString("georgian");
        public static final CssString LOWER_ALPHA= CssString.ofString("lower-alpha");
        public static final CssString UPPER_ALPHA= CssString.ofString("upper-alpha");
        /**
         * SILENT stands alone. PRE, NOWRAP, PRE_WRAP and PRE_LINE are white-space words that share
         * NORMAL near the top. PRE_WRAP and PRE_LINE are distinct from PRESERVE and
         * PRESERVE_BREAKS further down.
         */
        public static final CssString SILENT= CssString.ofString("silent");
        public static final CssString PRE= CssString.ofString("pre");
        public static final CssString NOWRAP= CssString.ofString("nowrap");
        public static final CssString PRE_WRAP= CssString.ofString("pre-wrap");
        public static final CssString PRE_LINE= CssString.ofString("pre-line");
        /**
         * JUSTIFY wraps a single word. UNDERLINE, OVERLINE, LINE_THROUGH, BLINK and WAVY are
         * decoration words. UNDERLINE and OVERLINE are distinct from UNDER and OVER further down,
         * which wrap the shorter text.
         */
        public static final CssString JUSTIFY= CssString.ofString("justify");
        public static final CssString UNDERLINE= CssString.ofString("underline");
        public static final CssString OVERLINE= CssString.ofString("overline");
        public static final CssString LINE_THROUGH= CssString.ofString("line-through");
        public static final CssString BLINK= CssString.ofString("blink");
        public static final CssString WAVY= CssString.ofString("wavy");
        /**
         * EMBED and BIDI_OVERRIDE are the two bidirectional words. MALE, FEMALE and CHILD are a
         * separate three-word set, and ALWAYS and AVOID begin the break words that AVOID_PAGE,
         * AVOID_COLUMN and AVOID_REGION extend further down.
         */
        public static final CssString EMBED= CssString.ofString("embed");
        public static final CssString BIDI_OVERRIDE= CssString.ofString("bidi-override");
        public static final CssString MALE= CssString.ofString("male");
        public static final CssString FEMALE= CssString.ofString("female");
        public static final CssString CHILD= CssString.ofString("child");
        public static final CssString ALWAYS= CssString.ofString("always");
        public static final CssString AVOID= CssString.ofString("avoid");
        /**
         * BOLDER and LIGHTER are relative weight words. BOLD is declared earlier, with HERE and
         * CURRENT, rather than here, and NORMAL near the top serves as the shared "normal" text.
         */
        public static final CssString BOLDER= CssString.ofString("bolder");
        public static final CssString LIGHTER= CssString.ofString("lighter");
        /**
         * SMALL_CAPS through TITLING_CAPS are six capital-letter variant words. ALL_SMALL_CAPS and
         * ALL_PETITE_CAPS are separate from SMALL_CAPS and PETITE_CAPS; nothing here derives one
         * from the other.
         */
        public static final CssString SMALL_CAPS= CssString.ofString("small-caps");
        public static final CssString ALL_SMALL_CAPS= CssString.ofString("all-small-caps");
        public static final CssString PETITE_CAPS= CssString.ofString("petite-caps");
        public static final CssString ALL_PETITE_CAPS= CssString.ofString("all-petite-caps");
        public static final CssString UNICASE= CssString.ofString("unicase");
        public static final CssString TITLING_CAPS= CssString.ofString("titling-caps");
        /**
         * JIS78 through JIS04 are four names whose text ends in digits, followed by SIMPLIFIED,
         * TRADITIONAL, FULL_WIDTH, PROPORTIONAL_WIDTH and RUBY. PROPORTIONAL_WIDTH is distinct
         * from PROPORTIONAL_NUMS further down.
         */
        public static final CssString JIS78= CssString.ofString("jis78");
        public static final CssString JIS83= CssString.ofString("jis83");
        public static final CssString JIS90= CssString.ofString("jis90");
        public static final CssString JIS04= CssString.ofString("jis04");
        public static final CssString SIMPLIFIED= CssString.ofString("simplified");
        public static final CssString TRADITIONAL= CssString.ofString("traditional");
        public static final CssString FULL_WIDTH= CssString.ofString("full-width");
        public static final CssString PROPORTIONAL_WIDTH= CssString.ofString("proportional-width");
        public static final CssString RUBY= CssString.ofString("ruby");
        /**
         * Each ligature or contextual word has a matching no- form, giving four on/off pairs from
         * COMMON_LIGATURES to NO_CONTEXTUAL. Each pair is two unrelated fields: nothing here links
         * a word to its negated form, so code that toggles between them must pair them itself.
         */
        public static final CssString COMMON_LIGATURES= CssString.ofString("common-ligatures");
        public static final CssString NO_COMMON_LIGATURES= CssString.ofString("no-common-ligatures");
        public static final CssString DISCRETIONARY_LIGATURES= CssString.ofString("discretionary-ligatures");
        public static final CssString NO_DISCRETIONARY_LIGATURES= CssString.ofString("no-discretionary-ligatures");
        public static final CssString HISTORICAL_LIGATURES= CssString.ofString("historical-ligatures");
        public static final CssString NO_HISTORICAL_LIGATURES= CssString.ofString("no-historical-ligatures");
        public static final CssString CONTEXTUAL= CssString.ofString("contextual");
        public static final CssString NO_CONTEXTUAL= CssString.ofString("no-contextual");
        /**
         * LINING_NUMS through SLASHED_ZERO are eight numeric-form words, each a single field.
         * ORDINAL wraps its own text and is unrelated to the list marker words above.
         */
        public static final CssString LINING_NUMS= CssString.ofString("lining-nums");
        public static final CssString OLDSTYLE_NUMS= CssString.ofString("oldstyle-nums");
        public static final CssString PROPORTIONAL_NUMS= CssString.ofString("proportional-nums");
        public static final CssString TABULAR_NUMS= CssString.ofString("tabular-nums");
        public static final CssString DIAGONAL_FRACTIONS= CssString.ofString("diagonal-fractions");
        public static final CssString STACKED_FRACTIONS= CssString.ofString("stacked-fractions");
        public static final CssString ORDINAL= CssString.ofString("ordinal");
        public static final CssString SLASHED_ZERO= CssString.ofString("slashed-zero");
        /**
         * ITALIC and OBLIQUE are the two slanted-style words. The eight stretch words that follow
         * run from ULTRA_CONDENSED to ULTRA_EXPANDED in increasing width. The middle word "normal"
         * is the shared NORMAL field near the top, not a field of this run.
         */
        public static final CssString ITALIC= CssString.ofString("italic");
        public static final CssString OBLIQUE= CssString.ofString("oblique");
        public static final CssString ULTRA_CONDENSED= CssString.ofString("ultra-condensed");
        public static final CssString EXTRA_CONDENSED= CssString.ofString("extra-condensed");
        public static final CssString CONDENSED= CssString.ofString("condensed");
        public static final CssString SEMI_CONDENSED= CssString.ofString("semi-condensed");
        public static final CssString SEMI_EXPANDED= CssString.ofString("semi-expanded");
        public static final CssString EXPANDED= CssString.ofString("expanded");
        public static final CssString EXTRA_EXPANDED= CssString.ofString("extra-expanded");
        public static final CssString ULTRA_EXPANDED= CssString.ofString("ultra-expanded");
        /**
         * DIGITS and CONTINUOUS stand alone. CAPITALIZE, UPPERCASE and LOWERCASE are
         * case-transform words, distinct from the UPPER_ and LOWER_ list marker fields, whose text
         * is hyphenated.
         */
        public static final CssString DIGITS= CssString.ofString("digits");
        public static final CssString CONTINUOUS= CssString.ofString("continuous");
        public static final CssString CAPITALIZE= CssString.ofString("capitalize");
        public static final CssString UPPERCASE= CssString.ofString("uppercase");
        public static final CssString LOWERCASE= CssString.ofString("lowercase");
        /**
         * The four quote words come in two pairs, open and close, each with a no- form. OPEN_QUOTE
         * is separate from OPEN further down, which wraps the bare word.
         */
        public static final CssString OPEN_QUOTE= CssString.ofString("open-quote");
        public static final CssString CLOSE_QUOTE= CssString.ofString("close-quote");
        public static final CssString NO_OPEN_QUOTE= CssString.ofString("no-open-quote");
        public static final CssString NO_CLOSE_QUOTE= CssString.ofString("no-close-quote");
        /**
         * ONCE, SPELL_OUT and CODE are speaking words. REPEATING through NON_REPEATING are five
         * counter system words. REPEATING and NON_REPEATING wrap different text from REPEAT and
         * NO_REPEAT above.
         */
        public static final CssString ONCE= CssString.ofString("once");
        public static final CssString SPELL_OUT= CssString.ofString("spell-out");
        public static final CssString CODE= CssString.ofString("code");
        public static final CssString REPEATING= CssString.ofString("repeating");
        public static final CssString NUMERIC= CssString.ofString("numeric");
        public static final CssString SYMBOLIC= CssString.ofString("symbolic");
        public static final CssString ADDITIVE= CssString.ofString("additive");
        public static final CssString NON_REPEATING= CssString.ofString("non-repeating");
        /**
         * HORIZONTAL_TB, VERTICAL_RL and VERTICAL_LR are the three writing-mode words. OBJECTS
         * through BOX_DECORATION that follow form a separate set of five.
         */
        public static final CssString HORIZONTAL_TB= CssString.ofString("horizontal-tb");
        public static final CssString VERTICAL_RL= CssString.ofString("vertical-rl");
        public static final CssString VERTICAL_LR= CssString.ofString("vertical-lr");
        public static final CssString OBJECTS= CssString.ofString("objects");
        public static final CssString SPACES= CssString.ofString("spaces");
        public static final CssString INK= CssString.ofString("ink");
        public static final CssString EDGES= CssString.ofString("edges");
        public static final CssString BOX_DECORATION= CssString.ofString("box-decoration");
        /**
         * FILLED and OPEN, and DOT through SESAME, are emphasis mark words. No second "circle"
         * field is declared here; CIRCLE in the list marker run is the single field with that
         * text.
         */
        public static final CssString FILLED= CssString.ofString("filled");
        public static final CssString OPEN= CssString.ofString("open");
        public static final CssString DOT= CssString.ofString("dot");
        public static final CssString DOUBLE_CIRCLE= CssString.ofString("double-circle");
        public static final CssString TRIANGLE= CssString.ofString("triangle");
        public static final CssString SESAME= CssString.ofString("sesame");
        /**
         * OVER and UNDER form a pair. FIRST, ALLOW_END and FORCE_END are a separate set, and LAST
         * is declared much earlier, next to MIX.
         */
        public static final CssString OVER= CssString.ofString("over");
        public static final CssString UNDER= CssString.ofString("under");
        public static final CssString FIRST= CssString.ofString("first");
        public static final CssString ALLOW_END= CssString.ofString("allow-end");
        public static final CssString FORCE_END= CssString.ofString("force-end");
        public static final CssString BREAK_WORD= CssString.ofString("break-word");
        public static final CssString PRESERVE= CssString.ofString("preserve");
        public static final CssString PRESERVE_BREAKS= CssString.ofString("preserve-breaks");
        /**
         * MIXED, UPRIGHT and the three sideways words are orientation words. SIDEWAYS_RIGHT,
         * SIDEWAYS_LEFT and SIDEWAYS wrap three different texts. MIXED is distinct from MIX above.
         */
        public static final CssString MIXED= CssString.ofString("mixed");
        public static final CssString UPRIGHT= CssString.ofString("upright");
        public static final CssString SIDEWAYS_RIGHT= CssString.ofString("sideways-right");
        public static final CssString SIDEWAYS_LEFT= CssString.ofString("sideways-left");
        public static final CssString SIDEWAYS= CssString.ofString("sideways");
        public static final CssString USE_GLYPH_ORIENTATION= CssString.ofString("use-glyph-orientation");
        /**
         * START and END form a pair, and MANUAL stands alone. INTER_WORD through INTER_CHARACTER
         * are justification and spacing words; INTER_CHARACTER is declared after BEFORE and AFTER
         * rather than next to INTER_WORD.
         */
        public static final CssString START= CssString.ofString("start");
        public static final CssString END= CssString.ofString("end");
        public static final CssString MANUAL= CssString.ofString("manual");
        public static final CssString INTER_WORD= CssString.ofString("inter-word");
        public static final CssString DISTRIBUTE= CssString.ofString("distribute");
        public static final CssString LITERAL_PUNCTUATION= CssString.ofString("literal-punctuation");
        public static final CssString NO_PUNCTUATION= CssString.ofString("no-punctuation");
        public static final CssString DISTRIBUTE_LETTER= CssString.ofString("distribute-letter");
        public static final CssString DISTRIBUTE_SPACE= CssString.ofString("distribute-space");
        public static final CssString LINE_EDGE= CssString.ofString("line-edge");
        public static final CssString BEFORE= CssString.ofString("before");
        public static final CssString AFTER= CssString.ofString("after");
        public static final CssString INTER_CHARACTER= CssString.ofString("inter-character");
        /**
         * MEET and SLICE form a pair. LANDSCAPE and PORTRAIT, and the eight page size names A5
         * through LEDGER, follow. A5 and the other letter-digit names are legal Java identifiers
         * because they start with a letter.
         */
        public static final CssString MEET= CssString.ofString("meet");
        public static final CssString SLICE= CssString.ofString("slice");
        public static final CssString LANDSCAPE= CssString.ofString("landscape");
        public static final CssString PORTRAIT= CssString.ofString("portrait");
        public static final CssString A5= CssString.ofString("a5");
        public static final CssString A4= CssString.ofString("a4");
        public static final CssString A3= CssString.ofString("a3");
        public static final CssString B5= CssString.ofString("b5");
        public static final CssString B4= CssString.ofString("b4");
        public static final CssString LETTER= CssString.ofString("letter");
        public static final CssString LEGAL= CssString.ofString("legal");
        public static final CssString LEDGER= CssString.ofString("ledger");
        /**
         * PAGE through AVOID_REGION are break words. The AVOID_ forms are separate from AVOID,
         * declared with ALWAYS, and LEFT and RIGHT, which these breaks also use, are the shared
         * fields from the position run.
         */
        public static final CssString PAGE= CssString.ofString("page");
        public static final CssString RECTO= CssString.ofString("recto");
        public static final CssString VERSO= CssString.ofString("verso");
        public static final CssString COLUMN= CssString.ofString("column");
        public static final CssString REGION= CssString.ofString("region");
        public static final CssString AVOID_PAGE= CssString.ofString("avoid-page");
        public static final CssString AVOID_COLUMN= CssString.ofString("avoid-column");
        public static final CssString AVOID_REGION= CssString.ofString("avoid-region");
        /**
         * BALANCE stands alone. FORWARD through INFINITE are animation words; REVERSE and
         * ALTERNATE each wrap a single word, and no combined form of them is declared here.
         */
        public static final CssString BALANCE= CssString.ofString("balance");
        public static final CssString FORWARD= CssString.ofString("forward");
        public static final CssString REVERSE= CssString.ofString("reverse");
        public static final CssString SLIDE= CssString.ofString("slide");
        public static final CssString ALTERNATE= CssString.ofString("alternate");
        public static final CssString INFINITE= CssString.ofString("infinite");
        /**
         * NO_CHANGE through GRID_HEIGHT are eleven words for line sizing and stacking.
         * INLINE_LINE_HEIGHT and BLOCK_LINE_HEIGHT are distinct from INLINE and BLOCK in the
         * display run.
         */
        public static final CssString NO_CHANGE= CssString.ofString("no-change");
        public static final CssString RESET_SIZE= CssString.ofString("reset-size");
        public static final CssString FONT_SIZE= CssString.ofString("font-size");
        public static final CssString TEXT_SIZE= CssString.ofString("text-size");
        public static final CssString MAX_SIZE= CssString.ofString("max-size");
        public static final CssString EXCLUDE_RUBY= CssString.ofString("exclude-ruby");
        public static final CssString INCLUDE_RUBY= CssString.ofString("include-ruby");
        public static final CssString CONSIDER_SHIFTS= CssString.ofString("consider-shifts");
        public static final CssString DISREGARD_SHIFTS= CssString.ofString("disregard-shifts");
        public static final CssString INLINE_LINE_HEIGHT= CssString.ofString("inline-line-height");
        public static final CssString BLOCK_LINE_HEIGHT= CssString.ofString("block-line-height");
        public static final CssString MAX_HEIGHT= CssString.ofString("max-height");
        public static final CssString GRID_HEIGHT= CssString.ofString("grid-height");
        /**
         * SCALE_DOWN wraps the hyphenated word. COVER, CONTAIN, FILL and NONE, which sit with it
         * in the same set of fitting words, are declared elsewhere in the class.
         */
        public static final CssString SCALE_DOWN= CssString.ofString("scale-down");
        /**
         * WINDOW and TAB, like FRONT and BACK, are short target words. WINDOW wraps the same text
         * as WINDOW_COLOR further down: two fields made by two ofString calls with the same
         * argument.
         */
        public static final CssString WINDOW= CssString.ofString("window");
        public static final CssString TAB= CssString.ofString("tab");
        public static final CssString FRONT= CssString.ofString("front");
        public static final CssString BACK= CssString.ofString("back");
        /**
         * BORDER_BOX, PADDING_BOX and CONTENT_BOX are the three box words, one field each.
         */
        public static final CssString BORDER_BOX= CssString.ofString("border-box");
        public static final CssString PADDING_BOX= CssString.ofString("padding-box");
        public static final CssString CONTENT_BOX= CssString.ofString("content-box");
        /**
         * CAPTION through STATUS_BAR are six system font words. MENU wraps the same text as
         * MENU_COLOR in the system colour run. CAPTION is distinct from TABLE_CAPTION and
         * CAPTIONTEXT.
         */
        public static final CssString CAPTION= CssString.ofString("caption");
        public static final CssString ICON= CssString.ofString("icon");
        public static final CssString MENU= CssString.ofString("menu");
        public static final CssString MESSAGE_BOX= CssString.ofString("message-box");
        public static final CssString SMALL_CAPTION= CssString.ofString("small-caption");
        public static final CssString STATUS_BAR= CssString.ofString("status-bar");

        /**
         * ALICEBLUE through YELLOWGREEN are 147 named colours in alphabetical order, each wrapping
         * its lowercase name. Both spellings of every gray/grey name get their own field, as do
         * AQUA and CYAN and FUCHSIA and MAGENTA, so the run has more fields than distinct colours.
         */
        public static final CssString ALICEBLUE= CssString.ofString("aliceblue");
        public static final CssString ANTIQUEWHITE= CssString.ofString("antiquewhite");
        public static final CssString AQUA= CssString.ofString("aqua");
        public static final CssString AQUAMARINE= CssString.ofString("aquamarine");
        public static final CssString AZURE= CssString.ofString("azure");
        public static final CssString BEIGE= CssString.ofString("beige");
        public static final CssString BISQUE= CssString.ofString("bisque");
        public static final CssString BLACK= CssString.ofString("black");
        public static final CssString BLANCHEDALMOND= CssString.ofString("blanchedalmond");
        public static final CssString BLUE= CssString.ofString("blue");
        public static final CssString BLUEVIOLET= CssString.ofString("blueviolet");
        public static final CssString BROWN= CssString.ofString("brown");
        public static final CssString BURLYWOOD= CssString.ofString("burlywood");
        public static final CssString CADETBLUE= CssString.ofString("cadetblue");
        public static final CssString CHARTREUSE= CssString.ofString("chartreuse");
        public static final CssString CHOCOLATE= CssString.ofString("chocolate");
        public static final CssString CORAL= CssString.ofString("coral");
        public static final CssString CORNFLOWERBLUE= CssString.ofString("cornflowerblue");
        public static final CssString CORNSILK= CssString.ofString("cornsilk");
        public static final CssString CRIMSON= CssString.ofString("crimson");
        public static final CssString CYAN= CssString.ofString("cyan");
        public static final CssString DARKBLUE= CssString.ofString("darkblue");
        public static final CssString DARKCYAN= CssString.ofString("darkcyan");
        public static final CssString DARKGOLDENROD= CssString.ofString("darkgoldenrod");
        public static final CssString DARKGRAY= CssString.ofString("darkgray");
        public static final CssString DARKGREEN= CssString.ofString("darkgreen");
        public static final CssString DARKGREY= CssString.ofString("darkgrey");
        public static final CssString DARKKHAKI= CssString.ofString("darkkhaki");
        public static final CssString DARKMAGENTA= CssString.ofString("darkmagenta");
        public static final CssString DARKOLIVEGREEN= CssString.ofString("darkolivegreen");
        public static final CssString DARKORANGE= CssString.ofString("darkorange");
        public static final CssString DARKORCHID= CssString.ofString("darkorchid");
        public static final CssString DARKRED= CssString.ofString("darkred");
        public static final CssString DARKSALMON= CssString.ofString("darksalmon");
        public static final CssString DARKSEAGREEN= CssString.ofString("darkseagreen");
        public static final CssString DARKSLATEBLUE= CssString.ofString("darkslateblue");
        public static final CssString DARKSLATEGRAY= CssString.ofString("darkslategray");
        public static final CssString DARKSLATEGREY= CssString.ofString("darkslategrey");
        public static final CssString DARKTURQUOISE= CssString.ofString("darkturquoise");
        public static final CssString DARKVIOLET= CssString.ofString("darkviolet");
        public static final CssString DEEPPINK= CssString.ofString("deeppink");
        public static final CssString DEEPSKYBLUE= CssString.ofString("deepskyblue");
        public static final CssString DIMGRAY= CssString.ofString("dimgray");
        public static final CssString DIMGREY= CssString.ofString("dimgrey");
        public static final CssString DODGERBLUE= CssString.ofString("dodgerblue");
        public static final CssString FIREBRICK= CssString.ofString("firebrick");
        public static final CssString FLORALWHITE= CssString.ofString("floralwhite");
        public static final CssString FORESTGREEN= CssString.ofString("forestgreen");
        public static final CssString FUCHSIA= CssString.ofString("fuchsia");
        public static final CssString GAINSBORO= CssString.ofString("gainsboro");
        public static final CssString GHOSTWHITE= CssString.ofString("ghostwhite");
        public static final CssString GOLD= CssString.ofString("gold");
        public static final CssString GOLDENROD= CssString.ofString("goldenrod");
        public static final CssString GRAY= CssString.ofString("gray");
        public static final CssString GREEN= CssString.ofString("green");
        public static final CssString GREENYELLOW= CssString.ofString("greenyellow");
        public static final CssString GREY= CssString.ofString("grey");
        public static final CssString HONEYDEW= CssString.ofString("honeydew");
        public static final CssString HOTPINK= CssString.ofString("hotpink");
        public static final CssString INDIANRED= CssString.ofString("indianred");
        public static final CssString INDIGO= CssString.ofString("indigo");
        public static final CssString IVORY= CssString.ofString("ivory");
        public static final CssString KHAKI= CssString.ofString("khaki");
        public static final CssString LAVENDER= CssString.ofString("lavender");
        public static final CssString LAVENDERBLUSH= CssString.ofString("lavenderblush");
        public static final CssString LAWNGREEN= CssString.ofString("lawngreen");
        public static final CssString LEMONCHIFFON= CssString.ofString("lemonchiffon");
        public static final CssString LIGHTBLUE= CssString.ofString("lightblue");
        public static final CssString LIGHTCORAL= CssString.ofString("lightcoral");
        public static final CssString LIGHTCYAN= CssString.ofString("lightcyan");
        public static final CssString LIGHTGOLDENRODYELLOW= CssString.ofString("lightgoldenrodyellow");
        public static final CssString LIGHTGRAY= CssString.ofString("lightgray");
        public static final CssString LIGHTGREEN= CssString.ofString("lightgreen");
        public static final CssString LIGHTGREY= CssString.ofString("lightgrey");
        public static final CssString LIGHTPINK= CssString.ofString("lightpink");
        public static final CssString LIGHTSALMON= CssString.ofString("lightsalmon");
        public static final CssString LIGHTSEAGREEN= CssString.ofString("lightseagreen");
        public static final CssString LIGHTSKYBLUE= CssString.ofString("lightskyblue");
        public static final CssString LIGHTSLATEGRAY= CssString.ofString("lightslategray");
        public static final CssString LIGHTSLATEGREY= CssString.ofString("lightslategrey");
        public static final CssString LIGHTSTEELBLUE= CssString.ofString("lightsteelblue");
        public static final CssString LIGHTYELLOW= CssString.ofString("lightyellow");
        public static final CssString LIME= CssString.ofString("lime");
        public static final CssString LIMEGREEN= CssString.ofString("limegreen");
        public static final CssString LINEN= CssString.ofString("linen");
        public static final CssString MAGENTA= CssString.ofString("magenta");
        public static final CssString MAROON= CssString.ofString("maroon");
        public static final CssString MEDIUMAQUAMARINE= CssString.ofString("mediumaquamarine");
        public static final CssString MEDIUMBLUE= CssString.ofString("mediumblue");
        public static final CssString MEDIUMORCHID= CssString.ofString("mediumorchid");
        public static final CssString MEDIUMPURPLE= CssString.ofString("mediumpurple");
        public static final CssString MEDIUMSEAGREEN= CssString.ofString("mediumseagreen");
        public static final CssString MEDIUMSLATEBLUE= CssString.ofString("mediumslateblue");
        public static final CssString MEDIUMSPRINGGREEN= CssString.ofString("mediumspringgreen");
        public static final CssString MEDIUMTURQUOISE= CssString.ofString("mediumturquoise");
        public static final CssString MEDIUMVIOLETRED= CssString.ofString("mediumvioletred");
        public static final CssString MIDNIGHTBLUE= CssString.ofString("midnightblue");
        public static final CssString MINTCREAM= CssString.ofString("mintcream");
        public static final CssString MISTYROSE= CssString.ofString("mistyrose");
        public static final CssString MOCCASIN= CssString.ofString("moccasin");
        public static final CssString NAVAJOWHITE= CssString.ofString("navajowhite");
        public static final CssString NAVY= CssString.ofString("navy");
        public static final CssString OLDLACE= CssString.ofString("oldlace");
        public static final CssString OLIVE= CssString.ofString("olive");
        public static final CssString OLIVEDRAB= CssString.ofString("olivedrab");
        public static final CssString ORANGE= CssString.ofString("orange");
        public static final CssString ORANGERED= CssString.ofString("orangered");
        public static final CssString ORCHID= CssString.ofString("orchid");
        public static final CssString PALEGOLDENROD= CssString.ofString("palegoldenrod");
        public static final CssString PALEGREEN= CssString.ofString("palegreen");
        public static final CssString PALETURQUOISE= CssString.ofString("paleturquoise");
        public static final CssString PALEVIOLETRED= CssString.ofString("palevioletred");
        public static final CssString PAPAYAWHIP= CssString.ofString("papayawhip");
        public static final CssString PEACHPUFF= CssString.ofString("peachpuff");
        public static final CssString PERU= CssString.ofString("peru");
        public static final CssString PINK= CssString.ofString("pink");
        public static final CssString PLUM= CssString.ofString("plum");
        public static final CssString POWDERBLUE= CssString.ofString("powderblue");
        public static final CssString PURPLE= CssString.ofString("purple");
        public static final CssString RED= CssString.ofString("red");
        public static final CssString ROSYBROWN= CssString.ofString("rosybrown");
        public static final CssString ROYALBLUE= CssString.ofString("royalblue");
        public static final CssString SADDLEBROWN= CssString.ofString("saddlebrown");
        public static final CssString SALMON= CssString.ofString("salmon");
        public static final CssString SANDYBROWN= CssString.ofString("sandybrown");
        public static final CssString SEAGREEN= CssString.ofString("seagreen");
        public static final CssString SEASHELL= CssString.ofString("seashell");
        public static final CssString SIENNA= CssString.ofString("sienna");
        public static final CssString SILVER= CssString.ofString("silver");
        public static final CssString SKYBLUE= CssString.ofString("skyblue");
        public static final CssString SLATEBLUE= CssString.ofString("slateblue");
        public static final CssString SLATEGRAY= CssString.ofString("slategray");
        public static final CssString SLATEGREY= CssString.ofString("slategrey");
        public static final CssString SNOW= CssString.ofString("snow");
        public static final CssString SPRINGGREEN= CssString.ofString("springgreen");
        public static final CssString STEELBLUE= CssString.ofString("steelblue");
        public static final CssString TAN= CssString.ofString("tan");
        public static final CssString TEAL= CssString.ofString("teal");
        public static final CssString THISTLE= CssString.ofString("thistle");
        public static final CssString TOMATO= CssString.ofString("tomato");
        public static final CssString TURQUOISE= CssString.ofString("turquoise");
        public static final CssString VIOLET= CssString.ofString("violet");
        public static final CssString WHEAT= CssString.ofString("wheat");
        public static final CssString WHITE= CssString.ofString("white");
        public static final CssString WHITESMOKE= CssString.ofString("whitesmoke");
        public static final CssString YELLOW= CssString.ofString("yellow");
        public static final CssString YELLOWGREEN= CssString.ofString("yellowgreen");

        /**
         * ACTIVEBORDER through WINDOWTEXT are 28 system colour names. These include MENU_COLOR and
         * WINDOW_COLOR, whose text repeats that of MENU and WINDOW. The count matters for the
         * triples further down, which line up with these names by position.
         */
        public static final CssString ACTIVEBORDER= CssString.ofString("activeborder");
        public static final CssString ACTIVECAPTION= CssString.ofString("activecaption");
        public static final CssString APPWORKSPACE= CssString.ofString("appworkspace");
        public static final CssString BACKGROUND= CssString.ofString("background");
        public static final CssString BUTTONFACE= CssString.ofString("buttonface");
        public static final CssString BUTTONHIGHLIGHT= CssString.ofString("buttonhighlight");
        public static final CssString BUTTONSHADOW= CssString.ofString("buttonshadow");
        public static final CssString BUTTONTEXT= CssString.ofString("buttontext");
        public static final CssString CAPTIONTEXT= CssString.ofString("captiontext");
        public static final CssString GRAYTEXT= CssString.ofString("graytext");
        public static final CssString HIGHLIGHT= CssString.ofString("highlight");
        public static final CssString HIGHLIGHTTEXT= CssString.ofString("highlighttext");
        public static final CssString INACTIVEBORDER= CssString.ofString("inactiveborder");
        public static final CssString INACTIVECAPTION= CssString.ofString("inactivecaption");
        public static final CssString INACTIVECAPTIONTEXT= CssString.ofString("inactivecaptiontext");
        public static final CssString INFOBACKGROUND= CssString.ofString("infobackground");
        public static final CssString INFOTEXT= CssString.ofString("infotext");
        /**
         * MENU_COLOR wraps the same text as MENU in the system font run; its suffix only lets both
         * sit in one class. It is the eighteenth system colour name, so it lines up with
         * RGB_240_240_240_2, the eighteenth system triple. From the text alone the two fields
         * cannot be told apart.
         */
        public static final CssString MENU_COLOR= CssString.ofString("menu");
        public static final CssString MENUTEXT= CssString.ofString("menutext");
        public static final CssString SCROLLBAR= CssString.ofString("scrollbar");
        public static final CssString THREEDDARKSHADOW= CssString.ofString("threeddarkshadow");
        public static final CssString THREEDFACE= CssString.ofString("threedface");
        public static final CssString THREEDHIGHLIGHT= CssString.ofString("threedhighlight");
        public static final CssString THREEDLIGHTSHADOW= CssString.ofString("threedlightshadow");
        public static final CssString THREEDSHADOW= CssString.ofString("threedshadow");
        /**
         * WINDOW_COLOR repeats the text of WINDOW, just as MENU_COLOR repeats MENU. As the
         * twenty-sixth system colour name, it lines up with RGB_255_255_255_5, the twenty-sixth
         * system triple.
         */
        public static final CssString WINDOW_COLOR= CssString.ofString("window");
        public static final CssString WINDOWFRAME= CssString.ofString("windowframe");
        public static final CssString WINDOWTEXT= CssString.ofString("windowtext");

        /**
         * TRANSPARENT sits between the colour names and the triples but is counted in neither
         * group. The 147 named and 28 system colours match exactly 147 and 28 triples below, which
         * leaves no triple for it.
         */
        public static final CssString TRANSPARENT= CssString.ofString("transparent");

        /**
         * The triples from here to RGB_154_205_50 line up one for one, by position, with the 147
         * named colours. The first name pairs with the first triple, ALICEBLUE with
         * RGB_240_248_255, and the twenty-first name, CYAN, pairs with RGB_0_255_255_2. Nothing in
         * the code ties a name to its triple, so adding, removing or moving a line in one run but
         * not the other shifts every pairing after it. All arguments lie between 0 and 255.
         */
        public static final CssColor RGB_240_248_255 = CssColor.rgb3(240f, 248f, 255f);
        public static final CssColor RGB_250_235_215 = CssColor.rgb3(250f, 235f, 215f);
        public static final CssColor RGB_0_255_255 = CssColor.rgb3(0f, 255f, 255f);
        public static final CssColor RGB_127_255_212 = CssColor.rgb3(127f, 255f, 212f);
        public static final CssColor RGB_240_255_255 = CssColor.rgb3(240f, 255f, 255f);
        public static final CssColor RGB_245_245_220 = CssColor.rgb3(245f, 245f, 220f);
        public static final CssColor RGB_255_228_196 = CssColor.rgb3(255f, 228f, 196f);
        public static final CssColor RGB_0_0_0 = CssColor.rgb3(0f, 0f, 0f);
        public static final CssColor RGB_255_235_205 = CssColor.rgb3(255f, 235f, 205f);
        public static final CssColor RGB_0_0_255 = CssColor.rgb3(0f, 0f, 255f);
        public static final CssColor RGB_138_43_226 = CssColor.rgb3(138f, 43f, 226f);
        public static final CssColor RGB_165_42_42 = CssColor.rgb3(165f, 42f, 42f);
        public static final CssColor RGB_222_184_135 = CssColor.rgb3(222f, 184f, 135f);
        public static final CssColor RGB_95_158_160 = CssColor.rgb3(95f, 158f, 160f);
        public static final CssColor RGB_127_255_0 = CssColor.rgb3(127f, 255f, 0f);
        public static final CssColor RGB_210_105_30 = CssColor.rgb3(210f, 105f, 30f);
        public static final CssColor RGB_255_127_80 = CssColor.rgb3(255f, 127f, 80f);
        public static final CssColor RGB_100_149_237 = CssColor.rgb3(100f, 149f, 237f);
        public static final CssColor RGB_255_248_220 = CssColor.rgb3(255f, 248f, 220f);
        public static final CssColor RGB_220_20_60 = CssColor.rgb3(220f, 20f, 60f);
        /**
         * This triple repeats RGB_0_255_255, because aqua and cyan share one value in the CSS
         * colour list. A repeated triple takes the suffix _2, then _3 and so on, in declaration
         * order. That keeps one field per named colour and so keeps the positional pairing intact.
         */
        public static final CssColor RGB_0_255_255_2 = CssColor.rgb3(0f, 255f, 255f);
        public static final CssColor RGB_0_0_139 = CssColor.rgb3(0f, 0f, 139f);
        public static final CssColor RGB_0_139_139 = CssColor.rgb3(0f, 139f, 139f);
        public static final CssColor RGB_184_134_11 = CssColor.rgb3(184f, 134f, 11f);
        public static final CssColor RGB_169_169_169 = CssColor.rgb3(169f, 169f, 169f);
        public static final CssColor RGB_0_100_0 = CssColor.rgb3(0f, 100f, 0f);
        /**
         * RGB_169_169_169_2 pairs with DARKGREY, the twenty-seventh name, just as RGB_169_169_169
         * pairs with DARKGRAY. Each gray/grey pair, from darkgray through slategray, gets a base
         * field and a _2 field in the same way.
         */
        public static final CssColor RGB_169_169_169_2 = CssColor.rgb3(169f, 169f, 169f);
        public static final CssColor RGB_189_183_107 = CssColor.rgb3(189f, 183f, 107f);
        public static final CssColor RGB_139_0_139 = CssColor.rgb3(139f, 0f, 139f);
        public static final CssColor RGB_85_107_47 = CssColor.rgb3(85f, 107f, 47f);
        public static final CssColor RGB_255_140_0 = CssColor.rgb3(255f, 140f, 0f);
        public static final CssColor RGB_153_50_204 = CssColor.rgb3(153f, 50f, 204f);
        public static final CssColor RGB_139_0_0 = CssColor.rgb3(139f, 0f, 0f);
        public static final CssColor RGB_233_150_122 = CssColor.rgb3(233f, 150f, 122f);
        public static final CssColor RGB_143_188_143 = CssColor.rgb3(143f, 188f, 143f);
        public static final CssColor RGB_72_61_139 = CssColor.rgb3(72f, 61f, 139f);
        public static final CssColor RGB_47_79_79 = CssColor.rgb3(47f, 79f, 79f);
        public static final CssColor RGB_47_79_79_2 = CssColor.rgb3(47f, 79f, 79f);
        public static final CssColor RGB_0_206_209 = CssColor.rgb3(0f, 206f, 209f);
        public static final CssColor RGB_148_0_211 = CssColor.rgb3(148f, 0f, 211f);
        public static final CssColor RGB_255_20_147 = CssColor.rgb3(255f, 20f, 147f);
        public static final CssColor RGB_0_191_255 = CssColor.rgb3(0f, 191f, 255f);
        public static final CssColor RGB_105_105_105 = CssColor.rgb3(105f, 105f, 105f);
        public static final CssColor RGB_105_105_105_2 = CssColor.rgb3(105f, 105f, 105f);
        public static final CssColor RGB_30_144_255 = CssColor.rgb3(30f, 144f, 255f);
        public static final CssColor RGB_178_34_34 = CssColor.rgb3(178f, 34f, 34f);
        public static final CssColor RGB_255_250_240 = CssColor.rgb3(255f, 250f, 240f);
        public static final CssColor RGB_34_139_34 = CssColor.rgb3(34f, 139f, 34f);
        public static final CssColor RGB_255_0_255 = CssColor.rgb3(255f, 0f, 255f);
        public static final CssColor RGB_220_220_220 = CssColor.rgb3(220f, 220f, 220f);
        public static final CssColor RGB_248_248_255 = CssColor.rgb3(248f, 248f, 255f);
        public static final CssColor RGB_255_215_0 = CssColor.rgb3(255f, 215f, 0f);
        public static final CssColor RGB_218_165_32 = CssColor.rgb3(218f, 165f, 32f);
        public static final CssColor RGB_128_128_128 = CssColor.rgb3(128f, 128f, 128f);
        public static final CssColor RGB_0_128_0 = CssColor.rgb3(0f, 128f, 0f);
        public static final CssColor RGB_173_255_47 = CssColor.rgb3(173f, 255f, 47f);
        public static final CssColor RGB_128_128_128_2 = CssColor.rgb3(128f, 128f, 128f);
        public static final CssColor RGB_240_255_240 = CssColor.rgb3(240f, 255f, 240f);
        public static final CssColor RGB_255_105_180 = CssColor.rgb3(255f, 105f, 180f);
        public static final CssColor RGB_205_92_92 = CssColor.rgb3(205f, 92f, 92f);
        public static final CssColor RGB_75_0_130 = CssColor.rgb3(75f, 0f, 130f);
        public static final CssColor RGB_255_255_240 = CssColor.rgb3(255f, 255f, 240f);
        public static final CssColor RGB_240_230_140 = CssColor.rgb3(240f, 230f, 140f);
        public static final CssColor RGB_230_230_250 = CssColor.rgb3(230f, 230f, 250f);
        public static final CssColor RGB_255_240_245 = CssColor.rgb3(255f, 240f, 245f);
        public static final CssColor RGB_124_252_0 = CssColor.rgb3(124f, 252f, 0f);
        public static final CssColor RGB_255_250_205 = CssColor.rgb3(255f, 250f, 205f);
        public static final CssColor RGB_173_216_230 = CssColor.rgb3(173f, 216f, 230f);
        public static final CssColor RGB_240_128_128 = CssColor.rgb3(240f, 128f, 128f);
        public static final CssColor RGB_224_255_255 = CssColor.rgb3(224f, 255f, 255f);
        public static final CssColor RGB_250_250_210 = CssColor.rgb3(250f, 250f, 210f);
        public static final CssColor RGB_211_211_211 = CssColor.rgb3(211f, 211f, 211f);
        public static final CssColor RGB_144_238_144 = CssColor.rgb3(144f, 238f, 144f);
        public static final CssColor RGB_211_211_211_2 = CssColor.rgb3(211f, 211f, 211f);
        public static final CssColor RGB_255_182_193 = CssColor.rgb3(255f, 182f, 193f);
        public static final CssColor RGB_255_160_122 = CssColor.rgb3(255f, 160f, 122f);
        public static final CssColor RGB_32_178_170 = CssColor.rgb3(32f, 178f, 170f);
        public static final CssColor RGB_135_206_250 = CssColor.rgb3(135f, 206f, 250f);
        public static final CssColor RGB_119_136_153 = CssColor.rgb3(119f, 136f, 153f);
        public static final CssColor RGB_119_136_153_2 = CssColor.rgb3(119f, 136f, 153f);
        public static final CssColor RGB_176_196_222 = CssColor.rgb3(176f, 196f, 222f);
        public static final CssColor RGB_255_255_224 = CssColor.rgb3(255f, 255f, 224f);
        public static final CssColor RGB_0_255_0 = CssColor.rgb3(0f, 255f, 0f);
        public static final CssColor RGB_50_205_50 = CssColor.rgb3(50f, 205f, 50f);
        public static final CssColor RGB_250_240_230 = CssColor.rgb3(250f, 240f, 230f);
        /**
         * RGB_255_0_255_2 pairs with MAGENTA, the eighty-sixth name, and repeats the triple of
         * FUCHSIA at RGB_255_0_255. It is the second place where two names share one value without
         * a gray/grey spelling.
         */
        public static final CssColor RGB_255_0_255_2 = CssColor.rgb3(255f, 0f, 255f);
        public static final CssColor RGB_128_0_0 = CssColor.rgb3(128f, 0f, 0f);
        public static final CssColor RGB_102_205_170 = CssColor.rgb3(102f, 205f, 170f);
        public static final CssColor RGB_0_0_205 = CssColor.rgb3(0f, 0f, 205f);
        public static final CssColor RGB_186_85_211 = CssColor.rgb3(186f, 85f, 211f);
        public static final CssColor RGB_147_112_219 = CssColor.rgb3(147f, 112f, 219f);
        public static final CssColor RGB_60_179_113 = CssColor.rgb3(60f, 179f, 113f);
        public static final CssColor RGB_123_104_238 = CssColor.rgb3(123f, 104f, 238f);
        public static final CssColor RGB_0_250_154 = CssColor.rgb3(0f, 250f, 154f);
        public static final CssColor RGB_72_209_204 = CssColor.rgb3(72f, 209f, 204f);
        public static final CssColor RGB_199_21_133 = CssColor.rgb3(199f, 21f, 133f);
        public static final CssColor RGB_25_25_112 = CssColor.rgb3(25f, 25f, 112f);
        public static final CssColor RGB_245_255_250 = CssColor.rgb3(245f, 255f, 250f);
        public static final CssColor RGB_255_228_225 = CssColor.rgb3(255f, 228f, 225f);
        public static final CssColor RGB_255_228_181 = CssColor.rgb3(255f, 228f, 181f);
        public static final CssColor RGB_255_222_173 = CssColor.rgb3(255f, 222f, 173f);
        public static final CssColor RGB_0_0_128 = CssColor.rgb3(0f, 0f, 128f);
        public static final CssColor RGB_253_245_230 = CssColor.rgb3(253f, 245f, 230f);
        public static final CssColor RGB_128_128_0 = CssColor.rgb3(128f, 128f, 0f);
        public static final CssColor RGB_107_142_35 = CssColor.rgb3(107f, 142f, 35f);
        public static final CssColor RGB_255_165_0 = CssColor.rgb3(255f, 165f, 0f);
        public static final CssColor RGB_255_69_0 = CssColor.rgb3(255f, 69f, 0f);
        public static final CssColor RGB_218_112_214 = CssColor.rgb3(218f, 112f, 214f);
        public static final CssColor RGB_238_232_170 = CssColor.rgb3(238f, 232f, 170f);
        public static final CssColor RGB_152_251_152 = CssColor.rgb3(152f, 251f, 152f);
        public static final CssColor RGB_175_238_238 = CssColor.rgb3(175f, 238f, 238f);
        public static final CssColor RGB_219_112_147 = CssColor.rgb3(219f, 112f, 147f);
        public static final CssColor RGB_255_239_213 = CssColor.rgb3(255f, 239f, 213f);
        public static final CssColor RGB_255_218_185 = CssColor.rgb3(255f, 218f, 185f);
        public static final CssColor RGB_205_133_63 = CssColor.rgb3(205f, 133f, 63f);
        public static final CssColor RGB_255_192_203 = CssColor.rgb3(255f, 192f, 203f);
        public static final CssColor RGB_221_160_221 = CssColor.rgb3(221f, 160f, 221f);
        public static final CssColor RGB_176_224_230 = CssColor.rgb3(176f, 224f, 230f);
        public static final CssColor RGB_128_0_128 = CssColor.rgb3(128f, 0f, 128f);
        public static final CssColor RGB_255_0_0 = CssColor.rgb3(255f, 0f, 0f);
        public static final CssColor RGB_188_143_143 = CssColor.rgb3(188f, 143f, 143f);
        public static final CssColor RGB_65_105_225 = CssColor.rgb3(65f, 105f, 225f);
        public static final CssColor RGB_139_69_19 = CssColor.rgb3(139f, 69f, 19f);
        public static final CssColor RGB_250_128_114 = CssColor.rgb3(250f, 128f, 114f);
        public static final CssColor RGB_244_164_96 = CssColor.rgb3(244f, 164f, 96f);
        public static final CssColor RGB_46_139_87 = CssColor.rgb3(46f, 139f, 87f);
        public static final CssColor RGB_255_245_238 = CssColor.rgb3(255f, 245f, 238f);
        public static final CssColor RGB_160_82_45 = CssColor.rgb3(160f, 82f, 45f);
        public static final CssColor RGB_192_192_192 = CssColor.rgb3(192f, 192f, 192f);
        public static final CssColor RGB_135_206_235 = CssColor.rgb3(135f, 206f, 235f);
        public static final CssColor RGB_106_90_205 = CssColor.rgb3(106f, 90f, 205f);
        public static final CssColor RGB_112_128_144 = CssColor.rgb3(112f, 128f, 144f);
        public static final CssColor RGB_112_128_144_2 = CssColor.rgb3(112f, 128f, 144f);
        public static final CssColor RGB_255_250_250 = CssColor.rgb3(255f, 250f, 250f);
        public static final CssColor RGB_0_255_127 = CssColor.rgb3(0f, 255f, 127f);
        public static final CssColor RGB_70_130_180 = CssColor.rgb3(70f, 130f, 180f);
        public static final CssColor RGB_210_180_140 = CssColor.rgb3(210f, 180f, 140f);
        public static final CssColor RGB_0_128_128 = CssColor.rgb3(0f, 128f, 128f);
        public static final CssColor RGB_216_191_216 = CssColor.rgb3(216f, 191f, 216f);
        public static final CssColor RGB_255_99_71 = CssColor.rgb3(255f, 99f, 71f);
        public static final CssColor RGB_64_224_208 = CssColor.rgb3(64f, 224f, 208f);
        public static final CssColor RGB_238_130_238 = CssColor.rgb3(238f, 130f, 238f);
        public static final CssColor RGB_245_222_179 = CssColor.rgb3(245f, 222f, 179f);
        public static final CssColor RGB_255_255_255 = CssColor.rgb3(255f, 255f, 255f);
        public static final CssColor RGB_245_245_245 = CssColor.rgb3(245f, 245f, 245f);
        public static final CssColor RGB_255_255_0 = CssColor.rgb3(255f, 255f, 0f);
        public static final CssColor RGB_154_205_50 = CssColor.rgb3(154f, 205f, 50f);
        /**
         * From here to the end of the RGB fields, 28 triples line up by position with ACTIVEBORDER
         * through WINDOWTEXT: ACTIVEBORDER with RGB_180_180_180, ACTIVECAPTION with
         * RGB_153_180_209, and so on. Repeated triples take the next free suffix after any already
         * used above, so the dim grey value reappears as RGB_105_105_105_3.
         */
        public static final CssColor RGB_180_180_180 = CssColor.rgb3(180f, 180f, 180f);
        public static final CssColor RGB_153_180_209 = CssColor.rgb3(153f, 180f, 209f);
        public static final CssColor RGB_171_171_171 = CssColor.rgb3(171f, 171f, 171f);
        /**
         * RGB_0_0_0_2 pairs with BACKGROUND, the fourth system name. Black recurs through this run
         * as RGB_0_0_0_2 to RGB_0_0_0_7, six fields that join RGB_0_0_0 for BLACK to make seven in
         * all, each from its own rgb3 call.
         */
        public static final CssColor RGB_0_0_0_2 = CssColor.rgb3(0f, 0f, 0f);
        public static final CssColor RGB_240_240_240 = CssColor.rgb3(240f, 240f, 240f);
        public static final CssColor RGB_255_255_255_2 = CssColor.rgb3(255f, 255f, 255f);
        public static final CssColor RGB_160_160_160 = CssColor.rgb3(160f, 160f, 160f);
        public static final CssColor RGB_0_0_0_3 = CssColor.rgb3(0f, 0f, 0f);
        public static final CssColor RGB_0_0_0_4 = CssColor.rgb3(0f, 0f, 0f);
        public static final CssColor RGB_109_109_109 = CssColor.rgb3(109f, 109f, 109f);
        public static final CssColor RGB_51_153_255 = CssColor.rgb3(51f, 153f, 255f);
        public static final CssColor RGB_255_255_255_3 = CssColor.rgb3(255f, 255f, 255f);
        public static final CssColor RGB_244_247_252 = CssColor.rgb3(244f, 247f, 252f);
        public static final CssColor RGB_191_205_219 = CssColor.rgb3(191f, 205f, 219f);
        public static final CssColor RGB_67_78_84 = CssColor.rgb3(67f, 78f, 84f);
        public static final CssColor RGB_255_255_225 = CssColor.rgb3(255f, 255f, 225f);
        public static final CssColor RGB_0_0_0_5 = CssColor.rgb3(0f, 0f, 0f);
        /**
         * RGB_240_240_240_2 is the eighteenth system triple and pairs with MENU_COLOR. Its base,
         * RGB_240_240_240, pairs with BUTTONFACE, and RGB_240_240_240_3 pairs with THREEDFACE.
         */
        public static final CssColor RGB_240_240_240_2 = CssColor.rgb3(240f, 240f, 240f);
        public static final CssColor RGB_0_0_0_6 = CssColor.rgb3(0f, 0f, 0f);
        public static final CssColor RGB_200_200_200 = CssColor.rgb3(200f, 200f, 200f);
        public static final CssColor RGB_105_105_105_3 = CssColor.rgb3(105f, 105f, 105f);
        public static final CssColor RGB_240_240_240_3 = CssColor.rgb3(240f, 240f, 240f);
        public static final CssColor RGB_227_227_227 = CssColor.rgb3(227f, 227f, 227f);
        public static final CssColor RGB_255_255_255_4 = CssColor.rgb3(255f, 255f, 255f);
        public static final CssColor RGB_160_160_160_2 = CssColor.rgb3(160f, 160f, 160f);
        public static final CssColor RGB_255_255_255_5 = CssColor.rgb3(255f, 255f, 255f);
        public static final CssColor RGB_100_100_100 = CssColor.rgb3(100f, 100f, 100f);
        /**
         * RGB_0_0_0_7 pairs with WINDOWTEXT, the last system name, and ends the triples that line
         * up with names. The RGBA field and CURRENTCOLOR after it have no counterpart in either
         * name run.
         */
        public static final CssColor RGB_0_0_0_7 = CssColor.rgb3(0f, 0f, 0f);

        /**
         * This is the only rgba3 call in the class. It passes four floats, the last of them 255,
         * and follows the final system triple without lining up with any name.
         */
        public static final CssColor RGBA_0_255_255_255 = CssColor.rgba3(0f, 255f, 255f, 255f);

        /**
         * CURRENTCOLOR is a keyword string, like TRANSPARENT, but it is declared after the colour
         * values rather than with the other keywords. It has no channel triple here, and its name
         * follows the usual pattern of the text in upper case.
         */
        public static final CssString CURRENTCOLOR = CssString.ofString("currentcolor");
    }
}
