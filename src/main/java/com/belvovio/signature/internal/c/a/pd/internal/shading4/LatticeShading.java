/*
 * Builds and reads a lattice-form mesh shading (ShadingType 5) over MeshShading. The
 * eight-argument constructor first validates the required arguments, the bit depths and the row
 * length. It then records them as fields and dictionary entries and writes the vertex bytes as the
 * stream body. The function-taking constructors run it first, then check the functions and store
 * them under Function. Getters load each entry from the dictionary on first use and cache it,
 * throwing InvalidOperationException2 when the entry cannot be converted.
 */
package com.belvovio.signature.internal.c.a.pd.internal.shading4;

import com.belvovio.signature.internal.colorspace.ColorConverter;
import com.belvovio.signature.internal.c.a.pd.internal.shading2.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.CMapTable;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDocument;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfNumber;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory;
import com.belvovio.signature.internal.c.a.pd.internal.filters3.DecoderFactory;
import com.belvovio.signature.internal.c.a.pd.internal.filters3.FilterFactory;
import com.belvovio.signature.internal.c.a.pd.internal.filters.StreamDecoder;
import com.belvovio.signature.internal.c.a.pd.internal.filters.StreamFilter;
import com.belvovio.signature.internal.c.a.pd.internal.pdfunction.FunctionObject;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;

public final class LatticeShading extends MeshShading {
   /**
    * Set by the validating constructor; for an object built from an existing stream these stay
    * null until their getter reads the dictionary.
    */
   private PdfNumber bitsPerComponent;
   private PdfNumber bitsPerCoordinate;
   private PdfNumber verticesPerRow;
   private PdfObjectList decode;
   /**
    * Holds the caller's array when one is given to a constructor; otherwise getFunctions fills it,
    * and may set it to an empty array.
    */
   private FunctionObject[] functions;

   public LatticeShading(CMapTable stream) {
      super(stream);
   }

   public LatticeShading(PdfDocument document, ColorConverter colorSpace, Color2 background, PdfNumber bitsPerCoordinate, PdfNumber bitsPerComponent, PdfNumber verticesPerRow, PdfObjectList decode, FunctionObject function, byte[] data) {
      // Wraps the single function in a one-element array, so it goes through the single-function
      // branch below.
      this(document, colorSpace, background, bitsPerCoordinate, bitsPerComponent, verticesPerRow, decode, new FunctionObject[]{function}, data);
   }

   public LatticeShading(PdfDocument document, ColorConverter colorSpace, Color2 background, PdfNumber bitsPerCoordinate, PdfNumber bitsPerComponent, PdfNumber verticesPerRow, PdfObjectList decode, FunctionObject[] functions, byte[] data) {
      this(document, colorSpace, background, bitsPerCoordinate, bitsPerComponent, verticesPerRow, decode, data);
      if (functions == null) {
         throw new ArgumentNullException2("functions");
      } else {
         this.functions = functions;
         // A lone function needs one input but may have any number of outputs. Each function in a
         // list of two or more must take one input and give one output. For example, three one-in,
         // one-out functions are stored as a three-item array, while a single function with one
         // input and three outputs is stored on its own.
         if (this.functions.length == 1) {
            if (this.functions[0] == null || this.functions[0].getInputCount() != 1) {
               throw new ArgumentException3("Invalid function");
            }

            this.put("Function", this.functions[0]);
         } else {
            // An empty functions array also lands here and writes an empty Function list.
            PdfObjectList functionArray = PdfObjectFactory.createArray(document);
            FunctionObject[] items = this.functions;
            int count = this.functions.length;

            for(int i = 0; i < count; ++i) {
               FunctionObject function = items[i];
               if (function == null || function.getInputCount() != 1 || function.getOutputCount() != 1) {
                  throw new ArgumentException3("Invalid function");
               }

               functionArray.add(function);
            }

            this.put("Function", functionArray);
         }

      }
   }

   public LatticeShading(PdfDocument document, ColorConverter colorSpace, Color2 background, PdfNumber bitsPerCoordinate, PdfNumber bitsPerComponent, PdfNumber verticesPerRow, PdfObjectList decode, byte[] data) {
      super(document, colorSpace, background);
      // Null checks run in parameter order, so the first null argument is the one named in the
      // exception.
      if (bitsPerCoordinate == null) {
         throw new ArgumentNullException2("bitsPerCoordinate");
      } else if (bitsPerComponent == null) {
         throw new ArgumentNullException2("bitsPerComponent");
      } else if (verticesPerRow == null) {
         throw new ArgumentNullException2("verticesPerRow");
      } else if (decode == null) {
         throw new ArgumentNullException2("decode");
      } else if (data == null) {
         throw new ArgumentNullException2("data");
      } else {
         // Both bit depths must be one of 1, 2, 4, 8, 12 or 16, and bits is reused for the second
         // check. For example, a coordinate depth of 16 with a component depth of 8 passes. A
         // coordinate depth of 24 fails with ArgumentException3("bitsPerCoordinate") before the
         // component depth is looked at.
         int bits = bitsPerCoordinate.intValue();
         if (bits == 1 || bits == 2 || bits == 4 || bits == 8 || bits == 12 || bits == 16) {
            bits = bitsPerComponent.intValue();
            if (bits != 1 && bits != 2 && bits != 4 && bits != 8 && bits != 12 && bits != 16) {
               throw new ArgumentException3("bitsPerComponent");
            } else if (verticesPerRow.intValue() < 2) {
               throw new ArgumentException3("verticesPerRow");
            } else {
               this.bitsPerComponent = bitsPerComponent;
               this.bitsPerCoordinate = bitsPerCoordinate;
               this.verticesPerRow = verticesPerRow;
               this.decode = decode;
               this.put("ShadingType", PdfObjectFactory.createInteger(5));
               this.put("BitsPerCoordinate", bitsPerCoordinate);
               this.put("BitsPerComponent", bitsPerComponent);
               this.put("VerticesPerRow", verticesPerRow);
               this.put("Decode", decode);
               // Store the vertex data as the stream content
               StreamFilter filter = FilterFactory.createFilter(2);
               // The data is first passed through the decoder, and the result is written through
               // the filter as this object's stream; both come from factories given the same code.
               StreamDecoder decoder = DecoderFactory.createDecoder(2);
               this.getStreamWriter().writeStream(filter, this, new MemoryStream2(decoder.decode(data)));
            }
         } else {
            throw new ArgumentException3("bitsPerCoordinate");
         }
      }
   }

   /**
    * Later calls return the cached value without re-reading the dictionary, so a changed entry is
    * not seen once loaded; the other getters below work the same way.
    */
   public PdfNumber getBitsPerCoordinate() {
      if (this.bitsPerCoordinate == null) {
         this.bitsPerCoordinate = this.get("BitsPerCoordinate").asNumber();
         if (this.bitsPerCoordinate == null) {
            throw new InvalidOperationException2("BitsPerCoordinate is required.");
         }
      }

      return this.bitsPerCoordinate;
   }

   public PdfNumber getBitsPerComponent() {
      if (this.bitsPerComponent == null) {
         this.bitsPerComponent = this.get("BitsPerComponent").asNumber();
         if (this.bitsPerComponent == null) {
            throw new InvalidOperationException2("BitsPerComponent is required.");
         }
      }

      return this.bitsPerComponent;
   }

   public PdfNumber getVerticesPerRow() {
      if (this.verticesPerRow == null) {
         this.verticesPerRow = this.get("VerticesPerRow").asNumber();
         if (this.verticesPerRow == null) {
            throw new InvalidOperationException2("VerticesPerRow is required.");
         }
      }

      return this.verticesPerRow;
   }

   public PdfObjectList getDecode() {
      if (this.decode == null) {
         this.decode = this.get("Decode").asStream();
         if (this.decode == null) {
            throw new InvalidOperationException2("Decode is required.");
         }
      }

      return this.decode;
   }

   /**
    * When functions are cached and a Function entry exists, the cache is returned. Without a
    * Function entry the result is an empty array, even if a value was cached before.
    */
   public FunctionObject[] getFunctions() {
      if (this.functions != null || !this.containsKey("Function")) {
         if (!this.containsKey("Function")) {
            this.functions = new FunctionObject[0];
         }

         return this.functions;
      } else {
         PdfObject functionObj = this.get("Function");
         if (functionObj == null) {
            throw new InvalidOperationException2("Function is required.");
         } else {
            int i;
            // A list entry yields one FunctionObject per item, each needing one input and one
            // output. A single object must report isDocument and needs just one input; anything
            // else raises UnsupportedOperationException.
            if (functionObj.isStream()) {
               PdfObjectList functionArray = functionObj.asStream();
               this.functions = new FunctionObject[functionArray.size()];

               for(i = 0; i < functionArray.size(); ++i) {
                  this.functions[i] = PdfObjectFactory.createFunctionObject(functionArray.get(i).getDocumentRef());
                  if (this.functions[i].getInputCount() != 1 || this.functions[i].getOutputCount() != 1) {
                     throw new InvalidOperationException2("Invalid function.");
                  }
               }
            } else {
               if (!functionObj.isDocument()) {
                  throw new UnsupportedOperationException("Unknown type of function");
               }

               this.functions = new FunctionObject[1];
               this.functions[0] = PdfObjectFactory.createFunctionObject(functionObj.getDocumentRef());
               if (this.functions[0].getInputCount() != 1) {
                  throw new InvalidOperationException2("Invalid function.");
               }
            }

            return this.functions;
         }
      }
   }
}
