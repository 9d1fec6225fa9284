/*
 * Represents an SVG angle as one float plus an integer unit code, with accessors exposed under DOM
 * names. The setters refuse changes on a read-only angle and call setField with "Value" or
 * "UnitType" only when a field actually changes. The string form is the formatted number followed
 * by the unit suffix taken from Units. Parsing goes through the SVGAngle converter obtained from
 * the context's ServiceProvider.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes;

import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DomConstants;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.IBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.lookup.ServiceProvider;
import com.belvovio.signature.internal.c.a.pd.internal.lookup.TypeKey;
import com.belvovio.signature.internal.c.a.pd.internal.domerrors.DomExceptions;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FloatUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

@DOMObjectAttribute
@DOMNameAttribute(name = "SVGAngle")
public class SVGAngle extends SVGValueType {
    @DOMNameAttribute (name = "SVG_ANGLETYPE_UNKNOWN")
    public static final int SVG_ANGLETYPE_UNKNOWN = 0;
    @DOMNameAttribute (name = "SVG_ANGLETYPE_UNSPECIFIED")
    public static final int SVG_ANGLETYPE_UNSPECIFIED = 1;
    @DOMNameAttribute (name = "SVG_ANGLETYPE_DEG")
    public static final int SVG_ANGLETYPE_DEG = 2;
    @DOMNameAttribute (name = "SVG_ANGLETYPE_RAD")
    public static final int SVG_ANGLETYPE_RAD = 3;
    @DOMNameAttribute (name = "SVG_ANGLETYPE_GRAD")
    public static final int SVG_ANGLETYPE_GRAD = 4;

    private IBrowsingContext context;
    private float value;
    private int unitType;

    /**
     * Defaults to a value of 0 with SVG_ANGLETYPE_UNSPECIFIED.
     */
    public SVGAngle(HtmlBrowsingContext context)
    {
        this(context, 0, SVG_ANGLETYPE_UNSPECIFIED);
    }

    public SVGAngle(IBrowsingContext context, float value, int unitType)
    {
        this.context = context;
        this.value = value;
        this.unitType = unitType;
    }

    @DOMNameAttribute (name = "unitType")
    public int getUnitType()
    {
        return unitType;
    }

    @DOMNameAttribute (name = "value")
    public float getValue()
    {
        return value;
    }
    @DOMNameAttribute (name = "value")
    public void setValue(float value)
    {
        if(isReadOnly()) {
            throw DomExceptions.createNoModificationAllowedError();
        }
        if(!ObjectHelper.areEqual(this.value, value)) {
            this.value = value;
            setField("Value");
        }
    }

    /**
     * Reads the same field as getValue, so value and valueInSpecifiedUnits are never converted
     * into each other.
     */
    @DOMNameAttribute (name = "valueInSpecifiedUnits")
    public float getValueInSpecifiedUnits()
    {
        return value;
    }
    @DOMNameAttribute (name = "valueInSpecifiedUnits")
    public void setValueInSpecifiedUnits(float value)
    {
        if(isReadOnly()) {
            throw DomExceptions.createNoModificationAllowedError();
        }
        if(!ObjectHelper.areEqual(this.value, value)) {
            this.value = value;
            setField("Value");
        }
    }

    @DOMNameAttribute (name = "valueAsString")
    public String getValueAsString()
    {
        // Units is indexed by the unit code: for example, value 45 with code 2 gives the formatted
        // 45 followed by deg, while codes 0 and 1 map to StringHelper.EMPTY.
        return StringHelper.concat(new String[] {FloatUtil.format(value, DomConstants.NUMBER_FORMAT), Units[unitType & 0xFFFF]});
    }
    @DOMNameAttribute (name = "valueAsString")
    public void setValueAsString(String value)
    {
        if(isReadOnly()) {
            throw DomExceptions.createNoModificationAllowedError();
        }
        // The text is parsed into a temporary SVGAngle, and its unit and number are copied over
        // one at a time; each raises its own change only if it differs, so a parse that changes
        // only the unit fires just UnitType.
        SVGAngle angle = (SVGAngle) context.getService(ServiceProvider.class).getConverter(TypeKey.of(SVGAngle.class)).parse(context, value);
        int newUnitType = angle.getUnitType();
        if(!ObjectHelper.areEqual(unitType, newUnitType)) {
            unitType = newUnitType;
            setField("UnitType");
        }
        float newValue = angle.getValue();
        if(!ObjectHelper.areEqual(this.value, newValue)) {
            this.value = newValue;
            setField("Value");
        }
    }

    @DOMNameAttribute (name = "newValueSpecifiedUnits")
    public void newValueSpecifiedUnits(int unitType, float valueInSpecifiedUnits)
    {
        // Each accepted code first goes through setValueInSpecifiedUnits, which applies the
        // read-only check and raises Value if the number changed; the field and unit code are then
        // assigned directly, with no further setField call.
        switch (unitType)
        {
            case SVG_ANGLETYPE_DEG:
                setValueInSpecifiedUnits(valueInSpecifiedUnits);
                value = valueInSpecifiedUnits;
                this.unitType = unitType;
                break;
            case SVG_ANGLETYPE_GRAD:
                setValueInSpecifiedUnits(valueInSpecifiedUnits);
                // Grad input is scaled by 10/9, so an input of 90 is stored as 100.
                value = (valueInSpecifiedUnits * 10 / 9);
                this.unitType = unitType;
                break;
            case SVG_ANGLETYPE_RAD:
                setValueInSpecifiedUnits(valueInSpecifiedUnits);
                // Radian input keeps the number already stored by setValueInSpecifiedUnits.
                this.unitType = unitType;
                break;
            case SVG_ANGLETYPE_UNSPECIFIED:
                setValueInSpecifiedUnits(valueInSpecifiedUnits);
                value = valueInSpecifiedUnits;
                this.unitType = unitType;
                break;
            // SVG_ANGLETYPE_UNKNOWN and any code not listed raise NotSupportedError without
            // changing the angle.
            default:
                throw DomExceptions.createNotSupportedError();
        }
    }

    @DOMNameAttribute (name = "convertToSpecifiedUnits")
    public void convertToSpecifiedUnits(int unitType)
    {
        // no conversion is performed; the angle is left unchanged
    }

    private static final String[] Units = new String[] {StringHelper.EMPTY, StringHelper.EMPTY, "deg", "rad", "grad" };

    /**
     * Copies the context, number and unit code into a new instance.
     */
    @Override
    public Object deepClone() {
        return new SVGAngle(context, value, unitType);
    }
}
