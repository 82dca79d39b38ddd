/*
 * Keeps one static JFace image registry that maps the string keys below to PNG icons found next to
 * this class on the classpath, and hands the images out by key.
 */
package org.privalin.shoka.gui.control.docs.thumb;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;

public class ThumbIcons {
	public final static String IMG_REMOTE = "img_remote";
	public final static String IMG_REFRESH = "img_refresh";
	public final static String IMG_ENCRYPTED = "img_encrypted";
	public final static String IMG_NEW = "img_new";
	public static final String IMG_ALARM = "img_alarm";

	/**
	 * JFace's no-argument ImageRegistry binds to the current thread's display, so this class must
	 * first be touched on a thread that already has an SWT Display.
	 */
	private final static ImageRegistry IMAGE_REG = new ImageRegistry();
	static {
		IMAGE_REG.put(IMG_REMOTE, ImageDescriptor.createFromFile(ThumbIcons.class, "remote.png"));
		IMAGE_REG.put(IMG_REFRESH, ImageDescriptor.createFromFile(ThumbIcons.class, "refresh.png"));
		IMAGE_REG.put(IMG_ENCRYPTED, ImageDescriptor.createFromFile(ThumbIcons.class, "encrypted.png"));
		IMAGE_REG.put(IMG_NEW, ImageDescriptor.createFromFile(ThumbIcons.class, "new.png"));
		IMAGE_REG.put(IMG_ALARM, ImageDescriptor.createFromFile(ThumbIcons.class, "alarm.png"));
	}

	/**
	 * The registry builds each image from its descriptor on first request and keeps it after that;
	 * a key that was never registered gives null.
	 */
	public static Image getImage(String pName) {
		return IMAGE_REG.get(pName);
	}
}
