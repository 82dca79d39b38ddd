/*
 * Shows a modal about box: one bordered group stacks a picture, the program name in large type,
 * the release string and a link that opens the project website. The fonts and the image are
 * created here, and each is freed by a dispose listener on the label that shows it, so they last
 * exactly as long as the dialog's widgets.
 */
package org.privalin.shoka.gui.dialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;
import org.privalin.shoka.gui.utils.FontManager;
import org.privalin.shoka.gui.utils.Release;

public class AboutShoka extends Dialog
{
	public AboutShoka(final Shell pShell)
	{
		super(pShell);
	}
	
	@Override
	protected void createButtonsForButtonBar(final Composite parent)
	{
		 // Only an OK button is made, as the default button, so Enter closes the dialog through
		 // the inherited okPressed.
		 createButton(parent, IDialogConstants.OK_ID,
                 "ok", true);
	}
	
	@Override
	protected Control createDialogArea(final Composite parent)
	{
		// The shell already exists when JFace builds the dialog area, so its title can be set
		// here.
		getShell().setText("About Shoka");
		parent.setLayout(new GridLayout(1, true));
		
		final Group vGroup = new Group(parent, SWT.NONE);
		vGroup.setLayout(new GridLayout(1, true));
		createImage(vGroup);
		
		final Label vLabel = new Label(vGroup, SWT.BORDER);
		// Each FontManager call builds a new font object at the given point size, 48 for the name
		// and 14 for the release line; each is disposed with its label.
		vLabel.setFont(new FontManager().getDefault(getShell().getDisplay(),48));
		vLabel.addDisposeListener(e -> vLabel.getFont().dispose());
		vLabel.setText("Shoka");
		
		final Label vLabel2 = new Label(vGroup, SWT.BORDER);
		vLabel2.setFont(new FontManager().getDefault(getShell().getDisplay(),14));
		vLabel2.addDisposeListener(e -> vLabel2.getFont().dispose());
		vLabel2.setText("Release " + new Release().toString());
		
		final Link vLink = new Link(vGroup, SWT.NONE);
		vLink.setText("Please, visit the <A>website</A>");
		
		vLink.addSelectionListener(new SelectionAdapter()
		{
			@Override
			public void widgetSelected(final SelectionEvent pEvent)
			{
				// Program.launch hands the address to the system's handler for it, normally the
				// default browser.
				Program.launch("http://project-site.example/");
			}
		});
		
		// fillDefaults makes the group and name label fill their cells without grabbing space;
		// grab(true, false) then changes the same factory, so only the link also takes extra
		// width.
		final GridDataFactory vFactory = GridDataFactory.fillDefaults();
		vFactory.applyTo(vGroup);
		vFactory.applyTo(vLabel);
		vFactory.grab(true, false);
		vFactory.applyTo(vLink);
		
		return vGroup;
	}

	private void createImage(final Group pGroup)
	{
		final Label vLblImage = new Label(pGroup, SWT.BORDER);
		// The picture is loaded from this class's package on the classpath, and createImage
		// allocates a system resource that must be disposed.
		final Image vImage = ImageDescriptor.createFromFile(this.getClass(), "shoka_art.jpg").createImage();
		vLblImage.setImage(vImage);
		vLblImage.addDisposeListener(e -> vImage.dispose());
		vLblImage.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
	}

}
