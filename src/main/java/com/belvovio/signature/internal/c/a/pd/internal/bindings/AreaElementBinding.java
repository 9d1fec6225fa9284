/*
 * Exposes the area element's accessKey, alt, coords, href, noHref, shape, tabIndex and target
 * properties to scripts. registerProperties pairs each script-visible name with an anonymous
 * getter and setter that forward to private helpers in this class. Getters read the element's
 * current value and hand it to wrap, boxing booleans and ints first. Setters take the raw payload
 * of the incoming ScriptValue, convert it with ValueConverter to String, boolean or int, and
 * assign it to the element. getClassName and getParentClassName report "HTMLAreaElement" and
 * "HTMLElement" as the names for this binding and its parent.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.functions.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.functions.ValueSetter;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLAreaElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/**
 * The generic argument fixes the element type, so every getter and setter registered below
 * receives an HTMLAreaElement directly and needs no cast.
 */
public class AreaElementBinding extends ElementBinding2<HTMLAreaElement>
{
  public AreaElementBinding(HtmlBrowsingContext context)
  {
    // The browsing context is only passed to the superclass; this class keeps no state of its own.
    super(context);
  }

  @Override
  public String getClassName()
  {
    return "HTMLAreaElement";
  }

  @Override
  public String getParentClassName()
  {
    return "HTMLElement";
  }

  @Override
  protected void registerProperties(MemberRegistry registry)
  {
    // Inside each anonymous class a plain "this" would mean the getter or setter object, so
    // AreaElementBinding.this is used to reach the private helpers of the enclosing binding. Every
    // registration passes the same value 3 as its second argument.
    registry.addAccessor("accessKey", 3, new ValueGetter<HTMLAreaElement, ScriptValue>()
    {
      @Override
      public ScriptValue get(HTMLAreaElement o)
      {
        return AreaElementBinding.this.getAccessKey(o);
      }
    }
    , new ValueSetter<HTMLAreaElement, ScriptValue>()
    {
      @Override
      public void set(HTMLAreaElement o, ScriptValue v)
      {
        AreaElementBinding.this.setAccessKey(o, v);
      }
    });

    registry.addAccessor("alt", 3, new ValueGetter<HTMLAreaElement, ScriptValue>()
    {
      @Override
      public ScriptValue get(HTMLAreaElement o)
      {
        return AreaElementBinding.this.getAlt(o);
      }
    }
    , new ValueSetter<HTMLAreaElement, ScriptValue>()
    {
      @Override
      public void set(HTMLAreaElement o, ScriptValue v)
      {
        AreaElementBinding.this.setAlt(o, v);
      }
    });

    registry.addAccessor("coords", 3, new ValueGetter<HTMLAreaElement, ScriptValue>()
    {
      @Override
      public ScriptValue get(HTMLAreaElement o)
      {
        return AreaElementBinding.this.getCoords(o);
      }
    }
    , new ValueSetter<HTMLAreaElement, ScriptValue>()
    {
      @Override
      public void set(HTMLAreaElement o, ScriptValue v)
      {
        AreaElementBinding.this.setCoords(o, v);
      }
    });

    registry.addAccessor("href", 3, new ValueGetter<HTMLAreaElement, ScriptValue>()
    {
      @Override
      public ScriptValue get(HTMLAreaElement o)
      {
        return AreaElementBinding.this.getHref(o);
      }
    }
    , new ValueSetter<HTMLAreaElement, ScriptValue>()
    {
      @Override
      public void set(HTMLAreaElement o, ScriptValue v)
      {
        AreaElementBinding.this.setHref(o, v);
      }
    });

    // noHref is the only boolean property here, so its helpers box and unbox a boolean instead of
    // passing a String through.
    registry.addAccessor("noHref", 3, new ValueGetter<HTMLAreaElement, ScriptValue>()
    {
      @Override
      public ScriptValue get(HTMLAreaElement o)
      {
        return AreaElementBinding.this.getNoHref(o);
      }
    }
    , new ValueSetter<HTMLAreaElement, ScriptValue>()
    {
      @Override
      public void set(HTMLAreaElement o, ScriptValue v)
      {
        AreaElementBinding.this.setNoHref(o, v);
      }
    });

    registry.addAccessor("shape", 3, new ValueGetter<HTMLAreaElement, ScriptValue>()
    {
      @Override
      public ScriptValue get(HTMLAreaElement o)
      {
        return AreaElementBinding.this.getShape(o);
      }
    }
    , new ValueSetter<HTMLAreaElement, ScriptValue>()
    {
      @Override
      public void set(HTMLAreaElement o, ScriptValue v)
      {
        AreaElementBinding.this.setShape(o, v);
      }
    });

    // tabIndex is the only int property; its helpers follow the same box and unbox path as noHref,
    // but with Integer.
    registry.addAccessor("tabIndex", 3, new ValueGetter<HTMLAreaElement, ScriptValue>()
    {
      @Override
      public ScriptValue get(HTMLAreaElement o)
      {
        return AreaElementBinding.this.getTabIndex(o);
      }
    }
    , new ValueSetter<HTMLAreaElement, ScriptValue>()
    {
      @Override
      public void set(HTMLAreaElement o, ScriptValue v)
      {
        AreaElementBinding.this.setTabIndex(o, v);
      }
    });

    registry.addAccessor("target", 3, new ValueGetter<HTMLAreaElement, ScriptValue>()
    {
      @Override
      public ScriptValue get(HTMLAreaElement o)
      {
        return AreaElementBinding.this.getTarget(o);
      }
    }
    , new ValueSetter<HTMLAreaElement, ScriptValue>()
    {
      @Override
      public void set(HTMLAreaElement o, ScriptValue v)
      {
        AreaElementBinding.this.setTarget(o, v);
      }
    });
  }

  private ScriptValue getAccessKey(HTMLAreaElement target) {
    // The String getters wrap the element's value as returned, with no conversion.
    return wrap((Object) target.getAccessKey());
  }

  private void setAccessKey(HTMLAreaElement target, ScriptValue value) {
    // The converted result is cast to String. If the conversion returns some other type, the cast
    // throws ClassCastException before the element is touched. The same pattern repeats in every
    // String setter below.
    String value2 = (String)ValueConverter.convert(value.getValue(), TypeConverter.typeOf(String.class));
    target.setAccessKey(value2);
  }

  private ScriptValue getAlt(HTMLAreaElement target) {
    return wrap((Object) target.getAlt());
  }

  private void setAlt(HTMLAreaElement target, ScriptValue value) {
    String value2 = (String)ValueConverter.convert(value.getValue(), TypeConverter.typeOf(String.class));
    target.setAlt(value2);
  }

  private ScriptValue getCoords(HTMLAreaElement target) {
    return wrap((Object) target.getCoords());
  }

  private void setCoords(HTMLAreaElement target, ScriptValue value) {
    String value2 = (String)ValueConverter.convert(value.getValue(), TypeConverter.typeOf(String.class));
    target.setCoords(value2);
  }

  private ScriptValue getHref(HTMLAreaElement target) {
    return wrap((Object) target.getHref());
  }

  private void setHref(HTMLAreaElement target, ScriptValue value) {
    String value2 = (String)ValueConverter.convert(value.getValue(), TypeConverter.typeOf(String.class));
    target.setHref(value2);
  }

  private ScriptValue getNoHref(HTMLAreaElement target) {
    // The primitive result is boxed with Boolean.valueOf and then passed through TypeConverter.box
    // before wrapping, so scripts receive a boxed boolean rather than a primitive.
    return wrap(TypeConverter.box(Boolean.valueOf(target.getNoHref())));
  }

  private void setNoHref(HTMLAreaElement target, ScriptValue value) {
    // Conversion targets the primitive type Boolean.TYPE. The result is then cast to Boolean, and
    // booleanValue() unboxes it for setNoHref, which takes a primitive.
    boolean value2 = TypeConverter.cast(ValueConverter.convert(value.getValue(), TypeConverter.typeOf(Boolean.TYPE)), Boolean.TYPE).booleanValue();
    target.setNoHref(value2);
  }

  private ScriptValue getShape(HTMLAreaElement target) {
    return wrap((Object) target.getShape());
  }

  private void setShape(HTMLAreaElement target, ScriptValue value) {
    String value2 = (String)ValueConverter.convert(value.getValue(), TypeConverter.typeOf(String.class));
    target.setShape(value2);
  }

  private ScriptValue getTabIndex(HTMLAreaElement target) {
    // The int is boxed the same way as the boolean in getNoHref: Integer.valueOf, then
    // TypeConverter.box, then wrap.
    return wrap(TypeConverter.box(Integer.valueOf(target.getTabIndex())));
  }

  private void setTabIndex(HTMLAreaElement target, ScriptValue value) {
    // Conversion targets the primitive type Integer.TYPE, and intValue() unboxes the cast result.
    // For example, a script value that converts to Integer 5 ends up as setTabIndex(5).
    int value2 = TypeConverter.cast(ValueConverter.convert(value.getValue(), TypeConverter.typeOf(Integer.TYPE)), Integer.TYPE).intValue();
    target.setTabIndex(value2);
  }

  private ScriptValue getTarget(HTMLAreaElement target) {
    // The parameter named target is the element itself, while getTarget reads its target property;
    // the two meanings of the name are unrelated.
    return wrap((Object) target.getTarget());
  }

  private void setTarget(HTMLAreaElement target, ScriptValue value) {
    // The String setters convert first and only then call the element's setter, so the element is
    // unchanged if conversion or the cast throws.
    String value2 = (String)ValueConverter.convert(value.getValue(), TypeConverter.typeOf(String.class));
    target.setTarget(value2);
  }
}
