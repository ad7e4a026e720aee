/*
 * Builds a modal dialog with three tabs and a single close button: general properties of the
 * current Daldalor element, its interaction parameters, and its event list. The constructor
 * creates the components in initComponents, lays them out in buildContent, then attaches
 * listeners. showDialog disables the data's undo manager while the dialog is open. Both the close
 * button and the window's close box save the interaction values, mark the data dirty when data
 * exists, dispose the dialog and re-enable undo. With no Daldalor data when the dialog is built,
 * the interaction tab shows an error label instead of a property sheet.
 */
package com.daldalor.dve2.gui;

import com.jgoodies.forms.builder.ButtonBarBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.daldalor.dve2.DVE;
import com.daldalor.dve2.gui.events.EventListPresenter;
import com.daldalor.dve2.gui.propertypanel2.InteractionData;
import com.daldalor.dve2.gui.propertypanel2.Property;
import com.daldalor.dve2.gui.propertypanel2.PropertyHelper;
import com.daldalor.dve2.gui.propertypanel2.PropertySheetPanel;
import com.daldalor.dve2.util.SwingUtilities;
import com.daldalor.launcher.appbus.AppBusFactory;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;

public class ConfigurationFrameDialog {

    private JDialog dialog;

    private JButton closeButton;

    private EventListPresenter presenter;

    private PropertySheetPanel daldalorPropertySheetPanel;

    private ArrayList daldalorPropertyDescriptions = new ArrayList();

    private JPanel interactionPropertySheetPanel;

    /**
     * Set in initComponents and null exactly when there was no Daldalor data at that moment, which
     * saveProperties checks before flushing.
     */
    private InteractionData interaction;

    /**
     * The order matters: buildContent lays out the components that initComponents creates, and
     * addListeners needs both closeButton and dialog to exist already.
     */
    public ConfigurationFrameDialog() {
        super();
        buildContent();
        addListeners();
    }

    private void addListeners() {

        // The close button runs the same steps as the window close box below: save, hide, dispose,
        // then re-enable the undo manager that showDialog disabled.
        closeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                saveProperties();

                dialog.setVisible(false);
                dialog.dispose();
                if (DVE.getInstance().getDaldalorData() != null)
                    DVE.getInstance().getDaldalorData().getUndoManager()
                            .setEnabled(true);
            }
        });

        // This replaces the DISPOSE_ON_CLOSE set in initComponents, so only the window listener
        // closes the dialog and the properties are saved before disposal.
        dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        dialog.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent we) {
                saveProperties();

                dialog.setVisible(false);
                dialog.dispose();
                if (DVE.getInstance().getDaldalorData() != null)
                    DVE.getInstance().getDaldalorData().getUndoManager()
                            .setEnabled(true);

            }
        });
    }

    /**
     * interaction is null when there was no Daldalor data at build time; in that case only the dirty
     * flag is touched, and only if data exists now.
     */
    private void saveProperties() {
        // The values go to the same DVEDaldalor object that the InteractionData was built from in
        // initComponents.
        if (interaction != null)
            interaction
                    .flushValues(DVE.getInstance().getDaldalorData()
                            .getDVEDaldalor());
        // The data is marked dirty even when nothing was edited, because every close path passes
        // through here.
        if (DVE.getInstance().getDaldalorData() != null)
            DVE.getInstance().getDaldalorData().setDirty(true);
    }

    private void buildContent() {

        initComponents();

        // Create re-usable cell constraints
        CellConstraints cc = new CellConstraints();

        // Create Daldalor property sheet panel and interaction property sheet as
        // sub panels
        JTabbedPane tabbedPane = new JTabbedPane();
        // The tabs are, in order, general properties, interaction parameters and events, and the
        // events tab shows the presenter's view content.
        tabbedPane.add(AppBusFactory.getStringEscenas("configuration.general"),
                this.daldalorPropertySheetPanel);
        tabbedPane.add(AppBusFactory
                .getStringEscenas("configuration.parametrosinteraccion"),
                this.interactionPropertySheetPanel);
        tabbedPane.add(AppBusFactory.getStringEscenas("configuration.eventos"),
                presenter.getView().getContent());

        // Create layout
        FormLayout layout = new FormLayout(
                "7dlu, max(200dlu;pref), 7dlu",
                "7dlu, fill:p:g(1), 7dlu, p, 7dlu, p, 7dlu");

        // Glue on both sides of the gridded button centres the close button in its bar.
        ButtonBarBuilder buttonBuilder = new ButtonBarBuilder();
        buttonBuilder.addGlue();
        buttonBuilder.addGriddedButtons(new JButton[] { closeButton });
        buttonBuilder.addGlue();

        dialog.getContentPane().setLayout(layout);
        dialog.getContentPane().add(tabbedPane, cc.xy(2, 2));
        dialog.getContentPane().add(new JSeparator(),
                cc.xywh(2, 4, 1, 1, "fill,center"));
        dialog.getContentPane().add(buttonBuilder.getPanel(), cc.xy(2, 6));

    }

    private void initComponents() {

        dialog = new JDialog(DVE.getInstance().getMainFrame(), true);
        dialog.setTitle(AppBusFactory
                .getStringEscenas("configuration.propertiesframe"));
        dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

        // Without Daldalor data the presenter gets no graphic element, so the events tab starts
        // without one.
        presenter = new EventListPresenter();
        if (DVE.getInstance().getDaldalorData() != null)
            presenter.getModel().setGraphicElement(
                    DVE.getInstance().getDaldalorData().getMDaldalorElement());

        // Create Daldalor property sheet
        this.daldalorPropertySheetPanel = new PropertySheetPanel();
        this.daldalorPropertySheetPanel
                .setMode(PropertySheetPanel.VIEW_AS_CATEGORIES);
        this.daldalorPropertySheetPanel.setPreferredSize(new Dimension(200, 340));

        if (DVE.getInstance().getDaldalorData() != null)
            DVE.getInstance().getMainFrame().setPropertiesToPanel(
                    DVE.getInstance().getDaldalorData().getMDaldalorElement(),
                    this.daldalorPropertySheetPanel,
                    this.daldalorPropertyDescriptions);

        // Create property sheet panel for editing interaction parameters
        if (DVE.getInstance().getDaldalorData() != null) {
            // Same category view and size as the general sheet, plus the visible description area.
            PropertySheetPanel propertySheetPanel = new PropertySheetPanel();
            propertySheetPanel.setMode(PropertySheetPanel.VIEW_AS_CATEGORIES);
            propertySheetPanel.setPreferredSize(new Dimension(200, 340));
            propertySheetPanel.setDescriptionVisible(true);

            interaction = new InteractionData(DVE.getInstance().getDaldalorData()
                    .getDVEDaldalor());
            // PropertyHelper derives the sheet's properties from the InteractionData object, and
            // the collection is turned into an array because setProperties takes Property[].
            Collection properties = PropertyHelper.getProperties(interaction);
            propertySheetPanel.setProperties((Property[]) properties
                    .toArray(new Property[0]));

            this.interactionPropertySheetPanel = propertySheetPanel;
        } else { // Ha ocurrido un error en la lectura del frame
            // Cleared explicitly so that saveProperties skips the flush.
            interaction = null;
            this.interactionPropertySheetPanel = new JPanel();
            this.interactionPropertySheetPanel.add(new JLabel(AppBusFactory
                    .getStringEscenas("configuration.errorsinframe")));
        }

        this.closeButton = new JButton(AppBusFactory
                .getStringEscenas("common.cerrar"));
    }

    /**
     * Undo is disabled here and re-enabled by the close handlers. pack runs before centering so
     * the dialog is positioned at its final size.
     */
    public void showDialog() {
        if (DVE.getInstance().getDaldalorData() != null)
            DVE.getInstance().getDaldalorData().getUndoManager().setEnabled(false);
        dialog.pack();
        SwingUtilities.centerOnParentAndShow(dialog);
    }

}
