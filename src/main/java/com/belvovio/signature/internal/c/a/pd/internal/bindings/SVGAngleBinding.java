/*
 * Exposes an SVGAngle to scripts. registerProperties installs five unit-type constants, three
 * accessors and two functions on the registry, and each getter or setter hands off to a private
 * helper in this class. Reads box the angle's Java value and wrap it with wrapValue. Writes run
 * the incoming script value through ValueConverter.convert toward the Java type that the angle
 * setter takes, then through TypeConverter.cast for primitives. The class declares no fields, so
 * every call works directly on the SVGAngle passed in.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueSetter;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAngle;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;

public class SVGAngleBinding extends ElementBinding2<SVGAngle>
{
	public SVGAngleBinding(HtmlBrowsingContext context)
	{
		super(context);
	}

	@Override
	public String getTypeName()
	{
		return "SVGAngle";
	}

	@Override
	protected void registerProperties(MemberRegistry registry)
	{
		// The five unit-type codes run from 0 to 4 in the order unknown, unspecified, degrees,
		// radians, grads. Each code is turned into a script value here and wrapped as a constant
		// on the registry.
		registry.addConstant("SVG_ANGLETYPE_UNKNOWN",
			wrapConstant(TypeConverter.toScriptValue(Integer.valueOf(0), 8)));
		registry.addConstant("SVG_ANGLETYPE_UNSPECIFIED",
			wrapConstant(TypeConverter.toScriptValue(Integer.valueOf(1), 8)));
		registry.addConstant("SVG_ANGLETYPE_DEG",
			wrapConstant(TypeConverter.toScriptValue(Integer.valueOf(2), 8)));
		registry.addConstant("SVG_ANGLETYPE_RAD",
			wrapConstant(TypeConverter.toScriptValue(Integer.valueOf(3), 8)));
		registry.addConstant("SVG_ANGLETYPE_GRAD",
			wrapConstant(TypeConverter.toScriptValue(Integer.valueOf(4), 8)));

		// unitType passes null for its setter, so scripts cannot assign it directly; the unit
		// changes only through the two functions registered further down.
		registry.addAccessor("unitType", 1,
			new ValueGetter<SVGAngle, ScriptValue>()
			{
				@Override
				public ScriptValue get(SVGAngle svgAngle)
				{
					return SVGAngleBinding.this.getUnitTypeValue(svgAngle);
				}
			}, null);

		registry.addAccessor("value", 3,
			new ValueGetter<SVGAngle, ScriptValue>()
			{
				@Override
				public ScriptValue get(SVGAngle svgAngle)
				{
					return SVGAngleBinding.this.getValueAsJs(svgAngle);
				}
			},
			new ValueSetter<SVGAngle, ScriptValue>()
			{
				@Override
				public void set(SVGAngle svgAngle, ScriptValue value)
				{
					SVGAngleBinding.this.setValueFromJs(svgAngle, value);
				}
			});

		registry.addAccessor("valueInSpecifiedUnits", 3,
			new ValueGetter<SVGAngle, ScriptValue>()
			{
				@Override
				public ScriptValue get(SVGAngle svgAngle)
				{
					return SVGAngleBinding.this.getValueInSpecifiedUnitsAsJs(svgAngle);
				}
			},
			new ValueSetter<SVGAngle, ScriptValue>()
			{
				@Override
				public void set(SVGAngle svgAngle, ScriptValue value)
				{
					SVGAngleBinding.this.setValueInSpecifiedUnitsFromJs(svgAngle, value);
				}
			});

		registry.addAccessor("valueAsString", 3,
			new ValueGetter<SVGAngle, ScriptValue>()
			{
				@Override
				public ScriptValue get(SVGAngle svgAngle)
				{
					return SVGAngleBinding.this.getValueAsStringJs(svgAngle);
				}
			},
			new ValueSetter<SVGAngle, ScriptValue>()
			{
				@Override
				public void set(SVGAngle svgAngle, ScriptValue value)
				{
					SVGAngleBinding.this.setValueAsStringFromJs(svgAngle, value);
				}
			});

		// Both functions are registered with a ValueSetter over the raw argument array, and their
		// handlers return void, so these helpers produce no result for the script.
		registry.addFunction("newValueSpecifiedUnits",
			new ValueSetter<SVGAngle, ScriptValue[]>()
			{
				@Override
				public void set(SVGAngle svgAngle, ScriptValue[] value)
				{
					SVGAngleBinding.this.setNewValueSpecifiedUnitsFromJs(svgAngle, value);
				}
			});

		registry.addFunction("convertToSpecifiedUnits",
			new ValueSetter<SVGAngle, ScriptValue[]>()
			{
				@Override
				public void set(SVGAngle svgAngle, ScriptValue[] value)
				{
					SVGAngleBinding.this.convertToSpecifiedUnitsFromJs(svgAngle, value);
				}
			});
	}

	private ScriptValue getUnitTypeValue(SVGAngle element)
	{
		// The int unit code is boxed to an Integer before wrapping, so scripts read it as a number
		// comparable to the constants above.
		Object result = TypeConverter.box(Integer.valueOf(element.getUnitType()));
		return wrapValue(result);
	}

	private ScriptValue getValueAsJs(SVGAngle element)
	{
		Object result = TypeConverter.box(Float.valueOf(element.getValue()));
		return wrapValue(result);
	}

	private void setValueFromJs(SVGAngle element, ScriptValue value)
	{
		// The value is converted toward the float type handle before the cast and unbox. If
		// conversion or cast throws, setValue is never reached and the angle keeps its old value.
		float result = TypeConverter.cast(ValueConverter.convert(value.getValue(),
			TypeConverter.typeHandle(Float.TYPE)), Float.TYPE).floatValue();
		element.setValue(result);
	}

	private ScriptValue getValueInSpecifiedUnitsAsJs(SVGAngle element)
	{
		Object result = TypeConverter.box(Float.valueOf(element.getValueInSpecifiedUnits()));
		return wrapValue(result);
	}

	private void setValueInSpecifiedUnitsFromJs(SVGAngle element, ScriptValue value)
	{
		float result = TypeConverter.cast(ValueConverter.convert(value.getValue(),
			TypeConverter.typeHandle(Float.TYPE)), Float.TYPE).floatValue();
		element.setValueInSpecifiedUnits(result);
	}

	private ScriptValue getValueAsStringJs(SVGAngle element)
	{
		return wrapValue((Object) element.getValueAsString());
	}

	private void setValueAsStringFromJs(SVGAngle element, ScriptValue value)
	{
		// There is no TypeConverter.cast step for strings; the result of convert is cast straight
		// to String before being handed to setValueAsString.
		String result = (String) ValueConverter.convert(value.getValue(),
			TypeConverter.typeHandle(String.class));
		element.setValueAsString(result);
	}

	private void setNewValueSpecifiedUnitsFromJs(SVGAngle element, ScriptValue[] values)
	{
		// Arguments are read by position: the first is the unit code and the second is the value
		// in that unit. Fewer than two arguments makes the array access throw, and any extra
		// arguments are ignored. Both arguments are converted before the angle is touched, so a
		// failing second argument leaves the angle unchanged. The helper unwraps arguments with
		// asObject, while the accessor setters above use getValue.
		int unitType = TypeConverter.cast(ValueConverter.convert(values[0].asObject(),
			TypeConverter.typeHandle(Integer.TYPE)), Integer.TYPE).intValue();
		float valueInSpecifiedUnits = TypeConverter.cast(ValueConverter.convert(values[1].asObject(),
			TypeConverter.typeHandle(Float.TYPE)), Float.TYPE).floatValue();
		element.newValueSpecifiedUnits(unitType, valueInSpecifiedUnits);
	}

	private void convertToSpecifiedUnitsFromJs(SVGAngle element, ScriptValue[] values)
	{
		// Only the first argument is read. An empty argument array throws before
		// convertToSpecifiedUnits runs.
		int unitType = TypeConverter.cast(ValueConverter.convert(values[0].asObject(),
			TypeConverter.typeHandle(Integer.TYPE)), Integer.TYPE).intValue();
		element.convertToSpecifiedUnits(unitType);
	}
}
