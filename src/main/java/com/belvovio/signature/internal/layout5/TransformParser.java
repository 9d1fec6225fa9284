/*
 * Reads DrawingML transform elements into objects. parseXfrm turns xfrm into a ScaledShape, and
 * parseTextXfrm turns xfrm or txXfrm into a GraphicsState; each returns null when the reader sits
 * on another element. Both read flip and rotation from the element's attributes first, then walk
 * its children through a keyword table. They read offset and extent, and for ScaledShape only also
 * child offset and extent; unknown children are skipped. ScaledShape is passed where a
 * GraphicsState is expected, so it shares these readers.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;

final class TransformParser extends ShapeXmlHelper
{
    private OoxmlAttributeReader reader;
    private ComplianceSettings units;
    private static final KeywordTable childNames;
    
    private TransformParser(final OoxmlAttributeReader reader, final ComplianceSettings units) {
        this.reader = reader;
        this.units = units;
    }
    
    static ScaledShape parseXfrm(final OoxmlAttributeReader ooxmlAttributeReader, final ComplianceSettings complianceSettings) {
        if (!"xfrm".equals(ooxmlAttributeReader.getLocalName())) {
            return null;
        }
        final TransformParser transformParser = new TransformParser(ooxmlAttributeReader, complianceSettings);
        final ScaledShape scaledShape = new ScaledShape();
        transformParser.readXfrmChildren(scaledShape);
        return scaledShape;
    }
    
    static GraphicsState parseTextXfrm(final OoxmlAttributeReader ooxmlAttributeReader, final ComplianceSettings complianceSettings) {
        if (!"xfrm".equals(ooxmlAttributeReader.getLocalName()) && !"txXfrm".equals(ooxmlAttributeReader.getLocalName())) {
            return null;
        }
        final TransformParser transformParser = new TransformParser(ooxmlAttributeReader, complianceSettings);
        final GraphicsState graphicsState = new GraphicsState();
        transformParser.readTextXfrmChildren(graphicsState);
        return graphicsState;
    }
    
    private void readXfrmChildren(final ScaledShape scaledShape) {
        // Attributes are read before nextChild moves the reader off the element.
        readFlipAndRotation(scaledShape);
        while (this.reader.nextChild("xfrm")) {
            switch (TransformParser.childNames.indexOf(this.reader.getLocalName())) {
                case 0: {
                    this.readExtent(scaledShape);
                    continue;
                }
                case 1: {
                    this.readOffset(scaledShape);
                    continue;
                }
                case 2: {
                    // chExt values are read with readDouble and no unit settings, unlike ext, off
                    // and chOff, which go through readDoubleAttribute with the compliance
                    // settings.
                    scaledShape.setOriginalWidth(this.reader.readDouble("cx", 0.0));
                    scaledShape.setOriginalHeight(this.reader.readDouble("cy", 0.0));
                    continue;
                }
                case 3: {
                    scaledShape.setOffsetX3(this.reader.readDoubleAttribute("x", 0.0, this.units));
                    scaledShape.setOffsetY3(this.reader.readDoubleAttribute("y", 0.0, this.units));
                    continue;
                }
                default: {
                    skipUnexpectedTag(this.reader);
                    continue;
                }
            }
        }
    }
    
    private void readTextXfrmChildren(final GraphicsState graphicsState) {
        // The name is captured before moving on, so the loop stops at the end of whichever
        // element, xfrm or txXfrm, was entered.
        final String localName = this.reader.getLocalName();
        this.readFlipAndRotation(graphicsState);
        while (this.reader.nextChild(localName)) {
            switch (TransformParser.childNames.indexOf(this.reader.getLocalName())) {
                case 0: {
                    this.readExtent(graphicsState);
                    continue;
                }
                case 1: {
                    this.readOffset(graphicsState);
                    continue;
                }
                default: {
                    skipUnexpectedTag(this.reader);
                    continue;
                }
            }
        }
    }
    
    private void readFlipAndRotation(final GraphicsState graphicsState) {
        final boolean boolean1 = this.reader.readBoolean("flipH", false);
        final boolean boolean2 = this.reader.readBoolean("flipV", false);
        // Later calls overwrite earlier ones: flipH alone gives 1, flipV alone gives 2, both give
        // 3, and neither leaves the orientation untouched.
        if (boolean1) {
            graphicsState.setFlipOrientation(1);
        }
        if (boolean2) {
            graphicsState.setFlipOrientation(2);
        }
        if (boolean1 && boolean2) {
            graphicsState.setFlipOrientation(3);
        }
        // rot defaults to 0 and is normalized by Angle.normalizedOf before it is set as the
        // transform.
        graphicsState.setTransform(Angle.normalizedOf(this.reader.readDouble("rot", 0.0)));
    }
    
    private void readOffset(final GraphicsState graphicsState) {
        // Missing attributes default to 0.0.
        graphicsState.setOffsetX(this.reader.readDoubleAttribute("x", 0.0, this.units));
        graphicsState.setOffsetY(this.reader.readDoubleAttribute("y", 0.0, this.units));
    }
    
    private void readExtent(final GraphicsState graphicsState) {
        graphicsState.setWidth(this.reader.readDoubleAttribute("cx", 0.0, this.units));
        graphicsState.setHeight(this.reader.readDoubleAttribute("cy", 0.0, this.units));
    }
    
    static {
        // Table order fixes the switch cases: ext 0, off 1, chExt 2, chOff 3.
        childNames = new KeywordTable("ext", "off", "chExt", "chOff");
    }
}
