/*
 * Mutable bag of rendering flags and two stroke values. The constructor sets six of the eight
 * fields; the others start at the Java default of false. Only softMask has no setter, just a
 * getter.
 */
package com.belvovio.signature.internal.c.a.pd.internal.render4;

 public class RenderSettings implements ValueObject
 {
      private boolean knockout;
      private boolean isolated;
      private boolean alphaIsShape;
      private boolean softMask;
      private float lineWidth;
      private float miterLimit;
      private boolean overprint;
      private boolean strokeAdjust;

     /**
      * The argument order differs from the field order: knockout comes last and follows
      * strokeAdjust.
      */
     public RenderSettings(boolean isolated, boolean alphaIsShape, float lineWidth, float miterLimit, boolean strokeAdjust, boolean knockout)
     {
         this.setIsolated(isolated);
         this.setAlphaIsShape(alphaIsShape);
         this.setLineWidth(lineWidth);
         this.setMiterLimit(miterLimit);
         this.setStrokeAdjust(strokeAdjust);
         this.setKnockout(knockout);
     }

     public boolean isKnockout()
     {
         return knockout;
     }

     public void setKnockout(boolean knockout)
     {
         this.knockout = knockout;
     }

     public boolean isIsolated()
     {
         return isolated;
     }

     public void setIsolated(boolean isolated)
     {
         this.isolated = isolated;
     }

     public boolean isAlphaIsShape()
     {
         return alphaIsShape;
     }

     public void setAlphaIsShape(boolean alphaIsShape)
     {
         this.alphaIsShape = alphaIsShape;
     }

     /**
      * No shown code assigns this field, so the value read here is the one from field
      * initialisation.
      */
     public boolean isSoftMask()
     {
         return softMask;
     }

     public float getLineWidth()
     {
         return lineWidth;
     }

     public void setLineWidth(float lineWidth)
     {
         this.lineWidth = lineWidth;
     }

     public float getMiterLimit()
     {
         return miterLimit;
     }

     public void setMiterLimit(float miterLimit)
     {
         this.miterLimit = miterLimit;
     }

     public boolean isStrokeAdjust()
     {
         return strokeAdjust;
     }

     public void setStrokeAdjust(boolean strokeAdjust)
     {
         this.strokeAdjust = strokeAdjust;
     }
}
