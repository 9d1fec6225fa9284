/*
 * Carries per-page render data on top of ImageData2: an array of tiles, an array of layers and a
 * page index, each held in a plain field with a getter and setter. The accessors store and return
 * the arrays exactly as given, without copying them.
 */
package com.belvovio.signature.internal.c.a.b.internal.rendering;

import com.belvovio.signature.internal.c.a.b.internal.imaging2.ImageSource;
import com.belvovio.signature.internal.c.a.b.internal.jpeg2.JpegHuffmanTable;
import com.belvovio.signature.internal.c.a.b.internal.jpeg2.Layer;
import com.belvovio.signature.internal.c.a.b.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ImageData2;

public class RenderState extends ImageData2
{
    public JpegHuffmanTable[] getTiles() {
        return tiles;
    }

    public void setTiles(JpegHuffmanTable[] value) {
        tiles = value;
    }

    private JpegHuffmanTable[] tiles;

    private ImageSource settings;
    public Layer[] getLayers() {
        return layers;
    }

    public void setLayers(Layer[] value) {
        layers = value;
    }

    private Layer[] layers;
    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int value) {
        pageIndex = value;
    }

    private int pageIndex;

}
