package com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes;

import com.belvovio.signature.internal.c.a.pd.internal.cssvalues.DimensionValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.IBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.domerrors.DomExceptions;
import com.belvovio.signature.internal.c.a.pd.internal.lookup.ServiceProvider;
import com.belvovio.signature.internal.c.a.pd.internal.lookup.TypeKey;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;

/**
 * Represents an SVG length value.
 */
@DOMObjectAttribute()
@DOMNameAttribute(name = "SVGLength")
public class SVGLength extends SVGValueType {
    /**
     * The unit type is not one of predefined unit types. It is invalid to attempt to define a new value of this type or to attempt to switch an existing value to this type.
     */
    @DOMNameAttribute(name = "SVG_LENGTHTYPE_UNKNOWN")
    public static final int SVG_LENGTHTYPE_UNKNOWN = 0;

    /**
     * No unit type was provided (i.e., a unitless value was specified). A unitless value is those that consist solely of a number (i.e., a &lt;number&gt; as defined in the SVG spec.), with no unit specifier.
     */
    @DOMNameAttribute(name = "SVG_LENGTHTYPE_NUMBER")
    public static final int SVG_LENGTHTYPE_NUMBER = 1;

    /**
     * The unit type is percentage (i.e., a percentage value as defined in the SVG spec.; i.e., &lt;percentage&gt;).
     */
    @DOMNameAttribute(name = "SVG_LENGTHTYPE_PERCENTAGE")
    public static final int SVG_LENGTHTYPE_PERCENTAGE = 2;

    /**
     * The unit type is em (i.e., a length value as defined in the SVG spec.; i.e., &lt;length&gt; where &lt;unit identifier&gt; is em).
     */
    @DOMNameAttribute(name = "SVG_LENGTHTYPE_EMS")
    public static final int SVG_LENGTHTYPE_EMS = 3;

    /**
     * The unit type is ex (i.e., a length value as defined in the SVG spec.; i.e., &lt;length&gt; where &lt;unit identifier&gt; is ex).
     */
    @DOMNameAttribute(name = "SVG_LENGTHTYPE_EXS")
    public static final int SVG_LENGTHTYPE_EXS = 4;

    /**
     * The unit type is px (i.e., a length value as defined in the SVG spec.; i.e., &lt;length&gt; where &lt;unit identifier&gt; is px).
     */
    @DOMNameAttribute(name = "SVG_LENGTHTYPE_PX")
    public static final int SVG_LENGTHTYPE_PX = 5;

    /**
     * The unit type is cm (i.e., a length value as defined in the SVG spec.; i.e., &lt;length&gt; where &lt;unit identifier&gt; is cm).
     */
    @DOMNameAttribute(name = "SVG_LENGTHTYPE_CM")
    public static final int SVG_LENGTHTYPE_CM = 6;

    /**
     * The unit type is mm (i.e., a length value as defined in the SVG spec.; i.e., &lt;length&gt; where &lt;unit identifier&gt; is mm).
     */
    @DOMNameAttribute(name = "SVG_LENGTHTYPE_MM")
    public static final int SVG_LENGTHTYPE_MM = 7;

    /**
     * The unit type is in (i.e., a length value as defined in the SVG spec.; i.e., &lt;length&gt; where &lt;unit identifier&gt; is in).
     */
    @DOMNameAttribute(name = "SVG_LENGTHTYPE_IN")
    public static final int SVG_LENGTHTYPE_IN = 8;

    /**
     * The unit type is pt (i.e., a length value as defined in the SVG spec.; i.e., &lt;length&gt; where &lt;unit identifier&gt; is pt).
     */
    @DOMNameAttribute(name = "SVG_LENGTHTYPE_PT")
    public static final int SVG_LENGTHTYPE_PT = 9;

    /**
     * The unit type is pc (i.e., a length value as defined in the SVG spec.; i.e., &lt;length&gt; where &lt;unit identifier&gt; is pc).
     */
    @DOMNameAttribute(name = "SVG_LENGTHTYPE_PC")
    public static final int SVG_LENGTHTYPE_PC = 10;

    /**
     * Holds both the number and its unit. Every getter reads from it, and every setter replaces it
     * as a whole rather than mutating it.
     */
    private DimensionValue value;
    private IBrowsingContext context;

    /**
     * The default length is 0 with no unit (SVG_LENGTHTYPE_NUMBER).
     */
    public SVGLength(IBrowsingContext context) {
        this(context, 0, SVGLength.SVG_LENGTHTYPE_NUMBER);
    }

    /**
     * unitType goes to DimensionValue.of unchecked, so callers are expected to pass one of the
     * SVG_LENGTHTYPE_* constants.
     */
    public SVGLength(IBrowsingContext context, float value, int unitType) {
        this.context = context;
        this.value = DimensionValue.of(value, unitType);
    }

    /**
     * This attribute specifies the type of the value as specified by one of the SVGLength_Type constants defined on this interface.
     */
    @DOMNameAttribute(name = "unitType")
    public int getUnitType() {
        return this.value.getPrimitiveType();
    }

    /**
     * Specifies the floating point value of certain units as specified by the &lt;unit identifier&gt; of the &lt;length&gt; value.
     */
    @DOMNameAttribute(name = "value")
    public float getValue() {
        // Reads the number in its own unit, so no conversion happens: a length of 2cm gives 2, not
        // a pixel count.
        return this.value.getFloatValue(this.getUnitType());
    }

    /**
     * Specifies the floating point value of certain units as specified by the &lt;unit identifier&gt; of the &lt;length&gt; value.
     */
    @DOMNameAttribute(name = "value")
    public void setValue(float value) {
        // A read-only length rejects the write before any state changes.
        if (this.isReadOnly()) {
            throw DomExceptions.createNoModificationAllowedError();
        }

        // The unit is kept and only the number changes, so setting 5 on a 2cm length gives 5cm.
        DimensionValue newValue = DimensionValue.of(value, this.getUnitType());

        // setField runs only on a real change, so assigning the same value twice raises no second
        // change.
        if (!ObjectHelper.areEqual(this.value, newValue)) {
            this.value = newValue;
            this.setField("Value");
        }
    }

    /**
     * See the value method.
     */
    @DOMNameAttribute(name = "valueInSpecifiedUnits")
    public float getValueInSpecifiedUnits() {
        // This gives the same result as getValue, since both read the number in the current unit.
        return this.value.getFloatValue(this.getUnitType());
    }

    /**
     * See the value method.
     */
    @DOMNameAttribute(name = "valueInSpecifiedUnits")
    public void setValueInSpecifiedUnits(float value) {
        if (this.isReadOnly()) {
            throw DomExceptions.createNoModificationAllowedError();
        }

        // As in setValue, the current unit is kept and only the number is replaced.
        DimensionValue newValue = DimensionValue.of(value, this.getUnitType());

        if (!ObjectHelper.areEqual(this.value, newValue)) {
            this.value = newValue;
            this.setField("ValueInSpecifiedUnits");
        }
    }

    /**
     * Specifies the length as a string value, with units.
     */
    @DOMNameAttribute(name = "valueAsString")
    public String getValueAsString() {
        return this.value.getCSSText();
    }

    /**
     * Specifies the length as a string value, with units.
     */
    @DOMNameAttribute(name = "valueAsString")
    public void setValueAsString(String value) {
        if (this.isReadOnly()) {
            throw DomExceptions.createNoModificationAllowedError();
        }

        // Parses the text by creating a new SVGLength through the context's service provider, so
        // this.context must not be null here.
        SVGLength parsedValue = ((SVGLength)this.context.getService(ServiceProvider.class).get(TypeKey.of(SVGLength.class)).create(this.context, value));
        // Only the number and unit of the parsed length are copied; the parsed object itself is
        // dropped.
        DimensionValue newValue = DimensionValue.of(parsedValue.getValue(), parsedValue.getUnitType());

        if (!ObjectHelper.areEqual(this.value, newValue)) {
            this.value = newValue;
            this.setField("ValueAsString");
        }
    }

    /**
     * Not implemented; does nothing.
     */
    @DOMNameAttribute(name = "newValueSpecifiedUnits")
    public void newValueSpecifiedUnits(int unitType, float valueInSpecifiedUnits) {
    }

    /**
     * Not implemented; does nothing.
     */
    @DOMNameAttribute(name = "convertToSpecifiedUnits")
    public void convertToSpecifiedUnits(int unitType) {
    }

    @Override
    public Object deepClone() {
        // The clone shares the browsing context but gets its own DimensionValue built from the
        // current number and unit.
        return new SVGLength(this.context, this.getValue(), this.getUnitType());
    }
}
