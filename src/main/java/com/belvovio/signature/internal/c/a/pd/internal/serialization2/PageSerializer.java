/*
 * Maps page elements to a Page tag. Writing emits Width, Height and PaperTray, and reading
 * rebuilds a PageElement from those attributes, returning null when either dimension is missing.
 */
package com.belvovio.signature.internal.c.a.pd.internal.serialization2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.Node2;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.PageElement;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/**
 * Ser/der for Page elements.
 *
 */
public class PageSerializer extends ElementHandler {
    @Override
    protected String getTagName() {
        return "Page";
    }

    @Override
    public boolean canHandle(Node2 instance) {
        return TypeConverter.isInstance(instance, PageElement.class);
    }

    @Override
    protected void writeContent(Node2 instance, ElementWriter elementWriter) {
        PageElement page = TypeConverter.cast(instance, PageElement.class);

        elementWriter.getAttributes().writeFloatEntry("Width", page.getSize().getWidth());
        elementWriter.getAttributes().writeFloatEntry("Height", page.getSize().getHeight());
        elementWriter.getAttributes().writeIntField("PaperTray", page.getPaperTray());
    }

    @Override
    protected Node2 createElement(AttributeReader attributeReader) {
        float _width = 0;
        float _height = 0;
        int _paperTray = 0;

        float[] tempWidth = {_width};
        float[] tempHeight = {_height};
        // Width and Height are both required, and && skips reading Height when Width is absent.
        // PaperTray only picks the constructor: Width 612 and Height 792 with no PaperTray use the
        // size-only constructor, while the same size with PaperTray 2 uses the SizeF2 one.
        boolean hasSizeF = attributeReader.tryGetFloat("Width", tempWidth) && attributeReader.tryGetFloat("Height", tempHeight);
        _width = tempWidth[0];
        _height = tempHeight[0];
        if (hasSizeF) {
            int[] tempPaperTray = {_paperTray};
            boolean hasPaperTray = attributeReader.tryGetInt("PaperTray", tempPaperTray);
            _paperTray = tempPaperTray[0];
            if (hasPaperTray) {
                return new PageElement(new SizeF2(_width, _height), _paperTray);
            }
            return new PageElement(_width, _height);
        }
        return null;
    }
}
