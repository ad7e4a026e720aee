/*
 * Action that runs a RemoveDestinoCommand for the selected frame name and the selected link
 * object, both read from AppContext.
 */
package com.daldalor.dvecursos.model.actions;

import com.daldalor.dvecursos.model.AppContext;
import com.daldalor.dvecursos.model.commands.RemoveDestinoCommand;

import java.awt.event.ActionEvent;

public class BorraDestino extends DVECourseAction{

  public static final String id = "borradestino";
  public void actionPerformed(ActionEvent e) {
    RemoveDestinoCommand cmd = new RemoveDestinoCommand(AppContext.getInstance().getSelectedFrameName(),AppContext.getInstance().getSelectedLink());
    cmd.execute();    
  }

  
  /**
   * Enabled only when a course is open and a frame, a link name and a link object are all
   * selected, through the chain of checkers.
   */
  @Override
  public ActionStatusChecker getStatusChecker() {
    return CheckerDestinoSeleccionado.instance;
  }

 
}
