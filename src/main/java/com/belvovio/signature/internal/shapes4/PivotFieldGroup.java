/*
 * Groups a pivot item at a given depth with a children list, which stays null until assigned, and
 * a members list that starts empty.
 */
package com.belvovio.signature.internal.shapes4;

import java.util.ArrayList;

class PivotFieldGroup
{
  PivotItem pivotItem;
  int depth;
  ArrayList children;
  ArrayList members = new ArrayList();
}
