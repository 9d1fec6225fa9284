/*
 * Models a set of signature properties: an optional Id attribute plus an ordered list of
 * DigitalSignature3 entries. Each entry is read from a SignatureProperty child or appended through
 * addSignatureProperty. writeElement emits the Id, if there is one, and then every entry in list
 * order as an unprefixed SignatureProperty element.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

public class SignatureSet extends ElementBase
{
  private String id;
  private List<DigitalSignature3> signatureProperties;
  /**
   * Index 0 is the attribute name and index 1 is the child element name; both handlers rely on
   * this split.
   */
  private static final KeywordTable childNames = new KeywordTable(new String[] { "Id", "SignatureProperty" });

  public SignatureSet(XmlReader reader)
  {
    // Only the list is reset; id stays null unless the element carries an Id attribute.
    resetProperties();
    readAttributes(reader, new ElementBase.AttributeHandler()
    {
      @Override
      public boolean handle(String name, String value)
      {
        switch (SignatureSet.childNames.indexOf(name))
        {
        case 0:
          SignatureSet.this.id = value;
          return true;
        }

        return false;
      }
    });
    readChildren(reader, new ElementBase.ChildHandler()
    {
      @Override
      public boolean handle(XmlReader current)
      {
        // Any child other than SignatureProperty, including one named Id, returns false and is
        // left to readChildren.
        switch (SignatureSet.childNames.indexOf(reader.getLocalName()))
        {
        case 1:
          DigitalSignature3 signature = new DigitalSignature3(reader);
          SignatureSet.this.signatureProperties.addItem(signature);
          return true;
        }
        return false;
      }
    });
  }

  public SignatureSet()
  {
    resetProperties();
  }

  private void resetProperties()
  {
    this.signatureProperties = new List();
  }

  @Override
  public void writeElement(String namespacePrefix, XmlWriter writer, String elementName)
  {
    // The wrapper takes the given prefix but no namespace URI, while each child is written with an
    // empty prefix.
    writer.writeStartElement(namespacePrefix, elementName, null);
    if (this.id != null)
      writer.writeAttribute("Id", this.id);
    Iterator iterator = this.signatureProperties.iterator(); try {
      while (iterator.hasNext())
      {
        DigitalSignature3 signature = (DigitalSignature3)iterator.next();
        signature.writeElements("", writer, "SignatureProperty");
      }
    }
    finally {
      if (TypeHelper.isInstance(iterator, IDisposable.class))
        ((IDisposable)iterator).dispose();
    }
    writer.writeEndElement();
  }

  /**
   * The new entry is appended last, so it is written after the entries read from the document.
   */
  public final DigitalSignature3 addSignatureProperty()
  {
    DigitalSignature3 signature = new DigitalSignature3();
    this.signatureProperties.addItem(signature);
    return signature;
  }

  public final DigitalSignature3[] getSignatureProperties()
  {
    return (DigitalSignature3[])this.signatureProperties.toArray(new DigitalSignature3[0]);
  }
}
