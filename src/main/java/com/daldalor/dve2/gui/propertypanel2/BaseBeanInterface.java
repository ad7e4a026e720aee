/*
 * Declares the JavaBeans listener surface of a bean: property-change and vetoable-change
 * listeners, added or removed for all properties or for one named property, plus queries for those
 * registered.
 */
package com.daldalor.dve2.gui.propertypanel2;

import java.beans.PropertyChangeListener;
import java.beans.VetoableChangeListener;

public interface BaseBeanInterface {

	public void addPropertyChangeListener(PropertyChangeListener listener);

	public void removePropertyChangeListener(PropertyChangeListener listener);

	/**
	 * The named form registers a listener that hears only changes to that property name.
	 */
	public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener);

	public void removePropertyChangeListener(String propertyName, PropertyChangeListener listener);

	/**
	 * Under java.beans rules, vetoable listeners can reject a change before it takes effect.
	 */
	public void addVetoableChangeListener(VetoableChangeListener listener);

	public void removeVetoableChangeListener(VetoableChangeListener listener);

	public void addVetoableChangeListener(String propertyName, VetoableChangeListener listener);

	public void removeVetoableChangeListener(String propertyName, VetoableChangeListener listener);
	
	public PropertyChangeListener[] getPropertyChangeListeners();
	
	public PropertyChangeListener[] getPropertyChangeListeners(String propertyName);

	public VetoableChangeListener[] getVetoableChangeListeners();

	public VetoableChangeListener[] getVetoableChangeListeners(String propertyName);
}
