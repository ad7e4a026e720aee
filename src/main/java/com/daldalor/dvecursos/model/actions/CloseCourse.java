/*
 * Action, enabled while a course is open, that closes the course through AppContext and then
 * announces the change on the event bus.
 */
package com.daldalor.dvecursos.model.actions;

import com.daldalor.dvecursos.eventbus.CourseChangedMessage;
import com.daldalor.dvecursos.model.AppContext;

import java.awt.event.ActionEvent;

import org.bushe.swing.event.EventBus;

public class CloseCourse extends DVECourseAction {
  
  public static final String id = "closecourse";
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
    AppContext.getInstance().closeCourse();
    // CourseActionManager listens for CourseChangedMessage and re-evaluates every action, so
    // without this publish the course-dependent actions would stay enabled after closing.
    EventBus.publish(new CourseChangedMessage());
  }

}
