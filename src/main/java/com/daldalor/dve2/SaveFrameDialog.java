package com.daldalor.dve2;

import com.jgoodies.forms.builder.ButtonBarBuilder;
import com.jgoodies.forms.factories.DefaultComponentFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.daldalor.dve2.gui.ErrorDialog;
import com.daldalor.dve2.util.FileUtilities;
import com.daldalor.dve2.util.SwingUtilities;
import com.daldalor.launcher.appbus.AppBusFactory;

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
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Modal dialog collecting a project name and a frame name for saving; it shows the frames already
 * in the chosen project so existing names can be seen.
 */
public class SaveFrameDialog extends FrameDialog {

	// Main dialog
	private JDialog jDialog;

	private JTextField workspacePath;

	private JButton changeWorkspaceButton;

	private JButton okButton;

	private JButton cancelButton;

	private JTextField project;

	private JList projectsList;

	private JList frameList;

	private JTextField frameName;

	/**
	 * SaveFrameDialog constructor
	 */
	public SaveFrameDialog() {
		this.buildContent();
		this.addListeners();
	}

	/**
	 * Private method to add swing component listeners
	 * 
	 */
	private void addListeners() {
		// Cancel button
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jDialog.setVisible(false);
				jDialog.dispose();
			}
		});
		// Ideal para el JButton de cerrar
		jDialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		// OK button: accepts the entered data and closes the dialog
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Prepare return code

				returnCode = OK_OPTION;
				jDialog.setVisible(false);
				jDialog.dispose();
			}
		});
		// "Change workspace" button

		changeWorkspaceButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				ProyectsHomeDialog dialog = new ProyectsHomeDialog();
				dialog.showDialog();
				if (dialog.getReturnCode() == ProyectsHomeDialog.ERROR_OPTION) {
					JDialog error = new ErrorDialog(AppBusFactory.getStringEscenas("frame.err0.desc"),
							AppBusFactory.getStringEscenas("frame.err0.title")).getJDialog();
					SwingUtilities.centerOnParentAndShow(error);
					error.dispose();
				} else if (dialog.getReturnCode() == ProyectsHomeDialog.OK_OPTION)
					setProyectsHome(dialog.getProyectsHome());
			}
		});
		// Proyect list: on selection event
		projectsList.getSelectionModel().addListSelectionListener(
				new ListSelectionListener() {

					public void valueChanged(ListSelectionEvent e) {
						if (projectsList.getSelectedValue() != null)
							project.setText((String) projectsList.getSelectedValue());
						// The selection is cleared right away so the list works like a picker:
						// clicking the same project again fires another event. The clear itself
						// fires a further event with a null value, which the null check skips.
						projectsList.clearSelection();

					}

				});
		// Project name text field: document change event
		project.getDocument().addDocumentListener(new DocumentListener() {

			// Plain text documents send no attribute changes, so only inserts and removes matter.
			public void changedUpdate(DocumentEvent e) {

			}

			public void insertUpdate(DocumentEvent e) {
				// Every keystroke in the project name rebuilds the list of existing frames for
				// that name.
				loadProjectData();
				checkDialogStatus();
			}

			public void removeUpdate(DocumentEvent e) {
				loadProjectData();
				checkDialogStatus();
			}
		});
		// Frame name text field: document change event
		frameName.getDocument().addDocumentListener(new DocumentListener() {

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
	 * This method builds the content inside the dialog
	 * 
	 */
	private void buildContent() {
		// Create swing oponent instances
		this.initComponents();
		// Prepare swing component factory
		DefaultComponentFactory factory = DefaultComponentFactory.getInstance();
		// Prepare cell constraints
		CellConstraints cc = new CellConstraints();
		// Call the method to build the title
		JPanel titlePanel = this.buildTitlePanel(AppBusFactory.getStringEscenas("frame.info2.title"),
				AppBusFactory.getStringEscenas("frame.info2.desc"),
				"wizard-saveframe.png");
		//
		// Build buttons panel
		//
		// Layout
		FormLayout workspaceLayout = new FormLayout("pref:grow,3dlu,pref", "pref");
		JPanel workspacePanel = new JPanel();
		workspacePanel.setLayout(workspaceLayout);
		// Workspace selection controls
		workspacePanel.add(factory.createSeparator(AppBusFactory
                .getStringEscenas("frame.directoriotrabajo")), cc
                .xy(1, 1));
		workspacePanel.add(changeWorkspaceButton, cc.xy(3, 1));
		// Build ok/cancel button panel
		ButtonBarBuilder buttonBuilder = new ButtonBarBuilder();
		buttonBuilder.addGlue();
		buttonBuilder.addGriddedButtons(new JButton[] { okButton, cancelButton });
		buttonBuilder.addGlue();
		//
		// Final Layout
		//
		FormLayout contentLayout = new FormLayout("7dlu,max(pref;300):grow,7dlu",
				"pref,pref,7dlu,pref,3dlu,"
						+ "pref,7dlu,pref,3dlu,pref,7dlu,pref,3dlu,pref,3dlu,min(pref;250dlu):grow,"
						+ "7dlu,pref,3dlu,min(pref;250dlu):grow,7dlu,pref,3dlu,pref,7dlu");
		JPanel contentPanel = new JPanel();
		contentPanel.setLayout(contentLayout);
		// Add title panel
		contentPanel.add(titlePanel, cc.xyw(1, 1, 3));
		contentPanel.add(new JSeparator(), cc.xyw(1, 2, 3));
		// Work directory
		contentPanel.add(workspacePanel, cc.xy(2, 4));
		contentPanel.add(workspacePath, cc.xy(2, 6));
		// Frame name
		contentPanel.add(factory.createSeparator(AppBusFactory.getStringEscenas("frame.nombre")), cc.xy(2, 8));
		contentPanel.add(frameName, cc.xy(2, 10));
		// Frame proyect name
		contentPanel.add(factory.createSeparator(AppBusFactory.getStringEscenas("frame.proyecto")), cc.xy(2, 12));
		contentPanel.add(project, cc.xy(2, 14));
		contentPanel.add(new JScrollPane(projectsList), cc.xy(2, 16));
		// Frame list
		contentPanel.add(factory.createSeparator(AppBusFactory.getStringEscenas("frame.framesexistentes")), cc
				.xy(2, 18));
		contentPanel.add(new JScrollPane(frameList), cc.xy(2, 20));
		// Buttons
		contentPanel.add(new JSeparator(), cc.xy(2, 22));
		contentPanel.add(buttonBuilder.getPanel(), cc.xy(2, 24));

		jDialog.getContentPane().add(contentPanel);

	}

	/**
	 * This method initializes the components inside the dialog
	 */
	private void initComponents() {
		jDialog = new JDialog(DVE.getInstance().getMainFrame(), true);
		jDialog.setTitle(AppBusFactory.getStringEscenas("frame.tit2"));
		jDialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		workspacePath = new JTextField();
		workspacePath.setEnabled(false);
		frameName = new JTextField();
		project = new JTextField();
		projectsList = new JList();
		projectsList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		frameList = new JList();
		// Disabled because the list only shows existing names and picking one does nothing.
		frameList.setEnabled(false);
		okButton = new JButton(AppBusFactory.getStringEscenas("common.ok"));
		okButton.setEnabled(false);
		cancelButton = new JButton(AppBusFactory.getStringEscenas("common.cancel"));
		changeWorkspaceButton = new JButton(AppBusFactory
				.getStringEscenas("frame.cambiardirectorio"));
		changeWorkspaceButton.setFocusable(false);

		// Load workspace data
		this.loadWorkspaceData();
		// Set current proyect name as selected proyect
		project.setText(this.getCurrentProyect());
		// Load frame list
		frameList.setModel(this.buildFrameListModel());

	}

	private void loadWorkspaceData() {
		// Set workspace path
		workspacePath.setText(this.getProyectsHome());
		// Load project list model
		projectsList.setModel(this.buildProjectListModel());
		// Load frame list for selected project
		this.loadProjectData();
	}

	private void loadProjectData() {
		// Load frame list for selected project
		frameList.setModel(this.buildFrameListModel());

	}

	private ListModel buildFrameListModel() {
		DefaultListModel model = new DefaultListModel();
		// A null home or a blank project name gives a path that does not exist, and then the empty
		// model is returned.
		File frameDir = new File(getProyectsHome() + File.separator
				+ this.getProjectName() + File.separator + "xml");
		if (!frameDir.exists() || !frameDir.isDirectory())
			return model;
		File frameFiles[] = FileUtilities.listFilesOrdered(frameDir,
				new FileFilter() {
					public boolean accept(File pathname) {
						// Get only .xml files
						if (pathname.getName().toLowerCase().endsWith(".xml")) {
							return true;
						}
						return false;
					}
				});
		for (int icont = 0; icont < frameFiles.length; icont++) {
			// Remove extension name
			model.addElement(frameFiles[icont].getName().replaceAll("(?i).xml$",
					""));
		}
		return model;
	}

	/**
	 * Set proyects home and update embedded controls
	 * 
	 */
	@Override
	protected void setProyectsHome(String systemHome) {
		// The typed project name is kept while its frame list is reloaded from the new home.
		super.setProyectsHome(systemHome);
		// Reload embedded control with new workspace home
		this.loadWorkspaceData();
	}

	/**
	 * Get the return code for dialog configuration
	 * 
	 */
	@Override
	public int getReturnCode() {
		return this.returnCode;
	}

	/**
	 * Show the dialog
	 * 
	 */
	public void showDialog() {
		// Comprueba si hay directorio de trabajo definido, si no hay, lo pide
		// en un nuevo dialog
		if (this.getProyectsHome() == null) {
			// Muestra la ventana de elección del proyects home
			ProyectsHomeDialog dialog = new ProyectsHomeDialog();
			dialog.showDialog();
			if (dialog.getReturnCode() == ProyectsHomeDialog.OK_OPTION)
				this.setProyectsHome(dialog.getProyectsHome());
			else {
				String msg = AppBusFactory.getStringEscenas("frame.msg5");
				if (dialog.getReturnCode() == ProyectsHomeDialog.ERROR_OPTION)
					msg = AppBusFactory.getStringEscenas("frame.msg6");
				JDialog error = new ErrorDialog(msg,
						AppBusFactory.getStringEscenas("frame.msg2")).getJDialog();
				SwingUtilities.centerOnParentAndShow(error);
				error.dispose();
				// 0 tells the caller nothing is to be saved.
				returnCode = CANCEL_OPTION;
				return;
			}
		}
		// General dialog actions
		jDialog.pack();
		SwingUtilities.centerOnParentAndShow(jDialog);
	}

	/**
	 * This method evaluates dialog status and takes decisions
	 * 
	 */
	private void checkDialogStatus() {
		// Activate or deactivate OK button
		boolean activateOkButton = true;
		// Comprobaciones
		// - Project name must be declared
		// - Frame name must be declared
		if (this.frameName.getText() == null
				|| this.frameName.getText().trim().equals(""))
			activateOkButton = false;

		// Comprueba el nombre del proyecto
		if (this.project.getText() == null
				|| this.project.getText().trim().equals(""))
			activateOkButton = false;

		// Asigna el nuevo estado del botón
		okButton.setEnabled(activateOkButton);
	}

	public String getProjectName() {
		// Returned untrimmed, unlike getFrameName, so surrounding spaces end up in the path built
		// from it.
		return this.project.getText();
	}

	public String getFrameName() {
		return this.frameName.getText().trim();
	}

}
