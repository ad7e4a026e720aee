/*
 * Builds and runs a modal dialog where the user names a course and picks or types a project inside
 * a projects home, either for a new course or to change an existing one's location. Construction
 * builds the widgets and layout, wires the listeners, and loads the home path and its project
 * list. showDialog first makes sure a projects home exists, asking for one through
 * ProyectsHomeDialog if needed. OK stays disabled until both names are non-blank. After the dialog
 * closes, the caller reads getReturnCode and, on OK, the course path and names.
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
import java.io.File;
import java.io.FileFilter;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class SaveCourseDialog {

	/**
	 * Indicates whether we are creating a new course for real or just changing
	 * it's location
	 */
	boolean isNewCourse;
	/**
	 * The dialog
	 */
	private JDialog jDialog;
	/**
	 * textfield indicating the workspace's location
	 */
	private JTextField workspacePath;
	/**
	 * The button to change the workspace
	 */
	private JButton changeWorkspaceButton;
	/**
	 * Confirmation button
	 */
	private JButton okButton;
	/**
	 * Cancel button
	 */
	private JButton cancelButton;
	/**
	 * TextField of the project's name
	 */
	private JTextField project;
	/**
	 * The list of existing projects
	 */
	private JList projectsList;
	/**
	 * The course's name
	 */
	private JTextField courseName;
	/**
	 * The projects home directory
	 */
	protected String proyectsHome = null;
	/**
	 * The return code of the dialog
	 */
	protected int returnCode = CANCEL_OPTION;
	/**
	 * The ok command
	 */
	public static final int OK_OPTION = 1;

	/**
	 * The cancel command
	 */
	public static final int CANCEL_OPTION = 0;

	/**
	 * Creates the dialog for a new course
	 * 
	 * @param proyectsHome the projects home, may be null
	 */
	public SaveCourseDialog(String proyectsHome) {
		// isNewCourse must be set before buildContent, which picks the dialog title and header
		// resource keys from it.
		isNewCourse = true;
		buildContent();
		addListeners();
		// With a null argument a home may still come from the working-directory fallback in
		// getProyectsHome, which is already tried while the components are initialised.
		if (proyectsHome != null) {
			setProyectsHome(proyectsHome);
		}
	}

	public SaveCourseDialog(String project, String course, String proyectsHome) {
		isNewCourse = false;
		buildContent();
		addListeners();
		// The home is set before the project is selected because the list model is built from it.
		// Selecting fires the list listener, which copies the name into the project field; a name
		// missing from the list leaves that field empty.
		setProyectsHome(proyectsHome);
		courseName.setText(course);
		projectsList.setSelectedValue(project, true);
	}

	/**
	 * Adds all the listener for all the dialog's widgets
	 */
	private void addListeners() {
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jDialog.setVisible(false);
				jDialog.dispose();
			}
		});
		jDialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Only this path sets OK_OPTION; cancel and the window close leave returnCode at
				// its CANCEL_OPTION default.
				returnCode = OK_OPTION;
				jDialog.setVisible(false);
				jDialog.dispose();
			}
		});
		changeWorkspaceButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ProyectsHomeDialog dialog = new ProyectsHomeDialog();
				dialog.showDialog();
				// A chooser cancel does nothing. An invalid directory shows an error and keeps the
				// current home, while a valid one reloads the path field and the project list.
				if (dialog.getReturnCode() == ProyectsHomeDialog.ERROR_OPTION) {
					SwingUtilities.showErrorDialog(AppBusFactory.getStringCursos("frame.err0.title"),
					    AppBusFactory.getStringCursos("frame.err0.desc"));
				} else if (dialog.getReturnCode() == ProyectsHomeDialog.OK_OPTION) {
					setProyectsHome(dialog.getProyectsHome());
				}
			}
		});
		projectsList.getSelectionModel().addListSelectionListener(
		    new ListSelectionListener() {
			    public void valueChanged(ListSelectionEvent e) {
				    // Clicking a name copies it into the editable project field. Clearing the
				    // selection right away lets the same name be clicked again, and the
				    // valueChanged that clearSelection fires is skipped by the null check.
				    if (projectsList.getSelectedValue() != null) {
					    project.setText((String) projectsList.getSelectedValue());
				    }
				    projectsList.clearSelection();
			    }
		    });
		project.getDocument().addDocumentListener(new DocumentListener() {
			// Attribute changes do not alter the text, so only inserts and removals re-check the
			// OK button.
			public void changedUpdate(DocumentEvent e) {
			}

			public void insertUpdate(DocumentEvent e) {
				checkDialogStatus();
			}

			public void removeUpdate(DocumentEvent e) {
				checkDialogStatus();
			}
		});
		courseName.getDocument().addDocumentListener(new DocumentListener() {
			public void changedUpdate(DocumentEvent e) {
			}

			public void insertUpdate(DocumentEvent e) {
				checkDialogStatus();
			}

			public void removeUpdate(DocumentEvent e) {
				checkDialogStatus();
			}
		});
	}

	/**
	 * Builds the dialog's layout
	 */
	private void buildContent() {
		initComponents();
		DefaultComponentFactory factory = DefaultComponentFactory.getInstance();
		CellConstraints cc = new CellConstraints();
		// Resource keys are composed from the mode: a new course uses frame.info1.title,
		// frame.info1.desc and frame.info1.icon, and a relocation uses the info2 keys.
		String id = isNewCourse ? "info1" : "info2";
		JPanel titlePanel = SwingUtilities.buildTitlePanel(AppBusFactory.getStringCursos("frame." + id
		    + ".title"), AppBusFactory.getStringCursos("frame." + id + ".desc"), AppBusFactory
		    .getAppBus().getResources().getImageIcon(Resources.DVECursos, "frame." + id + ".icon"));
		FormLayout workspaceLayout = new FormLayout("pref:grow,3dlu,pref", "pref");
		JPanel workspacePanel = new JPanel();
		workspacePanel.setLayout(workspaceLayout);
		workspacePanel.add(factory.createSeparator(AppBusFactory.getStringCursos("frame.directoriotrabajo")), cc.xy(
		    1, 1));
		workspacePanel.add(changeWorkspaceButton, cc.xy(3, 1));
		ButtonBarBuilder buttonBuilder = new ButtonBarBuilder();
		buttonBuilder.addGlue();
		buttonBuilder.addGriddedButtons(new JButton[] { okButton, cancelButton });
		buttonBuilder.addGlue();
		// Content sits in the middle column between 7dlu margins. Rows 1 and 2 hold the title and
		// a separator across all columns, then even rows 4 to 20 hold the widgets with gap rows
		// between, and row 16, the project list, takes the extra height. Adding a widget means
		// inserting rows and renumbering the cc.xy calls below.
		FormLayout layout = new FormLayout("7dlu,max(pref;300):grow,7dlu",
		    "pref,pref,7dlu,pref,3dlu,pref,7dlu,pref,3dlu,pref,7dlu,pref,3dlu,"
		        + "pref,3dlu,min(pref;250dlu):grow,7dlu,pref,3dlu,pref,7dlu");
		JPanel panel = new JPanel();
		panel.setLayout(layout);
		panel.add(titlePanel, cc.xyw(1, 1, 3));
		panel.add(new JSeparator(), cc.xyw(1, 2, 3));
		panel.add(workspacePanel, cc.xy(2, 4));
		panel.add(workspacePath, cc.xy(2, 6));
		panel.add(factory.createSeparator(AppBusFactory.getStringCursos("frame.nombre")), cc.xy(2, 8));
		panel.add(courseName, cc.xy(2, 10));
		panel.add(factory.createSeparator(AppBusFactory.getStringCursos("frame.proyecto")), cc.xy(2, 12));
		panel.add(project, cc.xy(2, 14));
		panel.add(new JScrollPane(projectsList), cc.xy(2, 16));
		panel.add(new JSeparator(), cc.xy(2, 18));
		panel.add(buttonBuilder.getPanel(), cc.xy(2, 20));
		jDialog.getContentPane().add(panel);

	}

	/**
	 * Basic initialization of the components
	 */
	private void initComponents() {
		// The dialog is modal and owned by the application frame taken from AppContext.
		jDialog = new JDialog(AppContext.getInstance().getFrame(), true);
		String id = isNewCourse ? "tit1" : "tit2";
		jDialog.setTitle(AppBusFactory.getStringCursos("frame." + id));
		jDialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		workspacePath = new JTextField();
		// The path is display-only; the home changes only through the change-workspace button.
		workspacePath.setEnabled(false);
		courseName = new JTextField();
		project = new JTextField();
		projectsList = new JList();
		projectsList.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
		okButton = new JButton(AppBusFactory.getStringCursos("common.aceptar"));
		okButton.setEnabled(false);
		cancelButton = new JButton(AppBusFactory.getStringCursos("common.cancelar"));
		changeWorkspaceButton = new JButton(AppBusFactory.getStringCursos("frame.cambiardirectorio"));
		changeWorkspaceButton.setFocusable(false);
		// This runs after workspacePath and projectsList exist, since it fills both; it may also
		// trigger the home fallback in getProyectsHome.
		loadWorkspaceData();
	}

	/**
	 * Loads the workspace's data
	 */
	private void loadWorkspaceData() {
		workspacePath.setText(getProyectsHome());
		projectsList.setModel(buildProjectListModel());
	}

	/**
	 * Builds the list of the projects that have an "xml" directory
	 * 
	 * @return a model with the project's list
	 */
	protected DefaultListModel buildProjectListModel() {
		DefaultListModel model = new DefaultListModel();
		File projectsDir = new File(getProyectsHome() == null ? "" : getProyectsHome());
		if (projectsDir.exists() && projectsDir.isDirectory()) {
			// The filter drops only entries named templates in any letter case, and the loop then
			// keeps entries holding an xml directory. So with curso1/xml, Templates and notes.txt,
			// only curso1 is listed.
			File[] projectList = FileUtilities.listFilesOrdered(projectsDir, new FileFilter() {
				public boolean accept(File pathname) {
					if (pathname.getName().toLowerCase().equals("templates")) {
						return false;
					}
					return true;
				}
			});
			for (int icont = 0; icont < projectList.length; icont++) {
				File xmlDir = new File(projectList[icont].getAbsolutePath() + File.separator + "xml");
				if (xmlDir.exists() && xmlDir.isDirectory()) {
					model.addElement(projectList[icont].getName());
				}
			}
			return model;
		} else {
			return model;
		}
	}

	/**
	 * Sets the proyects home
	 * 
	 * @param proyectsHome
	 */
	protected void setProyectsHome(String proyectsHome) {
		this.proyectsHome = proyectsHome;
		loadWorkspaceData();
	}

	/**
	 * The return code indicating whether the dialog has been cancelled or
	 * accepted
	 * 
	 * @return OK_OPTION or CANCEL_OPTION
	 */
	public int getReturnCode() {
		return returnCode;
	}

	/**
	 * Shows up the dialog
	 */
	public void showDialog() {
		// The fallback in getProyectsHome is tried first, and the user is asked only if it finds
		// nothing.
		if (getProyectsHome() == null) {
			ProyectsHomeDialog dialog = new ProyectsHomeDialog();
			dialog.showDialog();
			// A cancelled chooser shows the desc0 message and an invalid directory shows desc1.
			// Either way the main dialog is not shown and the result is CANCEL_OPTION.
			if (dialog.getReturnCode() != ProyectsHomeDialog.OK_OPTION) {
				String msg = AppBusFactory.getStringCursos("frame.err1" + ".desc0");
				if (dialog.getReturnCode() == ProyectsHomeDialog.ERROR_OPTION) {
					msg = AppBusFactory.getStringCursos("frame.err1" + ".desc1");
				}
				SwingUtilities.showErrorDialog(AppBusFactory.getStringCursos("frame.err1.title"), msg);
				returnCode = CANCEL_OPTION;
				return;
			}
			setProyectsHome(dialog.getProyectsHome());
		}
		// Packing here sizes the dialog to the project list as loaded for the final home.
		jDialog.pack();
		SwingUtilities.centerOnParentAndShow(jDialog);
	}

	/**
	 * Checks the dialog's status
	 */
	private void checkDialogStatus() {
		boolean activateOkButton = true;
		// Blank or whitespace-only text in either field disables OK; a course name of three
		// spaces, for example, counts as empty.
		if ((courseName.getText() == null) || (courseName.getText().trim().equals(""))) {
			activateOkButton = false;
		}
		if ((project.getText() == null) || project.getText().trim().equals("")) {
			activateOkButton = false;
		}
		okButton.setEnabled(activateOkButton);
	}

	/**
	 * Gets the project's name
	 * 
	 * @return the project's name
	 */
	public String getProjectName() {
		return project.getText();
	}

	/**
	 * Gets the course file's location
	 * 
	 * @return the course file's location
	 */
	public String getCoursePath() {
		// Joins home, project, "xml" and course plus ".cxml" with the platform separator, so home
		// H, project p and course c give H/p/xml/c.cxml. The course name is trimmed, but the
		// project name is used as typed.
		return getProyectsHome() + File.separator + getProjectName() + File.separator + "xml"
		    + File.separator + getCourseName() + ".cxml";
	}

	/**
	 * Gets the course's name
	 * 
	 * @return the course's name
	 */
	public String getCourseName() {
		return courseName.getText().trim();
	}

	/**
	 * Gets the projects home. If not set, tries the "projects" directory under
	 * the working directory.
	 * 
	 * @return the projects home
	 */
	public String getProyectsHome() {
		if (proyectsHome != null) {
			return proyectsHome;
		}
		// As a fallback, a valid projects folder under the working directory is adopted through
		// setProyectsHome, which reloads the path field and project list. That reload calls back
		// here, finds the field set and returns it without recursing further.
		if (ProyectsHomeDialog.checkProyectsHome(System.getProperty("user.dir") + File.separator
		    + "projects")) {
			setProyectsHome(System.getProperty("user.dir") + File.separator + "projects");
			return proyectsHome;
		}
		// Still null when no home was set and the fallback folder is not valid.
		return proyectsHome;
	}

}
