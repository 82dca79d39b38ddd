/*
 * Mediates between the SWT GUI and the Shoka model. It keeps which host and document set, or which
 * search text, is shown, along with the document selection, the filter text and one ViewSetting
 * per set name, and it changes the model on request. After each change it posts GUI commands, such
 * as refreshes of the set or document views, to a priority queue or a background queue, which a
 * consumer waiting on that queue's monitor drains. listDocument builds the shown list by taking
 * documents from the set or the search, filtering them by title and sorting them with the set's
 * ViewSetting. Starting a search clears the set and the host, so set and file operations then go
 * to the local host.
 */
package org.privalin.shoka.gui;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.widgets.Display;
import org.privalin.shoka.gui.command.ChangeThumbSize;
import org.privalin.shoka.gui.command.IGuiCommand;
import org.privalin.shoka.gui.command.QuitCommand;
import org.privalin.shoka.gui.command.RefreshDoc;
import org.privalin.shoka.gui.command.RefreshDocView;
import org.privalin.shoka.gui.command.RefreshSetActions;
import org.privalin.shoka.gui.command.RefreshSetView;
import org.privalin.shoka.gui.command.RefreshTags;
import org.privalin.shoka.gui.command.UpdateSlider;
import org.privalin.shoka.gui.utils.ThumbsRepository;
import org.privalin.shoka.gui.utils.ViewSetting;
import org.privalin.shoka.gui.utils.ViewSetting.order;
import org.privalin.shoka.gui.utils.ViewSetting.view;
import org.privalin.shoka.model.Shoka;
import org.privalin.shoka.model.document.ShkDocument;
import org.privalin.shoka.model.host.ShkHost;
import org.privalin.shoka.model.listener.IHostListener;
import org.privalin.shoka.model.plugin.PluginException;
import org.privalin.shoka.model.plugin.ShokaPlugin;
import org.privalin.shoka.model.plugin.ShokaThumbMakerPlugin;
import org.privalin.shoka.model.set.ShkDocumentSet;
import org.privalin.shoka.model.tag.ShkTag;

public class Controller implements IHostListener {

    private static final Log LOG = LogFactory.getLog( Controller.class );

    /**
     * Name of the set that addFiles fills by default and that deleteCurrentSet falls back to;
     * isCurrentSetReadOnly treats it as read-only.
     */
    public static final String IMPORT_SET = "import";

    private final Shoka              shoka;
    /**
     * Non-null only from setSearch until the next setCurrentSet; while it is set, listDocument
     * shows search results instead of a set.
     */
    private String                   searchText  = null;
    private String                   currentSet  = null;

    /**
     * Host id resolved through shoka.getHost on every call rather than held as a host object, so
     * hostsChanged can notice a host that is gone; setSearch sets it to -1.
     */
    private int                      currentHost = 0;


    /**
     * set of currently selected documents
     */
    private final Set<ShkDocument> mSelected         = new HashSet<ShkDocument>();

    /**
     * commands that are executed first
     */
    private final Queue<IGuiCommand> mQueuePrio      = new LinkedList<IGuiCommand>();
    /**
     * lower priority commands
     */
    private final Queue<IGuiCommand> mQueueBack      = new LinkedList<IGuiCommand>();


    /**
     * Map[currentSet->ViewSetting]
     */
    private Map<String, ViewSetting> mViewSettings   = new HashMap<String, ViewSetting>( );

    /**
     * Kept lower-case by setFiltertext; null or empty means no filtering.
     */
    private String                   mFilterText;
    private ShkTag                   mOverTag        = null;

    /**
     * Created with the controller; deleteThumbOnSelected removes a document's entry after deleting
     * its thumb file.
     */
    private final ThumbsRepository   _thumbsRepository;

    public Controller(Shoka pShoka) {
        shoka = pShoka;
        _thumbsRepository = new ThumbsRepository();
    }


    /**
     * Creates the set on the target host, so during a search it goes into the local library.
     */
    public void addSet(String pName) {
        getTargetHost().createDocumentSet( pName );
        sendCommand( new RefreshSetView( ), true );
    }


    /**
     * Deletes each document of the shown set, then the set itself on the current host, then
     * switches to the import set; getCurrentSet must not be null here.
     */
    public void deleteCurrentSet() {
        for (ShkDocument vDocument : getCurrentSet( ).getDocuments( )) {
            vDocument.delete( );
        }
        getCurrentHost().deleteDocumentSet( currentSet );
        currentSet = IMPORT_SET;
        sendCommand( new RefreshSetView( ), true );
        sendCommand( new RefreshDocView( ), true );
    }


    public void deleteDoc(ShkDocument pDoc) {
        getCurrentSet( ).removeDocument( pDoc );
        pDoc.delete( );
        sendCommand( new RefreshDocView( ), true );
    }


    public void deleteDocs(Collection<ShkDocument> pDoc) {
        for (ShkDocument d : pDoc) {
            ShkDocumentSet vSet = getSetOf( d );
            // A peer's document found by a search is held by no set here.
            if (vSet != null)
                vSet.removeDocument( d );
            d.delete( );
        }
        // Posts one priority refresh for the whole batch rather than one per document.
        sendCommand( new RefreshDocView( ), true );
    }


    /**
     * Uses the background queue because only one document changed, and posts only when the shown
     * set holds the document; during a search getCurrentSet is null, so nothing is posted.
     */
    public void documentUpdated(ShkDocument pDoc) {
        //TODO make a better check of belonging 
        if (getCurrentSet( ) != null && getCurrentSet( ).contains( pDoc )) {
            sendCommand( new RefreshDoc( pDoc ), false );
        }
    }


    /**
     * Looks the set up by name on the current host at each call, so renameCurrentSet has to update
     * currentSet as well.
     */
    public ShkDocumentSet getCurrentSet() {
        return currentSet == null ? null
                        : getCurrentHost( ).getDocumentSet( currentSet );
    }


    public order getOrder() {
        return getCurrentViewSetting( ).getOrder( );
    }


    /**
     * Creates a default ViewSetting on the first access for a set name; during a search the key is
     * null, which HashMap accepts, so search results get their own settings.
     */
    public ViewSetting getCurrentViewSetting() {
        if (!mViewSettings.containsKey( currentSet )) {
            mViewSettings.put( currentSet, new ViewSetting( ) );
        }
        return mViewSettings.get( currentSet );
    }


    public Queue<IGuiCommand> getQPrio() {
        return mQueuePrio;
    }


    public Queue<IGuiCommand> getQBack() {
        return mQueueBack;
    }


    /**
     * @return collection of names of the document sets
     */
    public Collection<String> getSetsNames() {
        Collection<String> vNames = new ArrayList<String>( );
        for (ShkDocumentSet s : getTargetHost().listDocumentSets( )) {
            vNames.add( s.getName( ) );
        }
        return vNames;
    }


    /**
     * The import set, and no set at all (while searching), can be neither renamed nor deleted.
     */
    public boolean isCurrentSetReadOnly() {
        return currentSet == null || IMPORT_SET.equals( currentSet );
    }


    /**
     * Takes documents from the search when searchText is set, otherwise from the shown set,
     * otherwise none; they are copied into a list so that filtering and sorting do not touch the
     * set's array.
     */
    public Collection<ShkDocument> listDocument() {
        ShkDocument[] vDocuments;
        List<ShkDocument> vRet = new ArrayList<ShkDocument>( );

        if (searchText == null) {
            if (getCurrentSet() == null) {
                vDocuments = new ShkDocument[0];
            } else {
                vDocuments = getCurrentSet().getDocuments( );
            }
        } else {
            vDocuments = shoka.search( searchText );
        }
        //         default order
        for (final ShkDocument vDocument : vDocuments) {
            vRet.add( vDocument );
        }

        filterDocuments( vRet );

        final boolean vAsc = getCurrentViewSetting( ).getOrderAscending( );
        final order vOrd = getCurrentViewSetting( ).getOrder( );
        LOG.info( "order by " + vOrd + " " + vAsc );
        // Collections.sort is stable, so documents that compare equal keep their set or search
        // order. Example for ascending date: dates 2003, 2006, 2005 come out as 2003, 2005, 2006.
        Collections.sort( vRet, new Comparator<ShkDocument>() {

            @Override
            public int compare(ShkDocument pDoc1, ShkDocument pDoc2) {
                int vRet = 0;

                // A null entry compares as equal to anything instead of throwing.
                if (pDoc1 == null) {
                    LOG.warn( "Doc1 null" );
                    return vRet;
                }
                if (pDoc2 == null) {
                    LOG.warn( "Doc2 null" );
                    return vRet;
                }

                switch (vOrd) {
                    case size:
                        vRet = Long.compare( pDoc1.getLenght( ), pDoc2.getLenght( ) );
                        break;
                    case name:
                        // A null title or date sorts before any other.
                        vRet = Comparator.nullsFirst( Comparator.<String> naturalOrder( ) )
                                        .compare( pDoc1.getTitle( ), pDoc2.getTitle( ) );
                        break;
                    case date:
                        vRet = Comparator.nullsFirst( Comparator.<Calendar> naturalOrder( ) )
                                        .compare( pDoc1.getDate( ), pDoc2.getDate( ) );
                        break;
                    case pages:
                        // Positive when pDoc1 has more pages; for example 12 - 5 = 7 puts the
                        // 5-page document first in ascending order.
                        vRet = pDoc1.getPages( ) - pDoc2.getPages( );
                        break;
                }

                // Negating each result reverses the whole order, so 2003, 2005, 2006 becomes 2006,
                // 2005, 2003.
                if (!vAsc)
                    vRet = -vRet;
                return vRet;
            }
        } );

        return vRet;

    }


    /**
     * removes the documents whose title doesn't contain the filter text
     * 
     * @param pDocuments
     */
    private void filterDocuments(Collection<ShkDocument> pDocuments) {
        if (mFilterText == null || mFilterText.length( ) == 0)
            return;

        // Matches are collected first and removed afterwards, because removing from the list while
        // the for-each loop walks it would throw ConcurrentModificationException. With filter
        // "rep", "Report" becomes "report", indexOf gives 0 and it stays; "Notes" gives -1 and is
        // removed.
        Collection<ShkDocument> vBad = new ArrayList<ShkDocument>( );

        for (ShkDocument vDocument : pDocuments) {
            // The filter text is lower-cased in setFiltertext and the title here, so matching
            // ignores case; a document with no title is removed.
            if (vDocument.getTitle( ) == null
                            || vDocument.getTitle( ).toLowerCase( ).indexOf( mFilterText ) < 0)
                vBad.add( vDocument );
        }

        pDocuments.removeAll( vBad );

    }


    /**
     * Takes the document out of the set that holds it; the destination is looked up by name on the
     * current host, or the local one while searching.
     */
    public void moveDocument(ShkDocument pDoc, String pSetName) {
        // Removes the document from the source by id but adds the document object to the
        // destination; both views are refreshed because set contents and the list change.
        ShkDocumentSet vSource = getSetOf( pDoc );
        ShkDocumentSet vDest = getTargetHost().getDocumentSet( pSetName );
        vSource.removeDocument( pDoc.getId() );
        vDest.addDocument( pDoc );
        sendCommand( new RefreshSetView( ), true );
        sendCommand( new RefreshDocView( ), true );
    }


    /**
     * Moves each selected document from the shown set to the named set on the current host; the
     * selection is not cleared afterwards.
     */
    public void moveSelectedDocumentsTo(String pSetName) {
        ShkDocumentSet vSource = getCurrentSet();
        ShkDocumentSet vDest = getCurrentHost().getDocumentSet( pSetName );
        for (ShkDocument d : mSelected) {
            vSource.removeDocument( d.getId( ) );
            vDest.addDocument( d );
        }
        sendCommand( new RefreshSetView( ), true );
        sendCommand( new RefreshDocView( ), true );
    }


    public void orderBy(order pOrder, boolean pAscending) {
        getCurrentViewSetting( ).setOrder( pOrder, pAscending );
        sendCommand( new RefreshDocView( ), true );
    }


    /**
     * Renames the set object and then currentSet, because getCurrentSet finds the set by name; the
     * ViewSetting stays under the old name, so the renamed set gets a new one on its next access.
     */
    public void renameCurrentSet(String pName) {
        getCurrentSet( ).setName( pName );
        currentSet = pName;
        sendCommand( new RefreshSetView( ), true );
    }


    /**
     * Routes the command to the priority queue when pPrio is true, otherwise to the background
     * queue.
     */
    private void sendCommand(IGuiCommand pCmd, boolean pPrio) {
        sendCommand( pPrio ? mQueuePrio : mQueueBack, pCmd );
    }


    /**
     * Locks the queue itself, so producers and the consumer share one monitor. A command equal (by
     * equals) to one already waiting is not added again, and notifyAll wakes the threads waiting
     * on the queue.
     */
    private void sendCommand(Queue<IGuiCommand> q, IGuiCommand pCmd) {
        synchronized (q) {
            if (!q.contains( pCmd )) {
                q.add( pCmd );
                q.notifyAll( );
            }
        }
    }


    /**
     * Leaves search mode and shows set pSet of host pHostId; it posts priority refreshes for the
     * document view, set view, set actions, tags and slider.
     */
    public void setCurrentSet(int pHostId, String pSet) {
        searchText = null;
        currentHost = pHostId;
        currentSet = pSet;
        sendCommand( new RefreshDocView( ), true );
        sendCommand( new RefreshSetView( ), true );
        sendCommand( new RefreshSetActions( ), true );
        sendCommand( new RefreshTags( ), true );
        sendCommand( new UpdateSlider( ), true );
    }


    /**
     * load saved view settings
     * 
     * @param pFile
     */
    public void loadSettings(File pFile) {
        // A missing file leaves the current settings in place.
        if (!pFile.exists( )) {
            LOG.info( "File doesn't exist : " + pFile.getAbsolutePath( ) );
            return;
        }
        try (FileInputStream vStream = new FileInputStream( pFile );
                        ObjectInputStream vStream2 = new ObjectInputStream( vStream )) {
            // Replaces the whole map, so settings made before loading are dropped; if reading
            // fails the assignment never runs and the old map stays.
            mViewSettings = (Map<String, ViewSetting>) vStream2.readObject( );
        } catch (IOException e) {
            LOG.error( "loadSettings", e );
        } catch (ClassNotFoundException e) {
            LOG.error( "loadSettings", e );
        }

    }


    /**
     * Writes the whole map, including the null-key entry used during a search if one was created;
     * write errors are only logged.
     */
    public void saveSettings(File pFile) {
        try (FileOutputStream vStream2 = new FileOutputStream( pFile );
                        ObjectOutputStream vStream = new ObjectOutputStream( vStream2 )) {
            vStream.writeObject( mViewSettings );
        } catch (IOException e) {
            LOG.error( "saveSettings", e );
        }
    }


    /**
     * Stored per set in its ViewSetting, like the order and the view.
     */
    public void setThumbSize(int pSize) {
        getCurrentViewSetting( ).setThumbSize( pSize );
        sendCommand( new ChangeThumbSize( ), true );
    }


    public int getThumbSize() {
        return getCurrentViewSetting( ).getThumbSize( );
    }


    public void quit() {
        sendCommand( new QuitCommand( ), true );
    }


    /**
     * pText must not be null; lower-casing it here lets filterDocuments match without regard to
     * case.
     */
    public void setFiltertext(String pText) {
        mFilterText = pText.toLowerCase( );
        sendCommand( new RefreshDocView( ), true );
    }


    /**
     * Returns the live selection set, not a copy, so callers see later changes.
     */
    public Collection<ShkDocument> getSelectedDocuments() {
        return mSelected;
    }


    public void docSelectedRemove(ShkDocument pDoc) {
        mSelected.remove( pDoc );
    }


    public void docSelectedAdd(ShkDocument pDoc) {
        mSelected.add( pDoc );
    }


    public void docSelectedClear() {
        mSelected.clear( );
    }


    /**
     * Called through the documents listener; new documents go to the import set by default, so
     * only that view is refreshed.
     */
    public void documentsAdded() {
        if (IMPORT_SET.equals( currentSet ))
            sendCommand( new RefreshDocView( ), true );
    }


    public void addFiles(List<File> pFs, boolean pMove) {
        addFiles(pFs,pMove,IMPORT_SET);
    }
    
    /**
     * Adds the files to set pLibrary on the target host; if any thumbnail maker plugin is
     * registered, the first one makes a thumb for each new document under a progress dialog.
     */
    public void addFiles(List<File> pFs, boolean pMove, String pLibrary) {
        final Collection<ShkDocument> vAddFiles = getTargetHost().addFiles( pFs, pMove, pLibrary );

        List<ShokaPlugin> vPlugins = shoka.getPlugins( ShokaThumbMakerPlugin.class );
        if (vPlugins != null && vPlugins.size( ) > 0) {
            final ShokaThumbMakerPlugin vPlugin = (ShokaThumbMakerPlugin) vPlugins.get( 0 );
            // Display.getCurrent returns a display only on the SWT UI thread, so this method must
            // be called from that thread.
            ProgressMonitorDialog vProgressMonitorDialog = new ProgressMonitorDialog( Display.getCurrent( )
                            .getActiveShell( ) );
            try {
                // fork false runs the loop in the calling UI thread, and cancelable false offers
                // no cancel; the total is the number of new documents, with one unit per document,
                // so 3 files tick 1, 2, 3 of 3.
                vProgressMonitorDialog.run( false, false, new IRunnableWithProgress() {

                    @Override
                    public void run(IProgressMonitor pMonitor) throws InvocationTargetException,
                                    InterruptedException {
                        pMonitor.beginTask( "making thumbs", vAddFiles.size( ) );
                        for (ShkDocument d : vAddFiles) {
                            pMonitor.subTask( d.getTitle( ) );
                            try {
                                // A failure is printed and the loop goes on with the next
                                // document, so one bad file does not stop the rest.
                                vPlugin.makeThumbForDocument( d );
                            } catch (PluginException e) {
                                e.printStackTrace( );
                            }
                            pMonitor.worked( 1 );
                        }
                    }
                } );
            } catch (InvocationTargetException e1) {
                e1.printStackTrace( );
            } catch (InterruptedException e1) {
                e1.printStackTrace( );
            }

        }
        sendCommand( new RefreshDocView( ), true );
        sendCommand( new RefreshSetView( ), true );
    }


    public void setView(view pView) {
        getCurrentViewSetting( ).setView( pView );
        sendCommand( new RefreshDocView( ), true );
    }


    public view getView() {
        return getCurrentViewSetting( ).getView( );
    }


    /**
     * Renames only the first element of the selection's iterator, which in a HashSet of several
     * documents does not follow selection order; an empty selection throws NoSuchElementException.
     */
    public void renameDocumentSelected(String pValue) {
        ShkDocument vDoc = mSelected.iterator( ).next( );
        vDoc.setTitle( pValue );
        sendCommand( new RefreshDoc( vDoc ), true );
    }


    /**
     * Deletes each selected document's thumb file and repository entry, then reuses
     * documentUpdated, so a document in the shown set is redrawn through the background queue.
     */
    public void deleteThumbOnSelected() {
        for (ShkDocument d : getSelectedDocuments( )) {
            d.getThumbFile( ).delete( );
            _thumbsRepository.remove( d );
            documentUpdated( d );
        }
    }


    public void setOverTag(ShkTag pT) {
        mOverTag = pT;
    }

    /**
     * When the current host can no longer be found, falls back to host 0 with no set shown, which
     * also posts every refresh that setCurrentSet posts.
     */
    @Override
    public void hostsChanged() {
        sendCommand( new RefreshSetView( ), false );
        if (getCurrentHost() == null)
            setCurrentSet( 0, null );
    }


    public Map<Integer, ShkHost> getHosts() {
        return shoka.getHosts( );
    }


    public ShkHost getCurrentHost() {
        return shoka.getHost( currentHost );
    }


    /**
     * The host new sets and files go to: the current one, or the local library while a search
     * selects no host.
     */
    private ShkHost getTargetHost() {
        return getCurrentHost( ) == null ? shoka.getLocal( ) : getCurrentHost( );
    }


    /**
     * The set a document is taken out of: the shown set, or while searching (no set shown) the
     * local set that holds it; null for a peer's document.
     */
    private ShkDocumentSet getSetOf(ShkDocument pDoc) {
        if (currentSet != null)
            return getCurrentSet( );
        for (ShkDocumentSet s : shoka.getLocal( ).listDocumentSets( )) {
            if (s.contains( pDoc ))
                return s;
        }
        return null;
    }


    public ThumbsRepository getThumbRepository() {
        return _thumbsRepository;
    }


    /**
     * search documents matching the text; no set stays selected
     * 
     * @param pText
     */
    public void setSearch(String pText) {
        // Host -1 and a null set mark search mode; getTargetHost then uses the local host, and
        // getCurrentViewSetting uses the null key.
        searchText = pText;
        currentHost = -1;
        currentSet = null;
        sendCommand( new RefreshSetView( ), true );
        sendCommand( new RefreshDocView( ), true );
        sendCommand( new RefreshSetActions( ), true );
    }


    public String getCurrentSearch() {
        return searchText;
    }


    /**
     * Looks the id up on the local host only, whichever host is shown.
     */
    public ShkDocument getDocument(String pId) {
        return shoka.getLocal( ).getDocument( pId );
    }

}
