package pnm.newgui.common;

/**
 * The Class LocationInfo.
 */
public class LocationInfo {

    /** The m_str tab name. */
    private String m_strTabName;

    /** The m_n group id. */
    private int    m_nGroupId;

    /** The m_n group row. */
    private int    m_nGroupRow;

    /** The m_n group col. */
    private int    m_nGroupCol;

    /**
     * Instantiates a new location info.
     *
     * @param strTabName the str tab name
     * @param nGroupId the n group id
     * @param nGroupRow the n group row
     * @param nGroupCol the n group col
     */
    public LocationInfo(final String strTabName, final int nGroupId, final int nGroupRow, final int nGroupCol) {
        m_strTabName = strTabName;
        m_nGroupId = nGroupId;
        m_nGroupRow = nGroupRow;
        m_nGroupCol = nGroupCol;
    }

    /**
     * Instantiates a new location info with no tab.
     *
     * @param nGroupId the n group id
     * @param nGroupRow the n group row
     * @param nGroupCol the n group col
     */
    public LocationInfo(final int nGroupId, final int nGroupRow, final int nGroupCol) {
        // The tab name is "" rather than null, so equals and hashCode can call methods on it
        // without a null check. The other constructor has no such guard and accepts null.
        m_strTabName = "";
        m_nGroupId = nGroupId;
        m_nGroupRow = nGroupRow;
        m_nGroupCol = nGroupCol;
    }

    /**
     * Gets the tab name.
     *
     * @return the tab name
     */
    public String getTabName() {
        return m_strTabName;
    }

    /**
     * Gets the group id.
     *
     * @return the group id
     */
    public int getGroupId() {
        return m_nGroupId;
    }

    /**
     * Gets the group row.
     *
     * @return the group row
     */
    public int getGroupRow() {
        return m_nGroupRow;
    }

    /**
     * Gets the group col.
     *
     * @return the group col
     */
    public int getGroupCol() {
        return m_nGroupCol;
    }

    @Override
    public boolean equals(final Object obj) {
        boolean bRet = false;
        if (obj instanceof LocationInfo) {
            LocationInfo info = (LocationInfo) obj;
            // Two objects are equal only when all four parts match, which is consistent with
            // hashCode.
            bRet = getTabName().equals(info.getTabName()) && getGroupId() == info.getGroupId()
                            && getGroupRow() == info.getGroupRow() && getGroupCol() == info.getGroupCol();
        }
        return bRet;
    }

    @Override
    public int hashCode() {
        // The multipliers do not make the hash unique. For example, group 10 at row 0 and group 0
        // at row 1 give the same hash. Equal objects always hash the same, which is all HashMap
        // needs.
        return getTabName().hashCode() + (10 * getGroupId()) + (100 * getGroupRow()) + (1000 * getGroupCol());
    }
}
