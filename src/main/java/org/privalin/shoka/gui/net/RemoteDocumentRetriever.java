/*
 * Downloads a remote document over a plain TCP connection into a temporary file while a progress
 * dialog shows the bytes received. retrieve runs this object's run method in a forked thread under
 * a ProgressMonitorDialog, then returns the file that run stored in the shared _file field, or
 * null on failure. run connects to the document's address and transfer port and copies bytes until
 * the sender closes the stream.
 */
package org.privalin.shoka.gui.net;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.SocketChannel;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.widgets.Shell;
import org.privalin.shoka.model.document.ShkRemoteDocument;

public class RemoteDocumentRetriever implements IRunnableWithProgress
{
	private static final Log log = LogFactory.getLog(RemoteDocumentRetriever.class);
	
	private final ShkRemoteDocument _doc;
	private final Shell _shell;
	/**
	 * Written by run on the worker thread and read by retrieve once the dialog returns; reset to
	 * null after an I/O failure.
	 */
	private File _file;

	public RemoteDocumentRetriever(final Shell pShell, final ShkRemoteDocument pDoc)
	{
		_shell = pShell;
		_doc = pDoc;
	}

	
	public File retrieve()
	{
		final ProgressMonitorDialog vDialog = new ProgressMonitorDialog(_shell);
		try
		{
			// Forked and not cancelable; a failed download returns null, never a partial file.
			vDialog.run(true, false, this);
		}
		catch (final InvocationTargetException e)
		{
			log.error("retrieve failed", e.getCause());
			return null;
		}
		catch (final InterruptedException e)
		{
			e.printStackTrace();
			return null;
		}
		log.info("retrieve ended");
		return _file;
	}

	public void run(final IProgressMonitor pMonitor) throws InvocationTargetException, InterruptedException
	{
		final InetAddress vAddress = _doc.getAddress();
		final int vPort = _doc.getTrasferPort();
		final long vLenght = _doc.getLenght();
		pMonitor.beginTask("Getting document " + _doc.getTitle(), (int) vLenght);
		try
		{
			Thread.sleep(500);
			_file = File.createTempFile("shoka","doc.pdf");
			try (final SocketChannel vOpen = SocketChannel.open(new InetSocketAddress(vAddress, vPort));
					final FileChannel vChannel = new FileOutputStream(
					_file)
					.getChannel())
			{
			System.out.println("Socket channel opened");
			System.out.println("File channel opened");
			// One 512 KiB buffer is reused: clear readies it for the socket read, and flip readies
			// the bytes just read for the file write.
			final ByteBuffer buf = ByteBuffer.allocate(1024*512);
			int count = 0;
			System.out.print("reading ");
			int vRead;
			do
			{
				buf.clear();
				vRead = vOpen.read(buf);
				pMonitor.worked(vRead);
				count+=vRead;
				
				pMonitor.subTask(count+"/"+vLenght+" bytes");
				Thread.sleep(10);
				buf.flip();
				vChannel.write(buf);
			}
			while (vRead != -1);
			System.out.println("\n read closing");
			}
			System.out.println("closed");
		}
		catch (final IOException e)
		{
			// The partial temp file is removed and the cause wrapped, which retrieve unwraps for
			// the log.
			if (_file != null) _file.delete();
			_file = null;
			throw new InvocationTargetException(e);
		}
	}
}
