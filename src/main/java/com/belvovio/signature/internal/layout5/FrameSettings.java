package com.belvovio.signature.internal.layout5;

/**
 Impicit chart settings.
*/
final class FrameSettings extends ChartElement implements Cloneable
{
    /**
     * The default is 150.
     */
    private int resolution = 150;

    /**
     Gets the resolution of the image in dots per inch (DPI).
     Default is 150 dots per inch. The valid range of DPI is 0 through 500.
    */
    final int getResolution() {
        return resolution;
    }
    
    /**
     Sets the resolution of the image in dots per inch (DPI).
     @see #getResolution()
    */
    final void setResolution(int value) {
        // Values outside 0 to 500 are ignored without error. For example, setResolution(600) or
        // setResolution(-1) keeps the previous value.
        if (value >= 0 && value <= 500) {
            resolution = value;
        }
        
    }
    
    private ShapeProperties10 shadowStyle;
    
    /**
     Gets information about how the shadow is drawn.
    */
    final ShapeProperties10 getShadowStyle() {
        // Created on first access, so this getter never returns null.
        if (shadowStyle == null) {
            shadowStyle = new ShapeProperties10();
        }
        
        return shadowStyle;
    }
    
    private ShapeProperties10 borderStyle;
    
    /**
     Gets information about how the border is drawn.
    */
    final ShapeProperties10 getBorderStyle() {
        if (borderStyle == null) {
            borderStyle = new ShapeProperties10();
        }
        
        return borderStyle;
    }
    
    private boolean visible = false;
    
    /**
     Gets value indicating whether frame is displayed on the document.
    */
    final boolean isVisible() {
        return visible;
    }
    
    /**
     Sets value indicating whether frame is displayed on the document.
     @see #isVisible()
    */
    final void isVisible(boolean value) {
        visible = value;
    }
    
    private boolean filled;
    
    /**
     Gets value indicating whether frame is filled in the document.
    */
    final boolean isFilled() {
        return filled;
    }
    
    /**
     Sets value indicating whether frame is filled in the document.
     @see #isFilled()
    */
    final void setFilled(boolean value) {
        filled = value;
    }
    
    private boolean outlined;
    
    /**
     Gets value indicating whether frame contour is displayed in the document.
    */
    final boolean isOutlined() {
        return outlined;
    }
    
    /**
     Sets value indicating whether frame contour is displayed in the document.
     @see #isOutlined()
    */
    final void setOutlined(boolean value) {
        outlined = value;
    }
    
    /**
     Creates copy of object.
    */
    final FrameSettings deepCopy() {
        // The shallow clone copies the flags and resolution. Style objects are deep copied only if
        // they exist; otherwise the clone creates its own on first access.
        FrameSettings clone = ((FrameSettings)memberwiseClone());
        if (shadowStyle != null) {
            clone.shadowStyle = shadowStyle.deepCopy();
        }
        
        if (borderStyle != null) {
            clone.borderStyle = borderStyle.deepCopy();
        }
        
        // The clone receives a copy of the extensions, not the original collection.
        clone.setExtensions(getExtensionsCopy());
        return clone;
    }
    
    final boolean isEmpty() {
        // Emptiness depends only on fill and outline. Visibility, resolution and styles are not
        // considered.
        if (filled || outlined) {
            return false;
        }
        
        return true;
    }
    
    private Object memberwiseClone() {
        try  {
            return this.clone();
        }
        catch (CloneNotSupportedException e)  {
            throw new IllegalStateException(e);
        }
        
    }
}
