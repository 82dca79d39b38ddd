/*
 * Edits a document's title and date in a two-column form that also shows the file size in bytes.
 * The date is shown and parsed with one short date-time format for the Italian locale, so the
 * edited text must keep that pattern. On OK the date is parsed first; the document changes only if
 * parsing succeeds, otherwise an error box appears and the dialog stays open.
 */
package org.privalin.shoka.gui.dialog;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.privalin.shoka.model.document.ShkDocument;

public class InfoDialog extends Dialog
{
	private final ShkDocument mDoc;
	private Text mTxtTitle;
	private Text mTxtDate;
	/**
	 * One formatter serves both display and parsing, so text printed in createDialogArea reads
	 * back in okPressed.
	 */
	private final DateFormat mDateInstance;

	public InfoDialog(final Shell parentShell, final ShkDocument pDoc)
	{
		super(parentShell);
		mDoc = pDoc;
		mDateInstance = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, Locale.ITALY);
	}

	@Override
	protected Control createDialogArea(final Composite parent)
	{
		final Composite vComposite = new Composite(parent, SWT.NONE);
		vComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL
				| GridData.FILL_VERTICAL));
		vComposite.setLayout(new GridLayout(2,false));
		new Label(vComposite, SWT.NONE).setText("title");
		mTxtTitle = new Text(vComposite, SWT.NONE);
		// Joining with an empty string turns a null title into the text "null" instead of passing
		// null to setText.
		mTxtTitle.setText(""+mDoc.getTitle());
		new Label(vComposite, SWT.NONE).setText("date");
		mTxtDate = new Text(vComposite, SWT.NONE);
		mTxtDate.setText(mDateInstance.format(mDoc.getDate().getTime()));
		
		new Label(vComposite, SWT.NONE).setText("size");
		// Raw byte count from File.length, which is 0 when the file does not exist.
		new Label(vComposite, SWT.NONE).setText(mDoc.getFile().length()+"");
		// Each text field has its own GridData, which caches its control's sizes.
		mTxtTitle.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		mTxtDate.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		return vComposite;
	}

	@Override
	protected void okPressed()
	{
		try
		{
			final Date vDate = mDateInstance.parse(mTxtDate.getText());
			final GregorianCalendar vCalendar = new GregorianCalendar();
			vCalendar.setTime(vDate);
			mDoc.setDate(vCalendar);
			mDoc.setTitle(mTxtTitle.getText());
			// Setting OK before close gives open() its return value.
			setReturnCode(Window.OK);
			close();
		}
		catch (final ParseException pE)
		{
			MessageDialog.openError(null, "Error", "Error parsing date " + mTxtDate.getText());
		}
	}
}
