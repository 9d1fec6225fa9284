/*
 * Creates named ODF style and list-style elements through the wrapped StyleList and registers each
 * in the name-keyed maps inherited from ResourceMaps. Both factory methods build a name from the
 * prefix, the requested name and the current size of getStylesByName(), so the name depends on how
 * many styles were registered before the call. The serialization context is only held here and
 * handed out by getContext().
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ListStyleElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.OdfStyle;
import com.belvovio.signature.internal.c.a.s.internal.markup2.StyleList;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

class OdpStyleWriter extends ResourceMaps {
    private final StyleList document;
    private final OdpSerializationContext context;
    private final String prefix;
    private final Dictionary<IShape, String> styleNames = new Dictionary<IShape, String>();

    public OdpStyleWriter(StyleList document, OdpSerializationContext context, String tableStylePrefix) {
        this.document = document;
        this.context = context;
        prefix = tableStylePrefix;
    }

    /**
     * Creates a "style" element, sets its family, then names and registers it. The count is read
     * before the insert: with prefix "tbl", styleName "cell" and three registered styles, the name
     * is "tblcell3" and the map then holds four. Registering under the final name lets later
     * lookups by that name find this element.
     */
    public final OdfStyle createStyle(String styleName, int family) {
        OdfStyle style = (OdfStyle) getDocument().createStyle("style").getElement();
        style.setFamily(family);
        style.setStyleName(StringHelper.format("{0}{1}{2}", new Object[]{prefix, styleName, Integer.valueOf(getStylesByName().size())}));
        getStylesByName().set_Item(style.getStyleName(), style);
        return style;
    }

    /**
     * Builds a "list-style" element the same way but sets no family; its numeric suffix is read
     * from the size of getStylesByName(), while the element is registered in
     * getListStylesByName().
     */
    public final ListStyleElement createListStyle(String styleName) {
        ListStyleElement style = (ListStyleElement) getDocument().createStyle("list-style").getElement();
        style.setStyleName(StringHelper.format("{0}{1}{2}", new Object[]{prefix, styleName, Integer.valueOf(getStylesByName().size())}));
        getListStylesByName().set_Item(style.getStyleName(), style);
        return style;
    }

    protected final StyleList getDocument() {
        return document;
    }

    public final OdpSerializationContext getContext() {
        return context;
    }
}
