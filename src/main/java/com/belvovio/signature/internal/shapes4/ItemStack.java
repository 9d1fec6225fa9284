/*
 * Lines up renderers in a single row. addItem sums their widths and keeps the largest height and
 * ascent, and layoutItems then places them left to right. Every item is laid out with the row's
 * shared maximum ascent, so layoutItems should run after the last addItem.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.lib.office.cells.common.css.StyleContext;
import com.belvovio.signature.internal.lib.office.cells.platform.system.collections.ListUtil;
import com.belvovio.signature.internal.drawing.model.PointF2;
import java.util.ArrayList;
import java.util.Iterator;

class ItemStack {
    private ArrayList items;
    float height = 0.0f;
    float width = 0.0f;
    float ascent = 0.0f;

    public ItemStack() {
        this.items = new ArrayList();
    }

    public void addItem(BaseShapeRenderer baseShapeRenderer) {
        ListUtil.add(this.items, baseShapeRenderer);
        this.width += baseShapeRenderer.width;
        if (this.height < baseShapeRenderer.height) {
            this.height = baseShapeRenderer.height;
        }
        if (this.ascent < baseShapeRenderer.ascent) {
            this.ascent = baseShapeRenderer.ascent;
        }
    }

    boolean hasItems() {
        return this.items.size() > 0;
    }

    ArrayList getItems() {
        return this.items;
    }

    /**
     * Places each item at the running x and at origin y plus the shared ascent, so baselines line
     * up. Widths 10 and 20 starting from x 5 put the items at x 5 and 15.
     */
    public void layoutItems(StyleContext context, PointF2 origin) throws Exception {
        float x = origin.getX();
        float y = 0.0f + origin.getY();
        Iterator it = this.items.iterator();
        while (it.hasNext()) {
            BaseShapeRenderer item = (BaseShapeRenderer) it.next();
            item.layout(context, new PointF2(x, y + this.ascent));
            x += item.width;
        }
    }
}
