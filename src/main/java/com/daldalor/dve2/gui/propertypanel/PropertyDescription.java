package com.daldalor.dve2.gui.propertypanel;

import com.l2fprod.common.propertysheet.DefaultProperty;
import com.l2fprod.common.propertysheet.Property;
import com.l2fprod.common.propertysheet.PropertySheetPanel;
import com.daldalor.dve2.DVE;
import com.daldalor.dve2.data.DVEMMedia;
import com.daldalor.dve2.gui.commands.ChangeGraphicElementProperty;
import com.daldalor.dve2.gui.widgets.GraphicElement;
import com.daldalor.dve2.gui.widgets.MMediaElement;
import com.daldalor.launcher.appbus.AppBusFactory;

import java.beans.Expression;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * Describes one property of a GraphicElement and links it both ways with a property sheet entry,
 * reading and writing it through getter and setter names called by reflection.
 */
public class PropertyDescription {
	
	private final static Logger logger = Logger.getLogger(PropertyDescription.class);
	
	private String name;
	private String displayName;
	private String category;
	private String shortDescription;
	private Class type;
	private Class editor;
	private Class renderer;
	private boolean editable;
	private String setMethod;
	private String getMethod;
	private boolean refreshOtherProperties;
	private boolean doUniformAppearance;
	private GraphicElement source;
	
	
	private DefaultProperty property;
	private PropertyChangeListener panelPropertyChangeListener;
	private PropertyChangeListener sourcePropertyChangeListener;

	
	
	
	/**
	 * Accessor names come from the name with its first letter upper-cased, so "width" maps to
	 * setWidth and getWidth; an empty name throws on substring.
	 */
	public PropertyDescription(String name, String displayName, String category, Class type, boolean editable) {
		this(name, displayName, category, type, editable, 
				"set" + name.substring(0, 1).toUpperCase() + name.substring(1),
				"get" + name.substring(0, 1).toUpperCase() + name.substring(1)
		);	
	}	
	
	public PropertyDescription(String name, String displayName, String category, Class type, boolean editable, Class editor) {
		this(name, displayName, category, type, editable, 
				"set" + name.substring(0, 1).toUpperCase() + name.substring(1),
				"get" + name.substring(0, 1).toUpperCase() + name.substring(1)
		);	
		this.editor = editor;
	}	
	
	public PropertyDescription(String name, String displayName, String category, Class type, boolean editable, Class editor, Class renderer) {
		this(name, displayName, category, type, editable, 
				"set" + name.substring(0, 1).toUpperCase() + name.substring(1),
				"get" + name.substring(0, 1).toUpperCase() + name.substring(1)
		);	
		this.editor = editor;
		this.renderer = renderer;
	}	
	
	public PropertyDescription(String name, String displayName, String category, Class type, boolean editable,String setMethod, String getMethod) {
		this.name = name;
		// displayName is a resource key prefix: the label comes from key + ".nombre" and the
		// tooltip from key + ".desc", or empty if that key is missing.
		this.displayName = AppBusFactory.getStringEscenas(displayName + ".nombre");
		this.shortDescription = AppBusFactory.getAppBus().getResources().isString(0, displayName + ".desc") ? AppBusFactory.getStringEscenas(displayName + ".desc") : "";
		this.category = AppBusFactory.getStringEscenas(category);
		this.type = type;
		this.editable = editable;
		this.setMethod = setMethod;
		this.getMethod = getMethod;
	}	
	
	/**
	 * The source listener is only created when the property already exists, so generateProperty
	 * must run first.
	 */
	public DefaultProperty generatePropertyWithListeners(GraphicElement source) {
		DefaultProperty property = generateProperty(source); 
		panelPropertyChangeListener = generatePanelPropertyChangeListener();
		sourcePropertyChangeListener = generateSourcePropertyChangeListener();
		property.addPropertyChangeListener(panelPropertyChangeListener);
		// The source listener is registered for this property name only, so changes to other
		// properties of the element do not reach it.
		source.addPropertyChangeListener(name, sourcePropertyChangeListener);
		return property;
	}
	
	
	/**
	 * Genera la propiedad sin listeners.
	 * Si ya se había generado, devuelve la existente.
	 * @param source
	 * @return
	 */
	private DefaultProperty generateProperty(GraphicElement source) {

		// Only the first call builds the property; later calls return it and keep the first
		// source, even if a different element is passed.
		if (property != null) {
			return property;
		}
		
		this.source = source;
		
		//Constuir la metapropiedad de la propiedad, si es necesario
		DefaultProperty prop = new DefaultProperty();
		prop.setCategory(category);
		prop.setDisplayName(displayName);
		prop.setName(name);
		prop.setShortDescription(shortDescription);
		prop.setType(type);
		prop.setEditable(editable);
		Expression expr = new Expression(source, getMethod, new Object[]{});
		// If the getter fails, the error is logged and the property keeps no initial value.
		try {
			expr.execute();
			prop.setValue(expr.getValue());
		} catch (Exception e1) {
			logger.error("Error en el al obtener el valor inicial de la propiedad",e1);
		}
		property = prop;
		
		
		return prop;

	}
	

	
	private PropertyChangeListener generatePanelPropertyChangeListener() {
		
		if (source == null) {
			return null;
		}
		
		return new PropertyChangeListener () {
			
			public void propertyChange(PropertyChangeEvent e) {
				
				//Si el valor nuevo es igual al antiguo, no hacer nada.
				if (e.getNewValue().equals(e.getOldValue())) {
					return;
				}
				
				
				//Comprobamos que sean efectivamente diferentes (para detener el evento en 
				//el caso de que en algún punto nos hayamos saltado la notificación
				
				Expression expr = new Expression(source, getMethod, new Object[]{});
				try {
					expr.execute();
					// If the element already holds the new value, the change came from the element
					// itself and is not sent back as a command.
					if (expr.getValue().equals(e.getNewValue())) {
						return;
					}
				} catch (Exception e1) {
					logger.error("Error en el al obtener el valor inicial de la propiedad",e1);
				}				
				
				
				// With a media element selected, the font toolbar is pointed at it and flushed
				// before the command, so pending toolbar text is not lost.
				if (DVE.getInstance().getDaldalorData() != null && DVE.getInstance().getDaldalorData().getSelectedElements().size() != 0 && 
						DVE.getInstance().getDaldalorData().getSelectedElements().get(0) instanceof DVEMMedia) {
					DVEMMedia mmedia = (DVEMMedia) DVE.getInstance().getDaldalorData().getSelectedElements().get(0);
					MMediaElement mmediaElement = (MMediaElement) DVE.getInstance().getDaldalorData().getGraphicElement(mmedia);
					DVE.getInstance().getMainFrame().fontToolbar.setGraphicElement(mmediaElement);
					
					//Si se cambia algo y es un texto o un mmedia, se pierde lo que hubiera en la fontToolbar 
					//(si es que hay algo sin notificar al elemento gráfico correspondiente)
					DVE.getInstance().getMainFrame().fontToolbar.flushText();
				}
				new ChangeGraphicElementProperty(source, setMethod, e.getNewValue(), e.getOldValue(), doUniformAppearance).execute();
				
				//Leer el valor inicial para comprobar que se ha modificado en el destino, sino modificar el objeto original
				//(en el caso de las dimensiones se obtiene un valor diferente si se ha restringido la proporción, se modifica
				//el valor original). 
				//Se hace en el propio listener de la propiedad para que se modifique el panel de valor (el cambio de valor
				//no se realiza dos veces).
				expr = new Expression(source, getMethod, new Object[]{});
				try {
					expr.execute();
					// The element may store a different value than asked for, for example a
					// proportion-limited size; the sheet is then set to the stored value.
					if (!expr.getValue().equals(e.getNewValue())) {
						property.setValue(expr.getValue());
					}
				} catch (Exception e1) {
					logger.error("Error en el al obtener el valor inicial de la propiedad",e1);
				}
				
				// Only properties flagged with setRefreshOtherProperties make the main frame
				// reload every property of the selected element.
				if (refreshOtherProperties) {
					DVE.getInstance().getMainFrame().fireSelectedElementPropertiesChanged();
				}
				
			}
			
		};
	}
	
	
	private PropertyChangeListener generateSourcePropertyChangeListener() {
		if (property == null) {
			return null;
		}
		
		return new PropertyChangeListener() {
			
			public void propertyChange(PropertyChangeEvent e) {
				
				// Equal values are dropped so the two listeners do not keep echoing the same
				// change.
				if (e.getNewValue().equals(e.getOldValue())) {
					return;
				}				
				
				property.setValue(e.getNewValue());
				
			}
		};
	}
	
	
	
	/**
	 * Construye la propiedad a partir de la descripción y la asigna al panel. Actualiza los 
	 * listeners para recibir y ordenar cambios en dos direcciones.
	 * @param source
	 * @param panel
	 * @param propertyDescriptions
	 */
	public static void setPropertiesToPanel(GraphicElement source, PropertySheetPanel panel, PropertyDescription[] propertyDescriptions) {
		ArrayList propertyList = new ArrayList();
		
		// Each description gets its property and listeners built before its editor and renderer
		// are registered, and the order of the array is the order in the panel.
		for (int icont = 0; icont < propertyDescriptions.length; icont ++) {
			Property property = propertyDescriptions[icont].generatePropertyWithListeners(source);
			propertyList.add(property);
			if (propertyDescriptions[icont].editor != null) {
				panel.getEditorRegistry().registerEditor(property, propertyDescriptions[icont].editor);
			}
			if (propertyDescriptions[icont].renderer != null) {
				panel.getRendererRegistry().registerRenderer(property, propertyDescriptions[icont].renderer);
			}
		}
		
		panel.setProperties((Property[])propertyList.toArray(new Property[propertyList.size()]));
	}
	
	
	/**
	 * Libera todas las propiedades de esta propertyDescription de sus listeners, para poder ser descartadas.
	 *
	 */
	public void removeListeners() {
		// Calling this before generatePropertyWithListeners throws, because property and source
		// are still null.
		property.removePropertyChangeListener(panelPropertyChangeListener);
		source.removePropertyChangeListener(name, sourcePropertyChangeListener);
		
	}
	
	
	
	
	

	public void setEditable(boolean editable) {
		this.editable = editable;
		
	}

	public boolean isEditable() {
		return editable;
	}
	
	
	public String getName() {
		return name;
	}
	
	public String getCategory() {
		return category;
	}

	public void setRefreshOtherProperties(boolean refreshOtherProperties) {
		this.refreshOtherProperties = refreshOtherProperties;
		
	}
	
	public void setDoUniformAppearance(boolean doUniform) {
		this.doUniformAppearance = doUniform;
	}
	
	
	


}
