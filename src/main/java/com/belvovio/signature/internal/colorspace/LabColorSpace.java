package com.belvovio.signature.internal.colorspace;

import com.belvovio.signature.internal.c.a.pd.exceptions.NotImplementedException;

/** 
 LAB color space
 
*/
public class LabColorSpace extends CalibratedColorSpace {
    /** 
     The range.
    */
    private double[] range;
    
    /** 
     Initializes a new instance of the LabColorSpace class.
     
     @param array The array.
    */
    public LabColorSpace(com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObjectList array) {
        super(array);
    }
    
    /** 
     Initializes a new instance of the LabColorSpace class.
     
     @param model The array.
     @param resource The resource.
    */
    public LabColorSpace(com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObjectList model, com.belvovio.signature.internal.c.a.pd.internal.cos.PdfName2
            resource) {
        this(model);
        // This is set after the base constructor, so getColorSpace returns this name instead of
        // building one.
        colorSpace = resource;
    }
    
    @Override
    public void convertToRgb(double[] src, double[] dest) {
        toRgbScaled(src, dest);
    }
    
    @Override
    public void convertToRgb(int[] src, byte[] dest) {
        throw new NotImplementedException();
    }
    
    @Override
    public int getSampleCount() {
        return 64;
    }
    
    @Override
    public int getComponentCount() {
        return 3;
    }
    
    @Override
    public com.belvovio.signature.internal.c.a.pd.internal.shading2.Color2 createFunction() {
        return new com.belvovio.signature.internal.c.a.pd.internal.shading2.LabColor();
    }
    
    /** 
     Determines whether the specified o is valid.
     
     @param o The o.
     
     @return <b>true</b> if is valid; otherwise, <b>false</b>.
    */
    @Override
    protected boolean isValid(double[] o) {
        if (!super.isValid(o)) {
            return false;
        }
        
        // L must be in 0..100. The a value is checked against range[0..1] and b against
        // range[2..3].
        if ((o[0] < 0) || (o[0] > 100)) {
            return false;
        }
        
        if ((o[1] < getRange()[0]) || (o[1] > getRange()[1])) {
            return false;
        }
        
        return !((o[2] < getRange()[2]) || (o[2] > getRange()[3]));
    }
    
    @Override
    public double[] convertToXyz(double[] parameters) {
        if ((parameters == null) || (parameters.length != 3)) {
            throw new com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3("parameters");
        }
        
        double l = parameters[0];
        double a = parameters[1];
        double b = parameters[2];
        
        // This inverts the CIELAB mapping. With L=100, a=0 and b=0, fy, fx and fz are all 1, so
        // the result equals the white point.
        double fy = ((l + 16.0) / 116.0);
        double fx = (fy + (a / 500.0));
        double fz = (fy - (b / 200.0));
        
        double tempX = getWhitePoint()[0] * inverseF(fx);
        double tempY = getWhitePoint()[1] * inverseF(fy);
        double tempZ = getWhitePoint()[2] * inverseF(fz);
        double[] toReturn = new double[] {tempX, tempY, tempZ};
        return toReturn;
    }
    
    /** 
     Inverses the f value.
     
     @param value The double.
     
     @return Creates a double.
    */
    private double inverseF(double value) {
        // At or above the 6/29 breakpoint the cube is used. Below it, a line with slope 3·(6/29)²,
        // about 0.1284, is used. Both branches give 216/24389 at 6/29, so the curve is continuous.
        // Double.compare orders NaN above every value, so NaN takes the cube branch.
        if (Double.compare(value, 6.0 / 29.0) >= 0) {
            return (value * value * value);
        } else {
            return (0.12841854934601665 * (value - (16.0 / 116.0)));
        }
    }
    
    /** 
     Get the array of Range's.
     
     @return The range values.
    */
    public double[] getRange() {
        if (range == null) {
            // The default is -100..100 for both a and b when there is no Range entry. A Range
            // entry must hold at least four numbers. The result is cached, so later parameter
            // changes are not seen.
            range = new double[] {-100, 100, -100, 100};
            
            if (getParameters().containsKey("Range")) {
                com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObjectList rangeArray = getParameters().get("Range").asStream();
                for (int i = 0; i < 4; i++) {
                    range[i] = rangeArray.get(i).asNumberValue().toDouble();
                }
            }
        }
        
        return range;
    }
}
