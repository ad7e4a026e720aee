/*
 * Property-sheet editor for a ContainerLayout. A label shows the manual text when the layout is
 * not uniform and the automatic text when it is, and a mini button opens a modal dialog to edit
 * it. The dialog is seeded from the current layout after loadValues refreshes it from its
 * container, and checkStatus keeps its controls consistent. On OK the dialog builds a fresh layout
 * through createLayout, fills it from the controls and fires a change from the old instance to the
 * new one. Cancel only closes the dialog.
 */
package com.daldalor.dve2.gui.propertypanel;

import com.jgoodies.forms.builder.ButtonBarBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.l2fprod.common.beans.editor.AbstractPropertyEditor;
import com.l2fprod.common.swing.ComponentFactory;
import com.l2fprod.common.swing.PercentLayout;
import com.daldalor.dve2.DVE;
import com.daldalor.dve2.util.SwingUtilities;
import com.daldalor.launcher.appbus.AppBusFactory;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTextField;

/**
 * Editor que permite configurar el layout de un MContainer.
 */
public class ContainerLayoutEditor extends AbstractPropertyEditor
{
    private JLabel   label;
    private JButton  button;

    /**
     * OK replaces this reference with a new instance instead of editing it, although
     * selectLayout's loadValues call does update the current instance in place.
     */
    protected ContainerLayout layout;

    public ContainerLayoutEditor() 
    {
        JPanel panel = new JPanel(new PercentLayout(PercentLayout.HORIZONTAL, 0));
        editor = panel;
        panel.add("*", label = new JLabel());
        label.setOpaque(false);
        panel.add(button = ComponentFactory.Helper.getFactory().createMiniButton());
        button.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                selectLayout();
            }
        });
        panel.setOpaque(false);
    }

    public Object getValue()
    {
        return layout;
    }

    public void setValue(Object value) 
    {
        // The cast throws for any value that is not a ContainerLayout, and a null value throws on
        // the isUniform call.
        this.layout = (ContainerLayout)value;
        if (!layout.isUniform())
        {
        	label.setText(AppBusFactory.getStringEscenas("properties.layout.manual"));        	
        }
        else
        {
        	label.setText(AppBusFactory.getStringEscenas("properties.layout.automatico"));
        }
    }

    protected void selectLayout () 
    {
    	// Refreshes fit, width and height from the container before the dialog reads them; uniform
    	// is left as it is.
    	layout.loadValues();    	
    	JDialog dialog = new Dialogo();
    	dialog.pack();
    	SwingUtilities.centerOnParentAndShow(dialog);    	
    }
    
    /**
     * An inner class, so its listeners can read and replace the enclosing editor's layout field
     * directly.
     */
    private class Dialogo extends JDialog
    {
		private JCheckBox uniforme = new JCheckBox(AppBusFactory.getStringEscenas("properties.layout.uniforme"));
		private JRadioButton fit = new JRadioButton (AppBusFactory.getStringEscenas("properties.layout.fit"));
		private JRadioButton notfit = new JRadioButton (AppBusFactory.getStringEscenas("properties.layout.notfit"));
		private JTextField width = new JTextField(5);
		private JTextField height = new JTextField(5);
		private JButton ok = new JButton (AppBusFactory.getStringEscenas("common.ok"));
		private JButton cancel = new JButton (AppBusFactory.getStringEscenas("common.cancel"));
		private JLabel widthLabel = new JLabel (AppBusFactory.getStringEscenas("properties.ancho.nombre"));
		private JLabel heightLabel = new JLabel (AppBusFactory.getStringEscenas("properties.alto.nombre"));
				
		public Dialogo ()
    	{
    		// Modal and owned by the main frame.
    		super (DVE.getInstance().getMainFrame (), AppBusFactory.getStringEscenas("properties.layout.title"), true);
			uniforme.setSelected(layout.isUniform());
			ButtonGroup bg = new ButtonGroup ();
			bg.add (fit);
			bg.add (notfit);			
			fit.setSelected (layout.isFit());
			// Both radio states are set explicitly, and the ButtonGroup keeps at most one of them
			// selected.
			notfit.setSelected (!layout.isFit());
			width.setText(layout.getWidth());
			height.setText(layout.getHeight());
			
			// Runs once before the listeners are attached, so the initial enabled state matches
			// the seeded values; it can also change them, for example a non-uniform layout gets
			// fit selected and both size fields cleared.
			checkStatus ();
    		
    		//Anadimos los listener de los diferentes componentes
			uniforme.addItemListener(new ItemListener()
    		{
    			public void itemStateChanged(ItemEvent e)
    			{
    				checkStatus ();
    			}
    		});
    		
			// Only fit needs a listener, because selecting notfit deselects fit through the
			// ButtonGroup, which fires this item event too.
			fit.addItemListener(new ItemListener()
    		{
    			public void itemStateChanged(ItemEvent e)
    			{
					checkStatus ();
    			}
    		});
    		
    		ok.addActionListener(new ActionListener()
    		{
    			public void actionPerformed(ActionEvent e)
    			{
    				setVisible(false);
    				dispose();
    				// The old reference is kept before the field is reassigned, so the change
    				// event carries both the previous and the new instance.
    				ContainerLayout oldValue = layout;
    				// createLayout copies only the container reference, so uniform, fit, width and
    				// height must all be set from the controls on the following lines.
    				layout = oldValue.createLayout ();
    				layout.setUniform(uniforme.isSelected());
    				layout.setFit (fit.isSelected());
    				// Text is stored exactly as typed; fields that checkStatus disabled were
    				// cleared there, so they store an empty string.
    				layout.setWidth(width.getText());
    				layout.setHeight(height.getText());
    				ContainerLayoutEditor.this.firePropertyChange(oldValue, layout);
    			}
    		});
    		
    		cancel.addActionListener(new ActionListener()
    		{
    			public void actionPerformed(ActionEvent e)
    			{
    				setVisible(false);
    				dispose();
    			}
    		});
    		
    		layoutComponents();
    	}
    	
    	public void layoutComponents()
    	{
    		CellConstraints cc = new CellConstraints();
    		// The columns are two margins, a 20dlu indent that sets the radio buttons below the
    		// checkbox, a right-aligned label column, a gap and a left-aligned field column;
    		// controls sit on even rows 2 to 14, with 3dlu gaps between them.
    		FormLayout layout = new FormLayout(
    				"7dlu,7dlu,20dlu,right:max(70dlu;pref),3dlu,left:max(150dlu;pref),7dlu", //col
    				"7dlu,pref,3dlu,pref,3dlu,pref,3dlu,pref,3dlu,pref,3dlu,pref,3dlu,pref,7dlu"); //rows
    		Container panel = getContentPane();
    		panel.setLayout(layout);
    		panel.add (uniforme, cc.xyw (2,2,5));
			panel.add (fit, cc.xyw (3,4,5));
			panel.add (notfit, cc.xyw (3,6,5));
			panel.add (widthLabel, cc.xy (4,8));
    		panel.add (width, cc.xy (6,8));
			panel.add (heightLabel, cc.xy (4,10));
			panel.add (height, cc.xy (6,10));
    		panel.add (new JSeparator(), cc.xywh (2,12,5,1,"fill,center"));
    		
    		ButtonBarBuilder buttonBuilder = new ButtonBarBuilder();
    		buttonBuilder.addGlue();
    		buttonBuilder.addGriddedButtons(new JButton[] {ok, cancel});
    		buttonBuilder.addGlue(); 		
    		panel.add (buttonBuilder.getPanel(), cc.xyw (2,14,5));    		    		
    	}
    	
		/**
		 * When uniform is unchecked, fit is forced on and the radio buttons and size controls are
		 * all disabled; when it is checked, the radio buttons are enabled and the size fields are
		 * enabled only for notfit. Whenever the size fields are disabled their text is cleared, so
		 * OK then stores an empty width and height.
		 */
		public void checkStatus ()
		{
			if (!uniforme.isSelected())
			{
				fit.setEnabled (false);
				fit.setSelected(true);
				notfit.setEnabled (false);
				width.setEnabled(false);
				widthLabel.setEnabled(false);
				width.setText("");
				height.setEnabled(false);
				heightLabel.setEnabled(false);
				height.setText("");
			}
			else
			{
	    		fit.setEnabled(true);
				notfit.setEnabled (true);
	    		if (fit.isSelected())
				{
					width.setEnabled(false);
					widthLabel.setEnabled(false);
					width.setText("");
					height.setEnabled(false);
					heightLabel.setEnabled(false);
					height.setText("");
				}
				else
				{
					width.setEnabled(true);
					widthLabel.setEnabled(true);
					height.setEnabled(true);
					heightLabel.setEnabled(true);
				}
			}
		}
    	
    }
}
