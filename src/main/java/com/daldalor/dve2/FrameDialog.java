/*
 * Base class for the project dialogs, which works out the workspace ("proyects home") folder and
 * lists the projects in it. getProyectsHome tries sources in a fixed order and keeps the first
 * folder that passes, through setProyectsHome, which subclasses can override to react to a change.
 * buildProjectListModel and both setCurrentProyect methods read that folder and the frame that is
 * currently loaded. Subclasses set returnCode to OK_OPTION or CANCEL_OPTION.
 */
package com.daldalor.dve2;

import com.daldalor.dve2.util.FileUtilities;
import com.daldalor.dve2.util.SwingUtilities;

import java.io.File;
import java.io.FileFilter;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class FrameDialog {
  
  protected JDialog        jDialog;
  /**
   * Null until a folder is found or set. Later calls to getProyectsHome return this value without
   * checking the folder again.
   */
  protected String         proyectsHome  = null;
  protected int            returnCode   = 0;
  
  protected static final int OK_OPTION = 1;
  protected static final int CANCEL_OPTION = 0;
  
  public FrameDialog() {
    super();
  }
  
  /**
   * Tries the loaded frame's folder, then a projects folder under the working directory, then a
   * fixed folder on drive c. It returns null if none of them apply, and in that case the search
   * runs again on the next call.
   */
  public String getProyectsHome() {
    if (proyectsHome != null) {
      return proyectsHome;
    }
    // Ok, lets check if we can obtain the workspace data from the currently loaded frame
    if (DVE.getInstance().getDaldalorData() != null &&
        DVE.getInstance().getDaldalorData().getFrameDir() != null)
    {
      // A frame folder such as /w/projects/p1/xml goes up two levels to /w/projects.
      setProyectsHome(new File(DVE.getInstance().getDaldalorData().getFrameDir()).getParentFile().getParentFile().getAbsolutePath());
      return proyectsHome;      
    }
    // Ok, lets check if we have a "projects" folder in the current directory
    if (ProyectsHomeDialog.checkProyectsHome(System.getProperty("user.dir") + File.separator + "projects")) {
      setProyectsHome(System.getProperty("user.dir") + File.separator + "projects");
      return proyectsHome;
    }
    // Ok, lets check if we have a projects folder in c:\Malted\projects
    if (ProyectsHomeDialog.checkProyectsHome("c:" + File.separator + "Daldalor" + File.separator + "projects")) {
      setProyectsHome("c:" + File.separator + "Daldalor" + File.separator + "projects");
      return proyectsHome;
    }
    return proyectsHome;
  }

  public int getReturnCode() {
    return returnCode;
  }
  
  protected void setProyectsHome(String home) {
    this.proyectsHome = home;
  }
  
  /**
   * Lists each subfolder of the workspace, sorted, that has its own xml folder. The templates
   * folder is skipped whatever its case. If the workspace folder is missing, the model is empty.
   */
  protected DefaultListModel buildProjectListModel() {
    DefaultListModel model = new DefaultListModel();
    File projectsDir = new File(getProyectsHome() == null? "" : getProyectsHome());
    if (projectsDir.exists() && projectsDir.isDirectory()) {
      File[] projectList = FileUtilities.listFilesOrdered(projectsDir, new FileFilter() {
        public boolean accept(File pathname) {
          if (pathname.getName().toLowerCase().equals("templates"))
          return false;
          return true;
        }
      });
      for (int icont = 0; icont < projectList.length; icont++) {
        File frameDir = new File(projectList[icont].getAbsolutePath() + File.separator + "xml");
        if (frameDir.exists() && frameDir.isDirectory()) {
          model.addElement(projectList[icont].getName());
        }
      }
      return model;
    } else {
      return model;
    }
  }
  /**
   * Selects the current project in the list and scrolls to it. If no frame is loaded, nothing is
   * selected.
   */
  protected void setCurrentProyect(JList listProjects) {
    if (getCurrentProyect() != null) {
      listProjects.setSelectedValue(getCurrentProyect(), true);
    }
  }
  protected void setCurrentProyect(JTree treeProjects) {
    
    if (getCurrentProyect() != null) {
      // If no matching node is found, the tree selection is left as it is.
      TreeNode node = SwingUtilities.findNode(treeProjects, getCurrentProyect(), 2);
      if (node != null) {
        TreePath treePath = new TreePath(((DefaultTreeModel)treeProjects.getModel()).getPathToRoot(node));
        treeProjects.setSelectionPath(treePath);
        treeProjects.expandPath(treePath);
      }
    }
    
  }
  protected String getCurrentProyect() {
    if (DVE.getInstance().getDaldalorData() != null &&
        DVE.getInstance().getDaldalorData().getFrameDir() != null)
      return new File(DVE.getInstance().getDaldalorData().getFrameDir()).getParentFile().getName();
    return null;
  }
  
  /**
   * The image is a file name, looked up in the images package on the classpath.
   */
  protected JPanel buildTitlePanel(String title, String subtitle, String image) {
    return SwingUtilities.buildTitlePanel(title, subtitle,
        new ImageIcon(getClass().getResource("/com/daldalor/dve2/images/" + image)));
  }

}
