package com.daldalor.dve2.gui.propertypanel2;

import com.daldalor.dve2.data.DVEDaldalor;
import com.daldalor.launcher.appbus.AppBusFactory;
import com.daldalor.lib.interaction.MInteraction;

import java.lang.reflect.InvocationTargetException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

import org.apache.commons.beanutils.BasicDynaBean;
import org.apache.commons.beanutils.BasicDynaClass;
import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.beanutils.ConvertUtils;
import org.apache.commons.beanutils.DynaBean;
import org.apache.commons.beanutils.DynaClass;
import org.apache.commons.beanutils.DynaProperty;
import org.apache.log4j.Logger;

/**
 * Esta clase actúa como un bean intermedio entre la interacción y la tabla, sobre todo a la hora
 * recibir los dynaBeans y set/get de propiedades, para que por debajo se comporten como propiedades
 * de un bean normal
 * 
 *
 */
public class InteractionData extends BaseBean implements CompleteBean, DynaBean  {

	private final static Logger logger = Logger.getLogger(InteractionData.class);
	
	//El objeto que tiene los valores reales
	private DynaBean bean;
	
	//El origen de los datos 
	private DVEDaldalor daldalor;
	
	private ArrayList properties = new ArrayList();
	

	/**
	 * Needs buildProperties to have run first, since the dyna class is made from the list it
	 * fills.
	 */
	private void initializeDynaBean() {
		//crea un dynaBean con las mismas propiedades que la descripción
		
		Collection properties = getProperties();
		Iterator it = properties.iterator();
		DynaProperty[] dynaProps = new DynaProperty[properties.size()];
		int icont=0;
		while (it.hasNext()) {
			Property prop = (Property)it.next();
			dynaProps[icont++] = new DynaProperty(prop.getName(), prop.getType());
		}
		
		
        BasicDynaClass dynaClass =
            new BasicDynaClass(this.getClass().getName(),null,dynaProps);
        bean = new BasicDynaBean(dynaClass);
        
        //Asignación de valores desde el daldalor
	    try {
			// Copies the stored parameters onto the bean; any key that has no matching property is
			// left to BeanUtils.
			BeanUtils.populate(bean, daldalor.getParam());
		} catch (IllegalAccessException e) {
			logger.error("Error en la inicialización del dynabean",e);
		} catch (InvocationTargetException e) {
			logger.error("Error en la inicialización del dynabean",e);
		}
		
		
		
	}

	/**
	 * Every interaction parameter becomes a String property whose name and label are both the
	 * parameter name.
	 */
	private void buildProperties() {
		MInteraction interaction = daldalor.getInteraction();
		
		String[] paramNames = interaction.getParameters();
		String[] values;
		for (int icont = 0; icont < paramNames.length; icont++) {
			values = interaction.getPossibleValues(paramNames[icont]);
			Property prop = new Property(paramNames[icont], paramNames[icont], String.class);
			setTypeProperties(prop, values, daldalor);
			properties.add(prop);
		}
	}
	
	private void setTypeProperties(Property prop, String[] values, DVEDaldalor daldalor) {
		
		String description = daldalor.getInteractionParamDescription(prop.getName());	
		
        // More than one value means a fixed set, shown as a combo with localized labels that still
        // stores the raw value.
        if (values.length > 1 ) {
        	//Se transforman los posibles valores de db
        	String[] localizedValues = getLocalizedValues(values);
        			
        	prop.setEditor(new LocalizedComboBoxEditor(values, localizedValues));
        	prop.setRenderer(new LocalizedComboboxRenderer(values, localizedValues));
        	
        	//Ampliar la descripción con los valores disponibles, con la descripción de cada uno
        	description += "<br>" + AppBusFactory.getStringEscenas("configuration.interacciones.valoresposibles") + ":";
        	for (int icont = 0; icont < values.length; icont++) {
        		description += "<br><b>" + getLocalizedValue(values[icont]) + ":</b> "  
        			+ daldalor.getInteractionParamValueDescription(prop.getName(),values[icont]);
        	}
        	prop.setShortDescription(description);

        } else {
        	//Estudiar la propiedad values del primer valor, que puede ser algo del tipo <int> que indica
        	//una restricción, o dos números con comas para indicar un int dentro de un rango, tipo <0,...,2>
        	if (values[0].startsWith("<")) {
        		if (values[0].regionMatches(true,1,"*",0,1)) {
        			//El valor es libre, no se pone ninguna restricción
        			prop.setShortDescription(description);
        			return;
        		}
        		
        		if (values[0].regionMatches(true,1,"int",0,3)) {
        			//Asignar el editor de integer. Los valores deberán ser correctos, si se introduce uno erróneo
        			//se guarda el parámetro anterior
        			prop.setEditor(new IntegerEditor());
        			prop.setShortDescription(description);
	        		return;
        		}
        		// Without a comma, indexOf gives -1 and regionMatches is false, so control falls
        		// to the warning.
        		if (values[0].regionMatches(true,values[0].indexOf(","),",...,",0,5)) {
        			try {
        				String aValue = values[0].substring(1,values[0].indexOf(","));
        				String bValue = values[0].substring(values[0].lastIndexOf(",")+1,values[0].lastIndexOf(">"));
        				Integer a = Integer.valueOf(aValue);
        				Integer b = Integer.valueOf(bValue);
        				prop.setEditor(new IntegerEditor(a.intValue(),b.intValue()));
	        			description += "<br>"+MessageFormat.format(AppBusFactory.getStringEscenas("configuration.interacciones.valoresentre"),a,b);
	        			prop.setShortDescription(description);
        				return;
        			} catch (Exception e) {
        				//Provocmos un fallo y no se asignan los valores, y dará un warning generalizado
        				
        			}
        		}
        	}
        	// Reached by every single-value pattern not handled above; the property is left as a
        	// plain String with no editor and no description.
        	logger.warn("Especificación de valores del parámetro "+prop.getName()+ " incorrecta: " + Arrays.toString(values));
        	
        }
		
	}

	/**
	 * Transforma un valor de db al que le corresponde localizado
	 * @param value
	 * @return
	 */
	private String getLocalizedValue(String value) {
		String returnValue;
		// Values with no resource key are shown unchanged.
		if (AppBusFactory.getAppBus().getResources().isString(0, "configuration.interacciones.valores." + value)) {
			returnValue = AppBusFactory.getStringEscenas("configuration.interacciones.valores." + value); 
		} else {
			returnValue = value;
		}
		return returnValue;
	}
	
	/**
	 * Transforma un array de valores db al que le corresponde localizado
	 * @param values
	 * @return
	 */
	private String[] getLocalizedValues(String[] values) {
		String[] localizedValues = new String[values.length];
		for (int icont = 0; icont < values.length; icont++) {
			localizedValues[icont] = getLocalizedValue(values[icont]);
		}
		return localizedValues;
	}

	
    public InteractionData(DVEDaldalor daldalor) {
        super();
        this.daldalor = daldalor;
        // buildProperties must run before initializeDynaBean, since the dyna class is built from
        // the property list.
        buildProperties();
        initializeDynaBean();
    }

	
	

	/* (non-Javadoc)
	 * @see com.daldalor.dve2.gui.propertypanel2.CompleteBean#getProperties()
	 */
	public Collection getProperties() {
		return properties;
	}

	public void flushValues(DVEDaldalor daldalor) {
		//Pasar las propiedades de este objeto al daldalor.
		//No se chequean los valores; si se genera excepción se encargará 
		//de mostrarla el nivel superior
        Collection properties = getProperties();
        Iterator it = properties.iterator();
        while (it.hasNext()) {
        	Property prop = (Property)it.next();
        	Object value = bean.get(prop.getName());
        	// Null values are skipped, so a cleared field leaves the stored parameter as it was.
        	if (value != null) {
        		daldalor.setParamValue(prop.getName(), ConvertUtils.convert(value));
        	}
        }
	}

	

	/* (non-Javadoc)
	 * @see org.apache.commons.beanutils.DynaBean#contains(java.lang.String, java.lang.String)
	 */
	public boolean contains(String name, String key) {
		return bean.contains(name, key);
	}

	/* (non-Javadoc)
	 * @see org.apache.commons.beanutils.DynaBean#get(java.lang.String, int)
	 */
	public Object get(String name, int index) {
		return bean.get(name, index);
	}

	/* (non-Javadoc)
	 * @see org.apache.commons.beanutils.DynaBean#get(java.lang.String, java.lang.String)
	 */
	public Object get(String name, String key) {
		return bean.get(name, key);
	}

	/* (non-Javadoc)
	 * @see org.apache.commons.beanutils.DynaBean#get(java.lang.String)
	 */
	public Object get(String name) {
		return bean.get(name);
	}

	/* (non-Javadoc)
	 * @see org.apache.commons.beanutils.DynaBean#getDynaClass()
	 */
	public DynaClass getDynaClass() {
		return bean.getDynaClass();
	}

	/* (non-Javadoc)
	 * @see org.apache.commons.beanutils.DynaBean#remove(java.lang.String, java.lang.String)
	 */
	public void remove(String name, String key) {
		bean.remove(name, key);
	}

	/* (non-Javadoc)
	 * @see org.apache.commons.beanutils.DynaBean#set(java.lang.String, int, java.lang.Object)
	 */
	public void set(String name, int index, Object value) {
		bean.set(name, index, value);
	}

	/**
	 * Incluimos el lanzamiento del evento de cambio de propiedad.
	 */
	public void set(String name, Object value) {
		// The old value is read before writing so listeners get the real before and after values.
		Object oldValue = bean.get(name);
		bean.set(name, value);
		this.firePropertyChange(name, oldValue, value);
	}	
	
	
	

	/* (non-Javadoc)
	 * @see org.apache.commons.beanutils.DynaBean#set(java.lang.String, java.lang.String, java.lang.Object)
	 */
	public void set(String name, String key, Object value) {
		bean.set(name, key, value);
	}

	
}
