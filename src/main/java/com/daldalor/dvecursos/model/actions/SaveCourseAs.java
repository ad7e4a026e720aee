/*
 * Action, enabled while a course is open, that offers a SaveCourseDialog prefilled from the
 * current course file and then saves to the path the user confirms.
 */
package com.daldalor.dvecursos.model.actions;

import com.daldalor.dvecursos.model.AppContext;
import com.daldalor.dvecursos.view.SaveCourseDialog;

import java.awt.event.ActionEvent;
import java.io.File;

public class SaveCourseAs extends DVECourseAction {
  
  public static final String id = "savecourseas";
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
    // For a course file /a/b/c/d/curso.cxml the dialog receives "c", then "curso" (only a trailing
    // .cxml is stripped), then "/a/b". The file must lie at least three directories deep, or one
    // of the getParentFile() calls returns null.
    SaveCourseDialog dialog = new SaveCourseDialog(AppContext.getInstance().getCourseManager().getCourseFile().getParentFile().getParentFile().getName(),AppContext.getInstance().getCourseManager().getCourseFile().getName().replaceAll("\\.cxml$",""),AppContext.getInstance().getCourseManager().getCourseFile().getParentFile().getParentFile().getParentFile().getAbsolutePath());
    dialog.showDialog();
    // Any non-OK return code ends the action here without saving.
    if(dialog.getReturnCode()!=SaveCourseDialog.OK_OPTION) return;
    File fileCourse = new File(dialog.getCoursePath());
    AppContext.getInstance().saveCourseAs(fileCourse);
  }
  
}
