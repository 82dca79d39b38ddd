/*
 * Manual check of the download path: a sender thread serves a local PDF on a fixed port, then
 * RemoteDocumentRetriever fetches it using a document whose port, address, length and title all
 * point at that sender.
 */
package org.privalin.shoka.gui.net;

import java.io.File;
import java.net.InetAddress;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.privalin.shoka.model.document.ShkRemoteDocument;
import org.privalin.shoka.model.net.SimpleFileSender;

public class TestRemoteDoc
{
	static final int port = 1236;

	public static void main(final String[] args) throws Exception
	{
		final Display vDisplay = new Display();
		final Shell vShell = new Shell(vDisplay);
		vShell.setText("test");
		vShell.open();

		// The sender is only a Runnable here and serves nothing until vThread.start below.
		final Runnable fileSender = new SimpleFileSender(new File("/tmp/a.pdf"),port);
		System.out.println("--1--");
		final Thread vThread = new Thread(fileSender);
		System.out.println("--1.1--");
		final InetAddress vLocalHost = InetAddress.getLocalHost();
		System.out.println("--3--");
		// Anonymous subclass overriding port, length, address and title so the retriever talks to the local
		// sender.
		ShkRemoteDocument doc = new ShkRemoteDocument("10", null) 
		{

		    @Override
		    public int getTrasferPort()
		    {
		        return port;
		    }
		    
		    @Override
		    public long getLenght()
		    {
		    	return new File("/tmp/a.pdf").length();
		    }

		    @Override
		    public InetAddress getAddress()
		    {
		    	return vLocalHost;
		    }

		    @Override
		    public String getTitle()
		    {
		    	return "a.pdf";
		    }
		    
		    
		};
		System.out.println("--4--");
		vThread.start();
		System.out.println("--2--");
		RemoteDocumentRetriever vRemoteDocumentRetriever = new RemoteDocumentRetriever(vShell, doc);
		File vRetrieve = vRemoteDocumentRetriever.retrieve();
		System.out.println("--5--");
		// The downloaded copy is a temp file, so deleteOnExit removes it when the JVM ends.
		vRetrieve.deleteOnExit();
		
	}
}
