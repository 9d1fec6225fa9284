/*
 * Collects XPS elements from a document tree depth first, each parent before its children and
 * siblings in list order, filtered by the type of their content.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xpssearch;

import com.belvovio.signature.internal.xps.XpsContent;
import com.belvovio.signature.internal.xps.XpsDocument;
import com.belvovio.signature.internal.xps.XpsElement;
import com.belvovio.signature.internal.xps.XpsElementList;

import java.util.ArrayList;
import java.util.Collection;

public class XpsElementFinder
{
    private XpsElementFinder()
    {
    }

    /**
     * Matches every element that has any content.
     */
    public static Collection<XpsElement> findAll(XpsDocument xpsDocument)
    {
        return findAll(xpsDocument, XpsContent.class);
    }

    public static 
    <T extends XpsContent>Collection<XpsElement> findAll(XpsDocument xpsDocument, java.lang.Class<T> cls)
    {
        ArrayList<XpsElement> matchedElements = new ArrayList<XpsElement>();
        collect(xpsDocument.getRootElements(), matchedElements, cls);
        return matchedElements;
    }

    /**
     * An element matches when its content is non-null and either cls is XpsContent itself or the
     * content's runtime class equals cls exactly, so subclasses of cls are not matched. Children
     * are searched whether or not their parent matched.
     */
    private static <T extends XpsContent> void collect(XpsElementList xpsElementList, Collection<XpsElement> collection, Class<T> cls)
    {
        for (int i = 0; i < xpsElementList.size(); i++)
        {
            XpsContent xpsContent = xpsElementList.get(i).getContent();
            if ((((xpsContent != null)) && (cls == XpsContent.class) ? true : !((xpsContent == null)) && xpsContent.getClass() == cls))
            {
                collection.add(xpsElementList.get(i));
            }

            if (xpsElementList.get(i).size() > 0)
            {
                collect(xpsElementList.get(i), collection, cls);
            }
        }
    }
}
