package com.belvovio.signature.internal.shapes4;

/**
 * Newton-Raphson method implementation.
 */
abstract class NewtonSolver
{

   /** Approximation to a function root. */
   protected double root;

   /**
    * If true, the iterative process stopped successfully. If false, the iteration is
    * not yet started or stopped in a bad point; <b>root</b> is meaningless in this case.
    */
   protected boolean converged;

   /** Error of the approximation. */
   protected double error;

   public abstract double evaluate(double x);

   public abstract double derivative(double x);

   protected abstract boolean checkStart(double x1, double epsilon);

   protected abstract boolean isConverged(double x, double epsilon);

   /**
    * Runs Newton steps from x1; returns true only when checkStart accepts x1 outright, or when a
    * step shrinks to epsilon and isConverged then agrees.
    */
   public boolean solve(double x1, double epsilon, int maxIterNumber)
   {
      if (this.checkStart(x1, epsilon))
      {
         this.converged = true;
         root = x1;
         return true;
      }

      error = 1;
      int iterWithGravityIncrease = 0;
      double x0 = x1;
      for (int i = 0; i < maxIterNumber; ++i)
      {
         double derivativeX = derivative(x1);
         // Double.MIN_VALUE is the smallest positive double, so this catches a zero derivative
         // before the step divides by it.
         if (Math.abs(derivativeX) < Double.MIN_VALUE)
         {
            if (!converged)
            {
               converged = true;
               root = x1;
            }
            return false;
         }

         x0 = x1;
         x1 = x0 - evaluate(x0) / derivativeX;

         double iterError = Math.abs(x1 - x0);
         if (iterError <= epsilon)
         {
            converged = true;
            error = iterError;
            root = x1;
            return isConverged(x1, epsilon);
         }
         else
         {
            // The first step has no earlier step to compare against, so it only seeds the error.
            if (i == 0)
            {
               error = iterError;
            }
            else
            {
               // Counts consecutive steps that grew; the eleventh growing step in a row stops the
               // search with false, and any shrinking step resets the count.
               if (iterError > error)
               {
                  if (++iterWithGravityIncrease > 10)
                  {
                     return false;
                  }
               }
               else
               {
                  iterWithGravityIncrease = 0;
               }
               error = iterError;
            }
         }
      }
      return false;
   }
}
