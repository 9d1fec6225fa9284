/*
 * Builds a fixed set of shared CSS value objects and exposes them as constants: two length values
 * and a long run of keyword values, each made by its type's create factory from the literal CSS
 * keyword text. Callers can read one prepared instance per keyword instead of building a new value
 * each time. No field reads another, so declarations can be moved freely. The only ordering that
 * matters is Java's class initialization, which runs every create call in source order the first
 * time the nested holder is used.
 */
package com.belvovio.signature.internal.drawing.internal.colors;

import com.belvovio.signature.internal.html.engine.core.internal.values.KeywordValue;
import com.belvovio.signature.internal.common.base.impl.internal.values.LengthValue;

/**
 * The outer class only wraps the nested holder and declares no fields or methods of its own; being
 * final, it cannot be subclassed.
 */
public final class CssConstants
{
    /**
     * This nested class is initialized apart from the outer one: its static initializer, which
     * runs every create call below, starts on first access to any of its fields. If any call
     * throws there, the class stays unusable, and later accesses fail with NoClassDefFoundError.
     */
    public static final class Keywords
    {
        /**
         * Both lengths pass the same unit code, 1, so they differ only in magnitude: 0.0 here and
         * 2.0 below. The cast is needed because the literal 1 is an int, and the cast makes it
         * match a short parameter.
         */
        public static final LengthValue zeroLength = LengthValue.create(0.0F, (short) 1);
        /**
         * Keep the unit argument identical to the zero length's; changing one without the other
         * would leave the pair in different units.
         */
        public static final LengthValue twoLength = LengthValue.create(2.0F, (short) 1);

        /**
         * Each keyword field holds the exact lowercase, hyphenated CSS spelling, and the Java name
         * is its camel-case form, so listItem carries "list-item". A misspelled string still
         * compiles and still creates a value, so the text is what to check when editing.
         */
        public static final KeywordValue progress = KeywordValue.create("progress");
        /**
         * Values of the CSS display property run from here through tableCaption: the inline,
         * block, list-item, run-in and inline-block boxes, then the table box types.
         */
        public static final KeywordValue inline = KeywordValue.create("inline");
        public static final KeywordValue block = KeywordValue.create("block");
        public static final KeywordValue listItem = KeywordValue.create("list-item");
        public static final KeywordValue runIn = KeywordValue.create("run-in");
        public static final KeywordValue inlineBlock = KeywordValue.create("inline-block");
        public static final KeywordValue table = KeywordValue.create("table");
        public static final KeywordValue inlineTable = KeywordValue.create("inline-table");
        public static final KeywordValue tableRowGroup = KeywordValue.create("table-row-group");
        public static final KeywordValue tableHeaderGroup = KeywordValue.create("table-header-group");
        public static final KeywordValue tableFooterGroup = KeywordValue.create("table-footer-group");
        public static final KeywordValue tableRow = KeywordValue.create("table-row");
        public static final KeywordValue tableColumnGroup = KeywordValue.create("table-column-group");
        public static final KeywordValue tableColumn = KeywordValue.create("table-column");
        public static final KeywordValue tableCell = KeywordValue.create("table-cell");
        public static final KeywordValue tableCaption = KeywordValue.create("table-caption");
        /**
         * A mixed run of keywords from several properties: both (as used by clear), visible, the
         * direction pair ltr and rtl, and the line-break and word-break values loose, strict,
         * keep-all and break-all.
         */
        public static final KeywordValue both = KeywordValue.create("both");
        public static final KeywordValue visible = KeywordValue.create("visible");
        public static final KeywordValue ltr = KeywordValue.create("ltr");
        public static final KeywordValue rtl = KeywordValue.create("rtl");
        public static final KeywordValue loose = KeywordValue.create("loose");
        public static final KeywordValue strict = KeywordValue.create("strict");
        public static final KeywordValue keepAll = KeywordValue.create("keep-all");
        public static final KeywordValue breakAll = KeywordValue.create("break-all");
        /**
         * show and hide are empty-cells values, invert is the outline-color keyword, and inside
         * and outside are list-style-position values.
         */
        public static final KeywordValue show = KeywordValue.create("show");
        public static final KeywordValue hide = KeywordValue.create("hide");
        public static final KeywordValue invert = KeywordValue.create("invert");
        public static final KeywordValue inside = KeywordValue.create("inside");
        public static final KeywordValue outside = KeywordValue.create("outside");
        /**
         * Marker names for list-style-type run from disc through upperAlpha. lowerAlpha and
         * upperAlpha are separate constants from lowerLatin and upperLatin, even though CSS gives
         * each pair the same numbering.
         */
        public static final KeywordValue disc = KeywordValue.create("disc");
        public static final KeywordValue circle = KeywordValue.create("circle");
        public static final KeywordValue square = KeywordValue.create("square");
        public static final KeywordValue decimal = KeywordValue.create("decimal");
        public static final KeywordValue decimalLeadingZero = KeywordValue.create("decimal-leading-zero");
        public static final KeywordValue lowerRoman = KeywordValue.create("lower-roman");
        public static final KeywordValue upperRoman = KeywordValue.create("upper-roman");
        public static final KeywordValue lowerGreek = KeywordValue.create("lower-greek");
        public static final KeywordValue lowerLatin = KeywordValue.create("lower-latin");
        public static final KeywordValue upperLatin = KeywordValue.create("upper-latin");
        public static final KeywordValue armenian = KeywordValue.create("armenian");
        public static final KeywordValue georgian = KeywordValue.create("georgian");
        public static final KeywordValue lowerAlpha = KeywordValue.create("lower-alpha");
        public static final KeywordValue upperAlpha = KeywordValue.create("upper-alpha");
        public static final KeywordValue silent = KeywordValue.create("silent");
        /**
         * pre opens the white-space values, which continue after the blank line with nowrap,
         * pre-wrap and pre-line.
         */
        public static final KeywordValue pre = KeywordValue.create("pre");

        public static final KeywordValue nowrap = KeywordValue.create("nowrap");
        public static final KeywordValue preWrap = KeywordValue.create("pre-wrap");
        public static final KeywordValue preLine = KeywordValue.create("pre-line");
        /**
         * justify is a text-align value; underline through blink are text-decoration lines, and
         * wavy is a decoration style.
         */
        public static final KeywordValue justify = KeywordValue.create("justify");
        public static final KeywordValue underline = KeywordValue.create("underline");
        public static final KeywordValue overline = KeywordValue.create("overline");
        public static final KeywordValue lineThrough = KeywordValue.create("line-through");
        public static final KeywordValue blink = KeywordValue.create("blink");
        public static final KeywordValue wavy = KeywordValue.create("wavy");
        /**
         * embed and bidi-override are unicode-bidi values, male, female and child are the generic
         * voice-family names, always and avoid are page-break values, and bolder and lighter are
         * the relative font-weight steps.
         */
        public static final KeywordValue embed = KeywordValue.create("embed");
        public static final KeywordValue bidiOverride = KeywordValue.create("bidi-override");
        public static final KeywordValue male = KeywordValue.create("male");
        public static final KeywordValue female = KeywordValue.create("female");
        public static final KeywordValue child = KeywordValue.create("child");
        public static final KeywordValue always = KeywordValue.create("always");
        public static final KeywordValue avoid = KeywordValue.create("avoid");
        public static final KeywordValue bolder = KeywordValue.create("bolder");
        public static final KeywordValue lighter = KeywordValue.create("lighter");

        /**
         * Keywords of the font-variant family: capital forms, East Asian forms such as the jis
         * year sets and simplified or traditional, ligatures, contextual alternates, and numeric
         * forms through slashed-zero. Each no- keyword is its own constant, not a negation derived
         * from its partner.
         */
        public static final KeywordValue smallCaps = KeywordValue.create("small-caps");
        public static final KeywordValue allSmallCaps = KeywordValue.create("all-small-caps");
        public static final KeywordValue petiteCaps = KeywordValue.create("petite-caps");
        public static final KeywordValue allPetiteCaps = KeywordValue.create("all-petite-caps");
        public static final KeywordValue unicase = KeywordValue.create("unicase");
        public static final KeywordValue titlingCaps = KeywordValue.create("titling-caps");
        public static final KeywordValue jis78 = KeywordValue.create("jis78");
        public static final KeywordValue jis83 = KeywordValue.create("jis83");
        public static final KeywordValue jis90 = KeywordValue.create("jis90");
        public static final KeywordValue jis04 = KeywordValue.create("jis04");
        public static final KeywordValue simplified = KeywordValue.create("simplified");
        public static final KeywordValue traditional = KeywordValue.create("traditional");
        public static final KeywordValue fullWidth = KeywordValue.create("full-width");
        public static final KeywordValue proportionalWidth = KeywordValue.create("proportional-width");
        public static final KeywordValue ruby = KeywordValue.create("ruby");
        public static final KeywordValue commonLigatures = KeywordValue.create("common-ligatures");
        public static final KeywordValue noCommonLigatures = KeywordValue.create("no-common-ligatures");
        public static final KeywordValue discretionaryLigatures = KeywordValue.create("discretionary-ligatures");
        public static final KeywordValue noDiscretionaryLigatures = KeywordValue.create("no-discretionary-ligatures");
        public static final KeywordValue historicalLigatures = KeywordValue.create("historical-ligatures");
        public static final KeywordValue noHistoricalLigatures = KeywordValue.create("no-historical-ligatures");
        public static final KeywordValue contextual = KeywordValue.create("contextual");
        public static final KeywordValue noContextual = KeywordValue.create("no-contextual");
        public static final KeywordValue liningNums = KeywordValue.create("lining-nums");
        public static final KeywordValue oldstyleNums = KeywordValue.create("oldstyle-nums");
        public static final KeywordValue proportionalNums = KeywordValue.create("proportional-nums");
        public static final KeywordValue tabularNums = KeywordValue.create("tabular-nums");
        public static final KeywordValue diagonalFractions = KeywordValue.create("diagonal-fractions");
        public static final KeywordValue stackedFractions = KeywordValue.create("stacked-fractions");
        public static final KeywordValue ordinal = KeywordValue.create("ordinal");
        public static final KeywordValue slashedZero = KeywordValue.create("slashed-zero");
        /**
         * italic and oblique are font-style values. The eight condensed and expanded keywords that
         * follow are the named font-stretch widths, declared from narrowest to widest.
         */
        public static final KeywordValue italic = KeywordValue.create("italic");
        public static final KeywordValue oblique = KeywordValue.create("oblique");
        public static final KeywordValue ultraCondensed = KeywordValue.create("ultra-condensed");
        public static final KeywordValue extraCondensed = KeywordValue.create("extra-condensed");
        public static final KeywordValue condensed = KeywordValue.create("condensed");
        public static final KeywordValue semiCondensed = KeywordValue.create("semi-condensed");
        public static final KeywordValue semiExpanded = KeywordValue.create("semi-expanded");
        public static final KeywordValue expanded = KeywordValue.create("expanded");
        public static final KeywordValue extraExpanded = KeywordValue.create("extra-expanded");
        public static final KeywordValue ultraExpanded = KeywordValue.create("ultra-expanded");
        public static final KeywordValue digits = KeywordValue.create("digits");
        public static final KeywordValue continuous = KeywordValue.create("continuous");
        /**
         * capitalize, uppercase and lowercase are the text-transform values.
         */
        public static final KeywordValue capitalize = KeywordValue.create("capitalize");
        public static final KeywordValue uppercase = KeywordValue.create("uppercase");
        public static final KeywordValue lowercase = KeywordValue.create("lowercase");
        /**
         * The four quote keywords used by the content property. The no- forms change the quote
         * nesting depth without printing a mark.
         */
        public static final KeywordValue openQuote = KeywordValue.create("open-quote");
        public static final KeywordValue closeQuote = KeywordValue.create("close-quote");
        public static final KeywordValue noOpenQuote = KeywordValue.create("no-open-quote");
        public static final KeywordValue noCloseQuote = KeywordValue.create("no-close-quote");
        public static final KeywordValue once = KeywordValue.create("once");
        public static final KeywordValue spellOut = KeywordValue.create("spell-out");
        public static final KeywordValue code = KeywordValue.create("code");
        public static final KeywordValue repeating = KeywordValue.create("repeating");
        /**
         * numeric, symbolic and additive name counter-style systems; the neighbouring keywords are
         * kept in the same run.
         */
        public static final KeywordValue numeric = KeywordValue.create("numeric");
        public static final KeywordValue symbolic = KeywordValue.create("symbolic");
        public static final KeywordValue additive = KeywordValue.create("additive");
        public static final KeywordValue nonRepeating = KeywordValue.create("non-repeating");

        /**
         * horizontal-tb, vertical-rl and vertical-lr are the writing-mode values.
         */
        public static final KeywordValue horizontalTb = KeywordValue.create("horizontal-tb");

        public static final KeywordValue verticalRl = KeywordValue.create("vertical-rl");

        public static final KeywordValue verticalLr = KeywordValue.create("vertical-lr");
        /**
         * objects, spaces, ink, edges and box-decoration are text-decoration-skip values.
         */
        public static final KeywordValue objects = KeywordValue.create("objects");
        public static final KeywordValue spaces = KeywordValue.create("spaces");
        public static final KeywordValue ink = KeywordValue.create("ink");
        public static final KeywordValue edges = KeywordValue.create("edges");

        public static final KeywordValue boxDecoration = KeywordValue.create("box-decoration");
        /**
         * filled, open, dot, double-circle and triangle are text-emphasis-style shapes. The circle
         * shape reuses the list marker constant declared earlier, because each keyword text has
         * only one field here.
         */
        public static final KeywordValue filled = KeywordValue.create("filled");
        public static final KeywordValue open = KeywordValue.create("open");
        public static final KeywordValue dot = KeywordValue.create("dot");
        public static final KeywordValue doubleCircle = KeywordValue.create("double-circle");
		public static final KeywordValue triangle = KeywordValue.create("triangle");
    }
}
