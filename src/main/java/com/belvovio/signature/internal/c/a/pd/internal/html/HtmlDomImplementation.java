/*
 * Routes DOM creation by namespace to one of two factories that share the same browsing context.
 * SVG documents and elements go to the SVG factory; HTML elements and all other documents go to
 * the HTML factory. HTML documents and event listeners are always created by the HTML factory, and
 * an element in any other namespace becomes a plain Element owned by the given document.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DocumentType;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMImplementationBase;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMImplementationHTML;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DomConstants;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Document2;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.EventTarget;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.NodeName;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.events.IEventListener;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SvgDomImplementation;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;

public class HtmlDomImplementation extends DOMImplementationBase {

  private final SvgDomImplementation svgFactory;
  private final DOMImplementationHTML htmlFactory;

  public HtmlDomImplementation(HtmlBrowsingContext browsingContext) {
    super(browsingContext);

    // Both factories are created once per implementation and share its browsing context.
    svgFactory = new SvgDomImplementation(browsingContext);
    htmlFactory = new DOMImplementationHTML(browsingContext);
  }

  @Override
  public Document2 createDocument(String namespace, String qualifiedName, DocumentType documentType) {
    if (ObjectHelper.areEqual(DomConstants.Namespaces.SVG, namespace)) {
      return svgFactory.createDocument(namespace, qualifiedName, documentType);
    } else {
      // Any namespace other than SVG, including HTML and unrecognized ones, yields a document from
      // the HTML factory.
      return htmlFactory.createDocument(namespace, qualifiedName, documentType);
    }
  }

  @Override
  public Document2 createHTMLDocument(String title) {
    return htmlFactory.createHTMLDocument(title);
  }

  @Override
  public IEventListener createEventListener(EventTarget target, String callback) {
    return htmlFactory.createEventListener(target, callback);
  }

  @Override
  public IEventListener createEventListener(EventTarget target, ScriptValue scriptValue) {
    return htmlFactory.createEventListener(target, scriptValue);
  }

  @Override
  public Element createElement(NodeName name, Document2 owner) {
    if (ObjectHelper.areEqual(DomConstants.Namespaces.SVG, name.getNamespaceUri())) {
      return svgFactory.createElement(name, owner);
    } else if (ObjectHelper.areEqual(DomConstants.Namespaces.HTML, name.getNamespaceUri())) {
      return htmlFactory.createElement(name, owner);
    } else {
      // Names outside the SVG and HTML namespaces go to neither factory; a base Element is built
      // directly with the given owner.
      return new Element(name, owner);
    }
  }
}
