/*
 * Action, enabled while a frame is selected, that runs a DeleteFrameCommand on the selected frame
 * name.
 */
package com.daldalor.dvecursos.model.actions;

import com.daldalor.dvecursos.model.AppContext;
import com.daldalor.dvecursos.model.commands.DeleteFrameCommand;

import java.awt.event.ActionEvent;

public class DeleteFrame extends DVECourseAction{
  
  public static final String id = "deleteframe";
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
    // A call made while no frame is selected does nothing; otherwise the name is read again from
    // AppContext when the command is built.
    if(AppContext.getInstance().getSelectedFrameName()!=null){
      DeleteFrameCommand cmd = new DeleteFrameCommand(AppContext.getInstance().getSelectedFrameName());
      cmd.execute();
    }
    
  }

}
