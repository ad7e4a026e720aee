/*
 * Modal dialog that creates or edits one event of the element shown by an EventListPresenter. The
 * type and action combo boxes hold ValueItem entries built from the model's ids and their
 * localized captions. Picking an action fills two read-only areas with the model's descriptions
 * for it. On OK, a DaldalorEvent is built from the selected ids and the value text and run through
 * an AddEvent command; Cancel only closes and disposes the dialog.
 */
package com.daldalor.dve2.gui.events;

import com.jgoodies.forms.builder.ButtonBarBuilder;
import com.jgoodies.forms.factories.DefaultComponentFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.daldalor.dve2.DVE;
import com.daldalor.dve2.gui.commands.AddEvent;
import com.daldalor.dve2.util.SwingUtilities;
import com.daldalor.launcher.appbus.AppBusFactory;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.UIManager;

public class AddMediaEventDialog {
	
	private JTextField valueTextField;

	private JComboBox actions;
	private JComboBox types;
	private JButton okButton;
	private JButton cancelButton;
	
	private JDialog addMediaEventDialog;

	private EventListPresenter presenter;

	private JTextArea actionsDesc;

	private JTextArea valueDesc;
	
	/**
	 * Combo box entry that pairs a model id with its localized caption; the combo shows the
	 * caption, while events store the id.
	 */
	private class ValueItem{
		String id;
		String value;
		
		public ValueItem(String id, String value){
			this.id = id;
			this.value = value;
		}
		
		public String toString(){
			return value;
		}
		
		/**
		 * Items are equal when their ids match, whatever the caption, so setSelectedItem with a
		 * freshly built item selects the existing entry for that id.
		 */
		public boolean equals(Object obj){
			if(obj instanceof ValueItem){
				ValueItem other = (ValueItem) obj;
				if(id.equals(other.id))
					return true;
				else
					return false;
			} else
				return super.equals(obj);
		}
	}
	
	/**
	 * Reads the caption stored under the prefix plus the lower-cased id; for example, id "Click"
	 * with prefix "events.tipos." reads the key "events.tipos.click".
	 */
	private ValueItem createLocalizedValue(String id, String prefix){
		return new ValueItem(id, AppBusFactory.getStringEscenas(prefix + id.toLowerCase()));
	}
	
	private ValueItem[] createLocalizedModel(String[] ids, String prefix){
		ValueItem[] returnVal =  new ValueItem[ids.length];
		
		for(int icont = 0; icont < ids.length; icont++)
			returnVal[icont] = createLocalizedValue(ids[icont], prefix);
		
		return returnVal;
	}

	/**
	 * Components must exist before listeners can be attached to them, so buildContent runs before
	 * addListeners.
	 */
	public AddMediaEventDialog(EventListPresenter presenter) {
		super();
		this.presenter = presenter;
		
		buildContent();
		addListeners();
	}

	/**
	 * Edit mode reselects the event's type and action by id and locks the type combo; with that
	 * combo disabled, the OK handler replaces the event without the overwrite warning.
	 */
	public AddMediaEventDialog(EventListPresenter presenter, DaldalorEvent event) {
		this(presenter);
		
		addMediaEventDialog.setTitle(AppBusFactory.getStringEscenas("events.modificar"));
		types.setSelectedItem(createLocalizedValue(event.getType(), "events.tipos."));
		types.setEnabled(false);
		actions.setSelectedItem(createLocalizedValue(event.getAction(), "events.acciones."));
		valueTextField.setText(event.getValue());
	}

	public void showDialog() {
		addMediaEventDialog.pack();
		SwingUtilities.centerOnParentAndShow(addMediaEventDialog);
	}
	
	private void addListeners(){
		cancelButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				addMediaEventDialog.setVisible(false);
				addMediaEventDialog.dispose();
			}
		});
		
		okButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				// If no type or action is selected, an error message is shown and the dialog stays
				// open.
				if(types.getSelectedIndex() >= 0 && actions.getSelectedIndex() >= 0){
					// Fetches the element's current event of the chosen type; an empty action
					// string in it counts as no event set.
					DaldalorEvent oldEvent = presenter.getModel().getEvent(((ValueItem)types.getSelectedItem()).id);
					// Confirmation is asked only in new-event mode, when the type already has an
					// action; any answer but Yes returns and keeps the dialog open.
					if(!oldEvent.getAction().equals("") && types.isEnabled()){
						int result = JOptionPane.showConfirmDialog(DVE.getInstance().getMainFrame(),
							AppBusFactory.getStringEscenas("events.warn0.desc"),
							AppBusFactory.getStringEscenas("events.warn0.title"),
							JOptionPane.YES_NO_OPTION);
						if(result != JOptionPane.YES_OPTION)
							return;
					}
					DaldalorEvent event = new DaldalorEvent(((ValueItem)types.getSelectedItem()).id,
							((ValueItem)actions.getSelectedItem()).id, valueTextField.getText());
					
					// The command targets the data element resolved from the presenter model's
					// graphic element.
					AddEvent addEvent = new AddEvent(presenter, DVE.getInstance().getDaldalorData().getDaldalorElement(presenter.getModel().getGraphicElement()), event);
					addEvent.execute();
					
					addMediaEventDialog.setVisible(false);
					addMediaEventDialog.dispose();
				} else {
					JOptionPane.showMessageDialog(
							DVE.getInstance().getMainFrame(),
							AppBusFactory.getStringEscenas("events.error0.desc"),
							AppBusFactory.getStringEscenas("events.error0.title"),
							JOptionPane.ERROR_MESSAGE);
				}
			}
		});

		actions.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent e) {
				// An index of -1 means no action is selected, so both description areas are
				// cleared.
				if(actions.getSelectedIndex() != -1){
					actionsDesc.setText(presenter.getModel().getActionDescription(((ValueItem)actions.getSelectedItem()).id));
					valueDesc.setText(presenter.getModel().getValueDescription(((ValueItem)actions.getSelectedItem()).id));
					//TODO: Meter aquí el foco para valueDesc.
				}else{
					actionsDesc.setText("");
					valueDesc.setText("");
				}
			}
		});

		// Item listeners fire only on later changes, so the descriptions for the initially
		// selected action are filled here once.
		actionsDesc.setText(presenter.getModel().getActionDescription(((ValueItem)actions.getSelectedItem()).id));
		valueDesc.setText(presenter.getModel().getValueDescription(((ValueItem)actions.getSelectedItem()).id));
	}
	

	private void initComponents() {
		// Modal and owned by the main frame; closing the window also disposes the dialog, as
		// Cancel does.
		addMediaEventDialog = new JDialog(DVE.getInstance().getMainFrame(), true);
		addMediaEventDialog.setTitle(AppBusFactory.getStringEscenas("events.nuevo"));
		addMediaEventDialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		valueTextField = new JTextField();
		
		// Combo contents come from the model's type and action ids, localized under the
		// events.tipos. and events.acciones. key prefixes.
		types = new JComboBox(createLocalizedModel(presenter.getModel().getTypeNames(), "events.tipos."));
		actions = new JComboBox(createLocalizedModel(presenter.getModel().getActionNames(), "events.acciones."));
		
		okButton = new JButton(AppBusFactory.getStringEscenas("common.ok"));
		cancelButton = new JButton(AppBusFactory.getStringEscenas("common.cancel"));
		actionsDesc = new JTextArea();
		// The description areas are read-only and disabled, and use the panel background and label
		// font so they look like text rather than input.
		actionsDesc.setEditable(false);
		actionsDesc.setEnabled(false);
		actionsDesc.setBackground(UIManager.getColor("Panel.background"));
		actionsDesc.setFont(UIManager.getFont("Label.font"));
		valueDesc = new JTextArea();
		valueDesc.setEditable(false);
		valueDesc.setEnabled(false);
		valueDesc.setBackground(UIManager.getColor("Panel.background"));
		valueDesc.setFont(UIManager.getFont("Label.font"));
	}

	private void buildContent() {
		initComponents();
		
		// Labels sit right-aligned in column 2 and fields in the 180dlu column 4. Rows 6 and 10
		// hold the description areas, each at least 60dlu tall and splitting any extra height
		// equally.
		FormLayout layout = new FormLayout(
				"7dlu, right:max(40dlu;pref), 3dlu, 180dlu, 7dlu",
				"7dlu, p, 3dlu, p, 3dlu, 60dlu:g(0.5) , 3dlu, p, 3dlu, 60dlu:g(0.5), 7dlu, p, 7dlu, p, 7dlu"
		);

		JPanel panel = new JPanel();
		panel.setLayout(layout);
		CellConstraints cc = new CellConstraints();
		DefaultComponentFactory factory = DefaultComponentFactory.getInstance();

		panel.add(factory.createLabel(AppBusFactory.getStringEscenas("events.tipo")), cc.xy(2, 2));
		panel.add(types, cc.xy(4, 2));

		panel.add(factory.createLabel(AppBusFactory.getStringEscenas("events.accion")), cc.xy(2, 4));
		panel.add(actions, cc.xy(4, 4));

		// Spans three columns, from the label column to the field column, and fills the cell in
		// both directions.
		panel.add(new JScrollPane(actionsDesc), cc.xywh(2, 6, 3, 1, "fill,fill"));

		panel.add(factory.createLabel(AppBusFactory.getStringEscenas("events.valor")), cc.xy(2, 8));
		panel.add(valueTextField, cc.xy(4, 8));

		panel.add(new JScrollPane(valueDesc), cc.xywh(2, 10, 3, 1, "fill,fill"));

		panel.add(new JSeparator(), cc.xywh(2, 12, 3, 1, "fill,center"));

		// Glue on both sides keeps OK and Cancel together and equally sized; the bar itself is
		// right-aligned in row 14.
		ButtonBarBuilder buttonBuilder = new ButtonBarBuilder(); 
		buttonBuilder.addGlue();
		buttonBuilder.addGriddedButtons(new JButton[] {okButton, cancelButton});
		buttonBuilder.addGlue();

		panel.add(buttonBuilder.getPanel(), cc.xywh(2, 14, 3, 1, "right,center"));

		addMediaEventDialog.getContentPane().setLayout(new BorderLayout());
        addMediaEventDialog.getContentPane().add(panel);
	}
}
