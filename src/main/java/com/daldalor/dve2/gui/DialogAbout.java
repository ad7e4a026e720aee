/*
 * Shows a two-page about box. The constructor builds the first page, a title, text and the version
 * string over a background image, then packs it and shows it centred on the owner frame. The first
 * click anywhere on the dialog swaps in a second page with its own image and text and registers a
 * second listener, and a click after that hides and disposes the dialog. Both pages place their
 * labels absolutely and report fixed sizes, so pack fits the window to those sizes.
 */
package com.daldalor.dve2.gui;

import com.daldalor.dve2.DVE;
import com.daldalor.dve2.util.SwingUtilities;
import com.daldalor.launcher.appbus.AppBusFactory;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

public class DialogAbout extends JDialog {

    public DialogAbout(JFrame frame, boolean modal) {
        super(frame, modal);
        this.setTitle(AppBusFactory.getStringEscenas("common.titulodve"));

        ClickListener1 clickListener1 = new ClickListener1();
        this.addMouseListener(clickListener1);
        ContentPanel1 jpanel = new ContentPanel1();
        this.getContentPane().add(jpanel);
        this.pack();

        
        // This is called after pack so the dialog is centred using its final size.
        SwingUtilities.centerOnParentAndShow(this);
    }

    private class ContentPanel1 extends JPanel {

        /**
         * This fixed size is returned by the size methods below, and with the null layout those
         * overrides are what pack uses.
         */
        Dimension d = new Dimension(492, 273);

        public ContentPanel1() {
            super();
            this.setBackground(Color.WHITE);
            this.setLayout(null);
            // The title font is the look-and-feel label font scaled by 1.7 and made bold; for
            // example, a 12-point label font gives 20.4 points.
            Font font = UIManager.getFont("Label.font");
            font = font.deriveFont(
                    (float) (font.getSize() * 1.7)).deriveFont(
                    Font.BOLD);
            JLabel label = new JLabel(AppBusFactory.getStringEscenas("common.titulodve"));
            label.setForeground(new Color(118, 88, 90));
            label.setFont(font);
            label.setLocation(250, 27);
            // With a null layout every label needs an explicit size, here its preferred size;
            // without one it keeps a zero size and is not drawn.
            label.setSize(label.getPreferredSize());
            this.add(label);

            JLabel text = new JLabel();
            text
                    .setText("<html>"
                            + AppBusFactory.getStringEscenas("about.text1")
                            + "<br/><br/>"
                            + DVE.getInstance().getVersionString()
                            + "</html>");
            text.setLocation(172, 55);
            text.setSize(text.getPreferredSize());
            this.add(text);

        }

        public Dimension getPreferredSize() {
            return (d);
        }

        public Dimension getMaximumSize() {
            return (d);
        }

        public Dimension getMinimum() {
            return (d);
        }

        public Dimension getSize() {
            return (d);
        }

        protected void paintComponent(Graphics g) {
            super.paintComponent(g);

            // The image is loaded from the classpath each time the panel paints and is drawn at
            // the top-left corner. Child labels paint after this, so they appear on top of it.
            ImageIcon imageIcon = new ImageIcon(this.getClass().getResource(
                    "/com/daldalor/dve2/images/acerca_de_2.gif"));
            g.drawImage(imageIcon.getImage(), 0, 0, this);

        }
    }

    private class ContentPanel2 extends JPanel {
        Dimension d = new Dimension(594, 393);

        public ContentPanel2() {
            super();
            this.setBackground(Color.WHITE);
            this.setLayout(null);
            JLabel text = new JLabel();
            text.setText("<html>" + AppBusFactory.getStringEscenas("about.text2")
                    + "</html>");
            text.setLocation(131, 81);
            text.setSize(text.getPreferredSize());
            this.add(text);

        }

        public Dimension getPreferredSize() {
            return (d);
        }

        public Dimension getMaximumSize() {
            return (d);
        }

        public Dimension getMinimum() {
            return (d);
        }

        public Dimension getSize() {
            return (d);
        }

        protected void paintComponent(Graphics g) {
            super.paintComponent(g);
            ImageIcon imageIcon = new ImageIcon(this.getClass().getResource(
                    "/com/daldalor/dve2/images/cpyrght_2.gif"));
            g.drawImage(imageIcon.getImage(), 0, 0, this);

        }
    }

    private class ClickListener1 extends MouseAdapter {
        public void mouseClicked(MouseEvent e) {
            ClickListener2 click2 = new ClickListener2();
            // ClickListener1 stays registered, so every later click also fires it, rebuilding
            // page two while ClickListener2 closes the dialog.
            DialogAbout.this.addMouseListener(click2);
            // The old page is removed before the new one is added. pack then resizes the dialog to
            // ContentPanel2's fixed 594 by 393 size.
            DialogAbout.this.getContentPane().removeAll();
            ContentPanel2 panel2 = new ContentPanel2();
            DialogAbout.this.getContentPane().add(panel2);
            DialogAbout.this.pack();
        }
    }

    private class ClickListener2 extends MouseAdapter {
        /**
         * This only runs from the second click on, since the first click is what adds this
         * listener.
         */
        public void mouseClicked(MouseEvent e) {
            DialogAbout.this.setVisible(false);
            DialogAbout.this.dispose();
        }
    }

}
