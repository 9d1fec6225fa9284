package com.belvovio.signature.internal.c.a.pd.internal.shading2;

import com.belvovio.signature.internal.colorspace.ColorConverter;
import com.belvovio.signature.internal.colorspace.PatternColorSpace;
import com.belvovio.signature.internal.c.a.pd.internal.cos.CMapTable;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDocument;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfName2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfNumber2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.content3.PatternMatrix;
import com.belvovio.signature.internal.c.a.pd.internal.content3.ResourceDictionary;

/**
 * The actual tiling pattern in graphics.
 */
public class TilingPattern extends ColorComponents {
    /**
     * One shared empty array, since a tiling pattern has no numeric range.
     */
    private static double[] emptyRange = new double[0];
    private PdfName2 patternName;
    private com.belvovio.signature.internal.c.a.pd.internal.patterns.TilingPattern tilingPattern;
    private ColorConverter colorSpace;
    private Color2 paintColor;
    private static double defaultTemperature = 6000;

    /**
     * Creates a new tiling pattern.
     *
     * @param pageRes The resources of the page in which inserted pattern.
     * @param paintType Paint-up type (colored pattern, not colored with specifying color).
     * @param bbox The boundary rectangle, expressed in the template coordinate system.
     * @param xStep Horizontal step of the tiles.
     * @param yStep Vertical step of the tiles.
     */
    public TilingPattern(
            ResourceDictionary pageRes,
            int paintType,
            double[] bbox,
            double xStep,
            double yStep) {
        // bbox must hold exactly four numbers, or ArgumentException3 is thrown before any object
        // is created. A null bbox throws NullPointerException here.
        if (bbox.length != 4) {
            throw new ArgumentException3("invalid BBox");
        }
        // The cast throws ClassCastException unless pageRes is a PdfDocument.
        PdfObjectList bboxArray = PdfObjectFactory.createObjectList((PdfDocument)pageRes);
        for(double i : bbox) {
            bboxArray.addItem(PdfObjectFactory.createRealNumber(i));
        }
        PdfNumber2 xStepObj = PdfObjectFactory.createRealNumber(xStep);
        PdfNumber2 yStepObj = PdfObjectFactory.createRealNumber(yStep);
        // P0 is only the suggested name. The name the factory leaves in the slot replaces it.
        patternName = PdfObjectFactory.createName("P0");
        PdfName2[] name = new PdfName2[] { patternName };
        // This constructor always passes 1. No color space or paint color is set, so getColors
        // returns only the name.
        tilingPattern = PdfObjectFactory.createTilingPattern(pageRes, 1, paintType, bboxArray, xStepObj, yStepObj, name);
        patternName = name[0];
    }

    /**
     * Creates a new tiling pattern in the given pattern color space.
     *
     * @param pageRes The resources of the page in which inserted pattern.
     * @param colorSpace Pattern color space.
     * @param paintType Paint-up type (colored pattern, not colored with specifying color).
     * @param bbox The boundary rectangle, expressed in the template coordinate system.
     * @param xStep Horizontal step of the tiles.
     * @param yStep Vertical step of the tiles.
     */
    public TilingPattern(
            ResourceDictionary pageRes,
            ColorConverter colorSpace,
            int paintType,
            double[] bbox,
            double xStep,
            double yStep) {
        // 512 marks a pattern color space, and the cast below depends on this check. A null
        // colorSpace throws NullPointerException.
        if (colorSpace.getSampleCount() != 512) {
            throw new ArgumentException3("Invalid type of colorSpace");
        }
        PatternColorSpace space = (PatternColorSpace) colorSpace;
        if (bbox.length != 4) {
            throw new ArgumentException3("invalid BBox");
        }
        PdfObjectList bboxArray = PdfObjectFactory.createObjectList((PdfDocument) pageRes);
        for (double i : bbox) {
            bboxArray.addItem(PdfObjectFactory.createRealNumber(i));
        }
        PdfNumber2 xStepObj = PdfObjectFactory.createRealNumber(xStep);
        PdfNumber2 yStepObj = PdfObjectFactory.createRealNumber(yStep);
        patternName = PdfObjectFactory.createName("P0");
        // With a base converter, 2 is passed to the factory. Without one, 1 is passed, as in the
        // first constructor.
        if (space.getBaseConverter() != null) {
            PdfName2[] name = new PdfName2[] {patternName};
            tilingPattern = PdfObjectFactory
                    .createTilingPattern(pageRes, 2, paintType, bboxArray, xStepObj, yStepObj, name);
            patternName = name[0];
        } else {
            PdfName2[] name = new PdfName2[] {patternName};
            tilingPattern = PdfObjectFactory
                    .createTilingPattern(pageRes, 1, paintType, bboxArray, xStepObj, yStepObj, name);
            patternName = name[0];
        }

        // colorSpace stays null when there is no base converter, and every paint-color operation
        // keys on that null.
        this.colorSpace = space.getBaseConverter();
        // Only uncolored patterns carry a base color space and a paint color
        if (getColorSpace() != null) {
            // Must follow the colorSpace assignment, because setPaintColor rejects a null color
            // space. It also checks that the new color's getComponentCount matches the space's
            // sample count.
            setPaintColor(getColorSpace().createFunction());
        }
    }

    /**
     * Creates a tiling pattern from an existing pattern resource.
     *
     * @param colorSpace The color space of pattern.
     * @param patternName The name of an existing Pattern.
     * @param pageRes The resources of the page in which inserted pattern.
     */
    public TilingPattern(ColorConverter colorSpace, PdfName2 patternName, ResourceDictionary pageRes) {
        // Checked before the cast on the PatternColorSpace line.
        if (colorSpace.getSampleCount() != 512) {
            throw new ArgumentException3("Invalid type of colorSpace");
        }
        // A resource dictionary without a pattern dictionary cannot hold the name, so construction
        // throws.
        if (pageRes.getPatternDictionary() == null) {
            throw new ArgumentException3("patternName");
        }
        // The scan does not stop at a match. If several keys match, the last one wins.
        for (String name : pageRes.getPatternDictionary().getKeys()) {
            if (StringHelper.areEqual(patternName.getName(), name)) {
                tilingPattern = new com.belvovio.signature.internal.c.a.pd.internal.patterns.TilingPattern(
                        pageRes.getPatternDictionary().getIndirectObject(name).getDocumentRef());
            }
        }
        // Thrown when no key matched the given name.
        if (tilingPattern == null) {
            throw new ArgumentException3("patternName");
        }

        // An existing name is kept as given. No factory renames it.
        this.patternName = patternName;
        PatternColorSpace space = (PatternColorSpace) colorSpace;
        // This sets paintColor directly, so the count check in setPaintColor is not applied here.
        if (space.getBaseConverter() != null) {
            this.colorSpace = space.getBaseConverter();
            paintColor = getColorSpace().createFunction();
        }
    }

    /**
     * Inner pattern object.
     */
    public com.belvovio.signature.internal.c.a.pd.internal.patterns.TilingPattern getTilingPattern() {
        return tilingPattern;
    }

    /**
     * The name of PDF-pattern.
     */
    public PdfName2 getPatternName() {
        return patternName;
    }

    /**
     * The matrix conversion pattern.
     */
    public PatternMatrix getMatrix() {
        return tilingPattern.getGroup();
    }

    /**
     * Graphic data.
     */
    public CMapTable getPatternResources() {
        return tilingPattern.getStream();
    }

    /**
     * The resources used in the pattern.
     */
    public ResourceDictionary getPatternDictionary() {
        return tilingPattern.getPatternResources();
    }

    /**
     * Horizontal step of the tiles.
     */
    public double getXStep() {
        return tilingPattern.getXStep().getValue();
    }

    /**
     * Vertical step of the tiles.
     */
    public double getYStep() {
        return tilingPattern.getYStep().getValue();
    }

    public ColorConverter getColorSpace() {
        return colorSpace;
    }

    public Color2 getPaintColor() {
        return paintColor;
    }

    /**
     * Only uncolored patterns, those with a base color space, accept a paint color. A null value
     * throws NullPointerException at the count check.
     */
    public void setPaintColor(Color2 value) {
        if (getColorSpace() == null) {
            throw new ArgumentException3("Supports only for uncolored tilling pattern.");
        }
        // Compares the space's sample count with the color's type code, for example 64 for
        // LabColor or 2 for RgbColor.
        if (getColorSpace().getSampleCount() != value.getComponentCount()) {
            throw new ArgumentException3("Wrong color type");
        }

        this.paintColor = value;
    }

    @Override
    public IGenericList<PdfObject> getColors() {
        // Paint color operands come first and the pattern name comes last. This is the operand
        // order PDF uses to select an uncolored pattern.
        GenericList<PdfObject> arr = new GenericList<PdfObject>();
        if (getColorSpace() != null) {
            for (PdfObject obj : getPaintColor().getColors()) {
                arr.add(obj);
            }
        }
        arr.addItem(patternName);
        return arr;
    }

    /**
     * Original range of values
     */
    @Override
    protected double[] getRange() {
        return emptyRange;
    }

    @Override
    public int getComponentCount() {
        // The same 512 code that the constructors require from a pattern color space.
        return 512;
    }
}
