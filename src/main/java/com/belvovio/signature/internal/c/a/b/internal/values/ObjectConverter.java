/*
 * Converter singleton, exposed as INSTANCE, that rejects null arguments and resolves an Object
 * target to the default type. It returns value-source values unchanged when such a type is
 * requested and hands every other request to convertDefault.
 */
package com.belvovio.signature.internal.c.a.b.internal.values;

import com.belvovio.signature.internal.arrayutil.ManagedType;
import com.belvovio.signature.internal.arrayutil.ObjectTypes;
import com.belvovio.signature.internal.thirdparty.engine.core.internal.conversion.ConvertedValue;
import com.belvovio.signature.internal.thirdparty.engine.core.internal.conversion.ValueSource;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.sqltypes.AttributeLookup;

public class ObjectConverter extends ConverterBase
{
  public static final Converter INSTANCE = new ObjectConverter();

  protected ObjectConverter() {
    super(2);
  }

  @Override
  public Object convert(Object value, ManagedType type, AttributeLookup lookup0)
  {
    if (value == null)
    {
      throw new ArgumentNullException2("value");
    }

    if (type == null)
    {
      throw new ArgumentNullException2("destinationType");
    }

    ManagedType valueType = ObjectTypes.typeOf(value);

    if (type == OBJECT_TYPE)
    {
      type = getDefaultType();
    }

    // Both shortcuts return the same object without copying; the second only tests that the value
    // is assignable to the value-source type before casting it to ConvertedValue.
    if (type == VALUE_SOURCE_TYPE && isAssignable(valueType, VALUE_SOURCE_TYPE))
    {
      return (ValueSource) value;
    }

    if (type == CONVERTED_VALUE_TYPE && isAssignable(valueType, VALUE_SOURCE_TYPE))
    {
      return (ConvertedValue) value;
    }

    return convertDefault(value, type, lookup0);
  }

}
