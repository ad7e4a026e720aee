/*
 * Rule that enables its action in every state, through one shared instance.
 */
package com.daldalor.dvecursos.model.actions;

class CheckerAllwaysAllow extends ActionStatusChecker{

  public static ActionStatusChecker instance = new CheckerAllwaysAllow();
  public boolean shouldBeEnabled() {
    return true;
  }

}
