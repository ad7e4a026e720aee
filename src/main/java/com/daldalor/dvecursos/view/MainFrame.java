/*
 * Main application window, with menu bar and toolbar on top and a FormLayout body beneath them.
 * The body holds the course sequence thumbnails across the top, project frames below left and the
 * selected frame's properties below right. buildPanelSuperior builds the top area in one of two
 * forms, chosen from AppContext: the sequence panel alone, or a split pane with the
 * out-of-sequence panel beside it. On the EventBus, CourseDirtyMessage replaces the title and
 * SeeOutOfNextSequenceMessage rebuilds the top area.
 */
package com.daldalor.dvecursos.view;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.daldalor.dvecursos.eventbus.CourseDirtyMessage;
import com.daldalor.dvecursos.eventbus.SeeOutOfNextSequenceMessage;
import com.daldalor.dvecursos.model.AppContext;
import com.daldalor.dvecursos.ui.SimpleInternalFrame;
import com.daldalor.launcher.appbus.AppBusFactory;
import com.daldalor.launcher.appbus.Resources;
import com.daldalor.lib.gui.MResource;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.ScrollPaneConstants;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;

public class MainFrame extends JFrame implements EventSubscriber {

	private JPanel mainArea;

	/**
	 * One constraints object is reused for every add to mainArea.
	 */
	private CellConstraints cc;

	/**
	 * Both scroll panes are created once and moved between the two top layouts, so their panels
	 * survive a switch.
	 */
	private JScrollPane scrollFramesInNextSequence;

	private JScrollPane scrollFramesOutOfNextSequence;

	private JSplitPane splitPane;

	private SimpleInternalFrame internalFrameFramesInNextSequence;

	public MainFrame() {

		setJMenuBar(new MenuBar());
		JPanel frameArea = new JPanel();
		frameArea.setLayout(new BorderLayout());
		frameArea.add(new ToolBar(), BorderLayout.NORTH);
		// mainArea: El cuerpo principal de la aplicacion
		cc = new CellConstraints();
		// Column 2 grows and column 4 is a fixed 260 px for the properties panel; row 2 is at
		// least 230 px for the thumbnail strip and row 4 takes the remaining height.
		FormLayout layout = new FormLayout("3dlu,fill:default:g(1),3dlu,260px,3dlu", "3dlu,fill:max(default;230px),3dlu,fill:default:g(1),3dlu");
		mainArea = new JPanel();
		mainArea.setLayout(layout);

		PanelFramesCurso framesInNextSequencePanel = new PanelFramesCurso(AppBusFactory.getAppBus().getResources().getDimension(Resources.DVECursos, "miniatura.thumbgrande"));		
		scrollFramesInNextSequence = new JScrollPane(framesInNextSequencePanel);
		framesInNextSequencePanel.setScrollPane(scrollFramesInNextSequence);
		scrollFramesInNextSequence.setBorder(BorderFactory.createEmptyBorder());
		// Horizontal bars are always shown because the sequence strips scroll sideways.
		scrollFramesInNextSequence.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
		PanelFramesCursoFueraSecuencia framesOutOfNextSequencePanel = new PanelFramesCursoFueraSecuencia(AppBusFactory.getAppBus().getResources().getDimension(Resources.DVECursos, "miniatura.thumbgrande"));
		scrollFramesOutOfNextSequence = new JScrollPane(framesOutOfNextSequencePanel);
		framesOutOfNextSequencePanel.setScrollPane(scrollFramesOutOfNextSequence);
		scrollFramesOutOfNextSequence.setBorder(BorderFactory.createEmptyBorder());
		scrollFramesOutOfNextSequence.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);

		internalFrameFramesInNextSequence = new SimpleInternalFrame(AppBusFactory.getStringCursos("frame.mainframe.panelframescurso"));

		splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		splitPane.setBorder(BorderFactory.createEmptyBorder());
		// Extra width is shared equally between the two sequence panels.
		splitPane.setResizeWeight(0.5);
		// Needs the scroll panes, split pane and internal frame created above.
		buildPanelSuperior();

		PanelFramesProyecto panel = new PanelFramesProyecto(AppBusFactory.getAppBus().getResources().getDimension(Resources.DVECursos, "miniatura.thumbgrande"));
		JScrollPane scroll = new JScrollPane(panel);
		scroll.setBorder(BorderFactory.createEmptyBorder());
		scroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		scroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		// Vertical scrolling only, with the project panel's own viewport layout.
		scroll.getViewport().setLayout(new PanelFramesProyecto.ViewportLayout());
		mainArea.add(new SimpleInternalFrame(AppBusFactory.getStringCursos("frame.mainframe.panelframesproyecto"), null, scroll), cc.xy(2, 4));
		mainArea.add(new PanelPropiedadesFrameSeleccionado(), cc.xywh(4, 4, 1, 1));
		frameArea.add(mainArea);
		getContentPane().add(frameArea);
		// Closing is routed to the "exit" action instead of disposing the window directly.
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {

			public void windowClosing(WindowEvent e) {
				super.windowClosing(e);
				AppContext.getInstance().getActionManager().get("exit").actionPerformed(new ActionEvent(this, 0, null));
			}
		});
		setTitle(AppContext.getInstance().getDisplayCourseName()+" "+AppContext.getInstance().getVersionString());
		// Strong subscriptions keep this frame registered, since the EventBus would otherwise hold
		// only a weak reference.
		EventBus.subscribeStrongly(CourseDirtyMessage.class, this);
		EventBus.subscribeStrongly(SeeOutOfNextSequenceMessage.class, this);
		// On Linux the window is sized to the whole screen instead of being maximised.
		if (MResource.osIsLinux())
			setSize(Toolkit.getDefaultToolkit().getScreenSize());
		else			
			setExtendedState(MAXIMIZED_BOTH);		
		setMinimumSize(new Dimension(1044, 600));
		setVisible(true);
	}

	void buildPanelSuperior() {
		// Whichever top component is present is removed first; Container.remove ignores a
		// component that is not a child, so switching works in either direction.
		if (!AppContext.getInstance().isSeeOutOfNextSequence()) {
			mainArea.remove(splitPane);
			internalFrameFramesInNextSequence.setContent(scrollFramesInNextSequence);
			mainArea.add(internalFrameFramesInNextSequence, cc.xywh(2, 2, 3, 1));			
		} else {
			mainArea.remove(internalFrameFramesInNextSequence);
			// Each switch to the split view wraps both scroll panes in new SimpleInternalFrame
			// instances.
			splitPane.setLeftComponent(new SimpleInternalFrame(AppBusFactory.getStringCursos("frame.mainframe.panelframescurso"), null, scrollFramesInNextSequence));
			splitPane.setRightComponent(new SimpleInternalFrame(AppBusFactory.getStringCursos("frame.mainframe.panelframescursofuerasecuencia"), null, scrollFramesOutOfNextSequence));			
			mainArea.add(splitPane, cc.xywh(2, 2, 3, 1));
		}
	}

	@Override
	public void onEvent(Object message) {
		if (message instanceof CourseDirtyMessage) {
			CourseDirtyMessage event = (CourseDirtyMessage) message;
			// The title becomes just the event's name, without the version string added in the
			// constructor.
			setTitle(event.getName());
		}
		else if (message instanceof SeeOutOfNextSequenceMessage){
			// Rebuilds from the flag now held in AppContext.
			buildPanelSuperior();
			// force Revalidate
			getContentPane().revalidate();
		}
		
	}

}
