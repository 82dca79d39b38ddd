/*
 * Thumbnail grid of documents shown inside its own vertically scrolling ScrolledComposite. The
 * constructor builds that scroller as the parent, and layout data, visibility, stacking and
 * getControl all go to the scroller, so outer layouts see the scroller rather than this composite.
 * updateData rebuilds the children as one separator per group, each followed by that group's
 * images, in the order given by the controller's current view setting; subclasses supply the
 * layout and the separator and image widgets. Arrow keys move a single selection between image
 * children, skipping separators, while one shared DocMouseListener handles clicks and tells
 * selection listeners. After each change of content or width, updateControlSize resets the
 * scroller's minimum height so that scrolling covers the whole grid.
 */
package org.privalin.shoka.gui.control.docs.thumb;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.FileTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Layout;
import org.eclipse.swt.widgets.ToolBar;
import org.privalin.shoka.gui.Controller;
import org.privalin.shoka.gui.action.OrderDocument;
import org.privalin.shoka.gui.control.dnd.DocumentSourceListener;
import org.privalin.shoka.gui.control.dnd.FileImportDropListener;
import org.privalin.shoka.gui.control.docs.ShkDocViewer;
import org.privalin.shoka.gui.control.separator.SeparatorManager;
import org.privalin.shoka.gui.utils.Registries;
import org.privalin.shoka.gui.utils.ViewSetting;
import org.privalin.shoka.model.document.ShkDocument;

public abstract class AbstractShkViewer extends Composite implements ShkDocViewer,
                KeyListener {

        private static final Log LOG =
            LogFactory.getLog(AbstractShkViewer.class);

        /**
         * Contenitore parent di questo composite.
         */
        private final ScrolledComposite scroller;

        /**
         * Reference al controller per delegare parti di lavoro.
         */
        private final Controller controller;

        /**
         * Listener sulla selezione del mouse.
         */
        private final DocMouseListener mouseListener;

        /**
         * Oggetto per gestire lo spostamento dei documenti.
         */
        private final DocumentSourceListener dragSource;

        /**
         * Oggetto per far scattare il drop
         */
        private final DropTarget dropTarget;

        /**
         * listener per il drop di file.
         */
        private final FileImportDropListener fileImportDropListener;

        /**
         * creatore di viewer.
         * 
         * @param pParent il parent dello scroller che contiene questo viewer.
         * @param pController reference al controller per delegare parti di
         *        lavoro
         */
        public AbstractShkViewer(final Composite pParent,
                        final Controller pController) {
                // The scroller is created inside the super call because a Composite needs its
                // parent at construction; getParent() below hands it back as the scroller field.
                super(new ScrolledComposite(pParent, SWT.V_SCROLL
                                | SWT.NO_BACKGROUND), SWT.NONE);
                this.controller = pController;

                // One listener instance is shared by every image, so selection handling and the
                // selection listeners live in one place; its constructor also clears the
                // controller's selection.
                this.mouseListener = new DocMouseListener(this, this.controller);

                // Only kept here and handed to subclasses through getDragSource; this class
                // attaches it to nothing.
                dragSource = new DocumentSourceListener();

                addKeyListener(this);
                scroller = (ScrolledComposite) getParent();
                // Making this composite the content lets the scroller position it and scroll it.
                scroller.setContent(this);

                scroller.setLayout(new FillLayout());
                // With both expansions on, the content always fills the viewport, and a vertical
                // bar is needed only once the minimum height set in updateControlSize exceeds the
                // client height.
                scroller.setExpandHorizontal(true);
                scroller.setExpandVertical(true);

                // Arrow clicks on the bar scroll 20 pixels and page clicks scroll 150.
                scroller.getVerticalBar().setIncrement(20);
                scroller.getVerticalBar().setPageIncrement(150);

                // A resize changes the client width, and with it the wrapped height, so the
                // minimum height is recomputed.
                scroller.addControlListener(new ControlAdapter() {
                        public void controlResized(
                                        final ControlEvent pEvent) {
                                updateControlSize();
                        }
                });

                // The background context menu holds a single "order by" submenu; each
                // OrderDocument gets a ViewSetting.order field and a flag, and the two date
                // entries differ only in that flag (false is labelled newer on top, true older on
                // top).
                MenuManager vMyMenu = new MenuManager();
                MenuManager vMenuOrder = new MenuManager("order by");

                OrderDocument vOrderByDateSrtDesc = new OrderDocument(
                                "date, newer on top", ViewSetting.order.date,
                                false, pController);

                OrderDocument vOrderByDateSrtAsc = new OrderDocument(
                                "date, older on top", ViewSetting.order.date,
                                true, pController);

                OrderDocument vOrderBySize = new OrderDocument("size",
                                ViewSetting.order.size, true, pController);

                OrderDocument vOrderByName = new OrderDocument("name",
                                ViewSetting.order.name, true, pController);

                OrderDocument vOrderByPages = new OrderDocument("pages",
                                ViewSetting.order.pages, true, pController);

                vMenuOrder.add(vOrderByDateSrtDesc);
                vMenuOrder.add(vOrderByDateSrtAsc);
                vMenuOrder.add(vOrderBySize);
                vMenuOrder.add(vOrderByName);
                vMenuOrder.add(vOrderByPages);

                vMyMenu.add(vMenuOrder);

                setMenu(vMyMenu.createContextMenu(this));

                // createLayout is abstract and is called from this constructor, so a subclass
                // implementation runs before that subclass's own field initialisers have run.
                setLayout(createLayout());

                // Light grey for the viewer itself; images are later given a slightly darker grey
                // of 220.
                setBackground(Registries.getInstance().getColor(this, "sfondo",
                                230, 230, 230));

                // Accepts only files, and only as a copy; the FileImportDropListener passes them
                // on to the controller.
                dropTarget = new DropTarget(this, DND.DROP_COPY);
                dropTarget.setTransfer(new Transfer[] { FileTransfer
                                .getInstance() });

                fileImportDropListener = new FileImportDropListener(controller);

                dropTarget.addDropListener(fileImportDropListener);

                // A release on the empty background clears the whole selection; releases on an
                // image go to that image's own listener instead.
                addMouseListener(new MouseAdapter() {
                        public void mouseUp(final MouseEvent pEvent) {
                                mouseListener.unselectAll();
                        }

                });

                // Gives the scroller its first minimum height.
                updateControlSize();
        }

        /**
         * gestisce le freccette direzionali.
         * 
         * @param pKey la key.
         */
        public void keyPressed(final KeyEvent pKey) {
                Control[] vChildren = getChildren();
                int vIdx = getFirstSelectedIndex();
                // With nothing selected, any key selects the first image child, scanning forward
                // from index 0 past separators, and then stops without moving.
                if (vIdx < 0) {
                        int vIndex = getNextIconIndex(0, true);
                        if (vIndex >= 0) {
                                ((AbstractShkImage) vChildren[vIndex])
                                .setSelected(true);
                        }

                        return;
                }

                int vNextComponent = -1;

                // Up and down look for an image above or below by position; left and right step to
                // the previous or next image in child order, skipping separators. Other keys leave
                // vNextComponent at -1.
                switch (pKey.keyCode) {
                case SWT.ARROW_UP:
                        vNextComponent = getChildrenOver(vIdx);
                        break;
                case SWT.ARROW_DOWN:
                        vNextComponent = getChildrenUnder(vIdx);
                        break;
                case SWT.ARROW_LEFT:
                        if (vIdx > 0) {
                                vNextComponent = getNextIconIndex(vIdx - 1, false);
                        }
                        break;

                case SWT.ARROW_RIGHT:

                        if (vIdx < vChildren.length - 1) {
                                vNextComponent = getNextIconIndex(vIdx + 1, true);
                        }
                        break;
                default:
                        break;
                }

                // The old image is deselected only when a target exists, so a move past an edge
                // keeps the current selection; showControl then scrolls the target into view.
                if (vNextComponent >= 0) {
                        ((AbstractShkImage) vChildren[vIdx]).setSelected(false);
                        ((AbstractShkImage) vChildren[vNextComponent])
                        .setSelected(true);

                        this.scroller.showControl(vChildren[vNextComponent]);

                }

        }

        /**
         * Starting at pFirstIndex inclusive, this walks forward or back over children that are not
         * images and returns the first image index, or -1 if it runs off either end. Example: for
         * children [separator, image, image], a forward scan from 0 returns 1.
         */
        private int getNextIconIndex(final int pFirstIndex,
                        final boolean pForward) {
                Control[] vChildren = getChildren();
                int vRet = pFirstIndex;

                while (vRet >= 0 && vRet < vChildren.length
                                && !(vChildren[vRet] instanceof AbstractShkImage)) {
                        if (pForward) {
                                vRet++;
                        } else {
                                vRet--;
                        }
                }
                if (vRet < 0) {
                        vRet = -1;
                }
                if (vRet >= vChildren.length) {
                        vRet = -1;
                }
                return vRet;
        }

        private int getChildrenUnder(final int pIdx) {
                return getChildrenInVertical(pIdx, true);
        }

        private int getChildrenOver(final int pIdx) {
                return getChildrenInVertical(pIdx, false);
        }

        /**
         * Scans from pIdx toward the end (pUnder) or toward the start, and returns the first image
         * that lies strictly lower or higher and whose horizontal span straddles the centre x of
         * the current image, or -1. Example: a current image at x=100 with width 80 has centre
         * 140; an image at x=120 with width 80 spans 120 to 200, so 200 > 140 and 120 < 140, and
         * it matches; an image at x=140 fails because 140 < 140 is false.
         */
        private int getChildrenInVertical(final int pIdx,
                        final boolean pUnder) {
                int vRet = -1;

                int vIdx = pIdx;
                Control[] vChildren = getChildren();
                boolean vc1, vc2;
                int x = vChildren[vIdx].getLocation().x;
                int w = vChildren[vIdx].getSize().x;
                int y = vChildren[vIdx].getLocation().y;

                // The scan goes down to the last index or up to index 0, whichever way it moves.
                while (pUnder ? vIdx < vChildren.length - 1 : vIdx > 0) {
                        if (pUnder) {
                                vIdx++;
                        } else {
                                vIdx--;
                        }
                        Control vSecCtrls = vChildren[vIdx];
                        if (vSecCtrls instanceof AbstractShkImage) {
                                // The y test is strict, so images on the same row as the current
                                // one are passed over.
                                if (pUnder && vSecCtrls.getLocation().y > y
                                                || !pUnder
                                                && vSecCtrls.getLocation().y < y) {
                                        vc1 = vSecCtrls.getLocation().x
                                                        + vSecCtrls.getSize().x > x + w / 2;
                                        vc2 = vSecCtrls.getLocation().x < x + w / 2;
                                        if (vc1 && vc2) {
                                                vRet = vIdx;
                                                break;
                                        }
                                }

                        }

                }
                return vRet;
        }

        /**
         * Returns the index among all children, separators included, of a selected image, or -1
         * when none is selected. The loop does not stop on a match, so with several selected
         * images the highest index wins.
         */
        private int getFirstSelectedIndex() {
                int index = 0;
                int vRet = -1;
                for (Control vCrtl : getChildren()) {
                        if (vCrtl instanceof AbstractShkImage) {
                                AbstractShkImage vImage = (AbstractShkImage) vCrtl;
                                if (vImage.isSelected()) {
                                        vRet = index;
                                }
                        }
                        index++;
                }
                return vRet;
        }

        public void keyReleased(final KeyEvent pKey) {
        }

        /**
         * Called from the constructor, before any subclass field initialiser has run.
         */
        protected abstract Layout createLayout();

        /**
         * The drop target and the children are disposed first, then the scroller; in SWT,
         * disposing the scroller also disposes this composite, which is its child.
         */
        public void dispose() {
                dropTarget.dispose();
                for (final Control c : getChildren()) {
                        c.dispose();
                }
                scroller.dispose();
        }

        /**
         * The height is computed for the current client width with no height hint, and that
         * height becomes the scroller's minimum, which drives vertical scrolling.
         */
        protected final void updateControlSize() {
                Rectangle r = scroller.getClientArea();
                Point vComputeSize = computeSize(r.width, SWT.DEFAULT);
                LOG.info(this.getClass().getSimpleName() + " : comptesize : "
                                + vComputeSize.y + " <> " + r.height);
                scroller.setMinHeight(vComputeSize.y);
        }

        /**
         * Layout data goes on the scroller because the scroller, not this composite, is the child
         * of the outer parent.
         */
        public void setLayoutData(final Object pLayoutData) {
                scroller.setLayoutData(pLayoutData);
        }

        /**
         * Refreshes in place only the images that hold pDoc, keeping all children and the
         * selection; pDoc must be non-null, since its id is logged.
         */
        public void updateData(final ShkDocument pDoc) {
                for (final Control element : getChildren()) {
                        if (element instanceof AbstractShkImage) {
                                AbstractShkImage t = (AbstractShkImage) element;
                                if (t.hasDoc(pDoc)) {
                                        t.update();
                                }
                        }

                }
                LOG.info("Updated doc " + pDoc.getId());
        }

        /**
         * Full rebuild in which every child is disposed and recreated; it returns at once if the
         * viewer is already disposed.
         */
        public void updateData() {
                if (isDisposed()) {
                        return;
                }
                // A wait cursor and suspended redraw last for the rebuild; both are restored below
                // in reverse order.
                getShell().setCursor(
                                getDisplay().getSystemCursor(SWT.CURSOR_WAIT));
                setRedraw(false);

                for (final Control element : getChildren()) {
                        element.dispose();

                }
                // The old images are gone, so the controller's selected documents are cleared to
                // match.
                controller.docSelectedClear();
                final ViewSetting vCurrentViewSetting = controller
                .getCurrentViewSetting();
                // The separator manager for the current order groups the documents; separators and
                // images are created in group order, so child order, and therefore left and right
                // arrow navigation, follow it.
                final SeparatorManager vManager = SeparatorManager.Factory
                .get(vCurrentViewSetting.getOrder());
                vManager.setDocs(controller.listDocument());
                LOG.info("docs grouped");
                for (final String s : vManager.getGroups()) {
                        createSeparator(this, s);
                        for (final ShkDocument d : vManager.listDocument(s)) {
                                AbstractShkImage vImage = createImage(d);
                                // Here the scale comes from controller.getThumbSize(), while
                                // updateThumbSize reads it from the current view setting.
                                vImage.setThumbScale(controller.getThumbSize());
                                // The shared listener drives click selection and the context menu
                                // for every image.
                                vImage.addMouseListener(mouseListener);
                                vImage.setBackground(Registries.getInstance()
                                                .getColor(this, "sfondo", 220, 220,
                                                                220));

                        }
                }
                LOG.info("docs added");
                // pack and then layout size this composite to its new content before
                // updateControlSize measures it.
                pack();
                layout();
                LOG.info("packed");
                setRedraw(true);
                LOG.info("done");
                getShell().setCursor(
                                getDisplay().getSystemCursor(SWT.CURSOR_ARROW));

                updateControlSize();
        }

        protected abstract ShkSeparator createSeparator(
                        AbstractShkViewer pParent, final String pText);

        protected abstract AbstractShkImage createImage(ShkDocument pDoc);

        /**
         * Moves the scroller in sibling stacking order, since this composite sits inside it.
         */
        public void moveAbove(final ToolBar pDocMenu) {
                scroller.moveAbove(pDocMenu);

        }

        /**
         * Listeners hear of selection changes made by mouse; the arrow-key moves in keyPressed set
         * selection directly and do not notify them.
         */
        public void addSelectionChangedListener(
                        final ISelectionChangedListener pListener) {
                mouseListener.addListener(pListener);

        }

        public void setVisible(final boolean pVisible) {
                scroller.setVisible(pVisible);
        }

        public Control getControl() {
                return scroller;
        }

        /**
         * Rescales each image from the current view setting, then lays out again and recomputes
         * the minimum height, because image sizes have changed.
         */
        public void updateThumbSize() {
                for (final Control element : getChildren()) {
                        if (element instanceof AbstractShkImage) {
                                AbstractShkImage t = (AbstractShkImage) element;
                                t
                                .setThumbScale(controller
                                                .getCurrentViewSetting()
                                                .getThumbSize());

                        }

                }
                layout();
                updateControlSize();
        }

        public Controller getController() {
                return this.controller;
        }

        protected DocumentSourceListener getDragSource() {
                return dragSource;
        }

        protected FileImportDropListener getFileImportDropListener() {
                return this.fileImportDropListener;
        }

}
