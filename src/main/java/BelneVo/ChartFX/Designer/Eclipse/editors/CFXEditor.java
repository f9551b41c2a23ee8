package BelneVo.ChartFX.Designer.Eclipse.editors;

import BelneVo.ChartFX.Designer.SfxDesignerComponent;

import java.awt.Frame;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.swing.UIManager;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.awt.SWT_AWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.editors.text.TextEditor;

public class CFXEditor extends TextEditor implements PropertyChangeListener
{
	SfxDesignerComponent designer;
	boolean m_isDirty = false;

	public CFXEditor()
	{
	}

	/* (non-JavaDoc)
	 * Disposes this text editor.
	 */
	public void dispose()
	{
		super.dispose();
	}


	/**
	 *
	 * @see
	 * org.eclipse.ui.part.EditorPart#createPartControl(Composite) Creates the
	 * SWT control for the workbench part. Called once when the editor is
	 * created.
	 */

	public void createPartControl(Composite parent)
	{
//Create an SWT Composite and add a Swing Frame to it,
//then add the designer component to the frame.
		Composite awtParent = new Composite(parent, SWT.EMBEDDED);
// set System Look & Feel
		try
		{
			// This sets the look and feel for all Swing in the JVM; on failure the current one
			// stays.
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		// new_Frame needs the SWT.EMBEDDED composite created above.
		Frame frame = SWT_AWT.new_Frame(awtParent);

		designer = new SfxDesignerComponent();
		// Registered before the import, so any change event fired during ImportXml also reaches
		// propertyChange.
		designer.addPropertyChangeListener(this);

//if the editor input comes from a file
		try
		{
			IEditorInput input = this.getEditorInput();
			if (input instanceof IFileEditorInput)
			{
				IFile file = ((IFileEditorInput) input).getFile();
				if (file != null)
				{
					designer.ImportXml(file.getContents()); //set inputstream as source
				}

			}
		}
		catch (CoreException ce)
		{
			throw new RuntimeException(ce);
		}
		frame.add(designer);
	}


	public boolean isDirty()
	{
		return m_isDirty;
	}

	/**
	 *
	 * @see org.eclipse.ui.part.EditorPart#isSaveOnCloseNeeded()
	 */
	public boolean isSaveOnCloseNeeded()
	{
		return isDirty();
	}

	/* (non-Javadoc)
	 * Method declared on IEditorPart.
	 */


	public void doSave(IProgressMonitor monitor)
	{
		// Saving before createPartControl does nothing.
		if (designer == null)
		{
			return;
		}
		doSave(true, monitor);

	}

	/** Writes the designer's XML into the input file; when
	 * <code>assignDirty</code> is set, the dirty state is taken from the
	 * designer and a dirty property change is fired.
	 */
	private void doSave(boolean assignDirty, IProgressMonitor pm)
	{
		try
		{

			IEditorInput input = this.getEditorInput();
			if (input instanceof IFileEditorInput)
			{
				IFile file = ((IFileEditorInput) input).getFile();
				if (file != null)
				{

					ByteArrayOutputStream os = new ByteArrayOutputStream();
					designer.ExportXml(os);
					ByteArrayInputStream bis = new ByteArrayInputStream(os.toByteArray());

					// Update flags NONE set neither FORCE nor KEEP_HISTORY, so a file out of sync
					// with the file system throws CoreException, which cancels the save.
					file.setContents(bis, IFile.NONE, pm);
					bis.close();
					os.close();
					if (assignDirty)
					{
						// After saving, the dirty state comes from the designer, so it may stay
						// true.
						m_isDirty = designer.isDirty();
						firePropertyChange(PROP_DIRTY);
					}
				}

			}
		}
		catch (CoreException ce)
		{
			ce.printStackTrace();
			if (pm != null)
			{
				pm.setCanceled(true);
			}
		}
		catch (IOException ioe)
		{
			ioe.printStackTrace();
		}

	}

	/**
	 * Writes the designer's content to the file and marks the editor dirty.
	 * @param evt
	 */
	public void propertyChange(PropertyChangeEvent evt)
	{
		// Every designer property change rewrites the input file at once, without a progress
		// monitor, and then marks the editor dirty without firing PROP_DIRTY.
		doSave(false, null);
		this.m_isDirty = true;
	}

	/**
	 * Method isSaveAsAllowed.
	 * @return boolean
	 */
	public boolean isSaveAsAllowed()
	{
		return false;
	}

}
