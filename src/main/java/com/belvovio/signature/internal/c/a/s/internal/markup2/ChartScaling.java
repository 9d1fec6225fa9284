package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

/**
 * Specifies the Axes Scaling Used for This Chart Group.
 */
public class ChartScaling extends ElementBase {
	private DoubleValueElement logBase;
	private MinMaxValue orientation;
	private DoubleValueElement2 max;
	private DoubleValueElement2 min;
	private ExtensionList3 extLst;
	/**
	 * Every name is a child element, and the switch cases depend on this index order.
	 */
	private static final KeywordTable attributeNames = new KeywordTable("logBase", "orientation", "max", "min",
			"extLst");

	public ChartScaling(XmlReader reader) {
		super();
		this.readChildren(reader, new ChildHandler() {
			@Override
			public boolean handle(XmlReader childReader) {
				// Children are stored by name, so a repeated child element replaces the earlier
				// one.
				switch (ChartScaling.this.attributeNames.indexOf(reader.getLocalName())) {
					case 0: {
						ChartScaling.this.logBase = new DoubleValueElement(reader);
						break;
					}

					case 1: {
						ChartScaling.this.orientation = new MinMaxValue(reader);
						break;
					}

					case 2: {
						ChartScaling.this.max = new DoubleValueElement2(reader);
						break;
					}

					case 3: {
						ChartScaling.this.min = new DoubleValueElement2(reader);
						break;
					}

					case 4: {
						ChartScaling.this.extLst = new ExtensionList3(reader);
						break;
					}

					default:
						return false;
				}
				return true;
			}

		});

	}

	/**
	 * Initializes a new empty instance.
	 */
	public ChartScaling() {
	}

	@Override
	public void writeElement(String prefix, XmlWriter writer, String localName) {
		// Children are always written in this fixed order with the "c" prefix, regardless of the
		// order they were read in.
		writer.writeStartElement(prefix, localName, null);
		if (this.logBase != null) {
			this.logBase.writeElement("c", writer, "logBase");
		}

		if (this.orientation != null) {
			this.orientation.writeElement("c", writer, "orientation");
		}

		if (this.max != null) {
			this.max.writeElement("c", writer, "max");
		}

		if (this.min != null) {
			this.min.writeElement("c", writer, "min");
		}

		if (this.extLst != null) {
			this.extLst.writeElement("c", writer, "extLst");
		}

		writer.writeEndElement();
	}

	/**
	 * Creates the logarithmic base axis scale.
	 */
	public final DoubleValueElement createLogBase() {
		// This throws if a logBase already exists, including one read from XML. There is no way to
		// replace it.
		if (this.logBase != null) {
			throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <logBase> element can be added.");
		}

		return this.logBase = new DoubleValueElement();
	}

	/**
	 * Creates the axis order scaling appearance.
	 */
	public final MinMaxValue createOrientation() {
		// This throws if an orientation already exists, whether created or parsed.
		if (this.orientation != null) {
			throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <orientation> element can be added.");
		}

		return this.orientation = new MinMaxValue();
	}

	/**
	 * Creates the axis maximum scaling value.
	 */
	public final DoubleValueElement2 createMax() {
		// This throws if a max already exists. Max and min share a type but are separate slots.
		if (this.max != null) {
			throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <max> element can be added.");
		}

		return this.max = new DoubleValueElement2();
	}

	/**
	 * Creates the axis minimum scaling value.
	 */
	public final DoubleValueElement2 createMin() {
		// This throws if a min already exists, whether created or parsed.
		if (this.min != null) {
			throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <min> element can be added.");
		}

		return this.min = new DoubleValueElement2();
	}

	/**
	 * Adds existing chart extensions to the current chart scaling (axis)
	 * settings.
	 */
	public final void setExtLst(ExtensionBase value) {
		// Any ExtensionBase that is not an ExtensionList3 throws ClassCastException. Passing null
		// removes extLst from the output.
		this.extLst = (ExtensionList3) value;
	}

	/**
	 * Gets the logarithmic base axis scale.
	 */
	public final DoubleValueElement getLogBase() {
		return this.logBase;
	}

	/**
	 * Gets the axis order scaling appearance.
	 */
	public final MinMaxValue getOrientation() {
		return this.orientation;
	}

	/**
	 * Gets the axis maximum scaling value.
	 */
	public final DoubleValueElement2 getMax() {
		return this.max;
	}

	/**
	 * Gets the axis minimum scaling value.
	 */
	public final DoubleValueElement2 getMin() {
		return this.min;
	}

	/**
	 * Gets the existing chart extensions which are part of the current chart
	 * scaling (axis) settings.
	 */
	public final ExtensionBase getExtLst() {
		return this.extLst;
	}

}
