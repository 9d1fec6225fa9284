/*
 * Holds a complex-content schema model: an attribute list, an optional anyAttribute wildcard and a
 * base qualified name, each exposed through getter/setter pairs whose annotations carry the names
 * used for mapping. The base never reads as null, because the instance initializer and the setter
 * both substitute XmlQualifiedName.EMPTY.
 */
package com.belvovio.signature.internal.c.a.b.internal.values;

import com.belvovio.signature.internal.c.a.b.internal.metadata.ElementMeta;
import com.belvovio.signature.internal.c.a.b.internal.metadata.TypeItem;
import com.belvovio.signature.internal.c.a.b.internal.sqltypes.XmlQualifiedName;

public class ComplexContentModel extends ComplexTypeBase2
{
	private AttributeList attributes = new AttributeList();

  @TypeItem(name="anyAttribute")
  public final Wildcard getAnyAttribute() {
    return anyAttribute;
  }

  @TypeItem(name="anyAttribute")
  public final void setAnyAttribute(Wildcard value) {
    anyAttribute = value;
  }
  private Wildcard anyAttribute;

	private XmlQualifiedName base;

	@ElementMeta(name = "base")
	public final XmlQualifiedName getBase() {
		return base;
	}

	@ElementMeta(name = "base")
	public final void setBase(XmlQualifiedName value) {
		base = (value == null)
				? XmlQualifiedName.EMPTY
				: value;
	}

	{
		base = XmlQualifiedName.EMPTY;
	}

  /**
   * The attribute list can hold both attribute and attributeGroup entries; the annotation pairs
   * each element name with its item class.
   */
  @TypeItem.Items({
          @TypeItem(name="attribute", type=AttributeDecl.class),
          @TypeItem(name="attributeGroup", type=AttributeGroup.class)
  })
  public final AttributeList getAttributes()
  {
    return attributes;
  }

	public final void setAttributes(AttributeList value) {
		attributes = value;
	}

}
