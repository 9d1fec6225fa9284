/*
 * Turns parser callbacks into an XmlReader document tree and writes that tree to the stream given
 * at construction when the document ends. onDocumentStart creates the document and makes it the
 * current node. Each element start appends a new element under the current node and descends into
 * it, and each element end climbs back to the parent. Text, whitespace and processing instructions
 * are appended to the current node. Errors and warnings are printed to the console instead of
 * being thrown.
 */
package com.belvovio.signature.internal.c.a.pd.internal.sax;

import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlAttribute2;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlElement;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlProcessingInstruction;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlReader;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlTextNode;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Console2;

public class DocumentBuilder2 extends NullHandler {
   private XmlReader document;
   private XmlNode current;
   private Stream stream;

   /**
    * The stream is written only in onDocumentEnd, so it must stay usable until then.
    */
   public DocumentBuilder2(Stream stream) {
      this.stream = stream;
   }

   @Override
   public void onDocumentStart() {
      this.document = new XmlReader();
      this.current = this.document;
   }

   @Override
   public void onDocumentEnd() {
      this.document.save(this.stream);
   }

   @Override
   public void onElementStart(String ns, String prefix, String name, NamespaceCollection attributes) {
      // Builds the element from the third argument; XmlParser passes the reader's qualified name
      // there.
      XmlElement elt = this.document.createElement(name, ns);

      for(int i = 0; i < attributes.count(); ++i) {
         String qname = attributes.getName(i);
         String value = attributes.getValue(i);
         // Every attribute is created in the element's namespace ns, not in a namespace read from
         // the attribute collection.
         XmlAttribute2 att = this.document.createAttribute(qname, ns);
         String text = value;
         att.setValue(text);
         elt.setAttributeNode(att);
      }

      this.current.appendChild(elt);
      this.current = elt;
   }

   @Override
   public void onElementEnd(String ns, String prefix, String name) {
      // The arguments are not used; the parent of the current node becomes current, so start and
      // end calls must stay balanced.
      this.current = this.current.getParentNode();
   }

   @Override
   public void onText(char[] ch, int offset, int len) {
      String textValue = StringHelper.fromChars(ch, offset, len);
      XmlTextNode txt = this.document.createTextNode(textValue);
      this.current.appendChild(txt);
   }

   @Override
   public void onWhitespace(char[] ch, int offset, int len) {
      String spaceValue = StringHelper.fromChars(ch, offset, len);
      XmlTextNode spc = this.document.createTextNode(spaceValue);
      this.current.appendChild(spc);
   }

   @Override
   public void onProcessingInstruction(String name, String textValue) {
      XmlProcessingInstruction pi = this.document.createProcessingInstruction(name, textValue);
      this.current.appendChild(pi);
   }

   @Override
   public void onError(ParseException2 ex) {
      // Prints the text from getElementName, which XmlParser fills with the reader's line number,
      // followed by the message.
      Console2.getOut().writeLine(StringHelper.concat(new String[]{"Erreur non fatale  (ligne ", ex.getElementName(), ") : ", ex.getMessage()}));
   }

   @Override
   public void onFatalError(ParseException2 ex) {
      // Overrides the throwing default, so a fatal error is only printed and does not stop the
      // caller.
      Console2.getOut().writeLine(StringHelper.concat(new String[]{"Erreur fatale : ", ex.getMessage()}));
   }

   @Override
   public void onWarning(ParseException2 ex) {
      Console2.getOut().writeLine(StringHelper.concat(new String[]{"Warning : ", ex.getMessage()}));
   }
}
