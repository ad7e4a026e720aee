package com.daldalor.dvecursos.domain;

import com.daldalor.dve.CoursewareMap;
import com.daldalor.dve2.util.FileUtilities;
import com.daldalor.lib.course.CFrame;
import com.daldalor.lib.course.CLink;
import com.daldalor.lib.course.Course;
import com.daldalor.lib.gui.MParser;
import com.daldalor.lib.gui.MResource;
import com.daldalor.lib.util.AssetBase_io;
import com.daldalor.lib.util.MStringWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.util.Iterator;

import org.apache.log4j.Logger;

/**
 * CourseManager
 * 
 */
public class CourseManager {
	/**
	 * Logger to use
	 */
	private static final Logger logger = 
	Logger.getLogger(CourseManager.class);
	
	/**
	 * Course opened 
	 */
	private DVECourse course;
	
	/**
	 * Reference to the file of the course 
	 */
	private File courseFile;
	
    /**
     * Reference to the ProyectManager above this object
     */
    private ProyectManager proyectManager;
	
    /**
     * If the current course has changed since the last time it was saved
     */
    boolean dirty = false;

    /**
     * Useful project resource data
     */
    private MResource mResource;

    /**
     * Useful course meta info
     */
    private ProjectData projectData;

    /**
     * Find and return the MResource within this manager 
     * @return the MResource for the current course and project
    */
	public MResource getMResource() {
		return mResource;
	}

    /**
     * Has the course been modified since creation or last save?
     * @return isDirty
     */
	public boolean isDirty() {
		return dirty;
	}

    /**
     * @param dirty --> set the dirty field of this manager
     */
    public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}

	/**
	 * @return The 'dir' path of the current course
	 */
	public String getDirProyecto() {
		// The course file sits in the project's xml folder, so this returns that folder. Example:
		// /h/projects/P/xml/c.xml gives /h/projects/P/xml.
		return courseFile.getParentFile().getAbsolutePath();
	}

    /**
     * @return The 'templates/xml' path of the current course
     */
	public String getDirTemplates() {
    	// Goes up two levels from the xml folder. Example: /h/projects/P/xml gives
    	// /h/projects/templates/xml.
    	return new File(getDirProyecto()).getParentFile().getParent() + File.separator + "templates" + File.separator + "xml";
    }

	/**
	 * Constructor that explicitly sets the ProyectManager reference of this instance
	 * @param proyectManager
	 */
	public CourseManager(ProyectManager proyectManager) {
        this.proyectManager = proyectManager;
	}

    /**
     * Set the course file explicitly
     * @param courseFile
     */
	public void setCourseFile(File courseFile) {
		this.courseFile = courseFile;
	}

    /**
     * Get the course file
     * @return courseFile
     */
	public File getCourseFile() {
		return courseFile;
	}

    /**
     * Return the DVECourse instance used with this manager
     * @return The current course
     */
	public DVECourse getCourse() {
		return course;
	}

    /**
     * Return the ProyectManager instance tied to this CourseManager
     * @return the current proyect
     */
	public ProyectManager getProyectManager() {
		return proyectManager;
	}

    /**
     * Open the course received as a parameter, making it
     * the current course for this manager 
     * @param courseFile
     */
	public void loadCourse(File courseFile) {
        // The MResource must exist before the Course is built from it. courseFile must be set
        // before initializeMResource, which reads it.
        try {
            createMResource();
            course = new DVECourse(new Course(mResource, courseFile.toURI().toURL(), true), this);
            this.courseFile = courseFile;
            initializeMResource();
            projectData = new ProjectData(mResource);
        } catch (MalformedURLException e) {
            // On a malformed URL, only the stack trace is printed, and the course file is still
            // recorded below.
            e.printStackTrace();
        }
        setCourseFile(courseFile);
    }

    /**
     * MResource creation
     */
    private void createMResource() {
        mResource = new MResource();
    }

    /**
     * Updates the MResource 
     */
    private void initializeMResource() {
        mResource.setMessages();
        mResource.readProjectsCfg(false);
        // System home is four levels above the course file. Example: /h/projects/P/xml/c.xml gives
        // "/h/". The asset base is the project folder name, "P".
        mResource.setSystemHome(courseFile.getParentFile().getParentFile().getParentFile().getParent() + File.separator);
        
        mResource.setAssetBase(courseFile.getParentFile().getParentFile().getName());
        
        // This second read runs only after the system home and asset base are set.
        mResource.readProjectsCfg(true);
    }

    /**
     * Create a blank DVE course, associated to the current project
     * @param courseFile
     */
	public void createCourse(File courseFile) {
		// Same order as loadCourse: resource first, then courseFile, then initialisation, then
		// project data.
		createMResource();
		course = new DVECourse(new Course(), this);
		this.courseFile = courseFile;
        initializeMResource();
        projectData = new ProjectData(mResource);

		this.course.Header.description = "Curso de Daldalor";
		this.course.Header.title = courseFile.getName();
		// 2: complex structure
		this.course.Header.structure = 2;
	}

    /**
     * Write down the current course into
     * an XML file whose path and name are provided
     * @param file
     * @return false when it could not be written
     */
    private boolean writeCourse(File file) {
        // The XML is built in memory first, then written in one go, so a failure while building it
        // leaves the file as it was.
        try {
            MStringWriter outString = new MStringWriter();
            writeXML(outString);
            PrintWriter outFile = new PrintWriter(new FileOutputStream(file));
            outFile.print(outString.toString());
            outFile.close();
            // PrintWriter keeps write errors to itself, so they are asked for.
            if (outFile.checkError()) throw new IOException("No se ha podido escribir el fichero " + file);

            // Temporary run files get no companion HTML page.
            if (file.getName().startsWith("tmprunfile")) return true;
            String projectname = file.getParentFile().getParentFile().getName();
            // Example: /h/projects/P/xml/c.xml gives base /h/projects/P/xml/c. Cutting the "/xml"
            // segment gives /h/projects/P/c.html. Without "/xml/", substring throws, and the error
            // is logged below.
            String basefilename = file.toURI().getPath().substring(0, file.toURI().getPath().lastIndexOf("."));
            int pos=basefilename.indexOf("/xml/");
            String htmlfilename=(basefilename.substring(0, pos))+(basefilename.substring(pos+4))+".html";
            File fhtml=new File(htmlfilename);
            // An existing HTML page is never overwritten.
            if (!fhtml.exists()) {
                outFile = new PrintWriter(new FileOutputStream(htmlfilename));
                outFile.print(CoursewareMap.getHtmlStr(projectname, basefilename.substring(basefilename.lastIndexOf("/")+1), "804", "625"));
                outFile.close();
            }

        } catch (Throwable t) {
            // Every failure is logged and reported to the caller.
            logger.error("Error al guardar el curso", t);
            return false;
        }
        return true;
    }

    /**
     * Write down the current course into
     * the file sent as a parameter
     * @param file
     * @param writeProjectData
     * @param newFile
     * @return false when the course could not be written; the manager is then left as it was
     */
    public boolean saveCourse(File file, boolean writeProjectData, boolean newFile) {
        // Three cases. A null file rewrites the current course. A file in the same project folder
        // (two levels up) is written directly. Otherwise the course is moved into another project,
        // with its frames and configuration.
        if (file == null) {
            if (!writeCourse(this.courseFile)) return false;
        }
        else if (file.getParentFile().getParentFile().equals(this.courseFile.getParentFile().getParentFile())) {
            if (!writeCourse(file)) return false;
        } else {
        	if (!file.getParentFile().getParentFile().exists()) {
        		// mkdir creates one level only, so the folder holding the projects must already
        		// exist.
        		if (!file.getParentFile().getParentFile().mkdir()){
        			logger.error("No se ha podido crear el directorio del proyecto");
        			return false;
        		}
        	}
        	
        	final String proyectoDir=file.getParentFile().getParentFile().getAbsolutePath();
        	String projectsHome = file.getParentFile().getParentFile().getParentFile().getAbsolutePath();
        	
        	Iterator iterator=course.frame.iterator();
            while(iterator.hasNext()){
                final CFrame cframe=(CFrame) iterator.next();
                // Frame scripts are relative to the xml folder: the new path uses the target's
                // folder, the old path the current course's folder.
                final String frameDir=file.getParentFile().getAbsolutePath()+File.separator+cframe.script;
                final String oldFrameDir=this.courseFile.getParentFile().getAbsolutePath()+File.separator+cframe.script;          	
                try {                	
                	// Each frame gets its own MResource, rooted at the target project.
                	MResource mResource= new MResource();
	            	mResource.setMessages();
	            	mResource.readProjectsCfg(false);
	            	mResource.setSystemHome(new File(frameDir).getParentFile().getParentFile().getParentFile().getParent() +
							File.separator);
	            	mResource.setAssetBase(new File(frameDir).getParentFile().getParentFile().toURI().toURL().toString());
					mResource.readProjectsCfg(true);
	                
			        AssetBase_io.importFrame(mResource, true, 
			               mResource.getURL("/"+new File(proyectoDir).getParentFile().getName()+"/"+
			                		new File(oldFrameDir).getParentFile().getParentFile().getName()+File.separator+"xml"+File.separator+cframe.script),
			               2);
                    
                			new File(frameDir).getParentFile().mkdirs();
                			FileUtilities.copy(new File(projectsHome+File.separator+
                					new File(oldFrameDir).getParentFile().getParentFile().getName()+File.separator+"xml"+File.separator+cframe.script),
                					new File(frameDir));
                
                			if (!new File(proyectoDir+File.separator+"project.cfg").exists())
                				FileUtilities.copy(new File(projectsHome+File.separator+
                						new File(oldFrameDir).getParentFile().getParentFile().getName()+File.separator+"project.cfg"),
                						new File(proyectoDir+File.separator+"project.cfg"));            
                } catch (Throwable t) {
                    // A failing frame is logged and the loop goes on with the next frame.
                    logger.error("Error al importar el frame: "+cframe.script,t);
                }
                
            }

            createProyectSkeleton(proyectoDir);
            if (!writeCourse(file)) return false;
            String dirProyecto = file.getParent();
            // From here on the manager belongs to a ProyectManager built on the target's xml
            // folder.
            ProyectManager pm= new ProyectManager(dirProyecto);
            proyectManager = pm;
        }
        // The course file is switched only when newFile is set and a file was given.
        if (newFile) if (file!=null) setCourseFile(file);
        // This runs after setCourseFile, so it writes into the project.cfg of the saved course.
        if (writeProjectData) saveProjectData();
        return true;
    }

    /**
     * Create the folder structure of a proyect
     * @param proyectoDir
     */
    public void createProyectSkeleton(String proyectoDir) {
        // Creates only the parts that are missing. The mkdir results are not checked.
        try {
        	if (!new File(proyectoDir).exists()) new File(proyectoDir).mkdir();
        	if (!new File(proyectoDir+File.separator+"image").exists()) new File(proyectoDir+File.separator+"image").mkdir();
        	if (!new File(proyectoDir+File.separator+"audio").exists()) new File(proyectoDir+File.separator+"audio").mkdir();
        	if (!new File(proyectoDir+File.separator+"video").exists()) new File(proyectoDir+File.separator+"video").mkdir();
        	if (!new File(proyectoDir+File.separator+"text").exists()) new File(proyectoDir+File.separator+"text").mkdir();        	
        	if (!new File(proyectoDir+File.separator+"xml").exists()) new File(proyectoDir+File.separator+"xml").mkdir();
        	
        	//Copiar el project.cfg de las plantillas
        	if (!new File(proyectoDir+File.separator+"project.cfg").exists())
        		FileUtilities.copy(new File(new File(proyectoDir).getParentFile().getAbsolutePath()+File.separator
        				+"templates"+File.separator+"project.cfg"),new File(proyectoDir+File.separator+"project.cfg"));
        
		} catch (IOException e) {
			logger.error("No se ha podido crear la estructura b\u00e1sica del proyecto", e);
		}
    }

    public void newFrame(String frameName,String templateName){
    	try {
			MResource mResource= new MResource();
			mResource.setMessages();
			mResource.readProjectsCfg(false);
		
			// proyectoDir is the project folder, the parent of the xml folder. The new frame goes
			// into the xml folder as frameName.xml.
			final String proyectoDir=new File(getDirProyecto()).getParentFile().getAbsolutePath();
			final String frameDir=getDirProyecto()+File.separator+frameName+".xml";
	        
        	if (!new File(proyectoDir).exists())
        		if (!new File(proyectoDir).mkdir()){
        			logger.error("No se ha podido crear el directorio del proyecto");
        			return;
        		}
        	
        	mResource.setSystemHome(new File(frameDir).getParentFile().getParentFile().getParentFile().getParent()+
        			File.separator);
        	mResource.setAssetBase(new File(frameDir).getParentFile().getParentFile().toURI().toURL().toString());
        	mResource.readProjectsCfg(true);
        	
        	// Assets are imported from the templates/xml folder under the folder that holds the
        	// projects.
        	AssetBase_io.importFrame(mResource, true, 
        			mResource.getURL("/"+new File(proyectoDir).getParentFile().getName()+"/"+"templates"+"/"+"xml"+"/"+templateName),2);
        	
        	createProyectSkeleton(proyectoDir);
        
        	//Copiar el template del xml de las plantillas
        	FileUtilities.copy(new File(new File(proyectoDir).getParentFile().getAbsolutePath()+File.separator+"templates"+File.separator+"xml"+File.separator+templateName),
        			new File(frameDir));
        
		} catch (IOException e) {
			logger.error("Problemas al guardar el fichero", e);
		}
        
    }

    /**
     * Return the ProjectData hold by this manager instance
     * @return projectData
     */
	public ProjectData getProjectData() {
		return projectData;
	}

    /**
     * Set the ProjectData for this instance explicitly
     * @param projectData
     */
	public void setProjectData(ProjectData projectData) {
		this.projectData = projectData;
	}

    /**
     * Save the current project's data into the project.cfg file
     * of the project folder
     */
	public void saveProjectData() {
		// project.cfg lives in the project folder, two levels above the course file.
		projectData.saveProperties(new File(this.courseFile.getParentFile().getParentFile() + File.separator + "project.cfg"));
	}

    /**
     * Dump the current course and stream it into the received writer
     * @param outData
     */
	private void writeXML (MStringWriter outData) throws Exception {
		try {
			outData.println("<?xml version=\"1.0\"?>");
			outData.println("<!DOCTYPE COURSE SYSTEM \"../../templates/dtd/Course.dtd\">");
			outData.println("<COURSE");
            outData.println("   NAME=\""+MParser.getEncoding(course.name)+"\"");
            outData.println("   TITLE=\""+MParser.getEncoding(course.Header.title)+"\"");
            outData.println("   DESCRIPTION=\""+MParser.getEncoding(course.Header.description)+"\"");
            outData.print("   STRUCTURE=\"");

			String structureScript="free";

			// Maps 0 to free, 1 to linear and 2 to complex. Any other value keeps the free
			// default.
			switch (course.Header.structure) {
				case 0:
					structureScript="free";
					break;
				case 1:
					structureScript="linear";
					break;
				case 2:
					structureScript="complex";
					break;
			}
			outData.println(structureScript+"\"");
			outData.println("   VERSION=\"1.2\"");
			// START is left out when it is null or empty.
			if (course.Header.start!=null && course.Header.start.length()>0)
				outData.println("   START=\""+MParser.getEncoding(course.Header.start)+"\"");
			outData.println("   >");

			Iterator listFrames = course.frame.iterator();
			CFrame frame;
			while (listFrames.hasNext()){
				frame=(CFrame)listFrames.next();
				outData.print("   <FRAME");
				outData.print(" NAME=\""+MParser.getEncoding(frame.name)+"\"");
				outData.print(" SCRIPT=\""+MParser.getEncoding(frame.script)+"\"");
				outData.println(" >");
				writeFrameXML(frame, outData, "      ");
				outData.println("   </FRAME>");
			}
			outData.println("</COURSE>");
		} catch (Exception ex) {
			System.err.println("Exception '" + ex.getClass().getName() + "' in class: " + this.getClass().getName() + " -> " + ex.getLocalizedMessage());
			throw ex;
		} catch (Error err) {
			System.err.println("Error of the System (" + err.getClass().getName() + ") in class: " + this.getClass().getName() + " -> " + err.getLocalizedMessage());
			throw err;
		}

	}

    /**
     * Dump the links of the received frame and stream them into the received writer
     * @param frame
     * @param outData
     * @param spaces
     * @throws Exception
     */
    private void writeFrameXML(CFrame frame, MStringWriter outData, String spaces) throws Exception {
        try {
            Iterator links = frame.link.iterator();
            CLink link;
            while (links.hasNext()){
                link = (CLink) links.next();        
                outData.print(spaces+"<LINK NAME=\""+MParser.getEncoding(link.getName())+"\"");        
               // "System" is matched ignoring case and always written as "System". Other
               // destinations are encoded.
               if (link.getDestination().equalsIgnoreCase("System"))
                    outData.print(" DESTINATION=\"System\"");
                else
                    outData.print(" DESTINATION=\""+MParser.getEncoding(link.getDestination())+"\"");        

                // CONDITION and VALUE are left out when they are null or empty.
                if ((link.getCondition()!=null) && !link.getCondition().equals(""))
                    outData.print(" CONDITION=\""+MParser.getEncoding(link.getCondition())+"\"");        
                if ((link.getValue()!=null) && !link.getValue().equals(""))
                    outData.print(" VALUE=\""+MParser.getEncoding(link.getValue())+"\"");        
                outData.println(" />");
            }
        } catch (Throwable t){
            // Any failure is rethrown as a plain Exception carrying only the original message plus
            // a fixed suffix.
            throw new Exception (t.getMessage()+" , 443");
        }

    }

	/**
	 * Remove the received DVELink from the DVEFrame passed as a parameter
	 * @param frame
	 * @param selectedLink
	 */
	public void removeLink(DVECFrame frame, DVELink selectedLink) {
		frame.removeLink(selectedLink);		
	}

}
