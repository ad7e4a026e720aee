/*
 * Action enabled in every state that builds a new DialogoPropiedades on each activation and shows
 * it; this action keeps no state between calls.
 */
package com.daldalor.dvecursos.model.actions;

import com.daldalor.dvecursos.view.DialogoPropiedades;

import java.awt.event.ActionEvent;

public class OpenConfiguracionDialog extends DVECourseAction {
  
  public static final String id = "openconfigurationdialog";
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
    new DialogoPropiedades().showDialog();
  }

}
