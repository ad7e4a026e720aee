/*
 * Builds the application's menu bar from shared actions: four menus whose titles come from
 * localized strings and whose items wrap actions fetched by key from the action manager held in
 * AppContext, so enabling or relabelling an action also changes its menu item. The one checkbox
 * item is kept in step with AppContext's see-out-of-next-sequence flag through an EventBus
 * subscription rather than by its own state.
 */
package com.daldalor.dvecursos.view;

import com.daldalor.dvecursos.eventbus.SeeOutOfNextSequenceMessage;
import com.daldalor.dvecursos.model.AppContext;
import com.daldalor.launcher.appbus.AppBusFactory;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;

public class MenuBar extends JMenuBar {
	public MenuBar() {
		super();
		// UI Registration
		JMenu menuFrame = new JMenu(AppBusFactory.getStringCursos("frame.menubar.fichero"));
		// Menu order on screen is the order of the add calls below; the separators split course
		// handling, running, configuration and exit into groups.
		menuFrame.add(new JMenuItem(AppContext.getInstance().getActionManager().get("newcourse")));
		menuFrame.add(new JMenuItem(AppContext.getInstance().getActionManager().get("opencourse")));
		menuFrame.add(new JMenuItem(AppContext.getInstance().getActionManager().get("closecourse")));
		menuFrame.add(new JMenuItem(AppContext.getInstance().getActionManager().get("savecourse")));
		menuFrame.add(new JMenuItem(AppContext.getInstance().getActionManager().get("savecourseas")));
		menuFrame.addSeparator();
		menuFrame.add(new JMenuItem(AppContext.getInstance().getActionManager().get("runcourse")));
		menuFrame.addSeparator();
		menuFrame.add(new JMenuItem(AppContext.getInstance().getActionManager().get("openconfigurationdialog")));
		menuFrame.addSeparator();
		menuFrame.add(new JMenuItem(AppContext.getInstance().getActionManager().get("exit")));
		add(menuFrame);
		// The same local is reused for each following menu, and each menu is added to the bar
		// before the variable is reassigned, so any reordering must keep that add in place.
		menuFrame = new JMenu(AppBusFactory.getStringCursos("frame.menubar.editar"));
		menuFrame.add(new JMenuItem(AppContext.getInstance().getActionManager().get("undo")));
		menuFrame.add(new JMenuItem(AppContext.getInstance().getActionManager().get("redo")));
		menuFrame.addSeparator();
		menuFrame.add(new JMenuItem(AppContext.getInstance().getActionManager().get("newframe")));
		menuFrame.add(new JMenuItem(AppContext.getInstance().getActionManager().get("editframe")));
		menuFrame.add(new JMenuItem(AppContext.getInstance().getActionManager().get("deleteframe")));
		add(menuFrame);
		menuFrame = new JMenu(AppBusFactory.getStringCursos("frame.menubar.ver"));
		menuFrame.add(new JMenuItem(AppContext.getInstance().getActionManager().get("editcoursexml")));
		// A checkbox item toggles its own selected state when clicked, so it is also refreshed
		// from AppContext whenever a SeeOutOfNextSequenceMessage is published, which keeps it
		// right when the flag changes elsewhere.
		final JCheckBoxMenuItem seeMenuItem = new JCheckBoxMenuItem(AppContext.getInstance().getActionManager().get("seeoutofnextsequence"));
		// The subscriber ignores the event's contents and re-reads the flag; subscribing strongly
		// makes the bus hold a strong reference, so the listener, and with it this item, cannot be
		// collected the way a weakly held subscriber could.
		EventBus.subscribeStrongly(SeeOutOfNextSequenceMessage.class, new EventSubscriber() {
			public void onEvent(Object event) {
				seeMenuItem.setSelected(AppContext.getInstance().isSeeOutOfNextSequence());
			}
		});
		menuFrame.add(seeMenuItem);
		add(menuFrame);
		menuFrame = new JMenu(AppBusFactory.getStringCursos("frame.menubar.ayuda"));
		menuFrame.add(new JMenuItem(AppContext.getInstance().getActionManager().get("showhelp")));
		menuFrame.add(new JMenuItem(AppContext.getInstance().getActionManager().get("aboutdialog")));
		add(menuFrame);
	}

}
