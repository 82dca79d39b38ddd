/*
 * Unit tests for Controller against a real Shoka model built from an empty configuration with one
 * local set named test. Documents are local documents backed by new temporary files, so deletions
 * can be checked on disk. The tests drive the controller through its public methods and check the
 * model, the priority command queue, list order and filtering, and view settings written to and
 * read back from a file.
 */
package org.privalin.shoka.gui;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.GregorianCalendar;
import java.util.Arrays;
import java.util.Iterator;

import org.apache.commons.configuration.BaseConfiguration;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.privalin.shoka.gui.utils.ViewSetting;
import org.privalin.shoka.model.Shoka;
import org.privalin.shoka.model.document.ShkDocument;
import org.privalin.shoka.model.document.ShkLocalDocument;
import org.privalin.shoka.model.set.ShkDocumentSet;

public class ControllerTest {

    private static final String TEST_SET = "test";
    Controller        mController;
    private Shoka     _shoka;

    /**
     * Each instance creates its own temp file, so every document is distinct and deletion can be
     * checked with getFile().exists().
     */
    private class myPdf extends ShkLocalDocument {

        public myPdf() throws IOException {
            super( File.createTempFile( "apdffile", "b" ) );
        }

        private static final long serialVersionUID = 1148853314907466264L;

    }


    @Before
    public void setUp() {
        // An empty BaseConfiguration is enough to build the model; since setUp runs before each
        // test, every test gets a new model and controller.
        _shoka = new Shoka( new BaseConfiguration() );
        _shoka.getLocal( ).createDocumentSet( TEST_SET );
        mController = new Controller( _shoka );
    }


    @Test
    public void testDocumentsAdded() {
        //document added while no set is selected
        Assert.assertEquals( 0, mController.getQPrio( ).size( ) );
        mController.setCurrentSet( 0, TEST_SET );
        // setCurrentSet posts its own refreshes, so the queue is cleared to count only what
        // documentsAdded adds: none for the test set, one for the import set.
        mController.getQPrio( ).clear( );
        mController.documentsAdded( );
        Assert.assertEquals( 0, mController.getQPrio( ).size( ) );

        //document added in import
        mController.setCurrentSet( 0, Controller.IMPORT_SET );
        mController.getQPrio( ).clear( );
        mController.documentsAdded( );
        Assert.assertEquals( 1, mController.getQPrio( ).size( ) );

    }


    @Test
    public void listDocumentOrdered() throws IOException {
        ShkDocumentSet vSet = _shoka.getLocal( ).getDocumentSet( TEST_SET );
        myPdf vPdf1 = new myPdf( );
        myPdf vPdf2 = new myPdf( );
        myPdf vPdf3 = new myPdf( );

        // Added out of date order, so the sort has to reorder them.
        vSet.addDocument( vPdf1 );
        vSet.addDocument( vPdf3 );
        vSet.addDocument( vPdf2 );

        // Calendar is lenient, so month 12 rolls into January of the next year; the relative order
        // of 2003, 2005 and 2006 stays the same.
        vPdf1.setDate( new GregorianCalendar( 2006, 12, 3 ) );
        vPdf2.setDate( new GregorianCalendar( 2003, 12, 3 ) );
        vPdf3.setDate( new GregorianCalendar( 2005, 12, 3 ) );

        // The set holding the documents is selected, so this edits its settings, the same ones
        // listDocument reads.
        mController.setCurrentSet( 0, TEST_SET );
        mController.getCurrentViewSetting( ).setOrder( ViewSetting.order.date, true );
        Collection<ShkDocument> vList = mController.listDocument( );
        for (ShkDocument d : vList) {
            System.out.format( "%s : %tD \n", d.getId( ), d.getDate( ) );
        }
        
        Iterator<ShkDocument> vIter = vList.iterator( );
        // Ascending date order puts the oldest first.
        Assert.assertEquals( vPdf2.getId( ), vIter.next( ).getId( ) );
        Assert.assertEquals( vPdf3.getId( ), vIter.next( ).getId( ) );
        Assert.assertEquals( vPdf1.getId( ), vIter.next( ).getId( ) );

        // Only the direction changes; the comparator's result is negated, so the expected order is
        // reversed.
        mController.getCurrentViewSetting( ).setOrder( ViewSetting.order.date, false );
        vList = mController.listDocument( );
        vIter = vList.iterator( );
        Assert.assertEquals( vPdf1.getId( ), vIter.next( ).getId( ) );
        Assert.assertEquals( vPdf3.getId( ), vIter.next( ).getId( ) );
        Assert.assertEquals( vPdf2.getId( ), vIter.next( ).getId( ) );
    }

    @Test
    public void documentsWithoutTitleOrDateAreSortedAndFiltered() throws IOException {
        ShkDocumentSet vSet = _shoka.getLocal( ).getDocumentSet( TEST_SET );
        myPdf vNamed = new myPdf( );
        vNamed.setTitle( "Report" );
        // Overrides getTitle to return null, so the null cases of the name comparator and of
        // filterDocuments are exercised.
        myPdf vUntitled = new myPdf( ) {
            private static final long serialVersionUID = 1L;
            @Override
            public String getTitle() {
                return null;
            }
        };
        vUntitled.setDate( null );
        vSet.addDocument( vNamed );
        vSet.addDocument( vUntitled );
        mController.setCurrentSet( 0, TEST_SET );

        // Under both orders the untitled, undated document is expected first, because nulls sort
        // first.
        for (ViewSetting.order vOrder : new ViewSetting.order[] { ViewSetting.order.name, ViewSetting.order.date }) {
            mController.orderBy( vOrder, true );
            Assert.assertEquals( vUntitled, mController.listDocument( ).iterator( ).next( ) );
        }
        // Lower-cased to "rep", which matches "Report"; the untitled document is dropped because a
        // null title never matches.
        mController.setFiltertext( "REP" );
        Assert.assertEquals( Arrays.asList( vNamed ), mController.listDocument( ) );
    }

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder( );


    @Test
    public void setsAreAddedRenamedAndDeletedWithTheirDocuments() throws IOException {
        // Current host 0 is the target host here.
        mController.addSet( "papers" );
        Assert.assertTrue( mController.getSetsNames( ).contains( "papers" ) );
        myPdf vPdf = new myPdf( );
        _shoka.getLocal( ).getDocumentSet( "papers" ).addDocument( vPdf );

        mController.setCurrentSet( 0, "papers" );
        Assert.assertFalse( mController.isCurrentSetReadOnly( ) );
        // Renaming keeps the document and updates currentSet, so getCurrentSet still finds the
        // set.
        mController.renameCurrentSet( "books" );
        Assert.assertEquals( 1, mController.getCurrentSet( ).size( ) );
        // Deleting removes the set and the document's file; only the test set from setUp remains.
        mController.deleteCurrentSet( );
        Assert.assertEquals( Arrays.asList( TEST_SET ), mController.getSetsNames( ) );
        Assert.assertFalse( vPdf.getFile( ).exists( ) );

        mController.setCurrentSet( 0, Controller.IMPORT_SET );
        Assert.assertTrue( mController.isCurrentSetReadOnly( ) );
    }


    @Test
    public void selectedDocumentsAreRenamedMovedAndDeleted() throws IOException {
        _shoka.getLocal( ).createDocumentSet( "other" );
        ShkDocumentSet vSet = _shoka.getLocal( ).getDocumentSet( TEST_SET );
        myPdf vPdf1 = new myPdf( );
        myPdf vPdf2 = new myPdf( );
        vSet.addDocument( vPdf1 );
        vSet.addDocument( vPdf2 );
        mController.setCurrentSet( 0, TEST_SET );

        mController.docSelectedAdd( vPdf1 );
        // With a single selected document, the first one in iteration is vPdf1.
        mController.renameDocumentSelected( "Report" );
        Assert.assertEquals( "Report", vPdf1.getTitle( ) );
        mController.moveSelectedDocumentsTo( "other" );
        Assert.assertTrue( _shoka.getLocal( ).getDocumentSet( "other" ).contains( vPdf1 ) );
        Assert.assertFalse( vSet.contains( vPdf1 ) );

        // The test set is shown, so getSetOf returns it, and vPdf2 is removed from it and deleted.
        mController.deleteDocs( Arrays.asList( (ShkDocument) vPdf2 ) );
        Assert.assertEquals( 0, vSet.size( ) );
        Assert.assertFalse( vPdf2.getFile( ).exists( ) );
    }


    @Test
    public void viewSettingsOfEachSetSurviveARestart() throws IOException {
        // Settings are made for the test set only, then read back by a second controller sharing
        // the same model.
        File vSettings = tmp.newFile( "settings.dat" );
        mController.setCurrentSet( 0, TEST_SET );
        mController.setView( ViewSetting.view.list );
        mController.setThumbSize( 40 );
        mController.saveSettings( vSettings );

        Controller vRestarted = new Controller( _shoka );
        vRestarted.loadSettings( vSettings );
        vRestarted.setCurrentSet( 0, TEST_SET );
        Assert.assertEquals( ViewSetting.view.list, vRestarted.getView( ) );
        Assert.assertEquals( 40, vRestarted.getThumbSize( ) );
        // The import set had no saved entry, so it gets a new ViewSetting, whose view the test
        // expects to be icon.
        vRestarted.setCurrentSet( 0, Controller.IMPORT_SET );
        Assert.assertEquals( ViewSetting.view.icon, vRestarted.getView( ) );
    }
}
