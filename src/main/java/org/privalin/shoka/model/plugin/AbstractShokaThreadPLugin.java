/*
 * Runs a plugin's periodic work on its own thread. start launches the thread at the chosen
 * priority. run wakes once a second and calls exec when more than the interval in milliseconds has
 * passed since the last call ended. stop sets a flag, waits up to 20 seconds, then interrupts the
 * thread, so start must have been called first.
 */
package org.privalin.shoka.model.plugin;

public abstract class AbstractShokaThreadPLugin implements ShokaPlugin, Runnable {

	private Thread _thread;
	private final int _interval;
	protected volatile boolean _stop = false;
	private final int _prio;

	public AbstractShokaThreadPLugin(int pInterval) {

		this(pInterval, Thread.NORM_PRIORITY);
	}

	public AbstractShokaThreadPLugin(int pInterval, int pPriority) {

		_interval = pInterval;
		_prio = pPriority;
	}

	@Override
	public final void start() {

		_thread = new Thread(this);
		_thread.setPriority(_prio);
		_thread.start();
	}

	@Override
	public final void stop() {

		_stop = true;
		try {
			_thread.join(20000);
		} catch (InterruptedException e) {
		}
		if (_thread.isAlive()) {
			_thread.interrupt();
		}
	}

	@Override
	public void run() {

		try {
			long vLast = System.currentTimeMillis();
			while (!_stop) {
				Thread.sleep(1000);
				// The check only happens once a second, so an interval of 5000 runs exec roughly
				// every 5 to 6 seconds.
				if (System.currentTimeMillis() - vLast > _interval) {
					exec();
					vLast = System.currentTimeMillis();
				}
			}
		} catch (InterruptedException x) {
			log.warn("Thread interrupted... not so good to see...");
		}
	}

	protected abstract void exec();
}
