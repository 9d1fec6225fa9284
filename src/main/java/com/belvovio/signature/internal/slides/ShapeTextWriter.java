/*
 * Moves placeholder settings between a shape and a PlaceholderProperties object in both
 * directions. writeShapeText applies orientation, size, type, index and the custom-prompt flag to
 * the shape. When the registry's option bytes pass a check, it also registers the placeholder by
 * index and copies the ExtLst into its flag state. readShapePlaceholder fills a factory-made
 * properties object from a text-holder shape's placeholder and flag state.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.PlaceholderProperties;
import com.belvovio.signature.internal.c.a.s.internal.functional.ValueProvider;

class ShapeTextWriter {
    public static void writeShapeText(IShape shape, PlaceholderProperties properties, SlideComponentRegistry slideRegistry) {
        if (properties == null)
            return;

        // The placeholder is set before the byte checks, so it is applied even when those checks
        // return early; the shape must be a Shape instance for the cast.
        final byte[] bytes = slideRegistry.getOptions().getBytes();
        ((Shape)shape).setPlaceholder(properties.getOrient(), properties.getSize(), properties.getType(), properties.getIndex(), properties.isCustomPrompt());

        if (bytes.length == 0) return;
        // At least 11 bytes are needed because index 10 is read below.
        if (bytes.length < 11) return;

        // Continues only if the last byte is 0x20 or the byte at index 10 is 0x03.
        if ((bytes[bytes.length - 1] & 0xFF) != 0x20 && ((bytes[10] & 0xFF) != 0x03))
            return;

        slideRegistry.registerPlaceholder(properties.getIndex(), shape.getPlaceholder());

        writePlaceholderText(shape.getPlaceholder(), properties);
    }
    private static void writePlaceholderText(IPlaceholder placeholder, PlaceholderProperties placeholderProperties) {
        FlagHolder flagHolder = ((Placeholder) placeholder).getFlagState();
        flagHolder.setExtLst(placeholderProperties.getExtLst());
    }

    /// <summary>
    /// Reads the shape placeholder.
    /// </summary>
    /// <param name="shape">The shape.</param>
    /// <param name="factory">The factory.</param>
    public static void readShapePlaceholder(IShape shape, ValueProvider<PlaceholderProperties> factory) {
        // Shapes that are not text holders are skipped, and the factory is never invoked for them.
        if (!shape.isTextHolder()) return;

        PlaceholderProperties properties = factory.invoke();
        properties.setIndex(shape.getPlaceholder().getIndex());
        properties.setOrient(shape.getPlaceholder().getOrientation());
        properties.setSize(shape.getPlaceholder().getSize());
        properties.setType(shape.getPlaceholder().getType());

        ShapeTextWriter.readPlaceholderText(shape.getPlaceholder(), properties);
    }

    /**
     * Reads the placeholder text.
     *
     * @param placeholder the placeholder
     * @param properties  the properties
     */
    private static void readPlaceholderText(IPlaceholder placeholder, PlaceholderProperties properties) {
        FlagHolder flagHolder = ((Placeholder) placeholder).getFlagState();
        properties.setExtLst(flagHolder.getExtLst());
        properties.setCustomPrompt(flagHolder.isCustomPrompt());
    }
}
