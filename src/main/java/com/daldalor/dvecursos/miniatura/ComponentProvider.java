package com.daldalor.dvecursos.miniatura;

import java.awt.Dimension;

import javax.swing.JComponent;

/*
 * Cuando se pide un componente que hay que meter en los splash oculto, se le pide dinamicamente al que 
 * implementa este API
 */
public interface ComponentProvider {
	public JComponent getJComponent();
	public Dimension getDimensionMiniatura();
	public Object getClave();
	public String getName();
}
