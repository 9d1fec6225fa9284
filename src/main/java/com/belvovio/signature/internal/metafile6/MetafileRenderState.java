/*
 * Keeps the drawing state used while a metafile is played back onto a render context: an object
 * table of stored records, the selected brush, pen, path, region, font, string format, image
 * attributes and image, plus world and page transforms and saved graphics states. Callers store
 * objects by index with storeObject and then select them. Each select method copies the stored
 * value and its record state into a pair of fields, which the getters read back. Saved states live
 * either in numbered slots (saveState/restoreState) or in an ordered stack (pushState/popState),
 * and restoring writes transforms, region, page scale and depth back through the setters.
 */
package com.belvovio.signature.internal.metafile6;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import java.util.HashMap;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.drawing8.Brush2;
import com.belvovio.signature.internal.drawing8.ClipBounds;
import com.belvovio.signature.internal.c.a.s.internal.drawing8.Color;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.Pen2;
import com.belvovio.signature.internal.drawing8.SolidBrush2;
import com.belvovio.signature.internal.drawing8.StringFormat2;
import com.belvovio.signature.internal.drawing8.TextFont;
import com.belvovio.signature.internal.emfplus.ArgbColor;
import com.belvovio.signature.internal.emfplus.BitmapInfo;
import com.belvovio.signature.internal.emfplus.BrushData2;
import com.belvovio.signature.internal.emfplus.EmfFont;
import com.belvovio.signature.internal.emfplus.PathData;
import com.belvovio.signature.internal.emfplus.PdfArrayObject;
import com.belvovio.signature.internal.emfplus.PenObject;
import com.belvovio.signature.internal.emfplus.SolidBrushData;
import com.belvovio.signature.internal.emfplus.TextFormat;
import com.belvovio.signature.internal.emfplus.TextureBrushRecord;
import com.belvovio.signature.internal.emfplus.VersionedRecord;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.graphics.Renderer;
import com.belvovio.signature.internal.c.a.s.internal.graphics4.Image2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.imaging.ImageAttributes2;
import com.belvovio.signature.internal.rendering5.RenderingSettings;
import com.belvovio.signature.internal.c.a.s.ms.System.Int32Helper;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;


public class MetafileRenderState
{
    /**
     Current renderer
    */
    private Renderer renderer;
    /**
     * Keyed by the record's object index; each entry pairs the built drawing object with the
     * record state it was stored with.
     */
    private Dictionary<Integer, TaggedValue> objectTable = new Dictionary<>();
    /**
     * Each drawing-object field below is paired with the next field holding its record state; the
     * matching select method assigns both together, and both stay null until then.
     */
    private Brush2 brush = null;
    private BrushData2 brushAttributes = null;
    private Pen2 pen = null;
    private PenObject penAttributes = null;
    private GraphicsPath2 path = null;
    private PathData pathAttributes = null;
    private ClipBounds region = null;
    private PdfArrayObject regionAttributes = null;
    private TextFont font = null;
    private EmfFont fontAttributes = null;
    private StringFormat2 stringFormat = null;
    private TextFormat stringFormatAttributes = null;
    private ImageAttributes2 imageAttributes = null;
    private TextureBrushRecord imageAttributesState = null;
    private Image2 image = null;
    private BitmapInfo imageState = null;
    /**
     * A TreeMap so pushState and popState can drop every entry at or above a position with
     * tailMap; keys are stack positions.
     */
    private TreeMap<Integer, GraphicsState> stateStack = new TreeMap<>();
    /**
     * Numbered slots for saveState/restoreState, kept apart from stateStack; a slot is removed
     * when restored.
     */
    private Map<Integer, GraphicsState> stateSlots = new HashMap<>();
    /**
     
             Page transform used to resolve from the specified world
             coordinates system into logical units of this
             <see cref="Surface" cref/> device.
            
    */
    private Matrix2 pageTransform = new Matrix2();
    /**
     * Starts at 1, is set to 1 again by the constructor, and changes only through setPageScale or
     * a state restore.
     */
    private float pageScale = (float) 1;
    private int depth = 1;
    /**
     Internal GDI surface
    */
    private final RenderContext2 surface;
    /**
     * Set true by setCurrentRegion, setWorldTransform and setPageTransform; nothing in this class
     * resets it, and setPageScale, setDepth and setPageUnitScale leave it untouched.
     */
    public boolean dirty;
    
    /**
     
             Initialize render state
    
             @param surface The target surface
             @param renderer The target renderer
            
    */
    public MetafileRenderState(RenderContext2 surface, Renderer renderer)
    {
        // The context is final, so setSurface changes what this context wraps rather than
        // replacing the context itself.
        this.surface = surface;
        this.renderer = renderer;
        this.pageScale = 1;
        this.depth = 1;
    }
    
    /**
     
             Sets internal GDI surface
            
    */
    public final void setSurface(Object value)
    {
        // Delegates to the render context held since construction; no copy of the value is kept
        // here.
        surface.setSurface(value);
    }
    
    /**
     
             Internal GDI surface
            
    */
    public final <TSurface> TSurface getSurface()
    {
        return surface.getSurface();
    }
    
    /**
     
             Device context descriptor
            
    */
    public final RenderingSettings getDevice()
    {
        return renderer.getDevice();
    }
    
    /**
     
             Gets current clipping region
            
    */
    public final ClipBounds getCurrentRegion()
    {
        // The live region is held by the renderer, not by the region field here, so restoring a
        // saved state goes through setCurrentRegion.
        return renderer.getCurrentRegion();
    }
    
    /**
     
             Sets current clipping region
            
    */
    public final void setCurrentRegion(ClipBounds value)
    {
        // Flags the change after handing the region to the renderer; getCurrentRegion reads the
        // renderer, so the new value is visible at once.
        renderer.setCurrentRegion(value);
        dirty = true;
    }
    
    /**
     
             Gets current surface transform
            
    */
    public final Matrix2 getTransform()
    {
        // Reads the render context's transform, which is separate from the worldTransform and
        // pageTransform fields kept here.
        return surface.getTransform();
    }
    
    /**
     Current world transform
    */
    private Matrix2 worldTransform = new Matrix2();
    /**
     
             Gets current world transform
            
    */
    public final Matrix2 getWorldTransform()
    {
        // Returns the stored instance, not a copy.
        return worldTransform;
    }
    
    /**
     
             Sets current world transform
            
    */
    public final void setWorldTransform(Matrix2 value)
    {
        // Stores the given instance as is; restores pass copy() of the saved matrix rather than
        // the saved instance.
        this.worldTransform = value;
        dirty = true;
    }
    
    /**
     
             Gets current clipping region for specified style device
            
    */
    public final ClipBounds getClipRegion()
    {
        // Delegates to the renderer like getCurrentRegion, but through the renderer's separate
        // clip-region method.
        return renderer.getClipRegion();
    }
    
    /**
     
             Brush used to draw
            
    */
    public final Brush2 getBrush()
    {
        // Each getter of this group throws InvalidOperationException until the matching select
        // method has succeeded; a select on an index missing from the table leaves the field null
        // or unchanged.
        if (this.brush == null)
        {
            throw new InvalidOperationException("Brush is not initialized");
        }
        return this.brush;
    }
    
    /**
     
             Pen used to draw
            
    */
    public final Pen2 getPen()
    {
        if (this.pen == null)
        {
            throw new InvalidOperationException("Pen is not initialized");
        }
        return this.pen;
    }
    
    /**
     
             Font used to draw text
            
    */
    public final TextFont getFont()
    {
        if (this.font == null)
        {
            throw new InvalidOperationException("Font is not initialized");
        }
        return this.font;
    }
    
    /**
     
             Graphics path used to draw
            
    */
    public final GraphicsPath2 getPath()
    {
        if (this.path == null)
        {
            throw new InvalidOperationException("Path is not initialized");
        }
        return this.path;
    }
    
    /**
     
             Clip bounds used to clip
            
    */
    public final ClipBounds getRegion()
    {
        if (this.region == null)
        {
            throw new InvalidOperationException("Region is not initialized");
        }
        return this.region;
    }
    
    /**
     
             String format used to draw text
            
    */
    public final StringFormat2 getStringFormat()
    {
        if (this.stringFormat == null)
        {
            throw new InvalidOperationException("StringFormat is not initialized");
        }
        return this.stringFormat;
    }
    
    /**
     
             Image settings used to draw with images
            
    */
    public final ImageAttributes2 getImageAttributes()
    {
        if (this.imageAttributes == null)
        {
            throw new InvalidOperationException("ImageAttributes is not initialized");
        }
        return this.imageAttributes;
    }
    
    /**
     
             Image used to draw
            
    */
    public final Image2 getImage()
    {
        if (this.image == null)
        {
            throw new InvalidOperationException("Image is not initialized");
        }
        return this.image;
    }
    
    /**
     
             Brush Attributes
            
    */
    public final BrushData2 getBrushAttributes()
    {
        // Unlike getBrush, this does no null check: it returns null until setBrush has run, and a
        // table entry may have been stored with a null state.
        return this.brushAttributes;
    }
    
    /**
     Store index-value pair to the object table
    */
    public final void storeObject(int index, Object value, VersionedRecord state)
    {
        // Keeps one entry per index, so a later record for the same index is what later selections
        // see; objects already selected stay in their fields.
        if (objectTable.containsKey(index))
            objectTable.set_Item(index, new TaggedValue(value, state));
        else
            objectTable.addItem(index, new TaggedValue(value, state));
    }
    
    /**
     
             Selects brush
            
    */
    public final void setBrush(int index, boolean direct)
    {
        // With direct set, index is passed to Color.fromArgb as a color value instead of being a
        // table key, and both a solid brush and a matching SolidBrushData record are built from
        // it.
        if (direct)
        {
            Color color = Color.fromArgb(index).copy();
            brush = (new SolidBrush2(color.copy()));
            brushAttributes = new BrushData2();
            SolidBrushData brushData = new SolidBrushData();
            brushData.setColor(new ArgbColor(color.copy()));
            brushAttributes.setBrushData(brushData);
        }
        else
        {
            // An index missing from the table is ignored and the previous brush stays selected; an
            // entry that is not a Brush2 throws ArgumentException naming the id.
            if (this.objectTable.containsKey(index))
            {
                Brush2 newBrush = TypeHelper.safeCast(this.objectTable.get_Item(index).getValue(), Brush2.class);
                if (newBrush == null)
                {
                    throw new ArgumentException((StringHelper.concat(new String[] {"Unable to select Brush for brushId=", Int32Helper.format(index)})));
                }
                brush = newBrush;
                // The state is cast to BrushData2, so a state of another type throws
                // ClassCastException, while a null state passes.
                this.brushAttributes = (BrushData2) (this.objectTable.get_Item(index).getState());
            }
        }
    }
    
    /**
     
             Selects pen
            
    */
    public final void selectPen(int index)
    {
        // Same lookup as the table path of setBrush: a missing index does nothing, a value of the
        // wrong type throws ArgumentException, and the state is cast to PenObject.
        if (this.objectTable.containsKey(index))
        {
            Pen2 newPen = TypeHelper.safeCast(this.objectTable.get_Item(index).getValue(), Pen2.class);
            if (newPen == null)
            {
                throw new ArgumentException((StringHelper.concat(new String[] {"Unable to select Pen for penId=", Int32Helper.format(index)})));
            }
            this.pen = newPen;
            this.penAttributes = (PenObject) (this.objectTable.get_Item(index).getState());
        }
    }
    
    /**
     
             Selects path
            
    */
    public final void selectPath(int index)
    {
        // Same pattern as selectPen, with GraphicsPath2 values and PathData states.
        if (this.objectTable.containsKey(index))
        {
            GraphicsPath2 newPath = TypeHelper.safeCast(this.objectTable.get_Item(index).getValue(), GraphicsPath2.class);
            if (newPath == null)
            {
                throw new ArgumentException((StringHelper.concat(new String[] {"Unable to select GraphicsPath for pathId=", Int32Helper.format(index)})));
            }
            this.path = newPath;
            this.pathAttributes = (PathData) (this.objectTable.get_Item(index).getState());
        }
    }
    
    /**
     
             Selects region
            
    */
    public final void selectRegion(int index)
    {
        // Fills only the region field; the renderer's region, read by getCurrentRegion, is not
        // changed here.
        if (this.objectTable.containsKey(index))
        {
            ClipBounds newRegion = TypeHelper.safeCast(this.objectTable.get_Item(index).getValue(), ClipBounds.class);
            if (newRegion == null)
            {
                throw new ArgumentException((StringHelper.concat(new String[] {"Unable to select Region for regionId=", Int32Helper.format(index)})));
            }
            this.region = newRegion;
            this.regionAttributes = (PdfArrayObject) (this.objectTable.get_Item(index).getState());
        }
    }
    
    /**
     
             Selects font
            
    */
    public final void selectFont(int index)
    {
        // Same pattern; the state is cast to EmfFont.
        if (this.objectTable.containsKey(index))
        {
            TextFont newFont = TypeHelper.safeCast(this.objectTable.get_Item(index).getValue(), TextFont.class);
            if (newFont == null)
            {
                throw new ArgumentException((StringHelper.concat(new String[] {"Unable to select Font for fontId=", Int32Helper.format(index)})));
            }
            this.font = newFont;
            this.fontAttributes = (EmfFont) (this.objectTable.get_Item(index).getState());
        }
    }
    
    /**
     
             Selects string format
            
    */
    public final void selectStringFormat(int index)
    {
        // Same pattern; the state is cast to TextFormat.
        if (this.objectTable.containsKey(index))
        {
            StringFormat2 newFormat = TypeHelper.safeCast(this.objectTable.get_Item(index).getValue(), StringFormat2.class);
            if (newFormat == null)
            {
                throw new ArgumentException((StringHelper.concat(new String[] {"Unable to select StringFormat for formatId=", Int32Helper.format(index)})));
            }
            this.stringFormat = newFormat;
            this.stringFormatAttributes = (TextFormat) (this.objectTable.get_Item(index).getState());
        }
    }
    
    /**
     Selects image attributes
    */
    public final void selectImageAttributes(int index)
    {
        // Same pattern; the state is cast to TextureBrushRecord.
        if (this.objectTable.containsKey(index))
        {
            ImageAttributes2 newAttributes = TypeHelper.safeCast(this.objectTable.get_Item(index).getValue(), ImageAttributes2.class);
            if (newAttributes == null)
            {
                throw new ArgumentException((StringHelper.concat(new String[] {"Unable to select ImageAttributes for attributesId=", Int32Helper.format(index)})));
            }
            this.imageAttributes = newAttributes;
            this.imageAttributesState = (TextureBrushRecord) (this.objectTable.get_Item(index).getState());
        }
    }
    
    /**
     
             Selects image
            
    */
    public final void selectImage(int index)
    {
        // Same pattern; the state is cast to BitmapInfo.
        if (this.objectTable.containsKey(index))
        {
            Image2 newImage = TypeHelper.safeCast(this.objectTable.get_Item(index).getValue(), Image2.class);
            if (newImage == null)
            {
                throw new ArgumentException((StringHelper.concat(new String[] {"Unable to select Image for imageId=", Int32Helper.format(index)})));
            }
            this.image = newImage;
            this.imageState = (BitmapInfo) (this.objectTable.get_Item(index).getState());
        }
    }
    
    /**
     
             Stores graphics state into memory slot
            
    */
    public final void saveState(int stateIndex, GraphicsState state)
    {
        // Overwrites any state already in the slot; pushState and popState never see these slots.
        this.stateSlots.put(stateIndex, state);
    }
    
    /**
     
             Recalls save settings from the memory slot
             and deletes its from slot
            
    */
    public final void restoreState(int stateIndex, GraphicsContext graphics)
    {
        // Removing rather than reading means a second restore of the same index finds nothing and
        // does nothing.
        GraphicsState savedState = this.stateSlots.remove(stateIndex);
        if (savedState != null)
        {
            // The page transform comes from getTextMatrix, the world transform from getTransform,
            // the region from the clip of getFillColor, the page scale from getFontSize and the
            // depth from getLineWidth; both matrices pass through copy().
            setPageTransform(savedState.getTextMatrix().copy());
            setWorldTransform(savedState.getTransform().copy());
            setCurrentRegion(savedState.getFillColor().getClip());
            setPageScale(savedState.getFontSize());
            setDepth(savedState.getLineWidth());
            // graphics is called without a null check here, so a caller must pass a context
            // whenever the slot holds a state.
            graphics.restore(savedState.getPattern());
        }
    }
    
    /**
     
             Pushes graphics state to the state stack
            
    */
    public final void pushState(int stateIndex, GraphicsState state)
    {
        // Clears every key at or above stateIndex before storing, so pushing at a position
        // discards deeper states: with keys {0,1,2}, pushState(1, s) leaves {0,1} with s at 1. A
        // negative index clears the whole stack and stores nothing.
        this.stateStack.tailMap(stateIndex, true).clear();
        if (stateIndex >= 0)
            this.stateStack.put(stateIndex, state);
    }
    
    /**
     
             Pops graphics state from the stack
            
    */
    public final void popState(int stateIndex, GraphicsContext graphics)
    {
        // Reads the state before the clear below removes it; a negative index reads key 0.
        GraphicsState state = this.stateStack.get(Math.max(stateIndex, 0));
        // tailMap is a live view, so clearing it removes keys at or above stateIndex from
        // stateStack itself: with keys {0,1,2}, popState(1, g) restores entry 1 and leaves {0}.
        NavigableMap<Integer, GraphicsState> popped = this.stateStack.tailMap(stateIndex, true);
        popped.clear();
        // A position with no entry skips all restoring, so transforms, region, scale and depth
        // keep their current values.
        if (state != null)
        {
            if (graphics != null)
            {
                // graphics may be null here; the other fields below are still restored.
                graphics.restore(state.getFontState());
            }
            // The region, world transform and page transform setters raise dirty; setPageScale and
            // setDepth do not.
            setCurrentRegion(state.getFillColor().getClip());
            setWorldTransform(state.getTransform().copy());
            setPageTransform(state.getTextMatrix().copy());
            setPageScale(state.getFontSize());
            setDepth(state.getLineWidth());
        }
    }
    
    /**
     
             Gets the combined transform matrix
            
    */
    public final Matrix2 getCombinedTransform()
    {
        // Starts from a new Matrix2 and appends the world transform, then the page transform, both
        // with order argument 1; the order of the two calls decides which transform is applied
        // first.
        Matrix2 transform = new Matrix2();
        transform.appendWithOrder(getWorldTransform(), 1);
        transform.appendWithOrder(getPageTransform(), 1);
        return transform;
    }
    
    /**
     
             Sets page transform using various units
            
    */
    public final void setPageUnitScale(int pageUnit, float pageUnitScale)
    {
        // A unit code with no case, such as 1, leaves this new Matrix2 unscaled.
        Matrix2 matrix = new Matrix2();
        switch (pageUnit)
        {
            case 0: // world
                matrix.scale(pageUnitScale, pageUnitScale);
                break;
            case 2: // pixel
                matrix.scale(pageUnitScale, pageUnitScale);
                break;
            case 3: // point
                // Point scales by 96/72 per unit, so pageUnitScale 2 gives 2 * 96 / 72 ≈ 2.667 on
                // both axes.
                matrix.scale((pageUnitScale) * 96F / 72F, (pageUnitScale) * 96F / 72F);
                break;
            case 4: // inch
                // Inch scales by 96 per unit, so pageUnitScale 1 gives 96.
                matrix.scale((pageUnitScale) * 96F, (pageUnitScale) * 96F);
                break;
            case 5: // document
                // Document scales by 96/300 per unit, so pageUnitScale 1 gives 0.32.
                matrix.scale((pageUnitScale) * 96F / 300F, (pageUnitScale) * 96F / 300F);
                break;
            case 6: // millimeter
                // Millimeter scales by 96/25.4 per unit, so pageUnitScale 1 gives about 3.78.
                matrix.scale((pageUnitScale) * 96F / 25.4F, (pageUnitScale) * 96F / 25.4F);
                break;
        }
        // Assigns the field directly rather than calling setPageTransform, so dirty is not set and
        // pageScale is left unchanged.
        this.pageTransform = matrix;
    }
    
    /**
     
             Page transform used to resolve from the specified world
             coordinates system into logical units of this
             <see cref="Surface" cref/> device.
            
    */
    public final Matrix2 getPageTransform()
    {
        // Returned without copying; getCombinedTransform appends it after the world transform.
        return this.pageTransform;
    }
    
    /**
     
             Page transform used to resolve from the specified world
             coordinates system into logical units of this
             <see cref="Surface" cref/> device.
            
    */
    public final void setPageTransform(Matrix2 value)
    {
        // Marks dirty; popState and restoreState call this with copy() of the saved matrix.
        this.pageTransform = value;
        dirty = true;
    }
    
    /**
     
             How much 1 unit of page coordinate system is
             in target device units
            
    */
    public final float getPageScale()
    {
        return pageScale;
    }
    
    /**
     
             How much 1 unit of page coordinate system is
             in target device units
            
    */
    public final void setPageScale(float value)
    {
        // Only stored, read and restored from saved states here; no transform in this class uses
        // it.
        pageScale = value;
    }
    
    /**
     * Starts at 1 and is restored from a saved state's getLineWidth; nothing else in this class
     * reads it.
     */
    public final int getDepth()
    {
        return depth;
    }
    
    public final void setDepth(int value)
    {
        // Does not raise dirty.
        depth = value;
    }
    
    /**
     * Nothing else in this class reads or sets this field; it is reached only through this getter
     * and setter.
     */
    private Bitmap2 clipState;
    public final Bitmap2 getClipState()
    {
        return this.clipState;
    }
    
    public final void setClipState(Bitmap2 value)
    {
        this.clipState = value;
    }
}
