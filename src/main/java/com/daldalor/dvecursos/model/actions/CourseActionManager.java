package com.daldalor.dvecursos.model.actions;

import com.daldalor.dvecursos.eventbus.CourseChangedMessage;
import com.daldalor.dvecursos.eventbus.CourseFramesChangedMessage;
import com.daldalor.dvecursos.eventbus.DestinoSeleccionadoModificadoMessage;
import com.daldalor.dvecursos.eventbus.EnlaceSeleccionadoModificadoMessage;
import com.daldalor.dvecursos.eventbus.FrameSelectedChangedMessage;
import com.daldalor.dvecursos.eventbus.UndoManagerChangedMessage;
import com.daldalor.dvecursos.model.ActionManager;
import com.daldalor.launcher.appbus.AppBusFactory;
import com.daldalor.launcher.appbus.Resources;

import java.util.HashMap;
import java.util.Iterator;

import javax.swing.Action;
import javax.swing.ImageIcon;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;

/**
 * Holds every editor action by id and keeps their enabled state in step with bus messages.
 */
public class CourseActionManager implements ActionManager, EventSubscriber {

  /**
   * Maps an id string to its Action; get() fails for an id that is not registered here.
   */
  HashMap actions = new HashMap();

  public CourseActionManager() {
    register(OpenCourse.id, new OpenCourse());
    register(Exit.id, new Exit());
    register(SaveCourseAs.id, new SaveCourseAs());
    register(SaveCourse.id, new SaveCourse());
    register(Undo.id, new Undo());
    register(Redo.id, new Redo());
    register(DeleteFrame.id, new DeleteFrame());
    register(NewCourse.id, new NewCourse());
    register(CloseCourse.id, new CloseCourse());
    register(RunCourse.id, new RunCourse());
    register(OpenConfiguracionDialog.id, new OpenConfiguracionDialog());
    register(EditCourseXML.id, new EditCourseXML());
    register(AddDestino.id, new AddDestino());
    register(BorraDestino.id, new BorraDestino());
    register(EditFrame.id, new EditFrame());
    register(NewFrame.id, new NewFrame());
    register(ShowAboutDialog.id, new ShowAboutDialog());
    register(SeeOutOfNextSequence.id, new SeeOutOfNextSequence());
    register(ShowHelp.id, new ShowHelp());

    // Sets the initial enabled states once all actions exist, since register leaves each one
    // disabled.
    refreshActionsStatus();
    // Refrescamos el estado de los botones cuando cambien los frames del
    // curso.
    EventBus.subscribeStrongly(CourseFramesChangedMessage.class, this);
    // Refrescamos el estado de los botones cuando se abra o cierre un curso.
    EventBus.subscribeStrongly(CourseChangedMessage.class, this);
    // Refrescamos el estado de los botones cuando cambie la selección de
    // frame.
    EventBus.subscribeStrongly(FrameSelectedChangedMessage.class, this);
    // Refrescamos el estado de los botones cuando cambie el UndoManager.
    EventBus.subscribeStrongly(UndoManagerChangedMessage.class, this);
    // Refrescamos el estado de los botones cuando cambie la selección de
    // enlace.
    EventBus.subscribeStrongly(EnlaceSeleccionadoModificadoMessage.class,
        this);
    // Refrescamos el estado de los botones cuando cambie la selección de
    // destino.
    EventBus.subscribeStrongly(DestinoSeleccionadoModificadoMessage.class,
        this);

  }

  @Override
  public void onEvent(Object message) {
    // Every subscribed message type causes the same full re-evaluation of all actions.
    refreshActionsStatus();

  }

  /**
   * Throws instead of returning null when the id is not registered.
   */
  public Action get(String id) {
    if (actions.containsKey(id))
      return (Action) actions.get(id);
    throw new RuntimeException("Acci\u00f3n no inicializada en el ActionManager");
  }

  /**
   * Resources are keyed by id, for example "opencourse" gives "actions.opencourse.icon".
   */
  private Action register(String id, Action action) {
    injectResources(id, action);
    actions.put(id, action);
    // Starts disabled until refreshActionsStatus applies its checker.
    action.setEnabled(false);
    return action;
  }

  /**
   * Each resource is loaded on its own, so a missing icon still lets the name and description
   * load.
   */
  private void injectResources(String id, Action action) {

    // Inyectamos icono, descripción y nombre desde los recursos
    try {
      ImageIcon icon = AppBusFactory.getAppBus()
          .getResources()
          .getImageIcon(
              Resources.DVECursos,
              "actions." + id + ".icon");
      if (icon != null)
        action.putValue(Action.SMALL_ICON, icon);

    } catch (Exception e) {
      // No se ha cargado el icono
    }
    try {
      String desc = AppBusFactory.getStringCursos(
          "actions." + id + ".description");
      if (desc != null)
        action.putValue(Action.SHORT_DESCRIPTION, desc);
    } catch (Exception e) {
      // No se ha cargado la descripción
    }
    try {
      String name = AppBusFactory.getStringCursos(
          "actions." + id + ".name");
      if (name != null)
        action.putValue(Action.NAME, name);

    } catch (Exception e) {
      // No se ha cargado el nombre
    }
  }

  //verificamos si debemos activar o desactivar la accion
  private void refreshActionsStatus() {

    // The cast assumes every registered action is a DVECourseAction; any other type throws
    // ClassCastException here.
    for (Iterator iter = actions.values().iterator(); iter.hasNext();) {
      DVECourseAction dveCourseAction = (DVECourseAction) iter.next();
      dveCourseAction.setEnabled(dveCourseAction.getStatusChecker()
          .shouldBeEnabled());
    }

  }

}
