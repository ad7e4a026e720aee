/*
 * Keeps a bean and its Property objects in sync in both directions. PropertyHelper registers one
 * instance on every Property and on the bean. Events from the bean are copied into the matching
 * Property, and events from a Property are written into the bean through BeanUtils. Each step
 * first checks whether the target already holds the new value. That check stops the echo: a
 * Property change updates the bean, the bean fires back, and the Property already equals the
 * value, so the loop ends.
 */
package com.daldalor.dvecursos.propertypanel;

import java.beans.PropertyChangeEvent;
import java.lang.reflect.InvocationTargetException;
import java.util.Collection;
import java.util.Iterator;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.log4j.Logger;

public class PropertyChangeListener  implements
		java.beans.PropertyChangeListener {
	private static final Logger logger = Logger.getLogger(PropertyChangeListener.class);
	private Collection properties;
	private Object bean;
	
	public PropertyChangeListener(Object bean, Collection properties){
		this.properties=properties;
		this.bean=bean;
	}

	public void propertyChange(PropertyChangeEvent evt) {

		//se ignoran los eventos que no cambian el valor
		if (evt.getNewValue()==evt.getOldValue()) return;
		// Both the identity check and equals are needed, because equals cannot be called when the
		// new value is null.
		if (evt.getNewValue()!=null && evt.getNewValue().equals(evt.getOldValue())) return;
		
		if (evt.getSource()==bean){
			beanChanged(evt);
		}
		else if (properties.contains(evt.getSource())) {
			propertyChanged(evt);
		}
	}

	private void propertyChanged(PropertyChangeEvent evt) {
		try {
			Property prop = (Property) evt.getSource();
			
			
			// The bean's current value is read so that the write is skipped when the bean already
			// holds the new value, which is the case when the change first came from the bean.
			Object value = BeanUtils.getProperty(bean,prop.getName());
			
			if (evt.getNewValue()==evt.getOldValue()) return;
			if (evt.getNewValue()!=null && evt.getNewValue().equals(value)) return;
			
			BeanUtils.setProperty(bean,prop.getName(),evt.getNewValue());
			
		} catch (IllegalAccessException e) {
			logger.error("Error al cambiar una propiedad",e);
		} catch (InvocationTargetException e) {
			logger.error("Error al cambiar una propiedad",e);
		} catch (NoSuchMethodException e) {
			logger.error("Error al cambiar una propiedad",e);
		}
	}

	private void beanChanged(PropertyChangeEvent evt) {
		for (Iterator i=properties.iterator();i.hasNext();){
			Property prop=(Property)i.next();
			if (prop.getName().equals(evt.getPropertyName())){
				// Comparing with the Property's current value stops the copy from firing again;
				// only the first Property with a matching name is updated.
				if (prop.getValue()==evt.getNewValue()) return;
				if (prop.getValue()!=null && prop.getValue().equals(evt.getNewValue())) return;
				
				prop.setValue(evt.getNewValue());
				return;
			}
		}
		logger.warn("No se ha encontrado la propiedad a cambiar:"+evt.toString());
	}

}
