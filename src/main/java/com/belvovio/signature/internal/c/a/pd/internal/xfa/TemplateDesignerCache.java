/*
 * XML element that holds one designer name, taken from the element's text and published under the
 * local name "templateDesigner". The name is filled by parse or by the two-argument constructor,
 * set again by duplicate, and compared by nameEquals. getTemplateName returns the same field as
 * getDesignerName.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class TemplateDesignerCache extends AbstractXmlElement
{
    private String designerName;
    
    public final String getDesignerName() {
        return this.designerName;
    }
    
    public final void setDesignerName(final String value) {
        // A null value is ignored, so the previous name stays in place.
        if (value == null) {
            return;
        }
        this.designerName = value;
    }

    public TemplateDesignerCache() {
    }

    public TemplateDesignerCache(final TemplateElement parent, final String designerName) {
        ((TemplateNode) this).init(parent);
        // Assigned directly, so unlike setDesignerName this constructor can store null.
        this.designerName = designerName;
    }

    @Override
    public Object duplicate() {
        final TemplateDesignerCache result = (TemplateDesignerCache)super.duplicate();
        result.setDesignerName(this.getDesignerName());
        return result;
    }

    @Override
    void parse(final RenderContext2 context, final XmlNode element) {
        this.setDesignerName(context.readText(element));
        // The name is read from the element's text before super.parse runs.
        super.parse(context, element);
    }

    @Override
    AbstractXmlElement createInstance() {
        return new TemplateDesignerCache();
    }

    @Override
    public String getLocalName() {
        return TemplateDesignerCache.TEMPLATE_KEY;
    }

    public final String getTemplateName() {
        return this.designerName;
    }

    public final boolean nameEquals(final String value) {
        if (this.designerName == null) {
            return false;
        }
        // Reached only once a name is set; while the name is null the method returns false, even
        // if value is null too.
        return StringHelper.equals(this.designerName, value);
    }

    static final String TEMPLATE_KEY = "templateDesigner";
}
