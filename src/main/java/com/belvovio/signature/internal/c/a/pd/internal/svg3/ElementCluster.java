/*
 * Holds a group of cluster items together with the rectangle that bounds them, which SvgExtractor
 * builds and hands to SvgWriter for output.
 */
package com.belvovio.signature.internal.c.a.pd.internal.svg3;

import com.belvovio.signature.internal.c.a.pd.Rectangle;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.vector.GraphicElement;

public class ElementCluster {
    private Rectangle bounds;

    final Rectangle getBounds() {
        return bounds;
    }

    GenericList<ClusterItem> items;

    final GenericList<ClusterItem> getItems() {
        return items;
    }

    ElementCluster(final Rectangle bounds, final GenericList<ClusterItem> items) {
        this.bounds = bounds;
        this.items = items;
        // The caller's list is stored and then sorted in place into index order, so the caller
        // sees its own list reordered.
        getItems().sort();
    }

    ElementCluster(final ClusterItem clusterItem) {
        bounds = clusterItem.getBounds();
        items = new GenericList<ClusterItem>();
        getItems().addItem(clusterItem);
    }

    ElementCluster(final Rectangle bounds, final GraphicElement element) {
        this.bounds = bounds;
        items = new GenericList<ClusterItem>();
        // The single item gets index 0, and its bounds come from the element's rectangle, not from
        // the bounds argument.
        getItems().addItem(new ClusterItem(0, element));
    }
}
