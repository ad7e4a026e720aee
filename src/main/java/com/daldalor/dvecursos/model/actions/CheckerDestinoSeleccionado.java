/*
 * Rule that requires a non-null selected link object on top of CheckerEnlaceSeleccionado, so it
 * also needs an open course, a selected frame and a link name.
 */
package com.daldalor.dvecursos.model.actions;

import com.daldalor.dvecursos.model.AppContext;

class CheckerDestinoSeleccionado extends ActionStatusChecker{

  public static ActionStatusChecker instance = new CheckerDestinoSeleccionado();
  /* (non-Javadoc)
   * @see com.daldalor.dvecursos.model.actions.ActionStatusChecker#shouldBeEnabled()
   */
  public boolean shouldBeEnabled() {
    if(CheckerEnlaceSeleccionado.instance.shouldBeEnabled()){
      if(AppContext.getInstance().getSelectedLink()!=null){
        return true;
      }else
        return false;
    }else{
      return false;
    }
    
  }

}
