package com.daldalor.dvecursos.model;

import com.daldalor.dvecursos.domain.CourseManager;
import com.daldalor.dvecursos.domain.DVECFrame;
import com.daldalor.dvecursos.domain.DVEHeader;
import com.daldalor.dvecursos.domain.DVELink;
import com.daldalor.dvecursos.domain.ProjectData;
import com.daldalor.dvecursos.domain.ProyectManager;
import com.daldalor.dvecursos.eventbus.CourseChangedMessage;
import com.daldalor.dvecursos.eventbus.CourseDirtyMessage;
import com.daldalor.dvecursos.eventbus.CourseFramesChangedMessage;
import com.daldalor.dvecursos.eventbus.DestinoAddedMessage;
import com.daldalor.dvecursos.eventbus.DestinoEliminadoMessage;
import com.daldalor.dvecursos.eventbus.FrameSelectedChangedMessage;
import com.daldalor.dvecursos.eventbus.SeeOutOfNextSequenceMessage;
import com.daldalor.dvecursos.eventbus.UndoManagerChangedMessage;
import com.daldalor.launcher.appbus.AppBusFactory;

import java.io.File;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.apache.log4j.Logger;
import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;

/**
 * Clase contextual de la aplicación. Mantiene el curso actual, el gestor de deshacer
 * y el gestor de acciones.
 */
public class AppContext {
    private static final Logger logger= Logger.getLogger(AppContext.class);
    /**
     * Eagerly created singleton; its constructor also subscribes the logger to every bus event.
     */
    private static final AppContext instance = new AppContext();
    private ActionManager actionManager;
    private LocalUndoManager undoManager;
    private boolean seeOutOfNextSequence;
    private String lastProyectsPath=null;
    private CourseManager courseManager=null;
    private String selectedFrameName=null;
    private String selectedLinkName=null;
	private DVELink selectedLink=null;
    private JFrame frame;

    public static AppContext getInstance(){
    	return instance;
    }
//////////////////////////////////////// GESTION DEL CURSO ///////////////////////////////////////    
    public AppContext(){
    	//IMPRESION DE LOS MENSAJES DEL EventBus
		EventBus.subscribeStrongly(Object.class, new EventSubscriber() {
			public void onEvent(Object event) {
				logger.info(event);
			}});

    }
    public void init(){
    	try {
			// The action manager class is read from configuration; on failure it stays null and
			// callers of getActionManager receive null.
			actionManager=(ActionManager)Class.forName(AppBusFactory.getStringCursos("factories.actionmanager")).newInstance();
		} catch (Exception e) {
			logger.error("No ha sido posible instanciar el actionManager",e);
		}
		resetUndo();
    }
    /**
     * Obtiene el nombre para mostrar en la ventana, como añadido al nombre del curso. Este nombre
     * lleva un asterisco en el caso de que el curso esté modificado.
     * @return El nombre del curso formateado para mostrar en el título de la ventana.
     */
    public String getDisplayCourseName(){
    	// The name is "(No course)" when there is no course or file; otherwise it is the file
    	// name, with " *" added when the course is modified.
    	return ((courseManager==null || courseManager.getCourseFile()==null)?"(No course)":courseManager.getCourseFile().getName()+(isDirty()?" *":""));
    }
    /**
     * Establece o desestablece el modo de curso modificado.
     * @param dirty Si es cierto, establece el modo, si es falso, lo anula.
     */
    public void setDirty(boolean dirty){
    	// The message is published even without a course, so the title is also refreshed when the
    	// course is closed.
    	if(courseManager!=null) courseManager.setDirty(dirty);
    	EventBus.publish(new CourseDirtyMessage(getDisplayCourseName()));
    }
    /**
     * Indica si el curso está modificado o no.
     * @return Si el curso está modificado o no.
     */
    public boolean isDirty(){
    	if(courseManager==null) return false;
    	return courseManager.isDirty();
    }    
    
    /**
     * Cierra la aplicación.
     * @return Si se ha podido cerrar o no.
     */
	public boolean closeApp(){
		// When the user cancels the save prompt, the application stays open.
		if(!closeCourse()) return false;
		EventBus.publish(new CourseChangedMessage());
		// Throws NullPointerException if setFrame has not been called.
		frame.setVisible(false);
		AppBusFactory.getAppBus().notifyCloseEditor();
		return true;
	}
	/**
	 * Crea un nuevo gestor "deundoable".
	 */
	public void resetUndo(){
		// Replacing the manager drops all undo history; the bus message lets listeners rebind to
		// the new instance.
		undoManager=new LocalUndoManager();
		EventBus.publish(new UndoManagerChangedMessage());		
	}
	/**
	 * Abre un curso, cargandolo en memória, o lo crea si el fichero no existe.
	 * @param fileCourse El fichero con la BD del curso.
	 */
	public void openCourse(File fileCourse){
    	// The project directory is the parent of the course file, and the project skeleton path is
    	// its grandparent.
    	String dirProyecto=fileCourse.getParent();
    	ProyectManager pm=new ProyectManager(dirProyecto);
    	// The manager is installed before loading, so setDirty below acts on the new course.
    	CourseManager courseManager=new CourseManager(pm);
    	setCourseManager(courseManager);
    	if(fileCourse.exists()) {
	    	courseManager.loadCourse(fileCourse);
    		setDirty(false);    		
    	}
    	else{
	        courseManager.createCourse(fileCourse);
    		// A new course starts dirty so that closing it prompts a save.
    		setDirty(true);
    		if(!fileCourse.getParentFile().getParentFile().exists())
	    		courseManager.createProyectSkeleton(fileCourse.getParentFile().getParentFile().getAbsolutePath());
    	}
    	// Undo history is reset last, so edits from a previous course cannot be applied to this
    	// one.
    	resetUndo();
	}
    /**
     * Guarda el curso en el fichero indicado.
     * @param fileCourse El fichero donde guardar el curso.
     * @return Falso si no se ha podido guardar; el curso sigue entonces con sus cambios sin guardar.
     */
	public boolean saveCourseAs(File fileCourse){
		// Null is passed when saving from closeCourse, so CourseManager has to accept a null file
		// for a plain save.
		if(!getInstance().getCourseManager().saveCourse(fileCourse,true,true)){
			JOptionPane.showMessageDialog(frame, AppBusFactory.getStringCursos("frame.err3.desc"), AppBusFactory.getStringCursos("frame.err3.title"), JOptionPane.ERROR_MESSAGE);
			return false;
		}
		setDirty(false);
		resetUndo();
		EventBus.publish(new CourseChangedMessage());				
		return true;
	}
    /**
     * Cierra el curso actual, guardando previamente si se desea.
     * @return Cierto si se ha podido cerrar el curso o falso si se ha cancelado el cierre.
     */
	public boolean closeCourse(){
	    	if(isDirty()){
	    		Object[] options = { AppBusFactory.getStringCursos("frame.warn0.guardarcerrar"),
	    				AppBusFactory.getStringCursos("frame.warn0.singuardarcerrar"),
	    				AppBusFactory.getStringCursos("frame.warn0.cancelar")};
	            // Buttons map to indexes 0 save, 1 discard and 2 cancel; closing the dialog
	            // returns -1, which cancels too.
	            int result = JOptionPane.showOptionDialog(
	            		frame,
	            		AppBusFactory.getStringCursos("frame.warn0.desc"),
	            		AppBusFactory.getStringCursos("frame.warn0.title"),
	    				JOptionPane.YES_NO_CANCEL_OPTION,
	    				JOptionPane.QUESTION_MESSAGE,
	    				null,     //no custom icon
	    				options,  //the titles of buttons
	    				options[2]); //default button title
	            switch(result){
	            	case 0: if(!saveCourseAs(null)) return false;break;
	            	case 2: case JOptionPane.CLOSED_OPTION: return false;
	            }	 
	    	}
	    	// The path three levels above the course file is remembered for the next open dialog.
	    	if(getInstance().getCourseManager()!=null) lastProyectsPath=getInstance().getCourseManager().getCourseFile().getParentFile().getParentFile().getParentFile().getAbsolutePath();
	    	// Selection is cleared before the manager is removed, so listeners still see a
	    	// consistent course.
	    	selectFrame(null);
	    	setCourseManager(null);
	    	setDirty(false);
	    	resetUndo();
	    	return true;
	    }

	//////////////////////////////////////// GESTION DE LOS FRAMES ///////////////////////////////////////    
	/**
	 * Añade un frame a la lista de frames a mostrar (siguiente secuencia).
	 * @param frameName Nombre del frame.
	 * @param position La posición donde hay que insertar el frame
	 */
	public void addFrameAtPosition(String frameName,int position) {
		boolean addAtEnd=false;
		// Inserting at the current end of the next sequence is reported as new frames in that
		// sequence; any other position reports no new frames.
		if(position==getInstance().getCourseManager().getCourse().getNumberOfNextFrames()) addAtEnd=true;
		// The course may rename the inserted frame, so the returned name is the one selected.
		setSelectedFrameName(getInstance().getCourseManager().getCourse().addFrameAtPosition(frameName,position));
		setDirty(true);
		EventBus.publish(new CourseFramesChangedMessage(addAtEnd?CourseFramesChangedMessage.NEW_FRAMES_IN_NEXT_SEQUENCE:CourseFramesChangedMessage.NO_NEW_FRAMES));
	}
	/**
	 * Añade un frame fuera de la lista de frames a mostrar (fuera de secuencia).
	 * @param script El frame a añadir.
	 * @return El nombre con el que se ha insertado el frame, que puede ser diferente al de entrada si ya existe uno con el mismo nombre.
	 */
	public String addFrameOutOfNextSequence(String script) {
		String name=getInstance().getCourseManager().getCourse().addFrame(script);
		setSelectedFrameName(name);
		setDirty(true);
		EventBus.publish(new CourseFramesChangedMessage(CourseFramesChangedMessage.NEW_FRAMES_OUT_OF_NEXT_SEQUENCE));
		return name;
	}

	/**
	 * Intercambia dos frames de la lista, de la siguiente secuencia, del curso.
	 * @param orig La posición de origen.
	 * @param dest La posición de destino.
	 */
	public void swapFrames(int orig,int dest){
		getCourseManager().getCourse().swapFrames(orig,dest);
		setDirty(true);
		EventBus.publish(new CourseFramesChangedMessage());
	}
    /**
     * Selecciona un frame para mostrar el contenido y los enlaces de éste.
     * @param name El nombre del frame a mostrar
     */
    public void selectFrame(String name){
    	// Selecting the frame that is already selected toggles the selection off; null always
    	// clears it.
    	if(name!=null && (getSelectedFrameName()==null || !getSelectedFrameName().equals(name)))
    	    setSelectedFrameName(name);
    	else getInstance().setSelectedFrameName(null);
    	EventBus.publish(new FrameSelectedChangedMessage());
    }
	/**
	 * Elimina un enlace de la lista de enlaces de un elemento del curso. 
	 * @param link El enlace a eliminar.
	 */
    public void removeDestino(String frameName,DVELink link){
    	// Throws ClassCastException or NullPointerException if the named frame is missing or is
    	// not a DVECFrame.
    	getCourseManager().removeLink(
    			(DVECFrame)getCourseManager().getCourse().getFrame(frameName),
    			link
    	);    	
    	// The order matters: setSelectedFrameName clears the link fields, so the link name is set
    	// after it.
    	setSelectedFrameName(frameName);
    	setSelectedLinkName(link.getName());
    	// The link name is kept while the link object is cleared, since the link is no longer in
    	// the frame.
    	setSelectedLink(null);
    	setDirty(true);
    	EventBus.publish(new DestinoEliminadoMessage());
    }
	/**
	 * Añade un enlace a la lista de enlaces de un frame.
	 * @param link El enlace a añadir.
	 */
    public void addDestino(String frameName,DVELink link){
		((DVECFrame)getCourseManager().getCourse().getFrame(frameName)).addLink(link);
		setSelectedFrameName(frameName);
    	setSelectedLinkName(link.getName());
    	setSelectedLink(link);
    	setDirty(true);
    	EventBus.publish(new DestinoAddedMessage());
    }
    public void deleteFrame(int position){
    	getCourseManager().getCourse().deleteFrame(position);
    	setSelectedFrameName(null);
    	setDirty(true);    	
    	EventBus.publish(new CourseFramesChangedMessage());
    }
    public void deleteFrame(String name){
    	getCourseManager().getCourse().deleteFrame(name);
    	setSelectedFrameName(null);
    	setDirty(true);    	
    	EventBus.publish(new CourseFramesChangedMessage());
    }
	
    public void setConfigurations(DVEHeader courseData,ProjectData projectData){
    	if(getCourseManager()!=null){
    		// Without a course only the dirty flag changes and the data is discarded.
    		getCourseManager().getCourse().Header=courseData;
    		getCourseManager().setProjectData(projectData);
    	}
    	setDirty(true);    	
    }
    
    public boolean isSeeOutOfNextSequence() {
		return seeOutOfNextSequence;
	}    
    public void setSeeOutOfNextSequence(boolean seeOutOfNextSequence) {
		this.seeOutOfNextSequence = seeOutOfNextSequence;
		EventBus.publish(new SeeOutOfNextSequenceMessage());
	}
	/**
	 * Setting the name clears the link object, so setSelectedLink has to be called afterwards.
	 */
	public void setSelectedLinkName(String selectedLinkName) {
		this.selectedLinkName = selectedLinkName;
		this.selectedLink=null;
	}
	public String getSelectedLinkName() {
		return selectedLinkName;
	}
	public void setSelectedLink(DVELink selectedLink) {
		this.selectedLink = selectedLink;
	}
	public DVELink getSelectedLink() {
		return selectedLink;
	}
	///////////////////////////////// GETTERS Y SETTERS /////////////////////////////
    /**
	 * @return the undoManager
	 */
	public LocalUndoManager getUndoManager() {
		return undoManager;
	}
	/**
	 * @return the frame
	 */
	public JFrame getFrame() {
		return frame;
	}
	/**
	 * @param frame the frame to set
	 */
	public void setFrame(JFrame frame) {
		this.frame = frame;
	}
    public ActionManager getActionManager(){
    	return actionManager;
    }
	public String getSelectedFrameName() {
		return selectedFrameName;
	}
	/**
	 * Changing the frame always clears the link selection.
	 */
	public void setSelectedFrameName(String selectedFrameName) {
		this.selectedFrameName = selectedFrameName;
    	this.selectedLinkName=null;
    	this.selectedLink=null;
	}
	public CourseManager getCourseManager() {
		return courseManager;
	}
	public void setCourseManager(CourseManager courseManager) {
		this.courseManager = courseManager;
	}
	public String getLastProyectsPath() {
		return lastProyectsPath;
	}
	public String getVersionString(){
        return AppBusFactory.getStringCursos("common.version")+" "+
        AppBusFactory.getStringCursos("general.numeroversion")+
        " ("+AppBusFactory.getStringCursos("build.date")+
        " "+AppBusFactory.getStringCursos("build.time")+") ";		
	}
	public void openDVE(File src) {
		AppBusFactory.getAppBus().notifyOpenFrame(src);
	}

}
