/*
 * Holds a color as a packed 32-bit ARGB value plus a bit set of ColorType2 states telling whether
 * it is empty, plain ARGB, named, known or system. Static factories build the colors: fromArgb and
 * its wrappers validate and pack the components, the known-color paths look up entries in
 * KnownColors, and fromName falls back to a named color with zero ARGB when the name does not
 * parse. A known color may keep argb at zero until getArgb resolves it, and getName caches its
 * result in name, so both getters can write fields. The component getters return signed bytes, so
 * the code here masks them with 0xff before doing arithmetic or building a java.awt.Color.
 */
package com.belvovio.signature.internal.drawing4;

import com.belvovio.signature.internal.arrayutil.EnumBase;
import com.belvovio.signature.internal.core.api.base.internal.arrayutil.Flags;
import com.belvovio.signature.internal.arrayutil.FormatInfoMarker;
import com.belvovio.signature.internal.arrayutil.ObjectTypes;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.SystemException3;
import com.belvovio.signature.internal.engine.core.base.internal.lang.CloneBase;
import com.belvovio.signature.internal.core.api.base.internal.types.InstanceFactory;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

/**
 Represents a color.
 */
@FormatInfoMarker
public class DrawingColor extends CloneBase {

    /**
     * Registers a factory with TypeHelper so that code holding only the class can get a fresh,
     * empty instance; createInstance forwards to create.
     */
    static
    {
        TypeHelper.register(DrawingColor.class, new InstanceFactory() {
    
            public Object createInstance() {
                return create();
            }
    
            public DrawingColor create() {
                return new DrawingColor();
            }
    
        });
    }

    /**
     * Each byte getter is masked with 255 because it returns a signed byte, and java.awt.Color
     * rejects components outside 0 to 255; for example a red byte of -1 becomes 255.
     */
    public java.awt.Color toColor() {
        return new java.awt.Color(getRed() & 255, getGreen() & 255, getBlue() & 255, getAlpha() & 255);
    }
    
    /**
     * Packed color with alpha in bits 24 to 31 down to blue in bits 0 to 7; read it through
     * getArgb, because a known color may leave this at zero until it is first resolved.
     */
    private long argb;
    /**
     * Bit set of ColorType2 values; zero means the color is empty.
     */
    short state;
    /**
     * Index into KnownColors, read when the Known bit is set in state.
     */
    short knownColor;
    /**
     * Filled lazily by getName, copied as it stands by copyTo and compared by sameAs.
     */
    String name; // "hex value" or enum name

     
    /**
     * Built by the default constructor, so its state is zero and isEmpty returns true.
     */
    public static DrawingColor empty = new DrawingColor();

    /**
     * Leaves every field at zero, which gives an empty color with no name.
     */
    public DrawingColor() {
    }



    /**
     * Gets the ARGB value through fromArgb, so out-of-range components throw. It then marks the
     * copy as both Known and Named and stores the KnownColors name and the index for knownColor.
     */
    static DrawingColor fromKnownColor(int alpha, int red, int green, int blue, String name, int knownColor) {
        DrawingColor res = fromArgb(alpha, red, green, blue).copy();
        res.state = (short) (ColorType2.Known | ColorType2.Named);
        res.name = KnownColors.nameOf(knownColor);
        res.knownColor = (short) knownColor;

        return res;
    }

    /**
     * Works like fromKnownColor with the System bit added, so the state ends as Known, Named and
     * System together.
     */
    static DrawingColor fromSystemColor(int alpha, int red, int green, int blue, String name, int knownColor) {
        DrawingColor res = fromKnownColor(alpha, red, green, blue, name, knownColor).copy();
        res.state |= ColorType2.System;

        return res;
    }

    /**
     Gets color name.
     */
    public String getName() {
        // The name is computed once and then cached. A named color takes its name from KnownColors
        // by index; any other color uses its ARGB value formatted as hex.
        if (name == null) {
            if (isNamed()) {
                name = KnownColors.getName(knownColor);
            } else {
                name = StringHelper.format("{0:x}", getArgbInt());
            }
        }
        return name;
    }

    /**
     Gets color known.
     */
    public boolean isKnown() {
        return (this.state & ColorType2.Known) != 0;
    }

    /**
     Gets color system.
     */
    public boolean isSystem() {
        return (this.state & ColorType2.System) != 0;
    }

    /**
     Gets color named.
     */
    public boolean isNamed() {
        // Known alone is enough to count as named, so every known color reports isNamed as true.
        return (this.state & (ColorType2.Named | ColorType2.Known)) != 0;
    }

    long getArgb() {
        // A known color whose argb is still zero is resolved here by asking KnownColors for the
        // entry at knownColor. The result is masked to the low 32 bits so the long stays
        // non-negative, and it is stored, so later calls skip the lookup.
        if (argb == 0 && isKnown()) {
            argb = KnownColors.fromIndex((int) knownColor).getArgbInt() & 0xffffffffL;
        }
        return argb;
    }

    void setArgb(long argb) {
        this.argb = argb;
    }

    /**
     Creates new
     {@link DrawingColor}
     from the RGB color components.
     */
    public static DrawingColor fromRgb(int red, int green, int blue) {
        // An alpha of 255 makes the color fully opaque.
        return fromArgb(255, red, green, blue);
    }

    /**
     Creates new
     {@link DrawingColor}
     from the ARGB color components.
     */
    public static DrawingColor fromArgb(int alpha, int red, int green, int blue) {
        // Validation runs first, so an out-of-range component throws ArgumentException2 before
        // anything is built.
        validateArgb(alpha, red, green, blue);
        DrawingColor res = new DrawingColor();
        res.state = ColorType2.Argb;
        // After validation each component sits in its own byte, so adding them packs the same bits
        // an OR would; for example alpha 1, red 2, green 3 and blue 4 give 0x01020304.
        res.setArgb((alpha << 24) + (red << 16) + (green << 8) + blue);
        return res;
    }

    /**
     Gets ARGB int.
     */
    public int getArgbInt() {
        // Narrowing to int keeps only the low 32 bits of the long.
        return (int) getArgb();
    }

    /**
     Creates new color with specified alpha.
     */
    public static DrawingColor withAlpha(int alpha, DrawingColor color) {
        // Only the RGB bytes of color are kept, so the result is a plain ARGB color with no name,
        // known index or system flag, even if color had them.
        return fromArgb(alpha, color.getRed() & 0xff, color.getGreen() & 0xff, color.getBlue() & 0xff);
    }

    /**
     Creates new
     {@link DrawingColor}
     from int;
     */
    public static DrawingColor fromArgbInt(int argb) {
        // Unsigned shifts and 0xff masks split the int into its four bytes; for example 0x80FF0000
        // gives alpha 128, red 255, green 0 and blue 0.
        return fromArgb(
                (int) (argb >>> 24 & 0xff),
                (int) (argb >>> 16 & 0xff),
                (int) (argb >>> 8 & 0xff),
                (int) (argb & 0xff)
        );
    }

    public static DrawingColor fromKnownIndex(int index) {
        return KnownColors.fromIndex(index);
    }

    /**
     Creates new
     {@link DrawingColor}
     from name or hex value.
     */
    public static DrawingColor fromName(String name) {
        try {
            // Parses name as a KnownColorEnum constant and uses that constant's value as the
            // KnownColors index.
            return KnownColors.fromIndex((int) EnumBase.parse(KnownColorEnum.class, name, true));
        }
        catch (SystemException3 ex)
        {
            // When parsing throws SystemException3, the result has all-zero ARGB and keeps the
            // given name. Its state is Argb plus Named, so isNamed is true and getName returns
            // that name unchanged.
            DrawingColor drawingColor = fromArgb(0, 0, 0, 0).copy();
            drawingColor.name = name;
            drawingColor.state |= ColorType2.Named;
            return drawingColor;
        }
    }

    public static boolean valuesEqual(DrawingColor c1, DrawingColor c2) {
        // Unlike equals, which compares raw fields, this compares resolved values. getArgb fills
        // in known colors first, then the named, system and empty flags must match, and names are
        // compared only when the colors are named.
        if (c1.getArgb() != c2.getArgb()) {
            return false;
        }

        if (c1.isNamed() != c2.isNamed()) {
            return false;
        }

        if (c1.isSystem() != c2.isSystem()) {
            return false;
        }

        if (c1.isEmpty() != c2.isEmpty()) {
            return false;
        }

        return !(c1.isNamed() && !StringHelper.isEqual(c1.getName(), c2.getName()));

    }

    public static boolean notEqual(DrawingColor c1, DrawingColor c2) {
        // Negates equal, which uses equals and so compares the stored fields, not valuesEqual.
        return !DrawingColor.equal(c1, c2);
    }

    /**
     Gets color brightness.
     */
    public float getBrightness() {
        // Brightness is the mean of the largest and smallest channel, scaled to 0..1; for example
        // red 200, green 100 and blue 50 give (200 + 50) / 510, about 0.49. The byte casts wrap
        // values above 127, and the & 0xff undoes that.
        byte min = (byte) Math.min(getRed() & 0xff, Math.min(getGreen() & 0xff, getBlue() & 0xff));
        byte max = (byte) Math.max(getRed() & 0xff, Math.max(getGreen() & 0xff, getBlue() & 0xff));

        return (float) (((max & 0xff) + (min & 0xff)) / 510.0f);
    }

    /**
     Gets color saturation.
     */
    public float getSaturation() {
        byte min = (byte) Math.min(getRed() & 0xff, Math.min(getGreen() & 0xff, getBlue() & 0xff));
        byte max = (byte) Math.max(getRed() & 0xff, Math.max(getGreen() & 0xff, getBlue() & 0xff));

        // When max equals min the color is a gray with no saturation; this check also keeps the
        // division below from dividing by zero, both for all-zero and all-255 channels.
        if (max == min) {
            return 0.0f;
        }

        int div = (max & 0xff) + (min & 0xff);
        // For light colors the divisor is mirrored around 255. For example 200, 100, 50 gives div
        // 250, which is kept, so saturation is 150 / 250 = 0.6. A max of 250 with a min of 150
        // gives div 400, which becomes 110.
        if (div > 255) {
            div = 510 - div;
        }

        return ((float) ((max & 0xff) - (min & 0xff)) / div);
    }

    /**
     Gets color hue.
     */
    public float getHue() {
        int r = getRed() & 0xff;
        int g = getGreen() & 0xff;
        int b = getBlue() & 0xff;

        byte min = (byte) Math.min(r, Math.min(g, b));
        byte max = (byte) Math.max(r, Math.max(g, b));


        // A gray has no defined hue and returns 0; this also keeps diff from being zero below.
        if (max == min) {
            return 0.0f;
        }

        float diff = (max & 0xff) - (min & 0xff);
        // Each distance is how far a channel sits below the maximum, as a fraction of max - min,
        // so the channel equal to max has a distance of 0.
        float rDist = ((max & 0xff) - r) / diff;
        float gDist = ((max & 0xff) - g) / diff;
        float bDist = ((max & 0xff) - b) / diff;

        float hue = 0f;

        // The three checks are not exclusive. When two channels tie for the maximum, the later
        // branch overwrites the hue, so green wins over red and blue wins over both.
        if (r == (max & 0xff)) {
            hue = 60f * (6f + bDist - gDist);
        }

        if (g == (max & 0xff)) {
            hue = 60f * (2f + rDist - bDist);
        }

        if (b == (max & 0xff)) {
            hue = 60f * (4f + gDist - rDist);
        }

        // The red branch adds 6 to keep its result positive, which can push it past 360. For
        // example 255, 128, 0 gives rDist 0, gDist about 0.498 and bDist 1, so hue is 60 * 6.502,
        // about 390.1, which is reduced to about 30.1.
        if (hue > 360) {
            hue -= 360;
        }

        return hue;
    }

    /**
     Gets the known color value.
     */
    public int getKnownColor() {
        // Returns the stored index, which is zero for colors built without a known index.
        return this.knownColor;
    }

    /**
     Gets empty color.

     @return True if color is empty, in other case false.
     */
    public boolean isEmpty() {
        // Only a color with no state bits at all is empty; a color made by fromArgb(0, 0, 0, 0)
        // has the Argb bit and so is not empty.
        return state == ColorType2.Empty;
    }

    /**
     Gets alpha component.

     @return The alpha component.
     */
    public byte getAlpha() {
        // Shifts the byte down, masks it, then narrows it to a signed byte, so 200 comes back as
        // -56; the other component getters do the same with shifts of 16, 8 and 0.
        return (byte) (getArgb() >> 24 & 0xffL);
    }

    /**
     Gets the red component value.

     @return The red component value.
     */
    public byte getRed() {
        return (byte) (getArgb() >> 16 & 0xffL);
    }

    /**
     Gets the green component value.

     @return The green component value.
     */
    public byte getGreen() {
        return (byte) (getArgb() >> 8 & 0xffL);
    }

    /**
     Gets the blue component value.
     */
    public byte getBlue() {
        return (byte) (getArgb() & 0xffL);
    }

    @Override
    public int hashCode() {
        // Mixes the resolved ARGB, the state bits and the known index. For named colors it also
        // XORs in the hash of the name, so colors that differ only by name tend to get different
        // hashes.
        int hashCode = (int) (getArgb() ^ getArgb() >> 32 ^ this.state ^ this.knownColor >> 16);
        if (isNamed()) {
            hashCode ^= this.getName().hashCode();
        }

        return hashCode;
    }

    @Override
    public String toString() {
        // Emptiness is tested before the name, so an empty color always prints as empty. Only
        // unnamed colors list their components, and those are masked to 0..255.
        if (isEmpty()) {
            return "Color [Empty]";
        }
        else if (isNamed()) {
            return "Color [" + getName() + "]";
        }
        else {
            return StringHelper.format("Color [A={0}, R={1}, G={2}, B={3}]", getAlpha() & 0xff, getRed() & 0xff, getGreen() & 0xff, getBlue() & 0xff);
        }
    }

    /**
     * Each component must lie in 0..255 inclusive; the first one that fails, tested in the order
     * red, green, blue, decides the message.
     */
    private static void validateRgb(int r, int g, int b) {
        if ((r > 255) || (r < 0)) {
            throw argumentError(r, "red");
        }
        if ((g > 255) || (g < 0)) {
            throw argumentError(g, "green");
        }
        if ((b > 255) || (b < 0)) {
            throw argumentError(b, "blue");
        }
    }

    /**
     * Returns the exception instead of throwing it, so call sites write throw themselves and the
     * compiler sees that the branch ends there.
     */
    private static ArgumentException2 argumentError(int value, String component) {
        return new ArgumentException2(StringHelper.format("'{0}' is not a valid value for '{1}'. '{1}' should be greater or equal to 0 and less than or equal to 255.", value, component));
    }

    /**
     * Alpha is checked before the red, green and blue components.
     */
    private static void validateArgb(int alpha, int red, int green, int blue) {
        if ((alpha > 255) || (alpha < 0)) {
            throw argumentError(alpha, "alpha");
        }

        validateRgb(red, green, blue);
    }

    /**
     * Each predefinedColorN accessor returns KnownColors.fromIndex(N) for its own number N, from
     * 27 through 167.
     */
    public static DrawingColor predefinedColor27(){
        return KnownColors.fromIndex(27);
    }
    
    public static DrawingColor predefinedColor28(){
        return KnownColors.fromIndex(28);
    }
    
    public static DrawingColor predefinedColor29(){
        return KnownColors.fromIndex(29);
    }
    
    public static DrawingColor predefinedColor30(){
        return KnownColors.fromIndex(30);
    }
    
    public static DrawingColor predefinedColor31(){
        return KnownColors.fromIndex(31);
    }
    
    public static DrawingColor predefinedColor32(){
        return KnownColors.fromIndex(32);
    }
    
    public static DrawingColor predefinedColor33(){
        return KnownColors.fromIndex(33);
    }
    
    public static DrawingColor predefinedColor34(){
        return KnownColors.fromIndex(34);
    }
    
    public static DrawingColor predefinedColor35(){
        return KnownColors.fromIndex(35);
    }
    
    public static DrawingColor predefinedColor36(){
        return KnownColors.fromIndex(36);
    }
    
    public static DrawingColor predefinedColor37(){
        return KnownColors.fromIndex(37);
    }
    
    public static DrawingColor predefinedColor38(){
        return KnownColors.fromIndex(38);
    }
    
    public static DrawingColor predefinedColor39(){
        return KnownColors.fromIndex(39);
    }
    
    public static DrawingColor predefinedColor40(){
        return KnownColors.fromIndex(40);
    }
    
    public static DrawingColor predefinedColor41(){
        return KnownColors.fromIndex(41);
    }
    
    public static DrawingColor predefinedColor42(){
        return KnownColors.fromIndex(42);
    }
    
    public static DrawingColor predefinedColor43(){
        return KnownColors.fromIndex(43);
    }
    
    public static DrawingColor predefinedColor44(){
        return KnownColors.fromIndex(44);
    }
    
    public static DrawingColor predefinedColor45(){
        return KnownColors.fromIndex(45);
    }
    
    public static DrawingColor predefinedColor46(){
        return KnownColors.fromIndex(46);
    }
    
    public static DrawingColor predefinedColor47(){
        return KnownColors.fromIndex(47);
    }
    
    public static DrawingColor predefinedColor48(){
        return KnownColors.fromIndex(48);
    }
    
    public static DrawingColor predefinedColor49(){
        return KnownColors.fromIndex(49);
    }
    
    public static DrawingColor predefinedColor50(){
        return KnownColors.fromIndex(50);
    }
    
    public static DrawingColor predefinedColor51(){
        return KnownColors.fromIndex(51);
    }
    
    public static DrawingColor predefinedColor52(){
        return KnownColors.fromIndex(52);
    }
    
    public static DrawingColor predefinedColor53(){
        return KnownColors.fromIndex(53);
    }
    
    public static DrawingColor predefinedColor54(){
        return KnownColors.fromIndex(54);
    }
    
    public static DrawingColor predefinedColor55(){
        return KnownColors.fromIndex(55);
    }
    
    public static DrawingColor predefinedColor56(){
        return KnownColors.fromIndex(56);
    }
    
    public static DrawingColor predefinedColor57(){
        return KnownColors.fromIndex(57);
    }
    
    public static DrawingColor predefinedColor58(){
        return KnownColors.fromIndex(58);
    }
    
    public static DrawingColor predefinedColor59(){
        return KnownColors.fromIndex(59);
    }
    
    public static DrawingColor predefinedColor60(){
        return KnownColors.fromIndex(60);
    }
    
    public static DrawingColor predefinedColor61(){
        return KnownColors.fromIndex(61);
    }
    
    public static DrawingColor predefinedColor62(){
        return KnownColors.fromIndex(62);
    }
    
    public static DrawingColor predefinedColor63(){
        return KnownColors.fromIndex(63);
    }
    
    public static DrawingColor predefinedColor64(){
        return KnownColors.fromIndex(64);
    }
    
    public static DrawingColor predefinedColor65(){
        return KnownColors.fromIndex(65);
    }
    
    public static DrawingColor predefinedColor66(){
        return KnownColors.fromIndex(66);
    }
    
    public static DrawingColor predefinedColor67(){
        return KnownColors.fromIndex(67);
    }
    
    public static DrawingColor predefinedColor68(){
        return KnownColors.fromIndex(68);
    }
    
    public static DrawingColor predefinedColor69(){
        return KnownColors.fromIndex(69);
    }
    
    public static DrawingColor predefinedColor70(){
        return KnownColors.fromIndex(70);
    }
    
    public static DrawingColor predefinedColor71(){
        return KnownColors.fromIndex(71);
    }
    
    public static DrawingColor predefinedColor72(){
        return KnownColors.fromIndex(72);
    }
    
    public static DrawingColor predefinedColor73(){
        return KnownColors.fromIndex(73);
    }
    
    public static DrawingColor predefinedColor74(){
        return KnownColors.fromIndex(74);
    }
    
    public static DrawingColor predefinedColor75(){
        return KnownColors.fromIndex(75);
    }
    
    public static DrawingColor predefinedColor76(){
        return KnownColors.fromIndex(76);
    }
    
    public static DrawingColor predefinedColor77(){
        return KnownColors.fromIndex(77);
    }
    
    public static DrawingColor predefinedColor78(){
        return KnownColors.fromIndex(78);
    }
    
    public static DrawingColor predefinedColor79(){
        return KnownColors.fromIndex(79);
    }
    
    public static DrawingColor predefinedColor80(){
        return KnownColors.fromIndex(80);
    }
    
    public static DrawingColor predefinedColor81(){
        return KnownColors.fromIndex(81);
    }
    
    public static DrawingColor predefinedColor82(){
        return KnownColors.fromIndex(82);
    }
    
    public static DrawingColor predefinedColor83(){
        return KnownColors.fromIndex(83);
    }
    
    public static DrawingColor predefinedColor84(){
        return KnownColors.fromIndex(84);
    }
    
    public static DrawingColor predefinedColor85(){
        return KnownColors.fromIndex(85);
    }
    
    public static DrawingColor predefinedColor86(){
        return KnownColors.fromIndex(86);
    }
    
    public static DrawingColor predefinedColor87(){
        return KnownColors.fromIndex(87);
    }
    
    public static DrawingColor predefinedColor88(){
        return KnownColors.fromIndex(88);
    }
    
    public static DrawingColor predefinedColor89(){
        return KnownColors.fromIndex(89);
    }
    
    public static DrawingColor predefinedColor90(){
        return KnownColors.fromIndex(90);
    }
    
    public static DrawingColor predefinedColor91(){
        return KnownColors.fromIndex(91);
    }
    
    public static DrawingColor predefinedColor92(){
        return KnownColors.fromIndex(92);
    }
    
    public static DrawingColor predefinedColor93(){
        return KnownColors.fromIndex(93);
    }
    
    public static DrawingColor predefinedColor94(){
        return KnownColors.fromIndex(94);
    }

    public static DrawingColor predefinedColor96(){
        return KnownColors.fromIndex(96);
    }
    
    public static DrawingColor predefinedColor95(){
        return KnownColors.fromIndex(95);
    }
    
    public static DrawingColor predefinedColor97(){
        return KnownColors.fromIndex(97);
    }
    
    public static DrawingColor predefinedColor98(){
        return KnownColors.fromIndex(98);
    }
    
    public static DrawingColor predefinedColor99(){
        return KnownColors.fromIndex(99);
    }
    
    public static DrawingColor predefinedColor100(){
        return KnownColors.fromIndex(100);
    }
    
    public static DrawingColor predefinedColor101(){
        return KnownColors.fromIndex(101);
    }
    
    public static DrawingColor predefinedColor102(){
        return KnownColors.fromIndex(102);
    }
    
    public static DrawingColor predefinedColor103(){
        return KnownColors.fromIndex(103);
    }
    
    public static DrawingColor predefinedColor104(){
        return KnownColors.fromIndex(104);
    }
    
    public static DrawingColor predefinedColor105(){
        return KnownColors.fromIndex(105);
    }
    
    public static DrawingColor predefinedColor106(){
        return KnownColors.fromIndex(106);
    }
    
    public static DrawingColor predefinedColor107(){
        return KnownColors.fromIndex(107);
    }
    
    public static DrawingColor predefinedColor108(){
        return KnownColors.fromIndex(108);
    }
    
    public static DrawingColor predefinedColor109(){
        return KnownColors.fromIndex(109);
    }
    
    public static DrawingColor predefinedColor110(){
        return KnownColors.fromIndex(110);
    }
    
    public static DrawingColor predefinedColor111(){
        return KnownColors.fromIndex(111);
    }
    
    public static DrawingColor predefinedColor112(){
        return KnownColors.fromIndex(112);
    }
    
    public static DrawingColor predefinedColor113(){
        return KnownColors.fromIndex(113);
    }
    
    public static DrawingColor predefinedColor114(){
        return KnownColors.fromIndex(114);
    }
    
    public static DrawingColor predefinedColor115(){
        return KnownColors.fromIndex(115);
    }
    
    public static DrawingColor predefinedColor116(){
        return KnownColors.fromIndex(116);
    }
    
    public static DrawingColor predefinedColor117(){
        return KnownColors.fromIndex(117);
    }
    
    public static DrawingColor predefinedColor118(){
        return KnownColors.fromIndex(118);
    }
    
    public static DrawingColor predefinedColor119(){
        return KnownColors.fromIndex(119);
    }
    
    public static DrawingColor predefinedColor120(){
        return KnownColors.fromIndex(120);
    }
    
    public static DrawingColor predefinedColor121(){
        return KnownColors.fromIndex(121);
    }
    
    public static DrawingColor predefinedColor122(){
        return KnownColors.fromIndex(122);
    }
    
    public static DrawingColor predefinedColor123(){
        return KnownColors.fromIndex(123);
    }
    
    public static DrawingColor predefinedColor124(){
        return KnownColors.fromIndex(124);
    }
    
    public static DrawingColor predefinedColor125(){
        return KnownColors.fromIndex(125);
    }
    
    public static DrawingColor predefinedColor126(){
        return KnownColors.fromIndex(126);
    }
    
    public static DrawingColor predefinedColor127(){
        return KnownColors.fromIndex(127);
    }
    
    public static DrawingColor predefinedColor128(){
        return KnownColors.fromIndex(128);
    }
    
    public static DrawingColor predefinedColor129(){
        return KnownColors.fromIndex(129);
    }
    
    public static DrawingColor predefinedColor130(){
        return KnownColors.fromIndex(130);
    }
    
    public static DrawingColor predefinedColor131(){
        return KnownColors.fromIndex(131);
    }
    
    public static DrawingColor predefinedColor132(){
        return KnownColors.fromIndex(132);
    }
    
    public static DrawingColor predefinedColor133(){
        return KnownColors.fromIndex(133);
    }
    
    public static DrawingColor predefinedColor134(){
        return KnownColors.fromIndex(134);
    }
    
    public static DrawingColor predefinedColor135(){
        return KnownColors.fromIndex(135);
    }
    
    public static DrawingColor predefinedColor136(){
        return KnownColors.fromIndex(136);
    }
    
    public static DrawingColor predefinedColor137(){
        return KnownColors.fromIndex(137);
    }
    
    public static DrawingColor predefinedColor138(){
        return KnownColors.fromIndex(138);
    }
    
    public static DrawingColor predefinedColor139(){
        return KnownColors.fromIndex(139);
    }
    
    public static DrawingColor predefinedColor140(){
        return KnownColors.fromIndex(140);
    }
    
    public static DrawingColor predefinedColor141(){
        return KnownColors.fromIndex(141);
    }
    
    public static DrawingColor predefinedColor142(){
        return KnownColors.fromIndex(142);
    }
    
    public static DrawingColor predefinedColor143(){
        return KnownColors.fromIndex(143);
    }
    
    public static DrawingColor predefinedColor144(){
        return KnownColors.fromIndex(144);
    }
    
    public static DrawingColor predefinedColor145(){
        return KnownColors.fromIndex(145);
    }
    
    public static DrawingColor predefinedColor146(){
        return KnownColors.fromIndex(146);
    }
    
    public static DrawingColor predefinedColor147(){
        return KnownColors.fromIndex(147);
    }
    
    public static DrawingColor predefinedColor148(){
        return KnownColors.fromIndex(148);
    }
    
    public static DrawingColor predefinedColor149(){
        return KnownColors.fromIndex(149);
    }
    
    public static DrawingColor predefinedColor150(){
        return KnownColors.fromIndex(150);
    }
    
    public static DrawingColor predefinedColor151(){
        return KnownColors.fromIndex(151);
    }
    
    public static DrawingColor predefinedColor152(){
        return KnownColors.fromIndex(152);
    }
    
    public static DrawingColor predefinedColor153(){
        return KnownColors.fromIndex(153);
    }
    
    public static DrawingColor predefinedColor154(){
        return KnownColors.fromIndex(154);
    }
    
    public static DrawingColor predefinedColor155(){
        return KnownColors.fromIndex(155);
    }
    
    public static DrawingColor predefinedColor156(){
        return KnownColors.fromIndex(156);
    }
    
    public static DrawingColor predefinedColor157(){
        return KnownColors.fromIndex(157);
    }
    
    public static DrawingColor predefinedColor158(){
        return KnownColors.fromIndex(158);
    }
    
    public static DrawingColor predefinedColor159(){
        return KnownColors.fromIndex(159);
    }
    
    public static DrawingColor predefinedColor160(){
        return KnownColors.fromIndex(160);
    }
    
    public static DrawingColor predefinedColor161(){
        return KnownColors.fromIndex(161);
    }
    
    public static DrawingColor predefinedColor162(){
        return KnownColors.fromIndex(162);
    }
    
    public static DrawingColor predefinedColor163(){
        return KnownColors.fromIndex(163);
    }
    
    public static DrawingColor predefinedColor164(){
        return KnownColors.fromIndex(164);
    }
    
    public static DrawingColor predefinedColor165(){
        return KnownColors.fromIndex(165);
    }
    
    public static DrawingColor predefinedColor166(){
        return KnownColors.fromIndex(166);
    }
    
    public static DrawingColor predefinedColor167(){
        return KnownColors.fromIndex(167);
    }
    
    /**
     * Copies all four fields as they stand, including an argb still at zero for an unresolved
     * known color and any cached name; every field of ret is overwritten.
     */
    public void copyTo(DrawingColor ret) {
        ret.argb = argb;
        ret.state = state;
        ret.knownColor = knownColor;
        ret.name = name;
    }

    /**
     * Builds a fresh instance and fills it through copyTo, so changes to the result never reach
     * this color.
     */
    public DrawingColor copy() {
        DrawingColor ret = new DrawingColor();
        this.copyTo(ret);
        return ret;
    }

    @Override
    public Object clone() {
        // clone, Clone and CloneTo all go through copy or copyTo, so a new field needs copying
        // only in copyTo.
        return copy();
    }

    private boolean sameAs(DrawingColor obj) {
        // Compares the stored fields directly, without the lazy resolution in getArgb; valuesEqual
        // compares resolved values instead.
        return ((obj.argb == argb) && (obj.state == state) && (obj.knownColor== knownColor) && ObjectTypes.areEqual(obj.name, name));
    }

    @Override
    public boolean equals(Object obj) {
        assert obj != null;

        if (ObjectTypes.referenceEquals(null, obj)) {
            return false;
        }

        // The same instance is equal without comparing fields, and an object of any other type is
        // never equal.
        if (ObjectTypes.referenceEquals(this, obj)) {
            return true;
        }

        if (!(obj instanceof DrawingColor)) {
            return false;
        }

        return sameAs((DrawingColor) obj);
    }

    public static boolean equal(DrawingColor p1, DrawingColor p2) {
        // Calls equals on p1, so p1 must not be null.
        return p1.equals(p2);
    }

    /**
     Explicitly convert
     {@link DrawingColor}
     to
     {@link java.awt.Color}
     <p>
     {@code null} maps to null
 
     @param value nullable (in .Net terms) color
     */
    public static java.awt.Color toNullableColor(DrawingColor value) {
        // null maps to null here, whereas fromColor maps null to an empty color.
        if (value == null) {
            return null;
        } else {
            return value.toColor();
        }
    }

    /**
     Explicitly convert
     {@link java.awt.Color}
     to
     {@link DrawingColor}
     null maps to an empty color
     */
    public static DrawingColor fromColor(java.awt.Color c) {
        if (c == null) {
            return new DrawingColor();
        } else {
            DrawingColor ret = new DrawingColor();
            // java.awt.Color packs getRGB as alpha, red, green and blue in the same byte order
            // this class uses.
            ret.setArgb(c.getRGB());
            // The state is only Empty or Argb; no name or known index is carried over.
            ret.state = getColorType(c);
            return ret;
        }
    }

    private static short getColorType(java.awt.Color c) {
        short flags = 0;

        // Only an RGB int of exactly zero, meaning fully transparent black, counts as empty; for
        // example new Color(0, 0, 0, 0) gives Empty, while new Color(0, 0, 0) gives Argb.
        if (c.getRGB() == 0) {
            flags = ColorType2.Empty;
        } else {
            flags = ColorType2.Argb;
        }
        return (short) flags;
    }

    /**
     * Each nonzero value is a single bit so values can be OR-ed together, for example Known |
     * Named | System is 13; Empty is zero, meaning no bits are set.
     */
    @Flags
    public final static class ColorType2 extends EnumBase {

        public final static short Empty = 0;
        public final static short Known = 1;
        public final static short Argb = 2;
        public final static short Named = 4;
        public final static short System = 8;

        static {
            register(new FlagsEnumInfo(ColorType2.class, Short.class) {
                         {
                             addConstant("Empty", Empty);
                             addConstant("Known", Known);
                             // The Argb constant is registered under the name ARGB, not under its
                             // field name.
                             addConstant("ARGB", Argb);
                             addConstant("Named", Named);
                             addConstant("System", System);
                         }
                     }
            );
        }

    }

    /**
     * Clone and CloneTo forward to copy and copyTo; CloneTo casts its argument, so it must be a
     * DrawingColor or the cast throws ClassCastException.
     */
    @Override
    public Object Clone() {
        return copy();
    }

    @Override
    public void CloneTo(Object obj) {
        copyTo((DrawingColor) obj);
    }
}
