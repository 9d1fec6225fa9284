/*
 * Tracks metafile graphic objects by integer id and which brush, pen, font and palette are
 * currently selected. Ids with the top bit set resolve first against a per-instance table of
 * predefined stock objects. Other ids resolve against objects added by putObject and removed by
 * deleteObject. selectObject decides which handle an id replaces, either from the id itself for
 * four stock ids or from the class of the object found. The typed getters read back through
 * getObject, and saveState and restoreState move the four handles as one group, so each restore
 * needs an earlier save.
 */
package com.belvovio.signature.internal.imaging.internal.metafile.state;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.IntFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.stack.NodeStack;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.logging.Logger2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.collections.GroupList;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ColorConversion;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.gdi.OffsetPair;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.gdiconstants.StockObjects;
import com.belvovio.signature.internal.c.a.pd.internal.graphics6.LayerBase;
import com.belvovio.signature.internal.c.a.pd.internal.graphics6.ObjectEntry;
import com.belvovio.signature.internal.c.a.pd.internal.graphics6.PointInfo;
import com.belvovio.signature.internal.c.a.pd.internal.graphics6.TextState2;
import com.belvovio.signature.internal.c.a.pd.internal.graphics6.TripleIntInfo;
import com.belvovio.signature.internal.c.a.pd.internal.dib.NibblePair;
import com.belvovio.signature.internal.c.a.pd.internal.dib.PageProfile;
import com.belvovio.signature.internal.c.a.pd.internal.lang.EnumBase;

/**
 * Each instance builds its own stock table, so the stock entries that selectObject rewrites belong
 * only to this table.
 */
public class GdiObjectTable {
    /**
     * The stock flag
     */
    public static final int STOCK_FLAG = 0x80000000;
    /**
     * The stock objects
     */
    private final GroupList<com.belvovio.signature.internal.c.a.pd.internal.vectorimage.MetafileObject> stockObjects;
    /**
     * The objects
     */
    private final GroupList<com.belvovio.signature.internal.c.a.pd.internal.vectorimage.MetafileObject> objects;
    /**
     * The state stack
     */
    private final NodeStack<Integer> stateStack = new NodeStack<Integer>();
    /**
     * The brush handle
     */
    private int brushHandle;
    /**
     * The pen handle
     */
    private int penHandle;
    /**
     * The font handle
     */
    private int fontHandle;
    /**
     * The palette handle
     */
    private int paletteHandle;

    /**
     * Initializes a new instance of the GdiObjectTable class
     */
    public GdiObjectTable() {
        this.stockObjects = createStockObjects();
        this.objects = new GroupList<com.belvovio.signature.internal.c.a.pd.internal.vectorimage.MetafileObject>();
        // Handles start on stock ids, so the getters return stock objects even before any
        // selectObject call.
        this.resetHandles();
    }

    /**
     * Gets the brush value
     *
     */
    public LayerBase getBrush() {
        return (LayerBase) this.getObject(this.brushHandle);
    }

    /**
     * Gets the pen value
     *
     */
    public com.belvovio.signature.internal.c.a.pd.internal.vectorimage.MetafileObject getPen() {
        return this.getObject(this.penHandle);
    }

    /**
     * Gets the font value
     *
     */
    public TextState2 getFont() {
        // The initial font handle names a TextState2 instance that is shared with four other stock
        // ids.
        return (TextState2) this.getObject(this.fontHandle);
    }

    /**
     * Gets the palette value
     *
     */
    public ObjectEntry getPalette() {
        return (ObjectEntry) this.getObject(this.paletteHandle);
    }

    /**
     * Gets the object.
     *
     * @param id The id.
     */
    public com.belvovio.signature.internal.c.a.pd.internal.vectorimage.MetafileObject getObject(int id) {
        // The stock table is consulted first, so an id present in both tables yields the stock
        // object; an id found in neither yields null.
        if (this.stockObjects.containsKey(id)) {
            return this.stockObjects.get(id);
        }

        if (this.objects.containsKey(id)) {
            return this.objects.get(id);
        }

        return null;
    }

    /**
     * Selects the object.
     *
     * @param id The id.
     */
    public void selectObject(int id) {
        // Four stock ids are routed by id rather than by the type of the object they name.
        switch (id) {
            // This stock id was stored with a null value, so the pen handle is set by id alone
            // with no type check.
            case -2147483643:
                this.penHandle = id;
                break;

            case -2147483640:
                this.brushHandle = id;
                break;

            case -2147483630:
                // Before the pen handle moves to this stock id, the current pen's second value is
                // written into this id's stock TripleIntInfo, which then carries the colour of the
                // pen being replaced. A non-TripleIntInfo pen contributes white and writes a log
                // line, and a null current pen leaves the entry untouched.
                com.belvovio.signature.internal.c.a.pd.internal.vectorimage.MetafileObject penObj = this.getObject(this.penHandle);
                if (penObj != null) {
                    int color = ColorConversion.getWhite();
                    TripleIntInfo tripleInfo = TypeHelper.tryCast(penObj, TripleIntInfo.class);
                    if (tripleInfo != null) {
                        color = tripleInfo.getSecond();
                    } else {
                        Logger2.log(StringUtils.join(new String[]{TypeNameProvider.of(this).getTypeName(),
                                ".SelectObject Id = ", EnumBase.getName(StockObjects.class, id), " BrushObj is ", TypeNameProvider.of(penObj).getTypeName()}));
                    }

                    ((TripleIntInfo) this.stockObjects.get(-2147483630)).setSecond(color);
                }

                this.penHandle = id;
                break;

            case -2147483629:
                // Same pattern for brushes: the level of the current brush is written into this
                // id's stock PointInfo before the brush handle switches; a null brush leaves the
                // entry unchanged.
                LayerBase brush = (LayerBase) this.getObject(this.brushHandle);
                if (brush != null) {
                    ((PointInfo) this.stockObjects.get(-2147483629)).setLevel(brush.getLevel());
                }

                this.brushHandle = id;
                break;

            default:
                // The handle is chosen from the object's class: TripleIntInfo and OffsetPair both
                // count as pens, and PageProfile is accepted without changing any handle. Any
                // other result, including a missing object, is logged with its id in hex, and the
                // log prints null for a missing object.
                com.belvovio.signature.internal.c.a.pd.internal.vectorimage.MetafileObject obj = this.getObject(id);
                if (TypeHelper.isInstance(obj, LayerBase.class)) {
                    this.brushHandle = id;
                } else if (obj instanceof TripleIntInfo || obj instanceof OffsetPair) {
                    this.penHandle = id;
                } else if (TypeHelper.isInstance(obj, TextState2.class)) {
                    this.fontHandle = id;
                } else if (TypeHelper.isInstance(obj, ObjectEntry.class)) {
                    this.paletteHandle = id;
                } else if (TypeHelper.isInstance(obj, PageProfile.class)) {
                    // selecting this object type changes no handle
                } else {
                    Logger2.log(StringUtils.join(new String[]{TypeNameProvider.of(this).getTypeName(),
                            ".SelectObject Unknown object type: ",
                            obj != null ? TypeNameProvider.of(obj).getTypeName() : "null",
                            ", Id: ", IntFormatter.toHexString(id)}));
                }
                break;
        }
    }

    /**
     * Puts the object.
     *
     * @param id  The id.
     * @param obj The object.
     */
    public void putObject(int id, com.belvovio.signature.internal.c.a.pd.internal.vectorimage.MetafileObject obj) {
        // The stock flag is not checked here, so an object stored under an id that is also in the
        // stock table stays hidden behind the stock entry in getObject.
        this.objects.add(id, obj);
    }

    /**
     * Deletes the object unless it is a stock object.
     *
     * @param id The id.
     */
    public void deleteObject(int id) {
        // Example: id 5 gives 5 & STOCK_FLAG = 0 and is removed; Integer.MIN_VALUE + 2 keeps the
        // flag bit and is left alone, as is any flagged id in the user table.
        if ((id & STOCK_FLAG) != STOCK_FLAG) {
            this.objects.remove(id);
        }
    }

    /**
     * Saves the state
     */
    public void saveState() {
        // Brush, pen, font, palette: four values per save, popped in the reverse order by
        // restoreState.
        this.stateStack.push(this.brushHandle);
        this.stateStack.push(this.penHandle);
        this.stateStack.push(this.fontHandle);
        this.stateStack.push(this.paletteHandle);
    }

    /**
     * Restores the state
     */
    public void restoreState() {
        // Pops the last four pushed values, so it must follow a matching saveState.
        this.paletteHandle = this.stateStack.pop();
        this.fontHandle = this.stateStack.pop();
        this.penHandle = this.stateStack.pop();
        this.brushHandle = this.stateStack.pop();
    }

    /**
     * Restore state is utilizing stack in reversed mode.
     */
    public void restoreStateReversed() {
        // Uses popLast instead of pop while keeping the same assignment order as restoreState.
        this.paletteHandle = this.stateStack.popLast();
        this.fontHandle = this.stateStack.popLast();
        this.penHandle = this.stateStack.popLast();
        this.brushHandle = this.stateStack.popLast();
    }

    /**
     * Creates the stock objects; their ids carry the stock flag
     */
    private static GroupList<com.belvovio.signature.internal.c.a.pd.internal.vectorimage.MetafileObject> createStockObjects() {
        // The keys are STOCK_FLAG plus offsets 0 to 19, with no entry for offset 9.
        GroupList table = new GroupList<>();
        TripleIntInfo temp = new TripleIntInfo();
        temp.setFirst(0);
        temp.setSecond(-1);
        table.put(Integer.MIN_VALUE, temp);

        temp = new TripleIntInfo();
        temp.setFirst(0);
        temp.setSecond(-4144960);
        table.put(-2147483647, temp);

        temp = new TripleIntInfo();
        temp.setFirst(0);
        temp.setSecond(-8355712);
        table.put(-2147483646, temp);

        temp = new TripleIntInfo();
        temp.setFirst(0);
        temp.setSecond(-12566464);
        table.put(-2147483645, temp);

        temp = new TripleIntInfo();
        temp.setFirst(0);
        temp.setSecond(-16777216);
        table.put(-2147483644, temp);

        // Offsets 5 and 8 hold null and are handled by id in selectObject.
        table.put(-2147483643, null);

        PointInfo pointInfo = new PointInfo();
        pointInfo.setLayer(0);
        pointInfo.setPosition(new Point2(1, 0));
        pointInfo.setLevel(ColorConversion.getWhite());
        table.put(-2147483642, pointInfo);

        pointInfo = new PointInfo();
        pointInfo.setLayer(0);
        pointInfo.setPosition(new Point2(1, 0));
        pointInfo.setLevel(ColorConversion.getBlack());
        table.put(-2147483641, pointInfo);

        table.put(-2147483640, null);

        TextState2 fontState = new TextState2();
        fontState.setKerning((byte) -1);
        fontState.setFont(new NibblePair((byte) 1, (byte) 0));
        table.put(-2147483638, fontState);

        fontState = new TextState2();
        fontState.setKerning((byte) 0);
        fontState.setFont(new NibblePair((byte) 1, (byte) 0));
        table.put(-2147483637, fontState);

        fontState = new TextState2();
        fontState.setKerning((byte) 0);
        fontState.setFont(new NibblePair((byte) 2, (byte) 0));
        table.put(-2147483636, fontState);

        // The same TextState2 instance is stored under offsets 12, 13, 14, 16 and 17, so a change
        // made through any of these ids shows under all five.
        table.put(-2147483635, table.get(-2147483636));
        table.put(-2147483634, table.get(-2147483636));
        table.put(-2147483633, new ObjectEntry());
        table.put(-2147483632, table.get(-2147483636));
        table.put(-2147483631, table.get(-2147483636));
        // These two entries come from copy() of the offset-0 pen and the offset-6 PointInfo rather
        // than the stored instances, because selectObject overwrites their second value and level.
        table.put(-2147483630, ((com.belvovio.signature.internal.c.a.pd.internal.vectorimage.MetafileObject) table.get(Integer.MIN_VALUE)).copy());
        table.put(-2147483629, ((com.belvovio.signature.internal.c.a.pd.internal.vectorimage.MetafileObject) table.get(-2147483642)).copy());
        return table;
    }

    /**
     * Resets the object handles
     */
    private void resetHandles() {
        // Initial handles are the stock ids at offsets 7 (brush), 0 (pen), 13 (font) and 15
        // (palette, the ObjectEntry).
        this.brushHandle = -2147483641;
        this.penHandle = Integer.MIN_VALUE;
        this.fontHandle = -2147483635;
        this.paletteHandle = -2147483633;
    }
}
