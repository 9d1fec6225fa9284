/*
 * Turns an ODF draw shape element into an AutoShape added to the given collection, or returns null
 * when the element has no enhanced geometry. Text-path elements become a type-5 shape whose text
 * frame is rebuilt from the element. Other elements become an ellipse, a rectangle, a preset
 * looked up by name, or a custom geometry built from the enhanced geometry. Flips, adjust values,
 * name, text, style, presentation style and layer are then applied in turn.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.OdfDrawShape;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.SingleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

class ShapeFactory2
{
    /**
     * Both shapes and customShapeElementData must be non-null. styleLookup is used for text and
     * style lookups.
     */
    public static Shape createShape(ShapeCollection shapes, OdfDrawShape customShapeElementData, StyleLookupTable styleLookup)
    {
        if (shapes == null)
            throw new ArgumentNullException("shapes");
        
        if (customShapeElementData == null)
            throw new ArgumentNullException("customShapeElementData");
        
        Shape shape = null;
        if (customShapeElementData.getEnhancedGeometry() != null)
        {
            FontNames fontFace = new FontNames(customShapeElementData);
            // The bounds come from the element's x, y, width and height. Each later use passes its
            // own copy.
            RectangleF2 bounds = ColorValueConverter.parseRectangle(customShapeElementData.getX(), customShapeElementData.getY(), customShapeElementData.getWidth(), customShapeElementData.getHeight()).copy();
            if (customShapeElementData.getEnhancedGeometry().isTextPath())
            {
                AutoShape autoShape = (AutoShape) shapes.addAutoShape(5, bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight(), false);
                shape = autoShape;
                // The frame is created empty and reset before the styles and text elements are
                // applied, so they start from a cleared frame.
                TextFrameStyleApplier.resetTextFrame((TextFrame) autoShape.addTextFrame(""), styleLookup);
                TextFrameStyleApplier.applyTextFrameStyles((TextFrame) autoShape.getTextFrame(), fontFace, styleLookup);
                ((TextFrameFormat) autoShape.getTextFrame().getTextFrameFormat()).getTextBodyData().setType((byte) 1);
                ShapeTextApplier.applyTextFrameElements((TextFrame) autoShape.getTextFrame(), fontFace, customShapeElementData.getTextElements(), styleLookup, NamedIndex.empty());
                // Paragraph styles are applied only when the element names a style, using its East
                // Asian font.
                if (ColorValueConverter.hasText(customShapeElementData.getStyleName()))
                {
                    StyleApplier2.applyParagraphsStyle(autoShape.getTextFrame().getParagraphs(), fontFace.getEastAsia(), styleLookup);
                }
            }
            else
            {
                AutoShape autoShape = null;
                // The preset name "ellipse" maps to shape type 35 and "ooxml-rect" to type 5.
                // Every other name goes on to the preset lookup or custom geometry.
                if ("ellipse".equals(customShapeElementData.getEnhancedGeometry().getPresetName()))
                {
                    autoShape = (AutoShape) shapes.addAutoShape(35, bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight(), true);
                }
                else if ("ooxml-rect".equals(customShapeElementData.getEnhancedGeometry().getPresetName()))
                {
                    autoShape = (AutoShape) shapes.addAutoShape(5, bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight(), true);
                }
                else
                {
                    // trapezoid always gets a custom geometry
                    if (!StringHelper.areEqual("trapezoid", customShapeElementData.getEnhancedGeometry().getPresetName()))
                    {
                        // Returns null for a name missing from PresetShapeTable, which falls
                        // through to the custom geometry below.
                        autoShape = ShapeFactory2.createPresetShape(customShapeElementData.getEnhancedGeometry().getPresetType(), shapes, bounds.copy());
                    }

                    if (autoShape == null)
                    {
                        // Type 0 with preset 0 gives an empty custom geometry for
                        // EnhancedGeometryBuilder to fill. If building throws a RuntimeException,
                        // a warning is added to the presentation and the import continues with
                        // whatever geometry was built.
                        autoShape = (AutoShape) shapes.addAutoShape(0, bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight(), true);
                        autoShape.getGeometryData().setPreset(0);
                        try
                        {
                            EnhancedGeometryBuilder.buildGeometry(autoShape.getGeometryData(), bounds.copy(), customShapeElementData.getEnhancedGeometry());
                        }
                        catch (RuntimeException runtimeException)
                        {
                            styleLookup.getPresentation().addWarning("Geometry adjustments parse failed", 1);
                        }
                    }

                    // Runs when either flip is set, and writes both flags back to the transform as
                    // 1 or 0.
                    if (customShapeElementData.getEnhancedGeometry().isFlipHorizontal() || customShapeElementData.getEnhancedGeometry().isFlipVertical())
                    {
                        ShapeProperties frameProperties = autoShape.getTransform();
                        boolean isHFlip = customShapeElementData.getEnhancedGeometry().isFlipHorizontal();
                        boolean isVFlip = customShapeElementData.getEnhancedGeometry().isFlipVertical();
                        frameProperties.setRotation(frameProperties.getMinCorner().cloneValue());
                        autoShape.setExtent(autoShape.getExtent().cloneValue());
                        frameProperties.setAll(frameProperties.getRotation(), (byte) (isHFlip ? 1 : 0), (byte) (isVFlip ? 1 : 0));
                    }

                    // Adjust values are applied only to shapes with a type above 0, so custom
                    // geometry of type 0 skips this step. Entries that cannot be parsed become
                    // 10000.
                    if (ColorValueConverter.hasText(customShapeElementData.getEnhancedGeometry().getAdjustValues()) && autoShape.getShapeType() > 0)
                    {
                        int[] adjustValues = ShapeFactory2.parseAdjustValues(customShapeElementData.getEnhancedGeometry().getAdjustValues(), 10000);
                        PlaceholderTypes.applyLayout(autoShape.getGeometryData().getAdjustments(), autoShape.getShapeType(), adjustValues, autoShape.getRawFrame().getWidth(), autoShape.getRawFrame().getHeight());
                    }
                }

                // The name is copied only when it is not empty, so the shape otherwise keeps the
                // name it was given when added.
                if (ColorValueConverter.hasText(customShapeElementData.getName()))
                {
                    autoShape.setName(customShapeElementData.getName());
                }

                TextFrameStyleApplier.resetTextFrame((TextFrame) autoShape.getTextFrame(), styleLookup);
                // The default font index prefers the Latin font with 10, then the East Asian font
                // with 9. With neither, it stays empty.
                NamedIndex defaultSchemeIndex = NamedIndex.empty();
                if (ColorValueConverter.hasText(fontFace.getLatin()))
                {
                    defaultSchemeIndex = NamedIndex.of(fontFace.getLatin(), 10);
                }
                else if (ColorValueConverter.hasText(fontFace.getEastAsia()))
                {
                    defaultSchemeIndex = NamedIndex.of(fontFace.getEastAsia(), 9);
                }

                ShapeTextApplier.applyTextFrameElements((TextFrame) autoShape.getTextFrame(), fontFace, customShapeElementData.getTextElements(), styleLookup, defaultSchemeIndex);
                ShapeTextApplier.applyStyleName(autoShape, customShapeElementData.getStyleName(), styleLookup);
                ShapeTextApplier.applyPresentationStyle(autoShape, customShapeElementData.getPresentationStyleName(), styleLookup);
                ShapeTextApplier.applyLayer((IShape) autoShape, customShapeElementData.getLayer(), styleLookup);
                shape = autoShape;
            }
        }
        return shape;
    }

    /**
     * Returns null when the name is not in the table. A matched shape gets a 0.5 line width and
     * dash style 0.
     */
    private static AutoShape createPresetShape(String presetName, IShapeCollection shapes, RectangleF2 bounds)
    {
        int presetNumber = ShapeFactory2.lookupPresetType(presetName);
        if (presetNumber == -1)
            return null;

        AutoShape matchedByName = (AutoShape) shapes.addAutoShape(presetNumber, bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight(), true);
        matchedByName.getLineFormat().setWidth(0.5);
        matchedByName.getLineFormat().setDashStyle((byte) 0);
        return matchedByName;
    }

    /**
     * Scans the parallel names and types arrays, returns the type of the first equal name, and
     * returns -1 when no name matches.
     */
    private static int lookupPresetType(String presetName)
    {
        for (int index = 0; index < PresetShapeTable.names.length; index++)
        {
            if (StringHelper.areEqual(PresetShapeTable.names[index], presetName))
                return PresetShapeTable.types[index];
        }
        return -1;
    }

    // values that are empty or fail to parse fall back to the given default
    private static int[] parseAdjustValues(String presetAdjustValues, int multiplier)
    {
        // The trimmed text is split on single spaces and each entry is parsed on its own. For
        // "5000 x 8", the entry x fails to parse and takes the fallback, giving 5000, 10000, 8
        // when the fallback is 10000.
        if (!StringHelper.isNullOrEmpty(presetAdjustValues))
        {
            String[] adjustValuesAsStrings = StringHelper.split(StringHelper.trim(presetAdjustValues), ' ');
            int[] result = new int[adjustValuesAsStrings.length];
            for (int index = 0; index < result.length; index++)
            {
                float numval = 0;
                // parsedValue is the output slot for tryParse. Its value is used only when parsing
                // succeeded.
                float[] parsedValue = new float[] {0};
                boolean parsed = !StringHelper.isNullOrEmpty(adjustValuesAsStrings[index]) && SingleUtils.tryParse(adjustValuesAsStrings[index], parsedValue);
                numval = parsedValue[0];
                if (parsed)
                {
                    result[index] = TypeHelper.convertToInt(Float.valueOf(numval), 13);
                }
                else
                {
                    result[index] = multiplier;
                }
            }
            return result;
        }
        else
        {
            // Null or empty input gives an empty array, not null.
            return new int [0];
        }
    }
}
