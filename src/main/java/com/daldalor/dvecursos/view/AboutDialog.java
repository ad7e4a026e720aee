package com.daldalor.dvecursos.view;

import com.daldalor.dve2.util.SwingUtilities;
import com.daldalor.dvecursos.model.AppContext;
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

/**
 * Clase que representa al diálogo de ¿Acerca de?
 */
public class AboutDialog extends JDialog {
    public AboutDialog (JFrame frame, boolean modal) {
        super(frame, modal);
        setTitle(AppBusFactory.getStringCursos("common.titulodvecursos"));
        addMouseListener(new ClickListener1());
        getContentPane().add (new ContentPanel1());
        pack();
        SwingUtilities.centerOnParentAndShow(this);
    }

    private class ClickListener1 extends MouseAdapter {
        public void mouseClicked(MouseEvent e) {
            // ClickListener1 stays registered, so on later clicks it runs again together with the
            // ClickListener2 added here.
            AboutDialog.this.addMouseListener(new ClickListener2());
            AboutDialog.this.getContentPane().removeAll();
            AboutDialog.this.getContentPane().add (new ContentPanel2());
            // Packing again resizes the dialog to the 594 by 393 that ContentPanel2 reports.
            AboutDialog.this.pack();
        }
    }

    private class ClickListener2 extends MouseAdapter {
        public void mouseClicked(MouseEvent e) {
            AboutDialog.this.setVisible(false);
            AboutDialog.this.dispose();
        }
    }

    private class ContentPanel1 extends JPanel {
        Dimension d = new Dimension(492, 273);

        public ContentPanel1 () {
            setBackground(Color.WHITE);
            // With no layout manager each label needs its own location and size, so each one takes
            // its preferred size once its text and font are set.
            setLayout(null);
            // The base for the title font; the next line scales it by 1.7 and makes it bold, so a
            // 12-point label font yields 20.4 points.
            Font labelFont = UIManager.getFont("Label.font");
            // incrementar tamaño y ponerlo en negrita
            Font titleFont = labelFont.deriveFont((float)(labelFont.getSize() * 1.7)).deriveFont(Font.BOLD);
            JLabel label = new JLabel(AppBusFactory.getStringCursos("common.titulodvecursos"));
            label.setForeground(new Color(118, 88, 90));
            label.setFont(titleFont);
            label.setLocation (250, 27);
            label.setSize(label.getPreferredSize());
            add(label);
            JLabel text = new JLabel();
            // HTML text lets the label break lines; the two breaks leave a blank line between the
            // about text and the version string.
            text.setText("<html>" + AppBusFactory.getStringCursos("about.text1") + "<br/><br/>" +
                    AppContext.getInstance().getVersionString() + "</html>");
            text.setLocation (172, 55);
            text.setSize(text.getPreferredSize());
            add(text);
        }

        /**
         * These overrides report a fixed 492 by 273 for preferred, maximum and current size, which
         * pack uses to size the dialog.
         */
        public Dimension getPreferredSize () {return d;}
        public Dimension getMaximumSize () {return d;}
        public Dimension getMinimum () {return d;}
        public Dimension getSize () {return d;}

        protected void paintComponent(Graphics g) {
            super.paintComponent(g);
            // The image is read from the classpath on every repaint and drawn at the origin over
            // the white background; the child labels are painted afterwards, on top of it.
            ImageIcon imageIcon = new ImageIcon (getClass().getResource("/com/daldalor/dve2/images/acerca_de_2.gif"));
            g.drawImage (imageIcon.getImage(), 0, 0, this);
        }
    }

    private class ContentPanel2 extends JPanel {
        Dimension d = new Dimension(594, 393);

        public ContentPanel2 () {
            setBackground(Color.WHITE);
            setLayout(null);
            JLabel text = new JLabel();
            text.setText("<html>" + AppBusFactory.getStringCursos("about.text2") + "</html>");
            text.setLocation (131, 81);
            text.setSize(text.getPreferredSize());
            add(text);
        }

        public Dimension getPreferredSize () {return d;}
        public Dimension getMaximumSize () {return d;}
        public Dimension getMinimum () {return d;}
        public Dimension getSize () {return d;}

        protected void paintComponent(Graphics g) {
            super.paintComponent(g);
            ImageIcon imageIcon = new ImageIcon (getClass().getResource("/com/daldalor/dve2/images/cpyrght_2.gif"));
            g.drawImage (imageIcon.getImage(), 0, 0, this);
        }
    }
}
