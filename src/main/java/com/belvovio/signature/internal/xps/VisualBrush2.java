package com.belvovio.signature.internal.xps;

import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlElement;

/**
 * Brush whose content is a visual element.
 */
public final class VisualBrush2 extends XpsElement {
    
    // #region Fields
    
    // resource key for the brush
    private ResourceKey<ElementClipping> visual; 
    
    // #endregion

    // #region Constructors

    VisualBrush2(ElementClipping element, XpsNodeContext context) {
        this(context);
        
        setVisual(element);
    }

    VisualBrush2(XpsNodeContext context) {

        super(context);
    }

    VisualBrush2(XmlElement visualBrush, XpsNodeContext context) {

        super(context);

        // read attributes
        loadAttributes(visualBrush);
    }
    
    // #endregion

    // #region Methods
    
    /**
     * Reads visual brush data from xml element. Element may contain canvas.
     * 
     * @param visualBrush the Visual Brush element
     */
    @Override
    void loadAttributes(XmlElement visualBrush) {

        // read visual element
        Canvas canvas = new Canvas(context);

        // create the alternate content handler for VisualBrush.
        // use it for visiting alternate content that in this way will
        // be resolved for VisualBrush case
        final boolean ENABLE_SHAPES = false;
        // Only the first child node of the VisualBrush element is visited. A Canvas, Path or
        // Glyphs there, or the chosen branch of an AlternateContent, is added to the temporary
        // canvas.
        AlternateContentHandler handler = new AlternateContentHandler(ENABLE_SHAPES);
        handler.handleNode(canvas, visualBrush.getFirstChild());
        // The first element added to the temporary canvas becomes the visual. The canvas itself is
        // discarded.
        setVisual(canvas.getChild(0));
    }

    // #endregion

    // #region Properties 

    /**
     * Gets the visual element of this brush.
     * 
     * @return the visual element.
     */
    ElementClipping getVisual() {
        
        // The visual is held as a resource key and resolved through the context's resources on
        // every call.
        return context.resources.resolve(visual);
    }

    /**
     * Sets the visual element of this brush.
     * 
     * @param value the visual element.
     */
    void setVisual(ElementClipping value) {
        
        // The key travels in an array so that assign can replace it. The resulting key is read
        // back from slot 0.
        ResourceKey[] keys = { visual };
        context.resources.assign(
                this, keys, "", value);
        
        visual = keys[0];
    }
    
    @Override
    void setStatic(boolean isStatic) {
        if (getVisual() != null) {
            getVisual().setStatic(isStatic);
        }
    }

    // #endregion

    // #region Methods

    @Override
    XpsElement createCopy(boolean isDeepCopy, XpsNodeContext context) {
        this.ensureMutable();
        
        ElementClipping copy = null;

        // A deep copy clones the visual into the target context. A shallow copy hands the same
        // visual object to the new brush.
        if (isDeepCopy) {
            copy = (ElementClipping)getVisual().cloneInto(
                    true, context, null, -1);
         } else {
            copy = getVisual();
        }

        return new VisualBrush2(copy, context);
    }
    
    /**
     * Nothing to copy here, because createCopy passes the visual through the constructor.
     */
    @Override
    void copyFrom(XpsElement source) {

    }

    @Override
    void accept(ImageRenderer r) {

        getVisual().accept(r);
    }

    // #endregion
    
    // #region Finish
    
    @Override
    void finish() {

        getVisual().finish();
        super.finish();
    }
    
    // #endregion
}
