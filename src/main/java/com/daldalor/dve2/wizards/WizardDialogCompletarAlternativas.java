/*
 * Edits one gap of a fill-in exercise held as a '|'-separated string. setGap must be called first:
 * it loads the first part into the text field and the rest into the alternatives list. The user
 * adds or removes alternatives, and ACEPTAR joins the trimmed text and the list back with '|' into
 * finalGap. The caller reads the result with getFinalGap once the dialog hides. Typing '[', ']' or
 * '|' is blocked in both fields, so a typed value cannot split into extra parts.
 */
package com.daldalor.dve2.wizards;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.StringTokenizer;

import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;

/**
 * Edits the text of one gap, "solucion|alternativa1|alternativa2...": the first part is the text
 * shown in the gap and the others are its alternatives.
 */
public class WizardDialogCompletarAlternativas extends JDialog {

    /**
     * The gap text returned by getFinalGap; it stays as given to setGap unless ACEPTAR is pressed.
     */
    private String finalGap;

    /**
     * Creates new form WizardDialogCompletarAlternativas
     */
    public WizardDialogCompletarAlternativas(JFrame parent, boolean modal) {
        // When modal is true, setVisible(true) blocks the caller until ACEPTAR or CANCELAR hides
        // the dialog, so getFinalGap can be read right after it returns; closing with the window
        // button only hides a JDialog, which leaves finalGap as CANCELAR does.
        super(parent, modal);
        // Must run before setGap, which writes into the fields and list built here.
        initComponents();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {

        jLabel1 = new JLabel();
        jTextField1 = new JTextField();
        jLabel2 = new JLabel();
        jScrollPane1 = new JScrollPane();
        alternativasList = new JList<String>();
        jTextField2 = new JTextField();
        jButton1 = new JButton();
        jButton2 = new JButton();
        jButton3 = new JButton();
        jButton4 = new JButton();

        setTitle("ALTERNATIVAS");

        jLabel1.setText("Texto del hueco:");

        // These characters mark gaps and their alternatives in the text, so typing them is
        // blocked in both fields.
        KeyAdapter keyFilter = new KeyAdapter() {
            public void keyTyped(KeyEvent evt) {
                textoKeyTyped(evt);
            }
        };
        jTextField1.addKeyListener(keyFilter);

        jLabel2.setText("Alternativas:");

        // The casts to DefaultListModel in AÑADIR, BORRAR, ACEPTAR and setGap all rely on this
        // model.
        alternativasList.setModel(new DefaultListModel<String>());
        // With single selection, getSelectedIndex names the one entry BORRAR removes.
        alternativasList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jScrollPane1.setViewportView(alternativasList);

        // The same listener instance filters both the gap text and the alternative being typed.
        jTextField2.addKeyListener(keyFilter);

        jButton1.setText("AÑADIR");
        jButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        jButton2.setText("BORRAR");
        jButton2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });

        jButton3.setText("ACEPTAR");
        jButton3.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton3ActionPerformed(evt);
            }
        });

        jButton4.setText("CANCELAR");
        jButton4.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton4ActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(jLabel1)
                                        .addComponent(jTextField1, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
                                        .addComponent(jLabel2)
                                        .addGroup(layout.createSequentialGroup()
                                                .addComponent(jTextField2)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(jButton1))
                                        .addGroup(layout.createSequentialGroup()
                                                .addComponent(jScrollPane1)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(jButton2))
                                        .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                                .addComponent(jButton3)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(jButton4)))
                                .addContainerGap())
        );
        // Gives AÑADIR and BORRAR the same size so the two buttons line up.
        layout.linkSize(jButton1, jButton2);
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(jLabel1)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jTextField1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addGap(18, 18, 18)
                                .addComponent(jLabel2)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jTextField2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jButton1))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 120, Short.MAX_VALUE)
                                        .addComponent(jButton2))
                                .addGap(18, 18, 18)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jButton3)
                                        .addComponent(jButton4))
                                .addContainerGap())
        );

        // Sizes the dialog from the preferred sizes, so it opens with the 300-pixel-wide text
        // field and the 120-pixel-high list.
        pack();
        setLocationRelativeTo(getParent());
    }// </editor-fold>                        

    private void jButton1ActionPerformed(ActionEvent evt) {                                         //AÑADIR
        // Whitespace-only input is ignored. Duplicates are not checked: adding "casa" twice yields
        // two entries and "|casa|casa" in the result.
        String alternativa = jTextField2.getText().trim();
        if (alternativa.length() == 0) {
            return;
        }
        ((DefaultListModel) alternativasList.getModel()).addElement(alternativa);
        // The field is cleared only after a successful add; empty input leaves it as it was.
        jTextField2.setText("");
    }

    private void jButton2ActionPerformed(ActionEvent evt) {                                         //BORRAR
        // Returns -1 when nothing is selected, which the check below turns into a no-op.
        int index = alternativasList.getSelectedIndex();
        if (index < 0) {
            return;
        }
        ((DefaultListModel) alternativasList.getModel()).remove(index);
    }

    private void jButton3ActionPerformed(ActionEvent evt) {                                         //ACEPTAR
        // An empty gap text would leave an empty gap in the exercise.
        if (jTextField1.getText().trim().length() == 0) {
            JOptionPane.showMessageDialog(this, "DEBE INTRODUCIR UN TEXTO");
            return;
        }
        // Traced: text " perro " with the list ["can", "chucho"] gives "perro|can|chucho". The
        // text is trimmed here, while alternatives are trimmed only when added by AÑADIR, not when
        // loaded by setGap.
        String gap = jTextField1.getText().trim();
        DefaultListModel model = (DefaultListModel) alternativasList.getModel();
        for (int i = 0; i < model.size(); i++) {
            gap += "|" + model.getElementAt(i);
        }
        // The only place the edited value replaces the one given to setGap.
        finalGap = gap;
        // Hides without disposing, so the same dialog can be reused by calling setGap again before
        // showing it.
        setVisible(false);
    }

    private void jButton4ActionPerformed(ActionEvent evt) {                                         //CANCELAR
        // Whatever was typed stays in the components, but the next setGap overwrites the text, the
        // list and the alternative field.
        setVisible(false);
    }

    private void textoKeyTyped(KeyEvent evt) {
        char keyChar = evt.getKeyChar();
        // Only typed characters reach keyTyped, so this filter acts on keystrokes.
        if (keyChar == '[' || keyChar == ']' || keyChar == '|') {
            // Consuming the event stops the text field from inserting the character.
            evt.consume();
        }
    }

    // Variables declaration - do not modify                     
    private JList alternativasList;
    private JButton jButton1;
    private JButton jButton2;
    private JButton jButton3;
    private JButton jButton4;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JScrollPane jScrollPane1;
    private JTextField jTextField1;
    private JTextField jTextField2;
    // End of variables declaration                   

    /**
     * Splits the gap at '|' into its text and its alternatives.
     */
    public void setGap(String gap) {
        // Set before parsing, so CANCELAR returns exactly the string given, empty parts included.
        finalGap = gap;
        // StringTokenizer skips empty parts: "a||b" loads text "a" with alternative "b", and "|b"
        // loads text "b" with no alternatives. An empty string loads an empty text and list. A
        // null gap throws NullPointerException here, after finalGap is already null.
        StringTokenizer st = new StringTokenizer(gap, "|");
        jTextField1.setText(st.hasMoreTokens() ? st.nextToken() : "");
        DefaultListModel model = (DefaultListModel) alternativasList.getModel();
        // Clears alternatives left from an earlier call, since the dialog can be reused.
        model.clear();
        while (st.hasMoreTokens()) {
            model.addElement(st.nextToken());
        }
        // Drops an unfinished alternative from the previous use.
        jTextField2.setText("");
    }

    public String getFinalGap() {
        // Null if setGap was never called and ACEPTAR was never pressed.
        return finalGap;
    }
}
