/*
 * Group heading canvas: a text title with a 3 pixel line beneath it, shading from dark grey into
 * the background colour. computeSize fills in the text position and the line rectangle that
 * paintControl draws, so the widget has to be sized before it paints. Its font and colour are
 * released from its own dispose listener.
 */
package org.privalin.shoka.gui.control.docs.thumb;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.privalin.shoka.gui.utils.FontManager;

/**
 * riga di separatore per i visualizzatori di documenti.
 * 
 */
public class ShkSeparator extends Canvas implements PaintListener, DisposeListener {
        protected static final int TEXT_OFFSET_X = 5;
        protected static final int LINE_WIDTH = 3;
        protected final String      mText;      // text to be written

        private final Color mFirstColor;

        protected final Font mFont;
        protected Rectangle         mRect;        // rectangle size

        protected Point             mTextPos;    // text position
        /**
         * costruttore.
         * 
         * @param parent
         *                el parent
         * @param pText
         *                testo del divisore
         */
        public ShkSeparator(final Composite parent, final String pText) {
                super(parent, SWT.NONE);
                this.mText = pText;
                // Takes the parent's background so the gradient fades into it.
                this.setBackground(getParent().getBackground());
                this.addPaintListener(this);
                this.addDisposeListener(this);
                this.mFont = new FontManager().getDefault(getDisplay(), 14);
                // Created here and released in widgetDisposed.
                this.mFirstColor = new Color(getDisplay(), 100, 100, 100);

        }

        @Override
        public Point computeSize(final int pHintX, final int pHintY,
                        final boolean pChanged) {
                // Hints are ignored: the width is the parent's whole client width and the height
                // is the text height plus the line. Example: text 17 pixels tall puts the line at
                // y 17, 3 pixels high, for a total height of 20.
                int width = this.getParent().getClientArea().width;
                int height = 0;
                // A temporary GC measures the text in this font and is disposed straight away.
                GC gc = new GC(getDisplay());
                gc.setFont(mFont);
                Point vPoint = gc.textExtent(this.mText);
                gc.dispose();
                mTextPos = new Point(TEXT_OFFSET_X, 0);
                height += vPoint.y;
                mRect = new Rectangle(0, height, width, LINE_WIDTH);
                height += LINE_WIDTH;
                return new Point(width, height);
        }

        /**
         * own dispose().
         * 
         */
        public void widgetDisposed(final DisposeEvent pE) {
                mFont.dispose();

                mFirstColor.dispose();

                super.dispose();

        }

        /**
         * disegna la linea sfumata e il testo del separatore.
         * 
         * @param pE
         *                .
         * 
         */
        public void paintControl(final PaintEvent pE) {
                pE.gc.setBackground(getBackground());
                pE.gc.setForeground(mFirstColor);
                // Horizontal gradient (the vertical flag is false) running from the grey
                // foreground at the left to the background at the right.
                pE.gc.fillGradientRectangle(mRect.x, mRect.y, mRect.width,
                                mRect.height, false);
                pE.gc.setForeground(getDisplay().getSystemColor(SWT.COLOR_BLACK));
                pE.gc.setFont(mFont);
                pE.gc.drawText(mText, mTextPos.x, mTextPos.y, true);
        }
}
