/*
 * Makes seven values of an SVGFilterElement readable from scripts under the names filterUnits,
 * primitiveUnits, x, y, width, height and href. registerMembers adds one accessor per name to the
 * MemberRegistry, and each accessor is an anonymous ValueGetter that forwards the element to a
 * private getter of this binding. Every getter takes the same path: it reads the value from the
 * element, converts it to a DOMObject with TypeConverter, and returns null if that gives null, or
 * else wraps it with ObjectBinding.bind in this binding's context. The binding keeps no state of
 * its own beyond what ElementBinding2 holds.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.functions.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGFilterElement;
import com.belvovio.signature.internal.c.a.pd.internal.bindings2.ObjectBinding;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;

/**
 * Exposes the read-only properties of an SVGFilterElement to scripts.
 */
public class SVGFilterElementBinding extends ElementBinding2<SVGFilterElement> {
  /**
   * The browsing context goes to ElementBinding2, and each getter below reads it back through
   * getContext() when it wraps a result for scripts.
   */
  public SVGFilterElementBinding(com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext context) {
    super(context);
  }
  
  @Override
  public String getName() {
    // Paired with getParentName, which names SVGElement as the parent of this binding.
    return "SVGFilterElement";
  }
  
  @Override
  public String getParentName() {
    return "SVGElement";
  }
  
  @Override
  protected void registerMembers(MemberRegistry registry) {
    // Each accessor is registered with the same second argument, 1, and with null as its last
    // argument. The getter is an anonymous ValueGetter, so the call must go through
    // SVGFilterElementBinding.this, because a plain this inside it would mean the ValueGetter
    // itself.
    registry.addAccessor("filterUnits", 1, new ValueGetter<SVGFilterElement, ScriptValue>() {
      @Override
      public ScriptValue getValue(SVGFilterElement element) {
        return SVGFilterElementBinding.this.getFilterUnits(element);
      }
    }, null);
    registry.addAccessor("primitiveUnits", 1, new ValueGetter<SVGFilterElement, ScriptValue>() {
      @Override
      public ScriptValue getValue(SVGFilterElement element) {
        return SVGFilterElementBinding.this.getPrimitiveUnits(element);
      }
    }, null);
    registry.addAccessor("x", 1, new ValueGetter<SVGFilterElement, ScriptValue>() {
      @Override
      public ScriptValue getValue(SVGFilterElement element) {
        return SVGFilterElementBinding.this.getX(element);
      }
    }, null);
    registry.addAccessor("y", 1, new ValueGetter<SVGFilterElement, ScriptValue>() {
      @Override
      public ScriptValue getValue(SVGFilterElement element) {
        return SVGFilterElementBinding.this.getY(element);
      }
    }, null);
    registry.addAccessor("width", 1, new ValueGetter<SVGFilterElement, ScriptValue>() {
      @Override
      public ScriptValue getValue(SVGFilterElement element) {
        return SVGFilterElementBinding.this.getWidth(element);
      }
    }, null);
    registry.addAccessor("height", 1, new ValueGetter<SVGFilterElement, ScriptValue>() {
      @Override
      public ScriptValue getValue(SVGFilterElement element) {
        return SVGFilterElementBinding.this.getHeight(element);
      }
    }, null);
    // href goes through the same DOMObject conversion as the six values above, so scripts get
    // either a bound object or null, never a string built here.
    registry.addAccessor("href", 1, new ValueGetter<SVGFilterElement, ScriptValue>() {
      @Override
      public ScriptValue getValue(SVGFilterElement element) {
        return SVGFilterElementBinding.this.getHref(element);
      }
    }, null);
  }
  
  /**
   * All seven getters share this template: convert the element's value to DOMObject, return null
   * when that gives null, and otherwise bind the object to this binding's context and return its
   * runtime binding. A change to the wrapping has to be repeated in every copy below.
   */
  private ScriptValue getFilterUnits(SVGFilterElement element) {
    DOMObject object = com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter.convert(element.getFilterUnits(), DOMObject.class);
    // The null check means ObjectBinding.bind is only called with a real object, and scripts get a
    // null ScriptValue when the element's value does not convert.
    return object != null ? ObjectBinding.bind(object, this.getContext()).getRuntimeBinding() : null;
  }
  
  private ScriptValue getPrimitiveUnits(SVGFilterElement element) {
    DOMObject object = com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter.convert(element.getPrimitiveUnits(), DOMObject.class);
    return object != null ? ObjectBinding.bind(object, this.getContext()).getRuntimeBinding() : null;
  }
  
  private ScriptValue getX(SVGFilterElement element) {
    DOMObject object = com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter.convert(element.getX(), DOMObject.class);
    return object != null ? ObjectBinding.bind(object, this.getContext()).getRuntimeBinding() : null;
  }
  
  private ScriptValue getY(SVGFilterElement element) {
    DOMObject object = com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter.convert(element.getY(), DOMObject.class);
    return object != null ? ObjectBinding.bind(object, this.getContext()).getRuntimeBinding() : null;
  }
  
  private ScriptValue getWidth(SVGFilterElement element) {
    DOMObject object = com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter.convert(element.getWidth(), DOMObject.class);
    return object != null ? ObjectBinding.bind(object, this.getContext()).getRuntimeBinding() : null;
  }
  
  private ScriptValue getHeight(SVGFilterElement element) {
    DOMObject object = com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter.convert(element.getHeight(), DOMObject.class);
    return object != null ? ObjectBinding.bind(object, this.getContext()).getRuntimeBinding() : null;
  }
  
  private ScriptValue getHref(SVGFilterElement element) {
    DOMObject object = com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter.convert(element.getHref(), DOMObject.class);
    return object != null ? ObjectBinding.bind(object, this.getContext()).getRuntimeBinding() : null;
  }
}
