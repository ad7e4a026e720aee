/*
 * Prepares a CompleteBean's Property collection for a sheet. Each Property first gets the bean's
 * current value by name through PropertyUtils, or null if reading fails. Only then is the one
 * shared listener attached to it and to the bean for that name, so seeding sends nothing back.
 */
package com.daldalor.dve2.gui.propertypanel2;

import java.util.Collection;
import java.util.Iterator;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.log4j.Logger;

public class PropertyHelper
{
	private static final Logger logger=Logger.getLogger(PropertyHelper.class);
	
	public static Collection getProperties(CompleteBean bean)
	{
		Collection properties=bean.getProperties();
		PropertyChangeListener listener=new PropertyChangeListener(bean,properties);
		Iterator it=properties.iterator();
		
		while (it.hasNext())
		{
			Property prop=(Property)it.next();

			try
			{
				prop.setValue(PropertyUtils.getProperty(bean,prop.getName()));
			} catch (Exception e)
			{
				logger.error("No se ha podido establecer el valor inicial de la propiedad",e);
				prop.setValue(null);
			}
			
			prop.addPropertyChangeListener(listener);
			bean.addPropertyChangeListener(prop.getName(),listener);
		}
		
		return properties;
	}
}
