/*
 * Implements every parser callback as a no-op, so subclasses override only the events they need.
 * onFatalError is the one exception: it rethrows the exception it receives.
 */
package com.belvovio.signature.internal.c.a.pd.internal.sax;

public class NullHandler implements EventNameSet, XmlWriter {
   public void onPosition(Event2 pos) {
   }

   public void onDocumentStart() {
   }

   public void onDocumentEnd() {
   }

   public void onDoctype(String root, String pub) {
   }

   public void onComment(String data) {
   }

   public void onElementStart(String ns, String prefix, String name, NamespaceCollection attributes) {
   }

   public void onElementEnd(String ns, String prefix, String name) {
   }

   public void onText(char[] ch, int offset, int len) {
   }

   public void onWhitespace(char[] ch, int offset, int len) {
   }

   public void onProcessingInstruction(String target, String pi) {
   }

   public void onEntity(String name) {
   }

   public void onWarning(ParseException2 ex) {
   }

   public void onError(ParseException2 ex) {
   }

   public void onFatalError(ParseException2 ex) {
      // Rethrowing stops the caller that reported the fatal error; DocumentBuilder2 overrides this
      // to print instead.
      throw ex;
   }
}
