/*
 * Rule that enables frame-level actions when a course is open and AppContext holds a non-null
 * selected frame name.
 */
package com.daldalor.dvecursos.model.actions;

import com.daldalor.dvecursos.model.AppContext;

class CheckerFrameSelected extends ActionStatusChecker{

  public static ActionStatusChecker instance = new CheckerFrameSelected();
  /**
   * @see com.daldalor.dvecursos.model.actions.ActionStatusChecker#shouldBeEnabled()
   */
  public boolean shouldBeEnabled() {
    // The course check runs first and has already confirmed that AppContext is non-null before it
    // is dereferenced below.
    if(CheckerCourseOpened.instance.shouldBeEnabled()){
      if(AppContext.getInstance().getSelectedFrameName()!=null){
        return true;
      }else{
        return false;
      }      
    }else
      return false;
    
  }

}
