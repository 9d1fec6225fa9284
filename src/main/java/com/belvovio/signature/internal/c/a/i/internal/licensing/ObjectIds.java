/*
 * Reads licensing data carried in an image tag. rootTag climbs the container chain to the
 * outermost image and returns its tag; idOf works from that tag, while idOfTag and parseSpec take
 * a tag directly. Both idOfTag and parseSpec accept a TaggedValue only when its hashCode XOR a
 * value derived from their own local constants equals its checksum field. idOf yields the tag's
 * kind or 0, and parseSpec yields a filled TextSpec or null.
 */
package com.belvovio.signature.internal.c.a.i.internal.licensing;

import com.belvovio.signature.internal.c.a.i.Image;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

public final class ObjectIds {
    /**
     * Returns null for a null image; otherwise, after the loop, image is the first one in the
     * chain whose getContainer is null.
     */
    public static Object rootTag(Image image) {
        Object result = null;

        if (image != null) {
            Image containerImage = image.getContainer();
            while (containerImage != null) {
                image = containerImage;
                containerImage = image.getContainer();
            }

            result = image.getTag();
        }

        return result;
    }

    public static int idOf(Image image) {
        Object tag = rootTag(image);

        int result = 0;
        // A tag that is not a TaggedValue, including a null tag, gives 0.
        if (TypeHelper.isType(tag, TaggedValue.class)) {
            result = idOfTag(tag);
        }

        return result;
    }

    public static int idOfTag(Object tag) {
        int result = 0;

        TaggedValue taggedValue = TypeHelper.asType(tag, TaggedValue.class);
        if (taggedValue != null) {
            int[] p = new int[] {
                    75211,
                    258,
                    75157,
                    19088815,
                    33379411,
                    135771144,
                    2
            };

            // The expected value is computed from p at run time with multiply, subtract, XOR and
            // divide, and the checksum test below compares against it.
            int expected = p[0] * p[1] - p[2];
            expected ^= (p[3] + p[4]);
            expected ^= p[5] / p[6];

            // A failed match leaves result at 0, the same value a missing tag gives.
            if ((taggedValue.hashCode() ^ expected) == taggedValue.checksum) {
                result = taggedValue.kind;
            }
        }

        return result;
    }

    public static TextSpec parseSpec(Object tag) {
        TextSpec result = null;

        TaggedValue taggedValue = TypeHelper.asType(tag, TaggedValue.class);
        if (taggedValue != null) {
            int[] p = new int[] {
                    154634248,
                    8,

                    607530,
                    7606189,
                    44254507,

                    10142,
                    6693,
                    5166
            };

            int expected = p[0] / p[1];
            expected ^= p[2] + p[3] + p[4];
            expected ^= p[5] * p[6] + p[7];

            if ((taggedValue.hashCode() ^ expected) == taggedValue.checksum) {
                Object[] content = TypeHelper.asType(taggedValue.payload, Object[].class);
                int contentType = taggedValue.kind;

                // Only kind 1 with at least four payload entries is read; anything else returns
                // null without an error.
                if (content != null && content.length > 3 && contentType == 1) {
                    if (!TypeHelper.isType(content[0], byte[].class) || // text
                            !TypeHelper.isType(content[1], Float.class) || // font size
                            !TypeHelper.isType(content[2], Integer.class) || // width
                            !TypeHelper.isType(content[3], Integer.class)) { // height
                        // A single required entry of the wrong type rejects the whole payload.
                        return null;
                    }

                    byte[] text = TypeHelper.castTo(content[0], byte[].class);
                    float fontSize = TypeHelper.unbox(content[1], float.class);
                    int width = TypeHelper.unbox(content[2], int.class);
                    int height = TypeHelper.unbox(content[3], int.class);

                    // Text must be non-empty and size, width and height strictly positive;
                    // otherwise result stays null.
                    if (text != null && text.length > 0 && fontSize > 0 && width > 0 && height > 0) {
                        // Defaults for the optional fifth to seventh entries; an optional entry of
                        // another type is ignored and its default kept, not rejected.
                        byte[] fontName = new byte[] { -32, -45, -56, -64, -51 };
                        int alignment = 1;
                        int lineAlignment = 1;
                        if (content.length >= 5 && TypeHelper.isType(content[4], byte[].class)) {
                            fontName = TypeHelper.castTo(content[4], byte[].class);
                        }
                        if (content.length >= 6 && TypeHelper.isType(content[5], Integer.class)) {
                            alignment = TypeHelper.unbox(content[5], int.class);
                        }
                        if (content.length >= 7 && TypeHelper.isType(content[6], Integer.class)) {
                            lineAlignment = TypeHelper.unbox(content[6], int.class);
                        }

                        // Text and font name are stored as the payload bytes, with no conversion.
                        TextSpec spec = new TextSpec();
                        spec.alignment = alignment;
                        spec.lineAlignment = lineAlignment;
                        spec.text = text;
                        spec.width = width;
                        spec.height = height;
                        spec.fontSize = fontSize;
                        spec.fontName = fontName;

                        result = spec;
                    }
                }
            }
        }

        return result;
    }

    private ObjectIds() {
    }
}
