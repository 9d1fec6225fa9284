/*
 * Holds the state of one shape inside a ShapeContainer. The constructor builds fill, line, text
 * and image-data helpers from the parent, and the text and image helpers also receive this shape.
 * The interface getters (getFill, getLineFormat, getTextFrame, getImageData) return those same
 * helpers typed as their base types, so both views share one instance, while getShapeStyle returns
 * the frame collection the shape is placed in. refreshFrame and refresh act on the helpers.
 * Disposal goes through releaseResources, guarded by a flag so it runs once.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.ported.system.StringBuilderUtil;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import java.util.ArrayList;

class DrawingShape extends ShapeProperties2
{
    ////////////////// Fields
    private ItemCollection frame;
    /**
     * The parent container, also handed to every helper object in the constructor.
     */
    private ShapeContainer sheet;
    private PrimaryStore fillStyle;
    private SecondaryStore lineStyle;
    private ShapeStyle textBody;
    private DataLabelFormat shadowEffect;
    private double rotation;
    private double offset;
    float weight = 0;
    /**
     * Starts as an empty rectangle, so getGeometry returns that rather than null until setBounds
     * is called.
     */
    private RectangleF2 bounds = RectangleF2.empty();
    /**
     * left, top and width14 are stored apart from bounds, and setting one does not change the
     * other.
     */
    private float left;
    private float top;
    private float width14;
    ArrayList groups = new ArrayList();
    ArrayList links = new ArrayList();
    ArrayList shapes = new ArrayList();
    boolean selected = false;

    ////////////////// Construct

    DrawingShape(ShapeContainer parent)
    {
        // The parent is stored before the helpers are created, and each helper receives the same
        // parent.
        this.sheet = parent;
        this.fillStyle = new PrimaryStore(parent);
        this.lineStyle = new SecondaryStore(parent);
        this.textBody = new ShapeStyle(parent, this);
        this.shadowEffect = new DataLabelFormat(parent, this, 12);
    }

    DrawingShape(ShapeContainer parent, double xf)
    {
        this(parent);
        // Sets the inherited width after the main constructor has already built all helpers.
        this.width = xf;
    }

    ////////////////// Frame processing
    
    void refreshFrame()
    {  
        // Does nothing until a frame with an owner has been set through setFrame.
        if (this.frame == null || this.frame.getOwner() == null)
            return;

        // Only for an owner of kind 60 is the line state touched: any state other than 1 is forced
        // to 0, and state 1 is left as it is.
        if (this.frame.getOwner().getKind() == 60)
        {              
            if (this.lineStyle.getState() != 1)
            {   
                this.lineStyle.setState(0);
            }
        }
    }

    ItemCollection getFrame()
    {
        return frame;
    }

    void setFrame(ItemCollection value)
    {
        frame = value;
    }

    
    @Override
    public PivotItemSource getShapeStyle()
    {
        return this.frame;
    }

    ////////////////// Main data
    ShapeContainer getSheet()
    {
        return sheet;
    }

    
    @Override
    public FillFormatBase getFill()
    {
        return fillStyle;
    }

    PrimaryStore getFillStyle()
    {
        return fillStyle;
    }

    
    @Override
    public FillSettings getLineFormat()
    {
        return lineStyle;
    }

    SecondaryStore getLineStyle()
    {
        return lineStyle;
    }

    ShapeStyle getTextBody()
    {
        return textBody;
    }

    
    @Override
    public TextFrame getTextFrame()
    {
        return textBody;
    }

    DataLabelFormat getShadowEffect()
    {
        return shadowEffect;
    }

    
    @Override
    public ImageData getImageData()
    {
        return shadowEffect;
    }

    void setRotation(double value)
    {
        rotation = value;
    }

    double getOffset()
    {
        return offset;
    }

    void setOffset(double value)
    {
        offset = value;
    }

    ////////////////// Util Props
    int getIndex()
    {
        // Returns the shape's position in its frame's item list, or -1 if it is absent; with no
        // frame set this throws NullPointerException.
        return getFrame().getItems().indexOf(this);
    }

    boolean isHidden2()
    {
        // True only for an outline shape whose tag is non-null and renders as an empty string;
        // every other case returns false.
        if (isOutline()) 
        {
            if (getTag() != null && "".equals(StringBuilderUtil.toStringValue(getTag())))
                return true;
        }
        return false;
    }

    ////////////////// Custom Layout 
    RectangleF2 getGeometry()
    {
        return bounds;
    }

    void setBounds(RectangleF2 value)
    {
        bounds = value;
    }

    float getLeft() { return left; }
    void setLeft(float value) { left = value; }

    float getTop() { return top; }
    void setTop(float value) { top = value; }

    float getWidth14() { return width14; }
    void setWidth14(float value) { width14 = value; }
    
    void refresh() throws Exception
    {
        // Resets fill, then line, then flushes the image-data helper; an exception from one step
        // skips the later steps.
        this.getFillStyle().reset();
        this.getLineStyle().reset();
        this.getShadowEffect().flush();
    }
    
    /**
     * Set on the first releaseResources call so that dispose and finalize release at most once.
     */
    private boolean disposed = false;
    
    /**
     * Passes false, so finalization only marks the shape released and leaves the helpers alone.
     */
    @Override
    protected void finalize() throws Exception {
    	releaseResources(false);
    }
    
    @Override
    public void dispose()
    {
    	// Releases this shape's helpers before the base class disposes its own state.
    	releaseResources(true);
    	super.dispose();
    }            
    
    protected void releaseResources(boolean disposing)
	{
		// A second call returns at once, even if the first came from finalize with disposing
		// false.
		if (disposed) return;
		if (disposing)
		{
			// Helpers are disposed only when the call comes from dispose, each after a null check.
			if (shadowEffect != null) shadowEffect.dispose();
			if (fillStyle != null) fillStyle.dispose();
			if (textBody != null) textBody.dispose();
		}
		disposed = true;
	}
}
