/*
 * Builds an element tree from an XmlInput through a single forward pass of an XmlReader. A stack
 * of open elements decides where each new element or text node is attached. The first element
 * becomes the root, and the finished root is wrapped in an HtmlDocumentLoader2. End tags of names
 * in an HTML void-element list are ignored, because those elements are never pushed as open.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ConditionContext;
import com.belvovio.signature.internal.document.layout.internal.StringComparison;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.XmlInput;
import com.belvovio.signature.internal.document.layout.words.internal.XmlReader;

final class XmlTreeBuilder
{
  private Document2 root;
  private ItemList5 stack;
  private String[] voidElements;

  XmlTreeBuilder()
  {
    this.stack = new ItemList5();
    // Compared case-insensitively in isVoidElement, so "BR" matches "br".
    this.voidElements = new String[]{"area", "base", "br", "col", "embed", "hr", "img", "input", "link", "meta", "param", "source", "track", "wbr", "script", "command", "keygen", "menuitem"};
  }

  static HtmlDocumentLoader2 buildTree(XmlInput source)
  {
    XmlTreeBuilder treeBuilder1 = new XmlTreeBuilder();
    treeBuilder1.build(source);
    HtmlDocumentLoader2 loader = new HtmlDocumentLoader2(treeBuilder1.root, 0);
    return loader;
  }

  private void build(XmlInput source)
  {
    DtdResolver dtdResolver = new DtdResolver();
    XmlReader reader = ConditionContext.createReader(source, dtdResolver);
    XmlAttributes attributes;
    while (reader.read())
    {
      // The resolver is told each node's type before that node is handled.
      dtdResolver.setResolveDisabled(reader.getNodeType());
      switch (reader.getNodeType())
      {
        case 1:
          attributes = new XmlAttributes();
          if (reader.hasAttributes())
          {
            while (reader.moveToNextAttribute())
            {
              NameValuePair attr = new NameValuePair(reader.getName(), reader.getValue());
              attributes.addAttribute(attr);
            }
          }
          // Called only after all attributes are read, so the following getName, getNamespaceURI
          // and isEmptyElement calls describe the element itself.
          reader.finishStartTag();
          this.openElement(reader.getName(), reader.getNamespaceURI(), reader.isEmptyElement(), attributes);
          break;
        case 2:
          // void elements have no matching open entry on the stack
          if (!this.isVoidElement(reader.getName()))
          {
            this.closeElement(reader.getName(), reader.getNamespaceURI());
            break;
          }
          break;
        case 4:
        case 6:
        case 12:
        case 24:
          // Line endings are normalized: "a\r\nb\rc" becomes "a\nb\nc". CR LF is replaced first so
          // it yields one LF rather than two.
          this.addText(reader.getValue().replace("\r\n", "\n").replace("\r", "\n"));
          break;
      }
    }
  }

  private void openElement(String name, String ns, boolean empty, XmlAttributes attributes)
  {
    if (this.root == null)
    {
      // The first element opened becomes the root. After the stack empties again, later elements
      // are not added to the tree.
      this.root = createElement(name, ns, attributes);
      this.stack.add(this.root);
    }
    else if (!this.stack.isEmpty())
      this.pushElement(name, ns, attributes);
    // Self-closing elements are popped right away, so they never receive children.
    if (!empty)
      return;
    this.closeElement(name, ns);
  }

  private void closeElement(String name, String ns)
  {
    this.stack.isEmpty();
    Document2 top = this.stack.peek();
    StringUtil.sameOrSet(top.getName(), name);
    StringUtil.sameOrSet(top.getNamespace(), ns);
    this.stack.pop();
  }

  private void pushElement(String name, String ns, XmlAttributes attributes)
  {
    Document2 elem = createElement(name, ns, attributes);
    this.addChild(elem);
    this.stack.add(elem);
  }

  private void addText(String text)
  {
    // Text is dropped when no element is open or when the innermost open element is named "html".
    if (this.stack.isEmpty() || "html".equals(this.stack.peek().getName()))
      return;
    EscapedText text1 = new EscapedText(text);
    this.addChild(text1);
  }

  private void addChild(MarkupNode child)
  {
    Document2 currentNode = this.stack.peek();
    currentNode.getChildren().add(child);
  }

  private static Document2 createElement(String name, String ns, XmlAttributes attributes)
  {
    Document2 element = new Document2(name, ns, attributes);
    return element;
  }

  private boolean isVoidElement(String name)
  {
    for (int index = 0; index < this.voidElements.length; ++index)
    {
      if (StringUtil.equals(name, this.voidElements[index], StringComparison.ORDINAL_IGNORE_CASE))
        return true;
    }
    return false;
  }
}
