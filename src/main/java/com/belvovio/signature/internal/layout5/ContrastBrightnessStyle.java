package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.Color2;
import com.belvovio.signature.internal.document.layout.internal.ColorTransform;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.RenderState;

/// Applies contrast and brightness adjustment as a color transform.
final class ContrastBrightnessStyle extends VmlElementBase {
    
    /** 
     Initializes a new instance of the ContrastBrightnessStyle class.

     @param adjustment Adjustment.
     @param styleProvider The style provider.
    */
    public ContrastBrightnessStyle(ColorAdjustment adjustment, ThemeStyleProvider styleProvider) {
        super(styleProvider);

        this.adjustment = adjustment;
    }

    
    /** 
     Applies effect to the graphics.

     @param state Render state.
     @param flags Flags.
     @param navigator Navigator.
    */
    @Override
    public final void apply(RenderState state, int flags, ContentNavigator navigator) {
        // Each call adds a new transform, so applying twice to one state stacks two adjustments.
        state.getTransforms().add(this.createTransform());
    }

    /** 
     Resolves value for a color.

     @param input Input color.
     @param navigator Node navigator.
     @return Output color.
    */
    @Override
    public final Color2 resolve(Color2 input, ContentNavigator navigator) {
        // The transform is rebuilt on every call from the adjustment's current values and is not
        // kept.
        ColorTransform transform = this.createTransform();
        return ColorTransform.apply(input, transform);
    }    
    
    /** 
     Gets the depth of the stack required to hold effect data.
    */
    @Override
    public final int getDepth() {
        // Fixed depth that does not depend on the contrast or brightness values.
        return 5;
    }
    
    private ColorTransform createTransform(){
        // Both values are narrowed to float and passed contrast first, then brightness.
        return ObjectUtil.create((float)adjustment.getContrast(), (float)adjustment.getBrightness());
    }
    
    private ColorAdjustment adjustment;
}
