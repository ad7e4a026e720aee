/*
 * Shows and edits the links of the frame currently selected in AppContext, in three stacked
 * sections: the link names the frame's script header declares, the destinations (DVELink objects)
 * under the selected name, and a condition/value form for the selected destination. Data flows one
 * way: cargaEnlaces fills the names and calls cargaDestinos, which fills the destinations and
 * calls cargaDestino, which fills the form. User selections write the chosen name or link into
 * AppContext and publish a bus message. That message comes back through onEvent and triggers the
 * reload. Every loader detaches the Swing listeners while it changes the lists, so the reload does
 * not publish again.
 */
package com.daldalor.dvecursos.view;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.daldalor.dvecursos.domain.DVECFrame;
import com.daldalor.dvecursos.domain.DVELink;
import com.daldalor.dvecursos.eventbus.CourseChangedMessage;
import com.daldalor.dvecursos.eventbus.CourseFramesChangedMessage;
import com.daldalor.dvecursos.eventbus.DestinoAddedMessage;
import com.daldalor.dvecursos.eventbus.DestinoEliminadoMessage;
import com.daldalor.dvecursos.eventbus.DestinoModificadoMessage;
import com.daldalor.dvecursos.eventbus.DestinoSeleccionadoModificadoMessage;
import com.daldalor.dvecursos.eventbus.EnlaceSeleccionadoModificadoMessage;
import com.daldalor.dvecursos.eventbus.FrameSelectedChangedMessage;
import com.daldalor.dvecursos.eventbus.UndoManagerChangedMessage;
import com.daldalor.dvecursos.miniatura.DaldalorComponentProvider;
import com.daldalor.dvecursos.miniatura.MiniaturaChangeListener;
import com.daldalor.dvecursos.miniatura.MiniaturaFrameRepainter;
import com.daldalor.dvecursos.model.AppContext;
import com.daldalor.dvecursos.model.commands.ModifyLinkCommand;
import com.daldalor.dvecursos.ui.SimpleInternalFrame;
import com.daldalor.dvecursos.ui.jlist.ArrayMutableListModel;
import com.daldalor.dvecursos.ui.jlist.DefaultListCellEditor;
import com.daldalor.dvecursos.ui.jlist.JListMutable;
import com.daldalor.dvecursos.ui.jlist.ListCellEditor;
import com.daldalor.launcher.appbus.AppBusFactory;
import com.daldalor.launcher.appbus.Resources;
import com.daldalor.lib.course.CFrame;
import com.daldalor.lib.gui.MHeader;
import com.daldalor.lib.gui.MParser;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.commons.lang.ArrayUtils;
import org.apache.log4j.Logger;
import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;

/**
 * Este panel contiene los componentes necesarios para mostrar y permitir
 * editar los enlaces y destinos asociados al frame selccionado.<br>
 *
 *
 */
public class PanelPropiedadesFrameSeleccionado extends JPanel implements EventSubscriber {

	/** Icono asociado al evento de carga de miniatura */
	private static ImageIcon thumbLoading = new ImageIcon(PanelPropiedadesFrameSeleccionado.class
			.getResource("/com/daldalor/dvecursos/images/loading.gif")); //$NON-NLS-1$

	/** Lista de enlaces */
	private JList listaEnlaces = new JList();

	/** Lista de links/destinos */
	private JListMutable listaDestinos = new JListMutable(new DefaultListModel());

	/** Selector de condición para enlace */
	private JComboBox condicion = new JComboBox();

	/** Especifica el valor del enlace condicional seleccionado */
	private JTextField valor = new JTextField();

	/** Botón que guarda las propiedades del enlace seleccionado */
	private JButton botonAceptar = new JButton();

	/** Panel que contiene la lista de enlaces */
	private JPanel panelEnlaces;

	/**  Panel que contiene la lista de destinos */
	private JPanel panelDestinos;

	/** Panel que contiene las propiedades del destino */
	private JPanel panelPropiedadesDestino;

	/** Almacena el listener de la lista de enlaces */
	private ListSelectionListener listenerListaEnlaces;

	/** Almacena el listener de la lista de destinos */
	private ListSelectionListener listenerListaDestinos;

	/** Almacena el listener del botón de aceptar cambios */
	private ActionListener listenerBoton;

	/** Label de Condición */
	private JLabel labelCondicion;

	/** Label de Valor */
	private JLabel labelValor;

	private static final Logger logger = Logger.getLogger(PanelPropiedadesFrameSeleccionado.class);

	/**
	 * Builds the components before subscribing, because a message that arrives early would call
	 * the loaders, and those use labelCondicion, labelValor and the listener fields that
	 * buildContent creates.
	 */
	public PanelPropiedadesFrameSeleccionado() {
		buildContent();

		// Strong subscriptions keep this panel referenced by the bus for as long as it is
		// subscribed.
		EventBus.subscribeStrongly(FrameSelectedChangedMessage.class, this);
		EventBus.subscribeStrongly(EnlaceSeleccionadoModificadoMessage.class, this);
		EventBus.subscribeStrongly(DestinoSeleccionadoModificadoMessage.class, this);
		EventBus.subscribeStrongly(DestinoAddedMessage.class, this);
		EventBus.subscribeStrongly(DestinoEliminadoMessage.class, this);
		EventBus.subscribeStrongly(UndoManagerChangedMessage.class, this);
		EventBus.subscribeStrongly(CourseFramesChangedMessage.class, this);
		EventBus.subscribeStrongly(CourseChangedMessage.class, this);
	}

	@Override
	public void onEvent(Object message) {
		// Most messages rebuild everything from the link names down. An undo/redo change reloads
		// only from the destinations down. A change of selected destination refreshes only the
		// form.
		if (message instanceof FrameSelectedChangedMessage)
			cargaEnlaces();
		else if (message instanceof EnlaceSeleccionadoModificadoMessage)
			cargaEnlaces();
		else if (message instanceof DestinoSeleccionadoModificadoMessage)
			cargaDestino();
		else if (message instanceof UndoManagerChangedMessage)
			cargaDestinos();
		else if (message instanceof DestinoAddedMessage)
			cargaEnlaces();
		else if (message instanceof DestinoEliminadoMessage)
			cargaEnlaces();
		else if (message instanceof DestinoModificadoMessage)
			cargaDestinos();
		else if (message instanceof CourseFramesChangedMessage)
			cargaEnlaces();
		else if (message instanceof CourseChangedMessage)
			cargaEnlaces();
	}

	/** Resetea la lista de enlaces. */
	private void resetListaEnlaces() {
		// Clearing the names always clears the destinations and the form too, so no section below
		// shows data from an earlier frame.
		listaEnlaces.setListData(new Object[] {});
		resetListaDestinos();
	}

	/** Resetea la lista de destinos así como el panel de propiedades de destino. */
	private void resetListaDestinos() {
		// Closes an open cell editor first, so it does not stay on screen over a row that is gone.
		if (listaDestinos.isEditing())
			listaDestinos.removeEditor();

		listaDestinos.setListData(new Object[] {});
		resetPropiedadesDestino();
	}

	/** Resetea el panel de propiedades de destino. */
	private void resetPropiedadesDestino() {
		// An empty model leaves the condition combo with no items, and it stays that way until
		// cargaDestino rebuilds it.
		condicion.setModel(new DefaultComboBoxModel(new Object[] {}));
		condicion.setEnabled(false);
		valor.setText(""); //$NON-NLS-1$
		valor.setEnabled(false);
		botonAceptar.setEnabled(false);

		labelCondicion.setEnabled(false);
		labelValor.setEnabled(false);
	}

	/** Carga la lista de destinos para el link actual */
	private void cargaDestinos() {
		// Listeners stay detached for the whole reload, and every return path reattaches them
		// exactly once; an unbalanced add would register the same listener twice.
		removeListeners();
		// With no link name selected there are no destinations to show, so the lower two sections
		// are cleared.
		if (AppContext.getInstance().getSelectedLinkName() == null) {
			resetListaDestinos();
			addListeners();
			return;
		}
		// Carga el array de links del frame seleccionado
		ListModel listData = new ArrayMutableListModel(((DVECFrame)
				AppContext.getInstance().getCourseManager().getCourse().getFrame(AppContext.getInstance().getSelectedFrameName()))
						.getLinks(AppContext.getInstance().getSelectedLinkName()));

		// As in resetListaDestinos, an open editor is closed before the model is replaced.
		if (listaDestinos.isEditing())
			listaDestinos.removeEditor();
		// The model wraps the DVELink array that the selected frame returns for the selected link
		// name.
		listaDestinos.setModel(listData);
		// Restores the selection from AppContext while listeners are off, so no
		// DestinoSeleccionadoModificadoMessage is published.
		if (AppContext.getInstance().getSelectedLink() != null)
			listaDestinos.setSelectedValue(
					AppContext.getInstance().getSelectedLink(),
					true);
		addListeners();
		
		// Runs after addListeners, but cargaDestino detaches them again for its own work.
		cargaDestino();
	}

	/** Carga el destino seleccionado, almacenado en AppContext.getInstance().getSelectedLink() */
	private void cargaDestino() {
		// Fills the condition/value form from AppContext's selected link. With none selected, the
		// form is left reset and disabled.
		removeListeners();
		if (AppContext.getInstance().getSelectedLink() == null) {
			resetPropiedadesDestino();
			addListeners();
			return;
		}
		// Resets before filling, so any field that is not set below keeps the empty, disabled
		// state.
		resetPropiedadesDestino();
		if (AppContext.getInstance().getSelectedLink() != null) {
			DVELink link = AppContext.getInstance().getSelectedLink();
			valor.setText(link.getValue());
			valor.setEnabled(true);

			// An empty string is put at index 0 so that "no condition" can be selected. For
			// example, if CFrame lists two conditions, the combo holds three items and index 0 is
			// blank.
			condicion.setModel(new DefaultComboBoxModel(
					ArrayUtils.add(CFrame.getLinkConditionList(), 0, new String())));
			// Selects by equality with the link's stored condition; a condition that is not in the
			// list leaves the combo's selection unchanged.
			condicion.setSelectedItem(link.getCondition());			
			
			condicion.setEnabled(true);

			CFrame[] frameList = AppContext.getInstance().getCourseManager().getCourse().getFrameList();

			Arrays.sort(frameList, new Comparator() {
				@Override
				public int compare(Object o1, Object o2) {
					CFrame frame0 = (CFrame) o1;
					CFrame frame1 = (CFrame) o2;
					return Integer.valueOf(frame0.name).intValue() - Integer.valueOf(frame1.name).intValue();
				}
			});

			// The save button and both labels are enabled only here, so they are active only while
			// a destination is loaded.
			botonAceptar.setEnabled(true);
			labelCondicion.setEnabled(true);
			labelValor.setEnabled(true);
		}

		addListeners();
	}

	/** Cargae la lista de enlaces para el frame seleccionado desde el AppContext */
	private void cargaEnlaces() {
		// Rebuilds the link names for the frame selected in AppContext, then cascades to the
		// destinations and the form.
		removeListeners();
		if (AppContext.getInstance().getSelectedFrameName() == null) {
			resetListaEnlaces();
			addListeners();
			return;
		}
		// Looks the selected frame up by name in the open course; the cast relies on the course
		// holding DVECFrame instances.
		DVECFrame cframe = (DVECFrame) AppContext.getInstance().getCourseManager()
				.getCourse().getFrame(AppContext.getInstance().getSelectedFrameName());
		// The frame's script is resolved next to the course file. For example, a course file in
		// directory D with script "s.xml" gives D + separator + "s.xml".
		String cframeFilePath = AppContext.getInstance().getCourseManager().getCourseFile().getParent()
				+ File.separator + cframe.script;
		try {
			// Parses the script's header and takes its declared link key names as the base list.
			MHeader header = MParser.getDaldalorHeader(
					AppContext.getInstance().getCourseManager().getMResource(),
					new File(cframeFilePath).toURI().toURL());
			ArrayList lista = new ArrayList();
			lista.addAll(header.linksKeyName);

			// "hiddenlink" is always offered, once, even when the frame header does not declare
			// it, and "next" is always hidden.
			if (!lista.contains("hiddenlink"))
				lista.add("hiddenlink"); //añadir hiddenlink para que aparezca siempre aun no teniéndolo //$NON-NLS-1$
			// Removes one "next" entry if present.
			lista.remove("next"); //$NON-NLS-1$

			Object[] listaOrdenada = lista.toArray();

			// Sorts the names in natural String order, so the list is alphabetical and
			// case-sensitive.
			Arrays.sort(listaOrdenada);
			listaEnlaces.setListData(listaOrdenada);

			// Reselects the remembered link name and scrolls it into view; a name that is not in
			// the list simply leaves nothing selected.
			if (AppContext.getInstance().getSelectedLinkName() != null) {
				listaEnlaces.setSelectedValue(AppContext.getInstance().getSelectedLinkName(), true);
			}
		} catch (MalformedURLException e) {
			// A path that cannot become a URL leaves the names list as it was, but the listeners
			// are still reattached and the destinations still reload below.
			logger.error("No se han podido cargar los enlaces del frame seleccionado", e); //$NON-NLS-1$
		}
		addListeners();
		// Destinations reload after addListeners, so the links list is live again even though
		// cargaDestinos detaches listeners for its own work.
		cargaDestinos();
		revalidate();
		repaint();
	}

	/** Construye el contenido del panel de propiedades
	 *
	 */
	private void buildContent() {

		// Builds the three sections, puts them in one column, and creates the listener objects
		// that addListeners/removeListeners later attach and detach.
		listaEnlaces.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		listaEnlaces.setCellRenderer(new ListaEnlacesCellrenderer());
		JScrollPane listaEnlacesScroll = new JScrollPane(listaEnlaces, ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		listaEnlacesScroll.setBorder(BorderFactory.createEmptyBorder());
		panelEnlaces = new SimpleInternalFrame(AppBusFactory.getStringCursos("formulariodestino.enlaces"), null, listaEnlacesScroll);

		// Toolbar actions for deleting and adding destinations come from the shared action manager
		// under those keys.
		JToolBar toolbar = new JToolBar();
		toolbar.add(AppContext.getInstance().getActionManager().get("borradestino")); //$NON-NLS-1$
		toolbar.add(AppContext.getInstance().getActionManager().get("adddestino")); //$NON-NLS-1$
		listaDestinos.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		listaDestinos.setCellRenderer(new ListaDestinosCellRenderer());
		// The editor owns its own combo box, which it fills with the course frames each time
		// editing starts.
		listaDestinos.setListCellEditor(new ListaDestinosCellEditor(new JComboBox()));
		JScrollPane listaDestinosScroll = new JScrollPane(listaDestinos, ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		listaDestinosScroll.setBorder(BorderFactory.createEmptyBorder());

		panelDestinos = new SimpleInternalFrame(AppBusFactory.getStringCursos("formulariodestino.destinos"), toolbar, listaDestinosScroll); //$NON-NLS-1$

		botonAceptar.setText(AppBusFactory.getStringCursos("formulariodestino.guardarcambios")); //$NON-NLS-1$

		JPanel panel = new JPanel();
		CellConstraints cc = new CellConstraints();

		// A padded two-column form: labels in column 2, fields in the growing column 4. Rows 2 and
		// 4 hold condition and value, row 6 a separator, and row 8 the centred button.
		panel.setLayout(new FormLayout("7dlu,pref,3dlu,fill:pref:g(1),7dlu", "7dlu,pref,3dlu,pref,3dlu,pref,3dlu,pref,7dlu"));
		labelCondicion = new JLabel(AppBusFactory.getStringCursos("formulariodestino.condicion")); //$NON-NLS-1$
		panel.add(labelCondicion, cc.xy(2, 2));
		panel.add(condicion, cc.xy(4, 2));
		labelValor = new JLabel(AppBusFactory.getStringCursos("formulariodestino.valor")); //$NON-NLS-1$
		panel.add(labelValor, cc.xy(2, 4));
		panel.add(valor, cc.xy(4, 4));
		panel.add(new JSeparator(), cc.xyw(2, 6, 3));
		panel.add(botonAceptar, cc.xywh(2, 8, 3, 1, "center,center")); //$NON-NLS-1$
		panelPropiedadesDestino = new SimpleInternalFrame(AppBusFactory
				.getStringCursos("formulariodestino.propiedadesdestino"), null, panel); //$NON-NLS-1$

		// The link names section starts at 120px and takes all extra height. The destinations
		// section is fixed at 120px, and the form is 130px, aligned to the top.
		FormLayout layout = new FormLayout("fill:default:grow(1)", "fill:120px:grow(1),fill:120px,top:130px");
		setLayout(layout);

		add(panelEnlaces, cc.xy(1, 1));
		add(panelDestinos, cc.xy(1, 2));
		add(panelPropiedadesDestino, cc.xy(1, 3));

		// Starts from the empty, disabled state. The listener fields are still null here, so
		// nothing is attached until the first load calls addListeners.
		resetListaEnlaces();

		// On a final selection change, stores the chosen link name (null when the selection is
		// cleared) and publishes, which leads onEvent to reload names and destinations.
		listenerListaEnlaces = new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				// Skips intermediate events while a selection gesture is still in progress, so
				// only one message is published per change.
				if (e.getValueIsAdjusting())
					return;
				String linkName = null;
				int indiceSeleccionado = ((JList) e.getSource()).getSelectedIndex();
				if (indiceSeleccionado != -1)
					linkName = (String)
							listaEnlaces.getModel().getElementAt(indiceSeleccionado);
				AppContext.getInstance().setSelectedLinkName(linkName);
				EventBus.publish(new EnlaceSeleccionadoModificadoMessage());
			}
		};

		// Mirrors the names listener for destinations. It stores the chosen DVELink, or null when
		// cleared, and publishes so that the form is refreshed.
		listenerListaDestinos = new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				if (e.getValueIsAdjusting())
					return;
				DVELink link = null;
				int indiceSeleccionado = ((JList) e.getSource()).getSelectedIndex();
				if (indiceSeleccionado != -1)
					link = (DVELink)
							listaDestinos.getModel().getElementAt(indiceSeleccionado);
				AppContext.getInstance().setSelectedLink(link);
				EventBus.publish(new DestinoSeleccionadoModificadoMessage());
			}
		};

		// Saves the form for the destination selected in the list. It takes value and condition
		// from the fields and keeps the link's current destination. Nothing happens if no
		// destination is selected.
		listenerBoton = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				int indiceSeleccionado = listaDestinos.getSelectedIndex();
				if (indiceSeleccionado != -1) {
					DVELink link = (DVELink)
							listaDestinos.getModel().getElementAt(indiceSeleccionado);
					new ModifyLinkCommand(link, valor.getText(),
							(String) condicion.getSelectedItem(), link.getDestination()).execute();
				}
			}
		};
	}

	/** Añade los listeners */
	private void addListeners() {
		// Each call must be paired with an earlier removeListeners, because Swing allows the same
		// listener to be registered more than once.
		listaEnlaces.addListSelectionListener(listenerListaEnlaces);
		listaDestinos.addListSelectionListener(listenerListaDestinos);
		botonAceptar.addActionListener(listenerBoton);
	}

	/** Elimina los listeners */
	private void removeListeners() {
		// Removing a listener that is not registered is harmless, so this can run before the first
		// addListeners.
		listaEnlaces.removeListSelectionListener(listenerListaEnlaces);
		listaDestinos.removeListSelectionListener(listenerListaDestinos);
		botonAceptar.removeActionListener(listenerBoton);
	}

	/**
	 * ListCellRenderer especializado para enlaces. Muestra un icono,
	 * el nombre del enlace y el número de destinos asociados al enlace.
	 */
	private class ListaEnlacesCellrenderer extends JPanel implements ListCellRenderer {
		/**
		 * Each name cell shows the link icon across both rows, the name in bold, and under it the
		 * number of destinations for that name.
		 */
		ImageIcon linkIcon;
		JLabel labelName = new JLabel();
		JLabel labelNumber = new JLabel();

		public ListaEnlacesCellrenderer() {
			linkIcon = AppBusFactory.getAppBus().getResources().getImageIcon(Resources.DVECursos,
					"miniatura.link.icon"); //$NON-NLS-1$
			CellConstraints cc = new CellConstraints();
			FormLayout layout = new FormLayout("3dlu,pref,3dlu,pref:grow(1),3dlu", //$NON-NLS-1$
					"3dlu,pref:g(0.5),3dlu,pref:g(0.5),3dlu"); //$NON-NLS-1$
			setLayout(layout);

			add(new JLabel(linkIcon), cc.xywh(2, 2, 1, 3));
			add(labelName, cc.xy(4, 2));
			labelName.setFont(labelName.getFont().deriveFont(Font.BOLD));
			add(labelNumber, cc.xy(4, 4));
		}

		@Override
		public Component getListCellRendererComponent(JList list, Object value, int index,
				boolean isSelected, boolean cellHasFocus) {
			// Returns null for anything that is not a String.
			if (!(value instanceof String)) {
				return null;
			}
			String linkName = (String) value;
			// Counts destinations live from the selected frame on every paint, so the count
			// follows edits without reloading the list.
			DVELink[] links = ((DVECFrame) AppContext.getInstance().getCourseManager().getCourse()
					.getFrame(AppContext.getInstance().getSelectedFrameName())).getLinks(linkName);

			setComponentOrientation(list.getComponentOrientation());

			if (isSelected) {
				setBackground(list.getSelectionBackground());
				setForeground(list.getSelectionForeground());
			} else {
				setBackground(list.getBackground());
				setForeground(list.getForeground());
			}

			setEnabled(list.isEnabled());
			setFont(list.getFont());

			// A focused cell gets the look-and-feel focus border; other cells get a 1px empty
			// border so the content does not shift.
			setBorder((cellHasFocus) ? UIManager.getBorder("List.focusCellHighlightBorder") //$NON-NLS-1$
					: new EmptyBorder(1, 1, 1, 1));

			labelName.setText(linkName);
			// For example, 3 destinations show "3 enlaces" in the normal label colour; zero shows
			// "ningún enlace" in grey.
			if (links.length > 0) {
				labelNumber.setForeground(UIManager.getColor("Label.foreground")); //$NON-NLS-1$
				labelNumber.setText("" + links.length + " enlaces"); //$NON-NLS-1$ //$NON-NLS-2$
			} else {
				labelNumber.setForeground(new Color(150, 150, 150));
				labelNumber.setText("ning\u00fan enlace"); //$NON-NLS-1$
			}
			return this;
		}
	}

	/* TODO reformatear y refactorizar todo lo que tiene que ver con las listas
	 * para que se faciliten las repeticiones.
	 */
	private class ListaDestinosCellEditor extends DefaultListCellEditor implements ListCellEditor {
		/**
		 * Edits a destination row in place through a combo of course frames, and commits only when
		 * the chosen frame differs from the link's current destination.
		 */
		JPanel panel = new JPanel();
		JLabel labelDestino;
		JLabel labelNumero = new JLabel();
		JComboBox destino;
		DVELink link;

		public ListaDestinosCellEditor(JComboBox comboBox) {
			super(comboBox);
			destino = comboBox;
			CellConstraints cc = new CellConstraints();

			panel.setLayout(new FormLayout("3dlu,center:pref,3dlu,fill:pref:g(1),3dlu", //$NON-NLS-1$
					"3dlu,pref,1dlu,pref,3dlu")); //$NON-NLS-1$
			labelDestino = new JLabel(AppBusFactory.getStringCursos("formulariodestino.destino")); //$NON-NLS-1$
			panel.add(labelDestino, cc.xy(2, 2));
			panel.add(labelNumero, cc.xy(2, 4));
			panel.add(destino, cc.xywh(4, 2, 1, 3));

			// The combo renderer repaints this combo when a thumbnail finishes loading.
			destino.setRenderer(new ComboBoxDestinosCellRenderer(destino));
		}

		@Override
		public Component getListCellEditorComponent(JList list, Object value,
				boolean isSelected, int index) {
			// Reads the link from the model at the edited index rather than from value, and keeps
			// it for getCellEditorValue.
			link = (DVELink) listaDestinos.getModel().getElementAt(index);

			CFrame[] frameList = AppContext.getInstance().getCourseManager().getCourse().getFrameList();

			// Sorts by the numeric value of the frame names, so a frame named "10" comes after
			// "9"; the sort relies on every name parsing as an integer.
			Arrays.sort(frameList, new Comparator() {
				@Override
				public int compare(Object o1, Object o2) {
					CFrame frame0 = (CFrame) o1;
					CFrame frame1 = (CFrame) o2;
					return Integer.valueOf(frame0.name).intValue() - Integer.valueOf(frame1.name).intValue();
				}
			});

			// Shows the 1-based position, for example "2º" for index 1.
			labelNumero.setText("" + (index + 1) + "º"); //$NON-NLS-1$ //$NON-NLS-2$
			// Index 0 is a placeholder frame named "System" that stands for exit, followed by the
			// sorted frames. That is why index 0 is selected for "System" destinations.
			destino.setModel(new DefaultComboBoxModel(ArrayUtils.addAll(new DVECFrame[]{new DVECFrame("System", null, null)}, frameList))); //$NON-NLS-1$
			// Other destinations are matched by the frame object the course returns for that name;
			// the combo's setSelectedItem compares with equals.
			if (link.getDestination().equals("System")) { //$NON-NLS-1$
				destino.setSelectedIndex(0);
			} else {
				destino.setSelectedItem(AppContext.getInstance().getCourseManager().getCourse()
						.getFrame(link.getDestination()));
			}
			return panel;
		}

		@Override
		public Object getCellEditorValue() {
			// Executes ModifyLinkCommand only when the chosen frame name differs, keeping value
			// and condition. It always returns the same link object.
			if (!link.getDestination().equals(((DVECFrame) destino.getSelectedItem()).name)) {
				new ModifyLinkCommand(link, link.getValue(), link.getCondition(),
						((DVECFrame) destino.getSelectedItem()).name).execute();
			}
			return link;
		}
	}

	/** ListCellRenderer especializado para destinos (links) */
	private class ListaDestinosCellRenderer extends JPanel implements ListCellRenderer,
			MiniaturaChangeListener {
		JLabel labelName = new JLabel();
		JLabel labelCond = new JLabel();
		JLabel labelIcon = new JLabel();
		JLabel labelNumero = new JLabel();
		JLabel labelDestino = new JLabel(AppBusFactory.getStringCursos("formulariodestino.destino")); //$NON-NLS-1$
		/**
		 * Thumbnail size comes from the "miniatura.thumbpequeno" resource, and the transparent
		 * blank image of that size is the placeholder.
		 */
		Dimension miniaturaDimension = AppBusFactory.getAppBus().getResources().getDimension(
				Resources.DVECursos, "miniatura.thumbpequeno"); //$NON-NLS-1$
		ImageIcon blankImageIcon = new ImageIcon(new BufferedImage(miniaturaDimension.width,
				miniaturaDimension.height, BufferedImage.TYPE_4BYTE_ABGR));
		ImageIcon exitImageIcon = AppBusFactory.getAppBus().getResources().getImageIcon(Resources.DVECursos,
				"miniatura.exit.icon"); //$NON-NLS-1$

		public ListaDestinosCellRenderer() {
			CellConstraints cc = new CellConstraints();

			// The thumbnail column is at least the thumbnail width, so rows line up while some
			// images are still loading.
			FormLayout layout = new FormLayout("3dlu,center:pref,3dlu,max(pref;" + miniaturaDimension.width + "px),3dlu,pref:grow(1),3dlu", //$NON-NLS-1$ //$NON-NLS-2$
					"3dlu,pref:g(0.5),1dlu,pref:g(0.5),3dlu"); //$NON-NLS-1$
			setLayout(layout);

			add(labelDestino, cc.xy(2, 2));
			add(labelNumero, cc.xy(2, 4));
			add(labelIcon, cc.xywh(4, 2, 1, 3));
			add(labelName, cc.xy(6, 2));
			add(labelCond, cc.xy(6, 4));
		}

		@Override
		public Dimension getPreferredSize() {
			// Width 0 lets the list width decide, since horizontal scrolling is off; every
			// destination row is 40px tall.
			return new Dimension(0, 40);
		}

		@Override
		public Component getListCellRendererComponent(JList list, Object value, int index,
				boolean isSelected, boolean cellHasFocus) {
			// Returns null for anything that is not a DVELink.
			if (!(value instanceof DVELink)) {
				return null;
			}
			setComponentOrientation(list.getComponentOrientation());

			if (isSelected) {
				setBackground(list.getSelectionBackground());
				setForeground(list.getSelectionForeground());
			} else {
				setBackground(list.getBackground());
				setForeground(list.getForeground());
			}

			setEnabled(list.isEnabled());
			setFont(list.getFont());

			setBorder((cellHasFocus) ? UIManager.getBorder("List.focusCellHighlightBorder") //$NON-NLS-1$
					: new EmptyBorder(1, 1, 1, 1));

			DVELink link = (DVELink) value;

			// Resolves the destination name to a course frame. A null result means a non-frame
			// target such as "System", shown as "Salir".
			DVECFrame frame = (DVECFrame) AppContext.getInstance().getCourseManager().getCourse()
					.getFrame(link.getDestination());
			if (frame != null) {
				labelName.setText(link.getDestination() + " - " + frame.script); //$NON-NLS-1$ //$NON-NLS-2$
			} else {
				labelName.setText(link.getDestination().equals("System") ? "Salir" : link.getDestination()); //$NON-NLS-1$
			}

			// The condition line shows the condition with its value in brackets when both are
			// non-empty, for example condition "c" with value "3" gives "c(3)". With no condition
			// the line reads "enlace incondicional".
			if (link.getCondition() != null && !link.getCondition().equals("")) { //$NON-NLS-1$
				String cond = link.getCondition();
				if (link.getValue() != null && !link.getValue().equals("")) //$NON-NLS-1$
					cond = link.getCondition() + "(" + link.getValue() + ")"; //$NON-NLS-1$ //$NON-NLS-2$
				labelCond.setText(cond);
			} else {
				labelCond.setText("enlace incondicional"); //$NON-NLS-1$
			}
			// Clears any icon left from the last row this shared renderer painted; destinations
			// that are neither a frame nor "System" keep this blank image.
			labelIcon.setIcon(blankImageIcon);

			labelNumero.setText("" + (index + 1) + "º"); //$NON-NLS-1$ //$NON-NLS-2$

			// A cached thumbnail is used directly. Otherwise one is queued and the loading
			// animation is shown until it arrives.
			if (frame != null) {
				DaldalorComponentProvider provider = new DaldalorComponentProvider(frame.getFramePath(), miniaturaDimension);
				Object clave = provider.getClave();
				Image image = MiniaturaFrameRepainter.getInstance().getMiniatura(clave);
				if (image != null) {
					labelIcon.setIcon(new ImageIcon(image));
				} else {
					MiniaturaFrameRepainter.getInstance().addToQueueMiniatura(provider);
					labelIcon.setIcon(thumbLoading);
				}
				// Registers for the thumbnail key on every paint of the row, so a later change can
				// repaint the list.
				MiniaturaFrameRepainter.getInstance().addMiniaturaChangeListener(clave, this);
			} else if (link.getDestination().equals("System")) { //$NON-NLS-1$
				labelIcon.setIcon(exitImageIcon);
			}
			return this;
		}

		@Override
		public void fireMiniaturaChange(Object clave) {
			listaDestinos.repaint();
		}
	}

	/** ComboBoxCellRenderer especializado para destinos (lista de frames del curso)
	 */
	private class ComboBoxDestinosCellRenderer extends JPanel implements ListCellRenderer,
			MiniaturaChangeListener {
		JLabel labelName = new JLabel();
		JLabel labelIcon = new JLabel();
		/**
		 * Combo thumbnails are a fixed 40x30, smaller than those in the destinations list.
		 */
		Dimension miniaturaDimension = new Dimension(40, 30);
		ImageIcon blankImageIcon = new ImageIcon(new BufferedImage(miniaturaDimension.width,
				miniaturaDimension.height, BufferedImage.TYPE_4BYTE_ABGR));
		ImageIcon exitImageIcon;

		private JComboBox observer;

		/**
		 * observer is the combo that gets repainted when one of its thumbnails finishes loading.
		 */
		public ComboBoxDestinosCellRenderer(JComboBox observer) {
			this.observer = observer;
			exitImageIcon = AppBusFactory.getAppBus().getResources().getImageIcon(Resources.DVECursos,
					"miniatura.exit.icon"); //$NON-NLS-1$

			CellConstraints cc = new CellConstraints();

			FormLayout layout = new FormLayout("" + miniaturaDimension.width + "px,1dlu,min(pref;20dlu):grow(1)", //$NON-NLS-1$
					"pref:g(1)"); //$NON-NLS-1$
			setLayout(layout);

			add(labelIcon, cc.xy(1, 1));
			add(labelName, cc.xy(3, 1));
		}

		@Override
		public Component getListCellRendererComponent(JList list, Object value, int index,
				boolean isSelected, boolean cellHasFocus) {
			// Returns an empty label for values that are not frames.
			if (!(value instanceof DVECFrame)) {
				return new JLabel("");
			}
			setComponentOrientation(list.getComponentOrientation());

			if (isSelected) {
				setBackground(list.getSelectionBackground());
				setForeground(list.getSelectionForeground());
			} else {
				setBackground(list.getBackground());
				setForeground(list.getForeground());
			}

			setEnabled(list.isEnabled());
			setFont(list.getFont());

			setBorder((cellHasFocus) ? UIManager.getBorder("List.focusCellHighlightBorder") //$NON-NLS-1$
					: new EmptyBorder(1, 1, 1, 1));

			DVECFrame frame = (DVECFrame) value;
			if (frame.name.equals("System")) //$NON-NLS-1$
				labelName.setText("Salir"); //$NON-NLS-1$
			else
				labelName.setText(frame.name + " - " + frame.script); //$NON-NLS-1$

			labelIcon.setIcon(blankImageIcon);

			// An empty frame name keeps the blank image; "System" gets the exit icon; any other
			// frame gets its thumbnail, cached or queued.
			if (!frame.name.equals("")) { //$NON-NLS-1$
				if (frame.name.equals("System")) { //$NON-NLS-1$
					labelIcon.setIcon(exitImageIcon);
				} else {
					DaldalorComponentProvider provider = new DaldalorComponentProvider(frame.getFramePath(), miniaturaDimension);
					Object clave = provider.getClave();
					Image image = MiniaturaFrameRepainter.getInstance().getMiniatura(clave);
					if (image != null) {
						labelIcon.setIcon(new ImageIcon(image));
					} else {
						MiniaturaFrameRepainter.getInstance().addToQueueMiniatura(provider);
						labelIcon.setIcon(thumbLoading);
					}
					MiniaturaFrameRepainter.getInstance().addMiniaturaChangeListener(clave, this);
				}
			}
			return this;
		}

		@Override
		public void fireMiniaturaChange(Object clave) {
			// Repaints only the combo this renderer draws for.
			observer.repaint();
		}
	}
}
