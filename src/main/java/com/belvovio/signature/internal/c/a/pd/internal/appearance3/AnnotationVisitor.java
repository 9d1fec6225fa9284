/*
 * Supplies a base visitor over the drawing-model element kinds, with every callback empty so a
 * subclass overrides only the ones it needs. Container kinds get enter and leave pairs, and leaf
 * kinds get a single visit call. visitCondition alone returns a value, true by default, which an
 * overriding subclass can change.
 */
package com.belvovio.signature.internal.c.a.pd.internal.appearance3;

import com.belvovio.signature.internal.c.a.pd.internal.model.Block;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.ComponentFunction;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.ComponentGroup;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.ComponentShading;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.ImageShape;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Line2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Polyline;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.QuadShape;
import com.belvovio.signature.internal.c.a.pd.internal.model.Segment;
import com.belvovio.signature.internal.c.a.pd.internal.model.TextSpan;

public class AnnotationVisitor
{
  public void enterBlock(Block block) {}
  
  public void leaveBlock(Block block) {}
  
  public void enterGroup(Line2 inlines) {}
  
  public void leaveGroup(Line2 inlines) {}
  
  public void visitText(TextSpan span) {}
  
  public void enterContainer(Segment stack) {}
  
  public void leaveContainer(Segment stack) {}
  
  public void enterWrapper(ComponentFunction group) {}
  
  public void leaveWrapper(ComponentFunction group) {}
  
  public void visitPolygon(Polyline path) {}
  
  public void visitShape(QuadShape shape) {}
  
  public void visitImage(ImageShape imageResult) {}
  
  public void visitPath(ComponentShading path) {}
  
  public boolean visitCondition(ComponentGroup choice)
  {
    return true;
  }
  
  public void leaveCondition(ComponentGroup choice) {}
}
