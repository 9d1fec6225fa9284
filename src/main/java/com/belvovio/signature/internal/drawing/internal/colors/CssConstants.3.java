/*
 * Holds shared CSS values that are built in advance: two lengths and a long run of keyword
 * objects, each made once from a lowercase CSS identifier through the model's factory methods.
 * Every value is a public static final field of the nested Keywords class, so callers read a ready
 * object, for example CssConstants.Keywords.Black, instead of building one from a string each
 * time. The fields are created together, in source order, when Keywords is first initialized. No
 * other state exists here, and no method needs its calls in a set order.
 */
package com.belvovio.signature.internal.drawing.internal.colors;

/**
 * CSS constants
 */
public final class CssConstants
{
    /**
     * Keywords is static, so it needs no CssConstants instance, and initializing it does not
     * initialize the outer class. Its fields come from factory calls, so they are not compile-time
     * constants. The first read of any one of them runs the whole initializer, which creates every
     * field from top to bottom. If a factory call throws during that run, the first access gets
     * ExceptionInInitializerError and every later access gets NoClassDefFoundError. There are no
     * import statements, so each declaration spells out the full package of CssLength or
     * CssKeyword; moving either type means editing every line.
     */
    public static final class Keywords
    {
    	/**
    	 * The literal 0.0f matches the float parameter directly. The short 1 needs the explicit
    	 * (short) cast because Java does not narrow an int literal implicitly when it is a method
    	 * argument: create(0.0f, 1) would not compile against a short parameter. The second
    	 * argument is passed unchanged to the factory, and this file gives no meaning to it.
    	 */
    	public static final  com.belvovio.signature.internal.engine.core.graphics.internal.model.CssLength zeroLength = com.belvovio.signature.internal.engine.core.graphics.internal.model.CssLength.create(0.0f,(short) 1);
    	/**
    	 * Built the same way as zeroLength, with the same short second argument and only the
    	 * magnitude changed to 2.0f. The two lengths therefore differ only in their first value.
    	 * Only the reference is final; whether the CssLength object itself can change depends on
    	 * that class.
    	 */
    	public static final  com.belvovio.signature.internal.engine.core.graphics.internal.model.CssLength twoLength = com.belvovio.signature.internal.engine.core.graphics.internal.model.CssLength.create(2.0f,(short) 1);

        /**
         * Each keyword passes its plain identifier to CssKeyword.of. Every string is lowercase.
         * Words are joined by hyphens where the identifier has several parts, and color names are
         * run together without hyphens. The Java field name is the PascalCase form of the string,
         * but the string is the value the factory receives.
         */
        public static final com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword Sesame = com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword.of ("sesame");
        /**
         * Over and Under form a pair of opposite words. They are separate objects built from two
         * unrelated strings, so nothing here links one to the other.
         */
        public static final com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword Over = com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword.of ("over");
        public static final com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword Under = com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword.of ("under");
        /**
         * A one-word keyword built on its own, with no paired or prefixed variant among these
         * fields.
         */
        public static final com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword First = com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword.of ("first");
        /**
         * AllowEnd and ForceEnd share the "-end" suffix with the separate End keyword declared
         * further down. End is built from the bare string "end", so the three are three distinct
         * identifiers passed to the factory.
         */
        public static final com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword AllowEnd = com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword.of ("allow-end");
        public static final com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword ForceEnd = com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword.of ("force-end");
        /**
         * BreakWord is a single hyphenated identifier: the factory gets "break-word" as one
         * string, not two keywords.
         */
        public static final com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword BreakWord = com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword.of ("break-word");
        /**
         * The string "preserve" is a prefix of "preserve-breaks" on the next line. Code that
         * matches on raw text has to compare whole identifiers, or the shorter keyword would also
         * match the longer one.
         */
        public static final com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword Preserve = com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword.of ("preserve");
        public static final com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword PreserveBreaks = com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword.of ("preserve-breaks");
        /**
         * These six keywords run from mixed to use-glyph-orientation. Sideways appears on its own
         * and also as the stem of SidewaysRight and SidewaysLeft. As with Preserve, each full
         * string is its own keyword, so "sideways" is not the same identifier as "sideways-right".
         */
        public static final com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword Mixed = com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword.of ("mixed");
        public static final com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword Upright = com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword.of ("upright");
        public static final com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword SidewaysRight = com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword.of ("sideways-right");
        public static final com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword SidewaysLeft = com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword.of ("sideways-left");
        public static final com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword Sideways = com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword.of ("sideways");
        public static final com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword UseGlyphOrientation = com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword.of ("use-glyph-orientation");
        /**
         * Start and End are plain single-word identifiers. Other fields reuse "end" inside
         * hyphenated strings such as "allow-end" and "force-end", but each of those is built from
         * its own full string.
         */
        public static final com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword Start = com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword.of ("start");
        public static final com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword End = com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword.of ("end");
        /**
         * Manual opens a block of keywords that name ways of distributing or treating space and
         * punctuation. Each one is built independently, with no shared state between them.
         */
        public static final com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword Manual = com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword.of ("manual");
        /**
         * InterWord and the later InterCharacter share the "inter-" prefix but are not declared
         * next to each other. Distribute likewise appears alone and as the stem of
         * DistributeLetter and DistributeSpace. All of these are separate strings given to the
         * factory.
         */
        public static final com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword InterWord = com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword.of ("inter-word");
        public static final com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword Distribute = com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword.of ("distribute");
        /**
         * LiteralPunctuation and NoPunctuation share the "-punctuation" suffix. They are two
         * independent identifiers with no link between their objects.
         */
        public static final com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword LiteralPunctuation = com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword.of ("literal-punctuation");
        public static final com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword NoPunctuation = com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword.of ("no-punctuation");
        public static final com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword DistributeLetter = com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword.of ("distribute-letter");
        public static final com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword DistributeSpace = com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword.of ("distribute-space");
        /**
         * LineEdge is one hyphenated identifier. It is built separately from the surrounding
         * groups.
         */
        public static final com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword LineEdge = com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword.of ("line-edge");
        /**
         * Before and After are a simple opposite pair. InterCharacter follows them and repeats the
         * "inter-" prefix used by InterWord.
         */
        public static final com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword Before = com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword.of ("before");
        public static final com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword After = com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword.of ("after");
        public static final com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword InterCharacter = com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword.of ("inter-character");
        /**
         * Meet and Slice are another opposite pair, each built from one lowercase word.
         */
        public static final com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword Meet = com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword.of ("meet");
        public static final com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword Slice = com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword.of ("slice");
        /**
         * Landscape and Portrait are orientation words. Each gets its own keyword object,
         * independent of the paper-size names that follow.
         */
        public static final com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword Landscape = com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword.of ("landscape");
        public static final com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword Portrait = com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword.of ("portrait");
        /**
         * This run holds paper-size names. The letter-and-digit names are lowercase strings such
         * as "a4", while the field names keep the uppercase letter (A4). A field's capitalization
         * therefore does not show the case of the string the factory receives.
         */
        public static final com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword A5 = com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword.of ("a5");
        public static final com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword A4 = com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword.of ("a4");
        public static final com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword A3 = com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword.of ("a3");
        public static final com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword B5 = com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword.of ("b5");
        public static final com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword B4 = com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword.of ("b4");
        /**
         * Letter, Legal and Ledger finish the paper-size run with whole-word names instead of
         * letter-and-digit codes. They are built the same way, one factory call each.
         */
        public static final com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword Letter = com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword.of ("letter");
        public static final com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword Legal = com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword.of ("legal");
        public static final com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword Ledger = com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword.of ("ledger");
        /**
         * Page, Column and Region reappear below with an "avoid-" prefix as AvoidPage, AvoidColumn
         * and AvoidRegion. Recto and Verso sit between them and have no prefixed form among these
         * fields.
         */
        public static final com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword Page = com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword.of ("page");
        public static final com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword Recto = com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword.of ("recto");
        public static final com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword Verso = com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword.of ("verso");
        public static final com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword Column = com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword.of ("column");
        public static final com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword Region = com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword.of ("region");
        /**
         * Each avoid- keyword is its own full string, for example "avoid-page". It is created by a
         * separate factory call, not derived from the Page, Column or Region field above.
         */
        public static final com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword AvoidPage = com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword.of ("avoid-page");
        public static final com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword AvoidColumn = com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword.of ("avoid-column");
        public static final com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword AvoidRegion = com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword.of ("avoid-region");
        /**
         * Balance is a single-word keyword built alone, between the break-related names and the
         * direction names.
         */
        public static final com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword Balance = com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword.of ("balance");
        /**
         * Forward, Reverse, Slide, Alternate and Infinite are each one lowercase word. They are
         * built in order, one factory call per field, like every other field here.
         */
        public static final com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword Forward = com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword.of ("forward");
        public static final com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword Reverse = com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword.of ("reverse");
        public static final com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword Slide = com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword.of ("slide");
        public static final com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword Alternate = com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword.of ("alternate");
        public static final com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword Infinite = com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword.of ("infinite");
        /**
         * From no-change to max-size, these identifiers use hyphens between words. FontSize,
         * TextSize and MaxSize share the "-size" suffix with ResetSize but are distinct strings.
         */
        public static final com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword NoChange = com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword.of ("no-change");
        public static final com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword ResetSize = com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword.of ("reset-size");
        public static final com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword FontSize = com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword.of ("font-size");
        public static final com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword TextSize = com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword.of ("text-size");
        public static final com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword MaxSize = com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword.of ("max-size");
        /**
         * These are two opposite pairs, exclude/include with "-ruby" and consider/disregard with
         * "-shifts". In each pair the strings differ only in the first word.
         */
        public static final com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword ExcludeRuby = com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword.of ("exclude-ruby");
        public static final com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword IncludeRuby = com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword.of ("include-ruby");
        public static final com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword ConsiderShifts = com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword.of ("consider-shifts");
        public static final com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword DisregardShifts = com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword.of ("disregard-shifts");
        /**
         * InlineLineHeight, BlockLineHeight, MaxHeight and GridHeight all end in "-height".
         * "inline-line-height" and "block-line-height" are three-part identifiers, passed as one
         * string each.
         */
        public static final com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword InlineLineHeight = com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword.of ("inline-line-height");
        public static final com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword BlockLineHeight = com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword.of ("block-line-height");
        public static final com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword MaxHeight = com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword.of ("max-height");
        public static final com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword GridHeight = com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword.of ("grid-height");
        /**
         * ScaleDown is a hyphenated identifier built alone. The next pairs, window/tab and
         * front/back, are single words.
         */
        public static final com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword ScaleDown = com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword.of ("scale-down");
        public static final com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword Window = com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword.of ("window");
        public static final com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword Tab = com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword.of ("tab");
        public static final com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword Front = com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword.of ("front");
        public static final com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword Back = com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword.of ("back");
        /**
         * BorderBox, PaddingBox and ContentBox share the "-box" suffix and are built as three
         * separate keywords from their full strings.
         */
        public static final com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword BorderBox = com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword.of ("border-box");
        public static final com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword PaddingBox = com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword.of ("padding-box");
        public static final com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword ContentBox = com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword.of ("content-box");
        /**
         * Caption, Icon, Menu, MessageBox, SmallCaption and StatusBar use the same spellings as
         * CSS's system-font keywords. MessageBox, SmallCaption and StatusBar keep their hyphens in
         * the string even though the field names drop them.
         */
        public static final com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword Caption = com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword.of ("caption");
        public static final com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword Icon = com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword.of ("icon");
        public static final com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword Menu = com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword.of ("menu");
        public static final com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword MessageBox = com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword.of ("message-box");
        public static final com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword SmallCaption = com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword.of ("small-caption");
        public static final com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword StatusBar = com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword.of ("status-bar");
        /**
         * Color names start here and run in alphabetical order of their strings, from "aliceblue"
         * onward. Each keyword holds only the name passed to the factory; this class attaches no
         * color value to any of them.
         */
        public static final com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword AliceBlue = com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword.of ("aliceblue");
        public static final com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword AntiqueWhite = com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword.of ("antiquewhite");
        public static final com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword Aqua = com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword.of ("aqua");
        public static final com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword Aquamarine = com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword.of ("aquamarine");
        public static final com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword Azure = com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword.of ("azure");
        public static final com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword Beige = com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword.of ("beige");
        public static final com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword Bisque = com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword.of ("bisque");
        public static final com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword Black = com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword.of ("black");
        public static final com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword BlanchedAlmond = com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword.of ("blanchedalmond");
        public static final com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword Blue = com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword.of ("blue");
        public static final com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword BlueViolet = com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword.of ("blueviolet");
        public static final com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword Brown = com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword.of ("brown");
        /**
         * The field is named Burlywood with one capital, while names such as BlanchedAlmond
         * capitalize each word. Field names do not follow the word breaks in every case, so the
         * string on the right is the reliable key when looking up a color.
         */
        public static final com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword Burlywood = com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword.of ("burlywood");
        public static final com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword CadetBlue = com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword.of ("cadetblue");
        public static final com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword Chartreuse = com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword.of ("chartreuse");
        public static final com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword Chocolate = com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword.of ("chocolate");
        public static final com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword Coral = com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword.of ("coral");
        public static final com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword CornflowerBlue = com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword.of ("cornflowerblue");
        public static final com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword Cornsilk = com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword.of ("cornsilk");
        public static final com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword Crimson = com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword.of ("crimson");
        public static final com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword Cyan = com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword.of ("cyan");
        public static final com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword DarkBlue = com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword.of ("darkblue");
        public static final com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword DarkCyan = com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword.of ("darkcyan");
        public static final com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword DarkGoldenrod = com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword.of ("darkgoldenrod");
        /**
         * DarkGray and DarkGrey, two lines down, are both declared. They are built from different
         * strings, so they are two separate keyword objects. Alphabetical order puts "darkgreen"
         * between them because 'a' sorts before 'e', and 'e' before 'y'.
         */
        public static final com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword DarkGray = com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword.of ("darkgray");
        public static final com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword DarkGreen = com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword.of ("darkgreen");
        public static final com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword DarkGrey = com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword.of ("darkgrey");
        public static final com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword DarkKhaki = com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword.of ("darkkhaki");
        public static final com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword DarkMagenta = com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword.of ("darkmagenta");
        public static final com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword DarkOliveGreen = com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword.of ("darkolivegreen");
        public static final com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword DarkOrange = com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword.of ("darkorange");
        public static final com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword DarkOrchid = com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword.of ("darkorchid");
        public static final com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword DarkRed = com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword.of ("darkred");
        public static final com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword DarkSalmon = com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword.of ("darksalmon");
        public static final com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword DarkSeaGreen = com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword.of ("darkseagreen");
        public static final com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword DarkSlateBlue = com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword.of ("darkslateblue");
        /**
         * DarkSlateGray and DarkSlateGrey repeat the gray/grey pairing. Each spelling gets its own
         * field and its own factory call.
         */
        public static final com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword DarkSlateGray = com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword.of ("darkslategray");
        public static final com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword DarkSlateGrey = com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword.of ("darkslategrey");
        public static final com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword DarkTurquoise = com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword.of ("darkturquoise");
        public static final com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword DarkViolet = com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword.of ("darkviolet");
        public static final com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword DeepPink = com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword.of ("deeppink");
        public static final com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword DeepSkyBlue = com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword.of ("deepskyblue");
        /**
         * DimGray and DimGrey are again one field per spelling, adjacent because their strings
         * differ only in the 'a'/'y' letter.
         */
        public static final com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword DimGray = com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword.of ("dimgray");
        public static final com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword DimGrey = com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword.of ("dimgrey");
        public static final com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword DodgerBlue = com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword.of ("dodgerblue");
        /**
         * Firebrick, like Burlywood, capitalizes only its first letter, though the string is the
         * single word "firebrick".
         */
        public static final com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword Firebrick = com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword.of ("firebrick");
        public static final com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword FloralWhite = com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword.of ("floralwhite");
        public static final com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword ForestGreen = com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword.of ("forestgreen");
        public static final com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword Fuchsia = com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword.of ("fuchsia");
        /**
         * Gainsboro, GhostWhite, Gold and Goldenrod follow alphabetically. "gold" is a prefix of
         * "goldenrod", so the two must be told apart by comparing whole strings.
         */
        public static final com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword Gainsboro = com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword.of ("gainsboro");
        public static final com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword GhostWhite = com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword.of ("ghostwhite");
        public static final com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword Gold = com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword.of ("gold");
        public static final com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword Goldenrod = com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword.of ("goldenrod");
        /**
         * Gray is the last field, so its factory call is the final step of the initializer for
         * Keywords. A field added below it is created after it. A field initializer that read a
         * later field through its qualified name would see null at that point, because
         * initializers run strictly in source order.
         */
        public static final com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword Gray = com.belvovio.signature.internal.engine.core.graphics.internal.model.CssKeyword.of ("gray");

    }
}
