/*
 * Maps a tag type signature to a new, unread instance of the matching TagType subclass, which the
 * caller must then read. TagType.create and the LUT curve readers both build their objects through
 * it.
 */
package com.belvovio.signature.internal.imaging.engine.core.graphics.tagtypes;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.imaging.engine.core.graphics.exceptions.NotSupportedException3;
import com.belvovio.signature.internal.c.a.a.g.labcolor.IccMath;

final class TagTypeFactory
{
    public static TagType create(final int signature)
    {
        TagType ret;

        switch (signature)
        {
            // The code that IccMath names XyzType gets XyzTag2, while the S15Fixed16ArrayType code
            // and one other code get XyzTag.
            case 1482250784:
            {
                ret = new XyzTag2();
                break;
            }
            case 1667785060:
            case 1936077618:
            {
                ret = new XyzTag();
                break;
            }
            case 1885434465:
            {
                ret = new ParametricCurveTag();
                break;
            }
            case 1668641398:
            {
                ret = new CurveTag();
                break;
            }
            case 1835430961:
            {
                ret = new Lut8Tag();
                break;
            }
            case 1835430962:
            {
                ret = new Lut16Tag();
                break;
            }
            case 1832993312:
            {
                ret = new LutAtoBTag();
                break;
            }
            case 1833058592:
            {
                ret = new LutBtoATag();
                break;
            }
            case 1936287520:
            {
                ret = new SignatureTag();
                break;
            }
            default:
            {
                // The message depends on IccMath.getTagTypeName. A listed but unsupported type,
                // such as the one named TextType, is named in the message, while a code that
                // getTagTypeName does not list makes getTagTypeName throw its own
                // NotSupportedException3 first.
                throw new NotSupportedException3(StringUtils.format("Tag type {0} is not supported", new Object[]{ IccMath.getTagTypeName(signature)}));
            }
        }
        return ret;
    }
}
