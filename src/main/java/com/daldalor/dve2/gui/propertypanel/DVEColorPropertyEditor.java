package com.daldalor.dve2.gui.propertypanel;

import com.l2fprod.common.beans.editor.AbstractPropertyEditor;
import com.l2fprod.common.swing.ComponentFactory;
import com.l2fprod.common.swing.PercentLayout;
import com.l2fprod.common.swing.renderer.ColorCellRenderer;
import com.daldalor.launcher.appbus.AppBusFactory;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JPanel;

/**
 * Editor de colores: muestra el color actual y un boton que abre el selector de colores. A
 * diferencia del editor de colores de la libreria no permite dejar el color vacio.
 */
public class DVEColorPropertyEditor extends AbstractPropertyEditor
{
    private ColorCellRenderer label;
    private JButton           button;

    private Color color;

    public DVEColorPropertyEditor()
    {
        JPanel panel = new JPanel(new PercentLayout(PercentLayout.HORIZONTAL, 0));
        editor = panel;
        panel.add("*", label = new ColorCellRenderer());
        label.setOpaque(false);
        panel.add(button = ComponentFactory.Helper.getFactory().createMiniButton());
        button.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                selectColor();
            }
        });
        panel.setOpaque(false);
    }

    public Object getValue()
    {
        return color;
    }

    public void setValue(Object value)
    {
        this.color = (Color)value;
        label.setValue(color);
    }

    protected void selectColor()
    {
        Color selectedColor = JColorChooser.showDialog(editor,
                AppBusFactory.getStringEscenas("properties.seleccioncolor"), color);
        // Cancelling the chooser leaves the colour as it was and tells no one.
        if (selectedColor != null)
        {
            Color oldColor = this.color;
            this.color = selectedColor;
            label.setValue(color);
            firePropertyChange(oldColor, color);
        }
    }
}
