/*
 * Draws a media type string as a 16-pixel icon with its English name, reusing this one label for
 * every cell.
 */
package com.daldalor.dve2.gui.library;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

class MediaTypeComboBoxRenderer extends JLabel implements ListCellRenderer 
{
    public MediaTypeComboBoxRenderer() {
        // Opaque, so the background colours set below are painted; a JLabel is transparent by
        // default.
        setOpaque(true);
    }

    public Component getListCellRendererComponent(
                                                  JList list,
                                                  Object value,
                                                  int index,
                                                  boolean isSelected,
                                                  boolean cellHasFocus) {

        if (isSelected) {
            setBackground(list.getSelectionBackground());
            setForeground(list.getSelectionForeground());
        } else {
            setBackground(list.getBackground());
            setForeground(list.getForeground());
        }

        ImageIcon icon=null;
        String text="";
        
        if(value!=null)
        {
	        // Values must be Strings. A null or unknown value gives an empty label with no icon.
	        // The icon is loaded from the classpath each time a cell is drawn.
	        if(((String)value).equals("audio"))
	        {
	          icon = new ImageIcon(this.getClass().getResource("/com/daldalor/dve2/images/medialist-audio-16.png"));
	          text="Audio";
	        }
	        if(((String)value).equals("image"))
	        {
	          icon = new ImageIcon(this.getClass().getResource("/com/daldalor/dve2/images/medialist-image-16.png"));      
	          text="Image";
	        }
	        if(((String)value).equals("text"))
	        {
	          icon = new ImageIcon(this.getClass().getResource("/com/daldalor/dve2/images/medialist-text-16.png"));      
	          text="Text";
	        }      
	        if(((String)value).equals("video"))
	        {
	          icon = new ImageIcon(this.getClass().getResource("/com/daldalor/dve2/images/medialist-video-16.png"));             
	          text="Video";
	        }
        }

        // Both are set on every call because the label is reused and would otherwise keep the
        // previous cell's icon and text.
        setIcon(icon);                        
        setText(text);

        return this;
    }
}
