/*
 * Action, enabled only while no course is open, that picks a course file with OpenCourseDialog,
 * requires the file to exist, opens it through AppContext and then publishes CourseChangedMessage.
 * That message makes CourseActionManager re-enable the actions that need an open course.
 */
package com.daldalor.dvecursos.model.actions;

import com.daldalor.dve2.util.SwingUtilities;
import com.daldalor.dvecursos.eventbus.CourseChangedMessage;
import com.daldalor.dvecursos.model.AppContext;
import com.daldalor.dvecursos.view.OpenCourseDialog;

import java.awt.event.ActionEvent;
import java.io.File;

import org.bushe.swing.event.EventBus;

public class OpenCourse extends DVECourseAction {
  
  public static final String id = "opencourse";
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
    OpenCourseDialog dialog = new OpenCourseDialog(AppContext.getInstance().getLastProyectsPath());
    dialog.showDialog();
    // Cancelling, or any other non-OK code, returns before a File is built.
    if(dialog.getReturnCode()!=OpenCourseDialog.OK_OPTION) return;
    File fileCourse = new File(dialog.getCoursePath());
    // Opening is refused when the file is missing, mirroring NewCourse, which refuses when the
    // file is already present.
    if(!fileCourse.exists()){
      SwingUtilities.showErrorDialog("Error","El curso debe existir previamente");
      //TODO internacionalizar
      return;
    }
    AppContext.getInstance().openCourse(fileCourse);
    EventBus.publish(new CourseChangedMessage());

  }

}
