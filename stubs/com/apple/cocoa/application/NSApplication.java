/*
 * Stand-in for com.apple.cocoa.application.NSApplication of the Mac's Cocoa Java bridge, which exists only on the Mac.
 * CocoaPlugin only holds a field of this type.
 */
package com.apple.cocoa.application;

public class NSApplication {
}
