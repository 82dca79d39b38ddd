/*
 * Magnifier shown while ALT is held over a thumbnail. A small tool shell near the cursor shows the
 * document's full preview image, scrolled so the point under the mouse is centred, and the
 * thumbnail is told the matching rectangle to mark. The shell and the image are created lazily on
 * the first ALT move, and the image is kept until dispose. Moving without ALT hides the shell and
 * leaving the thumbnail disposes it. setThumbPosition must be called first, because calcPosition
 * divides by that rectangle's size.
 */
package org.privalin.shoka.gui.control.docs.thumb;

import java.io.File;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.events.MouseTrackListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.privalin.shoka.model.document.ShkDocument;

public class LivePreview implements MouseMoveListener, MouseTrackListener {


    private Shell hover = null;
    private final AbstractShkImage parent;
    private final ShkDocument doc;
    private Image image = null;
    private Rectangle thumbPosition;
    private ScrolledComposite composite;
    
    
    public LivePreview(final AbstractShkImage pParent, final ShkDocument pDoc) {
        parent = pParent;
        doc = pDoc;
    }
    
    public void mouseEnter(MouseEvent pEvent) {
    }

    public void mouseHover(MouseEvent pEvent) {
    }
    
    private Shell createHover() {
        final Shell vSh = new Shell(parent.getShell(), SWT.BORDER
                        | SWT.ON_TOP | SWT.TOOL | SWT.NO_BACKGROUND);
        vSh.setSize(200, 200);
        vSh.setText("preview");
        vSh.setLayout(new FillLayout());
        composite = new ScrolledComposite(vSh, SWT.BORDER | SWT.H_SCROLL  | SWT.V_SCROLL );
        composite.setAlwaysShowScrollBars(false);
        Composite vComp =  new Composite(composite, SWT.NONE);
        composite.setContent(vComp);
        // The image is the background of a composite sized to match it, so moving the
        // ScrolledComposite origin pans across the whole preview.
        vComp.setBackgroundImage(getImage());
        vComp.setSize(getImage().getBounds().width, getImage().getBounds().height);
        // The bars are hidden; the view is panned only through setOrigin in calcPosition.
        composite.getVerticalBar().setVisible(false);
        composite.getHorizontalBar().setVisible(false);
        return vSh;
    }

    
    private Image getImage() {
        if (image == null) {
            ImageLoader vLoader = new ImageLoader();
            final File vPreviewFile = doc.getPreviewFile();
            if (vPreviewFile.exists()) {
                vLoader.load(vPreviewFile.getAbsolutePath());
                // Only the first frame of the loaded file is used.
                image = new Image(parent.getShell().getDisplay(), vLoader.data[0]);
            } else {
                // A missing preview file gives a blank 2000 by 2000 image, so the offset
                // arithmetic still has bounds to work with.
                image = new Image(parent.getShell().getDisplay(),  2000, 2000);
            }
        }
        return image;
    }

    public void mouseExit(MouseEvent pEvent) {
        if (hover != null) {
            hover.dispose();
            hover = null;
            parent.redraw();
        }
    }

    public void mouseMove(MouseEvent pEvent) {
        // The modifier mask must equal ALT exactly, so ALT combined with Shift or Ctrl does not
        // open the preview.
        if ((pEvent.stateMask & SWT.MODIFIER_MASK) == SWT.ALT) {
            getHover().setLocation(parent.toDisplay(pEvent.x + 20, pEvent.y + 20));
            getHover().setVisible(true);
            calcPosition(pEvent);
        } else {
            if (hover != null) {
                hover.setVisible(false);
                parent.redraw();
            }
        }
    }
    /**
     * sposta la preview in base alla posizione del mouse sulla miniatura.
     */
    private void calcPosition(MouseEvent pEvent) {
        // Positions left of or above the thumbnail are clamped to its edge. Example: with
        // thumbPosition (10,10,100,150) and the mouse at (60,85), dx is 50, dy is 75 and px = py =
        // 50; with a 1000 by 1500 image and a 200 by 200 composite, the origin becomes (400, 650),
        // which centres the image's midpoint.
        int x = Math.max(pEvent.x, thumbPosition.x);
        int y = Math.max(pEvent.y, thumbPosition.y);
        int dx = x - thumbPosition.x;
        int dy = y - thumbPosition.y;
        int px = dx * 100 / thumbPosition.width;
        int py = dy * 100 / thumbPosition.height;
        int ox = image.getBounds().width * px/100  - composite.getBounds().width /2 ;
        int oy = image.getBounds().height * py/100 - composite.getBounds().height /2;
        
        composite.setOrigin(ox,oy);
        
        // The viewport scaled down to thumbnail size; in the example, w = 200*100/1000 = 20 and h
        // = 200*150/1500 = 20, giving the rectangle (50, 75, 20, 20) centred on the mouse.
        int w = (composite.getBounds().width *thumbPosition.width)/image.getBounds().width; 
        int h = (composite.getBounds().height *thumbPosition.height)/image.getBounds().height; 
        
        Rectangle vArea = new Rectangle(pEvent.x - w/2, pEvent.y - h/2, 
                        w, h);
        parent.setLivePreviewPosition(vArea );
    }

    /**
     * ritorna la hover, o la crea
     */
    private Shell getHover() {
        if (hover == null) {
            hover = createHover();
        }
        return this.hover;
    }

    public void dispose() {
        if (image != null) {
            image.dispose();
        }
        if (hover != null) {
            hover.dispose();
        }
        
    }

    public void setThumbPosition(Rectangle pThumbPosition) {
        this.thumbPosition = pThumbPosition;        
    }

    /**
     * True only while the shell exists and is visible; a hidden shell counts as off.
     */
    public boolean isOn() {
        if (hover == null) {
         return false;
        }
        if (hover.isVisible()) {
            return true;
        }
        return false;
    }
    
}
