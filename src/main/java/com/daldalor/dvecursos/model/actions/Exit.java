/*
 * Action that is enabled in every state and asks AppContext to close the application; what happens
 * to an open course is decided inside closeApp, not here.
 */
package com.daldalor.dvecursos.model.actions;

import com.daldalor.dvecursos.model.AppContext;

import java.awt.event.ActionEvent;

public class Exit extends DVECourseAction{
  
  public static final String id = "exit";
  /* (non-Javadoc)
   * @see com.daldalor.dvecursos.model.actions.DVECourseAction#getStatusChecker()
   */
  public ActionStatusChecker getStatusChecker() {
    return CheckerAllwaysAllow.instance;
  }

  /* (non-Javadoc)
   * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
   */
  public void actionPerformed(ActionEvent e) {
    
    AppContext.getInstance().closeApp();
    
  }

}
