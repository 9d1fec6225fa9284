/*
 * Models an ink device description made of six string attributes plus optional child elements:
 * trace format, sample rate, latency, active area, a repeatable source property list and channel
 * properties. The reading constructor fills the attributes first and then the children, using one
 * shared keyword table. writeTo replays the same data in a fixed order, attributes before
 * children. The getters and setters let callers inspect a device, or build one without a reader.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

import java.util.Iterator;

public class InkDeviceElement extends ElementBase
{
	private String xmlId;
	private String manufacturer;
	private String model;
	private String serialNo;
	private String specificationRef;
	private String description;
	private InkChannelsElement traceFormat;
	private UniformValue sampleRate;
	private ValueElement5 latency;
	private SizeElement activeArea;
	/**
	 * This is the only repeatable child. Both constructors create the list empty, so reading and
	 * writing never meet a null list.
	 */
	private List<ParameterElement> sourceProperties;
	private ChannelPropertiesElement channelProperties;

	/**
	 * Indices 0 to 5 are attribute names and 6 to 11 are child element names. Each handler
	 * switches only on its own range, so an attribute named "traceFormat" or a child named "model"
	 * is rejected.
	 */
	private static final KeywordTable propertyKeys = new KeywordTable("xml:id", "manufacturer", "model", "serialNo", "specificationRef", "description", "traceFormat", "sampleRate", "latency", "activeArea", "sourceProperty", "channelProperties");

	public InkDeviceElement(final XmlReader reader)
	{
		this.initSourceProperties();
		this.readAttributes(reader, new AttributeHandler()
		{
			@Override
			public boolean handle(String attrName, String attrValue)
			{
				// An unmatched attribute name returns false and its value is not stored.
				switch (propertyKeys.indexOf(attrName))
				{

					case 0:
						xmlId = attrValue;
						return true;
					case 1:
						manufacturer = attrValue;
						return true;
					case 2:
						model = attrValue;
						return true;
					case 3:
						serialNo = attrValue;
						return true;
					case 4:
						specificationRef = attrValue;
						return true;
					case 5:
						description = attrValue;
						return true;
					default:
						return false;

				}
			}
		});
		this.readChildren(reader, new ChildHandler()
		{
			@Override
			public boolean handle(XmlReader childReader)
			{
				// Each single-valued child keeps only its last occurrence. Each "sourceProperty"
				// child is appended, so the list keeps document order.
				switch (propertyKeys.indexOf(reader.getLocalName()))
				{

					case 6:
						traceFormat = new InkChannelsElement(reader);
						break;
					case 7:
						sampleRate = new UniformValue(reader);
						break;
					case 8:
						latency = new ValueElement5(reader);
						break;
					case 9:
						activeArea = new SizeElement(reader);
						break;
					case 10:
						ParameterElement parameter = new ParameterElement(reader);
						sourceProperties.addItem(parameter);
						break;
					case 11:
						channelProperties = new ChannelPropertiesElement(reader);
						break;
					default:
						return false;

				}
				return true;
			}
		});
	}

	public InkDeviceElement()
	{
		this.initSourceProperties();
	}

	private void initSourceProperties()
	{
		this.sourceProperties = new List<ParameterElement>();
	}

	@Override
	public void writeTo(String ns, XmlWriter writer, String name)
	{
		writer.writeStartElement(ns, name, null);
		// Unlike the other attributes, xml:id has no null check: a device made by the no-argument
		// constructor passes null to writeAttribute unless setXmlId was called.
		writer.writeAttribute("xml:id", this.xmlId);
		if (this.manufacturer != null)
			writer.writeAttribute("manufacturer", this.manufacturer);
		if (this.model != null)
			writer.writeAttribute("model", this.model);
		if (this.serialNo != null)
			writer.writeAttribute("serialNo", this.serialNo);
		if (this.specificationRef != null)
			writer.writeAttribute("specificationRef", this.specificationRef);
		if (this.description != null)
			writer.writeAttribute("description", this.description);

		// Children are written in a fixed order: traceFormat, sampleRate, latency, activeArea,
		// every sourceProperty, then channelProperties, each with the "inkml" prefix.
		if (this.traceFormat != null)
			this.traceFormat.writeTo("inkml", writer, "traceFormat");
		if (this.sampleRate != null)
			this.sampleRate.writeTo("inkml", writer, "sampleRate");
		if (this.latency != null)
			this.latency.writeTo("inkml", writer, "latency");
		if (this.activeArea != null)
			this.activeArea.writeTo("inkml", writer, "activeArea");
		// The finally block disposes the iterator when it implements IDisposable, even if a
		// ParameterElement write throws.
		Iterator iterator = this.sourceProperties.iterator();
		try
		{
			while (iterator.hasNext())
				((ParameterElement)iterator.next()).writeTo("inkml", writer, "sourceProperty");
		}
		finally
		{
			if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
				((IDisposable)iterator).dispose();
		}
		if (this.channelProperties != null)
			this.channelProperties.writeTo("inkml", writer, "channelProperties");
		writer.writeEndElement();
	}
	/**
	 * Setting any child to null makes writeTo leave that child out.
	 */
	public final void setTraceFormat(InkChannelsElement value)
	{
		this.traceFormat = value;
	}
	public final void setSampleRate(UniformValue value)
	{
		this.sampleRate = value;
	}
	public final void setLatency(ValueElement5 value)
	{
		this.latency = value;
	}
	public final void setActiveArea(SizeElement value)
	{
		this.activeArea = value;
	}
	public final void setChannelProperties(ChannelPropertiesElement value)
	{
		this.channelProperties = value;
	}

	public final String getXmlId()
	{
		return xmlId;
	}
	public final void setXmlId(String value)
	{
		this.xmlId = value;
	}

	public final String getManufacturer()
	{
		return manufacturer;
	}
	public final void setManufacturer(String value)
	{
		this.manufacturer = value;
	}

	public final String getModel()
	{
		return model;
	}
	public final void setModel(String value)
	{
		this.model = value;
	}

	public final String getSerialNo()
	{
		return serialNo;
	}
	public final void setSerialNo(String value)
	{
		this.serialNo = value;
	}

	public final String getSpecificationRef()
	{
		return specificationRef;
	}
	public final void setSpecificationRef(String value)
	{
		this.specificationRef = value;
	}

	public final String getDescription()
	{
		return description;
	}
	public final void setDescription(String value)
	{
		this.description = value;
	}

	public final InkChannelsElement getTraceFormat()
	{
		return traceFormat;
	}

	public final UniformValue getSampleRate()
	{
		return sampleRate;
	}

	public final ValueElement5 getLatency()
	{
		return latency;
	}

	public final SizeElement getActiveArea()
	{
		return activeArea;
	}

	/**
	 * Returns the source properties as an array in list order. A device with none gives an empty
	 * array.
	 */
	public final ParameterElement[] getSourceProperties()
	{
		return sourceProperties.toArray(new ParameterElement[0]);
	}

	public final ChannelPropertiesElement getChannelProperties()
	{
		return channelProperties;
	}
}
