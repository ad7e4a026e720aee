/*
 * Action, enabled while a course is open, that flips the seeOutOfNextSequence flag in AppContext
 * each time it fires, so two activations restore the original value.
 */
package com.daldalor.dvecursos.model.actions;

import com.daldalor.dvecursos.model.AppContext;

import java.awt.event.ActionEvent;

public class SeeOutOfNextSequence extends DVECourseAction {

  public static final String id = "seeoutofnextsequence";


  /* (non-Javadoc)
   * @see com.daldalor.dvecursos.model.actions.DVECourseAction#getStatusChecker()
   */
  public ActionStatusChecker getStatusChecker() {
    return CheckerCourseOpened.instance;
  }

  /* (non-Javadoc)
   * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
   */
  public void actionPerformed(ActionEvent e) {
    AppContext.getInstance().setSeeOutOfNextSequence(!AppContext.getInstance().isSeeOutOfNextSequence());
  }

}
