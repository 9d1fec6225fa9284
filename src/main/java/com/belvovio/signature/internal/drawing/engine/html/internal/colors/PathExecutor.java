/*
 * Holds shared, ready-made style values in a nested Keywords class: a few numeric lengths built
 * with LengthValue.create from a float amount and a short unit code, and many keyword strings
 * wrapped with StringValue.create. PathExecutor itself declares no fields or methods, so its only
 * role here is to enclose Keywords. No constant depends on another, so field order matters only
 * for reading. Each field holds the one value made for it, and every reference to that field
 * yields that same value.
 */
package com.belvovio.signature.internal.drawing.engine.html.internal.colors;

import com.belvovio.signature.internal.common.base.impl.internal.values.LengthValue;
import com.belvovio.signature.internal.drawing.engine.html.internal.values.StringValue;

/**
 * PathExecutor is final, so it cannot be subclassed. Its shown content is only the static nested
 * Keywords class, which code outside this package reaches as PathExecutor.Keywords.
 */
public final class PathExecutor {
    // Shared length values and style keywords.
    public static final class Keywords
    {
        /**
         * These constants are built once, when the JVM first initializes the nested Keywords
         * class. That happens on the first reference to a Keywords field; loading PathExecutor
         * alone does not trigger it.
         */
        public static final LengthValue zeroLength = LengthValue.create(0.0F, (short) 1);
        /**
         * This constant and zeroLength share unit code 1 and differ only in amount, 2.0F against
         * 0.0F.
         */
        public static final LengthValue twoLength = LengthValue.create(2.0F, (short) 1);
        /**
         * Every constant named as a percent (zeroPercent, fiftyPercent, hundredPercent) passes
         * unit code 2. Zero therefore appears twice, as zeroLength with code 1 and as zeroPercent
         * with code 2. They are separate values, so code that needs a zero in a given unit must
         * pick the matching constant.
         */
        public static final LengthValue zeroPercent = LengthValue.create(0.0F, (short) 2);
        public static final LengthValue fiftyPercent = LengthValue.create(50.0F, (short) 2);
        public static final LengthValue hundredPercent = LengthValue.create(100.0F, (short) 2);
        /**
         * zeroDegrees is the only constant built with unit code 11. Like the other lengths, it
         * passes the unit code as a short cast from an int literal.
         */
        public static final LengthValue zeroDegrees = LengthValue.create(0.0F, (short) 11);
        /**
         * oneEm (code 30) and onePt (code 3) both have amount 1.0F and differ only in unit code.
         * Swapping one for the other keeps the number but changes the unit.
         */
        public static final LengthValue oneEm = LengthValue.create(1.0F, (short) 30);
        public static final LengthValue onePt = LengthValue.create(1.0F, (short) 3);
        /**
         * From here on, each constant wraps one literal string. Many field names are the camelCase
         * form of a hyphenated string; for example, leftSide holds "left-side" and textAfterEdge
         * holds "text-after-edge".
         */
        public static final StringValue comma = StringValue.create(",");
        /**
         * scroll and fixed sit next to each other, followed by the general keywords auto, none and
         * normal.
         */
        public static final StringValue scroll = StringValue.create("scroll");
        public static final StringValue fixed = StringValue.create("fixed");
        public static final StringValue auto = StringValue.create("auto");
        public static final StringValue none = StringValue.create("none");
        public static final StringValue normal = StringValue.create("normal");
        /**
         * The strings from "left-side" through "right-side", then "behind", "leftwards" and
         * "rightwards", name horizontal places and directions. They are listed in left-to-right
         * order.
         */
        public static final StringValue leftSide = StringValue.create("left-side");
        public static final StringValue farLeft = StringValue.create("far-left");
        public static final StringValue left = StringValue.create("left");
        public static final StringValue centerLeft = StringValue.create("center-left");
        public static final StringValue center = StringValue.create("center");
        public static final StringValue centerRight = StringValue.create("center-right");
        public static final StringValue right = StringValue.create("right");
        public static final StringValue farRight = StringValue.create("far-right");
        public static final StringValue rightSide = StringValue.create("right-side");
        public static final StringValue behind = StringValue.create("behind");
        public static final StringValue leftwards = StringValue.create("leftwards");
        public static final StringValue rightwards = StringValue.create("rightwards");
        public static final StringValue cover = StringValue.create("cover");
        public static final StringValue contain = StringValue.create("contain");
        /**
         * The group from "baseline" down to "bottom" holds vertical alignment words; "super" is
         * stored in superScript because super is a reserved word in Java.
         */
        public static final StringValue baseline = StringValue.create("baseline");
        public static final StringValue sub = StringValue.create("sub");
        public static final StringValue superScript = StringValue.create("super");
        public static final StringValue top = StringValue.create("top");
        public static final StringValue bottom = StringValue.create("bottom");
        /**
         * Tiling words. "stretch", "repeat", "round" and "space" come first, and "fill" follows in
         * the same block.
         */
        public static final StringValue stretch = StringValue.create("stretch");
        public static final StringValue repeat = StringValue.create("repeat");
        public static final StringValue round = StringValue.create("round");
        public static final StringValue space = StringValue.create("space");
        public static final StringValue fill = StringValue.create("fill");
        /**
         * These are border-width style words. Further down, the strings "central" through
         * "caps-height" cover baseline names, including hyphenated edge names such as "after-edge"
         * and "text-before-edge".
         */
        public static final StringValue thin = StringValue.create("thin");
        public static final StringValue medium = StringValue.create("medium");
        public static final StringValue thick = StringValue.create("thick");
        public static final StringValue central = StringValue.create("central");
        public static final StringValue middle = StringValue.create("middle");
        public static final StringValue afterEdge = StringValue.create("after-edge");
        public static final StringValue textAfterEdge = StringValue.create("text-after-edge");
        public static final StringValue ideographic = StringValue.create("ideographic");
        public static final StringValue alphabetic = StringValue.create("alphabetic");
        public static final StringValue mathematical = StringValue.create("mathematical");
        public static final StringValue useScript = StringValue.create("use-script");
        public static final StringValue beforeEdge = StringValue.create("before-edge");
        public static final StringValue textBeforeEdge = StringValue.create("text-before-edge");
        public static final StringValue hanging = StringValue.create("hanging");
        public static final StringValue capsHeight = StringValue.create("caps-height");
        /**
         * The strings "below", "level", "above", "higher" and "lower" form a relative-height
         * scale, set just after "initial".
         */
        public static final StringValue initial = StringValue.create("initial");
        public static final StringValue below = StringValue.create("below");
        public static final StringValue level = StringValue.create("level");
        public static final StringValue above = StringValue.create("above");
        public static final StringValue higher = StringValue.create("higher");
        public static final StringValue lower = StringValue.create("lower");
        /**
         * These size words run in rising order from "xx-small" to "xxx-large". There is no field
         * for a plain "medium" here, because the medium constant declared earlier holds that
         * string.
         */
        public static final StringValue xxSmall = StringValue.create("xx-small");
        public static final StringValue xSmall = StringValue.create("x-small");
        public static final StringValue small = StringValue.create("small");
        public static final StringValue large = StringValue.create("large");
        public static final StringValue xLarge = StringValue.create("x-large");
        public static final StringValue xxLarge = StringValue.create("xx-large");
        public static final StringValue xxxLarge = StringValue.create("xxx-large");
        public static final StringValue larger = StringValue.create("larger");
        public static final StringValue smaller = StringValue.create("smaller");
        /**
         * The next blocks hold scales in the same x-/plain/x- pattern: pitch (x-low to x-high),
         * volume (x-soft to x-loud), rate (x-slow to x-fast plus faster/slower) and strength
         * (x-weak to x-strong).
         */
        public static final StringValue xLow = StringValue.create("x-low");
        public static final StringValue low = StringValue.create("low");
        public static final StringValue high = StringValue.create("high");
        public static final StringValue xHigh = StringValue.create("x-high");
        public static final StringValue xSoft = StringValue.create("x-soft");
        public static final StringValue soft = StringValue.create("soft");
        public static final StringValue loud = StringValue.create("loud");
        public static final StringValue xLoud = StringValue.create("x-loud");
        public static final StringValue xSlow = StringValue.create("x-slow");
        public static final StringValue slow = StringValue.create("slow");
        public static final StringValue fast = StringValue.create("fast");
        public static final StringValue xFast = StringValue.create("x-fast");
        public static final StringValue faster = StringValue.create("faster");
        public static final StringValue slower = StringValue.create("slower");
        public static final StringValue xWeak = StringValue.create("x-weak");
        public static final StringValue weak = StringValue.create("weak");
        public static final StringValue strong = StringValue.create("strong");
        public static final StringValue xStrong = StringValue.create("x-strong");
        public static final StringValue here = StringValue.create("here");
        public static final StringValue bold = StringValue.create("bold");
        /**
         * The strings "current", "root", "parent", "new" and "modal" sit together; "new" is stored
         * in newKeyword because new is a Java reserved word.
         */
        public static final StringValue current = StringValue.create("current");
        public static final StringValue root = StringValue.create("root");
        public static final StringValue parent = StringValue.create("parent");
        public static final StringValue newKeyword = StringValue.create("new");
        public static final StringValue modal = StringValue.create("modal");
        public static final StringValue all = StringValue.create("all");
        /**
         * "text-top" and "text-bottom" appear apart from the vertical alignment block above, so
         * code looking for alignment words must use both groups.
         */
        public static final StringValue textTop = StringValue.create("text-top");
        public static final StringValue textBottom = StringValue.create("text-bottom");
        public static final StringValue mix = StringValue.create("mix");
        public static final StringValue last = StringValue.create("last");
        /**
         * From "stylistic" to "annotation", each field name is the camelCase form of its string,
         * so historicalForms holds "historical-forms" and characterVariant holds
         * "character-variant".
         */
        public static final StringValue stylistic = StringValue.create("stylistic");
        public static final StringValue historicalForms = StringValue.create("historical-forms");
        public static final StringValue styleset = StringValue.create("styleset");
        public static final StringValue characterVariant = StringValue.create("character-variant");
        public static final StringValue swash = StringValue.create("swash");
        public static final StringValue ornaments = StringValue.create("ornaments");
        public static final StringValue annotation = StringValue.create("annotation");
        public static final StringValue fromImage = StringValue.create("from-image");
        public static final StringValue snap = StringValue.create("snap");
        /**
         * Repeat modes. "repeat-x", "repeat-y" and "no-repeat" add to the plain repeat constant
         * declared earlier.
         */
        public static final StringValue repeatX = StringValue.create("repeat-x");
        public static final StringValue repeatY = StringValue.create("repeat-y");
        public static final StringValue noRepeat = StringValue.create("no-repeat");
        /**
         * Border line style words, from "hidden" to "outset"; "double" is stored in doubleStyle
         * because double is a Java primitive type name and cannot be a field name.
         */
        public static final StringValue hidden = StringValue.create("hidden");
        public static final StringValue dotted = StringValue.create("dotted");
        public static final StringValue dashed = StringValue.create("dashed");
        public static final StringValue solid = StringValue.create("solid");
        public static final StringValue doubleStyle = StringValue.create("double");
        public static final StringValue groove = StringValue.create("groove");
        public static final StringValue ridge = StringValue.create("ridge");
        public static final StringValue inset = StringValue.create("inset");
        public static final StringValue outset = StringValue.create("outset");
        /**
         * "collapse" and "separate" are kept next to each other; "static" is stored in
         * staticPosition because static is a Java reserved word.
         */
        public static final StringValue collapse = StringValue.create("collapse");
        public static final StringValue separate = StringValue.create("separate");
        public static final StringValue staticPosition = StringValue.create("static");
        public static final StringValue relative = StringValue.create("relative");
        public static final StringValue absolute = StringValue.create("absolute");
        /**
         * Cursor names begin here; "default" is stored in defaultCursor because default is a Java
         * reserved word.
         */
        public static final StringValue crosshair = StringValue.create("crosshair");
        public static final StringValue defaultCursor = StringValue.create("default");
        public static final StringValue pointer = StringValue.create("pointer");
        public static final StringValue move = StringValue.create("move");
        /**
         * The eight resize cursors are named by compass direction: e, ne, nw, n, se, sw, s and w.
         * Each field drops the hyphen and capitalizes "Resize".
         */
        public static final StringValue eResize = StringValue.create("e-resize");
        public static final StringValue neResize = StringValue.create("ne-resize");
        public static final StringValue nwResize = StringValue.create("nw-resize");
        public static final StringValue nResize = StringValue.create("n-resize");
        public static final StringValue seResize = StringValue.create("se-resize");
        public static final StringValue swResize = StringValue.create("sw-resize");
        public static final StringValue sResize = StringValue.create("s-resize");
        public static final StringValue wResize = StringValue.create("w-resize");
        /**
         * The last cursor words, "text", "wait" and "help", close the Keywords class.
         */
        public static final StringValue text = StringValue.create("text");
        public static final StringValue wait = StringValue.create("wait");
        public static final StringValue help = StringValue.create("help");
    }

}
