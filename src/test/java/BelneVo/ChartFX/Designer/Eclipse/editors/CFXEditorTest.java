package BelneVo.ChartFX.Designer.Eclipse.editors;

import java.awt.Frame;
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
	int m_passed = 0;
	int m_failed = 0;
	boolean m_dirtyFired = false;

	public void earlyStartup()
	{
		PlatformUI.getWorkbench().getDisplay().syncExec(this);
		System.out.println(m_passed + " passed, " + m_failed + " failed");
		System.exit(m_failed);
	}

	void check(String name, boolean ok)
	{
		System.out.println(name + (ok ? " passed" : " FAILED"));
		m_passed += ok ? 1 : 0;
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
			check("open", editor.designer.getParent() instanceof Frame && table.getRowCount() == 2 && !editor.isDirty());

			table.setValueAt("Profit", 1, 1);
			check("change", new String(chart.getContents().readAllBytes()).contains("Title=\"Profit\"") && editor.isDirty());

			editor.addPropertyListener((source, property) -> m_dirtyFired |= property == IEditorPart.PROP_DIRTY && !editor.isDirty());
			chart.setContents(new ByteArrayInputStream(new byte[0]), true, false, null);
			editor.doSave(null);
			check("save", new String(chart.getContents().readAllBytes()).contains("Title=\"Profit\"") && !editor.isDirty() && m_dirtyFired);

			project.getFile("e.cfx").create(new ByteArrayInputStream(new byte[0]), true, null);
			check("open an empty file", IDE.openEditor(page, project.getFile("e.cfx")) instanceof CFXEditor);

			CFXEditor unopened = new CFXEditor();
			unopened.init(editor.getEditorSite(), new FileEditorInput(chart));
			unopened.doSave(null);
			check("save before the part exists", true);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			check("no exception", false);
		}
	}
}
