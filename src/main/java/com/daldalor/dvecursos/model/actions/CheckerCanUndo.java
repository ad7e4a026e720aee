/*
 * Rule that enables undo only while a course is open and the AppContext undo manager reports
 * something to undo.
 */
package com.daldalor.dvecursos.model.actions;

import com.daldalor.dvecursos.model.AppContext;

class CheckerCanUndo extends ActionStatusChecker {
  public static ActionStatusChecker instance = new CheckerCanUndo();

  /**
   * @see com.daldalor.dvecursos.model.actions.ActionStatusChecker#shouldBeEnabled()
   */
  public boolean shouldBeEnabled() {

    // Checked first, so the undo manager is queried only while a course is open.
    if (CheckerCourseOpened.instance.shouldBeEnabled()) {
      if (AppContext.getInstance().getUndoManager().canUndo()) {
        return true;
      }
    }
    return false;

  }

}
