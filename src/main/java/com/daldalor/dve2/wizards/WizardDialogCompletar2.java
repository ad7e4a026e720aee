/*
 * Builds the options step of an interaction wizard: how many times the answers can be corrected,
 * whether they can be checked before finishing, and the gap type, with one extra option for
 * dragged answers. The constructor runs initComponents, which creates every control, sets its
 * text, default state and name, and then places the controls with GroupLayout in two titled panels
 * stacked on the page. The page keeps no state of its own beyond its controls. The controls that
 * carry values have package access, so other classes in the same package can read them straight
 * from the page.
 */
package com.daldalor.dve2.wizards;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.LayoutStyle;
import javax.swing.SpinnerNumberModel;

import org.netbeans.spi.wizard.WizardPage;

public class WizardDialogCompletar2 extends WizardPage {

    /**
     * Static text used as this step's title. Being static, it can be read without creating the
     * page.
     */
    public static final String getDescription() {
        return "Interacción: OPCIONES";
    }

    /**
     * Creates new form WizardDialogCompletar2
     */
    public WizardDialogCompletar2() {

        // initComponents must run here: every control field stays null until it does.
        initComponents();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {

        // Every control is created before any is configured, so the layout code further down can
        // refer to any of them.
        buttonGroup1 = new ButtonGroup();
        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        jSpinner1 = new JSpinner();
        jCheckBox1 = new JCheckBox();
        jPanel2 = new JPanel();
        jRadioButton1 = new JRadioButton();
        jRadioButton2 = new JRadioButton();
        jRadioButton3 = new JRadioButton();
        // This box is never set selected, so by default wrong answers can be dropped.
        jCheckBox6 = new JCheckBox();

        jPanel1.setBorder(BorderFactory.createTitledBorder("CORRECCIÓN"));

        jLabel1.setText("Número de veces que se puede corregir:");

        // The spinner starts at 1 and accepts 0 to 99 in steps of 1. Because the model is built
        // from int arguments, its value is an Integer.
        jSpinner1.setModel(new SpinnerNumberModel(1, 0, 99, 1));
        // The names are the keys under which the wizard result keeps the values.
        jSpinner1.setName("numVecesCorregir"); // NOI18N

        // Ticked means the answers can be checked at any time ("anyTime"), clear means only at
        // the end ("atEnd").
        jCheckBox1.setSelected(true);
        // Starts ticked, so by default answers can be checked at any time.
        jCheckBox1.setText("Permitir comprobar antes de terminar");
        jCheckBox1.setName("validarAntesDeTerminar"); // NOI18N

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // Horizontally, the label and a spinner fixed at 60 pixels share one row, with the check
        // box below them, all left-aligned. The trailing container gap can grow to
        // Short.MAX_VALUE, so extra width goes to the right edge and the controls keep their
        // preferred widths.
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel1Layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(jPanel1Layout.createSequentialGroup()
                                                .addComponent(jLabel1)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(jSpinner1, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE))
                                        .addComponent(jCheckBox1))
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // Vertically, the label and spinner sit on a common baseline and the check box follows
        // after a related gap. Any extra height falls below them.
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel1Layout.createSequentialGroup()
                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jLabel1)
                                        .addComponent(jSpinner1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jCheckBox1)
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // The second panel groups the three mutually exclusive gap types and the option that goes
        // with dragging.
        jPanel2.setBorder(BorderFactory.createTitledBorder("TIPO DE HUECO"));

        // The model reads the gap type from these buttons, not from the result map.
        buttonGroup1.add(jRadioButton1);
        jRadioButton1.setText("Escribir la respuesta");

        buttonGroup1.add(jRadioButton2);
        // The list choice is the default. The ButtonGroup keeps at most one of the three selected,
        // and it is private, so the choice is found by testing isSelected on each radio button.
        jRadioButton2.setSelected(true);
        jRadioButton2.setText("Elegir la respuesta de una lista");

        buttonGroup1.add(jRadioButton3);
        jRadioButton3.setText("Arrastrar la respuesta");

        // Only used with dragging: wrong answers dropped on a gap bounce back ("bounce").
        jCheckBox6.setText("No dejar soltar las respuestas erróneas");
        // Unlike the radio buttons, this box has a name, so its value is stored under that key.
        jCheckBox6.setName("noSoltarErroneos"); // NOI18N

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        // The check box sits in a sequential group with a fixed 21-pixel gap before it, so it is
        // indented relative to the radio buttons. Vertically it is placed last, directly below the
        // third button.
        jPanel2Layout.setHorizontalGroup(
                jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel2Layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(jRadioButton1)
                                        .addComponent(jRadioButton2)
                                        .addComponent(jRadioButton3)
                                        .addGroup(jPanel2Layout.createSequentialGroup()
                                                .addGap(21, 21, 21)
                                                .addComponent(jCheckBox6)))
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanel2Layout.setVerticalGroup(
                jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel2Layout.createSequentialGroup()
                                .addComponent(jRadioButton1)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jRadioButton2)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jRadioButton3)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jCheckBox6)
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // The page lays out both panels at full width, up to Short.MAX_VALUE, one above the other
        // at their preferred heights with an unrelated gap between them. Spare height is left at
        // the bottom.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addContainerGap())
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }// </editor-fold>                        

    // Variables declaration - do not modify                     
    private ButtonGroup buttonGroup1;
    /**
     * Fields with no access modifier are package-private. Only the controls whose state carries an
     * answer are left readable this way; the group, label and panels stay private.
     */
    JCheckBox jCheckBox1;
    JCheckBox jCheckBox6;
    private JLabel jLabel1;
    private JPanel jPanel1;
    private JPanel jPanel2;
    JRadioButton jRadioButton1;
    JRadioButton jRadioButton2;
    JRadioButton jRadioButton3;
    JSpinner jSpinner1;
    // End of variables declaration                   
}
