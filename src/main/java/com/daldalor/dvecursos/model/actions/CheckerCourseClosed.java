/*
 * Rule that is the exact negation of CheckerCourseOpened, so it enables actions such as opening or
 * creating a course only while none is loaded.
 */
package com.daldalor.dvecursos.model.actions;

class CheckerCourseClosed extends ActionStatusChecker{

  public static ActionStatusChecker instance = new CheckerCourseClosed();
  /* (non-Javadoc)
   * @see com.daldalor.dvecursos.model.actions.ActionStatusChecker#shouldBeEnabled()
   */
  public boolean shouldBeEnabled() {
    if(!CheckerCourseOpened.instance.shouldBeEnabled()){
      return true;
    }else
      return false;
  }

}
