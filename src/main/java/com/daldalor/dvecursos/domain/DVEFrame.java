package com.daldalor.dvecursos.domain;

import java.io.File;

/**
 * Implementa la interfaz de acceso a los contenidos de los frames
 */
public class DVEFrame {
	
	/**
	 * Referencia al proyecto actual para poder acceder a la ruta
	 */
	private ProyectManager manager;
	
	/**
	 * Nombre del archivo del frame
	 */
	private String frameName;
	
	/**
	 * Constructor
	 * @param manager
	 * @param frameName
	 */
	public DVEFrame(ProyectManager manager, String frameName) {
		this.manager=manager;
		this.frameName=frameName;
	}
	
	/**
	 * Obtiene el nombre del frame
	 */
	public String getFrameName() {
		return frameName;
	}
	
	/**
	 * Obtiene la ruta completa al archivo frame
	 */
	public String getFramePath() {
		// Joins the project directory and the frame file name with the platform separator.
		return manager.getDirProyecto()+File.separator+frameName;
	}

}
