/*
 * Base type for the rules that decide whether an action should be enabled.
 */
package com.daldalor.dvecursos.model.actions;

abstract class ActionStatusChecker {
  public abstract boolean shouldBeEnabled();
}
