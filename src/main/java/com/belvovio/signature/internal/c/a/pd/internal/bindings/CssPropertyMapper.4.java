/*
 * Script values are bridged to and from the string-valued CSS2 properties of an ICSS2Properties
 * object. Each getter reads one property from the object it is handed and wraps the result with
 * the inherited toScriptValue. Each setter unwraps the script value, converts the raw value to a
 * String through ValueConverter with a String TypeConverter, and hands that text to the matching
 * property setter. The class keeps no fields, so each pair acts only on the css argument of its
 * own call and pairs can be called in any order.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.ICSS2Properties;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;

// Getter and setter pairs that expose CSS2 properties as script values: list style type,
// margin, marker, min and max size, outline, padding, page break and pause properties.
public class CssPropertyMapper extends ElementBinding<ICSS2Properties>
{
	/**
	 * Reads list-style-type and wraps it for script code; the cast to Object makes the call bind
	 * to the Object-typed toScriptValue, so the getter's declared return type does not affect
	 * which wrapper is used.
	 */
	private ScriptValue getListStyleType(ICSS2Properties css)
	{
		return this.toScriptValue((Object) css.getListStyleType());
	}
	/**
	 * Every setter here follows the same three steps: take the raw payload from the ScriptValue,
	 * convert it with a String TypeConverter, then cast the result to String. A null value
	 * argument fails at value.getValue() before the css object is touched, and a conversion result
	 * that is not a String fails at the cast, so the property is left as it was in both cases.
	 */
	private void setListStyleType(ICSS2Properties css, ScriptValue value)
	{
		css.setListStyleType((String) ValueConverter.convert(value.getValue(), TypeConverter.forClass(String.class)));
	}
	/**
	 * Returns the margin shorthand as one script value; the four side getters below read their
	 * sides one by one.
	 */
	private ScriptValue getMargin(ICSS2Properties css)
	{
		return this.toScriptValue((Object) css.getMargin());
	}
	/**
	 * Writes the margin shorthand as a single string; the string is passed on unsplit, so any
	 * effect on the four sides depends on the css object's own setMargin.
	 */
	private void setMargin(ICSS2Properties css, ScriptValue value)
	{
		css.setMargin((String) ValueConverter.convert(value.getValue(), TypeConverter.forClass(String.class)));
	}
	/**
	 * The side getters and setters for top, right, bottom and left differ only in which
	 * ICSS2Properties accessor they call; a change to one should be copied to all four.
	 */
	private ScriptValue getMarginTop(ICSS2Properties css)
	{
		return this.toScriptValue((Object) css.getMarginTop());
	}
	private void setMarginTop(ICSS2Properties css, ScriptValue value)
	{
		css.setMarginTop((String) ValueConverter.convert(value.getValue(), TypeConverter.forClass(String.class)));
	}
	private ScriptValue getMarginRight(ICSS2Properties css)
	{
		return this.toScriptValue((Object) css.getMarginRight());
	}
	private void setMarginRight(ICSS2Properties css, ScriptValue value)
	{
		css.setMarginRight((String) ValueConverter.convert(value.getValue(), TypeConverter.forClass(String.class)));
	}
	private ScriptValue getMarginBottom(ICSS2Properties css)
	{
		return this.toScriptValue((Object) css.getMarginBottom());
	}
	private void setMarginBottom(ICSS2Properties css, ScriptValue value)
	{
		css.setMarginBottom((String) ValueConverter.convert(value.getValue(), TypeConverter.forClass(String.class)));
	}
	private ScriptValue getMarginLeft(ICSS2Properties css)
	{
		return this.toScriptValue((Object) css.getMarginLeft());
	}
	private void setMarginLeft(ICSS2Properties css, ScriptValue value)
	{
		css.setMarginLeft((String) ValueConverter.convert(value.getValue(), TypeConverter.forClass(String.class)));
	}
	/**
	 * Marker offset and marks go through the same String conversion as the size properties, with
	 * no check on the value.
	 */
	private ScriptValue getMarkerOffset(ICSS2Properties css)
	{
		return this.toScriptValue((Object) css.getMarkerOffset());
	}
	private void setMarkerOffset(ICSS2Properties css, ScriptValue value)
	{
		css.setMarkerOffset((String) ValueConverter.convert(value.getValue(), TypeConverter.forClass(String.class)));
	}
	private ScriptValue getMarks(ICSS2Properties css)
	{
		return this.toScriptValue((Object) css.getMarks());
	}
	private void setMarks(ICSS2Properties css, ScriptValue value)
	{
		css.setMarks((String) ValueConverter.convert(value.getValue(), TypeConverter.forClass(String.class)));
	}
	/**
	 * Max and min height and width use the same getter and setter shape, so units must already be
	 * part of the text the script assigns.
	 */
	private ScriptValue getMaxHeight(ICSS2Properties css)
	{
		return this.toScriptValue((Object) css.getMaxHeight());
	}
	private void setMaxHeight(ICSS2Properties css, ScriptValue value)
	{
		css.setMaxHeight((String) ValueConverter.convert(value.getValue(), TypeConverter.forClass(String.class)));
	}
	private ScriptValue getMaxWidth(ICSS2Properties css)
	{
		return this.toScriptValue((Object) css.getMaxWidth());
	}
	private void setMaxWidth(ICSS2Properties css, ScriptValue value)
	{
		css.setMaxWidth((String) ValueConverter.convert(value.getValue(), TypeConverter.forClass(String.class)));
	}
	private ScriptValue getMinHeight(ICSS2Properties css)
	{
		return this.toScriptValue((Object) css.getMinHeight());
	}
	private void setMinHeight(ICSS2Properties css, ScriptValue value)
	{
		css.setMinHeight((String) ValueConverter.convert(value.getValue(), TypeConverter.forClass(String.class)));
	}
	private ScriptValue getMinWidth(ICSS2Properties css)
	{
		return this.toScriptValue((Object) css.getMinWidth());
	}
	private void setMinWidth(ICSS2Properties css, ScriptValue value)
	{
		css.setMinWidth((String) ValueConverter.convert(value.getValue(), TypeConverter.forClass(String.class)));
	}
	/**
	 * Orphans is handled as a string like the other properties: the setter passes text, not an
	 * integer, to setOrphans.
	 */
	private ScriptValue getOrphans(ICSS2Properties css)
	{
		return this.toScriptValue((Object) css.getOrphans());
	}
	private void setOrphans(ICSS2Properties css, ScriptValue value)
	{
		css.setOrphans((String) ValueConverter.convert(value.getValue(), TypeConverter.forClass(String.class)));
	}
	/**
	 * Outline shorthand first, then its color, style and width parts, each read and written as
	 * independent strings.
	 */
	private ScriptValue getOutline(ICSS2Properties css)
	{
		return this.toScriptValue((Object) css.getOutline());
	}
	private void setOutline(ICSS2Properties css, ScriptValue value)
	{
		css.setOutline((String) ValueConverter.convert(value.getValue(), TypeConverter.forClass(String.class)));
	}
	private ScriptValue getOutlineColor(ICSS2Properties css)
	{
		return this.toScriptValue((Object) css.getOutlineColor());
	}
	private void setOutlineColor(ICSS2Properties css, ScriptValue value)
	{
		css.setOutlineColor((String) ValueConverter.convert(value.getValue(), TypeConverter.forClass(String.class)));
	}
	private ScriptValue getOutlineStyle(ICSS2Properties css)
	{
		return this.toScriptValue((Object) css.getOutlineStyle());
	}
	private void setOutlineStyle(ICSS2Properties css, ScriptValue value)
	{
		css.setOutlineStyle((String) ValueConverter.convert(value.getValue(), TypeConverter.forClass(String.class)));
	}
	private ScriptValue getOutlineWidth(ICSS2Properties css)
	{
		return this.toScriptValue((Object) css.getOutlineWidth());
	}
	private void setOutlineWidth(ICSS2Properties css, ScriptValue value)
	{
		css.setOutlineWidth((String) ValueConverter.convert(value.getValue(), TypeConverter.forClass(String.class)));
	}
	/**
	 * Overflow follows the same path; the setter forwards whatever text the converter yields
	 * without checking it against any keyword list.
	 */
	private ScriptValue getOverflow(ICSS2Properties css)
	{
		return this.toScriptValue((Object) css.getOverflow());
	}
	private void setOverflow(ICSS2Properties css, ScriptValue value)
	{
		css.setOverflow((String) ValueConverter.convert(value.getValue(), TypeConverter.forClass(String.class)));
	}
	/**
	 * Padding mirrors the margin group: one shorthand pair followed by four side pairs, each
	 * converting to String before the write.
	 */
	private ScriptValue getPadding(ICSS2Properties css)
	{
		return this.toScriptValue((Object) css.getPadding());
	}
	private void setPadding(ICSS2Properties css, ScriptValue value)
	{
		css.setPadding((String) ValueConverter.convert(value.getValue(), TypeConverter.forClass(String.class)));
	}
	private ScriptValue getPaddingTop(ICSS2Properties css)
	{
		return this.toScriptValue((Object) css.getPaddingTop());
	}
	private void setPaddingTop(ICSS2Properties css, ScriptValue value)
	{
		css.setPaddingTop((String) ValueConverter.convert(value.getValue(), TypeConverter.forClass(String.class)));
	}
	private ScriptValue getPaddingRight(ICSS2Properties css)
	{
		return this.toScriptValue((Object) css.getPaddingRight());
	}
	private void setPaddingRight(ICSS2Properties css, ScriptValue value)
	{
		css.setPaddingRight((String) ValueConverter.convert(value.getValue(), TypeConverter.forClass(String.class)));
	}
	private ScriptValue getPaddingBottom(ICSS2Properties css)
	{
		return this.toScriptValue((Object) css.getPaddingBottom());
	}
	private void setPaddingBottom(ICSS2Properties css, ScriptValue value)
	{
		css.setPaddingBottom((String) ValueConverter.convert(value.getValue(), TypeConverter.forClass(String.class)));
	}
	private ScriptValue getPaddingLeft(ICSS2Properties css)
	{
		return this.toScriptValue((Object) css.getPaddingLeft());
	}
	private void setPaddingLeft(ICSS2Properties css, ScriptValue value)
	{
		css.setPaddingLeft((String) ValueConverter.convert(value.getValue(), TypeConverter.forClass(String.class)));
	}
	/**
	 * Page and the three page-break properties repeat the same read-wrap and convert-cast-write
	 * steps.
	 */
	private ScriptValue getPage(ICSS2Properties css)
	{
		return this.toScriptValue((Object) css.getPage());
	}
	private void setPage(ICSS2Properties css, ScriptValue value)
	{
		css.setPage((String) ValueConverter.convert(value.getValue(), TypeConverter.forClass(String.class)));
	}
	private ScriptValue getPageBreakAfter(ICSS2Properties css)
	{
		return this.toScriptValue((Object) css.getPageBreakAfter());
	}
	private void setPageBreakAfter(ICSS2Properties css, ScriptValue value)
	{
		css.setPageBreakAfter((String) ValueConverter.convert(value.getValue(), TypeConverter.forClass(String.class)));
	}
	private ScriptValue getPageBreakBefore(ICSS2Properties css)
	{
		return this.toScriptValue((Object) css.getPageBreakBefore());
	}
	private void setPageBreakBefore(ICSS2Properties css, ScriptValue value)
	{
		css.setPageBreakBefore((String) ValueConverter.convert(value.getValue(), TypeConverter.forClass(String.class)));
	}
	private ScriptValue getPageBreakInside(ICSS2Properties css)
	{
		return this.toScriptValue((Object) css.getPageBreakInside());
	}
	private void setPageBreakInside(ICSS2Properties css, ScriptValue value)
	{
		css.setPageBreakInside((String) ValueConverter.convert(value.getValue(), TypeConverter.forClass(String.class)));
	}
	/**
	 * Pause and its after and before parts are stored as plain strings, with no parsing of time
	 * values at this layer.
	 */
	private ScriptValue getPause(ICSS2Properties css)
	{
		return this.toScriptValue((Object) css.getPause());
	}
	private void setPause(ICSS2Properties css, ScriptValue value)
	{
		css.setPause((String) ValueConverter.convert(value.getValue(), TypeConverter.forClass(String.class)));
	}
	private ScriptValue getPauseAfter(ICSS2Properties css)
	{
		return this.toScriptValue((Object) css.getPauseAfter());
	}
	private void setPauseAfter(ICSS2Properties css, ScriptValue value)
	{
		css.setPauseAfter((String) ValueConverter.convert(value.getValue(), TypeConverter.forClass(String.class)));
	}
	private ScriptValue getPauseBefore(ICSS2Properties css)
	{
		return this.toScriptValue((Object) css.getPauseBefore());
	}
	private void setPauseBefore(ICSS2Properties css, ScriptValue value)
	{
		css.setPauseBefore((String) ValueConverter.convert(value.getValue(), TypeConverter.forClass(String.class)));
	}
	/**
	 * Reads pitch and wraps it for script code in the same way as the other getters.
	 */
	private ScriptValue getPitch(ICSS2Properties css)
	{
		return this.toScriptValue((Object) css.getPitch());
	}

}
