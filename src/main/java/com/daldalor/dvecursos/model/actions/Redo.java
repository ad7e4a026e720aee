/*
 * Action enabled by CheckerCanRedo that redoes through the AppContext undo manager. Button states
 * are refreshed whenever CourseActionManager receives one of the messages it subscribes to, such
 * as UndoManagerChangedMessage.
 */
package com.daldalor.dvecursos.model.actions;

import com.daldalor.dvecursos.model.AppContext;

import java.awt.event.ActionEvent;

public class Redo extends DVECourseAction {
  
  public static final String id = "redo";
  /* (non-Javadoc)
   * @see com.daldalor.dvecursos.model.actions.DVECourseAction#getStatusChecker()
   */
  public ActionStatusChecker getStatusChecker() {
    return CheckerCanRedo.instance;
  }

  /* (non-Javadoc)
   * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
   */
  public void actionPerformed(ActionEvent e) {
    AppContext.getInstance().getUndoManager().redo();
    
  }

}
