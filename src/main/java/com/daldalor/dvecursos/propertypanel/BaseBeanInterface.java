/*
 * Listener registration contract of an observable bean, covering both property-change and
 * vetoable-change listeners, each either for all properties or for one named property, plus
 * getters that return the registered listeners.
 */
package com.daldalor.dvecursos.propertypanel;

import java.beans.VetoableChangeListener;

/**
 * Metodos minimos que debe implementar un bean con propiedades observables
 */
public interface BaseBeanInterface {
	public void addPropertyChangeListener(
			java.beans.PropertyChangeListener listener);

	public void removePropertyChangeListener(
			java.beans.PropertyChangeListener listener);

	/**
	 * PropertyHelper registers through this named variant, using each Property's name, so the bean
	 * must fire events whose property name matches that Property name.
	 */
	public void addPropertyChangeListener(
			String propertyName,
			java.beans.PropertyChangeListener listener);

	public void removePropertyChangeListener(
			String propertyName,
			java.beans.PropertyChangeListener listener);

	public void addVetoableChangeListener(
			VetoableChangeListener listener);

	public void removeVetoableChangeListener(
			VetoableChangeListener listener);

	public void addVetoableChangeListener(
			String propertyName,
			VetoableChangeListener listener);

	public void removeVetoableChangeListener(
			String propertyName,
			VetoableChangeListener listener);

	public java.beans.PropertyChangeListener[] getPropertyChangeListeners();

	public java.beans.PropertyChangeListener[] getPropertyChangeListeners(
			String propertyName);

	public VetoableChangeListener[] getVetoableChangeListeners();

	public VetoableChangeListener[] getVetoableChangeListeners(
			String propertyName);
}
