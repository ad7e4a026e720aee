// Stand-in for the unserved NetBeans wizard library: only what this project calls is provided.
package org.netbeans.spi.wizard;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.KeyboardFocusManager;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.netbeans.modules.wizard.MergeMap;

/**
 * A sequence of pages sharing one settings map, shown by WizardDisplayer.
 */
public class Wizard {

    /**
     * Shows the wizard's pages one at a time in a modal dialog, with a numbered step list on the
     * left and Back, Next, Finish and Cancel below. showPage copies the page's named values into
     * the shared data map, calls renderingPage, then validatePage, whose message from
     * validateContents disables Next and Finish. Finish hands data to the finisher and show
     * returns that result; Cancel or closing returns null. Validation does nothing until show has
     * built the dialog.
     */
    final MergeMap data = new MergeMap();
    private final WizardPage[] pages;
    private final JLabel[] steps;
    private final WizardPage.WizardResultProducer finisher;
    private int current;
    private Object result;
    private JDialog dialog;
    private JPanel cards;
    private JLabel problem;
    private JButton back, next, finish;

    Wizard(WizardPage[] pages, WizardPage.WizardResultProducer finisher) {
        this.pages = pages;
        this.finisher = finisher;
        steps = new JLabel[pages.length];
        for (int i = 0; i < pages.length; i++) {
            steps[i] = new JLabel((i + 1) + ". " + description(pages[i].getClass()));
            pages[i].attach(this);
        }
    }

    /**
     * The step title is the page class's static getDescription(), else its simple name.
     */
    private static String description(Class<?> pageClass) {
        try {
            return String.valueOf(pageClass.getMethod("getDescription").invoke(null));
        } catch (ReflectiveOperationException e) {
            return pageClass.getSimpleName();
        }
    }

    /**
     * Runs the modal dialog on the event thread and returns the finisher's result, or null if the
     * wizard was cancelled or closed.
     */
    public Object show() {
        Window owner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
        dialog = new JDialog(owner, Dialog.ModalityType.APPLICATION_MODAL);
        dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        result = null;

        JPanel stepPanel = new JPanel();
        stepPanel.setLayout(new BoxLayout(stepPanel, BoxLayout.Y_AXIS));
        stepPanel.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createMatteBorder(0, 0, 0, 1, Color.GRAY), BorderFactory.createEmptyBorder(8, 8, 8, 12)));
        for (JLabel step : steps) {
            stepPanel.add(step);
            stepPanel.add(Box.createVerticalStrut(4));
        }

        cards = new JPanel(new CardLayout());
        cards.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        for (int i = 0; i < pages.length; i++) {
            cards.add(pages[i], String.valueOf(i));
        }

        problem = new JLabel(" ");
        problem.setForeground(Color.RED);
        problem.setBorder(BorderFactory.createEmptyBorder(0, 8, 0, 8));
        back = new JButton("< Back");
        next = new JButton("Next >");
        finish = new JButton("Finish");
        JButton cancel = new JButton("Cancel");
        back.addActionListener(e -> showPage(current - 1));
        next.addActionListener(e -> showPage(current + 1));
        finish.addActionListener(e -> {
            result = finisher.finish(data);
            dialog.dispose();
        });
        cancel.addActionListener(e -> dialog.dispose());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(back);
        buttons.add(next);
        buttons.add(finish);
        buttons.add(cancel);
        JPanel bottom = new JPanel(new BorderLayout());
        bottom.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, Color.GRAY));
        bottom.add(problem, BorderLayout.CENTER);
        bottom.add(buttons, BorderLayout.EAST);

        dialog.getContentPane().add(stepPanel, BorderLayout.WEST);
        dialog.getContentPane().add(cards, BorderLayout.CENTER);
        dialog.getContentPane().add(bottom, BorderLayout.SOUTH);
        showPage(0);
        dialog.pack();
        dialog.setLocationRelativeTo(owner);
        dialog.setVisible(true);
        return result;
    }

    private void showPage(int index) {
        current = index;
        pages[index].putValues();
        pages[index].renderingPage();
        ((CardLayout) cards.getLayout()).show(cards, String.valueOf(index));
        dialog.setTitle(steps[index].getText());
        for (int i = 0; i < steps.length; i++) {
            steps[i].setFont(steps[i].getFont().deriveFont(i == index ? Font.BOLD : Font.PLAIN));
        }
        validatePage(pages[index], null, null);
    }

    /**
     * Shows the current page's problem, if any, and allows Next and Finish only without one;
     * Finish is offered on the last page. Input on a page that is not shown is ignored.
     */
    void validatePage(WizardPage page, Component component, Object event) {
        if (dialog == null || page != pages[current]) {
            return;
        }
        String message = page.validateContents(component, event);
        problem.setText(message == null ? " " : message);
        back.setEnabled(current > 0);
        next.setEnabled(message == null && current < pages.length - 1);
        finish.setEnabled(message == null && current == pages.length - 1);
    }
}
