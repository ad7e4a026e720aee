/*
 * Undoable edit for the general settings. It holds a before and an after snapshot of both the
 * course header and the project data, and passes one pair or the other to the application context.
 */
package com.daldalor.dvecursos.model.commands;

import com.daldalor.dvecursos.domain.DVEHeader;
import com.daldalor.dvecursos.domain.ProjectData;
import com.daldalor.dvecursos.model.AppContext;
import com.daldalor.dvecursos.model.CourseUndoableEdit;

/**
 * Command para modificar las configuraciones generales.
 * Guarda el anterior para hacer el undo
 *
 */
public class SetConfigurationsCommand extends CourseUndoableEdit {

	private ProjectData oldProjectData;
	private ProjectData newProjectData;
	
	private DVEHeader oldCourseData;
	private DVEHeader newCourseData;
	
	/**
	 * The command never reads the current state itself, so the caller must pass old objects that
	 * reflect the settings before the change; undo reapplies exactly those objects.
	 */
	public SetConfigurationsCommand(ProjectData oldProjectData, 
			ProjectData newProjectData, DVEHeader oldCourseData, DVEHeader newCourseData) {
		
		super("setconfigurations");
		
		this.oldProjectData=oldProjectData;
		this.newProjectData=newProjectData;
		this.oldCourseData=oldCourseData;
		this.newCourseData=newCourseData;
	}
	
	@Override
	public void executeRedo() {
		AppContext.getInstance().setConfigurations(newCourseData, newProjectData);
	}

	@Override
	public void executeUndo() {
		AppContext.getInstance().setConfigurations(oldCourseData, oldProjectData);
	}
	
	
}
