/*
 * Collects fixed CSS values in two nested holders. Keywords keeps colour and length objects built
 * once through factory calls, and CssPropertyNames keeps lowercase, hyphenated CSS property names
 * as strings. Nothing here computes or changes state; callers read the static fields directly.
 * Keywords fields are created in textual order the first time that nested class is initialized,
 * while the string fields are compile-time constants copied into the classes that read them. The
 * two nested classes initialize independently, so reading a property name does not run any of the
 * colour factory calls.
 */
package com.belvovio.signature.internal.drawing.internal.colors;

import com.belvovio.signature.internal.common.base.impl.internal.values.LengthValue;
import com.belvovio.signature.internal.core.api.drawing.internal.values.NamedColor;
import com.belvovio.signature.internal.common.base.impl.internal.values.RgbColor;

/**
 * Holds no fields or methods of its own and serves only as the enclosing scope, so callers write
 * CssConstants.Keywords.x or CssConstants.CssPropertyNames.y.
 */
public final class CssConstants {

    /**
     * Each field is a static final built by a factory call during class initialization, so every
     * reader of a given field gets the same object reference for the life of the class loader.
     * Because these are not compile-time constants, callers read them at runtime. A new field that
     * depends on another must be placed below it, since static initializers run top to bottom.
     */
    public static final class Keywords {
        /**
         * Both lengths pass the same (short) 1 as the second argument and differ only in
         * magnitude, 0F versus 2F. A new length meant to sit beside these should pass that same
         * second argument so it matches them.
         */
        public static final LengthValue zeroLength = LengthValue.create(0F, (short) 1);
        public static final LengthValue twoLength = LengthValue.create(2F, (short) 1);
        /**
         * The three float arguments follow the red, green, blue order of the CSS named-colour
         * table, for example saddleBrown as 139, 69, 19. Each value lies in 0 to 255 and is
         * written as a float literal to match the factory's parameter types.
         */
        public static final RgbColor saddleBrown = RgbColor.create(139F, 69F, 19F);
        public static final RgbColor salmon = RgbColor.create(250F, 128F, 114F);
        public static final RgbColor sandyBrown = RgbColor.create(244F, 164F, 96F);
        public static final RgbColor seaGreen = RgbColor.create(46F, 139F, 87F);
        /**
         * seaShell and snow differ from white only in the last two channels, so they read as
         * near-white tints.
         */
        public static final RgbColor seaShell = RgbColor.create(255F, 245F, 238F);
        public static final RgbColor sienna = RgbColor.create(160F, 82F, 45F);
        public static final RgbColor silver = RgbColor.create(192F, 192F, 192F);
        public static final RgbColor skyBlue = RgbColor.create(135F, 206F, 235F);
        public static final RgbColor slateBlue = RgbColor.create(106F, 90F, 205F);
        /**
         * slateGray and slateGrey carry the same 112, 128, 144 triple because CSS accepts both
         * spellings. They are separate fields, so a change to one does not carry over to the
         * other.
         */
        public static final RgbColor slateGray = RgbColor.create(112F, 128F, 144F);
        public static final RgbColor slateGrey = RgbColor.create(112F, 128F, 144F);
        /**
         * snow keeps red at 255 and lowers green and blue to 250 each, a small step off pure
         * white.
         */
        public static final RgbColor snow = RgbColor.create(255F, 250F, 250F);
        public static final RgbColor springGreen = RgbColor.create(0F, 255F, 127F);
        public static final RgbColor steelBlue = RgbColor.create(70F, 130F, 180F);
        public static final RgbColor tan = RgbColor.create(210F, 180F, 140F);
        /**
         * teal uses 128 in both green and blue and 0 in red, the same mid value that appears as
         * green in slateGray.
         */
        public static final RgbColor teal = RgbColor.create(0F, 128F, 128F);
        public static final RgbColor thistle = RgbColor.create(216F, 191F, 216F);
        public static final RgbColor tomato = RgbColor.create(255F, 99F, 71F);
        public static final RgbColor turquoise = RgbColor.create(64F, 224F, 208F);
        public static final RgbColor violet = RgbColor.create(238F, 130F, 238F);
        public static final RgbColor wheat = RgbColor.create(245F, 222F, 179F);
        /**
         * white is the first of several fields with all three channels at 255. The others are
         * ghostWhite, floralWhite, whiteAlt and whiteAlt2, all below.
         */
        public static final RgbColor white = RgbColor.create(255F, 255F, 255F);
        /**
         * whiteSmoke uses 245 in every channel. whiteSmokeAlt below uses 240, so the two names do
         * not give the same colour.
         */
        public static final RgbColor whiteSmoke = RgbColor.create(245F, 245F, 245F);
        public static final RgbColor yellow = RgbColor.create(255F, 255F, 0F);
        /**
         * yellowGreen is the last entry whose triple matches the CSS keyword of the same name. The
         * fields from mediumGray onward keep their own numbers, and the numbers, not the names,
         * set the colour.
         */
        public static final RgbColor yellowGreen = RgbColor.create(154F, 205F, 50F);
        /**
         * mediumGray is a neutral grey with all three channels at 180.
         */
        public static final RgbColor mediumGray = RgbColor.create(180F, 180F, 180F);
        /**
         * lightSteelBlue here is 153, 180, 209, and the channel values rise from red to blue.
         */
        public static final RgbColor lightSteelBlue = RgbColor.create(153F, 180F, 209F);
        /**
         * The number in names such as gray171, gray160, gray200, gray105, gray227 and gray100
         * equals the value repeated in all three channels.
         */
        public static final RgbColor gray171 = RgbColor.create(171F, 171F, 171F);
        /**
         * black is the first of six fields at 0, 0, 0. The others are blackTwo, blackThree,
         * blackFour, blackFive and blackSix. Each is its own field, so code comparing colours must
         * not rely on which of these it holds unless RgbColor equality is by value.
         */
        public static final RgbColor black = RgbColor.create(0F, 0F, 0F);
        /**
         * gainsboro is 240 in every channel, the same triple as lavenderBlush240 and
         * whiteSmokeAlt.
         */
        public static final RgbColor gainsboro = RgbColor.create(240F, 240F, 240F);
        /**
         * ghostWhite is 255, 255, 255, the same components as white.
         */
        public static final RgbColor ghostWhite = RgbColor.create(255F, 255F, 255F);
        /**
         * gray160 and gray160Alt hold equal triples, 160 in each channel.
         */
        public static final RgbColor gray160 = RgbColor.create(160F, 160F, 160F);
        public static final RgbColor blackTwo = RgbColor.create(0F, 0F, 0F);
        public static final RgbColor blackThree = RgbColor.create(0F, 0F, 0F);
        /**
         * dimGray is 109 in each channel. It sits 4 above gray105, so the two are close but not
         * equal.
         */
        public static final RgbColor dimGray = RgbColor.create(109F, 109F, 109F);
        /**
         * dodgerBlue is 51, 153, 255, with blue at full and red lowest.
         */
        public static final RgbColor dodgerBlue = RgbColor.create(51F, 153F, 255F);
        /**
         * floralWhite is 255, 255, 255, the same components as white.
         */
        public static final RgbColor floralWhite = RgbColor.create(255F, 255F, 255F);
        /**
         * aliceBlue is 244, 247, 252, a pale tint that leans slightly to blue.
         */
        public static final RgbColor aliceBlue = RgbColor.create(244F, 247F, 252F);
        /**
         * lightSlateGray (191, 205, 219) and darkSlateGray (67, 78, 84) both rise from red to
         * blue, and the light one is the brighter by well over 100 in each channel.
         */
        public static final RgbColor lightSlateGray = RgbColor.create(191F, 205F, 219F);
        public static final RgbColor darkSlateGray = RgbColor.create(67F, 78F, 84F);
        /**
         * lightYellow keeps red and green at 255 and lowers only blue to 225.
         */
        public static final RgbColor lightYellow = RgbColor.create(255F, 255F, 225F);
        public static final RgbColor blackFour = RgbColor.create(0F, 0F, 0F);
        /**
         * lavenderBlush240 is a neutral 240 in each channel; the trailing number in the name
         * matches that value.
         */
        public static final RgbColor lavenderBlush240 = RgbColor.create(240F, 240F, 240F);
        public static final RgbColor blackFive = RgbColor.create(0F, 0F, 0F);
        public static final RgbColor gray200 = RgbColor.create(200F, 200F, 200F);
        public static final RgbColor gray105 = RgbColor.create(105F, 105F, 105F);
        /**
         * whiteSmokeAlt is 240 per channel, one step below whiteSmoke's 245 and equal to
         * gainsboro.
         */
        public static final RgbColor whiteSmokeAlt = RgbColor.create(240F, 240F, 240F);
        public static final RgbColor gray227 = RgbColor.create(227F, 227F, 227F);
        /**
         * whiteAlt and whiteAlt2 both repeat white's 255, 255, 255.
         */
        public static final RgbColor whiteAlt = RgbColor.create(255F, 255F, 255F);
        public static final RgbColor gray160Alt = RgbColor.create(160F, 160F, 160F);
        public static final RgbColor whiteAlt2 = RgbColor.create(255F, 255F, 255F);
        /**
         * gray100 is the darkest of the numbered greys here, at 100 per channel.
         */
        public static final RgbColor gray100 = RgbColor.create(100F, 100F, 100F);
        public static final RgbColor blackSix = RgbColor.create(0F, 0F, 0F);
        /**
         * transparent is the only entry built with four arguments, 0 followed by three 255s. Which
         * argument is alpha depends on that four-argument factory overload, so read it there
         * before changing this entry.
         */
        public static final RgbColor transparent = RgbColor.create(0F, 255F, 255F, 255F);
        /**
         * currentColor is the only NamedColor here and holds a name rather than channel values.
         * Whatever consumes it has to resolve the keyword to a real colour at use time. The string
         * is stored in lowercase.
         */
        public static final NamedColor currentColor = NamedColor.create("currentcolor");

        /**
         * The private constructor means Keywords is reached only through its static fields.
         */
        private Keywords() {
        }
    }

    /**
     * Every field is a compile-time String constant, so javac copies the literal into each class
     * that reads it. Editing a value here therefore needs the callers recompiled too. The values
     * are the hyphenated lowercase CSS names, and the field names are their camel-case forms.
     */
    public static final class CssPropertyNames {

        /**
         * Fields run in alphabetical order by CSS name until zIndex. The entries after zIndex were
         * added out of that order.
         */
        public static final String alignContent = "align-content";
        public static final String alignItems = "align-items";
        public static final String alignmentAdjust = "alignment-adjust";
        public static final String alignmentBaseline = "alignment-baseline";
        public static final String alignSelf = "align-self";
        /**
         * animation is the shorthand, and the animation-* longhands that follow hold its parts one
         * per property.
         */
        public static final String animation = "animation";
        public static final String animationDelay = "animation-delay";
        public static final String animationDirection = "animation-direction";
        public static final String animationDuration = "animation-duration";
        public static final String animationFillMode = "animation-fill-mode";
        public static final String animationIterationCount = "animation-iteration-count";
        public static final String animationName = "animation-name";
        public static final String animationPlayState = "animation-play-state";
        public static final String animationTimingFunction = "animation-timing-function";
        public static final String azimuth = "azimuth";
        public static final String backfaceVisibility = "backface-visibility";
        /**
         * background is the shorthand, followed by its background-* longhands.
         */
        public static final String background = "background";
        public static final String backgroundAttachment = "background-attachment";
        public static final String backgroundClip = "background-clip";
        public static final String backgroundColor = "background-color";
        public static final String backgroundImage = "background-image";
        public static final String backgroundOrigin = "background-origin";
        public static final String backgroundPosition = "background-position";
        public static final String backgroundRepeat = "background-repeat";
        public static final String backgroundSize = "background-size";
        /**
         * bookmark-* names follow baseline-shift and bleed here. A property name that a lookup
         * cannot find is simply absent from this list.
         */
        public static final String baselineShift = "baseline-shift";
        public static final String bleed = "bleed";
        public static final String bookmarkLabel = "bookmark-label";
        public static final String bookmarkLevel = "bookmark-level";
        public static final String bookmarkState = "bookmark-state";
        public static final String bookmarkTarget = "bookmark-target";
        /**
         * border is the top shorthand. border-bottom, border-left, border-right and border-top are
         * per-side shorthands, each followed by its -color, -style and -width longhands. Corner
         * radii and border-image parts have their own entries.
         */
        public static final String border = "border";
        public static final String borderBottom = "border-bottom";
        public static final String borderBottomColor = "border-bottom-color";
        public static final String borderBottomLeftRadius = "border-bottom-left-radius";
        public static final String borderBottomRightRadius = "border-bottom-right-radius";
        public static final String borderBottomStyle = "border-bottom-style";
        public static final String borderBottomWidth = "border-bottom-width";
        public static final String borderCollapse = "border-collapse";
        public static final String borderColor = "border-color";
        public static final String borderImage = "border-image";
        public static final String borderImageOutset = "border-image-outset";
        public static final String borderImageRepeat = "border-image-repeat";
        public static final String borderImageSlice = "border-image-slice";
        public static final String borderImageSource = "border-image-source";
        public static final String borderImageWidth = "border-image-width";
        public static final String borderLeft = "border-left";
        public static final String borderLeftColor = "border-left-color";
        public static final String borderLeftStyle = "border-left-style";
        public static final String borderLeftWidth = "border-left-width";
        public static final String borderRadius = "border-radius";
        public static final String borderRight = "border-right";
        public static final String borderRightColor = "border-right-color";
        public static final String borderRightStyle = "border-right-style";
        public static final String borderRightWidth = "border-right-width";
        public static final String borderSpacing = "border-spacing";
        public static final String borderStyle = "border-style";
        public static final String borderTop = "border-top";
        public static final String borderTopColor = "border-top-color";
        public static final String borderTopLeftRadius = "border-top-left-radius";
        public static final String borderTopRightRadius = "border-top-right-radius";
        public static final String borderTopStyle = "border-top-style";
        public static final String borderTopWidth = "border-top-width";
        public static final String borderWidth = "border-width";
        public static final String bottom = "bottom";
        public static final String boxDecorationBreak = "box-decoration-break";
        public static final String boxShadow = "box-shadow";
        public static final String boxSizing = "box-sizing";
        public static final String captionSide = "caption-side";
        public static final String clear = "clear";
        public static final String clip = "clip";
        public static final String color = "color";
        /**
         * columns below is the shorthand for column-width and column-count, while column-rule
         * groups the three column-rule-* longhands.
         */
        public static final String columnCount = "column-count";
        public static final String columnFill = "column-fill";
        public static final String columnGap = "column-gap";
        public static final String columnRule = "column-rule";
        public static final String columnRuleColor = "column-rule-color";
        public static final String columnRuleStyle = "column-rule-style";
        public static final String columnRuleWidth = "column-rule-width";
        public static final String columns = "columns";
        public static final String columnSpan = "column-span";
        public static final String columnWidth = "column-width";
        /**
         * content, counter-increment and counter-reset are kept as plain names, like the rest,
         * with no value syntax attached.
         */
        public static final String content = "content";
        public static final String counterIncrement = "counter-increment";
        public static final String counterReset = "counter-reset";
        public static final String crop = "crop";
        public static final String cue = "cue";
        public static final String cueAfter = "cue-after";
        public static final String cueBefore = "cue-before";
        public static final String cursor = "cursor";
        public static final String direction = "direction";
        public static final String display = "display";
        public static final String dominantBaseline = "dominant-baseline";
        /**
         * The drop-initial-* group keeps six separate names rather than a shorthand.
         */
        public static final String dropInitialAfterAdjust = "drop-initial-after-adjust";
        public static final String dropInitialAfterAlign = "drop-initial-after-align";
        public static final String dropInitialBeforeAdjust = "drop-initial-before-adjust";
        public static final String dropInitialBeforeAlign = "drop-initial-before-align";
        public static final String dropInitialSize = "drop-initial-size";
        public static final String dropInitialValue = "drop-initial-value";
        public static final String elevation = "elevation";
        public static final String emptyCells = "empty-cells";
        public static final String fit = "fit";
        public static final String fitPosition = "fit-position";
        /**
         * flex and flex-flow are shorthands whose parts appear as the flex-* entries around them.
         */
        public static final String flex = "flex";
        public static final String flexBasis = "flex-basis";
        public static final String flexDirection = "flex-direction";
        public static final String flexFlow = "flex-flow";
        public static final String flexGrow = "flex-grow";
        public static final String flexShrink = "flex-shrink";
        public static final String flexWrap = "flex-wrap";
        /**
         * float is a reserved word in Java, so this field carries a prefix while its value stays
         * "float".
         */
        public static final String cssFloat = "float";
        public static final String floatOffset = "float-offset";
        /**
         * font is the shorthand. font-variant also has five longhand entries for caps, east-asian,
         * ligatures, numeric and position, plus font-variant-alternates placed after them.
         */
        public static final String font = "font";
        public static final String fontFamily = "font-family";
        public static final String fontLanguageOverride = "font-language-override";
        public static final String fontSize = "font-size";
        public static final String fontSizeAdjust = "font-size-adjust";
        public static final String fontStretch = "font-stretch";
        public static final String fontStyle = "font-style";
        public static final String fontVariant = "font-variant";
        public static final String fontVariantCaps = "font-variant-caps";
        public static final String fontVariantEastAsian = "font-variant-east-asian";
        public static final String fontVariantLigatures = "font-variant-ligatures";
        public static final String fontVariantNumeric = "font-variant-numeric";
        public static final String fontVariantPosition = "font-variant-position";
        public static final String fontVariantAlternates = "font-variant-alternates";
        public static final String fontWeight = "font-weight";
        /**
         * The grid-* names here are kept exactly as written, and callers must match these strings.
         */
        public static final String gridCell = "grid-cell";
        public static final String gridColumn = "grid-column";
        public static final String gridColumnAlign = "grid-column-align";
        public static final String gridColumns = "grid-columns";
        public static final String gridColumnSizing = "grid-column-sizing";
        public static final String gridColumnSpan = "grid-column-span";
        public static final String gridFlow = "grid-flow";
        public static final String gridRow = "grid-row";
        public static final String gridRowAlign = "grid-row-align";
        public static final String gridRows = "grid-rows";
        public static final String gridRowSizing = "grid-row-sizing";
        public static final String gridRowSpan = "grid-row-span";
        public static final String gridTemplate = "grid-template";
        public static final String hangingPunctuation = "hanging-punctuation";
        public static final String height = "height";
        public static final String hyphens = "hyphens";
        public static final String icon = "icon";
        public static final String imageOrientation = "image-orientation";
        public static final String imageResolution = "image-resolution";
        public static final String imeMode = "ime-mode";
        public static final String inlineBoxAlign = "inline-box-align";
        public static final String justifyContent = "justify-content";
        public static final String left = "left";
        public static final String letterSpacing = "letter-spacing";
        public static final String lineBreak = "line-break";
        public static final String lineHeight = "line-height";
        public static final String lineStacking = "line-stacking";
        public static final String lineStackingRuby = "line-stacking-ruby";
        public static final String lineStackingShift = "line-stacking-shift";
        public static final String lineStackingStrategy = "line-stacking-strategy";
        public static final String listStyle = "list-style";
        public static final String listStyleImage = "list-style-image";
        public static final String listStylePosition = "list-style-position";
        public static final String listStyleType = "list-style-type";
        /**
         * margin and padding are each a shorthand followed by their four per-side longhands in
         * bottom, left, right, top order.
         */
        public static final String margin = "margin";
        public static final String marginBottom = "margin-bottom";
        public static final String marginLeft = "margin-left";
        public static final String marginRight = "margin-right";
        public static final String marginTop = "margin-top";
        public static final String markerOffset = "marker-offset";
        public static final String marks = "marks";
        public static final String marqueeDirection = "marquee-direction";
        public static final String marqueeLoop = "marquee-loop";
        public static final String marqueePlayCount = "marquee-play-count";
        public static final String marqueeSpeed = "marquee-speed";
        public static final String marqueeStyle = "marquee-style";
        public static final String maxHeight = "max-height";
        public static final String maxWidth = "max-width";
        public static final String minHeight = "min-height";
        public static final String minWidth = "min-width";
        /**
         * move-to and the nav-* names are kept in alphabetical order like the rest.
         */
        public static final String moveTo = "move-to";
        public static final String navDown = "nav-down";
        public static final String navIndex = "nav-index";
        public static final String navLeft = "nav-left";
        public static final String navRight = "nav-right";
        public static final String navUp = "nav-up";
        public static final String objectFit = "object-fit";
        public static final String objectPosition = "object-position";
        public static final String opacity = "opacity";
        public static final String order = "order";
        public static final String orphans = "orphans";
        public static final String outline = "outline";
        public static final String outlineColor = "outline-color";
        public static final String outlineOffset = "outline-offset";
        public static final String outlineStyle = "outline-style";
        public static final String outlineWidth = "outline-width";
        public static final String overflow = "overflow";
        public static final String overflowStyle = "overflow-style";
        public static final String overflowWrap = "overflow-wrap";
        public static final String overflowX = "overflow-x";
        public static final String overflowY = "overflow-y";
        public static final String padding = "padding";
        public static final String paddingBottom = "padding-bottom";
        public static final String paddingLeft = "padding-left";
        public static final String paddingRight = "padding-right";
        public static final String paddingTop = "padding-top";
        public static final String page = "page";
        /**
         * page-break-after, page-break-before and page-break-inside sit here, while break-after,
         * break-before and break-inside appear near the end. Both sets are present, so either
         * spelling resolves to a constant.
         */
        public static final String pageBreakAfter = "page-break-after";
        public static final String pageBreakBefore = "page-break-before";
        public static final String pageBreakInside = "page-break-inside";
        public static final String pagePolicy = "page-policy";
        /**
         * pause and rest are shorthands for their -after and -before pairs, and sit among the
         * speech properties such as pitch, richness and stress.
         */
        public static final String pause = "pause";
        public static final String pauseAfter = "pause-after";
        public static final String pauseBefore = "pause-before";
        public static final String perspective = "perspective";
        public static final String perspectiveOrigin = "perspective-origin";
        public static final String pitch = "pitch";
        public static final String pitchRange = "pitch-range";
        public static final String playDuring = "play-during";
        public static final String position = "position";
        public static final String quotes = "quotes";
        public static final String resize = "resize";
        public static final String rest = "rest";
        public static final String restAfter = "rest-after";
        public static final String restBefore = "rest-before";
        public static final String richness = "richness";
        public static final String right = "right";
        public static final String rotation = "rotation";
        public static final String rotationPoint = "rotation-point";
        public static final String rubyAlign = "ruby-align";
        public static final String rubyOverhang = "ruby-overhang";
        public static final String rubyPosition = "ruby-position";
        public static final String rubySpan = "ruby-span";
        /**
         * size holds "size" and is distinct from the width and height entries.
         */
        public static final String size = "size";
        public static final String speak = "speak";
        public static final String speakAs = "speak-as";
        public static final String speakHeader = "speak-header";
        public static final String speakNumeral = "speak-numeral";
        public static final String speakPunctuation = "speak-punctuation";
        public static final String speechRate = "speech-rate";
        public static final String stress = "stress";
        public static final String stringSet = "string-set";
        public static final String tableLayout = "table-layout";
        public static final String tabSize = "tab-size";
        /**
         * The text-* names continue the alphabetical run. text-decoration and text-emphasis are
         * each followed by their longhands.
         */
        public static final String textAlign = "text-align";
        public static final String textAlignLast = "text-align-last";
        public static final String textCombineUpright = "text-combine-upright";
        public static final String textCombineMode = "text-combine-mode";
        public static final String textDecoration = "text-decoration";
        public static final String textDecorationColor = "text-decoration-color";
        public static final String textDecorationLine = "text-decoration-line";
        public static final String textDecorationSkip = "text-decoration-skip";
        public static final String textDecorationStyle = "text-decoration-style";
        public static final String textEmphasis = "text-emphasis";
        public static final String textEmphasisColor = "text-emphasis-color";
        public static final String textEmphasisPosition = "text-emphasis-position";
        public static final String textEmphasisStyle = "text-emphasis-style";
        public static final String textHeight = "text-height";
        public static final String textIndent = "text-indent";
        public static final String textJustify = "text-justify";
        public static final String textOrientation = "text-orientation";
        public static final String textOverflow = "text-overflow";
        public static final String textShadow = "text-shadow";
        public static final String textSpaceCollapse = "text-space-collapse";
        public static final String textTransform = "text-transform";
        public static final String textUnderlinePosition = "text-underline-position";
        public static final String textWrap = "text-wrap";
        public static final String top = "top";
        public static final String transform = "transform";
        public static final String transformOrigin = "transform-origin";
        public static final String transformStyle = "transform-style";
        /**
         * transition is the shorthand for the four transition-* entries after it.
         */
        public static final String transition = "transition";
        public static final String transitionDelay = "transition-delay";
        public static final String transitionDuration = "transition-duration";
        public static final String transitionProperty = "transition-property";
        public static final String transitionTimingFunction = "transition-timing-function";
        public static final String unicodeBidi = "unicode-bidi";
        public static final String verticalAlign = "vertical-align";
        public static final String visibility = "visibility";
        /**
         * voice-* entries are kept alongside the older volume and speech names such as pitch and
         * speech-rate.
         */
        public static final String voiceBalance = "voice-balance";
        public static final String voiceDuration = "voice-duration";
        public static final String voiceFamily = "voice-family";
        public static final String voicePitch = "voice-pitch";
        public static final String voiceRange = "voice-range";
        public static final String voiceRate = "voice-rate";
        public static final String voiceStress = "voice-stress";
        public static final String voiceVolume = "voice-volume";
        public static final String volume = "volume";
        public static final String whiteSpace = "white-space";
        public static final String widows = "widows";
        public static final String width = "width";
        public static final String wordBreak = "word-break";
        public static final String wordSpacing = "word-spacing";
        public static final String writingMode = "writing-mode";
        /**
         * zIndex closes the alphabetical run. Entries after it are appended, so a search for a
         * name should not assume sorted order.
         */
        public static final String zIndex = "z-index";
        /**
         * word-wrap is here, and overflow-wrap is earlier in the list. Both strings are present as
         * separate constants.
         */
        public static final String wordWrap = "word-wrap";
        public static final String breakAfter = "break-after";
        public static final String breakBefore = "break-before";
        public static final String breakInside = "break-inside";
        /**
         * target, target-name, target-new and target-position are listed in reverse-alphabetical
         * order here, unlike the run above.
         */
        public static final String targetPosition = "target-position";
        public static final String targetNew = "target-new";
        public static final String targetName = "target-name";
        public static final String target = "target";
        public static final String src = "src";
        /**
         * zoom is the last name in the list and follows src rather than sitting in sorted
         * position.
         */
        public static final String zoom = "zoom";

        /**
         * The private constructor means CssPropertyNames is reached only through its static
         * constants.
         */
        private CssPropertyNames() {
        }
    }
}
