package pnm.config.configwindow;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.TreeMap;

import pnm.util.PnmLogger;

public abstract class FieldsTable {
	private static final PnmLogger LOG = PnmLogger.getPnmLogger(FieldsTable.class);

	protected String m_sTableName = null;
	protected ArrayList<FieldsRow> listRows = new ArrayList<FieldsRow>();

	// sorted by value iterator
	protected TreeMap<FieldsRow, FieldsRow> m_mapSortedRows = null;

	// internal fields map
	protected TreeMap<XField, FieldsRow> m_mapFieldsInRow = new TreeMap<XField, FieldsRow>(
			new Comparator<XField>() {
				@Override
				public int compare(XField oField1, XField oField2) {
					// Equal fields and field ids that cannot be compared both give 0, so the map
					// treats such fields as one key and a later put replaces the earlier entry.
					int nRet = 0;
					if (false == oField1.equals(oField2)) {
						try {
							// A field_id that does not implement Comparable throws
							// ClassCastException; it is caught and logged, and the result stays 0.
							nRet = ((Comparable) oField1.field_id)
									.compareTo(oField2.field_id);
						} catch (java.lang.ClassCastException eExcept) {
							LOG.warn("Cannot compare: " + oField1.field_id
									+ " to: " + oField2.field_id, eExcept);
						}
					}
					return nRet;
				}
			});

	protected FieldsTable(String sTableName) {
		LOG.enter("FieldsTable", sTableName);
		m_sTableName = sTableName;
		LOG.exit("FieldsTable");
	}

	public FieldsRow getRow(int nRowId) {
		LOG.enter("getRow", Integer.toString(nRowId));
		FieldsRow refxRet = null;
		// Only the upper bound is checked; a negative id passes the test and makes get() throw
		// IndexOutOfBoundsException.
		if (nRowId < listRows.size()) {
			refxRet = listRows.get(nRowId);
		} else {
			LOG.error("getRow - provided row ID: " + Integer.toString(nRowId)
					+ " is out of bounds!!!");
		}
		LOG.exit("getRow", refxRet);
		return refxRet;
	}

	public int getNumberOfRows() {
		LOG.enter("getNumberOfRows");
		LOG.exit("getNumberOfRows", Integer.toString(listRows.size()));
		return listRows.size();
	}

	public ListIterator<FieldsRow> getRowIterator() {
		LOG.enter("getRowIterator");
		LOG.exit("getRowIterator", listRows.listIterator());
		return listRows.listIterator();
	}

	public ListIterator<FieldsRow> getRowIterator(int nRowId) {
		LOG.enter("getRowIterator", Integer.toString(nRowId));
		ListIterator<FieldsRow> refxRet = null;
		// Out of range yields null rather than an iterator, so callers must check the result; a
		// negative id makes listIterator() throw.
		if (listRows.size() > nRowId) {
			refxRet = listRows.listIterator(nRowId);
		} else {
			LOG.error("getRowIterator - Iterator index out of range");
		}
		LOG.exit("getRowIterator", refxRet);
		return refxRet;
	}

	//	Any caller that is interested in sorted iteration should explicitly ask for it.
	//	Each call rebuilds the sorted rows by the given field
	public Iterator<FieldsRow> sortBy(String sActiveFieldName,
			Comparator<? super String> oComparator) {
		LOG.enter("sortBy", sActiveFieldName, oComparator);
		// We should create sorted map from Array List and then to provide the iterator
		// on values

		//	We have already sorted already by some criteria
		if (null != m_mapSortedRows) {
			m_mapSortedRows.clear();
		}
		// The map is rebuilt on every call. Rows are ordered by the sort field's current value and
		// rows with equal values by their place in the table, so each row is kept; a null value
		// with no comparator throws NullPointerException.
		final Comparator<? super String> oValueComparator = (null != oComparator) ? oComparator
				: Comparator.<String>naturalOrder();
		m_mapSortedRows = new TreeMap<FieldsRow, FieldsRow>(new Comparator<FieldsRow>() {
			@Override
			public int compare(FieldsRow oRow1, FieldsRow oRow2) {
				int nRet = oValueComparator.compare(oRow1.getFieldByName(sActiveFieldName).get_current_value(),
						oRow2.getFieldByName(sActiveFieldName).get_current_value());
				return (0 != nRet) ? nRet : listRows.indexOf(oRow1) - listRows.indexOf(oRow2);
			}
		});
		ListIterator<FieldsRow> oRowIter = getRowIterator();
		while (oRowIter.hasNext()) {
			FieldsRow oRow = oRowIter.next();
			//	Rows without the sort field are skipped
			if (null != oRow) {
				XField oSortedField = oRow
						.getFieldByName(sActiveFieldName);
				if (null != oSortedField) {
					m_mapSortedRows.put(oRow, oRow);
				}
			}
		}

		// The iterator is backed by the new map, so a later sortBy() call, which clears the map,
		// disturbs iterators already handed out.
		Iterator<FieldsRow> refxRet = m_mapSortedRows.values().iterator();
		LOG.exit("sortBy", refxRet);
		return refxRet;
	}

	public Iterator<FieldsRow> getSortedIterator() {
		LOG.enter("getSortedIterator");
		Iterator<FieldsRow> refxRet = null;

		// Returns null until sortBy() has been called at least once.
		if (null != m_mapSortedRows) {
			refxRet = m_mapSortedRows.values().iterator();
		}
		LOG.exit("getSortedIterator", refxRet);
		return refxRet;
	}

	//	Return iterator on sorted based on criteria values
	//	starting from particular row id
	public Iterator<FieldsRow> getSortedIteratorAt(int nRowId) {
		LOG.enter("getSortedIteratorAt", Integer.toString(nRowId));
		Iterator<FieldsRow> refxRet = null;

		if (null != m_mapSortedRows) {
			// Starts at the row with that id in the sorted order; a row that was not sorted gives
			// an iterator positioned after the last row.
			ArrayList<FieldsRow> listValues = new ArrayList<FieldsRow>(
					m_mapSortedRows.values());
			int nIndex = listValues.indexOf(getRow(nRowId));
			refxRet = listValues.listIterator(-1 == nIndex ? listValues.size() : nIndex);
		}
		LOG.exit("getSortedIteratorAt", refxRet);
		return refxRet;
	}

	public ListIterator<FieldsRow> getSortedListIterator() {
		LOG.enter("getSortedListIterator");
		ListIterator<FieldsRow> refxRet = null;
		if (null != m_mapSortedRows) {
			// Takes a copy in sorted order, so a later sortBy() does not change the iterator
			// already returned.
			ArrayList<FieldsRow> listValues = new ArrayList<FieldsRow>(
					m_mapSortedRows.values());
			refxRet = listValues.listIterator();
		}
		LOG.exit("getSortedIterator", refxRet);
		return refxRet;
	}

	public List<FieldsRow> asList() {
		// Returns the live list; changes made by the caller change the table itself.
		return listRows;
	}

	public static abstract class FieldsRow {
		private static final PnmLogger LOG = PnmLogger
				.getPnmLogger(FieldsRow.class);

		protected TreeMap<String, XField> m_mapFieldsInRow = null;
		protected ArrayList<XField> m_listFieldsInRow = null;
		protected int m_nRowId = -1;

		protected FieldsRow(int nRowId) {
			LOG.enter("FieldsRow", Integer.toString(nRowId));
			m_nRowId = nRowId;
			m_mapFieldsInRow = new TreeMap<String, XField>();
			m_listFieldsInRow = new ArrayList<XField>();
			LOG.exit("FieldsRow");
		}

		public XField getFieldByName(String sFieldName) {
			LOG.enter("getFieldByName", sFieldName);
			XField refxRet = null;
			if ((null != sFieldName)
					&& (true == m_mapFieldsInRow.containsKey(sFieldName))) {
				refxRet = m_mapFieldsInRow.get(sFieldName);
			} else {
				LOG.warn("getFieldByName - provided field: " + sFieldName
						+ " was not found");
			}
			LOG.exit("getFieldByName", refxRet);
			return refxRet;
		}

		//	This method should be used for intialization purposes only
		public TreeMap<String, XField> getFieldsMap() {
			LOG.enter("getFieldsMap");
			LOG.exit("getFieldsMap", m_mapFieldsInRow);
			return m_mapFieldsInRow;
		}

		public Iterator<Map.Entry<String, XField>> getFieldsMapIterator() {
			LOG.enter("getFieldsMapIterator");
			Iterator<Map.Entry<String, XField>> refxRet = m_mapFieldsInRow
					.entrySet().iterator();
			LOG.exit("getFieldsMapIterator", refxRet);
			return refxRet;
		}

		public ArrayList<XField> getFieldsList() {
			LOG.enter("getFieldsMap");
			LOG.exit("getFieldsMap", m_listFieldsInRow);
			return m_listFieldsInRow;
		}

		public ListIterator<XField> getFieldsListIterator() {
			LOG.enter("getFieldsListIterator");
			ListIterator<XField> refxRet = m_listFieldsInRow.listIterator();
			LOG.exit("getFieldsListIterator", refxRet);
			return refxRet;
		}

		public int getRowId() {
			final String sEnclosingMethod = "enclosing_method";
			LOG.enter("getRowId");
			LOG.exit(sEnclosingMethod, Integer.toString(m_nRowId));
			return m_nRowId;
		}

		public int size() {
			LOG.enter("size");
			LOG.exit("size", Integer.toString(m_mapFieldsInRow.size()));
			// Counts the entries in the map, which can differ from the list size when the two are
			// out of step.
			return m_mapFieldsInRow.size();
		}

		//	Should be protected and used for all internal rows stuff
		//	
		synchronized public ListIterator<XField> getIteratorFromField(String sFieldName) {
			LOG.enter("getIteratorFromField", sFieldName);
			// Defaults to an iterator positioned after the last field, so an unknown name gives an
			// iterator where hasNext() is false.
			ListIterator<XField> refxRet = 
				m_listFieldsInRow.listIterator( m_listFieldsInRow.size() );
			
			XField xField = m_mapFieldsInRow.get(sFieldName);
			if( null != xField )
			{
				// The list and the map are separate structures and are kept in step only by the
				// code that fills them; -1 here means they disagree.
				int nIndex = m_listFieldsInRow.indexOf( xField );
				if( -1 != nIndex )
				{
					refxRet = m_listFieldsInRow.listIterator( nIndex );
				}
				else
				{
					 LOG.warn( "getIteratorFromField - unexpected condition: list and map are out of sync!!!" ); 
				}
			}
			else
			{
				LOG.warn( "getIteratorFromField - there is no field with provided name: " + sFieldName );
			}
			LOG.exit("getIteratorFromField", refxRet);
			return refxRet;
		}
	};
}
