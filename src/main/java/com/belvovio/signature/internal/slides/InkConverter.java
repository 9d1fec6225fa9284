/*
 * Copies ink trace fields between the InkTraceData model and its LinkElement2 markup form.
 * copyFromInkData reads id, name, type and each point string into the model, doing nothing when
 * the markup is null. copyToInkData writes the same fields back and wraps each point string in a
 * new SimpleElement.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.LinkElement2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.SimpleElement;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;

import java.util.Iterator;

class InkConverter
{
    /**
     * Points are appended to whatever the model already holds rather than replacing it, so copying
     * twice gives each point twice.
     */
    public static void copyFromInkData(Ink ink, InkTraceData inkData, LinkElement2 inkDataInfo)
    {
        if (inkDataInfo == null)
            return;

        inkData.setId(inkDataInfo.getId());
        inkData.setName(inkDataInfo.getName());
        inkData.setType(inkDataInfo.getType());
        if (inkDataInfo.getPoints() != null && inkDataInfo.getPoints().length > 0)
        {
            for (SimpleElement item : inkDataInfo.getPoints())
            {
                String value = item.getValue();
                inkData.getPoints().addItem(value);
            }
        }
    }

    /**
     * Both arguments must be non-null. Points are added through addPoint in list order, and the
     * iterator is disposed in finally when it is IDisposable.
     */
    public static void copyToInkData(InkTraceData inkData, LinkElement2 inkDataInfo)
    {
        inkDataInfo.setId(inkData.getId());
        inkDataInfo.setName(inkData.getName());
        inkDataInfo.setType(inkData.getType());
        if (inkData.getPoints().size() > 0)
        {
            Iterator iterator = inkData.getPoints().iterator();
            try
            {
                while (iterator.hasNext())
                {
                    String point = (String) iterator.next();
                    SimpleElement pointElement = new SimpleElement();
                    pointElement.setValue(point);
                    inkDataInfo.addPoint(pointElement);
                }
            }
            finally
            {
                if (TypeHelper.is(iterator, IDisposable.class))
                    ((IDisposable) iterator).dispose();
            }
        }
    }
}
