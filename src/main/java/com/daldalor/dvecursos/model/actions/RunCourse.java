package com.daldalor.dvecursos.model.actions;

import com.daldalor.dvecursos.model.AppContext;
import com.daldalor.launcher.appbus.AppBusFactory;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.JOptionPane;

import org.apache.commons.lang.ArrayUtils;
import org.apache.log4j.Logger;

/**
 * Runs the current course state in a separate JVM, without saving over the course file.
 */
public class RunCourse extends DVECourseAction {
  private static final Logger logger = Logger.getLogger(RunCourse.class);

  public static final String id = "runcourse";

  public void actionPerformed(ActionEvent e) {
    try {
      // The runtime jar is looked for under user.dir/classes; without it only a warning is shown.
      File rtsJar = new File(System.getProperty("user.dir") + File.separator + "classes" + File.separator + "daldalor.jar");
      if(!rtsJar.exists()){
        JOptionPane.showMessageDialog(AppContext.getInstance().getFrame(),AppBusFactory.getStringCursos("frame.warn1"));
        return;
      }

    
     
      // The temp file goes in the course's own folder, so paths relative to that folder still
      // resolve.
      File courseTempFile = File.createTempFile("tmprunfile", ".cxml", AppContext.getInstance().getCourseManager().getCourseFile().getParentFile());
      // The temp copy is removed when this JVM exits, not the child JVM.
      courseTempFile.deleteOnExit();
      // What the two false flags do is set inside saveCourse. A copy that could not be written is
      // not run.
      if(!AppContext.getInstance().getCourseManager().saveCourse(courseTempFile,false,false)){
        JOptionPane.showMessageDialog(AppContext.getInstance().getFrame(),AppBusFactory.getStringCursos("frame.err3.desc"),AppBusFactory.getStringCursos("frame.err3.title"),JOptionPane.ERROR_MESSAGE);
        return;
      }
     
      // Runs the same java binary and classpath with a 16 MB start heap and a 40 MB maximum.
      String[] cmd = new String[]{
          System.getProperty("java.home")+File.separator+"bin"+File.separator+"java",
          "-classpath",
          System.getProperty("java.class.path"),
          "-ms16M",
          "-mx40M",
          "com.daldalor.rts.RTS",
          AppContext.getInstance().getCourseManager().getCourseFile().getParentFile().getAbsolutePath()+File.separator+courseTempFile.getName()
          };
      // The child is started and left running, it is not waited for; it shares this program's
      // console, so its output never fills a pipe that nobody reads.
      new ProcessBuilder(cmd).inheritIO().start();
      logger.debug(ArrayUtils.toString(cmd));
      
      
    } catch (IOException e1) {
      logger.error("No se ha podido ejecutar el curso", e1);
    }

  }

  /* (non-Javadoc)
   * @see com.daldalor.dvecursos.model.actions.DVECourseAction#getStatusChecker()
   */
  public ActionStatusChecker getStatusChecker() {
    return CheckerCourseOpened.instance;
  }

}
