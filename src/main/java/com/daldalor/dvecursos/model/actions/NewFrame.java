/*
 * Action, enabled while a course is open, that asks for a frame name and a template, has the
 * course manager create the frame, announces it, and queues thumbnail repaints. The two queued
 * providers read the same new file, one for each size looked up under the resource keys
 * miniatura.thumbgrande and miniatura.thumbpequeno.
 */
package com.daldalor.dvecursos.model.actions;

import com.daldalor.dvecursos.eventbus.ProyectFramesChangedMessage;
import com.daldalor.dvecursos.miniatura.DaldalorComponentProvider;
import com.daldalor.dvecursos.miniatura.MiniaturaFrameRepainter;
import com.daldalor.dvecursos.model.AppContext;
import com.daldalor.dvecursos.view.NewFrameDialog;
import com.daldalor.launcher.appbus.AppBusFactory;
import com.daldalor.launcher.appbus.Resources;

import java.awt.event.ActionEvent;
import java.io.File;

import org.bushe.swing.event.EventBus;

public class NewFrame extends DVECourseAction{
  
  public static final String id = "newframe";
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
    
    NewFrameDialog dialog = new NewFrameDialog();
    dialog.showDialog();
    // Any non-OK return leaves the course untouched and queues nothing.
    if(dialog.getReturnCode()!=NewFrameDialog.OK_OPTION) return;
    AppContext.getInstance().getCourseManager().newFrame(dialog.getFrameName(), dialog.getTemplateName());
    
    // Sent after newFrame returns, so subscribers find the frame already present in the course
    // manager.
    EventBus.publish(new ProyectFramesChangedMessage());
    // The file path is the project directory, then the frame name, then .xml; for example,
    // directory /c and name intro give /c/intro.xml.
    MiniaturaFrameRepainter.getInstance().addToQueueMiniaturaUpdate(new DaldalorComponentProvider(AppContext.getInstance().getCourseManager().getDirProyecto()+File.separator+dialog.getFrameName()+".xml",AppBusFactory.getAppBus().getResources().getDimension(Resources.DVECursos,"miniatura.thumbgrande")));
    MiniaturaFrameRepainter.getInstance().addToQueueMiniaturaUpdate(new DaldalorComponentProvider(AppContext.getInstance().getCourseManager().getDirProyecto()+File.separator+dialog.getFrameName()+".xml",AppBusFactory.getAppBus().getResources().getDimension(Resources.DVECursos,"miniatura.thumbpequeno")));
  }

}
