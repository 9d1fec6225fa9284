/*
 * Holds one shared catalogue of CSS values, each created once and read through public static final
 * fields: numeric magnitudes with unit codes, keyword objects built from their exact text, one
 * CssInherit instance, and CssColor objects for named and system colours. All of them live in the
 * nested StyleConstants class. The first read of any one field runs that class's initializer,
 * which builds every value in source order through the CssNumeric, CssKeyword and CssColor
 * factories. The outer class has no members of its own and only serves as a namespace. No field is
 * ever reassigned, and no initializer reads another field, so entries can be reordered without
 * changing any value.
 */
package com.belvovio.signature.internal.c.a.a.g.values;

import com.belvovio.signature.internal.css.value.CssColor;
import com.belvovio.signature.internal.css.value.CssInherit;
import com.belvovio.signature.internal.css.value.CssKeyword;
import com.belvovio.signature.internal.css.value.CssNumeric;

/**
 * A set of values for CSS styles
 *
 */
public final class CssValues {
    /**
     * Because this is a static nested class, it is initialized apart from CssValues. Referring to
     * CssValues builds nothing; the first access to any field here runs every initializer below,
     * top to bottom, in one pass. None of these fields is a compile-time constant, since each
     * holds an object, so callers read them through this class rather than having them inlined. If
     * any factory call throws during that pass, the JVM raises ExceptionInInitializerError, and
     * later accesses fail with NoClassDefFoundError, so one bad entry makes every constant here
     * unreachable.
     */
    public static final class StyleConstants {
        /**
         * This is the only value made with a constructor rather than a factory. One instance
         * exists, and every read of emptyValue returns that same reference, so comparing with ==
         * against this field is reliable. Its type is CssInherit, not CssKeyword, so code that
         * looks for global values as keywords will not find this one among them.
         */
        public static final CssInherit emptyValue = new CssInherit();
        /**
         * Each numeric constant pairs a float magnitude with a short unit code. Every field whose
         * name ends in Px passes code 1, so a new value meant to sit with these must use the same
         * code. The (short) cast makes the literal a short for the call; without it an int would
         * be passed, which may select another overload or fail to compile.
         */
        public static final CssNumeric zeroPx = CssNumeric.create(0.0f, (short) 1);
        public static final CssNumeric onePx = CssNumeric.create(1.0f, (short) 1);
        public static final CssNumeric twoPx = CssNumeric.create(2.0f, (short) 1);
        /**
         * eightPx is the only single-digit magnitude above two, and its neighbours jump straight
         * to 50.
         */
        public static final CssNumeric eightPx = CssNumeric.create(8.0f, (short) 1);
        public static final CssNumeric fiftyPx = CssNumeric.create(50.0f, (short) 1);
        public static final CssNumeric eightyPx = CssNumeric.create(80.0f, (short) 1);
        /**
         * twoFiftyFivePx breaks the ascending order of its neighbours: 80 comes before it and 100
         * after. Field order only decides the order of initialization, and no initializer depends
         * on another, so where the field sits does not affect any value.
         */
        public static final CssNumeric twoFiftyFivePx = CssNumeric.create(255.0f, (short) 1);
        /**
         * From 100 to 900, each hundred has its own field, with 120 and 180 also present. Each is
         * a separate object created once, so two reads of hundredPx return the same reference, but
         * a fresh CssNumeric.create(100.0f, (short) 1) elsewhere is a different object.
         */
        public static final CssNumeric hundredPx = CssNumeric.create(100.0f, (short) 1);
        public static final CssNumeric hundredTwentyPx = CssNumeric.create(120.0f, (short) 1);
        public static final CssNumeric hundredEightyPx = CssNumeric.create(180.0f, (short) 1);
        public static final CssNumeric twoHundredPx = CssNumeric.create(200.0f, (short) 1);
        public static final CssNumeric threeHundredPx = CssNumeric.create(300.0f, (short) 1);
        public static final CssNumeric fourHundredPx = CssNumeric.create(400.0f, (short) 1);
        public static final CssNumeric fiveHundredPx = CssNumeric.create(500.0f, (short) 1);
        public static final CssNumeric sixHundredPx = CssNumeric.create(600.0f, (short) 1);
        public static final CssNumeric sevenHundredPx = CssNumeric.create(700.0f, (short) 1);
        public static final CssNumeric eightHundredPx = CssNumeric.create(800.0f, (short) 1);
        public static final CssNumeric nineHundredPx = CssNumeric.create(900.0f, (short) 1);
        /**
         * The three Percent fields use unit code 2 instead of 1. As a result, zeroPercent and
         * zeroPx carry the same magnitude 0.0 but a different unit code. Whether they count as
         * equal is decided by CssNumeric, not by anything in this class.
         */
        public static final CssNumeric zeroPercent = CssNumeric.create(0.0f, (short) 2);
        public static final CssNumeric fiftyPercent = CssNumeric.create(50.0f, (short) 2);
        public static final CssNumeric hundredPercent = CssNumeric.create(100.0f, (short) 2);
        /**
         * The last three numeric fields use codes 11, 30 and 3, which no other field here uses.
         * Their names state only the magnitude and the code, so the meaning of each code has to
         * come from CssNumeric itself.
         */
        public static final CssNumeric zeroUnit11 = CssNumeric.create(0.0f, (short) 11);
        public static final CssNumeric oneUnit30 = CssNumeric.create(1.0f, (short) 30);
        public static final CssNumeric oneUnit3 = CssNumeric.create(1.0f, (short) 3);
        /**
         * Keywords start here, and each is built from its exact text by CssKeyword.ofString. This
         * first one is a lone comma, so a separator in a value list uses the same type as a word.
         * Every keyword string in this class is lower case, apart from digits, hyphens and the
         * comma, so an exact-text comparison against these fields will not match upper-case input.
         */
        public static final CssKeyword commaKeyword = CssKeyword.ofString(",");
        /**
         * scroll and fixed are plain text with no link to any one property. The same field can
         * stand for that word in any property whose values include it. For example, fixedKeyword
         * is also the positioning word of that name further down.
         */
        public static final CssKeyword scrollKeyword = CssKeyword.ofString("scroll");
        public static final CssKeyword fixedKeyword = CssKeyword.ofString("fixed");
        /**
         * auto, none and normal are used by many properties. Each appears once as a field here,
         * and later groups reuse them rather than defining them again, so a search for the none
         * used by display or border styles finds this single field.
         */
        public static final CssKeyword autoKeyword = CssKeyword.ofString("auto");
        public static final CssKeyword noneKeyword = CssKeyword.ofString("none");
        public static final CssKeyword normalKeyword = CssKeyword.ofString("normal");
        /**
         * The nine keywords from left-side to right-side are listed in order from the far left to
         * the far right, with center fifth. Java does not reliably expose declaration order at run
         * time, so code that needs to step from one position to the next must keep its own ordered
         * list.
         */
        public static final CssKeyword leftSideKeyword = CssKeyword.ofString("left-side");
        public static final CssKeyword farLeftKeyword = CssKeyword.ofString("far-left");
        public static final CssKeyword leftKeyword = CssKeyword.ofString("left");
        public static final CssKeyword centerLeftKeyword = CssKeyword.ofString("center-left");
        public static final CssKeyword centerKeyword = CssKeyword.ofString("center");
        public static final CssKeyword centerRightKeyword = CssKeyword.ofString("center-right");
        public static final CssKeyword rightKeyword = CssKeyword.ofString("right");
        public static final CssKeyword farRightKeyword = CssKeyword.ofString("far-right");
        public static final CssKeyword rightSideKeyword = CssKeyword.ofString("right-side");
        /**
         * behind, leftwards and rightwards follow the nine positions. The last two name a
         * direction of change rather than a fixed spot, so they do not belong in an ordered scale
         * with the nine.
         */
        public static final CssKeyword behindKeyword = CssKeyword.ofString("behind");
        public static final CssKeyword leftwardsKeyword = CssKeyword.ofString("leftwards");
        public static final CssKeyword rightwardsKeyword = CssKeyword.ofString("rightwards");
        /**
         * cover and contain are sizing words. scaleDownKeyword, further down, and fillKeyword and
         * noneKeyword together with these give the full set of fitting words. Those are spread
         * over the list rather than grouped.
         */
        public static final CssKeyword coverKeyword = CssKeyword.ofString("cover");
        public static final CssKeyword containKeyword = CssKeyword.ofString("contain");
        /**
         * baseline, sub, super, top and bottom here, plus text-top, text-bottom and middle further
         * down, are the CSS vertical alignment words. They are scattered through the list, so
         * searching by field name is the way to find them all.
         */
        public static final CssKeyword baselineKeyword = CssKeyword.ofString("baseline");
        public static final CssKeyword subKeyword = CssKeyword.ofString("sub");
        public static final CssKeyword superKeyword = CssKeyword.ofString("super");
        public static final CssKeyword topKeyword = CssKeyword.ofString("top");
        public static final CssKeyword bottomKeyword = CssKeyword.ofString("bottom");
        /**
         * stretch, repeat, round and space are the four tiling modes CSS gives for border images.
         * fill, which follows, is a separate flag rather than a fifth mode. repeatKeyword,
         * roundKeyword and spaceKeyword are reused later by the background tiling words.
         */
        public static final CssKeyword stretchKeyword = CssKeyword.ofString("stretch");
        public static final CssKeyword repeatKeyword = CssKeyword.ofString("repeat");
        public static final CssKeyword roundKeyword = CssKeyword.ofString("round");
        public static final CssKeyword spaceKeyword = CssKeyword.ofString("space");
        public static final CssKeyword fillKeyword = CssKeyword.ofString("fill");
        /**
         * thin, medium and thick are the three named border widths, from narrowest to widest.
         * medium is also the middle step of several later scales. Since a keyword carries no
         * property, that single field serves all of them.
         */
        public static final CssKeyword thinKeyword = CssKeyword.ofString("thin");
        public static final CssKeyword mediumKeyword = CssKeyword.ofString("medium");
        public static final CssKeyword thickKeyword = CssKeyword.ofString("thick");
        /**
         * From central to caps-height the strings name alignment points for text. central and
         * middle are distinct strings and distinct fields; nothing here treats one as an alias of
         * the other.
         */
        public static final CssKeyword centralKeyword = CssKeyword.ofString("central");
        public static final CssKeyword middleKeyword = CssKeyword.ofString("middle");
        public static final CssKeyword afterEdgeKeyword = CssKeyword.ofString("after-edge");
        public static final CssKeyword textAfterEdgeKeyword = CssKeyword.ofString("text-after-edge");
        public static final CssKeyword ideographicKeyword = CssKeyword.ofString("ideographic");
        public static final CssKeyword alphabeticKeyword = CssKeyword.ofString("alphabetic");
        public static final CssKeyword mathematicalKeyword = CssKeyword.ofString("mathematical");
        public static final CssKeyword useScriptKeyword = CssKeyword.ofString("use-script");
        public static final CssKeyword beforeEdgeKeyword = CssKeyword.ofString("before-edge");
        public static final CssKeyword textBeforeEdgeKeyword = CssKeyword.ofString("text-before-edge");
        public static final CssKeyword hangingKeyword = CssKeyword.ofString("hanging");
        public static final CssKeyword capsHeightKeyword = CssKeyword.ofString("caps-height");
        /**
         * initial is stored as a plain CssKeyword built from text, while emptyValue has its own
         * CssInherit type. Code that must recognise both kinds of value therefore needs a separate
         * check for each type.
         */
        public static final CssKeyword initialKeyword = CssKeyword.ofString("initial");
        /**
         * below, level and above form an ordered scale from low to high, and higher and lower then
         * name two relative steps. As with the horizontal run, the order lives only in the source
         * and is not recorded in data.
         */
        public static final CssKeyword belowKeyword = CssKeyword.ofString("below");
        public static final CssKeyword levelKeyword = CssKeyword.ofString("level");
        public static final CssKeyword aboveKeyword = CssKeyword.ofString("above");
        public static final CssKeyword higherKeyword = CssKeyword.ofString("higher");
        public static final CssKeyword lowerKeyword = CssKeyword.ofString("lower");
        /**
         * The absolute size words run from xx-small to xxx-large in increasing order. The middle
         * step, medium, is taken from mediumKeyword above and is not repeated here. larger and
         * smaller follow as the two relative steps.
         */
        public static final CssKeyword xxSmallKeyword = CssKeyword.ofString("xx-small");
        public static final CssKeyword xSmallKeyword = CssKeyword.ofString("x-small");
        public static final CssKeyword smallKeyword = CssKeyword.ofString("small");
        public static final CssKeyword largeKeyword = CssKeyword.ofString("large");
        public static final CssKeyword xLargeKeyword = CssKeyword.ofString("x-large");
        public static final CssKeyword xxLargeKeyword = CssKeyword.ofString("xx-large");
        public static final CssKeyword xxxLargeKeyword = CssKeyword.ofString("xxx-large");
        public static final CssKeyword largerKeyword = CssKeyword.ofString("larger");
        public static final CssKeyword smallerKeyword = CssKeyword.ofString("smaller");
        /**
         * x-low to x-high gives four steps with no middle word of its own. If the middle value is
         * needed, it comes from the shared mediumKeyword, since this run defines none.
         */
        public static final CssKeyword xLowKeyword = CssKeyword.ofString("x-low");
        public static final CssKeyword lowKeyword = CssKeyword.ofString("low");
        public static final CssKeyword highKeyword = CssKeyword.ofString("high");
        public static final CssKeyword xHighKeyword = CssKeyword.ofString("x-high");
        /**
         * This run has the same shape as the one above: x-soft, soft, loud and x-loud, with medium
         * again as the middle. silentKeyword, which also belongs to this scale, is defined much
         * later on its own.
         */
        public static final CssKeyword xSoftKeyword = CssKeyword.ofString("x-soft");
        public static final CssKeyword softKeyword = CssKeyword.ofString("soft");
        public static final CssKeyword loudKeyword = CssKeyword.ofString("loud");
        public static final CssKeyword xLoudKeyword = CssKeyword.ofString("x-loud");
        /**
         * x-slow to x-fast repeats the pattern, and faster and slower add two relative steps. The
         * middle word is again the shared medium field.
         */
        public static final CssKeyword xSlowKeyword = CssKeyword.ofString("x-slow");
        public static final CssKeyword slowKeyword = CssKeyword.ofString("slow");
        public static final CssKeyword fastKeyword = CssKeyword.ofString("fast");
        public static final CssKeyword xFastKeyword = CssKeyword.ofString("x-fast");
        public static final CssKeyword fasterKeyword = CssKeyword.ofString("faster");
        public static final CssKeyword slowerKeyword = CssKeyword.ofString("slower");
        /**
         * x-weak to x-strong also lacks its own middle word. None of these graded runs stores its
         * ranking, so a comparison such as weak being below strong has to be coded by whoever
         * needs it.
         */
        public static final CssKeyword xWeakKeyword = CssKeyword.ofString("x-weak");
        public static final CssKeyword weakKeyword = CssKeyword.ofString("weak");
        public static final CssKeyword strongKeyword = CssKeyword.ofString("strong");
        public static final CssKeyword xStrongKeyword = CssKeyword.ofString("x-strong");
        /**
         * here, current, root, parent, new and modal are short context words. Each is a separate
         * field with no grouping object tying them together.
         */
        public static final CssKeyword hereKeyword = CssKeyword.ofString("here");
        /**
         * bold is defined here, while bolder and lighter come much later. Their distance apart in
         * the list has no effect, because no field reads another.
         */
        public static final CssKeyword boldKeyword = CssKeyword.ofString("bold");
        public static final CssKeyword currentKeyword = CssKeyword.ofString("current");
        public static final CssKeyword rootKeyword = CssKeyword.ofString("root");
        public static final CssKeyword parentKeyword = CssKeyword.ofString("parent");
        public static final CssKeyword newKeyword = CssKeyword.ofString("new");
        public static final CssKeyword modalKeyword = CssKeyword.ofString("modal");
        /**
         * all is one generic keyword. Any property that accepts the word all can use this same
         * object.
         */
        public static final CssKeyword allKeyword = CssKeyword.ofString("all");
        public static final CssKeyword textTopKeyword = CssKeyword.ofString("text-top");
        public static final CssKeyword textBottomKeyword = CssKeyword.ofString("text-bottom");
        /**
         * mix and last are single words. lastKeyword is reused later with first, allow-end and
         * force-end, the words for hanging punctuation.
         */
        public static final CssKeyword mixKeyword = CssKeyword.ofString("mix");
        public static final CssKeyword lastKeyword = CssKeyword.ofString("last");
        /**
         * stylistic through annotation are the CSS names for the alternate-glyph functions of
         * fonts. These fields hold only the name text given to ofString, so any argument that
         * follows such a name in a stylesheet is not part of them.
         */
        public static final CssKeyword stylisticKeyword = CssKeyword.ofString("stylistic");
        public static final CssKeyword historicalFormsKeyword = CssKeyword.ofString("historical-forms");
        public static final CssKeyword stylesetKeyword = CssKeyword.ofString("styleset");
        public static final CssKeyword characterVariantKeyword = CssKeyword.ofString("character-variant");
        public static final CssKeyword swashKeyword = CssKeyword.ofString("swash");
        public static final CssKeyword ornamentsKeyword = CssKeyword.ofString("ornaments");
        public static final CssKeyword annotationKeyword = CssKeyword.ofString("annotation");
        /**
         * from-image and snap are single words unrelated to their neighbours. They sit here with
         * no grouping beyond their position.
         */
        public static final CssKeyword fromImageKeyword = CssKeyword.ofString("from-image");
        public static final CssKeyword snapKeyword = CssKeyword.ofString("snap");
        /**
         * repeat-x, repeat-y and no-repeat complete the background tiling words, together with
         * repeatKeyword, spaceKeyword and roundKeyword above. Those three are reused, not
         * redefined.
         */
        public static final CssKeyword repeatXKeyword = CssKeyword.ofString("repeat-x");
        public static final CssKeyword repeatYKeyword = CssKeyword.ofString("repeat-y");
        public static final CssKeyword noRepeatKeyword = CssKeyword.ofString("no-repeat");
        /**
         * hidden begins the border style words, which run through outset. Together with
         * noneKeyword from above, they make up the whole CSS set of border styles, in the order
         * the standard lists them.
         */
        public static final CssKeyword hiddenKeyword = CssKeyword.ofString("hidden");
        public static final CssKeyword dottedKeyword = CssKeyword.ofString("dotted");
        public static final CssKeyword dashedKeyword = CssKeyword.ofString("dashed");
        public static final CssKeyword solidKeyword = CssKeyword.ofString("solid");
        public static final CssKeyword doubleKeyword = CssKeyword.ofString("double");
        public static final CssKeyword grooveKeyword = CssKeyword.ofString("groove");
        public static final CssKeyword ridgeKeyword = CssKeyword.ofString("ridge");
        public static final CssKeyword insetKeyword = CssKeyword.ofString("inset");
        public static final CssKeyword outsetKeyword = CssKeyword.ofString("outset");
        /**
         * collapse and separate are the two CSS table border models. The model chosen decides
         * whether adjacent cell borders merge.
         */
        public static final CssKeyword collapseKeyword = CssKeyword.ofString("collapse");
        public static final CssKeyword separateKeyword = CssKeyword.ofString("separate");
        /**
         * static, relative and absolute are positioning words. fixedKeyword, defined near the top,
         * is the fourth such word and is the same object used for backgrounds.
         */
        public static final CssKeyword staticKeyword = CssKeyword.ofString("static");
        public static final CssKeyword relativeKeyword = CssKeyword.ofString("relative");
        public static final CssKeyword absoluteKeyword = CssKeyword.ofString("absolute");
        /**
         * Cursor words run from crosshair through progress. defaultCursorKeyword and
         * textCursorKeyword carry the plain strings default and text; the Cursor suffix exists
         * only in the Java names, so matching by text finds these fields for those words in any
         * context.
         */
        public static final CssKeyword crosshairKeyword = CssKeyword.ofString("crosshair");
        public static final CssKeyword defaultCursorKeyword = CssKeyword.ofString("default");
        public static final CssKeyword pointerKeyword = CssKeyword.ofString("pointer");
        public static final CssKeyword moveKeyword = CssKeyword.ofString("move");
        /**
         * The eight resize cursors are listed as e, ne, nw, n, se, sw, s, w, which is not compass
         * order. Code that needs to rotate or mirror a direction must define its own mapping.
         */
        public static final CssKeyword eResizeKeyword = CssKeyword.ofString("e-resize");
        public static final CssKeyword neResizeKeyword = CssKeyword.ofString("ne-resize");
        public static final CssKeyword nwResizeKeyword = CssKeyword.ofString("nw-resize");
        public static final CssKeyword nResizeKeyword = CssKeyword.ofString("n-resize");
        public static final CssKeyword seResizeKeyword = CssKeyword.ofString("se-resize");
        public static final CssKeyword swResizeKeyword = CssKeyword.ofString("sw-resize");
        public static final CssKeyword sResizeKeyword = CssKeyword.ofString("s-resize");
        public static final CssKeyword wResizeKeyword = CssKeyword.ofString("w-resize");
        /**
         * The text here is just text, the same word a content or property value might use. Only
         * the Java name marks it as a cursor.
         */
        public static final CssKeyword textCursorKeyword = CssKeyword.ofString("text");
        public static final CssKeyword waitKeyword = CssKeyword.ofString("wait");
        public static final CssKeyword helpKeyword = CssKeyword.ofString("help");
        public static final CssKeyword progressKeyword = CssKeyword.ofString("progress");
        /**
         * Display words run from inline to table-caption. noneKeyword above supplies the display
         * value that removes a box and is not repeated here.
         */
        public static final CssKeyword inlineKeyword = CssKeyword.ofString("inline");
        public static final CssKeyword blockKeyword = CssKeyword.ofString("block");
        public static final CssKeyword listItemKeyword = CssKeyword.ofString("list-item");
        public static final CssKeyword runInKeyword = CssKeyword.ofString("run-in");
        public static final CssKeyword inlineBlockKeyword = CssKeyword.ofString("inline-block");
        public static final CssKeyword tableKeyword = CssKeyword.ofString("table");
        public static final CssKeyword inlineTableKeyword = CssKeyword.ofString("inline-table");
        /**
         * The table display words are grouped, with rows and row groups before columns and column
         * groups, and cell and caption last. Their order has no effect on their values.
         */
        public static final CssKeyword tableRowGroupKeyword = CssKeyword.ofString("table-row-group");
        public static final CssKeyword tableHeaderGroupKeyword = CssKeyword.ofString("table-header-group");
        public static final CssKeyword tableFooterGroupKeyword = CssKeyword.ofString("table-footer-group");
        public static final CssKeyword tableRowKeyword = CssKeyword.ofString("table-row");
        public static final CssKeyword tableColumnGroupKeyword = CssKeyword.ofString("table-column-group");
        public static final CssKeyword tableColumnKeyword = CssKeyword.ofString("table-column");
        public static final CssKeyword tableCellKeyword = CssKeyword.ofString("table-cell");
        public static final CssKeyword tableCaptionKeyword = CssKeyword.ofString("table-caption");
        /**
         * both goes with leftKeyword, rightKeyword and noneKeyword above to make the four values
         * for clearing floats.
         */
        public static final CssKeyword bothKeyword = CssKeyword.ofString("both");
        /**
         * visible is the opposite of hiddenKeyword from the border styles. The same hidden field
         * is shared between those two uses.
         */
        public static final CssKeyword visibleKeyword = CssKeyword.ofString("visible");
        /**
         * ltr and rtl are the two base text directions. start and end, defined later, depend on
         * which one is in effect.
         */
        public static final CssKeyword ltrKeyword = CssKeyword.ofString("ltr");
        public static final CssKeyword rtlKeyword = CssKeyword.ofString("rtl");
        /**
         * loose and strict set how strict line breaking is, and keep-all and break-all set how
         * words may be split. normalKeyword above is the shared default for both groups.
         */
        public static final CssKeyword looseKeyword = CssKeyword.ofString("loose");
        public static final CssKeyword strictKeyword = CssKeyword.ofString("strict");
        public static final CssKeyword keepAllKeyword = CssKeyword.ofString("keep-all");
        public static final CssKeyword breakAllKeyword = CssKeyword.ofString("break-all");
        /**
         * show and hide pair with each other. They are separate strings from visibleKeyword and
         * hiddenKeyword, so one pair cannot be matched as the other.
         */
        public static final CssKeyword showKeyword = CssKeyword.ofString("show");
        public static final CssKeyword hideKeyword = CssKeyword.ofString("hide");
        /**
         * invert is a single word that stands apart from the groups around it.
         */
        public static final CssKeyword invertKeyword = CssKeyword.ofString("invert");
        /**
         * inside and outside place a list marker relative to its content box. They come just
         * before the marker type words that follow.
         */
        public static final CssKeyword insideKeyword = CssKeyword.ofString("inside");
        public static final CssKeyword outsideKeyword = CssKeyword.ofString("outside");
        /**
         * List marker types run from disc to upper-alpha. lower-alpha and upper-alpha have
         * separate fields from lower-latin and upper-latin, even though CSS treats each pair as
         * the same counting style; nothing here maps one to the other.
         */
        public static final CssKeyword discKeyword = CssKeyword.ofString("disc");
        public static final CssKeyword circleKeyword = CssKeyword.ofString("circle");
        public static final CssKeyword squareKeyword = CssKeyword.ofString("square");
        public static final CssKeyword decimalKeyword = CssKeyword.ofString("decimal");
        public static final CssKeyword decimalLeadingZeroKeyword = CssKeyword.ofString("decimal-leading-zero");
        public static final CssKeyword lowerRomanKeyword = CssKeyword.ofString("lower-roman");
        public static final CssKeyword upperRomanKeyword = CssKeyword.ofString("upper-roman");
        public static final CssKeyword lowerGreekKeyword = CssKeyword.ofString("lower-greek");
        public static final CssKeyword lowerLatinKeyword = CssKeyword.ofString("lower-latin");
        public static final CssKeyword upperLatinKeyword = CssKeyword.ofString("upper-latin");
        public static final CssKeyword armenianKeyword = CssKeyword.ofString("armenian");
        public static final CssKeyword georgianKeyword = CssKeyword.ofString("georgian");
        public static final CssKeyword lowerAlphaKeyword = CssKeyword.ofString("lower-alpha");
        public static final CssKeyword upperAlphaKeyword = CssKeyword.ofString("upper-alpha");
        /**
         * silent belongs with the volume words from x-soft to x-loud above, but is placed here on
         * its own. A list of volume words built by range would miss it.
         */
        public static final CssKeyword silentKeyword = CssKeyword.ofString("silent");
        /**
         * pre, nowrap, pre-wrap and pre-line, with normalKeyword, make up the classic white space
         * modes. The words preserve and preserve-breaks, further down, are separate fields for a
         * different scheme.
         */
        public static final CssKeyword preKeyword = CssKeyword.ofString("pre");
        public static final CssKeyword nowrapKeyword = CssKeyword.ofString("nowrap");
        public static final CssKeyword preWrapKeyword = CssKeyword.ofString("pre-wrap");
        public static final CssKeyword preLineKeyword = CssKeyword.ofString("pre-line");
        /**
         * justify completes the text alignment words, together with leftKeyword, rightKeyword and
         * centerKeyword defined earlier.
         */
        public static final CssKeyword justifyKeyword = CssKeyword.ofString("justify");
        /**
         * underline, overline, line-through and blink are decoration lines. wavy is a line style;
         * the other decoration styles reuse solid, double, dotted and dashed from the border
         * words.
         */
        public static final CssKeyword underlineKeyword = CssKeyword.ofString("underline");
        public static final CssKeyword overlineKeyword = CssKeyword.ofString("overline");
        public static final CssKeyword lineThroughKeyword = CssKeyword.ofString("line-through");
        public static final CssKeyword blinkKeyword = CssKeyword.ofString("blink");
        public static final CssKeyword wavyKeyword = CssKeyword.ofString("wavy");
        /**
         * embed and bidi-override are the text direction override words, used together with
         * normalKeyword.
         */
        public static final CssKeyword embedKeyword = CssKeyword.ofString("embed");
        public static final CssKeyword bidiOverrideKeyword = CssKeyword.ofString("bidi-override");
        /**
         * male, female and child are generic voice families. They are plain words here, with no
         * link to any voice settings.
         */
        public static final CssKeyword maleKeyword = CssKeyword.ofString("male");
        public static final CssKeyword femaleKeyword = CssKeyword.ofString("female");
        public static final CssKeyword childKeyword = CssKeyword.ofString("child");
        /**
         * always and avoid control page breaking, along with autoKeyword, leftKeyword and
         * rightKeyword from above. avoid-page, avoid-column and avoid-region are defined much
         * later.
         */
        public static final CssKeyword alwaysKeyword = CssKeyword.ofString("always");
        public static final CssKeyword avoidKeyword = CssKeyword.ofString("avoid");
        /**
         * bolder and lighter are the relative weights that go with boldKeyword and normalKeyword.
         * Numeric weights are not keywords and have no fields of this kind.
         */
        public static final CssKeyword bolderKeyword = CssKeyword.ofString("bolder");
        public static final CssKeyword lighterKeyword = CssKeyword.ofString("lighter");
        /**
         * small-caps to titling-caps are the capital letter variants. The all- forms are separate
         * fields from the plain ones.
         */
        public static final CssKeyword smallCapsKeyword = CssKeyword.ofString("small-caps");
        public static final CssKeyword allSmallCapsKeyword = CssKeyword.ofString("all-small-caps");
        public static final CssKeyword petiteCapsKeyword = CssKeyword.ofString("petite-caps");
        public static final CssKeyword allPetiteCapsKeyword = CssKeyword.ofString("all-petite-caps");
        public static final CssKeyword unicaseKeyword = CssKeyword.ofString("unicase");
        public static final CssKeyword titlingCapsKeyword = CssKeyword.ofString("titling-caps");
        /**
         * The four jis names, followed by simplified, traditional, full-width, proportional-width
         * and ruby, are East Asian glyph variant words. The digits in jis78 to jis04 are part of
         * the keyword text, not numbers.
         */
        public static final CssKeyword jis78Keyword = CssKeyword.ofString("jis78");
        public static final CssKeyword jis83Keyword = CssKeyword.ofString("jis83");
        public static final CssKeyword jis90Keyword = CssKeyword.ofString("jis90");
        public static final CssKeyword jis04Keyword = CssKeyword.ofString("jis04");
        public static final CssKeyword simplifiedKeyword = CssKeyword.ofString("simplified");
        public static final CssKeyword traditionalKeyword = CssKeyword.ofString("traditional");
        public static final CssKeyword fullWidthKeyword = CssKeyword.ofString("full-width");
        public static final CssKeyword proportionalWidthKeyword = CssKeyword.ofString("proportional-width");
        public static final CssKeyword rubyKeyword = CssKeyword.ofString("ruby");
        /**
         * Ligature words come in on and off pairs, each no- form following its positive form.
         * contextual and no-contextual close the set in the same way.
         */
        public static final CssKeyword commonLigaturesKeyword = CssKeyword.ofString("common-ligatures");
        public static final CssKeyword noCommonLigaturesKeyword = CssKeyword.ofString("no-common-ligatures");
        public static final CssKeyword discretionaryLigaturesKeyword = CssKeyword.ofString("discretionary-ligatures");
        public static final CssKeyword noDiscretionaryLigaturesKeyword = CssKeyword.ofString("no-discretionary-ligatures");
        public static final CssKeyword historicalLigaturesKeyword = CssKeyword.ofString("historical-ligatures");
        public static final CssKeyword noHistoricalLigaturesKeyword = CssKeyword.ofString("no-historical-ligatures");
        public static final CssKeyword contextualKeyword = CssKeyword.ofString("contextual");
        public static final CssKeyword noContextualKeyword = CssKeyword.ofString("no-contextual");
        /**
         * These are number forms: lining and oldstyle figures, proportional and tabular widths,
         * two fraction styles, then ordinal and slashed-zero. Within each of the first three
         * pairs, CSS allows only one member at a time, but nothing here enforces that.
         */
        public static final CssKeyword liningNumsKeyword = CssKeyword.ofString("lining-nums");
        public static final CssKeyword oldstyleNumsKeyword = CssKeyword.ofString("oldstyle-nums");
        public static final CssKeyword proportionalNumsKeyword = CssKeyword.ofString("proportional-nums");
        public static final CssKeyword tabularNumsKeyword = CssKeyword.ofString("tabular-nums");
        public static final CssKeyword diagonalFractionsKeyword = CssKeyword.ofString("diagonal-fractions");
        public static final CssKeyword stackedFractionsKeyword = CssKeyword.ofString("stacked-fractions");
        public static final CssKeyword ordinalKeyword = CssKeyword.ofString("ordinal");
        public static final CssKeyword slashedZeroKeyword = CssKeyword.ofString("slashed-zero");
        /**
         * italic and oblique are the slanted font styles; normalKeyword is the upright one.
         */
        public static final CssKeyword italicKeyword = CssKeyword.ofString("italic");
        public static final CssKeyword obliqueKeyword = CssKeyword.ofString("oblique");
        /**
         * Width words run from ultra-condensed to ultra-expanded in nine CSS steps. These eight
         * fields list them from narrowest to widest, and the middle step is normalKeyword, which
         * is not repeated here.
         */
        public static final CssKeyword ultraCondensedKeyword = CssKeyword.ofString("ultra-condensed");
        public static final CssKeyword extraCondensedKeyword = CssKeyword.ofString("extra-condensed");
        public static final CssKeyword condensedKeyword = CssKeyword.ofString("condensed");
        public static final CssKeyword semiCondensedKeyword = CssKeyword.ofString("semi-condensed");
        public static final CssKeyword semiExpandedKeyword = CssKeyword.ofString("semi-expanded");
        public static final CssKeyword expandedKeyword = CssKeyword.ofString("expanded");
        public static final CssKeyword extraExpandedKeyword = CssKeyword.ofString("extra-expanded");
        public static final CssKeyword ultraExpandedKeyword = CssKeyword.ofString("ultra-expanded");
        /**
         * digits and continuous are the two speech words for reading numbers, either digit by
         * digit or as whole numbers.
         */
        public static final CssKeyword digitsKeyword = CssKeyword.ofString("digits");
        public static final CssKeyword continuousKeyword = CssKeyword.ofString("continuous");
        /**
         * capitalize, uppercase and lowercase are text case transforms; noneKeyword leaves case as
         * written. These fields hold only the words, and no transform is carried out here.
         */
        public static final CssKeyword capitalizeKeyword = CssKeyword.ofString("capitalize");
        public static final CssKeyword uppercaseKeyword = CssKeyword.ofString("uppercase");
        public static final CssKeyword lowercaseKeyword = CssKeyword.ofString("lowercase");
        /**
         * The four quote words either insert quote marks or skip them. In CSS the no- forms still
         * move the nesting depth without producing output.
         */
        public static final CssKeyword openQuoteKeyword = CssKeyword.ofString("open-quote");
        public static final CssKeyword closeQuoteKeyword = CssKeyword.ofString("close-quote");
        public static final CssKeyword noOpenQuoteKeyword = CssKeyword.ofString("no-open-quote");
        public static final CssKeyword noCloseQuoteKeyword = CssKeyword.ofString("no-close-quote");
        /**
         * once, spell-out and code are single speech words, kept next to the quote words with no
         * grouping between them.
         */
        public static final CssKeyword onceKeyword = CssKeyword.ofString("once");
        public static final CssKeyword spellOutKeyword = CssKeyword.ofString("spell-out");
        public static final CssKeyword codeKeyword = CssKeyword.ofString("code");
        /**
         * repeating to non-repeating are separate plain words placed together. They share no state
         * and no ordering.
         */
        public static final CssKeyword repeatingKeyword = CssKeyword.ofString("repeating");
        public static final CssKeyword numericKeyword = CssKeyword.ofString("numeric");
        public static final CssKeyword symbolicKeyword = CssKeyword.ofString("symbolic");
        public static final CssKeyword additiveKeyword = CssKeyword.ofString("additive");
        public static final CssKeyword nonRepeatingKeyword = CssKeyword.ofString("non-repeating");
        /**
         * horizontal-tb, vertical-rl and vertical-lr are the three writing modes. The first lays
         * lines top to bottom; the other two stack vertical lines from right to left and from left
         * to right.
         */
        public static final CssKeyword horizontalTbKeyword = CssKeyword.ofString("horizontal-tb");
        public static final CssKeyword verticalRlKeyword = CssKeyword.ofString("vertical-rl");
        public static final CssKeyword verticalLrKeyword = CssKeyword.ofString("vertical-lr");
        /**
         * objects, spaces, ink and edges are single words kept together.
         */
        public static final CssKeyword objectsKeyword = CssKeyword.ofString("objects");
        public static final CssKeyword spacesKeyword = CssKeyword.ofString("spaces");
        public static final CssKeyword inkKeyword = CssKeyword.ofString("ink");
        public static final CssKeyword edgesKeyword = CssKeyword.ofString("edges");
        /**
         * box-decoration stands alone, a hyphenated word with no companions here.
         */
        public static final CssKeyword boxDecorationKeyword = CssKeyword.ofString("box-decoration");
        /**
         * filled and open choose whether emphasis marks are solid or hollow, and dot to sesame
         * choose their shape. The circle shape reuses circleKeyword from the list marker words.
         */
        public static final CssKeyword filledKeyword = CssKeyword.ofString("filled");
        public static final CssKeyword openKeyword = CssKeyword.ofString("open");
        public static final CssKeyword dotKeyword = CssKeyword.ofString("dot");
        public static final CssKeyword doubleCircleKeyword = CssKeyword.ofString("double-circle");
        public static final CssKeyword triangleKeyword = CssKeyword.ofString("triangle");
        public static final CssKeyword sesameKeyword = CssKeyword.ofString("sesame");
        /**
         * over and under place emphasis marks or ruby text on one side of the line. They are
         * separate from aboveKeyword and belowKeyword.
         */
        public static final CssKeyword overKeyword = CssKeyword.ofString("over");
        public static final CssKeyword underKeyword = CssKeyword.ofString("under");
        /**
         * first, allow-end and force-end, with lastKeyword from above, are the hanging punctuation
         * words.
         */
        public static final CssKeyword firstKeyword = CssKeyword.ofString("first");
        public static final CssKeyword allowEndKeyword = CssKeyword.ofString("allow-end");
        public static final CssKeyword forceEndKeyword = CssKeyword.ofString("force-end");
        /**
         * break-word is its own field, separate from keepAllKeyword and breakAllKeyword.
         */
        public static final CssKeyword breakWordKeyword = CssKeyword.ofString("break-word");
        /**
         * preserve and preserve-breaks are collapsing words separate from preKeyword and
         * nowrapKeyword above. Nothing here relates the two schemes.
         */
        public static final CssKeyword preserveKeyword = CssKeyword.ofString("preserve");
        public static final CssKeyword preserveBreaksKeyword = CssKeyword.ofString("preserve-breaks");
        /**
         * mixed, upright and the three sideways forms, with use-glyph-orientation, are text
         * orientation words for vertical writing.
         */
        public static final CssKeyword mixedKeyword = CssKeyword.ofString("mixed");
        public static final CssKeyword uprightKeyword = CssKeyword.ofString("upright");
        public static final CssKeyword sidewaysRightKeyword = CssKeyword.ofString("sideways-right");
        public static final CssKeyword sidewaysLeftKeyword = CssKeyword.ofString("sideways-left");
        public static final CssKeyword sidewaysKeyword = CssKeyword.ofString("sideways");
        public static final CssKeyword useGlyphOrientationKeyword = CssKeyword.ofString("use-glyph-orientation");
        /**
         * start and end are relative to text direction, unlike leftKeyword and rightKeyword, which
         * name fixed sides.
         */
        public static final CssKeyword startKeyword = CssKeyword.ofString("start");
        public static final CssKeyword endKeyword = CssKeyword.ofString("end");
        /**
         * manual is a single word. autoKeyword and noneKeyword, its usual companions, are defined
         * near the top.
         */
        public static final CssKeyword manualKeyword = CssKeyword.ofString("manual");
        /**
         * inter-word to inter-character are justification methods, with distribute-letter and
         * distribute-space among them. line-edge, before and after sit inside the run.
         */
        public static final CssKeyword interWordKeyword = CssKeyword.ofString("inter-word");
        public static final CssKeyword distributeKeyword = CssKeyword.ofString("distribute");
        public static final CssKeyword literalPunctuationKeyword = CssKeyword.ofString("literal-punctuation");
        public static final CssKeyword noPunctuationKeyword = CssKeyword.ofString("no-punctuation");
        public static final CssKeyword distributeLetterKeyword = CssKeyword.ofString("distribute-letter");
        public static final CssKeyword distributeSpaceKeyword = CssKeyword.ofString("distribute-space");
        public static final CssKeyword lineEdgeKeyword = CssKeyword.ofString("line-edge");
        public static final CssKeyword beforeKeyword = CssKeyword.ofString("before");
        public static final CssKeyword afterKeyword = CssKeyword.ofString("after");
        public static final CssKeyword interCharacterKeyword = CssKeyword.ofString("inter-character");
        /**
         * meet and slice are the two scaling choices when an image keeps its aspect ratio: fit
         * inside or fill and crop.
         */
        public static final CssKeyword meetKeyword = CssKeyword.ofString("meet");
        public static final CssKeyword sliceKeyword = CssKeyword.ofString("slice");
        /**
         * landscape and portrait give page orientation, and a5 to ledger are named page sizes. The
         * sizes' dimensions are not held here, so code that needs millimetres or inches must get
         * them elsewhere.
         */
        public static final CssKeyword landscapeKeyword = CssKeyword.ofString("landscape");
        public static final CssKeyword portraitKeyword = CssKeyword.ofString("portrait");
        public static final CssKeyword a5Keyword = CssKeyword.ofString("a5");
        public static final CssKeyword a4Keyword = CssKeyword.ofString("a4");
        public static final CssKeyword a3Keyword = CssKeyword.ofString("a3");
        public static final CssKeyword b5Keyword = CssKeyword.ofString("b5");
        public static final CssKeyword b4Keyword = CssKeyword.ofString("b4");
        public static final CssKeyword letterKeyword = CssKeyword.ofString("letter");
        public static final CssKeyword legalKeyword = CssKeyword.ofString("legal");
        public static final CssKeyword ledgerKeyword = CssKeyword.ofString("ledger");
        /**
         * page, recto, verso, column and region name targets for forced breaks, and the avoid-
         * forms that follow are their avoiding counterparts. The plain avoidKeyword above covers
         * all targets at once.
         */
        public static final CssKeyword pageKeyword = CssKeyword.ofString("page");
        public static final CssKeyword rectoKeyword = CssKeyword.ofString("recto");
        public static final CssKeyword versoKeyword = CssKeyword.ofString("verso");
        public static final CssKeyword columnKeyword = CssKeyword.ofString("column");
        public static final CssKeyword regionKeyword = CssKeyword.ofString("region");
        public static final CssKeyword avoidPageKeyword = CssKeyword.ofString("avoid-page");
        public static final CssKeyword avoidColumnKeyword = CssKeyword.ofString("avoid-column");
        public static final CssKeyword avoidRegionKeyword = CssKeyword.ofString("avoid-region");
        /**
         * balance is a single word placed just before the movement words.
         */
        public static final CssKeyword balanceKeyword = CssKeyword.ofString("balance");
        /**
         * forward, reverse, slide and alternate are movement and direction words. infinite is the
         * one repeat count here; finite counts would be numbers, not keywords.
         */
        public static final CssKeyword forwardKeyword = CssKeyword.ofString("forward");
        public static final CssKeyword reverseKeyword = CssKeyword.ofString("reverse");
        public static final CssKeyword slideKeyword = CssKeyword.ofString("slide");
        public static final CssKeyword alternateKeyword = CssKeyword.ofString("alternate");
        public static final CssKeyword infiniteKeyword = CssKeyword.ofString("infinite");
        /**
         * no-change and reset-size belong with useScriptKeyword above. font-size to max-size
         * follow as a separate run of sizing words.
         */
        public static final CssKeyword noChangeKeyword = CssKeyword.ofString("no-change");
        public static final CssKeyword resetSizeKeyword = CssKeyword.ofString("reset-size");
        public static final CssKeyword fontSizeKeyword = CssKeyword.ofString("font-size");
        public static final CssKeyword textSizeKeyword = CssKeyword.ofString("text-size");
        public static final CssKeyword maxSizeKeyword = CssKeyword.ofString("max-size");
        /**
         * These are alternatives for how line height is stacked: include or exclude ruby, consider
         * or disregard shifts, and several height strategies ending with grid-height.
         */
        public static final CssKeyword excludeRubyKeyword = CssKeyword.ofString("exclude-ruby");
        public static final CssKeyword includeRubyKeyword = CssKeyword.ofString("include-ruby");
        public static final CssKeyword considerShiftsKeyword = CssKeyword.ofString("consider-shifts");
        public static final CssKeyword disregardShiftsKeyword = CssKeyword.ofString("disregard-shifts");
        public static final CssKeyword inlineLineHeightKeyword = CssKeyword.ofString("inline-line-height");
        public static final CssKeyword blockLineHeightKeyword = CssKeyword.ofString("block-line-height");
        public static final CssKeyword maxHeightKeyword = CssKeyword.ofString("max-height");
        public static final CssKeyword gridHeightKeyword = CssKeyword.ofString("grid-height");
        /**
         * scale-down is the last of the fitting words, with coverKeyword, containKeyword,
         * fillKeyword and noneKeyword above.
         */
        public static final CssKeyword scaleDownKeyword = CssKeyword.ofString("scale-down");
        /**
         * window and tab are places to open new content. windowKeyword holds the same text as
         * systemWindowKeyword further down.
         */
        public static final CssKeyword windowKeyword = CssKeyword.ofString("window");
        public static final CssKeyword tabKeyword = CssKeyword.ofString("tab");
        /**
         * front and back add to the placement words above, such as behindKeyword and aboveKeyword.
         */
        public static final CssKeyword frontKeyword = CssKeyword.ofString("front");
        public static final CssKeyword backKeyword = CssKeyword.ofString("back");
        /**
         * The three box edges are listed from outermost to innermost: border, padding, content.
         */
        public static final CssKeyword borderBoxKeyword = CssKeyword.ofString("border-box");
        public static final CssKeyword paddingBoxKeyword = CssKeyword.ofString("padding-box");
        public static final CssKeyword contentBoxKeyword = CssKeyword.ofString("content-box");
        /**
         * caption to status-bar are the system font names. menuKeyword holds the same text as
         * systemMenuKeyword below, so a lookup by text alone finds two fields.
         */
        public static final CssKeyword captionKeyword = CssKeyword.ofString("caption");
        public static final CssKeyword iconKeyword = CssKeyword.ofString("icon");
        public static final CssKeyword menuKeyword = CssKeyword.ofString("menu");
        public static final CssKeyword messageBoxKeyword = CssKeyword.ofString("message-box");
        public static final CssKeyword smallCaptionKeyword = CssKeyword.ofString("small-caption");
        public static final CssKeyword statusBarKeyword = CssKeyword.ofString("status-bar");
        /**
         * Named colour keywords start here, in alphabetical order. Each is matched by a CssColor
         * field with the same stem further down. A keyword holds only the name, so turning a name
         * into its colour means pairing the two lists by stem, as with aliceblueKeyword and
         * aliceblueColor.
         */
        public static final CssKeyword aliceblueKeyword = CssKeyword.ofString("aliceblue");
        public static final CssKeyword antiquewhiteKeyword = CssKeyword.ofString("antiquewhite");
        public static final CssKeyword aquaKeyword = CssKeyword.ofString("aqua");
        public static final CssKeyword aquamarineKeyword = CssKeyword.ofString("aquamarine");
        public static final CssKeyword azureKeyword = CssKeyword.ofString("azure");
        public static final CssKeyword beigeKeyword = CssKeyword.ofString("beige");
        public static final CssKeyword bisqueKeyword = CssKeyword.ofString("bisque");
        public static final CssKeyword blackKeyword = CssKeyword.ofString("black");
        public static final CssKeyword blanchedalmondKeyword = CssKeyword.ofString("blanchedalmond");
        public static final CssKeyword blueKeyword = CssKeyword.ofString("blue");
        /**
         * The Java name uses camel case, blueViolet, while the text is the single word blueviolet.
         * Only the Java name differs in style from the other colours.
         */
        public static final CssKeyword blueVioletKeyword = CssKeyword.ofString("blueviolet");
        public static final CssKeyword brownKeyword = CssKeyword.ofString("brown");
        public static final CssKeyword burlywoodKeyword = CssKeyword.ofString("burlywood");
        public static final CssKeyword cadetblueKeyword = CssKeyword.ofString("cadetblue");
        public static final CssKeyword chartreuseKeyword = CssKeyword.ofString("chartreuse");
        public static final CssKeyword chocolateKeyword = CssKeyword.ofString("chocolate");
        public static final CssKeyword coralKeyword = CssKeyword.ofString("coral");
        public static final CssKeyword cornflowerblueKeyword = CssKeyword.ofString("cornflowerblue");
        public static final CssKeyword cornsilkKeyword = CssKeyword.ofString("cornsilk");
        public static final CssKeyword crimsonKeyword = CssKeyword.ofString("crimson");
        /**
         * cyan and aqua are separate keywords, but their colour fields below hold the same triple,
         * 0, 255, 255.
         */
        public static final CssKeyword cyanKeyword = CssKeyword.ofString("cyan");
        public static final CssKeyword darkblueKeyword = CssKeyword.ofString("darkblue");
        public static final CssKeyword darkcyanKeyword = CssKeyword.ofString("darkcyan");
        public static final CssKeyword darkgoldenrodKeyword = CssKeyword.ofString("darkgoldenrod");
        /**
         * Both spellings, gray and grey, get their own keyword. Every gray and grey pair leads to
         * colour fields with equal components; for example, darkgray and darkgrey both map to 169,
         * 169, 169.
         */
        public static final CssKeyword darkgrayKeyword = CssKeyword.ofString("darkgray");
        public static final CssKeyword darkgreenKeyword = CssKeyword.ofString("darkgreen");
        public static final CssKeyword darkgreyKeyword = CssKeyword.ofString("darkgrey");
        public static final CssKeyword darkkhakiKeyword = CssKeyword.ofString("darkkhaki");
        public static final CssKeyword darkmagentaKeyword = CssKeyword.ofString("darkmagenta");
        public static final CssKeyword darkolivegreenKeyword = CssKeyword.ofString("darkolivegreen");
        public static final CssKeyword darkorangeKeyword = CssKeyword.ofString("darkorange");
        public static final CssKeyword darkorchidKeyword = CssKeyword.ofString("darkorchid");
        public static final CssKeyword darkredKeyword = CssKeyword.ofString("darkred");
        public static final CssKeyword darksalmonKeyword = CssKeyword.ofString("darksalmon");
        public static final CssKeyword darkseagreenKeyword = CssKeyword.ofString("darkseagreen");
        public static final CssKeyword darkslateblueKeyword = CssKeyword.ofString("darkslateblue");
        public static final CssKeyword darkslategrayKeyword = CssKeyword.ofString("darkslategray");
        public static final CssKeyword darkslategreyKeyword = CssKeyword.ofString("darkslategrey");
        public static final CssKeyword darkturquoiseKeyword = CssKeyword.ofString("darkturquoise");
        public static final CssKeyword darkvioletKeyword = CssKeyword.ofString("darkviolet");
        public static final CssKeyword deeppinkKeyword = CssKeyword.ofString("deeppink");
        public static final CssKeyword deepskyblueKeyword = CssKeyword.ofString("deepskyblue");
        public static final CssKeyword dimgrayKeyword = CssKeyword.ofString("dimgray");
        public static final CssKeyword dimgreyKeyword = CssKeyword.ofString("dimgrey");
        public static final CssKeyword dodgerblueKeyword = CssKeyword.ofString("dodgerblue");
        public static final CssKeyword firebrickKeyword = CssKeyword.ofString("firebrick");
        public static final CssKeyword floralwhiteKeyword = CssKeyword.ofString("floralwhite");
        public static final CssKeyword forestgreenKeyword = CssKeyword.ofString("forestgreen");
        /**
         * fuchsia and magenta likewise map to equal triples, 255, 0, 255.
         */
        public static final CssKeyword fuchsiaKeyword = CssKeyword.ofString("fuchsia");
        public static final CssKeyword gainsboroKeyword = CssKeyword.ofString("gainsboro");
        public static final CssKeyword ghostwhiteKeyword = CssKeyword.ofString("ghostwhite");
        public static final CssKeyword goldKeyword = CssKeyword.ofString("gold");
        public static final CssKeyword goldenrodKeyword = CssKeyword.ofString("goldenrod");
        public static final CssKeyword grayKeyword = CssKeyword.ofString("gray");
        /**
         * green maps to 0, 128, 0 below, while lime maps to 0, 255, 0. The plain name green is
         * therefore not the brightest green here.
         */
        public static final CssKeyword greenKeyword = CssKeyword.ofString("green");
        public static final CssKeyword greenyellowKeyword = CssKeyword.ofString("greenyellow");
        public static final CssKeyword greyKeyword = CssKeyword.ofString("grey");
        public static final CssKeyword honeydewKeyword = CssKeyword.ofString("honeydew");
        public static final CssKeyword hotpinkKeyword = CssKeyword.ofString("hotpink");
        public static final CssKeyword indianredKeyword = CssKeyword.ofString("indianred");
        public static final CssKeyword indigoKeyword = CssKeyword.ofString("indigo");
        public static final CssKeyword ivoryKeyword = CssKeyword.ofString("ivory");
        public static final CssKeyword khakiKeyword = CssKeyword.ofString("khaki");
        public static final CssKeyword lavenderKeyword = CssKeyword.ofString("lavender");
        public static final CssKeyword lavenderblushKeyword = CssKeyword.ofString("lavenderblush");
        public static final CssKeyword lawngreenKeyword = CssKeyword.ofString("lawngreen");
        public static final CssKeyword lemonchiffonKeyword = CssKeyword.ofString("lemonchiffon");
        public static final CssKeyword lightblueKeyword = CssKeyword.ofString("lightblue");
        public static final CssKeyword lightcoralKeyword = CssKeyword.ofString("lightcoral");
        public static final CssKeyword lightcyanKeyword = CssKeyword.ofString("lightcyan");
        public static final CssKeyword lightgoldenrodyellowKeyword = CssKeyword.ofString("lightgoldenrodyellow");
        public static final CssKeyword lightgrayKeyword = CssKeyword.ofString("lightgray");
        public static final CssKeyword lightgreenKeyword = CssKeyword.ofString("lightgreen");
        public static final CssKeyword lightgreyKeyword = CssKeyword.ofString("lightgrey");
        public static final CssKeyword lightpinkKeyword = CssKeyword.ofString("lightpink");
        public static final CssKeyword lightsalmonKeyword = CssKeyword.ofString("lightsalmon");
        public static final CssKeyword lightseagreenKeyword = CssKeyword.ofString("lightseagreen");
        public static final CssKeyword lightskyblueKeyword = CssKeyword.ofString("lightskyblue");
        public static final CssKeyword lightslategrayKeyword = CssKeyword.ofString("lightslategray");
        public static final CssKeyword lightslategreyKeyword = CssKeyword.ofString("lightslategrey");
        public static final CssKeyword lightsteelblueKeyword = CssKeyword.ofString("lightsteelblue");
        public static final CssKeyword lightyellowKeyword = CssKeyword.ofString("lightyellow");
        /**
         * lime is the keyword whose colour puts the full 255 in green alone.
         */
        public static final CssKeyword limeKeyword = CssKeyword.ofString("lime");
        public static final CssKeyword limegreenKeyword = CssKeyword.ofString("limegreen");
        public static final CssKeyword linenKeyword = CssKeyword.ofString("linen");
        public static final CssKeyword magentaKeyword = CssKeyword.ofString("magenta");
        public static final CssKeyword maroonKeyword = CssKeyword.ofString("maroon");
        public static final CssKeyword mediumaquamarineKeyword = CssKeyword.ofString("mediumaquamarine");
        public static final CssKeyword mediumblueKeyword = CssKeyword.ofString("mediumblue");
        public static final CssKeyword mediumorchidKeyword = CssKeyword.ofString("mediumorchid");
        public static final CssKeyword mediumpurpleKeyword = CssKeyword.ofString("mediumpurple");
        public static final CssKeyword mediumseagreenKeyword = CssKeyword.ofString("mediumseagreen");
        public static final CssKeyword mediumslateblueKeyword = CssKeyword.ofString("mediumslateblue");
        public static final CssKeyword mediumspringgreenKeyword = CssKeyword.ofString("mediumspringgreen");
        public static final CssKeyword mediumturquoiseKeyword = CssKeyword.ofString("mediumturquoise");
        public static final CssKeyword mediumvioletredKeyword = CssKeyword.ofString("mediumvioletred");
        public static final CssKeyword midnightblueKeyword = CssKeyword.ofString("midnightblue");
        public static final CssKeyword mintcreamKeyword = CssKeyword.ofString("mintcream");
        public static final CssKeyword mistyroseKeyword = CssKeyword.ofString("mistyrose");
        public static final CssKeyword moccasinKeyword = CssKeyword.ofString("moccasin");
        public static final CssKeyword navajowhiteKeyword = CssKeyword.ofString("navajowhite");
        public static final CssKeyword navyKeyword = CssKeyword.ofString("navy");
        public static final CssKeyword oldlaceKeyword = CssKeyword.ofString("oldlace");
        public static final CssKeyword oliveKeyword = CssKeyword.ofString("olive");
        public static final CssKeyword olivedrabKeyword = CssKeyword.ofString("olivedrab");
        public static final CssKeyword orangeKeyword = CssKeyword.ofString("orange");
        public static final CssKeyword orangeredKeyword = CssKeyword.ofString("orangered");
        public static final CssKeyword orchidKeyword = CssKeyword.ofString("orchid");
        public static final CssKeyword palegoldenrodKeyword = CssKeyword.ofString("palegoldenrod");
        public static final CssKeyword palegreenKeyword = CssKeyword.ofString("palegreen");
        public static final CssKeyword paleturquoiseKeyword = CssKeyword.ofString("paleturquoise");
        public static final CssKeyword palevioletredKeyword = CssKeyword.ofString("palevioletred");
        public static final CssKeyword papayawhipKeyword = CssKeyword.ofString("papayawhip");
        public static final CssKeyword peachpuffKeyword = CssKeyword.ofString("peachpuff");
        public static final CssKeyword peruKeyword = CssKeyword.ofString("peru");
        public static final CssKeyword pinkKeyword = CssKeyword.ofString("pink");
        public static final CssKeyword plumKeyword = CssKeyword.ofString("plum");
        public static final CssKeyword powderblueKeyword = CssKeyword.ofString("powderblue");
        public static final CssKeyword purpleKeyword = CssKeyword.ofString("purple");
        /**
         * red maps to the full 255 in red alone. Unlike green, the plain name here is the pure
         * channel.
         */
        public static final CssKeyword redKeyword = CssKeyword.ofString("red");
        public static final CssKeyword rosybrownKeyword = CssKeyword.ofString("rosybrown");
        public static final CssKeyword royalblueKeyword = CssKeyword.ofString("royalblue");
        public static final CssKeyword saddlebrownKeyword = CssKeyword.ofString("saddlebrown");
        public static final CssKeyword salmonKeyword = CssKeyword.ofString("salmon");
        public static final CssKeyword sandybrownKeyword = CssKeyword.ofString("sandybrown");
        public static final CssKeyword seagreenKeyword = CssKeyword.ofString("seagreen");
        public static final CssKeyword seashellKeyword = CssKeyword.ofString("seashell");
        public static final CssKeyword siennaKeyword = CssKeyword.ofString("sienna");
        public static final CssKeyword silverKeyword = CssKeyword.ofString("silver");
        public static final CssKeyword skyblueKeyword = CssKeyword.ofString("skyblue");
        public static final CssKeyword slateblueKeyword = CssKeyword.ofString("slateblue");
        public static final CssKeyword slategrayKeyword = CssKeyword.ofString("slategray");
        public static final CssKeyword slategreyKeyword = CssKeyword.ofString("slategrey");
        public static final CssKeyword snowKeyword = CssKeyword.ofString("snow");
        public static final CssKeyword springgreenKeyword = CssKeyword.ofString("springgreen");
        public static final CssKeyword steelblueKeyword = CssKeyword.ofString("steelblue");
        public static final CssKeyword tanKeyword = CssKeyword.ofString("tan");
        public static final CssKeyword tealKeyword = CssKeyword.ofString("teal");
        public static final CssKeyword thistleKeyword = CssKeyword.ofString("thistle");
        public static final CssKeyword tomatoKeyword = CssKeyword.ofString("tomato");
        public static final CssKeyword turquoiseKeyword = CssKeyword.ofString("turquoise");
        public static final CssKeyword violetKeyword = CssKeyword.ofString("violet");
        public static final CssKeyword wheatKeyword = CssKeyword.ofString("wheat");
        public static final CssKeyword whiteKeyword = CssKeyword.ofString("white");
        public static final CssKeyword whitesmokeKeyword = CssKeyword.ofString("whitesmoke");
        public static final CssKeyword yellowKeyword = CssKeyword.ofString("yellow");
        public static final CssKeyword yellowgreenKeyword = CssKeyword.ofString("yellowgreen");
        /**
         * System colour keywords follow. Their Java names add a system prefix that the text lacks,
         * so the text matched is, for example, activeborder. Two of them, menu and window, repeat
         * the text of earlier fields.
         */
        public static final CssKeyword systemActiveBorderKeyword = CssKeyword.ofString("activeborder");
        public static final CssKeyword systemActiveCaptionKeyword = CssKeyword.ofString("activecaption");
        public static final CssKeyword systemAppWorkspaceKeyword = CssKeyword.ofString("appworkspace");
        /**
         * The text background is also the name of the shorthand property. As a keyword it is just
         * that word, with nothing tying it to the property.
         */
        public static final CssKeyword systemBackgroundKeyword = CssKeyword.ofString("background");
        public static final CssKeyword systemButtonFaceKeyword = CssKeyword.ofString("buttonface");
        public static final CssKeyword systemButtonHighlightKeyword = CssKeyword.ofString("buttonhighlight");
        public static final CssKeyword systemButtonShadowKeyword = CssKeyword.ofString("buttonshadow");
        public static final CssKeyword systemButtonTextKeyword = CssKeyword.ofString("buttontext");
        public static final CssKeyword systemCaptionTextKeyword = CssKeyword.ofString("captiontext");
        public static final CssKeyword systemGrayTextKeyword = CssKeyword.ofString("graytext");
        public static final CssKeyword systemHighlightKeyword = CssKeyword.ofString("highlight");
        public static final CssKeyword systemHighlightTextKeyword = CssKeyword.ofString("highlighttext");
        public static final CssKeyword systemInactiveBorderKeyword = CssKeyword.ofString("inactiveborder");
        public static final CssKeyword systemInactiveCaptionKeyword = CssKeyword.ofString("inactivecaption");
        public static final CssKeyword systemInactiveCaptionTextKeyword = CssKeyword.ofString("inactivecaptiontext");
        public static final CssKeyword systemInfoBackgroundKeyword = CssKeyword.ofString("infobackground");
        public static final CssKeyword systemInfoTextKeyword = CssKeyword.ofString("infotext");
        /**
         * This has the same text as menuKeyword above, but it is built by a separate ofString
         * call.
         */
        public static final CssKeyword systemMenuKeyword = CssKeyword.ofString("menu");
        public static final CssKeyword systemMenuTextKeyword = CssKeyword.ofString("menutext");
        public static final CssKeyword systemScrollbarKeyword = CssKeyword.ofString("scrollbar");
        public static final CssKeyword systemThreeDDarkShadowKeyword = CssKeyword.ofString("threeddarkshadow");
        public static final CssKeyword systemThreeDFaceKeyword = CssKeyword.ofString("threedface");
        public static final CssKeyword systemThreeDHighlightKeyword = CssKeyword.ofString("threedhighlight");
        public static final CssKeyword systemThreeDLightShadowKeyword = CssKeyword.ofString("threedlightshadow");
        public static final CssKeyword systemThreeDShadowKeyword = CssKeyword.ofString("threedshadow");
        /**
         * This has the same text as windowKeyword above, and is likewise made by its own call.
         */
        public static final CssKeyword systemWindowKeyword = CssKeyword.ofString("window");
        public static final CssKeyword systemWindowFrameKeyword = CssKeyword.ofString("windowframe");
        public static final CssKeyword systemWindowTextKeyword = CssKeyword.ofString("windowtext");
        /**
         * transparent is the last keyword before the colour objects. currentcolor comes after them
         * at the very end, so the colour objects do not close the list.
         */
        public static final CssKeyword transparentKeyword = CssKeyword.ofString("transparent");
        /**
         * Colour objects start here. Each is built by CssColor.rgb2 from three components given as
         * whole-number floats between 0 and 255, in the order its name gives; aliceblueColor, for
         * instance, passes 240, 248, 255. The f suffix makes each literal a float.
         */
        public static final CssColor aliceblueColor = CssColor.rgb2(240.0f, 248.0f, 255.0f);
        public static final CssColor antiquewhiteColor = CssColor.rgb2(250.0f, 235.0f, 215.0f);
        public static final CssColor aquaColor = CssColor.rgb2(0.0f, 255.0f, 255.0f);
        public static final CssColor aquamarineColor = CssColor.rgb2(127.0f, 255.0f, 212.0f);
        public static final CssColor azureColor = CssColor.rgb2(240.0f, 255.0f, 255.0f);
        public static final CssColor beigeColor = CssColor.rgb2(245.0f, 245.0f, 220.0f);
        public static final CssColor bisqueColor = CssColor.rgb2(255.0f, 228.0f, 196.0f);
        /**
         * black is all zeros, and whiteColor further down is all 255s, the two ends of the
         * component range used here.
         */
        public static final CssColor blackColor = CssColor.rgb2(0.0f, 0.0f, 0.0f);
        public static final CssColor blanchedalmondColor = CssColor.rgb2(255.0f, 235.0f, 205.0f);
        public static final CssColor blueColor = CssColor.rgb2(0.0f, 0.0f, 255.0f);
        /**
         * This field pairs with blueVioletKeyword. Both keep the camel case stem, so mapping by
         * Java name still matches them.
         */
        public static final CssColor blueVioletColor = CssColor.rgb2(138.0f, 43.0f, 226.0f);
        public static final CssColor brownColor = CssColor.rgb2(165.0f, 42.0f, 42.0f);
        public static final CssColor burlywoodColor = CssColor.rgb2(222.0f, 184.0f, 135.0f);
        public static final CssColor cadetblueColor = CssColor.rgb2(95.0f, 158.0f, 160.0f);
        public static final CssColor chartreuseColor = CssColor.rgb2(127.0f, 255.0f, 0.0f);
        public static final CssColor chocolateColor = CssColor.rgb2(210.0f, 105.0f, 30.0f);
        public static final CssColor coralColor = CssColor.rgb2(255.0f, 127.0f, 80.0f);
        public static final CssColor cornflowerblueColor = CssColor.rgb2(100.0f, 149.0f, 237.0f);
        public static final CssColor cornsilkColor = CssColor.rgb2(255.0f, 248.0f, 220.0f);
        public static final CssColor crimsonColor = CssColor.rgb2(220.0f, 20.0f, 60.0f);
        /**
         * cyanColor has the same components as aquaColor but is a separate object, created by its
         * own rgb2 call. Whether the two compare equal depends on CssColor, not on reference
         * identity.
         */
        public static final CssColor cyanColor = CssColor.rgb2(0.0f, 255.0f, 255.0f);
        public static final CssColor darkblueColor = CssColor.rgb2(0.0f, 0.0f, 139.0f);
        public static final CssColor darkcyanColor = CssColor.rgb2(0.0f, 139.0f, 139.0f);
        public static final CssColor darkgoldenrodColor = CssColor.rgb2(184.0f, 134.0f, 11.0f);
        /**
         * darkgray at 169 is lighter than plain gray at 128, so the dark prefix does not order the
         * greys by lightness.
         */
        public static final CssColor darkgrayColor = CssColor.rgb2(169.0f, 169.0f, 169.0f);
        public static final CssColor darkgreenColor = CssColor.rgb2(0.0f, 100.0f, 0.0f);
        public static final CssColor darkgreyColor = CssColor.rgb2(169.0f, 169.0f, 169.0f);
        public static final CssColor darkkhakiColor = CssColor.rgb2(189.0f, 183.0f, 107.0f);
        public static final CssColor darkmagentaColor = CssColor.rgb2(139.0f, 0.0f, 139.0f);
        public static final CssColor darkolivegreenColor = CssColor.rgb2(85.0f, 107.0f, 47.0f);
        public static final CssColor darkorangeColor = CssColor.rgb2(255.0f, 140.0f, 0.0f);
        public static final CssColor darkorchidColor = CssColor.rgb2(153.0f, 50.0f, 204.0f);
        public static final CssColor darkredColor = CssColor.rgb2(139.0f, 0.0f, 0.0f);
        public static final CssColor darksalmonColor = CssColor.rgb2(233.0f, 150.0f, 122.0f);
        public static final CssColor darkseagreenColor = CssColor.rgb2(143.0f, 188.0f, 143.0f);
        public static final CssColor darkslateblueColor = CssColor.rgb2(72.0f, 61.0f, 139.0f);
        public static final CssColor darkslategrayColor = CssColor.rgb2(47.0f, 79.0f, 79.0f);
        public static final CssColor darkslategreyColor = CssColor.rgb2(47.0f, 79.0f, 79.0f);
        public static final CssColor darkturquoiseColor = CssColor.rgb2(0.0f, 206.0f, 209.0f);
        public static final CssColor darkvioletColor = CssColor.rgb2(148.0f, 0.0f, 211.0f);
        public static final CssColor deeppinkColor = CssColor.rgb2(255.0f, 20.0f, 147.0f);
        public static final CssColor deepskyblueColor = CssColor.rgb2(0.0f, 191.0f, 255.0f);
        public static final CssColor dimgrayColor = CssColor.rgb2(105.0f, 105.0f, 105.0f);
        public static final CssColor dimgreyColor = CssColor.rgb2(105.0f, 105.0f, 105.0f);
        public static final CssColor dodgerblueColor = CssColor.rgb2(30.0f, 144.0f, 255.0f);
        public static final CssColor firebrickColor = CssColor.rgb2(178.0f, 34.0f, 34.0f);
        public static final CssColor floralwhiteColor = CssColor.rgb2(255.0f, 250.0f, 240.0f);
        public static final CssColor forestgreenColor = CssColor.rgb2(34.0f, 139.0f, 34.0f);
        /**
         * fuchsiaColor has the same triple as magentaColor below. The two are distinct objects.
         */
        public static final CssColor fuchsiaColor = CssColor.rgb2(255.0f, 0.0f, 255.0f);
        public static final CssColor gainsboroColor = CssColor.rgb2(220.0f, 220.0f, 220.0f);
        public static final CssColor ghostwhiteColor = CssColor.rgb2(248.0f, 248.0f, 255.0f);
        public static final CssColor goldColor = CssColor.rgb2(255.0f, 215.0f, 0.0f);
        public static final CssColor goldenrodColor = CssColor.rgb2(218.0f, 165.0f, 32.0f);
        /**
         * gray and grey both pass 128 for each component, the middle of the 0 to 255 range.
         */
        public static final CssColor grayColor = CssColor.rgb2(128.0f, 128.0f, 128.0f);
        public static final CssColor greenColor = CssColor.rgb2(0.0f, 128.0f, 0.0f);
        public static final CssColor greenyellowColor = CssColor.rgb2(173.0f, 255.0f, 47.0f);
        public static final CssColor greyColor = CssColor.rgb2(128.0f, 128.0f, 128.0f);
        public static final CssColor honeydewColor = CssColor.rgb2(240.0f, 255.0f, 240.0f);
        public static final CssColor hotpinkColor = CssColor.rgb2(255.0f, 105.0f, 180.0f);
        public static final CssColor indianredColor = CssColor.rgb2(205.0f, 92.0f, 92.0f);
        public static final CssColor indigoColor = CssColor.rgb2(75.0f, 0.0f, 130.0f);
        public static final CssColor ivoryColor = CssColor.rgb2(255.0f, 255.0f, 240.0f);
        public static final CssColor khakiColor = CssColor.rgb2(240.0f, 230.0f, 140.0f);
        public static final CssColor lavenderColor = CssColor.rgb2(230.0f, 230.0f, 250.0f);
        public static final CssColor lavenderblushColor = CssColor.rgb2(255.0f, 240.0f, 245.0f);
        public static final CssColor lawngreenColor = CssColor.rgb2(124.0f, 252.0f, 0.0f);
        public static final CssColor lemonchiffonColor = CssColor.rgb2(255.0f, 250.0f, 205.0f);
        public static final CssColor lightblueColor = CssColor.rgb2(173.0f, 216.0f, 230.0f);
        public static final CssColor lightcoralColor = CssColor.rgb2(240.0f, 128.0f, 128.0f);
        public static final CssColor lightcyanColor = CssColor.rgb2(224.0f, 255.0f, 255.0f);
        public static final CssColor lightgoldenrodyellowColor = CssColor.rgb2(250.0f, 250.0f, 210.0f);
        public static final CssColor lightgrayColor = CssColor.rgb2(211.0f, 211.0f, 211.0f);
        public static final CssColor lightgreenColor = CssColor.rgb2(144.0f, 238.0f, 144.0f);
        public static final CssColor lightgreyColor = CssColor.rgb2(211.0f, 211.0f, 211.0f);
        public static final CssColor lightpinkColor = CssColor.rgb2(255.0f, 182.0f, 193.0f);
        public static final CssColor lightsalmonColor = CssColor.rgb2(255.0f, 160.0f, 122.0f);
        public static final CssColor lightseagreenColor = CssColor.rgb2(32.0f, 178.0f, 170.0f);
        public static final CssColor lightskyblueColor = CssColor.rgb2(135.0f, 206.0f, 250.0f);
        public static final CssColor lightslategrayColor = CssColor.rgb2(119.0f, 136.0f, 153.0f);
        public static final CssColor lightslategreyColor = CssColor.rgb2(119.0f, 136.0f, 153.0f);
        public static final CssColor lightsteelblueColor = CssColor.rgb2(176.0f, 196.0f, 222.0f);
        public static final CssColor lightyellowColor = CssColor.rgb2(255.0f, 255.0f, 224.0f);
        /**
         * lime gives the full 255 in green alone; greenColor above gives only 128.
         */
        public static final CssColor limeColor = CssColor.rgb2(0.0f, 255.0f, 0.0f);
        public static final CssColor limegreenColor = CssColor.rgb2(50.0f, 205.0f, 50.0f);
        public static final CssColor linenColor = CssColor.rgb2(250.0f, 240.0f, 230.0f);
        public static final CssColor magentaColor = CssColor.rgb2(255.0f, 0.0f, 255.0f);
        public static final CssColor maroonColor = CssColor.rgb2(128.0f, 0.0f, 0.0f);
        public static final CssColor mediumaquamarineColor = CssColor.rgb2(102.0f, 205.0f, 170.0f);
        public static final CssColor mediumblueColor = CssColor.rgb2(0.0f, 0.0f, 205.0f);
        public static final CssColor mediumorchidColor = CssColor.rgb2(186.0f, 85.0f, 211.0f);
        public static final CssColor mediumpurpleColor = CssColor.rgb2(147.0f, 112.0f, 219.0f);
        public static final CssColor mediumseagreenColor = CssColor.rgb2(60.0f, 179.0f, 113.0f);
        public static final CssColor mediumslateblueColor = CssColor.rgb2(123.0f, 104.0f, 238.0f);
        public static final CssColor mediumspringgreenColor = CssColor.rgb2(0.0f, 250.0f, 154.0f);
        public static final CssColor mediumturquoiseColor = CssColor.rgb2(72.0f, 209.0f, 204.0f);
        public static final CssColor mediumvioletredColor = CssColor.rgb2(199.0f, 21.0f, 133.0f);
        public static final CssColor midnightblueColor = CssColor.rgb2(25.0f, 25.0f, 112.0f);
        public static final CssColor mintcreamColor = CssColor.rgb2(245.0f, 255.0f, 250.0f);
        public static final CssColor mistyroseColor = CssColor.rgb2(255.0f, 228.0f, 225.0f);
        public static final CssColor moccasinColor = CssColor.rgb2(255.0f, 228.0f, 181.0f);
        public static final CssColor navajowhiteColor = CssColor.rgb2(255.0f, 222.0f, 173.0f);
        public static final CssColor navyColor = CssColor.rgb2(0.0f, 0.0f, 128.0f);
        public static final CssColor oldlaceColor = CssColor.rgb2(253.0f, 245.0f, 230.0f);
        public static final CssColor oliveColor = CssColor.rgb2(128.0f, 128.0f, 0.0f);
        public static final CssColor olivedrabColor = CssColor.rgb2(107.0f, 142.0f, 35.0f);
        public static final CssColor orangeColor = CssColor.rgb2(255.0f, 165.0f, 0.0f);
        public static final CssColor orangeredColor = CssColor.rgb2(255.0f, 69.0f, 0.0f);
        public static final CssColor orchidColor = CssColor.rgb2(218.0f, 112.0f, 214.0f);
        public static final CssColor palegoldenrodColor = CssColor.rgb2(238.0f, 232.0f, 170.0f);
        public static final CssColor palegreenColor = CssColor.rgb2(152.0f, 251.0f, 152.0f);
        public static final CssColor paleturquoiseColor = CssColor.rgb2(175.0f, 238.0f, 238.0f);
        public static final CssColor palevioletredColor = CssColor.rgb2(219.0f, 112.0f, 147.0f);
        public static final CssColor papayawhipColor = CssColor.rgb2(255.0f, 239.0f, 213.0f);
        public static final CssColor peachpuffColor = CssColor.rgb2(255.0f, 218.0f, 185.0f);
        public static final CssColor peruColor = CssColor.rgb2(205.0f, 133.0f, 63.0f);
        public static final CssColor pinkColor = CssColor.rgb2(255.0f, 192.0f, 203.0f);
        public static final CssColor plumColor = CssColor.rgb2(221.0f, 160.0f, 221.0f);
        public static final CssColor powderblueColor = CssColor.rgb2(176.0f, 224.0f, 230.0f);
        public static final CssColor purpleColor = CssColor.rgb2(128.0f, 0.0f, 128.0f);
        public static final CssColor redColor = CssColor.rgb2(255.0f, 0.0f, 0.0f);
        public static final CssColor rosybrownColor = CssColor.rgb2(188.0f, 143.0f, 143.0f);
        public static final CssColor royalblueColor = CssColor.rgb2(65.0f, 105.0f, 225.0f);
        public static final CssColor saddlebrownColor = CssColor.rgb2(139.0f, 69.0f, 19.0f);
        public static final CssColor salmonColor = CssColor.rgb2(250.0f, 128.0f, 114.0f);
        public static final CssColor sandybrownColor = CssColor.rgb2(244.0f, 164.0f, 96.0f);
        public static final CssColor seagreenColor = CssColor.rgb2(46.0f, 139.0f, 87.0f);
        public static final CssColor seashellColor = CssColor.rgb2(255.0f, 245.0f, 238.0f);
        public static final CssColor siennaColor = CssColor.rgb2(160.0f, 82.0f, 45.0f);
        public static final CssColor silverColor = CssColor.rgb2(192.0f, 192.0f, 192.0f);
        public static final CssColor skyblueColor = CssColor.rgb2(135.0f, 206.0f, 235.0f);
        public static final CssColor slateblueColor = CssColor.rgb2(106.0f, 90.0f, 205.0f);
        public static final CssColor slategrayColor = CssColor.rgb2(112.0f, 128.0f, 144.0f);
        public static final CssColor slategreyColor = CssColor.rgb2(112.0f, 128.0f, 144.0f);
        public static final CssColor snowColor = CssColor.rgb2(255.0f, 250.0f, 250.0f);
        public static final CssColor springgreenColor = CssColor.rgb2(0.0f, 255.0f, 127.0f);
        public static final CssColor steelblueColor = CssColor.rgb2(70.0f, 130.0f, 180.0f);
        public static final CssColor tanColor = CssColor.rgb2(210.0f, 180.0f, 140.0f);
        public static final CssColor tealColor = CssColor.rgb2(0.0f, 128.0f, 128.0f);
        public static final CssColor thistleColor = CssColor.rgb2(216.0f, 191.0f, 216.0f);
        public static final CssColor tomatoColor = CssColor.rgb2(255.0f, 99.0f, 71.0f);
        public static final CssColor turquoiseColor = CssColor.rgb2(64.0f, 224.0f, 208.0f);
        public static final CssColor violetColor = CssColor.rgb2(238.0f, 130.0f, 238.0f);
        public static final CssColor wheatColor = CssColor.rgb2(245.0f, 222.0f, 179.0f);
        /**
         * white passes 255 in all three components, the top of the range.
         */
        public static final CssColor whiteColor = CssColor.rgb2(255.0f, 255.0f, 255.0f);
        public static final CssColor whitesmokeColor = CssColor.rgb2(245.0f, 245.0f, 245.0f);
        public static final CssColor yellowColor = CssColor.rgb2(255.0f, 255.0f, 0.0f);
        public static final CssColor yellowgreenColor = CssColor.rgb2(154.0f, 205.0f, 50.0f);
        /**
         * System colours get fixed triples here, set once when the class initializes. They do not
         * follow any setting of the running platform, so a change of desktop theme has no effect
         * on them.
         */
        public static final CssColor systemActiveBorderColor = CssColor.rgb2(180.0f, 180.0f, 180.0f);
        public static final CssColor systemActiveCaptionColor = CssColor.rgb2(153.0f, 180.0f, 209.0f);
        public static final CssColor systemAppWorkspaceColor = CssColor.rgb2(171.0f, 171.0f, 171.0f);
        /**
         * Several system colours share triples with named colours. This one, and text colours such
         * as systemButtonTextColor, are 0, 0, 0, the same as blackColor, yet each is its own
         * object.
         */
        public static final CssColor systemBackgroundColor = CssColor.rgb2(0.0f, 0.0f, 0.0f);
        public static final CssColor systemButtonFaceColor = CssColor.rgb2(240.0f, 240.0f, 240.0f);
        public static final CssColor systemButtonHighlightColor = CssColor.rgb2(255.0f, 255.0f, 255.0f);
        public static final CssColor systemButtonShadowColor = CssColor.rgb2(160.0f, 160.0f, 160.0f);
        public static final CssColor systemButtonTextColor = CssColor.rgb2(0.0f, 0.0f, 0.0f);
        public static final CssColor systemCaptionTextColor = CssColor.rgb2(0.0f, 0.0f, 0.0f);
        public static final CssColor systemGrayTextColor = CssColor.rgb2(109.0f, 109.0f, 109.0f);
        public static final CssColor systemHighlightColor = CssColor.rgb2(51.0f, 153.0f, 255.0f);
        public static final CssColor systemHighlightTextColor = CssColor.rgb2(255.0f, 255.0f, 255.0f);
        public static final CssColor systemInactiveBorderColor = CssColor.rgb2(244.0f, 247.0f, 252.0f);
        public static final CssColor systemInactiveCaptionColor = CssColor.rgb2(191.0f, 205.0f, 219.0f);
        public static final CssColor systemInactiveCaptionTextColor = CssColor.rgb2(67.0f, 78.0f, 84.0f);
        public static final CssColor systemInfoBackgroundColor = CssColor.rgb2(255.0f, 255.0f, 225.0f);
        public static final CssColor systemInfoTextColor = CssColor.rgb2(0.0f, 0.0f, 0.0f);
        /**
         * The triple 240, 240, 240 is shared with systemButtonFaceColor and systemThreeDFaceColor.
         * Each field is still a separate object.
         */
        public static final CssColor systemMenuColor = CssColor.rgb2(240.0f, 240.0f, 240.0f);
        public static final CssColor systemMenuTextColor = CssColor.rgb2(0.0f, 0.0f, 0.0f);
        public static final CssColor systemScrollbarColor = CssColor.rgb2(200.0f, 200.0f, 200.0f);
        public static final CssColor systemThreeDDarkShadowColor = CssColor.rgb2(105.0f, 105.0f, 105.0f);
        public static final CssColor systemThreeDFaceColor = CssColor.rgb2(240.0f, 240.0f, 240.0f);
        public static final CssColor systemThreeDHighlightColor = CssColor.rgb2(227.0f, 227.0f, 227.0f);
        public static final CssColor systemThreeDLightShadowColor = CssColor.rgb2(255.0f, 255.0f, 255.0f);
        public static final CssColor systemThreeDShadowColor = CssColor.rgb2(160.0f, 160.0f, 160.0f);
        public static final CssColor systemWindowColor = CssColor.rgb2(255.0f, 255.0f, 255.0f);
        public static final CssColor systemWindowFrameColor = CssColor.rgb2(100.0f, 100.0f, 100.0f);
        public static final CssColor systemWindowTextColor = CssColor.rgb2(0.0f, 0.0f, 0.0f);
        /**
         * This is the only colour built with rgba2, which takes a fourth component after the three
         * that rgb2 takes.
         */
        public static final CssColor transparentColor = CssColor.rgba2(0.0f, 255.0f, 255.0f, 255.0f);
        /**
         * currentcolor is the last field and the only keyword after the colour objects. Like every
         * keyword here its text is all lower case, so an exact-text match against input such as
         * currentColor fails unless the input is lowered first.
         */
        public static final CssKeyword currentColorKeyword = CssKeyword.ofString("currentcolor");
    }
}
