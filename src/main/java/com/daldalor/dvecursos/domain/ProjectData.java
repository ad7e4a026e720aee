/*
 * Holds one project's configuration as a dynamic bean for a property panel. loadMetadata fills a
 * map of Property descriptors, each with a localized name, a description, a type and a group.
 * initializeDynaBean turns those descriptors into a BasicDynaClass with one typed slot each.
 * loadProperties or copyProperties then fills the slots. The descriptors must exist before the
 * dyna class is built, and the inner bean must exist before any get or set. All DynaBean methods
 * delegate to the inner bean, and the two-argument set also fires a property change event.
 * saveProperties writes the current values as key=value lines to a file.
 */
package com.daldalor.dvecursos.domain;

import com.daldalor.dvecursos.propertypanel.BaseBean;
import com.daldalor.dvecursos.propertypanel.CompleteBean;
import com.daldalor.dvecursos.propertypanel.LocalizedComboBoxEditor;
import com.daldalor.dvecursos.propertypanel.LocalizedComboboxRenderer;
import com.daldalor.dvecursos.propertypanel.Property;
import com.daldalor.launcher.appbus.AppBusFactory;
import com.daldalor.launcher.appbus.Resources;
import com.daldalor.lib.gui.MResource;

import java.awt.Color;
import java.awt.Dimension;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.commons.beanutils.BasicDynaBean;
import org.apache.commons.beanutils.BasicDynaClass;
import org.apache.commons.beanutils.DynaBean;
import org.apache.commons.beanutils.DynaClass;
import org.apache.commons.beanutils.DynaProperty;
import org.apache.commons.beanutils.PropertyUtils;
import org.apache.log4j.Logger;

public class ProjectData extends BaseBean implements CompleteBean,DynaBean {
    private static final Logger logger = Logger.getLogger(ProjectData.class);


    /**
     * Holds the actual values, typed by the dyna class that initializeDynaBean builds from the
     * descriptor map; it is null until then, so every get and set needs initializeDynaBean to have
     * run first.
     */
    private DynaBean bean;
    /**
     * Source of the raw values read by loadProperties; the copy constructor shares the other
     * instance's reference instead of reading from it again.
     */
    private MResource mResource;

    /**
     * Maps each property name to its Property descriptor; the same name is used as the dyna
     * property name and as the key in every get and set call, so the three must stay spelled
     * alike.
     */
    private HashMap properties = new HashMap();
    /**
     * Rebuilds the descriptors and dyna class from scratch and then copies values from the other
     * instance's inner bean, so no values are read from mResource here.
     */
    public ProjectData(ProjectData value)
    {
        this.mResource = value.mResource;
        loadMetadata();
        initializeDynaBean();
        // Writes straight into the inner bean rather than through set, so no property change
        // events fire for the copied values.
        copyProperties(value.bean);
    }
    
    /**
     * Any exception is logged and swallowed, so the constructor still returns, even if some values
     * were not copied.
     */
    private void copyProperties(DynaBean beanToCopy) {
        try
        {
            // PropertyUtils takes the destination first and the source second, and copies values
            // without type conversion; both beans share the same property names and types, so each
            // value fits its slot.
            PropertyUtils.copyProperties(this.bean,beanToCopy);
        }
        catch(Exception ex)
        {
            logger.error("Error en la copia de propiedades del ProjectData",ex);
        }
        
    }
    public ProjectData(MResource mResource)
    {
        this.mResource = mResource;
        loadMetadata();
        initializeDynaBean();
        // loadProperties goes through this.set, so each initial value also calls
        // firePropertyChange, with the old value null.
        loadProperties();
    }
    
    /**
     * Looks up the label under "configuration.properties.<name>.name" and the group under
     * "configuration.grupos.<category>". For example, "menu" with "apariencia" reads
     * configuration.properties.menu.name and configuration.grupos.apariencia. The description key
     * is only read when isString reports it present; otherwise the description stays the empty
     * string.
     */
    private Property generateProperty(String propertyName, Class clazz, String category) {
        String desc = "";
        if(AppBusFactory.getAppBus().getResources().isString(Resources.DVECursos, "configuration.properties." + propertyName + ".desc"))
            desc = AppBusFactory.getStringCursos("configuration.properties." + propertyName + ".desc");
        return new Property(propertyName, AppBusFactory.getStringCursos("configuration.properties." + propertyName + ".name"), clazz, AppBusFactory.getStringCursos("configuration.grupos." + category), desc);    
    }
    
    /**
     * This method loads the metadata for the configuration elements.
     *
     */
    private void loadMetadata() {
        properties.put("resizable", generateProperty("resizable",Boolean.class, "apariencia"));        
        properties.put("menu",generateProperty("menu",Integer.class,"apariencia"));
        // getProperty works here only because the put on the line above has already run. The
        // editor and renderer both map the stored Integer values 0, 1 and 2 to the three localized
        // menu labels, and their value arrays must stay in the same order.
        getProperty("menu").setEditor(new LocalizedComboBoxEditor(new Integer[] {0,1,2} ,new String[] {AppBusFactory.getStringCursos("configuration.properties.menu.ops.no_menu"),AppBusFactory.getStringCursos("configuration.properties.menu.ops.hidden_menu"),AppBusFactory.getStringCursos("configuration.properties.menu.ops.fixed_menu")}));
        getProperty("menu").setRenderer(new LocalizedComboboxRenderer(new Integer[] {0,1,2} ,new String[] {AppBusFactory.getStringCursos("configuration.properties.menu.ops.no_menu"),AppBusFactory.getStringCursos("configuration.properties.menu.ops.hidden_menu"),AppBusFactory.getStringCursos("configuration.properties.menu.ops.fixed_menu")}));
        properties.put("pSz",generateProperty("pSz",Dimension.class,"apariencia"));
        properties.put("fullscreen",generateProperty("fullscreen",Boolean.class,"apariencia"));
        properties.put("start_course",generateProperty("start_course",String.class,"apariencia"));
        properties.put("feedback_image",generateProperty("feedback_image",String.class,"apariencia"));
        properties.put("popout_image",generateProperty("popout_image",String.class,"apariencia"));
        properties.put("popout_oktext",generateProperty("popout_oktext",String.class,"apariencia"));
        properties.put("popout_fgcolor",generateProperty("popout_fgcolor",Color.class,"apariencia"));
        properties.put("popout_bgcolor",generateProperty("popout_bgcolor",Color.class,"apariencia"));
        properties.put("RTF_leftMargin",generateProperty("RTF_leftMargin",Integer.class,"apariencia"));
        properties.put("RTF_topMargin",generateProperty("RTF_topMargin",Integer.class,"apariencia"));
        properties.put("wrapon",generateProperty("wrapon",Boolean.class,"apariencia"));
        properties.put("popout_frame_size",generateProperty("popout_frame_size",Integer.class,"apariencia"));
        properties.put("checkBoxEast",generateProperty("checkBoxEast",Boolean.class,"apariencia"));
        properties.put("recorder",generateProperty("recorder",String.class,"apariencia"));
        properties.put("target",generateProperty("target",String.class,"apariencia"));        
        // The stored value is the literal target string such as "_self", and only the displayed
        // label is localized; saveProperties writes that literal string.
        getProperty("target").setEditor(new LocalizedComboBoxEditor(new String[] {"_blank","_parent","_self","_top"},new String[] {AppBusFactory.getStringCursos("configuration.properties.target.ops.blank"),AppBusFactory.getStringCursos("configuration.properties.target.ops.parent"),AppBusFactory.getStringCursos("configuration.properties.target.ops.self"),AppBusFactory.getStringCursos("configuration.properties.target.ops.top")}));
        getProperty("target").setRenderer(new LocalizedComboboxRenderer(new String[] {"_blank","_parent","_self","_top"}, new String[] {AppBusFactory.getStringCursos("configuration.properties.target.ops.blank"),AppBusFactory.getStringCursos("configuration.properties.target.ops.parent"),AppBusFactory.getStringCursos("configuration.properties.target.ops.self"),AppBusFactory.getStringCursos("configuration.properties.target.ops.top")}));
        // The toggles from here on belong to the "botones" group; all the earlier ones belong to
        // "apariencia", as does "languages".
        properties.put("open_course",generateProperty("open_course",Boolean.class,"botones"));
        properties.put("edit_course",generateProperty("edit_course",Boolean.class,"botones"));
        properties.put("open_frame",generateProperty("open_frame",Boolean.class,"botones"));
        properties.put("edit_frame",generateProperty("edit_frame",Boolean.class,"botones"));
        properties.put("home_home",generateProperty("home_home",Boolean.class,"botones"));
        properties.put("prev",generateProperty("prev",Boolean.class,"botones"));
        properties.put("home",generateProperty("home",Boolean.class,"botones"));
        properties.put("next",generateProperty("next",Boolean.class,"botones"));
        properties.put("reload",generateProperty("reload",Boolean.class,"botones"));
        properties.put("print",generateProperty("print",Boolean.class,"botones"));
        properties.put("help",generateProperty("help",Boolean.class,"botones"));
        properties.put("about",generateProperty("about",Boolean.class,"botones"));
        properties.put("minimize",generateProperty("minimize",Boolean.class,"botones"));
        properties.put("exit",generateProperty("exit",Boolean.class,"botones"));
        properties.put("languages",generateProperty("languages",String.class,"apariencia"));
    }
    /**
     * Converts raw pc fields into the typed values the dyna class expects. resizable is an int
     * compared to 1. popout_frame_size is multiplied by 100 and truncated, so 0.755 becomes 75.
     * The button toggles read ba indices 1 to 9 and 11 to 15, and languages is joined into one
     * comma-separated string.
     */
    private void loadProperties() {
        set("resizable",new Boolean(mResource.pc.resizable==1));
        set("menu",new Integer(mResource.pc.menu));
        set("pSz",mResource.pc.pSz);
        set("fullscreen",new Boolean(mResource.pc.fullscreen));
        set("start_course",mResource.pc.start_course);
        set("feedback_image",mResource.pc.feedback_image);
        set("popout_image",mResource.pc.popout_image);
        set("popout_oktext",mResource.pc.popout_oktext);
        set("popout_fgcolor",mResource.pc.popout_fgcolor);
        set("popout_bgcolor",mResource.pc.popout_bgcolor);
        set("RTF_leftMargin",Integer.valueOf(mResource.pc.RTF_leftMargin));
        set("RTF_topMargin",Integer.valueOf(mResource.pc.RTF_topMargin));
        set("wrapon",Boolean.valueOf(mResource.pc.wrapOn));
        set("popout_frame_size",Integer.valueOf((int)(mResource.pc.popout_frame_size*100.0)));
        set("checkBoxEast",Boolean.valueOf(mResource.pc.checkBoxEast));
        set("recorder",mResource.pc.recorder);
        set("target",mResource.pc.target);
        set("open_course",Boolean.valueOf(mResource.pc.ba[1]));
        set("edit_course",Boolean.valueOf(mResource.pc.ba[2]));
        set("open_frame",Boolean.valueOf(mResource.pc.ba[3]));
        set("edit_frame",Boolean.valueOf(mResource.pc.ba[4]));
        set("home_home",Boolean.valueOf(mResource.pc.ba[5]));
        set("prev",Boolean.valueOf(mResource.pc.ba[6]));
        set("home",Boolean.valueOf(mResource.pc.ba[7]));
        set("next",Boolean.valueOf(mResource.pc.ba[8]));
        set("reload",Boolean.valueOf(mResource.pc.ba[9]));
        set("print",Boolean.valueOf(mResource.pc.ba[11]));
        set("help",Boolean.valueOf(mResource.pc.ba[12]));
        set("about",Boolean.valueOf(mResource.pc.ba[13]));
        set("minimize",Boolean.valueOf(mResource.pc.ba[14]));
        set("exit",Boolean.valueOf(mResource.pc.ba[15]));
        set("languages",implode(mResource.pc.LangsCfg));
    }
    /**
     * Joins with commas and no spaces, so {"a","b"} gives "a,b"; a null array and an empty array
     * both give "".
     */
    private String implode(String[] elements)
    {
        if(elements==null)
            return "";
        String ret="";
        for(int icont=0;icont<elements.length;icont++)
        {
            if(icont!=0)
                ret+=",";
            ret+=elements[icont];
        }
        return ret;
    }
    /**
     * Builds six lowercase hex digits in RRGGBB order with no leading "#", padding each channel to
     * two digits. For example, Color(255,8,0) gives "ff" + "08" + "00" = "ff0800". Alpha is not
     * written.
     */
    private String colorToHex(Color c)
    {
        String ret = "";
        String tmp =Integer.toHexString(c.getRed());
        if(tmp.length()==1)
            tmp="0"+tmp;
        ret+=tmp;
        tmp=Integer.toHexString(c.getGreen());
        if(tmp.length()==1)
            tmp="0"+tmp;
        ret+=tmp;
        tmp = Integer.toHexString(c.getBlue());
        if(tmp.length()==1)
            tmp="0"+tmp;
        ret+=tmp;
        return ret;
    }
    /**
     * Writes the keys in a fixed order, and some differ from the property names: checkBoxEast
     * becomes check_box_right, and pSz with fullscreen becomes frame_size. The Boolean and Integer
     * casts unbox the values, so a null in one of those slots throws NullPointerException, which
     * the IOException catch does not handle.
     */
    public void saveProperties(File projectConfigurationFile)
    {
        PrintWriter file =null;
        try {
            String value ;
			// FileWriter truncates an existing file and uses the platform default encoding.
			// PrintWriter does not throw on write errors, so the catch below only covers failures
			// while opening.
			file = new PrintWriter(new BufferedWriter(new FileWriter(projectConfigurationFile)));
			file.println("#Este fichero ha sido generado automñticamente por el dve, no es aconsejable editarlo manualmente");
			file.println("resizable="+(((Boolean)get("resizable")).booleanValue()?"true":"false"));
			// Defaults to "fixed", so 0 gives "no", 1 gives "hidden", and 2 or any other value
			// gives "fixed".
			value = "fixed";
			if(((Integer)get("menu")).intValue()==0)
			    value="no";
			if(((Integer)get("menu")).intValue()==1)
			    value="hidden";
			file.println("menu="+value);
			// Unless fullscreen is true, the size is written as width x height, so a pSz of 800 by
			// 600 gives "frame_size=800x600".
			if(!get("fullscreen").equals(new Boolean(true)))
			    file.println("frame_size="+((Dimension)get("pSz")).width+"x"+((Dimension)get("pSz")).height);
			else
			    file.println("frame_size=fullscreen");
			// String concatenation prints a null value as "null"; popout_oktext is the only key
			// skipped when null.
			file.println("start_course="+get("start_course"));
			file.println("feedback_image="+get("feedback_image"));
			file.println("popout_image="+get("popout_image"));
			if(get("popout_oktext")!=null)
			    file.println("popout_oktext="+get("popout_oktext"));
			file.println("popout_fgcolor="+colorToHex(((Color)get("popout_fgcolor"))));
			file.println("popout_bgcolor="+colorToHex(((Color)get("popout_bgcolor"))));
			file.println("RTF_leftMargin="+get("RTF_leftMargin"));
			file.println("RTF_topMargin="+get("RTF_topMargin"));
			file.println("wrapon="+(((Boolean)get("wrapon")).booleanValue()?"true":"false"));
			// Appends a percent sign to the scaled integer, so a stored 75 is written as
			// "popout_frame_size=75%".
			file.println("popout_frame_size="+get("popout_frame_size")+"%");
			file.println("check_box_right="+(((Boolean)get("checkBoxEast")).booleanValue()?"true":"false"));;
			file.println("recorder="+get("recorder"));
			file.println("target="+get("target"));
			file.println("open_course="+(((Boolean)get("open_course")).booleanValue()?"true":"false"));
			file.println("edit_course="+(((Boolean)get("edit_course")).booleanValue()?"true":"false"));
			file.println("open_frame="+(((Boolean)get("open_frame")).booleanValue()?"true":"false"));
			file.println("edit_frame="+(((Boolean)get("edit_frame")).booleanValue()?"true":"false"));
			file.println("home_home="+(((Boolean)get("home_home")).booleanValue()?"true":"false"));
			file.println("prev="+(((Boolean)get("prev")).booleanValue()?"true":"false"));
			file.println("home="+(((Boolean)get("home")).booleanValue()?"true":"false"));
			file.println("next="+(((Boolean)get("next")).booleanValue()?"true":"false"));
			file.println("reload="+(((Boolean)get("reload")).booleanValue()?"true":"false"));
			file.println("print="+(((Boolean)get("print")).booleanValue()?"true":"false"));
			file.println("help="+(((Boolean)get("help")).booleanValue()?"true":"false"));
			file.println("about="+(((Boolean)get("about")).booleanValue()?"true":"false"));
			file.println("minimize="+(((Boolean)get("minimize")).booleanValue()?"true":"false"));
			file.println("exit="+(((Boolean)get("exit")).booleanValue()?"true":"false"));
			file.println("languages="+get("languages"));
        } catch (IOException e1) {
            logger.error("No se ha podido abrir el fichero de configuración para escribir", e1);
        }
        finally
        {
            // Closing also flushes the BufferedWriter; without it, buffered lines might never
            // reach the file.
            if(file!=null)
                file.close();
        }
        
    }
    
    /**
     * Returns null for a name that was never put into the map.
     */
    private Property getProperty(String name) {
        return (Property) properties.get(name);
    }
    /**
     * Creates one DynaProperty per descriptor, with the same name and type. Its order follows
     * HashMap iteration, which is unspecified but does not affect lookups by name.
     */
    private void initializeDynaBean() { 
        Collection properties = getProperties();
        Iterator it = properties.iterator();
        
        DynaProperty[] dynaProps = new DynaProperty[properties.size()];
        int icont =0;
        while(it.hasNext()) {
            Property prop =(Property) it.next();
            dynaProps[icont++] = new DynaProperty(prop.getName(),prop.getType());
        }     
        // Passing null as the bean class makes BasicDynaClass create BasicDynaBean instances.
        BasicDynaClass dynaClass = new BasicDynaClass(this.getClass().getName(),null,dynaProps);
        bean = new BasicDynaBean(dynaClass);        
    }
    /**
     * Return the collection of configuration properties for the project
     */
    public Collection getProperties()
    {
        // Returns the map's live values view rather than a copy.
        return properties.values();
    }
	/* (non-Javadoc)
	 * @see org.apache.commons.beanutils.DynaBean#contains(java.lang.String, java.lang.String)
	 */
	public boolean contains(String name, String key) {	    
	    return bean.contains(name,key);
	}
	/* (non-Javadoc)
	 * @see org.apache.commons.beanutils.DynaBean#get(java.lang.String, int)
	 */
	public Object get(String name, int index) {
	    return bean.get(name,index);
	}
	/* (non-Javadoc)
	 * @see org.apache.commons.beanutils.DynaBean#get(java.lang.String, java.lang.String)
	 */
	public Object get(String name, String key) {
	    return bean.get(name,key);
	}
	/* (non-Javadoc)
	 * @see org.apache.commons.beanutils.DynaBean#get(java.lang.String)
	 */
	public Object get(String name) {
	    // BasicDynaBean throws IllegalArgumentException for a name not declared in the dyna class,
	    // so a get with a misspelled key fails rather than returning null.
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
	    bean.remove(name,key);
	}
	/* (non-Javadoc)
	 * @see org.apache.commons.beanutils.DynaBean#set(java.lang.String, int, java.lang.Object)
	 */
	public void set(String name, int index, Object value) {
	    bean.set(name,index,value);
	}
	/* (non-Javadoc)
	 * @see org.apache.commons.beanutils.DynaBean#set(java.lang.String, java.lang.Object)
	 */
	public void set(String name, Object value) {
	    // The old value is read before the write so that listeners receive both values.
	    // BasicDynaBean.set rejects an unknown name or a value of the wrong type before any event
	    // fires.
	    Object oldValue = bean.get(name);
	    bean.set(name,value);
	    firePropertyChange(name,oldValue,value);
	}
	/* (non-Javadoc)
	 * @see org.apache.commons.beanutils.DynaBean#set(java.lang.String, java.lang.String, java.lang.Object)
	 */
	public void set(String name, String key, Object value) {
	    bean.set(name,key,value);
	}
}
