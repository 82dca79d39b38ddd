/*
 * Draws one document as a full-width row: the scaled thumbnail at the left, and to its right the
 * title in a 16-point font with three detail lines for date, size and page count. computeSize
 * places the four labels, fills the inherited label list and caches the size, reusing it while the
 * width stays the same. The row's look comes from a one-pixel-wide background image that SWT tiles
 * across the row. That image is rebuilt on every resize, selection change and layout pass. The
 * widget owns the title font and the current background image, and frees both in dispose.
 */
package org.privalin.shoka.gui.control.docs.thumb.detail;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DropTargetListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.privalin.shoka.gui.control.dnd.DocumentSourceListener;
import org.privalin.shoka.gui.control.docs.thumb.AbstractShkImage;
import org.privalin.shoka.gui.control.docs.thumb.ShkLabel;
import org.privalin.shoka.gui.control.docs.thumb.SwtUtil;
import org.privalin.shoka.gui.utils.FontManager;
import org.privalin.shoka.gui.utils.ThumbsRepository;
import org.privalin.shoka.model.document.ShkDocument;
import org.privalin.utils.HumanDate;
import org.privalin.utils.HumanSize;

public class ShkDetail extends AbstractShkImage {

	private static final Log log = LogFactory.getLog(ShkDetail.class);
	/**
	 * Field initializers run after the superclass constructor, so mDoc is already set; the three
	 * texts are fixed for the life of the widget.
	 */
	private final String mTextLine1 = new HumanDate(mDoc.getDate()).toString();
	private final String mTextLine2 = new HumanSize(mDoc.getLenght()).toString();
	private final String mTextLine3 = mDoc.getPages() + " pages";

	private Image oldImage;
	private Font _title;

	public ShkDetail(Composite pViewer, ShkDocument pD, DocumentSourceListener pDragSource,
			DropTargetListener pDropListener, ThumbsRepository pThRepo) {
		super(pViewer, pD, pDragSource, pDropListener, pThRepo);
		setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		addListener(SWT.Resize, new Listener() {
			@Override
			public void handleEvent(Event event) {
				setBack();
			}
		});
	}

	@Override
	public Point computeSize(int pHintX, int pHintY, boolean pChanged) {
		// A hint of SWT.DEFAULT (-1) or 0 falls back to a width of 500.
		int pW = pHintX > 0 ? pHintX : 500;
		// The cached size is reused only when the caller does not flag a change and the width
		// matches the last layout.
		if (!pChanged && this.mComputedSize != null && pW == this.mComputedSize.x) {
			log.info("no computesize");
			return this.mComputedSize;
		}

		// For example, a 200x300 thumb at an mScale of 0.5 gives 100x150.
		int imgWidth = (int) (getThumb().getBounds().width * mScale);
		int imgHeight = (int) (getThumb().getBounds().height * mScale);
		this.mThumbPosition = new Rectangle(MARGIN_LEFT, MARGIN_TOP, imgWidth, imgHeight);

		// The font is made once, on first layout, and disposed with the widget.
		if (_title == null) _title = new FontManager().getDefault(getDisplay(), 16);
		GC gc = SwtUtil.getGc(getDisplay());
		ShkLabel vLblTitle = new ShkLabel(gc, _title, this.mDoc.getTitle());
		ShkLabel vLblDetails1 = new ShkLabel(gc, mFontDetails, this.mTextLine1);
		ShkLabel vLblDetails2 = new ShkLabel(gc, mFontDetails, this.mTextLine2);
		ShkLabel vLblDetails3 = new ShkLabel(gc, mFontDetails, this.mTextLine3);

		// The text column starts after a square slot as wide as the thumb's longer side; with the
		// 100x150 example this is MARGIN_LEFT + 150 + MARGIN_RIGHT.
		int x = MARGIN_LEFT + Math.max(imgWidth, imgHeight) + MARGIN_RIGHT;
		vLblTitle.setPosition(x, MARGIN_TOP);
		vLblDetails1.setPositionUnder(vLblTitle);
		vLblDetails2.setPositionUnder(vLblDetails1);
		vLblDetails3.setPositionUnder(vLblDetails2);
		// Only the thumb sets the height: imgHeight plus the top and bottom margins, whatever the
		// labels need.
		mComputedSize = new Point(pW, imgHeight + MARGIN_TOP + MARGIN_BOTTOM);
		assert mThumbPosition.x > 0;
		assert mThumbPosition.y > 0;
		assert mThumbPosition.width < mComputedSize.x;
		assert mThumbPosition.height < mComputedSize.y;
		// Labels are rebuilt on every layout, so the old set is dropped before the new one goes
		// in.
		this.mLabels.clear();
		this.mLabels.add(vLblTitle);
		this.mLabels.add(vLblDetails1);
		this.mLabels.add(vLblDetails2);
		this.mLabels.add(vLblDetails3);
		// Repaints the background for the new size, keeping the selection.
		setBack();
		log.info(mComputedSize);
		return mComputedSize;
	}

	/**
	 * Paints nothing here, because the tiled background image from setBack supplies the row's
	 * look.
	 */
	@Override
	protected void drawBackground(GC gc) {
	}

	@Override
	public void setSelected(boolean pB) {
		// The gradient depends on the selection state, so the background is rebuilt right after
		// the state changes.
		super.setSelected(pB);
		setBack();
	}

	/**
	 * Builds a 1-pixel-wide image as tall as the client area. fillGradientRectangle runs from the
	 * foreground colour at the top to the background colour at the bottom: white to light grey
	 * when not selected, and the selection colour to light grey when selected. The last pixel row
	 * is drawn in the foreground colour, giving a divider line once the image is tiled.
	 */
	private void setBack() {
		final Rectangle rect = this.getClientArea();
		// SWT rejects an image with zero height, so a row not yet sized still gets one pixel.
		Image newImage = new Image(getDisplay(), 1, Math.max(1, rect.height));
		GC gc = new GC(newImage);
		Color backColor, foreColor;
		if (this.isSelected()) {
			backColor = new Color(getDisplay(), 248, 248, 248);
			foreColor = getDisplay().getSystemColor(SWT.COLOR_LIST_SELECTION);
		} else {
			backColor = new Color(getDisplay(), 248, 248, 248);
			foreColor = new Color(getDisplay(), 255, 255, 255);
		}
		gc.setForeground(foreColor);
		gc.setBackground(backColor);

		gc.fillGradientRectangle(rect.x, rect.y, 1, rect.height, true);
		gc.drawLine(0, rect.height - 1, rect.width, rect.height - 1);

		gc.dispose();
		backColor.dispose();
		// A system colour belongs to the display and must not be disposed, so only the colour made
		// here is freed.
		if (!this.isSelected()) foreColor.dispose();
		// The old image is freed only after the new one is installed, so the control never points
		// at a disposed image.
		setBackgroundImage(newImage);
		if (oldImage != null)
			oldImage.dispose();
		oldImage = newImage;
	}

	@Override
	public void dispose() {
		// Frees the lazily made title font and the last background image, the two resources this
		// class creates itself.
		if (_title != null)
			_title.dispose();
		super.dispose();
		if (oldImage != null)
			oldImage.dispose();
	}
}
