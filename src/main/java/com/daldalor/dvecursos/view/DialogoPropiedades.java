/*
 * Builds a modal properties dialog for the open course with two tabs: a description field for the
 * course header and a property sheet for the project data. The constructor reads the course
 * manager's data, builds the components and wires the listeners, and showDialog must be called
 * afterwards to display it. Saving, by the Save button or by closing the window, copies the header
 * with the edited description and executes a SetConfigurationsCommand holding the old and new
 * header and project data; Cancel closes without saving. With no course open, both tabs show an
 * error label.
 */
package com.daldalor.dvecursos.view;

import com.jgoodies.forms.builder.ButtonBarBuilder;
import com.jgoodies.forms.factories.DefaultComponentFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.daldalor.dve2.util.SwingUtilities;
import com.daldalor.dvecursos.domain.DVEHeader;
import com.daldalor.dvecursos.domain.ProjectData;
import com.daldalor.dvecursos.model.AppContext;
import com.daldalor.dvecursos.model.CourseUndoableEdit;
import com.daldalor.dvecursos.model.commands.SetConfigurationsCommand;
import com.daldalor.dvecursos.propertypanel.Property;
import com.daldalor.dvecursos.propertypanel.PropertyHelper;
import com.daldalor.dvecursos.propertypanel.PropertySheetPanel;
import com.daldalor.launcher.appbus.AppBusFactory;
import com.daldalor.launcher.appbus.Resources;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Collection;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

public class DialogoPropiedades {
    private JDialog dialog;

    private JTextField descriptionField;

    private JButton saveButton;

    private JButton cancelButton;

    private JPanel coursePanel;

    private JPanel projectPanel;

    // Componentes de información que manejamos:
    private ProjectData newProjectData;

    // el viejo es de solo lectura
    private DVEHeader oldCourseData;

    private ProjectData oldProjectdata;

    /**
     * Order matters: initComponents reads oldCourseData and newProjectData set by loadData, and
     * addListeners needs the buttons and dialog that buildContent creates.
     */
    public DialogoPropiedades() {
        loadData();
        buildContent();
        addListeners();
    }

    private void addListeners() {
        saveButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                saveData();
                dialog.setVisible(false);
                dialog.dispose();
            }
        });
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dialog.setVisible(false);
                dialog.dispose();
            }
        });
        // This replaces the DISPOSE_ON_CLOSE set in initComponents, so closing from the title bar
        // goes through windowClosing below and saves just as the Save button does.
        dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        dialog.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                saveData();
                dialog.setVisible(false);
                dialog.dispose();
            }
        });
    }

    private void buildContent() {
        initComponents();
        CellConstraints cc = new CellConstraints();

        JTabbedPane tabbedPane = new JTabbedPane();
        tabbedPane.add(AppBusFactory.getStringCursos("configuration.curso"),
                coursePanel);
        tabbedPane.add(AppBusFactory.getStringCursos("configuration.proyecto"),
                projectPanel);

        // A 7dlu margin sits on each side of a content column at least 250dlu wide; the rows hold
        // the title, a separator, a growing row for the tabs, then a separator and the buttons,
        // with 7dlu gaps.
        FormLayout layout = new FormLayout("7dlu, max(250dlu;pref), 7dlu",
                "pref,pref,7dlu, fill:p:g(1), 7dlu, p, 7dlu, p, 7dlu");

        ButtonBarBuilder buttonBuilder = new ButtonBarBuilder();
        // Glue on both sides centres the buttons, and addGriddedButtons gives them a common width.
        buttonBuilder.addGlue();
        buttonBuilder.addGriddedButtons(new JButton[] { saveButton, cancelButton });
        buttonBuilder.addGlue();

        dialog.getContentPane().setLayout(layout);
        // The title and the top separator span all three columns to the dialog edges, while the
        // tabs, lower separator and buttons stay in column 2 inside the margins.
        dialog.getContentPane().add(SwingUtilities.buildTitlePanel(
                 AppBusFactory.getStringCursos("configuration.titulo"),
                 AppBusFactory.getStringCursos("configuration.subtitulo"),
                 AppBusFactory.getAppBus().getResources().getImageIcon(Resources.DVECursos, "dialog.configuration.icon")), cc.xyw(1, 1, 3));
        dialog.getContentPane().add(new JSeparator(), cc.xyw(1, 2, 3));
        dialog.getContentPane().add(tabbedPane, cc.xy(2, 4));
        dialog.getContentPane().add(new JSeparator(), cc.xywh(2, 6, 1, 1, "fill,center"));
        dialog.getContentPane().add(buttonBuilder.getPanel(), cc.xy(2, 8));
    }

    private void initComponents() {
        // Modal and owned by the application frame, so the frame takes no input while the dialog
        // is showing.
        dialog = new JDialog(AppContext.getInstance().getFrame(), true);
        dialog.setTitle(AppBusFactory.getStringCursos("configuration.properties"));
        dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

        // With no open course, both tabs show only an error label and descriptionField stays null.
        if (AppContext.getInstance().getCourseManager() != null) {
            CellConstraints cc = new CellConstraints();
            // One row between 7dlu paddings: a right-aligned label, a 3dlu gap and the field in a
            // column that takes the extra width.
            FormLayout layout = new FormLayout("7dlu,right:pref,3dlu,left:pref:grow,7dlu", "7dlu,pref,7dlu");
            DefaultComponentFactory factory = DefaultComponentFactory
                    .getInstance();

            descriptionField = new JTextField(oldCourseData.description);
            coursePanel = new JPanel();
            coursePanel.setLayout(layout);
            coursePanel.add(factory.createLabel(AppBusFactory
                    .getStringCursos("configuration.description")
                    + ":"), cc.xy(2, 2));
            coursePanel.add(descriptionField, cc.xywh(4, 2, 1, 1, "fill,center"));
        } else {
            coursePanel = new JPanel();
            coursePanel.add(new JLabel(AppBusFactory.getStringCursos("configuration.errorsinframe")));
        }

        if (AppContext.getInstance().getCourseManager() != null) {
            PropertySheetPanel sheetPanel = new PropertySheetPanel();
            sheetPanel.setMode(PropertySheetPanel.VIEW_AS_CATEGORIES);
            sheetPanel.setPreferredSize(new Dimension(200, 340));
            sheetPanel.setDescriptionVisible(true);

            // The properties come from newProjectData, not from the manager's own instance.
            Collection properties = PropertyHelper
                    .getProperties(newProjectData);
            // Passing a zero-length Property array makes toArray return a Property[], so the cast
            // succeeds.
            sheetPanel.setProperties((Property[]) properties
                    .toArray(new Property[0]));
            projectPanel = sheetPanel;
        } else {
            projectPanel = new JPanel();
            projectPanel.add(new JLabel(AppBusFactory.getStringCursos("configuration.errorsinframe")));
        }

        saveButton = new JButton(AppBusFactory.getStringCursos("common.guardar"));
        cancelButton = new JButton(AppBusFactory.getStringCursos("common.cancelar"));
    }

    /**
     * Must be called after construction, which builds the dialog but does not show it; pack sizes
     * it from the form layout first.
     */
    public void showDialog() {
        dialog.pack();
        SwingUtilities.centerOnParentAndShow(dialog);
    }

    // Carga de datos en los componentes al inicializar el componente
    private void loadData() {
        if (AppContext.getInstance().getCourseManager() != null) {
            // oldProjectdata keeps the manager's own object, while newProjectData is a separate
            // ProjectData constructed from it, so the command gets distinct before and after
            // values.
            oldProjectdata = AppContext.getInstance().getCourseManager()
                    .getProjectData();
            newProjectData = new ProjectData(AppContext.getInstance()
                    .getCourseManager().getProjectData());
            oldCourseData = (DVEHeader) AppContext.getInstance()
                    .getCourseManager().getCourse().Header;
        }
    }

    // Guardado de datos desde los componentes al aceptar
    private void saveData() {
        CourseUndoableEdit command;
        if (AppContext.getInstance().getCourseManager() != null) {
            // The header is copied so oldCourseData keeps its values and only the copy gets the
            // edited description; descriptionField is read only in this branch because it stays
            // null when no course is open.
            DVEHeader newCourseData = new DVEHeader(oldCourseData);
            newCourseData.description = descriptionField.getText();
            command = new SetConfigurationsCommand(oldProjectdata,
                    newProjectData, oldCourseData, newCourseData);
        } else {
            // With no course the command still runs, with null for all four values.
            command = new SetConfigurationsCommand(null, null, null, null);
        }
        command.execute();
    }

}
