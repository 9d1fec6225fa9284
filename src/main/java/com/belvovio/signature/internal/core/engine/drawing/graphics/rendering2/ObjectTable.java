/*
 * Holds drawing objects in two id-keyed tables: a fixed stock table built once at construction
 * under ids with the high bit set, and an extras table filled by add and emptied by delete. Four
 * current-selection ids point into these tables, and the getCurrent methods resolve them through
 * getObject, which searches the stock table first. select moves an id into a slot chosen by the
 * object's type, with special cases for some stock ids. save pushes four of those ids onto a stack
 * and restore pops them in reverse, so calls must be paired.
 */
package com.belvovio.signature.internal.core.engine.drawing.graphics.rendering2;

import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.CloneableObject;
import com.belvovio.signature.internal.core.engine.drawing.graphics.collections.IndexedMap;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ColorUtils;
import com.belvovio.signature.internal.drawing.text.core.records.Coordinates;
import com.belvovio.signature.internal.drawing.text.core.records.LogFont;
import com.belvovio.signature.internal.drawing.text.core.records.Matrix2;
import com.belvovio.signature.internal.drawing.text.core.records.Palette;
import com.belvovio.signature.internal.drawing.text.core.records.Position2;
import com.belvovio.signature.internal.drawing.text.core.objects.ObjectRecord;
import com.belvovio.signature.internal.c.a.a.g.records6.PackedPair;
import com.belvovio.signature.internal.c.a.a.g.records6.TileSet;
import com.belvovio.signature.internal.core.engine.drawing.graphics.util.PclList;

public class ObjectTable {
    /**
     * Stock objects, keyed by ids whose high bit is set; delete never removes them.
     */
    private final IndexedMap<CloneableObject> builtins;
    private final IndexedMap<CloneableObject> extras;
    /**
     * Stack holding four ids per save, pushed in the order coordinates, color, font, palette.
     */
    private final PclList<Integer> savedIds = new PclList<>();
    private int coordinatesId;
    private int colorId;
    private int fontId;
    private int paletteId;
    private int tileSetId;

    /**
     * The stock table is built first, then reset points the selection at stock ids.
     */
    public ObjectTable() {
        this.builtins = createStockObjects();
        extras = new IndexedMap<CloneableObject>();
        reset();
    }

    /**
     * Returns null when the selected id is missing or its stock slot holds null.
     */
    public Coordinates getCurrentCoordinates() {
        return (Coordinates) getObject(coordinatesId);
    }

    public CloneableObject getCurrentColor() {
        return getObject(colorId);
    }

    public LogFont getCurrentFont() {
        return (LogFont) getObject(fontId);
    }

    public Palette getCurrentPalette() {
        return (Palette) getObject(paletteId);
    }

    /**
     * Because the stock table is checked first, an extra added under a stock id is never returned;
     * slots 0x80000005 and 0x80000008 are stored as null, so they also yield null.
     */
    public CloneableObject getObject(int id) {
        if (builtins.containsKey(id))
            return builtins.get(id);
        if (extras.containsKey(id))
            return extras.get(id);

        return null;
    }

    public void select(int id) {
        switch (id) {
            // This stock slot holds null, so getCurrentColor returns null after this selection.
            case 0x80000005:
                colorId = id;
                break;
            case 0x80000008:
                coordinatesId = id;
                break;
            // Before switching, the stock object at 0x80000012 is recolored from the outgoing
            // color: white by default, or the Matrix2's own color. For example, leaving 0x80000001
            // copies -4144960 into it; if the outgoing color is null it keeps its previous color.
            case 0x80000012:
                CloneableObject current = getObject(colorId);
                if (current != null) {
                    int color = ColorUtils.getWhite();
                    Matrix2 matrix = TypeUtils.as(current, Matrix2.class);
                    if (matrix != null)
                        color = matrix.getColor();

                    ((Matrix2)builtins.get(0x80000012)).setColor(color);
                }
                colorId = id;
                break;
            // Copies the outgoing coordinates' color into the stock Position2 at 0x80000013 before
            // selecting it.
            case 0x80000013:
                Coordinates coords = (Coordinates)getObject(coordinatesId);
                if (coords != null)
                    ((Position2)builtins.get(0x80000013)).setColor(coords.getColor());
                coordinatesId = id;
                break;
            // The type checks run in this order, so the first match wins; an object matching none
            // of them leaves every selection id unchanged.
            default:
                current = getObject(id);
                if (TypeUtils.is(current, Coordinates.class))
                    coordinatesId = id;
                else if ((current instanceof Matrix2) || (current instanceof ObjectRecord))
                    colorId = id;
                else if (TypeUtils.is(current, LogFont.class))
                    fontId = id;
                else if (TypeUtils.is(current, Palette.class))
                    paletteId = id;
                else if (TypeUtils.is(current, TileSet.class))
                    tileSetId = id;
                break;
        }
    }

    public void add(int id, CloneableObject entry) {
        extras.add(id, entry);
    }

    /**
     * Selection ids are not cleared here, so deleting a selected extra makes the matching
     * getCurrent method return null.
     */
    public void delete(int id) {
        // Built-in ids carry the high bit and are never removed
        if ((id & 0x80000000) != 0x80000000)
            extras.remove(id);
    }

    public void save() {
        savedIds.push(coordinatesId);
        savedIds.push(colorId);
        savedIds.push(fontId);
        savedIds.push(paletteId);
    }

    /**
     * Pops in the reverse of save's push order, so each id returns to its own field.
     */
    public void restore() {
        paletteId = savedIds.pop();
        fontId = savedIds.pop();
        colorId = savedIds.pop();
        coordinatesId = savedIds.pop();
    }

    /**
     * Builds the stock objects under ids 0x80000000 to 0x80000013, skipping 0x80000009.
     */
    private static IndexedMap<CloneableObject> createStockObjects() {
        IndexedMap<CloneableObject> table = new IndexedMap<CloneableObject>();

        Matrix2 matrix1 = new Matrix2();
        matrix1.setStyle(0);
        matrix1.setColor(-1);

        table.set(0x80000000, matrix1);

        Matrix2 matrix2 = new Matrix2();
        matrix2.setStyle(0);
        matrix2.setColor(-4144960);

        table.set(0x80000001, matrix2);

        Matrix2 matrix3 = new Matrix2();
        matrix3.setStyle(0);
        matrix3.setColor(-8355712);

        table.set(0x80000002, matrix3);

        Matrix2 matrix4 = new Matrix2();
        matrix4.setStyle(0);
        matrix4.setColor(-12566464);

        table.set(0x80000003, matrix4);

        Matrix2 matrix5 = new Matrix2();
        matrix5.setStyle(0);
        matrix5.setColor(-16777216);

        table.set(0x80000004, matrix5);
        table.set(0x80000005, null);

        Position2 pos1 = new Position2();
        pos1.setStyle(0);
        pos1.setWidth(new Point2(1, 0));
        pos1.setColor(ColorUtils.getWhite());

        table.set(0x80000006, pos1);

        Position2 pos2 = new Position2();
        pos2.setStyle(0);
        pos2.setWidth(new Point2(1, 0));
        pos2.setColor(ColorUtils.getBlack());
        table.set(0x80000007, pos2);
        table.set(0x80000008, null);

        LogFont font1 = new LogFont();
        font1.setCharSet((byte)-1);
        font1.setPitchAndFamily(new PackedPair((byte)1, (byte)0));
        table.set(0x8000000A, font1);

        LogFont font2 = new LogFont();
        font2.setCharSet((byte)0);
        font2.setPitchAndFamily(new PackedPair((byte)1, (byte)0));
        table.set(0x8000000B, font2);

        LogFont font3 = new LogFont();
        font3.setCharSet((byte)0);
        font3.setPitchAndFamily(new PackedPair((byte)2, (byte)0));
        table.set(0x8000000C, font3);
        // These ids store the same LogFont instance as 0x8000000C, so a change made through any
        // one of them shows in all of them.
        table.set(0x8000000D, table.get(0x8000000C));
        table.set(0x8000000E, table.get(0x8000000C));
        table.set(0x8000000F, new Palette());
        table.set(0x80000010, table.get(0x8000000C));
        table.set(0x80000011, table.get(0x8000000C));
        // Deep clones, so select can recolor 0x80000012 and 0x80000013 without changing the
        // objects at 0x80000000 and 0x80000006.
        table.set(0x80000012, table.get(0x80000000).deepClone());
        table.set(0x80000013, table.get(0x80000006).deepClone());

        return table;
    }

    /**
     * Starting selection: every id points at a stock entry, so the selection never depends on
     * extras until select or restore changes it.
     */
    private void reset() {
        coordinatesId = 0x80000007;
        colorId = 0x80000000;
        fontId = 0x8000000D;
        paletteId = 0x8000000F;
    }
}
