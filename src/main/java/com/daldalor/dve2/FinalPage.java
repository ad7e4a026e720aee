/*
 * Builds the last page of a NetBeans wizard, which shows every key and value gathered by the
 * wizard in a two-column table under a heading label. The table starts with a placeholder model,
 * and renderingPage swaps in the real data each time the page is shown.
 */
package com.daldalor.dve2;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.netbeans.spi.wizard.WizardPage;

public class FinalPage extends WizardPage {
  
  private JLabel            jLabel1;
  private JScrollPane       jScrollPane1;
  private JTable            jTable1;
  
  
  public FinalPage() {
    initComponents();
  }
  
  protected void renderingPage() {
    // Builds a new model on every call, so the table always matches the wizard data as it is now.
    // With three keys there are three rows, each holding a key in column 0 and its value in column
    // 1.
    DefaultTableModel mdl = new DefaultTableModel();
    mdl.setColumnCount(2);
    Object[] keys = getWizardDataKeys();
    mdl.setNumRows(keys.length);
    for (int i=0;i<keys.length;i++) {
      mdl.setValueAt(keys[i], i, 0);
      mdl.setValueAt(getWizardData(keys[i]), i, 1);
    }
    jTable1.setModel(mdl);
  }

  public static String getDescription() {
    return "Review animal specification";
  }
  
  private void initComponents() {
    jScrollPane1 = new JScrollPane();
    jTable1 = new JTable();
    jLabel1 = new JLabel();

    setLayout(new BorderLayout());

    // Placeholder four-by-four model; renderingPage replaces it before the data is shown.
    jTable1.setModel(new DefaultTableModel(
      new Object [][] {
          {null, null, null, null},
          {null, null, null, null},
          {null, null, null, null},
          {null, null, null, null}
      },
      new String [] {
          "Title 1", "Title 2", "Title 3", "Title 4"
      }
    ));
    jScrollPane1.setViewportView(jTable1);

    add(jScrollPane1, BorderLayout.CENTER);

    jLabel1.setText("Will create an animal with the following attributes:");
    add(jLabel1, BorderLayout.NORTH);
  }
}
