package com.daldalor.dvecursos.model.actions;

import javax.swing.AbstractAction;

/**
 * Base for all actions here; each one names the checker that decides when it is enabled.
 */
public abstract class DVECourseAction extends AbstractAction{

 
  
  public abstract ActionStatusChecker getStatusChecker();
  

}
