/*
 * Builds and reads an axial shading dictionary (ShadingType 2) over the Shading base. The
 * single-function constructors wrap their function into an array and chain into the array form,
 * which calls the five-argument constructor. That constructor lets Shading check the colour space,
 * background and functions, then requires exactly four coordinates; the domain forms add Domain
 * and Extend entries on top. Getters read lazily from the dictionary and cache the result in the
 * fields, with defaults when Domain or Extend is absent.
 */
package com.belvovio.signature.internal.c.a.pd.internal.shading4;

import com.belvovio.signature.internal.colorspace.ColorConverter;
import com.belvovio.signature.internal.c.a.pd.internal.shading2.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDocument;
import com.belvovio.signature.internal.c.a.pd.internal.cos.BooleanObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.DictionaryData;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory;
import com.belvovio.signature.internal.c.a.pd.internal.pdfunction.FunctionObject;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import java.util.Iterator;

public final class AxialShading extends Shading {
   /**
    * Set by the building constructors or filled on the first getCoords call; holds the same list
    * object stored under Coords.
    */
   private PdfObjectList coords;
   /**
    * Holds the caller's array when built with a domain, so later changes to that array show
    * through getDomain. The written Domain entry holds copies of the values and does not change.
    */
   private double[] domain;
   private PdfObjectList extend;

   public AxialShading(DictionaryData dictionary) {
      super(dictionary);
   }

   /**
    * Only the size of coords is checked, not its entries, and the check runs after the base
    * constructor. For example, a three-item list fails with ArgumentException3.
    */
   public AxialShading(PdfDocument document, PdfObjectList coords, FunctionObject[] functions, ColorConverter colorSpace, Color2 background) {
      super(document, colorSpace, background, functions);
      if (coords == null) {
         throw new ArgumentNullException2("coords");
      } else if (functions == null) {
         throw new ArgumentNullException2("functions");
      } else if (coords.size() != 4) {
         throw new ArgumentException3("coords");
      } else {
         this.put("ShadingType", PdfObjectFactory.createInteger(2));
         this.coords = coords;
         this.put("Coords", this.coords);
      }
   }

   /**
    * Both extend flags default to false, so an Extend entry of two false values is still written.
    */
   public AxialShading(PdfDocument document, PdfObjectList coords, FunctionObject[] functions, ColorConverter colorSpace, Color2 background, double[] domain) {
      this(document, coords, functions, colorSpace, background, domain, false, false);
   }

   public AxialShading(PdfDocument document, PdfObjectList coords, FunctionObject[] functions, ColorConverter colorSpace, Color2 background, double[] domain, boolean extendStart, boolean extendEnd) {
      this(document, coords, functions, colorSpace, background);
      // Runs after the five-argument constructor, so coords and functions are validated before the
      // domain. For example, domain {0.25, 0.75} with extendStart true gives Domain [0.25 0.75]
      // and Extend [true false].
      if (domain == null) {
         throw new ArgumentNullException2("domain");
      } else if (domain.length != 2) {
         throw new ArgumentException3("Invalid domain");
      } else {
         this.domain = domain;
         PdfObjectList domainArray = PdfObjectFactory.createArray(document);
         double[] values = domain;
         int count = domain.length;

         for(int i = 0; i < count; ++i) {
            double value = values[i];
            domainArray.add(PdfObjectFactory.createReal(value));
         }

         this.put("Domain", domainArray);
         PdfObjectList extendArray = PdfObjectFactory.createArray(document);
         extendArray.add(new BooleanObject(extendStart));
         extendArray.add(new BooleanObject(extendEnd));
         this.put("Extend", extendArray);
      }
   }

   public AxialShading(PdfDocument document, PdfObjectList coords, FunctionObject function, ColorConverter colorSpace, Color2 background, double[] domain) {
      this(document, coords, function, colorSpace, background, domain, false, false);
   }

   public AxialShading(PdfDocument document, PdfObjectList coords, FunctionObject function, ColorConverter colorSpace, Color2 background, double[] domain, boolean extendStart, boolean extendEnd) {
      this(document, coords, new FunctionObject[]{function}, colorSpace, background, domain, extendStart, extendEnd);
   }

   public PdfObjectList getCoords() {
      if (this.coords == null) {
         this.coords = this.get("Coords").asStream();
         if (this.coords == null) {
            throw new InvalidOperationException2("Coords is required.");
         }
      }

      return this.coords;
   }

   /**
    * Without a Domain entry the default is {0.0, 1.0}. With one, each entry is converted through
    * asNumber, and the array length comes from the stored list without being checked against two.
    */
   public double[] getDomain() {
      if (this.domain == null) {
         if (this.containsKey("Domain")) {
            PdfObjectList domainArray = this.get("Domain").asStream();
            this.domain = new double[domainArray.size()];
            int index = 0;

            PdfObject item;
            for(Iterator iterator = domainArray.iterator(); iterator.hasNext(); this.domain[index++] = item.asNumber().doubleValue()) {
               item = (PdfObject)iterator.next();
            }
         } else {
            this.domain = new double[]{0.0D, 1.0D};
         }
      }

      return this.domain;
   }

   /**
    * Without an Extend entry this builds a two-item list of false values and caches it, so the
    * same list comes back on later calls.
    */
   public PdfObjectList getExtend() {
      if (this.extend == null) {
         if (this.containsKey("Extend")) {
            this.extend = this.get("Extend").asStream();
         } else {
            this.extend = PdfObjectFactory.createArray((PdfDocument)this);
            this.extend.add(PdfObjectFactory.createBoolean(false));
            this.extend.add(PdfObjectFactory.createBoolean(false));
         }
      }

      return this.extend;
   }
}
