package org.privalin.shoka.model.plugin.cajo;

import java.util.Calendar;
import java.util.Map;

public interface IShokaAdapter {

    /**
     * @return a unique id identifying the shoka instance 
     * @throws Exception
     */
    String getId() throws Exception;

    /**
     * @return user visible name
     * @throws Exception
     */
    String getName() throws Exception;

    /**
     * @return a list of local sets
     * @throws Exception
     */
    String[] getSets() throws Exception;

    /**
     * @param pSetName
     * @return number of documents in the set
     * @throws Exception
     */
    int size(String pSetName) throws Exception;

    /**
     * @param pSetName the name of the set to list
     * @return array of document ids
     * @throws Exception
     */
    String[] getDocuments(String pSetName) throws Exception;

    /**
     * @param pId
     * @return the date of the document
     * @throws Exception
     */
    Calendar getDate(String pId) throws Exception;

    /**
     * @param pId
     * @return the title of the document
     * @throws Exception
     */
    String getTitle(String pId) throws Exception;

    /**
     * @param pId
     * @return metadata fields for the specified document
     * @throws Exception
     */
    Map<String, Object> getFields(String pId) throws Exception;

    /**
     * @param pId
     * @return number of pages inside the specified document
     * @throws Exception
     */
    Integer getPages(String pId) throws Exception; 

    /**
     * @param pId
     * @return last processed date for the spec. doc.
     * @throws Exception
     */
    Calendar getLastProcessed(String pId) throws Exception;

    /**
     * @param pId
     * @return date added to the spec. collection
     * @throws Exception
     */
    Calendar getDateAdded(String pId) throws Exception;

    /**
     * @param pId
     * @return the height/weidth ratio of the first page
     * @throws Exception
     */
    Float getRatio(String pId) throws Exception;

    /**
     * @param pId
     * @return the thumbnail of the document as a byte array
     * @throws Exception
     */
    byte[] getThumbFile(String pId) throws Exception;

    /**
     * @param pId
     * @return the preview of the document as a byte array
     * @throws Exception
     */
    byte[] getPreviewFile(String pId) throws Exception;

    /**
     * @param pId
     * @return length of the specified document
     * @throws Exception
     */
    long getLength(String pId) throws Exception;

    /**
     * The prepareTransfer command. Will spawn a handler thread that listens
     * on a port and sends the specified document, then return immediately.
     * @param pId then specified document id
     * @return the port to connect to
     */
    int prepareTransfer(String pId) throws Exception; 

    void ping() throws Exception;
     
    String[] search(String pText) throws Exception;

    String getLocalIp();
    
    int getLocalPort();
}
