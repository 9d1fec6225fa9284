/*
 * Tracks the graphics objects an EMF record stream creates and selects, keyed by int index. Each
 * table builds its own stock objects in a separate dictionary, which getObject checks first.
 * deleteObject ignores any index carrying STOCK_OBJECT_FLAG. selectObject sorts the object at an
 * index into one of four current handles (pen, brush, font, palette), and the getCurrent methods
 * resolve these back through getObject. saveHandles and restoreHandles keep the four handles on a
 * stack and must be called in pairs.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixels2;

import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.MetaObject;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.consts.EmfStockObject;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.objects.EmfBasePen;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.objects.EmfLogBrushEx;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.objects.EmfLogFont;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.objects.EmfLogPalette;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.objects.EmfLogPen;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfPitchAndFamily;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfRegion;
import com.belvovio.signature.internal.c.a.i.internal.pixels.ArgbColorHelper;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.IntParser;
import com.belvovio.signature.internal.c.a.i.internal.collections.IntKeyDictionary;
import com.belvovio.signature.internal.c.a.i.internal.containers.Stack;
import com.belvovio.signature.internal.c.a.i.internal.diagnostics.Debug;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

public class EmfObjectTable {

    /**
     * Flag bit that marks stock object handles.
     */
    public static final int STOCK_OBJECT_FLAG = 0x80000000;

    /**
     * Holds objects added by putObject. An entry at an index that also exists in stockObjects is
     * never returned by getObject.
     */
    private final IntKeyDictionary<MetaObject> objects;
    private final IntKeyDictionary<MetaObject> stockObjects;
    private final Stack<Integer> savedHandles = new Stack<Integer>();
    /**
     * Current selections are kept as indices rather than objects, so each resolves to whatever
     * getObject holds at that index when read.
     */
    private int penHandle;
    private int brushHandle;
    private int fontHandle;
    private int paletteHandle;

    public EmfObjectTable() {
        this.stockObjects = createStockObjects();
        this.objects = new IntKeyDictionary<MetaObject>();
        // Starts with the default stock pen, brush, font and palette selected, so the current
        // getters have something to resolve before any selectObject call.
        resetHandles();
    }

    /**
     * Returns null unless the selected index holds an EmfBasePen.
     */
    public EmfBasePen getCurrentPen() {
        MetaObject pen = getObject(penHandle);
        if (TypeHelper.isOfType(pen, EmfBasePen.class)) {
            return (EmfBasePen)pen;
        }
        return null;
    }

    /**
     * Unlike the pen, the brush comes back without a type check and may be either brush type that
     * selectObject accepts.
     */
    public MetaObject getCurrentBrush() {
        return getObject(brushHandle);
    }

    public EmfLogFont getCurrentFont() {
        // fontHandle is set only after a font type check or from the SYSTEM_FONT default, but its
        // index may later hold another object type, which gives null.
        return TypeHelper.tryCast(getObject(fontHandle), EmfLogFont.class);
    }

    public EmfLogPalette getCurrentPalette() {
        return (EmfLogPalette)getObject(paletteHandle);
    }

    /**
     * Stock entries win over table entries at the same index. NULL_BRUSH and NULL_PEN are stock
     * entries whose stored value is null.
     */
    public MetaObject getObject(int index) {
        if (stockObjects.containsKey(index)) {
            return stockObjects.getValue(index);
        } else if (objects.containsKey(index)) {
            return objects.getValue(index);
        }
        return null;
    }

    /**
     * The four special stock indices are handled first. Any other index, stock or not, is
     * classified by the type of object found there. An unknown type, or no object, only produces a
     * debug log and leaves every handle unchanged.
     */
    public void selectObject(int index) {
        switch (index) {
            case EmfStockObject.NULL_BRUSH:
                brushHandle = index;
                break;
            case EmfStockObject.NULL_PEN:
                penHandle = index;
                break;
            case EmfStockObject.DC_BRUSH:
                // Copies the colour of the currently selected brush into this table's DC_BRUSH
                // object, using white when that brush is not an EmfLogBrushEx. With no current
                // brush, DC_BRUSH keeps its previous colour.
                MetaObject brush = getObject(brushHandle);
                if (brush != null) {
                    int argb32ColorRef = ArgbColorHelper.getWhite();
                    EmfLogBrushEx brushExtended = TypeHelper.tryCast(brush, EmfLogBrushEx.class);
                    if(brushExtended != null) {
                        argb32ColorRef = brushExtended.getArgb32ColorRef();                                               
                    } else {
                        Debug.log(StringFormatter.concat(new String[]{TypeUtils.getType(this).getName(),
                                ".SelectObject Id = ",
                                com.belvovio.signature.internal.c.a.i.system.Enum.getName(EmfStockObject.class, index),
                                " BrushObj is ", TypeUtils.getType(brush).getName()}));
                    }

                    ((EmfLogBrushEx)stockObjects.getValue(EmfStockObject.DC_BRUSH)).setArgb32ColorRef(argb32ColorRef);
                }
                brushHandle = index;
                break;
            case EmfStockObject.DC_PEN:
                // penHandle may refer to an index that now holds a non-pen object, which is
                // treated as no pen.
                EmfBasePen pen = TypeHelper.tryCast(getObject(penHandle), EmfBasePen.class);
                if (pen != null) {
                    ((EmfLogPen)stockObjects.getValue(EmfStockObject.DC_PEN)).setArgb32ColorRef(pen.getArgb32ColorRef());
                }
                penHandle = index;
                break;
            default:
                // A WmfRegion is accepted silently but changes no handle.
                MetaObject genericObject = getObject((index));
                if (TypeHelper.isOfType(genericObject, EmfBasePen.class)) {
                    penHandle = index;
                } else if (genericObject instanceof EmfLogBrushEx || genericObject instanceof com.belvovio.signature.internal.c.a.i.internal.brushes.BrushObject) {
                    brushHandle = index;
                } else if (TypeHelper.isOfType(genericObject, EmfLogFont.class)) {
                    fontHandle = index;
                } else if (TypeHelper.isOfType(genericObject, EmfLogPalette.class)) {
                    paletteHandle = index;
                } else if (TypeHelper.isOfType(genericObject, WmfRegion.class)) {
                    //do nothing...
                } else {
                    Debug.log(StringFormatter.concat(new String[]{TypeUtils.getType(this).getName(),
                            ".SelectObject Unknown object type: ",
                            genericObject != null ? TypeUtils.getType(genericObject).getName() : "null",
                            ", Id: ", IntParser.toString(index)}));
                }
                break;
        }
    }

    /**
     * Adds or replaces the entry at index. Handles already pointing there then resolve to the new
     * object.
     */
    public void putObject(int index, MetaObject obj) {
        objects.setValue(index, obj);
    }

    /**
     * Indices with the top bit set are treated as stock and never removed. Handles are not reset,
     * so a selected index that gets deleted may make its getter return null until another object
     * is put there.
     */
    public void deleteObject(int index) {
        if ((index & STOCK_OBJECT_FLAG) != STOCK_OBJECT_FLAG) {
            objects.remove(index);
        }
    }

    /**
     * Pushes pen, brush, font and palette in that order. restoreHandles pops them in reverse, so
     * each restore must match one earlier save.
     */
    public void saveHandles() {
        savedHandles.push(penHandle);
        savedHandles.push(brushHandle);
        savedHandles.push(fontHandle);
        savedHandles.push(paletteHandle);
    }

    public void restoreHandles() {
        paletteHandle = savedHandles.pop();
        fontHandle = savedHandles.pop();
        brushHandle = savedHandles.pop();
        penHandle = savedHandles.pop();
    }

    /**
     * Builds a new dictionary on each call, so recolouring DC_BRUSH or DC_PEN affects only the
     * table that owns it.
     */
    private static IntKeyDictionary<MetaObject> createStockObjects() {
        IntKeyDictionary<MetaObject> map = new IntKeyDictionary<MetaObject>();

        //create white brush
        {
            EmfLogBrushEx brush = new EmfLogBrushEx();
            brush.setBrushStyle(0);
            brush.setArgb32ColorRef(0xFFFFFFFF);
            map.add(EmfStockObject.WHITE_BRUSH, brush);
        }
        //create brush LTGRAY
        {
            EmfLogBrushEx brush = new EmfLogBrushEx();
            brush.setBrushStyle(0);
            brush.setArgb32ColorRef(0xFFC0C0C0);
            map.add(EmfStockObject.LTGRAY_BRUSH, brush);
        }
        //create brush GRAY
        {
            EmfLogBrushEx brush = new EmfLogBrushEx();
            brush.setBrushStyle(0);
            brush.setArgb32ColorRef(0xFF808080);
            map.add(EmfStockObject.GRAY_BRUSH, brush);
        }
        //create brush DKGRAY
        {
            EmfLogBrushEx brush = new EmfLogBrushEx();
            brush.setBrushStyle(0);
            brush.setArgb32ColorRef(0xFF404040);
            map.add(EmfStockObject.DKGRAY_BRUSH, brush);
        }
        //create black brush
        {
            EmfLogBrushEx brush = new EmfLogBrushEx();
            brush.setBrushStyle(0);
            brush.setArgb32ColorRef(0xFF000000);
            map.add(EmfStockObject.BLACK_BRUSH, brush);
        }
        map.add(EmfStockObject.NULL_BRUSH, null); //hollow brush
        //create white pen
        {
            EmfLogPen pen = new EmfLogPen();
            pen.setPenStyle(0);
            pen.setWidth(new Point(1, 0));
            pen.setArgb32ColorRef(ArgbColorHelper.getWhite());
            map.add(EmfStockObject.WHITE_PEN, pen);
        }
        //create black pen
        {
            EmfLogPen pen = new EmfLogPen();
            pen.setPenStyle(0);
            pen.setWidth(new Point(1, 0));
            pen.setArgb32ColorRef(ArgbColorHelper.getBlack());
            map.add(EmfStockObject.BLACK_PEN, pen);
        }
        map.add(EmfStockObject.NULL_PEN, null); //create Null pen

        // Stock font objects
        {
            EmfLogFont font = new EmfLogFont();
            font.setCharSet((byte) -1);
            font.setPitchAndFamily(new WmfPitchAndFamily((byte)0x1, (byte)0));
            map.add(EmfStockObject.OEM_FIXED_FONT, font);
        }
        //ANSI_FIXED_FONT, the stock logical font
        {
            EmfLogFont font2 = new EmfLogFont();
            font2.setCharSet((byte) 0);
            font2.setPitchAndFamily(new WmfPitchAndFamily((byte)0x1, (byte)0));
            map.add(EmfStockObject.ANSI_FIXED_FONT, font2);
        }
        // ANSI_VAR_FONT, the stock logical font
        {
            // ANSI_VAR_FONT must be added before the entries below, because SYSTEM_FONT,
            // SYSTEM_FIXED_FONT, DEFAULT_GUI_FONT and DEVICE_DEFAULT_FONT all map to this same
            // instance. A change made through one of them shows through all.
            EmfLogFont font3 = new EmfLogFont();
            font3.setCharSet((byte) 0);
            font3.setPitchAndFamily(new WmfPitchAndFamily((byte)0x2, (byte)0));
            map.add(EmfStockObject.ANSI_VAR_FONT, font3);
        }
        //SYSTEM_FONT, the stock logical font
        map.add(EmfStockObject.SYSTEM_FONT, map.getValue(EmfStockObject.ANSI_VAR_FONT));
        //SYSTEM_FIXED_FONT, a stock logical font
        map.add(EmfStockObject.SYSTEM_FIXED_FONT, map.getValue(EmfStockObject.ANSI_VAR_FONT));
        // stock logical palette structure
        map.add(EmfStockObject.DEFAULT_PALETTE, new EmfLogPalette());
        map.add(EmfStockObject.DEFAULT_GUI_FONT, map.getValue(EmfStockObject.ANSI_VAR_FONT));
        map.add(EmfStockObject.DEVICE_DEFAULT_FONT, map.getValue(EmfStockObject.ANSI_VAR_FONT));

        // DC_BRUSH and DC_PEN start as deep copies of the white brush and pen. This lets
        // selectObject recolour them without altering WHITE_BRUSH or WHITE_PEN.
        map.add(EmfStockObject.DC_BRUSH, map.getValue(EmfStockObject.WHITE_BRUSH).deepClone());
        map.add(EmfStockObject.DC_PEN, map.getValue(EmfStockObject.WHITE_PEN).deepClone());
        return map;
    }

    private void resetHandles() {
        penHandle = EmfStockObject.BLACK_PEN;
        brushHandle = EmfStockObject.WHITE_BRUSH;
        fontHandle = EmfStockObject.SYSTEM_FONT;
        paletteHandle = EmfStockObject.DEFAULT_PALETTE;
    }
}
