// Stand-in for the embedded presentation engine's gradient format (internal.slides): a DrawingML gradient
// fill (a:gradFill with its stops and a linear angle or a path), through Apache POI's XmlBeans types.
package com.belvovio.signature.internal.slides;

import org.openxmlformats.schemas.drawingml.x2006.main.CTGradientFillProperties;
import org.openxmlformats.schemas.drawingml.x2006.main.CTPathShadeProperties;
import org.openxmlformats.schemas.drawingml.x2006.main.CTRelativeRect;
import org.openxmlformats.schemas.drawingml.x2006.main.STPathShadeType;

/**
 * A gradient fill. Gradient shapes: 0 linear, 1 rectangle, 2 radial, 3 along the shape's path.
 * Gradient directions: 0 to 3 from the top-left, top-right, bottom-left and bottom-right corner,
 * 4 from the centre; a linear gradient from the centre runs from top to bottom.
 */
public class GradientFormat {
    private final FillFormat fill;
    private byte gradientShape;
    private int gradientDirection;
    private GradientStopCollection gradientStops;

    GradientFormat(FillFormat fill) {
        this.fill = fill;
    }

    public void setGradientShape(byte value) {
        gradientShape = value;
        apply();
    }

    public void setGradientDirection(int value) {
        gradientDirection = value;
        apply();
    }

    /** Gets the colour stops of the gradient. */
    public GradientStopCollection getGradientStops() {
        if (gradientStops == null) {
            gradientStops = new GradientStopCollection(fill);
        }
        return gradientStops;
    }

    private void apply() {
        CTGradientFillProperties grad = fill.gradFill();
        if (grad.isSetLin()) {
            grad.unsetLin();
        }
        if (grad.isSetPath()) {
            grad.unsetPath();
        }
        if (gradientShape == 0) {
            int degrees;
            switch (gradientDirection) {
                case 0:
                    degrees = 45;
                    break;
                case 1:
                    degrees = 135;
                    break;
                case 2:
                    degrees = 315;
                    break;
                case 3:
                    degrees = 225;
                    break;
                default:
                    degrees = 90;
                    break;
            }
            grad.addNewLin().setAng(degrees * 60000);
            grad.getLin().setScaled(false);
            return;
        }
        CTPathShadeProperties path = grad.addNewPath();
        path.setPath(gradientShape == 1 ? STPathShadeType.RECT : gradientShape == 2 ? STPathShadeType.CIRCLE : STPathShadeType.SHAPE);
        // The point the gradient starts from, as percentages of the shape from each edge.
        int left;
        int top;
        switch (gradientDirection) {
            case 0:
                left = 0;
                top = 0;
                break;
            case 1:
                left = 100000;
                top = 0;
                break;
            case 2:
                left = 0;
                top = 100000;
                break;
            case 3:
                left = 100000;
                top = 100000;
                break;
            default:
                left = 50000;
                top = 50000;
                break;
        }
        CTRelativeRect rect = path.addNewFillToRect();
        rect.setL(left);
        rect.setT(top);
        rect.setR(100000 - left);
        rect.setB(100000 - top);
    }
}
