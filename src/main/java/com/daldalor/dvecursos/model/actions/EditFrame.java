/*
 * Action, enabled while a frame is selected, that opens the selected frame's script file through
 * AppContext.openDVE.
 */
package com.daldalor.dvecursos.model.actions;

import com.daldalor.dvecursos.model.AppContext;

import java.awt.event.ActionEvent;
import java.io.File;

public class EditFrame extends DVECourseAction{
  
  public static final String id = "editframe";
  /* (non-Javadoc)
   * @see com.daldalor.dvecursos.model.actions.DVECourseAction#getStatusChecker()
   */
  public ActionStatusChecker getStatusChecker() {
    return CheckerFrameSelected.instance;
  }

  /* (non-Javadoc)
   * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
   */
  public void actionPerformed(ActionEvent e) {
    // The path joins the project directory, the separator and the frame's script field; for
    // example, directory /c and script f1.xml give /c/f1.xml.
    AppContext.getInstance().openDVE(new File(AppContext.getInstance().getCourseManager().getDirProyecto()+File.separator+AppContext.getInstance().getCourseManager().getCourse().getFrame(AppContext.getInstance().getSelectedFrameName()).script));
    
  }

}
