package org.privalin.utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.Map;
import java.util.logging.Logger;

/**
 * Builds one shell command string, run through /bin/sh -c, so pipes and redirects are interpreted
 * by the shell.
 */
public class CommandLine {
	Logger log = Logger.getLogger("CommandLine");
	private static final String BIN_sh = "/bin/sh";
	private StringBuffer mCommandLine = new StringBuffer();
	private OutputStream mOutputStream = null;
	private String mErrorOut = null;
	/**
	 * Resolved executable paths are shared across instances; only successful lookups are cached.
	 */
	private static Map<String ,String> mCache = new Hashtable<String, String>();
	private String mOutput;

	public CommandLine() {
	}
	
	@Override
	public String toString() {
		return mCommandLine.toString();
	}

	public void addExec(final String pExecFile) {
		if (!mCache.containsKey(pExecFile))
		{
			String vCommandFile = null;
			// The empty prefix tries the name as given, relative to the working directory, first.
			String[] vPaths = {"", "/usr/bin/", "/bin/", "/sw/bin/", "/opt/local/bin/", "/usr/local/bin/"};
			for (String vPath : vPaths) {
				String vTest = vPath + pExecFile;
				if (new File(vTest).exists())
				{
					vCommandFile = vTest;
					break;
				}
			}
			if (vCommandFile == null)
			{
				log.warning("Cannot find command [" + pExecFile + "] in standard unix paths");
			} else
			{
				mCache.put(pExecFile, vCommandFile);
			}
		}
		
		mCommandLine.append(" ");
		// A command not found in those paths is left to the shell to look up.
		mCommandLine.append(mCache.containsKey(pExecFile) ? mCache.get(pExecFile) : pExecFile);		
	}
	
	/**
	 * Appended raw, so shell metacharacters in the parameter take effect.
	 */
	public void addParam(final String pParam) {
		mCommandLine.append(" ");
		mCommandLine.append(pParam);		
	}
	
	public void addParam(final File pFile) {
		// quote the path for the shell so that no character in it is interpreted
		String vFileName = "'" + pFile.getAbsolutePath().replace("'", "'\\''") + "'";
		mCommandLine.append(' ');
		mCommandLine.append(vFileName);
		if (pFile.isDirectory()) {
			mCommandLine.append(File.separatorChar);
		}
	}
	
	public void pipe() {
		mCommandLine.append(" | ");
	}

	public void redirect() {
		mCommandLine.append(" > " );
	}


	public void writeOutputTo(final OutputStream pOut) {
		mOutputStream = pOut;
	}
	
	public void run() throws IOException {
		log.finest("CommandLine : " + mCommandLine);
		Process p = 
			Runtime.getRuntime().exec(new String[]{BIN_sh, "-c", mCommandLine.toString()});
		// The error output is drained meanwhile, so a command that writes much of it never blocks.
		final Thread vErrors = drainErrors(p);
		if (mOutputStream != null)
		{
			InputStream is = p.getInputStream();
			int i ;
			// Copies stdout byte by byte until the process closes it, then closes the caller's
			// stream.
			while ( (i = is.read()) != -1) {
				mOutputStream .write(i);
			}
			mOutputStream.flush();
			mOutputStream.close();
		}else {
			mOutput = getStream(p.getInputStream());
		}
		try {
			vErrors.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * The caller owns and must drain and close the returned stream.
	 */
	public InputStream runAndStream() throws IOException {
		log.finest("CommandLine : " + mCommandLine);
		Process p = 
			Runtime.getRuntime().exec(new String[]{BIN_sh, "-c", mCommandLine.toString()});
		drainErrors(p);
		return p.getInputStream();
	}

	/**
	 * Reads the error output to its end in a thread of its own, into the error out.
	 */
	private Thread drainErrors(final Process p) {
		final Thread vThread = new Thread() {
			@Override
			public void run() {
				try {
					mErrorOut = getStream(p.getErrorStream());
				} catch (IOException e) {
					log.warning("Cannot read the error output: " + e);
				}
			}
		};
		vThread.start();
		return vThread;
	}

	/**
	 * Reads the stream until the process closes it.
	 */
	private String getStream(final InputStream pStream) throws IOException {
		return new String(pStream.readAllBytes());
	}

	public String getErrorOut() {
		return mErrorOut;
	}

	public String getStandardOut() {
		return mOutput;
	}


}
