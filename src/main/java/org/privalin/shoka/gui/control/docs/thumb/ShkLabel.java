/*
 * A single line of text placed by hand on a GC. Its size is measured once in the constructor with
 * the given font, its position is set directly or just below another label, and draw shortens the
 * text to a width only when a width above zero has been set.
 */
package org.privalin.shoka.gui.control.docs.thumb;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.privalin.utils.FontUtils;

public class ShkLabel {

        private Point mPosition;
        private Point mExtent;
        private final Font mFont;
        private final String mText;
        private int mConstrictedWidth;

        public ShkLabel(final GC gc, final Font pFont, final String pText) {
                super();
                mFont = pFont;
                // Null text is stored as an empty string, so measuring and drawing always have a
                // string to work on.
                mText = (pText != null ? pText : "");
                gc.setFont(pFont);
                mExtent = gc.textExtent(mText);
        }

        public void setConstrictedWidth(final int pConstrictedWidth) {
                mConstrictedWidth = pConstrictedWidth;
        }

        public int getHeight() {
                return mExtent.y;
        }

        public void setPosition(final int pX, final int pY) {
                mPosition = new Point(pX, pY);

        }

        public boolean isInside(final Point pComputedSize) {
                return true;
        }

        public void draw(final GC pGc) {
                pGc.setFont(mFont);
                pGc.setAntialias(SWT.ON);
                String s = mText;
                // Zero, the default, means no limit, and the full text is drawn.
                if(mConstrictedWidth > 0){
                        s = FontUtils.reduceTextTo(pGc, mText, mConstrictedWidth);
                }
                pGc.drawText(s, mPosition.x, mPosition.y, true);

        }

        /**
         * Same x as the other label and one text height lower; the other label must already have a
         * position.
         */
        public void setPositionUnder(final ShkLabel pOtherLabel) {
                int x = pOtherLabel.mPosition.x;
                int y = pOtherLabel.mPosition.y + pOtherLabel.mExtent.y ;
                mPosition = new Point(x,y);

        }

}
