/*
 * Each test builds a shell line from exec and param parts and runs it. The first checks that
 * output printed after a 0.3 s pause is still read; the second writes 300000 bytes to standard
 * error while standard output is copied to a stream, and the 20 s timeout fails a run that blocks.
 */
package org.privalin.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;

import org.junit.Test;

/**
 * The command line the Mac start runs: its output is read to the end.
 */
public class CommandLineTest {

	@Test
	public void standardOutIsReadToTheEnd() throws Exception {
		CommandLine vLine = new CommandLine();
		vLine.addExec("sleep");
		// The semicolon ends the sleep command, so the parts run as one shell line.
		vLine.addParam("0.3;");
		vLine.addExec("printf");
		vLine.addParam("done");
		vLine.run();
		assertEquals("done", vLine.getStandardOut());
	}

	@Test(timeout = 20000)
	public void muchErrorOutputDoesNotBlockTheCopy() throws Exception {
		CommandLine vLine = new CommandLine();
		vLine.addExec("head");
		vLine.addParam("-c 300000 /dev/zero >&2;");
		vLine.addExec("true");
		ByteArrayOutputStream vOut = new ByteArrayOutputStream();
		vLine.writeOutputTo(vOut);
		vLine.run();
		assertTrue(vLine.getErrorOut().length() >= 300000);
	}
}
