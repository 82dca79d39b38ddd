/*
 * Stand-in for com.apple.cocoa.foundation.NSDictionary of the Mac's Cocoa Java bridge, which exists only on the Mac.
 * CocoaPlugin passes an empty one as the options of an encoding.
 */
package com.apple.cocoa.foundation;

public class NSDictionary {
}
