/*
 * Action that runs an AddDestinoCommand for the currently selected frame name and link name, both
 * read from the AppContext singleton.
 */
package com.daldalor.dvecursos.model.actions;

import com.daldalor.dvecursos.model.AppContext;
import com.daldalor.dvecursos.model.commands.AddDestinoCommand;

import java.awt.event.ActionEvent;

public class AddDestino extends DVECourseAction{
  
  
  public static final String id = "adddestino";
  public void actionPerformed(ActionEvent e) {
    
    // Repeats the checker's test, so a call made while no frame or no link is selected does
    // nothing instead of building a command.
    if(AppContext.getInstance().getSelectedFrameName()!=null&&AppContext.getInstance().getSelectedLinkName()!=null){
      AddDestinoCommand cmd = new AddDestinoCommand(AppContext.getInstance().getSelectedFrameName(),AppContext.getInstance().getSelectedLinkName());
      cmd.execute();
    }
    
  }

  
  @Override
  public ActionStatusChecker getStatusChecker() {
    return CheckerEnlaceSeleccionado.instance;
  }

 
}
