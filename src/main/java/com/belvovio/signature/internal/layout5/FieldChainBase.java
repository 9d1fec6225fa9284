/*
 * Keeps four ShapeItem2 slots that are created lazily on first access through getItemA to
 * getItemD. Each slot is paired with the ArrowHead prototype at the same index. collectItems
 * returns only the slots already created, in slot order, so untouched slots add nothing.
 * linkChildren and linkCurve do nothing here and can be overridden.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ArrowHead;
import com.belvovio.signature.internal.document.layout.internal.Color2;
import com.belvovio.signature.internal.document.layout.internal.CubicCurve;
import com.belvovio.signature.internal.document.layout.internal.FieldNodeList;
import com.belvovio.signature.internal.document.layout.internal.GraphicsPath2;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.ShapeItem2;
import java.util.ArrayList;
import java.util.Collection;

abstract class FieldChainBase
{

    private ShapeItem2[] items;
    private ArrowHead[] prototypes;
    /**
     * Sizes both arrays. collectItems and initPrototypes use indexes 0 to 3 directly, so changing
     * this count means changing those methods too.
     */
    private static int SLOT_COUNT;

    static {
        SLOT_COUNT = 4;
    }

    protected FieldChainBase()
    {
        items = new ShapeItem2[SLOT_COUNT];
        // The prototypes must exist before any item is created, because createItem reads
        // prototypes[n].
        initPrototypes();
    }

    final Collection<ShapeItem2> collectItems()
    {
        ArrayList<ShapeItem2> result;
        result = new ArrayList<ShapeItem2>();
        if (items[0] != null) {
            ListUtil.addAll(result, items[0]);
        }
        if (items[1] != null) {
            ListUtil.addAll(result, items[1]);
        }
        if (items[2] != null) {
            ListUtil.addAll(result, items[2]);
        }
        if (items[3] != null) {
            ListUtil.addAll(result, items[3]);
        }
        return result;
    }

    void linkChildren(int n, FieldNodeList fieldNodeList)
    {
    }

    void linkCurve(int n1, CubicCurve curve, int n2)
    {
    }

    private void initPrototypes()
    {
        prototypes = new ArrowHead[SLOT_COUNT];
        // Slots 0 and 2 use the value 102 and slots 1 and 3 use 51. Slots 0 and 1 use SPACE_A, and
        // slots 2 and 3 use SPACE_B.
        prototypes[0] = new ArrowHead(new Color2(102, Color2.SPACE_A));
        prototypes[1] = new ArrowHead(new Color2(51, Color2.SPACE_A));
        prototypes[2] = new ArrowHead(new Color2(102, Color2.SPACE_B));
        prototypes[3] = new ArrowHead(new Color2(51, Color2.SPACE_B));
    }

    private ShapeItem2 getOrCreate(int n)
    {
        if (items[n] == null) {
            createItem(n);
        }
        return items[n];
    }

    private void createItem(int n)
    {
        ShapeItem2 item;
        item = new ShapeItem2();
        item.setArrowHead(prototypes[n]);
        // Each new item starts with one new GraphicsPath2 in its segment list.
        ListUtil.addAll(item.getPathData().getSegments(), new GraphicsPath2());
        items[n] = item;
    }

    protected final ShapeItem2 getItemA()
    {
        return getOrCreate(0);
    }

    protected final ShapeItem2 getItemB()
    {
        return getOrCreate(1);
    }

    protected final ShapeItem2 getItemC()
    {
        return getOrCreate(2);
    }

    protected final ShapeItem2 getItemD()
    {
        return getOrCreate(3);
    }
}
