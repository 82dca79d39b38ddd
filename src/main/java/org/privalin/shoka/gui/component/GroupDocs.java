/*
 * Builds the document pane: an info dock, a viewers pane and a toolbar, stacked in that order with
 * no margins or spacing. Toolbar actions and a 10 to 100 scale feed the thumbnail size to the
 * controller, while listeners on the viewers pane keep the delete, rename and view-switch actions
 * enabled to match the selection and current view. The public methods push a new document, the
 * chosen view or the controller's thumbnail size back into the widgets.
 */
package org.privalin.shoka.gui.component;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.ControlContribution;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Scale;
import org.eclipse.swt.widgets.ToolBar;
import org.privalin.shoka.gui.Controller;
import org.privalin.shoka.gui.IChangeViewListener;
import org.privalin.shoka.gui.action.ActionFactory;
import org.privalin.shoka.gui.control.InfoDock;
import org.privalin.shoka.gui.control.ViewersPane;
import org.privalin.shoka.gui.utils.ViewSetting;
import org.privalin.shoka.model.document.ShkDocument;

public class GroupDocs extends AbstractGroup {

    /**
     * Selection changes in the viewers pane make the delete and rename actions re-evaluate whether
     * they apply.
     */
    private final ISelectionChangedListener MyDocSelListener = new ISelectionChangedListener() {
        @Override
        public void selectionChanged(SelectionChangedEvent pEvent) {
            fact.getActionDocDelete().checkEnabled();
            fact.getActionDocRename().checkEnabled();
        }
    };
    
    /**
     * On a view change, all three view actions are enabled and then the one for the new view is
     * disabled, so its button stays greyed; the size scale is disabled only in list view.
     */
    private final IChangeViewListener MyChangeViewListener = new IChangeViewListener() {
        @Override
        public void viewChanged(ViewSetting.view pView) {
            fact.getActionViewIcon().setEnabled(true);
            fact.getActionViewDetail().setEnabled(true);
            fact.getActionViewList().setEnabled(true);
            switch (pView) {
            case icon:
                slider.setEnabled(true);
                fact.getActionViewIcon().setEnabled(false);
                break;
            case list:
                slider.setEnabled(false);
                fact.getActionViewList().setEnabled(false);
                break;
            case detail:
                slider.setEnabled(true);
                fact.getActionViewDetail().setEnabled(false);
                break;
            }
        }
    };
    
    /**
     * Assigned only when the toolbar manager builds its controls at the end of the constructor, so
     * it is null before then.
     */
    private Scale slider;
    private final ViewersPane viewers;
    private final InfoDock infobar;
    
    private final ToolBar docToolbar;
    
    private final Controller controller;
    
    private final ActionFactory fact;
    
    public GroupDocs(Composite pParent, final Controller pController, final ActionFactory pFact) {
        super(pParent);
        this.controller = pController;
        this.fact = pFact;
        
        // Layout
        GridLayout vGridLayout = new GridLayout(1, true);
        vGridLayout.marginBottom = 0;
        vGridLayout.marginTop = 0;
        vGridLayout.marginLeft = 0;
        vGridLayout.marginRight = 0;
        
        vGridLayout.marginWidth = 0;
        vGridLayout.marginHeight = 0;
        vGridLayout.verticalSpacing = 0;
        vGridLayout.horizontalSpacing = 0;
        this.setLayout(vGridLayout);
        
        // Info doków
        infobar = new InfoDock(this, pController);
        
        viewers = new ViewersPane(this, pController);
        viewers.addChangeViewListener(MyChangeViewListener);
        viewers.addSelectionChangedListener(MyDocSelListener);
        
        // Toolbar
        ToolBarManager vManager = new ToolBarManager();
        vManager.add(pFact.getActionDocAdd());
        vManager.add(pFact.getActionDocDelete());
        vManager.add(pFact.getActionDocRename());
        vManager.add(new Separator());
        vManager.add(pFact.getActionViewIcon());
        vManager.add(pFact.getActionViewDetail());
        vManager.add(pFact.getActionViewList());
        vManager.add(new Separator());
        // Jumps to the smallest size; setting a Scale's selection in code fires no selection
        // event, so the controller is told directly.
        vManager.add(new Action("thsize", ImageDescriptor.createFromFile(getClass(), "thsmall.png")) {
            @Override
            public void run() {
                slider.setSelection(slider.getMinimum());
                pController.setThumbSize(slider.getMinimum());
            }
        });
        
        vManager.add(new ControlContribution("slider") {
            @Override
            protected Control createControl(Composite parent) {
                // Range 10 to 100 in steps of 10, starting from the controller's current thumbnail
                // size.
                slider = new Scale(parent, SWT.HORIZONTAL);
                slider.setMaximum(100);
                slider.setMinimum(10);
                slider.setIncrement(10);
                slider.setSelection(pController.getThumbSize());
                slider.addSelectionListener(new SelectionAdapter() {
                    @Override
                    public void widgetSelected(SelectionEvent pE) {
                        int i = slider.getSelection();
                        pController.setThumbSize(i);
                        super.widgetSelected(pE);
                    }
                });
                return slider;
            }
            @Override
            protected int computeWidth(Control pControl) {
                // Fixed toolbar slot of 150 pixels for the scale.
                return 150;
            }
        });
        
        // Mirror of the small-size action, jumping to the maximum of 100.
        vManager.add(new Action("thsize", ImageDescriptor.createFromFile(getClass(), "thbig.png")) {
            @Override
            public void run() {
                slider.setSelection(slider.getMaximum());
                pController.setThumbSize(slider.getMaximum());
            }
        });

        // Building the toolbar here runs createControl above, which is where slider gets its
        // value.
        docToolbar = vManager.createControl(this);
        styleToolbar(docToolbar, "menuback_22.png");

    }
    
    /**
     * Switches the viewers to the controller's current view, then refreshes the info dock.
     */
    public void selectView() {
        viewers.selectView(controller.getView());
        infobar.updateData();
    }

    /**
     * Loads the document into the viewers before the info dock recomputes its data.
     */
    public void updateData(ShkDocument pDoc) {
        viewers.updateData(pDoc);
        infobar.updateData();
    }
    
    public void setSlider() {
       // Syncs the scale to the controller without firing its listener, so no setThumbSize call
       // loops back.
       slider.setSelection(controller.getThumbSize());
    }
    
    public void updateThumbSize() {
       viewers.updateThumbSize();
    }
}
