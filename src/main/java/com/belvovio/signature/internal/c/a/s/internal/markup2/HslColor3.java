/*
 * Models an HSL color as three float components read from attributes, plus an ordered list of
 * named transforms read from child elements or added through addTransform. One keyword table
 * drives every lookup: its first three positions name the attributes, and all twenty-eight
 * positions name the transform children, each tied to one value class. The reader scales integer
 * attribute text down (hue by 60000, sat and lum by 1000 unless given as a percentage), and
 * writeElement scales back up with round-half-to-even. Transforms are written after the attributes
 * as child elements with the prefix a, in list order.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

import java.util.Iterator;

/**
 * HSL color with a list of color transforms.
 */
public class HslColor3 extends ElementBase {
	// hue
	private float hue;
	
	/**
	 * Returned as stored, which for a value read from an attribute has already been divided by
	 * 60000.
	 */
	public final float getHue() {
		return hue;
	}
	public final void setHue(float value) {
		hue = value;
	}
	
	// sat
	private float sat;
	
	/**
	 * A value of 50 here comes from either the text 50% or the text 50000.
	 */
	public final float getSat() {
		return sat;
	}
	public final void setSat(float value) {
		sat = value;
	}
	
	// lum
	private float lum;
	
	public final float getLum() {
		return lum;
	}
	public final void setLum(float value) {
		lum = value;
	}
	
	/**
	 * Ordered list of transforms; each entry's name decides which value class it holds and how it
	 * is written.
	 */
	private List<NamedValue> transforms;
	
	/**
	 * Returns the field itself rather than a copy, so changes made by the caller show up in the
	 * next writeElement.
	 */
	public final List<NamedValue> getTransforms() {
		return transforms;
	}
	
	public HslColor3() {
		initFields();
	}
	
	/**
	 * Reads attributes before children, matching both against TRANSFORM_NAMES.
	 */
	public HslColor3(XmlReader reader) {
		initFields();

		readAttributes(reader, new AttributeHandler() {
			@Override
			public boolean handle(String name, String value) {
				// Only positions 0 to 2 (hue, sat, lum) are accepted as attributes; any other
				// name, including a transform name such as tint, falls to the default and is
				// rejected.
				switch (TRANSFORM_NAMES.indexOf(name)) {

				case 0:
					// Integer text is divided by 60000, so 7200000 gives 120.0.
					hue = LongFormatter.parseInt(value) / 60000.0F;
					return true;

				case 1:
					// A trailing percent sign selects a decimal read of the text before it, so 50%
					// gives 50.0; otherwise the text is a long divided by 1000, so 50000 also
					// gives 50.0. The value must be non-empty because its last character is
					// inspected.
					sat = value.charAt(value.length() - 1) == '%' ?
						(float)LongFormatter.parseDouble(StringHelper.substring(value, 0, value.length() - 1)) :
						LongFormatter.parseLong(value) / 1000.0F;
					return true;

				case 2:
					// Parsed the same way as sat: 75% and 75000 both give 75.0.
					lum = value.charAt(value.length() - 1) == '%' ?
						(float)LongFormatter.parseDouble(StringHelper.substring(value, 0, value.length() - 1)) :
						LongFormatter.parseLong(value) / 1000.0F;
					return true;

				default:
					// Unrecognized attributes are reported as not handled and leave the fields
					// unchanged.
					return false;
				}
			}
		});
		
		readChildren(reader, new ChildHandler() {
			@Override
			public boolean handle(XmlReader childReader) {
				// Each recognized child appends one entry in document order, so the same transform
				// may appear more than once.
				switch (TRANSFORM_NAMES.indexOf(reader.getLocalName())) {
					// hue and hueOff (positions 0 and 11) hold a Duration2, and every other name
					// except comp, inv, gray, gamma and invGamma holds a PercentValue4.
					case 0:
						{
							Duration2 duration = new Duration2(reader);
							transforms.addItem(new NamedValue("hue", duration));
						}
						break;
					case 1:
						{
							PercentValue4 percentValue = new PercentValue4(reader);
							transforms.addItem(new NamedValue("sat", percentValue));
						}
						break;
					case 2:
						{
							PercentValue4 percentValue = new PercentValue4(reader);
							transforms.addItem(new NamedValue("lum", percentValue));
						}
						break;
					case 3:
						{
							PercentValue4 percentValue = new PercentValue4(reader);
							transforms.addItem(new NamedValue("tint", percentValue));
						}
						break;
					case 4:
						{
							PercentValue4 percentValue = new PercentValue4(reader);
							transforms.addItem(new NamedValue("shade", percentValue));
						}
						break;
					// comp, inv and gray (positions 5 to 7) each use their own element class
					// rather than a percentage value.
					case 5:
						{
							EmptyElement emptyElement = new EmptyElement(reader);
							transforms.addItem(new NamedValue("comp", emptyElement));
						}
						break;
					case 6:
						{
							GenericElement2 genericElement = new GenericElement2(reader);
							transforms.addItem(new NamedValue("inv", genericElement));
						}
						break;
					case 7:
						{
							PlainElement5 plainElement = new PlainElement5(reader);
							transforms.addItem(new NamedValue("gray", plainElement));
						}
						break;
					case 8:
						{
							PercentValue4 percentValue = new PercentValue4(reader);
							transforms.addItem(new NamedValue("alpha", percentValue));
						}
						break;
					case 9:
						{
							PercentValue4 percentValue = new PercentValue4(reader);
							transforms.addItem(new NamedValue("alphaOff", percentValue));
						}
						break;
					case 10:
						{
							PercentValue4 percentValue = new PercentValue4(reader);
							transforms.addItem(new NamedValue("alphaMod", percentValue));
						}
						break;
					case 11:
						{
							Duration2 duration = new Duration2(reader);
							transforms.addItem(new NamedValue("hueOff", duration));
						}
						break;
					case 12:
						{
							PercentValue4 percentValue = new PercentValue4(reader);
							transforms.addItem(new NamedValue("hueMod", percentValue));
						}
						break;
					case 13:
						{
							PercentValue4 percentValue = new PercentValue4(reader);
							transforms.addItem(new NamedValue("satOff", percentValue));
						}
						break;
					case 14:
						{
							PercentValue4 percentValue = new PercentValue4(reader);
							transforms.addItem(new NamedValue("satMod", percentValue));
						}
						break;
					case 15:
						{
							PercentValue4 percentValue = new PercentValue4(reader);
							transforms.addItem(new NamedValue("lumOff", percentValue));
						}
						break;
					case 16:
						{
							PercentValue4 percentValue = new PercentValue4(reader);
							transforms.addItem(new NamedValue("lumMod", percentValue));
						}
						break;
					case 17:
						{
							PercentValue4 percentValue = new PercentValue4(reader);
							transforms.addItem(new NamedValue("red", percentValue));
						}
						break;
					case 18:
						{
							PercentValue4 percentValue = new PercentValue4(reader);
							transforms.addItem(new NamedValue("redOff", percentValue));
						}
						break;
					case 19:
						{
							PercentValue4 percentValue = new PercentValue4(reader);
							transforms.addItem(new NamedValue("redMod", percentValue));
						}
						break;
					case 20:
						{
							PercentValue4 percentValue = new PercentValue4(reader);
							transforms.addItem(new NamedValue("green", percentValue));
						}
						break;
					case 21:
						{
							PercentValue4 percentValue = new PercentValue4(reader);
							transforms.addItem(new NamedValue("greenOff", percentValue));
						}
						break;
					case 22:
						{
							PercentValue4 percentValue = new PercentValue4(reader);
							transforms.addItem(new NamedValue("greenMod", percentValue));
						}
						break;
					case 23:
						{
							PercentValue4 percentValue = new PercentValue4(reader);
							transforms.addItem(new NamedValue("blue", percentValue));
						}
						break;
					case 24:
						{
							PercentValue4 percentValue = new PercentValue4(reader);
							transforms.addItem(new NamedValue("blueOff", percentValue));
						}
						break;
					case 25:
						{
							PercentValue4 percentValue = new PercentValue4(reader);
							transforms.addItem(new NamedValue("blueMod", percentValue));
						}
						break;
					// gamma and invGamma also use their own element classes.
					case 26:
						{
							EmptyElementC gamma = new EmptyElementC(reader);
							transforms.addItem(new NamedValue("gamma", gamma));
						}
						break;
					case 27:
						{
							EmptyBodyElement invGamma = new EmptyBodyElement(reader);
							transforms.addItem(new NamedValue("invGamma", invGamma));
						}
						break;
					default:
						// Returning false leaves the child unrecognized and adds no transform.
						return false;
				}
				return true;
			}
		});
		
	}
	
	/**
	 * Shared by both constructors so each starts from the same state.
	 */
	private void initFields() {
		// The components start as NaN, and a default-constructed color keeps NaN until the setters
		// are called.
		hue = Float.NaN;
		sat = Float.NaN;
		lum = Float.NaN;
		transforms = new List<NamedValue>();
	}
	
	/**
	 * Writes hue, sat and lum as attributes every time, then each transform as a child element,
	 * then closes the element.
	 */
	@Override
	public void writeElement(String nsPrefix, XmlWriter writer, String localName) {
		writer.writeStartElement(nsPrefix, localName, null);
		// Reverses the read scaling: 120.0 times 60000 is 7200000, rounded half to even before
		// formatting. Unlike sat and lum, hue has no percentage form.
		writer.writeAttribute("hue", LongFormatter.format(TypeHelper.convertValue(Double.valueOf(MathUtil.roundToEven(hue * 60000.0F)), 14)));
		// The writer's percent flag selects the output form, so sat 50.0 becomes 50% when the flag
		// is set and 50000 otherwise.
		if (writer.percent)
			writer.writeAttribute("sat", StringHelper.concat(new String[] { LongFormatter.format(sat), "%" }));
		else
			writer.writeAttribute("sat", LongFormatter.format(TypeHelper.convertValue(Double.valueOf(MathUtil.roundToEven(sat * 1000.0F)), 14)));
		// lum follows the same rule as sat.
		if (writer.percent)
			writer.writeAttribute("lum", StringHelper.concat(new String[] { LongFormatter.format(lum), "%" }));
		else
			writer.writeAttribute("lum", LongFormatter.format(TypeHelper.convertValue(Double.valueOf(MathUtil.roundToEven(lum * 1000.0F)), 14)));
		
		Iterator iterator = transforms.iterator();
		try {
			while (iterator.hasNext()) {
				NamedValue transform = (NamedValue) iterator.next();
				// Each cast must match the class chosen at read time or in addTransform, or a
				// ClassCastException stops the write. A name outside the table reaches no case and
				// is not written.
				switch (TRANSFORM_NAMES.indexOf(transform.getName())) {
					case 0:
						((Duration2)transform.getValue()).writeElement("a", writer, transform.getName());
						break;
					case 1:
						((PercentValue4)transform.getValue()).writeElement("a", writer, transform.getName());
						break;
					case 2:
						((PercentValue4)transform.getValue()).writeElement("a", writer, transform.getName());
						break;
					case 3:
						((PercentValue4)transform.getValue()).writeElement("a", writer, transform.getName());
						break;
					case 4:
						((PercentValue4)transform.getValue()).writeElement("a", writer, transform.getName());
						break;
					case 5:
						((EmptyElement)transform.getValue()).writeElement("a", writer, transform.getName());
						break;
					case 6:
						((GenericElement2)transform.getValue()).writeElement("a", writer, transform.getName());
						break;
					case 7:
						((PlainElement5)transform.getValue()).writeElement("a", writer, transform.getName());
						break;
					case 8:
						((PercentValue4)transform.getValue()).writeElement("a", writer, transform.getName());
						break;
					case 9:
						((PercentValue4)transform.getValue()).writeElement("a", writer, transform.getName());
						break;
					case 10:
						((PercentValue4)transform.getValue()).writeElement("a", writer, transform.getName());
						break;
					case 11:
						((Duration2)transform.getValue()).writeElement("a", writer, transform.getName());
						break;
					case 12:
						((PercentValue4)transform.getValue()).writeElement("a", writer, transform.getName());
						break;
					case 13:
						((PercentValue4)transform.getValue()).writeElement("a", writer, transform.getName());
						break;
					case 14:
						((PercentValue4)transform.getValue()).writeElement("a", writer, transform.getName());
						break;
					case 15:
						((PercentValue4)transform.getValue()).writeElement("a", writer, transform.getName());
						break;
					case 16:
						((PercentValue4)transform.getValue()).writeElement("a", writer, transform.getName());
						break;
					case 17:
						((PercentValue4)transform.getValue()).writeElement("a", writer, transform.getName());
						break;
					case 18:
						((PercentValue4)transform.getValue()).writeElement("a", writer, transform.getName());
						break;
					case 19:
						((PercentValue4)transform.getValue()).writeElement("a", writer, transform.getName());
						break;
					case 20:
						((PercentValue4)transform.getValue()).writeElement("a", writer, transform.getName());
						break;
					case 21:
						((PercentValue4)transform.getValue()).writeElement("a", writer, transform.getName());
						break;
					case 22:
						((PercentValue4)transform.getValue()).writeElement("a", writer, transform.getName());
						break;
					case 23:
						((PercentValue4)transform.getValue()).writeElement("a", writer, transform.getName());
						break;
					case 24:
						((PercentValue4)transform.getValue()).writeElement("a", writer, transform.getName());
						break;
					case 25:
						((PercentValue4)transform.getValue()).writeElement("a", writer, transform.getName());
						break;
					case 26:
						((EmptyElementC)transform.getValue()).writeElement("a", writer, transform.getName());
						break;
					case 27:
						((EmptyBodyElement)transform.getValue()).writeElement("a", writer, transform.getName());
						break;
				}
			}
		} finally {
			// Disposes the iterator even if a write throws, when it is disposable.
			if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
				((IDisposable) iterator).dispose();
			}
		}
		writer.writeEndElement();
	}
	
	/**
	 * Appends a transform with a default-constructed value of the class the name requires, then
	 * returns it so the caller can fill in the value afterwards.
	 */
	public final NamedValue addTransform(String name) {
		NamedValue transform;
		switch (TRANSFORM_NAMES.indexOf(name)) {
			case 0:
				transform = new NamedValue("hue", new Duration2());
				break;
			case 1:
				transform = new NamedValue("sat", new PercentValue4());
				break;
			case 2:
				transform = new NamedValue("lum", new PercentValue4());
				break;
			case 3:
				transform = new NamedValue("tint", new PercentValue4());
				break;
			case 4:
				transform = new NamedValue("shade", new PercentValue4());
				break;
			case 5:
				transform = new NamedValue("comp", new EmptyElement());
				break;
			case 6:
				transform = new NamedValue("inv", new GenericElement2());
				break;
			case 7:
				transform = new NamedValue("gray", new PlainElement5());
				break;
			case 8:
				transform = new NamedValue("alpha", new PercentValue4());
				break;
			case 9:
				transform = new NamedValue("alphaOff", new PercentValue4());
				break;
			case 10:
				transform = new NamedValue("alphaMod", new PercentValue4());
				break;
			case 11:
				transform = new NamedValue("hueOff", new Duration2());
				break;
			case 12:
				transform = new NamedValue("hueMod", new PercentValue4());
				break;
			case 13:
				transform = new NamedValue("satOff", new PercentValue4());
				break;
			case 14:
				transform = new NamedValue("satMod", new PercentValue4());
				break;
			case 15:
				transform = new NamedValue("lumOff", new PercentValue4());
				break;
			case 16:
				transform = new NamedValue("lumMod", new PercentValue4());
				break;
			case 17:
				transform = new NamedValue("red", new PercentValue4());
				break;
			case 18:
				transform = new NamedValue("redOff", new PercentValue4());
				break;
			case 19:
				transform = new NamedValue("redMod", new PercentValue4());
				break;
			case 20:
				transform = new NamedValue("green", new PercentValue4());
				break;
			case 21:
				transform = new NamedValue("greenOff", new PercentValue4());
				break;
			case 22:
				transform = new NamedValue("greenMod", new PercentValue4());
				break;
			case 23:
				transform = new NamedValue("blue", new PercentValue4());
				break;
			case 24:
				transform = new NamedValue("blueOff", new PercentValue4());
				break;
			case 25:
				transform = new NamedValue("blueMod", new PercentValue4());
				break;
			case 26:
				transform = new NamedValue("gamma", new EmptyElementC());
				break;
			case 27:
				transform = new NamedValue("invGamma", new EmptyBodyElement());
				break;
			default:
				// Names not in TRANSFORM_NAMES are refused with an exception, and nothing is
				// added.
				throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception(StringHelper.concat(new String[] { "Wrong element: ", name }));
		}
		// Appended last, so it is written after all transforms read from the document.
		transforms.addItem(transform);
		return transform;
	}
	
	/**
	 * Positions are the case numbers in all three switches and in the attribute handler. The first
	 * three must stay hue, sat and lum, and any insertion means renumbering every switch.
	 */
	private static final KeywordTable TRANSFORM_NAMES = new KeywordTable(
		"hue",
		"sat",
		"lum",
		"tint",
		"shade",
		"comp",
		"inv",
		"gray",
		"alpha",
		"alphaOff",
		"alphaMod",
		"hueOff",
		"hueMod",
		"satOff",
		"satMod",
		"lumOff",
		"lumMod",
		"red",
		"redOff",
		"redMod",
		"green",
		"greenOff",
		"greenMod",
		"blue",
		"blueOff",
		"blueMod",
		"gamma",
		"invGamma"
	);
}
