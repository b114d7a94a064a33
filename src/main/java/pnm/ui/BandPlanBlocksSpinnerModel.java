/*
 * Keeps a frequency spinner's value as whole hertz while exposing megahertz doubles, and limits
 * stepping to an ordered list of band plan blocks. getNextValue and getPreviousValue step by the
 * current block's spacing, jump to the edge of the neighbouring block, or wrap to the far end of
 * the list, and remember the proposed value and block as pending state. The next setValue consumes
 * that pending state so the chosen block sticks; otherwise it searches the list for a block that
 * accepts the value. The minimum and maximum reported to the spinner are the fixed limits from
 * construction, while separate band plan limits follow the block list.
 */
package pnm.ui;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import pnm.util.BandPlanBlock;

class BandPlanBlocksSpinnerModel extends SpinnerNumberModel {
    private static final long serialVersionUID = 1L;

    private List<BandPlanBlock> _listBlocks;
    /**
     * Index into _listBlocks, or BLOCK_NUM_ALWAYS_ALLOWED_VAL when only the custom value matches,
     * or BLOCK_NUM_VAL_OUT_OF_RANGE when nothing matches.
     */
    int _nCurrentBlockId;
    /**
     * Current value in hertz; every megahertz getter derives its result from it.
     */
    int _nCurrentValue;
    Double _dblBandPlanMinValue;
    Double _dblBandPlanMaxValue;
    /**
     * Set at construction and returned by getMinimum and getMaximum; setBandPlanBlocks changes
     * only the band plan limits.
     */
    Double _dblIcdMinValue;
    Double _dblIcdMaxValue;
    
    /**
     * Hertz value accepted by isValueValid and updateCurrentBlockId even when no block accepts it;
     * null means there is none.
     */
    Integer _customAllowedVal = null;
    
    /**
     * Set by getNextValue or getPreviousValue and cleared by the next setValue with a Double, so a
     * proposal applies to one update only.
     */
    private Integer _pendingBlockId = null;
    private Double _pendingVal = null;
        
    /**
     * Results of isValueValid; 0 and OUT_OF_SPACING are also matched against the codes returned by
     * isFreqencyValidForBlock.
     */
    public final static int BANDPLAN_VALIDATION_RES_OK = 0;
    public final static int BANDPLAN_VALIDATION_RES_OUT_OF_BOUNDS = 1;
    public final static int BANDPLAN_VALIDATION_RES_OUT_OF_SPACING = 2;
    
    /**
     * Negative so they can never collide with a list index.
     */
    private final static int BLOCK_NUM_ALWAYS_ALLOWED_VAL = -1;
    private final static int BLOCK_NUM_VAL_OUT_OF_RANGE = -2;
    
    /**
     * Stores the fixed limits, then builds a single all-covering block from the same arguments.
     */
    BandPlanBlocksSpinnerModel(Double dblInitialValue, Double dblMinimum, Double dblMaximum, Double dblStepSize) {
        _dblIcdMinValue = dblMinimum;
        _dblIcdMaxValue = dblMaximum;
        setBandPlan(dblInitialValue, dblMinimum, dblMaximum, dblStepSize);  // Must be at least one block
    }

    /**
     * Notifies listeners directly rather than through fireStateChanged so that UIFrequencySpinner
     * listeners can be skipped.
     */
    public void updateDefaultChangeListeners() {
        ChangeEvent ce = new ChangeEvent(this);
        ChangeListener[] listeners = this.getChangeListeners();
        for (int i=0; i< listeners.length; i++) {
            // Do not change spinner model when updateing UI
            if (false == listeners[i] instanceof UIFrequencySpinner ) {
                listeners[i].stateChanged(ce);
            }
        }
    }
    
    /**
     * Example: initial 150.0, minimum 100.0, maximum 200.0 and step 0.5 give a spacing of 500000
     * Hz, a start of 100000000 Hz and (int)(200.0/0.5) = 400 channels in block 0.
     */
    private void setBandPlan(Double dblInitialValue, Double dblMinimum, Double dblMaximum, Double dblStepSize) {
        int nBlockIndex = 0;
        int nBlockSpacingHz = getHzFromMHz(dblStepSize);
        int nMinFreqHz = getHzFromMHz(dblMinimum);
        int nMaxNumOfChannels = (int)(dblMaximum/dblStepSize);
        BandPlanBlock block = new BandPlanBlock(nMinFreqHz, nBlockSpacingHz, nBlockIndex, nMaxNumOfChannels);  // just allow everything
        _listBlocks = new ArrayList<>();
        _listBlocks.add(block);
        _nCurrentBlockId = 0;

        _dblBandPlanMinValue = dblMinimum;
        _nCurrentValue = getHzFromMHz(dblInitialValue);
        _dblBandPlanMaxValue = dblMaximum;
        // _nCurrentValue already holds the initial hertz value, so this setValue sees no change,
        // fires no event and leaves block 0 selected.
        setValue(dblInitialValue);
    }

    /**
     * Keeps and edits the caller's list in place; empty blocks are removed walking backwards so
     * removals do not shift indices still to be visited. The band plan limits become the lowest
     * block minimum and the highest block maximum; with no blocks left they stay at 0.0 and
     * 999.999999 MHz. The current block is then rechecked against the current value.
     */
    public void setBandPlanBlocks(List<BandPlanBlock> listBlocks) {
        _listBlocks = listBlocks;        
        for (int i = (_listBlocks.size() - 1); i >=0; --i) {
            if (_listBlocks.get(i).isEmptyBlock()) {
                _listBlocks.remove(i);
            }            
        }                
        int nMaxHz = 0;
        int nMinHz = 999999999;
        for (int i=0; i<_listBlocks.size(); i++) {
            BandPlanBlock block = _listBlocks.get(i);
            int nMax = block.getMaxFreqHz();
            if (nMax > nMaxHz) {
                nMaxHz = nMax;
            }
            int nMin = block.getMinFreqHz();
            if (nMin < nMinHz) {
                nMinHz = nMin;
            }
        }
        _dblBandPlanMaxValue = getMhzFromHz(nMaxHz);
        _dblBandPlanMinValue = getMhzFromHz(nMinHz);
        updateCurrentBlockId();
    }

    /**
     * The value is only stored; the current block is not recalculated until the value next changes
     * or blocks are set.
     */
    public void setCustomAllowedVal(Double dbAllowedVal) {
        // Use this method to set custom value that is valid but not in the bandplan
        // For example, when editing list of channels, add an allowed value
        // that was provided by the caller
        // example: editing a zone, added freq 100, when opening the pop up, set allowed value to 100
        _customAllowedVal = getHzFromMHz(dbAllowedVal);
    }
    
    /**
     * Returns null when the id is a sentinel or lies beyond a list that has shrunk.
     */
    private BandPlanBlock getCurrentBlock() {
        BandPlanBlock ret = null;
        if ((BLOCK_NUM_ALWAYS_ALLOWED_VAL != _nCurrentBlockId) &&
            (BLOCK_NUM_VAL_OUT_OF_RANGE != _nCurrentBlockId)){
            if (_listBlocks.size() > _nCurrentBlockId) {
                ret = _listBlocks.get(_nCurrentBlockId);
            }
        }
        return ret;
    }

    public Double getMhzFromHz(int nHz){
        return nHz/1000000.0;
    }
    
    /**
     * Rounds to the nearest hertz, e.g. 145.0125 MHz gives 145012500; the result must fit in an
     * int, so only values up to about 2147.48 MHz convert as expected.
     */
    private int getHzFromMHz(Double dblMhz){
        return (int) Math.round(dblMhz*1000000);
    }
    
    /**
     * Reports the fixed construction limits rather than the band plan limits, so the spinner's
     * bounds do not move when blocks change.
     */
    @Override
    public Double getMaximum() {
        return _dblIcdMaxValue;
    }
    
    public Double getBandPlanMaximum() {
        return _dblBandPlanMaxValue;
    }
    
    @Override
    public Double getMinimum() {
        return _dblIcdMinValue;
    }    

    public Double getBandPlanMinimum() {
        return _dblBandPlanMinValue;
    }
    
    @Override
    public Double getNumber() {
        return getMhzFromHz(_nCurrentValue);
    }
    
    /**
     * Starts from the wrap-around case, the first block's minimum, which is also the result when
     * no current block exists. Example with spacing 12500 Hz at 145000000 Hz: if the block accepts
     * 145012500 that is proposed and the block kept; otherwise the next block's minimum is
     * proposed, and from the last block the value wraps to block 0. Zero spacing always leaves the
     * block.
     */
    @Override 
    public Double getNextValue() {
        if (_listBlocks.isEmpty()) { return null; }
        _pendingBlockId = 0;   // if there are no more blocks, try cyclic
        Double dbRetVal = getMhzFromHz(_listBlocks.get(_pendingBlockId).getMinFreqHz());                
        BandPlanBlock block = getCurrentBlock();        
        if (null != block) {
            int nBlockSpacingHz = block.getSpacingHz();
            int nNewValHz = _nCurrentValue+nBlockSpacingHz;
            if (nBlockSpacingHz != 0 && 0 == block.isFreqencyValidForBlock(nNewValHz)) {
                dbRetVal =  getMhzFromHz(_nCurrentValue+nBlockSpacingHz); // current block, update spin
                _pendingBlockId = _nCurrentBlockId;
            } else if (_nCurrentBlockId < _listBlocks.size() - 1) {
                dbRetVal = getMhzFromHz(_listBlocks.get(_nCurrentBlockId + 1).getMinFreqHz());  // next block update spinner
                _pendingBlockId = _nCurrentBlockId + 1;
            }
        }     
        _pendingVal = dbRetVal;
        return dbRetVal;
    }
    
    /**
     * Mirror of getNextValue: steps down by the spacing, otherwise moves to the previous block's
     * maximum, and from block 0, or with no current block, wraps to the last block's maximum.
     */
    @Override
    public Double getPreviousValue() {
        if (_listBlocks.isEmpty()) { return null; }
        _pendingBlockId = _listBlocks.size()-1;
        Double dbRetVal = getMhzFromHz(_listBlocks.get(_pendingBlockId).getMaxFreqHz());
        
        BandPlanBlock block = getCurrentBlock();
        if (null != block) {
            int nBlockSpacingHz = block.getSpacingHz();
            int nNewValHz = _nCurrentValue-nBlockSpacingHz;
            if (nBlockSpacingHz != 0 && 0 == block.isFreqencyValidForBlock(nNewValHz)) {
                dbRetVal = getMhzFromHz(_nCurrentValue-nBlockSpacingHz);
                _pendingBlockId = _nCurrentBlockId;
            } else if (_nCurrentBlockId > 0) {
                dbRetVal = getMhzFromHz(_listBlocks.get(_nCurrentBlockId - 1).getMaxFreqHz());
                _pendingBlockId = _nCurrentBlockId - 1;
            }
        }
        _pendingVal = dbRetVal;
        return dbRetVal;
    }
    
    /**
     * Zero when the value lies in no block, such as a custom or out-of-range value.
     */
    @Override
    public Double getStepSize() {
        int nStepSizeHz = 0;
        BandPlanBlock block = getCurrentBlock();
        if (null != block) {
            nStepSizeHz = block.getSpacingHz();
        }        
        return getMhzFromHz(nStepSizeHz);        
    }
    
    @Override
    public Double getValue() {
        return getMhzFromHz(_nCurrentValue);
    }
    
    public int getValueHz() {
        return _nCurrentValue;
    }
    
    /**
     * Compares after rounding to hertz, so tiny floating-point differences in megahertz do not
     * matter.
     */
    public boolean hasValue(Double dblValue) {
        int nVal = getHzFromMHz(dblValue);
        return (_nCurrentValue==nVal); 
    }
    
    /**
     * Double.parseDouble throws NumberFormatException for text that is not a number and
     * NullPointerException for null.
     */
    public int isValueValid(String strVal) {
        Double dblVal = Double.valueOf(Double.parseDouble(strVal));
        return isValueValid(getHzFromMHz(dblVal));
    }

    /**
     * The custom value wins outright; otherwise the first block returning 0 gives OK, and
     * OUT_OF_SPACING is kept only if some block reported it and none accepted. With no blocks and
     * no custom match the result is OUT_OF_BOUNDS.
     */
    public int isValueValid(int nVal) {
        int valRet = BANDPLAN_VALIDATION_RES_OUT_OF_BOUNDS;
        if ((_customAllowedVal!=null) && (_customAllowedVal.equals(nVal))){
            valRet = BANDPLAN_VALIDATION_RES_OK;
        } else {
            for (int xBlock = 0; xBlock < _listBlocks.size(); xBlock++) {
                int isBlockValidRet = _listBlocks.get(xBlock).isFreqencyValidForBlock(nVal);
                if (0 == isBlockValidRet) {
                    valRet = BANDPLAN_VALIDATION_RES_OK;  // 1 good + countless bad does not count
                    break;
                } else if (BANDPLAN_VALIDATION_RES_OUT_OF_SPACING == isBlockValidRet) {
                    valRet = BANDPLAN_VALIDATION_RES_OUT_OF_SPACING;
                }
            }
        }
        return valRet;
    }
               
    /**
     * Values that are not Double, such as Integer or String, are ignored without an event.
     */
    public void setValue(Object dblValue, boolean bFireEvent) {
        if (dblValue instanceof Double) {
            int nVal = getHzFromMHz((Double) dblValue);            
            if (_nCurrentValue != nVal) {   // Update UI State if there is change
                _nCurrentValue = nVal;
                // A value equal to the pending proposal takes the proposal's block directly, so
                // stepping keeps the block it chose even where an earlier block in the list also
                // accepts the value.
                if ((null != _pendingVal) && (getHzFromMHz(_pendingVal) == nVal)) {
                    _nCurrentBlockId = _pendingBlockId;
                } else {
                    updateCurrentBlockId();
                }
                if (bFireEvent) {
                    fireStateChanged();
                }
            } else if ((null != _pendingVal)&& (getHzFromMHz(_pendingVal) == nVal)) { // reset block spacing when no change of state but value was entered
                _nCurrentBlockId = _pendingBlockId;
            }
            // Cleared on every Double call, so a proposal not followed at once by its own value is
            // discarded.
            _pendingBlockId = null;
            _pendingVal = null;
        }                
    }
    
    /**
     * Keeps the current block while it still accepts the value; otherwise the first accepting
     * block in list order is chosen. The custom value is checked only when no block accepts,
     * giving BLOCK_NUM_ALWAYS_ALLOWED_VAL, else BLOCK_NUM_VAL_OUT_OF_RANGE.
     */
    private void updateCurrentBlockId() {        
        BandPlanBlock block = getCurrentBlock();        
        if ((null == block) || (0 != block.isFreqencyValidForBlock(_nCurrentValue))) {  // if no block was found or block is not valid try to find another
            boolean bFoundMatch = false;
            for (int xBlock = 0; xBlock < _listBlocks.size(); xBlock++) {
                if (0 == _listBlocks.get(xBlock).isFreqencyValidForBlock(_nCurrentValue)) {
                    _nCurrentBlockId = xBlock;
                    bFoundMatch = true;
                    break;
                }
            }            
            if (!bFoundMatch) {
                if ((null != _customAllowedVal) && (_customAllowedVal.equals(_nCurrentValue))) {
                    _nCurrentBlockId = BLOCK_NUM_ALWAYS_ALLOWED_VAL;
                }  else {
                    _nCurrentBlockId = BLOCK_NUM_VAL_OUT_OF_RANGE;
                }
            }
        }
    }
    
    /**
     * The one-argument form always fires a change event when the value differs.
     */
    @Override
    public void setValue(Object dblValue) {
        setValue(dblValue, true);
    }
}
