/*
 * Value key naming a thumbnail by frame name, project name and size, so two keys built separately
 * for the same frame and size compare and hash equal.
 */
package com.daldalor.dvecursos.miniatura;

import java.awt.Dimension;
import java.io.File;

public class ClaveMiniatura {
	private String nombre_frame = null;
	private String nombre_proyecto = null;
	private Dimension dimension_miniatura;
	public ClaveMiniatura(String nombre_frame, String nombre_proyecto,
			Dimension dimension_miniatura) {
		super();
		this.nombre_frame = nombre_frame;
		this.nombre_proyecto = nombre_proyecto;
		this.dimension_miniatura = dimension_miniatura;
	}
	
	/**
	 * Matches on both names plus width and height; any other type falls back to identity.
	 */
	public boolean equals(Object obj) {
	     if ( this == obj )
	         return true;
	     if(obj instanceof ClaveMiniatura) { 
	     		ClaveMiniatura clave=(ClaveMiniatura)obj;
	     		return (clave.nombre_frame.equals(nombre_frame) &&
	     				clave.nombre_proyecto.equals(nombre_proyecto) &&
	     				clave.dimension_miniatura.width==dimension_miniatura.width &&
	     				clave.dimension_miniatura.height==dimension_miniatura.height
	     		);		         
	     }
	     else return super.equals(obj); 
	}
	/**
	 * The Dimension text holds width and height, keeping the hash consistent with equals.
	 */
	public int hashCode() {
		return new String(nombre_frame+File.separator+nombre_proyecto+dimension_miniatura.toString()).hashCode();
	}
}
