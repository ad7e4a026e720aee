package com.daldalor.dve2.gui.propertypanel2;

import java.beans.PropertyChangeSupport;
import java.beans.VetoableChangeListener;
import java.beans.VetoableChangeSupport;

/**
 * Base de los beans editados en una hoja de propiedades: guarda los oyentes, generales o de una
 * propiedad concreta, y avisa de los cambios. PropertyChangeListener se escribe con el paquete
 * porque la clase del mismo nombre de este paquete la ocultaria.
 */
public class BaseBean implements BaseBeanInterface {

	// Created with the object, because subclasses already fire changes from their constructors.
	private PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);
	private VetoableChangeSupport vetoableChangeSupport = new VetoableChangeSupport(this);

	public void addPropertyChangeListener(java.beans.PropertyChangeListener listener) {
		propertyChangeSupport.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(java.beans.PropertyChangeListener listener) {
		propertyChangeSupport.removePropertyChangeListener(listener);
	}

	public void addPropertyChangeListener(String propertyName, java.beans.PropertyChangeListener listener) {
		propertyChangeSupport.addPropertyChangeListener(propertyName, listener);
	}

	public void removePropertyChangeListener(String propertyName, java.beans.PropertyChangeListener listener) {
		propertyChangeSupport.removePropertyChangeListener(propertyName, listener);
	}

	public void addVetoableChangeListener(VetoableChangeListener listener) {
		vetoableChangeSupport.addVetoableChangeListener(listener);
	}

	public void removeVetoableChangeListener(VetoableChangeListener listener) {
		vetoableChangeSupport.removeVetoableChangeListener(listener);
	}

	public void addVetoableChangeListener(String propertyName, VetoableChangeListener listener) {
		vetoableChangeSupport.addVetoableChangeListener(propertyName, listener);
	}

	public void removeVetoableChangeListener(String propertyName, VetoableChangeListener listener) {
		vetoableChangeSupport.removeVetoableChangeListener(propertyName, listener);
	}

	public java.beans.PropertyChangeListener[] getPropertyChangeListeners() {
		return propertyChangeSupport.getPropertyChangeListeners();
	}

	public java.beans.PropertyChangeListener[] getPropertyChangeListeners(String propertyName) {
		return propertyChangeSupport.getPropertyChangeListeners(propertyName);
	}

	public VetoableChangeListener[] getVetoableChangeListeners() {
		return vetoableChangeSupport.getVetoableChangeListeners();
	}

	public VetoableChangeListener[] getVetoableChangeListeners(String propertyName) {
		return vetoableChangeSupport.getVetoableChangeListeners(propertyName);
	}

	/**
	 * Avisa a los oyentes generales y a los de la propiedad name; no avisa si los dos valores son
	 * iguales y no nulos.
	 */
	protected void firePropertyChange(String name, Object oldValue, Object newValue) {
		propertyChangeSupport.firePropertyChange(name, oldValue, newValue);
	}
}
