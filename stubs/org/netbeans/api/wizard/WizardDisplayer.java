// Stand-in for the unserved NetBeans wizard library: only what this project calls is provided.
package org.netbeans.api.wizard;

import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

import org.netbeans.spi.wizard.Wizard;

public class WizardDisplayer {

    /**
     * Shows the wizard in a modal dialog and waits until it is closed. Returns what the wizard's
     * result producer makes of the settings on Finish, or null on Cancel. May be called from any
     * thread; off the event thread the dialog is run on it.
     */
    public static Object showWizard(Wizard wizard) {
        if (SwingUtilities.isEventDispatchThread()) {
            return wizard.show();
        }
        Object[] result = new Object[1];
        try {
            SwingUtilities.invokeAndWait(() -> result[0] = wizard.show());
        } catch (InterruptedException | InvocationTargetException e) {
            throw new IllegalStateException(e);
        }
        return result[0];
    }
}
