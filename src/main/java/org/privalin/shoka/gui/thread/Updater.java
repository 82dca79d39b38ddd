/*
 * Forwards queued GUI commands from a background thread to the SWT display thread, one at a time,
 * until the display is disposed. A command stays at the head of the shared queue while it runs and
 * is removed on the next pass.
 */
package org.privalin.shoka.gui.thread;

import java.util.Queue;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.swt.widgets.Display;
import org.privalin.shoka.gui.AppWindow;
import org.privalin.shoka.gui.command.IGuiCommand;

public class Updater implements Runnable
{
	private static final Log log = LogFactory.getLog(Updater.class); 
	private final AppWindow mWindow;
	private final Display mDisplay;
	private final Queue<IGuiCommand> mQ;
	private final boolean mAsync;

	public Updater(final Display pDisplay,
					final AppWindow pWindow, 
					final Queue<IGuiCommand> pQ, final boolean pAsync)
	{
		mWindow = pWindow;
		mDisplay = pDisplay;
		mQ = pQ;
		mAsync = pAsync;
	}

	public void run()
	{
		try
		{
			IGuiCommand vCmd = null;
			while (!mDisplay.isDisposed())
			{
				synchronized (mQ)
				{
					if (vCmd != null)
					{
						mQ.remove();
						vCmd = null;
					}
					// wait releases the queue's lock until a producer notifies on it; after a
					// wakeup with nothing queued, peek returns null and the null check below skips
					// the pass.
					if (mQ.isEmpty()) mQ.wait();
					vCmd = mQ.peek();
				}
				if ((vCmd != null) && !mDisplay.isDisposed())
				{
					log.debug("executing "+vCmd);
					vCmd.setAppWindow(mWindow);
					if (mAsync) mDisplay.asyncExec(vCmd);// "non blocking"
					else mDisplay.syncExec(vCmd); // "blocking"
					// wakes up the UI thread
					mDisplay.asyncExec(null);
					log.debug("done "+vCmd);
				}
				Thread.sleep(100);
			}
		}
		catch (InterruptedException pE)
		{
			pE.printStackTrace();
		}
	}
}
