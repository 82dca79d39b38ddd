/*
 * Boots the desktop client: it sets JVM properties, opens the SWT display and shell, and builds
 * the library from a generated configuration. It stops if another instance holds the library, and
 * otherwise wires the Controller and AppWindow together. Order matters: settings are loaded before
 * the library's listeners are attached, the updater threads start before the window opens, and
 * plugins are configured only once the window is showing. The shutdown hook is the one place shown
 * where settings and the library are saved, and the closing System.exit(0) triggers it.
 */
package org.privalin.shoka;

import gnu.cajo.invoke.NoSecurityManager;

import java.io.File;
import java.lang.reflect.InvocationTargetException;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tray;
import org.eclipse.swt.widgets.TrayItem;
import org.privalin.shoka.gui.AppWindow;
import org.privalin.shoka.gui.Controller;
import org.privalin.shoka.gui.GuiDocsListener;
import org.privalin.shoka.gui.control.docs.thumb.SwtUtil;
import org.privalin.shoka.gui.osx.ShokaApp;
import org.privalin.shoka.gui.thread.Updater;
import org.privalin.shoka.gui.utils.Registries;
import org.privalin.shoka.model.Shoka;
import org.privalin.shoka.model.host.ShkLocalHost;
import org.privalin.shoka.model.plugin.ShokaPlugin;
import org.privalin.shoka.util.DirectoryManager;
import org.privalin.utils.FileUtils;
import org.privalin.utils.os.IOsConfig;
import org.privalin.utils.os.OsConfigOsx;

public class Main {
	
	private static final Log LOG = LogFactory.getLog(Main.class);
	
	/**
	 * Shared by run, its shutdown hook and loadOrInitLibrary, so settings are read from and
	 * written to the same file.
	 */
	private final DirectoryManager mDirectoryManager = new DirectoryManager();

	public static void main(String[] args) {
		try {
			// All three calls share one try, so if installing the security manager is refused, the
			// two network properties are skipped as well.
			System.setSecurityManager(new NoSecurityManager());
			System.setProperty("java.rmi.server.disableHttp", "true");
			System.setProperty("java.net.preferIPv4Stack", "true");
		} catch (SecurityException x) {
			// I'll live
			// drop it
		}

		Main m = new Main();
		m.run();
	}

	private void run() {
		
		// The thread that creates the Display becomes the UI thread; the event loop below and the
		// plugin dialog must run on it.
		Display vDisplay = new Display();
		Registries.init(vDisplay);
		
		Shell vShell = new Shell(vDisplay);
		
		verifyTray(vDisplay);
		
		Configuration vConfig = ShokaConfigFactory.getBaseConfig();
		
		// Platform specific tasks
		platformInit(vConfig);
		
		// Load or init library
		final Shoka vShoka = loadOrInitLibrary(vConfig);
		
		// Verify that another Shoka process is not running
		onlyOneInstance(vShoka, vShell);

		
		final Controller vCtrl = new Controller(vShoka);
		final AppWindow vWindow = new AppWindow(vShell, vCtrl);
		
		// Shutdown hook
		Runtime.getRuntime().addShutdownHook(new Thread() {
			
			@Override
			public void run() {
				// Runs on the shutdown thread, including after the System.exit(0) that ends run;
				// an exit from onlyOneInstance happens before this hook is registered, so nothing
				// is saved then.
				LOG.info("Shutting down");
				vCtrl.saveSettings(mDirectoryManager.getSettingsFile());
				// Shoka stop before save!
				vShoka.stop();
				LOG.info("Stopped");
				vShoka.save();
				LOG.info("Saved");
				SwtUtil.dispose();
			}
		});

		// GUI prefs
		vCtrl.loadSettings(mDirectoryManager.getSettingsFile());
		
		// Now we can set the listener for change GUI
		vShoka.getLocal().addDocumentsListener(new GuiDocsListener(vCtrl));
		vShoka.addHostListener(vCtrl);
		
		// Threads for updating GUI
		startThreads(vDisplay, vCtrl, vWindow);
		
		// Open the app window
		vWindow.open();
		
		// Load plugins
		ProgressMonitorDialog pMon = new ProgressMonitorDialog(vShell);
		try {
			// fork=false runs the loop on the UI thread and cancelable=false offers no cancel; the
			// monitor's total equals the plugin count, so each worked(1) is one step, seven for
			// the base list.
			pMon.run(false, false, new IRunnableWithProgress() {
				
				@Override
				public void run(IProgressMonitor pMonitor) throws InvocationTargetException, InterruptedException {
					pMonitor.beginTask("Loading plugins", vShoka.getPlugins().size());
					for (ShokaPlugin p : vShoka.getPlugins()) {
						pMonitor.subTask(p.getClass().getName());
						LOG.info("configuring plugin [" + p + "] with shoka [" + vShoka + "]");
						// A plugin that fails is logged and left out; the others still start.
						try {
							p.configure(vConfig, vShoka);
							p.start();
						} catch (RuntimeException e) {
							LOG.error("plugin [" + p + "] not started", e);
						}
						// The pause follows every plugin, started or not, so seven plugins keep
						// the dialog up for at least 0.7 seconds.
						Thread.sleep(100);
						pMonitor.worked(1);
					}
				}
			});
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		// Application Loop
		try {
			// JFace clears the window's shell when it closes, which ends the loop; sleep waits for
			// the next event when the queue is empty.
			while (vWindow.getShell() != null) {
				if (!vDisplay.readAndDispatch()) {
					vDisplay.sleep();
				}
			}
		} catch (SWTException x) {
			// Shell destroy after check
			x.printStackTrace();
		}
		
		SwtUtil.dispose();
		LOG.info("simple exit");
		// Exiting runs the shutdown hook above, which saves settings, then stops and saves the
		// library.
		System.exit(0);
	}

	/**
	 * One Updater gets the controller's priority queue, the other its background queue with the
	 * last flag true; as daemons they never keep the JVM alive, and the priorities are only
	 * scheduling hints.
	 */
	private void startThreads(Display pDisplay, Controller pCtrl, AppWindow pWindow) {
		// Threads
		Thread t1 = new Thread(new Updater(pDisplay, pWindow, pCtrl.getQPrio(), false));
		Thread t2 = new Thread(new Updater(pDisplay, pWindow, pCtrl.getQBack(), true));
		t1.setName("GUI Updater prio");
		t2.setName("GUI Updater back");
		t1.setPriority(Thread.MAX_PRIORITY);
		t2.setPriority(Thread.MIN_PRIORITY);
		t1.setDaemon(true);
		t2.setDaemon(true);
		t1.start();
		t2.start();
	}

	private void onlyOneInstance(Shoka pShoka, Shell pShell) {
		// Exits with -1 before the controller, window or shutdown hook exist, so nothing is saved;
		// the display is disposed right after the error box closes.
		if (!pShoka.getLocal().canStart()) {
			MessageDialog.openError(pShell, "Error", "Another Shoka process is open. Please, close it first.");
			pShell.getDisplay().dispose();
			System.exit(-1);
		}
	}

	private void verifyTray(Display pDisplay) {
		
		Tray vTray = pDisplay.getSystemTray();

		// A platform without a system tray only logs, and startup carries on without a tray icon.
		if (vTray == null) {
			LOG.error("no tray, damn!");
		} else {
			TrayItem vItem = new TrayItem(vTray, SWT.NONE);
			// The image path is resolved relative to this class's package.
			vItem.setImage(ImageDescriptor.createFromFile(this.getClass(), "gui/action/add.png").createImage());
		}
	}

	private void platformInit(Configuration pConfig) {
		
		IOsConfig vConfig = IOsConfig.Factory.newInstance();
		// Only the Mac OS X configuration gets the ShokaApp integration; other platforms skip this
		// step.
		if (vConfig instanceof OsConfigOsx) { 
			new ShokaApp(pConfig);
		}
	}

	private Shoka loadOrInitLibrary(Configuration pConfig) {
		
		Shoka vRet = new Shoka(pConfig);
		vRet.load();
		
		ShkLocalHost vLocal = vRet.getLocal();
		
		// A missing import set means the library does not have it yet: the set is created and
		// FileUtils.moveFiles is called from the document directory to the incoming directory.
		if (vLocal.getDocumentSet(Controller.IMPORT_SET) == null) {
			vLocal.createDocumentSet(Controller.IMPORT_SET);
			FileUtils.moveFiles(new File(mDirectoryManager.getDocumentDir()), new File(mDirectoryManager.getIncomingDir()));
		}
		
		return vRet;
	}
	
}
