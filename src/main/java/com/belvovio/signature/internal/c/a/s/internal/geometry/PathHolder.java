/*
 * Holds a GraphicsState given at construction and returns it unchanged.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry;

public final class PathHolder
{
  GraphicsState path;

  public PathHolder(GraphicsState Path)
  {
    this.path = Path;
  }

  public GraphicsState getPath()
  {
    return path;
  }
}
