/*
 * Lets scripts read and write CSS2 style properties on an ICSS2Properties object through paired
 * accessors. Each getter reads one String property from the object and wraps it with the inherited
 * toScriptValue, and each setter unwraps the script value, converts it to String with
 * ValueConverter.changeType using a target type from TypeConverter.toType, and hands the result to
 * the matching setter. The mapper keeps no state of its own. The target object is passed into
 * every call, so one mapper instance can serve any number of style objects.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.ICSS2Properties;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

// Getter and setter pairs that copy CSS string properties to and from script values.
public class CssPropertyMapper extends ElementBinding2<ICSS2Properties> 
{

    /**
     * Converts the script value to a String before storing it, so the style object only ever
     * receives a String or null. If changeType returns a non-String object, the cast throws
     * ClassCastException. A null value argument fails at getValue with a NullPointerException.
     */
    private void setCaptionSide(ICSS2Properties obj, ScriptValue value) 
    {
        // The steps run in a fixed order: unwrap, convert, cast, then assign. If any earlier step
        // throws, setCaptionSide is never reached and the object keeps its previous value.
        obj.setCaptionSide((String) ValueConverter.changeType(value.getValue(), TypeConverter.toType(String.class)));
    }

    /**
     * The getter does no conversion of its own. Whatever getClear returns, null included, goes
     * straight to toScriptValue, so any mapping of null or empty strings happens there.
     */
    private ScriptValue getClear(ICSS2Properties obj) 
    {
        // The cast to Object sets the argument's static type, so overload resolution picks a
        // toScriptValue taking Object, not one taking a more specific type, if both exist. Every
        // getter here uses the same form.
        return toScriptValue((Object) obj.getClear());
    }

    private void setClear(ICSS2Properties obj, ScriptValue value) 
    {
        // As with every setter in this class, the script value is forced to String even for
        // properties whose CSS values are keywords or rectangles, and no validation of the text is
        // done here.
        obj.setClear((String) ValueConverter.changeType(value.getValue(), TypeConverter.toType(String.class)));
    }

    /**
     * Reads back what the object holds, which is not necessarily the script value last written
     * through setClip.
     */
    private ScriptValue getClip(ICSS2Properties obj) 
    {
        return toScriptValue((Object) obj.getClip());
    }

    private void setClip(ICSS2Properties obj, ScriptValue value) 
    {
        // The argument is evaluated in full before setClip runs, so a failed conversion leaves the
        // clip value untouched.
        obj.setClip((String) ValueConverter.changeType(value.getValue(), TypeConverter.toType(String.class)));
    }

    private ScriptValue getColor(ICSS2Properties obj) 
    {
        return toScriptValue((Object) obj.getColor());
    }

    /**
     * A script number or other non-string value reaches setColor only after changeType has turned
     * it into a String; the text it produces depends on ValueConverter.
     */
    private void setColor(ICSS2Properties obj, ScriptValue value) 
    {
        obj.setColor((String) ValueConverter.changeType(value.getValue(), TypeConverter.toType(String.class)));
    }

    private ScriptValue getContent(ICSS2Properties obj) 
    {
        return toScriptValue((Object) obj.getContent());
    }

    /**
     * Follows the same unwrap, convert and cast sequence as setCaptionSide; only the target
     * property differs.
     */
    private void setContent(ICSS2Properties obj, ScriptValue value) 
    {
        obj.setContent((String) ValueConverter.changeType(value.getValue(), TypeConverter.toType(String.class)));
    }

    private ScriptValue getCounterIncrement(ICSS2Properties obj) 
    {
        return toScriptValue((Object) obj.getCounterIncrement());
    }

    /**
     * Counter strings are stored as given after conversion; this mapper does not split or parse
     * them.
     */
    private void setCounterIncrement(ICSS2Properties obj, ScriptValue value) 
    {
        obj.setCounterIncrement((String) ValueConverter.changeType(value.getValue(), TypeConverter.toType(String.class)));
    }

    private ScriptValue getCounterReset(ICSS2Properties obj) 
    {
        return toScriptValue((Object) obj.getCounterReset());
    }

    /**
     * Mirrors setCounterIncrement, writing to the reset property and not the increment one.
     */
    private void setCounterReset(ICSS2Properties obj, ScriptValue value) 
    {
        obj.setCounterReset((String) ValueConverter.changeType(value.getValue(), TypeConverter.toType(String.class)));
    }

    private ScriptValue getCue(ICSS2Properties obj) 
    {
        return toScriptValue((Object) obj.getCue());
    }

    /**
     * Sets the shorthand cue property. Whether that also changes the cue-before and cue-after
     * values is up to the ICSS2Properties implementation, not this mapper.
     */
    private void setCue(ICSS2Properties obj, ScriptValue value) 
    {
        obj.setCue((String) ValueConverter.changeType(value.getValue(), TypeConverter.toType(String.class)));
    }

    private ScriptValue getCueAfter(ICSS2Properties obj) 
    {
        return toScriptValue((Object) obj.getCueAfter());
    }

    private void setCueAfter(ICSS2Properties obj, ScriptValue value) 
    {
        obj.setCueAfter((String) ValueConverter.changeType(value.getValue(), TypeConverter.toType(String.class)));
    }

    private ScriptValue getCueBefore(ICSS2Properties obj) 
    {
        return toScriptValue((Object) obj.getCueBefore());
    }

    private void setCueBefore(ICSS2Properties obj, ScriptValue value) 
    {
        obj.setCueBefore((String) ValueConverter.changeType(value.getValue(), TypeConverter.toType(String.class)));
    }

    /**
     * Returns the cursor text wrapped for the script side with no keyword checking.
     */
    private ScriptValue getCursor(ICSS2Properties obj) 
    {
        return toScriptValue((Object) obj.getCursor());
    }

    private void setCursor(ICSS2Properties obj, ScriptValue value) 
    {
        obj.setCursor((String) ValueConverter.changeType(value.getValue(), TypeConverter.toType(String.class)));
    }

    private ScriptValue getDirection(ICSS2Properties obj) 
    {
        return toScriptValue((Object) obj.getDirection());
    }

    private void setDirection(ICSS2Properties obj, ScriptValue value) 
    {
        obj.setDirection((String) ValueConverter.changeType(value.getValue(), TypeConverter.toType(String.class)));
    }

    private ScriptValue getDisplay(ICSS2Properties obj) 
    {
        return toScriptValue((Object) obj.getDisplay());
    }

    /**
     * The converted String goes through unchanged, so an invalid display keyword is passed on and
     * any rejection is left to setDisplay.
     */
    private void setDisplay(ICSS2Properties obj, ScriptValue value) 
    {
        obj.setDisplay((String) ValueConverter.changeType(value.getValue(), TypeConverter.toType(String.class)));
    }

    private ScriptValue getElevation(ICSS2Properties obj) 
    {
        return toScriptValue((Object) obj.getElevation());
    }

    private void setElevation(ICSS2Properties obj, ScriptValue value) 
    {
        obj.setElevation((String) ValueConverter.changeType(value.getValue(), TypeConverter.toType(String.class)));
    }

    private ScriptValue getEmptyCells(ICSS2Properties obj) 
    {
        return toScriptValue((Object) obj.getEmptyCells());
    }

    private void setEmptyCells(ICSS2Properties obj, ScriptValue value) 
    {
        obj.setEmptyCells((String) ValueConverter.changeType(value.getValue(), TypeConverter.toType(String.class)));
    }

    private ScriptValue getFloat(ICSS2Properties obj) 
    {
        return toScriptValue((Object) obj.getFloat());
    }

    /**
     * Maps the script name float onto getFloat and setFloat; the accessor pair follows the same
     * pattern as the others.
     */
    private void setFloat(ICSS2Properties obj, ScriptValue value) 
    {
        obj.setFloat((String) ValueConverter.changeType(value.getValue(), TypeConverter.toType(String.class)));
    }

    private ScriptValue getFont(ICSS2Properties obj) 
    {
        return toScriptValue((Object) obj.getFont());
    }

    /**
     * Writes the font shorthand as a single string; splitting it into family, size and the other
     * parts is left to the style object.
     */
    private void setFont(ICSS2Properties obj, ScriptValue value) 
    {
        obj.setFont((String) ValueConverter.changeType(value.getValue(), TypeConverter.toType(String.class)));
    }

    private ScriptValue getFontFamily(ICSS2Properties obj) 
    {
        return toScriptValue((Object) obj.getFontFamily());
    }

    private void setFontFamily(ICSS2Properties obj, ScriptValue value) 
    {
        obj.setFontFamily((String) ValueConverter.changeType(value.getValue(), TypeConverter.toType(String.class)));
    }

    private ScriptValue getFontSize(ICSS2Properties obj) 
    {
        return toScriptValue((Object) obj.getFontSize());
    }

    /**
     * A numeric script value such as a size count is not given a unit here; only the String form
     * from changeType is stored.
     */
    private void setFontSize(ICSS2Properties obj, ScriptValue value) 
    {
        obj.setFontSize((String) ValueConverter.changeType(value.getValue(), TypeConverter.toType(String.class)));
    }

    private ScriptValue getFontSizeAdjust(ICSS2Properties obj) 
    {
        return toScriptValue((Object) obj.getFontSizeAdjust());
    }

    private void setFontSizeAdjust(ICSS2Properties obj, ScriptValue value) 
    {
        // Same conversion path as setFontSize, writing the adjust property instead.
        obj.setFontSizeAdjust((String) ValueConverter.changeType(value.getValue(), TypeConverter.toType(String.class)));
    }

    private ScriptValue getFontStretch(ICSS2Properties obj) 
    {
        return toScriptValue((Object) obj.getFontStretch());
    }

    private void setFontStretch(ICSS2Properties obj, ScriptValue value) 
    {
        obj.setFontStretch((String) ValueConverter.changeType(value.getValue(), TypeConverter.toType(String.class)));
    }

    private ScriptValue getFontStyle(ICSS2Properties obj) 
    {
        return toScriptValue((Object) obj.getFontStyle());
    }

    private void setFontStyle(ICSS2Properties obj, ScriptValue value) 
    {
        obj.setFontStyle((String) ValueConverter.changeType(value.getValue(), TypeConverter.toType(String.class)));
    }

    private ScriptValue getFontVariant(ICSS2Properties obj) 
    {
        return toScriptValue((Object) obj.getFontVariant());
    }

    private void setFontVariant(ICSS2Properties obj, ScriptValue value) 
    {
        obj.setFontVariant((String) ValueConverter.changeType(value.getValue(), TypeConverter.toType(String.class)));
    }

    private ScriptValue getFontWeight(ICSS2Properties obj) 
    {
        return toScriptValue((Object) obj.getFontWeight());
    }

    private void setFontWeight(ICSS2Properties obj, ScriptValue value) 
    {
        obj.setFontWeight((String) ValueConverter.changeType(value.getValue(), TypeConverter.toType(String.class)));
    }

    private ScriptValue getHeight(ICSS2Properties obj) 
    {
        return toScriptValue((Object) obj.getHeight());
    }

    /**
     * Height, like every length property in this class, travels as text in both directions, so
     * script code reading it back gets a string and not a number.
     */
    private void setHeight(ICSS2Properties obj, ScriptValue value) 
    {
        obj.setHeight((String) ValueConverter.changeType(value.getValue(), TypeConverter.toType(String.class)));
    }

    private ScriptValue getLeft(ICSS2Properties obj) 
    {
        return toScriptValue((Object) obj.getLeft());
    }

    /**
     * Writes the left offset; the getter and setter for it form a symmetric pair like every other
     * property in this class.
     */
    private void setLeft(ICSS2Properties obj, ScriptValue value) 
    {
        obj.setLeft((String) ValueConverter.changeType(value.getValue(), TypeConverter.toType(String.class)));
    }

    private ScriptValue getLetterSpacing(ICSS2Properties obj) 
    {
        return toScriptValue((Object) obj.getLetterSpacing());
    }

    private void setLetterSpacing(ICSS2Properties obj, ScriptValue value) 
    {
        obj.setLetterSpacing((String) ValueConverter.changeType(value.getValue(), TypeConverter.toType(String.class)));
    }

    private ScriptValue getLineHeight(ICSS2Properties obj) 
    {
        return toScriptValue((Object) obj.getLineHeight());
    }

    private void setLineHeight(ICSS2Properties obj, ScriptValue value) 
    {
        // Line height keeps whatever unit or number text the conversion produces, with no
        // normalisation in this method.
        obj.setLineHeight((String) ValueConverter.changeType(value.getValue(), TypeConverter.toType(String.class)));
    }

    private ScriptValue getListStyle(ICSS2Properties obj) 
    {
        return toScriptValue((Object) obj.getListStyle());
    }

    /**
     * Sets the list-style shorthand; its image and position parts also have their own accessors
     * further down.
     */
    private void setListStyle(ICSS2Properties obj, ScriptValue value) 
    {
        obj.setListStyle((String) ValueConverter.changeType(value.getValue(), TypeConverter.toType(String.class)));
    }

    private ScriptValue getListStyleImage(ICSS2Properties obj) 
    {
        return toScriptValue((Object) obj.getListStyleImage());
    }

    private void setListStyleImage(ICSS2Properties obj, ScriptValue value) 
    {
        obj.setListStyleImage((String) ValueConverter.changeType(value.getValue(), TypeConverter.toType(String.class)));
    }

    private ScriptValue getListStylePosition(ICSS2Properties obj) 
    {
        return toScriptValue((Object) obj.getListStylePosition());
    }

    /**
     * The last setter in the class follows the same contract. The value must convert to String or
     * be null, otherwise the call throws before the object is changed.
     */
    private void setListStylePosition(ICSS2Properties obj, ScriptValue value) 
    {
        obj.setListStylePosition((String) ValueConverter.changeType(value.getValue(), TypeConverter.toType(String.class)));
    }

}
