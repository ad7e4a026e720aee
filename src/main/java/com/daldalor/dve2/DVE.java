/*
 * Runs the scene editor's main window as a single shared instance and keeps track of the documents
 * (DaldalorData) open in it. launch creates the instance and startup builds the menus, toolbars,
 * tree, property and library panels and the tabbed work area around a MainFrame. openFrameList
 * holds the open documents in tab order and daldalorData is the current one; refreshFrameListMenu
 * rebuilds the tabs and the "Ventanas" menu from that list after every change of the current
 * document. newFrame and saveFrame lay out project folders and copy templates before handing the
 * file to openFrame. closeFrame and shutdown ask about unsaved changes first, and frameWizards
 * records which documents have a wizard.
 */
package com.daldalor.dve2;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.l2fprod.common.propertysheet.PropertySheetPanel;
import com.daldalor.dve2.data.DaldalorData;
import com.daldalor.dve2.gui.ErrorDialog;
import com.daldalor.dve2.gui.FontToolbar;
import com.daldalor.dve2.gui.FrameToolbar;
import com.daldalor.dve2.gui.MainFrame;
import com.daldalor.dve2.gui.events.EventListPresenter;
import com.daldalor.dve2.gui.library.LibraryPresenter;
import com.daldalor.dve2.gui.tabbedpane.DVETitledTab;
import com.daldalor.dve2.util.FileUtilities;
import com.daldalor.dve2.util.SwingUtilities;
import com.daldalor.dve2.wizards.WizardCompletarModel;
import com.daldalor.dve2.wizards.WizardModel_I;
import com.daldalor.dvecursos.ui.progresspanel.InfiniteProgressTask;
import com.daldalor.launcher.appbus.AppBusFactory;
import com.daldalor.lib.gui.MResource;
import com.daldalor.lib.util.AssetBase_io;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.UIManager;

import net.infonode.tabbedpanel.TabDragEvent;
import net.infonode.tabbedpanel.TabEvent;
import net.infonode.tabbedpanel.TabListener;
import net.infonode.tabbedpanel.TabRemovedEvent;
import net.infonode.tabbedpanel.TabStateChangedEvent;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

/**
 * Controller behind the editor window, reached through getInstance once launch has run; its
 * instance methods work on the list of open documents and the current one.
 */
public class DVE {

    /**
     * wizard del frame actual, el de frameWizards
     */
    private WizardModel_I wizard = null;

    /**
     * wizard de cada frame abierto que tiene uno: el que nombra su parámetro "wizard" o el que
     * newFrame le ha dado
     */
    private final HashMap frameWizards = new HashMap();

    

    /**
     * Shared logger, also used by the inner DVEResourceBundle for missing-string warnings.
     */
    private static final Logger logger = Logger.getLogger(DVE.class);

    /**
     * Set once by launch and never reset, so getInstance returns null only before launch.
     */
    private static DVE dveInstance;

    /**
     * Built in startup; null until then, so no instance method that touches the window may run
     * before launch.
     */
    private MainFrame mainFrame;

    /**
     * Current document, or null when none is open; after refreshFrameListMenu a non-null value is
     * always also in openFrameList, because that method adds it when it is missing.
     */
    private DaldalorData daldalorData;
    
    /**
     * Lista de objetos DaldalorData abiertos
     */
    private ArrayList openFrameList = new ArrayList();

    /**
     * listado con el menú de activación de frames
     */
    private JMenu frameListMenu;

    /**
     * Aplicación que no utiliza su propio Main
     */
    private static boolean notAlone;
    
    /**
     * Set only by newFrame and read and cleared by the next openFrame task, so it affects at most
     * one opened document.
     */
    private static boolean autoShowWizard = false;

    /**
     * Returns the list itself, not a copy, so any change a caller makes also changes the tabs and
     * menu built on the next refreshFrameListMenu.
     */
    public ArrayList getOpenFrameList() {
        return openFrameList;
    }

    // Singlenton behaviour
    public static DVE getInstance() {
        // Null until launch has run; launch stores the instance before calling startup, which is
        // why startup itself can call getInstance.
        return dveInstance;
    }

    /**
     * notAlone is set before launch so that startup skips the logging, exception-handler and
     * look-and-feel setup.
     */
    public static void launchNotAlone() {
    	
        notAlone = true;
        // An empty argument array is passed because startup does not read its arguments.
        launch(new String[0]);
    }

    public static boolean isAlone() {
        // True unless launchNotAlone was used to start the editor.
        return !notAlone;
    }

    /**
     * Creates the one instance and builds its window; a second call throws instead of building
     * another window.
     */
    public static void launch(String[] args) {

        // A second launch is refused: it is logged and the exception is thrown, so the instance
        // is kept.
        if (dveInstance != null) {

            logger.fatal("La aplicaci\u00f3n ya ha sido lanzada previamente");
            throw new RuntimeException("La aplicaci\u00f3n ya ha sido lanzada previamente");
        }

        // The instance is stored before startup runs because startup and its menu code call
        // DVE.getInstance() and need this object back.
        dveInstance = new DVE();

        dveInstance.startup(args);
    }

    /**
     * Private so that launch is the only way to create the instance.
     */
    private DVE() {

    }
    
    /**
     * Returns the wizard of the current document, as last set by refreshFrameListMenu, openFrame,
     * newFrame or setWizard.
     */
    public WizardModel_I getWizard() {
    	return wizard;
    }
    
    /**
     * Sets only the current wizard, not frameWizards, so the next refreshFrameListMenu replaces it
     * with the wizard recorded for the current document.
     */
    public void setWizard(WizardModel_I wiz) {
    	this.wizard = wiz;
    }

    /**
     * Handler for exceptions that escape Swing event handling; it must stay public and static with
     * a public handle(Throwable), since the event thread creates it by class name.
     */
    public static class AWTExceptionHandler {

        private static final Logger log = Logger.getLogger(AWTExceptionHandler.class);

        /**
         * Older JDK event dispatch threads read this system property, create the named class
         * through its no-argument constructor and pass uncaught exceptions to handle.
         */
        public static void register() {

            System.setProperty("sun.awt.exception.handler", AWTExceptionHandler.class.getName());
        }

        public void handle(Throwable ex) {

            // The full exception goes only to the log; the user sees a generic message and title
            // read through AppBusFactory.
            log.error("Excepci\u00f3n no recogida en la aplicaci\u00f3n", ex);
            JDialog error = new ErrorDialog(AppBusFactory.getStringEscenas("common.err0.desc"), AppBusFactory
                    .getStringEscenas("common.err0.title")).getJDialog();
            SwingUtilities.centerOnParentAndShow(error);
            // The dialog is disposed as soon as centerOnParentAndShow returns, so a new one is
            // built for every uncaught exception.
            error.dispose();
        }
    }

    /**
     * Builds the whole main window in one pass; process-wide settings are changed only when the
     * editor runs on its own.
     */
    private void startup(String[] args) {

        if (isAlone()) {

            // Logging is configured from a properties file on the classpath before anything else
            // logs.
            PropertyConfigurator.configure(this.getClass().getResource("/com/daldalor/dve2/resources/log.properties"));

            AWTExceptionHandler.register();

            // The bundled Office 2003 look and feel is tried first; the system look and feel is
            // used only if that fails, and a failure of both is just logged, leaving the default.
            boolean lookAndFeelSet = false;
            try {

                UIManager.setLookAndFeel("org.fife.plaf.Office2003.Office2003LookAndFeel");
                lookAndFeelSet = true;
            } catch (Exception e) {

                logger.error("No ha podido cargarse el Look & Feel incorporado", e);
            }

            if (!lookAndFeelSet) {

                try {

                    UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
                } catch (Exception e) {

                    logger.error("No ha podido cargarse el Look & Feel del sistema", e);
                }
            }

        }

        // ///////////////////////////////////////////////////////////
        // Creación del Frame //
        // ///////////////////////////////////////////////////////////
        mainFrame = new MainFrame(AppBusFactory.getStringEscenas("frame.title") + " " + DVE.getInstance().getVersionString());

        // ///////////////////////////////////////////////////////////
        // Creación de menuBar //
        // ///////////////////////////////////////////////////////////
        JMenuBar jMenuBar = new JMenuBar();

        // Each menu item is built from an action in the MainFrame action map, so its text, icon
        // and enabled state follow that action and one action serves menu and toolbar alike.
        JMenu menuFrame = new JMenu(AppBusFactory.getStringEscenas("frame.file"));
        menuFrame.add(new JMenuItem((AbstractAction) mainFrame.getActionMap().get("newframe")));
        menuFrame.add(new JMenuItem((AbstractAction) mainFrame.getActionMap().get("openframe")));
        menuFrame.addSeparator();
        menuFrame.add(new JMenuItem((AbstractAction) mainFrame.getActionMap().get("closeframe")));
        menuFrame.add(new JMenuItem((AbstractAction) mainFrame.getActionMap().get("saveframe")));
        menuFrame.add(new JMenuItem((AbstractAction) mainFrame.getActionMap().get("savefileframe")));
        menuFrame.addSeparator();
        menuFrame.add(new JMenuItem((AbstractAction) mainFrame.getActionMap().get("runframe")));
        menuFrame.addSeparator();
        menuFrame.add(new JMenuItem((AbstractAction) mainFrame.getActionMap().get("propertiesframe")));
        menuFrame.addSeparator();
        menuFrame.add(new JMenuItem((AbstractAction) mainFrame.getActionMap().get("exit")));
        jMenuBar.add(menuFrame);

        menuFrame = new JMenu(AppBusFactory.getStringEscenas("frame.edicion"));
        menuFrame.add(new JMenuItem((AbstractAction) mainFrame.getActionMap().get("undo")));
        menuFrame.add(new JMenuItem((AbstractAction) mainFrame.getActionMap().get("redo")));
        menuFrame.addSeparator();
        menuFrame.add(new JMenuItem((AbstractAction) mainFrame.getActionMap().get("cut")));
        menuFrame.add(new JMenuItem((AbstractAction) mainFrame.getActionMap().get("copy")));
        menuFrame.add(new JMenuItem((AbstractAction) mainFrame.getActionMap().get("paste")));
        menuFrame.addSeparator();
        menuFrame.add(new JMenuItem((AbstractAction) mainFrame.getActionMap().get("deletegraphicobject")));
        menuFrame.add(new JMenuItem((AbstractAction) mainFrame.getActionMap().get("deletecard")));
        menuFrame.add(new JMenuItem((AbstractAction) mainFrame.getActionMap().get("deletepanel")));
        jMenuBar.add(menuFrame);

        JMenu menuView = new JMenu(AppBusFactory.getStringEscenas("frame.view"));
        // A check-box item, so it can show whether element borders are currently drawn.
        JCheckBoxMenuItem showElementBorders = new JCheckBoxMenuItem((AbstractAction) mainFrame.getActionMap().get(
                "toggleshowborders"));
        menuView.add(showElementBorders);
        menuView.add(new JMenuItem((AbstractAction) mainFrame.getActionMap().get("viewxml")));
        menuView.add(new JMenuItem((AbstractAction) mainFrame.getActionMap().get("refreshcurrentframe")));
        jMenuBar.add(menuView);

        // Keeps the check box in step when the main frame's showElementBorders property changes
        // through any route, not only this menu.
        DVE.getInstance().getMainFrame().addPropertyChangeListener("showElementBorders", new PropertyChangeListener() {

            public void propertyChange(PropertyChangeEvent evt) {
                showElementBorders.setSelected(((Boolean) evt.getNewValue()).booleanValue());
            }
        });
        // Sets the check box's first state, since the listener above fires only on later changes.
        showElementBorders.setSelected(DVE.getInstance().getMainFrame().isShowElementBorders());

        menuFrame = new JMenu(AppBusFactory.getStringEscenas("frame.insertar"));
        menuFrame.add(new JMenuItem((AbstractAction) mainFrame.getActionMap().get("addimage")));
        menuFrame.add(new JMenuItem((AbstractAction) mainFrame.getActionMap().get("addlabel")));
        menuFrame.add(new JMenuItem((AbstractAction) mainFrame.getActionMap().get("addinternaltext")));
        menuFrame.add(new JMenuItem((AbstractAction) mainFrame.getActionMap().get("addinternalrtftext")));
        menuFrame.add(new JMenuItem((AbstractAction) mainFrame.getActionMap().get("addexternaltext")));
        menuFrame.add(new JMenuItem((AbstractAction) mainFrame.getActionMap().get("addembeddedaudio")));
        menuFrame.add(new JMenuItem((AbstractAction) mainFrame.getActionMap().get("addembeddedvideo")));
        menuFrame.addSeparator();
        menuFrame.add(new JMenuItem((AbstractAction) mainFrame.getActionMap().get("addgenericmedia")));
        menuFrame.add(new JMenuItem((AbstractAction) mainFrame.getActionMap().get("addcontainer")));
        menuFrame.add(new JMenuItem((AbstractAction) mainFrame.getActionMap().get("addpanel")));
        menuFrame.addSeparator();
        menuFrame.add(new JMenuItem((AbstractAction) mainFrame.getActionMap().get("newcard")));
        jMenuBar.add(menuFrame);

        menuFrame = new JMenu(AppBusFactory.getStringEscenas("frame.elemento"));
        menuFrame.add(new JMenuItem((AbstractAction) mainFrame.getActionMap().get("converttortf")));
        menuFrame.add(new JMenuItem((AbstractAction) mainFrame.getActionMap().get("convertfromgenericmedia")));
        menuFrame.add(new JMenuItem((AbstractAction) mainFrame.getActionMap().get("converttogenericmedia")));
        menuFrame.addSeparator();
        menuFrame.add(new JMenuItem((AbstractAction) mainFrame.getActionMap().get("movetofront")));
        menuFrame.add(new JMenuItem((AbstractAction) mainFrame.getActionMap().get("movetoback")));
        menuFrame.addSeparator();
        menuFrame.add(new JMenuItem((AbstractAction) mainFrame.getActionMap().get("previouscard")));
        menuFrame.add(new JMenuItem((AbstractAction) mainFrame.getActionMap().get("nextcard")));
        jMenuBar.add(menuFrame);

        // Starts disabled and empty; refreshFrameListMenu fills it with one check item per open
        // document and enables it while at least one is open.
        frameListMenu = new JMenu("Ventanas");        
        frameListMenu.setEnabled(false);
        jMenuBar.add(frameListMenu);

        menuFrame = new JMenu(AppBusFactory.getStringEscenas("frame.ayuda"));
        menuFrame.add(new JMenuItem((AbstractAction) mainFrame.getActionMap().get("showhelp")));
        menuFrame.add(new JMenuItem((AbstractAction) mainFrame.getActionMap().get("showaboutdialog")));
        jMenuBar.add(menuFrame);

        // The menu bar is installed only after every menu has been added.
        mainFrame.setJMenuBar(jMenuBar);

        // ///////////////////////////////////////////////////////////
        // Creación de la barra de botones //
        // ///////////////////////////////////////////////////////////
        mainFrame.toolbar = new FrameToolbar();
        // The toolbar is kept in a MainFrame field as well as added to the window, so other code
        // can reach it through the frame.
        mainFrame.getContentPane().add(mainFrame.toolbar, BorderLayout.NORTH);

        // ///////////////////////////////////////////////////////////
        // Creación de paneles y jerarquía de componentes //
        // ///////////////////////////////////////////////////////////
        /**
         * Panel jTree (izquierda, superior)
         */
        JScrollPane jTreeSrollPane = new JScrollPane(mainFrame.jTree);
        // Preferred sizes only guide the split panes' first layout; users can still drag the
        // dividers.
        jTreeSrollPane.setPreferredSize(new Dimension(180, 200));

        /**
         * Panel de propiedades (izquierda, inferior)
         */
        mainFrame.propertySheetPanel = new PropertySheetPanel();
        // Two property sheets are created, both listing properties grouped by category; only
        // propertySheetPanel is placed in the tab pane here.
        mainFrame.propertySheetPanel.setMode(PropertySheetPanel.VIEW_AS_CATEGORIES);
        mainFrame.propertySheetPanel.setPreferredSize(new Dimension(200, 200));

        mainFrame.daldalorPropertySheetPanel = new PropertySheetPanel();
        mainFrame.daldalorPropertySheetPanel.setMode(PropertySheetPanel.VIEW_AS_CATEGORIES);
        mainFrame.daldalorPropertySheetPanel.setPreferredSize(new Dimension(200, 200));

        mainFrame.eventListPanel = new EventListPresenter();

        // Attributes and events share one tab pane, placed above the library panel in the lower
        // split.
        JTabbedPane propertyTabbedPane = new JTabbedPane();
        propertyTabbedPane.add(AppBusFactory.getStringEscenas("frame.atributos"), mainFrame.propertySheetPanel);
        propertyTabbedPane.add(AppBusFactory.getStringEscenas("frame.eventos"), mainFrame.eventListPanel.getContent());

        /**
         * Panel de librerías (izquierda, inferior)
         */
        mainFrame.libraryPresenter = new LibraryPresenter();

        /**
         * Panel del árbol, propiedades y librerías
         */

        // ----- Creación del splitpane inferior
        JSplitPane jSplitPaneInferior = new JSplitPane(JSplitPane.VERTICAL_SPLIT, propertyTabbedPane, mainFrame.libraryPresenter.getContent());

        jSplitPaneInferior.setBorder(BorderFactory.createEmptyBorder());
        // One-touch arrows let the user collapse either side of each split with one click.
        jSplitPaneInferior.setOneTouchExpandable(true);

        // ----- Creación del splitpane superior
        JSplitPane jSplitPaneSuperior = new JSplitPane(JSplitPane.VERTICAL_SPLIT, jTreeSrollPane, jSplitPaneInferior);

        jSplitPaneSuperior.setBorder(BorderFactory.createEmptyBorder());
        jSplitPaneSuperior.setOneTouchExpandable(true);
        jSplitPaneSuperior.setPreferredSize(new Dimension(180, 610));

        // ----- Creación del cuadro de trabajo
        // jLayeredPane: contenedor de trabajo
        JScrollPane workPanelScrollable = new JScrollPane(mainFrame.jLayeredPane);
        // One column that fills and grows; three rows: the font toolbar and the document tabs at
        // preferred height, then the work area taking all remaining height.
        FormLayout layout = new FormLayout("fill:default:g", "fill:p,fill:p,fill:default:g");

        CellConstraints cc = new CellConstraints();

        JPanel centerPanel = new JPanel();
        // The centre panel takes the toolbar background colour so the font toolbar and tabs blend
        // into it.
        centerPanel.setBackground(UIManager.getColor("ToolBar.background"));
        centerPanel.setLayout(layout);

        // ----- Creación de la toolbar de texto interno
        mainFrame.fontToolbar = new FontToolbar();
        // Cell (1,1) is the top row of the layout above; rows 2 and 3 below hold the tabs and the
        // scrollable work area.
        centerPanel.add(mainFrame.fontToolbar, cc.xy(1, 1));

        // ----- Pestañas de los frames abiertos
        centerPanel.add(mainFrame.tabbedPane, cc.xy(1, 2));

        // ----- Se añade el panel de edición al panel central
        centerPanel.add(workPanelScrollable, cc.xy(1, 3));

        /**
         * Panel principal: a la izquierda el árbol, las propiedades y las
         * librerías; a la derecha el panel central de edición
         */
        JSplitPane jSplitPaneMain = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, jSplitPaneSuperior, centerPanel);

        jSplitPaneMain.setBorder(BorderFactory.createEmptyBorder());
        jSplitPaneMain.setOneTouchExpandable(true);

        // The left column (tree, properties, library) and the centre panel sit side by side in the
        // main split.
        mainFrame.getContentPane().add(jSplitPaneMain, BorderLayout.CENTER);

        mainFrame.setVisible(true);

        // The window's close box does nothing by itself; the listener below calls shutdown, which
        // can still cancel the close.
        mainFrame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);

        mainFrame.addWindowListener(new WindowAdapter() {

            public void windowClosing(WindowEvent e) {

                super.windowClosing(e);
                shutdown();
            }
        });

    }

    /**
     * Closes the editor only after the user has dealt with unsaved documents; returns without any
     * change if that step is cancelled or a save fails.
     */
    public void shutdown() {

        // False means the user cancelled or a save left a document dirty; the window then stays
        // open and every document stays loaded.
        if (!checkAllPending())
            return;

        // Se oculta la ventana antes de cerrar los frames abiertos
        mainFrame.setVisible(false);

        // Each closeFrame call removes the current frame and makes the first remaining one
        // current; daldalorData becomes null only when the list is empty, which ends the loop. No
        // confirmation is asked because checkAllPending already handled unsaved changes.
        while (daldalorData != null) {

            closeFrame(daldalorData, false);
        }
        // The application bus hears of the close only after every document has been removed.
        AppBusFactory.getAppBus().notifyCloseEditor();
    }

    /**
     * Returns true when the document may be closed: when it is null or clean, when the user
     * discards changes, or when the user saves and the save clears its dirty flag.
     */
    private boolean checkPending(DaldalorData data) {

        // A null document counts as having nothing to save.
        if (data != null && data.getDirty()) {

            Object[] options = { AppBusFactory.getStringEscenas("frame.warn0.guardarcerrar"),
                    AppBusFactory.getStringEscenas("frame.warn0.singuardarcerrar"),
                    AppBusFactory.getStringEscenas("frame.warn0.cancelar") };
            // Cancel is the default button, so pressing Enter keeps the document open.
            int result = JOptionPane.showOptionDialog(DVE.getInstance().getMainFrame(), AppBusFactory
                    .getStringEscenas("frame.warn0.desc"), AppBusFactory.getStringEscenas("frame.warn0.title"),
                    JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[2]);

            switch (result) {

            case 0: // Guardar
                // saveFrame without a dialog writes to the document's own file; if the write
                // throws, setDirty(false) is never reached, so the dirty check right after returns
                // false and the close is stopped.
                saveFrame(false, data);
                if (data.getDirty())
                    return false;
                break;
            case 1: // Cerrar
                break;
            case 2: // cancelar
                return false;

            // Closing the dialog with its window button returns a value outside 0..2 and is
            // treated like Cancel.
            default: // cierre del diálogo
                return false;

            }
            return true;
        } else {

            return true;
        }
    }

    /**
     * Asks once for all open documents rather than once per document; returns true when nothing is
     * dirty, when the user discards, or when every dirty one saves cleanly.
     */
    private boolean checkAllPending() {

        // First pass only finds out whether any document is dirty; it stops at the first one
        // found.
        Iterator it = openFrameList.iterator();
        boolean askConfirmation = false;
        while (it.hasNext()) {

            DaldalorData data = (DaldalorData) it.next();
            if (data.getDirty()) {

                askConfirmation = true;
                break;
            }
        }

        if (askConfirmation) {

            Object[] options = { AppBusFactory.getStringEscenas("frame.warn2.guardarcerrar"),
                    AppBusFactory.getStringEscenas("frame.warn2.singuardarcerrar"),
                    AppBusFactory.getStringEscenas("frame.warn2.cancelar") };
            // Cancel is again the default option, so an accidental Enter does not discard
            // anything.
            int result = JOptionPane.showOptionDialog(DVE.getInstance().getMainFrame(), AppBusFactory
                    .getStringEscenas("frame.warn2.desc"), AppBusFactory.getStringEscenas("frame.warn2.title"),
                    JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[2]);

            switch (result) {

            case 0: // Guardar
                // Second pass saves every dirty document in list order and stops at the first one
                // still dirty afterwards; documents saved before it stay saved.
                it = openFrameList.iterator();
                while (it.hasNext()) {

                    DaldalorData data = (DaldalorData) it.next();
                    if (data.getDirty()) {

                        saveFrame(false, data);
                        if (data.getDirty())
                            return false;
                    }
                }
                break;
            case 1: // Cerrar
                break;
            case 2: // cancelar
                return false;

            default: // cierre del diálogo
                return false;

            }
            // Reached after Save with every document clean, or after Discard, which saves nothing.
            return true;
        } else {

            return true;
        }
    }

    /**
     * Only tabSelected acts; refreshFrameListMenu detaches this listener while it rebuilds the
     * tabs so that its own changes do not reach it.
     */
    public TabListener tabListener = new TabListener() {

        public void tabAdded(TabEvent arg0) {

        }

        public void tabDehighlighted(TabStateChangedEvent arg0) {

        }

        public void tabDeselected(TabStateChangedEvent arg0) {

        }

        public void tabDragAborted(TabEvent arg0) {

        }

        public void tabDragged(TabDragEvent arg0) {

        }

        public void tabDropped(TabDragEvent arg0) {

        }

        public void tabHighlighted(TabStateChangedEvent arg0) {

        }

        public void tabMoved(TabEvent arg0) {

        }

        public void tabRemoved(TabRemovedEvent arg0) {

        }

        public void tabSelected(TabStateChangedEvent arg0) {

            // The selected tab index is used directly as an index into openFrameList; this relies
            // on refreshFrameListMenu adding one tab per document in list order.
            daldalorData = (DaldalorData) openFrameList.get(mainFrame.tabbedPane.getSelectedIndex());

            // Views are told about the new current document first, then tabs and menu are rebuilt
            // so the new current item is checked.
            mainFrame.fireDaldalorDataChanged();
            refreshFrameListMenu();
        }
    };

    /**
     * Rebuilds the window menu and the document tabs from openFrameList and makes the current
     * document's wizard the current wizard; called after every change of the current document.
     */
    private void refreshFrameListMenu() {
        // The wizard is the current frame's own, or none.
        wizard = (WizardModel_I) frameWizards.get(daldalorData);
        // This is where a newly opened document joins openFrameList: openFrame only sets
        // daldalorData and relies on this step to register it.
        if (daldalorData != null && !openFrameList.contains(daldalorData))
            openFrameList.add(daldalorData);

        // Menu and tabs are emptied and rebuilt from scratch on every call, so their order always
        // matches openFrameList.
        frameListMenu.removeAll();
        // The listener is detached while tabs are rebuilt, so removeAllTabs, addTab and
        // setSelectedTab do not call tabSelected, which would change daldalorData and rebuild again
        // partway through.
        mainFrame.tabbedPane.removeTabListener(tabListener);
        mainFrame.tabbedPane.removeAllTabs();

        // With no documents the tabs are hidden and the menu disabled; the listener is re-attached
        // only on the non-empty path, on the next rebuild that has tabs.
        if (openFrameList.size() == 0) {
            mainFrame.tabbedPane.setVisible(false);
            frameListMenu.setEnabled(false);
            return;
        } else {
            mainFrame.tabbedPane.setVisible(true);
            frameListMenu.setEnabled(true);
        }

        for (Iterator it = openFrameList.iterator(); it.hasNext();) {

            final DaldalorData data = (DaldalorData) it.next();
            // Each entry shows the document's frame name and is checked only for the current
            // document, found by identity.
            final JCheckBoxMenuItem item = new JCheckBoxMenuItem(data.getFrameName(), data == daldalorData);
            // Each menu item gets its own listener holding its own DaldalorData, so choosing an
            // entry makes that frame current and rebuilds menu and tabs.
            class ItemActionListener implements ActionListener {
                /**
                 * Holds the item's own document, so choosing an entry makes that document current
                 * even though the loop variable moves on.
                 */
                DaldalorData data;

                ItemActionListener(DaldalorData data) {
                    this.data = data;
                }

                public void actionPerformed(ActionEvent e) {
                    daldalorData = data;
                    mainFrame.fireDaldalorDataChanged();
                    refreshFrameListMenu();
                }
            }
            // Choosing an entry runs the same steps as tabSelected: set current, fire the change,
            // rebuild.
            item.addActionListener(new ItemActionListener(data));
            frameListMenu.add(item);

            // Tabs are added in list order, which keeps the index mapping used by tabSelected
            // valid.
            DVETitledTab tt = new DVETitledTab(data);
            mainFrame.tabbedPane.addTab(tt);

            // Selecting the current tab here happens while the listener is detached, so it does
            // not call tabSelected.
            if (daldalorData == data) {
                mainFrame.tabbedPane.setSelectedTab(tt);
            }

        }

        // Re-attached last, after every tab exists and the current one is selected.
        mainFrame.tabbedPane.addTabListener(tabListener);

    }

    /**
     * Lets the user pick an existing file; cancelling leaves everything as it was.
     */
    public void openFrame() {

        OpenFrameDialog dialog = new OpenFrameDialog();
        dialog.showDialog();
        if (dialog.getReturnCode() == FrameDialog.OK_OPTION) {
        	// Both wizard flags are cleared, so a file opened this way never starts a wizard on
        	// its own and gets one only when its "wizard" parameter names it.
        	wizard = null;
        	autoShowWizard = false;
            openFrame(new File(dialog.getFramePath()));
        }

    }

    /**
     * Closes the current document with the unsaved-changes prompt.
     */
    public void closeFrame() {

        closeFrame(daldalorData);
    }

    /**
     * Removes a document and makes the first remaining one current; with with_confirmation false,
     * unsaved changes are dropped without asking.
     */
    public void closeFrame(DaldalorData data, boolean with_confirmation) {

        // With no open documents there is nothing to remove; the current document is just reset to
        // null and the views refreshed.
        if (openFrameList.size() == 0) {

            daldalorData = null;
        } else {

            // A cancelled prompt, or a save that leaves the document dirty, stops here before
            // anything is removed.
            if (with_confirmation && !checkPending(data))
                return;

            // The document's wizard entry is dropped with it, so frameWizards never keeps a wizard
            // for a closed document.
            openFrameList.remove(data);
            frameWizards.remove(data);

            // After closing, the first remaining document becomes current, not the neighbour of
            // the closed one.
            if (openFrameList.size() != 0) {
                daldalorData = (DaldalorData) openFrameList.get(0);
            } else {
                daldalorData = null;
            }
        }
        // Fired in both branches so the views and tabs match the new current document, or show
        // none.
        mainFrame.fireDaldalorDataChanged();
        refreshFrameListMenu();
    }

    /**
     * Closes with the unsaved-changes prompt; used wherever the user closes a document directly.
     */
    public void closeFrame(DaldalorData data) {

        closeFrame(data, true);
    }

    /**
     * Indica si ya estaba cargado el objeto daldalorData en el entorno de
     * ejecución
     * 
     * @param daldalorData
     * @return TRUE si ya esta cargado
     */
    public boolean isLoaded(DaldalorData daldalorData) {

        // Membership follows openFrameList.contains, so it uses DaldalorData.equals.
        return openFrameList.contains(daldalorData);
    }

    /**
     * Rereads a document from its source and clears its selection first, since the selected
     * elements would no longer belong to the reloaded content.
     */
    public void reloadFrame(DaldalorData daldalorData) {

        try {
            // For the current document the main frame deselects elements, which also updates what
            // it shows; for any other, only the document's own selection set is emptied.
            if (daldalorData == this.daldalorData) {

                DVE.getInstance().getMainFrame().deselectAllSelectedElements();
            } else {

                daldalorData.getSelectedElements().clear();
            }
            daldalorData.reload();

            // Only the current document needs the views refreshed now; another document is shown
            // with its new content when it next becomes current.
            if (this.daldalorData == daldalorData) {

                DVE.getInstance().getMainFrame().fireDaldalorDataChanged();
                mainFrame.fireDaldalorDataChanged();
                refreshFrameListMenu();
            }
        } catch (MalformedURLException e) {
            // A MalformedURLException is printed and not rethrown; the selection has already been
            // cleared by then.
            e.printStackTrace();
        }
    }

    /**
     * Loads a document from a file, makes it current, records its wizard and warns about media
     * files that were not found.
     */
    public void openFrame(final File frameFile) {

        // Loaded off the event thread, but made current on it: the views still show the old frame
        // until fireDaldalorDataChanged, and must not paint it with the new data.
        final DaldalorData[] loaded = {null};
        // The one-element array carries the loaded document from the first runnable to the second,
        // since anonymous classes can only read final locals.
        new InfiniteProgressTask(DVE.getInstance().getMainFrame(),

        new Runnable() {

            // Only builds the document; nothing shared is changed here.
            public void run() {

                // Añadir el nuevo documento.
                try {
                    // If the constructor throws, nothing is loaded and the second task leaves the
                    // current frame as it is.
                    loaded[0] = new DaldalorData(frameFile);
                } catch (MalformedURLException e) {
                    // The error is printed and loaded[0] stays null, which the second runnable
                    // checks.
                    e.printStackTrace();
                }
            }
        },

        new Runnable() {

            // Makes the loaded document current and then deals with its wizard and missing media.
            public void run() {

                // Without a loaded document nothing changes, and any autoShowWizard flag from
                // newFrame stays set.
                if (loaded[0] == null)
                    return;
                // The wizard field is read below before refreshFrameListMenu overwrites it from
                // frameWizards, so this order must be kept.
                daldalorData = loaded[0];
                // A frame gets a wizard when its "wizard" parameter names it or newFrame made it
                // with one; autoShowWizard is used once, by the frame opened right after newFrame.
                final boolean showWizard = wizard != null && autoShowWizard;
                // Cleared right away so a later openFrame never reuses the flag.
                autoShowWizard = false;
                // Example: newFrame with the wizard on and template GapFilling_arrastrar1.template
                // leaves wizard set and autoShowWizard true, so showWizard is true and that wizard
                // is recorded; a file whose "wizard" parameter is GapFilling_Wizard instead gets a
                // new WizardCompletarModel.
                if (showWizard || "GapFilling_Wizard".equals(daldalorData.getDVEDaldalor().getParamValue("wizard")))
                	frameWizards.put(daldalorData, showWizard ? wizard : new WizardCompletarModel());
                // refreshFrameListMenu adds the document to openFrameList and sets wizard from
                // frameWizards, so it is the recorded wizard that is launched below.
                mainFrame.fireDaldalorDataChanged();
                refreshFrameListMenu();

                // Comprueba si se han encontrado todos los medios.
                if (daldalorData.getDVEDaldalor().getMissingMedias().size() > 0) {

                    // Every missing media name becomes an HTML list item, so the message shows
                    // them one per line.
                    Iterator it = daldalorData.getDVEDaldalor().getMissingMedias().iterator();
                    StringBuilder ficheros = new StringBuilder();
                    while (it.hasNext()) {

                        String fichero = (String) it.next();
                        ficheros.append("<li>" + fichero + "</li>");
                    }

                    JOptionPane.showMessageDialog(DVE.getInstance().getMainFrame(), "<html>"
                            + AppBusFactory.getStringEscenas("frame.warn4.desc") + "<ul>" + ficheros.toString() + "</ul></html>",
                            AppBusFactory.getStringEscenas("frame.warn4.title"), JOptionPane.WARNING_MESSAGE);
                }
                
                // The wizard starts automatically only for the frame newFrame made with it: an
                // existing file opened later never auto-starts it.
                if(showWizard) {
                	try {
						// The wizard is prepared with the document before it is launched.
						wizard.initialize(daldalorData);
						wizard.launch(daldalorData, true);
					} catch (Exception e) {
						// A wizard failure is only printed; the document stays open and current.
						e.printStackTrace();        				
        					return;
					}
                }
            }
        }

        ).start();
    }
    
    /**
     * Templates offered with the wizard option in the new-document dialog; only the first one,
     * with ".template" appended, gets a WizardCompletarModel in newFrame.
     */
    private String[] plantillasNames = {
    		"GapFilling_arrastrar1",
			"GapFilling_arrastrar2",
			"GapFilling_combo1",
			"GapFilling_combo2",
			"GapFilling_escribir"
	};
    
    /**
     * Creates a project folder from a template, copies the template's files into it and opens the
     * result.
     */
    public void newFrame() {

        NewFrameDialog dialog = new NewFrameDialog();
        dialog.setTemplateNamesWithWizard(plantillasNames);
        
        dialog.showDialog();
        // Cancelling the dialog creates nothing.
        if (dialog.getReturnCode() != FrameDialog.OK_OPTION)
            return;

        try {

            // The resource object is set up in two steps: read project settings without the
            // project, then set system home and asset base and read again below.
            MResource mResource = new MResource();
            mResource.setMessages();
            mResource.readProjectsCfg(false);

            // ----- <home de proyectos>/<proyecto>
            String proyectoDir = dialog.getProyectsHome() + File.separator + dialog.getProjectName();
            // ----- <home de proyectos>/<proyecto>/xml/<frame>.xml
            String frameDir = proyectoDir + File.separator + "xml" + File.separator + dialog.getFrameName() + ".xml";

            // mkdir makes only the last folder, so the projects home must already exist; if it
            // cannot be made the method logs and returns before copying anything.
            if (!new File(proyectoDir).exists()) {

                if (!new File(proyectoDir).mkdir()) {

                    logger.error("No se ha podido crear el directorio del proyecto");
                    return;
                }
            }

            // Only an explicit "Yes" overwrites the existing file; "No" or closing the confirm
            // dialog aborts.
            if (new File(frameDir).exists()) {

                // Confirmation happens before any file is touched, so answering No leaves the
                // existing document as it was.
                int result = JOptionPane.showConfirmDialog(DVE.getInstance().getMainFrame(), AppBusFactory
                        .getStringEscenas("frame.warn1.desc"), AppBusFactory.getStringEscenas("frame.warn1.title"),
                        JOptionPane.YES_NO_OPTION);
                if (result != JOptionPane.YES_OPTION)
                    return;
            }

            // ----- Directorio padre del home de proyectos
            mResource.setSystemHome(new File(frameDir).getParentFile().getParentFile().getParentFile().getParent() + File.separator);
            // ----- URL del directorio del proyecto
            mResource.setAssetBase(new File(frameDir).getParentFile().getParentFile().toURI().toURL().toString());

            // Read again now that system home and asset base are set. Example: projects home
            // /p/home, project a, frame f give the file /p/home/a/xml/f.xml, system home /p/ and
            // an asset base of the URL of /p/home/a.
            mResource.readProjectsCfg(true);

            // The template's URL path starts with the projects home's own folder name, as in
            // /home/templates/xml/T for the example above, followed by the template name.
            AssetBase_io.importFrame(mResource, true, mResource.getURL("/" + (new File(proyectoDir)).getParentFile().getName()
                    + "/" + "templates" + "/" + "xml" + "/" + dialog.getTemplateName()), 2);

            // ----- Copiar el fichero de propiedades de proyecto
            FileUtilities.copy(new File(dialog.getProyectsHome() + File.separator
                    + "templates" + File.separator
                    + "project.cfg"), new File(proyectoDir + File.separator
                    + "project.cfg"));

            // ----- Los directorios estandarizados de los proyectos
            if (!new File(proyectoDir + File.separator + "image").exists())
                new File(proyectoDir + File.separator + "image").mkdir();
            // Each standard media folder is made only if missing; mkdir failures here are ignored.
            if (!new File(proyectoDir + File.separator + "audio").exists())
                new File(proyectoDir + File.separator + "audio").mkdir();
            if (!new File(proyectoDir + File.separator + "video").exists())
                new File(proyectoDir + File.separator + "video").mkdir();
            if (!new File(proyectoDir + File.separator + "text").exists())
                new File(proyectoDir + File.separator + "text").mkdir();
            // The xml folder must exist before the template is copied to the frame file inside it.
            if (!new File(proyectoDir + File.separator + "xml").exists())
                new File(proyectoDir + File.separator + "xml").mkdir();

            // ----- Copiar el fichero xml de la plantilla
            FileUtilities.copy(new File(dialog.getProyectsHome() + File.separator
                    + "templates" + File.separator
                    + "xml" + File.separator
                    + dialog.getTemplateName()), new File(frameDir));

            // Compared with plantillasNames below, which lack the ".template" ending.
            String templateName = dialog.getTemplateName();

            // Both wizard flags are reset before each new document so that one document's wizard
            // choice never leaks into the next.
            wizard = null;
            autoShowWizard = false;
            if (dialog.isWizardActive()) {
            	
            	autoShowWizard = true;
            	// With the wizard option on and any other template, autoShowWizard is true but
            	// wizard stays null, so openFrame does not launch a wizard.
            	if((plantillasNames[0] + ".template").equals(templateName))
            			wizard = new WizardCompletarModel();
            	
            }

            // The wizard fields must be set before this call, since openFrame's second runnable
            // reads them.
            openFrame(new File(frameDir));

            // The bus is told about the project's xml folder, where the new file was written.
            AppBusFactory.getAppBus().notifyModifyProyect(proyectoDir + File.separator + "xml");

        } catch (IOException ex) {

            // An IOException is logged and stops the remaining steps, but folders and files
            // already made stay on disk.
            logger.error("Problemas al guardar el fichero", ex);
        }

    }

    /**
     * Saves a document either to its own file or, with the dialog, to a chosen project and name,
     * after which the document points at the new file.
     */
    public void saveFrame(boolean with_dialog, DaldalorData daldalorData) {

        if (with_dialog) {

            // Cancelling the save dialog writes nothing and leaves the document dirty.
            SaveFrameDialog dialog = new SaveFrameDialog();
            dialog.showDialog();
            if (dialog.getReturnCode() != FrameDialog.OK_OPTION)
                return;

            try {

                // ----- <home de proyectos>/<proyecto>
                String proyectoDir = dialog.getProyectsHome() + File.separator + dialog.getProjectName();
                // ----- <home de proyectos>/<proyecto>/xml/<frame>.xml
                String frameDir = proyectoDir + File.separator + "xml" + File.separator + dialog.getFrameName() + ".xml";

                File frameFile = new File(frameDir);

                File proyectFile = new File(proyectoDir);

                // getFrameDir is the document's xml folder, so its parent is its project folder;
                // this branch is taken when the target project is the same one.
                if (proyectFile.equals(new File(daldalorData.getFrameDir()).getParentFile())) {

                    // El frame que se pretende guardar no es el mismo.
                    if (!frameFile.equals(new File(daldalorData.getFrameDir() + File.separator + daldalorData.getFrameName())) && frameFile.exists()) {

                        // The overwrite question is asked only when the target differs from the
                        // document's own file and already exists.
                        int result = JOptionPane.showConfirmDialog(DVE.getInstance().getMainFrame(), AppBusFactory
                                .getStringEscenas("frame.warn1.desc"), AppBusFactory.getStringEscenas("frame.warn1.title"),
                                JOptionPane.YES_NO_OPTION);
                        if (result != JOptionPane.YES_OPTION)
                            return;
                    }

                    // ----- Se guarda el fichero xml directamente
                    daldalorData.writeFile(frameFile);
                    // Dirty is cleared only after writeFile returns, so a failed write leaves it
                    // set.
                    daldalorData.setDirty(false);
                    mainFrame.fireUndoManagerChanged();
                    
                    // The document is then tied to the new file, so later saves without a dialog
                    // go there.
                    daldalorData.changeFileData(frameFile);

                    // Name change is signalled, then tabs and menu rebuilt so they show the new
                    // frame name.
                    mainFrame.fireFrameNameChanged();
                    refreshFrameListMenu();

                    AppBusFactory.getAppBus().notifyModifyProyect(daldalorData.getFrameDir());

                } else {

                    // Saving into another project: the project folder is created here when
                    // missing, as in newFrame.
                    if (!new File(proyectoDir).exists()) {

                        if (!new File(proyectoDir).mkdir()) {

                            logger.error("No se ha podido crear el directorio del proyecto");
                            return;
                        }
                    }

                    MResource mResource = new MResource();
                    mResource.setMessages();
                    mResource.readProjectsCfg(false);

                    // ----- Directorio padre del home de proyectos
                    mResource.setSystemHome(new File(frameDir).getParentFile().getParentFile().getParentFile().getParent()
                            + File.separator);
                    // ----- URL del directorio del proyecto
                    mResource.setAssetBase(new File(frameDir).getParentFile().getParentFile().toURI().toURL().toString());

                    mResource.readProjectsCfg(true);

                    // Resources are imported from the document's current project, named by the
                    // folder above its xml folder, rather than from a template.
                    AssetBase_io.importFrame(mResource, true, mResource.getURL("/"
                            + (new File(proyectoDir)).getParentFile().getName()
                            + "/"
                            + (new File(daldalorData.getFrameDir())).getParentFile().getName() + File.separator
                            + "xml" + File.separator + daldalorData.getFrameName()), 2);

                    // ----- Se asegura que existe el directorio xml del frame
                    new File(frameDir).getParentFile().mkdirs();

                    // ----- Se copia el fichero xml al nuevo proyecto
                    FileUtilities.copy(new File(dialog.getProyectsHome() + File.separator
                            + new File(daldalorData.getFrameDir()).getParentFile().getName() + File.separator
                            + "xml" + File.separator
                            + daldalorData.getFrameName()), new File(frameDir));

                    // ----- Si no ha sido creado se copia el fichero de
                    // propiedades de proyecto
                    if (!new File(proyectoDir + File.separator + "project.cfg").exists()) {

                        // A project.cfg already in the target project is kept; otherwise the
                        // source project's copy is used.
                        FileUtilities.copy(new File(dialog.getProyectsHome() + File.separator
                                + (new File(daldalorData.getFrameDir())).getParentFile().getName() + File.separator
                                + "project.cfg"), new File(proyectoDir
                                + File.separator + "project.cfg"));
                    }

                    // ----- Los directorios estandarizados de los proyectos
                    if (!new File(proyectoDir + File.separator + "image").exists())
                        new File(proyectoDir + File.separator + "image").mkdir();
                    if (!new File(proyectoDir + File.separator + "audio").exists())
                        new File(proyectoDir + File.separator + "audio").mkdir();
                    if (!new File(proyectoDir + File.separator + "video").exists())
                        new File(proyectoDir + File.separator + "video").mkdir();
                    if (!new File(proyectoDir + File.separator + "text").exists())
                        new File(proyectoDir + File.separator + "text").mkdir();

                    // The copy made above is overwritten with the document's current contents, so
                    // unsaved edits are what end up in the new project.
                    daldalorData.writeFile(frameFile);
                    daldalorData.setDirty(false);
                    mainFrame.fireUndoManagerChanged();

                    // From here on the document belongs to the new project and file.
                    daldalorData.changeFileData(frameFile);

                    mainFrame.fireFrameNameChanged();
                    refreshFrameListMenu();

                    // The bus is told about the target project's xml folder, not the old one.
                    AppBusFactory.getAppBus().notifyModifyProyect(proyectoDir + File.separator + "xml");
                }
            } catch (IOException ex) {

                // On failure the document keeps its old file and its dirty flag.
                logger.error("Problemas al guardar el fichero", ex);
                return;
            }

        } else {

            // Quick save to the document's own file, as used by the close prompts.
            try {

                daldalorData.writeFile(new File(daldalorData.getFrameDir() + File.separator + daldalorData.getFrameName()));
                daldalorData.setDirty(false);
                mainFrame.fireUndoManagerChanged();

                // Reports the single file just written, where the dialog branch reports folders.
                AppBusFactory.getAppBus().notifyModifyFrame(daldalorData.getFrameDir() + File.separator + daldalorData.getFrameName());

            } catch (IOException ex) {

                logger.error("Problemas al guardar el fichero (sin di\u00e1logo de selecci\u00f3n de fichero)", ex);
            }
        }

    }

    /**
     * The window built by startup; null before launch.
     */
    public MainFrame getMainFrame() {

        return mainFrame;
    }

    /**
     * The current document, or null when none is open.
     */
    public DaldalorData getDaldalorData() {

        return daldalorData;
    }

    /**
     * Looks strings up in a locale bundle first and a non-localised bundle second; both bundles
     * are loaded when an instance is made, using the bus's locale at that moment.
     */
    public class DVEResourceBundle {

        private ResourceBundle localeResources = ResourceBundle.getBundle("com.daldalor.dve2.resources.strings",
                AppBusFactory.getAppBus().getLocale());
        private ResourceBundle resources = ResourceBundle.getBundle("com.daldalor.dve2.resources.nonlocalstrings");

        public String getString(String key) throws MissingResourceException {

            try {

                // Any failure here, including a missing key, falls through silently to the second
                // bundle.
                String value = localeResources.getString(key);
                if (value != null)
                    return value;
            } catch (Exception ex) {

            }

            try {

                // A key found in neither bundle yields a placeholder rather than an exception; for
                // the key x the result is <<<x>>>.
                return resources.getString(key);
            } catch (Exception ex) {

                // The miss is logged as a warning each time the key is asked for.
                logger.warn("No se ha encontrado la cadena: " + key);
                return "<<<" + key + ">>>";
            }

        }

        /**
         * True when either bundle holds the key; unlike getString it never returns a placeholder.
         */
        public boolean isString(String key) {

            try {

                if (localeResources.getString(key) != null)
                    return true;
            } catch (Exception ex) {

            }

            try {

                // ResourceBundle.getString signals a missing key by throwing rather than returning
                // null, so the catch below is what yields false in practice.
                if (resources.getString(key) != null)
                    return true;
                else
                    return false;

            } catch (Exception ex) {

                return false;
            }

        }
    }

    /**
     * Builds the text appended to the window title in startup.
     */
    public String getVersionString() {

        // Result shape: version label, version number, then build date and time in brackets, with
        // a trailing space.
        return AppBusFactory.getStringEscenas("common.version") + " "
                + AppBusFactory.getStringEscenas("general.numeroversion") + " " + "("
                + AppBusFactory.getStringEscenas("build.date") + " " + AppBusFactory.getStringEscenas("build.time") + ")"
                + " ";
    }

}
