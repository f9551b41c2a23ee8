/*
 * Shows the attributes of an XML chart's root element as an editable two-column Swing table and
 * writes each edit straight back into the DOM. ImportXml parses a stream into m_chart and adds one
 * row per root attribute. Cell edits then update the attribute, set the dirty flag and notify
 * listeners. ExportXml serializes the same document and clears the flag, so ImportXml must run
 * before any edit or export.
 */
package BelneVo.ChartFX.Designer;

import java.awt.BorderLayout;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;

public class SfxDesignerComponent extends JPanel
{
	Document m_chart;
	boolean m_isDirty = false;
	PropertyChangeSupport m_listeners = new PropertyChangeSupport(this);
	/**
	 * Each row holds an attribute name and its value; row order follows the order of the parsed
	 * NamedNodeMap.
	 */
	DefaultTableModel m_properties = new DefaultTableModel(new String[] { "Property", "Value" }, 0)
	{
		public boolean isCellEditable(int row, int column)
		{
			// Only values can be edited, so a row's name always matches an existing attribute.
			return column == 1;
		}

		public void setValueAt(Object value, int row, int column)
		{
			String name = (String) getValueAt(row, 0);
			// The old value is read before the overwrite so listeners get both values;
			// PropertyChangeSupport sends no event when the two are equal, but the dirty flag is
			// still set.
			Object old = getValueAt(row, 1);
			super.setValueAt(value, row, column);
			m_chart.getDocumentElement().setAttribute(name, (String) value);
			m_isDirty = true;
			m_listeners.firePropertyChange(name, old, value);
		}
	};

	public SfxDesignerComponent()
	{
		super(new BorderLayout());
		add(new JScrollPane(new JTable(m_properties)));
	}

	public void addPropertyChangeListener(PropertyChangeListener listener)
	{
		// Field initializers run only after the JPanel constructor returns, so listeners added
		// during that call go to the component's own support.
		if (m_listeners == null) // a look and feel's, in JPanel()
		{
			super.addPropertyChangeListener(listener);
			return;
		}
		m_listeners.addPropertyChangeListener(listener);
	}

	public void ImportXml(InputStream is)
	{
		try
		{
			DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			// The empty Chart document is a fallback: if parsing throws, m_chart keeps it and no
			// rows are added.
			m_chart = builder.newDocument();
			m_chart.appendChild(m_chart.createElement("Chart"));
			m_chart = builder.parse(is);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		NamedNodeMap attributes = m_chart.getDocumentElement().getAttributes();
		for (int i = 0; i < attributes.getLength(); i++)
		{
			m_properties.addRow(new Object[] { attributes.item(i).getNodeName(), attributes.item(i).getNodeValue() });
		}
		m_isDirty = false;
	}

	public void ExportXml(OutputStream os) throws IOException
	{
		try
		{
			TransformerFactory.newInstance().newTransformer().transform(new DOMSource(m_chart), new StreamResult(os));
		}
		catch (Exception e)
		{
			throw new IOException(e);
		}
		// Reached only after a successful transform, because failures are rethrown as IOException
		// first.
		m_isDirty = false;
	}

	public boolean isDirty()
	{
		return m_isDirty;
	}
}
