/*
 * Every two minutes, deletes cached thumbnail files whose document is no longer in the local
 * library. configure sets the cache directory and the library handle. exec lists the files ending
 * in .jpeg there, takes each name's id and checks it against the library.
 */
package org.privalin.shoka.model.plugin;

import java.io.File;
import java.io.FilenameFilter;

import org.apache.commons.configuration.Configuration;
import org.privalin.shoka.model.Shoka;
import org.privalin.shoka.model.host.ShkLocalHost;

public class ThumbsCleanerPlugin extends AbstractShokaThreadPLugin implements
        ShokaPlugin, Runnable {

    private String _cacheDir;

    private Shoka _shoka;

    public ThumbsCleanerPlugin() {
        super(2*60*1000, Thread.MIN_PRIORITY);
        
    }
    
    public void configure(Configuration pConfig, Shoka pShoka) {
        _shoka = pShoka;
        _cacheDir = pConfig.getString("path.cache");
    }

    // removes cached thumbnails whose document is no longer in the local library
    @Override
    public void exec() {
        File vDir = new File(_cacheDir);
        final ShkLocalHost vLibrary = _shoka.getLocal();
        final File[] vFiles = vDir.listFiles(new FilenameFilter() {
            public boolean accept(File pDir, String pName) {
                return pName.endsWith(".jpeg");
            }
        });
        // listFiles returns null when the directory is missing or unreadable: nothing to clean.
        if (vFiles == null) return;
        for (File vFile : vFiles) {
            String vName = vFile.getName();
            // The id is the name up to its first dot: abc.thumb.jpeg gives abc, and a file named
            // just .jpeg gives an empty id.
            String vId = vName.substring(0, vName.indexOf('.'));
            if (!vLibrary.containsDocument(vId)) {
                // The result of delete is not checked; a file that stays is listed again on the
                // next run.
                vFile.delete();
                System.out.println("cache id [" + vId + "]... deleted");
            }
        }

    }

}
