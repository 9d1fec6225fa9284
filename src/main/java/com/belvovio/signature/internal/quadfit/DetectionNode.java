/*
 * Pairs a Detection with the visited flag used by groupAngles' breadth-first search.
 */
package com.belvovio.signature.internal.quadfit;

class DetectionNode
{
  public Detection detection;
  public boolean visited;

  public DetectionNode(Detection detection2)
  {
    visited = false;
    detection = detection2;
  }
}
