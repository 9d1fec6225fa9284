/*
 * Makes six values and three methods of an SVGGraphicsElement reachable from scripts.
 * registerMembers adds accessors for nearestViewportElement, farthestViewportElement, transform,
 * requiredFeatures, requiredExtensions and systemLanguage. It also adds methods for getBBox,
 * getCTM and getScreenCTM. Each entry is an anonymous ValueGetter or MethodInvoker that forwards
 * to a private method of this binding. All nine private methods read from the element, convert the
 * result to DOMObject with TypeConverter, and return null or the runtime binding of that object
 * bound to this binding's context. The method variants receive the script's arguments but do not
 * read them.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.functions.MethodInvoker;
import com.belvovio.signature.internal.c.a.pd.internal.functions.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGGraphicsElement;
import com.belvovio.signature.internal.c.a.pd.internal.bindings2.ObjectBinding;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;

/**
 * Exposes the properties and methods of an SVGGraphicsElement to scripts.
 */
public class SVGGraphicsElementBinding extends ElementBinding2<SVGGraphicsElement> {
  /**
   * The context goes to ElementBinding2, and every private method below reads it back through
   * getContext() when it binds a result.
   */
  public SVGGraphicsElementBinding(com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext context) {
    super(context);
  }
  
  @Override
  public String getName() {
    return "SVGGraphicsElement";
  }
  
  @Override
  public String getParentName() {
    // This binding and SVGFilterElementBinding both name SVGElement as their parent.
    return "SVGElement";
  }
  
  @Override
  protected void registerMembers(MemberRegistry registry) {
    // Accessors follow the same pattern as the method entries further down. Each one is registered
    // with 1 as its second argument and null as its last. The anonymous ValueGetter reaches the
    // private getter through SVGGraphicsElementBinding.this, because a plain this there would mean
    // the ValueGetter.
    registry.addAccessor("nearestViewportElement", 1, new ValueGetter<SVGGraphicsElement, ScriptValue>() {
      @Override
      public ScriptValue getValue(SVGGraphicsElement element) {
        return SVGGraphicsElementBinding.this.getNearestViewportElement(element);
      }
    }, null);
    registry.addAccessor("farthestViewportElement", 1, new ValueGetter<SVGGraphicsElement, ScriptValue>() {
      @Override
      public ScriptValue getValue(SVGGraphicsElement element) {
        return SVGGraphicsElementBinding.this.getFarthestViewportElement(element);
      }
    }, null);
    registry.addAccessor("transform", 1, new ValueGetter<SVGGraphicsElement, ScriptValue>() {
      @Override
      public ScriptValue getValue(SVGGraphicsElement element) {
        return SVGGraphicsElementBinding.this.getTransform(element);
      }
    }, null);
    registry.addAccessor("requiredFeatures", 1, new ValueGetter<SVGGraphicsElement, ScriptValue>() {
      @Override
      public ScriptValue getValue(SVGGraphicsElement element) {
        return SVGGraphicsElementBinding.this.getRequiredFeatures(element);
      }
    }, null);
    registry.addAccessor("requiredExtensions", 1, new ValueGetter<SVGGraphicsElement, ScriptValue>() {
      @Override
      public ScriptValue getValue(SVGGraphicsElement element) {
        return SVGGraphicsElementBinding.this.getRequiredExtensions(element);
      }
    }, null);
    registry.addAccessor("systemLanguage", 1, new ValueGetter<SVGGraphicsElement, ScriptValue>() {
      @Override
      public ScriptValue getValue(SVGGraphicsElement element) {
        return SVGGraphicsElementBinding.this.getSystemLanguage(element);
      }
    }, null);
    // Unlike addAccessor, addMethod takes only a name and a MethodInvoker. The invoker receives
    // the target element together with the array of arguments the script passed.
    registry.addMethod("getBBox", new MethodInvoker<SVGGraphicsElement, ScriptValue[], ScriptValue>() {
      @Override
      public ScriptValue invoke(SVGGraphicsElement element, ScriptValue[] args) {
        return SVGGraphicsElementBinding.this.getBBox(element, args);
      }
    });
    registry.addMethod("getCTM", new MethodInvoker<SVGGraphicsElement, ScriptValue[], ScriptValue>() {
      @Override
      public ScriptValue invoke(SVGGraphicsElement element, ScriptValue[] args) {
        return SVGGraphicsElementBinding.this.getCTM(element, args);
      }
    });
    registry.addMethod("getScreenCTM", new MethodInvoker<SVGGraphicsElement, ScriptValue[], ScriptValue>() {
      @Override
      public ScriptValue invoke(SVGGraphicsElement element, ScriptValue[] args) {
        return SVGGraphicsElementBinding.this.getScreenCTM(element, args);
      }
    });
  }
  
  /**
   * The binding keeps no copy of the viewport element. Each script read asks the element again and
   * converts whatever it returns at that moment.
   */
  private ScriptValue getNearestViewportElement(SVGGraphicsElement element) {
    DOMObject object = com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter.convert(element.getNearestViewportElement(), DOMObject.class);
    // When the conversion gives null, null is returned without calling ObjectBinding.bind, so a
    // missing viewport element reaches scripts as a null ScriptValue.
    return object != null ? ObjectBinding.bind(object, this.getContext()).getRuntimeBinding() : null;
  }
  
  private ScriptValue getFarthestViewportElement(SVGGraphicsElement element) {
    DOMObject object = com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter.convert(element.getFarthestViewportElement(), DOMObject.class);
    return object != null ? ObjectBinding.bind(object, this.getContext()).getRuntimeBinding() : null;
  }
  
  /**
   * Uses the same convert-then-bind path as the viewport getters. The transform object the element
   * returns is handed to scripts only after it is bound to this context.
   */
  private ScriptValue getTransform(SVGGraphicsElement element) {
    DOMObject object = com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter.convert(element.getTransform(), DOMObject.class);
    return object != null ? ObjectBinding.bind(object, this.getContext()).getRuntimeBinding() : null;
  }
  
  /**
   * requiredFeatures, requiredExtensions and systemLanguage repeat the same conversion and
   * binding. A change to how results are wrapped must be made in each of these copies and in the
   * method variants below.
   */
  private ScriptValue getRequiredFeatures(SVGGraphicsElement element) {
    DOMObject object = com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter.convert(element.getRequiredFeatures(), DOMObject.class);
    return object != null ? ObjectBinding.bind(object, this.getContext()).getRuntimeBinding() : null;
  }
  
  private ScriptValue getRequiredExtensions(SVGGraphicsElement element) {
    DOMObject object = com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter.convert(element.getRequiredExtensions(), DOMObject.class);
    return object != null ? ObjectBinding.bind(object, this.getContext()).getRuntimeBinding() : null;
  }
  
  private ScriptValue getSystemLanguage(SVGGraphicsElement element) {
    DOMObject object = com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter.convert(element.getSystemLanguage(), DOMObject.class);
    return object != null ? ObjectBinding.bind(object, this.getContext()).getRuntimeBinding() : null;
  }
  
  /**
   * args exists only to match the MethodInvoker signature and is never read. A script call such as
   * getBBox({fill: true}) is therefore handled exactly like getBBox(), since both reach
   * element.getBBox() with no arguments.
   */
  private ScriptValue getBBox(SVGGraphicsElement element, ScriptValue[] args) {
    DOMObject object = com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter.convert(element.getBBox(), DOMObject.class);
    return object != null ? ObjectBinding.bind(object, this.getContext()).getRuntimeBinding() : null;
  }
  
  /**
   * Like getBBox, this ignores args. The script sees the result of element.getCTM(), or null when
   * it does not convert to a DOMObject.
   */
  private ScriptValue getCTM(SVGGraphicsElement element, ScriptValue[] args) {
    DOMObject object = com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter.convert(element.getCTM(), DOMObject.class);
    return object != null ? ObjectBinding.bind(object, this.getContext()).getRuntimeBinding() : null;
  }
  
  /**
   * Differs from getCTM only in the element method it calls. Any arguments the script passes are
   * likewise dropped before the element is asked.
   */
  private ScriptValue getScreenCTM(SVGGraphicsElement element, ScriptValue[] args) {
    DOMObject object = com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter.convert(element.getScreenCTM(), DOMObject.class);
    return object != null ? ObjectBinding.bind(object, this.getContext()).getRuntimeBinding() : null;
  }
}
