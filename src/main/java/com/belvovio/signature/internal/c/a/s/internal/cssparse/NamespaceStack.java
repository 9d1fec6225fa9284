/*
 * Keeps a stack of RuleSet scopes, innermost on top, and resolves namespace prefixes against it.
 * Lookups walk from the top down, so an inner scope's mapping shadows outer ones. Callers push on
 * entering a scope and pop on leaving it; pop only lowers the depth and leaves the old reference
 * in its slot.
 */
package com.belvovio.signature.internal.c.a.s.internal.cssparse;

import com.belvovio.signature.internal.slides.ms.System.StringHelper;

class NamespaceStack {
   private RuleSet[] scopes = new RuleSet[64];
   private int depth;

   public final void push(RuleSet scope) {
      if (this.depth >= this.scopes.length) {
         // Grows by half plus eight slots, so the first growth takes the array from 64 slots to
         // 104.
         RuleSet[] resized = new RuleSet[this.scopes.length + this.scopes.length / 2 + 8];

         for(int i = 0; i < this.scopes.length; ++i) {
            resized[i] = this.scopes[i];
         }

         this.scopes = resized;
      }

      this.scopes[this.depth++] = scope;
   }

   public final int size() {
      return this.depth;
   }

   public final void pop() {
      --this.depth;
   }

   public final RuleSet peek() {
      return this.scopes[this.depth - 1];
   }

   /**
    * Index 0 is the top scope, the same as peek; index 1 is the one below it.
    */
   public final RuleSet peekAt(int index) {
      return this.scopes[this.depth - 1 - index];
   }

   public final String lookupNamespace(String prefix) {
      int i = this.depth - 1;

      while(i >= 0) {
         String uri = this.scopes[i].lookupValue(prefix);
         if (uri != null) {
            return uri;
         }

         --i;
      }

      return null;
   }

   public final boolean isIgnorable(String prefix) {
      String uri = this.lookupNamespace(prefix);
      // The markup-compatibility namespace counts as ignorable by itself; any other prefix needs
      // its URI to be held by some scope.
      return "http://schemas.openxmlformats.org/markup-compatibility/2006".equals(uri) ? true : this.isKnownNamespace(uri);
   }

   public final boolean isKnownNamespace(String uri) {
      if (XmlNamespaces.KnownNamespaces.isNullOrEmpty(uri)) {
         return false;
      } else {
         int i = this.depth - 1;

         while(i >= 0) {
            if (this.scopes[i].containsValue(uri)) {
               return true;
            }

            --i;
         }

         return false;
      }
   }

   /**
    * True when any scope matches the prefix's URI together with localName; failing that, only the
    * markup-compatibility elements AlternateContent, Choice and Fallback are accepted.
    */
   public final boolean isInScope(String prefix, String localName) {
      String uri = this.lookupNamespace(prefix);
      int i = this.depth - 1;

      while(i >= 0) {
         int j = 0;

         while(j < this.scopes[i].getValueCount()) {
            if (this.scopes[i].matches(uri, localName)) {
               return true;
            }

            ++j;
         }

         --i;
      }

      return "http://schemas.openxmlformats.org/markup-compatibility/2006".equals(uri) && ("AlternateContent".equals(localName) || "Choice".equals(localName) || "Fallback".equals(localName));
   }

   /**
    * Unlike the scope checks, this compares the resolved URI with the global KnownNamespaces list.
    */
   public final boolean isUnderstood(String prefix) {
      String uri = this.lookupNamespace(prefix);

      for(int i = 0; i < XmlNamespaces.KnownNamespaces.size(); ++i) {
         if (StringHelper.equals(uri, XmlNamespaces.KnownNamespaces.get(i).getUri())) {
            return true;
         }
      }

      return false;
   }
}
