/*
 * Rule that enables redo only while a course is open and the AppContext undo manager reports
 * something to redo.
 */
package com.daldalor.dvecursos.model.actions;

import com.daldalor.dvecursos.model.AppContext;

class CheckerCanRedo extends ActionStatusChecker{
  public static ActionStatusChecker instance = new CheckerCanRedo();
  
  /**
   * @see com.daldalor.dvecursos.model.actions.ActionStatusChecker#shouldBeEnabled()
   */
  public boolean shouldBeEnabled() {
    
    // Checked first, so the undo manager is queried only while a course is open.
    if(CheckerCourseOpened.instance.shouldBeEnabled()){
      if(AppContext.getInstance().getUndoManager().canRedo()){
        return true;
      }
    }
    return false;
    
  }

}
