/*
 * Indexes the text of local PDF documents page by page into a Lucene index and answers full-text
 * searches against it. On each periodic run, exec asks findUnprocessedDocs for the ids that have
 * no entry under the id field yet. processDocs then extracts each document's pages with the PDF
 * decoder and adds one Lucene document per page, holding the id, the page number and the unstored
 * text. Documents whose extraction throws are kept in _badDoc and skipped on later runs. search
 * parses a query against the text field and maps the hits back to library documents. configure
 * must run first, because it sets the library and the index directory that every other method
 * reads.
 */
package org.privalin.shoka.model.plugin;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;

import org.apache.commons.configuration.Configuration;
import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.Term;
import org.apache.lucene.queryParser.ParseException;
import org.apache.lucene.queryParser.QueryParser;
import org.apache.lucene.search.Hits;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.Query;
import org.jpedal.PdfDecoder;
import org.jpedal.exception.PdfException;
import org.jpedal.grouping.PdfGroupingAlgorithms;
import org.jpedal.objects.PdfData;
import org.jpedal.objects.PdfPageData;
import org.jpedal.utils.Strip;
import org.privalin.shoka.model.Shoka;
import org.privalin.shoka.model.document.ShkDocument;
import org.privalin.shoka.model.set.ShkDocumentSet;
import org.privalin.shoka.model.tag.ShkTag;

public class LucenePlugin extends AbstractShokaThreadPLugin implements
		ShokaPlugin, Runnable, SearchablePlugin {

	/**
	 * Stored and tokenized; findUnprocessedDocs queries it to test whether a document is indexed,
	 * and search reads it back to find the library document for a hit.
	 */
	public static final String FIELD_ID = "id";
	/**
	 * Indexed but not stored, so page text can be searched but never read back from a hit.
	 */
	public static final String FIELD_TEXT = "text";

	private static final String FIELD_PAGE = "page";

	/**
	 * Opened lazily by getIndexWriter and closed and set to null at the end of each processDocs
	 * run.
	 */
	private IndexWriter _writer;

	private File _luceneDir;

	/**
	 * Ids whose extraction threw; kept only in memory, so a new process tries them again.
	 */
	private final Collection<String> _badDoc = new HashSet<String>();

	private Shoka _shoka;

	public LucenePlugin() {
		// Runs every 2 * 60 * 1000 = 120000 ms, at the lowest thread priority.
		super(2 * 60 * 1000, Thread.MIN_PRIORITY);
	}

	public void configure(Configuration pConfig, Shoka pShoka) {
		_shoka = pShoka;
		_luceneDir = new File(pConfig.getString("path.lucene"));
	}

	protected void exec() {
		Collection<String> vDocs;
		try {
			vDocs = findUnprocessedDocs();
			processDocs(vDocs);
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Throws before touching any document when no writer can be opened; exec catches and prints
	 * the IOException.
	 */
	private void processDocs(Collection<String> pDocs) throws IOException {
		IndexWriter vIndexWriter = getIndexWriter();
		if (vIndexWriter == null) {
			throw new IOException("Cannot open the index in " + _luceneDir);
		}

		for (String vId : pDocs) {
			ShkDocument vDocument = _shoka.getLocal().getDocument(vId);
			try {
				final Collection<String> vText = extractText(vDocument);

				// A null result (extraction forbidden, encrypted without a password, or stop
				// requested) adds no entries and does not mark the document bad, so the next run
				// picks it up again.
				if (vText != null) {
					// Pages are counted from 1 in list order, so a three-page PDF becomes three
					// index entries with the same id and pages 1, 2 and 3.
					int vNum = 1;
					for (String vPageText : vText) {
						Document doc = new Document();
						doc.add(new Field(FIELD_ID, vId, Field.Store.YES,
								Field.Index.TOKENIZED));
						// The page field holds the page number, from 1.
						doc.add(new Field(FIELD_PAGE, String.valueOf(vNum), Field.Store.YES,
								Field.Index.TOKENIZED));

						doc.add(new Field(FIELD_TEXT, vPageText,
								Field.Store.NO, Field.Index.TOKENIZED));

						vIndexWriter.addDocument(doc);

						vNum++;
						
					}
				}
				Thread.yield();

			} catch (Exception x) {
				log.warn("Exception during text extraction for "
						+ vDocument.getTitle());
				// Recording the id stops findUnprocessedDocs from offering this document again
				// while the plugin lives; the alarm tag marks it for the user.
				_badDoc.add(vId);
				vDocument.addTag(ShkTag.get(ShkDocument.TAG_ALARM));
			}
			// The stop flag is checked after each document; breaking out still reaches the close
			// below, so entries added so far are kept.
			if (_stop) {
				log.info("Interrupted, exit!");
				break;
			}
		}
		// Closed and dropped, so the next cycle reopens the index through getIndexWriter.
		_writer.close();
		_writer = null;
	}

	/**
	 * Returns one string per page in page order; a page whose decoding throws is left out of the
	 * list, and the whole result is null when extraction is not allowed or a stop is requested.
	 */
	private Collection<String> extractText(ShkDocument pDocument) {
		Collection<String> vRet = new ArrayList<String>();
		PdfDecoder vDecoder = new PdfDecoder(false);
		try {
			vDecoder.setExtractionMode(PdfDecoder.TEXT);
			vDecoder.init(true);
			vDecoder.openPdfFile(pDocument.getFile().getAbsolutePath());

			if (!vDecoder.isExtractionAllowed()) {
				vDecoder.closePdfFile();
				return null;
			}

			if (vDecoder.isEncrypted() && !vDecoder.isPasswordSupplied()) {
				vDecoder.closePdfFile();
				return null;

			}

			System.out.print("Decoding " + pDocument.getTitle() + " ...");
			
			int vPageCount = vDecoder.getPageCount();
			// pages are numbered from 1 to vPageCount
			for (int i = 1; i <= vPageCount; i++) {
				try {

						System.out.print(".");

						vDecoder.decodePageInBackground(i);
						PdfData pdf_text = vDecoder.getPdfBackgroundData();
						PdfPageData currentPageData =  vDecoder.getPdfPageData();

						PdfGroupingAlgorithms currentGrouping = new PdfGroupingAlgorithms(
								pdf_text, currentPageData, vDecoder.isXMLExtraction());
						if (currentGrouping == null) {
							System.out.println("-------------------------------");
							System.out.println("-------------------------------");
							System.out.println(" current grouping null !!!");
							System.out.println("-------------------------------");
							System.out.println("-------------------------------");

						}
						int x1, x2, y1, y2;

						// The rectangle spans the page's media box, with y1 as its top and y2 as
						// its bottom: a box at 0,0 sized 612 by 792 gives x1=0, x2=612, y1=792,
						// y2=0.
						x1 = currentPageData.getMediaBoxX(i);
						x2 = x1 + currentPageData.getMediaBoxWidth(i);
						y2 = currentPageData.getMediaBoxY(i);
						y1 = y2 + currentPageData.getMediaBoxHeight(i);


						String s = currentGrouping.extractTextInRectangle(x1, y1, x2,
								y2, i, true, false);
						// A page with no text becomes an empty string, so it still gets its own
						// entry and keeps its page number.
						s = s==null?"":s;
						s = Strip.stripXML(s, vDecoder.isXMLExtraction()).toString();
						
						vRet.add(s);
						Thread.yield();
				} catch(Exception x) {
					x.printStackTrace();
				}
				// Returning from inside the try still runs the finally block, so the PDF file is
				// closed.
				if(_stop) return null;
			}
		} catch (PdfException e) {
			// A PdfException returns the pages collected so far, which may be none; an empty list
			// adds nothing and the document is not marked bad.
			e.printStackTrace();
		} finally {
			vDecoder.closePdfFile();
		}
		System.out.println("");
		return vRet;
	}

	/**
	 * Collects the ids, from every document set, that get zero hits when searched in the id field;
	 * ids in _badDoc are skipped, and an id that fails to parse as a query is left out.
	 */
	private Collection<String> findUnprocessedDocs() throws IOException {

		Collection<String> vRet = new ArrayList<String>();

		try {
			IndexSearcher vIndexSearcher = new IndexSearcher(_luceneDir
					.getAbsolutePath());
			// Uses the same analyzer as the writer, so an id is split into terms the same way when
			// searched as when it was indexed.
			QueryParser vQueryParser = new QueryParser(FIELD_ID,
					new StandardAnalyzer());
			for (ShkDocumentSet set : _shoka.getLocal().listDocumentSets()) {
				for (ShkDocument s : set.getDocuments()) {
					if (_badDoc.contains(s.getId())) {
						continue;
					}
					try {
						Hits vSearch = vIndexSearcher.search(vQueryParser
								.parse(s.getId()));
						if (vSearch.length() == 0) {
							vRet.add(s.getId());
						}
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
			}
			vIndexSearcher.close();
		} catch (FileNotFoundException e) {
			// no index yet: every document still has to be processed
			for (ShkDocumentSet set : _shoka.getLocal().listDocumentSets()) {
				for (ShkDocument s : set.getDocuments()) {
					vRet.add(s.getId());
				}
			}
		}
		return vRet;
	}

	/**
	 * First opens an existing index (create flag false); if that throws, it creates a new, empty
	 * index in the same directory. If both fail, it returns null, which processDocs turns into an
	 * IOException.
	 */
	private final IndexWriter getIndexWriter() {
		if (_writer == null) {
			try {
				log.info("opening index in " + _luceneDir.getAbsolutePath());
				_writer = new IndexWriter(_luceneDir, new StandardAnalyzer(),
						false);
			} catch (IOException x) {
			}
			// opening an existing index failed, create a new one
			if (_writer == null) {
				System.out.println("null, recreate");
				try {
					_writer = new IndexWriter(_luceneDir,
							new StandardAnalyzer(), true);
				} catch (IOException x) {
				}
			}
		}
		return _writer;
	}

	public void delete() {
		IndexReader vReader;
		try {
			vReader = IndexReader.open(_luceneDir);
			vReader.deleteDocuments(new Term(FIELD_ID, "value"));
			vReader.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Ids with no document in the local library are dropped; on an IOException or ParseException,
	 * the documents gathered so far, possibly none, are returned, and the searcher is always
	 * closed.
	 */
	public Collection<ShkDocument> search(String pText) {
		Analyzer analyzer = new StandardAnalyzer();
		Collection<ShkDocument> vFound = new HashSet<ShkDocument>();
		IndexSearcher is = null;
		try {
			is = new IndexSearcher(_luceneDir.getAbsolutePath());
			QueryParser parser = new QueryParser(FIELD_TEXT, analyzer);
			Query query = parser.parse(pText);
			Hits hits = is.search(query);
			for (int i = 0; i < hits.length(); i++) {
				Document vDoc = hits.doc(i);
				String vId = vDoc.getField(LucenePlugin.FIELD_ID).stringValue();
				ShkDocument doc = _shoka.getLocal().getDocument(vId);
				if (doc != null) {
					vFound.add(doc);
				}
			}
			return vFound;

		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		} finally {
			try {
				if (is != null) is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return vFound;
	}

}
