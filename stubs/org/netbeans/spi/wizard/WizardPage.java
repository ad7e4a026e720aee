// Stand-in for the unserved NetBeans wizard library: only what this project calls is provided.
package org.netbeans.spi.wizard;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

/**
 * One page of a wizard. The value of every named text component, toggle button (check box, radio
 * button), combo box, spinner and list on the page is put in the wizard's settings under the
 * component's name each time it changes and each time the page is shown.
 */
public class WizardPage extends JPanel {

    private Wizard wizard;
    private final List<Component> namedComponents = new ArrayList<>();

    protected WizardPage() {
    }

    public static Wizard createWizard(WizardPage[] pages, WizardResultProducer finisher) {
        return new Wizard(pages, finisher);
    }

    /**
     * Each class needs a no-arg constructor; its static getDescription() gives the step title.
     */
    public static Wizard createWizard(Class[] pageClasses, WizardResultProducer finisher) {
        WizardPage[] pages = new WizardPage[pageClasses.length];
        for (int i = 0; i < pages.length; i++) {
            try {
                pages[i] = (WizardPage) pageClasses[i].getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException(pageClasses[i].getName(), e);
            }
        }
        return createWizard(pages, finisher);
    }

    /**
     * Called each time the page is shown, after its values were put in the settings.
     */
    protected void renderingPage() {
    }

    /**
     * Returns a message telling what is wrong on the page, or null if it is complete. Called when
     * the page is shown (with nulls) and after each change of a named component; while it returns
     * a message, Next and Finish are disabled.
     */
    protected String validateContents(Component component, Object event) {
        return null;
    }

    protected Object[] getWizardDataKeys() {
        return wizard.data.keySet().toArray();
    }

    protected Object getWizardData(Object key) {
        return wizard.data.get(key);
    }

    void attach(Wizard wizard) {
        this.wizard = wizard;
        listenTo(this);
    }

    void putValues() {
        for (Component c : namedComponents) {
            wizard.data.put(c.getName(), valueOf(c));
        }
    }

    // Spinners and combo boxes are not entered: their inner editors carry names of their own.
    private void listenTo(Container parent) {
        for (Component c : parent.getComponents()) {
            if (c.getName() != null && listen(c)) {
                namedComponents.add(c);
            } else if (c instanceof Container && !(c instanceof JSpinner || c instanceof JComboBox)) {
                listenTo((Container) c);
            }
        }
    }

    private boolean listen(Component c) {
        if (c instanceof JTextComponent) {
            ((JTextComponent) c).getDocument().addDocumentListener(new DocumentListener() {
                public void insertUpdate(DocumentEvent e) {
                    changed(c, e);
                }

                public void removeUpdate(DocumentEvent e) {
                    changed(c, e);
                }

                public void changedUpdate(DocumentEvent e) {
                    changed(c, e);
                }
            });
        } else if (c instanceof JToggleButton) {
            ((JToggleButton) c).addItemListener(e -> changed(c, e));
        } else if (c instanceof JComboBox) {
            ((JComboBox) c).addActionListener(e -> changed(c, e));
        } else if (c instanceof JSpinner) {
            ((JSpinner) c).addChangeListener(e -> changed(c, e));
        } else if (c instanceof JList) {
            ((JList) c).addListSelectionListener(e -> changed(c, e));
        } else {
            return false;
        }
        return true;
    }

    private static Object valueOf(Component c) {
        if (c instanceof JTextComponent) {
            return ((JTextComponent) c).getText();
        } else if (c instanceof JToggleButton) {
            return ((JToggleButton) c).isSelected();
        } else if (c instanceof JComboBox) {
            return ((JComboBox) c).getSelectedItem();
        } else if (c instanceof JSpinner) {
            return ((JSpinner) c).getValue();
        }
        return ((JList) c).getSelectedValue();
    }

    /**
     * The value is stored at once; validation waits until the input's own handlers have run, so it
     * sees everything they changed.
     */
    private void changed(Component c, Object event) {
        wizard.data.put(c.getName(), valueOf(c));
        SwingUtilities.invokeLater(() -> wizard.validatePage(this, c, event));
    }

    /**
     * Makes the wizard's result from its settings when Finish is pressed.
     */
    public static interface WizardResultProducer {

        /**
         * Returns the settings themselves.
         */
        WizardResultProducer NO_OP = new WizardResultProducer() {
            public Object finish(Map wizardData) {
                return wizardData;
            }
        };

        Object finish(Map wizardData);
    }
}
