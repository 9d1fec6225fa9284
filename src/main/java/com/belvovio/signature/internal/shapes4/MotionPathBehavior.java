/*
 * Accumulates a running complex sum or product of cell values, chosen by the kind code given at
 * construction. The constructor resets the total through initPoint. applyValue and
 * applyValueRepeated each resolve an input, convert it to a ComplexNumber and fold it into
 * currentPoint, which is the only shared state. getValue reports the current total as a string
 * value.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.system.StringBuilderUtil;

class MotionPathBehavior implements Collector {
   // 412 sums the complex values, 413 multiplies them
   private int motionKind;
   private ComplexNumber currentPoint = null;

    public MotionPathBehavior(int motionKind) {
      this.motionKind = motionKind;
      this.initPoint(-1, -1);
   }

    /**
     * Both arguments are ignored. The total restarts at 0 for a sum or 1 for a product, so the
     * first operand becomes the total; any other kind leaves currentPoint as it was.
     */
    public void initPoint(int first, int second) {
      switch(this.motionKind) {
         case 412:
            this.currentPoint = new ComplexNumber(0.0D, 0.0D);
            break;
         case 413:
            this.currentPoint = new ComplexNumber(1.0D, 0.0D);
      }

   }

    @Override
   public CellValue getValue() {
      return new StringValue(StringBuilderUtil.convertToString(this.currentPoint));
   }

    @Override
   public boolean hasValue(CellValue value, boolean flag) {
      // Accepts any value with content; the flag is not used.
      return value.hasContent();
   }

    @Override
   public CellValue applyValue(CellValue value, EvalContext context, boolean flag) {
      ComplexNumber operand = null;
      CellValue resolved = value.resolve(context);
      switch(resolved.getType()) {
         case 1:
            // A number becomes a complex value with a zero imaginary part, so 5 gives 5+0i.
            operand = new ComplexNumber(((NumberValue)resolved).getNumber(), 0.0D);
            break;
         case 4:
            return resolved;
         case 5:
            return BooleanValue.REJECTED;
         default:
            Object raw = resolved.getRawValue();
            if (raw != null) {
               try {
                  // Other values are parsed from their string form. A parse failure gives a number
                  // error, and a null raw value leaves operand null, so the value is refused
                  // below.
                  operand = new ComplexNumber(StringBuilderUtil.convertToString(raw));
               } catch (Exception ex) {
                  return ErrorValue.NUMBER_ERROR;
               }
            }
      }

      if (operand != null) {
         switch(this.motionKind) {
            case 412:
               this.currentPoint = this.currentPoint.add(operand);
               // null is returned only after the total has been updated.
               return null;
            case 413:
               this.currentPoint = this.currentPoint.multiply(operand);
               return null;
         }
      }

      return BooleanValue.REJECTED;
   }

    /**
     * Folds the operand in count times in one call, after the same conversion and early returns as
     * applyValue.
     */
    @Override
   public CellValue applyValueRepeated(CellValue value, EvalContext context, boolean flag, int count) {
      ComplexNumber operand = null;
      CellValue resolved = value.resolve(context);
      switch(resolved.getType()) {
         case 1:
            operand = new ComplexNumber(((NumberValue)resolved).getNumber(), 0.0D);
            break;
         case 4:
            return resolved;
         case 5:
            return BooleanValue.REJECTED;
         default:
            Object raw = resolved.getRawValue();
            if (raw != null) {
               try {
                  operand = new ComplexNumber(StringBuilderUtil.convertToString(raw));
               } catch (Exception ex) {
                  return ErrorValue.NUMBER_ERROR;
               }
            }
      }

      if (operand != null) {
         switch(this.motionKind) {
            case 412:
               // Scaling once replaces repeated addition: 2+3i with count 3 adds 6+9i. Counts of 1
               // or less add the operand once.
               if (count > 1) {
                  operand.setReal(operand.getReal() * (double)count);
                  operand.setImaginary(operand.getImaginary() * (double)count);
               }

               this.currentPoint = this.currentPoint.add(operand);
               return null;
            case 413:
               if (count > 1) {
                  // Multiplies count times, so operand 1+i with count 2 multiplies the total by
                  // 2i. Counts of 1 or less multiply once below.
                  do {
                     this.currentPoint = this.currentPoint.multiply(operand);
                  } while(--count != 0);

                  return null;
               }

               this.currentPoint = this.currentPoint.multiply(operand);
               return null;
         }
      }

      return BooleanValue.REJECTED;
   }
}
