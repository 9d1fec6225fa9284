/*
 * Collector that only gathers integers. seek appends each position, and getData exposes the
 * positions as an element iterator over an array of them, or as EmptyValue when none were added.
 * contains always reports false, and both collect overloads return null.
 */
package com.belvovio.signature.internal.shapes4;

class PathHolder
  implements Collector
{
  private IntList values = new IntList();

  @Override
  public CellValue getData()
  {
    if ((values != null) && (values.size() != 0)) {
      return new ElementIterator(new IntArrayIterator(values.toArray(true)), false, 0, values.size(), 0, 1, EmptyValue.INSTANCE);
    }

    return EmptyValue.INSTANCE;
  }

  @Override
  public boolean contains(CellValue value, boolean flag)
  {
    return false;
  }

  public CellValue seek(int position)
  {
    values.add(position);
    return null;
  }

  @Override
  public CellValue collect(CellValue value, EvalContext context, boolean flag)
  {
    return null;
  }

  @Override
  public CellValue collect(CellValue value, EvalContext context, boolean flag, int index)
  {
    return null;
  }
}
