/*
 * Holds seven address attributes as raw strings, read from an element's attributes and written
 * back under the same names. No child elements are read, and no value is parsed or checked. Fields
 * missing from the input stay null and are left out of the output.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

public class PostalAddress extends ElementBase
{
	public PostalAddress(com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader reader)
	{
		readAttributes(reader, new ElementBase.AttributeHandler()
		{
			@Override
			public boolean handle(String name, String value)
			{
				// Each attrNames index maps to one field. An unknown attribute returns false and
				// is not stored, so it is missing when the element is written back.
				switch (PostalAddress.attrNames.indexOf(name))
				{
					case 0:
						PostalAddress.this.addressLine1 = value;
						return true;
					case 1:
						PostalAddress.this.countryRegion = value;
						return true;
					case 2:
						PostalAddress.this.adminDistrict1 = value;
						return true;
					case 3:
						PostalAddress.this.adminDistrict2 = value;
						return true;
					case 4:
						PostalAddress.this.postalCode = value;
						return true;
					case 5:
						PostalAddress.this.locality = value;
						return true;
					case 6:
						PostalAddress.this.isoCountryCode = value;
						return true;
					default:
						return false;
				}
			}
		});
		readElementEnd(reader);
	}

	/**
	 * This constructor leaves every field null, so writeTo emits a bare element until fields are
	 * set.
	 */
	public PostalAddress()
	{
	}

	@Override
	public void writeTo(String prefix, com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter writer, String name)
	{
		writer.writeStartElement(prefix, name, null);
		// Attributes are written in the fixed field order, not the input order, and each one only
		// when it is non-null.
		if (this.addressLine1 != null)
		{
			writer.writeAttribute("address1", this.addressLine1);
		}
		if (this.countryRegion != null)
		{
			writer.writeAttribute("countryRegion", this.countryRegion);
		}
		if (this.adminDistrict1 != null)
		{
			writer.writeAttribute("adminDistrict1", this.adminDistrict1);
		}
		if (this.adminDistrict2 != null)
		{
			writer.writeAttribute("adminDistrict2", this.adminDistrict2);
		}
		if (this.postalCode != null)
		{
			writer.writeAttribute("postalCode", this.postalCode);
		}
		if (this.locality != null)
		{
			writer.writeAttribute("locality", this.locality);
		}
		if (this.isoCountryCode != null)
		{
			writer.writeAttribute("isoCountryCode", this.isoCountryCode);
		}
		writer.writeEndElement();
	}

	private String addressLine1;
	private String countryRegion;
	private String adminDistrict1;
	private String adminDistrict2;
	private String postalCode;
	private String locality;
	private String isoCountryCode;    
	private static final com.belvovio.signature.internal.util2.KeywordTable attrNames = new com.belvovio.signature.internal.util2.KeywordTable("address1", "countryRegion", "adminDistrict1", "adminDistrict2", "postalCode", "locality", "isoCountryCode");
}
