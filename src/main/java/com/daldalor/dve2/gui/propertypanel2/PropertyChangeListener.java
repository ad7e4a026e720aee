/*
 * Keeps a bean and its Property descriptors in step in both directions. PropertyHelper registers
 * one instance on the bean and on every Property. An event from the bean copies the new value into
 * the Property of the same name, and an event from a Property writes the value into the bean
 * through BeanUtils. Each path returns early when the value is already equal, so the echo raised
 * by the other side ends the cycle.
 */
package com.daldalor.dve2.gui.propertypanel2;

import java.beans.PropertyChangeEvent;
import java.lang.reflect.InvocationTargetException;
import java.util.Collection;
import java.util.Iterator;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.log4j.Logger;

/** Escucha los cambios producidos en las propiedades.
 * llama a los setters de las propiedades cuando cambian éstas, y actualiza las propiedades cuando cambia el bean.
 */
 
public class PropertyChangeListener implements java.beans.PropertyChangeListener
{
	private static final Logger logger=Logger.getLogger(PropertyChangeListener.class);
	private Collection properties;
	private Object bean;
	
	public PropertyChangeListener(Object bean,Collection properties)
	{
		this.properties=properties;
		this.bean=bean;
	}

	public void propertyChange(PropertyChangeEvent evt)
	{
		// Identical references, both null included, or equal values end handling at once.
		if (evt.getNewValue()==evt.getOldValue()) return;
		if (evt.getNewValue()!=null && evt.getNewValue().equals(evt.getOldValue())) return;
		if (evt.getSource()==bean)
		{//Bean cambiado
			beanChanged(evt);
		}else
			if (properties.contains(evt.getSource()))
			{//Propiedad cambiada (uno de los beans originales.
				propertyChanged(evt);
			}
	}

	private void propertyChanged(PropertyChangeEvent evt)
	{
		try
		{
			Property prop=(Property)evt.getSource();
			// BeanUtils.getProperty returns the value converted to a String, so the check below
			// skips the write only when the new value is an equal String.
			Object value=BeanUtils.getProperty(bean,prop.getName());
			
			if (evt.getNewValue()==evt.getOldValue()) return;
			if (evt.getNewValue()!=null && evt.getNewValue().equals(value)) return;
			BeanUtils.setProperty(bean,prop.getName(),evt.getNewValue());
			
		} catch (IllegalAccessException e)
		{
			logger.error("Error al cambiar una propiedad",e);
		} catch (InvocationTargetException e)
		{
			logger.error("Error al cambiar una propiedad",e);
		} catch (NoSuchMethodException e)
		{
			logger.error("Error al cambiar una propiedad",e);
		}
	}

	private void beanChanged(PropertyChangeEvent evt)
	{
		Iterator it=properties.iterator();
		
		while (it.hasNext())
		{
			Property prop=(Property)it.next();
			
			// The first Property with the event's name is updated, and the method returns after
			// it; the warning below is reached only when none matches.
			if (prop.getName().equals(evt.getPropertyName()))
			{
				if (prop.getValue()==evt.getNewValue())
					return;
				else if (prop.getValue()!=null && prop.getValue().equals(evt.getNewValue()))
					return;
	
				prop.setValue(evt.getNewValue());
				
				return;
			}
		}
		
		logger.warn("No se ha encontrado la propiedad a cambiar:"+evt.toString());
	}
}
