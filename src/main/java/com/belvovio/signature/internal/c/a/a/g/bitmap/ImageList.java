/*
 * A PairedCollection fixed to pair GraphicsPath2 keys with TextItem values, adding no members;
 * ImageListHolder uses it as its list.
 */
package com.belvovio.signature.internal.c.a.a.g.bitmap;

import com.belvovio.signature.internal.engine.core.runtime.drawing.graphics.PairedCollection;
import com.belvovio.signature.internal.c.a.a.g.nodes.GraphicsPath2;
import com.belvovio.signature.internal.c.a.a.g.nodes.TextItem;

public class ImageList extends PairedCollection<GraphicsPath2, TextItem> {
}
