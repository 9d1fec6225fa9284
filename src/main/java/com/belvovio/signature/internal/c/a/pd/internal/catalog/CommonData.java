/*
 * Builds a CommonData record from the children of one XML element. parse creates an empty
 * instance, and populate walks each child node once, matching its name against known tags.
 * MaxUnitID, PageArea and DefaultCS overwrite their field on each match, so the last occurrence
 * wins. The resource and template tags are gathered in document order into lists and turned into
 * arrays after the walk. Children with any other name are skipped.
 */
package com.belvovio.signature.internal.c.a.pd.internal.catalog;

import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.UInt32Helper;
import com.belvovio.signature.internal.c.a.pd.internal.page.PageBoxes;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.util.Iterator;

public class CommonData {
    private long maxUnitId;
    private PageBoxes pageArea;
    private String[] publicRes;
    private String[] internalRes;
    private String[] documentRes;
    private ContentLayer[] templatePages;
    /**
     * One-element holder whose slot stays null until a DefaultCS value parses; the getter hands
     * out this same array instance.
     */
    private Long[] defaultCs = new Long[1];

    final long getMaxUnitId() {
        return maxUnitId;
    }

    final void setMaxUnitId(long value) {
        maxUnitId = value;
    }

    public final PageBoxes getPageArea() {
        return pageArea;
    }

    final void setPageArea(PageBoxes value) {
        pageArea = value;
    }

    public final String[] getPublicRes() {
        return publicRes;
    }

    final void setPublicRes(String[] value) {
        publicRes = value;
    }

    final String[] getInternalRes() {
        return internalRes;
    }

    final void setInternalRes(String[] value) {
        internalRes = value;
    }

    public final String[] getDocumentRes() {
        return documentRes;
    }

    final void setDocumentRes(String[] value) {
        documentRes = value;
    }

    public final ContentLayer[] getTemplatePages() {
        return templatePages;
    }

    final void setTemplatePages(ContentLayer[] value) {
        templatePages = value;
    }

    final Long[] getDefaultCs() {
        return defaultCs;
    }

    /**
     * Copies only the first element into the existing holder instead of replacing the array, so a
     * caller that kept the array from getDefaultCs sees the new value; an empty argument array
     * throws on value[0].
     */
    final void setDefaultCs(Long[] value) {
        defaultCs[0] = value[0];
    }

    static CommonData parse(XmlNode commonData) {
        CommonData table = new CommonData();
        populate(commonData, table);
        return table;
    }

    private static void populate(XmlNode commonData, CommonData table) {
        GenericList publicResult = new GenericList();
        GenericList internalResult = new GenericList();
        GenericList documentResult = new GenericList();
        GenericList templateResult = new GenericList();
        Iterator enumerator = commonData.getChildNodes().iterator();
        try {
            while (enumerator.hasNext()) {
                XmlNode data = (XmlNode) enumerator.next();
                if (StringHelper.equals(data.getName(), "MaxUnitID", (short) 5)) {
                    long[] tempVar = new long[1];
                    // tryParse reports success through its return value and writes the number into
                    // tempVar[0]; on failure the setter is skipped, so unparsable text such as
                    // "abc" leaves maxUnitId at its earlier value (0 on a fresh table).
                    boolean returnVal = UInt32Helper.tryParse(data.getInnerText(), tempVar);
                    long result = tempVar[0];
                    if (returnVal) {
                        table.setMaxUnitId(result);
                    }
                } else if (StringHelper.equals(data.getName(), "PageArea", (short) 5)) {
                    table.setPageArea(PageBoxes.parse(data));
                } else if (StringHelper.equals(data.getName(), "PublicRes", (short) 5)) {
                    // Each PublicRes element adds one entry and duplicates are kept, so three such
                    // elements yield a three-element array in document order.
                    publicResult.addItem(data.getInnerText());
                } else if (StringHelper.equals(data.getName(), "internalRes", (short) 5)) {
                    internalResult.addItem(data.getInnerText());
                } else if (StringHelper.equals(data.getName(), "DocumentRes", (short) 5)) {
                    documentResult.addItem(data.getInnerText());
                } else if (StringHelper.equals(data.getName(), "TemplatePage", (short) 5)) {
                    templateResult.addItem(ContentLayer.parse(data));
                } else if (StringHelper.equals(data.getName(), "DefaultCS", (short) 5)) {
                    long[] tempVar = new long[1];
                    boolean returnVal = UInt32Helper.tryParse(data.getInnerText(), tempVar);
                    long result = tempVar[0];
                    if (returnVal) {
                        table.setDefaultCs(new Long[]{result});
                    }
                }
            }
        } finally {
            // Disposes the child iterator only when it implements Disposable, and does so even if
            // parsing a child throws.
            if (TypeConverter.isInstance(enumerator, Disposable.class)) {
                ((Disposable) enumerator).dispose();
            }
        }

        // Runs once the walk completes, so all four arrays are set, and each is empty when no
        // matching child appeared; pageArea, by contrast, stays null without a PageArea element.
        table.setPublicRes(((String[]) publicResult.toArray(new String[0])));
        table.setInternalRes(((String[]) internalResult.toArray(new String[0])));
        table.setDocumentRes(((String[]) documentResult.toArray(new String[0])));
        table.setTemplatePages(((ContentLayer[]) templateResult.toArray(new ContentLayer[0])));
    }
}
