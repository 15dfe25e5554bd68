/*
 * Builds and runs the main window of a map and location browser on SWT. main loads the resource
 * bundle and starts an Explorer, whose run method creates the display, the GpsTracker engine, the
 * shell, the colors and cursors, loads the location registry, builds the menus, tool bars and
 * split layout, and then runs the event loop until the shell is disposed. Nearly all widgets,
 * colors and cursors live in static fields so that the separate listener classes, which each
 * receive this instance, can reach them, partly through the static getters near the end. The
 * builder methods must run in the order buildMenus sets, because later steps read tables and items
 * that earlier ones fill; after that, setMode and the visibility methods keep menu check items,
 * tool items, the shared menuFlags mask and the map canvas in step.
 */
package com.teltavel;

import com.teltavel.license.LicenseManager;
import com.teltavel.loader.DefaultTileRenderer;
import com.teltavel.loader.LongPair;
import com.teltavel.location.LocationRegistry;
import com.teltavel.overlay.LocationTableProvider;
import com.teltavel.overlay.ScaleOverlay;
import com.teltavel.overlay.SplitPane;
import com.teltavel.table.view.GridCanvas;
import com.teltavel.table.view.ColorProvider;
import com.teltavel.pool.ThreadPool;
import com.teltavel.raytrace.ViewController;
import com.teltavel.serial.GpsTracker;
import com.teltavel.ui.CalendarPanel;
import com.teltavel.ui.GeoPoint;
import com.teltavel.ui.InputDialog;
import com.teltavel.ui.LocationEditDialog;
import com.teltavel.ui.IconLocationEditDialog;
import com.teltavel.ui.PaletteWindow;
import com.teltavel.ui.PrintPreviewDialog;
import com.teltavel.location.define.LocationMap;

import app.events.Counters;
import app.ui.model.GeoVertex;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.swt.SWTException;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowData;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.printing.PrintDialog;
import org.eclipse.swt.printing.Printer;
import org.eclipse.swt.printing.PrinterData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.CoolBar;
import org.eclipse.swt.widgets.CoolItem;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.MessageBox;
import com.teltavel.ui.MessageBoxMotherplanet;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Tray;
import org.eclipse.swt.widgets.TrayItem;

public class Explorer {

	/**
	 * Custom cursors are built in run from cached images with a hot spot at 16,16, while the wait
	 * and hand cursors come from built-in cursor ids; all of them are created once and shared for
	 * the whole session.
	 */
	public static Cursor moveCursor, grabCursor, waitCursor, handCursor, zoomInCursor, zoomOutCursor, rotateCursor;

	/**
	 * Set once by main when debugMode is off; it stays null if the lookup failed, and translate
	 * then falls back to text built from the key.
	 */
	private static ResourceBundle resourceBundle;

	/**
	 * Created and reconnected at the start of run. buildHelpMenu, buildToolsMenu, buildToolBars
	 * and setMode ask it whether it is reading to decide which items exist or are enabled; it is
	 * closed by buildHelpMenu when it is not reading after the startup wait, and again in the
	 * event loop teardown.
	 */
	public static GpsTracker engine;

	/**
	 * Bit mask of visible layers shared by setMapsVisible, setGridVisible and updateMenuFlags;
	 * every change ends with the whole mask passed to mapView.setLayerVisible. It starts at zero,
	 * so no layer bit is set until a menu or tool action adds one.
	 */
	public static int menuFlags = 0;

	/**
	 * Filled in run, either as new colors from fixed RGB values or as display system colors;
	 * colorPanelBackground and colorEditorBackground share the colorBackground instance.
	 */
	public static Color colorSelectionText, colorHighlight, colorScrollBar,
			colorShadow, colorDesktop, colorAccent, colorWindowText, colorBackground,
			colorTabBackground, colorTabForeground, colorPanelBackground, colorEditorBackground, colorGrid,
			colorSelection, colorText, colorLink;

	/**
	 * The single Display, created at the start of run; the status setters use it for syncExec and
	 * startTimer for timerExec.
	 */
	public static Display display;

	/**
	 * The shell that dialogs and close act on. detachShell replaces it with a full-screen child
	 * shell, while mainShell keeps the window created in run.
	 */
	public static Shell shell;

	private Shell mainShell;

	/**
	 * Parent of every tool bar band; buildExtraToolBar adds to this field rather than to a
	 * parameter, so it must be assigned before buildToolBars runs.
	 */
	public static CoolBar toolCoolBar;

	/**
	 * Holds mapArea and tabFolder; maximizeTabs, maximizeMapsWhenSingle and setTabsMaximized
	 * choose whether one of them fills it.
	 */
	private static SplitPane splitter;

	/**
	 * One tab per opened map, each holding a GridCanvas; its item count drives maximizeTabs and
	 * maximizeMapsWhenSingle.
	 */
	public static CTabFolder tabFolder;

	/**
	 * Left side of the splitter, stacking mapView over sideView in a single grid column with no
	 * margins.
	 */
	public static Composite mapArea;

	public static MapCanvas mapView;

	/**
	 * Starts with a zero height hint, so it takes no space until setSidebarVisible sets the hint
	 * to -1.
	 */
	public static CalendarPanel sideView;

	/**
	 * The three text labels are 200, 200 and 1000 pixels wide with a 25 pixel icon label between
	 * the second and third; they are reached from outside through the static getters.
	 */
	private static Composite statusBar;
	private static CLabel statusLeft, statusCenter, statusRight;

	/**
	 * fileNewItem, fileOpenItem and fileSaveItem are View menu check items that syncMenuItems
	 * reads to show the cool bar, the status bar and both split panes.
	 */
	private MenuItem fileNewItem, fileOpenItem, fileSaveItem, viewMenuItem,
			leftToRightItem, rightToLeftItem, leftToRightDockedItem, rightToLeftDockedItem,
			levelDialogItem, refreshItem, sidebarItem, countSettingsItem;

	/**
	 * The four flag items are check items that setMapsVisible and setGridVisible tick or clear
	 * together; the three speed items form a radio group with speedLowItem selected first.
	 */
	private MenuItem speedLowItem, speedHighItem, speedMediumItem, showPanelTrueItem, flagExtendedItem, flagMediumItem, flagLargeItem, flagHugeItem, showPanelFalseItem;

	/**
	 * startItem and stopItem stay null when engine is null, because buildHelpMenu returns before
	 * creating them; modeThreeItem is likewise only created when an engine exists.
	 */
	private MenuItem modeMenuItem, modeZeroItem, modeOneItem, modeTwoItem, modeThreeItem, startItem, stopItem;

	/**
	 * The index tools are radio tool items that setMode keeps in line with the Mode menu;
	 * launchSiteTool and refreshTool exist only when the product was unlicensed while the tool
	 * bars were built, and refreshToolBars disposes them.
	 */
	private ToolItem indexZeroTool, indexOneTool, indexTwoTool, indexThreeTool, selectZeroTool, selectDefaultTool, selectHundredTool,
			launchSiteTool, refreshTool;

	private Composite mainComposite;
	/**
	 * mainComposite is the whole window content and is what detachShell moves. trayToggleTool
	 * stays null until buildExtraToolBar runs, and refreshToolBars uses that null to add the extra
	 * bar only once.
	 */
	private ToolItem invertedTool, gridTool, firstMapTool, secondMapTool, thirdMapTool, fourthMapTool, trayToggleTool;

	/**
	 * invokeFItem is disabled as soon as the product is licensed, either while the Window menu is
	 * built or later in refreshToolBars.
	 */
	private MenuItem openHelpItem, openDefaultProgramItem, invokeFItem;

	/**
	 * The bar and cool item that hold the licence buttons, kept so refreshToolBars can re-pack the
	 * bar and shrink its band after buttons are removed.
	 */
	private ToolBar toolBar;
	private CoolItem coolItem;

	/**
	 * openMaps maps a LocationMap to its CTabItem and is filled by openMapTab; viewMapItems maps
	 * it to its Map menu check item and menuMapItems to its View menu check item, with lookups
	 * following LocationMap's own equals and hashCode.
	 */
	public static Hashtable openMaps = new Hashtable();
	public static Hashtable viewMapItems = new Hashtable();
	public static Hashtable menuMapItems = new Hashtable();
	/**
	 * Each construction replaces this, so only the newest Explorer is reachable through it.
	 */
	public static Explorer instance;

	/**
	 * One provider shared by every GridCanvas that openMapTab creates.
	 */
	ColorProvider listener = new TabColorProvider(this);
	/**
	 * Set in run just before the menus are built; buildHelpMenu measures its two-second tracker
	 * wait from this time.
	 */
	long startTime = 0L;
	TrayItem trayItem;
	/**
	 * Last value passed to setMode; run selects mode 1 at startup.
	 */
	int currentMode = 1;

	/**
	 * Read into a local handleErrors at the top of most methods, which then take a different
	 * branch; buildLayout may flip it after the layout is built, and buildToolBars bumps
	 * Counters.count only while it is set.
	 */
	public static boolean debugMode;

	public Explorer() {
		instance = this;
	}

	/**
	 * Loads the bundle once, sets three system properties, builds and runs an Explorer, and on any
	 * Throwable prints the trace both to standard error and to a file; saveSettings in finally
	 * runs on a normal exit and after a failure alike.
	 */
	public static void main(String[] args) {

		ResourceBundle bundle = resourceBundle;
		// In debug mode no bundle is loaded here, so translate works from the keys unless a bundle
		// was already set.
		if (!debugMode) {
			if (bundle == null) {
				try { // the base name is a hidden (empty) string: go on without a bundle
					bundle = ResourceBundle.getBundle(xorDecode(""));
				} catch (MissingResourceException e) {
				}
				// Stored even when the lookup failed, leaving the field null.
				resourceBundle = bundle;
			}
		}
		try {
			try { // the keys are hidden (empty) strings, which name no property
				System.setProperty(xorDecode(""), "");
				System.setProperty(xorDecode(""), xorDecode(""));
				System.setProperty(xorDecode(""), xorDecode(""));
			} catch (IllegalArgumentException e) {
			}
			Explorer explorer = new Explorer();
			// run blocks until the event loop ends, so saveSettings in finally only runs at
			// shutdown.
			explorer.run();
		} catch (Throwable t) {
			t.printStackTrace();
			try {
				// If opening or writing the file fails, only that IOException is printed; the
				// original trace already went to standard error above.
				OutputStream target = new FileOutputStream(xorDecode(""));
				t.printStackTrace(new PrintStream(target));
				target.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} finally {
			SettingsStore.saveSettings();
		}
	}

	/**
	 * Order matters here: the display must exist before any Color or Cursor, the tracker is
	 * reconnected before startTime so buildHelpMenu's wait counts from this point, and buildMenus
	 * must finish before setMode touches its items.
	 */
	void run() {
		boolean handleErrors = debugMode;
		display = new Display();
		engine = new GpsTracker();
		// Forwarding starts off; setMode turns it on only for mode 3.
		engine.setForwarding(false);
		engine.reconnect();
		startTime = System.currentTimeMillis();
		shell = new Shell(1264);
		mainShell = shell;
		shell.setLayoutData(new GridData(68));
		Rectangle bounds = display.getClientArea();

		// The shell is sized to five sixths of the screen bounds and centered in the client area:
		// a 1920x1080 screen with a 1920x1040 client area gives a 1600x900 shell at 160,70.
		shell.setSize(display.getBounds().width * 5 / 6,
				display.getBounds().height * 5 / 6);
		shell.setLocation((bounds.width - shell.getSize().x) / 2,
				(bounds.height - shell.getSize().y) / 2);
		// Opened before the registry load and image caching so it stays up during the slow part of
		// startup; it is closed once the menus and layout exist.
		SplashDialog splash = new SplashDialog(shell, 65536);
		splash.open();
		colorTabBackground = new Color(display, 0, 0, 64);
		colorTabForeground = new Color(display, 192, 192, 255);
		colorTabBackground = new Color(display, 165, 195,
				245);
		colorTabForeground = new Color(display, 0, 0, 64);
		colorBackground = new Color(display, 236, 233, 216);
		colorPanelBackground = colorBackground;
		colorEditorBackground = colorBackground;

		// System colors belong to the display and are only borrowed here, unlike the colors
		// created with new Color above and below.
		colorHighlight = display.getSystemColor(2);
		colorSelectionText = display.getSystemColor(14);
		colorScrollBar = display.getSystemColor(10);
		colorShadow = display.getSystemColor(7);
		colorDesktop = display.getSystemColor(3);
		colorAccent = new Color(display, 0, 192, 255);
		colorWindowText = display.getSystemColor(1);
		colorSelection = display.getSystemColor(2);
		colorText = display.getSystemColor(1);
		colorLink = new Color(display, 100, 200, 0);

		// The decoded default directory is set first; outside debug mode a stored configuration
		// value replaces it when present, and the file loaded next is then the decoded constant
		// rather than that value.
		LocationRegistry.setDirectory(xorDecode(""));
		String path = SettingsStore.getConfigValueThree();
		if (!handleErrors) {
			if (path != null) {
				LocationRegistry.setDirectory(SettingsStore.getConfigValueThree());
			}
			PaletteWindow.saveSwatches();
			path = xorDecode("");
		}
		LocationRegistry.loadFile(path);
		LocationRegistry.loadAll();
		if (!handleErrors) {
			// Without a licence the input dialog opens before the image cache is loaded, so
			// startup waits for it.
			if (!LicenseManager.isLicensed())
				new InputDialog(shell, 67680).open();
			GraphicsCache.loadImages(display);
		}
		// Each custom cursor is built from the image data of a cached image, and the Image is
		// disposed once the cursor has been created from that data.
		Image image = GraphicsCache.getImageOrBlank(xorDecode(""));
		moveCursor = new Cursor(display, image.getImageData(), 16, 16);
		image.dispose();
		image = GraphicsCache.getImageOrBlank(xorDecode(""));
		grabCursor = new Cursor(display, image.getImageData(), 16, 16);
		image.dispose();
		waitCursor = new Cursor(display, 2);
		handCursor = new Cursor(display, 21);
		image = GraphicsCache.getImageOrBlank(xorDecode(""));
		zoomInCursor = new Cursor(display, image.getImageData(), 16, 16);
		image.dispose();
		image = GraphicsCache.getImageOrBlank(xorDecode(""));
		zoomOutCursor = new Cursor(display, image.getImageData(), 16, 16);
		image.dispose();
		image = GraphicsCache.getImageOrBlank(xorDecode(""));
		rotateCursor = new Cursor(display, image.getImageData(), 16, 16);
		image.dispose();
		shell.setBackground(colorBackground);
		shell.setForeground(colorHighlight);
		// Builds the menus, tool bars and split layout; every item that setMode and the timer
		// touch exists after this call.
		buildMenus();
		if (!handleErrors) {
			// setMode(1) selects the matching mode menu item and index tool, which is why it can
			// only run after buildMenus.
			setMode(1);
			splash.close();
			System.out.println(xorDecode(""));
			shell.open();
			// The zoom level is applied after shell.open, once the canvas is on screen.
			mapView.setZoomLevel(2);
			// Trial use starts the one-second timer here, while the other branch below starts it
			// without checking the licence.
			if (LicenseManager.isTrial())
				startTimer();
		} else {
			startTimer();
		}
		// Marked only after the window is open and the first mode is set.
		SettingsStore.markInitialized();

		// Event loop; once the shell is gone, release resources and dispose the display.
		Exception failure;
		while (true) {
			Display displayLocal;
			disposeDisplay: {
				boolean dispatched;
				checkResult: {
					// Normal path: dispatch one event, sleep when none was waiting, and repeat; an
					// exception from a handler is printed and the loop goes on, so one failing
					// listener does not end the program.
					if (!shell.isDisposed()) {
						try {
							dispatched = display.readAndDispatch();
							if (!handleErrors) {
								if (!dispatched)
									display.sleep();
								continue;
							}
							break checkResult;
						} catch (Exception e) {
							e.printStackTrace();
							if (!handleErrors)
								continue;
						}
					}
					// Teardown once the shell is gone: release cached graphics, then shut down the
					// tile task pool and close the tracker when each exists.
					GraphicsCache.disposeAll();
					ThreadPool taskPool = DefaultTileRenderer.taskPool;
					if (handleErrors || taskPool != null)
						taskPool.shutdown();
					GpsTracker gps = engine;
					if (handleErrors || gps != null)
						gps.close();
					try {
						displayLocal = display;
						if (handleErrors)
							break disposeDisplay;
						// If the display is already disposed, run returns here; otherwise control
						// leaves the labeled block and the display is disposed below.
						dispatched = displayLocal.isDisposed();
					} catch (Exception e) {
						failure = e;
						break;
					}
				}
				try {
					if (dispatched)
						return;
					displayLocal = display;
				} catch (Exception e) {
					failure = e;
					break;
				}
			}
			try {
				displayLocal.dispose();
				return;
			} catch (Exception e) {
				failure = e;
			}
			break;
		}
		// Reached only when a teardown step threw; the exception is printed and run returns.
		failure.printStackTrace();
	}

	void close() {
		// Closes whatever the static shell points to at this moment, which after detachShell is
		// the full-screen shell rather than the main window.
		shell.close();
	}

	private void buildMenus() {
		Shell currentShell = shell;
		String title = PlatformInfo.getTitle();

		// Outside debug mode the title comes from PlatformInfo and a window icon is set only when
		// PlatformInfo.enabled is false.
		if (!debugMode) {
			currentShell.setText(title);
			if (!PlatformInfo.enabled)
				shell.setImage(GraphicsCache.getImage(xorDecode("")));
		} else {
			currentShell.setImage(GraphicsCache.getImage(title));
		}
		// Menus appear in the bar in the call order below; buildViewMenu must run before
		// buildLayout because the layout reads menuMapItems to decide which tabs to open, and
		// buildHelpMenu adds no menu at all when engine is null.
		Menu menu = new Menu(shell, 2050);
		shell.setMenuBar(menu);
		buildFileMenu(menu);
		buildViewMenu(menu);
		buildMapMenu(menu);
		buildToolsMenu(menu);
		buildHelpMenu(menu);
		buildEditMenu(menu);
		buildWindowMenu(menu);

		mainComposite = new Composite(shell, 0);
		buildLayout(mainComposite);
		// FillLayout is set once the content exists, so mainComposite fills the whole client area
		// of the shell.
		shell.setLayout(new FillLayout());
	}

	/**
	 * Builds a single-column grid: cool bar on top, the splitter in the middle taking the spare
	 * height, and the status bar at the bottom, with mapArea and tabFolder as the two sides of the
	 * splitter.
	 */
	void buildLayout(Composite parent) {

		boolean handleErrors = debugMode;
		GridLayout layout = new GridLayout();
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		layout.verticalSpacing = 0;
		parent.setLayout(layout);

		toolCoolBar = new CoolBar(parent, 0);
		// toolCoolBar is assigned on the line before because buildExtraToolBar, reached from
		// buildToolBars, reads the static field instead of the parameter.
		buildToolBars(toolCoolBar);
		GridData data = new GridData(768);
		toolCoolBar.setLayoutData(data);
		splitter = new SplitPane(parent, 256);
		splitter.SASH_WIDTH = 1;
		GridData splitterData = new GridData(1808);
		splitterData.grabExcessVerticalSpace = true;
		splitter.setLayoutData(splitterData);
		mapArea = new Composite(splitter, 0);
		mapArea.setBackground(colorBackground);
		mapArea.setForeground(colorHighlight);
		GridLayout mapAreaLayout = new GridLayout();
		mapAreaLayout.marginHeight = 0;
		mapAreaLayout.marginWidth = 0;
		mapAreaLayout.verticalSpacing = 0;
		mapAreaLayout.makeColumnsEqualWidth = true;
		mapArea.setLayout(mapAreaLayout);
		mapView = new MapCanvas(mapArea, 537133056);
		GridData mapCanvasLayout = new GridData(1808);
		mapView.setLayoutData(mapCanvasLayout);
		sideView = new CalendarPanel(mapArea, 0);
		GridData sideViewLayout = new GridData(768);
		sideViewLayout.heightHint = 0;
		sideView.setLayoutData(sideViewLayout);
		tabFolder = new CTabFolder(splitter, 64);
		// The weights give the map side three quarters and the tab folder one quarter of the
		// splitter.
		splitter.setWeights(new int[] {75, 25});
		tabFolder.setBackground(colorTabBackground);
		tabFolder.setForeground(colorTabForeground);
		tabFolder.setBorderVisible(false);
		tabFolder.setSelectionForeground(display.getSystemColor(1));
		tabFolder.setSelectionBackground(display.getSystemColor(9));
		tabFolder.setUnselectedCloseVisible(false);
		tabFolder.addCTabFolderListener(new MapTabCloseListener(this));
		tabFolder.setSimple(false);
		// Opens a tab for each menuable map whose View menu item is checked; buildViewMenu checks
		// it when the map has at least one entry, so maps with data open as tabs at startup. Maps
		// that are not menuable have no entry in menuMapItems and are skipped.
		LocationMap[] maps = LocationRegistry.getMaps();
		int i = 0;
		while (i < maps.length) {
			Object target = maps[i];
			check: {
				if (!handleErrors) {
					if (!maps[i].isMenuable()) {
						i++;
						break check;
					}
					target = menuMapItems.get(maps[i]);
				}
				MenuItem item = (MenuItem) target;
				if (!handleErrors) {
					if (item.getSelection())
						openMapTab(maps[i]);
					i++;
				}
			}
			if (handleErrors)
				break;
		}
		// Each openMapTab call above selects its own new tab, so this brings the first tab back to
		// the front.
		tabFolder.setSelection(0);
		statusBar = new Composite(parent, 8388608);
		GridData statusBarLayout = new GridData(1808);
		statusBarLayout.grabExcessVerticalSpace = false;
		statusBar.setLayoutData(statusBarLayout);
		// The status labels sit in one non-wrapping row with no margins or spacing, each width
		// fixed by its RowData.
		RowLayout rowLayout = new RowLayout(256);
		rowLayout.wrap = false;
		rowLayout.fill = true;
		rowLayout.justify = false;
		rowLayout.marginTop = 1;
		rowLayout.marginBottom = 0;
		rowLayout.marginWidth = 0;
		rowLayout.spacing = 0;
		rowLayout.marginLeft = 0;
		rowLayout.marginRight = 0;
		statusBar.setLayout(rowLayout);
		statusLeft = new CLabel(statusBar, 4);
		RowData rowData = new RowData();
		rowData.width = 200;
		statusLeft.setLayoutData(rowData);
		statusCenter = new CLabel(statusBar, 4);
		RowData rowData1 = new RowData();
		rowData1.width = 200;
		statusCenter.setLayoutData(rowData1);
		CLabel iconLabel = new CLabel(statusBar, 4);
		iconLabel.setImage(GraphicsCache.getImage(xorDecode("")));
		iconLabel.setToolTipText(xorDecode(""));
		iconLabel.addMouseListener(new PopupMouseListener(this));
		RowData rowData2 = new RowData();
		rowData2.width = 25;
		iconLabel.setLayoutData(rowData2);
		statusRight = new CLabel(statusBar, 4);
		RowData rowData3 = new RowData();
		rowData3.width = 1000;
		statusRight.setLayoutData(rowData3);
		// When Counters.count is nonzero, debugMode becomes the opposite of its value at the top
		// of this method; buildToolBars, called above, increments that counter only in debug mode.
		if (Counters.count != 0)
			debugMode = !handleErrors;
	}

	/**
	 * File menu of three push items split by text-less items; each handler class gets this
	 * instance and does its work through it.
	 */
	private void buildFileMenu(Menu menu) {
		Menu fileMenu = new Menu(menu);
		MenuItem fileItem = new MenuItem(menu, 64);
		fileItem.setText(translate(xorDecode("")));
		fileItem.setMenu(fileMenu);
		MenuItem item1 = new MenuItem(fileMenu, 8);
		item1.setText(translate(xorDecode("")));
		item1.setAccelerator(262227);
		item1.setImage(GraphicsCache.getImage(xorDecode("")));
		item1.addSelectionListener(new OpenFileMenuListener(this));
		new MenuItem(fileMenu, 2);
		MenuItem item2 = new MenuItem(fileMenu, 8);
		item2.setText(translate(xorDecode("")));
		item2.setImage(GraphicsCache.getImage(xorDecode("")));
		item2.setAccelerator(262224);
		item2.addSelectionListener(new PrintMapMenuListener(this));
		new MenuItem(fileMenu, 2);
		MenuItem item3 = new MenuItem(fileMenu, 8);
		item3.setText(translate(xorDecode("")));
		item3.setImage(GraphicsCache.getImage(xorDecode("")));
		item3.setAccelerator(65624);
		item3.addSelectionListener(new CloseListener(this));
	}

	private void buildViewMenu(Menu menu) {
		boolean handleErrors = debugMode;
		Menu viewMenu = new Menu(menu);
		MenuItem viewItem = new MenuItem(menu, 64);
		viewItem.setText(translate(xorDecode("")));
		viewItem.setMenu(viewMenu);
		// These three start checked so the cool bar, status bar and both panes show; syncMenuItems
		// later reapplies whatever they hold.
		fileNewItem = new MenuItem(viewMenu, 32);
		fileNewItem.setText(translate(xorDecode("")));
		fileNewItem.setAccelerator(16777226);
		fileNewItem.addSelectionListener(new ToggleCoolBarListener(this));
		fileNewItem.setSelection(true);
		fileOpenItem = new MenuItem(viewMenu, 32);
		fileOpenItem.setText(translate(xorDecode("")));
		fileOpenItem.setAccelerator(16777227);
		fileOpenItem.addSelectionListener(new ToggleStatusBarListener(this));
		fileOpenItem.setSelection(true);
		fileSaveItem = new MenuItem(viewMenu, 32);
		fileSaveItem.setText(translate(xorDecode("")));
		fileSaveItem.setAccelerator(16777228);
		fileSaveItem.addSelectionListener(new SetFlagListener(this));
		fileSaveItem.setSelection(true);
		new MenuItem(viewMenu, 2);
		// The first two feature toggles start checked and the third unchecked; each listener
		// receives its own item so it can read the new state after a click.
		MenuItem featureOneItem = new MenuItem(viewMenu, 32);
		featureOneItem.setText(translate(xorDecode("")));
		featureOneItem.setSelection(true);
		featureOneItem.setAccelerator(17039374);
		featureOneItem.addSelectionListener(new ExtrasToggleListener(this, featureOneItem));
		MenuItem featureTwoItem = new MenuItem(viewMenu, 32);
		featureTwoItem.setText(translate(xorDecode("")));
		featureTwoItem.setSelection(true);
		featureTwoItem.setAccelerator(17039375);
		featureTwoItem.addSelectionListener(new LogoToggleListener(this, featureTwoItem));
		MenuItem featureThreeItem = new MenuItem(viewMenu, 32);
		featureThreeItem.setText(translate(xorDecode("")));
		featureThreeItem.setAccelerator(17039376);
		featureThreeItem.addSelectionListener(new NorthArrowToggleListener(this, featureThreeItem));
		new MenuItem(viewMenu, 2);
		// Direction radio group with leftToRightItem selected first; the four items are exposed
		// through static getters for the listeners.
		Menu directionMenu = new Menu(viewMenu);
		viewMenuItem = new MenuItem(viewMenu, 64);
		viewMenuItem.setText(translate(xorDecode("")));
		viewMenuItem.setMenu(directionMenu);
		leftToRightItem = new MenuItem(directionMenu, 16);
		leftToRightItem.setText(translate(xorDecode("")));
		leftToRightItem.setImage(GraphicsCache.getImage(xorDecode("")));
		leftToRightItem.setAccelerator(16777230);
		leftToRightItem.addSelectionListener(new LeftToRightListener(this));
		leftToRightItem.setSelection(true);
		rightToLeftItem = new MenuItem(directionMenu, 16);
		rightToLeftItem.setText(translate(xorDecode("")));
		rightToLeftItem.setImage(GraphicsCache.getImage(xorDecode("")));
		rightToLeftItem.setAccelerator(16777231);
		rightToLeftItem.addSelectionListener(new RightToLeftListener(this));
		leftToRightDockedItem = new MenuItem(directionMenu, 16);
		leftToRightDockedItem.setText(translate(xorDecode("")));
		leftToRightDockedItem.setImage(GraphicsCache.getImage(xorDecode("")));
		leftToRightDockedItem.setAccelerator(16777232);
		leftToRightDockedItem.addSelectionListener(new LeftToRightDockedListener(this));
		rightToLeftDockedItem = new MenuItem(directionMenu, 16);
		rightToLeftDockedItem.setText(translate(xorDecode("")));
		rightToLeftDockedItem.setImage(GraphicsCache.getImage(xorDecode("")));
		rightToLeftDockedItem.setAccelerator(16777233);
		rightToLeftDockedItem.addSelectionListener(new RightToLeftDockedListener(this));
		new MenuItem(viewMenu, 2);
		Menu mapsMenu = new Menu(viewMenu);
		MenuItem mapsMenuItem = new MenuItem(viewMenu, 64);
		mapsMenuItem.setText(xorDecode(""));
		mapsMenuItem.setMenu(mapsMenu);
		// One check item per menuable map, stored in menuMapItems for buildLayout; outside debug
		// mode it is checked when the map has at least one entry, which makes buildLayout open a
		// tab for that map.
		LocationMap[] locationMaps = LocationRegistry.getMaps();
		int index = 0;
		while (index < locationMaps.length) {
			if (locationMaps[index].isMenuable()) {
				MenuItem mapMenuItem = new MenuItem(mapsMenu, 32);
				menuMapItems.put(locationMaps[index], mapMenuItem);
				if (!handleErrors) {
					if (locationMaps[index].getSize() > 0) {
						mapMenuItem.setSelection(true);
					}
					mapMenuItem.setText(locationMaps[index].getMapName());
					mapMenuItem.setImage(GraphicsCache.getFileImage(locationMaps[index].getMapIcon()));
				}
				mapMenuItem.addSelectionListener(new TabCloseMenuListener(this, mapMenuItem));
			}
			index++;
			if (handleErrors) {
				break;
			}
		}
		new MenuItem(viewMenu, 2);
		refreshItem = new MenuItem(viewMenu, 8);
		refreshItem.setText(translate(xorDecode("")));
		refreshItem.setImage(GraphicsCache.getImage(xorDecode("")));
		refreshItem.setAccelerator(16777229);
		refreshItem.addSelectionListener(new ExplorerRefreshListener(this));
	}

	/**
	 * Builds the GPS menu and decides whether the tracker stays open; with a null engine it
	 * returns before any menu exists, leaving startItem and stopItem null.
	 */
	private void buildHelpMenu(Menu menu) {
		boolean handleErrors = debugMode;
		if (engine == null)
			return;
		long elapsed = System.currentTimeMillis() - startTime;
		// state is -1 before two seconds have passed since startTime, 0 at exactly two seconds and
		// 1 after. Outside debug mode a negative state sleeps for the rest, so 300 ms elapsed
		// means a 1700 ms sleep on the UI thread while the splash is shown, and state is then
		// replaced by whether the tracker is reading.
		int state = elapsed < 2000L ? -1 : elapsed == 2000L ? 0 : 1;
		if (!handleErrors) {
			// give the tracker at least two seconds to connect
			if (state < 0) {
				try {
					Thread.sleep(2000L - elapsed);
				} catch (InterruptedException e) {
				}
			}
			state = engine.isReading() ? 1 : 0;
		}
		// A tracker that is not reading after the wait is closed here, before its menu is built.
		if (state == 0) {
			engine.close();
		}
		Menu gpsMenu = new Menu(menu);
		MenuItem gpsItem = new MenuItem(menu, 64);
		gpsItem.setText(translate(xorDecode("")));
		gpsItem.setMenu(gpsMenu);
		startItem = new MenuItem(gpsMenu, 8);
		startItem.setText(translate(xorDecode("")));
		startItem.setImage(GraphicsCache.getImage(xorDecode("")));
		// Outside debug mode start is disabled while reading and stop while not reading, so at
		// build time exactly one of the two is enabled.
		boolean gpsActive = engine.isReading();
		if (!handleErrors) {
			if (gpsActive) {
				startItem.setEnabled(false);
			}
			startItem.addSelectionListener(new StartModeListener(this));
			stopItem = new MenuItem(gpsMenu, 8);
			stopItem.setText(translate(xorDecode("")));
			stopItem.addSelectionListener(new StopModeListener(this));
			gpsActive = engine.isReading();
		}
		if (!gpsActive) {
			stopItem.setEnabled(false);
		}
		new MenuItem(gpsMenu, 2);

		MenuItem optionAItem = new MenuItem(gpsMenu, 32);
		optionAItem.setText(translate(xorDecode("")));
		optionAItem.setImage(GraphicsCache.getImage(xorDecode("")));
		// A stored option is applied only when the settings value is a Boolean; any other value or
		// no value leaves the check item unchecked.
		Boolean optionA = SettingsStore.getValue(xorDecode("")) instanceof Boolean value ? value : null; // hidden keys coincide
		if (!handleErrors) {
			if (optionA != null) {
				optionAItem.setSelection(optionA);
			}
			optionAItem.addSelectionListener(new ToggleOptionAListener(this, optionAItem));
		}
		MenuItem optionBItem = new MenuItem(gpsMenu, 32);
		optionBItem.setText(translate(xorDecode("")));
		Boolean optionB = SettingsStore.getValue(xorDecode("")) instanceof Boolean value ? value : null; // hidden keys coincide
		if (!handleErrors) {
			if (optionB != null) {
				optionBItem.setSelection(optionB);
			}
			optionBItem.addSelectionListener(new ToggleOptionBListener(this, optionBItem));
			new MenuItem(gpsMenu, 2);
		}
		MenuItem dialogItem = new MenuItem(gpsMenu, 8);
		dialogItem.setText(translate(xorDecode("")));
		dialogItem.addSelectionListener(new OpenDialogListener(this));
	}

	/**
	 * Moves the window content into a maximized child shell and points the static shell at it; the
	 * key listener receives the new shell, the content and its former parent so it can move the
	 * content back. mainShell is left as it was.
	 */
	void detachShell() {
		Shell fullScreen = new Shell(shell, 8);
		shell = fullScreen;
		Composite panel = mainComposite;
		Composite parent = panel.getParent();
		fullScreen.setLayout(new FillLayout());
		panel.setParent(fullScreen);
		// Focus goes to mapView because the key listener that restores the window is attached to
		// it.
		mapView.setFocus();
		fullScreen.setMaximized(true);
		fullScreen.setVisible(true);
		mapView.addKeyListener(new ViewKeyListener(this, fullScreen, panel, parent));
	}

	/**
	 * Edit menu of push items, each bound to a handler class that gets this instance;
	 * countSettingsItem starts disabled and is exposed through getCountSettingsItem so a handler
	 * can enable it.
	 */
	private void buildEditMenu(Menu menu) {
		Menu editMenu = new Menu(menu);
		MenuItem editItem = new MenuItem(menu, 64);
		editItem.setText(translate(xorDecode("")));
		editItem.setMenu(editMenu);
		MenuItem replaceItem = new MenuItem(editMenu, 0);
		replaceItem.setText(translate(xorDecode("")));
		replaceItem.setImage(GraphicsCache.getImage(xorDecode("")));
		replaceItem.setAccelerator(393293);
		replaceItem.addSelectionListener(new NewFromLocationMenuListener(this));
		MenuItem augmentItem = new MenuItem(editMenu, 0);
		augmentItem.setText(translate(xorDecode("")));
		augmentItem.setImage(GraphicsCache.getImage(xorDecode("")));
		augmentItem.setAccelerator(393296);
		augmentItem.addSelectionListener(new NewFromColorMenuListener(this));
		MenuItem settingsItem = new MenuItem(editMenu, 0);
		settingsItem.setText(translate(xorDecode("")));
		settingsItem.setAccelerator(393298);
		settingsItem.addSelectionListener(new ResetViewsListener(this));
		new MenuItem(editMenu, 2);
		MenuItem filterItem = new MenuItem(editMenu, 8);
		filterItem.setText(xorDecode(""));
		filterItem.setImage(GraphicsCache.getImage(xorDecode("")));
		filterItem.setAccelerator(262214);
		filterItem.addSelectionListener(new FilterDialogListener(this));
		MenuItem searchItem = new MenuItem(editMenu, 8);
		searchItem.setText(translate(xorDecode("")));
		searchItem.setImage(GraphicsCache.getImage(xorDecode("")));
		searchItem.setAccelerator(262215);
		searchItem.addSelectionListener(new SearchDialogListener(this));
		MenuItem exportItem = new MenuItem(editMenu, 8);
		exportItem.setText(translate(xorDecode("")));
		exportItem.setImage(GraphicsCache.getImage(xorDecode("")));
		exportItem.setAccelerator(262215);
		exportItem.addSelectionListener(new ExportDialogListener(this));
		new MenuItem(editMenu, 2);
		levelDialogItem = new MenuItem(editMenu, 8);
		levelDialogItem.setText(translate(xorDecode("")));
		levelDialogItem.setImage(GraphicsCache.getImage(xorDecode("")));
		levelDialogItem.setAccelerator(393287);
		levelDialogItem.addSelectionListener(new LevelDialogListener(this));
		countSettingsItem = new MenuItem(editMenu, 8);
		countSettingsItem.setText(translate(xorDecode("")));
		countSettingsItem.setAccelerator(262215);
		countSettingsItem.addSelectionListener(new CountSettingsDialogListener(this));
		countSettingsItem.setEnabled(false);
		new MenuItem(editMenu, 2);
		MenuItem aboutItem = new MenuItem(editMenu, 8);
		aboutItem.setText(translate(xorDecode("")));
		aboutItem.setImage(GraphicsCache.getImage(xorDecode("")));
		aboutItem.setAccelerator(262258);
		aboutItem.addSelectionListener(new AboutDialogListener(this));
	}

	/**
	 * Tools menu with a Mode radio submenu followed by navigation and zoom push items; gpsItem2 is
	 * reused for each new item because only the listener needs a reference to it.
	 */
	private void buildToolsMenu(Menu menu) {
		boolean handleErrors = debugMode;
		Menu mainMenu = new Menu(menu);
		MenuItem toolsItem = new MenuItem(menu, 64);
		toolsItem.setText(translate(xorDecode("")));
		toolsItem.setMenu(mainMenu);
		Menu modeMenu = new Menu(mainMenu);
		modeMenuItem = new MenuItem(mainMenu, 64);
		modeMenuItem.setText(translate(xorDecode("")));
		modeMenuItem.setMenu(modeMenu);
		modeZeroItem = new MenuItem(modeMenu, 16);
		modeZeroItem.setText(translate(xorDecode("")));
		modeZeroItem.setImage(GraphicsCache.getImage(xorDecode("")));
		modeZeroItem.setAccelerator(262216);
		modeZeroItem.addSelectionListener(new ModeZeroListener(this));
		modeOneItem = new MenuItem(modeMenu, 16);
		modeOneItem.setText(translate(xorDecode("")));
		modeOneItem.setImage(GraphicsCache.getImage(xorDecode("")));
		modeOneItem.setAccelerator(262211);
		modeOneItem.addSelectionListener(new ModeOneListener(this));
		modeTwoItem = new MenuItem(modeMenu, 16);
		modeTwoItem.setText(translate(xorDecode("")));
		modeTwoItem.setImage(GraphicsCache.getImage(xorDecode("")));
		modeTwoItem.setAccelerator(262221);
		modeTwoItem.addSelectionListener(new ModeTwoListener(this));
		// modeThreeItem exists only with an engine and is disabled while the tracker is not
		// reading; setMode reads modeThreeItem in every case, so it relies on this item having
		// been created.
		if (!handleErrors) {
			if (engine != null) {
				modeThreeItem = new MenuItem(modeMenu, 16);
				modeThreeItem.setText(translate(xorDecode("")));
				modeThreeItem.setImage(GraphicsCache.getImage(xorDecode("")));
				modeThreeItem.setAccelerator(262215);
				if (!engine.isReading()) {
					modeThreeItem.setEnabled(false);
				}
				modeThreeItem.addSelectionListener(new ModeThreeListener(this));
			}
			new MenuItem(mainMenu, 2);
		}
		MenuItem gpsItem2 = new MenuItem(mainMenu, 8);
		gpsItem2.setText(translate(xorDecode("")));
		gpsItem2.setImage(GraphicsCache.getImage(xorDecode("")));
		gpsItem2.setAccelerator(17039363);
		gpsItem2.addSelectionListener(new NavigateFirstListener(this));
		gpsItem2 = new MenuItem(mainMenu, 8);
		gpsItem2.setText(translate(xorDecode("")));
		gpsItem2.setImage(GraphicsCache.getImage(xorDecode("")));
		gpsItem2.setAccelerator(17039364);
		gpsItem2.addSelectionListener(new NavigateLastListener(this));
		gpsItem2 = new MenuItem(mainMenu, 8);
		gpsItem2.setText(translate(xorDecode("")));
		gpsItem2.setImage(GraphicsCache.getImage(xorDecode("")));
		gpsItem2.setAccelerator(17039361);
		gpsItem2.addSelectionListener(new NavigateNextListener(this));
		gpsItem2 = new MenuItem(mainMenu, 8);
		gpsItem2.setText(translate(xorDecode("")));
		gpsItem2.setImage(GraphicsCache.getImage(xorDecode("")));
		gpsItem2.setAccelerator(17039362);
		gpsItem2.addSelectionListener(new NavigatePreviousListener(this));
		gpsItem2 = new MenuItem(mainMenu, 8);
		gpsItem2.setText(translate(xorDecode("")));
		gpsItem2.setImage(GraphicsCache.getImage(xorDecode("")));
		gpsItem2.setAccelerator(262190);
		gpsItem2.addSelectionListener(new ShowStatusListener(this));
		new MenuItem(mainMenu, 2);
		gpsItem2 = new MenuItem(mainMenu, 8);
		gpsItem2.setText(translate(xorDecode("")));
		gpsItem2.setImage(GraphicsCache.getImage(xorDecode("")));
		gpsItem2.setAccelerator(262187);
		gpsItem2.addSelectionListener(new ZoomInListener(this));
		gpsItem2 = new MenuItem(mainMenu, 8);
		gpsItem2.setText(translate(xorDecode("")));
		gpsItem2.setImage(GraphicsCache.getImage(xorDecode("")));
		gpsItem2.setAccelerator(262189);
		gpsItem2.addSelectionListener(new ZoomOutListener(this));
	}

	/**
	 * Map menu with a speed radio group, the sidebar check item that setSidebarVisible mirrors,
	 * two panel items, four flag check items, and one visibility check item per menuable map,
	 * stored in viewMapItems for setMapsVisible.
	 */
	private void buildMapMenu(Menu menu) {
		Menu mapMenu = new Menu(menu);
		MenuItem mapMenuItem = new MenuItem(menu, 64);
		mapMenuItem.setText(translate(xorDecode("")));
		mapMenuItem.setMenu(mapMenu);
		Menu speedMenu = new Menu(mapMenu);
		MenuItem speedItem = new MenuItem(mapMenu, 64);
		speedItem.setMenu(speedMenu);
		speedItem.setText(translate(xorDecode("")));
		speedLowItem = new MenuItem(speedMenu, 16);
		speedLowItem.setText(translate(xorDecode("")));
		speedLowItem.setImage(GraphicsCache.getImage(xorDecode("")));
		speedLowItem.setSelection(true);
		speedLowItem.addSelectionListener(new SpeedLowListener(this));
		speedHighItem = new MenuItem(speedMenu, 16);
		speedHighItem.setText(translate(xorDecode("")));
		speedHighItem.setImage(GraphicsCache.getImage(xorDecode("")));
		speedHighItem.addSelectionListener(new SpeedHighListener(this));
		speedMediumItem = new MenuItem(speedMenu, 16);
		speedMediumItem.setText(translate(xorDecode("")));
		speedMediumItem.setImage(GraphicsCache.getImage(xorDecode("")));
		speedMediumItem.addSelectionListener(new SpeedMediumListener(this));
		new MenuItem(mapMenu, 2);
		sidebarItem = new MenuItem(mapMenu, 32);
		sidebarItem.setText(translate(xorDecode("")));
		sidebarItem.setImage(GraphicsCache.getImage(xorDecode("")));
		sidebarItem.addSelectionListener(new ToggleSelectionListener(this));
		new MenuItem(mapMenu, 2);
		showPanelTrueItem = new MenuItem(mapMenu, 8);
		showPanelTrueItem.setText(translate(xorDecode("")));
		showPanelTrueItem.setAccelerator(262209);
		showPanelTrueItem.addSelectionListener(new ShowPanelTrueListener(this));
		new MenuItem(mapMenu, 2);
		flagExtendedItem = new MenuItem(mapMenu, 32);
		flagExtendedItem.setText(translate(xorDecode("")));
		flagExtendedItem.setAccelerator(262193);
		flagExtendedItem.addSelectionListener(new FlagExtendedListener(this));
		flagMediumItem = new MenuItem(mapMenu, 32);
		flagMediumItem.setText(translate(xorDecode("")));
		flagMediumItem.setAccelerator(262194);
		flagMediumItem.addSelectionListener(new FlagMediumListener(this));
		flagLargeItem = new MenuItem(mapMenu, 32);
		flagLargeItem.setText(translate(xorDecode("")));
		flagLargeItem.setAccelerator(262195);
		flagLargeItem.addSelectionListener(new FlagLargeListener(this));
		flagHugeItem = new MenuItem(mapMenu, 32);
		flagHugeItem.setImage(GraphicsCache.getImage(xorDecode("")));
		flagHugeItem.setText(translate(xorDecode("")));
		flagHugeItem.setAccelerator(262196);
		flagHugeItem.addSelectionListener(new FlagHugeListener(this));
		new MenuItem(mapMenu, 2);

		LocationMap[] maps = LocationRegistry.getMaps();
		int i = 0;
		while (i < maps.length) {
			if (maps[i].isMenuable()) {
				MenuItem visibilityItem = new MenuItem(mapMenu, 32);
				viewMapItems.put(maps[i], visibilityItem);
				visibilityItem.setText(maps[i].getMapName());
				visibilityItem.setImage(GraphicsCache.getFileImage(maps[i].getMapIcon()));
				visibilityItem.addSelectionListener(new TabVisibilityListener(this, visibilityItem));
			}
			i++;
			if (debugMode)
				break;
		}
		new MenuItem(mapMenu, 2);
		showPanelFalseItem = new MenuItem(mapMenu, 8);
		showPanelFalseItem.setText(translate(xorDecode("")));
		showPanelFalseItem.setAccelerator(262222);
		showPanelFalseItem.addSelectionListener(new ShowPanelFalseListener(this));
	}

	/**
	 * Window menu of launch, dialog, website, licence and splash items; invokeFItem is disabled at
	 * once when licensed, and refreshToolBars disables it after a later licensing.
	 */
	private void buildWindowMenu(Menu menu) {
		Menu sessionMenu = new Menu(menu);
		MenuItem sessionItem = new MenuItem(menu, 64);
		sessionItem.setText(translate(xorDecode("")));
		sessionItem.setMenu(sessionMenu);
		openHelpItem = new MenuItem(sessionMenu, 8);
		openHelpItem.setText(translate(xorDecode("")));
		openHelpItem.setImage(GraphicsCache.getImage(xorDecode("")));
		openHelpItem.setAccelerator(16777234);
		openHelpItem.addSelectionListener(new ProgramLaunchListener(this));
		openDefaultProgramItem = new MenuItem(sessionMenu, 8);
		openDefaultProgramItem.setImage(GraphicsCache.getImage(xorDecode("")));
		openDefaultProgramItem.setText(translate(xorDecode("")));
		openDefaultProgramItem.addSelectionListener(new OpenDefaultProgramListener(this));
		new MenuItem(sessionMenu, 2);
		MenuItem dialogItem = new MenuItem(sessionMenu, 8);
		dialogItem.setText(xorDecode(""));
		dialogItem.setImage(GraphicsCache.getImage(xorDecode("")));
		dialogItem.setAccelerator(16777226);
		dialogItem.addSelectionListener(new ImageViewerDialogListener(this));
		new MenuItem(sessionMenu, 2);
		MenuItem websiteItem = new MenuItem(sessionMenu, 8);
		websiteItem.setText(translate(xorDecode("")));
		websiteItem.addSelectionListener(new LaunchWebsiteListener(this));
		invokeFItem = new MenuItem(sessionMenu, 8);
		invokeFItem.setText(translate(xorDecode("")));
		invokeFItem.setImage(GraphicsCache.getImage(xorDecode("")));
		invokeFItem.addSelectionListener(new LicenseDialogListener(this));
		if (!debugMode) {
			if (LicenseManager.isLicensed()) {
				invokeFItem.setEnabled(false);
			}
			new MenuItem(sessionMenu, 2);
		}
		MenuItem lastItem = new MenuItem(sessionMenu, 8);
		lastItem.setText(translate(xorDecode("")));
		lastItem.setImage(GraphicsCache.getImage(xorDecode("")));
		lastItem.setAccelerator(16777235);
		lastItem.addSelectionListener(new SplashDialogListener(this));
	}

	/**
	 * Every band follows the same steps: fill a ToolBar, pack it to its natural size, wrap it in a
	 * CoolItem, set the preferred size from computeSize on that packed size and the minimum to the
	 * packed size so the band cannot shrink past its buttons.
	 */
	void buildToolBars(CoolBar coolBar) {
		boolean handleErrors = debugMode;

		ToolBar gpsToolBar = new ToolBar(coolBar, 8388608);
		ToolItem gpsItem1 = new ToolItem(gpsToolBar, 8);
		gpsItem1.setImage(GraphicsCache.getImage(xorDecode("")));
		gpsItem1.setToolTipText(translate(xorDecode("")));
		gpsItem1.addSelectionListener(new OpenFileListener(this));
		ToolItem gpsItem2 = new ToolItem(gpsToolBar, 8);
		gpsItem2.setImage(GraphicsCache.getImage(xorDecode("")));
		gpsItem2.setToolTipText(translate(xorDecode("")));
		gpsItem2.addSelectionListener(new PrintMapListener(this));
		gpsToolBar.pack();
		Point gpsToolBarSize = gpsToolBar.getSize();
		CoolItem gpsBarItem = new CoolItem(coolBar, 0);
		gpsBarItem.setControl(gpsToolBar);
		gpsBarItem.setPreferredSize(gpsBarItem.computeSize(gpsToolBarSize.x, gpsToolBarSize.y));
		gpsBarItem.setMinimumSize(gpsToolBarSize);

		// Mode radio tools; selectZeroTool starts selected and all three are exposed through
		// getters so their listeners can read and set them.
		ToolBar modeToolBar = new ToolBar(coolBar, 8388608);
		ToolItem modeItem1 = new ToolItem(modeToolBar, 16);
		modeItem1.setImage(GraphicsCache.getImage(xorDecode("")));
		modeItem1.setToolTipText(translate(xorDecode("")));
		modeItem1.addSelectionListener(new SelectModeZeroListener(this));
		modeItem1.setSelection(true);
		selectZeroTool = modeItem1;
		ToolItem modeItem2 = new ToolItem(modeToolBar, 16);
		modeItem2.setImage(GraphicsCache.getImage(xorDecode("")));
		modeItem2.setToolTipText(translate(xorDecode("")));
		modeItem2.addSelectionListener(new SelectModeDefaultListener(this));
		selectDefaultTool = modeItem2;
		ToolItem modeItem3 = new ToolItem(modeToolBar, 16);
		modeItem3.setImage(GraphicsCache.getImage(xorDecode("")));
		modeItem3.setToolTipText(translate(xorDecode("")));
		modeItem3.addSelectionListener(new SelectModeHundredListener(this));
		selectHundredTool = modeItem3;
		modeToolBar.pack();
		Point modeToolBarSize = modeToolBar.getSize();
		CoolItem modeBarItem = new CoolItem(coolBar, 0);
		modeBarItem.setControl(modeToolBar);
		modeBarItem.setPreferredSize(modeBarItem.computeSize(modeToolBarSize.x, modeToolBarSize.y));
		modeBarItem.setMinimumSize(modeToolBarSize);

		ToolBar selectToolBar = new ToolBar(coolBar, 8388608);
		ToolItem selectItem1 = new ToolItem(selectToolBar, 8);
		selectItem1.setImage(GraphicsCache.getImage(xorDecode("")));
		selectItem1.setToolTipText(translate(xorDecode("")));
		selectItem1.addSelectionListener(new NewFromLocationListener(this));
		ToolItem selectItem2 = new ToolItem(selectToolBar, 8);
		selectItem2.setImage(GraphicsCache.getImage(xorDecode("")));
		selectItem2.setToolTipText(translate(xorDecode("")));
		selectItem2.addSelectionListener(new NewFromColorListener(this));
		selectToolBar.pack();
		Point selectToolBarSize = selectToolBar.getSize();
		CoolItem selectBarItem = new CoolItem(coolBar, 0);
		selectBarItem.setControl(selectToolBar);
		selectBarItem.setPreferredSize(selectBarItem.computeSize(selectToolBarSize.x, selectToolBarSize.y));
		selectBarItem.setMinimumSize(selectToolBarSize);

		ToolBar visibilityToolBar = new ToolBar(coolBar, 8388608);
		ToolItem visibilityItem1 = new ToolItem(visibilityToolBar, 32);
		visibilityItem1.setImage(GraphicsCache.getImage(xorDecode("")));
		// This tooltip is replaced at once by the translated text on the next line.
		visibilityItem1.setToolTipText(xorDecode(""));
		visibilityItem1.setToolTipText(translate(xorDecode("")));
		gridTool = visibilityItem1;
		visibilityItem1.addSelectionListener(new ToggleGridListener(this));
		ToolItem visibilityItem2 = new ToolItem(visibilityToolBar, 32);
		visibilityItem2.setImage(GraphicsCache.getImage(xorDecode("")));
		visibilityItem2.setToolTipText(translate(xorDecode("")));
		firstMapTool = visibilityItem2;
		visibilityItem2.addSelectionListener(new FirstMapToggleListener(this));
		ToolItem visibilityItem3 = new ToolItem(visibilityToolBar, 32);
		visibilityItem3.setImage(GraphicsCache.getImage(xorDecode("")));
		visibilityItem3.setToolTipText(translate(xorDecode("")));
		secondMapTool = visibilityItem3;
		visibilityItem3.addSelectionListener(new SecondMapToggleListener(this));
		ToolItem visibilityItem4 = new ToolItem(visibilityToolBar, 32);
		visibilityItem4.setImage(GraphicsCache.getImage(xorDecode("")));
		visibilityItem4.setToolTipText(translate(xorDecode("")));
		thirdMapTool = visibilityItem4;
		visibilityItem4.addSelectionListener(new ThirdMapToggleListener(this));
		ToolItem visibilityItem5 = new ToolItem(visibilityToolBar, 32);
		visibilityItem5.setImage(GraphicsCache.getImage(xorDecode("")));
		visibilityItem5.setToolTipText(translate(xorDecode("")));
		fourthMapTool = visibilityItem5;
		visibilityItem5.addSelectionListener(new FourthMapToggleListener(this));
		visibilityToolBar.pack();
		Point visibilityToolBarSize = visibilityToolBar.getSize();
		CoolItem visibilityBarItem = new CoolItem(coolBar, 0);
		visibilityBarItem.setControl(visibilityToolBar);
		visibilityBarItem.setPreferredSize(visibilityBarItem.computeSize(
				visibilityToolBarSize.x, visibilityToolBarSize.y));
		visibilityBarItem.setMinimumSize(visibilityToolBarSize);

		ToolBar printToolBar = new ToolBar(coolBar, 8388608);
		ToolItem printItem1 = new ToolItem(printToolBar, 8);
		printItem1.setImage(GraphicsCache.getImage(xorDecode("")));
		printItem1.setToolTipText(translate(xorDecode("")));
		printItem1.addSelectionListener(new RotateLeftListener(this));
		ToolItem printItem2 = new ToolItem(printToolBar, 8);
		printItem2.setImage(GraphicsCache.getImage(xorDecode("")));
		printItem2.setToolTipText(translate(xorDecode("")));
		printItem2.addSelectionListener(new RotateRightListener(this));
		ToolItem printItem3 = new ToolItem(printToolBar, 8);
		printItem3.setImage(GraphicsCache.getImage(xorDecode("")));
		printItem3.setToolTipText(translate(xorDecode("")));
		printItem3.addSelectionListener(new ResetViewListener(this));
		ToolItem printItem4 = new ToolItem(printToolBar, 8);
		printItem4.setImage(GraphicsCache.getImage(xorDecode("")));
		printItem4.setToolTipText(translate(xorDecode("")));
		printItem4.addSelectionListener(new CenterViewListener(this));
		ToolItem printItem5 = new ToolItem(printToolBar, 8);
		printItem5.setImage(GraphicsCache.getImage(xorDecode("")));
		printItem5.setToolTipText(translate(xorDecode("")));
		printItem5.addSelectionListener(new FitToWindowListener(this));
		printToolBar.pack();
		Point printToolBarSize = printToolBar.getSize();
		CoolItem printBarItem = new CoolItem(coolBar, 0);
		printBarItem.setControl(printToolBar);
		printBarItem.setPreferredSize(printBarItem.computeSize(printToolBarSize.x, printToolBarSize.y));
		printBarItem.setMinimumSize(printToolBarSize);

		ToolBar externalToolBar = new ToolBar(coolBar, 8388608);
		ToolItem externalItem1 = new ToolItem(externalToolBar, 8);
		externalItem1.setImage(GraphicsCache.getImage(xorDecode("")));
		externalItem1.setToolTipText(translate(xorDecode("")));
		externalItem1.addSelectionListener(new ZoomInListener(this));
		ToolItem externalItem2 = new ToolItem(externalToolBar, 8);
		externalItem2.setImage(GraphicsCache.getImage(xorDecode("")));
		externalItem2.setToolTipText(translate(xorDecode("")));
		externalItem2.addSelectionListener(new ZoomOutListener(this));
		externalToolBar.pack();
		Point externalToolBarSize = externalToolBar.getSize();
		CoolItem externalBarItem = new CoolItem(coolBar, 0);
		externalBarItem.setControl(externalToolBar);
		externalBarItem.setPreferredSize(externalBarItem.computeSize(
				externalToolBarSize.x, externalToolBarSize.y));
		externalBarItem.setMinimumSize(externalToolBarSize);

		// indexZeroTool to indexTwoTool are always created, indexThreeTool only with an engine and
		// disabled while not reading; setMode selects and clears all four, so it relies on
		// indexThreeTool existing.
		ToolBar indexToolBar = new ToolBar(coolBar, 8388608);
		ToolItem indexItem1 = new ToolItem(indexToolBar, 16);
		indexItem1.setImage(GraphicsCache.getImage(xorDecode("")));
		indexItem1.setToolTipText(translate(xorDecode("")));
		indexItem1.addSelectionListener(new SetIndexZeroListener(this));
		indexZeroTool = indexItem1;
		ToolItem indexItem2 = new ToolItem(indexToolBar, 16);
		indexItem2.setImage(GraphicsCache.getImage(xorDecode("")));
		indexItem2.setToolTipText(translate(xorDecode("")));
		indexItem2.addSelectionListener(new SetIndexOneListener(this));
		indexOneTool = indexItem2;
		ToolItem indexItem3 = new ToolItem(indexToolBar, 16);
		indexItem3.setImage(GraphicsCache.getImage(xorDecode("")));
		indexItem3.setToolTipText(translate(xorDecode("")));
		indexItem3.addSelectionListener(new SetIndexTwoListener(this));
		indexTwoTool = indexItem3;
		if (!handleErrors) {
			if (engine != null) {
				ToolItem indexItem4 = new ToolItem(indexToolBar, 16);
				indexItem4.setImage(GraphicsCache.getImage(xorDecode("")));
				indexItem4.setToolTipText(translate(xorDecode("")));
				if (!engine.isReading()) {
					indexItem4.setEnabled(false);
				}
				indexItem4.addSelectionListener(new SetIndexThreeListener(this));
				indexThreeTool = indexItem4;
			}
			indexToolBar.pack();
			Point indexToolBarSize = indexToolBar.getSize();
			CoolItem indexBarItem = new CoolItem(coolBar, 0);
			indexBarItem.setControl(indexToolBar);
			indexBarItem.setPreferredSize(indexBarItem.computeSize(indexToolBarSize.x, indexToolBarSize.y));
			indexBarItem.setMinimumSize(indexToolBarSize);

			ToolBar actionToolBar = new ToolBar(coolBar, 8388608);
			ToolItem actionItem1 = new ToolItem(actionToolBar, 32);
			actionItem1.setImage(GraphicsCache.getImage(xorDecode("")));
			actionItem1.setToolTipText(translate(xorDecode("")));
			actionItem1.addSelectionListener(new ToggleInvertedListener(this));
			invertedTool = actionItem1;
			ToolItem actionItem2 = new ToolItem(actionToolBar, 8);
			actionItem2.setImage(GraphicsCache.getImage(xorDecode("")));
			actionItem2.setToolTipText(translate(xorDecode("")));
			actionItem2.addSelectionListener(new ComputeAndApplyListener(this));
			ToolItem actionItem3 = new ToolItem(actionToolBar, 8);
			actionItem3.setImage(GraphicsCache.getImage(xorDecode("")));
			actionItem3.setToolTipText(translate(xorDecode("")));
			actionItem3.addSelectionListener(new MapSearchListener(this));
			ToolItem actionItem4 = new ToolItem(actionToolBar, 8);
			actionItem4.setImage(GraphicsCache.getImage(xorDecode("")));
			actionItem4.setToolTipText(translate(xorDecode("")));
			actionItem4.addSelectionListener(new RouteDialogListener(this));
			ToolItem actionItem5 = new ToolItem(actionToolBar, 8);
			actionItem5.setImage(GraphicsCache.getImage(xorDecode("")));
			actionItem5.setToolTipText(translate(xorDecode("")));
			actionItem5.addSelectionListener(new AngleDialogListener(this));
			actionToolBar.pack();
			Point actionToolBarSize = actionToolBar.getSize();
			CoolItem actionBarItem = new CoolItem(coolBar, 0);
			actionBarItem.setControl(actionToolBar);
			actionBarItem.setPreferredSize(actionBarItem.computeSize(
					actionToolBarSize.x, actionToolBarSize.y));
			actionBarItem.setMinimumSize(actionToolBarSize);
			// a fresh tool bar for the licence buttons
			indexToolBar = new ToolBar(coolBar, 8388608);
		}

		// The licence bar gets launch and refresh tools only when unlicensed, then two more tools;
		// the bar and its cool item are kept in toolBar and coolItem for refreshToolBars.
		boolean licenseFlag = LicenseManager.isLicensed();
		boolean locked;
		if (!handleErrors) {
			if (!licenseFlag) {
				ToolItem launchItem = new ToolItem(indexToolBar, 8);
				launchItem.setImage(GraphicsCache.getImage(xorDecode("")));
				launchItem.setToolTipText(translate(xorDecode("")));
				launchItem.addSelectionListener(new LaunchSiteListener(this));
				launchSiteTool = launchItem;
				ToolItem refreshItemTool = new ToolItem(indexToolBar, 8);
				refreshItemTool.setImage(GraphicsCache.getImage(xorDecode("")));
				refreshItemTool.setToolTipText(translate(xorDecode("")));
				refreshItemTool.addSelectionListener(new RefreshListener(this));
				refreshTool = refreshItemTool;
			}
			ToolItem urlItem = new ToolItem(indexToolBar, 8);
			urlItem.setImage(GraphicsCache.getImage(xorDecode("")));
			urlItem.setToolTipText(translate(xorDecode("")));
			urlItem.addSelectionListener(new LaunchDecodedUrlListener(this));
			ToolItem infoItem = new ToolItem(indexToolBar, 8);
			infoItem.setImage(GraphicsCache.getImage(xorDecode("")));
			infoItem.setToolTipText(translate(xorDecode("")));
			infoItem.addSelectionListener(new OpenFileDialogListener(this));
			indexToolBar.pack();
			Point licenseToolBarSize = indexToolBar.getSize();
			CoolItem licenseBarItem = new CoolItem(coolBar, 0);
			licenseBarItem.setControl(indexToolBar);
			licenseBarItem.setPreferredSize(licenseBarItem.computeSize(
					licenseToolBarSize.x, licenseToolBarSize.y));
			licenseBarItem.setMinimumSize(licenseToolBarSize);
			toolBar = indexToolBar;
			coolItem = licenseBarItem;
			// licenseFlag now holds the trial state. Outside debug mode the extra tray bar is
			// built for trial or unlicensed use, and the cool bar is locked when
			// PlatformInfo.enabled is set.
			licenseFlag = LicenseManager.isTrial();
		}
		if (!licenseFlag) {
			locked = LicenseManager.isLicensed();
			if (!handleErrors) {
				if (!locked) {
					buildExtraToolBar();
				}
				locked = PlatformInfo.enabled;
			}
		} else {
			buildExtraToolBar();
			locked = PlatformInfo.enabled;
		}
		if (locked) {
			coolBar.setLocked(true);
		}
		// Only the debug branch bumps the shared counter that buildLayout checks after this method
		// returns.
		if (handleErrors) {
			Counters.count++;
		}
	}

	/**
	 * Adds a band with one check tool and records it in trayToggleTool; because it uses
	 * toolCoolBar directly, refreshToolBars can also call it after startup.
	 */
	void buildExtraToolBar() {
		ToolBar extraToolBar = new ToolBar(toolCoolBar, 8388608);
		ToolItem trayToggle = new ToolItem(extraToolBar, 32);
		trayToggle.setImage(GraphicsCache.getImage(xorDecode("")));
		trayToggle.setToolTipText(translate(xorDecode("")));
		trayToggleTool = trayToggle;
		trayToggle.addSelectionListener(new TrayToggleListener(this));
		extraToolBar.pack();
		Point toolBarSize = extraToolBar.getSize();
		CoolItem coolToolBar = new CoolItem(toolCoolBar, 0);
		coolToolBar.setControl(extraToolBar);
		coolToolBar.setPreferredSize(coolToolBar.computeSize(toolBarSize.x, toolBarSize.y));
		coolToolBar.setMinimumSize(toolBarSize);
	}

	/**
	 * Opens the licence input dialog, then updates the tool bars for whatever licence state it
	 * left.
	 */
	public void showLicenseDialog() {
		new InputDialog(shell, 67680).open();
		refreshToolBars();
	}

	/**
	 * Does nothing while unlicensed. Otherwise it disposes the launch and refresh tools, lays out
	 * the cool bar again, disables the licence menu item, and re-packs the licence bar; trial use
	 * then adds the extra bar once, guarded by trayToggleTool, and updates the track model.
	 */
	public void refreshToolBars() {
		if (!LicenseManager.isLicensed())
			return;
		launchSiteTool.dispose();
		refreshTool.dispose();
		toolCoolBar.layout();
		invokeFItem.setEnabled(false);
		ToolBar bar = toolBar;
		CoolItem item = coolItem;
		// Re-packing is needed because the bar's recorded size still includes the tools disposed
		// above.
		bar.pack();
		Point size = bar.getSize();
		item.setPreferredSize(item.computeSize(size.x, size.y));
		item.setMinimumSize(size);
		if (LicenseManager.isTrial()) {
			if (!debugMode) {
				if (trayToggleTool != null) {
					return;
				}
			}
			buildExtraToolBar();
			SettingsStore.getTrackModel().update(5);
		}
	}

	/**
	 * Adds a tray item showing the cached icon and a tooltip built from the prefetch progress
	 * start and end values; without a system tray it prints a message and returns. Each call
	 * creates another TrayItem and keeps only the newest in trayItem.
	 */
	void updateTrayIcon() {
		boolean handleErrors = debugMode;
		Image iconImage = GraphicsCache.getImage(xorDecode(""));
		Tray tray = display.getSystemTray();
		if (!handleErrors) {
			if (tray == null) {
				System.out.println(xorDecode(""));
				return;
			}
			trayItem = new TrayItem(tray, 0);
		}

		LongPair progress = PrefetchScheduler.estimateProgress();
		trayItem.setToolTipText(xorDecode("") + progress.start + ""
				+ progress.end + xorDecode(""));
		trayItem.setImage(iconImage);
	}

	void startTimer() {
		// timerExec runs the updater once on the UI thread, one second from now.
		ToolTipUpdater task = new ToolTipUpdater(this);
		display.timerExec(1000, task);
	}

	/**
	 * Selects one of four modes: the Mode menu items are set one by one, each index tool group is
	 * changed only when the target tool is not already selected, and the tracker is set up before
	 * mapView.setMode and currentMode receive the value.
	 */
	public void setMode(int mode) {
		boolean handleErrors = debugMode;
		GpsTracker engineLocal;

		switch (mode) {
			case 0:
				modeZeroItem.setSelection(true);
				modeOneItem.setSelection(false);
				modeTwoItem.setSelection(false);
				modeThreeItem.setSelection(false);
				if (!handleErrors && !indexZeroTool.getSelection()) {
					indexZeroTool.setSelection(true);
					indexOneTool.setSelection(false);
					indexTwoTool.setSelection(false);
					indexThreeTool.setSelection(false);
				}
				// For modes 0 to 2 a null engine ends the case early, skipping both the coordinate
				// overlay and the forwarding call; otherwise coordinates are hidden and forwarding
				// is turned off.
				engineLocal = engine;
				if (!handleErrors) {
					if (engineLocal == null) {
						break;
					}
					ScaleOverlay.setShowCoords(false);
					engineLocal = engine;
				}
				engineLocal.setForwarding(false);
				break;
			case 1:
				modeZeroItem.setSelection(false);
				modeOneItem.setSelection(true);
				modeTwoItem.setSelection(false);
				modeThreeItem.setSelection(false);
				if (!handleErrors && !indexOneTool.getSelection()) {
					indexZeroTool.setSelection(false);
					indexOneTool.setSelection(true);
					indexTwoTool.setSelection(false);
					indexThreeTool.setSelection(false);
				}
				engineLocal = engine;
				if (!handleErrors) {
					if (engineLocal == null) {
						break;
					}
					ScaleOverlay.setShowCoords(false);
					engineLocal = engine;
				}
				engineLocal.setForwarding(false);
				break;
			case 2:
				modeZeroItem.setSelection(false);
				modeOneItem.setSelection(false);
				modeTwoItem.setSelection(true);
				modeThreeItem.setSelection(false);
				if (!handleErrors && !indexTwoTool.getSelection()) {
					indexZeroTool.setSelection(false);
					indexOneTool.setSelection(false);
					indexThreeTool.setSelection(false);
					indexTwoTool.setSelection(true);
				}
				engineLocal = engine;
				if (!handleErrors) {
					if (engineLocal == null) {
						break;
					}
					ScaleOverlay.setShowCoords(false);
					engineLocal = engine;
				}
				engineLocal.setForwarding(false);
				break;
			// Mode 3 turns forwarding on and shows coordinates, then centers the overlay and map
			// service on the last fix when one exists and asks for a render; it requires a
			// non-null engine, and the menu item and tool that select it are only created when one
			// exists.
			case 3:
				modeZeroItem.setSelection(false);
				modeOneItem.setSelection(false);
				modeTwoItem.setSelection(false);
				modeThreeItem.setSelection(true);
				boolean selected = indexThreeTool.getSelection();
				if (!handleErrors) {
					if (!selected) {
						indexZeroTool.setSelection(false);
						indexOneTool.setSelection(false);
						indexTwoTool.setSelection(false);
						indexThreeTool.setSelection(true);
					}
					engine.setForwarding(true);
					selected = true;
				}
				ScaleOverlay.setShowCoords(selected);
				GeoVertex lastFix = engine.getCurrentFix();
				if (handleErrors || lastFix != null) {
					ScaleOverlay.setPosition(lastFix.getX(), lastFix.getY());
					GeoPoint targetPoint = new GeoPoint((float) lastFix.getX(), (float) lastFix.getY());
					// The latitude is shifted by a quarter turn before it is passed on: a value of
					// 0 gives PI/2, and 0.785 radians gives about 2.356.
					SettingsStore.getMapService().setPosition(targetPoint.getLongitudeRadians(),
							Math.PI / 2 + targetPoint.getLatitudeRadians());
				}
				SettingsStore.getMapService().scheduleRender();
				break;
			// Any other value only reaches mapView.setMode and currentMode below.
			default:
				break;
		}
		mapView.setMode(mode);
		currentMode = mode;
	}

	/**
	 * Keeps sidebarItem and mapView in line with the requested state, then shows the side view at
	 * its preferred height (hint -1) or collapses it (hint 0); the parent layout call applies the
	 * new hint. In debug mode the view is collapsed either way.
	 */
	public void setSidebarVisible(boolean visible) {
		boolean handleErrors = debugMode;
		sidebarItem.setSelection(visible);
		mapView.setNightMode(visible);
		if (!handleErrors && sidebarItem.getSelection()) {
			((GridData) sideView.getLayoutData()).heightHint = -1;
		} else {
			((GridData) sideView.getLayoutData()).heightHint = 0;
		}
		sideView.getParent().layout();
	}

	/**
	 * Hands the text to a label updater run on the UI thread with syncExec, so a caller on another
	 * thread waits until the update has run; showWarning and showError below work the same way
	 * with their own updater classes.
	 */
	public static void showMessage(String message) {
		TopLabelUpdater setter = new TopLabelUpdater(message);
		display.syncExec(setter);
	}

	public static void showWarning(String message) {
		BottomLabelUpdater setter = new BottomLabelUpdater(message);
		display.syncExec(setter);
	}

	public static void showError(String message) {
		StatusLabelUpdater setter = new StatusLabelUpdater(message);
		display.syncExec(setter);
	}

	/**
	 * Looks the key up in the bundle; a missing key returns the key itself, and with no bundle
	 * loaded the NullPointerException path returns text built from the key.
	 */
	public static String translate(String key) {
		try {
			return resourceBundle.getString(key);
		} catch (MissingResourceException e) {
			return key;
		} catch (NullPointerException e) {
			return "" + key + "";
		}
	}

	/**
	 * Formats the translated pattern with MessageFormat, so placeholders such as {0} are filled
	 * from parameters and a single quote must be doubled in the translated text to appear.
	 */
	static String formatMessage(String key, Object[] parameters) {
		try {
			return MessageFormat.format(translate(key), parameters);
		} catch (MissingResourceException e) {
			return key;
		} catch (NullPointerException e) {
			return "" + key + "";
		}
	}

	/**
	 * Writes the current map image to a chosen file: it asks for a path, rejects unsupported
	 * extensions, asks before replacing an existing file, then saves in the format chosen by
	 * imageFormatIndex. A cancelled dialog gives null or an empty path and ends the method.
	 */
	void openFile() {
		FileDialog fileDialog = new FileDialog(shell, 8192);
		fileDialog.setFilterExtensions(new String[] {xorDecode(""), xorDecode("")});
		fileDialog.setFilterNames(new String[] {xorDecode(""), xorDecode("")});
		String file = fileDialog.open();
		if (file == null || file.length() == 0)
			return;
		int format = imageFormatIndex(file);
		if (format == -1) {
			// The error names the text after the last dot, so map.gif reports gif and a name with
			// no dot reports the whole name.
			MessageBox messageBox = new MessageBoxMotherplanet(shell, 1);
			messageBox.setMessage(formatArg(
					translate(xorDecode("")),
					file.substring(file.lastIndexOf('.') + 1)));
			messageBox.open();
			return;
		}
		if (new File(file).exists()) {
			MessageBox messageBox = new MessageBoxMotherplanet(shell, 292);
			messageBox.setMessage(formatArg(
					translate(xorDecode("")), file));
			// A reply of 256 from the confirmation box ends without writing.
			if (messageBox.open() == 256) {
				return;
			}
		}
		ImageLoader loader = new ImageLoader();
		ImageData imageData = mapView.getMapImage().getImageData();
		// A system cursor is shown during the save and is reset and disposed in finally, even when
		// saving throws.
		Cursor cursor = new Cursor(display, 1);
		shell.setCursor(cursor);
		try {
			// The loader writes the single ImageData taken from the map canvas image.
			loader.data = new ImageData[] {imageData};
			loader.save(file, format);
		} catch (SWTException e) {
			showException(translate(xorDecode("")), file, e);
		} finally {
			shell.setCursor(null);
			cursor.dispose();
		}
	}

	/**
	 * Lets the user choose a printer, shows a preview of the map image for it, and disposes the
	 * Printer once the preview's open call returns; a cancelled dialog returns null and nothing is
	 * created.
	 */
	void printMap() {
		PrintDialog dialog = new PrintDialog(shell, 0);
		PrinterData printerData = dialog.open();
		if (printerData == null)
			return;
		Printer printer = new Printer(printerData);
		PrintPreviewDialog printPreview = new PrintPreviewDialog(shell,
				65536, printer, mapView.getMapImage());
		printPreview.open();
		printer.dispose();
	}

	// Maps a file extension to an SWT image format (0 = BMP, 4 = JPEG), or -1 if unsupported.
	static int imageFormatIndex(String filename) {
		// Takes the text after the last dot. Outside debug mode a match with the first decoded
		// extension sets index 1 and returns 0, a match with either of the other two returns 4,
		// and anything else returns -1; in debug mode the first test alone decides, giving 1 or 0.
		boolean handleErrors = debugMode;
		String extension = filename.substring(filename.lastIndexOf('.') + 1);
		int index = extension.equalsIgnoreCase(xorDecode("")) ? 1 : 0;
		if (!handleErrors) {
			if (index != 0) {
				return 0;
			}
			if (!extension.equalsIgnoreCase(xorDecode(""))
					&& !extension.equalsIgnoreCase(xorDecode(""))) {
				return -1;
			}
			index = 4;
		}
		return index;
	}

	static String formatArgs(String pattern, Object[] arguments) {
		// A new MessageFormat is built per call; apostrophes in the pattern quote text, and {0},
		// {1} take the arguments in order.
		MessageFormat formatter = new MessageFormat(pattern);
		return formatter.format(arguments);
	}

	static String formatArg(String pattern, Object argument) {
		// Single-argument form: the value fills {0}.
		MessageFormat formatter = new MessageFormat(pattern);
		return formatter.format(new Object[] {argument});
	}

	/**
	 * Builds the message from a translated two-argument pattern filled with arg1 and arg2, then
	 * the exception message, plus the wrapped cause when the SWTException carries one.
	 */
	void showException(String arg1, String arg2, SWTException e) {
		MessageBox messageBox = new MessageBoxMotherplanet(shell, 1);
		String description = formatArgs(
				translate(xorDecode("")),
				new String[] {arg1, arg2});
		String exceptionMessage = e.getMessage();
		if (e.throwable != null) {
			exceptionMessage = exceptionMessage + xorDecode("") + e.throwable.toString();
		}
		messageBox.setMessage(description + exceptionMessage);
		messageBox.open();
	}

	/**
	 * Shows or hides all layers and maps together. Showing sets the five bits 0x10000, 0x20000,
	 * 0x40000, 0x80000 and 0x800000, which OR to 0x8F0000, checks the four flag items and every
	 * map item and makes each map visible; hiding clears the same bits and does the reverse,
	 * keeping any other bits of menuFlags.
	 */
	void setMapsVisible(boolean visible) {
		boolean handleErrors = debugMode;
		if (!handleErrors) {
			if (visible) {
				menuFlags |= 0x20000;
				menuFlags |= 0x40000;
				menuFlags |= 0x10000;
				menuFlags |= 0x80000;
				menuFlags |= 0x800000;
				flagExtendedItem.setSelection(true);
				flagMediumItem.setSelection(true);
				flagLargeItem.setSelection(true);
				flagHugeItem.setSelection(true);
				Enumeration items = viewMapItems.keys();
				while (items.hasMoreElements()) {
					LocationMap locationMap = (LocationMap) items.nextElement();
					((MenuItem) viewMapItems.get(locationMap)).setSelection(true);
					locationMap.setVisible(true);
				}
				// Passing menuFlags to updateMenuFlags ORs the mask with itself, leaving it
				// unchanged; the call is what pushes the mask to mapView.
				updateMenuFlags(menuFlags, true);
				return;
			}
			menuFlags &= ~0x20000;
			menuFlags &= ~0x40000;
			menuFlags &= ~0x10000;
			menuFlags &= ~0x80000;
			menuFlags &= ~0x800000;
		} else {
			menuFlags = visible ? 1 : 0;
		}
		flagExtendedItem.setSelection(false);
		flagMediumItem.setSelection(false);
		flagLargeItem.setSelection(false);
		flagHugeItem.setSelection(false);
		Enumeration items = viewMapItems.keys();
		while (items.hasMoreElements()) {
			LocationMap locationMap = (LocationMap) items.nextElement();
			((MenuItem) viewMapItems.get(locationMap)).setSelection(false);
			locationMap.setVisible(false);
			if (handleErrors)
				return;
		}
		updateMenuFlags(menuFlags, true);
	}

	/**
	 * Same five-bit change and flag item update as setMapsVisible, but the per-map items and map
	 * visibility are left alone.
	 */
	void setGridVisible(boolean visible) {
		boolean handleErrors = debugMode;
		if (!handleErrors) {
			if (visible) {
				menuFlags |= 0x20000;
				menuFlags |= 0x40000;
				menuFlags |= 0x10000;
				menuFlags |= 0x80000;
				menuFlags |= 0x800000;
				flagExtendedItem.setSelection(true);
				flagMediumItem.setSelection(true);
				flagLargeItem.setSelection(true);
				flagHugeItem.setSelection(true);
				updateMenuFlags(menuFlags, true);
				return;
			}
			menuFlags &= ~0x20000;
			menuFlags &= ~0x40000;
			menuFlags &= ~0x10000;
			menuFlags &= ~0x80000;
			menuFlags &= ~0x800000;
		} else {
			menuFlags = visible ? 1 : 0;
		}
		flagExtendedItem.setSelection(false);
		flagMediumItem.setSelection(false);
		flagLargeItem.setSelection(false);
		flagHugeItem.setSelection(false);
		updateMenuFlags(menuFlags, true);
	}

	/**
	 * Sets or clears the given bits, then pushes the whole mask rather than just the changed bits
	 * to mapView; a mask of 0x30000 with flag 0x20000 and state false becomes 0x10000. In debug
	 * mode the mask is replaced by 1 or 0.
	 */
	void updateMenuFlags(int flag, boolean state) {
		boolean handleErrors = debugMode;
		if (!handleErrors) {
			if (state) {
				menuFlags |= flag;
			} else {
				menuFlags &= ~flag;
			}
		} else {
			menuFlags = state ? 1 : 0;
		}
		mapView.setLayerVisible(menuFlags, true);
	}

	/**
	 * Adds and selects a tab for the map, records it in openMaps, and fills it with a multi-select
	 * GridCanvas backed by a LocationTableProvider; editable maps also get a popup menu with open
	 * and remove items. Calling it twice for the same map adds a second tab, and openMaps keeps
	 * only the newest.
	 */
	void openMapTab(LocationMap map) {
		CTabItem mapTab = new CTabItem(tabFolder, 0);
		mapTab.setText(map.getMapName());
		mapTab.setImage(GraphicsCache.getFileImage(map.getMapIcon()));
		tabFolder.setSelection(mapTab);
		openMaps.put(map, mapTab);
		GridCanvas canvas = new GridCanvas(tabFolder, 2048);
		mapTab.setControl(canvas);
		canvas.setBackground(colorEditorBackground);
		canvas.setModel(new LocationTableProvider(map, canvas));
		canvas.setColorProvider(listener);
		canvas.setMultiSelect(true);
		// This later background call is the one that stays, so the canvas shows
		// colorTabBackground.
		canvas.setBackground(colorTabBackground);
		System.out.println(xorDecode("") + map.getMapName());
		// Outside debug mode a map that is not editable returns here without a popup menu.
		if (!debugMode) {
			if (!map.isEditable()) {
				return;
			}
			System.out.println(xorDecode("") + map.getMapName());
		}
		Menu popupMenu = new Menu(shell, 8);
		MenuItem openItem = new MenuItem(popupMenu, 8);
		openItem.setText(xorDecode(""));
		openItem.addSelectionListener(new MapOpenListener(this, canvas, map));
		MenuItem removeItem = new MenuItem(popupMenu, 8);
		removeItem.setText(xorDecode(""));
		removeItem.addSelectionListener(new RemoveLocationItemListener(this, canvas, map));
		canvas.setMenu(popupMenu);
	}

	public void maximizeTabs() {
		// With no tabs the map side fills the splitter; otherwise both panes are shown again.
		if (tabFolder.getItemCount() == 0) {
			splitter.setMaximizedControl(mapArea);
			if (!debugMode) {
				return;
			}
		}
		splitter.setMaximizedControl(null);
	}

	public void maximizeMapsWhenSingle() {
		// Like maximizeTabs, but a single tab also lets the map side take the whole splitter.
		if (tabFolder.getItemCount() <= 1) {
			splitter.setMaximizedControl(mapArea);
			if (!debugMode) {
				return;
			}
		}
		splitter.setMaximizedControl(null);
	}

	public void setCoolBarVisible(boolean visible) {
		// A height hint of -1 lets the grid use the cool bar's preferred height and 0 collapses
		// it; the parent layout call applies the change. In debug mode the bar stays collapsed
		// either way.
		if (visible) {
			((GridData) toolCoolBar.getLayoutData()).heightHint = -1;
			if (debugMode) {
				((GridData) toolCoolBar.getLayoutData()).heightHint = 0;
			}
		} else {
			((GridData) toolCoolBar.getLayoutData()).heightHint = 0;
		}
		toolCoolBar.getParent().layout();
	}

	public void setStatusBarVisible(boolean visible) {
		// Same height hint technique as setCoolBarVisible, applied to the status bar row.
		if (visible) {
			((GridData) statusBar.getLayoutData()).heightHint = -1;
			if (debugMode) {
				((GridData) statusBar.getLayoutData()).heightHint = 0;
			}
		} else {
			((GridData) statusBar.getLayoutData()).heightHint = 0;
		}
		statusBar.getParent().layout();
	}

	public void setTabsMaximized(boolean maximized) {
		// true restores both split panes and false lets mapArea fill the splitter, hiding the tab
		// folder; in debug mode the map side is maximized either way.
		if (maximized) {
			splitter.setMaximizedControl(null);
			if (!debugMode) {
				return;
			}
		}
		splitter.setMaximizedControl(mapArea);
	}

	public void syncMenuItems() {
		// Reapplies the three View check items to the window in the order cool bar, status bar,
		// split panes.
		setCoolBarVisible(fileNewItem.getSelection());
		setStatusBarVisible(fileOpenItem.getSelection());
		setTabsMaximized(fileSaveItem.getSelection());
	}

	/**
	 * Creates a new item in a registry map at the center of the current view unless the icon edit
	 * dialog is already shown. For an 800x600 view the point is picked at 400,300; its latitude,
	 * longitude and the palette's selected index are joined into the text handed to newItem, and
	 * the new item opens in a fresh dialog.
	 */
	public void newMapFromLocation() {
		if (!IconLocationEditDialog.isShown()) {
			LocationMap locationMap = LocationRegistry.findMap(xorDecode(""));
			ViewController mapService = SettingsStore.getMapService();
			Point size = mapService.getSize();
			GeoPoint targetPoint = mapService.pickGeoPoint(size.x / 2, size.y / 2);
			String slotInfo = xorDecode("") + targetPoint.getLatitude() + ""
					+ targetPoint.getLongitude() + xorDecode("")
					+ PaletteWindow.getSelectedIndex() + "";
			new IconLocationEditDialog(shell, 0).openItem(locationMap.newItem(slotInfo), true);
		}
	}

	/**
	 * Same pattern as newMapFromLocation, guarded by LocationEditDialog being open, with the
	 * dialog's count and the red, green and blue parts of its color appended after the
	 * coordinates.
	 */
	public void newMapFromColor() {
		if (!LocationEditDialog.isOpen()) {
			LocationMap locationMap = LocationRegistry.findMap(xorDecode(""));
			ViewController mapService = SettingsStore.getMapService();
			Point size = mapService.getSize();
			GeoPoint targetPoint = mapService.pickGeoPoint(size.x / 2, size.y / 2);
			RGB color = LocationEditDialog.getColor();
			String slotInfo = xorDecode("") + targetPoint.getLatitude() + ""
					+ targetPoint.getLongitude() + "" + LocationEditDialog.getCount() + ""
					+ color.red + "" + color.green + "" + color.blue + "";
			new LocationEditDialog(shell, 0).show(locationMap.newItem(slotInfo), true);
		}
	}

	/**
	 * Static accessors let the listener classes, which hold an Explorer, reach private items;
	 * those created only under some conditions, such as startItem, stopItem, modeThreeItem,
	 * indexThreeTool and trayToggleTool, can come back null.
	 */
	static MenuItem getFileNewItem(Explorer explorer) {
		return explorer.fileNewItem;
	}

	static MenuItem getFileOpenItem(Explorer explorer) {
		return explorer.fileOpenItem;
	}

	static MenuItem getStartItem(Explorer explorer) {
		return explorer.startItem;
	}

	static MenuItem getStopItem(Explorer explorer) {
		return explorer.stopItem;
	}

	/**
	 * Returns mainShell, the window created in run, not the static shell that detachShell may have
	 * replaced.
	 */
	static Shell getShell(Explorer explorer) {
		return explorer.mainShell;
	}

	static MenuItem getModeZeroItem(Explorer explorer) {
		return explorer.modeZeroItem;
	}

	static MenuItem getModeOneItem(Explorer explorer) {
		return explorer.modeOneItem;
	}

	static MenuItem getModeTwoItem(Explorer explorer) {
		return explorer.modeTwoItem;
	}

	static MenuItem getSpeedLowItem(Explorer explorer) {
		return explorer.speedLowItem;
	}

	static ToolItem getSelectDefaultTool(Explorer explorer) {
		return explorer.selectDefaultTool;
	}

	static ToolItem getSelectHundredTool(Explorer explorer) {
		return explorer.selectHundredTool;
	}

	static ToolItem getSelectZeroTool(Explorer explorer) {
		return explorer.selectZeroTool;
	}

	static MenuItem getFileSaveItem(Explorer explorer) {
		return explorer.fileSaveItem;
	}

	static MenuItem getCountSettingsItem(Explorer explorer) {
		return explorer.countSettingsItem;
	}

	static MenuItem getSpeedHighItem(Explorer explorer) {
		return explorer.speedHighItem;
	}

	static MenuItem getSpeedMediumItem(Explorer explorer) {
		return explorer.speedMediumItem;
	}

	/**
	 * Returns sidebarItem.
	 */
	static MenuItem getCloseItem(Explorer explorer) {
		return explorer.sidebarItem;
	}

	static MenuItem getFlagExtendedItem(Explorer explorer) {
		return explorer.flagExtendedItem;
	}

	static MenuItem getFlagMediumItem(Explorer explorer) {
		return explorer.flagMediumItem;
	}

	static MenuItem getFlagLargeItem(Explorer explorer) {
		return explorer.flagLargeItem;
	}

	static MenuItem getFlagHugeItem(Explorer explorer) {
		return explorer.flagHugeItem;
	}

	static ToolItem getGridTool(Explorer explorer) {
		return explorer.gridTool;
	}

	static ToolItem getFirstMapTool(Explorer explorer) {
		return explorer.firstMapTool;
	}

	static MenuItem getLeftToRightItem(Explorer explorer) {
		return explorer.leftToRightItem;
	}

	static ToolItem getSecondMapTool(Explorer explorer) {
		return explorer.secondMapTool;
	}

	static ToolItem getThirdMapTool(Explorer explorer) {
		return explorer.thirdMapTool;
	}

	static ToolItem getFourthMapTool(Explorer explorer) {
		return explorer.fourthMapTool;
	}

	static ToolItem getTrayToggleTool(Explorer explorer) {
		return explorer.trayToggleTool;
	}

	/**
	 * The status labels and the splitter are static fields, so these accessors take no Explorer.
	 */
	static CLabel getStatusLeft() {
		return statusLeft;
	}

	static CLabel getStatusRight() {
		return statusRight;
	}

	static CLabel getStatusCenter() {
		return statusCenter;
	}

	static SplitPane getSplitter() {
		return splitter;
	}

	static MenuItem getRightToLeftItem(Explorer explorer) {
		return explorer.rightToLeftItem;
	}

	static MenuItem getLeftToRightDockedItem(Explorer explorer) {
		return explorer.leftToRightDockedItem;
	}

	static MenuItem getRightToLeftDockedItem(Explorer explorer) {
		return explorer.rightToLeftDockedItem;
	}

	static MenuItem getModeThreeItem(Explorer explorer) {
		return explorer.modeThreeItem;
	}

	static ToolItem getIndexThreeTool(Explorer explorer) {
		return explorer.indexThreeTool;
	}

	// Decodes an obfuscated string literal: each character is XORed with a rolling five-value key.
	private static String xorDecode(String s) {
		// Empty input returns at once because the do-while body would otherwise index an empty
		// array.
		if (s.isEmpty()) return s;
		char[] chars = s.toCharArray();
		int length = chars.length;
		int i = 0;
		do {
			int key;
			// The key cycles every five characters: index 0 uses 5, index 6 uses 127 because 6 mod
			// 5 is 1, and index 12 uses 57. XOR with the same key restores a character, so
			// applying the method twice returns its input.
			switch (i % 5) {
			case 0:
				key = 5;
				break;
			case 1:
				key = 127;
				break;
			case 2:
				key = 57;
				break;
			case 3:
				key = 1;
				break;
			default:
				key = 42;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		} while (i < length);
		return new String(chars);
	}
}
