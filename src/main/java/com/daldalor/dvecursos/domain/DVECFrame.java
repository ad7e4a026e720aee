/*
 * Course frame that keeps a CourseManager, so that its script path resolves against the manager's
 * project directory, and that holds its links as DVELink objects.
 */
package com.daldalor.dvecursos.domain;

import com.daldalor.lib.course.CFrame;
import com.daldalor.lib.course.CLink;

import java.io.File;
import java.util.Iterator;
import java.util.Vector;

public class DVECFrame extends CFrame {
    private CourseManager manager;

    public DVECFrame(){
        super(new String(),new String());
    }
    public DVECFrame(String name, String script, CourseManager m) {
        super(name, script);
        manager=m;
    }

    /**
     * Each CLink of the source is wrapped in a DVELink, because removeLinks, removeLink and
     * getLinks copy the link list into DVELink arrays.
     */
    public DVECFrame(CFrame frame,CourseManager m) {
        super(frame.name, frame.script);
        manager=m;
        Iterator it=frame.link.iterator();
        while (it.hasNext()) {
            link.add(new DVELink((CLink)it.next()));
        }
    }

    public String getFramePath(){
        return manager.getDirProyecto()+File.separator+this.script;
    }

    /**
	 * Remove the DVELinks with the given name
	 * @param name
	 */
	public void removeLinks(String name){
		// The links are copied to an array first, so removing from the list does not shift the
		// loop's indices; every link with the name goes.
		DVELink[] links=(DVELink[])link.toArray(new DVELink[link.size()]);
		for (int icont=0;icont<links.length;icont++)
			if (links[icont].getName().equals(name)) 
				link.remove(links[icont]);
	}
	
	/**
	 * Remove the DVELink specified
	 * @param link
	 */
	public void removeLink(DVELink link){
		DVELink[] links=(DVELink[])this.link.toArray(new DVELink[this.link.size()]);
		for (int icont=0;icont<links.length;icont++)
			if (links[icont].equals(link))  this.link.remove(links[icont]);
	}

	/**
     * Return the DVELinks with the given name
     * @param linkName
     */
    public DVELink[] getLinks(String linkName) {
        CLink cl = null;
        Vector v=new Vector();
        for (int i = 0; i < this.link.size(); i++) {
            cl = (CLink) this.link.elementAt(i);
            if (linkName.equals(cl.getName())) v.addElement(cl);
        }
        // Only links whose name matches exactly are returned; no match gives an empty array.
        return (DVELink[])v.toArray(new DVELink[v.size()]);
    }

    @Override
    public String toString() {
        return this.name;
    }
}
