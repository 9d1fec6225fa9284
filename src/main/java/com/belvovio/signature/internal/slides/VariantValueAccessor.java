/*
 * Converts between a ValueElement13's single typed child and a plain Java value: getValue picks
 * the reader from the child's element name, and setValue picks which child to create from the
 * value's runtime type. The five names strVal, intVal, fltVal, boolVal and clrVal go with string,
 * integer, float, boolean and color values.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.BooleanValue4;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ColorChoice5;
import com.belvovio.signature.internal.c.a.s.internal.markup2.FloatValue;
import com.belvovio.signature.internal.c.a.s.internal.markup2.IntValueElement6;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ValueElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ValueElement13;
import com.belvovio.signature.internal.util2.KeywordTable;

//<summary>
// Convenient methods for working with the ValueElement13 class
//</summary>
class VariantValueAccessor
{

    // Cached for fast access value keys list
    private static final KeywordTable valueKeys =
            new KeywordTable("strVal", "intVal", "fltVal", "boolVal", "clrVal");

    //<summary>
    // Gets value from xml value element
    //</summary>
    //<param name = "xmlItem" > xml value element instance</param>
    //<returns>Value object</returns>
    public static Object getValue(ValueElement13 xmlItem)
    {
        // The name's position in valueKeys selects the case, so the order in the KeywordTable must
        // match the case numbers; any result outside 0 to 4 reaches default and throws.
        switch (valueKeys.indexOf(xmlItem.getValue().getName()))
        {
            case 0:
                return ((ValueElement)xmlItem.getValue().getCopyTarget()).getVal();

            case 1:
                return ((IntValueElement6)xmlItem.getValue().getCopyTarget()).getValue();

            case 2:
                return ((FloatValue)xmlItem.getValue().getCopyTarget()).getValue();

            case 3:
                return ((BooleanValue4)xmlItem.getValue().getCopyTarget()).getValue();

            case 4:
                // Colors come back as a new ColorFormat with a null parent, filled from the stored
                // color choice, not as the stored element itself.
                ColorChoice5 value = ((ColorChoice5)xmlItem.getValue().getCopyTarget());
                ColorFormat parent = new ColorFormat(null);
                ColorFormatHelper.applyColorData(parent, value);
                return parent;

            default:
                throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception();
        }
    }

    //<summary>
    // Sets the variant value into ValueElement13 instance
    //</summary>
    //<param name = "obj" > value object</param>
    //<param name = "xmlItem" > xml value element instance</param>
    public static void setValue(Object obj, ValueElement13 xmlItem)
    {
        // Checks run in the order String, Integer, Float, Boolean, IColorFormat. Other boxed types
        // such as Long or Double, and null, for which instanceof is false, all throw.
        if (obj instanceof String)
            ((ValueElement)xmlItem.createValue("strVal").getCopyTarget()).setVal((String)obj);
        else if (obj instanceof Integer)
            ((IntValueElement6)xmlItem.createValue("intVal").getCopyTarget()).setValue((int)obj);
        else if (obj instanceof Float)
            ((FloatValue)xmlItem.createValue("fltVal").getCopyTarget()).setValue((float)obj);
        else if (obj instanceof Boolean)
            ((BooleanValue4)xmlItem.createValue("boolVal").getCopyTarget()).setValue((boolean)obj);
        else if (obj instanceof IColorFormat)
        {
            // applyColorDefault writes the color into the newly created clrVal child.
            ColorChoice5 cc = (ColorChoice5)xmlItem.createValue("clrVal").getCopyTarget();
            ColorFormatHelper.applyColorDefault((IColorFormat)obj, cc);
        }
        else
            throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception();
    }
}
