package com.daldalor.dvecursos.miniatura;

import com.daldalor.lib.gui.MResource;
import com.daldalor.lib.gui.Daldalor;

import java.awt.Dimension;
import java.awt.Graphics;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JComponent;

import org.apache.log4j.Logger;

/**
 * Builds a Daldalor component for one frame directory so it can be painted as a thumbnail.
 */
public class DaldalorComponentProvider implements ComponentProvider {
	private static final Logger logger= Logger.getLogger(DaldalorComponentProvider.class);
	private String frameDir=null;
	private MResource mResource=null;
	private Dimension dimensionMiniatura;
	public DaldalorComponentProvider(String frameDir,Dimension dimensionMiniatura) {
		super();
		this.frameDir = frameDir;	
		this.dimensionMiniatura=dimensionMiniatura;
	}
	
	/**
	 * For a frame directory d, the key uses d's own name and the path of d's grandparent as the
	 * project.
	 */
	public Object getClave() {
		// Throws NullPointerException if frameDir has fewer than two parent levels.
		return new ClaveMiniatura(new File(frameDir).getName(),new File(frameDir).getParentFile().getParent(),dimensionMiniatura);
	}

	public Dimension getDimensionMiniatura() {
		return dimensionMiniatura;
	}

	/**
	 * A fresh MResource is needed on every call because getDaldalorComponent flushes it and sets it
	 * to null afterwards.
	 */
	public JComponent getJComponent() {
		mResource=new MResource();
		return getDaldalorComponent();
	}
	private void initializeMResource() {
		mResource.setMessages();
	    // Configuration is read once before the paths are set and again after, so the second read
	    // sees the new system home and asset base.
	    mResource.readProjectsCfg(false);
	    try {
			// System home is four levels above the frame directory, and the asset base is two
			// levels above.
			mResource.setSystemHome(new File(frameDir).getParentFile().getParentFile().getParentFile().getParent()+File.separator);
			mResource.setAssetBase(new File(frameDir).getParentFile().getParentFile().toURI().toURL().toString());
			mResource.readProjectsCfg(true);
		} catch (MalformedURLException e) {
			logger.error("No se ha podido inicializar el MResource",e);
		}
	}
	
	public Daldalor getDaldalorComponent() {
    	initializeMResource();
    	// Backslashes become slashes so Windows paths form a valid file URL.
    	String frameURL = "file:/" + new File(frameDir).getAbsolutePath().replace('\\','/');
        if(frameURL.startsWith("file://")&&!frameURL.startsWith("file:///")) frameURL=frameURL.replaceAll("file://","file:/");
    
        Daldalor daldalor = null;
        try {
            daldalor = new Daldalor(mResource,null,new URL(frameURL),false) {
                public void paintComponent(Graphics g) {            	
                    super.paintComponent(g);
                    logger.info("pintado");
                }
            };
            // A fixed 800 by 600 size is set before resetBounds so the frame is laid out at a
            // known size.
            daldalor.setBounds(0,0,800,600);
            daldalor.resetBounds(false);
        } catch(MalformedURLException e) {
            e.printStackTrace();
        }
        // Once built, the resource is flushed and released; a later call to getDaldalorComponent
        // without getJComponent would find it null.
        mResource.flush();
        mResource=null;
        // Returns null if the URL was malformed.
        return daldalor;
    }

	public String getName() {
		return frameDir;
	}
}
