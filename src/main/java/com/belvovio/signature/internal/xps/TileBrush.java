/*
 * Abstract base for brushes that tile content. It holds viewbox and viewport rectangles, a tile
 * mode and two unit strings. The rectangles are cloned on every get and set, so no caller shares
 * the stored instances. loadAttributes reads the required Viewbox and Viewport and an optional
 * TileMode before the base attributes, and copyFrom clones them from another TileBrush.
 */
package com.belvovio.signature.internal.xps;

import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlElement;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.awt.geom.Rectangle2D;

public abstract class TileBrush extends TransformBrush2 {
    
    // #region Fields
    
    private Rectangle2D viewbox = new Rectangle2D.Float();
    private Rectangle2D viewport = new Rectangle2D.Float();
    /**
     * Stays None unless a TileMode attribute or setTileMode supplies another value.
     */
    private XpsTileMode tileMode = XpsTileMode.None;
    
    /**
     * Both unit strings stay "Absolute" because nothing in this class assigns them.
     */
    private String viewboxUnits = "Absolute";
    private String viewportUnits = "Absolute";

    // #endregion

    // #region Constructors

    TileBrush(XpsNodeContext context, Rectangle2D viewbox, Rectangle2D viewport) {
        super(context);
        setViewbox(viewbox);
        setViewport(viewport);
    }
    
    TileBrush(XpsNodeContext context) {
        super(context);
    }
   
    // #endregion
    
    // #region Methods
    
    @Override
    void loadAttributes(XmlElement element) {
        
        setViewbox(XpsParseUtils.getRectangleAttribute(element, "Viewbox", true));
        setViewport(XpsParseUtils.getRectangleAttribute(element, "Viewport", true));

        String tileMode = XpsParseUtils.getAttributeValue(element, "TileMode");
        
        if (!StringHelper.isNullOrEmpty(tileMode)) {
            // The text must match an XpsTileMode constant name exactly, or valueOf throws
            // IllegalArgumentException. A missing or empty attribute leaves the current mode
            // unchanged.
            this.tileMode = XpsTileMode.valueOf(tileMode);
        }

        super.loadAttributes(element);
    }
    
    // #endregion
    
    // #region Properties    

    public Rectangle2D getViewbox() {

        // The clone keeps callers from changing the stored rectangle through the returned object.
        return (Rectangle2D)viewbox.clone();
    }

    public void setViewbox(Rectangle2D value) {
        
        viewbox = (Rectangle2D)value.clone();
    }

    public Rectangle2D getViewport() {
        
        return (Rectangle2D)viewport.clone();
    }

    public void setViewport(Rectangle2D value) {
        
        viewport = (Rectangle2D)value.clone(); 
    }

    public XpsTileMode getTileMode() {
        return tileMode;
    }

    public void setTileMode(XpsTileMode value) {
        tileMode = value;
    }
    
    String getViewboxUnits() {
        return viewboxUnits;
    }
    
    String getViewportUnits() {
        return viewportUnits;
    }
    
    // #endregion
    
    // #region Copy Constructor

    @Override
    void copyFrom(XpsElement source) {
        TileBrush tilBrush = (TileBrush)source;
        
        // clone tile brush        
        setViewbox(tilBrush.viewbox);
        setViewport(tilBrush.viewport);
        // The unit strings are not copied, and both brushes hold "Absolute" anyway.
        this.tileMode = tilBrush.tileMode;
        super.copyFrom(tilBrush);
    }
    
    // #endregion
}
