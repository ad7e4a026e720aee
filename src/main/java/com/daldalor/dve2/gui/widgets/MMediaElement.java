/*
 * Wraps a media component, cast to DVEMMedia, in a GraphicElement so the editor can place, size
 * and select it. Its settings are exposed as getter and setter pairs that forward to the media or
 * to the media's MAppearance, and several setters fire property changes with the old and new
 * values. The media's type is an int code from 0 to 6 stored on the media. It decides which
 * property descriptions the panel receives and how selection switches between the move cursor and
 * inline text editing. The constructor guesses a type when none is set, and refresh reinitializes
 * the media and reinstalls its single mouse listener.
 */
package com.daldalor.dve2.gui.widgets;

import com.daldalor.dve2.DVE;
import com.daldalor.dve2.data.DVEMAppearance;
import com.daldalor.dve2.data.DVEMMedia;
import com.daldalor.dve2.gui.propertypanel.AudioFileEditor;
import com.daldalor.dve2.gui.propertypanel.AudioFileEditorWithBlank;
import com.daldalor.dve2.gui.propertypanel.DVEColorPropertyEditor;
import com.daldalor.dve2.gui.propertypanel.ImageFileEditor;
import com.daldalor.dve2.gui.propertypanel.ImageFileEditorWithBlank;
import com.daldalor.dve2.gui.propertypanel.MediaImageDisplayEditor;
import com.daldalor.dve2.gui.propertypanel.MediaImageDisplayRenderer;
import com.daldalor.dve2.gui.propertypanel.PropertyDescription;
import com.daldalor.dve2.gui.propertypanel.TextFileEditor;
import com.daldalor.dve2.gui.propertypanel.TextFileEditorWithBlank;
import com.daldalor.dve2.gui.propertypanel.VideoFileEditor;
import com.daldalor.dve2.gui.propertypanel.VideoFileEditorWithBlank;
import com.daldalor.lib.gui.MAppearance;
import com.daldalor.lib.gui.MContainer;
import com.daldalor.lib.gui.MMedia;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Graphics;

/**
 * The element holds no type of its own: every type check reads the code stored on the wrapped
 * media, so changing the media's type changes this element's behaviour at once.
 */
public class MMediaElement extends GraphicElement {

    /**
     * Type codes written to the media through setType. COMPLETE_TYPE is also the fallback both of
     * guessMediaType and of the property switch for codes it does not list.
     */
    public static final int COMPLETE_TYPE = 0;

    public static final int IMAGE_TYPE = 1;

    public static final int EMBEDDED_VIDEO_TYPE = 2;

    public static final int EMBEDDED_AUDIO_TYPE = 3;

    public static final int EXTERNAL_TEXT_TYPE = 4;

    public static final int INTERNAL_TEXT_TYPE = 5;

    public static final int LABEL_TYPE = 6;

    /**
     * The same object as daldalorComponent, kept with its DVEMMedia type so the editor-specific
     * calls need no cast.
     */
    private DVEMMedia mMedia;

    /**
     * When true, a selected element shows the move cursor. When false, selected COMPLETE or
     * INTERNAL_TEXT media with inline text and no text source put their text area into editing. It
     * starts true, and setInternalListenerEnabled rewrites it for codes 0 to 6 only.
     */
    private boolean internalListenerEnabled = true;

    /**
     * The one listener registered for both mouse and motion events on the media. It is kept so the
     * next install can remove it first. It is null before the first install, and AWT ignores
     * removing a null listener.
     */
    private MMediaMouseListener listener;

    /**
     * The cast to DVEMMedia makes any other MMedia subclass fail with a ClassCastException.
     */
    public MMediaElement(MMedia media) {
        media.reset();
        // X and Y are read after reset and before the media is placed inside this element, because
        // the media is then set to the inset position; the saved values become the element's own
        // coordinates.
        int tempX = media.X();
        int tempY = media.Y();

        mMedia = (DVEMMedia) media;
        daldalorComponent = media;
        type = "Media";
        mMedia.setLocationDisabled(true);

        // Runs before any type is guessed, so for a media still holding Integer.MIN_VALUE the type
        // switch matches no case and the flag stays true.
        installListenersAndCursor();

        // The media sits inset by borderSize on both axes and keeps its own width and height; with
        // a borderSize of 3, a 100x50 media is drawn at (3,3).
        daldalorComponent.setBounds(borderSize, borderSize, media.W(), media.H());
        add(daldalorComponent);
        setMinInnerWidth(0);
        setMinInnerHeight(0);
        setCoordX(tempX);
        setCoordY(tempY);
        // The element's size is derived from the media only after the coordinates are restored.
        setSizeFromDaldalorComponent();

        // Integer.MIN_VALUE marks a media whose type has not been set yet
        if (media.getType() == Integer.MIN_VALUE) {
            media.setType(guessMediaType());
        }

    }

    /**
     * true forces COMPLETE_TYPE. false recomputes from the current content, which can still give
     * COMPLETE_TYPE when a value is set or several sources are present.
     */
    public void setGenericMedia(boolean generic) {
        if (generic) {
            mMedia.setType(MMediaElement.COMPLETE_TYPE);
        } else {
            mMedia.setType(guessMediaType());
        }
    }

    /**
     * Embedded audio and video are left running on a partial refresh, because only totalReload
     * stops and reinitializes them. Embedded video also skips resetBounds and the revalidate and
     * repaint unless totalReload is true. For IMAGE_TYPE with false, all three blocks run.
     */
    public void refresh(boolean totalReload) {
        if (totalReload || (getMMediaType() != MMediaElement.EMBEDDED_AUDIO_TYPE && getMMediaType() != MMediaElement.EMBEDDED_VIDEO_TYPE)) {
            // Playback stops before initialize so the media is rebuilt from a stopped state.
            getMMedia().stop();
            getMMedia().initialize();
            // The border is applied again with its own current values so the freshly initialized
            // media shows it.
            getMMedia().setHasBorder(getMMedia().hasBorder(), getMMedia().borderWidth(), getMMedia().borderColor());
            getMMedia().reset();
            // Listeners go back on after the media is reinitialized, in place of the element's
            // previous one.
            installListenersAndCursor();
        }
        if (totalReload || getMMediaType() != MMediaElement.EMBEDDED_VIDEO_TYPE) {
            getMMedia().resetBounds();
        }

        if (totalReload || getMMediaType() != MMediaElement.EMBEDDED_VIDEO_TYPE) {
            revalidate();
            repaint();
        }


    }

    /**
     * Replaces the element's mouse listener, used for both clicks and motion. It then applies the
     * stored internal-listener flag again so the cursor and the text editing state match the
     * current type.
     */
    private void installListenersAndCursor() {
        // Removing the previous listener first keeps repeated refreshes from delivering each event
        // several times.
        mMedia.removeMouseListener(listener);
        mMedia.removeMouseMotionListener(listener);
        listener = new MMediaMouseListener(MMediaElement.this);
        mMedia.addMouseListener(listener);
        mMedia.addMouseMotionListener(listener);
        setInternalListenerEnabled(internalListenerEnabled);
    }

    /**
     * The default refresh is partial, so playing embedded audio and video are not restarted.
     */
    public void refresh() {
        refresh(false);
    }

    @Override
    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        // showExtra runs on every paint of the element, after the default painting.
        mMedia.showExtra();

    }

    /**
     * The checks run in order. A non-blank value wins as COMPLETE_TYPE; otherwise exactly one of
     * the six content flags must be set to pick its type, and none or several give COMPLETE_TYPE.
     * For example, an image source alone gives IMAGE_TYPE, while an image source plus a label
     * gives COMPLETE_TYPE.
     */
    private int guessMediaType() {
        // trim makes a value made only of spaces count as empty.
        if (mMedia.getValue() != null && !mMedia.getValue().trim().equals("")) {
            return MMediaElement.COMPLETE_TYPE;
        } else if (mMedia.hasImageSource() && !mMedia.hasVideoSource() && !mMedia.hasAudioSource() && !mMedia.hasTextSource() && !mMedia.hasText() && !mMedia.hasLabel()) {
            return MMediaElement.IMAGE_TYPE;
        } else if (!mMedia.hasImageSource() && mMedia.hasVideoSource() && !mMedia.hasAudioSource() && !mMedia.hasTextSource() && !mMedia.hasText() && !mMedia.hasLabel()) {
            return MMediaElement.EMBEDDED_VIDEO_TYPE;
        } else if (!mMedia.hasImageSource() && !mMedia.hasVideoSource() && mMedia.hasAudioSource() && !mMedia.hasTextSource() && !mMedia.hasText() && !mMedia.hasLabel()) {
            return MMediaElement.EMBEDDED_AUDIO_TYPE;
        } else if (!mMedia.hasImageSource() && !mMedia.hasVideoSource() && !mMedia.hasAudioSource() && mMedia.hasTextSource() && !mMedia.hasText() && !mMedia.hasLabel()) {
            return MMediaElement.EXTERNAL_TEXT_TYPE;
        } else if (!mMedia.hasImageSource() && !mMedia.hasVideoSource() && !mMedia.hasAudioSource() && !mMedia.hasTextSource() && mMedia.hasText() && !mMedia.hasLabel()) {
            return MMediaElement.INTERNAL_TEXT_TYPE;
        } else if (!mMedia.hasImageSource() && !mMedia.hasVideoSource() && !mMedia.hasAudioSource() && !mMedia.hasTextSource() && !mMedia.hasText() && mMedia.hasLabel()) {
            return MMediaElement.LABEL_TYPE;
        } else {
            return MMediaElement.COMPLETE_TYPE;
        }

    }

    /**
     * Read from the media each time rather than cached, so setType on the media shows up here at
     * once.
     */
    public int getMMediaType() {
        return mMedia.getType();
    }

    /**
     * Builds a new array on every call, so editable and refresh flags set here never carry over
     * between calls. The argument only chooses the list; the editability checks below read this
     * element's current text file, display mode and parent, whatever type is passed.
     */
    public PropertyDescription[] getPropertyDescriptions(
        int type) {

        PropertyDescription[] ret;

        switch (type) {
        case MMediaElement.IMAGE_TYPE:
            // The image list is the only one with backgroundDisplay and the rollover image.
            ret = new PropertyDescription[] {
                          new PropertyDescription("ID", "properties.imagen_id", "properties.categoria.tipo", String.class, true),
                          new PropertyDescription("imageFile", "properties.archivo", "properties.categoria.contenido", String.class, true, ImageFileEditor.class),
                          new PropertyDescription("rollOverImageFile", "properties.imagenrollover", "properties.categoria.contenido", String.class, true, ImageFileEditorWithBlank.class),
                          new PropertyDescription("coordX", "properties.izquierda", "properties.categoria.posicion", Integer.class, true),
                          new PropertyDescription("coordY", "properties.arriba", "properties.categoria.posicion", Integer.class, true),
                          new PropertyDescription("innerWidth", "properties.ancho", "properties.categoria.tamanho", Integer.class, true),
                          new PropertyDescription("innerHeight", "properties.alto", "properties.categoria.tamanho", Integer.class, true),
                          new PropertyDescription("backgroundDisplay", "properties.despliegue_imagen", "properties.categoria.aspectografico", Integer.class, true, MediaImageDisplayEditor.class, MediaImageDisplayRenderer.class),
                          new PropertyDescription("backgroundColor", "properties.colorfondo", "properties.categoria.aspectografico", Color.class, true, DVEColorPropertyEditor.class),
                          new PropertyDescription("borderEnabled", "properties.borde", "properties.categoria.aspectografico", Boolean.class, true),
                          new PropertyDescription("borderWidth", "properties.grosorborde", "properties.categoria.aspectografico", Integer.class, true),
                          new PropertyDescription("mediaBorderColor", "properties.colorborde", "properties.categoria.aspectografico", Color.class, true, DVEColorPropertyEditor.class),
                          new PropertyDescription("tooltip", "properties.tooltip", "properties.categoria.aspectografico", String.class, true)

                      };
            break;

        // The embedded video and audio lists have no border or tooltip entries, so the border
        // locks below find nothing to change for them.
        case MMediaElement.EMBEDDED_VIDEO_TYPE:
            ret = new PropertyDescription[] {
                          new PropertyDescription("ID", "properties.video_id", "properties.categoria.tipo", String.class, true),
                          new PropertyDescription("videoFile", "properties.archivo", "properties.categoria.contenido", String.class, true, VideoFileEditor.class),
                          new PropertyDescription("coordX", "properties.izquierda", "properties.categoria.posicion", Integer.class, true),
                          new PropertyDescription("coordY", "properties.arriba", "properties.categoria.posicion", Integer.class, true),
                          new PropertyDescription("innerWidth", "properties.ancho", "properties.categoria.tamanho", Integer.class, true),
                          new PropertyDescription("innerHeight", "properties.alto", "properties.categoria.tamanho", Integer.class, true),

                          new PropertyDescription("transparency", "properties.transparencia", "properties.categoria.aspectografico", Boolean.class, true),
                          new PropertyDescription("backgroundColor", "properties.colorfondo", "properties.categoria.aspectografico", Color.class, true, DVEColorPropertyEditor.class)
                      };
            break;
        case MMediaElement.EMBEDDED_AUDIO_TYPE:
            ret = new PropertyDescription[] {
                          new PropertyDescription("ID", "properties.audio_id", "properties.categoria.tipo", String.class, true),
                          new PropertyDescription("audioFile", "properties.archivo", "properties.categoria.contenido", String.class, true, AudioFileEditor.class),
                          new PropertyDescription("coordX", "properties.izquierda", "properties.categoria.posicion", Integer.class, true),
                          new PropertyDescription("coordY", "properties.arriba", "properties.categoria.posicion", Integer.class, true),
                          new PropertyDescription("innerWidth", "properties.ancho", "properties.categoria.tamanho", Integer.class, true),
                          new PropertyDescription("innerHeight", "properties.alto", "properties.categoria.tamanho", Integer.class, true),

                          new PropertyDescription("transparency", "properties.transparencia", "properties.categoria.aspectografico", Boolean.class, true),
                          new PropertyDescription("backgroundColor", "properties.colorfondo", "properties.categoria.aspectografico", Color.class, true, DVEColorPropertyEditor.class)
                      };
            break;
        // The external text list uses a file editor for textFile, while the internal text list
        // edits the text property directly.
        case MMediaElement.EXTERNAL_TEXT_TYPE:
            ret = new PropertyDescription[] {
                          new PropertyDescription("ID", "properties.texto_id", "properties.categoria.tipo", String.class, true),
                          new PropertyDescription("textFile", "properties.archivo", "properties.categoria.contenido", String.class, true, TextFileEditor.class),
                          new PropertyDescription("coordX", "properties.izquierda", "properties.categoria.posicion", Integer.class, true),
                          new PropertyDescription("coordY", "properties.arriba", "properties.categoria.posicion", Integer.class, true),
                          new PropertyDescription("innerWidth", "properties.ancho", "properties.categoria.tamanho", Integer.class, true),
                          new PropertyDescription("innerHeight", "properties.alto", "properties.categoria.tamanho", Integer.class, true),
                          new PropertyDescription("transparency", "properties.transparencia", "properties.categoria.aspectografico", Boolean.class, true),
                          new PropertyDescription("backgroundColor", "properties.colorfondo", "properties.categoria.aspectografico", Color.class, true, DVEColorPropertyEditor.class),
                          new PropertyDescription("borderEnabled", "properties.borde", "properties.categoria.aspectografico", Boolean.class, true),
                          new PropertyDescription("borderWidth", "properties.grosorborde", "properties.categoria.aspectografico", Integer.class, true),
                          new PropertyDescription("mediaBorderColor", "properties.colorborde", "properties.categoria.aspectografico", Color.class, true, DVEColorPropertyEditor.class),
                          new PropertyDescription("scrollbarEnabled", "properties.barradesplazamiento", "properties.categoria.funcionalidad", Boolean.class, true),
                          new PropertyDescription("textAreaEnabled", "properties.editable", "properties.categoria.funcionalidad", Boolean.class, true)
                      };
            break;
        case MMediaElement.INTERNAL_TEXT_TYPE:
            ret = new PropertyDescription[] {
                          new PropertyDescription("ID", "properties.texto_id", "properties.categoria.tipo", String.class, true),
                          new PropertyDescription("text", "properties.texto", "properties.categoria.contenido", String.class, true),
                          new PropertyDescription("coordX", "properties.izquierda", "properties.categoria.posicion", Integer.class, true),
                          new PropertyDescription("coordY", "properties.arriba", "properties.categoria.posicion", Integer.class, true),
                          new PropertyDescription("innerWidth", "properties.ancho", "properties.categoria.tamanho", Integer.class, true),
                          new PropertyDescription("innerHeight", "properties.alto", "properties.categoria.tamanho", Integer.class, true),
                          new PropertyDescription("transparency", "properties.transparencia", "properties.categoria.aspectografico", Boolean.class, true),
                          new PropertyDescription("backgroundColor", "properties.colorfondo", "properties.categoria.aspectografico", Color.class, true, DVEColorPropertyEditor.class),
                          new PropertyDescription("borderEnabled", "properties.borde", "properties.categoria.aspectografico", Boolean.class, true),
                          new PropertyDescription("borderWidth", "properties.grosorborde", "properties.categoria.aspectografico", Integer.class, true),
                          new PropertyDescription("mediaBorderColor", "properties.colorborde", "properties.categoria.aspectografico", Color.class, true, DVEColorPropertyEditor.class),
                          new PropertyDescription("scrollbarEnabled", "properties.barradesplazamiento", "properties.categoria.funcionalidad", Boolean.class, true),
                          new PropertyDescription("textAreaEnabled", "properties.editable", "properties.categoria.funcionalidad", Boolean.class, true)
                      };
            break;
        case MMediaElement.LABEL_TYPE:
            ret = new PropertyDescription[] {
                          new PropertyDescription("ID", "properties.etiqueta_id", "properties.categoria.tipo", String.class, true),
                          new PropertyDescription("label", "properties.texto", "properties.categoria.contenido", String.class, true),
                          new PropertyDescription("coordX", "properties.izquierda", "properties.categoria.posicion", Integer.class, true),
                          new PropertyDescription("coordY", "properties.arriba", "properties.categoria.posicion", Integer.class, true),
                          new PropertyDescription("innerWidth", "properties.ancho", "properties.categoria.tamanho", Integer.class, true),
                          new PropertyDescription("innerHeight", "properties.alto", "properties.categoria.tamanho", Integer.class, true),
                          new PropertyDescription("transparency", "properties.transparencia", "properties.categoria.aspectografico", Boolean.class, true),
                          new PropertyDescription("backgroundColor", "properties.colorfondo", "properties.categoria.aspectografico", Color.class, true, DVEColorPropertyEditor.class),
                          new PropertyDescription("borderEnabled", "properties.borde", "properties.categoria.aspectografico", Boolean.class, true),
                          new PropertyDescription("borderWidth", "properties.grosorborde", "properties.categoria.aspectografico", Integer.class, true),
                          new PropertyDescription("mediaBorderColor", "properties.colorborde", "properties.categoria.aspectografico", Color.class, true, DVEColorPropertyEditor.class),
                          new PropertyDescription("tooltip", "properties.tooltip", "properties.categoria.aspectografico", String.class, true)

                      };
            break;

        // Any code outside 1 to 6 falls through to the generic list.
        default:
        case MMediaElement.COMPLETE_TYPE:
            ret = new PropertyDescription[] {
                          new PropertyDescription("ID", "properties.mediagenerico", "properties.categoria.tipo", String.class, true),
                          new PropertyDescription("videoFile", "properties.video", "properties.categoria.archivo", String.class, true, VideoFileEditorWithBlank.class),
                          new PropertyDescription("audioFile", "properties.audio", "properties.categoria.archivo", String.class, true, AudioFileEditorWithBlank.class),
                          new PropertyDescription("imageFile", "properties.imagen", "properties.categoria.archivo", String.class, true, ImageFileEditorWithBlank.class),
                          new PropertyDescription("rollOverImageFile", "properties.imagenrollover", "properties.categoria.archivo", String.class, true, ImageFileEditorWithBlank.class),
                          new PropertyDescription("textFile", "properties.texto", "properties.categoria.archivo", String.class, true, TextFileEditorWithBlank.class),
                          new PropertyDescription("coordX", "properties.izquierda", "properties.categoria.posicion", Integer.class, true),
                          new PropertyDescription("coordY", "properties.arriba", "properties.categoria.posicion", Integer.class, true),
                          new PropertyDescription("innerWidth", "properties.ancho", "properties.categoria.tamanho", Integer.class, true),
                          new PropertyDescription("innerHeight", "properties.alto", "properties.categoria.tamanho", Integer.class, true),
                          new PropertyDescription("textFile", "properties.texto", "properties.categoria.contenido", String.class, true),
                          new PropertyDescription("textAreaEnabled", "properties.editable", "properties.categoria.contenido", Boolean.class, true),
                          new PropertyDescription("label", "properties.etiqueta", "properties.categoria.contenido", String.class, true),
                          new PropertyDescription("transparency", "properties.transparencia", "properties.categoria.contenido", Boolean.class, true),
                          new PropertyDescription("checkBox", "properties.checkbox", "properties.categoria.contenido", Boolean.class, true),
                          new PropertyDescription("embedded", "properties.embedded", "properties.categoria.contenido", Boolean.class, true),
                          new PropertyDescription("scrollbarEnabled", "properties.barradesplazamiento", "properties.categoria.contenido", Boolean.class, true),
                          new PropertyDescription("value", "properties.valor", "properties.categoria.contenido", String.class, true),
                          new PropertyDescription("backgroundColor", "properties.colorfondo", "properties.categoria.contenido", Color.class, true, DVEColorPropertyEditor.class),
                          new PropertyDescription("tooltip", "properties.tooltip", "properties.categoria.contenido", String.class, true),
                          new PropertyDescription("borderEnabled", "properties.borde", "properties.categoria.borde", Boolean.class, true),
                          new PropertyDescription("borderWidth", "properties.grosorborde", "properties.categoria.borde", Integer.class, true),
                          new PropertyDescription("mediaBorderColor", "properties.colorborde", "properties.categoria.borde", Color.class, true, DVEColorPropertyEditor.class)
                      };
            break;
        }

        // Refresh flags; in the generic media, the first textFile entry is the file, the second one the inline text
        boolean first = true;
        for (int i = 0; i < ret.length; i++) {
            String name = ret[i].getName();

            // Both transparency and backgroundDisplay write DISPLAY, which the lock below reads,
            // and textFile drives the generic list's editable flags, so editing any of them asks
            // the panel to refresh the other entries.
            if (name.equals("backgroundDisplay") || name.equals("transparency") || name.equals("textFile")) {
                ret[i].setRefreshOtherProperties(true);
            }
            if (name.equals("textFile") && type == MMediaElement.COMPLETE_TYPE) {
                if (first) {
                    // The file entry stays editable when no text source is set or it starts with
                    // "text/"; the inline entry when none is set or it does not. For example,
                    // "text/a" leaves only the file entry editable, and null leaves both editable.
                    ret[i].setEditable(getTextFile() == null || getTextFile().equals("") || getTextFile().startsWith("text/"));
                    first = false;
                } else {
                    ret[i].setEditable(getTextFile() == null || getTextFile().equals("") || !getTextFile().startsWith("text/"));
                }
            }

        }

        // Background and border are only editable when the image is displayed as background
        if (getBackgroundDisplay() != 1) {
            // Display value 1 is what setTransparency(false) writes. DISPLAY 0, meaning
            // transparent, or any value other than 1 locks these four entries in every list.
            for (int i = 0; i < ret.length; i++) {
                if (ret[i].getName().equals("backgroundColor")) {
                    ret[i].setEditable(false);
                }
                if (ret[i].getName().equals("borderEnabled")) {
                    ret[i].setEditable(false);
                }
                if (ret[i].getName().equals("borderWidth")) {
                    ret[i].setEditable(false);
                }
                if (ret[i].getName().equals("mediaBorderColor")) {
                    ret[i].setEditable(false);
                }
            }
        }

        // A uniform parent appearance locks the appearance entries and checkBox for every type,
        // after and on top of the display lock.
        if (isParentContainerUniform()) {
            for (int i = 0; i < ret.length; i++) {
                if (ret[i].getName().equals("transparency")) {
                    ret[i].setEditable(false);
                }
                if (ret[i].getName().equals("backgroundDisplay")) {
                    ret[i].setEditable(false);
                }
                if (ret[i].getName().equals("backgroundColor")) {
                    ret[i].setEditable(false);
                }
                if (ret[i].getName().equals("backgroundColor")) {
                    ret[i].setEditable(false);
                }
                if (ret[i].getName().equals("borderEnabled")) {
                    ret[i].setEditable(false);
                }
                if (ret[i].getName().equals("borderWidth")) {
                    ret[i].setEditable(false);
                }
                if (ret[i].getName().equals("mediaBorderColor")) {
                    ret[i].setEditable(false);
                }
                if (ret[i].getName().equals("checkBox")) {
                    ret[i].setEditable(false);
                }
            }
        }
        return ret;
    }

    /**
     * Only an MContainer parent whose getAppearanceUniform is true counts. A null parent fails
     * instanceof, so it gives false.
     */
    public boolean isParentContainerUniform() {
        if (mMedia.getParentDaldalorElement() instanceof MContainer) {
            MContainer parentContainer = (MContainer) mMedia.getParentDaldalorElement();
            if (parentContainer.getAppearanceUniform()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Uses the media's current type, so the list follows setGenericMedia and any other type
     * change.
     */
    public PropertyDescription[] getPropertyDescriptions() {
        return getPropertyDescriptions(getMMediaType());
    }

    /**
     * After every move or resize, the element's location is copied to the media's DVE coordinates,
     * so the stored position follows the element and not the inset media.
     */
    public void setBounds(int x, int y, int width, int height) {
        super.setBounds(x, y, width, height);
        mMedia.setDVEX(getLocation().x);
        mMedia.setDVEY(getLocation().y);
    }

    /**
     * A faint olive at alpha .25 marks a deselected element, and a bright yellow at alpha .75
     * marks a selected one.
     */
    public Color getDeselectedBorderColor() {
        return new Color(.5f, .5f, 0, .25f);
    }

    public Color getSelectedBorderColor() {
        return new Color(1f, 1f, 0, .75f);
    }

    /**
     * The appearance is changed in place on the media's MAppearance object, and the foreground,
     * alignment and font setters fire no change.
     */
    public java.awt.Color getForegroundColor() {
        return mMedia.getMAppearance().FGCOLOR;
    }

    public void setForegroundColor(java.awt.Color foregroundColor) {
        mMedia.getMAppearance().FGCOLOR = foregroundColor;
    }

    public java.awt.Color getBackgroundColor() {
        return mMedia.getMAppearance().BGCOLOR;
    }

    public void setBackgroundColor(java.awt.Color backgroundColor) {
        // A copy is taken before the change because the field is set on the same object; with that
        // object as both old and new value, the change event would not be delivered.
        MAppearance oldappearance = DVEMAppearance.duplicateMAppearance(mMedia.getMAppearance());
        mMedia.getMAppearance().BGCOLOR = backgroundColor;
        firePropertyChange("mAppearance", oldappearance, mMedia.getMAppearance());
    }

    public int getAlignment() {
        return mMedia.getMAppearance().ALIGNMENT;
    }

    public void setAlignment(int alignment) {
        mMedia.getMAppearance().ALIGNMENT = alignment;
    }

    public java.awt.Font getMediaFont() {
        return mMedia.getMAppearance().FONT;
    }

    public void setMediaFont(java.awt.Font font) {
        mMedia.getMAppearance().FONT = font;
    }

    public java.lang.Boolean getBorderEnabled() {
        return mMedia.hasBorder();
    }

    public void setBorderEnabled(java.lang.Boolean borderEnabled) {
        // Each border setter rewrites all three border settings through setHasBorder, changing one
        // and passing the media's current values for the other two.
        mMedia.setHasBorder(borderEnabled, mMedia.borderWidth(), mMedia.borderColor());
    }

    public java.lang.Integer getBorderWidth() {
        return new Integer(mMedia.borderWidth());
    }

    public void setBorderWidth(java.lang.Integer borderWidth) {
        mMedia.setHasBorder(mMedia.hasBorder(), borderWidth.intValue(), mMedia.borderColor());
    }

    public java.awt.Color getMediaBorderColor() {
        return mMedia.borderColor();
    }

    public void setMediaBorderColor(java.awt.Color borderColor) {
        mMedia.setHasBorder(mMedia.hasBorder(), mMedia.borderWidth(), borderColor);
    }

    public void setLabel(java.lang.String label) {
        mMedia.setLabel(label);
    }

    public java.lang.String getLabel() {
        return mMedia.getLabel();
    }

    /**
     * Writes the text source, not the inline text, and fires no change.
     */
    public void setTextWithoutUpdate(java.lang.String text) {
        mMedia.setTextSourceWithoutUpdate(text);
    }

    /**
     * Writes the same string as both inline text and text source, then reports the old inline text
     * as the previous value.
     */
    public void setText(java.lang.String text) {
        String oldtext = mMedia.getText();
        mMedia.setText(text);
        mMedia.setTextSource(text);
        firePropertyChange("text", oldtext, text);
    }

    public java.lang.String getText() {
        return mMedia.getText();
    }

    /**
     * The ID is the media's component name.
     */
    public java.lang.String getID() {
        return mMedia.getName();
    }

    public void setID(java.lang.String id) {
        mMedia.setName(id);
    }

    public java.lang.String getImageFile() {
        return mMedia.getImageSource();
    }

    /**
     * Fires "imageFile"; when the old and new paths are equal, no event goes out.
     */
    public void setImageFile(java.lang.String image) {
        String oldimage = mMedia.getImageSource();
        mMedia.setImageSource(image);
        firePropertyChange("imageFile", oldimage, image);
    }

    public java.lang.String getRollOverImageFile() {
        return mMedia.getRollOverImageSource();
    }

    public void setRollOverImageFile(java.lang.String image) {
        String oldimage = mMedia.getRollOverImageSource();
        mMedia.setRollOverImageSource(image);
        firePropertyChange("rollOverImageFile", oldimage, image);
    }

    public java.lang.String getAudioFile() {
        return mMedia.getAudioSource();
    }

    /**
     * The audio and video setters follow the same pattern: read the old source, write the new one,
     * then fire under the property's name.
     */
    public void setAudioFile(java.lang.String audioFile) {
        String oldAudioFile = mMedia.getAudioSource();
        mMedia.setAudioSource(audioFile);
        firePropertyChange("audioFile", oldAudioFile, audioFile);
    }

    public java.lang.String getVideoFile() {
        return mMedia.getVideoSource();
    }

    public void setVideoFile(java.lang.String videoFile) {
        String oldVideoFile = mMedia.getVideoSource();
        mMedia.setVideoSource(videoFile);
        firePropertyChange("videoFile", oldVideoFile, videoFile);
    }

    public java.lang.String getTextFile() {
        return mMedia.getTextSource();
    }

    /**
     * Changing the text source can flip which of the generic list's two textFile entries is
     * editable.
     */
    public void setTextFile(java.lang.String textFile) {
        String old = mMedia.getTextSource();
        mMedia.setTextSource(textFile);

        firePropertyChange("textFile", old, textFile);
    }

    /**
     * Only DISPLAY 0 counts as transparent; any other display value, not just 1, reports false.
     */
    public boolean getTransparency() {
        if (mMedia.getMAppearance().DISPLAY == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Writes 0 or 1 directly and fires no change, unlike setBackgroundDisplay.
     */
    public void setTransparency(boolean transparent) {

        if (transparent) {
            mMedia.getMAppearance().DISPLAY = 0;
        } else {
            mMedia.getMAppearance().DISPLAY = 1;
        }
    }

    public void setBackgroundDisplay(int display) {
        int old = mMedia.getMAppearance().DISPLAY;
        mMedia.getMAppearance().DISPLAY = display;
        // The ints are boxed for the event; equal old and new values send no event.
        firePropertyChange("backgroundDisplay", old, display);
    }

    public int getBackgroundDisplay() {
        return mMedia.getMAppearance().DISPLAY;
    }

    public boolean getScrollbarEnabled() {
        return mMedia.getScrollBarAsNeeded();
    }

    /**
     * The scrollbar flag maps to the media's show-as-needed setting.
     */
    public void setScrollbarEnabled(boolean enabled) {
        mMedia.setScrollBarAsNeeded(enabled);
    }

    /**
     * The text area flag maps to the media's editable setting, which setInternalListenerEnabled
     * also changes on the text area itself for selected inline text.
     */
    public void setTextAreaEnabled(boolean enabled) {
        mMedia.setEditableOn(enabled);
    }

    public boolean getTextAreaEnabled() {
        return mMedia.isEditableOn();
    }

    public DVEMMedia getMMedia() {
        return mMedia;
    }

    /**
     * Replaces the whole appearance object, so the previous object is a fit old value without
     * copying.
     */
    public void setMAppearance(MAppearance ap) {
        MAppearance old = mMedia.getMAppearance();
        mMedia.setMAppearance(ap);
        firePropertyChange("mAppearance", old, ap);
    }

    public MAppearance getMAppearance() {
        return mMedia.getMAppearance();
    }

    public boolean getCheckBox() {
        return mMedia.isCheckBoxOn();
    }

    public void setCheckBox(boolean checkBox) {
        mMedia.setCheckBoxOn(checkBox);
    }

    public boolean getEmbedded() {
        return mMedia.isEmbedded();
    }

    public void setEmbedded(boolean embedded) {
        mMedia.setEmbedded(embedded);
    }

    /**
     * A non-blank value makes guessMediaType return COMPLETE_TYPE on its next run, whatever
     * sources are set.
     */
    public void setValue(String value) {
        mMedia.setValue(value);
    }

    public String getValue() {
        return mMedia.getValue();
    }

    // Other attribute 0 holds the tooltip
    public void setTooltip(String value) {
        mMedia.setOtherAttributeValue(0, value);
    }

    /**
     * Reads the same slot 0 that setTooltip writes.
     */
    public String getTooltip() {
        return mMedia.getOtherAttributeValue(0);
    }

    ////Internal listener
    public boolean hasInternalRTF() {
        return mMedia.hasInternalRTF();
    }

    /**
     * For types other than COMPLETE and INTERNAL_TEXT, the toggle has no effect, since the switch
     * forces a fixed value.
     */
    public void toggleInternalListenerEnabledAndCursor() {
        setInternalListenerEnabled(!internalListenerEnabled);
    }

    /**
     * Only COMPLETE and INTERNAL_TEXT take the argument; external text, image and label force
     * true, and embedded audio and video force false. For example, a selected INTERNAL_TEXT media
     * with inline text and no text source, called with false, turns on editing in its text area
     * and RTF canvas and resets the cursor to the default.
     */
    public void setInternalListenerEnabled(boolean _internalListenerEnabled) {

        switch (getMMediaType()) {
        case MMediaElement.COMPLETE_TYPE:
        case MMediaElement.INTERNAL_TEXT_TYPE:
            internalListenerEnabled = _internalListenerEnabled;

            if (mMedia.getMTextArea() != null) {
                // Editing needs inline text, no text source, selection and a false flag all at
                // once; any other case turns editing off.
                mMedia.getMTextArea().setEditableOn(!mMedia.hasTextSource() && mMedia.hasText() && isSelected() && !internalListenerEnabled);
            }
            if (mMedia.getMTextArea() != null && mMedia.getMTextArea().getRTFCanvas() != null) {
                mMedia.getMTextArea().getRTFCanvas().setEditing(!mMedia.hasTextSource() && mMedia.hasText() && isSelected() && !internalListenerEnabled);
            }
            // Runs on each call for these two types and pulls keyboard focus to the main frame's
            // layered pane.
            DVE.getInstance().getMainFrame().jLayeredPane.requestFocus();
            break;
        case MMediaElement.EXTERNAL_TEXT_TYPE:
            internalListenerEnabled = true;
            break;
        case MMediaElement.IMAGE_TYPE:
        case MMediaElement.LABEL_TYPE:
            internalListenerEnabled = true;
            break;
        case MMediaElement.EMBEDDED_VIDEO_TYPE:
        case MMediaElement.EMBEDDED_AUDIO_TYPE:
            internalListenerEnabled = false;
            break;
        }

        // The move cursor appears only when the element is selected and the flag is true. A null
        // cursor makes the component use its parent's cursor.
        if (isSelected() && internalListenerEnabled) {
            setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
        } else {
            setCursor(null);
        }
    }

    /**
     * Returns false only when the element is selected and the flag is false, so a deselected
     * element always reports true.
     */
    public boolean isInternalListenerEnabled() {
        if (!internalListenerEnabled && isSelected()) {
            return false;
        } else {
            return true;
        }
    }

    public void setSelected(boolean selected) {
        // The selection is stored first so isSelected already holds the new state inside
        // setInternalListenerEnabled. Selecting passes true, which turns text editing off;
        // deselecting passes false, which still leaves editing off because editing needs
        // selection.
        super.setSelected(selected);
        setInternalListenerEnabled(selected);
    }

    public void setCursor(java.awt.Cursor cursor) {
        // The cursor is pushed to the media, its text area and the RTF canvas, because each child
        // shows its own cursor. The null checks cover media that have no text area or canvas.
        super.setCursor(cursor);
        mMedia.setCursor(cursor);
        if (mMedia.getMTextArea() != null) {
            mMedia.getMTextArea().setCursor(cursor);
        }
        if (mMedia.getMTextArea() != null && mMedia.getMTextArea().getRTFCanvas() != null) {
            mMedia.getMTextArea().getRTFCanvas().setCursor(cursor);
        }

    }
}
