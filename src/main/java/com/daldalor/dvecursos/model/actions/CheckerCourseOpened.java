/*
 * Rule that treats a course as open when AppContext, its course manager and that manager's course
 * are all non-null; the other course-dependent checkers build on it.
 */
package com.daldalor.dvecursos.model.actions;

import com.daldalor.dvecursos.model.AppContext;

class CheckerCourseOpened extends ActionStatusChecker{

  public static ActionStatusChecker instance = new CheckerCourseOpened(); 
  /* (non-Javadoc)
   * @see com.daldalor.dvecursos.model.actions.ActionStatusChecker#shouldBeEnabled()
   */
  public boolean shouldBeEnabled() {
    // The && chain short-circuits left to right, so each getter runs only after the value before
    // it proved non-null.
    if(AppContext.getInstance()!=null&&AppContext.getInstance().getCourseManager()!=null&&AppContext.getInstance().getCourseManager().getCourse()!=null){
      return true;
    }else{
      return false;
    }
  }

}
