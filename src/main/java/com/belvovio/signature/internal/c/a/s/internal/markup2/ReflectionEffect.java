/*
 * Holds the settings of a reflection effect as attributes of one element: blur, start and end
 * alpha and position, distance, direction, fade direction, scale, skew, alignment and
 * rotate-with-shape. Both constructors first load defaults with initDefaults. The reading
 * constructor then overwrites the fields named by the attributes it finds, converting each raw
 * attribute number into a scaled field value. writeTo reverses those conversions and writes only
 * the attributes whose values differ from the defaults, so the defaults and the comparisons in
 * writeTo must stay in step.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class ReflectionEffect extends ElementBase {
    /**
     * Holds the blurRad attribute divided by 12700. For example, "25400" is stored as 2.0.
     */
    private double blurRadius;

    /**
     * Accepts either a percent string or a thousandths number. For example, "40%" and "40000" are
     * both stored as 40. The default is 100.
     */
    private float startAlpha;

    private float startPos;

    private float endAlpha;

    private float endPos;

    private double distance;

    /**
     * Holds the dir attribute divided by 60000. For example, "5400000" is stored as 90.
     */
    private float direction;

    private float fadeDirection;

    private float scaleX;

    private float scaleY;

    private float skewX;

    private float skewY;

    /**
     * Holds an AnchorCodes byte. It starts as DEFAULT_ALIGNMENT, the code parsed from "b".
     */
    private byte alignment;

    private boolean rotateWithShape;

    /**
     * Computed once when the class loads. initDefaults assigns it, and writeTo compares against it
     * to decide whether to write algn.
     */
    public static final byte DEFAULT_ALIGNMENT = AnchorCodes.parseAnchor("b");

    private static final KeywordTable KEYWORDS =
            new KeywordTable("blurRad", "stA", "stPos", "endA", "endPos", "dist", "dir", "fadeDir", "sx", "sy", "kx",
                    "ky", "algn", "rotWithShape");

    public ReflectionEffect(XmlReader reader) {
        initDefaults();

        // Attribute names are matched by their index in KEYWORDS, in the order blurRad through
        // rotWithShape. An unknown name returns false and leaves every field unchanged.
        readAttributes(reader, new AttributeHandler() {

            // Lengths are stored as value / 12700, angles as value / 60000.
            @Override
            public boolean handle(String name, String value) {
                switch (KEYWORDS.indexOf(name)) {
                    case 0:
                        // For example, blurRad="12700" is stored as 1.0, and writeTo multiplies it
                        // back by 12700.
                        blurRadius = LongFormatter.parseDouble(value) / 12700.0;
                        break;

                    case 1:
                        // A trailing '%' is stripped and the rest is kept as is; any other value
                        // is divided by 1000. So "75%" and "75000" both give 75. The last
                        // character is always inspected, so an empty value throws
                        // StringIndexOutOfBoundsException.
                        startAlpha = value.charAt(value.length() - 1) == '%'
                                ? (float) LongFormatter.parseDouble(StringHelper.substring(value, 0, value.length() - 1))
                                : LongFormatter.parseFloat(value) / 1000;
                        break;

                    case 2:
                        startPos = value.charAt(value.length() - 1) == '%'
                                ? (float) LongFormatter.parseDouble(StringHelper.substring(value, 0, value.length() - 1))
                                : LongFormatter.parseFloat(value) / 1000;
                        break;

                    case 3:
                        endAlpha = value.charAt(value.length() - 1) == '%'
                                ? (float) LongFormatter.parseDouble(StringHelper.substring(value, 0, value.length() - 1))
                                : LongFormatter.parseFloat(value) / 1000;
                        break;

                    case 4:
                        endPos = value.charAt(value.length() - 1) == '%'
                                ? (float) LongFormatter.parseDouble(StringHelper.substring(value, 0, value.length() - 1))
                                : LongFormatter.parseFloat(value) / 1000;
                        break;

                    case 5:
                        distance = LongFormatter.parseDouble(value) / 12700.0;
                        break;

                    case 6:
                        // The value is parsed as an integer and divided by a float. For example,
                        // "2700000" gives 45.
                        direction = LongFormatter.parseInt(value) / 60000.0F;
                        break;

                    case 7:
                        // Same conversion as dir. The default stored value is 90, which is
                        // "5400000" in the attribute.
                        fadeDirection = LongFormatter.parseInt(value) / 60000.0F;
                        break;

                    case 8:
                        // Same percent-or-thousandths rule as stA. For example, sx="50%" and
                        // sx="50000" both give 50.
                        scaleX = value.charAt(value.length() - 1) == '%'
                                ? (float) LongFormatter.parseDouble(StringHelper.substring(value, 0, value.length() - 1))
                                : LongFormatter.parseFloat(value) / 1000;
                        break;

                    case 9:
                        scaleY = value.charAt(value.length() - 1) == '%'
                                ? (float) LongFormatter.parseDouble(StringHelper.substring(value, 0, value.length() - 1))
                                : LongFormatter.parseFloat(value) / 1000;
                        break;

                    case 10:
                        // Skew uses the same 60000 divisor as the angles. For example, "-1200000"
                        // gives -20.
                        skewX = LongFormatter.parseInt(value) / 60000.0F;
                        break;

                    case 11:
                        skewY = LongFormatter.parseInt(value) / 60000.0F;
                        break;

                    case 12:
                        // Maps the attribute text to a byte through AnchorCodes, and writeTo maps
                        // it back with formatAnchor.
                        alignment = AnchorCodes.parseAnchor(value);
                        break;

                    case 13:
                        rotateWithShape = LongFormatter.parseBoolean(value);
                        break;

                    default:
                        return false;
                }

                return true;
            }
        });

        // Runs after the attributes are read. No child content is stored in any field of this
        // class.
        readChildren(reader);
    }

    public ReflectionEffect() {
        initDefaults();
    }

    /**
     * These are also the values writeTo treats as absent. Changing a default here without changing
     * the matching comparison in writeTo would make that attribute be written on every save, or be
     * dropped.
     */
    private void initDefaults() {
        blurRadius = 0;
        startAlpha = 100;
        startPos = 0;
        endAlpha = 0;
        endPos = 100;
        distance = 0;
        direction = 0;
        fadeDirection = 90;
        scaleX = 100;
        scaleY = 100;
        skewX = 0;
        skewY = 0;
        alignment = DEFAULT_ALIGNMENT;
        rotateWithShape = true;
    }


    @Override
    public void writeTo(String prefix, XmlWriter writer, String localName) {

        writer.writeStartElement(prefix, localName, null);

        // Each attribute is written only when its field differs from the default set in
        // initDefaults. A field set back to its default removes the attribute from the output.
        if (blurRadius != 0) {
            // Reverses the read conversion: the value times 12700, rounded half to even. For
            // example, 2.0 becomes 25400.
            writer.writeAttributeString(
                    "blurRad",
                    LongFormatter.format(TypeHelper.formatScaled(MathUtil.roundToEven(blurRadius * 12700.0), 14)));
        }

        if (startAlpha != 100) {
            // writer.usePercent picks between the two forms the reader accepts. For example,
            // startAlpha 40 is written as "40%" when it is true, and as roundToEven(40 * 1000) =
            // 40000 when it is false.
            if (writer.usePercent) {
                writer.writeAttributeString("stA", StringHelper.concat(new String[]{LongFormatter.format(startAlpha), "%"}));
            } else {
                writer.writeAttributeString("stA", LongFormatter.format(
                        TypeHelper.formatPercent(MathUtil.roundToEven(startAlpha * 1000), 14)));
            }
        }

        if (startPos != 0) {
            if (writer.usePercent) {
                writer.writeAttributeString("stPos", StringHelper.concat(new String[]{LongFormatter.format(startPos), "%"}));
            } else {
                writer.writeAttributeString("stPos", LongFormatter.format(
                        TypeHelper.formatPercent(MathUtil.roundToEven(startPos * 1000), 14)));
            }
        }

        if (endAlpha != 0) {
            if (writer.usePercent) {
                writer.writeAttributeString("endA", StringHelper.concat(new String[]{LongFormatter.format(endAlpha), "%"}));
            } else {
                writer.writeAttributeString("endA", LongFormatter.format(
                        TypeHelper.formatPercent(MathUtil.roundToEven(endAlpha * 1000), 14)));
            }
        }

        if (endPos != 100) {
            if (writer.usePercent) {
                writer.writeAttributeString("endPos", StringHelper.concat(new String[]{LongFormatter.format(endPos), "%"}));
            } else {
                writer.writeAttributeString("endPos", LongFormatter.format(
                        TypeHelper.formatPercent(MathUtil.roundToEven(endPos * 1000), 14)));
            }
        }

        if (distance != 0) {
            writer.writeAttributeString(
                    "dist", LongFormatter.format(TypeHelper.formatScaled(MathUtil.roundToEven(distance * 12700.0), 14)));
        }

        if (direction != 0) {
            // The angle is multiplied back by 60000 and rounded half to even. For example, 90
            // becomes 5400000.
            writer.writeAttributeString(
                    "dir",
                    LongFormatter.format(TypeHelper.formatPercent(MathUtil.roundToEven(
                            direction * 60000.0F), 14)));
        }

        // The default is 90, not 0, so an input fadeDir="5400000" is dropped on write. Reading it
        // back still gives 90.
        if (fadeDirection != 90) {
            writer.writeAttributeString(
                    "fadeDir",
                    LongFormatter.format(TypeHelper.formatPercent(MathUtil.roundToEven(
                            fadeDirection * 60000.0F), 14)));
        }

        if (scaleX != 100) {
            if (writer.usePercent) {
                writer.writeAttributeString("sx", StringHelper.concat(new String[]{LongFormatter.format(scaleX), "%"}));
            } else {
                writer.writeAttributeString("sx", LongFormatter.format(
                        TypeHelper.formatPercent(MathUtil.roundToEven(scaleX * 1000), 14)));
            }
        }

        if (scaleY != 100) {
            if (writer.usePercent) {
                writer.writeAttributeString("sy", StringHelper.concat(new String[]{LongFormatter.format(scaleY), "%"}));
            } else {
                writer.writeAttributeString("sy", LongFormatter.format(
                        TypeHelper.formatPercent(MathUtil.roundToEven(scaleY * 1000), 14)));
            }
        }

        // Skew is scaled back by 60000 like the angles.
        if (skewX != 0) {
            writer.writeAttributeString(
                    "kx",
                    LongFormatter.format(TypeHelper.formatPercent(MathUtil.roundToEven(
                            skewX * 60000.0F), 14)));
        }

        if (skewY != 0) {
            writer.writeAttributeString(
                    "ky",
                    LongFormatter.format(TypeHelper.formatPercent(MathUtil.roundToEven(
                            skewY * 60000.0F), 14)));
        }

        // Compared as bytes with the default anchor code, so an explicit algn="b" is also left
        // out.
        if (alignment != DEFAULT_ALIGNMENT) {
            writer.writeAttributeString("algn", AnchorCodes.formatAnchor(alignment));
        }

        if (!rotateWithShape) {
            // The attribute is written only when the field is false, so the emitted value is
            // always "0". The default true is expressed by leaving the attribute out.
            writer.writeAttributeString("rotWithShape", rotateWithShape ? "1" : "0");
        }

        writer.writeEndElement();
    }
    /**
     * Gets the Blur Radius effect.
     */
    public final double getBlurRadius() {
        return blurRadius;
    }

    /**
     * Sets the Blur Radius effect.
     */
    public final void setBlurRadius(double blurRadius) {
        this.blurRadius = blurRadius;
    }
    /**
     * Gets the Start Alpha effect.
     */
    public final float getStartAlpha() {
        return startAlpha;
    }

    /**
     * Sets the Start Alpha effect.
     */
    public final void setStartAlpha(float startAlpha) {
        this.startAlpha = startAlpha;
    }
    /**
     * Gets the Start Position effect.
     */
    public final float getStartPos() {
        return startPos;
    }

    /**
     * Sets the Start Position effect.
     */
    public final void setStartPos(float startPos) {
        this.startPos = startPos;
    }
    /**
     * Gets the End Alpha effect.
     */
    public final float getEndAlpha() {
        return endAlpha;
    }

    /**
     * Sets the End Alpha effect.
     */
    public final void setEndAlpha(float endAlpha) {
        this.endAlpha = endAlpha;
    }
    /**
     * Gets the End Position effect.
     */
    public final float getEndPos() {
        return endPos;
    }

    /**
     * Sets the End Position effect.
     */
    public final void setEndPos(float value) {
        endPos = value;
    }
    /**
     * Gets the distance effect.
     */
    public final double getDistance() {
        return distance;
    }

    /**
     * Sets the distance effect.
     */
    public final void setDistance(double distance) {
        this.distance = distance;
    }
    /**
     * Gets the Direction effect.
     */
    public final float getDirection() {
        return direction;
    }

    /**
     * Sets the Direction effect.
     */
    public final void setDirection(float direction) {
        this.direction = direction;
    }
    /**
     * Gets the Fade Direction effect.
     */
    public final float getFadeDirection() {
        return fadeDirection;
    }

    /**
     * Sets the Fade Direction effect.
     */
    public final void setFadeDirection(float fadeDirection) {
        this.fadeDirection = fadeDirection;
    }
    /**
     * Gets the X scale effect.
     */
    public final float getScaleX() {
        return scaleX;
    }

    /**
     * Sets the X scale effect.
     */
    public final void setScaleX(float scaleX) {
        this.scaleX = scaleX;
    }
    /**
     * Gets the Y scale effect.
     */
    public final float getScaleY() {
        return scaleY;
    }

    /**
     * Sets the Y scale effect.
     */
    public final void setScaleY(float scaleY) {
        this.scaleY = scaleY;
    }
    /**
     * Gets the X Skew effect.
     */
    public final float getSkewX() {
        return skewX;
    }

    /**
     * Sets the X Skew effect.
     */
    public final void setSkewX(float skewX) {
        this.skewX = skewX;
    }
    /**
     * Gets the Y Skew effect.
     */
    public final float getSkewY() {
        return skewY;
    }

    /**
     * Sets the Y Skew effect.
     */
    public final void setSkewY(float skewY) {
        this.skewY = skewY;
    }
    /**
     * Gets the Alignment effect.
     */
    public final byte getAlignment() {
        return alignment;
    }

    /**
     * Sets the Alignment effect.
     */
    public final void setAlignment(byte alignment) {
        this.alignment = alignment;
    }
    /**
     * Gets the Rotate With Shape effect.
     */
    public final boolean isRotateWithShape() {
        return rotateWithShape;
    }

    /**
     * Sets the Rotate With Shape effect.
     */
    public final void setRotateWithShape(boolean rotateWithShape) {
        this.rotateWithShape = rotateWithShape;
    }
}
