/*
 * Connects a script engine to a CSS2 style declaration, one property at a time, through a getter
 * and setter pair for each property. Getters read a property from the ICSS2Properties node they
 * are given and wrap the result with the inherited toScriptValue. Setters unwrap the incoming
 * ScriptValue, convert it toward String with ValueConverter.changeType, and pass the result to the
 * node's matching setter. No field is declared here, so each call acts only on the node passed in,
 * and the mapper keeps no per-node state between calls.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.ICSS2Properties;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

// Exposes the CSS2 property accessors as script values.
public class CssPropertyMapper extends ElementBinding2<ICSS2Properties>
{
    /**
     * Like each setter below, the converted value is evaluated as the argument before
     * node.setPitch runs, so an exception from changeType or from the cast leaves the node's pitch
     * as it was.
     */
    private void setPitch(ICSS2Properties node, ScriptValue value)
    {
        // The String target comes from TypeConverter.typeOf. The static type of changeType's
        // result is Object, so the (String) cast is needed to reach the setter. A non-null result
        // that is not a String throws ClassCastException here, while a null result passes the cast
        // unchanged.
        node.setPitch((String)ValueConverter.changeType(value.getValue(), TypeConverter.typeOf(String.class)));
    }

    private ScriptValue getPitchRange(ICSS2Properties node)
    {
        // The (Object) cast fixes the argument's static type, so overload resolution picks a
        // toScriptValue that accepts Object, whatever type getPitchRange declares.
        return toScriptValue((Object)node.getPitchRange());
    }

    private void setPitchRange(ICSS2Properties node, ScriptValue value)
    {
        // value.getValue() extracts the raw payload. Only that payload, after conversion, reaches
        // the node, and the ScriptValue wrapper itself is never handed to the node.
        node.setPitchRange((String)ValueConverter.changeType(value.getValue(), TypeConverter.typeOf(String.class)));
    }

    private ScriptValue getPlayDuring(ICSS2Properties node)
    {
        return toScriptValue((Object)node.getPlayDuring());
    }

    private void setPlayDuring(ICSS2Properties node, ScriptValue value)
    {
        node.setPlayDuring((String)ValueConverter.changeType(value.getValue(), TypeConverter.typeOf(String.class)));
    }

    private ScriptValue getPosition(ICSS2Properties node)
    {
        // Reads go to the node on every call because this mapper caches nothing, so a script sees
        // whatever the node reports at the moment of the read.
        return toScriptValue((Object)node.getPosition());
    }

    private void setPosition(ICSS2Properties node, ScriptValue value)
    {
        node.setPosition((String)ValueConverter.changeType(value.getValue(), TypeConverter.typeOf(String.class)));
    }

    private ScriptValue getQuotes(ICSS2Properties node)
    {
        return toScriptValue((Object)node.getQuotes());
    }

    private void setQuotes(ICSS2Properties node, ScriptValue value)
    {
        // A compound value such as a list of quote pairs reaches the node as a single string. This
        // method does not split or check it, so any parsing is left to the node's setQuotes.
        node.setQuotes((String)ValueConverter.changeType(value.getValue(), TypeConverter.typeOf(String.class)));
    }

    private ScriptValue getRichness(ICSS2Properties node)
    {
        return toScriptValue((Object)node.getRichness());
    }

    private void setRichness(ICSS2Properties node, ScriptValue value)
    {
        node.setRichness((String)ValueConverter.changeType(value.getValue(), TypeConverter.typeOf(String.class)));
    }

    private ScriptValue getRight(ICSS2Properties node)
    {
        return toScriptValue((Object)node.getRight());
    }

    private void setRight(ICSS2Properties node, ScriptValue value)
    {
        // Offsets such as right, top and width are plain strings here as well. This method neither
        // adds nor checks units, so a bare number arrives as whatever String changeType produces.
        node.setRight((String)ValueConverter.changeType(value.getValue(), TypeConverter.typeOf(String.class)));
    }

    private ScriptValue getSize(ICSS2Properties node)
    {
        return toScriptValue((Object)node.getSize());
    }

    private void setSize(ICSS2Properties node, ScriptValue value)
    {
        node.setSize((String)ValueConverter.changeType(value.getValue(), TypeConverter.typeOf(String.class)));
    }

    private ScriptValue getSpeak(ICSS2Properties node)
    {
        return toScriptValue((Object)node.getSpeak());
    }

    private void setSpeak(ICSS2Properties node, ScriptValue value)
    {
        // Aural properties, including speak, speech rate, stress, voice family and volume, take
        // the same String path as the visual ones. The mapper draws no distinction between the two
        // groups.
        node.setSpeak((String)ValueConverter.changeType(value.getValue(), TypeConverter.typeOf(String.class)));
    }

    private ScriptValue getSpeakHeader(ICSS2Properties node)
    {
        return toScriptValue((Object)node.getSpeakHeader());
    }

    private void setSpeakHeader(ICSS2Properties node, ScriptValue value)
    {
        node.setSpeakHeader((String)ValueConverter.changeType(value.getValue(), TypeConverter.typeOf(String.class)));
    }

    private ScriptValue getSpeakNumeral(ICSS2Properties node)
    {
        return toScriptValue((Object)node.getSpeakNumeral());
    }

    private void setSpeakNumeral(ICSS2Properties node, ScriptValue value)
    {
        node.setSpeakNumeral((String)ValueConverter.changeType(value.getValue(), TypeConverter.typeOf(String.class)));
    }

    private ScriptValue getSpeakPunctuation(ICSS2Properties node)
    {
        return toScriptValue((Object)node.getSpeakPunctuation());
    }

    private void setSpeakPunctuation(ICSS2Properties node, ScriptValue value)
    {
        node.setSpeakPunctuation((String)ValueConverter.changeType(value.getValue(), TypeConverter.typeOf(String.class)));
    }

    private ScriptValue getSpeechRate(ICSS2Properties node)
    {
        return toScriptValue((Object)node.getSpeechRate());
    }

    private void setSpeechRate(ICSS2Properties node, ScriptValue value)
    {
        node.setSpeechRate((String)ValueConverter.changeType(value.getValue(), TypeConverter.typeOf(String.class)));
    }

    private ScriptValue getStress(ICSS2Properties node)
    {
        return toScriptValue((Object)node.getStress());
    }

    private void setStress(ICSS2Properties node, ScriptValue value)
    {
        node.setStress((String)ValueConverter.changeType(value.getValue(), TypeConverter.typeOf(String.class)));
    }

    private ScriptValue getTableLayout(ICSS2Properties node)
    {
        return toScriptValue((Object)node.getTableLayout());
    }

    private void setTableLayout(ICSS2Properties node, ScriptValue value)
    {
        // If changeType throws while a script writes tableLayout, node.setTableLayout is never
        // entered, and the exception propagates out of this method with nothing caught here.
        node.setTableLayout((String)ValueConverter.changeType(value.getValue(), TypeConverter.typeOf(String.class)));
    }

    private ScriptValue getTextAlign(ICSS2Properties node)
    {
        return toScriptValue((Object)node.getTextAlign());
    }

    private void setTextAlign(ICSS2Properties node, ScriptValue value)
    {
        node.setTextAlign((String)ValueConverter.changeType(value.getValue(), TypeConverter.typeOf(String.class)));
    }

    private ScriptValue getTextDecoration(ICSS2Properties node)
    {
        return toScriptValue((Object)node.getTextDecoration());
    }

    private void setTextDecoration(ICSS2Properties node, ScriptValue value)
    {
        node.setTextDecoration((String)ValueConverter.changeType(value.getValue(), TypeConverter.typeOf(String.class)));
    }

    private ScriptValue getTextIndent(ICSS2Properties node)
    {
        return toScriptValue((Object)node.getTextIndent());
    }

    private void setTextIndent(ICSS2Properties node, ScriptValue value)
    {
        node.setTextIndent((String)ValueConverter.changeType(value.getValue(), TypeConverter.typeOf(String.class)));
    }

    private ScriptValue getTextShadow(ICSS2Properties node)
    {
        return toScriptValue((Object)node.getTextShadow());
    }

    private void setTextShadow(ICSS2Properties node, ScriptValue value)
    {
        node.setTextShadow((String)ValueConverter.changeType(value.getValue(), TypeConverter.typeOf(String.class)));
    }

    private ScriptValue getTextTransform(ICSS2Properties node)
    {
        return toScriptValue((Object)node.getTextTransform());
    }

    private void setTextTransform(ICSS2Properties node, ScriptValue value)
    {
        node.setTextTransform((String)ValueConverter.changeType(value.getValue(), TypeConverter.typeOf(String.class)));
    }

    private ScriptValue getTop(ICSS2Properties node)
    {
        return toScriptValue((Object)node.getTop());
    }

    private void setTop(ICSS2Properties node, ScriptValue value)
    {
        node.setTop((String)ValueConverter.changeType(value.getValue(), TypeConverter.typeOf(String.class)));
    }

    private ScriptValue getUnicodeBidi(ICSS2Properties node)
    {
        // The getter does no conversion of its own. The node's value goes straight into
        // toScriptValue, so the shape the script sees depends entirely on that helper.
        return toScriptValue((Object)node.getUnicodeBidi());
    }

    private void setUnicodeBidi(ICSS2Properties node, ScriptValue value)
    {
        node.setUnicodeBidi((String)ValueConverter.changeType(value.getValue(), TypeConverter.typeOf(String.class)));
    }

    private ScriptValue getVerticalAlign(ICSS2Properties node)
    {
        return toScriptValue((Object)node.getVerticalAlign());
    }

    private void setVerticalAlign(ICSS2Properties node, ScriptValue value)
    {
        node.setVerticalAlign((String)ValueConverter.changeType(value.getValue(), TypeConverter.typeOf(String.class)));
    }

    private ScriptValue getVisibility(ICSS2Properties node)
    {
        return toScriptValue((Object)node.getVisibility());
    }

    private void setVisibility(ICSS2Properties node, ScriptValue value)
    {
        node.setVisibility((String)ValueConverter.changeType(value.getValue(), TypeConverter.typeOf(String.class)));
    }

    private ScriptValue getVoiceFamily(ICSS2Properties node)
    {
        return toScriptValue((Object)node.getVoiceFamily());
    }

    private void setVoiceFamily(ICSS2Properties node, ScriptValue value)
    {
        node.setVoiceFamily((String)ValueConverter.changeType(value.getValue(), TypeConverter.typeOf(String.class)));
    }

    private ScriptValue getVolume(ICSS2Properties node)
    {
        return toScriptValue((Object)node.getVolume());
    }

    private void setVolume(ICSS2Properties node, ScriptValue value)
    {
        node.setVolume((String)ValueConverter.changeType(value.getValue(), TypeConverter.typeOf(String.class)));
    }

    private ScriptValue getWhiteSpace(ICSS2Properties node)
    {
        return toScriptValue((Object)node.getWhiteSpace());
    }

    private void setWhiteSpace(ICSS2Properties node, ScriptValue value)
    {
        node.setWhiteSpace((String)ValueConverter.changeType(value.getValue(), TypeConverter.typeOf(String.class)));
    }

    private ScriptValue getWidows(ICSS2Properties node)
    {
        return toScriptValue((Object)node.getWidows());
    }

    private void setWidows(ICSS2Properties node, ScriptValue value)
    {
        // Widows is numeric in CSS, yet this setter still converts to String. The node therefore
        // receives a String rather than a number, even when the script assigned a numeric value.
        node.setWidows((String)ValueConverter.changeType(value.getValue(), TypeConverter.typeOf(String.class)));
    }

    private ScriptValue getWidth(ICSS2Properties node)
    {
        return toScriptValue((Object)node.getWidth());
    }

    private void setWidth(ICSS2Properties node, ScriptValue value)
    {
        node.setWidth((String)ValueConverter.changeType(value.getValue(), TypeConverter.typeOf(String.class)));
    }

    private ScriptValue getWordSpacing(ICSS2Properties node)
    {
        return toScriptValue((Object)node.getWordSpacing());
    }

    private void setWordSpacing(ICSS2Properties node, ScriptValue value)
    {
        node.setWordSpacing((String)ValueConverter.changeType(value.getValue(), TypeConverter.typeOf(String.class)));
    }

    private ScriptValue getZIndex(ICSS2Properties node)
    {
        // z-index is returned through the same Object cast, and this method applies no conversion
        // to a number before wrapping.
        return toScriptValue((Object)node.getZIndex());
    }

    private void setZIndex(ICSS2Properties node, ScriptValue value)
    {
        // A new property needs a getter and setter pair of this same shape, and ICSS2Properties
        // must declare both accessors for the pair to compile.
        node.setZIndex((String)ValueConverter.changeType(value.getValue(), TypeConverter.typeOf(String.class)));
    }

}
