/*
 * Reads and writes a border record as a ByteQuad format block, then width and weight values taken
 * through ByteUtils byte calls, then a 16-bit flags word. read and write walk these fields in the
 * same sequence, so a new field has to go in at the same position in both or the stream falls out
 * of step. Unpacking splits the flags word into a five-bit style and two single-bit switches,
 * while packing builds the word from the style alone. LineStyle gives names to the integer codes
 * for plain line styles and art borders.
 */
package com.belvovio.signature.internal.c.a.pd.internal.clipping;

import com.belvovio.signature.internal.c.a.pd.internal.binary.ByteQuad;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2;

public class Border2 extends AbstractMlVisitor
{

    /**
     * Starts as a fresh ByteQuad so read can fill it in place; if setFormat stores null, both read
     * and write throw NullPointerException.
     */
    private ByteQuad format = new ByteQuad();
    /**
     * read passes the result of ByteUtils.readByte straight to setWidth(short), and write hands
     * the short back to ByteUtils.writeByte unchanged.
     */
    private short width;
    /**
     * Stored as an int but narrowed to short on write, so a value above 32767 wraps first; for
     * example 40000 becomes -25536.
     */
    private int weight;
    /**
     * read fills only the low five bits, giving 0 to 31, while setStyle accepts any byte value.
     */
    private byte style;
    /**
     * Bit 5 of the flags word, set by read.
     */
    private boolean shadowed;
    /**
     * Bit 6 of the flags word, set by read.
     */
    private boolean hidden;


    /**
     * Returns the live instance, not a copy, so changes made through it appear in the next write.
     */
    public ByteQuad getFormat()
    {
        return format;
    }

    /**
     * Replaces the instance that read fills and write emits; it has to be non-null before either
     * of them runs.
     */
    public void setFormat(ByteQuad format)
    {
        this.format = format;
    }

    public short getWidth()
    {
        return width;
    }

    public void setWidth(short width)
    {
        this.width = width;
    }

    public int getWeight()
    {
        return weight;
    }

    public void setWeight(int weight)
    {
        this.weight = weight;
    }

    public byte getStyle()
    {
        return style;
    }

    /**
     * No range check is made; for example 0x25 goes out as flags 0x0025 and reads back as style 5
     * with shadowed true, because bit 5 is part of 0x25.
     */
    public void setStyle(byte style)
    {
        this.style = style;
    }

    public boolean isShadowed()
    {
        return shadowed;
    }

    public void setShadowed(boolean shadowed)
    {
        this.shadowed = shadowed;
    }

    public boolean isHidden()
    {
        return hidden;
    }

    public void setHidden(boolean hidden)
    {
        this.hidden = hidden;
    }

    /**
     * Expects the reader at the start of the record and leaves it just past the flags word.
     */
    @Override
    protected void read(BinaryReader reader)
    {
        // Reads into the existing ByteQuad rather than a new one, consuming whatever its own read
        // takes before the width.
        getFormat().read(reader);
        // Width and weight follow as two separate ByteUtils.readByte values, width first.
        setWidth(ByteUtils.readByte(reader));
        setWeight(ByteUtils.readByte(reader));
        // The flags word is read as unsigned 16 bits; for example 0x0065 gives style 5, shadowed
        // true and hidden true.
        int flags = ByteUtils.readUInt16(reader);
        // Mask 0x1F keeps bits 0 to 4; for 0x0065 that is 0x65 & 0x1F = 5, and any bits from 7
        // upward are read but dropped.
        setStyle((byte)(flags & 0x1f));
        // Shifting and then masking isolates one bit; for 0x0040, (0x40 >> 5) & 1 = 2 & 1 = 0, so
        // shadowed is false.
        setShadowed(((flags >> 5) & 1) == 1);
        // For 0x0040, (0x40 >> 6) & 1 = 1, so hidden is true.
        setHidden(((flags >> 6) & 1) == 1);
    }

    /**
     * In the flags word, style & 0xFF stops a negative byte from sign-extending into the high
     * bits; (byte)0x85 becomes 0x0085 rather than 0xFF85.
     */
    @Override
    protected void write(BinaryWriter2 writer)
    {
        // Fields go out in the order read takes them in: format, width, weight, flags.
        getFormat().write(writer);
        ByteUtils.writeByte(writer, getWidth());
        // The int weight is cast to short for ByteUtils.writeByte, in the same form the width
        // already has.
        ByteUtils.writeByte(writer, (short) getWeight());
        // the shadow and hidden bits are always written as cleared
        ByteUtils.writeUInt16(writer, getStyle() & 0xFF
                | (isShadowed() ? 0 : 0)
                | (isHidden() ? 0 : 0));
    }

    /**
     * Integer style codes, each with a registered camelCase name that differs from its Java
     * constant name; for example DOUBLE_LINE is registered as doubleLine.
     */
    public static final class LineStyle extends EnumBase
    {

        /**
         * Runs once when LineStyle is initialised and hands EnumBase one definition that maps each
         * listed name to its Integer value.
         */
        static
        {
            // The inner braces are an instance initializer of an anonymous EnumDefinition
            // subclass, so every addConstant call runs while the definition is built, before
            // register receives it. The constants can be named above their declarations because
            // each use sits inside that anonymous class and each constant is a compile-time
            // constant with a fixed value.
            register(new EnumDefinition(LineStyle.class, Integer.class)
            {
                {
                    // The plain line styles come first in rising value order, then the art borders
                    // from 0x40 upward in value order, then ignored. A new style needs both an
                    // addConstant line here and a matching field below.
                    addConstant("none", NONE);
                    addConstant("single", SINGLE);
                    addConstant("doubleLine", DOUBLE_LINE);
                    addConstant("solid", SOLID);
                    addConstant("dotted", DOTTED);
                    addConstant("dashed", DASHED);
                    addConstant("dotDash", DOT_DASH);
                    addConstant("dotDotDash", DOT_DOT_DASH);
                    addConstant("triple", TRIPLE);
                    addConstant("thinThickSmallGap", THIN_THICK_SMALL_GAP);
                    addConstant("thickThinSmallGap", THICK_THIN_SMALL_GAP);
                    addConstant("thinThickThinSmallGap", THIN_THICK_THIN_SMALL_GAP);
                    addConstant("thinThickMediumGap", THIN_THICK_MEDIUM_GAP);
                    addConstant("thickThinMediumGap", THICK_THIN_MEDIUM_GAP);
                    addConstant("thinThickThinMediumGap", THIN_THICK_THIN_MEDIUM_GAP);
                    addConstant("thinThickLargeGap", THIN_THICK_LARGE_GAP);
                    addConstant("thickThinLargeGap", THICK_THIN_LARGE_GAP);
                    addConstant("thinThickThinLargeGap", THIN_THICK_THIN_LARGE_GAP);
                    addConstant("wave", WAVE);
                    addConstant("doubleWave", DOUBLE_WAVE);
                    addConstant("dashSmallGap", DASH_SMALL_GAP);
                    addConstant("dashDotStroked", DASH_DOT_STROKED);
                    addConstant("threeDEmboss", THREE_D_EMBOSS);
                    addConstant("threeDEngrave", THREE_D_ENGRAVE);
                    addConstant("outset", OUTSET);
                    addConstant("inset", INSET);
                    // Art-border names start here at 0x40 (64); no value from 0x1C to 0x3F, the
                    // range between INSET and APPLES, is registered.
                    addConstant("apples", APPLES);
                    addConstant("archedScallops", ARCHED_SCALLOPS);
                    addConstant("babyPacifier", BABY_PACIFIER);
                    addConstant("babyRattle", BABY_RATTLE);
                    addConstant("balloons3Colors", BALLOONS_3_COLORS);
                    addConstant("balloonsHotAir", BALLOONS_HOT_AIR);
                    addConstant("basicBlackDashes", BASIC_BLACK_DASHES);
                    addConstant("basicBlackDots", BASIC_BLACK_DOTS);
                    addConstant("basicBlackSquares", BASIC_BLACK_SQUARES);
                    addConstant("basicThinLines", BASIC_THIN_LINES);
                    addConstant("basicWhiteDashes", BASIC_WHITE_DASHES);
                    addConstant("basicWhiteDots", BASIC_WHITE_DOTS);
                    addConstant("basicWhiteSquares", BASIC_WHITE_SQUARES);
                    addConstant("basicWideInline", BASIC_WIDE_INLINE);
                    addConstant("basicWideMidline", BASIC_WIDE_MIDLINE);
                    addConstant("basicWideOutline", BASIC_WIDE_OUTLINE);
                    addConstant("bats", BATS);
                    addConstant("birds", BIRDS);
                    addConstant("birdsFlight", BIRDS_FLIGHT);
                    addConstant("cabins", CABINS);
                    addConstant("cakeSlice", CAKE_SLICE);
                    addConstant("candyCorn", CANDY_CORN);
                    addConstant("celticKnotwork", CELTIC_KNOTWORK);
                    addConstant("certificateBanner", CERTIFICATE_BANNER);
                    addConstant("chainLink", CHAIN_LINK);
                    addConstant("champagneBottle", CHAMPAGNE_BOTTLE);
                    addConstant("checkedBarBlack", CHECKED_BAR_BLACK);
                    addConstant("checkedBarColor", CHECKED_BAR_COLOR);
                    addConstant("checkered", CHECKERED);
                    addConstant("christmasTree", CHRISTMAS_TREE);
                    addConstant("circlesLines", CIRCLES_LINES);
                    addConstant("circlesRectangles", CIRCLES_RECTANGLES);
                    addConstant("classicalWave", CLASSICAL_WAVE);
                    addConstant("clocks", CLOCKS);
                    addConstant("compass", COMPASS);
                    addConstant("confetti", CONFETTI);
                    addConstant("confettiGrays", CONFETTI_GRAYS);
                    addConstant("confettiOutline", CONFETTI_OUTLINE);
                    addConstant("confettiStreamers", CONFETTI_STREAMERS);
                    addConstant("confettiWhite", CONFETTI_WHITE);
                    addConstant("cornerTriangles", CORNER_TRIANGLES);
                    addConstant("couponCutoutDashes", COUPON_CUTOUT_DASHES);
                    addConstant("couponCutoutDots", COUPON_CUTOUT_DOTS);
                    addConstant("crazyMaze", CRAZY_MAZE);
                    addConstant("creaturesButterfly", CREATURES_BUTTERFLY);
                    addConstant("creaturesFish", CREATURES_FISH);
                    addConstant("creaturesInsects", CREATURES_INSECTS);
                    addConstant("creaturesLadyBug", CREATURES_LADY_BUG);
                    addConstant("crossStitch", CROSS_STITCH);
                    addConstant("cup", CUP);
                    addConstant("decoArch", DECO_ARCH);
                    addConstant("decoArchColor", DECO_ARCH_COLOR);
                    addConstant("decoBlocks", DECO_BLOCKS);
                    addConstant("diamondsGray", DIAMONDS_GRAY);
                    addConstant("doubleD", DOUBLE_D);
                    addConstant("doubleDiamonds", DOUBLE_DIAMONDS);
                    addConstant("earth1", EARTH_1);
                    addConstant("earth2", EARTH_2);
                    addConstant("eclipsingSquares1", ECLIPSING_SQUARES_1);
                    addConstant("eclipsingSquares2", ECLIPSING_SQUARES_2);
                    addConstant("eggsBlack", EGGS_BLACK);
                    addConstant("fans", FANS);
                    addConstant("film", FILM);
                    addConstant("firecrackers", FIRECRACKERS);
                    addConstant("flowersBlockPrint", FLOWERS_BLOCK_PRINT);
                    addConstant("flowersDaisies", FLOWERS_DAISIES);
                    addConstant("flowersModern1", FLOWERS_MODERN_1);
                    addConstant("flowersModern2", FLOWERS_MODERN_2);
                    addConstant("flowersPansy", FLOWERS_PANSY);
                    addConstant("flowersRedRose", FLOWERS_RED_ROSE);
                    addConstant("flowersRoses", FLOWERS_ROSES);
                    addConstant("flowersTeacup", FLOWERS_TEACUP);
                    addConstant("flowersTiny", FLOWERS_TINY);
                    addConstant("gems", GEMS);
                    addConstant("gingerbreadMan", GINGERBREAD_MAN);
                    addConstant("gradient", GRADIENT);
                    addConstant("handmade1", HANDMADE_1);
                    addConstant("handmade2", HANDMADE_2);
                    addConstant("heartBalloon", HEART_BALLOON);
                    addConstant("heartGray", HEART_GRAY);
                    addConstant("hearts", HEARTS);
                    addConstant("heebieJeebies", HEEBIE_JEEBIES);
                    addConstant("holly", HOLLY);
                    addConstant("houseFunky", HOUSE_FUNKY);
                    addConstant("hypnotic", HYPNOTIC);
                    addConstant("iceCreamCones", ICE_CREAM_CONES);
                    addConstant("lightBulb", LIGHT_BULB);
                    addConstant("lightning1", LIGHTNING_1);
                    addConstant("lightning2", LIGHTNING_2);
                    addConstant("mapPins", MAP_PINS);
                    addConstant("mapleLeaf", MAPLE_LEAF);
                    addConstant("mapleMuffins", MAPLE_MUFFINS);
                    addConstant("marquee", MARQUEE);
                    addConstant("marqueeToothed", MARQUEE_TOOTHED);
                    addConstant("moons", MOONS);
                    addConstant("mosaic", MOSAIC);
                    addConstant("musicNotes", MUSIC_NOTES);
                    addConstant("northwest", NORTHWEST);
                    addConstant("ovals", OVALS);
                    addConstant("packages", PACKAGES);
                    addConstant("palmsBlack", PALMS_BLACK);
                    addConstant("palmsColor", PALMS_COLOR);
                    addConstant("paperClips", PAPER_CLIPS);
                    addConstant("papyrus", PAPYRUS);
                    addConstant("partyFavor", PARTY_FAVOR);
                    addConstant("partyGlass", PARTY_GLASS);
                    addConstant("pencils", PENCILS);
                    addConstant("people", PEOPLE);
                    addConstant("peopleWaving", PEOPLE_WAVING);
                    addConstant("peopleHats", PEOPLE_HATS);
                    addConstant("poinsettias", POINSETTIAS);
                    addConstant("postageStamp", POSTAGE_STAMP);
                    addConstant("pumpkin1", PUMPKIN_1);
                    addConstant("pushPinNote2", PUSH_PIN_NOTE_2);
                    addConstant("pushPinNote1", PUSH_PIN_NOTE_1);
                    addConstant("pyramids", PYRAMIDS);
                    addConstant("pyramidsAbove", PYRAMIDS_ABOVE);
                    addConstant("quadrants", QUADRANTS);
                    addConstant("rings", RINGS);
                    addConstant("safari", SAFARI);
                    addConstant("sawtooth", SAWTOOTH);
                    addConstant("sawtoothGray", SAWTOOTH_GRAY);
                    addConstant("scaredCat", SCARED_CAT);
                    addConstant("seattle", SEATTLE);
                    addConstant("shadowedSquares", SHADOWED_SQUARES);
                    addConstant("sharksTeeth", SHARKS_TEETH);
                    addConstant("shorebirdTracks", SHOREBIRD_TRACKS);
                    addConstant("skyrocket", SKYROCKET);
                    addConstant("snowflakeFancy", SNOWFLAKE_FANCY);
                    addConstant("snowflakes", SNOWFLAKES);
                    addConstant("sombrero", SOMBRERO);
                    addConstant("southwest", SOUTHWEST);
                    addConstant("stars", STARS);
                    addConstant("starsTop", STARS_TOP);
                    addConstant("stars3d", STARS_3D);
                    addConstant("starsBlack", STARS_BLACK);
                    addConstant("starsShadowed", STARS_SHADOWED);
                    addConstant("sun", SUN);
                    addConstant("swirligig", SWIRLIGIG);
                    addConstant("tornPaper", TORN_PAPER);
                    addConstant("tornPaperBlack", TORN_PAPER_BLACK);
                    addConstant("trees", TREES);
                    addConstant("triangleParty", TRIANGLE_PARTY);
                    addConstant("triangles", TRIANGLES);
                    addConstant("tribal1", TRIBAL_1);
                    addConstant("tribal2", TRIBAL_2);
                    addConstant("tribal3", TRIBAL_3);
                    addConstant("tribal4", TRIBAL_4);
                    addConstant("tribal5", TRIBAL_5);
                    addConstant("tribal6", TRIBAL_6);
                    addConstant("twistedLines1", TWISTED_LINES_1);
                    addConstant("twistedLines2", TWISTED_LINES_2);
                    addConstant("vine", VINE);
                    addConstant("waveline", WAVELINE);
                    addConstant("weavingAngles", WEAVING_ANGLES);
                    addConstant("weavingBraid", WEAVING_BRAID);
                    addConstant("weavingRibbon", WEAVING_RIBBON);
                    addConstant("weavingStrips", WEAVING_STRIPS);
                    addConstant("whiteFlowers", WHITE_FLOWERS);
                    addConstant("woodwork", WOODWORK);
                    addConstant("xIllusions", X_ILLUSIONS);
                    addConstant("zanyTriangles", ZANY_TRIANGLES);
                    addConstant("zigZag", ZIG_ZAG);
                    addConstant("zigZagStitch", ZIG_ZAG_STITCH);
                    // ignored takes 0xFF, set apart from the art borders, which end at
                    // zigZagStitch, 0xE3; no name is registered for 0xE4 to 0xFE.
                    addConstant("ignored", IGNORED);
                }
            });
        }

        /**
         * Plain line styles take 0 to 27, with 2 and 4 unassigned. Since 27 < 32, all of them fit
         * in the five style bits that read extracts.
         */
        public final static int NONE = 0;
        public final static int SINGLE = 1;
        public final static int DOUBLE_LINE = 3;
        public final static int SOLID = 5;
        public final static int DOTTED = 6;
        public final static int DASHED = 7;
        public final static int DOT_DASH = 8;
        public final static int DOT_DOT_DASH = 9;
        public final static int TRIPLE = 10;
        /**
         * Values 11 to 19 form three groups of three by gap size (small, medium, large), each
         * ordered thin-thick, thick-thin, thin-thick-thin.
         */
        public final static int THIN_THICK_SMALL_GAP = 11;
        public final static int THICK_THIN_SMALL_GAP = 12;
        public final static int THIN_THICK_THIN_SMALL_GAP = 13;
        public final static int THIN_THICK_MEDIUM_GAP = 14;
        public final static int THICK_THIN_MEDIUM_GAP = 15;
        public final static int THIN_THICK_THIN_MEDIUM_GAP = 16;
        public final static int THIN_THICK_LARGE_GAP = 17;
        public final static int THICK_THIN_LARGE_GAP = 18;
        public final static int THIN_THICK_THIN_LARGE_GAP = 19;
        /**
         * WAVE through INSET run without gaps from 20 to 27.
         */
        public final static int WAVE = 20;
        public final static int DOUBLE_WAVE = 21;
        public final static int DASH_SMALL_GAP = 22;
        public final static int DASH_DOT_STROKED = 23;
        public final static int THREE_D_EMBOSS = 24;
        public final static int THREE_D_ENGRAVE = 25;
        public final static int OUTSET = 26;
        public final static int INSET = 27;

        /**
         * Art borders run from 0x40 = 64 to 0xE3 = 227 without gaps, 164 codes in all, each
         * needing seven or more bits. The blank lines split them into rows of sixteen by high hex
         * digit, and the last row holds four.
         */
        public final static int APPLES = 0x40;
        public final static int ARCHED_SCALLOPS = 0x41;
        public final static int BABY_PACIFIER = 0x42;
        public final static int BABY_RATTLE = 0x43;
        public final static int BALLOONS_3_COLORS = 0x44;
        public final static int BALLOONS_HOT_AIR = 0x45;
        public final static int BASIC_BLACK_DASHES = 0x46;
        public final static int BASIC_BLACK_DOTS = 0x47;
        public final static int BASIC_BLACK_SQUARES = 0x48;
        public final static int BASIC_THIN_LINES = 0x49;
        public final static int BASIC_WHITE_DASHES = 0x4A;
        public final static int BASIC_WHITE_DOTS = 0x4B;
        public final static int BASIC_WHITE_SQUARES = 0x4C;
        public final static int BASIC_WIDE_INLINE = 0x4D;
        public final static int BASIC_WIDE_MIDLINE = 0x4E;
        public final static int BASIC_WIDE_OUTLINE = 0x4F;

        /**
         * 0x50 to 0x5F, that is 80 to 95.
         */
        public final static int BATS = 0x50;
        public final static int BIRDS = 0x51;
        public final static int BIRDS_FLIGHT = 0x52;
        public final static int CABINS = 0x53;
        public final static int CAKE_SLICE = 0x54;
        public final static int CANDY_CORN = 0x55;
        public final static int CELTIC_KNOTWORK = 0x56;
        public final static int CERTIFICATE_BANNER = 0x57;
        public final static int CHAIN_LINK = 0x58;
        public final static int CHAMPAGNE_BOTTLE = 0x59;
        public final static int CHECKED_BAR_BLACK = 0x5A;
        public final static int CHECKED_BAR_COLOR = 0x5B;
        public final static int CHECKERED = 0x5C;
        public final static int CHRISTMAS_TREE = 0x5D;
        public final static int CIRCLES_LINES = 0x5E;
        public final static int CIRCLES_RECTANGLES = 0x5F;

        /**
         * 0x60 to 0x7F, that is 96 to 127; FIRECRACKERS at 0x7F is the largest value here that
         * fits in a signed byte.
         */
        public final static int CLASSICAL_WAVE = 0x60;
        public final static int CLOCKS = 0x61;
        public final static int COMPASS = 0x62;
        public final static int CONFETTI = 0x63;
        public final static int CONFETTI_GRAYS = 0x64;
        public final static int CONFETTI_OUTLINE = 0x65;
        public final static int CONFETTI_STREAMERS = 0x66;
        public final static int CONFETTI_WHITE = 0x67;
        public final static int CORNER_TRIANGLES = 0x68;
        public final static int COUPON_CUTOUT_DASHES = 0x69;
        public final static int COUPON_CUTOUT_DOTS = 0x6A;
        public final static int CRAZY_MAZE = 0x6B;
        public final static int CREATURES_BUTTERFLY = 0x6C;
        public final static int CREATURES_FISH = 0x6D;
        public final static int CREATURES_INSECTS = 0x6E;
        public final static int CREATURES_LADY_BUG = 0x6F;
        public final static int CROSS_STITCH = 0x70;
        public final static int CUP = 0x71;
        public final static int DECO_ARCH = 0x72;
        public final static int DECO_ARCH_COLOR = 0x73;
        public final static int DECO_BLOCKS = 0x74;
        public final static int DIAMONDS_GRAY = 0x75;
        public final static int DOUBLE_D = 0x76;
        public final static int DOUBLE_DIAMONDS = 0x77;
        public final static int EARTH_1 = 0x78;
        public final static int EARTH_2 = 0x79;
        public final static int ECLIPSING_SQUARES_1 = 0x7A;
        public final static int ECLIPSING_SQUARES_2 = 0x7B;
        public final static int EGGS_BLACK = 0x7C;
        public final static int FANS = 0x7D;
        public final static int FILM = 0x7E;
        public final static int FIRECRACKERS = 0x7F;

        /**
         * From FLOWERS_BLOCK_PRINT at 0x80 = 128 upward, a value cast to byte turns negative, so
         * it has to be masked with 0xFF when widened back; for example (byte)0x80 is -128.
         */
        public final static int FLOWERS_BLOCK_PRINT = 0x80;
        public final static int FLOWERS_DAISIES = 0x81;
        public final static int FLOWERS_MODERN_1 = 0x82;
        public final static int FLOWERS_MODERN_2 = 0x83;
        public final static int FLOWERS_PANSY = 0x84;
        public final static int FLOWERS_RED_ROSE = 0x85;
        public final static int FLOWERS_ROSES = 0x86;
        public final static int FLOWERS_TEACUP = 0x87;
        public final static int FLOWERS_TINY = 0x88;
        public final static int GEMS = 0x89;
        public final static int GINGERBREAD_MAN = 0x8A;
        public final static int GRADIENT = 0x8B;
        public final static int HANDMADE_1 = 0x8C;
        public final static int HANDMADE_2 = 0x8D;
        public final static int HEART_BALLOON = 0x8E;
        public final static int HEART_GRAY = 0x8F;

        /**
         * 0x90 to 0x9F, that is 144 to 159.
         */
        public final static int HEARTS = 0x90;
        public final static int HEEBIE_JEEBIES = 0x91;
        public final static int HOLLY = 0x92;
        public final static int HOUSE_FUNKY = 0x93;
        public final static int HYPNOTIC = 0x94;
        public final static int ICE_CREAM_CONES = 0x95;
        public final static int LIGHT_BULB = 0x96;
        public final static int LIGHTNING_1 = 0x97;
        public final static int LIGHTNING_2 = 0x98;
        public final static int MAP_PINS = 0x99;
        public final static int MAPLE_LEAF = 0x9A;
        public final static int MAPLE_MUFFINS = 0x9B;
        public final static int MARQUEE = 0x9C;
        public final static int MARQUEE_TOOTHED = 0x9D;
        public final static int MOONS = 0x9E;
        public final static int MOSAIC = 0x9F;

        /**
         * 0xA0 to 0xAF, that is 160 to 175.
         */
        public final static int MUSIC_NOTES = 0xA0;
        public final static int NORTHWEST = 0xA1;
        public final static int OVALS = 0xA2;
        public final static int PACKAGES = 0xA3;
        public final static int PALMS_BLACK = 0xA4;
        public final static int PALMS_COLOR = 0xA5;
        public final static int PAPER_CLIPS = 0xA6;
        public final static int PAPYRUS = 0xA7;
        public final static int PARTY_FAVOR = 0xA8;
        public final static int PARTY_GLASS = 0xA9;
        public final static int PENCILS = 0xAA;
        public final static int PEOPLE = 0xAB;
        public final static int PEOPLE_WAVING = 0xAC;
        public final static int PEOPLE_HATS = 0xAD;
        public final static int POINSETTIAS = 0xAE;
        public final static int POSTAGE_STAMP = 0xAF;

        /**
         * 0xB0 to 0xBF, that is 176 to 191. PUSH_PIN_NOTE_2 takes 0xB1 and PUSH_PIN_NOTE_1 takes
         * 0xB2, so the suffix digit does not follow value order.
         */
        public final static int PUMPKIN_1 = 0xB0;
        public final static int PUSH_PIN_NOTE_2 = 0xB1;
        public final static int PUSH_PIN_NOTE_1 = 0xB2;
        public final static int PYRAMIDS = 0xB3;
        public final static int PYRAMIDS_ABOVE = 0xB4;
        public final static int QUADRANTS = 0xB5;
        public final static int RINGS = 0xB6;
        public final static int SAFARI = 0xB7;
        public final static int SAWTOOTH = 0xB8;
        public final static int SAWTOOTH_GRAY = 0xB9;
        public final static int SCARED_CAT = 0xBA;
        public final static int SEATTLE = 0xBB;
        public final static int SHADOWED_SQUARES = 0xBC;
        public final static int SHARKS_TEETH = 0xBD;
        public final static int SHOREBIRD_TRACKS = 0xBE;
        public final static int SKYROCKET = 0xBF;

        /**
         * 0xC0 to 0xCF, that is 192 to 207.
         */
        public final static int SNOWFLAKE_FANCY = 0xC0;
        public final static int SNOWFLAKES = 0xC1;
        public final static int SOMBRERO = 0xC2;
        public final static int SOUTHWEST = 0xC3;
        public final static int STARS = 0xC4;
        public final static int STARS_TOP = 0xC5;
        public final static int STARS_3D = 0xC6;
        public final static int STARS_BLACK = 0xC7;
        public final static int STARS_SHADOWED = 0xC8;
        public final static int SUN = 0xC9;
        public final static int SWIRLIGIG = 0xCA;
        public final static int TORN_PAPER = 0xCB;
        public final static int TORN_PAPER_BLACK = 0xCC;
        public final static int TREES = 0xCD;
        public final static int TRIANGLE_PARTY = 0xCE;
        public final static int TRIANGLES = 0xCF;

        /**
         * 0xD0 to 0xDF, that is 208 to 223.
         */
        public final static int TRIBAL_1 = 0xD0;
        public final static int TRIBAL_2 = 0xD1;
        public final static int TRIBAL_3 = 0xD2;
        public final static int TRIBAL_4 = 0xD3;
        public final static int TRIBAL_5 = 0xD4;
        public final static int TRIBAL_6 = 0xD5;
        public final static int TWISTED_LINES_1 = 0xD6;
        public final static int TWISTED_LINES_2 = 0xD7;
        public final static int VINE = 0xD8;
        public final static int WAVELINE = 0xD9;
        public final static int WEAVING_ANGLES = 0xDA;
        public final static int WEAVING_BRAID = 0xDB;
        public final static int WEAVING_RIBBON = 0xDC;
        public final static int WEAVING_STRIPS = 0xDD;
        public final static int WHITE_FLOWERS = 0xDE;
        public final static int WOODWORK = 0xDF;

        /**
         * The last art row holds four codes, 0xE0 to 0xE3, that is 224 to 227.
         */
        public final static int X_ILLUSIONS = 0xE0;
        public final static int ZANY_TRIANGLES = 0xE1;
        public final static int ZIG_ZAG = 0xE2;
        public final static int ZIG_ZAG_STITCH = 0xE3;

        /**
         * 0xFF = 255 has all eight bits set, so as a byte it reads as -1.
         */
        public final static int IGNORED = 0xFF;

        /**
         * Private and empty, so LineStyle only holds its constants and their registered names.
         */
        private LineStyle()
        {
        }
    }
}
