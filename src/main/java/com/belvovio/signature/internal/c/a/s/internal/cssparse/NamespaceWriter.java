package com.belvovio.signature.internal.c.a.s.internal.cssparse;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlNamespaceManager;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlNameTable;

/**
 * Namespace manager that declares a fake namespace for every unknown prefix.
 */
public class NamespaceWriter extends XmlNamespaceManager {

  /** Content type used in the generated keys and namespaces. */
  private final String contentType;
  
  /** Generated namespaces keyed by prefix and content type. */
  private final Dictionary<String, String> namespaces = new Dictionary<String, String>();

  
  /**
   * A null or empty contentType is rejected because it becomes part of every generated key and
   * namespace.
   */
  public NamespaceWriter(XmlNameTable nameTable, String contentType) {
    super(nameTable);
    if (StringHelper.isNullOrEmpty(contentType)) {
        throw new ArgumentNullException("contentType");
    }
    this.contentType = contentType;
  }

  /**
   * Declares a fake namespace for the given prefix and the content type.
   * 
   * @param prefix Prefix string.
   */
  private void declarePrefix(String prefix) {
    if (prefix == null) {
      throw new ArgumentNullException("prefix");
    }
    // Example: prefix "a" with content type "x" gives key "a:x".
    String key = StringHelper.format("{0}:{1}", new Object[]{prefix, this.contentType});
    String ns = StringHelper.format("http://vendor.example/2017/12/fake/namespace/for/prefix/{0}/{1}",
        new Object[]{this.contentType, prefix});
    // Each prefix gets its own generated namespace; if that URI is already bound, this throws
    // rather than binding a second prefix to it.
    String fprefix = findPrefix(ns);
    if (fprefix != null) {
      throw new InvalidOperationException(StringHelper.format("Uri already exists \"{0}\"", new Object[]{ns}));
    }
    if (!this.namespaces.containsKey(key)) {
      this.namespaces.addItem(key, ns);
    }
    this.addNamespace(prefix, ns);
  }
  
  /**
   * Returns the namespace for the given prefix, declaring a fake one when none exists.
   * 
   * @param prefix Given prefix string.
   * @return Namespace string.
   */
  @Override
  public String getPrefix(String prefix) {
    // A null or empty prefix is passed straight through, so no fake namespace is ever declared for
    // it.
    if (StringHelper.isNullOrEmpty(prefix)) {
      return super.getPrefix(prefix);
    }
    // Unknown prefixes are declared on first lookup, so this read changes the manager's state.
    if (super.getPrefix(prefix) == null) {
      this.declarePrefix(prefix);
    }
    return super.getPrefix(prefix);
  }
}
