/*
 * Lays out and paints one document thumbnail for the icon view: an image area scaled from 200
 * pixels, followed by a box with the title and date when the scale is at least 0.7. computeSize
 * first sets mThumbPosition; calculateLabels then places the labels from it and sets mLabelsBox;
 * and the final size adds margins, image height, spacing and label-box height. The paint hooks add
 * a rounded selection highlight, and the control's data is set to the document so that hover
 * handlers can read it.
 */
package org.privalin.shoka.gui.control.docs.thumb.icon;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DropTargetListener;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.privalin.shoka.gui.control.dnd.DocumentSourceListener;
import org.privalin.shoka.gui.control.docs.thumb.AbstractShkImage;
import org.privalin.shoka.gui.control.docs.thumb.ShkLabel;
import org.privalin.shoka.gui.control.docs.thumb.SwtUtil;
import org.privalin.shoka.gui.utils.Registries;
import org.privalin.shoka.gui.utils.ThumbsRepository;
import org.privalin.shoka.model.document.ShkDocument;
import org.privalin.utils.HumanDate;

/**
 * The Icon Thumb
 */
public class ShkIcon extends AbstractShkImage {

	private static final Log LOG = LogFactory.getLog(ShkIcon.class);


	/**
	 * Construct th thumb
	 * @param pPageComponent parent component (the viewer)
	 * @param pDoc document.
	 * @param pDragSource source drag.
	 * @param pDropListener target drop.
	 * @param pThRepo thumb repository.
	 */
	public ShkIcon(Composite pPageComponent, ShkDocument pDoc, DocumentSourceListener pDragSource, DropTargetListener pDropListener, ThumbsRepository pThRepo) {
		super(pPageComponent, pDoc, pDragSource, pDropListener, pThRepo);
		// Hint reads the document back from the control's data to build its popup.
		setData(pDoc);
	}

	/* (non-Javadoc)
	 * @see org.eclipse.swt.widgets.Control#computeSize(int, int, boolean)
	 */
	@Override
	public Point computeSize(int pHintX, int pHintY, boolean pChanged) {
		// The cached size is reused unless the caller signals a change, so layout passes stay
		// cheap.
		if(!pChanged && mComputedSize != null) return mComputedSize;  //non faccio nulla
		long vStart = System.currentTimeMillis();
		// At a scale of 0.5, for example, no labels are built and the label box contributes zero
		// height.
		mDrawLabels = mScale >= 0.7;
		mTextDate = new HumanDate(mDoc.getDate()).toString();
		mLabels.clear();
        GC vGc = SwtUtil.getGc(getDisplay());
		/*
		 15 +---------+
		    |  thumb  |
		 10 ---------+  
		    |  text1  | 
		    |  text2  |
		 7  +---------+
		20  +- padding
		 */	
		int imgWidth = (int) (200 * mScale);  
		// A positive ratio shrinks one side to keep the image's aspect. At scale 1 a ratio of 2
		// gives 200x100, and a ratio of 0.5 gives 100x200. A ratio of 1, zero or a negative ratio
		// keeps the square.
		int imgHeight = (int) (200 * mScale);  
		float vRatio = getDoc().getRatio();
		if(vRatio>0) { // image  not like a square respect the ratio
			if(1 < vRatio   ) { // wide
				imgHeight = (int)(imgWidth / vRatio);
			}else if(1 > vRatio ){ // high
				imgWidth  = (int)(imgHeight * vRatio );
			}
			
			
		}
		mThumbPosition= new Rectangle(MARGIN_LEFT, MARGIN_TOP, imgWidth, imgHeight);
		calculateLabels(vGc);
		mComputedSize = new Point(MARGIN_LEFT + imgWidth + MARGIN_RIGHT, MARGIN_TOP + imgHeight + SPACING + mLabelsBox.height + MARGIN_BOTTOM);
		// These checks run only when assertions are enabled.
		assert mThumbPosition.x>0;
		assert mThumbPosition.y>0;
		assert mThumbPosition.width< mComputedSize.x;
		assert mThumbPosition.height<mComputedSize.y;
		LOG.debug(String.format("%d, ms", System.currentTimeMillis()-vStart));
		return mComputedSize;
	}

	private void calculateLabels(GC pGc) {
		if(mDrawLabels){
			ShkLabel vLblTitle =new ShkLabel(pGc, mFontTitle, mDoc.getTitle());
			ShkLabel vLblDate =new ShkLabel(pGc, mFontDetails, mTextDate);
			// Only the title is constrained to the image width; the date keeps its natural width.
			vLblTitle.setConstrictedWidth(mThumbPosition.width);
			int h =0;
			h+= vLblTitle.getHeight();
			h+= vLblDate.getHeight();
			h+= 2 * LABEL_BOX_MARGIN_VERT;
			// The box starts SPACING below the image and extends LABEL_BOX_MARGIN_HORZ beyond it
			// on each side. Its height is the two label heights plus a vertical margin above and
			// below.
			mLabelsBox = new Rectangle(mThumbPosition.x - LABEL_BOX_MARGIN_HORZ, mThumbPosition.y + mThumbPosition.height + SPACING, mThumbPosition.width + 2 * LABEL_BOX_MARGIN_HORZ, h);	

			int x = mLabelsBox.x + LABEL_BOX_MARGIN_HORZ;
			int y = mLabelsBox.y + LABEL_BOX_MARGIN_VERT;
			vLblTitle.setPosition( x,y);

			y+=vLblTitle.getHeight();
			vLblDate.setPosition(x, y );
			mLabels.add(vLblTitle);
			mLabels.add(vLblDate);
			assert vLblTitle.isInside( mComputedSize): "out of borders draw "+vLblTitle+" in "+ mComputedSize;
			assert vLblDate .isInside( mComputedSize): "out of borders draw "+vLblDate+" in "+ mComputedSize;
		}else{
			// An empty box keeps later size and paint code free of null checks and adds no height.
			mLabelsBox = new Rectangle(0,0,0,0);
		}

	}


	/**
	 * Icons draw no shadow.
	 */
	@Override
	protected void drawShadow(GC pGc) {
	}

	@Override
	protected void drawBackground(GC gc) {
		gc.setAlpha(255);
		Rectangle b = getBounds();
		if (isSelected()) {
			gc.setBackground(Registries.getInstance().getSystemColor(SWT.COLOR_LIST_SELECTION));
			// The whole control is filled with rounded corners as the selection highlight.
			gc.fillRoundRectangle(0, 0, b.width, b.height, 20, 20);
		}
	}

	@Override
	protected void drawLabels(GC pGc) {
		// The caller's alpha is saved and restored, so super.drawLabels draws with the same alpha
		// it was given.
		int vAlphaOld = pGc.getAlpha();
		pGc.setAlpha(255);
		if (isSelected()) {
			pGc.setBackground(Registries.getInstance().getSystemColor(SWT.COLOR_LIST_SELECTION));
			pGc.setForeground(Registries.getInstance().getSystemColor(SWT.COLOR_LIST_SELECTION_TEXT));
			// The arc equals the box height, which gives the selected label box fully rounded
			// ends.
			pGc.fillRoundRectangle(mLabelsBox.x, mLabelsBox.y, mLabelsBox.width, mLabelsBox.height,mLabelsBox.height,mLabelsBox.height);
		} else {
			pGc.setForeground(Registries.getInstance().getColor( this,"NERO", 0, 0, 0 ));
		}
		pGc.setAlpha(vAlphaOld);
		super.drawLabels(pGc);
	}
}
