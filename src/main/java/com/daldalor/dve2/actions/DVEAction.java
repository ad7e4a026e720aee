/*
 * Base class for the editor's Swing actions: it sets the title, tries to load an icon named after
 * the action key, sets the tooltip and an optional accelerator, and leaves each new action
 * disabled.
 */
package com.daldalor.dve2.actions;

import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

public abstract class DVEAction extends AbstractAction {

    /**
     * For key "copy", the icon is looked up at /com/daldalor/dve2/images/action-copy.png.
     */
    public DVEAction(String actionKey, String defaultTitle, String defaultTooltip, String keystroke) {
        super(defaultTitle);
        
        String actionImage = "/com/daldalor/dve2/images/action-" + actionKey  +".png";
        
        URL url = getClass().getResource(actionImage);
        // A missing image resource is not an error; the action is just built without an icon.
        if (url != null) {
            ImageIcon icon = new ImageIcon(url);
            
            if (icon != null) {
                putValue(SMALL_ICON, icon);
            }
        }
        
        if (defaultTooltip != null) {
            putValue(SHORT_DESCRIPTION, defaultTooltip);
        }
        
        // Every subclass here passes null, so none gets an accelerator.
        if (keystroke != null) {
            putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(keystroke));
        }
        
        // Actions start disabled until something calls setEnabled(true).
        setEnabled(false);
    }
    
    public DVEAction(String actionKey, String defaultTitle, String defaultTooltip) {
        this(actionKey, defaultTitle, defaultTooltip, null);
    }
}
