/*
 * Modal dialog for creating a frame. It asks for a frame name, a project and a template inside the
 * current workspace. Callers call showDialog, then read getReturnCode and, on OK, getFrameName,
 * getProjectName, getTemplateName and isWizardActive. Changing the workspace goes through the
 * overridden setProyectsHome, which reloads the path field and both lists. Every edit or template
 * choice runs checkDialogStatus, which keeps the OK button and the wizard checkbox in step with
 * the inputs.
 */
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
import javax.swing.JCheckBox;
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

public class NewFrameDialog extends FrameDialog {
  /**
   * Created in initComponents as a modal dialog owned by the main frame. This class builds, shows
   * and disposes of it.
   */
  private JDialog          jDialog;
  
  private JTextField       workspacePath;
  private JButton          changeWorkspaceButton;
  private JButton          okButton;
  private JButton          cancelButton;
  
  private JTextField       project;
  private JList            projectsList;
  private JTextField       frameName;
  private JList            templateList;
  private JCheckBox        checkWizard;

  
  
  /**
   * The order matters. The listeners call checkDialogStatus, which reads checkWizard, and
   * checkWizard only exists after buildContent. Because listeners are added last, the template
   * preselected during construction does not run the check early.
   */
  public NewFrameDialog() {
    super();   
    buildContent();
    addListeners();
  }
  private void addListeners() {
    
    // Cancel leaves returnCode at CANCEL_OPTION, which is 0. Closing the window does the same.
    cancelButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jDialog.setVisible(false);
        jDialog.dispose();
      }
    });
    
    jDialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);    
    okButton.addActionListener(new ActionListener() {      
      public void actionPerformed(ActionEvent e) {
        // returnCode is set before the dialog closes, so a caller reading getReturnCode after
        // showDialog sees OK.
        returnCode = OK_OPTION;      
        jDialog.setVisible(false);
        jDialog.dispose();      
      }
    });
    changeWorkspaceButton.addActionListener(new ActionListener() {      
      public void actionPerformed(ActionEvent e) {
        // On ERROR_OPTION an error message is shown and the workspace is kept. On OK_OPTION the
        // new folder is applied and the lists reload. Any other result changes nothing.
        ProyectsHomeDialog dialog = new ProyectsHomeDialog();
        dialog.showDialog();
        if (dialog.getReturnCode() == ProyectsHomeDialog.ERROR_OPTION) { 
          JDialog error = new ErrorDialog(AppBusFactory.getStringEscenas("frame.err0.desc"), 
                          AppBusFactory.getStringEscenas("frame.err0.title")).getJDialog();
          SwingUtilities.centerOnParentAndShow(error);
          error.dispose();
        } else if (dialog.getReturnCode() == ProyectsHomeDialog.OK_OPTION){
          // Establece el nuevo directorio de trabajo
          setProyectsHome(dialog.getProyectsHome());
        }
      }
    });
    
    // The list works as a picker: it copies the chosen name into the project field and then clears
    // its selection, so the same name can be picked again. Clearing fires this listener once more
    // with no selection, and the null check skips that call.
    projectsList.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        if (projectsList.getSelectedValue() != null) {
          project.setText((String)projectsList.getSelectedValue());
        }
        projectsList.clearSelection();
      }
    });
    
    templateList.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        checkDialogStatus();        
      }
    });
    // Plain text fields report typing through insertUpdate and removeUpdate, so changedUpdate has
    // no work to do.
    project.getDocument().addDocumentListener(new DocumentListener() {
      public void changedUpdate(DocumentEvent e) {
      }
      public void insertUpdate(DocumentEvent e) {
        checkDialogStatus();
      }
      public void removeUpdate(DocumentEvent e) {
        checkDialogStatus();
      }
    });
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
   * initComponents has to run first, because the panels below place the components it creates.
   */
  private void buildContent() {
    initComponents();     
    DefaultComponentFactory factory = DefaultComponentFactory.getInstance();
    // Construye el contenido del panel superior
    CellConstraints cc = new CellConstraints();

    JPanel titlePanel = buildTitlePanel(AppBusFactory.getStringEscenas("frame.info0.title"),
                                    AppBusFactory.getStringEscenas("frame.info0.desc"),
                                    "wizard-newframe.png");  
    
    // Panel de seleccion de directorio de trabajo
    FormLayout workspaceLayout = new FormLayout(  
        "pref:grow,3dlu,pref",      
        "pref");    
    // The separator column grows and the change-folder button keeps its preferred width.
    JPanel workspacePanel = new JPanel();    
    workspacePanel.setLayout(workspaceLayout);    
    workspacePanel.add(factory.createSeparator( AppBusFactory.getStringEscenas("frame.directoriotrabajo")), cc.xy(1,1));
    workspacePanel.add(changeWorkspaceButton, cc.xy(3,1));
    // Panel de resto de componentes
    
    ButtonBarBuilder buttonBuilder = new ButtonBarBuilder();
    // Glue on both sides centres the OK and Cancel buttons in the bar.
    buttonBuilder.addGlue();
    buttonBuilder.addGriddedButtons(new JButton[] {
      okButton, cancelButton
    });
    buttonBuilder.addGlue();
    
    
    // Build the layout contents
    FormLayout contentLayout = new FormLayout(
        
        "7dlu,max(pref;300):grow,7dlu",
        
        "pref,pref,7dlu," +                      // Espacio disponible para el jpanel superior
        "pref,3dlu,pref,7dlu," +                 // Directorio de trabajo
        "pref,3dlu,pref,7dlu," +                 // Nombre de la escena
        "pref,3dlu,pref," +                      // Separador y texto de proyecto
        "3dlu,min(pref;250dlu):grow,3dlu,pref," +  // Lista de proyectos y separador de plantillas
        "3dlu,min(pref;250dlu):grow,7dlu,7dlu," + // Lista de plantillas y asistente
        "pref,pref,3dlu,pref,7dlu");             // Botones
        
    JPanel contentPanel = new JPanel();
    contentPanel.setLayout(contentLayout);
    
    contentPanel.add(titlePanel,                                cc.xyw(1,1,3));
    contentPanel.add(new JSeparator(),                          cc.xyw(1,2,3));
    contentPanel.add(workspacePanel,                            cc.xy(2,4));
    contentPanel.add(workspacePath,                             cc.xy(2,6));
    contentPanel.add(factory.createSeparator(AppBusFactory.getStringEscenas("frame.nombre")),   cc.xy(2,8));
    contentPanel.add(frameName,                                 cc.xy(2,10));     
    contentPanel.add(factory.createSeparator(AppBusFactory.getStringEscenas("frame.proyecto")), cc.xy(2,12));
    contentPanel.add(project,                                   cc.xy(2,14));   
    contentPanel.add(new JScrollPane(projectsList),             cc.xy(2,16));
    contentPanel.add(factory.createSeparator(AppBusFactory.getStringEscenas("frame.plantilla")), cc.xy(2,18));
    contentPanel.add(new JScrollPane(templateList),             cc.xy(2,20));
    // Starts selected but hidden. checkDialogStatus shows it only for templates that offer a
    // wizard.
    checkWizard = new JCheckBox();
    checkWizard.setSelected(true);
    checkWizard.setVisible(false);
    checkWizard.setText("Asistente");
    contentPanel.add(checkWizard,                               cc.xy(2, 22));
    contentPanel.add(new JSeparator(),                          cc.xy(2, 24));
    contentPanel.add(buttonBuilder.getPanel(),                  cc.xy(2, 26));    
    
    jDialog.getContentPane().add(contentPanel);
  }
  
  private void initComponents() {    
    // Modal, so the dialog blocks input to the main frame while it is open.
    jDialog = new JDialog(DVE.getInstance().getMainFrame(), true);    
    jDialog.setTitle(AppBusFactory.getStringEscenas("frame.tit0"));
    jDialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    
    
    workspacePath = new JTextField();
    // Display only; the path changes through the change-folder button.
    workspacePath.setEnabled(false);    
    frameName = new JTextField(); 
    project = new JTextField();     
    
    projectsList = new JList();    
    projectsList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);    
    templateList = new JList();    
    templateList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    
    okButton = new JButton(AppBusFactory.getStringEscenas("common.ok"));
    // Stays disabled until checkDialogStatus finds a frame name, a project and a template.
    okButton.setEnabled(false);
    
    cancelButton = new JButton(AppBusFactory.getStringEscenas("common.cancel"));
    changeWorkspaceButton = new JButton(AppBusFactory.getStringEscenas("frame.cambiardirectorio"));
    changeWorkspaceButton.setFocusable(false);   
    
    // Runs after the fields above exist. getProyectsHome may call the overridden setProyectsHome,
    // which calls loadWorkspaceData again and writes to these same fields.
    loadWorkspaceData();
    setCurrentProyect(projectsList);
    // The project list listener is not registered yet, so the current project's name is copied
    // into the field here.
    project.setText(getCurrentProyect());    
    templateList.setModel(buildTemplateListModel());  
    // Preselects this template if the list has it. Otherwise nothing is selected and OK stays
    // disabled.
    templateList.setSelectedValue("Plantilla_Basica", true); 
  }
  
  /**
   * Refreshes the path field, the project list and the template list from the current workspace.
   * It runs at construction and after every workspace change.
   */
  private void loadWorkspaceData() {
    workspacePath.setText(getProyectsHome());
    projectsList.setModel(buildProjectListModel());
    templateList.setModel(buildTemplateListModel());
    templateList.setSelectedValue("Plantilla_Basica", true);
  }

  /**
   * Lists files ending in .template, in any case, under workspace/templates/xml, with the suffix
   * removed: Basic.template is shown as Basic. getTemplateName adds the suffix back.
   */
  private ListModel buildTemplateListModel() {
    DefaultListModel model = new DefaultListModel();
    File templatesDir = new File(getProyectsHome() == null? "" : getProyectsHome() + File.separator + "templates" + File.separator + "xml");
    if (templatesDir.exists() && templatesDir.isDirectory()) {
      File[] templatesList = FileUtilities.listFilesOrdered(templatesDir, new FileFilter() {
        public boolean accept(File pathname) {
          if (pathname.getName().toLowerCase().endsWith(".template"))
          return true;
          return false;
        }
      });
      for (int icont = 0; icont < templatesList.length; icont++) {
        model.addElement(templatesList[icont].getName().replaceAll(".template$", ""));
      }
      return model;
    } else {
      return model;
    }
  }

  @Override
  protected void setProyectsHome(String systemHome) {
    super.setProyectsHome(systemHome);
    // The lists are reloaded on every workspace change, whether it comes from the fallback search,
    // the change-folder button or showDialog.
    loadWorkspaceData();
  }
  
  @Override
  public int getReturnCode(){
    return returnCode;    
  }
  /**
   * If no workspace can be found, the user is asked for one first. If that dialog does not end
   * with OK, an error is shown, returnCode becomes CANCEL_OPTION and the frame dialog never opens.
   */
  public void showDialog() {
    // Copruebo si se ha cargado un directorio de trabajo valido
    if (getProyectsHome() == null) {
      // Si no se ha cargado todavia lanzo un dialog de configuracion
      ProyectsHomeDialog dialog = new ProyectsHomeDialog();
      dialog.showDialog();
      if (dialog.getReturnCode() != ProyectsHomeDialog.OK_OPTION) {
        // El usuario no ha especificado un directorio y por tanto:
        String msg = AppBusFactory.getStringEscenas("frame.msg0");
        // An ERROR_OPTION result uses a different message from a plain cancel.
        if (dialog.getReturnCode() == ProyectsHomeDialog.ERROR_OPTION) {
          msg = AppBusFactory.getStringEscenas("frame.msg1");
        }
        JDialog error = new ErrorDialog(msg, AppBusFactory.getStringEscenas("frame.msg2")).getJDialog();
        SwingUtilities.centerOnParentAndShow(error);
        error.dispose();
        returnCode = CANCEL_OPTION;
        return;
      } else {
        // This reloads the lists before pack, so the dialog is sized with their contents.
        setProyectsHome(dialog.getProyectsHome());
      }
    }
    
    jDialog.pack();
    SwingUtilities.centerOnParentAndShow(jDialog);
  }
  /**
   * Enables the OK button only when a frame name, a project and a template
   * are set, and shows the wizard option if the selected template has one.
   */
  private void checkDialogStatus() {
    boolean activateOkButton = true;
    // A name made only of spaces counts as missing, because it is trimmed before the empty check.
    if (frameName.getText() == null || 
        frameName.getText().trim().equals("")) {
      activateOkButton = false;
    } 
    if (project.getText() == null ||
        project.getText().trim().equals("")) {
      activateOkButton = false;
    }
    if (templateList.getSelectedIndex() == -1) {
      activateOkButton = false;
    }
    okButton.setEnabled(activateOkButton);
    
    // The checkbox visibility follows the currently selected template, so switching to a template
    // without a wizard hides it again.
    checkWizard.setVisible(hasWizard());
  }
  
  /**
   * Names are compared with the list entries as displayed, without the .template suffix. While
   * this is null, no template offers a wizard.
   */
  private String[] templateNamesWithWizard = null;
  public void setTemplateNamesWithWizard(String[] templateNamesWithWizard) {
    this.templateNamesWithWizard = templateNamesWithWizard;
  }
  private boolean hasWizard() {
    if (templateNamesWithWizard == null) 
      return false;
    for (int i = 0; i < templateNamesWithWizard.length; i++) {
      String templateName = templateNamesWithWizard[i];
      // With nothing selected, the selected value is null and no name matches.
      if (templateName.equals(templateList.getSelectedValue()))
        return true;
    }
    return false;
      
  }
  
  public boolean isWizardActive() {
    // A hidden checkbox counts as off, even though it starts out selected.
    return checkWizard.isVisible() && checkWizard.isSelected();
  }
  
  
  public String getProjectName() {
    // Returned as typed, without trimming, unlike the frame name.
    return project.getText();
  }
  
  public String getFrameName() {
    return frameName.getText().trim();
  }
  public String getTemplateName() {
    // Adds back the suffix that buildTemplateListModel removed, so Basic becomes Basic.template.
    return (String) templateList.getSelectedValue() + ".template";
  }
}
