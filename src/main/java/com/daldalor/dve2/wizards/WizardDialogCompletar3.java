/*
 * Builds the appearance step of a scene wizard. It holds the title and subtitle, check boxes for
 * keeping each of seven scene buttons, a help file, the screen size, sounds for right and wrong
 * answers, and a background image with three display modes. The constructor runs initComponents,
 * which creates the controls, sets their defaults and names, and arranges them with GroupLayout
 * into a form of labelled fields and three titled panels. Each of the four "..." buttons goes
 * through its own handler to chooseFile, which writes the chosen file's absolute path into the
 * text field paired with that button. The page keeps no state beyond its controls. The
 * value-bearing controls have package access so other classes in the package can read them.
 */
package com.daldalor.dve2.wizards;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import org.netbeans.spi.wizard.WizardPage;

public class WizardDialogCompletar3 extends WizardPage {

    /**
     * Static text used as this step's title. Being static, it can be read without creating the
     * page.
     */
    public static final String getDescription() {
        return "Escena: APARIENCIA";
    }

    /**
     * Creates new form WizardDialogCompletar3
     */
    public WizardDialogCompletar3() {

        // initComponents must run here: the handlers and chooseFile rely on fields that stay null
        // until it does.
        initComponents();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {

        // All controls are created first and configured afterwards, so any layout group below can
        // refer to any of them.
        buttonGroup1 = new ButtonGroup();
        jLabel1 = new JLabel();
        jTextField2 = new JTextField();
        jLabel2 = new JLabel();
        jScrollPane1 = new JScrollPane();
        jTextArea1 = new JTextArea();
        jPanel1 = new JPanel();
        jCheckBox2 = new JCheckBox();
        jCheckBox3 = new JCheckBox();
        jCheckBox6 = new JCheckBox();
        jCheckBox7 = new JCheckBox();
        jCheckBox8 = new JCheckBox();
        jCheckBox9 = new JCheckBox();
        jCheckBox5 = new JCheckBox();
        // jTextField3 receives the help file chosen through jButton1. Its name makes it part of
        // the stored values.
        jTextField3 = new JTextField();
        jButton1 = new JButton();
        jLabel3 = new JLabel();
        jComboBox1 = new JComboBox();
        jPanel2 = new JPanel();
        jLabel4 = new JLabel();
        jTextField4 = new JTextField();
        jButton2 = new JButton();
        jLabel5 = new JLabel();
        jTextField5 = new JTextField();
        jButton3 = new JButton();
        jPanel3 = new JPanel();
        jTextField1 = new JTextField();
        jButton4 = new JButton();
        jRadioButton1 = new JRadioButton();
        jRadioButton2 = new JRadioButton();
        jRadioButton3 = new JRadioButton();

        // Label and field rows at the top of the page are aligned in two columns by the main
        // layout.
        jLabel1.setText("Título:");

        // The names are the keys under which the wizard result keeps the values.
        jTextField2.setName("titulo"); // NOI18N

        jLabel2.setText("Subtítulo:");

        // The subtitle area is 20 columns by 2 rows and wraps at word boundaries. With wrapping
        // on, lines do not grow wide, so a long subtitle only makes the surrounding scroll pane
        // scroll vertically.
        jTextArea1.setColumns(20);
        jTextArea1.setLineWrap(true);
        jTextArea1.setRows(2);
        jTextArea1.setWrapStyleWord(true);
        jTextArea1.setName("subTitulo"); // NOI18N
        jScrollPane1.setViewportView(jTextArea1);

        jPanel1.setBorder(BorderFactory.createTitledBorder("BOTONES"));

        // A cleared box removes its button from the scene; boxes of missing buttons are disabled.
        jCheckBox2.setSelected(true);
        // All seven button boxes, from Anterior through Ayuda, start ticked, so by default every
        // scene button is kept.
        jCheckBox2.setText("Anterior");
        jCheckBox2.setName("Btn_anterior"); // NOI18N

        jCheckBox3.setSelected(true);
        jCheckBox3.setText("Siguiente");
        jCheckBox3.setName("Btn_siguiente"); // NOI18N

        jCheckBox6.setSelected(true);
        jCheckBox6.setText("Comprobar");
        jCheckBox6.setName("Btn_comprobar"); // NOI18N

        jCheckBox7.setSelected(true);
        jCheckBox7.setText("Corregir");
        jCheckBox7.setName("Btn_corregir"); // NOI18N

        jCheckBox8.setSelected(true);
        jCheckBox8.setText("Borrar");
        jCheckBox8.setName("Btn_borrar"); // NOI18N

        jCheckBox9.setSelected(true);
        jCheckBox9.setText("Borrar todo");
        jCheckBox9.setName("Btn_borrarTodo"); // NOI18N

        jCheckBox5.setSelected(true);
        jCheckBox5.setText("Ayuda");
        jCheckBox5.setName("Btn_ayuda"); // NOI18N

        // Help file (RTF) copied into the project's text folder when the wizard finishes.
        jTextField3.setName("fileAyuda"); // NOI18N

        // Each "..." button forwards to its own handler method, which only passes the matching
        // text field to chooseFile.
        jButton1.setText("...");
        jButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel1Layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(jPanel1Layout.createSequentialGroup()
                                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                        .addComponent(jCheckBox2)
                                                        .addComponent(jCheckBox3))
                                                .addGap(18, 18, 18)
                                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                        .addComponent(jCheckBox6)
                                                        .addComponent(jCheckBox7))
                                                .addGap(18, 18, 18)
                                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                        .addComponent(jCheckBox8)
                                                        .addComponent(jCheckBox9)))
                                        .addGroup(jPanel1Layout.createSequentialGroup()
                                                .addComponent(jCheckBox5)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(jTextField3, GroupLayout.DEFAULT_SIZE, 260, Short.MAX_VALUE)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(jButton1)))
                                .addContainerGap())
        );
        // Vertically the panel has three rows, each sharing a baseline, so the Ayuda box, its
        // field and its button line up on the last row.
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel1Layout.createSequentialGroup()
                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jCheckBox2)
                                        .addComponent(jCheckBox6)
                                        .addComponent(jCheckBox8))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jCheckBox3)
                                        .addComponent(jCheckBox7)
                                        .addComponent(jCheckBox9))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jCheckBox5)
                                        .addComponent(jTextField3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jButton1))
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Label for the screen-size choice, which sits on the same row as the combo box.
        jLabel3.setText("Tamaño de pantalla:");

        // Items are "WxH", matched without case against the scene's screen size.
        jComboBox1.setModel(new DefaultComboBoxModel(new String[] { "640x480", "800x600", "1024x768" }));
        // DefaultComboBoxModel built from a non-empty array selects its first item, so 640x480 is
        // the default until the user picks another size.
        jComboBox1.setName("screenSize"); // NOI18N

        // The sounds panel pairs each label with a path field and a "..." button that fills that
        // field.
        jPanel2.setBorder(BorderFactory.createTitledBorder("SONIDOS"));

        jLabel4.setText("Respuesta correcta:");

        // Fills jTextField4, the sound for a correct answer.
        jButton2.setText("...");
        jButton2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });

        jLabel5.setText("Respuesta errónea:");

        // Fills jTextField5, the sound for a wrong answer.
        jButton3.setText("...");
        jButton3.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton3ActionPerformed(evt);
            }
        });

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        // Three columns: labels, path fields that prefer 220 pixels and take all extra width, and
        // the two buttons. Aligning both fields in one parallel group gives them a common width.
        jPanel2Layout.setHorizontalGroup(
                jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel2Layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(jLabel4)
                                        .addComponent(jLabel5))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(jTextField4, GroupLayout.DEFAULT_SIZE, 220, Short.MAX_VALUE)
                                        .addComponent(jTextField5, GroupLayout.DEFAULT_SIZE, 220, Short.MAX_VALUE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(jButton2)
                                        .addComponent(jButton3))
                                .addContainerGap())
        );
        // Each sound occupies one baseline-aligned row, with the correct-answer row above the
        // wrong-answer row.
        jPanel2Layout.setVerticalGroup(
                jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel2Layout.createSequentialGroup()
                                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jLabel4)
                                        .addComponent(jTextField4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jButton2))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jLabel5)
                                        .addComponent(jTextField5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jButton3))
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // The background image panel holds a path field, its "..." button and the three display
        // modes.
        jPanel3.setBorder(BorderFactory.createTitledBorder("IMAGEN DE FONDO"));

        // Fills jTextField1, the background image path.
        jButton4.setText("...");
        jButton4.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton4ActionPerformed(evt);
            }
        });

        // Stretch, tile and centre are stored as DISPLAY 3, 2 and 1.
        buttonGroup1.add(jRadioButton1);
        // None of the three radio buttons is set selected, so no display mode is chosen until the
        // user clicks one. Once one is chosen, the ButtonGroup lets only one stay selected.
        jRadioButton1.setText("Ajustar");

        buttonGroup1.add(jRadioButton2);
        jRadioButton2.setText("Mosaico");

        buttonGroup1.add(jRadioButton3);
        jRadioButton3.setText("Centrar");

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        // The path field prefers 330 pixels and grows, with its button on the same row. The three
        // modes go on a row below, 18 pixels apart.
        jPanel3Layout.setHorizontalGroup(
                jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel3Layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(jPanel3Layout.createSequentialGroup()
                                                .addComponent(jTextField1, GroupLayout.DEFAULT_SIZE, 330, Short.MAX_VALUE)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(jButton4))
                                        .addGroup(jPanel3Layout.createSequentialGroup()
                                                .addComponent(jRadioButton1)
                                                .addGap(18, 18, 18)
                                                .addComponent(jRadioButton2)
                                                .addGap(18, 18, 18)
                                                .addComponent(jRadioButton3)))
                                .addContainerGap())
        );
        // The path field and button share a baseline, and so do the three radio buttons on the
        // next row.
        jPanel3Layout.setVerticalGroup(
                jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel3Layout.createSequentialGroup()
                                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jTextField1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jButton4))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jRadioButton1)
                                        .addComponent(jRadioButton2)
                                        .addComponent(jRadioButton3))
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Title and subtitle labels form one column and their inputs another. The three panels
        // stretch to the page width, while the screen-size combo keeps its preferred size next to
        // its label.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(layout.createSequentialGroup()
                                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                        .addComponent(jLabel1)
                                                        .addComponent(jLabel2))
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                        .addComponent(jTextField2)
                                                        .addComponent(jScrollPane1)))
                                        .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addGroup(layout.createSequentialGroup()
                                                .addComponent(jLabel3)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(jComboBox1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                        .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addContainerGap())
        );
        // The subtitle row is aligned LEADING rather than BASELINE, so the label stays level with
        // the top of the two-row text area. The panels keep their preferred heights, and any spare
        // height is left at the bottom.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jLabel1)
                                        .addComponent(jTextField2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(jLabel2)
                                        .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jLabel3)
                                        .addComponent(jComboBox1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }// </editor-fold>                        

    /**
     * The four handlers differ only in the field they pass to chooseFile. Pairing a button with a
     * field means changing just this one line.
     */
    private void jButton1ActionPerformed(ActionEvent evt) {                                         //AYUDA
        chooseFile(jTextField3);
    }

    /**
     * Pairs the "..." button of the correct-answer sound with jTextField4.
     */
    private void jButton2ActionPerformed(ActionEvent evt) {                                         //SONIDO CORRECTO
        chooseFile(jTextField4);
    }

    /**
     * Pairs the "..." button of the wrong-answer sound with jTextField5.
     */
    private void jButton3ActionPerformed(ActionEvent evt) {                                         //SONIDO ERRONEO
        chooseFile(jTextField5);
    }

    /**
     * Pairs the "..." button of the background image with jTextField1.
     */
    private void jButton4ActionPerformed(ActionEvent evt) {                                         //IMAGEN DE FONDO
        chooseFile(jTextField1);
    }

    /**
     * The chooser opens at the file already in the field; the chosen file's absolute path
     * replaces the field's text.
     */
    private void chooseFile(JTextField field) {
        // A new chooser is built on each call, so nothing carries over between calls except what
        // the field already holds.
        JFileChooser chooser = new JFileChooser();
        // The chooser opens on the path currently in the field, so picking again starts from the
        // previous choice.
        chooser.setSelectedFile(new File(field.getText()));
        // The dialog is modal over this page. Cancelling or an error returns something other than
        // APPROVE_OPTION, which leaves the field's text as it was.
        if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            // The absolute path is stored, so the field never holds a path relative to the
            // chooser's current directory.
            field.setText(chooser.getSelectedFile().getAbsolutePath());
        }
    }

    // Variables declaration - do not modify                     
    private ButtonGroup buttonGroup1;
    /**
     * The four buttons are private because they are only used to open file choosers through their
     * handlers.
     */
    private JButton jButton1;
    private JButton jButton2;
    private JButton jButton3;
    private JButton jButton4;
    /**
     * The seven button boxes are package-private, so classes in the package can read them
     * directly.
     */
    JCheckBox jCheckBox2;
    JCheckBox jCheckBox3;
    JCheckBox jCheckBox5;
    JCheckBox jCheckBox6;
    JCheckBox jCheckBox7;
    JCheckBox jCheckBox8;
    JCheckBox jCheckBox9;
    /**
     * The combo box is package-private. Its items are plain "WxH" strings.
     */
    JComboBox jComboBox1;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    /**
     * The display-mode buttons are readable from the package, which is how the mode is read since
     * the group itself is private.
     */
    JRadioButton jRadioButton1;
    JRadioButton jRadioButton2;
    JRadioButton jRadioButton3;
    private JScrollPane jScrollPane1;
    JTextArea jTextArea1;
    /**
     * jTextField1, 4 and 5 are given no component name in initComponents, unlike jTextField2 and
     * 3. Their paths are only reachable through these package-private fields.
     */
    JTextField jTextField1;
    JTextField jTextField2;
    JTextField jTextField3;
    JTextField jTextField4;
    JTextField jTextField5;
    // End of variables declaration                   
}
