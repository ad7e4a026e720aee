/*
 * Adapts whichever graphic element is set into a Swing list of DaldalorEvent entries and edits
 * those entries in place. Media elements supply an onAction entry from their own action and value,
 * plus the OA_name slots whose OA_type is 1; cards supply the AA_name slots whose AA_type is 1,
 * and panels delegate to their card. Each slot stores an event as the text "action" or
 * "action(value)", parsed on every read and rebuilt on every write. Nothing is cached: getSize and
 * getElementAt rebuild the list on each call, and setGraphicElement, addEvent and deleteEvent fire
 * a contents change so listeners refresh.
 */
package com.daldalor.dve2.gui.events;

import com.daldalor.dve2.DVE;
import com.daldalor.dve2.data.DVEMMedia;
import com.daldalor.dve2.gui.widgets.GraphicElement;
import com.daldalor.dve2.gui.widgets.MCardElement;
import com.daldalor.dve2.gui.widgets.MMediaElement;
import com.daldalor.dve2.gui.widgets.MPanelElement;
import com.daldalor.lib.gui.MCard;
import com.daldalor.lib.gui.MMedia;

import java.util.ArrayList;

import javax.swing.AbstractListModel;

public class EventListModel extends AbstractListModel {

    /**
     * Element whose events are listed; while it is null the list is empty and every lookup gives
     * null, an empty string or an empty array.
     */
    private GraphicElement graphicElement;
    /**
     * Pseudo-type for a media element's own action and value, kept apart from the OA_name slots
     * and always placed first in the media type names.
     */
    private static final String MMEDIA_ACTION_PROPERTY = "onAction";

    public void setGraphicElement(GraphicElement graphicElement) {
        this.graphicElement = graphicElement;
        // The change range is computed from the new element's size, so listeners redraw for the
        // element just set.
        fireContentsChanged();
    }

    /**
     * True only for the three element kinds the rest of the model can read and write; the
     * presenter uses it to enable adding.
     */
    public boolean isValidElement() {
        if (graphicElement == null) {
            return false;
        }
        if (graphicElement instanceof MMediaElement)
            return true;

        if (graphicElement instanceof MPanelElement)
            return true;

        if (graphicElement instanceof MCardElement)
            return true;
        return false;
    }

    public Object getElementAt(int index) {
        // Rebuilds the list for the current element and indexes into it, so the index counts only
        // non-empty slots; an index past the end throws from ArrayList.get.
        if (graphicElement == null)
            return null;
        if (graphicElement instanceof MMediaElement)
            return getMMediaEvents().get(index);

        if (graphicElement instanceof MPanelElement)
            return getMPanelEvents().get(index);

        if (graphicElement instanceof MCardElement)
            return getMCardEvents().get(index);
        return null;
    }

    public int getSize() {
        if (graphicElement == null)
            return 0;
        // Sizes come from the same rebuilt lists, so getSize and getElementAt agree as long as the
        // element's attributes are not changed between the two calls.
        if (graphicElement instanceof MMediaElement) {
            return getMMediaSize();
        }
        if (graphicElement instanceof MPanelElement) {
            return getMPanelSize();
        }
        if (graphicElement instanceof MCardElement) {
            return getMCardSize();
        }
        return 0;
    }

    public void fireContentsChanged() {
        // With no events the range end is -1; for example, an empty card gives
        // fireContentsChanged(this, 0, -1).
        super.fireContentsChanged(this, 0, getSize() - 1);
    }

    private int getMCardSize() {
        return getMCardEvents().size();
    }

    private int getMPanelSize() {
        return getMPanelEvents().size();
    }

    private int getMMediaSize() {
        return getMMediaEvents().size();
    }

    public String[] getActionNames() {
        if (graphicElement == null)
            return new String[0];

        // All three element kinds return the same getMediaActions array from the interaction data.
        if (graphicElement instanceof MMediaElement)
            return DVE.getInstance().getDaldalorData().getDVEDaldalor().getInteraction().getMediaActions();

        if (graphicElement instanceof MPanelElement)
            return DVE.getInstance().getDaldalorData().getDVEDaldalor().getInteraction().getMediaActions();

        if (graphicElement instanceof MCardElement)
            return DVE.getInstance().getDaldalorData().getDVEDaldalor().getInteraction().getMediaActions();
        return new String[0];
    }

    public String getActionDescription(String action) {
        // Null element or any other kind gives an empty string instead of a description.
        if (graphicElement == null)
            return "";

        if (graphicElement instanceof MMediaElement)
            return DVE.getInstance().getDaldalorData().getDVEDaldalor().getActionDescription(action);

        if (graphicElement instanceof MPanelElement)
            return DVE.getInstance().getDaldalorData().getDVEDaldalor().getActionDescription(action);

        if (graphicElement instanceof MCardElement)
            return DVE.getInstance().getDaldalorData().getDVEDaldalor().getActionDescription(action);
        return "";
    }

    public String getValueDescription(String action) {
        if (graphicElement == null)
            return "";

        if (graphicElement instanceof MMediaElement)
            return DVE.getInstance().getDaldalorData().getDVEDaldalor().getValueDescription(action);

        if (graphicElement instanceof MPanelElement)
            return DVE.getInstance().getDaldalorData().getDVEDaldalor().getValueDescription(action);

        if (graphicElement instanceof MCardElement)
            return DVE.getInstance().getDaldalorData().getDVEDaldalor().getValueDescription(action);
        return "";
    }

    /**
     * Lists every type that can hold an event, set or empty, whereas getElementAt lists only the
     * set ones.
     */
    public String[] getTypeNames() {
        if (graphicElement == null)
            return new String[0];

        if (graphicElement instanceof MMediaElement)
            return getMMediaTypeNames();

        if (graphicElement instanceof MPanelElement) {
            return getMPanelTypeNames();
        }

        if (graphicElement instanceof MCardElement)
            return getMCardTypeNames();
        return new String[0];
    }

    public DaldalorEvent getEvent(String type) {
        // Returns the event for one type name even when its slot is empty, with action and value
        // both empty; null if the name is not an eligible slot.
        if (graphicElement == null)
            return null;
        if (graphicElement instanceof MMediaElement)
            return getMMediaEvent(type);

        if (graphicElement instanceof MPanelElement)
            return getMPanelEvent(type);

        if (graphicElement instanceof MCardElement)
            return getMCardEvent(type);
        return null;
    }

    /**
     * Panels hold no events of their own; the lookup goes to the card returned by getMCardElement.
     */
    private static DaldalorEvent getMPanelEvent(String type, MPanelElement panel) {
        MCardElement card = panel.getMCardElement();
        return getMCardEvent(type, card);
    }

    /**
     * Finds the first AA_name slot equal to type with AA_type 1 and parses its trimmed text. For
     * example, "goTo(3)" gives p = 4, action "goTo" and value "3"; "goTo" alone gives action
     * "goTo" and an empty value; "goTo(3" without a closing parenthesis leaves both empty.
     */
    private static DaldalorEvent getMCardEvent(String type, MCardElement card) {
        MCard mcard = card.getMCard();
        for (int i = 0; i < MCard.AA_name.length; i++) {
            if (MCard.AA_type[i] == 1 &&
                    MCard.AA_name[i].equals(type)) {
                String oa = mcard.getAutoActionAttributeValue(i).trim();
                String action = "";
                String value = "";
                if (oa.length() > 0) {
                    int p = oa.indexOf("(");
                    // p > 0 requires a name before the parenthesis; -1 (no parenthesis) and 0
                    // (text starting with it) both fall through to using the whole text as the
                    // action, so "(3)" becomes action "(3)".
                    if (p > 0) {
                        if (oa.endsWith(")")) {
                            action = oa.substring(0, p);
                            value = oa.substring(p + 1,
                                    oa.length() - 1);
                        } else {
                            action = "";
                        }
                    } else {
                        action = oa;
                    }
                }
                // Returns on the first match, so one call yields at most one event.
                return new DaldalorEvent(MCard.AA_name[i],
                        action,
                        value);
            }
        }
        return null;
    }

    private DaldalorEvent getMCardEvent(String type) {
        MCardElement card = (MCardElement) graphicElement;
        return getMCardEvent(type, card);
    }

    private DaldalorEvent getMPanelEvent(String type) {
        MPanelElement panel = (MPanelElement) graphicElement;
        return getMPanelEvent(type, panel);
    }

    private static DaldalorEvent getMMediaEvent(String type, MMediaElement media) {
        DVEMMedia mmedia = media.getMMedia();
        // onAction is answered from the media's own fields before any slot is searched, without
        // checking whether they are set.
        if (type.equals(MMEDIA_ACTION_PROPERTY)) {
            return new DaldalorEvent(MMEDIA_ACTION_PROPERTY,
                    mmedia.getAction(),
                    mmedia.getValue());
        }
        // Same parsing as the card lookup, over OA_name slots whose OA_type is 1.
        for (int i = 0; i < MMedia.OA_name.length; i++) {
            if (MMedia.OA_type[i] == 1 &&
                    MMedia.OA_name[i].equals(type)) {
                String oa = mmedia.getOtherAttributeValue(i).trim();
                String action = "";
                String value = "";
                if (oa.length() > 0) {
                    int p = oa.indexOf("(");
                    if (p > 0) {
                        if (oa.endsWith(")")) {
                            action = oa.substring(0, p);
                            value = oa.substring(p + 1,
                                    oa.length() - 1);
                        } else {
                            action = "";
                        }
                    } else {
                        action = oa;
                    }
                }
                return new DaldalorEvent(MMedia.OA_name[i],
                        action,
                        value);
            }
        }
        return null;
    }

    private DaldalorEvent getMMediaEvent(String type) {
        MMediaElement media = (MMediaElement) graphicElement;
        return getMMediaEvent(type, media);
    }

    private static String[] getMPanelTypeNames() {
        return getMCardTypeNames();
    }

    private static String[] getMCardTypeNames() {
        // Two passes: the first counts eligible slots to size the array exactly, the second copies
        // their names in slot order.
        int length = 0;
        for (int i = 0; i < MCard.AA_name.length; i++) {
            if (MCard.AA_type[i] == 1) {
                length++;
            }
        }
        String[] returnValue = new String[length];
        int index = 0;
        for (int i = 0; i < MCard.AA_name.length; i++) {
            if (MCard.AA_type[i] == 1) {
                returnValue[index++] = MCard.AA_name[i];
            }
        }
        return returnValue;
    }

    private static String[] getMMediaTypeNames() {
        int length = 0;
        for (int i = 0; i < MMedia.OA_name.length; i++) {
            if (MMedia.OA_type[i] == 1) {
                length++;
            }
        }
        // One extra cell at index 0 holds onAction; for example, three eligible slots give an
        // array of four, starting with onAction.
        String[] returnValue = new String[length + 1];
        returnValue[0] = MMEDIA_ACTION_PROPERTY;
        int index = 1;
        for (int i = 0; i < MMedia.OA_name.length; i++) {
            if (MMedia.OA_type[i] == 1) {
                returnValue[index++] = MMedia.OA_name[i];
            }
        }
        return returnValue;
    }

    /**
     * Writes to the element passed in rather than the one being shown, yet fires a change for the
     * shown list; a null element returns without firing.
     */
    public void addEvent(GraphicElement element, DaldalorEvent event) {
        if (element == null)
            return;
        if (element instanceof MMediaElement) {
            addMMediaEvent(element, event);
        }
        if (element instanceof MPanelElement) {
            addMPanelEvent(element, event);
        }
        if (element instanceof MCardElement) {
            addMCardEvent(element, event);
        }
        fireContentsChanged();
    }

    private static void addMCardEvent(GraphicElement element, DaldalorEvent event) {
        MCardElement card = (MCardElement) element;
        MCard mcard = card.getMCard();
        for (int i = 0; i < MCard.AA_name.length; i++) {
            if (MCard.AA_type[i] == 1 &&
                    MCard.AA_name[i].equals(event.getType())) {
                // Rebuilds the stored text: the action alone when the value is empty, otherwise
                // action(value), so action "goTo" with value "3" stores "goTo(3)". The value must
                // be non-null because equals is called on it.
                String value = event.getAction();
                if (!event.getValue().equals("")) {
                    value = value + "(" + event.getValue() + ")";
                }
                // The loop does not stop after a match, so every eligible slot with that name is
                // written.
                mcard.setAutoActionAttributeValue(i, value);
            }
        }
    }

    private static void addMPanelEvent(GraphicElement element, DaldalorEvent event) {
        MPanelElement panel = (MPanelElement) element;
        MCardElement card = panel.getMCardElement();
        // A panel's event is stored on its card, so the panel and its card show the same events.
        addMCardEvent(card, event);
    }

    private static void addMMediaEvent(GraphicElement element, DaldalorEvent event) {
        MMediaElement media = (MMediaElement) element;
        DVEMMedia mmedia = media.getMMedia();
        // For onAction the media's own fields are written; the slot loop still runs but only
        // matches if an OA_name equals onAction.
        if (event.getType().equals(MMEDIA_ACTION_PROPERTY)) {
            mmedia.setAction(event.getAction());
            mmedia.setValue(event.getValue());
        }
        for (int i = 0; i < MMedia.OA_name.length; i++) {
            if (MMedia.OA_type[i] == 1 &&
                    MMedia.OA_name[i].equals(event.getType())) {
                String value = event.getAction();
                if (!event.getValue().equals("")) {
                    value = value + "(" + event.getValue() + ")";
                }
                mmedia.setOtherAttributeValue(i, value);
            }
        }
    }

    /**
     * Media, panel and card elements are handled; a panel's event is cleared on its card.
     */
    public void deleteEvent(DaldalorEvent event) {
        // Deleting sets the slot text to empty rather than removing anything, so the type stays in
        // getTypeNames and drops out of the list, since empty slots are skipped.
        if (graphicElement == null)
            return;
        if (graphicElement instanceof MMediaElement) {
            deleteMMediaEvent(event);
        }
        if (graphicElement instanceof MPanelElement) {
            deleteMPanelEvent(event);
        }
        if (graphicElement instanceof MCardElement) {
            deleteMCardEvent(event);
        }
    }

    private void deleteMCardEvent(DaldalorEvent event) {
        MCard mcard = ((MCardElement) graphicElement).getMCard();
        for (int i = 0; i < MCard.AA_name.length; i++) {
            if (MCard.AA_type[i] == 1 &&
                    MCard.AA_name[i].equals(event.getType())) {
                mcard.setAutoActionAttributeValue(i, "");
            }
        }
        fireContentsChanged();
    }

    /**
     * Same clearing as deleteMCardEvent, reached through the panel's card.
     */
    private void deleteMPanelEvent(DaldalorEvent event) {
        MPanelElement panel = (MPanelElement) graphicElement;
        MCardElement card = panel.getMCardElement();
        MCard mcard = card.getMCard();
        for (int i = 0; i < MCard.AA_name.length; i++) {
            if (MCard.AA_type[i] == 1 &&
                    MCard.AA_name[i].equals(event.getType())) {
                mcard.setAutoActionAttributeValue(i, "");
            }
        }
        fireContentsChanged();
    }

    private void deleteMMediaEvent(DaldalorEvent event) {
        MMediaElement media = (MMediaElement) graphicElement;
        DVEMMedia mmedia = media.getMMedia();
        // Clearing the action makes getMMediaEvents omit the onAction entry, which it adds only
        // for a non-empty action.
        if (event.getType().equals(MMEDIA_ACTION_PROPERTY)) {
            mmedia.setAction("");
            mmedia.setValue("");
        }
        for (int i = 0; i < MMedia.OA_name.length; i++) {
            if (MMedia.OA_type[i] == 1 &&
                    MMedia.OA_name[i].equals(event.getType())) {
                mmedia.setOtherAttributeValue(i, "");
            }
        }
        fireContentsChanged();
    }

    private static ArrayList getMMediaEvents(MMediaElement media) {
        DVEMMedia mmedia = media.getMMedia();
        ArrayList list = new ArrayList();
        // The onAction entry is listed only when the action is non-null and non-empty; its value
        // is taken as it is.
        if (mmedia.getAction() != null && !mmedia.getAction().equals(""))
            list.add(new DaldalorEvent(MMEDIA_ACTION_PROPERTY,
                    mmedia.getAction(),
                    mmedia.getValue()));
        for (int i = 0; i < MMedia.OA_name.length; i++) {
            if (MMedia.OA_type[i] == 1) {
                String oa = mmedia.getOtherAttributeValue(i).trim();
                String action = "";
                String value = "";
                // Empty slots are skipped, so positions shift: with eligible slots A, B and C
                // where only A and C are set, index 1 is C.
                if (oa.length() > 0) {
                    int p = oa.indexOf("(");
                    if (p > 0) {
                        if (oa.endsWith(")")) {
                            action = oa.substring(0, p);
                            value = oa.substring(p + 1,
                                    oa.length() - 1);
                        } else {
                            action = "";
                        }
                    } else {
                        action = oa;
                    }
                    // A slot with text but unbalanced parentheses, such as "goTo(3", is still
                    // listed, with an empty action and value.
                    list.add(new DaldalorEvent(MMedia.OA_name[i],
                            action,
                            value));
                }
            }
        }
        return list;
    }


    private ArrayList getMMediaEvents() {
        MMediaElement media = (MMediaElement) graphicElement;
        return getMMediaEvents(media);
    }

    /**
     * Card counterpart of getMMediaEvents, without an onAction entry; panels reach it through
     * their card.
     */
    private static ArrayList getMCardEvents(MCardElement card) {
        MCard mcard = card.getMCard();
        ArrayList list = new ArrayList();
        for (int i = 0; i < MCard.AA_name.length; i++) {
            if (MCard.AA_type[i] == 1) {
                String oa = mcard.getAutoActionAttributeValue(i).trim();
                String action = "";
                String value = "";
                if (oa.length() > 0) {
                    int p = oa.indexOf("(");
                    if (p > 0) {
                        if (oa.endsWith(")")) {
                            action = oa.substring(0, p);
                            value = oa.substring(p + 1,
                                    oa.length() - 1);
                        } else {
                            action = "";
                        }
                    } else {
                        action = oa;
                    }
                    list.add(new DaldalorEvent(MCard.AA_name[i],
                            action,
                            value));
                }
            }
        }
        return list;
    }

    private static ArrayList getMPanelEvents(MPanelElement panel) {
        MCardElement card = panel.getMCardElement();
        return getMCardEvents(card);
    }


    private ArrayList getMPanelEvents() {
        MPanelElement panel = (MPanelElement) graphicElement;
        return getMPanelEvents(panel);
    }

    private ArrayList getMCardEvents() {
        MCardElement card = (MCardElement) graphicElement;
        return getMCardEvents(card);
    }

    public GraphicElement getGraphicElement() {
        return graphicElement;
    }
}
