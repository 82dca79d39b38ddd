package org.privalin.shoka.gui.control.docs.thumb;

import java.io.File;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.jface.resource.ColorRegistry;
import org.eclipse.jface.resource.FontRegistry;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSource;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.DropTargetListener;
import org.eclipse.swt.dnd.FileTransfer;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.privalin.shoka.gui.control.dnd.DocumentSourceListener;
import org.privalin.shoka.gui.net.RemoteDocumentRetriever;
import org.privalin.shoka.gui.utils.FontManager;
import org.privalin.shoka.gui.utils.Registries;
import org.privalin.shoka.gui.utils.ThumbsRepository;
import org.privalin.shoka.model.document.ShkDocument;
import org.privalin.shoka.model.document.ShkRemoteDocument;
import org.privalin.shoka.model.exception.RemoteDocumentException;
import org.privalin.shoka.model.pdf.ShkPdfDocument;
import org.privalin.shoka.model.tag.ShkTag;
import org.privalin.swt.IconUtils;
import org.privalin.utils.os.IOsConfig;
import org.privalin.utils.os.OsConfigLinux;

/**
 * This class is for displaying an ShkDocument inside the {@link Thumbnails}. It does hold
 * the thumb and renders it according to the currently set size.
 * 
 */
public abstract class AbstractShkImage extends Canvas implements MouseListener,
		DisposeListener {
	private static final Log LOG = LogFactory.getLog(AbstractShkImage.class);

	protected static final int MARGIN_RIGHT = 15;
	protected static final int MARGIN_LEFT = 15;
	protected static final int MARGIN_TOP = 10;

	// if doc selected or not
	private boolean mSelected = false;

	protected static final int MARGIN_BOTTOM = 10;
	protected static final int SPACING = 7;
	protected static final int LABEL_BOX_MARGIN_VERT = 3;
	protected static final int LABEL_BOX_MARGIN_HORZ = 10;
	private static final int FONT_SIZE = 12;

	/**
	 * The current scale of the thumb.
	 */
	protected double mScale = 1;
	/**
	 * The doc this instance displays.
	 */
	protected final ShkDocument mDoc;

	protected final Font mFontTitle;
	protected final Font mFontDetails;
	/**
	 * The date of the doc as a <tt>String</tt>, formatted
	 */
	protected String mTextDate;

	/**
	 * The position of the thumb.
	 */
	protected Rectangle mThumbPosition;

	protected Rectangle mLabelsBox;

	/**
	 * This size computed from size of the thumb.
	 */
	protected Point mComputedSize = null;

	/**
	 * The source of drag events. 
	 */
	private final DragSource _dragSource;
	/**
	 * The target of drop events.
	 */
	private final DropTarget _dropTarget;
	/**
	 * A list of the label displayed in the label box.
	 */
	protected List<ShkLabel> mLabels = new ArrayList<ShkLabel>();

	/**
	 * The {@link ThumbsRepository} where the images are retrieved.
	 */
	private final ThumbsRepository _thRepo;
	private final ColorRegistry _colors;
	private final FontRegistry _fonts;

	/**
	 * The current used thumb. It is created from the {@link ThumbsRepository} on first
	 * use and dropped again on {@link #update()}.
	 */
	private Image img = null;

	/**
	 * The pane that popups when an user hovers the mouse over the {@link AbstractShkImage}
	 * .
	 */
	private final LivePreview livePreview;
	/**
	 * The region currently shown by the live preview, in the coordinates of this widget.
	 */
	private Rectangle livePreviewPosition;

	private final Cursor livePreviewCursor;

	private final Cursor normalCursor;

	protected boolean mDrawLabels = true;

	/**
	 * Construct a {@link AbstractShkImage} instance.
	 * 
	 * @param pPageComponent
	 *           the owner pane
	 * @param pDoc
	 *           the doc to display
	 * @param pThRepo
	 *           the repository where thumbnails are got
	 */
	public AbstractShkImage(final Composite pPageComponent,
			final ShkDocument pDoc, DocumentSourceListener pDragSource,
			DropTargetListener pDropListener, ThumbsRepository pThRepo) {
		// NO_REDRAW_RESIZE skips repainting on resize, so a size change needs an explicit redraw()
		// or update().
		super(pPageComponent, SWT.NO_REDRAW_RESIZE);
		this.mDoc = pDoc;
		this._thRepo = pThRepo;
		_colors = Registries.getInstance().getColor();
		_fonts = Registries.getInstance().getFont();
		// Sets fonts for drawing labels.
		FontManager vFontManager = new FontManager();
		mFontTitle = vFontManager.getDefault(getDisplay(), FONT_SIZE);
		mFontDetails = vFontManager.getDefault(getDisplay(), FONT_SIZE);

		addDisposeListener(this);
		addMouseListener(this);

		livePreview = new LivePreview(this, pDoc);
		addMouseTrackListener(livePreview);
		addMouseMoveListener(livePreview);

		// Drag and drop are optional; a null listener leaves the matching field null, and dispose
		// checks for that.
		if (pDragSource != null) {
			// Dragging offers the document as text with move semantics, while dropping accepts
			// files as a copy.
			_dragSource = new DragSource(this, DND.DROP_MOVE);
			_dragSource.setTransfer(new Transfer[] { TextTransfer
					.getInstance() });
			_dragSource.addDragListener(pDragSource);
		}
		else _dragSource = null;

		if (pDropListener != null) {
			_dropTarget = new DropTarget(this, DND.DROP_COPY);
			_dropTarget.setTransfer(new Transfer[] { FileTransfer
					.getInstance() });
			_dropTarget.addDropListener(pDropListener);
		}
		else _dropTarget = null;

		addListener(SWT.Paint, new Listener() {
			public void handleEvent(Event pEvent) {
				LOG.debug("paint event + " + pEvent.x + ":" + pEvent.y + ":"
						+ pEvent.height + ":" + pEvent.width);

				// A peer that stopped cannot answer for its document until it is dropped; the
				// thumb is then left unpainted instead of ending the event loop.
				try {
					paint(pEvent.gc);
				} catch (RemoteDocumentException e) {
					LOG.warn("document of a peer that does not answer: " + e);
				}
			}

		});

		// Both cursors are created here and freed in widgetDisposed, so they live exactly as long
		// as the widget.
		normalCursor = new Cursor(Display.getCurrent(), SWT.CURSOR_ARROW);
		// A 3x3 image with a single-colour palette is used as the cursor shown over the thumb
		// during live preview, with its hotspot at (1,1).
		livePreviewCursor = new Cursor(
				Display.getCurrent(),
				new ImageData(3, 3, 8,
						new PaletteData(0, 0, 0)), 1, 1);
	}

	boolean hasDoc(ShkDocument pDoc) {
		return pDoc.equals(this.mDoc);
	}

	/**
	 * Compute the size of this widget with the given size of the widget that owns it and
	 * the size of the entire document.
	 * 
	 * @param pParentWidth
	 *           the width of the widget(viewport) that owns it.
	 * @param pParentHeight
	 *           the height of the widget(viewport) that owns it.
	 * @param pForce
	 *           force recomputation
	 * @return a {@link Point} instance holding width and height these are values that (if
	 *         envisaged correctly) should make this item to be displayed at its most
	 *         optimal size inside the host entity.
	 */
	public abstract Point computeSize(int pParentWidth, int pParentHeight,
			boolean pForce);

	/**
	 * Drops the cached thumb and computed size so both are rebuilt on the next paint and layout,
	 * then relays out the parent and redraws.
	 */
	public void update() {
		if (img != null) {
			img.dispose();
			img = null;
		}
		mComputedSize = null;
		// Layout the container first so its children recompute their size,
		// then redraw this one.
		getParent().layout();
		redraw();
	}

	/**
	 * Tells whether this {@link AbstractShkImage} is currently in a selected state
	 */
	protected boolean isSelected() {
		return mSelected;
	}

	/**
	 * Only the first mouse button opens the document; a remote one is fetched first and the
	 * last-opened date is then set to now.
	 */
	public void mouseDoubleClick(MouseEvent pE) {
		if (pE.button == 1) {
			File f = null;
			if (mDoc instanceof ShkRemoteDocument) {
				RemoteDocumentRetriever vRetr = new RemoteDocumentRetriever(
						getShell(), (ShkRemoteDocument) mDoc);
				f = vRetr.retrieve();
			}
			else {
				f = mDoc.getFile();
			}
			// A failed download (null) opens nothing.
			if (f == null) return;
			Program.launch(f.getAbsolutePath());
			mDoc.setDateLastOpened(new GregorianCalendar());
		}
	}

	public void mouseDown(MouseEvent pEvent) {
		// This is default impl. Subclass should override it.
	}

	public void mouseUp(MouseEvent pEvent) {
		// This is default impl. Subclass should override it.
	}

	@Override
	public void widgetDisposed(DisposeEvent pEvent) {
		livePreview.dispose();
		if (_dropTarget != null) {
			_dropTarget.dispose();
		}
		if (_dragSource != null) {
			_dragSource.dispose();
		}

		mFontTitle.dispose();
		mFontDetails.dispose();
		livePreviewCursor.dispose();
		normalCursor.dispose();
		if (img != null) {
			img.dispose();
		}

		super.dispose();
	}

	/**
	 * Supplies the thumbnail. It is created from the repository on the first request and
	 * kept for the following ones.
	 * 
	 * @return the thumbnail
	 */
	protected Image getThumb() {
		// Lazily built and cached until update() disposes it, so every paint after the first
		// reuses one Image.
		if (img == null) {
			img = new Image(getDisplay(), _thRepo.getImage(getDoc()));
		}
		return img;
	}

	/**
	 * This is subscribed to the SWT paint events. Here the drawing is managed.
	 * 
	 * @param pGc
	 *           the gc to draw into
	 */
	public void paint(GC pGc) {
		// Until a subclass sets the thumb position there is nothing to place, so painting is
		// skipped.
		if (mThumbPosition == null) {
			LOG.debug("thumbnull!");
			return;
		}

		LOG.debug("Paint me!");
		pGc.setAlpha(255);

		// Order matters: background, shadow and pages go under the thumb, while labels, symbols
		// and the preview frame go over it.
		drawBackground(pGc);
		drawShadow(pGc);
		drawPages(pGc);

		pGc.setAlpha(255);
		Rectangle bounds = getThumb().getBounds();
		// On Linux the thumb is first scaled into a temporary image of the target size and that
		// copy is drawn; elsewhere the GC scales it directly.
		if (IOsConfig.Factory.newInstance() instanceof OsConfigLinux) {
			Image vImage = new Image(getDisplay(), mThumbPosition);
			GC vGc = new GC(vImage);
			vGc.drawImage(getThumb(), 0, 0, bounds.width, bounds.height, 0, 0,
					mThumbPosition.width, mThumbPosition.height);
			vGc.dispose();

			pGc.drawImage(vImage, mThumbPosition.x,
					mThumbPosition.y);
			vImage.dispose();
		}
		else {
			pGc.drawImage(getThumb(), 0, 0, bounds.width,
					bounds.height, mThumbPosition.x, mThumbPosition.y,
					mThumbPosition.width, mThumbPosition.height);
		}
		// Update live preview's position inside this document if the position
		// of thumbs has changed
		livePreview.setThumbPosition(mThumbPosition);

		pGc.setLineWidth(1);
		pGc.setForeground(Registries.getInstance().getColor(this, "colorx",
				84, 84, 84));
		if (mDrawLabels) {
			drawLabels(pGc);
		}

		drawSymbols(pGc);

		// Clamps the preview frame inside the thumb, darkens the four strips around it, then
		// outlines it.
		if (livePreview.isOn() && livePreviewPosition != null) {
			// If in a live preview we determine the area to be shown visually
			// with frame.
			setCursor(livePreviewCursor);
			Rectangle vNewPos = new Rectangle(0, 0, livePreviewPosition.width,
					livePreviewPosition.height);
			// For example a thumb at x=10 with width 100 and a frame 30 wide asked at x=95 gives
			// min(95, 10+100-30)=80, so the frame ends at the thumb's right edge.
			vNewPos.x = Math.max(livePreviewPosition.x, mThumbPosition.x);
			vNewPos.y = Math.max(livePreviewPosition.y, mThumbPosition.y);
			// Make it stuck in inside the boundaries of the thumb
			vNewPos.x = Math.min(vNewPos.x, mThumbPosition.x
					+ mThumbPosition.width - vNewPos.width);
			vNewPos.y = Math.min(vNewPos.y, mThumbPosition.y
					+ mThumbPosition.height - vNewPos.height);
			// Darken the parts of the thumb around the previewed region
			pGc.setBackground(Display.getCurrent().getSystemColor(
					SWT.COLOR_BLACK));
			// Alpha 80 only darkens the thumb; it goes back to 255 before drawing the outline.
			pGc.setAlpha(80);
			pGc
					.fillRectangle(mThumbPosition.x,
							mThumbPosition.y, mThumbPosition.width, vNewPos.y
									- mThumbPosition.y);

			// Left strip, on the frame's rows only, so it does not overlap the top and bottom
			// strips.
			pGc.fillRectangle(mThumbPosition.x, vNewPos.y, vNewPos.x
					- mThumbPosition.x, vNewPos.height);

			// Right strip, from the frame's right edge to the thumb's right edge.
			pGc
					.fillRectangle(vNewPos.x + vNewPos.width, vNewPos.y,
							(mThumbPosition.width + mThumbPosition.x)
									- vNewPos.x - vNewPos.width, vNewPos.height);

			// Bottom strip, from below the frame to the thumb's bottom edge.
			pGc.fillRectangle(mThumbPosition.x, vNewPos.y
					+ vNewPos.height, mThumbPosition.width, (mThumbPosition.height + mThumbPosition.y)
					- vNewPos.y - vNewPos.height);
			pGc.setAlpha(255);
			pGc.setForeground(Display.getCurrent().getSystemColor(SWT.COLOR_BLACK));
			pGc.drawRectangle(vNewPos);
		}
		else {
			setCursor(normalCursor);
		}
	}

	/**
	 * Draws the background behind the thumb. Subclasses should override if they want to
	 * draw something.
	 * 
	 * @param pGc
	 *           the gc to draw into
	 */
	protected void drawBackground(GC pGc) {
	}

	private void drawSymbols(GC gc) {
		// Symbols start at (20,20) and move right 20 pixels for each shown tag, so only the
		// present ones are packed together in this fixed order.
		int x = 20;
		int y = 20;
		if (mDoc.hasTag(ShkTag.get(ShkDocument.TAG_NEW))) {
			gc.drawImage(ThumbIcons.getImage(ThumbIcons.IMG_NEW), x, y);
			x += 20;
		}
		if (mDoc.hasTag(ShkTag.get(ShkPdfDocument.TAG_ENCRYPTED))) {
			gc.drawImage(ThumbIcons.getImage(ThumbIcons.IMG_ENCRYPTED), x, y);
			x += 20;
		}
		if (mDoc.hasTag(ShkTag.get(ShkDocument.TAG_UPDATING))) {
			gc.drawImage(ThumbIcons.getImage(ThumbIcons.IMG_REFRESH), x, y);
			x += 20;
		}
		if (mDoc.hasTag(ShkTag.get(ShkDocument.TAG_ALARM))) {
			gc.drawImage(ThumbIcons.getImage(ThumbIcons.IMG_ALARM), x, y);
			x += 20;
		}
		if (mDoc instanceof ShkRemoteDocument) {
			gc.drawImage(ThumbIcons.getImage(ThumbIcons.IMG_REMOTE), x, y);
			x += 20;
		}
	}

	private void drawPages(GC pGc) {
		IconUtils iconUtils = new IconUtils();
		iconUtils.drawPages(pGc, mDoc.getPages(), mThumbPosition, getParent().getBackground());
	}

	/**
	 * Draws the labels inside the labels box.
	 * 
	 * @param pGc
	 *           the gc to draw into
	 */
	protected void drawLabels(GC pGc) {
		for (ShkLabel l : mLabels) {
			l.draw(pGc);
		}
	}

	/**
	 * Draws the shadow under the thumb.
	 * 
	 * @param pGc
	 *           the gc to draw into
	 */
	protected void drawShadow(GC pGc) {
		IconUtils iconUtils = new IconUtils();
		iconUtils.drawShadow(pGc, mThumbPosition);
	}

	public ShkDocument getDoc() {
		return mDoc;
	}

	public void setSelected(boolean pB) {
		mSelected = pB;
		redraw();
	}

	public void setThumbScale(int pThumbSize) {
		// The size is a percent, so 150 gives a scale of 1.5 and 50 gives 0.5.
		mScale = pThumbSize / 100.0;
		redraw();
	}

	/**
	 * A null area turns the preview frame off at the next paint.
	 */
	public void setLivePreviewPosition(Rectangle pArea) {
		this.livePreviewPosition = pArea;
		redraw();
	}
}
