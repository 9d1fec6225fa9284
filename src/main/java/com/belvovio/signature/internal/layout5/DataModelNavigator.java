/*
 * Answers structural queries over a data model's points and nodes by linear scans of the model's
 * collections. Each lookup matches one reference field against a given ColorReference, and each
 * field picks a different link. Nodes are found by their left delimiter, children of a point by
 * their right delimiter, and a node's first endpoint by its separator char. getDepth, the target
 * methods and getNextSibling chain these lookups to go from a point to its node and then to
 * another point. No results are cached, so each call rescans the model.
 */
package com.belvovio.signature.internal.layout5;

import java.util.ArrayList;
import java.util.Collections;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;

final class DataModelNavigator
{
  private CssBoxSide model;

  public DataModelNavigator(CssBoxSide dataModel)
  {
    this.model = dataModel;
  }

  /**
   * The first point of type 1 is treated as the document point, and a model without one throws.
   */
  public final FormatSettings getDocumentPoint()
  {
    for (FormatSettings point : this.model.getPoints())
    {
      if (point.getType() == 1)
        return point;
    }
    throw new IllegalStateException("No document point in data model.");
  }

  /**
   * Collects the type-0 nodes whose right delimiter equals the reference, then orders them with
   * ItemOrderComparator. getNextSibling uses this order.
   */
  public final ArrayList<MathProperties> getSortedChildren(ColorReference fillFormat)
  {
    ArrayList<MathProperties> children = new ArrayList<MathProperties>();
    for (MathProperties node : this.model.getNodes())
    {
      if (node.getRightDelimiter().equals(fillFormat) && node.getType() == 0)
        ListUtil.addItem(children, node);
    }
    Collections.sort(children, new ItemOrderComparator());
    return children;
  }

  /**
   * Returns the first type-0 node whose separator char matches, or null; only the first match
   * counts.
   */
  public final MathProperties findFirstNode(ColorReference fillFormat)
  {
    for (MathProperties mathProperties : this.model.getNodes())
    {
      if (mathProperties.getSeparatorChar().equals(fillFormat) && mathProperties.getType() == 0)
        return mathProperties;
    }
    return null;
  }

  public final FormatSettings findPoint(ColorReference fillFormat)
  {
    for (FormatSettings point : this.model.getPoints())
    {
      if (point.getBorderFormat().equals(fillFormat))
        return point;
    }
    return null;
  }

  /**
   * Matches on the left delimiter and ignores node type, unlike findFirstNode.
   */
  public final MathProperties findNode(ColorReference transFormat)
  {
    for (MathProperties node : this.model.getNodes())
    {
      if (node.getLeftDelimiter().equals(transFormat))
        return node;
    }
    return null;
  }

  /**
   * Counts the steps from a point up to the type-1 document point. Each step goes from the point
   * to its node, then to the point at that node's right delimiter. For example, a type-2 point
   * whose node's right delimiter names the document point has depth 0 + 1 = 1.
   */
  public final int getDepth(FormatSettings point)
  {
    if (point.getType() == 1)
      return 0;
    MathProperties parentNode;
    switch (point.getType())
    {
      case 2:
        parentNode = this.findFirstNode(point.getBorderFormat());
        break;
      case 3:
      case 5:
        parentNode = this.findNode(point.getFillFormat());
        break;
      default:
        throw new IllegalStateException("Unexpected point type.");
    }
    FormatSettings parentPoint = this.findPoint(parentNode.getRightDelimiter());
    return this.getDepth(parentPoint) + 1;
  }

  /**
   * Matches only type-4 points whose shadow-format reference names the given parent point and
   * whose key passes StringUtil.sameOrSet against name.
   */
  public final FormatSettings findNamedPoint(ColorReference parentRef, String name)
  {
    for (FormatSettings point : this.model.getPoints())
    {
      if (point.getType() == 4 && point.getShadowFormat() != null && (parentRef.equals(point.getShadowFormat().getReference().getPointRef()) && StringUtil.sameOrSet(name, point.getShadowFormat().getReference().getKey())))
        return point;
    }
    return null;
  }

  public final FormatSettings findParentPoint(FormatSettings point)
  {
    if (point.getShadowFormat() == null)
      return null;
    return this.findPoint(point.getShadowFormat().getReference().getPointRef());
  }

  /**
   * Start 0 accepts any end, while start 5 and unlisted starts reject all ends. Every other start
   * accepts exactly one end: for example, (7, 3) is true and (7, 2) is false.
   */
  public static boolean isValidTransition(int start, int end)
  {
    switch (start)
    {
      case 0:
        return true;
      case 1:
        return end == 0;
      case 2:
        return end == 1;
      case 3:
        return end == 2;
      case 4:
        return end == 2;
      case 5:
        return false;
      case 6:
        return end == 2;
      case 7:
        return end == 3;
      case 8:
        return end == 4;
      case 9:
        return end == 5;
      default:
        return false;
    }
  }

  /**
   * Type 3 leads to the point at the node's right delimiter, and type 5 to the point at its
   * separator char; any other type throws.
   */
  public final FormatSettings getTransitionTarget(FormatSettings transition)
  {
    switch (transition.getType())
    {
      case 3:
        return this.getParentTarget(transition);
      case 5:
        return this.getEndTarget(transition);
      default:
        throw new IllegalStateException("Unexpected transition type.");
    }
  }

  /**
   * Type 3 resolves to the node's own separator-char point, and type 5 to the separator-char point
   * of the node's next sibling.
   */
  public final FormatSettings getInnerTarget(FormatSettings point)
  {
    switch (point.getType())
    {
      case 3:
        return this.getStartTarget(point);
      case 5:
        return this.getNextTarget(point);
      default:
        throw new IllegalStateException("Unexpected transition type.");
    }
  }

  private FormatSettings getParentTarget(FormatSettings transition)
  {
    MathProperties node = this.findNode(transition.getFillFormat());
    MathProperties cxn = node.getType() == 0 ? node : node;
    return this.findPoint(cxn.getRightDelimiter());
  }

  private FormatSettings getStartTarget(FormatSettings transition)
  {
    MathProperties node = this.findNode(transition.getFillFormat());
    MathProperties cxn = node.getType() == 0 ? node : node;
    return this.findPoint(cxn.getSeparatorChar());
  }

  private FormatSettings getEndTarget(FormatSettings transition)
  {
    MathProperties node = this.findNode(transition.getFillFormat());
    MathProperties cxn = node.getType() == 0 ? node : node;
    return this.findPoint(cxn.getSeparatorChar());
  }

  private FormatSettings getNextTarget(FormatSettings transition)
  {
    MathProperties node = this.findNode(transition.getFillFormat());
    MathProperties cxn = node.getType() == 0 ? node : node;
    return this.findPoint(this.getNextSibling(cxn).getSeparatorChar());
  }

  // wraps around to the first sibling after the last one
  private MathProperties getNextSibling(MathProperties cxn)
  {
    ArrayList<MathProperties> siblings = this.getSortedChildren(cxn.getRightDelimiter());
    if (siblings.contains((Object) cxn))
    {
      int index = siblings.indexOf((Object) cxn);
      // For siblings [a, b, c], the sibling after c is a, and a node missing from the list also
      // yields a.
      return index == siblings.size() - 1 ? siblings.get(0) : siblings.get(index + 1);
    }
    return siblings.get(0);
  }
}
