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

/**
 * Modal dialog that lists the frames of every project under the projects home as a tree and
 * returns the chosen frame's file path through getFramePath.
 */
public class OpenFrameDialog extends FrameDialog {

	private JTextField workspacePath;

	private JButton changeWorkspaceButton;

	private JButton okButton;

	private JButton cancelButton;

	private JTree projectsTree;

	private String framePath = null;

	/**
	 * OpenFrameDialog constructor
	 */
	public OpenFrameDialog() {
		// Components must exist before listeners are attached, so buildContent runs first.
		buildContent();
		addListeners();
	}

	/**
	 * Private method to add swing component listeners
	 * 
	 */
	private void addListeners() {
		// Cancel button
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Hiding the modal dialog returns control to the caller of showDialog; returnCode
				// is left unchanged, so cancelling keeps whatever value it already held.
				jDialog.setVisible(false);
				jDialog.dispose();
			}
		});
		// Ideal para el JButton de cerrar
		jDialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		
		// OK button: stores the selected frame and closes the dialog
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Load return data into parameters
				setReturnData();
				// setReturnData runs before the dialog closes, while the tree still holds the
				// selection it reads.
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
					JDialog error = new ErrorDialog(AppBusFactory
							.getStringEscenas("frame.err0.desc"),
							AppBusFactory.getStringEscenas("frame.err0.title"))
							.getJDialog();
					SwingUtilities.centerOnParentAndShow(error);
					error.dispose();
				} else if (dialog.getReturnCode() == ProyectsHomeDialog.OK_OPTION)
					setProyectsHome(dialog.getProyectsHome());
			}
		});
		// Tree use mouse listener
		projectsTree.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				// Get selected row
				int selRow = projectsTree.getRowForLocation(e.getX(),
						e.getY());
				// A press outside any row gives -1, and then getPathForLocation would return null,
				// so the cast below is skipped.
				if (selRow != -1) {
					TreePath selPath = projectsTree.getPathForLocation(
							e.getX(), e.getY());
					DefaultMutableTreeNode node = (DefaultMutableTreeNode) selPath
							.getLastPathComponent();
					// Only a double click on a frame leaf closes the dialog; a double click on a
					// project node just falls through to the tree's default expand or collapse.
					if (e.getClickCount() == 2
							&& node.getUserObject() instanceof FrameNode) {
						// Load return data into parameters
						setReturnData();
						jDialog.setVisible(false);
						jDialog.dispose();
					}
				}
			}
		});
		// Tree selection listener
		projectsTree.addTreeSelectionListener(new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent e) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) e
						.getPath().getLastPathComponent();
				// OK stays disabled while a project node or nothing is selected, so setReturnData is
				// reached from the button only with a frame selected.
				if (e.isAddedPath() && node.getUserObject() instanceof FrameNode)
					okButton.setEnabled(true);
				else
					okButton.setEnabled(false);
			}
		});

	}

	/**
	 * This method builds content inside the JDialog window
	 * 
	 */
	private void buildContent() {

		// Creates jDialog and every component that the layout below places, so it must run first.
		initComponents();

		// Prepare swing component factory
		DefaultComponentFactory factory = DefaultComponentFactory
				.getInstance();
		// Prepare cell constraints
		CellConstraints cc = new CellConstraints();
		// Call the method to build the title
		JPanel titlePanel = buildTitlePanel(
				AppBusFactory.getStringEscenas("frame.info1.title"),
				AppBusFactory.getStringEscenas("frame.info1.desc"),
				"wizard-openframe.png");
		//
		// Build buttons panel
		//
		// Layout
		FormLayout workspaceLayout = new FormLayout("pref:grow,3dlu,pref", "pref");
		// Row holding the workspace separator with the change button to its right.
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
						+ "pref,7dlu,pref,3dlu,min(pref;250dlu):grow,7dlu,pref,3dlu,pref,7dlu");
		JPanel contentPanel = new JPanel();
		contentPanel.setLayout(contentLayout);
		// Add title panel
		contentPanel.add(titlePanel, cc.xyw(1, 1, 3));
		contentPanel.add(new JSeparator(), cc.xyw(1, 2, 3));
		// Work directory
		contentPanel.add(workspacePanel, cc.xy(2, 4));
		contentPanel.add(workspacePath, cc.xy(2, 6));
		// Frame list
		contentPanel.add(factory.createSeparator(AppBusFactory.getStringEscenas("frame.framesdisponibles")), cc
				.xy(2, 8));
		// The tree row is the only one that grows, so extra height from resizing goes to the frame
		// list.
		contentPanel.add(new JScrollPane(projectsTree), cc.xy(2, 10));
		// Buttons
		contentPanel.add(new JSeparator(), cc.xy(2, 12));
		contentPanel.add(buttonBuilder.getPanel(), cc.xy(2, 14));

		jDialog.getContentPane().add(contentPanel);

	}

	/**
	 * This method initializes the components inside the dialog
	 */
	private void initComponents() {
		// Modal, so showDialog blocks until the dialog is closed.
		jDialog = new JDialog(DVE.getInstance().getMainFrame(), true);
		jDialog.setTitle(AppBusFactory.getStringEscenas("frame.tit1")); 
		jDialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		workspacePath = new JTextField();
		// The path is only displayed; the workspace is changed through the button.
		workspacePath.setEnabled(false);
		projectsTree = new JTree();
		// The root is an unnamed container node, so projects appear as the top level.
		projectsTree.setRootVisible(false);
		projectsTree.getSelectionModel().setSelectionMode(
				TreeSelectionModel.SINGLE_TREE_SELECTION);
		okButton = new JButton(AppBusFactory.getStringEscenas("common.ok"));
		okButton.setEnabled(false);

		cancelButton = new JButton(AppBusFactory.getStringEscenas("common.cancel"));
		changeWorkspaceButton = new JButton(AppBusFactory
				.getStringEscenas("frame.cambiardirectorio"));
		// Not focusable, so the initial keyboard focus does not land on this button.
		changeWorkspaceButton.setFocusable(false);

		// Sync data
		syncData();
		// Apply the current project to the tree
		setCurrentProyect(projectsTree);

	}

	/**
	 * Private method used to load swing components with current proyects
	 * home
	 * 
	 */
	private void syncData() {
		// Set new workspace path proyects home
		workspacePath.setText(getProyectsHome());
		// Set proyects tree model
		projectsTree.setModel(buildTreeModel());
	}

	/**
	 * This method show the dialog window
	 * 
	 */
	public void showDialog() {

		// Comprueba si hay directorio de trabajo definido, si no hay, lo pide en un nuevo dialog
		if (getProyectsHome() == null) {
			// Muestra la ventana de elección del proyects home
			ProyectsHomeDialog dialog = new ProyectsHomeDialog();
			dialog.showDialog();
			if (dialog.getReturnCode() == ProyectsHomeDialog.OK_OPTION)
				this.setProyectsHome(dialog.getProyectsHome());
			else {
				String msg = AppBusFactory.getStringEscenas("frame.msg3");
				// An invalid folder gets a different message from a plain cancel.
				if(dialog.getReturnCode() == ProyectsHomeDialog.ERROR_OPTION)
						msg = AppBusFactory.getStringEscenas("frame.msg4");
				JDialog error = new ErrorDialog(msg,
						AppBusFactory.getStringEscenas("frame.msg2")).getJDialog();
				SwingUtilities.centerOnParentAndShow(error);
				error.dispose();
				this.returnCode = CANCEL_OPTION;
				return;
			}
		}
		// pack sizes the dialog against the current tree model, which setProyectsHome may just
		// have replaced.
		jDialog.pack();
		SwingUtilities.centerOnParentAndShow(jDialog);
	}

	/**
	 * Método privado usado para construir el arbol de proyectos/escenas
	 * guarados dentro del proyects home
	 * 
	 * @return tree model, or null if the proyects home is not a directory
	 */
	private DefaultTreeModel buildTreeModel() {
		// A null home becomes an empty path, which fails the directory check below, so the tree is
		// left with a null model.
		File projectsDir = new File(getProyectsHome() == null ? ""
				: getProyectsHome());
		if (!projectsDir.exists() || !projectsDir.isDirectory())
			return null;

		File projectList[] = FileUtilities.listFilesOrdered(projectsDir,
				new FileFilter() {
					public boolean accept(File pathname) {
						// Discard "templates" from the list
						if (pathname.getName().toLowerCase().equals("templates"))
							return false;
						return true;
					}
				});
		// Create root tree node
		DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode();
		// Each project contributes frames from its "xml" subfolder; projects without that folder,
		// or with no .xml files in it, are left out of the tree entirely.
		for (int icont = 0; icont < projectList.length; icont++) {
			// Path to xml frame dir
			File frameDir = new File(projectList[icont].getAbsolutePath()
					+ File.separator + "xml");
			if (!frameDir.exists() || !frameDir.isDirectory()){
				continue;
			}
			// Build frame list ignoring other files
			File frameList[] = FileUtilities.listFilesOrdered(frameDir,
					new FileFilter() {
						public boolean accept(File pathname) {
							if (pathname.getName().toLowerCase().endsWith(".xml"))
								return true;
							return false;
						}
					});
			if(frameList.length ==0)
				continue;
			
			// Create proyect node
			DefaultMutableTreeNode projectNode = new DefaultMutableTreeNode(
					projectList[icont].getName());
			rootNode.add(projectNode);
			for (int icont2 = 0; icont2 < frameList.length; icont2++) {
				DefaultMutableTreeNode frameNode = new DefaultMutableTreeNode(
						(new FrameNode(frameList[icont2])));
				projectNode.add(frameNode);
			}
		}
		// Return tree model
		return new DefaultTreeModel(rootNode);
	}

	/**
	 * User object for leaf nodes; the tree renders it through toString and the absolute path is
	 * what the dialog returns.
	 */
	private class FrameNode {

		String name;

		String path;

		FrameNode(File frame) {

			name = frame.getName();
			path = frame.getAbsolutePath();

		}

		@Override
		public String toString() {
			// Remove extension name
			return name.replaceAll("(?i).xml$", "");
		}

	}

	/**
	 * Private method used to load return data before closing the dialog
	 * 
	 */
	private void setReturnData() {
		// Throws if nothing is selected; both callers reach this only with a frame row selected.
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) projectsTree
				.getSelectionPath().getLastPathComponent();
		if (!(node.getUserObject() instanceof FrameNode))
			return;
		FrameNode frameNode = (FrameNode) node.getUserObject();
		framePath = frameNode.path;
		returnCode = OK_OPTION;
	}

	public String getFramePath() {
		return framePath;
	}

	@Override
	protected void setProyectsHome(String systemHome) {
		super.setProyectsHome(systemHome);
		syncData();
		// A new model drops the old selection, so OK is disabled until a frame is picked again.
		okButton.setEnabled(false);

	}

}
