/*
 * Keeps the main frame's element selection in step with the node chosen in the tree. It finds the
 * graphic element for the node's display object and skips root (MDaldalorElement) nodes. A card
 * node is first shown inside its parent panel, and the panel is then used as the element to
 * select. The banderaCiclos flag makes the listener ignore events that arrive while it is itself
 * adding a selection.
 */
package com.daldalor.dve2.gui;

import com.daldalor.dve2.DVE;
import com.daldalor.dve2.data.DaldalorData;
import com.daldalor.dve2.gui.widgets.GraphicElement;
import com.daldalor.dve2.gui.widgets.MCardElement;
import com.daldalor.dve2.gui.widgets.MDaldalorElement;
import com.daldalor.dve2.gui.widgets.MPanelElement;
import com.daldalor.lib.gui.MDisplay;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

public class DaldalorTreeListener implements TreeSelectionListener {
    
    /**
     * True only while addSelectedElement runs below, so a selection event fired during that call
     * returns at once instead of starting the handler again.
     */
    boolean banderaCiclos = false;
    
    public DaldalorTreeListener() {}
    
    public void valueChanged(TreeSelectionEvent e) {
        if (banderaCiclos){
            return;                        
        }
         
        MainFrame mainFrame = DVE.getInstance().getMainFrame();
        DaldalorData daldalorData = DVE.getInstance().getDaldalorData();
        
        DefaultMutableTreeNode treeNode =
                (DefaultMutableTreeNode) mainFrame.getJTree().getLastSelectedPathComponent();
        
        // No node is selected, for example after the selection is cleared, so there is nothing to
        // select.
        if (treeNode == null) {
            return;
        } 
        
        GraphicElement graphicElement = daldalorData.getGraphicElement((MDisplay)treeNode.getUserObject());
                
        if (graphicElement instanceof MDaldalorElement ) {
            return;
        }   
        
        
        // From here on graphicElement is the card's parent panel, so the panel, not the card, is
        // what gets selected.
        if (graphicElement instanceof MCardElement) {
            MCardElement cardElement = (MCardElement)graphicElement;
            graphicElement = (MPanelElement) graphicElement.getGraphicElementParent();
            mainFrame.showCard(cardElement, (MPanelElement)graphicElement);
        }
        
        // If the one selected element is already this element, deselecting and reselecting it
        // would only repeat work, so the handler stops.
        if(mainFrame.getSelectedElements() != null){
            if(mainFrame.getSelectedElements().size() == 1){
                if(mainFrame.getSelectedElements().get(0) == graphicElement){
                    return;
                }
            }
        }
        
        // Elements that cannot be selected still clear the current selection, so the frame never
        // shows an element that no longer matches the tree.
        if (graphicElement.isSelectable()) {
            mainFrame.deselectAllSelectedElements();
            banderaCiclos = true;
            mainFrame.addSelectedElement(graphicElement);
            banderaCiclos = false;
            mainFrame.showParentsOfSelectedElement();
        } else {
            mainFrame.deselectAllSelectedElements();
        } 
    }
}
