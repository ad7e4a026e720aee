package com.daldalor.dve2.util;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Color;
import java.awt.Font;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.TreeNode;

/**
 * Utilidades de Swing comunes al editor de escenas y al de unidades.
 */
public class SwingUtilities {

    /**
     * Centra la ventana sobre su propietaria (o sobre la pantalla si no tiene) y la muestra. Con
     * un dialogo modal no vuelve hasta que se cierra.
     */
    public static void centerOnParentAndShow(Window window) {
        window.setLocationRelativeTo(window.getOwner());
        window.setVisible(true);
    }

    /**
     * Muestra un mensaje de error modal sobre la ventana activa.
     */
    public static void showErrorDialog(String title, String message) {
        JOptionPane.showMessageDialog(KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow(),
                message, title, JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Busca, a lo ancho y hasta la profundidad indicada bajo la raiz, el primer nodo cuyo texto es
     * name. Devuelve null si no hay ninguno.
     */
    public static TreeNode findNode(JTree tree, String name, int depth) {
        TreeNode[] level = { (TreeNode) tree.getModel().getRoot() };
        for (int icont = 0; icont < depth && level.length > 0; icont++) {
            ArrayList next = new ArrayList();
            for (int inode = 0; inode < level.length; inode++) {
                for (int ichild = 0; ichild < level[inode].getChildCount(); ichild++) {
                    TreeNode child = level[inode].getChildAt(ichild);
                    if (name.equals(child.toString()))
                        return child;
                    next.add(child);
                }
            }
            level = (TreeNode[]) next.toArray(new TreeNode[next.size()]);
        }
        return null;
    }

    /**
     * Panel blanco de cabecera de los dialogos: titulo en negrita, subtitulo (admite html) y el
     * icono, si lo hay, abajo a la derecha.
     */
    public static JPanel buildTitlePanel(String title, String subtitle, ImageIcon icon) {
        CellConstraints cc = new CellConstraints();
        FormLayout layout = new FormLayout("7dlu,pref:grow,7dlu,75px", "7dlu,pref,7dlu,pref,7dlu");
        JPanel panel = new JPanel(layout);
        panel.setBackground(Color.WHITE);

        JLabel titulo = new JLabel(title);
        titulo.setFont(titulo.getFont().deriveFont(Font.BOLD));
        panel.add(titulo, cc.xy(2, 2));

        JLabel subTitulo = new JLabel("<html>" + subtitle + "</html>");
        subTitulo.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
        panel.add(subTitulo, cc.xy(2, 4));

        if (icon != null)
            panel.add(new JLabel(icon), cc.xywh(4, 1, 1, 5, "right,bottom"));
        return panel;
    }
}
