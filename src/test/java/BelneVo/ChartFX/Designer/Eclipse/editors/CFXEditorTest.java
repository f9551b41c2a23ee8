/*
 * Runs at workbench startup as an end-to-end check of CFXEditor on the UI thread, then exits with
 * the failure count as the status code. It creates a project and a two-attribute chart file, then
 * opens, edits, saves and reopens it. It also saves an editor whose part was never created and
 * saves to a deleted file. Each step reports through check.
 */
package BelneVo.ChartFX.Designer.Eclipse.editors;

import java.io.ByteArrayInputStream;

import javax.swing.JScrollPane;
import javax.swing.JTable;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IStartup;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.part.FileEditorInput;

public class CFXEditorTest implements IStartup, Runnable
{
	int m_failed;
	boolean m_dirtyFired;

	public void earlyStartup()
	{
		// syncExec blocks until run finishes, so m_failed is final when printed.
		PlatformUI.getWorkbench().getDisplay().syncExec(this);
		System.out.println(m_failed + " failed");
		System.exit(m_failed);
	}

	void check(String name, boolean ok)
	{
		System.out.println(name + (ok ? " passed" : " FAILED"));
		m_failed += ok ? 0 : 1;
	}

	public void run()
	{
		try
		{
			var project = ResourcesPlugin.getWorkspace().getRoot().getProject("p");
			project.create(null);
			project.open(null);
			var page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
			var chart = project.getFile("c.cfx");
			chart.create(new ByteArrayInputStream("<Chart Gallery=\"Bar\" Title=\"Sales\"/>".getBytes()), true, null);
			CFXEditor editor = (CFXEditor) IDE.openEditor(page, chart);
			JTable table = (JTable) ((JScrollPane) editor.designer.getComponent(0)).getViewport().getView();
			// Expects one row per attribute, two here, and a clean editor.
			check("open", editor.designer.getParent() instanceof java.awt.Frame && table.getRowCount() == 2 && !editor.isDirty());

			table.setValueAt("Profit", 1, 1);
			// The edit must reach the file at once, before any save.
			check("change", new String(chart.getContents().readAllBytes()).contains("Title=\"Profit\"") && editor.isDirty());

			// Records whether a dirty-state event arrives while the editor is already clean, which
			// is what saving must produce.
			editor.addPropertyListener((source, property) -> m_dirtyFired |= property == IEditorPart.PROP_DIRTY && !editor.isDirty());
			// Emptying the file proves doSave rewrites it.
			chart.setContents(new ByteArrayInputStream(new byte[0]), true, false, null);
			editor.doSave(null);
			check("save", new String(chart.getContents().readAllBytes()).contains("Title=\"Profit\"") && !editor.isDirty() && m_dirtyFired);

			project.getFile("e.cfx").create(new ByteArrayInputStream(new byte[0]), true, null);
			// The empty file must open in CFXEditor; l.cfx was never created, so it must not.
			check("open an empty file, not an unreadable one", IDE.openEditor(page, project.getFile("e.cfx")) instanceof CFXEditor && !(IDE.openEditor(page, project.getFile("l.cfx")) instanceof CFXEditor));

			CFXEditor unopened = new CFXEditor();
			unopened.init(editor.getEditorSite(), new FileEditorInput(chart));
			// This editor never had createPartControl called, so this save only has to complete
			// without throwing.
			unopened.doSave(null);
			var monitor = new org.eclipse.core.runtime.NullProgressMonitor();
			// Removing the file underneath makes the next save fail, which must cancel the
			// monitor.
			chart.getLocation().toFile().delete();
			editor.doSave(monitor);
			check("save before the part exists, and a failed save", monitor.isCanceled());
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// Any exception counts as a single failure.
			check("no exception", false);
		}
	}
}
