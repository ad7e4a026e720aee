package com.daldalor.dve2.gui;

import com.l2fprod.common.propertysheet.Property;
import com.l2fprod.common.propertysheet.PropertySheetPanel;
import com.daldalor.dve2.DVE;
import com.daldalor.dve2.actions.AddCardAction;
import com.daldalor.dve2.actions.AddContainerAction;
import com.daldalor.dve2.actions.AddEmbeddedAudioAction;
import com.daldalor.dve2.actions.AddEmbeddedVideoAction;
import com.daldalor.dve2.actions.AddExternalTextAction;
import com.daldalor.dve2.actions.AddGenericMediaAction;
import com.daldalor.dve2.actions.AddImageAction;
import com.daldalor.dve2.actions.AddInternalRtfTextAction;
import com.daldalor.dve2.actions.AddInternalTextAction;
import com.daldalor.dve2.actions.AddLabelAction;
import com.daldalor.dve2.actions.AddPanelAction;
import com.daldalor.dve2.actions.CloseFrameAction;
import com.daldalor.dve2.actions.ConvertFromGenericMediaAction;
import com.daldalor.dve2.actions.ConvertToGenericMediaAction;
import com.daldalor.dve2.actions.ConvertToRTFAction;
import com.daldalor.dve2.actions.CopyAction;
import com.daldalor.dve2.actions.CutAction;
import com.daldalor.dve2.actions.DVEAction;
import com.daldalor.dve2.actions.DeleteCardAction;
import com.daldalor.dve2.actions.DeleteGraphicObjectAction;
import com.daldalor.dve2.actions.DeletePanelAction;
import com.daldalor.dve2.actions.DragDownGraphicElementAction;
import com.daldalor.dve2.actions.DragLeftGraphicElementAction;
import com.daldalor.dve2.actions.DragRightGraphicElementAction;
import com.daldalor.dve2.actions.DragUpGraphicElementAction;
import com.daldalor.dve2.actions.ExitAction;
import com.daldalor.dve2.actions.MoveToBackAction;
import com.daldalor.dve2.actions.MoveToFrontAction;
import com.daldalor.dve2.actions.NewFrameAction;
import com.daldalor.dve2.actions.NextCardAction;
import com.daldalor.dve2.actions.OpenFrameAction;
import com.daldalor.dve2.actions.PasteAction;
import com.daldalor.dve2.actions.PreviousCardAction;
import com.daldalor.dve2.actions.PropertiesFrameAction;
import com.daldalor.dve2.actions.RedoAction;
import com.daldalor.dve2.actions.RefreshCurrentFrameAction;
import com.daldalor.dve2.actions.RunFrameAction;
import com.daldalor.dve2.actions.SaveFileFrameAction;
import com.daldalor.dve2.actions.SaveFrameAction;
import com.daldalor.dve2.actions.SelectAction;
import com.daldalor.dve2.actions.ShowAboutDialogAction;
import com.daldalor.dve2.actions.ShowHelpAction;
import com.daldalor.dve2.actions.ToggleShowBordersAction;
import com.daldalor.dve2.actions.UndoAction;
import com.daldalor.dve2.actions.ViewXMLAction;
import com.daldalor.dve2.actions.WizardShowAction;
import com.daldalor.dve2.data.DVECommonOperations;
import com.daldalor.dve2.data.DVEMCard;
import com.daldalor.dve2.data.DVEMContainer;
import com.daldalor.dve2.data.DVEMMedia;
import com.daldalor.dve2.data.DVEMPanel;
import com.daldalor.dve2.data.DaldalorData;
import com.daldalor.dve2.gui.commands.AddCardElement;
import com.daldalor.dve2.gui.commands.AddContainerElement;
import com.daldalor.dve2.gui.commands.AddMediaElement;
import com.daldalor.dve2.gui.commands.AddPanelElement;
import com.daldalor.dve2.gui.commands.DeleteCardElement;
import com.daldalor.dve2.gui.commands.DeleteContainerElement;
import com.daldalor.dve2.gui.commands.DeleteMediaElement;
import com.daldalor.dve2.gui.commands.DeletePanelElement;
import com.daldalor.dve2.gui.commands.MoveToFrontToBackElement;
import com.daldalor.dve2.gui.events.EventListPresenter;
import com.daldalor.dve2.gui.library.LibraryPresenter;
import com.daldalor.dve2.gui.library.MediaManager;
import com.daldalor.dve2.gui.library.SelectMediaDialog;
import com.daldalor.dve2.gui.propertypanel.PropertyDescription;
import com.daldalor.dve2.gui.tabbedpane.TabbedPane;
import com.daldalor.dve2.gui.widgets.GraphicElement;
import com.daldalor.dve2.gui.widgets.MCardElement;
import com.daldalor.dve2.gui.widgets.MContainerElement;
import com.daldalor.dve2.gui.widgets.MDaldalorElement;
import com.daldalor.dve2.gui.widgets.MMediaElement;
import com.daldalor.dve2.gui.widgets.MPanelElement;
import com.daldalor.dve2.gui.widgets.PanelMouseListener;
import com.daldalor.dve2.wizards.WizardModel_I;
import com.daldalor.launcher.appbus.AppBusFactory;
import com.daldalor.lib.gui.MCard;
import com.daldalor.lib.gui.MContainer;
import com.daldalor.lib.gui.MDisplay;
import com.daldalor.lib.gui.MMedia;
import com.daldalor.lib.gui.MPanel;
import com.daldalor.lib.text.RTF;
import com.daldalor.lib.text.Text;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLayeredPane;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JToggleButton;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import net.infonode.tabbedpanel.theme.ShapedGradientTheme;
import net.infonode.tabbedpanel.theme.TabbedPanelTitledTabTheme;

import org.apache.log4j.Logger;

public class MainFrame extends JFrame {
	private static final Logger logger = Logger.getLogger(MainFrame.class);
	public TabbedPane tabbedPane = new TabbedPane();

	public FrameToolbar toolbar;
	public FontToolbar fontToolbar;
	public JLayeredPane jLayeredPane;
	public JToggleButton selectButton;

	public JTree jTree;
	public LibraryPresenter libraryPresenter;

	private MDisplay clipboard;

	// Almacena el daldalorData en el que se ha hecho el copy o cut (el
	// portapapeles)
	private DaldalorData clipboardDaldalorData;

	public PropertySheetPanel propertySheetPanel;

	private ArrayList propertyDescriptions = new ArrayList();
	public PropertySheetPanel daldalorPropertySheetPanel;

	public EventListPresenter eventListPanel;

	private int mainState;
	private int subState;

	private boolean showElementBorders = false;
	private HashMap actionMap = new HashMap();

	private JPopupMenu jPopupMenu;
	private Point jPopupMenuPosition = new Point();
	private Component jPopupComponent; // Es el componente donde se ha llamado
										// al popup, no tiene porque ser el
										// jPopupMenu.

	public final static int STATE_SELECT = 1;
	public final static int STATE_ADD = 2;

	public final static int STATE_SELECT_NULL = 1; // Estado seleccionar
	public final static int STATE_ADD_IMAGE = 2; // Estado access add button
	public final static int STATE_ADD_LABEL = 3;
	public final static int STATE_ADD_INTERNAL_TEXT = 4;
	public final static int STATE_ADD_EXTERNAL_TEXT = 5;
	public final static int STATE_ADD_EMBEDDED_AUDIO = 6;
	public final static int STATE_ADD_EMBEDDED_VIDEO = 7;
	public final static int STATE_ADD_MEDIA = 8;
	public final static int STATE_ADD_CONTAINER = 9;
	public final static int STATE_ADD_PANEL = 10;
	public final static int STATE_ADD_INTERNAL_RTF_TEXT = 11;

	public MainFrame(String title) throws HeadlessException {
		super(title);

		// This runs before jLayeredPane exists, which is why changeToStateSelect and
		// changeToStateAdd guard it against null.
		changeToStateSelect();

		actionMap.put("newframe", new NewFrameAction());
		actionMap.put("openframe", new OpenFrameAction());
		actionMap.put("closeframe", new CloseFrameAction());
		actionMap.put("viewxml", new ViewXMLAction());
		actionMap.put("savefileframe", new SaveFileFrameAction());
		actionMap.put("saveframe", new SaveFrameAction());
		actionMap.put("select", new SelectAction());
		actionMap.put("toggleshowborders", new ToggleShowBordersAction());
		actionMap.put("deletegraphicobject", new DeleteGraphicObjectAction());
		actionMap.put("movetofront", new MoveToFrontAction());
		actionMap.put("movetoback", new MoveToBackAction());

		actionMap.put("exit", new ExitAction());

		actionMap.put("addimage", new AddImageAction());
		actionMap.put("addlabel", new AddLabelAction());
		actionMap.put("addinternaltext", new AddInternalTextAction());
		actionMap.put("addinternalrtftext", new AddInternalRtfTextAction());
		actionMap.put("addexternaltext", new AddExternalTextAction());
		actionMap.put("addembeddedaudio", new AddEmbeddedAudioAction());
		actionMap.put("addembeddedvideo", new AddEmbeddedVideoAction());
		actionMap.put("addgenericmedia", new AddGenericMediaAction());
		actionMap.put("addcontainer", new AddContainerAction());
		actionMap.put("addpanel", new AddPanelAction());
		actionMap.put("nextcard", new NextCardAction());
		actionMap.put("previouscard", new PreviousCardAction());
		actionMap.put("newcard", new AddCardAction());
		actionMap.put("deletecard", new DeleteCardAction());
		actionMap.put("deletepanel", new DeletePanelAction());
		actionMap.put("propertiesframe", new PropertiesFrameAction());
		actionMap.put("dragupgraphicelement", new DragUpGraphicElementAction());
		actionMap.put("dragdowngraphicelement", new DragDownGraphicElementAction());
		actionMap.put("dragleftgraphicelement", new DragLeftGraphicElementAction());
		actionMap.put("dragrightgraphicelement", new DragRightGraphicElementAction());
		actionMap.put("copy", new CopyAction());
		actionMap.put("cut", new CutAction());
		actionMap.put("paste", new PasteAction());
		actionMap.put("runframe", new RunFrameAction());
		actionMap.put("undo", new UndoAction());
		actionMap.put("redo", new RedoAction());
		actionMap.put("convertfromgenericmedia", new ConvertFromGenericMediaAction());
		actionMap.put("converttogenericmedia", new ConvertToGenericMediaAction());
		actionMap.put("converttortf", new ConvertToRTFAction());
		actionMap.put("showaboutdialog", new ShowAboutDialogAction());
		actionMap.put("showhelp", new ShowHelpAction());
		actionMap.put("refreshcurrentframe", new RefreshCurrentFrameAction());

		actionMap.put("wizardshow", new WizardShowAction());

		// toolbar is still null at this point, so only the actions are refreshed here.
		refreshActionAndViewsStatus();

		setFocusable(true);

		jLayeredPane = new WorkPanel();

		PanelMouseListener mouseListener = new PanelMouseListener(this);
		jLayeredPane.addMouseListener(mouseListener);
		jLayeredPane.addMouseMotionListener(mouseListener);

		tabbedPane.setVisible(false);

		TabbedPanelTitledTabTheme tema = new ShapedGradientTheme();

		tabbedPane.getProperties().addSuperObject(tema.getTabbedPanelProperties());

		// The tree starts with a null root and gets its model in fireDaldalorDataChanged.
		jTree = new JTree((DefaultMutableTreeNode) null); // Para que no me la
															// cargue aqui, se
															// pone a null y tb
															// se carga la
															// pantalla
															// arbol el 1er
															// objeto
		jTree.setCellRenderer(new DaldalorTreeRenderer());
		jTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		jTree.addTreeSelectionListener(new DaldalorTreeListener());

		// Teclas, activas cuando el panel o el arbol tienen el foco
		jLayeredPane.getInputMap(JComponent.WHEN_FOCUSED).put(
				KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), "dragupgraphicelement");
		jLayeredPane.getInputMap(JComponent.WHEN_FOCUSED).put(
				KeyStroke.getKeyStroke(KeyEvent.VK_KP_UP, 0), "dragupgraphicelement");
		jLayeredPane.getActionMap().put("dragupgraphicelement",
				(DVEAction) actionMap.get("dragupgraphicelement"));
		jLayeredPane.getInputMap(JComponent.WHEN_FOCUSED).put(
				KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), "dragdowngraphicelement");
		jLayeredPane.getInputMap(JComponent.WHEN_FOCUSED).put(
				KeyStroke.getKeyStroke(KeyEvent.VK_KP_DOWN, 0), "dragdowngraphicelement");
		jLayeredPane.getActionMap().put("dragdowngraphicelement",
				(DVEAction) actionMap.get("dragdowngraphicelement"));
		jLayeredPane.getInputMap(JComponent.WHEN_FOCUSED).put(
				KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0), "dragleftgraphicelement");
		jLayeredPane.getInputMap(JComponent.WHEN_FOCUSED).put(
				KeyStroke.getKeyStroke(KeyEvent.VK_KP_LEFT, 0), "dragleftgraphicelement");
		jLayeredPane.getActionMap().put("dragleftgraphicelement",
				(DVEAction) actionMap.get("dragleftgraphicelement"));
		jLayeredPane.getInputMap(JComponent.WHEN_FOCUSED).put(
				KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0), "dragrightgraphicelement");
		jLayeredPane.getInputMap(JComponent.WHEN_FOCUSED).put(
				KeyStroke.getKeyStroke(KeyEvent.VK_KP_RIGHT, 0), "dragrightgraphicelement");
		jLayeredPane.getActionMap().put("dragrightgraphicelement",
				(DVEAction) actionMap.get("dragrightgraphicelement"));
		jLayeredPane.getInputMap(JComponent.WHEN_FOCUSED).put(
				KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), "deletegraphicobject");
		jLayeredPane.getActionMap().put("deletegraphicobject",
				(DVEAction) actionMap.get("deletegraphicobject"));
		jLayeredPane.getInputMap(JComponent.WHEN_FOCUSED).put(
				KeyStroke.getKeyStroke(KeyEvent.VK_C, KeyEvent.CTRL_DOWN_MASK), "copy");
		jLayeredPane.getActionMap().put("copy", (DVEAction) actionMap.get("copy"));
		jTree.getInputMap(JComponent.WHEN_FOCUSED).put(
				KeyStroke.getKeyStroke(KeyEvent.VK_C, KeyEvent.CTRL_DOWN_MASK), "copy");
		jTree.getActionMap().put("copy", (DVEAction) actionMap.get("copy"));
		jLayeredPane.getInputMap(JComponent.WHEN_FOCUSED).put(
				KeyStroke.getKeyStroke(KeyEvent.VK_X, KeyEvent.CTRL_DOWN_MASK), "cut");
		jLayeredPane.getActionMap().put("cut", (DVEAction) actionMap.get("cut"));
		jTree.getInputMap(JComponent.WHEN_FOCUSED).put(
				KeyStroke.getKeyStroke(KeyEvent.VK_X, KeyEvent.CTRL_DOWN_MASK), "cut");
		jTree.getActionMap().put("cut", (DVEAction) actionMap.get("cut"));
		jLayeredPane.getInputMap(JComponent.WHEN_FOCUSED).put(
				KeyStroke.getKeyStroke(KeyEvent.VK_V, KeyEvent.CTRL_DOWN_MASK), "paste");
		jLayeredPane.getActionMap().put("paste", (DVEAction) actionMap.get("paste"));
		jTree.getInputMap(JComponent.WHEN_FOCUSED).put(
				KeyStroke.getKeyStroke(KeyEvent.VK_V, KeyEvent.CTRL_DOWN_MASK), "paste");
		jTree.getActionMap().put("paste", (DVEAction) actionMap.get("paste"));
		jTree.getInputMap(JComponent.WHEN_FOCUSED).put(
				KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), "deletegraphicobject");
		jTree.getActionMap().put("deletegraphicobject",
				(DVEAction) actionMap.get("deletegraphicobject"));

		jPopupMenu = new JPopupMenu();
		jPopupMenu.add(new JMenuItem((AbstractAction) actionMap.get("undo")));
		jPopupMenu.add(new JMenuItem((AbstractAction) actionMap.get("redo")));
		jPopupMenu.addSeparator();
		jPopupMenu.add(new JMenuItem((AbstractAction) actionMap.get("cut")));
		jPopupMenu.add(new JMenuItem((AbstractAction) actionMap.get("copy")));
		JMenuItem pasteButton = new JMenuItem((AbstractAction) actionMap.get("paste"));
		// This action command lets the paste action tell a popup paste apart from a keyboard
		// paste, which pasteClipboard handles through its fromPopup flag.
		pasteButton.setActionCommand(JPopupMenu.class.getName());
		jPopupMenu.add(pasteButton);
		jPopupMenu.addSeparator();
		jPopupMenu
				.add(new JMenuItem((AbstractAction) actionMap.get("deletegraphicobject")));
		jPopupMenu.add(new JMenuItem((AbstractAction) actionMap.get("deletecard")));
		jPopupMenu.add(new JMenuItem((AbstractAction) actionMap.get("deletepanel")));

		this.setMinimumSize(new Dimension(1044, 600));
		this.setExtendedState(JFrame.MAXIMIZED_BOTH);
	}

	/**
	 * Refresca el estado de las actions y de algunos items gráficos dependiendo del estado en el que se encuentre DVE
	 */
	private void refreshActionAndViewsStatus() {
		// Every action is first reset to its default state. The actions are then re-enabled step
		// by step, according to whether a daldalor is loaded, whether undo or redo is possible,
		// whether the frame is dirty, whether the clipboard holds anything and how many elements
		// are selected.
		if (toolbar != null)
			toolbar.refreshData();
		((DVEAction) actionMap.get("newframe")).setEnabled(true);
		((DVEAction) actionMap.get("openframe")).setEnabled(true);
		((DVEAction) actionMap.get("closeframe")).setEnabled(false);
		((DVEAction) actionMap.get("propertiesframe")).setEnabled(false);
		((DVEAction) actionMap.get("viewxml")).setEnabled(false);
		((DVEAction) actionMap.get("savefileframe")).setEnabled(false);
		((DVEAction) actionMap.get("saveframe")).setEnabled(false);
		((DVEAction) actionMap.get("select")).setEnabled(false);
		((DVEAction) actionMap.get("toggleshowborders")).setEnabled(false);
		((DVEAction) actionMap.get("dragupgraphicelement")).setEnabled(false);
		((DVEAction) actionMap.get("dragdowngraphicelement")).setEnabled(false);
		((DVEAction) actionMap.get("dragleftgraphicelement")).setEnabled(false);
		((DVEAction) actionMap.get("dragrightgraphicelement")).setEnabled(false);
		((DVEAction) actionMap.get("deletegraphicobject")).setEnabled(false);
		((DVEAction) actionMap.get("movetofront")).setEnabled(false);
		((DVEAction) actionMap.get("movetoback")).setEnabled(false);
		((DVEAction) actionMap.get("exit")).setEnabled(true);
		((DVEAction) actionMap.get("addimage")).setEnabled(false);
		((DVEAction) actionMap.get("addlabel")).setEnabled(false);
		((DVEAction) actionMap.get("addinternaltext")).setEnabled(false);
		((DVEAction) actionMap.get("addinternalrtftext")).setEnabled(false);
		((DVEAction) actionMap.get("addexternaltext")).setEnabled(false);
		((DVEAction) actionMap.get("addembeddedaudio")).setEnabled(false);
		((DVEAction) actionMap.get("addembeddedvideo")).setEnabled(false);
		((DVEAction) actionMap.get("addgenericmedia")).setEnabled(false);
		((DVEAction) actionMap.get("addcontainer")).setEnabled(false);
		((DVEAction) actionMap.get("addpanel")).setEnabled(false);
		((DVEAction) actionMap.get("nextcard")).setEnabled(false);
		((DVEAction) actionMap.get("newcard")).setEnabled(false);
		((DVEAction) actionMap.get("deletecard")).setEnabled(false);
		((DVEAction) actionMap.get("deletepanel")).setEnabled(false);
		((DVEAction) actionMap.get("previouscard")).setEnabled(false);
		((DVEAction) actionMap.get("runframe")).setEnabled(false);
		((DVEAction) actionMap.get("undo")).setEnabled(false);
		((DVEAction) actionMap.get("redo")).setEnabled(false);
		((DVEAction) actionMap.get("copy")).setEnabled(false);
		((DVEAction) actionMap.get("cut")).setEnabled(false);
		((DVEAction) actionMap.get("paste")).setEnabled(false);
		((DVEAction) actionMap.get("convertfromgenericmedia")).setEnabled(false);
		((DVEAction) actionMap.get("converttogenericmedia")).setEnabled(false);
		((DVEAction) actionMap.get("converttortf")).setEnabled(false);
		((DVEAction) actionMap.get("showaboutdialog")).setEnabled(true);
		((DVEAction) actionMap.get("refreshcurrentframe")).setEnabled(false);
		((DVEAction) actionMap.get("showhelp")).setEnabled(true);
		((DVEAction) actionMap.get("wizardshow")).setEnabled(true);

		// Si esto es null salgo
		if (DVE.getInstance().getDaldalorData() == null)
			return;

		((DVEAction) actionMap.get("propertiesframe")).setEnabled(true);
		((DVEAction) actionMap.get("closeframe")).setEnabled(true);
		((DVEAction) actionMap.get("viewxml")).setEnabled(true);
		((DVEAction) actionMap.get("savefileframe")).setEnabled(true);
		((DVEAction) actionMap.get("select")).setEnabled(true);
		((DVEAction) actionMap.get("toggleshowborders")).setEnabled(true);
		((DVEAction) actionMap.get("addimage")).setEnabled(true);
		((DVEAction) actionMap.get("addlabel")).setEnabled(true);
		((DVEAction) actionMap.get("addinternaltext")).setEnabled(true);
		((DVEAction) actionMap.get("addinternalrtftext")).setEnabled(true);
		((DVEAction) actionMap.get("addexternaltext")).setEnabled(true);
		((DVEAction) actionMap.get("addembeddedaudio")).setEnabled(true);
		((DVEAction) actionMap.get("addembeddedvideo")).setEnabled(true);
		((DVEAction) actionMap.get("addgenericmedia")).setEnabled(true);
		((DVEAction) actionMap.get("addcontainer")).setEnabled(true);
		((DVEAction) actionMap.get("addpanel")).setEnabled(true);
		((DVEAction) actionMap.get("runframe")).setEnabled(true);

		((DVEAction) actionMap.get("refreshcurrentframe")).setEnabled(true);

		// Botones activados por el estado
		if (DVE.getInstance().getDaldalorData() != null
				&& DVE.getInstance().getDaldalorData().getUndoManager().canRedo())
			((DVEAction) actionMap.get("redo")).setEnabled(true);
		if (DVE.getInstance().getDaldalorData() != null
				&& DVE.getInstance().getDaldalorData().getUndoManager().canUndo())
			((DVEAction) actionMap.get("undo")).setEnabled(true);
		// This check needs no null test because the method has already returned when there is no
		// DaldalorData.
		if (DVE.getInstance().getDaldalorData().getDirty())
			((DVEAction) actionMap.get("saveframe")).setEnabled(true);
		if (clipboard != null)
			((DVEAction) actionMap.get("paste")).setEnabled(true);

		if (DVE.getInstance().getDaldalorData().getSelectedElements() != null
				&& DVE.getInstance().getDaldalorData().getSelectedElements().size() == 1) {
			((DVEAction) actionMap.get("dragupgraphicelement")).setEnabled(true);
			((DVEAction) actionMap.get("dragdowngraphicelement")).setEnabled(true);
			((DVEAction) actionMap.get("dragleftgraphicelement")).setEnabled(true);
			((DVEAction) actionMap.get("dragrightgraphicelement")).setEnabled(true);
			((DVEAction) actionMap.get("deletegraphicobject")).setEnabled(true);
			((DVEAction) actionMap.get("movetofront")).setEnabled(true);
			((DVEAction) actionMap.get("movetoback")).setEnabled(true);
			((DVEAction) actionMap.get("copy")).setEnabled(true);
			((DVEAction) actionMap.get("cut")).setEnabled(true);

			// The nested checks repeat the size of one already tested by the enclosing if. Card
			// actions are enabled only when a panel is selected. Delete card needs more than one
			// card, because a panel keeps at least one.
			if (DVE.getInstance().getDaldalorData().getSelectedElements().size() == 1
					&& DVE.getInstance().getDaldalorData().getSelectedElements().get(0) instanceof MPanel) {
				MPanelElement panel = (MPanelElement) DVE.getInstance().getDaldalorData()
						.getGraphicElement(
								(MDisplay) DVE.getInstance().getDaldalorData().getSelectedElements()
										.get(0));
				if (!panel.isLastCard())
					((DVEAction) actionMap.get("nextcard")).setEnabled(true);
				if (!panel.isFirstCard())
					((DVEAction) actionMap.get("previouscard")).setEnabled(true);
				((DVEAction) actionMap.get("newcard")).setEnabled(true);
				if (panel.getNumberOfCards() != 1)
					((DVEAction) actionMap.get("deletecard")).setEnabled(true);
				((DVEAction) actionMap.get("deletepanel")).setEnabled(true);
			}

			if (DVE.getInstance().getDaldalorData().getSelectedElements().size() == 1
					&& DVE.getInstance().getDaldalorData().getSelectedElements().get(0) instanceof MMedia) {
				((DVEAction) actionMap.get("convertfromgenericmedia")).setEnabled(true);
				((DVEAction) actionMap.get("converttogenericmedia")).setEnabled(true);

				// Solo media generico (0) o texto interno (5) que no sea ya rtf
				if ((((MMediaElement) DVE.getInstance().getDaldalorData().getGraphicElement(
						(MDisplay) DVE.getInstance().getDaldalorData().getSelectedElements()
								.get(0))).getMMediaType() == MMediaElement.COMPLETE_TYPE || ((MMediaElement) DVE
						.getInstance()
						.getDaldalorData()
						.getGraphicElement(
								(MDisplay) DVE.getInstance().getDaldalorData().getSelectedElements()
										.get(0))).getMMediaType() == MMediaElement.INTERNAL_TEXT_TYPE)
						&& !((MMediaElement) DVE.getInstance().getDaldalorData().getGraphicElement(
								(MDisplay) DVE.getInstance().getDaldalorData().getSelectedElements()
										.get(0))).getTextFile().startsWith("{\\rtf1\\")
						&& !((MMediaElement) DVE.getInstance().getDaldalorData().getGraphicElement(
								(MDisplay) DVE.getInstance().getDaldalorData().getSelectedElements()
										.get(0))).getTextFile().startsWith("text/")) {
					((DVEAction) actionMap.get("converttortf")).setEnabled(true);
				}
			}
		}
	}

	/**
	 * Cambia el estado de DVE a seleccionar
	 */
	public void changeToStateSelect() {
		Iterator it;
		// Activo el moveCursor para los elementos seleccionados
		if (DVE.getInstance().getDaldalorData() != null) {
			// Selected elements get their move cursor back on entering select mode;
			// changeToStateAdd turns it off.
			for (it = DVE.getInstance().getDaldalorData().getSelectedElements().iterator(); it
					.hasNext();) {
				DVE.getInstance().getDaldalorData()
						.getGraphicElement((MDisplay) it.next()).activateMoveCursor(true);
			}
		}

		int oldstate = mainState;
		mainState = MainFrame.STATE_SELECT;
		subState = MainFrame.STATE_SELECT_NULL;
		// STATE_SELECT and STATE_SELECT_NULL share the value 1, and STATE_ADD and STATE_ADD_IMAGE
		// share 2. mainState and subState must always be read separately.
		firePropertyChange("state", oldstate, mainState);

		if (jLayeredPane != null)
			jLayeredPane.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Cambia el estado de DVE a añadir
	 * 
	 * @param substate
	 *            The state which we want to active
	 * @see MainFrame
	 */
	public void changeToStateAdd(int substate) {
		Iterator it;
		// Desactivo el moveCursor para los elementos seleccionados
		for (it = DVE.getInstance().getDaldalorData().getSelectedElements().iterator(); it.hasNext();) {
			DVE.getInstance().getDaldalorData().getGraphicElement((MDisplay) it.next())
					.activateMoveCursor(false);
		}

		subState = substate;
		mainState = MainFrame.STATE_ADD;
		Cursor cursor = Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR);
		String imageFile = null;
		switch (substate) {
		case STATE_ADD_IMAGE:
			imageFile = "action-addimage-cursor.png";
			break;
		case STATE_ADD_LABEL:
			imageFile = "action-addlabel-cursor.png";
			break;
		case STATE_ADD_INTERNAL_TEXT:
			imageFile = "action-addinternaltext-cursor.png";
			break;
		case STATE_ADD_EXTERNAL_TEXT:
			imageFile = "action-addexternaltext-cursor.png";
			break;
		case STATE_ADD_EMBEDDED_AUDIO:
			imageFile = "action-addembeddedaudio-cursor.png";
			break;
		case STATE_ADD_EMBEDDED_VIDEO:
			imageFile = "action-addembeddedvideo-cursor.png";
			break;
		case STATE_ADD_MEDIA:
			imageFile = "action-addgenericmedia-cursor.png";
			break;
		case STATE_ADD_CONTAINER:
			imageFile = "action-addcontainer-cursor.png";
			break;
		case STATE_ADD_PANEL:
			imageFile = "action-addpanel-cursor.png";
			break;
		case STATE_ADD_INTERNAL_RTF_TEXT:
			imageFile = "action-addinternaltext-cursor.png";
			break;
		default:
			break; // No suele ocurrir
		}

		// A state with no image keeps the crosshair cursor. The cursor hotspot is the top-left
		// corner, (0,0), of the image.
		if (imageFile != null) {
			Toolkit tk = Toolkit.getDefaultToolkit();
			tk.getBestCursorSize(16, 16);
			cursor = tk.createCustomCursor(
					new ImageIcon(getClass().getResource("/com/daldalor/dve2/images/" + imageFile))
							.getImage(), new Point(0, 0), imageFile);
		}

		if (jLayeredPane != null)
			jLayeredPane.setCursor(cursor);
	}

	/**
	 * Add an element to the selected MDaldalor
	 * If the point click is inside an MMediaElement that is not selected or
	 * has another media type, the contents is added in the MediaElement parent
	 * 
	 * @param parent
	 *            The parent graphic element to add to.
	 * @param point
	 *            Point in which the component should be placed
	 * @param data
	 *            Data of the object
	 * @param mediaType
	 * @see MainFrame
	 */
	public void addMediaFromData(GraphicElement parent, Point point, String data,
			int mediaType) {
		// Si es un media y no ha sido seleccionado o su tipo es distinto al
		// mediatype del actual
		if (parent instanceof MMediaElement
				&& ((((MMediaElement) parent).getMMediaType() == mediaType && !parent
						.isSelected()) || (((MMediaElement) parent).getMMediaType() != mediaType))) {

			point = SwingUtilities.convertPoint(parent, point, parent.getGraphicElementParent());
			parent = parent.getGraphicElementParent();
		}

		switch (mediaType) {
		case MMediaElement.COMPLETE_TYPE:
			DVE.getInstance().getDaldalorData().addGenericMedia(parent, point);
			break;
		case MMediaElement.IMAGE_TYPE:
			DVE.getInstance().getDaldalorData().addImageMMedia(parent, point, data);
			break;
		case MMediaElement.EMBEDDED_VIDEO_TYPE:
			DVE.getInstance().getDaldalorData().addVideoMMedia(parent, point, data);
			break;
		case MMediaElement.EMBEDDED_AUDIO_TYPE:
			DVE.getInstance().getDaldalorData().addAudioMMedia(parent, point, data);
			break;
		case MMediaElement.EXTERNAL_TEXT_TYPE:
			DVE.getInstance().getDaldalorData().addTextMMedia(parent, point, data);
			break;
		case MMediaElement.INTERNAL_TEXT_TYPE:
			DVE.getInstance().getDaldalorData().addTextMMedia(parent, point, data);
			break;
		case MMediaElement.LABEL_TYPE:
			DVE.getInstance().getDaldalorData().addLabelMMedia(parent, point, data);
			break;
		// An unknown media type adds nothing and also skips moving focus back to the panel.
		default:
			return;
		}
		setFocusInPanel();
	}

	/**
	 * Add a component to the selected MDaldalor depending on the current sub state
	 * 
	 * @param parent
	 *            The graphic element to add to.
	 * @param point
	 *            Point in which the component should be placed
	 * @see MainFrame
	 */
	public void addElementFromState(GraphicElement parent, Point point) {
		GraphicElement element = null;
		SelectMediaDialog sel;
		TextDialog td;
		String label;
		GraphicElement oldParent;

		switch (subState) {
		case MainFrame.STATE_ADD_IMAGE:
			sel = new SelectMediaDialog("image");
			sel.showDialog();
			// Only a non-null and non-empty media source adds anything. The select state is
			// restored either way, so cancelling the dialog also ends add mode.
			if (sel.getMediaSrc() != null && !sel.getMediaSrc().equals("")) {
				addMediaFromData(parent, point, sel.getMediaSrc(), MMediaElement.IMAGE_TYPE);
			}
			changeToStateSelect(); // Compruebo por si por defecto se ha
									// quedado.
			break;
		case MainFrame.STATE_ADD_LABEL:
			label = JOptionPane.showInputDialog(
					this,
					AppBusFactory.getStringEscenas("frame.addlabelmessage") + ":",
					AppBusFactory.getStringEscenas("frame.addlabeltitle"),
					JOptionPane.QUESTION_MESSAGE);
			if (!(label == null || label.equals(""))) {
				addMediaFromData(parent, point, label, MMediaElement.LABEL_TYPE);
			}
			changeToStateSelect(); // Compruebo por si por defecto se ha
									// quedado.
			break;
		case MainFrame.STATE_ADD_INTERNAL_TEXT:
			td = new TextDialog(AppBusFactory.getStringEscenas("frame.addinternaltexttitle"),
					true);
			td.showDialog();

			if ((td.getResult() == 0)
					&& !(td.getTextArea().getText().equals(""))) {
				addMediaFromData(parent, point, td.getTextArea().getText(),
						MMediaElement.INTERNAL_TEXT_TYPE);
			}
			changeToStateSelect(); // Compruebo por si por defecto se ha
									// quedado.
			break;
		case MainFrame.STATE_ADD_INTERNAL_RTF_TEXT:
			// Abro el texdiag de crear un media de tipo texto
			td = new TextDialog(AppBusFactory.getStringEscenas("frame.addinternaltexttitle"),
					true);
			td.showDialog();

			// An RTF text result is accepted only with result 0 and non-empty text. It is parsed
			// into a Text and written back through RTF before being stored as internal text (type
			// 5).
			if ((td.getResult() == 0)
					&& !(td.getTextArea().getText().equals(""))) {
				// El texto es un rtf. Es un objeto Text que se debe convertir
				// en un RTF.
				Text t = new Text();
				RTF.parseRTF(td.getTextArea().getText(), t);
				RTF rtf = new RTF(t);

				addMediaFromData(parent, point, rtf.toRTF(false),
						MMediaElement.INTERNAL_TEXT_TYPE);
			}
			changeToStateSelect(); // Compruebo por si por defecto se ha
									// quedado.
			break;
		case MainFrame.STATE_ADD_EXTERNAL_TEXT:
			sel = new SelectMediaDialog("text");
			sel.showDialog();
			if (sel.getMediaSrc() != null && !sel.getMediaSrc().equals("")) {
				addMediaFromData(parent, point, sel.getMediaSrc(), MMediaElement.EXTERNAL_TEXT_TYPE);
			}
			changeToStateSelect(); // Compruebo por si por defecto se ha
									// quedado.
			break;
		case MainFrame.STATE_ADD_EMBEDDED_AUDIO:
			sel = new SelectMediaDialog("audio");
			sel.showDialog();
			if (sel.getMediaSrc() != null && !sel.getMediaSrc().equals("")) {
				addMediaFromData(parent, point, sel.getMediaSrc(), MMediaElement.EMBEDDED_AUDIO_TYPE);
			}
			changeToStateSelect(); // Compruebo por si por defecto se ha
									// quedado.
			break;
		case MainFrame.STATE_ADD_EMBEDDED_VIDEO:
			// Select video
			sel = new SelectMediaDialog("video");
			sel.showDialog();
			if (sel.getMediaSrc() != null && !sel.getMediaSrc().equals("")) {
				addMediaFromData(parent, point, sel.getMediaSrc(), MMediaElement.EMBEDDED_VIDEO_TYPE);
			}
			changeToStateSelect(); // Compruebo por si por defecto se ha
									// quedado.
			break;
		case MainFrame.STATE_ADD_MEDIA:
			addMediaFromData(parent, point, null, MMediaElement.COMPLETE_TYPE);
			changeToStateSelect(); // Compruebo por si por defecto se ha
									// quedado.
			break;
		case MainFrame.STATE_ADD_CONTAINER:
			oldParent = parent;

			// Busco el seleccionado
			parent = searchSelectedParent(parent);

			// El seleccionado no es un panel entonces va a parar al daldalor
			if (!(parent instanceof MPanelElement)) {
				parent = DVE.getInstance().getDaldalorData().getMDaldalorElement();
			}

			// The point is converted only when the target changed, so it stays relative to
			// whichever element actually receives the container.
			if (parent != oldParent) {
				point = SwingUtilities.convertPoint(oldParent, point, parent);
			}

			DVE.getInstance().getDaldalorData().addContainer(parent, point);
			changeToStateSelect();
			break;
		case MainFrame.STATE_ADD_PANEL:
			oldParent = parent;

			// Busco el seleccionado
			parent = searchSelectedParent(parent);

			// Si no es un panel o un container es que tengo que meterlo en el daldalor
			if (!(parent instanceof MPanelElement) && !(parent instanceof MContainerElement)) {
				parent = DVE.getInstance().getDaldalorData().getMDaldalorElement();
			}

			if (parent != oldParent) {
				point = SwingUtilities.convertPoint(oldParent, point, parent);
			}

			DVE.getInstance().getDaldalorData().addPanel(parent, point);
			changeToStateSelect();
			break;
		default:
			break;
		}
		// element is never assigned in this method, so this block does not run. Every case leaves
		// the select state on its own.
		if (element != null) {
			addElementToFrame(element, true);
			changeToStateSelect(); // Compruebo por si por defecto se ha
									// quedado.
			setFocusInPanel();
		}
	}

	/**
	 * Search the first element seleted to add the new element, maybe it's the
	 * same toy click, or a parent.
	 * 
	 * @param parent
	 *            GraphicElement where checked to find selected
	 * @return the parent
	 */
	private GraphicElement searchSelectedParent(GraphicElement parent) {
		// This climbs from the clicked element to the first selected ancestor, or stops at the
		// daldalor root. It must not be given null, and every chain must end at an MDaldalorElement.
		while (!parent.isSelected() && !(parent instanceof MDaldalorElement)) {
			parent = parent.getGraphicElementParent();
		}
		return parent;
	}

	/**
	 * Add the component to frame
	 * 
	 * @param component Component to add
	 * @param addToRootPanel True if you want the component to be added to Frame rootPanel
	 */
	public void addElementToFrame(GraphicElement component, boolean addToRootPanel) {
		if (addToRootPanel) {
			jLayeredPane.add(component, JLayeredPane.PALETTE_LAYER);
		}
	}

	public void removeAllElementsFromFrame() {
		jLayeredPane.removeAll();
	}

	/**
	 * Load all data of the current daldalor
	 */
	public void reloadCurrentDaldalorData() {
		DVE.getInstance().getMainFrame().deselectAllSelectedElements();
		DVE.getInstance().getDaldalorData().loadGraphicElementsData();
		DVE.getInstance().getDaldalorData().loadTreeData();

		DVE.getInstance().getDaldalorData().refreshAll();
		DVE.getInstance().getMainFrame().fireDaldalorDataChanged();

	}

	/**
	 * Deselect an elements and it has in its children
	 * 
	 * @param element element to deselect
	 */
	public void deselectElement(GraphicElement element) {
		setPropertiesToPanel(null, propertySheetPanel, propertyDescriptions);
		element.setSelected(false);
		DVE.getInstance().getDaldalorData().getSelectedElements().remove(
				DVE.getInstance().getDaldalorData().getDaldalorElement(element));
		fireSelectedElementChanged();
	}

	/**
	 * Add the the element to selected elements and it has in its children
	 * 
	 * @param element Element to add
	 */
	public void addSelectedElement(GraphicElement element) {
		DVE.getInstance().getDaldalorData().getSelectedElements().add(
				DVE.getInstance().getDaldalorData().getDaldalorElement(element));
		element.setSelected(true);
		fireSelectedElementChanged();
	}

	/**
	 * Show first parents of card
	 * 
	 */
	public void showParentsOfSelectedElement() {
		if (DVE.getInstance().getMainFrame().getSelectedElements().size() == 0)
			return;
		if (!(DVE.getInstance().getMainFrame().getSelectedElements().get(0) instanceof GraphicElement))
			return;

		GraphicElement el = (GraphicElement) DVE.getInstance().getMainFrame()
				.getSelectedElements().get(0);
		searchAndShowCards(el);
	}

	/**
	 * Search and show the cards
	 * 
	 * @param el GraphicElement
	 */
	private void searchAndShowCards(GraphicElement el) {
		// This walks up to the root and shows each enclosing card inside its panel, so a nested
		// selection becomes visible. The daldalor root is a card but is excluded.
		if (el instanceof MCardElement && !(el instanceof MDaldalorElement)) {
			MCardElement card = (MCardElement) el;
			MPanelElement panel = (MPanelElement) el.getGraphicElementParent();
			showCard(card, panel);
		}
		// Si es un daldalor
		if (el instanceof MDaldalorElement)
			return;

		searchAndShowCards(el.getGraphicElementParent());
	}

	/**
	 * Load and refresh information about selected element and properties
	 * Search the element in the tree, select it and refresh with the new
	 * properties
	 */
	private void refreshSelectedElementProperties() {
		if (DVE.getInstance().getDaldalorData() == null
				|| DVE.getInstance().getDaldalorData().getSelectedElements().size() == 0) {
			setPropertiesToPanel(null, propertySheetPanel, propertyDescriptions);
			jTree.getSelectionModel().setSelectionPath(null);
			return;
		}

		GraphicElement element = DVE.getInstance().getDaldalorData().getGraphicElement(
				(MDisplay) DVE.getInstance().getDaldalorData().getSelectedElements().get(0));
		setPropertiesToPanel(element, propertySheetPanel, propertyDescriptions);
		eventListPanel.getModel().setGraphicElement(element);

		// Intento ponerlo en el panel del jTree solo el Card, para ello, si es
		// Panel, cojo el ActiveCard y si es Card, el propio Card
		if (element instanceof MPanelElement) {
			MPanelElement panel = (MPanelElement) element;
			element = panel.getMCardElement();
		}

		// Mantengo las expandedPath para que cuando haga el reload me los
		// cargue otra vez
		ArrayList expandedPaths = getExpandedPaths();
		((DefaultTreeModel) DVE.getInstance().getDaldalorData().getTreeModel()).reload();

		expandPaths(expandedPaths);
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) DVE.getInstance()
				.getDaldalorData().getTreeElements().get(element);

		// An element with no tree node leaves the tree selection unchanged.
		if (node == null)
			return;

		TreeNode[] nodes = ((DefaultTreeModel) jTree.getModel()).getPathToRoot(node);

		jTree.getSelectionModel().setSelectionPath(new TreePath(nodes));
		jTree.scrollPathToVisible(new TreePath(nodes));
	}

	/**
	 * Get paths was expanded
	 * 
	 * @return ArrayList where list every path was expanded
	 */
	private ArrayList getExpandedPaths() {
		ArrayList expandedPaths = new ArrayList();
		// Mantengo las expandedPath para que cuando haga el reload me los
		// cargue otra vez
		Enumeration ramas = jTree.getExpandedDescendants(jTree.getPathForRow(0));
		while (ramas != null && ramas.hasMoreElements()) {
			TreePath tp = (TreePath) ramas.nextElement();
			expandedPaths.add(tp);
		}
		return expandedPaths;
	}

	/**
	 * Expand every path in ArrayList
	 * 
	 * @param pathlist ArrayList with every path to expand
	 */
	private void expandPaths(ArrayList pathlist) {
		for (int i = 0; i < pathlist.size(); i++) {
			jTree.expandPath((TreePath) pathlist.get(i));
		}
	}

	/**
	 * Put on the property editor panel the properties of the element
	 * 
	 * @param element GraphicElement to put in the panel
	 * @param panel Panel to write the property
	 * @param propertyDescriptions PropertyDescription array will contain the element properties
	 */
	public void setPropertiesToPanel(GraphicElement element, PropertySheetPanel panel,
			ArrayList propertyDescriptions) {
		// Elimino los listeners de cada descriptor inscritos en mainframe
		if (propertyDescriptions != null && propertyDescriptions.size() > 0) {
			for (Iterator it = propertyDescriptions.iterator(); it.hasNext();) {
				((PropertyDescription) it.next()).removeListeners();
			}
			propertyDescriptions.clear();
		}

		if (element != null) {
			// Añado los nuevos descriptores y saco su property
			PropertyDescription[] elementDescriptions = element.getPropertyDescriptions();
			propertyDescriptions.addAll(Arrays.asList(elementDescriptions));
			PropertyDescription.setPropertiesToPanel(element, panel, elementDescriptions);
		} else {
			propertyDescriptions.clear();
			panel.setProperties(new Property[0]);
		}
	}

	/**
	 * Deselect All elements in the Main Frame
	 * 
	 */
	public void deselectAllSelectedElements() {
		if (DVE.getInstance().getDaldalorData()!=null){
			MDisplay[] elements = (MDisplay[]) DVE.getInstance().getDaldalorData().getSelectedElements()
				.toArray(new MDisplay[0]);
			DVE.getInstance().getDaldalorData().getSelectedElements().clear();

			for (int icont = 0; icont < elements.length; icont++) {
				DVE.getInstance().getDaldalorData().getGraphicElement(elements[icont]).setSelected(false);
			}
		}
		fireSelectedElementChanged();
	}

	/**
	 * Delete selected elements
	 * 
	 */
	public void deleteSelectedElements() {
		// The selection is copied into an array first, because each delete command may change the
		// live list while the loop is running.
		MDisplay[] selectedGraphicElements = (MDisplay[]) DVE.getInstance()
				.getDaldalorData().getSelectedElements().toArray(
						new MDisplay[DVE.getInstance().getDaldalorData()
								.getSelectedElements().size()]);
		GraphicElement parentElement = null;

		for (int icont = 0; icont < selectedGraphicElements.length; icont++) {
			if (DVE.getInstance().getDaldalorData().getGraphicElement(
					selectedGraphicElements[icont]) != null
					&& DVE.getInstance().getDaldalorData().getGraphicElement(
							selectedGraphicElements[icont]).getGraphicElementParent() != null) {
				if (!(DVE.getInstance().getDaldalorData().getGraphicElement(
						selectedGraphicElements[icont]).getGraphicElementParent() instanceof MDaldalorElement)) {
					parentElement = DVE.getInstance().getDaldalorData().getGraphicElement(
							selectedGraphicElements[icont]).getGraphicElementParent();
				}
				if (DVE.getInstance().getDaldalorData().getGraphicElement(
						selectedGraphicElements[icont]) instanceof MPanelElement) {
					MPanelElement mpanelElement = (MPanelElement) DVE.getInstance()
							.getDaldalorData().getGraphicElement(
									selectedGraphicElements[icont]);
					// A panel that keeps at least one card stays selected after the delete.
					// Otherwise the parent of the deleted element is selected, unless that parent
					// is the daldalor root.
					if (mpanelElement.getNumberOfCards() > 1) {
						parentElement = mpanelElement;
					}
				}
			}

			if (DVE.getInstance().getDaldalorData().getGraphicElement(
					selectedGraphicElements[icont]) instanceof MMediaElement) {
				new DeleteMediaElement((DVEMMedia) selectedGraphicElements[icont],
						DVE.getInstance().getDaldalorData().getDaldalorElement(
								(GraphicElement) DVE.getInstance().getDaldalorData()
										.getGraphicElement(selectedGraphicElements[icont])
										.getParent())).execute();
			}
			if (DVE.getInstance().getDaldalorData().getGraphicElement(
					selectedGraphicElements[icont]) instanceof MContainerElement) {
				new DeleteContainerElement(
						(DVEMContainer) selectedGraphicElements[icont], DVE.getInstance()
								.getDaldalorData()
								.getDaldalorElement(
										(GraphicElement) DVE.getInstance().getDaldalorData()
												.getGraphicElement(
														selectedGraphicElements[icont])
												.getParent())).execute();
			}
			if (DVE.getInstance().getDaldalorData().getGraphicElement(
					selectedGraphicElements[icont]) instanceof MPanelElement) {
				MPanelElement element = (MPanelElement) DVE.getInstance()
						.getDaldalorData().getGraphicElement(
								selectedGraphicElements[icont]);
				if (element.getNumberOfCards() == 1) {
					new DeletePanelElement(
							(DVEMPanel) selectedGraphicElements[icont],
							DVE.getInstance().getDaldalorData().getDaldalorElement(
									(GraphicElement) DVE.getInstance().getDaldalorData()
											.getGraphicElement(
													selectedGraphicElements[icont])
											.getParent())).execute();
				} else {
					// For a panel with more than one card, the card deleted is the active card of
					// the first selected element, not necessarily of the element at index icont.
					new DeleteCardElement((DVEMPanel) DVE.getInstance().getDaldalorData()
							.getSelectedElements().get(0),
							(DVEMCard) DVE
									.getInstance()
									.getDaldalorData()
									.getDaldalorElement(
											((MPanelElement) DVE.getInstance()
													.getDaldalorData()
													.getGraphicElement(
															(MDisplay) DVE.getInstance()
																	.getDaldalorData()
																	.getSelectedElements()
																	.get(0)))
													.getMCardElement())).execute();
				}
			}
		}
		// The selection is cleared only after every delete command has run. The array copy taken
		// above keeps the loop stable while the commands change the selection list.
		DVE.getInstance().getMainFrame().deselectAllSelectedElements();
		if (parentElement != null)
			DVE.getInstance().getMainFrame().addSelectedElement(parentElement);
	}

	/**
	 * Delete Element
	 * 
	 * @param element Element to delete
	 */
	public void deleteElement(GraphicElement element) {
		// deselectElement already removes the element from the selection. The removal and
		// setSelected(false) after it cover the case where the element was not selected.
		if (DVE.getInstance().getDaldalorData().getSelectedElements().contains(
				DVE.getInstance().getDaldalorData().getDaldalorElement(element))) {
			deselectElement(element);
		}
		DVE.getInstance().getDaldalorData().getSelectedElements().remove(
				DVE.getInstance().getDaldalorData().getDaldalorElement(element));
		element.setSelected(false);

		DVE.getInstance().getDaldalorData().deleteGraphicElement(element);

		element.getParent().remove(element);
		jLayeredPane.repaint();
	}

	/**
	 * Set the selected element as the latest in parent
	 * 
	 */
	public void moveToBackSelectedElements() {
		MDisplay element = (MDisplay) DVE.getInstance().getDaldalorData()
				.getSelectedElements().get(0);

		// Si no hay elementos seleccionados salgo
		if (element == null)
			return;

		new MoveToFrontToBackElement(element, false).execute();
		jLayeredPane.repaint();
	}

	/**
	 * Set the selected element as the first in parent
	 * 
	 */
	public void moveToFrontSelectedElements() {
		MDisplay element = (MDisplay) DVE.getInstance().getDaldalorData()
				.getSelectedElements().get(0);

		// Si no hay elementos seleccionados salgo
		if (element == null)
			return;

		new MoveToFrontToBackElement(element, true).execute();
		jLayeredPane.repaint();
	}

	/**
	 * Change the card in the panel to show card and refresh properties and actions
	 * 
	 * @param card Card to show
	 * @param panel Panel where show the card
	 */
	public void showCard(MCardElement card, MPanelElement panel) {
		panel.showCard(card);
		// Refresh
		fireSelectedElementEventsChanged();
		refreshActionAndViewsStatus();
	}

	/**
	 * Show the next card belong to a panel
	 */
	public void showNextCard() {
		if (DVE.getInstance().getDaldalorData().getSelectedElements().size() != 1)
			return;
		if (!(DVE.getInstance().getDaldalorData().getGraphicElement(
				(MDisplay) DVE.getInstance().getDaldalorData().getSelectedElements().get(0)) instanceof MPanelElement))
			return;

		MPanelElement element = (MPanelElement) DVE.getInstance().getDaldalorData()
				.getGraphicElement(
						(MDisplay) DVE.getInstance().getDaldalorData().getSelectedElements()
								.get(0));

		// Cojo el activecard (que es el elemento representation) y ese se lo paso al element.
		// Se hace de ese modo para poder usar MCard.

		MPanel mPanel = (MPanel) element.getDaldalorComponent();
		// getCard is given the active index plus one. A null result, past the last card, leaves
		// the panel unchanged, and the refresh and reselection still run.
		MCard mCard = mPanel.getCard(mPanel.getActiveCardNumber() + 1);
		if (mCard != null) {
			element.showCard((MCardElement) DVE.getInstance().getDaldalorData()
					.getGraphicElement(mCard));
		}

		// Refresh
		fireSelectedElementEventsChanged();
		refreshActionAndViewsStatus();
		// Lo pongo alreves para que me muestre le nuevo carsd
		DVE.getInstance().getMainFrame().deselectAllSelectedElements();
		DVE.getInstance().getMainFrame().addSelectedElement(element);
	}

	/**
	 * Add card to the panel
	 */
	public void addCard() {
		if (DVE.getInstance().getDaldalorData().getSelectedElements().size() != 1)
			return;
		if (!(DVE.getInstance().getDaldalorData().getGraphicElement(
				(MDisplay) DVE.getInstance().getDaldalorData().getSelectedElements().get(0)) instanceof MPanelElement))
			return;

		DVE.getInstance().getDaldalorData().addCard(
				(MPanelElement) DVE.getInstance().getDaldalorData().getGraphicElement(
						(MDisplay) DVE.getInstance().getDaldalorData().getSelectedElements()
								.get(0)));
	}

	/**
	 * Delete panel selected
	 * 
	 */
	public void deletePanel() {
		if (DVE.getInstance().getDaldalorData().getSelectedElements().size() != 1)
			return;
		if (!(DVE.getInstance().getDaldalorData().getGraphicElement(
				(MDisplay) DVE.getInstance().getDaldalorData().getSelectedElements().get(0)) instanceof MPanelElement))
			return;

		MDisplay[] selectedGraphicElements = (MDisplay[]) DVE.getInstance()
				.getDaldalorData().getSelectedElements().toArray(
						new MDisplay[DVE.getInstance().getDaldalorData()
								.getSelectedElements().size()]);
		GraphicElement parentElement = null;

		for (int icont = 0; icont < selectedGraphicElements.length; icont++) {
			if (
				DVE.getInstance().getDaldalorData().getGraphicElement(selectedGraphicElements[icont]) != null &&
				DVE.getInstance().getDaldalorData().getGraphicElement(selectedGraphicElements[icont]).getGraphicElementParent() != null &&
				!(DVE.getInstance().getDaldalorData().getGraphicElement(selectedGraphicElements[icont]).getGraphicElementParent() instanceof MDaldalorElement)) {
				parentElement = DVE.getInstance().getDaldalorData().getGraphicElement(
						selectedGraphicElements[icont]).getGraphicElementParent();
			}

			new DeletePanelElement((DVEMPanel) selectedGraphicElements[icont],
					DVE.getInstance().getDaldalorData().getDaldalorElement(
							(GraphicElement) DVE.getInstance().getDaldalorData()
									.getGraphicElement(selectedGraphicElements[icont])
									.getParent())).execute();

		}

		DVE.getInstance().getMainFrame().deselectAllSelectedElements();
		if (parentElement != null)
			DVE.getInstance().getMainFrame().addSelectedElement(parentElement);
	}

	/**
	 * Delete the card selected
	 */
	public void deleteCard() {
		if (DVE.getInstance().getDaldalorData().getSelectedElements().size() != 1)
			return;
		if (!(DVE.getInstance().getDaldalorData().getGraphicElement(
				(MDisplay) DVE.getInstance().getDaldalorData().getSelectedElements().get(0)) instanceof MPanelElement))
			return;

		GraphicElement parentElement = null;

		if (DVE.getInstance().getDaldalorData().getGraphicElement(
				(MDisplay) DVE.getInstance().getDaldalorData().getSelectedElements().get(0)) != null
				&& DVE.getInstance().getDaldalorData().getGraphicElement(
						(MDisplay) DVE.getInstance().getDaldalorData()
								.getSelectedElements().get(0)).getGraphicElementParent() != null) {
			if (!(DVE.getInstance().getDaldalorData().getGraphicElement(
					(MDisplay) DVE.getInstance().getDaldalorData().getSelectedElements()
							.get(0)).getGraphicElementParent() instanceof MDaldalorElement)) {
				parentElement = DVE.getInstance().getDaldalorData().getGraphicElement(
						(MDisplay) DVE.getInstance().getDaldalorData().getSelectedElements()
								.get(0)).getGraphicElementParent();
			}
			if (DVE.getInstance().getDaldalorData().getGraphicElement(
					(MDisplay) DVE.getInstance().getDaldalorData().getSelectedElements()
							.get(0)) instanceof MPanelElement) {
				MPanelElement mpanelElement = (MPanelElement) DVE.getInstance()
						.getDaldalorData().getGraphicElement(
								(MDisplay) DVE.getInstance().getDaldalorData()
										.getSelectedElements().get(0));
				if (mpanelElement.getNumberOfCards() > 1) {
					parentElement = mpanelElement;
				}
			}
		}

		new DeleteCardElement((DVEMPanel) DVE.getInstance().getDaldalorData()
				.getSelectedElements().get(0),
				(DVEMCard) DVE.getInstance().getDaldalorData().getDaldalorElement(
						((MPanelElement) DVE
								.getInstance()
								.getDaldalorData()
								.getGraphicElement(
										(MDisplay) DVE.getInstance().getDaldalorData()
												.getSelectedElements().get(0)))
								.getMCardElement())).execute();

		DVE.getInstance().getMainFrame().deselectAllSelectedElements();
		if (parentElement != null)
			DVE.getInstance().getMainFrame().addSelectedElement(parentElement);
	}

	/**
	 * Show the previous card belong to the panel
	 */
	public void showPreviousCard() {
		if (DVE.getInstance().getDaldalorData().getSelectedElements().size() != 1)
			return;
		if (!(DVE.getInstance().getDaldalorData().getGraphicElement(
				(MDisplay) DVE.getInstance().getDaldalorData().getSelectedElements().get(0)) instanceof MPanelElement))
			return;

		MPanelElement element = (MPanelElement) DVE.getInstance().getDaldalorData()
				.getGraphicElement(
						(MDisplay) DVE.getInstance().getDaldalorData().getSelectedElements()
								.get(0));

		// Cojo el activecard (que es el elemento representation) y ese
		// se lo paso al element.
		// Se hace de ese modo para poder usar MCard.

		MPanel mPanel = (MPanel) element.getDaldalorComponent();
		// Asking for the active index minus one gives null before the first card, and in that case
		// no card is changed.
		MCard mCard = mPanel.getCard(mPanel.getActiveCardNumber() - 1);
		if (mCard != null) {
			// Unlike showNextCard, this also calls showCard on the MPanel itself before updating
			// the graphic element.
			mPanel.showCard(mPanel.getActiveCardNumber() - 1, false, false);
			element.showCard((MCardElement) DVE.getInstance().getDaldalorData()
					.getGraphicElement(mCard));
		}

		// Refresh
		fireSelectedElementEventsChanged();
		refreshActionAndViewsStatus();

		// Lo pongo alreves para que me muestre le nuevo carsd
		DVE.getInstance().getMainFrame().deselectAllSelectedElements();
		DVE.getInstance().getMainFrame().addSelectedElement(element);
	}

	/**
	 * Show the menu
	 * 
	 * @param e MouseEvent
	 */
	public void showPopupMenu(MouseEvent e) {
		if (e.isPopupTrigger()) {
			jPopupMenuPosition.setLocation(e.getX(), e.getY());

			jPopupComponent = e.getComponent();
			jPopupMenu.show(e.getComponent(), e.getX(), e.getY());
		}
	}

	/**
	 * Get the JTree
	 * 
	 * @return the JTree
	 */
	public JTree getJTree() {
		return jTree;
	}

	/**
	 * Returns whether the current value of the showElementBorders field.
	 * 
	 * @return a boolean indicating whether the MainFrame draw borders
	 */
	public boolean isShowElementBorders() {
		return showElementBorders;
	}

	/**
	 * Show borders in the all elements contained in the Frame
	 * 
	 * @param showElementBorders a boolean indicating whether the PropertyChange listeners have to be notified
	 */
	public void setShowElementBorders(boolean showElementBorders) {
		boolean oldValue = this.showElementBorders;
		this.showElementBorders = showElementBorders;
		//If oldValue = newValue, it's repainted too
		jLayeredPane.repaint();
		this.firePropertyChange("showElementBorders", oldValue,
				this.showElementBorders);
	}

	/**
	 * Get the list of each action
	 * 
	 * @return HashMap with all actions
	 */
	public HashMap getActionMap() {
		return actionMap;
	}

	/**
	 * Get the library panel presenter
	 * 
	 * @return Library panel presenter
	 */
	public LibraryPresenter getLibraryPresenter() {
		return libraryPresenter;
	}

	/**
	 * Get the sub state
	 * @return a int value
	 */
	public int getSubState() {
		return subState;
	}

	/**
	 * Get the main state
	 * @return a int value
	 */
	public int getMainState() {
		return mainState;
	}

	/**
	 * Returns an ArrayList with the current selected elements.
	 * 
	 * @return an ArrayList with the current selected elements
	 */
	public ArrayList getSelectedElements() {
		// This returns a new list of graphic elements that parallels the model selection. Changes
		// to it do not affect the selection.
		if (DVE.getInstance().getDaldalorData() == null)
			return new ArrayList();

		ArrayList returnValue = new ArrayList();
		MDisplay dis;

		for (Iterator it = DVE.getInstance().getDaldalorData().getSelectedElements()
				.iterator(); it.hasNext();) {
			dis = (MDisplay) it.next();
			returnValue.add(DVE.getInstance().getDaldalorData().getGraphicElement(dis));
		}

		return returnValue;
	}

	/**
	 * Get events of the elements.
	 * 
	 * @return EventListPanel
	 */
	public EventListPresenter getEventListPanel() {
		return eventListPanel;
	}

	/**
	 * Get clipboard display
	 * 
	 * @return MDisplay finded in clipboard
	 */
	public MDisplay getClipboard() {
		return clipboard;
	}

	/**
	 * Set clipboard return to MDisplay finded in clipboard
	 * 
	 * @param clipboard MDisplay finded in clipboard
	 */
	public void setClipboard(MDisplay clipboard) {
		// The clipboard always stores a duplicate built with the copy constructor of the matching
		// type. A later edit of the element that was copied therefore does not change what gets
		// pasted. Any type other than these four leaves the clipboard null and logs an error.
		MDisplay duplicatedValue=null;
		
		if (clipboard instanceof DVEMContainer){
			duplicatedValue= new DVEMContainer((DVEMContainer)clipboard);
		}
		if (clipboard instanceof DVEMPanel){
			duplicatedValue= new DVEMPanel((DVEMPanel)clipboard);
		}
		if (clipboard instanceof DVEMMedia){
			duplicatedValue=new DVEMMedia((DVEMMedia)clipboard);
		}
		if (clipboard instanceof DVEMCard){
			duplicatedValue=new DVEMCard((DVEMCard)clipboard);
		}
		
		this.clipboard = duplicatedValue;
		
		// The source DaldalorData is remembered so that pasteClipboard can compare frame directory
		// and frame name with the destination.
		clipboardDaldalorData=DVE.getInstance().getDaldalorData();

		if (this.clipboard == null)
			logger.error("El elemento no se ha podido copiar al portapapeles");
	}

	/**
	 * Copy the content of clipboard
	 * 
	 * @param fromPopup Add the elements with the click coordinate from trough the MouseEvent to place the objects depending the relative position
	 */
	public void pasteClipboard(boolean fromPopup) {
		//Si no hay nada no hago
		if (clipboard == null)
			return;
		
		DaldalorData daldalorData=DVE.getInstance().getDaldalorData();
		
		MDisplay parent = daldalorData.getDVEDaldalor();

		// Seleccionado. Si hubiera varios seleccionados se usa el primero.
		if (daldalorData.getSelectedElements().size() != 0) {
			parent = (MDisplay) daldalorData
					.getSelectedElements().get(0);
		}
		
		//Compruebo si el daldalor origen es el mismo que el destino
		boolean preservePosition=false;
		
		// When the source and destination frame directories differ, media files are imported from
		// the clipboard's data first and the pasted element keeps its own coordinates instead of
		// the paste point. Any files that could not be imported are listed to the user in one
		// dialog, and the paste still goes ahead.
		if (!clipboardDaldalorData.getFrameDir().equals(daldalorData.getFrameDir())){
			preservePosition=true;
			//Si el frame origen y el destino es diferente 
			//entonces he de copiar los archivos necesarios del add
			
			DVECommonOperations op=(DVECommonOperations) clipboard;
			//Es posible que no exista el archivo en el otro daldalor y entonces no se ha añadido el archivo
			//alguno de los media del objeto copiado, así que guardo en un set los archivos que no se han podido importar
			Set filesWithErrors=daldalorData.importMediaFiles(op.allMedia(),op.allCards(), clipboardDaldalorData);
			
			if (filesWithErrors.size()!=0){
				//Tengo que crear un string con todos los errores para que se lo lea entero al usuario
				StringBuffer files=new StringBuffer();
				Iterator it=filesWithErrors.iterator();
				while (it.hasNext()){
					if (files.length()!=0)
						files.append("<br>");

					files.append(it.next());
				}
				//Muestro el error.
				JDialog error=new ErrorDialog("<html>"+AppBusFactory.getStringEscenas("frame.err1.desc")+"<br>"+files.toString()+"</html>",AppBusFactory.getStringEscenas("frame.err1.title")).getJDialog();
				com.daldalor.dve2.util.SwingUtilities.centerOnParentAndShow(error);
				error.dispose();
			}
		}
		
		//copypaste entre escenas
		if (!preservePosition && !clipboardDaldalorData.getFrameName().equals(daldalorData.getFrameName())){
			preservePosition=true;
		}
		
		//Posicion de pegado
		Point pastePosition= new Point(10,10);
		
		/**
		 * Depending on object dragged (a container, media, card or panel) the action take one way or another, if
		 * a popup are present on the pasteclipboard (popup visible) then we use the popup in this order: we test if position are inside
		 * correct element.
		 * If user select an elemento and click in a different position, maybe paste in the window with a popup is a non-inser operation, because the object
		 * insert in the first draggin (with we click to the popup menu) and the click to the popup are a new moving.
		 * 
		 * For this reason the popup insert a paste operation with we click in them.
		 * 
		 * The convertPoint covert every MouseEvent objects to the daldalorComponent (if daldalorComponent is the same in both events, then the value
		 * it's exactly the same, else translate coordinates between the cards.
 		 */
				
		if (clipboard instanceof DVEMContainer) {
			DVEMContainer container=(DVEMContainer) clipboard;
			
			if (fromPopup){
				//Cogemos el primer elemento que verdaderamente sea una carta
				if (parent instanceof MPanel) parent = ((DVEMPanel) parent).getActiveCard();
				//Paneles o cartas si no incluye el contenedor en el panel
				if (parent instanceof MMedia) parent = ((DVEMMedia) parent).getParentDaldalorElement();
				if (parent instanceof MContainer) parent=((DVEMContainer) parent).getParentCard();
				
				//Si la posicion de click pertenece a la parent entonces, en caso afirmativo pego a partir
				//De esa posicion. Si ha hecho scroll en el padre pej.
				GraphicElement gParent=daldalorData.getGraphicElement(parent);
				// The clicked point is converted into the parent's coordinates and used only if it
				// falls inside the parent. For example, a click at (300,200) on a card whose
				// origin in the work panel is (100,50) pastes at (200,150). Otherwise the default
				// point (10,10) is kept.
				if (gParent.contains(SwingUtilities.convertPoint(jPopupComponent, jPopupMenuPosition, daldalorData.getGraphicElement(parent))))	
					pastePosition=SwingUtilities.convertPoint(jPopupComponent, jPopupMenuPosition, daldalorData.getGraphicElement(parent));
			}

			new AddContainerElement(container,parent,preservePosition?new Point(container.x(),container.y()):pastePosition).execute();
			// The clipboard is set again from the object just pasted so it holds a new copy. A
			// second paste then adds a separate element rather than reusing the one already placed
			// in the frame.
			setClipboard(clipboard);
		}

		if (clipboard instanceof DVEMCard) {
			DVEMCard card=(DVEMCard) clipboard;
			
			//El contenedor de una carta SIEMPRE ha de ser un panel.
			if (!(parent instanceof DVEMPanel))
				return;
			
			new AddCardElement((DVEMPanel) parent,
					card).execute();
			
			setClipboard(clipboard);
		}

		if (clipboard instanceof DVEMPanel) {
			DVEMPanel panel=(DVEMPanel) clipboard;
			
			if (fromPopup){
				//Cogemos el primer elemento que verdaderamente sea una carta
				if (parent instanceof MPanel) parent = ((DVEMPanel) parent).getActiveCard();
				//Paneles o cartas si no incluye el contenedor en el panel
				if (parent instanceof MMedia) parent = ((DVEMMedia) parent).getParentDaldalorElement();
				
				//Si la posicion de click pertenece a la parent entonces, en caso afirmativo pego a partir
				//De esa posicion. Si ha hecho scroll en el padre pej.
				GraphicElement gParent=DVE.getInstance().getDaldalorData().getGraphicElement(parent);
				if (gParent.contains(SwingUtilities.convertPoint(jPopupComponent, jPopupMenuPosition, daldalorData.getGraphicElement(parent))))	
					pastePosition=SwingUtilities.convertPoint(jPopupComponent, jPopupMenuPosition, daldalorData.getGraphicElement(parent));
			}
			
			
			new AddPanelElement(panel, parent,preservePosition?new Point(panel.X(),panel.Y()):pastePosition).execute();
			setClipboard(clipboard);
		}

		if (clipboard instanceof DVEMMedia) {
			DVEMMedia media=(DVEMMedia) clipboard;
			
			if (fromPopup){
				//Cogemos el primer elemento que verdaderamente sea una carta
				if (parent instanceof MPanel) parent = ((DVEMPanel) parent).getActiveCard();
				if (parent instanceof MMedia) parent = ((DVEMMedia) parent).getParentDaldalorElement();
				
				//Si la posicion de click pertenece a la parent entonces, en caso afirmativo pego a partir
				//De esa posicion. Si ha hecho scroll en el padre pej.
				GraphicElement gParent=DVE.getInstance().getDaldalorData().getGraphicElement(parent);
				if (gParent.contains(SwingUtilities.convertPoint(jPopupComponent, jPopupMenuPosition, daldalorData.getGraphicElement(parent))))	
					pastePosition=SwingUtilities.convertPoint(jPopupComponent, jPopupMenuPosition, daldalorData.getGraphicElement(parent));
			}
			
			new AddMediaElement(media,
					parent,preservePosition?new Point(media.X(),media.Y()):pastePosition).execute();
			setClipboard(clipboard);
		}

		DVE.getInstance().getDaldalorData().refreshAll();
	}

	/**
	 * Notify to listeners when the information of the daldalor has changed.
	 * 
	 */
	public void fireDaldalorDataChanged() {
		this.removeAllElementsFromFrame();
		if (DVE.getInstance().getDaldalorData() != null) {

			GraphicElement[] elements = DVE.getInstance().getDaldalorData()
					.getGraphicElements();
			for (int i = 0; i < elements.length; i++) {
				// Only elements without a graphic parent go onto the layered pane. The other
				// elements are assumed to sit inside their parents.
				addElementToFrame(elements[i], elements[i].getGraphicElementParent() == null);
			}
			jTree.setModel(DVE.getInstance().getDaldalorData().getTreeModel());
			MediaManager.getInstance().reloadData();
		} else {
			jTree.setModel(null);
			jLayeredPane.repaint();
			MediaManager.getInstance().clear();
		}
		libraryPresenter.fireContentsChanged();
		// This is called unconditionally so that action states, and through them the toolbar, are
		// refreshed after every reload.
		fireUndoManagerChanged();// Pongo los undo y redo. Esta puesto esto
									// porque hace que se le pongan los
									// revalidate. Si lo hago en un if, no me
									// pone el reload.
		deselectAllSelectedElements();
		fireSelectedElementChanged();
		fireFrameNameChanged();
	}

	/**
	 * Notify to the listeners when the name of the frame has changed.
	 * 
	 */
	public void fireFrameNameChanged() {
		String title;
		if (DVE.getInstance().getDaldalorData() != null) {
			title = AppBusFactory.getStringEscenas("frame.title")
					+ " - " + DVE.getInstance().getDaldalorData().getFrameName();
		} else {
			title = AppBusFactory.getStringEscenas("frame.title");
		}
		this.setTitle(title);
	}

	/**
	 * Notify to the listeners when the undoManager has changed.
	 * 
	 */
	public void fireUndoManagerChanged() {
		refreshActionAndViewsStatus();
	}

	/**
	 * Notify to the liseners when the clipboard has changed.
	 * 
	 */
	public void fireClipboardChanged() {
		refreshActionAndViewsStatus();
	}

	/**
	 * Notify to the listeners when the selectedElements array has changed.
	 * 
	 */
	public void fireSelectedElementChanged() {
		fireSelectedElementEventsChanged();
		refreshActionAndViewsStatus();
		fireSelectedElementPropertiesChanged();
	}

	/**
	 * Notify to the listeners when the information about events has changed.
	 * 
	 */
	public void fireSelectedElementEventsChanged() {
		if (DVE.getInstance().getDaldalorData() == null
				|| DVE.getInstance().getDaldalorData().getSelectedElements().size() == 0) {
			eventListPanel.getModel().setGraphicElement(null);
			return;
		}

		eventListPanel.getModel().setGraphicElement(
				DVE.getInstance().getDaldalorData().getGraphicElement(
						(MDisplay) DVE.getInstance().getDaldalorData().getSelectedElements()
								.get(0)));
	}

	/**
	 * Notify to the liseners when the information about graphicElement has changed.
	 * 
	 */
	public void fireSelectedElementPropertiesChanged() {
		// The tree and property panel are refreshed before the font toolbar, and the toolbar
		// follows the first selected element.
		refreshSelectedElementProperties();
		if (DVE.getInstance().getDaldalorData() == null
				|| DVE.getInstance().getDaldalorData().getSelectedElements().size() == 0) {
			fontToolbar.setGraphicElement(null);
			return;
		}

		fontToolbar.setGraphicElement(DVE.getInstance().getDaldalorData().getGraphicElement(
				(MDisplay) DVE.getInstance().getDaldalorData().getSelectedElements().get(0)));
	}

	public void setFocusInPanel() {
		jLayeredPane.requestFocus();
	}

	
	/**
	 * Open the wizard for autocompleteing frameData
	 */
	
	public void wizardShow(){
		DaldalorData daldalorData = DVE.getInstance().getDaldalorData();
		
		if (daldalorData==null) return;
		
		WizardModel_I wizard=DVE.getInstance().getWizard();
		
		if (wizard==null) return;
		
		//Ahora iniciamos el wizard
		try {
			// Any exception from the wizard is printed and reported to the user; what the wizard
			// changed before it stays in the frame.
			wizard.initialize(daldalorData);
			wizard.launch(daldalorData, false);
		} catch (Exception e) {
			e.printStackTrace();
			JDialog error=new ErrorDialog(AppBusFactory.getStringEscenas("common.err0.desc"),AppBusFactory.getStringEscenas("common.err0.title")).getJDialog();
			com.daldalor.dve2.util.SwingUtilities.centerOnParentAndShow(error);
			error.dispose();
			return;
		}
		
		
	}
	
}
