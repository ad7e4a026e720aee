/*
 * Provides a wizard page where the author writes a text in a styled pane and marks parts of it as
 * gaps for a fill-in exercise. Each gap is kept in the document as its text wrapped in square
 * brackets, styled with a coloured JLabel attached as the style's component. A Gap entry in the
 * side list tracks it, with its start held as a document Position so it shifts when earlier text
 * changes. HUECO turns the selection into a gap after restoring any gaps that start inside it,
 * BORRAR restores the selected gap, and ALTERNATIVAS replaces a gap's text with what a dialog
 * returns. init rebuilds the pane and the list from a bracketed string, and validateContents
 * requires some text and at least one gap.
 */
package com.daldalor.dve2.wizards;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.StringTokenizer;

import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextPane;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.text.BadLocationException;
import javax.swing.text.Position;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import org.netbeans.spi.wizard.WizardPage;

public class WizardDialogCompletar1 extends WizardPage {

    /**
     * Fixed page title; it reads no instance state.
     */
    public static final String getDescription() {
        return "Interacción: DATOS";
    }

    /**
     * Returns the message for the first failed check, text before gaps, or null when both pass.
     */
    @Override
    protected String validateContents(Component component, Object settings) {

        if (textoPpal.getText().trim().length() == 0) {
            return "DEBE INTRODUCIR UN TEXTO";
        }

        if (((DefaultListModel) gapsList.getModel()).isEmpty()) {
            return "DEBE INTRODUCIR AL MENOS UN HUECO";
        }

        return null;
    }

    /**
     * Creates new form WizardDialogCompletar1
     */
    public WizardDialogCompletar1() {

        initComponents();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {

        jScrollPane2 = new JScrollPane();
        gapsList = new JList<Gap>();
        jButton7 = new JButton();
        jButton6 = new JButton();
        jScrollPane1 = new JScrollPane();
        textoPpal = new JTextPane();
        jButton3 = new JButton();
        jButton4 = new JButton();
        jSeparator1 = new JSeparator();

        // The model must stay a DefaultListModel of Gap, since every handler casts getModel() to
        // DefaultListModel to add, remove or scan gaps.
        gapsList.setModel(new DefaultListModel<Gap>());
        gapsList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jScrollPane2.setViewportView(gapsList);

        jButton7.setText("ALTERNATIVAS");
        jButton7.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton7ActionPerformed(evt);
            }
        });

        jButton6.setText("BORRAR");
        jButton6.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton6ActionPerformed(evt);
            }
        });

        // Sample text shown until init replaces it.
        textoPpal.setText("En un lugar de la Mancha de cuyo nombre no quiero acordarme...");
        textoPpal.setName("textoPpal"); // NOI18N
        // Typed characters pass through textoPpalKeyTyped, which drops the gap markers.
        textoPpal.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent evt) {
                textoPpalKeyTyped(evt);
            }
        });
        jScrollPane1.setViewportView(textoPpal);

        jButton3.setText("HUECO");
        jButton3.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton3ActionPerformed(evt);
            }
        });

        jButton4.setText("DESELECCIONAR");
        // Hidden, so its handler runs only if the button is made visible.
        jButton4.setVisible(false);
        jButton4.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton4ActionPerformed(evt);
            }
        });

        jSeparator1.setOrientation(SwingConstants.VERTICAL);

        // Text pane with HUECO and DESELECCIONAR above it on the left, a vertical separator, then
        // the gap list with ALTERNATIVAS and BORRAR on the right; both scroll panes share the
        // stretchable height.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(layout.createSequentialGroup()
                                                .addComponent(jButton3)
                                                .addGap(18, 18, 18)
                                                .addComponent(jButton4))
                                        .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 296, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                        .addGroup(layout.createSequentialGroup()
                                                .addComponent(jButton7, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(jButton6)
                                                .addGap(16, 16, 16))
                                        .addGroup(layout.createSequentialGroup()
                                                .addComponent(jScrollPane2, GroupLayout.PREFERRED_SIZE, 196, GroupLayout.PREFERRED_SIZE)
                                                .addContainerGap()))
                        )
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jButton3)
                                        .addComponent(jButton4))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 220, Short.MAX_VALUE)
                                        .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 220, Short.MAX_VALUE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jButton6)
                                        .addComponent(jButton7))
                                .addContainerGap())
                        .addComponent(jSeparator1, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
        );
    }// </editor-fold>                        

    /**
     * The range given to deSelect spans exactly the gap's bracketed run, label length plus two
     * brackets; for "[perro]" starting at 4 that is offsets 4 up to 11, so only this gap is
     * restored.
     */
    private void jButton6ActionPerformed(ActionEvent evt) {                                         //BORRAR
        Gap gap = (Gap) gapsList.getSelectedValue();
        if (gap == null) {
            return;
        }
        deSelect(gap.pos.getOffset(), gap.labelAsociated.getText().length() + 2);
    }

    private void jButton3ActionPerformed(ActionEvent evt) {                                         //HUECO
        // Null or whitespace-only selections are ignored, since createGap would be left with an
        // empty string.
        if (textoPpal.getSelectedText() == null || textoPpal.getSelectedText().trim().length() == 0) {
            return;
        }

        String cadena = textoPpal.getSelectedText();
        int offSet = textoPpal.getSelectionStart();
        StyledDocument doc = textoPpal.getStyledDocument();
        int length = doc.getLength();
        // First turns back into plain text every gap that starts inside the selection, so the new
        // gap does not wrap the bracketed run of one of them.
        deSelect(offSet, cadena.length());
        // Restoring gaps puts back each gap's original text without brackets, so the range is read
        // again from the document, whose length changed by as much. Example: the selection
        // "x [perro|gato] y" becomes "x perro y" when the gap was built from "perro".
        textoPpal.select(offSet, offSet + cadena.length() + doc.getLength() - length);
        cadena = textoPpal.getSelectedText();
        //meter un gap como un componente JLabel
        Gap gap = new Gap().createGap(doc, offSet, cadena);
        if(gap == null){
            return;
        }
        ((DefaultListModel) gapsList.getModel()).addElement(gap);
    }

    private void jButton4ActionPerformed(ActionEvent evt) {                                         //DESELECCIONAR
        if (textoPpal.getSelectedText() == null || textoPpal.getSelectedText().trim().length() == 0) {
            return;
        }
        // Same restore as the first step of HUECO, applied to the current selection without
        // creating a gap.
        deSelect(textoPpal.getSelectionStart(), textoPpal.getSelectedText().length());
    }
    /**
     * Built during field initialization, before the page has been added to any container, so
     * getTopLevelAncestor() returns null here and the dialog gets a null owner.
     */
    WizardDialogCompletarAlternativas alternativasDialog = new WizardDialogCompletarAlternativas((JFrame) getTopLevelAncestor(), true);
    // Variables declaration - do not modify                     
    private JList gapsList;
    private JButton jButton3;
    private JButton jButton4;
    private JButton jButton6;
    private JButton jButton7;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JSeparator jSeparator1;
    private JTextPane textoPpal;
    // End of variables declaration                   



    private void jButton7ActionPerformed(ActionEvent evt) {                                         //ALTERNATIVAS
        Gap gap = (Gap) gapsList.getSelectedValue();
        if (gap == null) {
            return;
        }
        // The dialog starts from the gap's current label text, which may already hold alternatives
        // separated by bars.
        alternativasDialog.setGap(gap.labelAsociated.getText());
        alternativasDialog.setVisible(true);
        // getFinalGap is read as soon as setVisible returns, so this relies on the dialog blocking
        // until it is closed.
        String finalGap = alternativasDialog.getFinalGap();
        // Rewrites the bracketed run in the document and the label with the returned text.
        gap.changeTextAsociated(finalGap);
        // The Gap changed in place and the model fires no change event, so the list is redrawn to
        // show the new toString text.
        gapsList.updateUI();


    }
    
    private void textoPpalKeyTyped(KeyEvent evt) {                                   
        char keyChar = evt.getKeyChar();
        // These characters form the gap format read by init and written by createTextGap, so
        // typing them is blocked to keep plain text free of markers.
        if (keyChar == '[' || keyChar == ']' || keyChar == '|') {
            evt.consume();
        }
    }                                  

    /**
     * Links one bracketed run in the document to its label, style and original text, so it can be
     * rewritten or turned back into plain text later.
     */
    class Gap {

        //start position of the gap
        Position pos;
        
        //original text (removes the '[' ']')
        String origTextGap;
        
        //text is showed and allows to edit the gap
        JLabel labelAsociated;
        
        //style of the gap
        Style styleAsociated;
        
        //the doc that contain the gap
        StyledDocument doc;

        public Gap() {
        }

        /**
         * origTextGap is taken from the label's text now; later label changes leave it as it is.
         */
        public Gap(Position pos, JLabel labelAsociated, Style styleAsociated, StyledDocument doc) {
            this.pos = pos;
            this.labelAsociated = labelAsociated;
            this.origTextGap = labelAsociated.getText();
            this.styleAsociated = styleAsociated;
            this.doc = doc;
        }

        /**
         * Replaces the whole bracketed run with the new text in brackets, in the gap's own style.
         */
        public void changeTextAsociated(String newText) {
            try {
                int offSet = pos.getOffset();
                // The extra 2 covers the two brackets around the label text.
                doc.remove(offSet, labelAsociated.getText().length() + 2);
                labelAsociated.setText(newText);
                doc.insertString(offSet, createTextGap(newText), styleAsociated);
                // The Position is made anew so it marks the start of the new run, however the old
                // one shifted during the remove and insert.
                pos = doc.createPosition(offSet);
            } catch (BadLocationException ex) {
            }
        }

        /**
         * Swaps the bracketed run for the original text, without brackets, in the "regular" style;
         * pos is left as it is, so the Gap should be taken out of the list, as deSelect does
         * first.
         */
        public void restaureOrigTextGap() {
            try {
                int offSet = pos.getOffset();
                doc.remove(offSet, labelAsociated.getText().length() + 2);
                doc.insertString(offSet, origTextGap, doc.getStyle("regular"));
            } catch (BadLocationException ex) {
            }
        }

        @Override
        public String toString() {
            // The list renders each Gap by this text, so it shows the current label, alternatives
            // included.
            return labelAsociated.getText();
        }

        /**
         * Example: " perro " at offset 10 becomes "perro" at 11; five characters are removed and
         * "[perro]" is inserted there, while the trailing space stays in the document.
         */
        public Gap createGap(StyledDocument doc, int offSet, String cadena) {
            try {
                //get rid of spaces (in case the user make an incorret textSelection)
                while(cadena.startsWith(" ")){
                    cadena = cadena.substring(1);
                    offSet++;
                }
                cadena = cadena.trim();
                
                // Create and add the style                
                Style regular = doc.getStyle("regular");
                // The new style inherits "regular" and carries the label, so the run is styled
                // with the red and blue label.
                Style s = doc.addStyle("gap1", regular);
                JLabel label = new JLabel(cadena);
                label.setBackground(Color.RED);
                label.setForeground(Color.BLUE);
                label.setOpaque(true);
                StyleConstants.setComponent(s, label);
                // Removal comes before insertion at the same offset, so the bracketed text takes
                // exactly the place of the trimmed text.
                doc.remove(offSet, cadena.length());
                doc.insertString(offSet, createTextGap(cadena), s);
                return new Gap(doc.createPosition(offSet), label, s, doc);
            } catch (BadLocationException ex) {
                ex.printStackTrace();
            }
            return null;
        }
    }
    
    /**
     * Gap lengths elsewhere add 2 for the brackets added here.
     */
    private String createTextGap(String cadena) {
            return "[" + cadena + "]";
    }
    
    /**
     * Strips every bracket but keeps the bars, so "a [b|c] d" becomes "a b|c d"; init starts from
     * this and brackets each gap again in place.
     */
    private String removeGaps(String cadena) {
        cadena = cadena.replace("[", "");
        cadena = cadena.replace("]", "");
        return cadena;
    }
    
    /**
     * Restores and unlists every gap whose start lies in the half-open range from posOffSet to
     * posOffSet plus length.
     */
    private void deSelect(int posOffSet, int length){
        int finalPos = posOffSet + length;
        
        // Buscar el HUECO(gap) que se encuentra marcada
        DefaultListModel model = (DefaultListModel) gapsList.getModel();
        // Walking from the end means a removal never shifts the index of an entry not yet visited.
        for (int i = model.size() - 1; i >= 0; i--) {
            Gap gap = (Gap) model.getElementAt(i);
            int pos = gap.pos.getOffset();
            if (pos >= posOffSet && pos < finalPos) {                              
                ((DefaultListModel) gapsList.getModel()).removeElement(gap);
                // Offsets come from Position objects, so other gaps follow the length change
                // caused by this restore; the end of the range follows it too, so a gap that
                // moves into the range is not caught.
                int docLength = textoPpal.getDocument().getLength();
                gap.restaureOrigTextGap();
                finalPos += textoPpal.getDocument().getLength() - docLength;
            }
        }
    }

    /**
     * Example: "a [b] c [d]" first shows "a b c d"; the gap "b" is made at offset 2, giving "a [b]
     * c d", then textSoFar "a [b] c " gives offset 8 for "d".
     */
    public void init(String texto) {
        ((DefaultListModel) gapsList.getModel()).clear();
        textoPpal.setText(removeGaps(texto));

        //get gaps, create them, and insert into gap list
        StringTokenizer st = new StringTokenizer(texto, "[]", true);
        StyledDocument doc = textoPpal.getStyledDocument();
        String token = "", textSoFar = "";
        while (st.hasMoreElements()) {
            token = st.nextToken();
            if ("[".equals(token)) {
                String gapToken = "", gapText = "";
                //recojo la frase con lagunas: ejemplo [caballero|caballo|bomba] -> el 1º es el que se muestra y el resto son aternativas
                while (st.hasMoreElements()) {
                    gapToken = st.nextToken();
                    if (gapToken.equals("]")) {
                        break;
                    }
                    gapText += gapToken;
                }
                //creo un gap con el texto extraido anteriormente entre corches []
                //el offset lo saco del total de caracteres introducido hasta el momento
                Gap gap = new Gap().createGap(doc, textSoFar.length(), gapText);
                if(gap != null){
                    ((DefaultListModel) gapsList.getModel()).addElement(gap);
                }
                // Brackets are counted here because createGap has just inserted them into the
                // document.
                textSoFar += "[" + gapText + "]";
            } else {
                textSoFar += token;
            }
        }
    }
}
