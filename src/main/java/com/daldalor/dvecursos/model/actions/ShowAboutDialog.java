/*
 * Action enabled in every state that constructs an AboutDialog owned by the application frame,
 * passing true as the second argument; nothing is called on the dialog after it is constructed.
 */
package com.daldalor.dvecursos.model.actions;

import com.daldalor.dvecursos.model.AppContext;
import com.daldalor.dvecursos.view.AboutDialog;

import java.awt.event.ActionEvent;

public class ShowAboutDialog extends DVECourseAction {
  
  public static final String id = "aboutdialog";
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
    new AboutDialog(AppContext.getInstance().getFrame(),true);
    
  }

}
