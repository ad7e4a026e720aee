/*
 * Action, enabled only while no course is open, that asks for a location with SaveCourseDialog,
 * rejects a path that already exists, and then opens the new course through AppContext. The dialog
 * starts from the last projects path that AppContext remembers. Publishing CourseChangedMessage
 * afterwards makes CourseActionManager recompute every action, which disables this one again.
 */
package com.daldalor.dvecursos.model.actions;

import com.daldalor.dve2.util.SwingUtilities;
import com.daldalor.dvecursos.eventbus.CourseChangedMessage;
import com.daldalor.dvecursos.model.AppContext;
import com.daldalor.dvecursos.view.SaveCourseDialog;

import java.awt.event.ActionEvent;
import java.io.File;

import org.bushe.swing.event.EventBus;

public class NewCourse extends DVECourseAction {
  
  public static final String id = "newcourse";
  /* (non-Javadoc)
   * @see com.daldalor.dvecursos.model.actions.DVECourseAction#getStatusChecker()
   */
  public ActionStatusChecker getStatusChecker() {
    return CheckerCourseClosed.instance;
  }

  /* (non-Javadoc)
   * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
   */
  public void actionPerformed(ActionEvent e) {
    SaveCourseDialog dialog = new SaveCourseDialog(AppContext.getInstance().getLastProyectsPath());
    dialog.showDialog();
    // Cancelling, or any return code other than OK_OPTION, leaves everything unchanged.
    if(dialog.getReturnCode()!=SaveCourseDialog.OK_OPTION) return;
    File fileCourse = new File(dialog.getCoursePath());
    // Creation is refused when the file exists, the reverse of OpenCourse, so this path never
    // opens an existing course as a new one.
    if(fileCourse.exists()){
      SwingUtilities.showErrorDialog("Error","El curso no puede existir previamente");
      //TODO internacionalizar
      return;
    }
    AppContext.getInstance().openCourse(fileCourse);
    EventBus.publish(new CourseChangedMessage());
  }

}
