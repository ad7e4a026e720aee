/*
 * Prepares a bean's properties for the sheet: it fills each Property from the bean and binds the
 * two with a single shared PropertyChangeListener.
 */
package com.daldalor.dvecursos.propertypanel;

import java.util.Collection;
import java.util.Iterator;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.log4j.Logger;

public class PropertyHelper {
	private static final Logger logger = Logger.getLogger(PropertyHelper.class);
	
	public static Collection getProperties(CompleteBean bean) {
		Collection properties = bean.getProperties();
		PropertyChangeListener listener = new PropertyChangeListener(bean, properties);
		for (Iterator i = properties.iterator(); i.hasNext();) {
			Property prop = (Property) i.next();
			try {
				// The value is set before the listener is added, so this first fill is not written
				// back to the bean; if it cannot be read, the property starts as null.
				prop.setValue(PropertyUtils.getProperty(bean, prop.getName()));
			} catch (Exception e) {
				logger.error("No se ha podido establecer el valor inicial de la propiedad",e);
				prop.setValue(null);
			}
			prop.addPropertyChangeListener(listener);
			bean.addPropertyChangeListener(prop.getName(), listener);
		}
		return properties;
	}
}
