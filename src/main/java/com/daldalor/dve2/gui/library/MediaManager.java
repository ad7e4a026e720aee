/*
 * Keeps one in-memory list of MediaListElement for each media type. The lists are read from
 * folders named after each type, which sit beside the current frame directory. A single lazily
 * created instance is shared by the list models, the mouse listener and the actions. reloadData
 * replaces the lists from disk and clear empties them. getMedias returns the list held at that
 * moment, so a caller that kept an older reference does not see later reloads.
 */
package com.daldalor.dve2.gui.library;

import com.daldalor.dve2.DVE;

import java.io.File;
import java.util.ArrayList;

import org.apache.log4j.Logger;

public class MediaManager
{
    private static final Logger logger = Logger.getLogger(MediaManager.class);

    public static final String AUDIO_TYPE = "audio";
    public static final String VIDEO_TYPE = "video";
    public static final String TEXT_TYPE = "text";
    public static final String IMAGE_TYPE = "image";

    /**
     * Created on the first getInstance call, with no locking.
     */
    private static MediaManager mediaManager = null;

    private ArrayList audioList = new ArrayList();
    private ArrayList imageList = new ArrayList();
    private ArrayList videoList = new ArrayList();
    private ArrayList textList = new ArrayList();

    public static MediaManager getInstance()
    {
      if (mediaManager == null)
      {
          mediaManager = new MediaManager();
      }
      return mediaManager;
    }

    private MediaManager()
    {
      // If no frame data is loaded yet, the instance starts with empty lists.
      reloadData();
    }

    /**
     * Treats the parent of the frame directory as the project folder; a frame dir of proj/frame1
     * gives proj/image, proj/audio, proj/video and proj/text. If no frame data is loaded or either
     * folder is missing, it returns early and keeps the lists it had.
     */
    public void reloadData() {
        if (DVE.getInstance().getDaldalorData() == null) return;

        File frameDir = new File(DVE.getInstance().getDaldalorData().getFrameDir());
        if (frameDir.exists() && frameDir.isDirectory()) {
            File proyectDir = frameDir.getParentFile();
            if (proyectDir.exists() && proyectDir.isDirectory()) {
                imageList = readMedias(proyectDir, IMAGE_TYPE);
                audioList = readMedias(proyectDir, AUDIO_TYPE);
                videoList = readMedias(proyectDir, VIDEO_TYPE);
                textList = readMedias(proyectDir, TEXT_TYPE);
            } else return;
        } else return;
    }

    public void clear()
    {
      imageList = new ArrayList();
      audioList = new ArrayList();
      videoList = new ArrayList();
      textList = new ArrayList();
    }

    /**
     * Each entry in basedir/type, files and subfolders alike, becomes one element, in the order
     * listFiles returns them, which is not sorted. A missing folder is logged and yields an empty
     * list.
     */
    public ArrayList readMedias(File basedir, String type) {
        ArrayList mediaList = new ArrayList();
        File mediasDir = new File(basedir.getPath() + File.separator + type);

        if (mediasDir.exists() && mediasDir.isDirectory()) 
        {
            File[] files = mediasDir.listFiles();

            for (int icont = 0; icont < files.length; icont++) 
            {
                MediaListElement element = new MediaListElement(files[icont], type);
                mediaList.add(element);
            }
        } 
        else 
        {
             logger.error("No ha sido posible leer el directorio de medias: " +type);
             return mediaList;
        }

        return mediaList;
    }

    public ArrayList getMedias(String type)
    {
        if (type.equals(AUDIO_TYPE)) return getAudioList();
        if (type.equals(IMAGE_TYPE)) return getImageList();
        if (type.equals(VIDEO_TYPE)) return getVideoList();
        if (type.equals(TEXT_TYPE)) return getTextList();

        logger.error("Se ha solicitado el m\u00e9todo getMedias un tipo que no existe");
        // An unknown type is logged and gets a new empty list each time, so adding to it changes
        // nothing the manager stores.
        return new ArrayList();
    }

    public ArrayList getAudioList() 
    {
        return audioList;
    }

    public ArrayList getImageList() {
        return imageList;
    }

    public ArrayList getTextList() {
        return textList;
    }

    public ArrayList getVideoList()  {
        return videoList;
    }

}
