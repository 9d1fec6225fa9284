/*
 * Runs its actions in the order they were added, all with the same context, so an exception from
 * one stops the ones after it.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;

import java.util.ArrayList;

final class CompositeAction implements Action {
  private ArrayList<Action> actions = new ArrayList<Action>();
  
  @Override
  public final void apply(ActionContext actionContext) throws Exception {
    for (Action action : actions)
      action.apply(actionContext); 
  }
  
  final void add(Action pAction) {
    ListUtil.add(actions, pAction);
  }
}
