/*
 * Single-color brush wrapping an OneEraCalendar color value. The color comes from a constructor
 * argument, from a java.awt.Color converted to ArgbColor, or from the required Color XML
 * attribute. A ContextColor whose profile belongs to another context is rebound to this brush's
 * context. Freezing validates the color through getBrush, and copies either share the color or
 * duplicate it.
 */
package com.belvovio.signature.internal.xps;

import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlElement;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.awt.Color;

/**
 * Paints an area with a single color.
 */
public final class SolidColorBrush extends BaseBrush {
    
    /**
     * Stays null only for an instance built with the context-only constructor until createCopy or
     * setBrush assigns it.
     */
    private OneEraCalendar brush;
    
    // #region Constructors

    SolidColorBrush(XpsNodeContext context, OneEraCalendar brush) {
        super(context);
        
        // validate args
        if (brush == null) {
            throw new IllegalArgumentException(StringHelper.format("Invalid {0} property value: {1}",
                    new Object[]{"Color", "SolidColorBrush"}));
        }
        
        // A ContextColor from another context is rebound here, so the stored color always refers
        // to this brush's context.
        this.brush = resolveBrush(brush);
    }
    
    SolidColorBrush(XpsNodeContext context, Color color) {
        // The AWT components, each in 0..255, are passed in alpha, red, green, blue order.
        this(context, new ArgbColor(color.getAlpha(), color.getRed(), 
                color.getGreen(), color.getBlue()));
    }
    
    /**
     * Leaves the color unset; createCopy uses it and then fills the color from the source.
     */
    SolidColorBrush(XpsNodeContext context) {
        super(context);
    }
    
    SolidColorBrush(XmlElement element, XpsNodeContext context) {
        
        super(context);
        // Loading is followed at once by freeze, which validates the color, so an invalid Color
        // attribute fails during construction.
        loadAttributes(element);
        freeze();
    }
    
    // #endregion
    
    // #region Methods
    
    @Override
    void loadAttributes(XmlElement element) {
        
        // required properties
        this.brush = OneEraCalendar.parse(context, 
                XpsParseUtils.getStringAttribute(element, "Color", true));
        
        // Color is read as required before the base class reads its shared attributes.
        super.loadAttributes(element);
    }
    
    @Override
    void accept(ImageRenderer r) {
        r.visit(this);
    }
    
    // #endregion
    
    // #region Properties    

    public OneEraCalendar getBrush() {
        ensureMutable();
        
        // freeze relies on this call for validation, since it calls getBrush before super.freeze.
        this.brush.validate();
        return this.brush;
    }

    public void setBrush(OneEraCalendar brush) {
        ensureMutable();
        
        // Unlike the constructor, this does not rebind a ContextColor to this brush's context.
        brush.validate();
        this.brush = brush;
    }
    
    @Override
    void freeze() {
        
        // validate the brush
        getBrush();
        super.freeze();
    }
    
    // #endregion
    
    // #region Copy Constructor

    public SolidColorBrush copy() {
        return (SolidColorBrush)createCopy(true, context);
    }
    
    @Override
    XpsElement createCopy(boolean isDeepCopy, XpsNodeContext context) {
        
        ensureMutable();
        
        SolidColorBrush copy = new SolidColorBrush(context);
        
        // A deep copy duplicates or rebinds the color, while a shallow copy shares the same color
        // object.
        if (isDeepCopy) {
            copy.deepCopyFrom(this);
        } else {
            copy.assignFrom(this);
        }
        
        // Base-class state is copied after the color, whichever copy mode was used.
        copy.copyFrom(this);
        return copy;
    }
    
    @Override
    void assignFrom(XpsElement source) {
        SolidColorBrush sCB = (SolidColorBrush)source;
        
        // cloning without duplication
        this.brush = sCB.brush;
    }
    
    @Override
    void deepCopyFrom(XpsElement source) {
        SolidColorBrush sCB = (SolidColorBrush)source;
        
        // clone solid color brush
        if (!TypeConverter.isInstance(sCB.brush, ContextColor.class)) {
            this.brush = sCB.brush.copy();
         } else {
            this.brush = resolveBrush(sCB.getBrush());
        }
    }
    
    private OneEraCalendar resolveBrush(OneEraCalendar b) {
        if (!TypeConverter.isInstance(b, ContextColor.class)) {
            return b;
        } else {
            ContextColor contextColor = (ContextColor) b;
            // The contexts are compared by identity, not equality.
            if (contextColor.getProfile().getContext() == 
                    this.context) {
                return contextColor;
            }
            else {
                // bind the color profile to this brush's context
                return new ContextColor(ResourceBinder.rebind(ColorProfile.class,
                        this.context, 
                        contextColor.getProfile()), contextColor.getChannelValues(),
                        contextColor.data);                
            }
        }
    }
    
    @Override
    void finish() {
        // The color is finished before the base class finishes.
        brush.finish();
        super.finish();
    }
    // #endregion
}
