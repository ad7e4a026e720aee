/*
 * Starts the application: it sets up logging, the look and feel and the default locale, then shows
 * a first menu that opens the scene editor or the course editor, exits, or picks the interface
 * language. Launcher also registers itself with AppBusFactory as the application bus, which gives
 * other code a way to report a closed editor, a changed scene or project, or a request to open a
 * scene. Each editor frame is created on first use and afterwards only shown again, and the menu
 * comes back once no editor is visible. The configuration is read lazily from an XML file and
 * written back whenever a language is chosen.
 */
package com.daldalor.launcher;

import com.daldalor.dve2.DVE;
import com.daldalor.dvecursos.eventbus.CourseChangedMessage;
import com.daldalor.dvecursos.miniatura.DaldalorComponentProvider;
import com.daldalor.dvecursos.miniatura.MiniaturaFrameRepainter;
import com.daldalor.dvecursos.model.AppContext;
import com.daldalor.dvecursos.ui.AWTExceptionHandler;
import com.daldalor.dvecursos.ui.JImagePanel;
import com.daldalor.dvecursos.view.MainFrame;
import com.daldalor.launcher.appbus.AppBus;
import com.daldalor.launcher.appbus.AppBusFactory;
import com.daldalor.launcher.appbus.Configuration;
import com.daldalor.launcher.appbus.Resources;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.Locale;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;
import org.bushe.swing.event.EventBus;

public class Launcher implements AppBus {

    private static final Logger logger = Logger.getLogger(Launcher.class);
    private JFrame menuInicial;
    /**
     * editorCursos and editorEscenas stay null until their editor is first launched; after that
     * the same frame is reused, so a closed editor is shown again rather than rebuilt.
     */
    private JFrame editorCursos;
    private JFrame editorEscenas;
    /**
     * Filled on first use by getConfiguration(); other code reads it through that method so the
     * file is loaded before use.
     */
    private Configuration configuration;
    private JButton btnEditorEscenas;
    private JButton btnEditorCursos;
    private JButton salir;
    private JComboBox lengua;
    private Resources resourceBundle;

    /**
     * Punto de entrada principal en la aplicación
     */
    public static void main(String[] args) {
        new Launcher().init();
    }

    /**
     * config() runs first so the look and feel and default locale are already set when the
     * components below are created.
     */
    void init() {

        //Configurar Launcher
        config();

        //Crear menú inicial
        menuInicial = new JFrame();
        // Closing this menu window ends the whole process, open editors included.
        menuInicial.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        JPanel panel;
        menuInicial.getContentPane().setLayout(new BorderLayout());
        menuInicial.setTitle(getResources().getString(Resources.DVEEscenas,"common.dve"));
        btnEditorEscenas = new JButton(getResources().getString(Resources.DVEEscenas,"common.editorescenas"));
        btnEditorCursos = new JButton(getResources().getString(Resources.DVEEscenas,"common.editorunidades"));
        salir = new JButton(getResources().getString(Resources.DVEEscenas,"common.salir"));
        lengua = new JComboBox();
        // Each item's key is a language code and its value the localized name found under PREFIX +
        // "." + code.
        for (int icont = 0; icont < Configuration.LANGUAGES.length; icont++) {
            lengua.addItem(new KeyValue(Configuration.LANGUAGES[icont],getResources().getString(Resources.DVEEscenas,Configuration.PREFIX + "." + Configuration.LANGUAGES[icont])));
        }
        lengua.setRenderer(new Renderer());
        // JComboBox selects the list element equal to this new pair, and KeyValue compares keys
        // only, so the item with the saved language code is chosen; the language listener is added
        // later, so this selection neither shows the dialog nor saves.
        lengua.setSelectedItem(new KeyValue(getConfiguration().getLanguage(),
                getResources().getString(Resources.DVEEscenas,Configuration.PREFIX + "." + getConfiguration().getLanguage())));


        //********** Definición de ActionListeners *************
        btnEditorEscenas.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                //Ocultar el menú de inicio
                menuInicial.setVisible(false);

                // The hidden menu is shown again by notifyCloseEditor once neither editor is
                // visible.
                launchEditorEscenas(); 
            }
        });

        btnEditorCursos.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                //Ocultar el menú y abrir el editor de cursos
                menuInicial.setVisible(false);

                launchEditorCursos();
            }
        });

        salir.addActionListener(new ActionListener() {

            // Either editor frame may still be null if it was never opened, hence the checks
            // before disposing.
            public void actionPerformed(ActionEvent e) {
                //Cerrar todas las ventanas de los editores y el menú, y salir de la aplicación
                if (editorCursos != null) {
                    editorCursos.setVisible(false);
                    editorCursos.dispose();
                }
                if (editorEscenas != null) {
                    editorEscenas.setVisible(false);
                    editorEscenas.dispose();
                }
                if (menuInicial != null) {
                    menuInicial.setVisible(false);
                    menuInicial.dispose();
                }
                System.exit(0);
            }
        });

        this.lengua.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // The selected item's key is the language code.
                String language = (String) ((KeyValue) lengua.getSelectedItem()).key;
                // The default Locale is set only in config(), so choosing a language here does not
                // relocalize the open windows; the dialog appears only when the choice differs
                // from the saved one.
                if (!getConfiguration().getLanguage().equals(language)) {
                    JOptionPane.showMessageDialog(menuInicial, getResources().getString(Resources.DVEEscenas,"configuration.cambiolengua"));
                }
                // The configuration is saved even when the language did not change.
                getConfiguration().setLanguage(language);
                saveConfiguration();
            }
        });

        /********************************
         * Creación del MainPanel ******
         *******************************/
        panel = new JImagePanel(new ImageIcon(getClass().getResource("/com/daldalor/dve2/images/launcher.png")));


        int w1 = btnEditorEscenas.getPreferredSize().width;
        int w2 = btnEditorCursos.getPreferredSize().width;
        int w3 = salir.getPreferredSize().width;
        // maxW is the widest of the three buttons; each button is centred in a column of that
        // width starting at x = 250, so with maxW 160 and w2 120 the course button sits at x =
        // 270.
        int maxW = Math.max(w1, Math.max(w2, w3));

        //Añadir el comboBox de elegir lengua
        lengua.setBounds(350, 10, lengua.getPreferredSize().width,
                lengua.getPreferredSize().height);
        panel.add(lengua);


        // The buttons are stacked 40 pixels apart, at y = 60, 100 and 140.
        btnEditorEscenas.setBounds(250 + (maxW - w1) / 2, 60, btnEditorEscenas.getPreferredSize().width,
                btnEditorEscenas.getPreferredSize().height);
        panel.add(btnEditorEscenas);

        btnEditorCursos.setBounds(250 + (maxW - w2) / 2, 100, btnEditorCursos.getPreferredSize().width,
                btnEditorCursos.getPreferredSize().height);
        panel.add(btnEditorCursos);

        salir.setBounds(250 + (maxW - w3) / 2, 140, salir.getPreferredSize().width,
                salir.getPreferredSize().height);
        panel.add(salir);

        //Añadir label del título
        JLabel titulo = new JLabel(getResources().getString(Resources.DVEEscenas,"common.dve"));
        // The title uses the default label font scaled by 1.7 and made bold; a 12-point default
        // gives 20.4 points.
        Font titleFont = UIManager.getFont("Label.font").deriveFont((float) (UIManager.getFont("Label.font").getSize() * 1.7)).deriveFont(Font.BOLD);
        titulo.setFont(titleFont);
        titulo.setBounds(110, 7, titulo.getPreferredSize().width,
                titulo.getPreferredSize().height);
        titulo.setForeground(Color.WHITE);


        panel.add(titulo);

        menuInicial.add(panel);
        // pack sizes the frame to the preferred size of the image panel.
        menuInicial.pack();

        //Mostrar menú
        SwingUtilities.invokeLater(new Runnable() {

            // Runs on the event dispatch thread, asking for focus on the exit button and then
            // showing the menu.
            public void run() {
                salir.requestFocusInWindow();
                menuInicial.setVisible(true);
            }
        });
    }

    /**
     * Configures log4j, registers this object as the application bus, installs the AWT error
     * handler with localized texts, and sets the default Locale from the saved language, which
     * reads the configuration file on first call.
     */
    void config() {
        PropertyConfigurator.configure(getClass().getResource("/com/daldalor/dvecursos/resources/log.properties"));
        //Inicializar el Bus de mensajería
        AppBusFactory.setAppBus(this);
        // getResources() creates the shared Resources on first use, so localized strings are
        // available this early.
        AWTExceptionHandler.register(getResources().getString(Resources.DVEEscenas,"common.err0.desc"),
                getResources().getString(Resources.DVEEscenas,"common.err0.title"));

        //Establecer look and feel
        boolean lookAndFeelSet = false;
        // The bundled Office2003 look and feel is tried first; if it fails, the system look and
        // feel is used, and failures are only logged.
        try {
            UIManager.setLookAndFeel("org.fife.plaf.Office2003.Office2003LookAndFeel");
            lookAndFeelSet = true;
        } catch (Exception e) {
            logger.error("No ha podido cargarse el Look & Feel incorporado", e);
        }
        if (!lookAndFeelSet) {
            try {
                UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
            } catch (Exception exc) {
                logger.error("No ha podido cargarse el Look & Feel del sistema", exc);
            }
        }

        //Establecer la lengua adecuada
        Locale.setDefault(new Locale(getConfiguration().getLanguage()));

    }

    /**
     * Shows the existing scene editor frame, or on first use starts DVE and keeps its main frame;
     * either way the frame is brought to the front.
     */
    private void launchEditorEscenas() {
        if (editorEscenas != null) {
            editorEscenas.setVisible(true);
        } else {
            DVE.launchNotAlone();
            editorEscenas = DVE.getInstance().getMainFrame();
        }
        editorEscenas.toFront();
    }

    private void launchEditorCursos() {
        // El Editor de Cursos no puede ejecutarse más de una vez al mismo tiempo
        if (editorCursos != null) {
            editorCursos.setVisible(true);
        } else {
            // AppContext is initialised before the frame is built, since view code such as ToolBar
            // reads its action and undo managers through AppContext.getInstance().
            AppContext.getInstance().init();

            MainFrame frame = new MainFrame();
            AppContext.getInstance().setFrame(frame);
            // The thumbnail repainter is bound to the new frame before it is started, and it
            // exists only after this first launch.
            MiniaturaFrameRepainter.initialize(frame);
            MiniaturaFrameRepainter.getInstance().start();
            editorCursos = frame;
        }
        editorCursos.toFront();
    }

    /**
     * @see com.daldalor.launcher.appbus.AppBus#notifyCloseEditor()
     */
    public void notifyCloseEditor() {
        //Comprobar si no hay ningún editor abierto, en cuyo caso debe volver a mostrar el menú principal
        if ((editorCursos == null || !editorCursos.isVisible()) && (editorEscenas == null || !editorEscenas.isVisible())) {
            // Reached only when each editor is either not yet created or no longer visible.
            menuInicial.setVisible(true);
        }
    }

    /**
     * Respuesta a la notificación de cambios en la escena
     * @param frameDir
     */
    public void notifyModifyFrame(String frameDir) {
        // The thumbnail repainter is initialised only in launchEditorCursos, so no update is
        // queued before the course editor exists; each changed scene queues one large and one
        // small thumbnail.
        if (editorCursos != null) {
            MiniaturaFrameRepainter.getInstance().addToQueueMiniaturaUpdate(new DaldalorComponentProvider(frameDir, AppBusFactory.getAppBus().getResources().getDimension(Resources.DVECursos,"miniatura.thumbgrande")));
            MiniaturaFrameRepainter.getInstance().addToQueueMiniaturaUpdate(new DaldalorComponentProvider(frameDir, AppBusFactory.getAppBus().getResources().getDimension(Resources.DVECursos,"miniatura.thumbpequeno")));
        }
    }

    /**
     * Respuesta a la notificación de cambios en la unidad
     * @param proyectDir
     */
    public void notifyModifyProyect(String proyectDir) {
        // Compared as File objects so equal paths match; only the open project triggers a reload
        // event, and none while no course is open.
        if (editorCursos != null && AppContext.getInstance().getCourseManager() != null && (new File(AppContext.getInstance().getCourseManager().getProyectManager().getDirProyecto())).equals(new File(proyectDir))) {
            EventBus.publish(new CourseChangedMessage());
        }
    }

    /**
     * Makes sure the scene editor exists and is in front before DVE opens the requested scene.
     */
    public void notifyOpenFrame(File frame) {
        launchEditorEscenas();
        DVE.getInstance().openFrame(frame);

    }

    /**
     * Returns the cached configuration, otherwise decodes it from the XML file; any failure or an
     * absent file falls back to a new default Configuration, so the result is never null.
     */
    private Configuration getConfiguration() {
        if (this.configuration != null) {
            return this.configuration;
        } else {
            File configurationFile = new File(Configuration.getFilePath());
            // An absent file is not logged; it simply leads to the default configuration.
            if (configurationFile.exists()) {                
                XMLDecoder decoder = null;
                // A read error or a wrong object type ends up in the general catch and is logged
                // as an error; the decoder is closed in all cases.
                try {
                    decoder = new XMLDecoder(new BufferedInputStream(new FileInputStream(configurationFile)));
                    configuration = (Configuration) decoder.readObject();
                } catch (FileNotFoundException e) {
                    logger.warn("Error en la lectura del fichero de configuraci\u00f3n", e);
                } catch (Exception e) {
                    logger.error("Error en la lectura del fichero de configuraci\u00f3n", e);
                } finally {
                    if (decoder != null) {
                        decoder.close();
                    }
                }
            }
            if (configuration == null) {
                this.configuration = new Configuration();
            }
            return this.configuration;
        }
    }

    /**
     * Writes nothing when the configuration was never loaded.
     */
    private void saveConfiguration() {
        if (this.configuration == null) {
            return;
        }
        File configurationFile = new File(Configuration.getFilePath());
        XMLEncoder encoder = null;
        try {
            // The file is overwritten with the whole configuration; FileNotFoundException, for
            // example from a missing folder, is only logged as a warning.
            encoder = new XMLEncoder(new BufferedOutputStream(new FileOutputStream(configurationFile)));
            encoder.writeObject(this.configuration);
        } catch (FileNotFoundException e) {
            logger.warn("Error en la escritura del fichero de configuraci\u00f3n", e);
        } finally {
            // close() writes out the buffered XML, so the file is complete only after this call.
            if (encoder != null) {
                encoder.close();
            }
        }
    }

    /**
     * Taken from the configuration, which is loaded on first use.
     */
    public Locale getLocale() {
        return getConfiguration().getLocale();
    }

    public Resources getResources() {
        // One Resources instance is created on first call and shared afterwards.
        if (this.resourceBundle == null) {
            this.resourceBundle = new Resources();
        }
        return this.resourceBundle;
    }
}
