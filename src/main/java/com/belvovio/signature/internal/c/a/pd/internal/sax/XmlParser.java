/*
 * Drives a TokenReader over a string or stream and turns each node into XmlWriter callbacks for
 * document start, position, element start and end, text, whitespace, entity, processing
 * instruction and document end. Namespace declarations are reported through onDoctype when an
 * element opens and through onComment when it closes. Both helpers share one stack to do this.
 * setHandler must be called before parsing. A CssException is passed as a ParseException2 to the
 * error handler's onError if one is set, and rethrown otherwise.
 */
package com.belvovio.signature.internal.c.a.pd.internal.sax;

import com.belvovio.signature.internal.c.a.pd.internal.dom3.TokenReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CssException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;

import java.util.Stack;

public class XmlParser {
   private XmlWriter handler = null;
   private EventNameSet errorHandler = null;

   public void setErrorHandler(EventNameSet value) {
      this.errorHandler = value;
   }

   public void setHandler(XmlWriter value) {
      this.handler = value;
   }

   public void parse(String value) {
      TokenReader reader = new TokenReader(value);
      // Both entry points configure the reader the same way before delegating to parseReader.
      reader.setWhitespaceHandling(1);
      reader.setNamespaces(true);
      this.parseReader(reader);
   }

   public void parseStream(Stream stream) {
      TokenReader reader = new TokenReader(stream);
      reader.setWhitespaceHandling(1);
      reader.setNamespaces(true);
      this.parseReader(reader);
   }

   public void parseReader(TokenReader reader) {
      Stack<String> defaultNS = new Stack();
      String ns = null;
      TextPosition pos = new TextPosition();
      ParseException2 ex = new ParseException2();
      NamespaceTable namespaces = null;

      try {
         String xmlnsPrefix = "http://www.w3.org/2000/xmlns/";
         // Adds the xmlns namespace URI to the reader's name table; attributes whose namespace URI
         // equals it are treated as declarations.
         xmlnsPrefix = reader.getNameTable().add(xmlnsPrefix);
         this.handler.onDocumentStart();

         while(reader.read()) {
            // One TextPosition instance is updated and passed for every node, so a handler that
            // keeps it sees later positions.
            pos.setLine(reader.getLineNumber());
            pos.setColumn(reader.getLinePosition());
            this.handler.onPosition(pos);
            // node types: 1 element, 3 text, 6 entity, 7 processing instruction, 13 whitespace, 15 end element
            switch(reader.getNodeType()) {
            case 1:
               this.handleElementStart(reader, defaultNS, namespaces, xmlnsPrefix, ns);
               break;
            case 2:
            case 4:
            case 5:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 14:
            default:
               break;
            // Empty text values produce no onText call.
            case 3:
               char[] c = StringHelper.toCharArray(reader.getValue());
               if (c.length > 0) {
                  this.handler.onText(c, 0, c.length);
               }

               if (reader.getNodeType() == 1) {
                  this.handleElementStart(reader, defaultNS, namespaces, xmlnsPrefix, ns);
               }

               if (reader.getNodeType() == 15) {
                  this.handleElementEnd(reader, defaultNS, ns);
               }
               break;
            case 6:
               this.handler.onEntity(reader.getName());
               break;
            case 7:
               this.handler.onProcessingInstruction(reader.getName(), reader.getValue());
               break;
            case 13:
               c = StringHelper.toCharArray(reader.getValue());
               if (c.length > 0) {
                  this.handler.onWhitespace(c, 0, c.length);
               }
               break;
            case 15:
               this.handleElementEnd(reader, defaultNS, ns);
            }
         }

         // Reached only when the whole input is read; after a caught error, onDocumentEnd is not
         // called.
         this.handler.onDocumentEnd();
      } catch (CssException e) {
         // The element-name slot receives the reader's line number as text.
         ex.setElementName(IntParser.format(reader.getLineNumber()));
         ex.setNamespace("");
         ex.setMessage(e.getMessage());
         if (this.errorHandler == null) {
            throw e;
         }

         this.errorHandler.onError(ex);
      }
   }

   // Namespace declarations are reported separately and pushed on the stack above a null marking this element.
   private void handleElementStart(TokenReader reader, Stack<String> defaultNS, NamespaceTable namespaces, Object xmlns, String nss) {
      String defns = null;
      // Worked example for <a xmlns:p="u" x="1"/>: the stack gets null, then "p", and
      // onDoctype("p", "u") is called. x becomes the only table entry. Because the element is
      // empty, handleElementEnd pops "p" for onComment and stops at the null.
      defaultNS.push(null);
      NamespaceTable namespaces2 = new NamespaceTable();

      while(reader.moveToNextAttribute()) {
         if (reader.getNamespaceURI().equals(xmlns)) {
            defns = "";
            // Only a declaration whose prefix is xmlns records its local name; any other
            // declaration pushes the empty string.
            if ("xmlns".equals(reader.getPrefix())) {
               defns = reader.getLocalName();
            }

            defaultNS.push(defns);
            this.handler.onDoctype(defns, reader.getValue());
         } else {
            // Ordinary attributes go into a fresh table per element, built from the reader's name,
            // namespace URI, local name and value.
            AttributeEntry att = new AttributeEntry();
            att.name = reader.getName();
            att.prefix = reader.getNamespaceURI();
            att.uri = reader.getLocalName();
            att.value = reader.getValue();
            namespaces2.entries.addItem(att.copy());
         }
      }

      // Moves the reader from the last attribute back to the element, so the names passed to
      // onElementStart are the element's own.
      reader.moveToElement();
      this.handler.onElementStart(reader.getNamespaceURI(), reader.getLocalName(), reader.getName(), namespaces2.compact());
      // A self-closing element runs the end handling at once, keeping the stack balanced for it.
      if (reader.isEmptyElement()) {
         this.handleElementEnd(reader, defaultNS, nss);
      }

   }

   private void handleElementEnd(TokenReader reader, Stack<String> defaultNS, String nss) {
      this.handler.onElementEnd(reader.getNamespaceURI(), reader.getLocalName(), reader.getName());

      // Pops and reports each declaration pushed for this element, then removes its null marker.
      // An element without declarations pops only the null.
      for(String comment = (String)defaultNS.pop(); comment != null; comment = (String)defaultNS.pop()) {
         this.handler.onComment(comment);
      }

   }
}
