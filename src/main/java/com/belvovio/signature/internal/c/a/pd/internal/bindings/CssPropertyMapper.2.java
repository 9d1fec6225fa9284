/*
 * Bridges the script engine and CSS2 property objects by converting each property value between
 * the two sides. Each getter reads one property from the ICSS2Properties object it is given and
 * wraps the result with the inherited toScriptValue. Each setter takes the script value's raw
 * payload, converts it to String through ValueConverter.changeType with a String type token, and
 * writes it to the matching property. The class declares no fields, and the target object arrives
 * as a parameter on every call, so the methods share no state and can be called in any order.
 * Every method is private, so this class provides no public entry point to them.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.ICSS2Properties;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

// Maps CSS2 properties to script values and back.
// Holds the getter and setter pairs for the azimuth, background, border and bottom properties.
public class CssPropertyMapper extends ElementBinding2<ICSS2Properties> {

    /**
     * Property strings go out through toScriptValue. The cast to Object makes the compiler pick
     * the overload of toScriptValue that takes Object rather than any more specific one, so all
     * getters here share one wrapping path.
     */
    private ScriptValue getAzimuth(ICSS2Properties properties) {
        return toScriptValue((Object) properties.getAzimuth());
    }

    /**
     * Setters unwrap with value.getValue(), so the ScriptValue wrapper itself never reaches the
     * properties object. changeType is asked for the String type, and the result is then cast to
     * String. If the conversion hands back something that is not a String, the cast throws
     * ClassCastException before the setter runs. A null result passes the cast and is written
     * through as null.
     */
    private void setAzimuth(ICSS2Properties properties, ScriptValue value) {
        properties.setAzimuth((String) ValueConverter.changeType(value.getValue(), TypeConverter.typeOf(String.class)));
    }

    /**
     * The background string is returned as the properties object reports it. This mapper does not
     * split it into its color, image, repeat, attachment or position parts.
     */
    private ScriptValue getBackground(ICSS2Properties properties) {
        return toScriptValue((Object) properties.getBackground());
    }

    /**
     * The converted string is handed over whole. Nothing is cached here, so a later getBackground
     * call asks the properties object again rather than echoing this string.
     */
    private void setBackground(ICSS2Properties properties, ScriptValue value) {
        properties.setBackground((String) ValueConverter.changeType(value.getValue(), TypeConverter.typeOf(String.class)));
    }

    private ScriptValue getBackgroundAttachment(ICSS2Properties properties) {
        return toScriptValue((Object) properties.getBackgroundAttachment());
    }

    /**
     * The value takes the same String conversion as every other setter. No keyword check happens
     * at this layer.
     */
    private void setBackgroundAttachment(ICSS2Properties properties, ScriptValue value) {
        properties.setBackgroundAttachment((String) ValueConverter.changeType(value.getValue(), TypeConverter.typeOf(String.class)));
    }

    private ScriptValue getBackgroundColor(ICSS2Properties properties) {
        return toScriptValue((Object) properties.getBackgroundColor());
    }

    private void setBackgroundColor(ICSS2Properties properties, ScriptValue value) {
        // Colors travel as plain strings. This mapper neither parses nor normalizes the color text
        // in either direction.
        properties.setBackgroundColor((String) ValueConverter.changeType(value.getValue(), TypeConverter.typeOf(String.class)));
    }

    private ScriptValue getBackgroundImage(ICSS2Properties properties) {
        return toScriptValue((Object) properties.getBackgroundImage());
    }

    private void setBackgroundImage(ICSS2Properties properties, ScriptValue value) {
        // The image value is passed through as text. Any resolving of it is left to the properties
        // object.
        properties.setBackgroundImage((String) ValueConverter.changeType(value.getValue(), TypeConverter.typeOf(String.class)));
    }

    private ScriptValue getBackgroundPosition(ICSS2Properties properties) {
        return toScriptValue((Object) properties.getBackgroundPosition());
    }

    private void setBackgroundPosition(ICSS2Properties properties, ScriptValue value) {
        // Position is written as a single string, even when the text holds two coordinates.
        properties.setBackgroundPosition((String) ValueConverter.changeType(value.getValue(), TypeConverter.typeOf(String.class)));
    }

    private ScriptValue getBackgroundRepeat(ICSS2Properties properties) {
        return toScriptValue((Object) properties.getBackgroundRepeat());
    }

    private void setBackgroundRepeat(ICSS2Properties properties, ScriptValue value) {
        // The repeat keyword is stored as given after conversion. Nothing here checks it against
        // an allowed set.
        properties.setBackgroundRepeat((String) ValueConverter.changeType(value.getValue(), TypeConverter.typeOf(String.class)));
    }

    private ScriptValue getBorder(ICSS2Properties properties) {
        return toScriptValue((Object) properties.getBorder());
    }

    /**
     * The border string goes to setBorder unchanged. Whether the side or part properties read
     * below reflect it depends only on the properties object.
     */
    private void setBorder(ICSS2Properties properties, ScriptValue value) {
        properties.setBorder((String) ValueConverter.changeType(value.getValue(), TypeConverter.typeOf(String.class)));
    }

    private ScriptValue getBorderCollapse(ICSS2Properties properties) {
        return toScriptValue((Object) properties.getBorderCollapse());
    }

    private void setBorderCollapse(ICSS2Properties properties, ScriptValue value) {
        // Collapse mode is converted to String like every other property, even though it is a
        // keyword.
        properties.setBorderCollapse((String) ValueConverter.changeType(value.getValue(), TypeConverter.typeOf(String.class)));
    }

    private ScriptValue getBorderColor(ICSS2Properties properties) {
        return toScriptValue((Object) properties.getBorderColor());
    }

    private void setBorderColor(ICSS2Properties properties, ScriptValue value) {
        properties.setBorderColor((String) ValueConverter.changeType(value.getValue(), TypeConverter.typeOf(String.class)));
    }

    private ScriptValue getBorderSpacing(ICSS2Properties properties) {
        return toScriptValue((Object) properties.getBorderSpacing());
    }

    private void setBorderSpacing(ICSS2Properties properties, ScriptValue value) {
        // Spacing is kept as one string, even when it holds separate horizontal and vertical
        // lengths.
        properties.setBorderSpacing((String) ValueConverter.changeType(value.getValue(), TypeConverter.typeOf(String.class)));
    }

    private ScriptValue getBorderStyle(ICSS2Properties properties) {
        return toScriptValue((Object) properties.getBorderStyle());
    }

    private void setBorderStyle(ICSS2Properties properties, ScriptValue value) {
        // This style setter covers all four sides at once. The per-side style setters further down
        // write one side each.
        properties.setBorderStyle((String) ValueConverter.changeType(value.getValue(), TypeConverter.typeOf(String.class)));
    }

    /**
     * The per-side groups that follow (border, color, style and width) each list their sides in
     * the order top, right, bottom, left. Adding a new side-specific property in the same order
     * keeps the groups easy to check against each other.
     */
    private ScriptValue getBorderTop(ICSS2Properties properties) {
        return toScriptValue((Object) properties.getBorderTop());
    }

    private void setBorderTop(ICSS2Properties properties, ScriptValue value) {
        // The top border string is forwarded without any check that it names a width, style or
        // color.
        properties.setBorderTop((String) ValueConverter.changeType(value.getValue(), TypeConverter.typeOf(String.class)));
    }

    private ScriptValue getBorderRight(ICSS2Properties properties) {
        return toScriptValue((Object) properties.getBorderRight());
    }

    private void setBorderRight(ICSS2Properties properties, ScriptValue value) {
        properties.setBorderRight((String) ValueConverter.changeType(value.getValue(), TypeConverter.typeOf(String.class)));
    }

    private ScriptValue getBorderBottom(ICSS2Properties properties) {
        return toScriptValue((Object) properties.getBorderBottom());
    }

    private void setBorderBottom(ICSS2Properties properties, ScriptValue value) {
        // The method body matches the other sides; only the target property changes.
        properties.setBorderBottom((String) ValueConverter.changeType(value.getValue(), TypeConverter.typeOf(String.class)));
    }

    private ScriptValue getBorderLeft(ICSS2Properties properties) {
        return toScriptValue((Object) properties.getBorderLeft());
    }

    private void setBorderLeft(ICSS2Properties properties, ScriptValue value) {
        properties.setBorderLeft((String) ValueConverter.changeType(value.getValue(), TypeConverter.typeOf(String.class)));
    }

    private ScriptValue getBorderTopColor(ICSS2Properties properties) {
        return toScriptValue((Object) properties.getBorderTopColor());
    }

    private void setBorderTopColor(ICSS2Properties properties, ScriptValue value) {
        // This group covers color per side. Each method reads or writes only that side's color
        // property.
        properties.setBorderTopColor((String) ValueConverter.changeType(value.getValue(), TypeConverter.typeOf(String.class)));
    }

    private ScriptValue getBorderRightColor(ICSS2Properties properties) {
        return toScriptValue((Object) properties.getBorderRightColor());
    }

    private void setBorderRightColor(ICSS2Properties properties, ScriptValue value) {
        properties.setBorderRightColor((String) ValueConverter.changeType(value.getValue(), TypeConverter.typeOf(String.class)));
    }

    private ScriptValue getBorderBottomColor(ICSS2Properties properties) {
        return toScriptValue((Object) properties.getBorderBottomColor());
    }

    private void setBorderBottomColor(ICSS2Properties properties, ScriptValue value) {
        // A converted string of any content is accepted here. Checking it against a color form is
        // not done in this class.
        properties.setBorderBottomColor((String) ValueConverter.changeType(value.getValue(), TypeConverter.typeOf(String.class)));
    }

    private ScriptValue getBorderLeftColor(ICSS2Properties properties) {
        return toScriptValue((Object) properties.getBorderLeftColor());
    }

    private void setBorderLeftColor(ICSS2Properties properties, ScriptValue value) {
        properties.setBorderLeftColor((String) ValueConverter.changeType(value.getValue(), TypeConverter.typeOf(String.class)));
    }

    private ScriptValue getBorderTopStyle(ICSS2Properties properties) {
        return toScriptValue((Object) properties.getBorderTopStyle());
    }

    private void setBorderTopStyle(ICSS2Properties properties, ScriptValue value) {
        // Per-side style values follow the same conversion and cast as setBorderStyle.
        properties.setBorderTopStyle((String) ValueConverter.changeType(value.getValue(), TypeConverter.typeOf(String.class)));
    }

    private ScriptValue getBorderRightStyle(ICSS2Properties properties) {
        return toScriptValue((Object) properties.getBorderRightStyle());
    }

    private void setBorderRightStyle(ICSS2Properties properties, ScriptValue value) {
        properties.setBorderRightStyle((String) ValueConverter.changeType(value.getValue(), TypeConverter.typeOf(String.class)));
    }

    private ScriptValue getBorderBottomStyle(ICSS2Properties properties) {
        return toScriptValue((Object) properties.getBorderBottomStyle());
    }

    private void setBorderBottomStyle(ICSS2Properties properties, ScriptValue value) {
        // Only the bottom side is written here; the other sides' style properties are not touched
        // by this call.
        properties.setBorderBottomStyle((String) ValueConverter.changeType(value.getValue(), TypeConverter.typeOf(String.class)));
    }

    private ScriptValue getBorderLeftStyle(ICSS2Properties properties) {
        return toScriptValue((Object) properties.getBorderLeftStyle());
    }

    private void setBorderLeftStyle(ICSS2Properties properties, ScriptValue value) {
        properties.setBorderLeftStyle((String) ValueConverter.changeType(value.getValue(), TypeConverter.typeOf(String.class)));
    }

    private ScriptValue getBorderTopWidth(ICSS2Properties properties) {
        return toScriptValue((Object) properties.getBorderTopWidth());
    }

    private void setBorderTopWidth(ICSS2Properties properties, ScriptValue value) {
        // Widths stay strings, so a script number is turned to text by changeType rather than
        // stored as a numeric length.
        properties.setBorderTopWidth((String) ValueConverter.changeType(value.getValue(), TypeConverter.typeOf(String.class)));
    }

    private ScriptValue getBorderRightWidth(ICSS2Properties properties) {
        return toScriptValue((Object) properties.getBorderRightWidth());
    }

    private void setBorderRightWidth(ICSS2Properties properties, ScriptValue value) {
        properties.setBorderRightWidth((String) ValueConverter.changeType(value.getValue(), TypeConverter.typeOf(String.class)));
    }

    private ScriptValue getBorderBottomWidth(ICSS2Properties properties) {
        return toScriptValue((Object) properties.getBorderBottomWidth());
    }

    private void setBorderBottomWidth(ICSS2Properties properties, ScriptValue value) {
        // Like the other width setters, this one stores text. Any unit the text carries is kept
        // inside the string.
        properties.setBorderBottomWidth((String) ValueConverter.changeType(value.getValue(), TypeConverter.typeOf(String.class)));
    }

    private ScriptValue getBorderLeftWidth(ICSS2Properties properties) {
        return toScriptValue((Object) properties.getBorderLeftWidth());
    }

    private void setBorderLeftWidth(ICSS2Properties properties, ScriptValue value) {
        properties.setBorderLeftWidth((String) ValueConverter.changeType(value.getValue(), TypeConverter.typeOf(String.class)));
    }

    /**
     * The combined width getter comes after the four per-side width pairs. It reads a property
     * separate from them in ICSS2Properties.
     */
    private ScriptValue getBorderWidth(ICSS2Properties properties) {
        return toScriptValue((Object) properties.getBorderWidth());
    }

    private void setBorderWidth(ICSS2Properties properties, ScriptValue value) {
        // Writing the combined width uses the same String path. Consistency with the four side
        // widths is left to the properties object.
        properties.setBorderWidth((String) ValueConverter.changeType(value.getValue(), TypeConverter.typeOf(String.class)));
    }

    /**
     * Bottom here is the positioning offset, read through the same wrap as the border properties
     * above.
     */
    private ScriptValue getBottom(ICSS2Properties properties) {
        return toScriptValue((Object) properties.getBottom());
    }

    private void setBottom(ICSS2Properties properties, ScriptValue value) {
        // The offset is stored as text, so lengths and keywords pass through alike.
        properties.setBottom((String) ValueConverter.changeType(value.getValue(), TypeConverter.typeOf(String.class)));
    }

    /**
     * Caption side is read through the same toScriptValue path as the others. This class declares
     * no matching setter for it.
     */
    private ScriptValue getCaptionSide(ICSS2Properties properties) {
        return toScriptValue((Object) properties.getCaptionSide());
    }

}
