/*
 * Stand-in for com.apple.cocoa.foundation.NSData of the Mac's Cocoa Java bridge, which exists only on the Mac.
 * A block of bytes.
 */
package com.apple.cocoa.foundation;

import java.util.Arrays;

public class NSData {

	private final byte[] data;

	public NSData(byte[] pData) {
		data = pData;
	}

	public int length() {
		return data.length;
	}

	public byte[] bytes(int pOffset, int pLength) {
		return Arrays.copyOfRange(data, pOffset, pOffset + pLength);
	}
}
