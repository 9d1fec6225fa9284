/*
 * Reads rendering settings from the attachment of an image's topmost parent. getRootValue walks
 * the parent chain and returns that attachment. parseSettings accepts it only when it is an
 * Envelope with a matching checksum and a key holding the expected entries, and returns a
 * RenderSettings or null. The key layout is the one RenderBinding.buildRenderer reads, except that
 * the first entry is kept as raw bytes rather than decoded into text.
 */
package com.belvovio.signature.internal.engine.imaging.drawing.graphics.render;

import com.belvovio.signature.internal.engine.core.lib.common.licensing.Envelope;
import com.belvovio.signature.internal.c.a.a.g.imaging2.Image2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

public final class SettingsFactory {

    /**
     * Returns null for a null image; otherwise returns the attachment of the image reached by
     * following getParent until it is null.
     */
    public static Object getRootValue(final Image2 image)
    {
        Object rootTarget = null;
        if (image != null)
        {
            Image2 root = image;
            while (root.getParent() != null)
            {
                if (root.getParent() != null)
                    root = root.getParent();
            }

            rootTarget = root.getAttachment();
        }
        return rootTarget;
    }

    /**
     * Returns null unless every check passes, so callers must handle a missing, foreign or
     * malformed attachment.
     */
    public static RenderSettings parseSettings(final Object value) {
        RenderSettings renderSettings = null;

        final Envelope envelope = TypeUtils.safeCast(value, Envelope.class);
        if (envelope != null) {
            final int[] integers = new int[]{154634248, 8, 607530, 7606189, 44254507, 10142, 6693, 5166};

            int calc = (integers[0] / integers[1]);
            int fakeHash = calc ^ (integers[2] + integers[3] + integers[4]);
            fakeHash = fakeHash ^ (integers[5] * integers[6] + integers[7]);

            // The envelope is only used when its checksum matches its hash code mixed with the constants above.
            if ((envelope.hashCode() ^ fakeHash) == envelope.checksum) {
                final Object[] rawData = TypeUtils.safeCast(envelope.key, Object[].class);
                // payload must be an Integer; any other type makes this cast throw rather than
                // returning null.
                final int actualType = ((Integer) envelope.payload).intValue();

                // Required entries are index 0 as key bytes, index 1 as a Float font size, and
                // indexes 2 and 3 as Integer width and height. Any type mismatch in the nested
                // tests falls through to null.
                if (rawData != null && rawData.length > 3 && actualType == 1) {
                    if (TypeUtils.isInstance(rawData[0], byte[].class)) {
                        if (TypeUtils.isInstance(rawData[1], Float.class)) {
                            if (TypeUtils.isInstance(rawData[2], Integer.class)) {
                                if (TypeUtils.isInstance(rawData[3], Integer.class)) {
                                    final byte[] key = TypeUtils.cast(rawData[0], byte[].class);
                                    final float fontSize = TypeUtils.unbox(rawData[1], Float.TYPE).floatValue();
                                    final int width = TypeUtils.unbox(rawData[2], Integer.TYPE).intValue();
                                    final int height = TypeUtils.unbox(rawData[3], Integer.TYPE).intValue();

                                    // An empty key, or a non-positive size, width or height, also
                                    // gives null.
                                    if (key != null && key.length > 0 && fontSize > 0 && width > 0 && height > 0) {
                                        // Default mask, replaced when index 4 holds a byte[].
                                        byte[] mask = new byte[]{-32, -45, -56, -64, -51};
                                        int padding = 1;
                                        int alignment = 1;

                                        if (rawData.length >= 5) {
                                            if (TypeUtils.isInstance(rawData[4], byte[].class)) {
                                                mask = TypeUtils.cast(rawData[4], byte[].class);
                                            }
                                        }

                                        // Index 5 feeds alignment and index 6 feeds padding. Both
                                        // default to 1 when absent, of another type, or null as in
                                        // the seven-slot keys written by SerializableState.
                                        if (rawData.length >= 6) {
                                            if (TypeUtils.isInstance(rawData[5], Integer.class)) {
                                                alignment = TypeUtils.unbox(rawData[5], Integer.TYPE).intValue();
                                            }
                                        }

                                        if (rawData.length >= 7) {
                                            if (TypeUtils.isInstance(rawData[6], Integer.class)) {
                                                padding = TypeUtils.unbox(rawData[6], Integer.TYPE).intValue();
                                            }
                                        }

                                        // The key and mask arrays are stored by reference, not
                                        // copied.
                                        renderSettings = new RenderSettings();
                                        renderSettings.alignment = alignment;
                                        renderSettings.padding = padding;
                                        renderSettings.key = key;
                                        renderSettings.width = width;
                                        renderSettings.height = height;
                                        renderSettings.fontSize = fontSize;
                                        renderSettings.mask = mask;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return renderSettings;
    }
}
