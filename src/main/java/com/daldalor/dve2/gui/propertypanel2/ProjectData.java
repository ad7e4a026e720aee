/*
 * Presents the project settings held in mResource.pc as a set of typed, editable properties and
 * writes them back to a project.cfg file. The constructor registers one Property descriptor per
 * setting in properties. It then builds a BasicDynaBean whose DynaClass has the same names and
 * types, and copies the current settings into it. Every get and set is forwarded to that inner
 * bean, and the plain set(name, value) also fires a property change, which is how listeners
 * attached through PropertyHelper see updates. saveProperties reads the bean's values back,
 * formats them as key=value lines and asks mResource to reload the configuration.
 */
package com.daldalor.dve2.gui.propertypanel2;

import com.daldalor.dve2.DVE;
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
import org.apache.log4j.Logger;

	/**
	 * Values live only in the inner bean; the Property objects describe name, type, category and
	 * an optional editor or renderer, and they are the same objects that getProperties hands out.
	 */
	public class ProjectData extends BaseBean implements CompleteBean,DynaBean
	{
		private static final Logger logger=Logger.getLogger(ProjectData.class);
		
		/**
		 * Holds the current values; it is null until initializeDynaBean runs, so no get or set may
		 * happen before that.
		 */
		private DynaBean bean;
		/**
		 * Source of the initial values through its pc fields, and the object told to refresh after
		 * saving.
		 */
		private MResource mResource;
		/**
		 * Maps each property name to its Property; the key must equal the Property's own name,
		 * because initializeDynaBean takes names from the values while getProperty looks up by
		 * key.
		 */
		private HashMap properties=new HashMap();
		
		/**
		 * The order of steps is required: every descriptor must be in the map before
		 * initializeDynaBean, because the DynaClass is fixed when built and a later set on an
		 * unregistered name is rejected; loadProperties must come last, since set forwards to
		 * bean.
		 */
		public ProjectData(MResource mResource)
		{
			this.mResource=mResource;
			
			//General
			properties.put("resizable",new Property("resizable","resizable",Boolean.class));
			properties.put("menu",new Property("menu","menu",Integer.class));
			// The editor and renderer get identical value and label arrays and must stay in step;
			// the stored Integer is what saveProperties turns into no, hidden or fixed.
			getProperty("menu").setEditor(new LocalizedComboBoxEditor(new Integer[] {Integer.valueOf(0),Integer.valueOf(1),Integer.valueOf(2)}, new String[] {"sin menu","menu oculto","menñ fijo"}));
			getProperty("menu").setRenderer(new LocalizedComboboxRenderer(new Integer[] {Integer.valueOf(0),Integer.valueOf(1),Integer.valueOf(2)}, new String[] {"sin menu","menu oculto","menñ fijo"}));
			// pSz is written as width x height by saveProperties unless fullscreen is true.
			properties.put("pSz",new Property("pSz","pSz",Dimension.class));
			properties.put("fullscreen",new Property("fullscreen","fullscreen",Boolean.class));
			properties.put("start_course",new Property("start_course","start_course",String.class));
 			
			//Ficheros
			properties.put("feedback_image",new Property("feedback_image","feedback_image",String.class));
			properties.put("popout_image",new Property("popout_image","popout_image",String.class));
			properties.put("popout_oktext",new Property("popout_oktext","popout_oktext",String.class));
			
			properties.put("popout_fgcolor",new Property("popout_fgcolor","popout_fgcolor",Color.class));
			properties.put("popout_bgcolor",new Property("popout_bgcolor","popout_bgcolor",Color.class));
			
			properties.put("RTF_leftMargin",new Property("RTF_leftMargin","RTF_leftMargin",Integer.class));
			properties.put("RTF_topMargin",new Property("RTF_topMargin","RTF_topMargin",Integer.class));
			
			//OTROS
			properties.put("wrapon",new Property("wrapon","wrapon",Boolean.class));
			// Holds a whole-number percentage, not the fraction kept in mResource.pc;
			// loadProperties converts and saveProperties appends a percent sign.
			properties.put("popout_frame_size",new Property("popout_frame_size","popout_frame_size",Integer.class));
			
			properties.put("checkBoxEast",new Property("checkBoxEast","checkBoxEast",Boolean.class));
			properties.put("recorder",new Property("recorder","recorder",String.class));
			properties.put("target",new Property("target","target",String.class));
			// The stored value is the target string itself, for example _blank, written unchanged
			// to the target line of project.cfg.
			getProperty("target").setEditor(new LocalizedComboBoxEditor(new String[] {"_blank","_parent","_self","_top"}, new String[] {"nueva ventana","ventana padre","misma ventana","ventana completa"}));
			getProperty("target").setRenderer(new LocalizedComboboxRenderer(new String[] {"_blank","_parent","_self","_top"}, new String[] {"nueva ventana","ventana padre","misma ventana","ventana completa"}));
			
			//Botones
			properties.put("open_course",new Property("open_course","open_course",Boolean.class,"Botones"));
			properties.put("edit_course",new Property("edit_course","edit_course",Boolean.class,"Botones"));
			properties.put("open_frame",new Property("open_frame","open_frame",Boolean.class,"Botones"));
			properties.put("edit_frame",new Property("edit_frame","edit_frame",Boolean.class,"Botones"));
			properties.put("home_home",new Property("home_home","home_home",Boolean.class,"Botones"));
			
			properties.put("prev",new Property("prev","prev",Boolean.class,"Botones"));
			properties.put("home",new Property("home","home",Boolean.class,"Botones"));
			properties.put("next",new Property("next","next",Boolean.class,"Botones"));
			properties.put("reload",new Property("reload","reload",Boolean.class,"Botones"));
			
			properties.put("print",new Property("print","print",Boolean.class,"Botones"));
			properties.put("help",new Property("help","help",Boolean.class,"Botones"));
			properties.put("about",new Property("about","about",Boolean.class,"Botones"));
			
			properties.put("minimize",new Property("minimize","minimize",Boolean.class,"Botones"));
			properties.put("exit",new Property("exit","exit",Boolean.class,"Botones"));
			initializeDynaBean();
			
			loadProperties();
		}

		/**
		 * Copies each pc field into the bean through set, so each assignment also fires a change
		 * event whose old value is null on this first load. Each value must fit the type declared
		 * in the constructor, since BasicDynaBean rejects an object that is not assignable to it.
		 * resizable is true only when the int field equals 1; popout_frame_size is scaled and
		 * rounded, so 0.75 becomes 75; the button flags are read from ba by position, 1 to 9 and
		 * 11 to 15.
		 */
		private void loadProperties() 
		{
			//General
			set("resizable",new Boolean(mResource.pc.resizable==1));
			set("menu",new Integer(mResource.pc.menu));
			set("pSz",mResource.pc.pSz);
			set("fullscreen",new Boolean(mResource.pc.fullscreen));
			set("start_course",mResource.pc.start_course);
			
			//Ficheros
			set("feedback_image",mResource.pc.feedback_image);
			set("popout_image",mResource.pc.popout_image);
			set("popout_oktext",mResource.pc.popout_oktext);
			
			set("popout_fgcolor",mResource.pc.popout_fgcolor);
			set("popout_bgcolor",mResource.pc.popout_bgcolor);
		
			set("RTF_leftMargin",Integer.valueOf(mResource.pc.RTF_leftMargin));
			set("RTF_topMargin",Integer.valueOf(mResource.pc.RTF_topMargin));
			
			//OTROS
			set("wrapon",Boolean.valueOf(mResource.pc.wrapOn));
			set("popout_frame_size",Integer.valueOf((int)Math.round(mResource.pc.popout_frame_size*100.0)));
			
			set("checkBoxEast",Boolean.valueOf(mResource.pc.checkBoxEast));
			set("recorder",mResource.pc.recorder);
			set("target",mResource.pc.target);
			
			//Botones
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
		}
		
		public void saveProperties()
		{
			// project.cfg goes in the parent of the frame directory, so a frame directory
			// proj/frames gives proj/project.cfg.
			File f=new File(new File(DVE.getInstance().getDaldalorData().getFrameDir()).getParent()+File.separator+"project.cfg");
			PrintWriter file=null;
			
			try
			{
				// FileWriter truncates any existing file. Only this construction can raise the
				// IOException caught below: PrintWriter's println methods never throw and only set
				// an internal error flag, so a failed write is not logged.
				file=new PrintWriter(new BufferedWriter(new  FileWriter(f)));
				file.println("#Este fichero ha sido generado automñticamente por el dve, no es aconsejable editarlo manualmente");
				
				// Booleans are cast and unboxed, so each of these lines needs a non-null value in
				// the bean.
				file.println("resizable="+(((Boolean)get("resizable")).booleanValue() ? "true" : "false"));
				// Menu code 0 gives no, 1 gives hidden, and any other value, including 2, keeps
				// fixed.
				String value="fixed";
				if (((Integer)get("menu")).intValue()==0) value="no";
				if (((Integer)get("menu")).intValue()==1) value="hidden";
				file.println("menu="+value);
				// The literal true is boxed to Boolean.TRUE for equals; when it does not match,
				// pSz 800 by 600 gives frame_size=800x600.
				if (!get("fullscreen").equals(true))
				{
					file.println("frame_size="+((Dimension)get("pSz")).width+"x"+((Dimension)get("pSz")).height);
				}else
					file.println("frame_size=fullscreen");
				
				// String values are concatenated as they are, so a null prints the text null; only
				// popout_oktext is left out when null.
				file.println("start_course="+get("start_course"));
				
				file.println("feedback_image="+get("feedback_image"));
				file.println("popout_image="+get("popout_image"));
				if (get("popout_oktext")!=null)
					file.println("popout_oktext="+get("popout_oktext"));

				// getRGB includes alpha, so opaque red is written as ffff0000 with no prefix;
				// toHexString drops leading zeros, so a fully transparent blue gives just ff.
				file.println("popout_fgcolor="+Integer.toHexString(((Color)get("popout_fgcolor")).getRGB()));
				file.println("popout_bgcolor="+Integer.toHexString(((Color)get("popout_bgcolor")).getRGB()));	

				file.println("RTF_leftMargin="+get("RTF_leftMargin"));
				file.println("RTF_topMargin="+get("RTF_topMargin"));				
				
				file.println("wrapon="+(((Boolean)get("wrapon")).booleanValue() ? "true" : "false"));
				// The percentage set by loadProperties gets a percent sign, so 75 becomes
				// popout_frame_size=75%.
				file.println("popout_frame_size="+get("popout_frame_size")+"%");
				
				// checkBoxEast is saved under the key check_box_right, just as pSz and fullscreen
				// both feed the frame_size key.
				file.println("check_box_right="+(((Boolean)get("checkBoxEast")).booleanValue() ? "true" : "false"));
				file.println("recorder="+get("recorder"));
				file.println("target="+get("target"));
				
				// Button flags are written in the same order the constructor registers them.
				file.println("open_course="+(((Boolean)get("open_course")).booleanValue() ? "true" : "false"));
				file.println("edit_course="+(((Boolean)get("edit_course")).booleanValue() ? "true" : "false"));
				file.println("open_frame="+(((Boolean)get("open_frame")).booleanValue() ? "true" : "false"));
				file.println("edit_frame="+(((Boolean)get("edit_frame")).booleanValue() ? "true" : "false"));
				file.println("home_home="+(((Boolean)get("home_home")).booleanValue() ? "true" : "false"));
				
				file.println("prev="+(((Boolean)get("prev")).booleanValue() ? "true" : "false"));
				file.println("home="+(((Boolean)get("home")).booleanValue() ? "true" : "false"));
				file.println("next="+(((Boolean)get("next")).booleanValue() ? "true" : "false"));
				file.println("reload="+(((Boolean)get("reload")).booleanValue() ? "true" : "false"));
				
				file.println("print="+(((Boolean)get("print")).booleanValue() ? "true" : "false"));
				file.println("help="+(((Boolean)get("help")).booleanValue() ? "true" : "false"));
				file.println("about="+(((Boolean)get("about")).booleanValue() ? "true" : "false"));
				
				file.println("minimize="+(((Boolean)get("minimize")).booleanValue() ? "true" : "false"));
				file.println("exit="+(((Boolean)get("exit")).booleanValue() ? "true" : "false"));
				
			} catch (IOException e) {
				// The failure is only logged; the method still goes on to the refresh below.
				logger.error("No se ha podido abrir el fichero de configuración para escribir",e);
			} finally
			{
				// Closing flushes the BufferedWriter; without it, buffered lines would not reach
				// the file.
				if (file!=null) file.close();
			}
			
			// Runs even when writing failed, so mResource reloads whatever project.cfg holds at
			// that point.
			mResource.refreshProjectsCfg(true);
		}
		
		/**
		 * Returns null for an unregistered name, so each setEditor call in the constructor depends
		 * on the put just before it.
		 */
		private Property getProperty(String name)
		{
			return (Property)properties.get(name);
		}
		
		/**
		 * Builds one DynaProperty per registered Property with the same name and type. Iteration
		 * follows HashMap order, so the DynaClass order is not the order of registration. The null
		 * bean class lets BasicDynaClass create BasicDynaBean instances.
		 */
		private void initializeDynaBean()
		{
			// This local shadows the field but holds the field's values view.
			Collection properties=getProperties();
			Iterator it=properties.iterator();
			DynaProperty dynaProps[]=new DynaProperty[properties.size()];
			int icont=0;
			
			while (it.hasNext())
			{
				Property prop=(Property)it.next();
				dynaProps[icont++]=new DynaProperty(prop.getName(),prop.getType());
			}
			
			BasicDynaClass dynaClass=new BasicDynaClass(this.getClass().getName(),null,dynaProps);
			bean=new BasicDynaBean(dynaClass);
		}
		
		public Collection getProperties()
		{
			// A live view of the map values, not a copy; PropertyHelper attaches listeners to
			// these very objects, and PropertyChangeListener tests event sources against this
			// collection.
			return properties.values();
		}

		/* (Sin Javadoc).
		 * @see org.apache.commons.beanutils.DynaBean#contains(java.lang.String, java.lang.String)
		 */
		public boolean contains(String name, String key)
		{
			// The declared types hold no arrays, Lists or Maps, so the inner bean rejects this and
			// the other indexed or mapped calls for every registered name; none of them fires an
			// event.
			return bean.contains(name,key);
		}

		/* (Sin Javadoc).
		 * @see org.apache.commons.beanutils.DynaBean#get(java.lang.String, int)
		 */
		public Object get(String name, int index)
		{
			return bean.get(name,index);
		}

		/* (Sin Javadoc).
		 * @see org.apache.commons.beanutils.DynaBean#get(java.lang.String, java.lang.String)
		 */
		public Object get(String name, String key)
		{
			return bean.get(name,key);
		}

		/* (Sin Javadoc).
		 * @see org.apache.commons.beanutils.DynaBean#get(java.lang.String)
		 */
		public Object get(String name)
		{
			// An unknown name makes BasicDynaBean throw IllegalArgumentException rather than
			// return null.
			return bean.get(name);
		}

		/* (Sin Javadoc).
		 * @see org.apache.commons.beanutils.DynaBean#getDynaClass()
		 */
		public DynaClass getDynaClass()
		{
			return bean.getDynaClass();
		}

		/* (Sin Javadoc).
		 * @see org.apache.commons.beanutils.DynaBean#remove(java.lang.String, java.lang.String)
		 */
		public void remove(String name, String key)
		{
			bean.remove(name,key);
		}

		/* (Sin Javadoc).
		 * @see org.apache.commons.beanutils.DynaBean#set(java.lang.String, int, java.lang.Object)
		 */
		public void set(String name, int index, Object value)
		{
			bean.set(name,index,value);
		}

		/* (Sin Javadoc).
		 * @see org.apache.commons.beanutils.DynaBean#set(java.lang.String, java.lang.Object)
		 */
		public void set(String name, Object value)
		{
			// The old value is read first so the event carries both; listeners ignore events whose
			// values are equal, which stops the bean and a Property from updating each other
			// endlessly.
			Object oldValue=bean.get(name);
			bean.set(name,value);
			firePropertyChange(name,oldValue,value);
		}

		/* (Sin Javadoc).
		 * @see org.apache.commons.beanutils.DynaBean#set(java.lang.String, java.lang.String, java.lang.Object)
		 */
		public void set(String name, String key, Object value)
		{
			bean.set(name,key,value);
		}
	}
