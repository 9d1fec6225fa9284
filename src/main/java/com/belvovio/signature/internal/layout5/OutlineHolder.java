/*
 * Holds an outline LineFormat3 and a header NodeCollection3; getOutline creates the outline on
 * first use, so it never returns null, while the header may be null.
 */
package com.belvovio.signature.internal.layout5;

final class OutlineHolder {
   private LineFormat3 outline;
   private NodeCollection3 header;

    final LineFormat3 getOutline() {
      if (this.outline == null) {
         this.outline = new LineFormat3();
      }

      return this.outline;
   }

    final void setOutline(LineFormat3 outline) {
      this.outline = outline;
   }

    final NodeCollection3 getHeader() {
      return this.header;
   }

    final void setHeader(NodeCollection3 header) {
      this.header = header;
   }
}
