/*
 * Serves the local Shoka library to peers through the IShokaAdapter calls: set names, document
 * ids, per-document metadata, search hits, thumbnail and preview bytes, and file transfers. Set
 * calls go through getLocal().getDocumentSet and per-document calls through
 * getLocal().getDocument, looked up again on every call. Thumbnails and previews travel whole as
 * byte arrays. A document file instead goes through prepareTransfer, which starts a
 * SimpleFileSender thread on a fresh port for the caller to connect to. The id made at
 * construction is what CajoListener compares to recognise its own announcements and hosts it
 * already knows.
 */
package org.privalin.shoka.model.plugin.cajo;

import gnu.cajo.invoke.Remote;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.privalin.shoka.model.Shoka;
import org.privalin.shoka.model.document.ShkDocument;
import org.privalin.shoka.model.net.SimpleFileSender;
import org.privalin.shoka.model.plugin.RemoteSearchPlugin;
import org.privalin.shoka.model.plugin.SearchablePlugin;
import org.privalin.shoka.model.plugin.ShokaPlugin;
import org.privalin.shoka.model.set.ShkDocumentSet;

public class ShokaAdapter implements IShokaAdapter {

    /**
     * The log and _shoka fields are transient, so Java serialization of the adapter leaves them
     * out while id, IP and port are written.
     */
    private static final transient Log log = LogFactory.getLog(ShokaAdapter.class);

    private final transient Shoka _shoka;

    private final String _id;

    private final int _localPort;

    private final String _localIp;

    public ShokaAdapter(Shoka pShoka, String pLocalIp, int pLocalPort) {
        super();
        _shoka = pShoka;
        _localIp = pLocalIp;
        _localPort = pLocalPort;
        // Id is creation time in milliseconds, a dash and a random double in [0,1000), giving a
        // string of the form "123-456.78". Two adapters get the same id only if both the
        // millisecond and the random value match.
        _id = System.currentTimeMillis() + "-" + (Math.random() * 1000);
    }
    
    public String getId() {
        return _id;
    }

    public String getName() {
        // The name shown to peers is the JVM's user.name property, not anything stored in the
        // library.
        return System.getProperty("user.name");
    }

    public String[] getSets() {
        // The array is sized from one listDocumentSets call and filled from a second one, so both
        // calls must return the same number of sets.
        String[] vRet = new String[_shoka.getLocal().listDocumentSets().length];
        int i = 0;
        for (ShkDocumentSet s : _shoka.getLocal().listDocumentSets()) {
            vRet[i++] = s.getName();
        }
        return vRet;
    }

    public String[] search(String pText) {
        log.info("Searching for " + pText);
        Collection<String> vIds = new ArrayList<String>();
        // Only this library's own documents: asking the peers back would never end.
        for (ShokaPlugin p : _shoka.getPlugins(SearchablePlugin.class)) {
            if (!(p instanceof RemoteSearchPlugin)) {
                // Hits are appended in plugin order, and an id found by two plugins appears twice.
                for (ShkDocument d : ((SearchablePlugin) p).search(pText)) {
                    vIds.add(d.getId());
                }
            }
        }
        // toArray with a zero-length array allocates a String[] of the right size; no hits gives
        // an empty array.
        String[] vRet = new String[0];
        vRet = vIds.toArray(vRet);
        return vRet;
    }

    public int size(String pSetName) {
        return _shoka.getLocal().getDocumentSet(pSetName).size();
    }
    
    public String[] getDocuments(String pSetName) {
        ShkDocument[] vDocuments = _shoka.getLocal().getDocumentSet(pSetName).getDocuments();
        String[] vRet = new String[vDocuments.length];
        int i = 0;
        for (ShkDocument d : vDocuments) {
            vRet[i++] = d.getId();
        }
        // Logs the full id list of the set on every call.
        log.info("getDocuments(" + pSetName + ") : " + Arrays.toString(vRet));
        return vRet;
    }

    /**
     * This getter and the ones below it up to getLength each fetch the document by id and return
     * one of its properties unchanged.
     */
    public Calendar getDate(String pId) {
        return _shoka.getLocal().getDocument(pId).getDate();
    }

    public String getTitle(String pId) {
        return _shoka.getLocal().getDocument(pId).getTitle();
    }

    public Map<String, Object> getFields(String pId) {
        return _shoka.getLocal().getDocument(pId).getFields();
    }

    public Integer getPages(String pId) {
        return _shoka.getLocal().getDocument(pId).getPages();
    }

    public Calendar getLastProcessed(String pId) {
        return _shoka.getLocal().getDocument(pId).getLastProcessed();
    }

    public Calendar getDateAdded(String pId) {
        return _shoka.getLocal().getDocument(pId).getDateAdded();
    }

    public Float getRatio(String pId) {
        return _shoka.getLocal().getDocument(pId).getRatio();
    }

    /**
     * Returns the whole thumbnail file as bytes, or null when the file does not exist; read errors
     * are printed and not passed to the caller.
     */
    public byte[] getThumbFile(String pId) {
        byte[] vData = null;
        try {
            File vThumbFile = _shoka.getLocal().getDocument(pId).getThumbFile();
            if (vThumbFile.exists()) {
                log.info("Sending file " + vThumbFile.getAbsolutePath());
                // The buffer is sized from the file length at this moment and cast to int;
                // readFully then reads exactly that many bytes.
                vData = new byte[(int)vThumbFile.length()];
                try (FileInputStream fis = new FileInputStream(vThumbFile);
                                DataInputStream dis = new DataInputStream(fis)) {
                    dis.readFully(vData);
                }
            } else {
                log.warn("File " + vThumbFile.getAbsolutePath() + " does not exist");
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return vData;
    }

    /**
     * Same steps as getThumbFile, applied to the preview file.
     */
    public byte[] getPreviewFile(String pId) {
        byte[] vData = null;
        try {
            File vPreviewFile = _shoka.getLocal().getDocument(pId).getPreviewFile();
            if (vPreviewFile.exists()) {
                log.info("Sending file " + vPreviewFile.getAbsolutePath());
                vData = new byte[(int)vPreviewFile.length()];
                try (FileInputStream fis = new FileInputStream(vPreviewFile);
                                DataInputStream dis = new DataInputStream(fis)) {
                    dis.readFully(vData);
                }
            } else {
                log.warn("File " + vPreviewFile.getAbsolutePath() + " does not exist");
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return vData;
    }

    public long getLength(String pId) {
        return _shoka.getLocal().getDocument(pId).getLenght();
    }

    public int prepareTransfer(String pId) {
        File vFile = _shoka.getLocal().getDocument(pId).getFile();
        // A free port for each transfer, so transfers asked for together do not collide.
        int vPort;
        // Binding port 0 lets the operating system choose a free port. The probing socket closes
        // at the end of the try so the sender can bind that number itself.
        try (ServerSocket vFree = new ServerSocket(0)) {
            vPort = vFree.getLocalPort();
        } catch (IOException e) {
            // With no free port the caller gets an unchecked IllegalStateException instead of a
            // port number.
            throw new IllegalStateException("No free port for the transfer", e);
        }
        SimpleFileSender vSimpleFileSender = new SimpleFileSender(vFile, vPort);
        // The sender runs on its own thread, so the port returns at once and the caller connects
        // to it to receive the file.
        new Thread(vSimpleFileSender).start();
        return vPort;
    }

    public void ping() {
        // Has no effect beyond logging which client host made the call.
        log.debug("ping by " + Remote.getClientHost());
    }

    /**
     * Returns the IP and port given at construction; nothing here derives or checks them.
     */
    public String getLocalIp() {
        return _localIp;
    }

    public int getLocalPort() {
        return _localPort;
    }
}
