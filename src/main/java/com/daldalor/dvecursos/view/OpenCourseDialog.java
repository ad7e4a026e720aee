/*
 * Modal dialog that lets the user pick a course file under a projects home directory.
 * buildTreeModel scans the home: each entry other than one named templates that has an xml folder
 * holding .cxml files becomes a project node, whose children wrap those files in CourseNode. The
 * home comes from the constructor argument, from a default projects folder under the working
 * directory, or from ProyectsHomeDialog when showDialog finds none; each change goes through
 * setProyectsHome, which rebuilds the tree. Pressing OK or double-clicking a course stores its
 * absolute path and sets OK_OPTION, for the caller to read through getCoursePath and
 * getReturnCode.
 */
package com.daldalor.dvecursos.view;

import com.jgoodies.forms.builder.ButtonBarBuilder;
import com.jgoodies.forms.factories.DefaultComponentFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.daldalor.dve2.util.FileUtilities;
import com.daldalor.dve2.util.SwingUtilities;
import com.daldalor.dvecursos.model.AppContext;
import com.daldalor.launcher.appbus.AppBusFactory;
import com.daldalor.launcher.appbus.Resources;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileFilter;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class OpenCourseDialog {
	private JTextField workspacePath;
	private JButton changeWorkspaceButton;
	private JButton okButton;
	private JButton cancelButton;
	private JTree projectsTree;
	
	/**
	 * Absolute path of the chosen .cxml file; stays null unless a course was accepted.
	 */
	private String coursePath = null;
	
	protected JDialog jDialog;
	/**
	 * Cached home directory; null until it is set or until the default is found valid.
	 */
	protected String proyectsHome = null;
	protected int returnCode = CANCEL_OPTION;
	
	public static final int OK_OPTION = 1;
	public static final int CANCEL_OPTION = 0;
	
	/**
	 * Listeners are added before an explicit home is applied. A null argument leaves the home to
	 * the default lookup in getProyectsHome, which has already run during construction.
	 */
	public OpenCourseDialog(String projectsHome) {
		super();
		buildContent();
		addListeners();
		if (projectsHome != null)
			setProyectsHome(projectsHome);
	}

	private void addListeners() {
		cancelButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				jDialog.setVisible(false);
				jDialog.dispose();
			}
		});
		
		jDialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		
		okButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {

				// OK is enabled only while a course is selected, so setReturnData finds a
				// CourseNode here.
				setReturnData();

				jDialog.setVisible(false);
				jDialog.dispose();
			}

		});
		
		changeWorkspaceButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				ProyectsHomeDialog dialog = new ProyectsHomeDialog();
				dialog.showDialog();
				// An error keeps the current home and tree; cancelling the chooser changes
				// nothing.
				if(dialog.getReturnCode()==ProyectsHomeDialog.ERROR_OPTION) {
					SwingUtilities.showErrorDialog(AppBusFactory.getStringCursos("frame.err0.title"), AppBusFactory.getStringCursos("frame.err0.desc"));
				} else if(dialog.getReturnCode()==ProyectsHomeDialog.OK_OPTION) {
					setProyectsHome(dialog.getProyectsHome());
				}
			}
		});
		
		//MouseListener para el árbol de cursos
		projectsTree.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
		        // A press with a click count of 2 on a course row accepts it at once, the same way
		        // as OK. Presses off any row give a null path and are ignored, and double-clicks
		        // on project nodes do nothing.
		        int selRow = projectsTree.getRowForLocation(e.getX(), e.getY());
		        TreePath selPath = projectsTree.getPathForLocation(e.getX(), e.getY());
		        if(selPath == null)
		        	return;
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) selPath.getLastPathComponent();
		        if(selRow != -1 && e.getClickCount()==2 && node.getUserObject() instanceof CourseNode) {
					setReturnData();
					jDialog.setVisible(false);
					jDialog.dispose();
				}
			}
		});
		
		//TreeSelectionListener para el boton OK
		projectsTree.addTreeSelectionListener(new TreeSelectionListener() {
			@Override
			public void valueChanged(TreeSelectionEvent e) {
				// Selection events also fire on deselection, so OK is enabled only when the path
				// was added and is a course.
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.getPath().getLastPathComponent();
				if(e.isAddedPath() && node.getUserObject() instanceof CourseNode) {
					okButton.setEnabled(true);
				} else {
					okButton.setEnabled(false);
				}
			}
		});
	}

	private void buildContent() {
		initComponents();
		DefaultComponentFactory factory = DefaultComponentFactory.getInstance();
		CellConstraints cc = new CellConstraints();
		
		JPanel titlePanel = SwingUtilities.buildTitlePanel(AppBusFactory.getStringCursos("frame.info0.title"), AppBusFactory.getStringCursos("frame.info0.desc"),
				AppBusFactory.getAppBus().getResources().getImageIcon(Resources.DVECursos, "frame.info0.icon"));

		// The label separator takes the spare width, and the change-directory button keeps its
		// preferred size on the right.
		FormLayout workspaceLayout = new FormLayout("pref:grow,3dlu,pref","pref");
		JPanel workspacePanel = new JPanel();
		workspacePanel.setLayout(workspaceLayout);
		workspacePanel.add(factory.createSeparator(AppBusFactory.getStringCursos("frame.directoriotrabajo")), cc.xy(1, 1));
		workspacePanel.add(changeWorkspaceButton, cc.xy(3,1));

		ButtonBarBuilder buttonBuilder = new ButtonBarBuilder();
		buttonBuilder.addGlue();
		buttonBuilder.addGriddedButtons(new JButton[] { okButton, cancelButton });
		buttonBuilder.addGlue();
		// Same grid as the new-frame dialog: column 2 holds the content, and rows 4 to 14 hold the
		// workspace header, path field, course label, tree, separator and buttons; the tree row
		// grows.
		FormLayout layout = new FormLayout(
				"7dlu,max(pref;300):grow,7dlu",
				"pref,pref,7dlu,pref,3dlu,pref,7dlu,pref,3dlu,min(pref;250dlu):grow,7dlu,pref,3dlu,pref,7dlu");
		JPanel panel = new JPanel();
		panel.setLayout(layout);
		panel.add(titlePanel, cc.xyw(1, 1, 3));
		panel.add(new JSeparator(), cc.xyw(1, 2, 3));

		panel.add(workspacePanel, cc.xy(2, 4));
		panel.add(workspacePath, cc.xy(2, 6));

		
		panel.add(factory.createSeparator(AppBusFactory.getStringCursos("frame.cursosdisponibles")), cc.xy(2, 8));
		panel.add(new JScrollPane(projectsTree), cc.xy(2, 10));

		panel.add(new JSeparator(), cc.xy(2, 12));
		panel.add(buttonBuilder.getPanel(), cc.xy(2, 14));

		jDialog.getContentPane().add(panel);
	}

	private void initComponents() {
		jDialog = new JDialog(AppContext.getInstance().getFrame(), true);
		jDialog.setTitle(AppBusFactory.getStringCursos("frame.tit0"));
		jDialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		workspacePath = new JTextField();
		// Disabled so the path is shown but can only be changed through the change-directory
		// button.
		workspacePath.setEnabled(false);
		projectsTree = new JTree();
		// The unnamed root is hidden, so project nodes appear as the top level.
		projectsTree.setRootVisible(false);

		projectsTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		okButton = new JButton(AppBusFactory.getStringCursos("common.aceptar"));
		okButton.setEnabled(false);
		cancelButton = new JButton(AppBusFactory.getStringCursos("common.cancelar"));
		changeWorkspaceButton = new JButton(AppBusFactory.getStringCursos("frame.cambiardirectorio"));
		changeWorkspaceButton.setFocusable(false);
		// Must come after okButton exists: it calls getProyectsHome, which may call
		// setProyectsHome, which disables okButton.
		syncData();
	}
	
	private void syncData() {
		// getProyectsHome runs first and may itself set the home and re-enter syncData; that
		// second pass finds the cached field, so it goes no deeper.
		workspacePath.setText(getProyectsHome());
		projectsTree.setModel(buildTreeModel());
		
	}

	public void showDialog() {
		// With no home, the chooser is asked first. If it does not return OK, an error is shown,
		// with text chosen by ERROR_OPTION versus a plain cancel, and the main dialog is never
		// shown.
		if(getProyectsHome()==null) {
			ProyectsHomeDialog dialog = new ProyectsHomeDialog();
			dialog.showDialog();
			if(dialog.getReturnCode() == ProyectsHomeDialog.OK_OPTION)
				setProyectsHome(dialog.getProyectsHome());
			else {
				String msg = AppBusFactory.getStringCursos("frame.err1.desc0");
				if(dialog.getReturnCode() == ProyectsHomeDialog.ERROR_OPTION)
					msg = AppBusFactory.getStringCursos("frame.err1.desc1");			
				SwingUtilities.showErrorDialog(AppBusFactory.getStringCursos("frame.err1.title"), msg);
				returnCode = CANCEL_OPTION;
				return;
			}
		}
		jDialog.pack();
		SwingUtilities.centerOnParentAndShow(jDialog);
	}
	
	private DefaultTreeModel buildTreeModel() {
		// A null home becomes an empty path, whose File does not exist, so the method returns null
		// and the tree gets a null model.
		File projectsDir = new File(getProyectsHome()==null?"":getProyectsHome());
		if(!projectsDir.exists()  || !projectsDir.isDirectory())
			return null;
		
		File[] projectList = FileUtilities.listFilesOrdered(projectsDir, new FileFilter() {
			public boolean  accept(File pathname) {
				// The check is case-insensitive, so Templates or TEMPLATES is skipped as well;
				// plain files pass here but drop out below because they have no xml folder.
				if(pathname.getName().toLowerCase().equals("templates"))
					return false;
				else
					return true;
			}
		});
		
		DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode();
		for(int icont = 0; icont < projectList.length; icont++) {
			// Courses live in <project>/xml; for example, projects/math/xml/algebra.cxml gives a
			// node math with a child algebra.
			File xmlDir = new File(projectList[icont].getAbsolutePath() + File.separator + "xml");
			if(!xmlDir.exists()  || !xmlDir.isDirectory())
				continue;

			File[] courseList = FileUtilities.listFilesOrdered(xmlDir, new FileFilter() {
				public boolean  accept(File pathname) {
					if(pathname.getName().toLowerCase().endsWith(".cxml"))
						return true;
					else
						return false;
				}
			});
			// Projects without courses are left out, so every project node has at least one child.
			if(courseList.length == 0) 
				continue;
			
			DefaultMutableTreeNode projectNode = new DefaultMutableTreeNode(projectList[icont].getName());
			rootNode.add(projectNode);

			for(int icont2 = 0; icont2 < courseList.length; icont2++) {
				DefaultMutableTreeNode courseNode = new DefaultMutableTreeNode(new CourseNode(courseList[icont2]));
				projectNode.add(courseNode);
			}
		}
		return new DefaultTreeModel(rootNode);
	}
	
	/**
	 * Holds a course file's name and absolute path; toString is what the tree shows.
	 */
	private class CourseNode {
		String name;
		String path;
		
		CourseNode(File course) {
			this.name = course.getName();
			this.path = course.getAbsolutePath();
		}
		public String toString() { 
			// Drops only a lower-case .cxml ending, whose dot matches any character, so
			// "algebra.cxml" shows as "algebra".
			return name.replaceAll(".cxml$", "");
		}
	}

	/**
	 * Reads the current selection; a project node leaves coursePath and returnCode as they were.
	 */
	private void setReturnData() {
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) projectsTree.getSelectionPath().getLastPathComponent();
		if(!(node.getUserObject() instanceof CourseNode))
			return;
		CourseNode courseNode = (CourseNode) node.getUserObject(); 
		coursePath = courseNode.path;

		returnCode = OK_OPTION;
	}

	public String getCoursePath() {
		return coursePath;
	}

	/**
	 * Setting a new model clears the tree's selection, so OK is disabled until a course is chosen
	 * again.
	 */
	protected void setProyectsHome(String proyectsHome) {
		this.proyectsHome = proyectsHome;
		syncData();
		okButton.setEnabled(false);
	}

	/**
	 * Returns the cached home if one is set. Otherwise it tries <user.dir>/projects and caches
	 * that path when ProyectsHomeDialog.checkProyectsHome accepts it; a rejected default returns
	 * null and is checked again on every later call.
	 */
	public String getProyectsHome() {
		if(proyectsHome!=null)
			return proyectsHome;
		if(ProyectsHomeDialog.checkProyectsHome(System.getProperty("user.dir") + File.separator + "projects")) {
				setProyectsHome(System.getProperty("user.dir") + File.separator + "projects");
				return proyectsHome;
		}
		return proyectsHome;
	}

	/**
	 * Read after the dialog closes; it is CANCEL_OPTION unless a course was accepted.
	 */
	public int getReturnCode() {
		return returnCode;
	}
}
