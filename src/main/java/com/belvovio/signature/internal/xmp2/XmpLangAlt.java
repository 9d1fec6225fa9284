/*
 * Holds a language-alternative value as a map from language tag to text and writes it as an
 * rdf:Alt list, with one rdf:li per language carrying xml:lang. Values pass through
 * XmlUtils.normalizeName when they are set, and toXml reads them back by key in the map's key
 * order.
 */
package com.belvovio.signature.internal.xmp2;

import com.belvovio.signature.internal.arrayutil.Releasable;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.collections2.Dictionary2;
import com.belvovio.signature.internal.vendor.imaging.core.internal.ms.System.Text.StringBuilderHelper;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.c.a.b.internal.binaryio.XmlUtils;

import java.util.Iterator;

public class XmpLangAlt implements XmpSerializable {
  private final static String DEFAULT_LANG = "x-default";
  private final static boolean INCLUDE_EMPTY = false;
  protected Dictionary2<String, String> values = new Dictionary2<String, String>();

  /**
   * Stores the value under x-default, the language tag used for the default entry.
   */
  public XmpLangAlt(String value) {
    this();
    this.setValue(DEFAULT_LANG, value);
  }

  public XmpLangAlt() {
  }

  public void setValue(String lang, String value) {
    // Setting a language that is already present replaces its text.
    putValue(lang, XmlUtils.normalizeName(value, INCLUDE_EMPTY));
  }

  @Override
  public String toString() {
    return toXml();
  }

  public final String toXml() {
    StringBuilderHelper sb = new StringBuilderHelper();
    sb.appendFormat("<{0}>", new Object[] { XmpConstants.ALT_TAG });
    Iterator langIterator = this.values.getKeys().enumerate();
    try {
      while (langIterator.hasNext()) {
        sb.append(this.toXmlItem((String) langIterator.next()));
      }
    } finally {
      if (TypeHelper.isInstance(langIterator, Releasable.class)) {
        ((Releasable) ((langIterator instanceof Releasable)
            ? langIterator
            : null)).release();
      }
    }
    sb.appendFormat("</{0}>", new Object[] { XmpConstants.ALT_TAG });
    return sb.toString();
  }

  private String lookupValue(String lang) {
    // The one-element array receives the result of tryGetValue; it keeps null when the language
    // has no entry.
    String[] output = new String[] { null };
    this.values.tryGetValue(lang, output);
    return output[0];
  }

  private void putValue(String lang, String value) {
    this.values.set(lang, value);
  }

  private String toXmlItem(String lang) {
    // Example: lang "en" with text "Hi" gives <rdf:li xml:lang="en">Hi</rdf:li>.
    return StringHelper.format("<{0} xml:lang=\"{1}\">{2}</{0}>",
        new Object[] { XmpConstants.LI_TAG, lang, this.lookupValue(lang) });
  }
}
