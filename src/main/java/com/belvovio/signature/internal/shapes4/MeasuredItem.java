/*
 * Base for items that compute a float through measure() and keep the FormulaContext2 given at
 * construction, returned by getOwner.
 */
package com.belvovio.signature.internal.shapes4;

abstract class MeasuredItem
{
  private FormulaContext2 owner;
  
  FormulaContext2 getOwner()
  {
    return owner;
  }
  
  MeasuredItem(FormulaContext2 owner)
  {
    this.owner = owner;
  }
  
  abstract float measure();
}
