/*
 * Provides the shared state and error reporting for concrete parsers. The constructor binds a
 * browsing context, captures its active document and looks up an ErrorHandler service from that
 * document's context. Subclasses implement the parsing itself, while warnings, errors and tokens
 * sit in collections created here and handed out live through getters. Error messages and
 * exceptions are wrapped in DOMInfo records and passed to the handler when one exists. The nested
 * flag set registers its names in a static table shared by every instance.
 */
package com.belvovio.signature.internal.c.a.pd.internal.treebuilder2;

import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMInfo;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMLocator;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Document2;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.ErrorHandler;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Node;
import com.belvovio.signature.internal.c.a.pd.internal.pool.FlagSet;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CssException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Queue2;
import com.belvovio.signature.internal.c.a.pd.internal.source.TextSource;
import com.belvovio.signature.internal.c.a.pd.internal.stylesheet.ParserItem;

import java.util.concurrent.atomic.AtomicReference;

public abstract class ParserBase {
   public ParserFlags settings = new ParserFlags();
   
   public int mode;

   protected HtmlBrowsingContext host;
   protected Document2 document;
   private ErrorHandler errorHandler;

   private Queue2<ParserItem> warnings;
   private Queue2<ParserItem> errors;
   private GenericList<ParserItem> tokens;

   protected ParserBase(HtmlBrowsingContext host) {
	   
        this.warnings = new Queue2<ParserItem>();
        this.errors = new Queue2<ParserItem>();
        this.tokens = new GenericList<ParserItem>();
        
      this.host = host;
      // The document is captured once, so a later change of the host's active document is not seen
      // by this parser; host and its active document must be non-null or construction throws.
      this.document = host.getActiveDocument();
      this.errorHandler = this.document.getContext().getService(ErrorHandler.class);
   }

   public boolean isScriptEnabled() {
      // True only when bit 0x80 of the security value is clear: 0x81 masks to 128 and gives false,
      // 0x01 masks to 0 and gives true.
      return (this.host.getSecurity() & 0x80) != 128;
   }

   public Document2 getDocument() {
      return this.document;
   }

   public ErrorHandler getErrorHandler() {
      return this.errorHandler;
   }

   public abstract Document2 parseElement(TextSource input);

   public abstract Node parseChildNode(TextSource input, Element element);

   public abstract void reportError(String message);

   public abstract void parse();

   public void logError(String message) {
      // No source position is known here, so a locator built from fixed values is passed instead.
      logErrorAt(message, new DOMLocator(-1L, -1L, 0L, 0L, null, null));
   }

   public void logErrorAt(String message, DOMLocator location) {
      // Without a handler the message is dropped, and nothing is added to the errors queue.
      if (this.errorHandler != null) {
         this.errorHandler.handle(new DOMInfo((byte) 2, message, null, null, null, location));
      }
   }

   public void logException(CssException ex, DOMLocator location) {
      if (this.errorHandler != null)
         this.errorHandler.handle(new DOMInfo((byte) 2, ex.getMessage(), null, ex, null, location));
   }

   public Queue2<ParserItem> getWarnings() {
      return this.warnings;
   }

   public Queue2<ParserItem> getErrors() {
      return this.errors;
   }

   public GenericList<ParserItem> getTokens() {
      return this.tokens;
   }

   public static class ParserFlags extends FlagSet {

      private static AtomicReference<StringList> Table = new AtomicReference<StringList>(null);

      public static final int None = 0;

      public static final int NOT_PARSER_INSERTED;

      public static int PARSER_INSERTED;

      static {
         // Each constant takes the value StringList.add returns for its name, in registration
         // order, and the finished table is stored for every constructor call to share.
         StringList table = new StringList();
         PARSER_INSERTED = table.add("parser-pause");
         PARSER_INSERTED = table.add("parser-inserted");
         NOT_PARSER_INSERTED = table.add("not parser-inserted");
         Table.set(table);
      }

      public ParserFlags() {
         super(Table.get());
      }
   }
}
