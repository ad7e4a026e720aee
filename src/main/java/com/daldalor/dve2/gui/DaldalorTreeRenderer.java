/*
 * Draws tree rows for the document's display objects. The default renderer first sets the colours,
 * text and icon, and then the icon is replaced according to the kind of node. Media nodes get an
 * icon for their media type. Container, panel and card nodes each get a fixed icon. Any display
 * object then shows its own name as the row text.
 */
package com.daldalor.dve2.gui;

import com.daldalor.dve2.DVE;
import com.daldalor.dve2.data.DVEMContainer;
import com.daldalor.dve2.data.DVEMMedia;
import com.daldalor.dve2.gui.widgets.MMediaElement;
import com.daldalor.lib.gui.MCard;
import com.daldalor.lib.gui.MDisplay;
import com.daldalor.lib.gui.MPanel;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

public class DaldalorTreeRenderer 
        extends DefaultTreeCellRenderer{
    
    /**
     * Held only when passed to the second constructor; the rendering code never reads it.
     */
    Icon daldalorIcon;
    
    public DaldalorTreeRenderer(){
        super();
    }
    
    public DaldalorTreeRenderer(Icon daldalorIcon) {
        super();
        this.daldalorIcon = daldalorIcon;
    }
    
    
    /**
     * One renderer instance is stamped for every row, so each call must set the icon and text
     * again rather than rely on values from an earlier row.
     */
    public Component getTreeCellRendererComponent(JTree tree,
        Object value,
        boolean sel,
        boolean expanded,
        boolean leaf,
        int row,
        boolean hasFocus){
        // Runs first so selection colours, focus and the default icon and text are set; the checks
        // below then override only the icon and text.
        super.getTreeCellRendererComponent(tree, value, sel,
            expanded, leaf, row, hasFocus);

        // Values that are not DefaultMutableTreeNode keep the default icon and text.
        if (value instanceof DefaultMutableTreeNode) {
            DefaultMutableTreeNode dmtn = (DefaultMutableTreeNode)value;
            Object userObject = dmtn.getUserObject();

            if (userObject instanceof DVEMMedia) {
                // The media's type is read from its graphic element, which decides the icon; any
                // type not listed falls to the generic media icon.
                MMediaElement mme = (MMediaElement) DVE.getInstance().getDaldalorData().getGraphicElement((DVEMMedia)userObject);
                switch (mme.getMMediaType()) {
                    case MMediaElement.IMAGE_TYPE:
                        setIcon(new ImageIcon(this.getClass().getResource("/com/daldalor/dve2/images/action-addimage.png")));
                        break;
                    case MMediaElement.EMBEDDED_VIDEO_TYPE:
                        setIcon(new ImageIcon(this.getClass().getResource("/com/daldalor/dve2/images/action-addembeddedvideo.png")));
                        break;
                    case MMediaElement.EMBEDDED_AUDIO_TYPE:
                        setIcon(new ImageIcon(this.getClass().getResource("/com/daldalor/dve2/images/action-addembeddedaudio.png")));
                        break;
                    case MMediaElement.EXTERNAL_TEXT_TYPE:
                        setIcon(new ImageIcon(this.getClass().getResource("/com/daldalor/dve2/images/action-addexternaltext.png")));
                        break;
                    case MMediaElement.INTERNAL_TEXT_TYPE:
                        setIcon(new ImageIcon(this.getClass().getResource("/com/daldalor/dve2/images/action-addinternaltext.png")));
                        break;
                    case MMediaElement.LABEL_TYPE:
                        setIcon(new ImageIcon(this.getClass().getResource("/com/daldalor/dve2/images/action-addlabel.png")));
                        break;                            
                    default:
                        setIcon(new ImageIcon(this.getClass().getResource("/com/daldalor/dve2/images/tree-media.png")));
                }
            }
            // The checks are separate ifs, not else-ifs, so an object matching more than one type
            // ends up with the icon of the last check that matches.
            if (userObject instanceof DVEMContainer) {
                setIcon(new ImageIcon(this.getClass().getResource("/com/daldalor/dve2/images/tree-container.png")));
            }
            if (userObject instanceof MPanel) {
                setIcon(new ImageIcon(this.getClass().getResource("/com/daldalor/dve2/images/tree-panel.png")));
            }
            if (userObject instanceof MCard) {
                setIcon(new ImageIcon(this.getClass().getResource("/com/daldalor/dve2/images/tree-card.png")));
            }
            // Tried after the icon checks and independent of them, so a node whose object is not
            // an MDisplay keeps the default text from the superclass call.
            if (userObject instanceof MDisplay) {
                MDisplay mdisplay = (MDisplay) userObject;
                this.setText(mdisplay.getName());
            }            
        }
        return this;
    }
}
