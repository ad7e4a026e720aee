/*
 * Rule that requires a non-null selected link name on top of CheckerFrameSelected, and through it
 * an open course.
 */
package com.daldalor.dvecursos.model.actions;

import com.daldalor.dvecursos.model.AppContext;

class CheckerEnlaceSeleccionado extends ActionStatusChecker{

  public static ActionStatusChecker instance = new CheckerEnlaceSeleccionado();
  /**
   * @see com.daldalor.dvecursos.model.actions.ActionStatusChecker#shouldBeEnabled()
   */
  public boolean shouldBeEnabled() {
    if(CheckerFrameSelected.instance.shouldBeEnabled()){
      // AppContext was already shown to be non-null by the course check further down the chain, so
      // it is dereferenced directly here.
      if(AppContext.getInstance().getSelectedLinkName()!=null){
        return true;
      }else
        return false;
    }else{
      return false;
    }
    
      
  }

}
