/*
 * Stand-in for gnu.cajo.invoke.Remote of the cajo library, which no registry serves: wraps any
 * object so that its public methods can be called from another JVM by name, over java.rmi.
 */
package gnu.cajo.invoke;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.rmi.RemoteException;
import java.rmi.server.RMIServerSocketFactory;
import java.rmi.server.ServerNotActiveException;
import java.rmi.server.UnicastRemoteObject;

public class Remote extends UnicastRemoteObject implements RemoteInvoke {

	private static final long serialVersionUID = 1L;

	private static String serverHost = "0.0.0.0";
	private static int serverPort = 0;

	/** Serves on the configured interface only. */
	private static final RMIServerSocketFactory SERVER_SOCKETS = new RMIServerSocketFactory() {
		@Override
		public ServerSocket createServerSocket(int pPort) throws IOException {
			return new ServerSocket(pPort, 50, InetAddress.getByName(serverHost));
		}
	};

	private final transient Object item;

	public Remote(Object pItem) throws RemoteException {
		super(serverPort, null, SERVER_SOCKETS);
		item = pItem;
	}

	/**
	 * Sets the interface and port to serve on (0.0.0.0 and 0: all, any free port) and the address
	 * that peers are told to call back on.
	 */
	public static void config(String pServerHost, int pServerPort, String pClientHost, int pClientPort) {
		serverHost = pServerHost;
		serverPort = pServerPort;
		System.setProperty("java.rmi.server.hostname", pClientHost);
	}

	public static String getServerHost() {
		return serverHost;
	}

	public static int getServerPort() {
		return serverPort;
	}

	/**
	 * Inside a remote call, the host that made it; elsewhere null.
	 */
	public static String getClientHost() {
		try {
			return UnicastRemoteObject.getClientHost();
		} catch (ServerNotActiveException e) {
			return null;
		}
	}

	@Override
	public Object invoke(String pMethod, Object pArgs) throws Exception {
		Object[] vArgs = pArgs == null ? new Object[0] : pArgs instanceof Object[] ? (Object[]) pArgs : new Object[] { pArgs };
		for (Method m : item.getClass().getMethods()) {
			if (m.getName().equals(pMethod) && m.getParameterCount() == vArgs.length) {
				try {
					return m.invoke(item, vArgs);
				} catch (IllegalArgumentException e) {
					// argument types differ: try the next method of that name
				} catch (InvocationTargetException e) {
					throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
				}
			}
		}
		throw new NoSuchMethodException(pMethod);
	}
}
