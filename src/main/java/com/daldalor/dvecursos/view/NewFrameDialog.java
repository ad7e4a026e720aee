/*
 * Modal dialog that asks for the name of a new frame and the template to build it from. The
 * constructor builds the widgets, reads the template directory and wires the listeners; the caller
 * then calls showDialog and afterwards reads getReturnCode, getFrameName and getTemplateName.
 * returnCode starts at CANCEL_OPTION, and only the OK handler sets OK_OPTION, after checking
 * whether a file with that name already exists in the project directory. The OK button stays
 * disabled until checkDialogStatus sees a non-blank name and a selected template.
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
import javax.swing.JOptionPane;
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

public class NewFrameDialog {
	private JDialog jDialog;
	private JButton okButton;
	private JButton cancelButton;
	private JTextField frameName;
	private JList templateList;
	/**
	 * Stays CANCEL_OPTION when the dialog is closed by the Cancel button, by the window's close
	 * control or after a declined overwrite.
	 */
	private int returnCode = CANCEL_OPTION;
	
	public static final int OK_OPTION = 1;
	public static final int CANCEL_OPTION = 0;
	
	/**
	 * buildContent must run first, because addListeners attaches to the components it creates.
	 */
	public NewFrameDialog() {
		super();
		buildContent();
		addListeners();
	}

	private void addListeners() {
		cancelButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				jDialog.setVisible(false);
				jDialog.dispose();
			}
		});
		
		// Closing the window disposes it without touching returnCode, so that close reads as a
		// cancel.
		jDialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		
		okButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Target is the project directory plus the trimmed name plus ".xml", the file the
				// frame is made in; for example name "intro" gives "<project>/intro.xml".
				String frameDir = AppContext.getInstance().getCourseManager().getDirProyecto() + File.separator + getFrameName()+".xml";
				File frameFile = new File(frameDir);
				// An existing file needs confirmation; any answer but yes, also closing the
				// confirmation window, keeps the dialog open and the return code at cancel.
				if(frameFile.exists()) {
					int result = JOptionPane.showConfirmDialog(AppContext.getInstance().getFrame(), AppBusFactory.getStringCursos("frame.warn1.desc"), AppBusFactory.getStringCursos("frame.warn1.title"), JOptionPane.YES_NO_OPTION);
					if (result != JOptionPane.YES_OPTION) {
						returnCode = CANCEL_OPTION;
						return;
					}
				}
				// Only reached when no file exists or the overwrite was confirmed; the dialog
				// itself writes nothing.
				returnCode = OK_OPTION;
				jDialog.setVisible(false);
				jDialog.dispose();
			}

		});
		

		// The list selection and every text edit re-run the same check, so the button follows
		// whichever input changed last.
		templateList.getSelectionModel().addListSelectionListener( new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				checkDialogStatus();
			}
		});
		frameName.getDocument().addDocumentListener(new DocumentListener() {
			// Attribute changes leave the text as it was, so they need no check.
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
	 * Component creation comes first because the layout below places the fields it makes.
	 */
	private void buildContent() {
		initComponents();
		DefaultComponentFactory factory = DefaultComponentFactory.getInstance();
		CellConstraints cc = new CellConstraints();
		
		JPanel titlePanel = SwingUtilities.buildTitlePanel(AppBusFactory.getStringCursos("dialog.newframe.title"), AppBusFactory.getStringCursos("dialog.newframe.desc"),
				AppBusFactory.getAppBus().getResources().getImageIcon(Resources.DVECursos, "dialog.newframe.icon"));

		
		ButtonBarBuilder buttonBuilder = new ButtonBarBuilder();
		buttonBuilder.addGlue();
		buttonBuilder.addGriddedButtons(new JButton[] { okButton, cancelButton });
		buttonBuilder.addGlue();
		// Content sits in column 2 between 7dlu margins; rows 4, 6, 8, 10, 12 and 14 hold the name
		// label, name field, template label, list, separator and buttons, and the rows between
		// them are gaps. Changing the row spec means renumbering the cc.xy calls. The list row
		// starts at the smaller of its preferred height and 250dlu and takes any extra height.
		FormLayout layout = new FormLayout(
				"7dlu,max(pref;300):grow,7dlu",
				"pref,pref,7dlu,pref,3dlu,pref,7dlu,pref,3dlu,min(pref;250dlu):grow,7dlu,pref,3dlu,pref,7dlu");
		JPanel panel = new JPanel();
		panel.setLayout(layout);
		panel.add(titlePanel, cc.xyw(1, 1, 3));
		panel.add(new JSeparator(), cc.xyw(1, 2, 3));

		panel.add(factory.createSeparator(AppBusFactory.getStringCursos("dialog.newframe.nombre")), cc.xy(2, 4));
		panel.add(frameName, cc.xy(2, 6));
		
		panel.add(factory.createSeparator(AppBusFactory.getStringCursos("dialog.newframe.plantilla")), cc.xy(2, 8));
		panel.add(new JScrollPane(templateList), cc.xy(2, 10));

		panel.add(new JSeparator(), cc.xy(2, 12));
		panel.add(buttonBuilder.getPanel(), cc.xy(2, 14));

		jDialog.getContentPane().add(panel);

	}

	private void initComponents() {
		// Owned by the application frame and modal, so that frame takes no input while the dialog
		// is open.
		jDialog = new JDialog(AppContext.getInstance().getFrame(), true);
		jDialog.setTitle(AppBusFactory.getStringCursos("dialog.newframe.title"));
		jDialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		frameName = new JTextField();
		templateList = new JList();
		templateList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		okButton = new JButton(AppBusFactory.getStringCursos("common.guardar"));
		// Starts disabled; only checkDialogStatus enables it.
		okButton.setEnabled(false);
		cancelButton = new JButton(AppBusFactory.getStringCursos("common.cancelar"));

		templateList.setModel(buildTemplateListModel());
		// Runs before addListeners, so this preselection fires no status check and OK waits for a
		// name; if no such entry exists, the list is left with no selection.
		templateList.setSelectedValue("Plantilla_Basica", true);
	}

	/**
	 * An absent path, or one that is not a directory, gives an empty list, so OK can never be
	 * enabled.
	 */
	private ListModel buildTemplateListModel() {
		DefaultListModel model = new DefaultListModel();
		File templatesDir = new File(AppContext.getInstance().getCourseManager().getDirTemplates());
		if(!templatesDir.exists()  || !templatesDir.isDirectory())
			return model;
		
		File[] templatesList = FileUtilities.listFilesOrdered(templatesDir, new FileFilter() {
			public boolean  accept(File pathname) {
				// The match is case-insensitive, so an upper-case extension is accepted too.
				if(pathname.getName().toLowerCase().endsWith(".template"))
					return true;
				else 
					return false;
			}
		});
		for(int icont = 0; icont < templatesList.length; icont++) {
			// The pattern strips only a lower-case trailing extension, and its dot matches any
			// character; "Plantilla_Basica.template" is listed as "Plantilla_Basica", while
			// "X.TEMPLATE" keeps its full name.
			model.addElement(templatesList[icont].getName().replaceAll(".template$", ""));
		}
		return model;
	}

	/**
	 * Meaningful after the dialog has closed; OK_OPTION means the name and template getters
	 * describe an accepted choice.
	 */
	public int getReturnCode() {
		return returnCode;
	}

	public void showDialog() {
		jDialog.pack();
		SwingUtilities.centerOnParentAndShow(jDialog);
	}
	
	/**
	 * Both conditions must hold. A name that is empty or only spaces, for example "   ", or no
	 * selected row (index -1) leaves OK disabled.
	 */
	private void checkDialogStatus() {
		boolean activateOkButton = true;
		if(frameName.getText()==null || frameName.getText().trim().equals("")) {
			activateOkButton = false;
		}
		if(templateList.getSelectedIndex()==-1) {
			activateOkButton = false;
		}
		okButton.setEnabled(activateOkButton);
	}

	/**
	 * Trimmed here, so " intro " gives "intro", the same value the existence check builds the file
	 * name from.
	 */
	public String getFrameName() {
		return frameName.getText().trim();
	}

	public String getTemplateName() {
		// With no selection this yields "null.template"; the OK button rule keeps that from
		// happening on accept. A name listed with its extension, not in lower case, is the file
		// name already.
		String name = (String)templateList.getSelectedValue();
		return name != null && name.toLowerCase().endsWith(".template") ? name : name + ".template";
	}
}
