/*
 * Stand-in for gnu.cajo.utils.Multicast of the cajo library, which no registry serves:
 * announces a remote reference to an object by UDP multicast, and listens for the
 * announcements of others. It sends and listens on the network interface that holds the
 * address peers call back on (java.rmi.server.hostname, set by Remote.config).
 */
package gnu.cajo.utils;

import gnu.cajo.invoke.Remote;
import gnu.cajo.invoke.RemoteInvoke;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.NetworkInterface;
import java.rmi.server.RemoteObject;

public class Multicast {

	private static final String GROUP = "239.255.116.11";
	private static final int PORT = 11611;

	/** The announced remote reference, in a Multicast handed to a listener. */
	public RemoteInvoke item;

	private Object announced;

	public void announce(Object pItem, int pTtl) throws IOException {
		if (announced != pItem) {
			item = pItem instanceof RemoteInvoke ? (RemoteInvoke) pItem : new Remote(pItem);
			announced = pItem;
		}
		ByteArrayOutputStream vBytes = new ByteArrayOutputStream();
		try (ObjectOutputStream vOut = new ObjectOutputStream(vBytes)) {
			vOut.writeObject(item instanceof Remote ? RemoteObject.toStub((Remote) item) : item);
		}
		try (MulticastSocket vSocket = new MulticastSocket()) {
			vSocket.setNetworkInterface(getInterface());
			vSocket.setTimeToLive(pTtl);
			vSocket.send(new DatagramPacket(vBytes.toByteArray(), vBytes.size(), InetAddress.getByName(GROUP), PORT));
		}
	}

	/**
	 * Calls pCallback.multicast(Multicast) on a background thread for each announcement received.
	 */
	public void listen(final Object pCallback) {
		Thread vThread = new Thread("Multicast listener") {
			@Override
			public void run() {
				try (MulticastSocket vSocket = new MulticastSocket(PORT)) {
					vSocket.joinGroup(new InetSocketAddress(InetAddress.getByName(GROUP), PORT), getInterface());
					DatagramPacket vPacket = new DatagramPacket(new byte[8192], 8192);
					while (true) {
						vSocket.receive(vPacket);
						try (ObjectInputStream vIn = new ObjectInputStream(
								new ByteArrayInputStream(vPacket.getData(), 0, vPacket.getLength()))) {
							Multicast vReceived = new Multicast();
							vReceived.item = (RemoteInvoke) vIn.readObject();
							pCallback.getClass().getMethod("multicast", Multicast.class).invoke(pCallback, vReceived);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		};
		vThread.setDaemon(true);
		vThread.start();
	}

	private static NetworkInterface getInterface() throws IOException {
		String vHost = System.getProperty("java.rmi.server.hostname", InetAddress.getLocalHost().getHostAddress());
		return NetworkInterface.getByInetAddress(InetAddress.getByName(vHost));
	}
}
