/*
 * Turns one media file into what a list cell shows: a thumbnail icon and an HTML label with the
 * file name in bold and its size in italics. Image files are loaded and scaled to fit a 40-pixel
 * box, and their pixel dimensions are added to the label. Video, audio and text files use a shared
 * 32-pixel icon, and an unreadable image gets an error icon instead. Everything is computed in the
 * constructor, so the getters only return stored values.
 */
package com.daldalor.dve2.gui.library;

import com.daldalor.dve2.util.FileUtilities;

import java.awt.Image;
import java.io.File;

import javax.swing.ImageIcon;

public class MediaListElement {

    private File file;
    private String type;
    private ImageIcon thumb;
    private String text;
    private static ImageIcon videoThumb;
    private static ImageIcon audioThumb;
    private static ImageIcon textThumb;
    private static ImageIcon imageErrorThumb;
    /**
     * Length in pixels of the longer side of a scaled image thumbnail.
     */
    private static int THUMB_SIZE = 40;

    static {
        // The four shared icons are loaded once, when the class initializes, and reused by every
        // element of the matching kind.
        videoThumb = new ImageIcon(MediaListElement.class.getResource(
                        "/com/daldalor/dve2/images/medialist-video-32.png"));
        audioThumb = new ImageIcon(MediaListElement.class.getResource(
                        "/com/daldalor/dve2/images/medialist-audio-32.png"));
        textThumb = new ImageIcon(MediaListElement.class.getResource(
                        "/com/daldalor/dve2/images/medialist-text-32.png"));	
        imageErrorThumb = new ImageIcon(MediaListElement.class.getResource(
                        "/com/daldalor/dve2/images/medialist-imageerror-32.png"));		
    }

    
    public MediaListElement(File file, String type) 
    {
        this.file = file;
        this.type = type;
        
        String name = file.getName();
        String fileSize = FileUtilities.getFormattedSize(file.length());
        
        if (type.equals("image")) 
        {
            Image image = new ImageIcon(file.getPath()).getImage();
            // ImageIcon reports -1 for a dimension when the image could not be loaded. So this
            // branch runs only for a readable image, and it is the only place text is set before
            // the null check below.
            if (image.getHeight(null) != -1 && image.getWidth(null) != -1) 
            {
                // Scale so the longer side fits THUMB_SIZE
                double scale = (double) THUMB_SIZE / (double) image.getHeight(null);
                // A tall or square image keeps the height-based scale; a 100x200 image gives
                // 40/200 = 0.2 and a 20x40 thumbnail.
                if (image.getWidth(null) > image.getHeight(null)) {
                    scale = (double) THUMB_SIZE / (double) image.getWidth(null);
                }
                // Example: a 200x100 image gives scale 40/200 = 0.2 and a 40x20 thumbnail.
                // At least one pixel each, so a thin banner does not scale to zero.
                int scaledW = Math.max(1, (int) (scale * image.getWidth(null)));
                int scaledH = Math.max(1, (int) (scale * image.getHeight(null)));
                Image scaledImage = image.getScaledInstance(scaledW, scaledH,Image.SCALE_FAST);

                thumb = new ImageIcon(scaledImage);
                text = "<html><table><tr><td><nobr><b>" + name + "</b></nobr></td></tr><tr><td><nobr><i>" + fileSize + " " + image.getWidth(null) + "x" + image.getHeight(null) + "</i></nobr></td></tr></table></html>";
            }
            
            // Text still being null here means the image failed to load: use the error icon and a
            // label without dimensions.
            if(text==null)
            {
            	thumb=imageErrorThumb;
                text = "<html><table><tr><td><nobr><b>" + name + "</b></nobr></td></tr><tr><td><nobr><i>" + fileSize + "</i></nobr></td></tr></table></html>";            	
            }
        }

        if (type.equals("video")) {
            thumb = videoThumb;
        }
        if (type.equals("audio")) {
            thumb = audioThumb;
        }
        if (type.equals("text")) 
        {
            thumb = textThumb;
        }        

        // Reached for video, audio and text files and for any other type string; an unknown type
        // gets this label and no thumbnail, since thumb stays null.
        if(text==null)
        {
            text = "<html><table><tr><td><nobr><b>" + name + "</b></nobr></td></tr><tr><td><nobr><i>" + fileSize + "</i></nobr></td></tr></table></html>";
    	}
    }

    public File getFile() {
        return file;
    }

    public String getType() {
        return type;
    }

    public ImageIcon getThumb() {
        return thumb;
    }

    public String getText() {
        return text;
    }

}
