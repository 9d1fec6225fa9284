/*
 * Reads a markup tree into this list and writes it back out as XML. Each load overload picks its
 * reader from the current source: a TextSource gets an XmlPullReader, and any other value,
 * including null, gets a MarkupTextReader. It then registers this list as the target through
 * writeNode and fills it with readTree. So setSource must come before load if the pull reader is
 * wanted. Both save overloads turn on the XML declaration, write every child in order, end the
 * document and close the writer.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.engine.office.cells.platform.system.io.BinaryStream;
import java.util.Iterator;

class ElementWriter extends ElementList2 {
   private MarkupSource source;

   public ElementWriter() {
      super(null, 5);
   }

   /**
    * The whitespace and indent options are set on the reader before writeNode and readTree run, so
    * they apply to the whole parse.
    */
   public void load(BinaryStream stream, boolean indent, boolean ignoreWhitespace) throws Exception {
      MarkupTextReader reader;
      if (this.source instanceof TextSource) {
         reader = new XmlPullReader(stream);
      } else {
         reader = new MarkupTextReader(stream);
      }

      reader.ignoreWhitespace = ignoreWhitespace;
      reader.setIndent(indent);
      reader.writeNode(this);
      reader.readTree(this.source, true);
   }

   /**
    * Works like the three-argument stream overload but never touches the reader's whitespace or
    * indent settings, so their defaults stay in force.
    */
   public void load(BinaryStream stream) throws Exception {
      MarkupTextReader reader;
      if (this.source instanceof TextSource) {
         reader = new XmlPullReader(stream);
      } else {
         reader = new MarkupTextReader(stream);
      }

      reader.writeNode(this);
      reader.readTree(this.source, true);
   }

   /**
    * The path-based readers take the whitespace option in their constructor instead of through the
    * field the stream overload sets.
    */
   public void load(String path, boolean indent, boolean ignoreWhitespace) throws Exception {
      MarkupTextReader reader;
      if (this.source instanceof TextSource) {
         reader = new XmlPullReader(path, ignoreWhitespace);
      } else {
         reader = new MarkupTextReader(path, ignoreWhitespace);
      }

      reader.setIndent(indent);
      reader.writeNode(this);
      reader.readTree(this.source, true);
   }

   /**
    * Returns the same node as getDocumentElement; the cast throws if that node is not an
    * ElementNode.
    */
   public ElementNode getRootElement() {
      return (ElementNode)this.node;
   }

   public ElementNode getDocumentElement() {
      return (ElementNode)this.node;
   }

   public MarkupSource getSource() {
      return this.source;
   }

   public void setSource(MarkupSource source) {
      this.source = source;
   }

   /**
    * The new node is not added to this list; the caller must attach it.
    */
   public TextNode createTextNode(String text) {
      TextNode textNode = new TextNode(null);
      textNode.setText(text);
      return textNode;
   }

   public ElementNode createElement(String name) {
      ElementNode element = new ElementNode(null);
      element.setName(name);
      return element;
   }

   public ElementNode createElement(String namespaceUri, String localName, String prefix) {
      ElementNode element = new ElementNode(null);
      element.namespaceUri = namespaceUri;
      element.localName = localName;
      return element;
   }

   /**
    * Output is UTF-8 with a declaration, and the writer is closed before returning.
    */
   public void save(BinaryStream stream, boolean indent) throws Exception {
      XmlWriter writer = new XmlWriter(stream, Encoding.getUTF8());
      writer.setIndent(indent);
      writer.setWriteDeclaration(true);
      this.writeChildren(writer);
      writer.endDocument();
      writer.close();
   }

   /**
    * This overload closes the writer the caller passed in, so nothing can be written to it
    * afterwards.
    */
   public void save(XmlWriter writer) throws Exception {
      writer.setWriteDeclaration(true);
      this.writeChildren(writer);
      writer.endDocument();
      writer.close();
   }

   @Override
   public void writeChildren(XmlWriter writer) throws Exception {
      Iterator iterator = this.iterator();
      while(iterator.hasNext()) {
         ((ElementList2)iterator.next()).writeTo(writer);
      }
   }

   @Override
   public void writeTo(XmlWriter writer) throws Exception {
      this.writeChildren(writer);
   }
}
