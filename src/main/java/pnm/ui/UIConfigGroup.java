package pnm.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import pnm.config.misc.Constants;
import pnm.util.Audit;
import pnm.util.Translator;

/**
 This class provides support for grouping together a related set of 
 configuration data widgets.
 Once declared and constructed the widgets are added one at a time or in
 rows.  The panel component is then fetched and placed in the
 desired container.  The panel is laid out with a grid bag layout,
 one row after another; rows expand to fill the available horizontal
 width of the panel.
 */

public class UIConfigGroup implements Constants
{
	/**
	 Access to the file name for debugging and error reporting
	 */
	
	private static final String FILE = "UIConfigGroup";
	
	/**
	 Cache of the icons used to decorate the labels for the various
	 states associated with the config fields embedded in the group.
	 */
	
	private static ImageIcon c_indicators[] = new ImageIcon[5];
	
	/*
	 Static initializer fills the indicator cache, indexed by status code.
	 */
	
	static {
		// Slots are indexed by status code, so getIndicator accepts only 0 to 4. These icons come
		// from UIConstants fields, which are loaded when that interface is initialized, before
		// this block runs.
		c_indicators[1] = UIConstants.MODIFIED_ICON;
		c_indicators[0] = UIConstants.CLEAR_ICON;
		c_indicators[2] = UIConstants.ERROR_ICON;
		c_indicators[3] = UIConstants.NEW_ROW_ICON;
		c_indicators[4] = UIConstants.NEW_ROW_ERROR_ICON;
	}
	
	/*
	 Variables for holding widgets and state
	 */
	
	private boolean m_isEditable = true;
	/**
	 * This single panel holds every row. Callers fetch it through getContainer once all rows are
	 * added.
	 */
	private JPanel m_panel;
	private UIConfigTable m_table = null;
	
	/**
	 * Stored so fields, buttons and the table added after setFocusListener also receive the
	 * listener.
	 */
	private UIFocusGainedListener m_focusListener = null;
	
	/*
	 Variables for managing widget layout
	 */
	
	private GridBagLayout m_bag;
	/**
	 * GridBagLayout.setConstraints stores a copy, so these two objects are changed freely after
	 * each add and act as a moving cursor. The label cursor holds the label column and the
	 * component cursor holds the value column, and both share one row index.
	 */
	private GridBagConstraints m_labelConstraints;
	private GridBagConstraints m_componentConstraints;
	
	/**
	 * Kept so setEditable, clearFields and setFocusListener can reach every field added, including
	 * fields added in one row.
	 */
	private Vector<UIConfigField> m_fields = new Vector<UIConfigField>();
	private Vector<UIButton> m_buttons = new Vector<UIButton>();
	
	/**
	 * Created on the first addButton call. Every later button joins this same panel at the row
	 * where it was first placed.
	 */
	private JPanel m_buttonPanel;
	
	/**
	 * Set by layoutFieldsComponents to the last grid column used by a field.
	 * addFieldsInOneRowWithConstraints starts the next field one column past it.
	 */
	private int m_max_gridx_in_current_row;
	
	/**
	 Constructs an empty column layout group with an optional heading.
	 
	 @param m_titleCode  An optional title code which is translated and
	 shown in a titled border around the group pane.
	 Set it to null for no border.
	 */
	
	public UIConfigGroup(String m_titleCode)
	{
		// Columns 0 and 1 hold the label, because its gridwidth is 2. The value starts at column 2
		// and takes all extra width through weightx 100.
		m_bag = new GridBagLayout();
		
		m_labelConstraints = new GridBagConstraints();
		m_labelConstraints.insets = new Insets(1, 3, 1, 3);
		m_labelConstraints.anchor = GridBagConstraints.WEST;
		m_labelConstraints.gridx = 0;
		m_labelConstraints.gridy = 0;
		m_labelConstraints.weightx = 0;
		m_labelConstraints.weighty = 0;
		m_labelConstraints.gridheight = 1;
		// The label spans two cells, so the value column must start at 2. Every reset below
		// returns componentConstraints.gridx to 2 for this reason.
		m_labelConstraints.gridwidth = 2;
		m_labelConstraints.fill = GridBagConstraints.NONE;
		
		m_componentConstraints = new GridBagConstraints();
		m_componentConstraints.insets = new Insets(1, 3, 1, 3);
		m_componentConstraints.anchor = GridBagConstraints.WEST;
		m_componentConstraints.gridx = 2;
		m_componentConstraints.gridy = 0;
		m_componentConstraints.weightx = 100;
		m_componentConstraints.weighty = 0;
		m_componentConstraints.gridheight = 1;
		m_componentConstraints.gridwidth = 1;
		m_componentConstraints.fill = GridBagConstraints.HORIZONTAL;
		m_componentConstraints.ipadx = 0;
		m_componentConstraints.ipady = 0;
		
		m_panel = new JPanel(m_bag);
		
		if (m_titleCode != null)
		{
			// The title code is a key in the titles bundle, not display text.
			String m_title = Translator.defaultTranslate(UIConstants.TITLES_BUNDLE, m_titleCode);
			
			m_panel.setBorder(BorderFactory.createTitledBorder(m_title));
		}
	}
	
	/**
	 Returns the Container which needs to be added to the parent GUI.
	 Clients need to do this after adding all the config columns
	 to the group.
	 
	 @return Container that is contained by the group
	 */
	
	public Container getContainer()
	{
		return m_panel;
	}
	
	public Object getTable()
	{
		return m_table;
	}
	
	/**
	 Sets the object which receives notification when any of the fields
	 held by this group panel gain focus.  This is useful when
	 updating a status bar to display relevant information as the
	 user interacts with the fields.  The listener is registered with
	 all of the fields and buttons already contained in the group and
	 with the components that are added to the group later.
	 
	 @param focusListener Listener (may be null)
	 */
	
	public void setFocusListener(UIFocusGainedListener focusListener)
	{
		// Fields already added get the listener here. Later additions pick it up from this field.
		m_focusListener = focusListener;
		
		Enumeration fEnum = m_fields.elements();
		
		while (fEnum.hasMoreElements())
		{
			UIConfigField field = (UIConfigField) fEnum.nextElement();
			
			field.addUIFocusListener(m_focusListener);
		}
		
		Enumeration bEnum = m_buttons.elements();
		
		while (bEnum.hasMoreElements())
		{
			UIButton ub = (UIButton) bEnum.nextElement();
			
			ub.addUIFocusListener(m_focusListener);
		}
	}
	
	/**
	 Adds a field to the group, one per row.  This will position the label
	 and component on a single row of the group.
	 
	 @param field Field which will be named with the provided label
	 */
	
	public void addField(UIConfigField field)
	{
		if (null != field)
		{
			// Layout comes first, and it advances the shared row cursor by one. expandToTheEnd
			// true lets a field without extra components span to the row end.
			layoutFieldsComponents(field, true);
			
			m_fields.addElement(field);
			
			// A field added after setEditable(false) starts disabled, matching the rest of the
			// group.
			field.setEnabled(m_isEditable);
			
			if (m_focusListener != null) field.addUIFocusListener(m_focusListener);
		}
	}
	
	public void addLabelsRowWithConstraints(List<String> m_labels, List<String> m_tooltips, GridBagConstraints[] constraints)
	{
		if (constraints != null && constraints.length == m_labels.size()) {}
		
		for (int i = 0; i < m_labels.size(); i++)
		{
			// Label text is used as given, without translation. Tooltips are optional per index,
			// so a shorter tooltip list leaves the remaining labels without tips.
			JLabel label = new JLabel(m_labels.get(i));
			
			if (m_tooltips != null)
			{
				if (m_tooltips.size() > i)
				{
					label.setToolTipText(m_tooltips.get(i));
				}
			}
			
			GridBagConstraints ttt = new GridBagConstraints();
			
			// The shared cursor is saved so it can be restored after a per-label constraint is
			// used.
			GridBagConstraints ccc = m_componentConstraints;
			
			if (constraints != null)
			{
				if (constraints[i] != null)
				{
					// A caller's constraint keeps its own settings but takes the cursor's column.
					// Note that this writes gridx into the caller's object.
					int hold = ccc.gridx;
					
					m_componentConstraints = constraints[i];
					
					m_componentConstraints.gridx = hold;
				}
			}
			
			m_bag.setConstraints(label, m_componentConstraints);
			
			m_panel.add(label);
			
			if (constraints != null)
			{
				m_componentConstraints = ccc;
			}
			
			// Labels sit three columns apart, one label plus two value cells. Three labels land at
			// gridx 2, 5 and 8. They use the component cursor, so the first label lines up with
			// the value column, not the label column.
			m_componentConstraints.gridx += 3;
		}
		
		/*
		 Reset the row back to the base indentation and skip to the
		 next line.
		 */
		
		m_labelConstraints.gridx = 0;
		m_componentConstraints.gridx = 2;
		
		m_labelConstraints.gridy++;
		m_componentConstraints.gridy++;
	}
	
	public void addLabelsRow(List<String> m_labels, List<String> m_tooltips)
	{
		this.addLabelsRowWithConstraints(m_labels, m_tooltips, null);
	}
	
	/**
	 * Same layout as the String version, but each label is a UILabel built from a label code,
	 * tooltip and context help text.
	 */
	public void addLabelsRowWithConstraints(List<LabelTextsPackage> m_labelsTexts, GridBagConstraints[] constraints)
	{
		for (int i = 0; i < m_labelsTexts.size(); i++)
		{
			LabelTextsPackage ltp = m_labelsTexts.get(i);
			
			// The label code is also set as the component name, which is used to identify the
			// label.
			UILabel label = new UILabel(ltp.getLabelCode());
			
			label.setToolTipText(ltp.getToolTipText());
			label.setComponentName(ltp.getLabelCode());
			label.setContextHelpText(ltp.getContextHelpText());
			
			GridBagConstraints ttt = new GridBagConstraints();
			
			GridBagConstraints ccc = m_componentConstraints;
			
			if (constraints != null)
			{
				if (constraints[i] != null)
				{
					int hold = ccc.gridx;
					
					m_componentConstraints = constraints[i];
					
					m_componentConstraints.gridx = hold;
				}
			}
			
			m_bag.setConstraints(label, m_componentConstraints);
			
			m_panel.add(label);
			
			if (constraints != null)
			{
				m_componentConstraints = ccc;
			}
			
			// Same three-column stride as the String version: 2, 5, 8 and so on.
			m_componentConstraints.gridx += 3;
		}
		
		/*
		 Reset the row back to the base indentation and skip to the
		 next line.
		 */
		
		m_labelConstraints.gridx = 0;
		m_componentConstraints.gridx = 2;
		
		m_labelConstraints.gridy++;
		m_componentConstraints.gridy++;
	}
	
	public void addLabelsRow(List<LabelTextsPackage> m_labels)
	{
		this.addLabelsRowWithConstraints(m_labels, null);
	}
	
	/**
	 * Spacers 10 pixels wide are placed at columns 0, 2, 3 and 5. They give a second label and
	 * value pair at columns 3 and 5 a fixed minimum width, so later rows can line up in two
	 * columns.
	 */
	public void addTwoColumnnFormatRow()
	{
		Component belem;
		
		belem = Box.createRigidArea(new Dimension(10, 0));
		m_bag.setConstraints(belem, m_labelConstraints);
		m_panel.add(belem);
		
		belem = Box.createRigidArea(new Dimension(10, 0));
		m_bag.setConstraints(belem, m_componentConstraints);
		m_panel.add(belem);
		
		m_labelConstraints.gridx = 3;
		m_componentConstraints.gridx = 5;
		
		belem = Box.createRigidArea(new Dimension(10, 0));
		m_bag.setConstraints(belem, m_labelConstraints);
		m_panel.add(belem);
		
		belem = Box.createRigidArea(new Dimension(10, 0));
		m_bag.setConstraints(belem, m_componentConstraints);
		m_panel.add(belem);
		
		/*
		 Reset the row back to the base indentation and skip to the
		 next line.
		 */
		
		m_labelConstraints.gridx = 0;
		m_componentConstraints.gridx = 2;
		
		m_labelConstraints.gridy++;
		m_componentConstraints.gridy++;
	}
	
	///////////////////////////////////////////////////////////////////////////
	//                                                                       //
	//                 fields in the same row                                //
	//                                                                       //
	///////////////////////////////////////////////////////////////////////////
	
	public void addFieldsInOneRowWithConstraints(List<UIConfigField> list, GridBagConstraints[] constraints)
	{
		// The value -1 puts the first field's label at column 0 and its component at column 2.
		m_max_gridx_in_current_row = -1;
		
		if (constraints != null)
		{
			// A constraints array whose length differs from the list is rejected, and nothing in
			// the list is added.
			if (constraints.length != list.size()) return;
		}
		
		for (int i = 0; i < list.size(); i++)
		{
			UIConfigField field = list.get(i);
			
			// Each field starts one column past the last one used. After a field with no extra
			// components ends at column 2, the next label goes to 3 and its component to 5.
			m_labelConstraints.gridx = m_max_gridx_in_current_row + 1;
			m_componentConstraints.gridx = m_max_gridx_in_current_row + 3;
			
			GridBagConstraints ttt = new GridBagConstraints();
			
			GridBagConstraints ccc = m_componentConstraints;
			
			if (constraints != null)
			{
				if (constraints[i] != null)
				{
					int hold = ccc.gridx;
					
					m_componentConstraints = constraints[i];
					
					m_componentConstraints.gridx = hold;
				}
			}
			
			// The value false keeps each component to one cell, so it does not swallow the rest of
			// the row.
			layoutFieldsComponents(field, false);
			
			// Stay on the same row for all but the last field
			
			if (i != list.size() - 1)
			{
				// layoutFieldsComponents always advances the row. Stepping back here keeps every
				// field but the last on the same line, and the last field's advance moves to the
				// next row.
				m_labelConstraints.gridy--;
				m_componentConstraints.gridy--;
			}
			
			m_fields.addElement(field);
			
			if (m_focusListener != null)
			field.addUIFocusListener(m_focusListener);
			
			if (constraints != null)
			{
				// The shared cursor is restored after a per-field constraint has been used and
				// written to during layout.
				m_componentConstraints = ccc;
				m_componentConstraints.gridy = m_labelConstraints.gridy;
			}
		}
		
		/*
		 Reset the row back to the base indentation.
		 */
		
		m_labelConstraints.gridx = 0;
		m_componentConstraints.gridx = 2;
	}
	
	public void addFieldsInOneRow(List<UIConfigField> list)
	{
		addFieldsInOneRowWithConstraints(list, null);
	}
	
	/**
	 Adds a button to the group.  The button will be added to a
	 small panel and then the panel will be added to the
	 primary column as a new row of the group.  Successive addButton
	 calls will add buttons to the same button panel.
	 
	 @param button    the button to add to the group
	 */
	
	public void addButton(UIButton button)
	{
		if (m_buttonPanel == null)
		{
			m_buttonPanel = new JPanel(new FlowLayout());
			
			// Create a constraint for the spanning row
			
			GridBagConstraints constraints = new GridBagConstraints();
			constraints.insets = new Insets(1, 3, 1, 3);
			constraints.anchor = GridBagConstraints.WEST;
			constraints.gridx = 0;
			// The button panel takes its own row and spans all columns from column 0.
			constraints.gridy = m_componentConstraints.gridy;
			constraints.weightx = 100;
			constraints.gridwidth = GridBagConstraints.REMAINDER;
			constraints.fill = GridBagConstraints.HORIZONTAL;
			
			m_bag.setConstraints(m_buttonPanel, constraints);
			
			m_panel.add(m_buttonPanel);
		}
		
		button.setEnabled(m_isEditable);
		
		m_buttonPanel.add(button);
		
		m_buttons.addElement(button);
		
		if (m_focusListener != null) button.addUIFocusListener(m_focusListener);
		
		// The row advances on every call, even though only the first button creates a grid row.
		// Later rows are placed below each advance.
		m_labelConstraints.gridy++;
		m_componentConstraints.gridy++;
	}
	
	/**
	 Clears any data being displayed by the fields of this group.
	 */
	
	public void clearFields()
	{
		Enumeration fEnum = m_fields.elements();
		
		while (fEnum.hasMoreElements())
		{
			UIConfigField field = (UIConfigField) fEnum.nextElement();
			
			field.clear();
		}
	}
	
	/**
	 Layout the specified UIConfigField's label and data value within the
	 group container.
	 
	 @param field the config field to layout
	 @param expandToTheEnd true to let the component span the rest of the row
	 when the field has no additional components
	 */
	
	private void layoutFieldsComponents(UIConfigField field, boolean expandToTheEnd)
	{
		if (null != field)
		{
			// Put the component into a scroller if it is a text area
			
			Component component = field.getComponent();
			// The extra components are cast to UIComponentIfc below, so every element must
			// implement that interface.
			Vector additionalComponents = field.getAdditionalComponents();
			
			if (field instanceof UITextArea)
			{
				// The scroll pane, not the raw text area, is what goes into the grid.
				component = new JScrollPane(component);
			}
			
			if (field.hasLabel())
			{
				Component comp = field.getLabel();
				
				// Add the field's label
				
				if (comp != null)
				{
					m_bag.setConstraints(comp, m_labelConstraints);
					
					m_panel.add(comp);
				} else
				{
					// A field that claims a label but returns null is logged. The field's
					// component is still laid out.
					Audit.error(FILE, "Cannot layout null label");
				}
			}
			
			if (component != null)
			{
				// Read as (has extra components) or (expandToTheEnd is false). Either case keeps
				// the component to one cell so following cells stay free.
				if (additionalComponents != null && !additionalComponents.isEmpty() || (true != expandToTheEnd))
				{
					m_componentConstraints.gridwidth = 1;
				} else
				{
					m_componentConstraints.gridwidth = GridBagConstraints.REMAINDER;
				}
				
				m_bag.setConstraints(component, m_componentConstraints);
				
				m_panel.add(component);
			} else
			{
				Audit.error(FILE, "Cannot layout null component");
			}
			
			// If this field has a list of additional components
			// or buttons, add them on a single row after the
			// main component.  The weightx attribute must be
			// temporarily altered to prevent the additional
			// components from taking up the entire available
			// horizontal space.  After the additional components
			// are added, the weight is restored and the new
			// row values are generated for the next addition.
			
			if (additionalComponents != null)
			{
				Enumeration fEnum = additionalComponents.elements();
				
				while (fEnum.hasMoreElements())
				{
					UIComponentIfc ucifc = (UIComponentIfc) fEnum.nextElement();
					
					// Each extra component goes one column further right, with no stretch. Its
					// weight and fill are reset to 0 and NONE so only the main component grows.
					m_componentConstraints.gridx++;
					m_componentConstraints.weightx = 0;
					m_componentConstraints.fill = GridBagConstraints.NONE;
					
					Component auxcomp = ucifc.getComponent();
					
					m_bag.setConstraints(auxcomp, m_componentConstraints);
					
					m_panel.add(auxcomp);
				}
				
				// Weight and fill are restored here because the same cursor is reused for the next
				// field.
				m_componentConstraints.weightx = 100;
				m_componentConstraints.fill = GridBagConstraints.HORIZONTAL;
			}
			
			/*
			 Reset the row back to the base indentation and skip to the
			 next line.
			 */
			
			m_max_gridx_in_current_row = m_componentConstraints.gridx;
			
			m_componentConstraints.gridx = 2;
			
			m_labelConstraints.gridy++;
			m_componentConstraints.gridy++;
		}
	}
	
	/**
	 Related group components can be enabled or disabled as a set.
	 This method does that, updating all the components in the group.
	 
	 @param editable true to make the components editable, false to make read-only
	 */
	
	public void setEditable(boolean editable)
	{
		m_isEditable = editable;
		
		Enumeration fEnum = m_fields.elements();
		
		while (fEnum.hasMoreElements())
		{
			UIConfigField field = (UIConfigField) fEnum.nextElement();
			
			field.setEnabled(m_isEditable);
		}
		
		// A table is optional, so it is present only after addTable.
		if (m_table != null)
		{
			m_table.setEnabled(m_isEditable);
		}
		
		Enumeration bEnum = m_buttons.elements();
		
		while (bEnum.hasMoreElements())
		{
			UIButton button = (UIButton) bEnum.nextElement();
			
			button.setEnabled(m_isEditable);
		}
	}
	
	/**
	 Gets the indicator icon for the specified status code.
	 
	 @param indicator status code
	 @return Icon for the indicator
	 */
	
	public static ImageIcon getIndicator(int indicator)
	{
		// An index outside 0 to 4 throws ArrayIndexOutOfBoundsException.
		return c_indicators[indicator];
	}
	
	///////////////////////////////////////////////////////////////////////////
	//                                                                       //
	//                             config table                              //
	//                                                                       //
	///////////////////////////////////////////////////////////////////////////
	
	public void addTable(UIConfigTable table)
	{
		// Only one table is held. A second call replaces the reference, but the earlier scroller
		// stays in the panel.
		m_table = table;
		
		// The table takes the group's current editable state.
		m_table.setEnabled(m_isEditable);
		
		// Create a constraint for the spanning row
		
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.insets = new Insets(1, 3, 1, 3);
		constraints.anchor = GridBagConstraints.WEST;
		constraints.gridx = 0;
		constraints.gridy = m_componentConstraints.gridy;
		constraints.weightx = 100;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		
		JScrollPane scroller = new JScrollPane(m_table);
		
		// The table is given its scroller so it can reach the pane that wraps it.
		m_table.setScrollPaneHandle(scroller);
		
		m_bag.setConstraints(scroller, constraints);
		
		m_panel.add(scroller);
		
		if (m_focusListener != null) m_table.setUIFocusListener(m_focusListener);
		
		m_labelConstraints.gridy++;
		m_componentConstraints.gridy++;
	}
	
	public void addHeader(String[] headers)
	{
		// Create a constraint for the header row
		
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.insets = new Insets(1, 3, 1, 3);
		constraints.anchor = GridBagConstraints.WEST;
		constraints.gridx = 0;
		// The header labels share this row index, but the header constraint has its own columns.
		constraints.gridy = m_componentConstraints.gridy;
		constraints.weightx = 100;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		
		for (int i = 0; i < headers.length; i++)
		{
			// Header codes are translated through the titles bundle. Unlike field labels, they are
			// centred on a black background.
			UILabel label = new UILabel(Translator.defaultTranslate(UIConstants.TITLES_BUNDLE, headers[i]), JLabel.CENTER);
			label.setBackground(Color.black);
			label.setForeground(Color.lightGray);
			label.setOpaque(true);
			
			m_bag.setConstraints(label, constraints);
			
			m_panel.add(label);
			
			// The first header covers the two label cells, so the next header starts at column 2,
			// under the value column. After that, headers use one column each: 0, 2, 3, 4 and so
			// on.
			if (i == 0)
			constraints.gridx += 2; else
			constraints.gridx++;
		}
		
		m_labelConstraints.gridy++;
		m_componentConstraints.gridy++;
	}
	
	/**
	 * Equality and hash use only labelCode. Two packages with the same code but different tooltip
	 * or help text are equal.
	 */
	static public class LabelTextsPackage {
		
		private String labelCode;
		private String toolTipText;
		private String contextHelpText;
		
		public LabelTextsPackage(String labelCode)
		{
			this(labelCode, null, null);
		}
		
		public LabelTextsPackage(String labelCode, String toolTipText)
		{
			this(labelCode, toolTipText, null);
		}
		
		public LabelTextsPackage(String labelCode, String toolTipText, String contextHelpText)
		{
			this.labelCode = labelCode;
			this.toolTipText = toolTipText;
			this.contextHelpText = contextHelpText;
		}
		
		/**
		 * These getters are private, but the enclosing class can still reach them.
		 */
		private String getLabelCode()
		{
			return labelCode;
		}
		
		private String getToolTipText()
		{
			return toolTipText;
		}
		
		private String getContextHelpText()
		{
			return contextHelpText;
		}
		
		public boolean equals(Object obj)
		{
			if (obj == this) return true;
			if (!(obj instanceof LabelTextsPackage)) return false;
			
			LabelTextsPackage ltp = (LabelTextsPackage) obj;
			
			return (labelCode == null ? ltp.labelCode == null : labelCode.equals(ltp.labelCode));
		}
		
		public int hashCode()
		{
			int hash = 17;
			
			hash = 31 * hash + ((labelCode == null) ? 0 : labelCode.hashCode());
			
			return hash;
		}
		
		public String toString()
		{
			return labelCode;
		}
		
	}
	
}  // end of class
