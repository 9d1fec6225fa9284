/*
 * Holds a graph's layout settings, starting from the defaults set in the field initialisers and
 * the constructor. applyAttributes overrides most settings only when their key is present in the
 * attribute map. It parses each value through LayoutParser or the GrowDirection and FlowDirection
 * parsers, and the getters then return the stored results. Calling applyAttributes again layers
 * the new keys over the earlier values, except for the two settings it reassigns on every call.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.AttributeMap;

final class GraphLayoutOptions {
   private int breakpoint = 1;
   private int breakpointFixedValue = 2;
   private int offset = 1;
   private int contentDirection = 1;
   private GrowDirection gridDirection = new IdentityTransform();
   private FlowDirection flowDirection;
   private int nodeHorzAlign;
   private int nodeVertAlign;
   private NestedOptions nestedOptions;

   public GraphLayoutOptions() {
      this.flowDirection = new AlignmentTransform();
      this.nodeHorzAlign = 0;
      this.nodeVertAlign = 1;
   }

   /**
    * Absent keys leave the current value untouched, so an empty map keeps every default except
    * breakpointFixedValue and nestedOptions.
    */
   public final void applyAttributes(AttributeMap<String> attributes) {
      if (attributes.containsKey("bkpt")) {
         this.breakpoint = LayoutParser.parseBreakpoint(attributes.get("bkpt"));
      }

      // Unlike the keyed settings, this one is reassigned on every call. The call receives 2,
      // which is the field's initial value, together with the limits 1 and 32766.
      this.breakpointFixedValue = MergeUtil.getIntAttribute(attributes, "bkPtFixedVal", 2, 1, 32766);
      if (attributes.containsKey("off")) {
         this.offset = LayoutParser.parseOffset(attributes.get("off"));
      }

      if (attributes.containsKey("contDir")) {
         this.contentDirection = LayoutParser.parseContentDirection(attributes.get("contDir"));
      }

      if (attributes.containsKey("grDir")) {
         this.gridDirection = GrowDirection.fromCode(attributes.get("grDir"));
      }

      if (attributes.containsKey("flowDir")) {
         this.flowDirection = FlowDirection.parse(attributes.get("flowDir"));
      }

      if (attributes.containsKey("nodeHorzAlign")) {
         this.nodeHorzAlign = LayoutParser.parseNodeHorzAlign(attributes.get("nodeHorzAlign"));
      }

      if (attributes.containsKey("nodeVertAlign")) {
         this.nodeVertAlign = LayoutParser.parseNodeVertAlign(attributes.get("nodeVertAlign"));
      }

      // Also replaced on every call. The field starts out null, so getNestedOptions returns null
      // until applyAttributes has run at least once.
      this.nestedOptions = NestedOptions.fromAttributes(attributes);
   }

   public final int getBreakpoint() {
      return this.breakpoint;
   }

   public final int getBreakpointFixedValue() {
      return this.breakpointFixedValue;
   }

   public final int getOffset() {
      return this.offset;
   }

   public final int getContentDirection() {
      return this.contentDirection;
   }

   public final GrowDirection getGridDirection() {
      return this.gridDirection;
   }

   public final FlowDirection getFlowDirection() {
      return this.flowDirection;
   }

   public final int getNodeHorzAlign() {
      return this.nodeHorzAlign;
   }

   public final int getNodeVertAlign() {
      return this.nodeVertAlign;
   }

   public final NestedOptions getNestedOptions() {
      return this.nestedOptions;
   }
}
