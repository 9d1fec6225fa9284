/*
 * Holds per-render state for a RenderSession: a properties dictionary keyed by FontName, an
 * optional CultureInfo2 and FontSource2, and a private label. The session can be assigned only
 * while the field is still null. The constructor and setProperties both keep the properties
 * dictionary non-null.
 */
package com.belvovio.signature.internal.c.a.pd.internal.render2;

import com.belvovio.signature.internal.calendar.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.fonts.FontSource2;
import com.belvovio.signature.internal.c.a.pd.internal.imagecache.FontName;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.pd.internal.render.RenderSession;

public class RenderContext2 {
   private RenderSession userAgent;
   private Dictionary2<FontName, Object> properties;
   private CultureInfo2 source;
   private FontSource2 storage;
   private String label;

   /**
    * Goes through setUserAgent, so a context built with a non-null session rejects every later
    * setUserAgent call.
    */
   public RenderContext2(RenderSession userAgent) {
      this.properties = new Dictionary2();
      this.label = "";
      this.setUserAgent(userAgent);
   }

   /**
    * Write-once: throws InvalidOperationException2 when a session is already stored. Passing null
    * leaves the slot open for another call.
    */
   public void setUserAgent(RenderSession value) {
      if (this.userAgent != null) {
         throw new InvalidOperationException2("The user agent was already set");
      } else {
         this.userAgent = value;
      }
   }

   public RenderSession getUserAgent() {
      return this.userAgent;
   }

   /**
    * Returns the live dictionary, so entries the caller adds or removes are seen by getProperty.
    */
   public Dictionary2<FontName, Object> getProperties() {
      return this.properties;
   }

   /**
    * Yields null both for a missing key and for a key stored with a null value, so the two cases
    * cannot be told apart here.
    */
   public Object getProperty(FontName key) {
      return this.properties.containsKey(key) ? this.properties.get_Item(key) : null;
   }

   public void setProperties(Dictionary2<FontName, Object> values) {
      if (values != null) {
         this.properties = values;
      } else {
         this.properties = new Dictionary2();
      }

   }

   public void resetProperties() {
      this.setProperties((Dictionary2)null);
   }

   public void setSource(CultureInfo2 value) {
      this.source = value;
   }

   public CultureInfo2 getSource() {
      return this.source;
   }

   public void setStorage(FontSource2 value) {
      this.storage = value;
   }

   public FontSource2 getStorage() {
      return this.storage;
   }

   public void clearStorage() {
      this.setStorage((FontSource2)null);
   }

   private void setLabel(String value) {
      this.label = value;
   }

   private String getLabel() {
      return this.label;
   }
}
