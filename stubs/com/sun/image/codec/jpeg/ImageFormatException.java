/*
 * Stand-in for com.sun.image.codec.jpeg.ImageFormatException, the JDK 6 JPEG codec's
 * unchecked exception, which is gone since Java 7.
 */
package com.sun.image.codec.jpeg;

public class ImageFormatException extends RuntimeException {

	private static final long serialVersionUID = 1L;
}
