/*
 * Builds a ShapeProperties4 from a colorStyle element, or returns null when the current element
 * has another name. Attributes are read first, then child elements are walked until colorStyle
 * ends. Variation children become ColorItem strokes, extLst becomes the extensions, and any other
 * child that parses as a color becomes a segment. The two collected lists are copied into arrays
 * only when they are non-empty.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import java.util.ArrayList;

final class ColorStyleReader
    extends ShapeXmlHelper
{
    /**
     * Both passes use this table: indexes 0 and 1 match the meth and id attributes, and 2 and 3
     * match the variation and extLst children.
     */
    private static final KeywordTable attributeNames = new KeywordTable("meth", "id", "variation", "extLst");

    static ShapeProperties4 readColorStyle(WordmlDocumentReader paramWordProcessingMLPackageAccessor)
        throws Exception
    {
        if (!"colorStyle".equals(paramWordProcessingMLPackageAccessor.getOptions().getLocalName()))
            return null;
        ShapeProperties4 localColorStyleProperties = new ShapeProperties4();

        readAttributes(paramWordProcessingMLPackageAccessor.getOptions(), localColorStyleProperties);
        readChildren(paramWordProcessingMLPackageAccessor, localColorStyleProperties);
        return localColorStyleProperties;
    }

    private static void readAttributes(OoxmlAttributeReader paramOoxmlAttributeReader, ShapeProperties4 paramColorStyleProperties)
    {
        // meth is stored as the title. Any other attribute besides id, including one named
        // variation or extLst, goes to reportUnexpectedTag.
        while (paramOoxmlAttributeReader.moveNext())
            switch (attributeNames.indexOf(paramOoxmlAttributeReader.getLocalName()))
            {
            case 0:
                paramColorStyleProperties.setTitle(paramOoxmlAttributeReader.getValue());
                break;
            case 1:
                paramColorStyleProperties.setId(paramOoxmlAttributeReader.getValue());
                break;
            default:
                reportUnexpectedTag(paramOoxmlAttributeReader);
            }
        paramOoxmlAttributeReader.close();
    }

    private static void readChildren(WordmlDocumentReader paramWordProcessingMLPackageAccessor, ShapeProperties4 paramColorStyleProperties)
        throws Exception
    {
        OoxmlAttributeReader localOoxmlAttributeReader1 = paramWordProcessingMLPackageAccessor.getOptions();
        ArrayList localArrayList1 = new ArrayList();
        ArrayList localArrayList2 = new ArrayList();
        while (localOoxmlAttributeReader1.nextElement("colorStyle"))
        {
            ColorSpec localColorSpec;
            switch (attributeNames.indexOf(localOoxmlAttributeReader1.getLocalName()))
            {
            case 2:
                ColorItem localColorItem1;
                (localColorItem1 = new ColorItem()).setTransforms(ColorReader.readColorTransforms(localOoxmlAttributeReader1, paramWordProcessingMLPackageAccessor.getFieldOptions()));
                ListUtil.add(localArrayList2, localColorItem1);
                break;
            case 3:
                paramColorStyleProperties.setExtensions(ExtensionListReader.read(paramWordProcessingMLPackageAccessor));
                break;
            default:
                // Any child other than variation or extLst, including one named meth or id, is
                // handed to parseColor, and a null result is dropped.
                if ((localColorSpec = ColorReader.parseColor(localOoxmlAttributeReader1, paramWordProcessingMLPackageAccessor.getFieldOptions())) != null)
                    ListUtil.add(localArrayList1, localColorSpec);
            }
        }

        // The arrays keep document order; an empty list means the setter is never called.
        if (localArrayList1.size() > 0)
        {
            paramColorStyleProperties.setSegments(new ColorSpec[localArrayList1.size()]);
            for (int i = 0; i < localArrayList1.size(); i++)
                paramColorStyleProperties.getSegments()[i] = ((ColorSpec)localArrayList1.get(i));
        }
        if (localArrayList2.size() > 0)
        {
            paramColorStyleProperties.setStrokes(new ColorItem[localArrayList2.size()]);
            for (int j = 0; j < localArrayList2.size(); j++)
                paramColorStyleProperties.getStrokes()[j] = ((ColorItem)localArrayList2.get(j));
        }
    }
}
