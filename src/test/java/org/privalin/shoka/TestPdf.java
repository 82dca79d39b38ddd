/*
 * Builds each PDF in memory as a list of object bodies numbered from 1, then writes the header,
 * the objects, a cross-reference table of their byte offsets and the trailer. writeEncrypted
 * derives the owner entry and a 5-byte file key with MD5 and RC4 and passes them to the shared
 * writer, which then encrypts each page's content stream with a key salted by its object number.
 */
package org.privalin.shoka;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Writes small PDFs for the tests: one line of Helvetica text a page, in the clear or encrypted
 * (40-bit RC4, empty user password).
 */
public final class TestPdf {

	private TestPdf() {
	}

	/**
	 * PAD fills passwords out to 32 bytes and enters the owner, user and key computations; ID is
	 * hashed into the key and written twice in the trailer.
	 */
	private static final byte[] PAD = bytes("28BF4E5E4E758A4164004E56FFFA01082E2E00B6D0683E802F0CA9FE6453697A");
	private static final byte[] ID = bytes("000102030405060708090A0B0C0D0E0F");

	public static File write(File pFile, String... pPages) throws IOException {
		return write(pFile, null, pPages, null);
	}

	public static File writeEncrypted(File pFile, String... pPages) throws IOException {
		try {
			// Owner entry: PAD encrypted with RC4, keyed by the first 5 bytes of the MD5 of the
			// padded owner password.
			byte[] vOwner = rc4(Arrays.copyOf(md5(pad("owner")), 5), PAD);
			MessageDigest vKey = MessageDigest.getInstance("MD5");
			vKey.update(PAD);
			vKey.update(vOwner);
			// These four bytes are /P -4 as a little-endian 32-bit integer, matching the
			// dictionary below.
			vKey.update(new byte[] { (byte) 0xFC, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF });
			vKey.update(ID);
			// Only the first 5 of the 16 digest bytes are kept, a 40-bit key.
			byte[] vFileKey = Arrays.copyOf(vKey.digest(), 5);
			return write(pFile, vFileKey, pPages, "<< /Filter /Standard /V 1 /R 2 /O <" + hex(vOwner) + "> /U <"
					+ hex(rc4(vFileKey, PAD)) + "> /P -4 >>");
		} catch (GeneralSecurityException e) {
			throw new IOException(e);
		}
	}

	private static File write(File pFile, byte[] pKey, String[] pPages, String pEncrypt) throws IOException {
		int n = pPages.length;
		List<String> vObjects = new ArrayList<String>();
		vObjects.add("<< /Type /Catalog /Pages 2 0 R >>");
		StringBuilder vKids = new StringBuilder();
		for (int i = 0; i < n; i++) {
			// Page i is object 4 + 2i and its content stream 5 + 2i, after catalog 1, pages 2 and
			// font 3; two pages give kids 4 0 R 6 0 R.
			vKids.append(4 + 2 * i).append(" 0 R ");
		}
		vObjects.add("<< /Type /Pages /Kids [" + vKids + "] /Count " + n + " >>");
		vObjects.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>");
		for (int i = 0; i < n; i++) {
			vObjects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Resources << /Font << /F1 3 0 R >> >> /Contents "
					+ (5 + 2 * i) + " 0 R >>");
			String vStream = "BT /F1 24 Tf 72 700 Td (" + pPages[i] + ") Tj ET";
			if (pKey != null) {
				vStream = new String(encrypt(pKey, 5 + 2 * i, vStream.getBytes(StandardCharsets.ISO_8859_1)),
						StandardCharsets.ISO_8859_1);
			}
			// Length counts characters, which equal bytes because ISO-8859-1 maps each byte to one
			// char and back.
			vObjects.add("<< /Length " + vStream.length() + " >>\nstream\n" + vStream + "\nendstream");
		}
		String vTrailer = "";
		if (pEncrypt != null) {
			vObjects.add(pEncrypt);
			// The encryption dictionary was just added last, so the list size is its object
			// number: 8 for two pages.
			vTrailer = "/Encrypt " + vObjects.size() + " 0 R /ID [<" + hex(ID) + "> <" + hex(ID) + ">] ";
		}
		ByteArrayOutputStream vOut = new ByteArrayOutputStream();
		vOut.write("%PDF-1.4\n".getBytes(StandardCharsets.ISO_8859_1));
		int[] vOffsets = new int[vObjects.size()];
		for (int i = 0; i < vObjects.size(); i++) {
			vOffsets[i] = vOut.size();
			vOut.write(((i + 1) + " 0 obj\n" + vObjects.get(i) + "\nendobj\n").getBytes(StandardCharsets.ISO_8859_1));
		}
		int vXref = vOut.size();
		// One entry more than the objects, for the free entry of object 0.
		StringBuilder vTail = new StringBuilder("xref\n0 " + (vObjects.size() + 1) + "\n0000000000 65535 f \n");
		for (int vOffset : vOffsets) {
			vTail.append(String.format("%010d 00000 n \n", vOffset));
		}
		vTail.append("trailer\n<< /Size " + (vObjects.size() + 1) + " /Root 1 0 R " + vTrailer + ">>\nstartxref\n" + vXref + "\n%%EOF\n");
		vOut.write(vTail.toString().getBytes(StandardCharsets.ISO_8859_1));
		try (FileOutputStream vFile = new FileOutputStream(pFile)) {
			vOut.writeTo(vFile);
		}
		return pFile;
	}

	/** Encrypts the stream of object pObject, generation 0, with the file key. */
	private static byte[] encrypt(byte[] pKey, int pObject, byte[] pData) throws IOException {
		try {
			// copyOf zero-fills the 5 extra bytes: 3 take the object number low byte first and the
			// last 2, the generation, stay 0, so object 5 gives 05 00 00 00 00.
			byte[] vSalted = Arrays.copyOf(pKey, pKey.length + 5);
			vSalted[pKey.length] = (byte) pObject;
			vSalted[pKey.length + 1] = (byte) (pObject >> 8);
			vSalted[pKey.length + 2] = (byte) (pObject >> 16);
			// Each object's key is the first 10 digest bytes, the file key length plus 5.
			return rc4(Arrays.copyOf(md5(vSalted), pKey.length + 5), pData);
		} catch (GeneralSecurityException e) {
			throw new IOException(e);
		}
	}

	private static byte[] pad(String pPassword) {
		byte[] vRet = Arrays.copyOf(pPassword.getBytes(StandardCharsets.ISO_8859_1), 32);
		// For "owner" the 5 password bytes are followed by the first 27 bytes of PAD; a password
		// over 32 characters makes this copy throw.
		System.arraycopy(PAD, 0, vRet, pPassword.length(), 32 - pPassword.length());
		return vRet;
	}

	private static byte[] md5(byte[] pData) throws GeneralSecurityException {
		return MessageDigest.getInstance("MD5").digest(pData);
	}

	private static byte[] rc4(byte[] pKey, byte[] pData) throws GeneralSecurityException {
		Cipher vCipher = Cipher.getInstance("ARCFOUR");
		vCipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(pKey, "ARCFOUR"));
		return vCipher.doFinal(pData);
	}

	private static byte[] bytes(String pHex) {
		byte[] vRet = new byte[pHex.length() / 2];
		for (int i = 0; i < vRet.length; i++) {
			vRet[i] = (byte) Integer.parseInt(pHex.substring(2 * i, 2 * i + 2), 16);
		}
		return vRet;
	}

	private static String hex(byte[] pBytes) {
		StringBuilder vRet = new StringBuilder();
		for (byte b : pBytes) {
			// Formatter adds 256 to a negative byte, so each byte gives exactly two digits, FF for
			// -1.
			vRet.append(String.format("%02X", b));
		}
		return vRet.toString();
	}
}
