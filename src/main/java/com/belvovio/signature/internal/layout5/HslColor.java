/*
 * A color given by a hue angle, saturation and lightness, turned into a concrete color only when
 * evaluated. copy, equals and hashCode cover the three components together with what the base
 * class handles through super, and the reported color model is 1.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BooleanHash;
import com.belvovio.signature.internal.document.layout.internal.Color2;
import com.belvovio.signature.internal.document.layout.internal.Measure;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

final class HslColor extends ColorSpec {
	private Angle hue;
	private double saturation;
	private double lightness;
		
	HslColor(){		
		super();
		hue=new Angle();
	}
	
	@Override
	public final ColorSpec copy() {
		HslColor newCopy = new HslColor();
		newCopy.lightness=lightness;
		newCopy.saturation=saturation;
		newCopy.hue=hue;
		super.copyTransformsTo(newCopy);
		return newCopy;
	}

	@Override
	public final boolean equals(Object obj) {
		if (!super.equals(obj)) {
            return false;
        }
		HslColor objVal = (HslColor)obj;

		if (!ObjectUtil.areEqual(objVal.hue, this.hue)) {          return false;}
        // Saturation and lightness are compared through isEqualDouble rather than with ==.
        if (!MathUtils.isEqualDouble(objVal.saturation, this.saturation)) {    return false;}
        if (!MathUtils.isEqualDouble(objVal.lightness, this.lightness)) {  return false;}

        return true;
	}

	@Override
	public final int hashCode() {
		int num = super.hashCode();
	    // Hashes the hue's numeric value rather than the Angle object, then folds in both doubles
	    // with XOR.
	    num ^= BooleanHash.hash(this.hue.getValue());

	    num ^= BooleanHash.hash(this.saturation);
	    num ^= BooleanHash.hash(this.lightness);

	    return num;
	}
	
    @Override
    public final int getColorModel()
    {
        return 1;
    }
	
	@Override
	protected final Color2 evaluateColor(ThemeStyleProvider context) {
		// Hue becomes a fraction of a full turn, so 180 degrees gives 0.5; Measure receives hue,
		// lightness and saturation in that order.
		double h = this.hue.toDegrees() / 360.0;
		Measure hslColor = new Measure(h, this.lightness, this.saturation);
		return hslColor.toColor();
	}

	final double getLightness() {
		return lightness;
	}
	final void setLightness(double val) {
		lightness=val;
	}

	final double getSaturation() {
		return saturation;
	}	
	final void setSaturation(double val) {
		saturation=val;
	}

	final Angle getHue() {
		return hue;
	}

	final void setHue(Angle val) {
		hue=val;
	}

}
