/*
 * Describes the oids template element. The constructor registers its type, use and usehref
 * attributes with defaults, and the overrides report its tag name and that its only allowed child
 * is the oid tag.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

class OidsElement extends XfaElement
{
    public OidsElement()
    {
        PropertyFactory.createObject(this, "type", TypeConverter.box(FormValueMapper.OidsType.DEFAULT));
        PropertyFactory.createString(this, "use", StringHelper.EMPTY);
        PropertyFactory.createString(this, "usehref", StringHelper.EMPTY);

    }

    @Override
    public TemplateElement createCopy()
    {
        // Creates a fresh element with default attributes; no attribute values are copied from
        // this one.
        return new OidsElement();
    }

    static String tagName()
    {
        return "oids";
    }

    @Override
    public String getTagName()
    {
        return tagName();
    }

    @Override
    public String[] getChildNames()
    {
        return new String[] {
               XfaOidTag.tagName()
        };
    }
}
