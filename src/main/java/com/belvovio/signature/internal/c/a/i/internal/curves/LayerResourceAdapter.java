/*
 * Adapts a layer resource to a SwfObjectBase and derives placed-layer, layer-properties and
 * layer-blend records from it. A WarpResource that already is a SwfObjectBase is kept as it is.
 * Otherwise a new, initialized LayerPropertiesRecord receives its item array, bounds, coefficients
 * and pixel source. The factory methods read the current resource, so setResource changes what
 * they build.
 */
package com.belvovio.signature.internal.c.a.i.internal.curves;

import com.belvovio.signature.internal.array.Guid2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

public class LayerResourceAdapter {
   private SwfObjectBase resource;

   public LayerResourceAdapter() {
      this(true, true);
   }

   public LayerResourceAdapter(boolean isVisible, boolean hasSidesMerged) {
      // The record gets a fresh Guid2 as its first argument, and a second, separately created
      // Guid2 becomes its unique ID.
      this.resource = new LayerPropertiesRecord(Guid2.create(), isVisible, hasSidesMerged);
      this.resource.initialize();
      this.resource.setUniqueId(Guid2.create());
   }

   public LayerResourceAdapter(WarpResource resource) {
      SwfObjectBase r = TypeHelper.tryCast(resource, SwfObjectBase.class);
      if (r == null) {
         LayerPropertiesRecord lpr = new LayerPropertiesRecord();
         lpr.initialize();
         copyFields(lpr, resource);
         this.resource = lpr;
      } else {
         this.resource = r;
      }

   }

   public final SwfObjectBase getResource() {
      return this.resource;
   }

   public final void setResource(SwfObjectBase value) {
      this.resource = value;
   }

   public final PlacedLayerData createPlacedLayerData() {
      // Pixel source and visibility go to the constructor and copyFields sets the rest. The
      // item-array setter of PlacedLayerData then rebuilds its sub-resource bindings.
      PlacedLayerData layerData = new PlacedLayerData(this.resource.getPixelSource(), this.resource.isVisible());
      copyFields(layerData, this.resource);
      return layerData;
   }

   public final LayerPropertiesRecord createLayerProperties() {
      LayerPropertiesRecord layerProperties = new LayerPropertiesRecord();
      layerProperties.setDescriptors(this.resource.getDescriptors());
      return layerProperties;
   }

   public final LayerBlendRecord createLayerBlend() {
      LayerBlendRecord layerBlend = new LayerBlendRecord();
      layerBlend.setDescriptors(this.resource.getDescriptors());
      return layerBlend;
   }

   private static void copyFields(WarpResource target, WarpResource source) {
      target.setItemArray(source.getItemArray());
      target.setTop(source.getTop());
      target.setLeft(source.getLeft());
      target.setBottom(source.getBottom());
      target.setCoefficients(source.getCoefficients());
      target.setRight(source.getRight());
      // The target takes the source's pixel source, so both
      // end up with the same one.
      target.setPixelSource(source.getPixelSource());
   }
}
