package org.privalin.shoka;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes small PDFs for the tests: one line of Helvetica text a page.
 */
public final class TestPdf {

	private TestPdf() {
	}

	public static File write(File pFile, String... pPages) throws IOException {
		int n = pPages.length;
		List<String> vObjects = new ArrayList<String>();
		vObjects.add("<< /Type /Catalog /Pages 2 0 R >>");
		StringBuilder vKids = new StringBuilder();
		for (int i = 0; i < n; i++) {
			vKids.append(4 + 2 * i).append(" 0 R ");
		}
		vObjects.add("<< /Type /Pages /Kids [" + vKids + "] /Count " + n + " >>");
		vObjects.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>");
		for (int i = 0; i < n; i++) {
			vObjects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Resources << /Font << /F1 3 0 R >> >> /Contents "
					+ (5 + 2 * i) + " 0 R >>");
			String vStream = "BT /F1 24 Tf 72 700 Td (" + pPages[i] + ") Tj ET";
			vObjects.add("<< /Length " + vStream.length() + " >>\nstream\n" + vStream + "\nendstream");
		}
		ByteArrayOutputStream vOut = new ByteArrayOutputStream();
		vOut.write("%PDF-1.4\n".getBytes(StandardCharsets.ISO_8859_1));
		int[] vOffsets = new int[vObjects.size()];
		for (int i = 0; i < vObjects.size(); i++) {
			vOffsets[i] = vOut.size();
			vOut.write(((i + 1) + " 0 obj\n" + vObjects.get(i) + "\nendobj\n").getBytes(StandardCharsets.ISO_8859_1));
		}
		int vXref = vOut.size();
		StringBuilder vTail = new StringBuilder("xref\n0 " + (vObjects.size() + 1) + "\n0000000000 65535 f \n");
		for (int vOffset : vOffsets) {
			vTail.append(String.format("%010d 00000 n \n", vOffset));
		}
		vTail.append("trailer\n<< /Size " + (vObjects.size() + 1) + " /Root 1 0 R >>\nstartxref\n" + vXref + "\n%%EOF\n");
		vOut.write(vTail.toString().getBytes(StandardCharsets.ISO_8859_1));
		try (FileOutputStream vFile = new FileOutputStream(pFile)) {
			vOut.writeTo(vFile);
		}
		return pFile;
	}
}
