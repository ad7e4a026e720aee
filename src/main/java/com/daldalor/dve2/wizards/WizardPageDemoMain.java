/*
 * Standalone launcher that shows the three WizardDialogCompletar pages as one wizard, throws away
 * its result and then exits the JVM.
 */
package com.daldalor.dve2.wizards;

import javax.swing.JFrame;

import org.netbeans.api.wizard.WizardDisplayer;
import org.netbeans.spi.wizard.Wizard;
import org.netbeans.spi.wizard.WizardPage;

/**
 * WizardPageDemoMain
 *
 */
public class WizardPageDemoMain {
    public static void main (String[] ignore) {
        new JFrame();
        
        // The order of this array is the order of the pages.
        Class[] myWizard = new Class[] {
            WizardDialogCompletar1.class,
            WizardDialogCompletar2.class,
            WizardDialogCompletar3.class,
        };
        
        Wizard wizard = WizardPage.createWizard(myWizard,WizardPage.WizardResultProducer.NO_OP);
        WizardDisplayer.showWizard(wizard);
        
        System.exit(0);
    }
}
