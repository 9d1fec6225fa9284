/*
 * Defines the arc template element. The constructor registers six attributes with their defaults,
 * and createCopy yields a fresh default instance. The tag and parent methods tell the tree which
 * tag this element carries and which parent tags accept it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

class ArcElement extends XfaElement
{
    public ArcElement()
    {
        PropertyFactory.createObject(this, "hand", TypeConverter.wrapValue(FormValueMapper.LayoutKind.DEFAULT));
        PropertyFactory.createBoolean(this, "circular", false);
        PropertyFactory.createInt(this, "startAngle", 0);
        PropertyFactory.createInt(this, "sweepAngle", 360);
        PropertyFactory.createString(this, "use", StringHelper.DEFAULT_TYPE);
        PropertyFactory.createString(this, "usehref", StringHelper.DEFAULT_TYPE);
    }

    @Override
    public TemplateElement createCopy()
    {
        return new ArcElement();
    }

    static String getTagName2()
    {
        return "arc";
    }

    @Override
    public String getTagName()
    {
        return ArcElement.getTagName2();
    }

    /**
     * Only edge and fill tags are listed, so placing an arc under any other tag is judged against
     * just these two names.
     */
    @Override
    public String[] getAllowedParents()
    {
        return new String[]{
            EdgeElement.defaultTagName(),
            FillElement.elementName()};
    }
}
