// Stand-in for the embedded presentation engine's FillFormat (internal.slides): the DrawingML fill
// (a:noFill, a:solidFill, a:gradFill, a:pattFill, a:blipFill, a:grpFill) of shape properties, of a line
// or of text run properties, written with Apache POI's XmlBeans types.
package com.belvovio.signature.internal.slides;

import org.apache.xmlbeans.XmlObject;
import org.openxmlformats.schemas.drawingml.x2006.main.CTBlipFillProperties;
import org.openxmlformats.schemas.drawingml.x2006.main.CTGradientFillProperties;
import org.openxmlformats.schemas.drawingml.x2006.main.CTLineProperties;
import org.openxmlformats.schemas.drawingml.x2006.main.CTPatternFillProperties;
import org.openxmlformats.schemas.drawingml.x2006.main.CTShapeProperties;
import org.openxmlformats.schemas.drawingml.x2006.main.CTSolidColorFillProperties;
import org.openxmlformats.schemas.drawingml.x2006.main.CTTextCharacterProperties;
import org.openxmlformats.schemas.drawingml.x2006.main.STPresetPatternVal;

/**
 * A fill. Fill types: -1 not defined (the fill is inherited), 0 no fill, 1 solid, 2 gradient,
 * 3 pattern, 4 picture, 5 group.
 */
public class FillFormat implements IFillFormat {
    private final XmlObject properties;
    private final Slide slide;
    private ColorFormat solidFillColor;
    private GradientFormat gradientFormat;
    private PictureFillFormat pictureFillFormat;

    /**
     * @param properties shape properties, line properties or text run properties
     * @param slide the slide picture fills refer to their image from; null where there are none
     */
    FillFormat(XmlObject properties, Slide slide) {
        this.properties = properties;
        this.slide = slide;
    }

    /** The type of the fill the properties hold. */
    byte getFillType() {
        if (properties instanceof CTShapeProperties) {
            CTShapeProperties p = (CTShapeProperties) properties;
            return p.isSetNoFill() ? 0 : p.isSetSolidFill() ? 1 : p.isSetGradFill() ? 2 : p.isSetPattFill() ? 3 : p.isSetBlipFill() ? 4 : p.isSetGrpFill() ? 5 : (byte) -1;
        }
        if (properties instanceof CTLineProperties) {
            CTLineProperties p = (CTLineProperties) properties;
            return p.isSetNoFill() ? 0 : p.isSetSolidFill() ? 1 : p.isSetGradFill() ? 2 : p.isSetPattFill() ? 3 : (byte) -1;
        }
        CTTextCharacterProperties p = (CTTextCharacterProperties) properties;
        return p.isSetNoFill() ? 0 : p.isSetSolidFill() ? 1 : p.isSetGradFill() ? 2 : p.isSetPattFill() ? 3 : p.isSetBlipFill() ? 4 : p.isSetGrpFill() ? 5 : (byte) -1;
    }

    @Override
    public void setFillType(byte value) {
        if (value == getFillType()) {
            return;
        }
        clear();
        switch (value) {
            case -1:
                break;
            case 0:
                addNoFill();
                break;
            case 1:
                addSolidFill();
                break;
            case 2:
                addGradFill();
                break;
            case 3:
                addPattFill().setPrst(STPresetPatternVal.PCT_50);
                break;
            case 4:
                addBlipFill();
                break;
            case 5:
                addGrpFill();
                break;
            default:
                throw new com.belvovio.signature.internal.c.a.ms.System.ArgumentOutOfRangeException("value", "Unknown fill type " + value + ".");
        }
    }

    @Override
    public ColorFormat getSolidFillColor() {
        if (solidFillColor == null) {
            solidFillColor = new ColorFormat(new ColorFormat.Host() {
                @Override
                public XmlObject get() {
                    return solidFill();
                }
            });
        }
        return solidFillColor;
    }

    @Override
    public GradientFormat getGradientFormat() {
        if (gradientFormat == null) {
            gradientFormat = new GradientFormat(this);
        }
        return gradientFormat;
    }

    @Override
    public PictureFillFormat getPictureFillFormat() {
        if (pictureFillFormat == null) {
            pictureFillFormat = new PictureFillFormat(slide, new PictureFillFormat.BlipFillHost() {
                @Override
                public CTBlipFillProperties get(boolean create) {
                    return blipFill(create);
                }
            });
        }
        return pictureFillFormat;
    }

    /** The solid fill, which becomes the fill when the fill is of another type. */
    CTSolidColorFillProperties solidFill() {
        if (getFillType() != 1) {
            setFillType((byte) 1);
        }
        if (properties instanceof CTShapeProperties) {
            return ((CTShapeProperties) properties).getSolidFill();
        }
        if (properties instanceof CTLineProperties) {
            return ((CTLineProperties) properties).getSolidFill();
        }
        return ((CTTextCharacterProperties) properties).getSolidFill();
    }

    /** The gradient fill, which becomes the fill when the fill is of another type. */
    CTGradientFillProperties gradFill() {
        if (getFillType() != 2) {
            setFillType((byte) 2);
        }
        if (properties instanceof CTShapeProperties) {
            return ((CTShapeProperties) properties).getGradFill();
        }
        if (properties instanceof CTLineProperties) {
            return ((CTLineProperties) properties).getGradFill();
        }
        return ((CTTextCharacterProperties) properties).getGradFill();
    }

    /** The picture fill; with create, it becomes the fill when the fill is of another type. */
    CTBlipFillProperties blipFill(boolean create) {
        if (properties instanceof CTLineProperties) {
            return null;
        }
        if (getFillType() != 4) {
            if (!create) {
                return null;
            }
            setFillType((byte) 4);
        }
        if (properties instanceof CTShapeProperties) {
            return ((CTShapeProperties) properties).getBlipFill();
        }
        return ((CTTextCharacterProperties) properties).getBlipFill();
    }

    private void clear() {
        if (properties instanceof CTShapeProperties) {
            CTShapeProperties p = (CTShapeProperties) properties;
            if (p.isSetNoFill()) {
                p.unsetNoFill();
            }
            if (p.isSetSolidFill()) {
                p.unsetSolidFill();
            }
            if (p.isSetGradFill()) {
                p.unsetGradFill();
            }
            if (p.isSetPattFill()) {
                p.unsetPattFill();
            }
            if (p.isSetBlipFill()) {
                p.unsetBlipFill();
            }
            if (p.isSetGrpFill()) {
                p.unsetGrpFill();
            }
        } else if (properties instanceof CTLineProperties) {
            CTLineProperties p = (CTLineProperties) properties;
            if (p.isSetNoFill()) {
                p.unsetNoFill();
            }
            if (p.isSetSolidFill()) {
                p.unsetSolidFill();
            }
            if (p.isSetGradFill()) {
                p.unsetGradFill();
            }
            if (p.isSetPattFill()) {
                p.unsetPattFill();
            }
        } else {
            CTTextCharacterProperties p = (CTTextCharacterProperties) properties;
            if (p.isSetNoFill()) {
                p.unsetNoFill();
            }
            if (p.isSetSolidFill()) {
                p.unsetSolidFill();
            }
            if (p.isSetGradFill()) {
                p.unsetGradFill();
            }
            if (p.isSetPattFill()) {
                p.unsetPattFill();
            }
            if (p.isSetBlipFill()) {
                p.unsetBlipFill();
            }
            if (p.isSetGrpFill()) {
                p.unsetGrpFill();
            }
        }
    }

    private void addNoFill() {
        if (properties instanceof CTShapeProperties) {
            ((CTShapeProperties) properties).addNewNoFill();
        } else if (properties instanceof CTLineProperties) {
            ((CTLineProperties) properties).addNewNoFill();
        } else {
            ((CTTextCharacterProperties) properties).addNewNoFill();
        }
    }

    private void addSolidFill() {
        // A solid fill starts black until its colour is set.
        CTSolidColorFillProperties fill;
        if (properties instanceof CTShapeProperties) {
            fill = ((CTShapeProperties) properties).addNewSolidFill();
        } else if (properties instanceof CTLineProperties) {
            fill = ((CTLineProperties) properties).addNewSolidFill();
        } else {
            fill = ((CTTextCharacterProperties) properties).addNewSolidFill();
        }
        ColorFormat.writeColor(fill, java.awt.Color.BLACK);
    }

    private void addGradFill() {
        CTGradientFillProperties fill;
        if (properties instanceof CTShapeProperties) {
            fill = ((CTShapeProperties) properties).addNewGradFill();
        } else if (properties instanceof CTLineProperties) {
            fill = ((CTLineProperties) properties).addNewGradFill();
        } else {
            fill = ((CTTextCharacterProperties) properties).addNewGradFill();
        }
        fill.setRotWithShape(true);
    }

    private CTPatternFillProperties addPattFill() {
        if (properties instanceof CTShapeProperties) {
            return ((CTShapeProperties) properties).addNewPattFill();
        }
        if (properties instanceof CTLineProperties) {
            return ((CTLineProperties) properties).addNewPattFill();
        }
        return ((CTTextCharacterProperties) properties).addNewPattFill();
    }

    private void addBlipFill() {
        CTBlipFillProperties fill;
        if (properties instanceof CTShapeProperties) {
            fill = ((CTShapeProperties) properties).addNewBlipFill();
        } else if (properties instanceof CTLineProperties) {
            throw new com.belvovio.signature.internal.c.a.ms.System.NotSupportedException("A line has no picture fill.");
        } else {
            fill = ((CTTextCharacterProperties) properties).addNewBlipFill();
        }
        fill.setRotWithShape(true);
        // Stretched over the shape until another mode is set.
        fill.addNewStretch().addNewFillRect();
    }

    private void addGrpFill() {
        if (properties instanceof CTShapeProperties) {
            ((CTShapeProperties) properties).addNewGrpFill();
        } else if (properties instanceof CTLineProperties) {
            throw new com.belvovio.signature.internal.c.a.ms.System.NotSupportedException("A line has no group fill.");
        } else {
            ((CTTextCharacterProperties) properties).addNewGrpFill();
        }
    }
}
