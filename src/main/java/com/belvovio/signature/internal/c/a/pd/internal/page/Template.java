/*
 * Reads a page template reference from the attributes of one XML node: a numeric TemplateID and a
 * ZOrder given as Background or Foreground. read creates the instance, and readTemplate walks the
 * attributes, passing the ZOrder text to readZOrder.
 */
package com.belvovio.signature.internal.c.a.pd.internal.page;

import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlAttribute2;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.UInt32Helper;

import java.util.Iterator;

public class Template {
    /**
     * Kept as a long; its value comes from UInt32Helper.tryParse through a long result slot.
     */
    private long templateId;
    /**
     * 0 for Background, 1 for Foreground. It is also 0 when the attribute is missing or has any
     * other text, since 0 is the int default.
     */
    private int zOrder;

    public final long getTemplateId() {
        return templateId;
    }

    final void setTemplateId(long value) {
        templateId = value;
    }

    final int getZOrder() {
        return zOrder;
    }

    final void setZOrder(int value) {
        zOrder = value;
    }

    static Template read(XmlNode node) {
        Template template = new Template();
        readTemplate(node, template);
        return template;
    }

    /**
     * Any value other than the two names leaves zOrder untouched; for example, ZOrder="Middle"
     * keeps 0 on a fresh instance.
     */
    private static void readZOrder(Template template, XmlAttribute2 xmlAttribute2) {
        if (StringHelper.equals(xmlAttribute2.getValue(), "Background", (short) 5))
            template.setZOrder(0);
        else if (StringHelper.equals(xmlAttribute2.getValue(), "Foreground", (short) 5))
            template.setZOrder(1);
    }

    private static void readTemplate(XmlNode node, Template template) {
        Iterator iterator = node.getAttributes().iterator();
        try {
            while (iterator.hasNext()) {
                XmlAttribute2 attr = (XmlAttribute2) iterator.next();
                if (StringHelper.equals(attr.getName(), "TemplateID", (short) 5)) {
                    long[] res = {0L};
                    // A failed parse, such as TemplateID="abc", skips the setter and keeps
                    // templateId at 0.
                    if (UInt32Helper.tryParse(attr.getValue(), res)) template.setTemplateId(res[0]);
                } else if (StringHelper.equals(attr.getName(), "ZOrder", (short) 5)) {
                    readZOrder(template, attr);
                }
            }
        } finally {
            // Release the enumerator if it holds resources
            if (TypeConverter.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }
}
