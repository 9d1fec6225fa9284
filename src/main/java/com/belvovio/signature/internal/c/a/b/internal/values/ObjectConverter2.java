/*
 * Converts between plain Java values and ValueWrapper schema values for a fixed set of managed
 * types. The to* methods reject null, read a ValueWrapper through its own getters and send other
 * values through convertInternal. The from* methods resolve unspecifiedType to getDefaultType(),
 * build a ValueWrapper tagged with a built-in SchemaType when that is the target, and otherwise
 * use convertValue. convert is the general entry point; it tries wrapper shortcuts, wrapping, then
 * array and collection targets, in that order, before falling back to the inherited
 * convertDefault.
 */
package com.belvovio.signature.internal.c.a.b.internal.values;

import com.belvovio.signature.internal.arrayutil.DateTimeOffset;
import com.belvovio.signature.internal.arrayutil.DateTimeValue;
import com.belvovio.signature.internal.arrayutil.Decimal2;
import com.belvovio.signature.internal.arrayutil.ManagedType;
import com.belvovio.signature.internal.arrayutil.ObjectTypes;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.core.api.base.internal.items.Item;
import com.belvovio.signature.internal.core.api.base.internal.items.ItemCollection;
import com.belvovio.signature.internal.c.a.b.internal.sqltypes.AttributeLookup;

public class ObjectConverter2 extends ConverterBase {
  
  
  /**
   * Shared instance constructed with source 1; requireSingle accepts collection-to-collection
   * conversion only when getSourceKind() returns 1.
   */
  public static final Converter Primary = new ObjectConverter2(1);
  
  
  public static final Converter Secondary = new ObjectConverter2(10);
  
  
  /**
   * Protected, so outside subclasses and this package the shared Primary and Secondary instances
   * are used; the source value goes to ConverterBase.
   */
  protected ObjectConverter2(int source) {
    super(source);
  }
  
  
  /**
   * Like every to* method: null throws ArgumentNullException2 naming the parameter, a ValueWrapper
   * answers through its own getter, and anything else goes through convertInternal with no value
   * context, is cast to the boxed target by TypeHelper.castTo and then unboxed.
   */
  @Override
  public boolean toBoolean(Object value) {
    if (value == null) {
      throw new ArgumentNullException2("value");
    }
    if (ObjectTypes.typeOf(value) == valueWrapperType) {
      return ((ValueWrapper) value).getValueAsBoolean();
    }
    // Example: a non-wrapper value reaches convertDefault(value, booleanType, null), and the
    // returned object is cast to Boolean before booleanValue() is called.
    return TypeHelper.castTo(convertInternal(value, booleanType, null), boolean.class).booleanValue();
  }
  
  
  @Override
  public DateTimeValue toReference(Object value) {
    if (value == null) {
      throw new ArgumentNullException2("value");
    }
    if (ObjectTypes.typeOf(value) == valueWrapperType) {
      return ((ValueWrapper) value).getValueAsDateTime();
    }
    return TypeHelper.castTo(convertInternal(value, dateTimeValueType, null), DateTimeValue.class);
  }
  
  
  @Override
  public DateTimeOffset toCollection(Object value) {
    if (value == null) {
      throw new ArgumentNullException2("value");
    }
    if (ObjectTypes.typeOf(value) == valueWrapperType) {
      // Wrappers have no dedicated getter for this type, so getValueAs with the type token is used
      // and its Object result is cast; toDate and toFloat follow the same route.
      return TypeHelper.castTo(((ValueWrapper) value).getValueAs(dateTimeOffsetType), DateTimeOffset.class);
    }
    return TypeHelper.castTo(convertInternal(value, dateTimeOffsetType, null), DateTimeOffset.class);
  }
  
  
  @Override
  public Decimal2 toDate(Object value) {
    if (value == null) {
      throw new ArgumentNullException2("value");
    }
    if (ObjectTypes.typeOf(value) == valueWrapperType) {
      return TypeHelper.castTo(((ValueWrapper) value).getValueAs(decimalType), Decimal2.class);
    }
    return TypeHelper.castTo(convertInternal(value, decimalType, null), Decimal2.class);
  }
  
  
  @Override
  public double toDouble(Object value) {
    if (value == null) {
      throw new ArgumentNullException2("value");
    }
    if (ObjectTypes.typeOf(value) == valueWrapperType) {
      return ((ValueWrapper) value).getValueAsDouble();
    }
    return TypeHelper.castTo(convertInternal(value, doubleType, null), double.class).doubleValue();
  }
  
  
  @Override
  public int toInteger(Object value) {
    if (value == null) {
      throw new ArgumentNullException2("value");
    }
    if (ObjectTypes.typeOf(value) == valueWrapperType) {
      return ((ValueWrapper) value).getValueAsInt();
    }
    return TypeHelper.castTo(convertInternal(value, intType, null), int.class).intValue();
  }
  
  
  @Override
  public long toLong(Object value) {
    if (value == null) {
      throw new ArgumentNullException2("value");
    }
    if (ObjectTypes.typeOf(value) == valueWrapperType) {
      return ((ValueWrapper) value).getValueAsLong();
    }
    return TypeHelper.castTo(convertInternal(value, longType, null), long.class).longValue();
  }
  
  
  @Override
  public float toFloat(Object value) {
    if (value == null) {
      throw new ArgumentNullException2("value");
    }
    if (ObjectTypes.typeOf(value) == valueWrapperType) {
      return TypeHelper.castTo(((ValueWrapper) value).getValueAs(floatType), float.class).floatValue();
    }
    return TypeHelper.castTo(convertInternal(value, floatType, null), float.class).floatValue();
  }
  
  
  /**
   * Shared by all from* methods: a null destinationType throws, and unspecifiedType is swapped for
   * getDefaultType() before the wrapper check, so a default of valueWrapperType also yields a
   * ValueWrapper.
   */
  @Override
  public Object fromBoolean(Boolean value, ManagedType destinationType) {
    if (destinationType == null) {
      throw new ArgumentNullException2("destinationType");
    }
    if (destinationType == unspecifiedType) {
      destinationType = getDefaultType();
    }
    if (destinationType == valueWrapperType) {
      // value is unboxed here, so it must be non-null; the wrapper is tagged with built-in code
      // 13.
      return new ValueWrapper(SchemaType.getBuiltInByCode(13), value.booleanValue());
    }
    return convertValue(value, destinationType, null);
  }
  
  
  @Override
  public Object fromReference(DateTimeValue dateTime, ManagedType destinationType) {
    if (destinationType == null) {
      throw new ArgumentNullException2("destinationType");
    }
    if (destinationType == unspecifiedType) {
      destinationType = getDefaultType();
    }
    if (destinationType == valueWrapperType) {
      // Both the wrapper and convertValue receive dateTime.copy() rather than the argument; this
      // method and fromCollection both use built-in code 18.
      return new ValueWrapper(SchemaType.getBuiltInByCode(18), dateTime.copy());
    }
    return convertValue(dateTime.copy(), destinationType, null);
  }
  
  
  @Override
  public Object fromCollection(DateTimeOffset dateTimeOffset, ManagedType destinationType) {
    if (destinationType == null) {
      throw new ArgumentNullException2("destinationType");
    }
    if (destinationType == unspecifiedType) {
      destinationType = getDefaultType();
    }
    if (destinationType == valueWrapperType) {
      return new ValueWrapper(SchemaType.getBuiltInByCode(18), dateTimeOffset.copy());
    }
    return convertValue(dateTimeOffset.copy(), destinationType, null);
  }
  
  
  @Override
  public Object fromDate(Decimal2 decimal, ManagedType destinationType) {
    if (destinationType == null) {
      throw new ArgumentNullException2("destinationType");
    }
    if (destinationType == unspecifiedType) {
      destinationType = getDefaultType();
    }
    if (destinationType == valueWrapperType) {
      return new ValueWrapper(SchemaType.getBuiltInByCode(14), decimal.copy());
    }
    return convertValue(decimal.copy(), destinationType, null);
  }
  
  
  @Override
  public Object fromDouble(Double value, ManagedType destinationType) {
    if (destinationType == null) {
      throw new ArgumentNullException2("destinationType");
    }
    if (destinationType == unspecifiedType) {
      destinationType = getDefaultType();
    }
    if (destinationType == valueWrapperType) {
      return new ValueWrapper(SchemaType.getBuiltInByCode(16), value.doubleValue());
    }
    return convertValue(value, destinationType, null);
  }
  
  
  @Override
  public Object fromInteger(Integer value, ManagedType destinationType) {
    if (destinationType == null) {
      throw new ArgumentNullException2("destinationType");
    }
    if (destinationType == unspecifiedType) {
      destinationType = getDefaultType();
    }
    if (destinationType == valueWrapperType) {
      return new ValueWrapper(SchemaType.getBuiltInByCode(44), value.intValue());
    }
    return convertValue(value, destinationType, null);
  }
  
  
  @Override
  public Object fromLong(Long value, ManagedType destinationType) {
    if (destinationType == null) {
      throw new ArgumentNullException2("destinationType");
    }
    if (destinationType == unspecifiedType) {
      destinationType = getDefaultType();
    }
    if (destinationType == valueWrapperType) {
      return new ValueWrapper(SchemaType.getBuiltInByCode(43), value.longValue());
    }
    return convertValue(value, destinationType, null);
  }
  
  
  @Override
  public Object fromFloat(Float value, ManagedType destinationType) {
    if (destinationType == null) {
      throw new ArgumentNullException2("destinationType");
    }
    if (destinationType == unspecifiedType) {
      destinationType = getDefaultType();
    }
    if (destinationType == valueWrapperType) {
      // Unlike the other numeric from* methods, the Float object is passed to the wrapper as is
      // rather than unboxed.
      return new ValueWrapper(SchemaType.getBuiltInByCode(15), value);
    }
    return convertValue(value, destinationType, null);
  }
  
  
  /**
   * The only from* method that checks value for null and that forwards a valueContext to
   * convertValue.
   */
  @Override
  public Object fromString(String value, ManagedType destinationType, AttributeLookup valueContext) {
    if (value == null) {
      throw new ArgumentNullException2("value");
    }
    if (destinationType == null) {
      throw new ArgumentNullException2("destinationType");
    }
    if (destinationType == unspecifiedType) {
      destinationType = getDefaultType();
    }
    if (destinationType == valueWrapperType) {
      return new ValueWrapper(SchemaType.getBuiltInByCode(12), value);
    }
    return convertValue(value, destinationType, valueContext);
  }
  
  
  /**
   * Order matters: wrapper shortcuts for eight scalar targets come first, then wrapping, then
   * arrayType and collectionType targets, then the wrapper's own convertTo, and finally
   * convertDefault.
   */
  @Override
  public Object convert(Object value, ManagedType destinationType, AttributeLookup valueContext) {
    if (value == null) {
      throw new ArgumentNullException2("value");
    }
    if (destinationType == null) {
      throw new ArgumentNullException2("destinationType");
    }
    // Taken from the value before any branch; destinationType is resolved next, so unspecifiedType
    // behaves exactly like getDefaultType().
    ManagedType sourceType = ObjectTypes.typeOf(value);
    
    if (destinationType == unspecifiedType) {
      destinationType = getDefaultType();
    }
    
    // A wrapper asked for one of these scalar types is read directly; a wrapper with any other
    // target falls through to the later branches.
    if (destinationType == booleanType && sourceType == valueWrapperType) {
      return ((ValueWrapper) value).getValueAsBoolean();
    }
    if (destinationType == dateTimeValueType && sourceType == valueWrapperType) {
      return ((ValueWrapper) value).getValueAsDateTime();
    }
    if (destinationType == dateTimeOffsetType && sourceType == valueWrapperType) {
      return ((ValueWrapper) value).getValueAs(dateTimeOffsetType);
    }
    if (destinationType == decimalType && sourceType == valueWrapperType) {
      return TypeHelper.castTo(((ValueWrapper) value).getValueAs(decimalType), Decimal2.class);
    }
    if (destinationType == doubleType && sourceType == valueWrapperType) {
      return ((ValueWrapper) value).getValueAsDouble();
    }
    if (destinationType == intType && sourceType == valueWrapperType) {
      return ((ValueWrapper) value).getValueAsInt();
    }
    if (destinationType == longType && sourceType == valueWrapperType) {
      return ((ValueWrapper) value).getValueAsLong();
    }
    if (destinationType == floatType && sourceType == valueWrapperType) {
      return TypeHelper.castTo(((ValueWrapper) value).getValueAs(floatType), float.class);
    }
    // Each exact source type maps to a fixed built-in SchemaType code; a source type matched by
    // none of these checks leaves the branch and ends at convertDefault(value, valueWrapperType,
    // valueContext).
    if (destinationType == valueWrapperType) {
      if (sourceType == valueWrapperType) {
        // An existing wrapper is returned as the same instance, not rebuilt.
        return (ValueWrapper) value;
      }
      if (sourceType == booleanType) {
        return new ValueWrapper((SchemaType) SchemaType.getBuiltInByCode(13), (Object) TypeHelper
            .castTo(value, boolean.class));
      }
      if (sourceType == ObjectConverter2.byteType) {
        return new ValueWrapper(SchemaType.getBuiltInByCode(51), value);
      }
      if (sourceType == byteArrayType) {
        return new ValueWrapper(SchemaType.getBuiltInByCode(27), value);
      }
      if (sourceType == dateTimeValueType) {
        // Date values are wrapped through copy(); dateTimeValueType and dateTimeOffsetType share
        // code 18.
        return new ValueWrapper(SchemaType.getBuiltInByCode(18), TypeHelper.castTo(value, DateTimeValue.class).copy());
      }
      if (sourceType == dateTimeOffsetType) {
        return new ValueWrapper(SchemaType.getBuiltInByCode(18), ((DateTimeOffset) value).copy());
      }
      if (sourceType == decimalType) {
        return new ValueWrapper(SchemaType.getBuiltInByCode(14), value);
      }
      if (sourceType == doubleType) {
        return new ValueWrapper((SchemaType) SchemaType.getBuiltInByCode(16), (Object) TypeHelper.castTo(value, double.class));
      }
      if (sourceType == shortType) {
        return new ValueWrapper(SchemaType.getBuiltInByCode(45), value);
      }
      if (sourceType == intType) {
        return new ValueWrapper((SchemaType) SchemaType.getBuiltInByCode(44), (Object) TypeHelper.castTo(value, int.class));
      }
      if (sourceType == longType) {
        return new ValueWrapper((SchemaType) SchemaType.getBuiltInByCode(43), (Object) TypeHelper.castTo(value, long.class));
      }
      if (sourceType == sbyteType) {
        return new ValueWrapper(SchemaType.getBuiltInByCode(46), value);
      }
      if (sourceType == floatType) {
        return new ValueWrapper(SchemaType.getBuiltInByCode(15), value);
      }
      if (sourceType == stringType) {
        return new ValueWrapper(SchemaType.getBuiltInByCode(12), (String) value);
      }
      if (sourceType == timeSpanType) {
        return new ValueWrapper(SchemaType.getBuiltInByCode(17), value);
      }
      if (sourceType == ushortType) {
        return new ValueWrapper(SchemaType.getBuiltInByCode(50), value);
      }
      if (sourceType == uintType) {
        return new ValueWrapper(SchemaType.getBuiltInByCode(49), value);
      }
      if (sourceType == ulongType) {
        return new ValueWrapper(SchemaType.getBuiltInByCode(48), value);
      }
      // Checked after all exact matches and by assignability, so subtypes of uriType and
      // qualifiedNameType are wrapped too; only the qualified-name wrapper also receives
      // valueContext.
      if (isAssignableTo(sourceType, uriType)) {
        return new ValueWrapper(SchemaType.getBuiltInByCode(28), value);
      }
      if (isAssignableTo(sourceType, qualifiedNameType)) {
        return new ValueWrapper(SchemaType.getBuiltInByCode(29), value, valueContext);
      }
    }
    
    // An arrayType target keeps a wrapper or any collection-assignable value unchanged.
    if (destinationType == arrayType) {
      if (sourceType == valueWrapperType) {
        return (ValueWrapper) value;
      }
      if (isAssignableTo(sourceType, collectionType)) {
        return (ItemCollection) value;
      }
    }
    // Collection to collection succeeds only through the source-kind check in requireSingle.
    if (destinationType == collectionType && isAssignableTo(sourceType, collectionType)) {
      return requireSingle((ItemCollection) value);
    }
    // Other values for an arrayType target are wrapped by a recursive call and cast to Item;
    // example: if typeOf reports intType, the call reaches the intType case and returns a
    // ValueWrapper with code 44.
    if (destinationType == arrayType) {
      return (Item) convert(value, valueWrapperType, valueContext);
    }
    
    // A wrapper whose target none of the branches above handled converts itself, using
    // valueContext.
    if (sourceType == valueWrapperType) {
      return ((ValueWrapper) value).convertTo(destinationType, valueContext);
    }
    return convertDefault(value, destinationType, valueContext);
  }
  
  
  /**
   * Called by all eight to* methods, each time with a null context; non-wrappers go to
   * convertDefault.
   */
  private Object convertInternal(Object value, ManagedType destinationType, AttributeLookup valueContext) {
    if (ObjectTypes.typeOf(value) == valueWrapperType) {
      return ((ValueWrapper) value).convertTo(destinationType, valueContext);
    }
    return convertDefault(value, destinationType, valueContext);
  }
  
  
  /**
   * Called by all from* methods: an arrayType target is routed through convert to get a wrapper,
   * which is cast to Item; anything else goes straight to convertDefault, skipping the other
   * branches of convert.
   */
  private Object convertValue(Object value, ManagedType destinationType, AttributeLookup valueContext) {
    if (destinationType == arrayType) {
      return (Item) convert(value, valueWrapperType, valueContext);
    }
    return convertDefault(value, destinationType, valueContext);
  }
  
  
  /**
   * Returns the collection unchanged when getSourceKind() is 1; for any other kind it throws the
   * exception from createInvalidCast, with collectionType given as both source and target.
   */
  private ItemCollection requireSingle(ItemCollection item) {
    if (getSourceKind() != 1) {
      throw createInvalidCast(collectionType, collectionType);
    }
    return item;
  }
}
