package com.belvovio.signature.internal.c.a.s.internal.instructions;

import com.belvovio.signature.internal.slides.Collections.Generic.Stack;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.c.a.s.internal.drawing8.SizeF2;
import com.belvovio.signature.internal.metafile5.Metafile;
import com.belvovio.signature.internal.pathbuild.FlagHolder;
import com.belvovio.signature.internal.text2.ArgbColor;
import com.belvovio.signature.internal.c.a.s.ms.System.EnumFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/// <summary>
/// Base context for metafile records to be processed and rendered in iterative manner.
/// </summary>
/// <remarks>It holds the GDI object table and the stack of saved rendering states.</remarks>
public abstract class DrawContext {
    private Metafile metafile;
    protected RecordSink recordSink;
    private RenderContext2 renderContext;
    private Stack<RenderContext2> stateStack;
    private WmfObjectTable objectTable;
    private RectangleF2 clipRect = RectangleF2.EMPTY.copy();
    private PointF2 layoutOffset = PointF2.EMPTY.copy();
    /// <summary>
    /// The flag of whether records table all played (iterated).
    /// </summary>
    protected boolean finished;

    /// <summary>
    /// Selects the type of draw context to be created for the metafile type specified.
    /// </summary>
    /// <param name="metafileType">Type code for the metafile.</param>
    /// <returns>Returns the context created.</returns>
    public static DrawContext createForType(int metafileType) {
        switch (metafileType) {
        // WMF variants.
        case 1:
        case 2:
            return new WmfRecordPlayer();
        // EMF variants.
        case 3:
        case 4:
        case 5:
            return new RecordInterpreter();
        default:
            throw new InvalidOperationException("Unknown metafile type.");
        }
    }

    /// <summary>
    /// Link objects and initialize fields of the common superclass.
    /// </summary>
    public final void init(Metafile metafileInfo, RecordSink recordSink, FlagHolder clock, RectangleF2 currentFrameBounds) {
        this.metafile = metafileInfo;
        this.recordSink = recordSink;

        // Build an array for object table by number of records.
        switch (this.metafile.getMetafileType()) {
        case 1:
        case 2:
            this.objectTable = new WmfObjectTable(false);
            fillObjectTable();
            break;
        case 3:
        case 4:
        case 5:
            this.objectTable = new WmfObjectTable(true);
            addDefaultObjects();
            break;
        default:
            throw new InvalidOperationException("Unknown metafile type.");
        }

        // Create default state.
        this.renderContext = new RenderContext2(this, metafileInfo);
        this.stateStack = new Stack<>();

        currentFrameBounds.set(clipRect);

        if (this.metafile.getMetafileType() != 1 && this.recordSink != null) {
            this.recordSink.beginFrame();
        }

        // Play the metafile records.
        playRecords();

        clock.setEnabled(isFinished());
    }

    /// <summary>
    /// Fills the object table with empty records.
    /// </summary>
    private void fillObjectTable()
    {
        // The record count is compared as an unsigned 32-bit value.
        for (long i = 0; (i & 0xffffffffL) < metafile.getRecordCount(); i++) {
            objectTable.addObject(null);
        }
    }

    /// <summary>
    /// Plays the record set assigned as DrawContext model.
    /// </summary>
    protected abstract void playRecords();

    /// <summary>
    /// Stores the current state of the graphics context.
    /// </summary>
    public final void saveState()
    {
        // Save clip rectangle.
        renderContext.setClipRect(clipRect.copy());

        // Save current rendering state.
        this.stateStack.push(this.renderContext);
        this.renderContext = this.renderContext.copy();

        this.recordSink.endFrame();
    }

    /// <summary>
    /// Restores the saved drawing state.
    /// </summary>
    public final void restoreState()
    {
        this.recordSink.saveState();

        // Restore everything.
        this.renderContext = this.stateStack.pop();
        this.renderContext.getClipRect().set(this.clipRect);
    }

    /// <summary>
    /// Sets default origin of clip rectangle on the canvas surface.
    /// </summary>
    public final void setClipOrigin(PointF2 o) {
        clipRect = new RectangleF2(o.getX(), o.getY(), clipRect.getWidth(), clipRect.getHeight());
    }

    /// <summary>
    /// Sets default size of clip rectangle on the canvas surface.
    /// </summary>
    public final void setClipSize(SizeF2 size) {
        clipRect = new RectangleF2(clipRect.getX(), clipRect.getY(), size.getWidth(), size.getHeight());
    }

    /// <summary>
    /// Adds and builds a new brush object and places it to GDI objects table.
    /// </summary>
    /// <param name="color">Foreground color.</param>
    private void addBrushRecord(ArgbColor color) {
        BlockRecord brush = new BlockRecord();
        if (ArgbColor.opEquality(color, ArgbColor.TRANSPARENT)) {
            brush.setKind(1);
        } else {
            brush.setColor(color);
        }

        objectTable.addObject(brush);
    }

    /// <summary>
    /// Adds and builds a new pen object and places it to GDI objects table.
    /// </summary>
    /// <param name="color">Foreground color.</param>
    private void addPenRecord(ArgbColor color) {
        WmfPen n = new WmfPen();
        if (ArgbColor.opEquality(color, ArgbColor.TRANSPARENT)) {
            n.setStyle(5);
        } else {
            n.setColor(color);
        }

        objectTable.addObject(n);
    }

    private void addFontRecord(String fontName) {
        WmfFont font = new WmfFont();
        font.setFaceName(fontName);

        objectTable.addObject(font);
    }

    private void addTypedRecord() {
        TypedRecord record = new TypedRecord();
        objectTable.addObject(record);
    }

    /// <summary>
    /// Adds the Windows GDI default object set to the table of records.
    /// </summary>
    private void addDefaultObjects()
    {
        // Add brush objects with default colors.
        addBrushRecord(ArgbColor.WHITE);
        addBrushRecord(new ArgbColor(192, 192, 192));
        addBrushRecord(ArgbColor.GRAY);
        addBrushRecord(new ArgbColor(64, 64, 64));

        addBrushRecord(ArgbColor.BLACK);
        addBrushRecord(ArgbColor.TRANSPARENT);

        // Add pen objects.
        addPenRecord(ArgbColor.WHITE);
        addPenRecord(ArgbColor.BLACK);

        addPenRecord(ArgbColor.TRANSPARENT);
        addPenRecord(ArgbColor.TRANSPARENT);

        // Add font objects.
        addFontRecord("Microsoft Sans Serif");
        addFontRecord("Courier New");

        addFontRecord("Microsoft Sans Serif");
        addFontRecord("Tahoma");

        addFontRecord("Microsoft Sans Serif");
        objectTable.addObject(new EntryTable());

        addFontRecord("Microsoft Sans Serif");
        addFontRecord("Microsoft Sans Serif");

        addTypedRecord();
        addTypedRecord();
    }

    /// <summary>
    /// Gets the Metafile model being played.
    /// </summary>
    public final Metafile getMetafile() {
        return metafile;
    }

    /// <summary>
    /// Gets the graphics context which describes current rendering status.
    /// </summary>
    public final RenderContext2 getRenderContext() {
        return renderContext;
    }

    /// <summary>
    /// Inverts a string value and keeps surrogate pairs in order.
    /// A single parenthesis is replaced by its counterpart.
    /// </summary>
    public static String reverseString(String record) {
        if (record == null || record.length() == 0) {
            return "";
        }

        char[] cs = new char[record.length()];

        if (record.length() == 1) {
            switch (record.charAt(0)) {
            case '(':
                cs[0] = ')';
                break;
            case ')':
                cs[0] = '(';
                break;
            default:
                cs[0] = record.charAt(0);
                break;
            }
        } else {
            int i = 0;
            int j = record.length() - 1;

            while (i < record.length()) {
                if ((record.charAt(j) >= (char) 0xDC00) && (record.charAt(j) <= (char) 0xDFFF) && j > 0 && (record.charAt(j - 1) >= (char) 0xD800) && (record.charAt(j - 1) <= (char) 0xDBFF)) {
                    cs[i + 1] = record.charAt(j);
                    cs[i] = record.charAt(j - 1);

                    i++;
                    j--;
                } else {
                    cs[i] = record.charAt(j);
                }

                i++;
                j--;
            }
        }

        return StringHelper.fromChars(cs);
    }

    /// <summary>
    /// Gets clip coordinates and size.
    /// </summary>
    public final RectangleF2 getClipRect() {
        return clipRect;
    }

    /// <summary>
    /// Sets the bounds of the drawable area of the sink.
    /// </summary>
    /// <param name="bounds">Bounds of the drawable area.</param>
    protected final void setRecordBounds(RectangleF2 bounds) {
        recordSink.setBounds(transformRect(bounds.copy()).copy());
    }

    protected final void setRecordClip(RectangleF2 clip) {
        recordSink.setClip(transformRect(clip.copy()).copy());
    }

    protected final void setScaledSize(SizeF2 size) {
        getRenderContext().getClipBounds().setSize(size.getWidth() * getRenderContext().getCombinedTransform().getScaleX(),
                size.getHeight() * getRenderContext().getCombinedTransform().getScaleY());
    }

    protected final void setTextColor(ArgbColor color) {
        getRenderContext().setTextColor(color);
    }

    protected final void setMappingMode(int mapMode) {
        getRenderContext().setMappingMode(mapMode);
        getRenderContext().computePageTransform();
    }

    protected final void setWindowOriginRecord(PointF2 point) {
        getRenderContext().setWindowOrigin(point.copy());
        getRenderContext().computePageTransform();
    }

    protected final void selectObjectRecord(int objectIndex) {
        getRenderContext().selectObject(objectIndex);
    }

    protected final void setWindowExtentRecord(SizeF2 size) {
        getRenderContext().setWindowExtent(size.copy());
        getRenderContext().computePageTransform();
    }

    protected final void setClipOriginRecord(PointF2 point) {
        setClipOrigin(point.copy());
        getRenderContext().computePageTransform();
    }

    protected final void setClipSizeRecord(SizeF2 size) {
        setClipSize(size.copy());
        getRenderContext().computePageTransform();
    }

    protected final void addObject(WmfObject2 obj) {
        getObjectTable().addObject(obj);
    }

    protected final void removeObject(int objectIndex) {
        getObjectTable().removeObject(objectIndex);
    }

    protected final void setColorMode(int colorMode) {
        getRenderContext().setColorMode(colorMode);
    }

    protected final void setBkColor(ArgbColor color) {
        getRenderContext().setBkColor(color);
    }

    protected final void setTextAlign(int textAlign) {
        getRenderContext().setTextAlign(textAlign);
    }

    protected final void setTextAlignFromPoint(PointF2 pt) {
        fillLayoutOffset(pt.copy());
        recordSink.setAntialias(false);
    }

    protected final void setLineWidthFromPoint(PointF2 pt) {
        recordSink.setLineWidth(pt.copy());
        fillLayoutOffset(pt.copy());
    }

    /// <summary>
    /// Passes the location of the rasterized data to the sink.
    /// </summary>
    /// <param name="loc">Bounds of the rasterized data.</param>
    protected final void setRecordLocation(RectangleF2 loc) {
        recordSink.drawBounds(loc.copy());
    }

    /// <summary>
    /// Gets the paper origin offset.
    /// </summary>
    public final PointF2 getLayoutOffset() {
        return layoutOffset;
    }

    /// <summary>
    /// Sets the value of the paper origin offset.
    /// </summary>
    public final void fillLayoutOffset(PointF2 offsetOfPattern) {
        offsetOfPattern.copyTo(layoutOffset);
    }

    /// <summary>
    /// Gets the Windows GDI object table to hold GDI objects used by the draw context.
    /// </summary>
    public final WmfObjectTable getObjectTable() {
        return objectTable;
    }

    /// <summary>
    /// Converts a subtype of the path fill type from GDI definition to the GDI+ path fill type code.
    /// </summary>
    public static int convertFillMode(int polyFillMode) {
        switch (polyFillMode) {
        // Alternate.
        case 1:
            return 0;
        // Winding.
        case 2:
            return 1;
        default:
            throw new InvalidOperationException(StringHelper.format("Unknown GDI fill mode[{0}].", new Object[]{EnumFormatter.format(PolyFillMode.class, polyFillMode)}));
        }
    }

    private RectangleF2 transformRect(RectangleF2 gemRect) {
        PointF2[] gp = new PointF2[]{new PointF2(gemRect.getX(), gemRect.getY()),
                new PointF2(gemRect.getX() + gemRect.getWidth(),gemRect.getY() + gemRect.getHeight())};
        getRenderContext().getCombinedTransform().transform(gp);

        return RectangleF2.fromLtrb(gp[0].getX(),
                gp[0].getY(),
                gp[1].getX(),
                gp[1].getY());
    }

    protected final void setRecordViewport(SizeF2 sizeInPixels) {
        SizeF2 size = sizeInPixels.copy();
        setClipSize(size.copy());
        getRenderContext().applyPageSize(size.copy());
        getRenderContext().computePageTransform();
    }

    /// <summary>
    /// Gets a value indicating whether all records from WMF/EMF table is already played by Player.
    /// </summary>
    public final boolean isFinished()
    {
        return this.finished;
    }
}
