/*
 * Reads licensing values stored on the root of an Image2 parent chain. getRootValue climbs to the
 * topmost parent and returns its value. getFlag and parseWatermarkData each accept only an
 * Envelope whose hashCode XOR a derived key equals its checksum, each using its own key table.
 * getFlag returns the envelope's integer payload. parseWatermarkData builds a WatermarkData when
 * the payload is 1 and the key array has the expected element types. Any failed check yields 0 or
 * null.
 */
package com.belvovio.signature.internal.engine.core.lib.common.licensing;

import com.belvovio.signature.internal.c.a.a.g.imaging2.Image2;

public class LicenseDataReader {
    public static Object getRootValue(Image2 currImage) {
        Object value = null;

        // A null image yields a null value without walking.
        if (currImage != null) {
            // The climb stops at the first node whose parent is null, and that node's value is
            // returned.
            while (currImage.getParent() != null) {
                if (currImage.getParent() != null) {
                    currImage = currImage.getParent();
                }
            }

            value = currImage.getValue();
        }

        return value;
    }

    public static int getFlagFromNode(Image2 imgObj) {
        return getFlag(getRootValue(imgObj));
    }

    public static int getFlag(Object imgObj) {
        int licenseFlag = 0;
        // When tryCast yields null the flag stays 0.
        Envelope envelope = com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils.<Envelope>tryCast(imgObj, Envelope.class);

        if (envelope != null) {
            final int[] validatorInput = new int[] {
                    3294,
                    60881,
                    3940,
                    1786,
                    215798064,
                    207099695,
                    1597358452,
                    32,
                    848193557,
                    3
            };

            // The envelope is only trusted when its checksum matches.
            int key = (validatorInput[0] + validatorInput[1]) * validatorInput[2] + validatorInput[3];
            key ^= validatorInput[4] - validatorInput[5];
            key ^= validatorInput[6] / (validatorInput[7] - 1);
            key ^= (validatorInput[8] + validatorInput[9]) >> validatorInput[9];
            // Envelope does not override hashCode, so this is the object's identity hash. A
            // checksum matches only the Envelope instance it was computed for, and only while the
            // key table and steps above stay unchanged.
            if ((envelope.hashCode() ^ key) == envelope.checksum) {
                // A non-Integer payload throws ClassCastException and a null payload throws
                // NullPointerException on unboxing.
                licenseFlag = (Integer) envelope.payload;
            }
        }

        return licenseFlag;
    }

    public static WatermarkData parseWatermarkData(Object imgObj) {
        WatermarkData watermarkData = null;

        Envelope envelope = com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils.<Envelope>tryCast(imgObj, Envelope.class);

        if (envelope != null) {
            final int[] validatorInput = new int[] {
                    246925,
                    10,
                    86,
                    251249568,
                    28,
                    274829,
                    33851821,
                    1027011,
                    16648860,
                    8078,
                    13124,
                    8523
            };

            // The envelope is only trusted when its checksum matches.
            int key = (validatorInput[0] << validatorInput[1]) + validatorInput[2];
            key ^= validatorInput[3] / validatorInput[4] - validatorInput[5];
            key ^= validatorInput[6] + validatorInput[7] + validatorInput[8];
            key ^= validatorInput[9] * validatorInput[10] + validatorInput[11];

            // Same identity-hash comparison as getFlag, but with a key from a different table, so
            // an envelope that passes one check need not pass the other.
            if ((envelope.hashCode() ^ key) == envelope.checksum) {
                // The key must be an Object[]; otherwise licenseData is null and nothing is built.
                Object[] licenseData = com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils.<Object[]>tryCast(envelope.key, Object[].class);
                int licenseFlag = (Integer) envelope.payload;

                // Requires payload 1 and at least four leading entries typed byte[], Float,
                // Integer and Integer, read as image bytes, scale, width and height.
                if (licenseData != null && licenseData.length > 3 && licenseFlag == 1 && com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils.isOfType(licenseData[0], byte[].class) && com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils.isOfType(licenseData[1], Float.class) && com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils.isOfType(licenseData[2], Integer.class) && com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils.isOfType(licenseData[3], Integer.class)) {
                    byte[] scrambledPngContents = com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils.<byte[]>cast(licenseData[0], byte[].class);
                    float fontSize = com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils.unbox(licenseData[1], float.class);
                    int width = com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils.unbox(licenseData[2], int.class);
                    int height = com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils.unbox(licenseData[3], int.class);

                    // Empty bytes or a non-positive scale, width or height leave the result null.
                    if (scrambledPngContents.length > 0 && fontSize > 0 && width > 0 && height > 0) {
                        // Default mask bytes, replaced when entry 4 is a byte[].
                        byte[] keyRotate = new byte[]{-126, -79, -86, -94, -81};

                        // Offsets default to 1 each. Entries 5 and 6 override them only when they
                        // are Integers, and a wrongly typed entry keeps the default rather than
                        // failing.
                        int offsetX = 1;
                        int offsetY = 1;

                        if (licenseData.length >= 5 && com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils.isOfType(licenseData[4], byte[].class)) {
                            keyRotate = com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils.<byte[]>cast(licenseData[4], byte[].class);
                        }

                        if (licenseData.length >= 6 && com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils.isOfType(licenseData[5], Integer.class)) {
                            offsetX = com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils.unbox(licenseData[5], int.class);
                        }

                        if (licenseData.length >= 7 && com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils.isOfType(licenseData[6], Integer.class)) {
                            offsetY = com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils.unbox(licenseData[6], int.class);
                        }

                        // The Float entry lands in scale and the fifth entry's bytes in maskBytes.
                        // Both byte arrays are stored as given, not copied.
                        watermarkData = new WatermarkData();
                        watermarkData.offsetX = offsetX;
                        watermarkData.offsetY = offsetY;
                        watermarkData.imageBytes = scrambledPngContents;
                        watermarkData.width = width;
                        watermarkData.height = height;
                        watermarkData.scale = fontSize;
                        watermarkData.maskBytes = keyRotate;
                    }
                }
            }
        }

        // Null means a failed checksum, a payload other than 1, or missing or invalid key entries.
        return watermarkData;
    }
}
