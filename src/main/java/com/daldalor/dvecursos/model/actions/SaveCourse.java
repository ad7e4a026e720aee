/*
 * Action enabled only while an open course has unsaved changes; it calls saveCourseAs with null
 * instead of a file, leaving AppContext to decide where the course is written.
 */
package com.daldalor.dvecursos.model.actions;

import com.daldalor.dvecursos.model.AppContext;

import java.awt.event.ActionEvent;

public class SaveCourse extends DVECourseAction {
  
  public static final String id = "savecourse";
  /* (non-Javadoc)
   * @see com.daldalor.dvecursos.model.actions.DVECourseAction#getStatusChecker()
   */
  public ActionStatusChecker getStatusChecker() {
    return CheckerCourseOpenedDirty.instance;
  }

  /* (non-Javadoc)
   * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
   */
  public void actionPerformed(ActionEvent e) {
    AppContext.getInstance().saveCourseAs(null);
  }

}
