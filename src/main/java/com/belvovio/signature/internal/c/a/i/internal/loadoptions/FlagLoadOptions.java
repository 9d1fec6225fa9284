/*
 * Extends the load options with five boolean switches that are stored and returned as given, with
 * no logic tying them together. All start as false except ignoreUnknown, which starts as true, so
 * a caller that sets nothing gets that one switch on.
 */
package com.belvovio.signature.internal.c.a.i.internal.loadoptions;

import com.belvovio.signature.internal.c.a.i.LoadOptions;

public class FlagLoadOptions extends LoadOptions {
   private boolean ignoreMissing = false;
   /**
    * The only switch that defaults to true; setIgnoreUnknown(false) is needed to clear it.
    */
   private boolean ignoreUnknown = true;
   private boolean keepSource = false;
   private boolean keepMetadata = false;
   private boolean keepLayers = false;

   public boolean getIgnoreMissing() {
      return this.ignoreMissing;
   }

   public void setIgnoreMissing(boolean value) {
      this.ignoreMissing = value;
   }

   public boolean getIgnoreUnknown() {
      return this.ignoreUnknown;
   }

   public void setIgnoreUnknown(boolean value) {
      this.ignoreUnknown = value;
   }

   public boolean getKeepSource() {
      return this.keepSource;
   }

   public void setKeepSource(boolean value) {
      this.keepSource = value;
   }

   public boolean getKeepMetadata() {
      return this.keepMetadata;
   }

   public void setKeepMetadata(boolean value) {
      this.keepMetadata = value;
   }

   public boolean getKeepLayers() {
      return this.keepLayers;
   }

   public void setKeepLayers(boolean value) {
      this.keepLayers = value;
   }
}
