/*
 * Serves one file over TCP. It binds a blocking server socket on the given port, takes the first
 * client that connects, and streams the file to it in 512 KiB chunks. It then closes the file, the
 * client and the server socket. Run it on its own thread, because run blocks until a client
 * arrives. Errors are only printed.
 */
package org.privalin.shoka.model.net;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;

public class SimpleFileSender implements Runnable {

	private final int _port;
	private final File _file;

	public SimpleFileSender(File pFile, int pPort) {

		_file = pFile;
		_port = pPort;
	}

	public void run() {

		try (ServerSocketChannel ssChannel = ServerSocketChannel.open()) {
			System.out.println("Creating serversocket");
			System.out.println("New serversocket");
			ssChannel.configureBlocking(true);
			ssChannel.socket().bind(new InetSocketAddress(_port));
			System.out.println("Binded");

			SocketChannel vAccept = null;

			// The channel is blocking, so accept waits for a client, and each pass first sleeps
			// one second.
			while (vAccept == null) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {

					e.printStackTrace();
				}
				vAccept = ssChannel.accept();
			}
			System.out.println("Accepted");
			ByteBuffer buf = ByteBuffer.allocateDirect(1024 * 512);

			// The client, the file and the server socket are closed however the sending ends.
			try (SocketChannel vClient = vAccept;
					FileChannel vChannel = new FileInputStream(_file).getChannel()) {
			int vRead = 0;
			System.out.println("Sending");

			do {
				buf.rewind();

				// At end of file read returns -1 with the position still 0, so flip yields an
				// empty buffer and the last write sends nothing.
				vRead = vChannel.read(buf);
				buf.flip();
				vClient.write(buf);

			} while (vRead != -1);
			}
			System.out.println("send closed");
		} catch (IOException e) {

			e.printStackTrace();
		}

	}

}
