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
		mCommandLine.append(mCache.get(pExecFile));		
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
		// Reads only what is available at this moment, without waiting, so later error output may
		// be missed.
		mErrorOut = getStream(p.getErrorStream());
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
	}

	/**
	 * The caller owns and must drain and close the returned stream.
	 */
	public InputStream runAndStream() throws IOException {
		log.finest("CommandLine : " + mCommandLine);
		Process p = 
			Runtime.getRuntime().exec(new String[]{BIN_sh, "-c", mCommandLine.toString()});
		mErrorOut = getStream(p.getErrorStream());
		return p.getInputStream();
	}

	private String getStream(final InputStream errorStream) throws IOException {
		int l =errorStream.available();
		byte[] vRes = new byte[l];
		errorStream.read(vRes);
		return new String(vRes);
	}

	public String getErrorOut() {
		return mErrorOut;
	}

	public String getStandardOut() {
		return mOutput;
	}


}
