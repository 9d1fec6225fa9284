package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.Color2;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;

/// Represents the 'red' color transform value.
final class RedTransform extends DoubleValueProperty {    
    
    /** 
     Transforms input color to an output color.

     @param color Input color.
     @return Output color.
    */
    @Override
    public final Color2 transform(Color2 color) {
        // Replaces only red. The value is scaled by 255, so 1.0 gives 255, and clampToByte keeps
        // the result in byte range; alpha, green and blue are kept.
        return new Color2(color.getAlpha(),  MathUtils.clampToByte(255 * this.getValue()), color.getGreen(), color.getBlue());
    }
    
    /** 
     Gets the depth of the stack required to hold effect data.
    */
    @Override
    public final int getDepth() {
        return 20;
    }
            
    /** 
     Creates a deep copy of the object.

     @return Deep copy of the object.
    */
    @Override
    protected final DoubleValueProperty createCopy() {
        // Returns a fresh instance; its value is not set in this method.
        return new RedTransform();
    }

    /** 
     Writes the attribute.

     @param qname Qualified name.
     @param writer Open document writer.
    */
    @Override
    public final void writeAttribute(String qname, WordprocessingXmlWriter writer) {
        // Written under the local attribute name "red" with the given qualified name.
        this.writeDoubleAttribute("red", qname, this.getValue(), writer);
    }
}
