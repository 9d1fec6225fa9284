/*
 * A render context whose constructor calls createList to set the inherited clipTarget to a new
 * empty ImageList; calling createList again replaces that list and drops the old one.
 */
package com.belvovio.signature.internal.c.a.a.g.bitmap;

import com.belvovio.signature.internal.c.a.a.g.nodes.GraphicsPath2;
import com.belvovio.signature.internal.c.a.a.g.nodes.TextItem;
import com.belvovio.signature.internal.vendor.imaging.core.system.collections.generic.ItemCollection;

public class ImageListHolder extends AbstractRenderContext<ItemCollection<GraphicsPath2>, ImageList, TextItem> {
    public ImageListHolder() {
        this.createList();
    }


    public void createList() {
        this.clipTarget = new ImageList();
    }
}
