/*
 * Action, enabled while a course is open, that hands control to CourseXMLNotepad.openCourse() with
 * no arguments, so everything about what gets edited is decided inside that class.
 */
package com.daldalor.dvecursos.model.actions;

import com.daldalor.dvecursos.view.CourseXMLNotepad;

import java.awt.event.ActionEvent;

public class EditCourseXML extends DVECourseAction {

  
  public static final String id = "editcoursexml";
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
    
    CourseXMLNotepad.openCourse();
  }

}
