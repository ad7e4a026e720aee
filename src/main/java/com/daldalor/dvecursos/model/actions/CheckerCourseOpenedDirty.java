/*
 * Rule that enables saving only when the same three null checks as CheckerCourseOpened pass and
 * AppContext also reports unsaved changes.
 */
package com.daldalor.dvecursos.model.actions;

import com.daldalor.dvecursos.model.AppContext;

class CheckerCourseOpenedDirty extends ActionStatusChecker{
  public static ActionStatusChecker instance = new CheckerCourseOpenedDirty(); 
  /* (non-Javadoc)
   * @see com.daldalor.dvecursos.model.actions.ActionStatusChecker#shouldBeEnabled()
   */
  public boolean shouldBeEnabled() {
    // isDirty comes last, so it is consulted only once a course is known to exist.
    if(AppContext.getInstance()!=null&&AppContext.getInstance().getCourseManager()!=null&&AppContext.getInstance().getCourseManager().getCourse()!=null&&AppContext.getInstance().isDirty()){
      return true;
    }else{
      return false;
    }
  }
}
