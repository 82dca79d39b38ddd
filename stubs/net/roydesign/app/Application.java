/*
 * Stand-in for net.roydesign.app.Application of the MRJ Adapter, the Mac application
 * adapter that no registry serves; ShokaApp only extends it.
 */
package net.roydesign.app;

public class Application {
}
